// Stand-in for play-services-gcm's com.google.android.gms.gcm.TaskParams (not served).
package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * What a GcmTaskService gets for one run: the extras its task was scheduled with.
 */
public class TaskParams {

    private final Bundle extras;

    TaskParams(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
