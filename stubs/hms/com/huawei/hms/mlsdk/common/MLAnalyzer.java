package com.huawei.hms.mlsdk.common;

import android.util.SparseArray;

import java.io.IOException;

/**
 * Stand-in for Huawei HMS ML Kit (common): an analyzer finds items of type T in a frame
 * ({@link #analyseFrame}); frames streamed by a {@link LensEngine} go to {@link #obtainPicture},
 * whose results reach the transactor set on it. The stand-in analyzers need no downloaded model,
 * so they are always available.
 */
public abstract class MLAnalyzer<T> {

    private MLTransactor<T> transactor;

    public abstract SparseArray<T> analyseFrame(MLFrame frame);

    public boolean isAvailable() {
        return true;
    }

    public void setTransactor(MLTransactor<T> transactor) {
        this.transactor = transactor;
    }

    /** Analyses a streamed frame and hands the result to the transactor, if one is set. */
    public void obtainPicture(MLFrame frame) {
        SparseArray<T> items = analyseFrame(frame);
        MLTransactor<T> current = transactor;
        if (current != null) {
            current.transactResult(new Result<T>(items, frame.getAcquireProperty()));
        }
    }

    /** Releases the analyzer; its transactor is told and dropped. */
    public void stop() throws IOException {
        MLTransactor<T> current = transactor;
        transactor = null;
        if (current != null) {
            current.destroy();
        }
    }

    /** Receives the results of streamed frames. */
    public interface MLTransactor<T> {

        void transactResult(Result<T> result);

        void destroy();
    }

    /** The items found in one streamed frame, and the frame's size. */
    public static class Result<T> {

        private final SparseArray<T> analyseList;
        private final MLFrame.Property frameProperty;

        public Result(SparseArray<T> analyseList, MLFrame.Property frameProperty) {
            this.analyseList = analyseList;
            this.frameProperty = frameProperty;
        }

        public SparseArray<T> getAnalyseList() {
            return analyseList;
        }

        public MLFrame.Property getFrameProperty() {
            return frameProperty;
        }
    }
}
