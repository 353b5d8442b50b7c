// Stand-in for GCM Network Manager's OneoffTask (com.google.android.gms:play-services-gcm, not on Maven Central):
// a task run once, within an execution window (seconds from scheduling), by a GcmTaskService.
package com.google.android.gms.gcm;

public class OneoffTask {

    public static class Builder {
        private Class<? extends GcmTaskService> service;
        private String tag;
        private int requiredNetwork = GcmNetworkManager.NETWORK_STATE_CONNECTED;
        private boolean requiresCharging;
        private boolean updateCurrent;
        private long windowStart;
        private long windowEnd;

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetwork) {
            this.requiredNetwork = requiredNetwork;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            this.windowStart = windowStartSeconds;
            this.windowEnd = windowEndSeconds;
            return this;
        }

        public OneoffTask build() {
            // The real OneoffTask builder throws when setExecutionWindow was never called, but
            // this stub lets that through and leaves both ends of the window at 0.
            if (service == null || tag == null || windowEnd < windowStart) {
                throw new IllegalArgumentException("OneoffTask needs a service, a tag and a valid window");
            }
            return new OneoffTask(this);
        }
    }

    final Class<? extends GcmTaskService> service;
    final String tag;
    final int requiredNetwork;
    final boolean requiresCharging;
    final boolean updateCurrent;
    final long windowStart;
    final long windowEnd;

    private OneoffTask(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        requiredNetwork = builder.requiredNetwork;
        requiresCharging = builder.requiresCharging;
        updateCurrent = builder.updateCurrent;
        windowStart = builder.windowStart;
        windowEnd = builder.windowEnd;
    }

    public String getTag() {
        return tag;
    }
}
