package io.card.payment.camera;

import android.app.Activity;

/**
 * A camera as the scanner screens use it: pick a direction, start the preview and frame analysis,
 * pause, take a picture, close.
 */
public interface CameraFunc {

    /**
     * Chooses the camera; takes effect on the next {@link #start(Activity)}.
     */
    void setDirection(CameraAPI.CameraDirection direction);

    /**
     * Starts preview and analysis, asking for the camera permission first when it is missing.
     */
    void start(Activity activity);

    /**
     * Stops preview and analysis; {@link #start(Activity)} resumes them.
     */
    void pause();

    /**
     * Stops the camera for good and releases the image processor.
     */
    void close();

    /**
     * Takes a picture and hands it to the image processor.
     */
    void takePicture();
}
