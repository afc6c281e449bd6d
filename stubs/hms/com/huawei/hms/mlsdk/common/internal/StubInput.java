package com.huawei.hms.mlsdk.common.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Stand-in for Huawei HMS ML Kit: where the stand-in camera (LensEngine) takes its frames. The
 * camera frame is the image file named by the system property {@value #IMAGE_SETTING} (decoded with
 * BitmapFactory); the stand-in analyzers read what they find beside it through the Play services
 * stand-in's {@link com.google.android.gms.vision.internal.StubInput}.
 */
public final class StubInput {

    public static final String IMAGE_SETTING = com.google.android.gms.vision.internal.StubInput.IMAGE_SETTING;

    private StubInput() {
    }

    private static String decodedPath;
    private static long decodedModified;
    private static Bitmap decoded;

    /** The current camera image file, or null when none is set or it does not exist. */
    public static File cameraImage() {
        String image = System.getProperty(IMAGE_SETTING);
        if (image == null || image.isEmpty()) {
            return null;
        }
        File file = new File(image);
        return file.isFile() ? file : null;
    }

    /** The current camera image decoded (kept while the file is unchanged), or null. */
    public static synchronized Bitmap cameraBitmap() {
        File file = cameraImage();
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
}
