// Stand-in for play-services-gcm's com.google.android.gms.gcm.OneoffTask (not served), with the
// builder calls of the job queue's GcmScheduler.
package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * A task run once, when its execution window opens. No network or reboot condition is kept on
 * this device, so the window's start is all that decides the run.
 */
public class OneoffTask extends Task {

    private final long windowStartSeconds;

    OneoffTask(Builder builder) {
        super(builder.serviceName, builder.tag, builder.extras);
        windowStartSeconds = builder.windowStartSeconds;
    }

    @Override
    long getDelayMillis() {
        return windowStartSeconds * 1000L;
    }

    public static class Builder {
        String serviceName;
        String tag;
        Bundle extras;
        long windowStartSeconds;

        public Builder() {
        }

        public Builder setExecutionWindow(long windowStartDelaySeconds, long windowEndDelaySeconds) {
            windowStartSeconds = windowStartDelaySeconds;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        /** Tasks do not outlive the process here. */
        public Builder setPersisted(boolean isPersisted) {
            return this;
        }

        /** The network is not watched here. */
        public Builder setRequiredNetwork(int requiredNetworkState) {
            return this;
        }

        public Builder setService(Class<? extends GcmTaskService> gcmTaskService) {
            serviceName = gcmTaskService.getName();
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
