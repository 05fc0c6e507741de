// Stand-in for play-services-gcm's com.google.android.gms.gcm.GcmTaskService (not served), the
// base of the job queue's GcmJobSchedulerService. The GcmNetworkManager stand-in starts it when a
// task is due.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Runs each due task's onRunTask on a thread of its own, as onRunTask may block.
 */
public abstract class GcmTaskService extends Service {

    public static final String SERVICE_ACTION_EXECUTE_TASK = "com.google.android.gms.gcm.ACTION_TASK_READY";
    /** What onRunTask answers when the task is to run again. */
    public static final int RESULT_RESCHEDULE = 1;

    static final String EXTRA_TAG = "tag";
    static final String EXTRA_EXTRAS = "extras";

    public abstract int onRunTask(TaskParams params);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && SERVICE_ACTION_EXECUTE_TASK.equals(intent.getAction())) {
            final String tag = intent.getStringExtra(EXTRA_TAG);
            final Bundle extras = intent.getBundleExtra(EXTRA_EXTRAS);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int result = onRunTask(new TaskParams(extras));
                    GcmNetworkManager.getInstance(GcmTaskService.this).taskFinished(getClass(), tag, result);
                }
            }, "GcmTaskService " + tag).start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
