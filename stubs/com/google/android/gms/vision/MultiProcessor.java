// Stand-in for Mobile Vision's MultiProcessor (com.google.android.gms:play-services-vision, not on Maven Central):
// gives each newly detected item a tracker from the factory, and ends the trackers of items no longer detected.
package com.google.android.gms.vision;

import android.util.SparseArray;

public class MultiProcessor<T> implements Detector.Processor<T> {

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    public static class Builder<T> {
        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<>(factory);
        }
    }

    private final Factory<T> factory;
    private final SparseArray<Tracker<T>> trackers = new SparseArray<>();

    private MultiProcessor(Factory<T> factory) {
        this.factory = factory;
    }

    @Override
    public synchronized void receiveDetections(SparseArray<T> detections) {
        // Items missing from a frame end at once here; the real MultiProcessor calls onMissing and
        // waits some frames before onDone, and calls onUpdate for items still seen.
        for (int i = trackers.size() - 1; i >= 0; i--) {
            if (detections.indexOfKey(trackers.keyAt(i)) < 0) {
                Tracker<T> gone = trackers.valueAt(i);
                trackers.removeAt(i);
                gone.onDone();
            }
        }
        for (int i = 0; i < detections.size(); i++) {
            int id = detections.keyAt(i);
            if (trackers.indexOfKey(id) < 0) {
                Tracker<T> tracker = factory.create(detections.valueAt(i));
                trackers.put(id, tracker);
                tracker.onNewItem(id, detections.valueAt(i));
            }
        }
    }

    @Override
    public synchronized void release() {
        for (int i = 0; i < trackers.size(); i++) {
            trackers.valueAt(i).onDone();
        }
        trackers.clear();
    }
}
