// Stand-in for GCM Network Manager's TaskParams (com.google.android.gms:play-services-gcm, not on Maven Central).
package com.google.android.gms.gcm;

public class TaskParams {

    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
