package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.faceScanner

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.Image
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.BitmapUtil

/*
 * Bitmap helpers of the face processors: camera frame to bitmap, rotation, and the mirror image
 * that makes a front-camera selfie look as the user saw it in the preview.
 */

/**
 * Bitmap of a YUV_420_888 camera frame; the image stays open.
 */
internal fun toBitmap(image: Image): Bitmap = BitmapUtil.fromYuvImage(image)

/**
 * Copy of bitmap turned clockwise by degrees.
 */
internal fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap = BitmapUtil.rotate(bitmap, degrees.toFloat())

/**
 * Copy of bitmap mirrored left to right.
 */
internal fun flipBitmapHorizontally(bitmap: Bitmap): Bitmap {
    val matrix = Matrix()
    // Mirrors around x = 0. createBitmap moves the result back to positive coordinates, so the
    // output keeps the same size.
    matrix.preScale(-1f, 1f)
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}
