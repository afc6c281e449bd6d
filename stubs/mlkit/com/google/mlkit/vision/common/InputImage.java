package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

/**
 * Stand-in for Google ML Kit (vision common): an image handed to a detector. The stand-in
 * detectors read what they find from files beside the camera image (see
 * {@link com.google.android.gms.vision.internal.StubInput}), so only the image's size and rotation
 * are kept.
 */
public class InputImage {

    private final int width;
    private final int height;
    private final int rotationDegrees;

    /**
     * Any rotation is kept here; ML Kit throws for one other than 0, 90, 180 or 270.
     */
    private InputImage(int width, int height, int rotationDegrees) {
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap.getWidth(), bitmap.getHeight(), rotationDegrees);
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(image.getWidth(), image.getHeight(), rotationDegrees);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
