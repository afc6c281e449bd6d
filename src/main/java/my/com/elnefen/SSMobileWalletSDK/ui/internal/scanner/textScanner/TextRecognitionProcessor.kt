/*
 * Handles CameraX photo captures for Google ML Kit scanning. processPhotoCaptured turns the
 * captured image into a Bitmap, rotates it by the frame's rotation, and hands the result to the
 * listener. Errors and cancellation go straight to the listener. stop closes the text recognizer
 * created with the instance.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.textScanner

import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.util.Log
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import io.card.payment.camera.CustomImageProcessor
import io.card.payment.camera.ImageProcessListener
import java.nio.ByteBuffer
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime

internal class TextRecognitionProcessor(
    private val listener: ImageProcessListener,
) : CustomImageProcessor.GoogleMLKit {
    private val recognizer: TextRecognizer =
        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

    /**
     * Rewinding sets the position to zero, so the whole buffer up to its limit is copied even if
     * earlier reads moved the position.
     */
    private fun toByteArray(buffer: ByteBuffer): ByteArray {
        buffer.rewind()
        val data = ByteArray(buffer.remaining())
        // This is ByteBuffer.get(ByteArray), a bulk read that fills data and leaves the position
        // at the limit.
        buffer[data]
        return data
    }

    override fun onError(error: Exception) {
        listener.onError(error)
    }

    override fun cancel() {
        listener.onCancel()
    }

    override fun processAnalyseImageProxy(imageProxy: ImageProxy) {
    }

    override fun processPhotoCaptured(imageProxy: ImageProxy) {
        imageProxy.image?.let { image ->

            WalletSdkRuntime.getLogger().debug("image capture format: ${image.format}")

            // YUV_420_888 frames are converted with toBitmap. Any other format is treated as
            // encoded image bytes in plane 0 and decoded with BitmapFactory.
            val bitmap = if (image.format == ImageFormat.YUV_420_888) {
                image.toBitmap()
            } else {
                WalletSdkRuntime.getLogger().debug("image captured, creating bitmap")
                image.planes[0].buffer.let { buffer ->
                    // Reads the whole plane buffer as encoded image bytes
                    val data = toByteArray(buffer)
                    BitmapFactory.decodeByteArray(data, 0, data.size, null)
                }
            }

            val bitmapRotation: Int = imageProxy.imageInfo.rotationDegrees
            // Only 90, 180 and 270 rotate the bitmap. A rotation of 0 or any other value passes it
            // through unchanged.
            val resultBitmap = when (bitmapRotation) {
                90 -> bitmap.rotateBitmap(90)
                180 -> bitmap.rotateBitmap(180)
                270 -> bitmap.rotateBitmap(270)
                else -> bitmap
            }
            listener.onImageCaptured(resultBitmap)
        }
        // These run whether or not an image was present. Closing the proxy releases the frame back
        // to CameraX.
        imageProxy.image?.close()
        imageProxy.close()
    }

    override fun stop() {
        recognizer.close()
    }

    /**
     * Builds one debug string in which each block starts with "block with lines:", each line is
     * written as "- text " plus a newline, and blocks are separated by a blank line. The string is
     * logged under the tag TextRecognition.
     */
    private fun logTextBlocks(text: Text) {
        val resultText = StringBuffer()
        for (block in text.textBlocks) {
            resultText.append("block with lines: \n")
            for (line in block.lines) {
                resultText.append("- ${line.text + " " + "\n"}")
            }
            resultText.append("\n")
        }
        Log.d("TextRecognition", "processText: $resultText")
    }
}
