package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Stand-in for Google Play services vision: a detector finds items of type T in a frame
 * ({@link #detect}); {@link #receiveFrame} passes them to the processor set on it. The stand-in
 * detectors need no downloaded model, so they are always operational.
 */
public abstract class Detector<T> {

    private Processor<T> processor;

    public abstract SparseArray<T> detect(Frame frame);

    public boolean isOperational() {
        return true;
    }

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Detects the items of the frame and hands them to the processor, if one is set. */
    public void receiveFrame(Frame frame) {
        Detections<T> detections = new Detections<T>(detect(frame));
        if (processor != null) {
            processor.receiveDetections(detections);
        }
    }

    public void release() {
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }

    /** The items found in one frame, keyed by item id. */
    public static class Detections<T> {

        private final SparseArray<T> detectedItems;

        /**
         * Play services' Detections also carries the frame metadata and detectorIsOperational();
         * here it holds only the items.
         */
        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }

    /** Receives the detections of each frame. */
    public interface Processor<T> {

        void release();

        void receiveDetections(Detections<T> detections);
    }
}
