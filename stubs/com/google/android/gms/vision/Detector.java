// Stand-in for Mobile Vision's Detector (com.google.android.gms:play-services-vision, not on Maven Central):
// hands what it detects in each frame, keyed by tracking id, to its processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    public interface Processor<T> {
        void receiveDetections(SparseArray<T> detections);

        void release();
    }

    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    public boolean isOperational() {
        return true;
    }

    public void release() {
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }

    protected void deliver(SparseArray<T> detections) {
        if (processor != null) {
            processor.receiveDetections(detections);
        }
    }
}
