/*
 * Connects Huawei ML Kit text analysis to a text-scan listener. getMLAnalyzer creates an
 * MLTextAnalyzer and attaches a transactor, and each result it delivers is joined into one string
 * and passed to onTextDetected. Captured photos, errors and cancellation are forwarded to the same
 * listener. onError, cancel and stop each release the held analyzer.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.textScanner

import android.content.Context
import android.graphics.Bitmap
import android.util.SparseArray
import com.huawei.hms.mlsdk.common.MLAnalyzer
import com.huawei.hms.mlsdk.text.MLText
import com.huawei.hms.mlsdk.text.MLTextAnalyzer
import io.card.payment.camera.CustomImageProcessor
import io.card.payment.camera.ImageProcessListener
import java.io.IOException
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime

internal class HuaweiTextProcessor(
    private val listener: ImageProcessListener.TextImageProcessListener,
) : CustomImageProcessor.HuaweiMLKit<MLText.Block> {

    private var analyzer: MLTextAnalyzer? = null

    private inner class ResultTransactor : MLAnalyzer.MLTransactor<MLText.Block> {
        override fun transactResult(results: MLAnalyzer.Result<MLText.Block>) {
            processAnalyseImage(results.analyseList)
        }

        override fun destroy() {}
    }

    override fun getMLAnalyzer(context: Context): MLAnalyzer<MLText.Block> {
        analyzer = MLTextAnalyzer.Factory(context).create()
        // The analyzer was assigned on the line above, so the non-null assertion holds here.
        analyzer!!.setTransactor(ResultTransactor())
        return analyzer as MLTextAnalyzer
    }

    override fun onError(error: Exception) {
        listener.onError(error)
        releaseAnalyzer()
    }

    override fun processAnalyseImage(analyseList: SparseArray<MLText.Block>) {
        // Block texts are joined in SparseArray index order with newlines. For example, blocks "A"
        // and "B" give "A\nB", and an empty array sends "".
        listener.onTextDetected((0 until analyseList.size()).joinToString("\n") { analyseList.valueAt(it).stringValue })
    }

    override fun processPhotoCaptured(bitmap: Bitmap) {
        listener.onImageCaptured(bitmap)
    }

    override fun cancel() {
        listener.onCancel()
        releaseAnalyzer()
    }

    override fun stop() {
        releaseAnalyzer()
    }

    /**
     * A second release does nothing because the null check skips stop. An IOException from stop is
     * logged rather than rethrown.
     */
    private fun releaseAnalyzer() {
        try {
            if (analyzer != null) {
                analyzer?.stop()
                analyzer = null
            }
        } catch (e: IOException) {
            WalletSdkRuntime.getLogger().error(e.toString())
        }
    }
}
