package io.card.payment.camera;

import android.graphics.Bitmap;

/**
 * Receives what an image processor makes of the camera's images.
 */
public interface ImageProcessListener {

    void onError(Exception e);

    void onCancel();

    /**
     * @param bitmap the picture taken, upright
     */
    void onImageCaptured(Bitmap bitmap);

    /**
     * Also receives the state of the face on each analysed frame.
     */
    interface FaceImageProcessListener extends ImageProcessListener {
        void onFaceDetected(boolean faceDetected, boolean eyesOpen, boolean headStraight);
    }

    /**
     * Also receives the text found on analysed frames.
     */
    interface TextImageProcessListener extends ImageProcessListener {
        void onTextDetected(String detectedText);
    }
}
