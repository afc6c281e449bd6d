package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;

/** Stand-in for Huawei HMS ML Kit (common): one image handed to an analyzer. */
public class MLFrame {

    private final Bitmap bitmap;

    private MLFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static MLFrame fromBitmap(Bitmap bitmap) {
        return new MLFrame(bitmap);
    }

    /** The frame's size. */
    public Property getAcquireProperty() {
        return new Property(bitmap.getWidth(), bitmap.getHeight());
    }

    /** The size of a frame. */
    public static class Property {

        private final int width;
        private final int height;

        Property(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
