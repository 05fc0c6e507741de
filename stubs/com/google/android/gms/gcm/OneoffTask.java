// Stand-in for play-services-gcm's com.google.android.gms.gcm.OneoffTask (not served), with the
// builder calls of the job queue's GcmScheduler.
package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * A task run once, at the start of its execution window.
 */
public class OneoffTask extends Task {

    private final long windowStartSeconds;

    OneoffTask(Builder builder) {
        super(builder.serviceName, builder.tag, builder.extras, builder.persisted, builder.requiredNetwork);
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
        boolean persisted;
        int requiredNetwork;
        long windowStartSeconds;
        long windowEndSeconds;

        public Builder() {
        }

        public Builder setExecutionWindow(long windowStartDelaySeconds, long windowEndDelaySeconds) {
            windowStartSeconds = windowStartDelaySeconds;
            windowEndSeconds = windowEndDelaySeconds;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setPersisted(boolean isPersisted) {
            persisted = isPersisted;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetworkState) {
            requiredNetwork = requiredNetworkState;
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
