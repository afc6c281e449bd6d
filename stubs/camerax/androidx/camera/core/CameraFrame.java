package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.Image;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Stand-in for CameraX (camera-core): one image of the stand-in camera, whose frames come from the
 * image file named by the system property {@value #IMAGE_SETTING}. Analysis frames are that image
 * decoded with BitmapFactory and turned into YUV_420_888 (planes laid out as phone cameras do:
 * Y, then U and V interleaved with pixel stride 2, sizes cut to even numbers); captures are JPEG
 * images whose one plane holds the file's bytes as they are. Upright: rotation 0.
 */
final class CameraFrame implements ImageProxy {

    static final String IMAGE_SETTING = "stub.camera.image";

    private static String decodedPath;
    private static long decodedModified;
    private static Bitmap decoded;

    private final FrameImage image;
    private boolean closed;

    private CameraFrame(FrameImage image) {
        this.image = image;
    }

    /** The current camera image file, or null when none is set or it does not exist. */
    static File imageFile() {
        String path = System.getProperty(IMAGE_SETTING);
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    /** The current camera image decoded (kept while the file is unchanged), or null. */
    static synchronized Bitmap imageBitmap() {
        File file = imageFile();
        if (file == null) {
            return null;
        }
        if (!file.getPath().equals(decodedPath) || file.lastModified() != decodedModified) {
            decoded = BitmapFactory.decodeFile(file.getPath());
            decodedPath = file.getPath();
            decodedModified = file.lastModified();
        }
        return decoded;
    }

    /** An analysis frame: the bitmap in YUV_420_888. */
    static CameraFrame yuv(Bitmap bitmap) {
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight() & ~1;
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        int ySize = width * height;
        byte[] nv21 = new byte[ySize * 3 / 2];
        int uv = ySize;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = argb[y * width + x];
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                nv21[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    nv21[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        Image.Plane[] planes = {
                new FramePlane(ByteBuffer.wrap(nv21, 0, ySize).slice(), width, 1),
                new FramePlane(ByteBuffer.wrap(nv21, ySize + 1, ySize / 2 - 1).slice(), width, 2),
                new FramePlane(ByteBuffer.wrap(nv21, ySize, ySize / 2 - 1).slice(), width, 2)};
        return new CameraFrame(new FrameImage(ImageFormat.YUV_420_888, width, height, planes));
    }

    /** A capture: the encoded image file's bytes. */
    static CameraFrame jpeg(byte[] bytes) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        Image.Plane[] planes = {new FramePlane(ByteBuffer.wrap(bytes), 0, 0)};
        return new CameraFrame(new FrameImage(ImageFormat.JPEG, bounds.outWidth, bounds.outHeight, planes));
    }

    @Override
    public Image getImage() {
        return image;
    }

    @Override
    public ImageInfo getImageInfo() {
        // Rotation is always 0 here, whereas CameraX reports how far each frame must turn to stand
        // upright.
        return () -> 0;
    }

    @Override
    public synchronized void close() {
        closed = true;
        image.close();
        notifyAll();
    }

    /** Waits until the app closes this frame; false when interrupted first. */
    synchronized boolean awaitClose() {
        try {
            while (!closed) {
                wait();
            }
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    /** The android.media.Image of a frame. */
    private static final class FrameImage extends Image {

        private final int format;
        private final int width;
        private final int height;
        private final Plane[] planes;

        FrameImage(int format, int width, int height, Plane[] planes) {
            this.format = format;
            this.width = width;
            this.height = height;
            this.planes = planes;
        }

        @Override
        public int getFormat() {
            return format;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            // Always 0, where a real camera Image carries its capture time.
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
        }
    }

    /** One plane of a frame's image. */
    private static final class FramePlane extends Image.Plane {

        private final ByteBuffer buffer;
        private final int rowStride;
        private final int pixelStride;

        FramePlane(ByteBuffer buffer, int rowStride, int pixelStride) {
            this.buffer = buffer;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return pixelStride;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}
