package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Orientation, rotation and conversion of captured camera photos: the EXIF rotation of JPEG bytes,
 * a rotated copy of a bitmap and the bitmap of a YUV camera frame.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Clockwise rotation (0, 90, 180 or 270) that the EXIF orientation of the JPEG asks for; 0 when
     * the bytes carry no readable EXIF data.
     */
    public static int getRotationDegrees(byte[] jpeg) {
        try {
            // An IOException from unreadable bytes gives 0, the same as an image with no rotation.
            return new ExifInterface(new ByteArrayInputStream(jpeg)).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }

    public static int getExifOrientation(byte[] jpeg) {
        return getRotationDegrees(jpeg);
    }

    /**
     * Returns a copy of bitmap turned clockwise by degrees.
     */
    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        return rotate(bitmap, degrees);
    }

    /**
     * Decodes a YUV_420_888 camera image (CameraX analysis or capture frame) into a bitmap of the
     * same size, going through NV21 and a full-quality JPEG. The image is not closed.
     */
    public static Bitmap fromYuvImage(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // NV21 holds the full-size luma plus quarter-size V and U; for example, 640x480 needs
        // 307200 + 153600 = 460800 bytes. Odd widths or heights lose the last chroma row or
        // column.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        copyPlane(planes[0], width, height, nv21, 0, 1);
        // NV21 keeps the chroma after the luma, V and U interleaved.
        copyPlane(planes[2], width / 2, height / 2, nv21, width * height, 2);
        // U fills the odd offsets of the chroma block, between the V bytes.
        copyPlane(planes[1], width / 2, height / 2, nv21, width * height + 1, 2);

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG round trip from adding more compression loss than needed.
        new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 100, jpeg);
        byte[] bytes = jpeg.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static void copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int outStep) {
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Absolute get leaves the buffer position unchanged. Row stride can exceed the
                // width because of row padding, and pixel stride is 2 when U and V are interleaved
                // in memory.
                out[offset + (row * width + col) * outStep] = buffer.get(row * rowStride + col * pixelStride);
            }
        }
    }
}
