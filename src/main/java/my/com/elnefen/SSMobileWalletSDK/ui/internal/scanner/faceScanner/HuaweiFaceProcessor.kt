/*
 * Runs Huawei HMS ML face analysis and reports the results to the listener it is given.
 * getMLAnalyzer builds the live analyzer and attaches a ResultTransactor. For each result, the
 * transactor records the frame size and calls processAnalyseImage, which reports the face border
 * and a smile flag when exactly one face is found. analyseBitmap checks a still bitmap with a
 * separate, synchronous analyzer and reports a FaceResult with angles, probabilities, width ratio
 * and brightness. cancel, onError and stop all release the live analyzer through stopAnalyzer.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.faceScanner

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.util.SparseArray
import android.view.WindowManager
import com.huawei.hms.mlsdk.MLAnalyzerFactory
import com.huawei.hms.mlsdk.common.MLAnalyzer
import com.huawei.hms.mlsdk.common.MLFrame
import com.huawei.hms.mlsdk.face.MLFace
import com.huawei.hms.mlsdk.face.MLFaceAnalyzer
import com.huawei.hms.mlsdk.face.MLFaceAnalyzerSetting
import io.card.payment.camera.CustomImageProcessor
import java.io.IOException
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.BrightnessAnalyzer
import my.com.elnefen.SSMobileWalletSDK.util.internal.MatchingUtils
import my.com.elnefen.SSMobileWalletSDK.vo.internal.EkycThresholdInfoVO

internal class HuaweiFaceProcessor(
    private val listener: FaceScanListener,
) : CustomImageProcessor.HuaweiMLKit<MLFace> {
    private var trackingId: Int? = null
    /**
     * These defaults are replaced in init with the stored eKYC thresholds.
     */
    private var smileThreshold: Float = 0.5f
    private var eyeOpenThreshold: Float = 0.5f
    private var smiling: Boolean = false
    private var eyesOpen: Boolean = false
    private var analyzer: MLFaceAnalyzer? = null
    private var frameProperty: MLFrame.Property? = null

    init {
        val thresholds = EkycThresholdInfoVO.getFromUserData()
        smileThreshold = thresholds.selfieSmileProb.toFloat()
        eyeOpenThreshold = thresholds.selfieEyeOpenProb.toFloat()
    }

    override fun cancel() {
        listener.onCancel()
        stopAnalyzer()
    }

    /**
     * Tracing is enabled and only the largest face is kept. The analyzer is saved in a field so
     * that stopAnalyzer can stop it later.
     */
    override fun getMLAnalyzer(context: Context): MLAnalyzer<MLFace> {
        val faceDetection = MLFaceAnalyzerSetting.Factory()
                .setFeatureType(1)
                .setKeyPointType(1)
                .setShapeType(2)
                .setTracingAllowed(true, 1)
                .setMaxSizeFaceOnly(true)
                .setPoseDisabled(false)
                .create()

        analyzer = MLAnalyzerFactory.getInstance().getFaceAnalyzer(faceDetection)
        analyzer?.setTransactor(ResultTransactor())
        return analyzer!!
    }

    override fun onError(error: Exception) {
        listener.onError(error)
        stopAnalyzer()
    }

    /**
     * Index 0 is read before the size check; a SparseArray returns null when the key is absent.
     * Only a list with exactly one entry produces a face report. In that case the tracking and
     * eyes-open flags are always passed as true, and only smiling depends on a threshold.
     */
    override fun processAnalyseImage(analyseList: SparseArray<MLFace>) {
        val face = analyseList[0]
        if (analyseList.size() != 1) {
            listener.onFrameProcessed(null, 0, 0, false, false, false)
            return
        }

        // The frame size comes from the most recent frameProperty, or 0 when there is none.
        face?.let {
            trackingId = face.tracingIdentity
            smiling = face.emotions.smilingProbability > smileThreshold

            listener.onFrameProcessed(
                    face.border, frameProperty?.width ?: 0, frameProperty?.height ?: 0,
                    true, smiling, true,
            )
        } ?: run {
            listener.onFrameProcessed(null, 0, 0, false, false, false)
        }
    }

    /**
     * The captured bitmap is mirrored horizontally before it is handed on.
     */
    override fun processPhotoCaptured(bitmap: Bitmap) {
        listener.onImageCaptured(flipBitmapHorizontally(bitmap))
    }

    override fun stop() {
        stopAnalyzer()
    }

    /**
     * Uses its own default analyzer and runs analyseFrame synchronously, then stops it. If the
     * result is null, no FaceResult is sent.
     */
    fun analyseBitmap(context: Context, bitmap: Bitmap) {
        MatchingUtils.hasFace(context, bitmap)

        val screenWidth = getScreenSize(context = context).first
        val faceAnalyzer = MLAnalyzerFactory.getInstance().faceAnalyzer

        val frame = MLFrame.fromBitmap(bitmap)
        val faces = faceAnalyzer?.analyseFrame(frame)
        Log.d("HuaweiFace", "analyseImage: detected faces: ${faces?.size()}")
        if (faces != null) {
            // Zero faces or more than one face give a negative result. The analyzer is stopped
            // before returning early.
            if (faces.size() > 1 || faces.size() <= 0) {
                listener.onFaceResult(FaceScanListener.FaceResult(false))
                try {
                    faceAnalyzer.stop()
                } catch (_: IOException) {
                }
                return
            } else {
                val face = faces[0]
                val result = FaceScanListener.FaceResult(true)
                result.setEulerAngleX(face.rotationAngleX)
                result.setEulerAngleY(face.rotationAngleY)
                result.setEulerAngleZ(face.rotationAngleZ)
                result.setSmileProb(face.possibilityOfSmiling())
                result.setLeftEyeOpenProb(face.opennessOfLeftEye())
                result.setRightEyeOpenProb(face.opennessOfRightEye())
                val faceWidth = face.width
                // The face width is divided by the window width, not the bitmap width, e.g. 270 px
                // on a 1080 px window gives 0.25.
                result.setFaceWidthRatio(ratio(faceWidth.toFloat(), screenWidth.toFloat()))
                result.setBrightness(BrightnessAnalyzer.calculateBrightness(context, bitmap).toFloat())

                Log.d("HuaweiFace", "analyseImage: $result")

                listener.onFaceResult(result)
            }
        }

        try {
            faceAnalyzer.stop()
        } catch (_: IOException) {
        }
    }

    /**
     * Clearing the field lets the next getMLAnalyzer build a new analyzer. If stop() throws an
     * IOException, the field keeps its value and the error is logged.
     */
    private fun stopAnalyzer() {
        try {
            if (analyzer != null) {
                analyzer!!.stop()
            }
            analyzer = null
        } catch (e: IOException) {
            WalletSdkRuntime.getLogger().error(e.toString())
        }
    }

    private fun ratio(w: Float, h: Float) = w / h

    /**
     * On API 30 and above, uses the current window bounds; on older versions, uses the default
     * display metrics. Only the width is used by callers.
     */
    private fun getScreenSize(context: Context): Pair<Int, Int> {
        val metrics = DisplayMetrics()

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        var x: Int
        var y: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = wm.currentWindowMetrics
            x = windowMetrics.bounds.width()
            y = windowMetrics.bounds.height()
        } else {
            wm.defaultDisplay.getMetrics(metrics)
            x = metrics.widthPixels
            y = metrics.heightPixels
        }

        return Pair(x, y)
    }

    /**
     * An inner class, so it can store frameProperty before each result is processed; the reported
     * size then matches that result's frame.
     */
    private inner class ResultTransactor : MLAnalyzer.MLTransactor<MLFace> {
        override fun transactResult(results: MLAnalyzer.Result<MLFace>) {
            val analyseList = results.analyseList
            frameProperty = results.frameProperty
            processAnalyseImage(analyseList = analyseList)
        }

        override fun destroy() {
        }
    }
}
