package com.huawei.hms.mlsdk.face;

/** Stand-in for Huawei HMS ML Kit (face): the expressions of a face. */
public class MLFaceEmotion {

    private final float smilingProbability;

    MLFaceEmotion(float smilingProbability) {
        this.smilingProbability = smilingProbability;
    }

    public float getSmilingProbability() {
        return smilingProbability;
    }
}
