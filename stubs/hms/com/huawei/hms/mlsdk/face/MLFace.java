package com.huawei.hms.mlsdk.face;

import android.graphics.Rect;

/** Stand-in for Huawei HMS ML Kit (face): one face found in a frame. */
public class MLFace {

    private final Rect border;
    private final int tracingIdentity;
    private final float smilingProbability;
    private final float leftEyeOpenness;
    private final float rightEyeOpenness;
    private final float rotationAngleX;
    private final float rotationAngleY;
    private final float rotationAngleZ;

    MLFace(Rect border, int tracingIdentity, float smilingProbability, float leftEyeOpenness,
           float rightEyeOpenness, float rotationAngleX, float rotationAngleY, float rotationAngleZ) {
        this.border = border;
        this.tracingIdentity = tracingIdentity;
        this.smilingProbability = smilingProbability;
        this.leftEyeOpenness = leftEyeOpenness;
        this.rightEyeOpenness = rightEyeOpenness;
        this.rotationAngleX = rotationAngleX;
        this.rotationAngleY = rotationAngleY;
        this.rotationAngleZ = rotationAngleZ;
    }

    public Rect getBorder() {
        return border;
    }

    public float getWidth() {
        return border.width();
    }

    public int getTracingIdentity() {
        return tracingIdentity;
    }

    public MLFaceEmotion getEmotions() {
        return new MLFaceEmotion(smilingProbability);
    }

    public float possibilityOfSmiling() {
        return smilingProbability;
    }

    public float opennessOfLeftEye() {
        return leftEyeOpenness;
    }

    public float opennessOfRightEye() {
        return rightEyeOpenness;
    }

    public float getRotationAngleX() {
        return rotationAngleX;
    }

    public float getRotationAngleY() {
        return rotationAngleY;
    }

    public float getRotationAngleZ() {
        return rotationAngleZ;
    }
}
