package androidx.camera.core;

import android.media.Image;

/**
 * Stand-in for CameraX (camera-core): a camera image handed to the app. The camera delivers no
 * further analysis frame until it is closed.
 */
public interface ImageProxy extends AutoCloseable {

    /**
     * Width, height, format and planes are reached only through this Image, unlike CameraX's
     * ImageProxy.
     */
    Image getImage();

    ImageInfo getImageInfo();

    @Override
    void close();
}
