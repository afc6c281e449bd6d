package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services vision: a processor that gives each item id its own
 * {@link Tracker}, made by the factory when the id first appears (onNewItem, then onUpdate on
 * every frame holding it). A tracked id absent from a frame gets onMissing; absent for more than
 * {@value #MAX_GAP_FRAMES} frames in a row, it gets onDone and is dropped.
 */
public class MultiProcessor<T> implements Detector.Processor<T> {

    private static final int MAX_GAP_FRAMES = 3;

    private final Factory<T> factory;
    private final Map<Integer, Tracker<T>> trackers = new HashMap<>();
    private final Map<Integer, Integer> gaps = new HashMap<>();

    private MultiProcessor(Factory<T> factory) {
        this.factory = factory;
    }

    @Override
    public void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            Tracker<T> tracker = trackers.get(id);
            if (tracker == null) {
                tracker = factory.create(item);
                trackers.put(id, tracker);
                tracker.onNewItem(id, item);
            }
            gaps.put(id, 0);
            tracker.onUpdate(detections, item);
        }
        for (Integer id : new ArrayList<>(trackers.keySet())) {
            if (items.indexOfKey(id) >= 0) {
                continue;
            }
            Tracker<T> tracker = trackers.get(id);
            int gap = gaps.get(id) + 1;
            if (gap > MAX_GAP_FRAMES) {
                trackers.remove(id);
                gaps.remove(id);
                tracker.onDone();
            } else {
                gaps.put(id, gap);
                tracker.onMissing(detections);
            }
        }
    }

    @Override
    public void release() {
        List<Tracker<T>> done = new ArrayList<>(trackers.values());
        trackers.clear();
        gaps.clear();
        for (Tracker<T> tracker : done) {
            tracker.onDone();
        }
    }

    /** Makes the tracker of a newly seen item. */
    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    /** Builds a multi-processor over a tracker factory. */
    public static class Builder<T> {

        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<T>(factory);
        }
    }
}
