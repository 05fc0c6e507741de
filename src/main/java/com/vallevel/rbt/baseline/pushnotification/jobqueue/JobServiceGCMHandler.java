/*
 * Lets the job queue library's GCM Network Manager scheduler service wake and run queued jobs, by
 * handing it the single JobManager held by the application object.
 */
package com.vallevel.rbt.baseline.pushnotification.jobqueue;

import android.support.annotation.NonNull;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.vallevel.rbt.baseline.application.BaselineApp;

public class JobServiceGCMHandler extends GcmJobSchedulerService {
    @Override @NonNull
    protected JobManager getJobManager() {
        return BaselineApp.getApplication().getJobManager();
    }
}
