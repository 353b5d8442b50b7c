// Stand-in for Mobile Vision's Tracker (com.google.android.gms:play-services-vision, not on Maven Central):
// follows one detected item from its first frame until it is gone.
package com.google.android.gms.vision;

public class Tracker<T> {

    public void onNewItem(int id, T item) {
    }

    public void onDone() {
    }
}
