package io.card.payment.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import androidx.camera.core.ImageProxy;

import com.huawei.hms.mlsdk.common.MLAnalyzer;

/**
 * Works on the images of a {@link CameraAdapter}: analysis frames and taken pictures. A processor
 * is one of two kinds, by the camera it serves: {@link GoogleMLKit} (CameraX images) or
 * {@link HuaweiMLKit} (HMS lens engine).
 */
public interface CustomImageProcessor {

    /**
     * The user or the screen gave up scanning.
     */
    void cancel();

    /**
     * The camera failed.
     */
    void onError(Exception error);

    /**
     * The camera is closed: release what the processor holds.
     */
    void stop();

    /**
     * Processes CameraX images; it closes each image it is given once done with it.
     */
    interface GoogleMLKit extends CustomImageProcessor {
        void processAnalyseImageProxy(ImageProxy imageProxy);

        void processPhotoCaptured(ImageProxy imageProxy);
    }

    /**
     * Processes HMS lens engine frames through the analyzer it makes, and taken pictures.
     */
    interface HuaweiMLKit<T> extends CustomImageProcessor {
        /**
         * @return the analyzer the lens engine streams frames to; its transactor hands each
         *         result to {@link #processAnalyseImage(SparseArray)}
         */
        MLAnalyzer<T> getMLAnalyzer(Context context);

        void processAnalyseImage(SparseArray<T> analyseList);

        void processPhotoCaptured(Bitmap bitmap);
    }
}
