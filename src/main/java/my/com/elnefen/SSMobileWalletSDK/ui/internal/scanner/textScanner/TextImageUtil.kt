package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.textScanner

import android.graphics.Bitmap
import android.media.Image
import my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.BitmapUtil

/*
 * Bitmap helpers of the text processors, as extensions: camera frame to bitmap and rotation.
 */

/**
 * Bitmap of this YUV_420_888 camera frame; the image stays open.
 */
internal fun Image.toBitmap(): Bitmap = BitmapUtil.fromYuvImage(this)

/**
 * Copy of this bitmap turned clockwise by degrees.
 */
internal fun Bitmap.rotateBitmap(degrees: Int): Bitmap = BitmapUtil.rotate(this, degrees.toFloat())
