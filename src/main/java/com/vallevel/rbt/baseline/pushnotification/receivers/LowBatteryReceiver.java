/*
 * Reacts to the system's battery low and battery okay broadcasts for the low-battery auto profile
 * tune. On battery low, if that auto tune is enabled in the store and the tune currently set is
 * not the low-battery one, it shows a rate-limited notification and posts an EventBus refresh. On
 * battery okay it resets the stored low-battery notification time. If the low-battery tune is the
 * one set, it queues a RetryJob to remove that tune's play rule, then posts the same refresh.
 * AutoDetectService enables and disables this receiver.
 */
package com.vallevel.rbt.baseline.pushnotification.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.NotificationHandler;
import com.vallevel.rbt.baseline.pushnotification.NotificationUtils;
import com.vallevel.rbt.baseline.pushnotification.jobqueue.RetryJob;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTLocally;
import com.vallevel.rbt.baseline.utils.Logger;

import de.greenrobot.event.EventBus;

public class LowBatteryReceiver extends BroadcastReceiver {
    /**
     * Tag of the tune currently set, as returned by AnyTuneIsSet; it is assigned only when that
     * lookup returns a record.
     */
    Constants.PROFILE_TUNES mTag;
    private Context mContext;
    private Logger sLogger=Logger.getLogger(LowBatteryReceiver.class);
    @Override
    public void onReceive(final Context _context, Intent intent) {
        mContext=_context;
        AlarmManager alarmMgr0 = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent0 = new Intent(mContext, LowBatteryReceiver.class);
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for this receiver with request
        // code 0 before creating a new one.
        PendingIntent alarmPendingIntent0 = PendingIntent.getBroadcast(mContext, 0, alarmIntent0, PendingIntent.FLAG_CANCEL_CURRENT);
        if (intent==null ) {
            sLogger.e("intent is null");
            return;
        }
        if (_context==null)
        {
            sLogger.e("context is null");
            return;

        }


        // A broadcast without an action is logged and ignored; actions other than battery low and
        // battery okay match neither branch and have no effect.
        if (intent.getAction()==null) {
            sLogger.e("intent action is null");
            return;
        }
        else if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
            AutoProfileTuneDataSource db = AutoProfileTuneDataSource.getInstance(mContext);
           // Nothing happens on battery low unless the low-battery auto tune is enabled in the
           // store.
           boolean additionalCondition=AutoProfileTuneDataSource.getInstance(mContext).getAutoTuneIsEnabled(
                   mContext.getString(R.string.low_battery), null);
           if(additionalCondition)
            {
                ProfileTunesAutoDetectItemDTO profileTunesAutoDetectToneListDTO = db.AnyTuneIsSet();
                if(profileTunesAutoDetectToneListDTO!=null)
                    mTag = profileTunesAutoDetectToneListDTO.getTag();
                // Goes on when no tune is set or a different tune is set; when the low-battery
                // tune is already the set one, neither the notification nor the refresh event is
                // sent.
                if (mTag == null || mTag != Constants.PROFILE_TUNES.LOW_BATTERY) {
                    long timeInMillis = AutoProfileTuneDataSource.getInstance(mContext).getNotificationTime(mContext.getString(R.string.low_battery));
                    // The last low-battery notification time and the current time decide through
                    // doCheckTimeInterval whether the notification is shown; the refresh event
                    // below is posted either way.
                    if (new NotificationUtils(mContext).doCheckTimeInterval(timeInMillis, System.currentTimeMillis(),
                            Constants.PROFILE_TUNES.LOW_BATTERY))
                        new NotificationHandler(_context).showNotification(Constants.NotifyRcverPhoneState.LOW_BATTERY);
                EventBus.getDefault().post(new RefreshMyRBTLocally(Constants.Result.SUCCESS));
                }
            }

        }
        else if(intent.getAction().equals(Intent.ACTION_BATTERY_OKAY))
        {
            // Resets the stored low-battery notification time to 0 on recovery, so the next
            // battery low event checks its interval against 0 rather than the last notification.
            AutoProfileTuneDataSource.getInstance(_context).updateNotificationTime(0L, mContext.getString(R.string.low_battery), false);
            AutoProfileTuneDataSource db = AutoProfileTuneDataSource.getInstance(mContext);
            ProfileTunesAutoDetectItemDTO profileTunesAutoDetectToneListDTO = db.AnyTuneIsSet();
            if(profileTunesAutoDetectToneListDTO!=null) {
                // The play rule is removed only when the low-battery tune is the one currently
                // set; the RetryJob carries the low_battery string as its DeleteApiRule key and
                // runs later, once a network is available.
                if(profileTunesAutoDetectToneListDTO.getTag() == Constants.PROFILE_TUNES.LOW_BATTERY){
                    BaselineApp.getApplication().getJobManager().addJobInBackground(new RetryJob(_context,mContext.getString(R.string.low_battery)));
                }

            }
            // Posted on every battery okay broadcast, whether or not a job was queued.
            EventBus.getDefault().post(new RefreshMyRBTLocally(Constants.Result.SUCCESS));
        }
    }



}
