/*
 * Adds two callbacks to the face image process listener: one receives a per-frame FaceResult, the
 * other receives frame geometry with stability, in-view and smiling flags. FaceResult carries a
 * detection flag fixed at construction. It also carries smile, eye-open, Euler-angle, face-width
 * and brightness values that start at 0 and are filled in through setters. Only the detection flag
 * takes part in equality, hashing and copying, so the measured values are metadata and not
 * identity.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.scanner.faceScanner;

import android.graphics.Rect;

import io.card.payment.camera.ImageProcessListener;

public interface FaceScanListener extends ImageProcessListener.FaceImageProcessListener {
    void onFaceResult(FaceResult result);
    void onFrameProcessed(Rect faceRect, int previewWidth, int previewHeight,
                          boolean isHeadStable, boolean isFaceInView, boolean isSmiling);

    final class FaceResult {
        /**
         * The only value set through the constructor; every other field stays 0 until its setter
         * is called.
         */
        private final boolean faceDetected;
        private float smileProb;
        private float leftEyeOpenProb;
        private float rightEyeOpenProb;
        private float eulerAngleX;
        private float eulerAngleY;
        private float eulerAngleZ;
        private float faceWidthRatio;
        private float brightness;

        public FaceResult(boolean faceDetected) {
            this.faceDetected = faceDetected;
        }

        public final boolean getFaceDetected() {
            return this.faceDetected;
        }

        public final void setEulerAngleX(float eulerAngleX) {
            this.eulerAngleX = eulerAngleX;
        }

        public final float getEulerAngleX() {
            return this.eulerAngleX;
        }

        public final float getEulerAngleY() {
            return this.eulerAngleY;
        }

        public final void setEulerAngleY(float eulerAngleY) {
            this.eulerAngleY = eulerAngleY;
        }

        public final float getEulerAngleZ() {
            return this.eulerAngleZ;
        }

        public final void setEulerAngleZ(float eulerAngleZ) {
            this.eulerAngleZ = eulerAngleZ;
        }

        public final void setFaceWidthRatio(float faceWidthRatio) {
            this.faceWidthRatio = faceWidthRatio;
        }

        public final float getFaceWidthRatio() {
            return this.faceWidthRatio;
        }

        public final void setLeftEyeOpenProb(float leftEyeOpenProb) {
            this.leftEyeOpenProb = leftEyeOpenProb;
        }

        public final float getLeftEyeOpenProb() {
            return this.leftEyeOpenProb;
        }

        public final void setRightEyeOpenProb(float rightEyeOpenProb) {
            this.rightEyeOpenProb = rightEyeOpenProb;
        }

        public final float getRightEyeOpenProb() {
            return this.rightEyeOpenProb;
        }

        public final void setSmileProb(float smileProb) {
            this.smileProb = smileProb;
        }

        public final float getSmileProb() {
            return this.smileProb;
        }

        public final void setBrightness(float brightness) {
            this.brightness = brightness;
        }

        public final float getBrightness() {
            return this.brightness;
        }

        /**
         * Returns the same field as getFaceDetected; both accessors exist, so callers may use
         * either.
         */
        public final boolean isFaceDetected() {
            return this.faceDetected;
        }


        public String toString() {
            return "Result(isFaceDetected=" + this.faceDetected + ", smileProb=" + this.smileProb + ", leftEyeOpenProb=" + this.leftEyeOpenProb + ", rightEyeOpenProb=" + this.rightEyeOpenProb + ", eulerAngleX=" + this.eulerAngleX + ", eulerAngleY=" + this.eulerAngleY + ", eulerAngleZ=" + this.eulerAngleZ + ", faceWidthRatio=" + this.faceWidthRatio + ", brightness=" + this.brightness + ')';
        }

        /**
         * Builds a fresh result that carries only the flag, so every float measurement in the copy
         * is reset to 0.
         */
        public final FaceResult copy(boolean faceDetected) {
            return new FaceResult(faceDetected);
        }

        /**
         * When bit 0 of mask is set, the source's own flag replaces the argument; other mask bits
         * and o are ignored. Example: mask 1 with isFaceDetected false on a detected source gives
         * a detected copy, while mask 0 gives an undetected one.
         */
        public static FaceResult copy(FaceResult faceResult, boolean isFaceDetected, int mask, Object o) {
            if ((mask & 1) != 0) {
                isFaceDetected = faceResult.faceDetected;
            }
            return faceResult.copy(isFaceDetected);
        }

        /**
         * Compares only the detection flag, so two detected results with different smile or angle
         * values are equal.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FaceResult)) {
                return false;
            }
            FaceResult result = (FaceResult) obj;
            return this.faceDetected == result.faceDetected;
        }



        /**
         * Yields 1 for a detected result and 0 otherwise, which keeps it consistent with equals.
         */
        public int hashCode() {
            int hashCode = this.faceDetected ? 1 : 0;
            if (hashCode != 0) {
                hashCode = 1;
            }
            return hashCode;
        }
    }
}
