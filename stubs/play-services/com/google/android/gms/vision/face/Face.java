package com.google.android.gms.vision.face;

/** Stand-in for Google Play services vision (face): one face found in a frame. */
public class Face {

    /** The value of a probability the detector was not asked to compute. */
    public static final float UNCOMPUTED_PROBABILITY = -1.0f;

    private final float smilingProbability;

    Face(float smilingProbability) {
        this.smilingProbability = smilingProbability;
    }

    public float getIsSmilingProbability() {
        return smilingProbability;
    }
}
