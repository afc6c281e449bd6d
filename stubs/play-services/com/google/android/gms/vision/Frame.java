package com.google.android.gms.vision;

import android.graphics.Bitmap;

/**
 * Stand-in for Google Play services vision: one camera frame handed to a detector. The stand-in
 * detectors read what they find from files beside the camera image (see
 * {@link com.google.android.gms.vision.internal.StubInput}), so the frame's pixels are not kept.
 */
public class Frame {

    private Frame() {
    }

    /** Builds a frame from a bitmap. */
    public static class Builder {

        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public Frame build() {
            return new Frame();
        }
    }
}
