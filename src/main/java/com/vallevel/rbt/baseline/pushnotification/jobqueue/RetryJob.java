/*
 * A background job that deletes the automatic profile tune play rule keyed by the string passed as
 * where; LowBatteryReceiver queues it when the battery recovers. The job queue calls onAdded when
 * it accepts the job and onRun later, once a network is available and a 3 second delay has passed.
 * Any throwable from onRun makes the queue schedule the job again. The app's SelectionModel
 * configuration value decides whether the rule is deleted at once or only after a lookup in the
 * auto profile tune store.
 */
package com.vallevel.rbt.baseline.pushnotification.jobqueue;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.pushnotification.receivers.AutoDetectAlarmReceiver;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;


public class RetryJob extends Job {
    public final static int PRIORITY = 0;
    private Context mContext;
    private String mSongId;
    Logger sLogger= Logger.getLogger(RetryJob.class);
    private String where;

    public RetryJob(Context context,String what) {
        // Priority 0, requireNetwork and a 3000 ms delay mean the queue holds the job until a
        // connection exists and at least three seconds have passed since it was added.
        super(new Params(PRIORITY).requireNetwork().delayInMs(3000L));
        mContext = context;
        where=what;
    }

    @Override
    public void onAdded() {
        sLogger.e("onAdded");
        Intent pushNotificationIntent = new Intent(mContext, AutoDetectAlarmReceiver.class);
        // FLAG_NO_CREATE makes getBroadcast return null instead of creating a PendingIntent, so a
        // non-null result only tells whether a matching AutoDetectAlarmReceiver broadcast with
        // request code 0 already exists; the result is only logged.
        boolean alarmUp = (PendingIntent.getBroadcast(mContext, 0,
                pushNotificationIntent,
                PendingIntent.FLAG_NO_CREATE) != null);
        if (alarmUp) {
            sLogger.e("Alarm is already active");
        }
    }

    @Override
    public void onRun() throws Throwable {
        // The configuration is read through the application object reached via Utils.mContext, and
        // the comparison ignores case, so "true" and "TRUE" both select the lookup branch.
        String strftpSelectionModel =
                ((BaselineApp) Utils.mContext).getApplicationConfiguration()
                        .get(AppConfigConstants.Modules.MainApp.toString()).get(
                        AppConfigConstants.MainApp.SelectionModel.toString());
        if (!strftpSelectionModel.equalsIgnoreCase("TRUE")) {
            new ProfileTuneUtilities(mContext).DeleteApiRule(where, Constants.Play_Rule_Type.PROFILE_RBT_AUTO);

        }

        else {
            // With the selection model on, the rule is deleted only when where maps to a song id
            // whose auto profile tune reference id is non-null and non-empty; otherwise the rule
            // stays and the job still finishes normally.
            AutoProfileTuneDataSource db = AutoProfileTuneDataSource.getInstance(mContext);
            String rbRefId = db.getSongId(where);
            mSongId=AutoProfileTuneDataSource.getInstance(mContext).getAutoProfileTuneReferenceId(rbRefId);
            if (mSongId != null && !mSongId.equals("")) {
                new ProfileTuneUtilities(mContext).DeleteApiRule(where, Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
            }

        }
        sLogger.e("deleted");

    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // Every throwable from onRun, whatever runCount is, asks the queue to run the job again.
        return RetryConstraint.RETRY;
    }

}
