/*
 * Lets the job queue library's framework JobScheduler service wake and run pending jobs, using the
 * same application-wide JobManager that RetryJob instances are added to.
 */
package com.vallevel.rbt.baseline.pushnotification.jobqueue;

import android.support.annotation.NonNull;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.vallevel.rbt.baseline.application.BaselineApp;

public class JobServiceHandler extends FrameworkJobSchedulerService {
    @Override @NonNull
    protected JobManager getJobManager() {
        return BaselineApp.getApplication().getJobManager();
    }
}
