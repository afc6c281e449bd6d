package com.google.mlkit.vision.face;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.android.gms.vision.internal.StubInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google ML Kit (face detection): the face detector, a model. It reports the faces
 * listed in {@code <image>.faces} beside the camera image named by the system property
 * "stub.camera.image" (format in {@link StubInput}) whatever image it is given, as a task already
 * complete. Options apply as in ML Kit: probabilities only with CLASSIFICATION_MODE_ALL, tracking
 * ids only with tracking enabled, and faces narrower than minFaceSize x image width are left out.
 * Once closed, it fails every task.
 */
public class FaceDetector {

    private final FaceDetectorOptions options;
    private boolean closed;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("This detector is already closed"));
        }
        List<Face> faces = new ArrayList<>();
        try {
            List<Map<String, String>> specs = StubInput.faces();
            boolean classify = options.classificationMode == FaceDetectorOptions.CLASSIFICATION_MODE_ALL;
            for (int i = 0; i < specs.size(); i++) {
                Map<String, String> spec = specs.get(i);
                Rect box = StubInput.box(spec, image.getWidth(), image.getHeight());
                if (box.width() < options.minFaceSize * image.getWidth()) {
                    continue;
                }
                // Without "id", the tracking id is the face's position in the file, not an id kept
                // by ML Kit's tracker.
                Float id = StubInput.number(spec, "id");
                faces.add(new Face(box,
                        options.trackingEnabled ? (id == null ? i : id.intValue()) : null,
                        classify ? StubInput.number(spec, "smile") : null,
                        classify ? StubInput.number(spec, "leftEye") : null,
                        classify ? StubInput.number(spec, "rightEye") : null,
                        angle(spec, "eulerX"), angle(spec, "eulerY"), angle(spec, "eulerZ")));
            }
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(faces);
    }

    public void close() {
        closed = true;
    }

    private static float angle(Map<String, String> spec, String key) {
        Float value = StubInput.number(spec, key);
        return value == null ? 0f : value;
    }
}
