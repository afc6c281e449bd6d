package com.google.android.gms.vision.face;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.internal.StubInput;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services vision (face): the face detector, a model. It reports the faces
 * listed in {@code <image>.faces} beside the camera image named by the system property
 * "stub.camera.image" (format in {@link StubInput}), keyed by their id. The smiling probability is
 * given only with ALL_CLASSIFICATIONS (else UNCOMPUTED_PROBABILITY); the other options do not
 * change what is found.
 */
public class FaceDetector extends Detector<Face> {

    public static final int ALL_LANDMARKS = 1;
    public static final int NO_CLASSIFICATIONS = 0;
    public static final int ALL_CLASSIFICATIONS = 1;
    public static final int ACCURATE_MODE = 1;

    private final int classificationType;

    private FaceDetector(int classificationType) {
        this.classificationType = classificationType;
    }

    @Override
    public SparseArray<Face> detect(Frame frame) {
        List<Map<String, String>> specs;
        try {
            specs = StubInput.faces();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        SparseArray<Face> faces = new SparseArray<>();
        for (int i = 0; i < specs.size(); i++) {
            Map<String, String> spec = specs.get(i);
            Float smile = StubInput.number(spec, "smile");
            float probability = classificationType == ALL_CLASSIFICATIONS && smile != null
                    ? smile : Face.UNCOMPUTED_PROBABILITY;
            Float id = StubInput.number(spec, "id");
            faces.put(id == null ? i : id.intValue(), new Face(probability));
        }
        return faces;
    }

    /** Sets the detector's options. */
    public static class Builder {

        private int classificationType = NO_CLASSIFICATIONS;

        public Builder(Context context) {
        }

        public Builder setClassificationType(int classificationType) {
            this.classificationType = classificationType;
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setMinFaceSize(float proportionalMinFaceSize) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector(classificationType);
        }
    }
}
