package com.google.android.gms.vision;

/**
 * Stand-in for Google Play services vision: follows one item across frames; a
 * {@link MultiProcessor} calls it. Every callback does nothing unless overridden.
 */
public class Tracker<T> {

    public void onNewItem(int id, T item) {
    }

    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    public void onMissing(Detector.Detections<T> detections) {
    }

    public void onDone() {
    }
}
