// Stand-in for play-services-gcm's com.google.android.gms.gcm.Task (not served), with what the
// GcmNetworkManager stand-in reads.
package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * A unit of background work for a GcmTaskService, named by its tag.
 */
public abstract class Task {

    final String serviceName;
    final String tag;
    final Bundle extras;

    Task(String serviceName, String tag, Bundle extras) {
        this.serviceName = serviceName;
        this.tag = tag;
        this.extras = extras;
    }

    /**
     * Milliseconds from scheduling to the run.
     */
    abstract long getDelayMillis();
}
