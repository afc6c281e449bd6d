package com.huawei.hms.mlsdk.face;

import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.google.android.gms.vision.internal.StubInput;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Huawei HMS ML Kit (face): the face analyzer, a model. It reports the faces listed in
 * {@code <image>.faces} beside the camera image named by the system property "stub.camera.image"
 * (format in {@link StubInput}; a missing probability or angle is 0) whatever frame it is given,
 * keyed by tracing id; with "largest face only", only the widest face.
 */
public class MLFaceAnalyzer extends MLAnalyzer<MLFace> {

    private final boolean maxSizeFaceOnly;

    public MLFaceAnalyzer(MLFaceAnalyzerSetting setting) {
        this.maxSizeFaceOnly = setting.maxSizeFaceOnly;
    }

    @Override
    public SparseArray<MLFace> analyseFrame(MLFrame frame) {
        List<Map<String, String>> specs;
        try {
            specs = StubInput.faces();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MLFrame.Property size = frame.getAcquireProperty();
        SparseArray<MLFace> faces = new SparseArray<>();
        for (int i = 0; i < specs.size(); i++) {
            Map<String, String> spec = specs.get(i);
            Rect border = StubInput.box(spec, size.getWidth(), size.getHeight());
            int id = (int) number(spec, "id", i);
            MLFace face = new MLFace(border, id, number(spec, "smile", 0), number(spec, "leftEye", 0),
                    number(spec, "rightEye", 0), number(spec, "eulerX", 0), number(spec, "eulerY", 0),
                    number(spec, "eulerZ", 0));
            if (maxSizeFaceOnly && faces.size() > 0) {
                if (faces.valueAt(0).getWidth() >= face.getWidth()) {
                    continue;
                }
                faces.clear();
            }
            faces.put(id, face);
        }
        return faces;
    }

    private static float number(Map<String, String> spec, String key, float fallback) {
        Float value = StubInput.number(spec, key);
        return value == null ? fallback : value;
    }
}
