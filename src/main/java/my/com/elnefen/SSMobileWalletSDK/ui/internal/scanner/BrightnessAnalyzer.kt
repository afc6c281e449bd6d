/*
 * Measures how bright a bitmap is with OpenCV. It loads the library, copies the bitmap into a Mat,
 * converts that Mat to a single grey channel and averages every pixel.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner

import android.content.Context
import android.graphics.Bitmap
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc

class BrightnessAnalyzer {
    companion object {
        private fun initOpenCv(context: Context){
            // If the bundled library fails to load, the local loader tries once more.
            if (!OpenCVLoader.initDebug()) {
                OpenCVLoader.initLocal()
            }
        }

        fun calculateBrightness(context: Context, bitmap: Bitmap) : Double {

            initOpenCv(context)

            val imageInput = Mat(bitmap.width, bitmap.height, CvType.CV_8UC1)
            Utils.bitmapToMat(bitmap, imageInput)

            val hsvImage = Mat()
            Imgproc.cvtColor(imageInput, hsvImage, Imgproc.COLOR_BGR2GRAY)

            val mean: Scalar = Core.mean(hsvImage)

            // The result is the mean of the single grey channel, from 0 for an all-black image to
            // 255 for an all-white one.
            val brightness = mean.`val`[0]
            // Both Mats are released before returning to free their native memory.
            imageInput.release()
            hsvImage.release()
            return brightness
        }

    }
}
