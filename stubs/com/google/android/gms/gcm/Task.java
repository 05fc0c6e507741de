// Stand-in for play-services-gcm's com.google.android.gms.gcm.Task (not served), with what the
// job queue's GcmScheduler and the GcmNetworkManager stand-in use.
package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * A unit of background work for a GcmTaskService, named by its tag.
 */
public abstract class Task {

    final String serviceName;
    final String tag;
    final Bundle extras;
    final boolean persisted;
    final int requiredNetwork;

    Task(String serviceName, String tag, Bundle extras, boolean persisted, int requiredNetwork) {
        this.serviceName = serviceName;
        this.tag = tag;
        this.extras = extras;
        this.persisted = persisted;
        this.requiredNetwork = requiredNetwork;
    }

    /**
     * Milliseconds from scheduling to the run.
     */
    abstract long getDelayMillis();
}
