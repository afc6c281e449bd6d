package hostdriver;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.YuvImage;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyBitmap;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-ins for native code the app calls that does not load on the JVM hosting Robolectric
 * (installed by robolectric.properties), as Robolectric shadows computing what the native code
 * computes:
 * <ul>
 * <li>OpenCV's library (opencv_java4, built for Android devices), the calls the SDK's
 * BrightnessAnalyzer makes: the library counts as loaded; a Mat holds 8-bit pixels (channels
 * interleaved); bitmapToMat gives RGBA (see {@link #pixels}); cvtColor does BGR2GRAY with
 * OpenCV's fixed-point weights; mean averages each channel;</li>
 * <li>Android's JPEG encoder of YuvImage (native, not in Robolectric's legacy graphics): NV21
 * to JPEG with the JVM's ImageIO, which Robolectric's BitmapFactory reads back.</li>
 * </ul>
 */
public final class NativeShadows
{
    private NativeShadows()
    {
    }

    /** OpenCVLoader: the stand-in library is there. */
    @Implements(OpenCVLoader.class)
    public static class ShadowOpenCVLoader
    {
        @Implementation
        public static boolean initDebug()
        {
            return true;
        }
    }

    /** A Mat's pixels. */
    @Implements(Mat.class)
    public static class ShadowMat
    {
        int channels;
        int[] data = new int[0];
    }

    @Implements(Utils.class)
    public static class ShadowUtils
    {
        @Implementation
        public static void bitmapToMat(Bitmap bitmap, Mat mat, boolean unPremultiplyAlpha)
        {
            // unPremultiplyAlpha is ignored and the pixels go in as the bitmap gives them, whereas
            // OpenCV divides colour by alpha when it is true.
            ShadowMat target = Shadow.extract(mat);
            int[] pixels = pixels(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
            target.channels = 4;
            target.data = new int[pixels.length * 4];
            for (int i = 0; i < pixels.length; i++)
            {
                target.data[i * 4] = Color.red(pixels[i]);
                target.data[i * 4 + 1] = Color.green(pixels[i]);
                target.data[i * 4 + 2] = Color.blue(pixels[i]);
                target.data[i * 4 + 3] = Color.alpha(pixels[i]);
            }
        }
    }

    /**
     * The pixels of a region of the bitmap. A bitmap Robolectric's legacy graphics made with a
     * transform (a mirror, a turn) holds none: it has those of the region it was made from, in
     * their order there (the same mean).
     */
    static int[] pixels(Bitmap bitmap, int x, int y, int width, int height)
    {
        int[] pixels = new int[width * height];
        try
        {
            bitmap.getPixels(pixels, 0, width, x, y, width, height);
        }
        catch (NullPointerException e)
        {
            ShadowLegacyBitmap made = Shadow.extract(bitmap);
            if (made.getCreatedFromBitmap() == null || made.getCreatedFromWidth() * made.getCreatedFromHeight() != pixels.length)
            {
                throw e;
            }
            return pixels(made.getCreatedFromBitmap(), made.getCreatedFromX(), made.getCreatedFromY(), made.getCreatedFromWidth(),
                    made.getCreatedFromHeight());
        }
        return pixels;
    }

    @Implements(Imgproc.class)
    public static class ShadowImgproc
    {
        @Implementation
        public static void cvtColor(Mat src, Mat dst, int code)
        {
            ShadowMat from = Shadow.extract(src);
            ShadowMat to = Shadow.extract(dst);
            if (code != Imgproc.COLOR_BGR2GRAY || from.channels < 3)
            {
                throw new UnsupportedOperationException("stand-in cvtColor does BGR2GRAY of 3 or 4 channels only");
            }
            int[] grey = new int[from.data.length / from.channels];
            for (int i = 0; i < grey.length; i++)
            {
                int p = i * from.channels;
                grey[i] = (from.data[p] * 1868 + from.data[p + 1] * 9617 + from.data[p + 2] * 4899 + (1 << 13)) >> 14;
            }
            to.channels = 1;
            to.data = grey;
        }
    }

    @Implements(Core.class)
    public static class ShadowCore
    {
        @Implementation
        public static Scalar mean(Mat src)
        {
            ShadowMat mat = Shadow.extract(src);
            double[] sums = new double[4];
            int pixels = mat.channels == 0 ? 0 : mat.data.length / mat.channels;
            for (int i = 0; i < mat.data.length; i++)
            {
                sums[i % mat.channels] += mat.data[i];
            }
            for (int c = 0; c < sums.length && pixels > 0; c++)
            {
                sums[c] /= pixels;
            }
            return new Scalar(sums);
        }
    }

    /** YuvImage's native JPEG encoder, for NV21 (the format the app compresses). */
    @Implements(YuvImage.class)
    public static class ShadowYuvImage
    {
        @Implementation
        protected static boolean nativeCompressToJpeg(byte[] yuv, int format, int width, int height, int[] offsets, int[] strides,
                int quality, OutputStream stream, byte[] storage) throws IOException
        {
            // quality is ignored and ImageIO writes at its default JPEG quality, whereas Android
            // encodes at the quality asked.
            if (format != ImageFormat.NV21)
            {
                throw new UnsupportedOperationException("stand-in JPEG encoder takes NV21 only");
            }
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    int luma = (yuv[offsets[0] + y * strides[0] + x] & 0xff) - 16;
                    int chroma = offsets[1] + (y / 2) * strides[1] + (x / 2) * 2;
                    int v = (yuv[chroma] & 0xff) - 128;
                    int u = (yuv[chroma + 1] & 0xff) - 128;
                    int r = clamp((298 * luma + 409 * v + 128) >> 8);
                    int g = clamp((298 * luma - 100 * u - 208 * v + 128) >> 8);
                    int b = clamp((298 * luma + 516 * u + 128) >> 8);
                    image.setRGB(x, y, (r << 16) | (g << 8) | b);
                }
            }
            return ImageIO.write(image, "jpg", stream);
        }

        private static int clamp(int value)
        {
            return Math.max(0, Math.min(255, value));
        }
    }
}
