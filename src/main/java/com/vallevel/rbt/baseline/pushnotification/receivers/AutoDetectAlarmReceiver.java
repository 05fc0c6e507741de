/*
 * Runs when an alarm broadcast arrives for a profile tune, and checks whether the phone is in the
 * condition that tune is tied to: battery below 10 percent, network roaming, or ringer silent or
 * vibrate. The tune's condition tag is looked up in the auto profile tune store by the id carried
 * in the intent. When the condition holds, the intent's selection-model flag decides between
 * showing a rate-limited notification and applying the tune's play rule directly. When the
 * condition does not hold, nothing happens.
 */
package com.vallevel.rbt.baseline.pushnotification.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.NotificationHandler;
import com.vallevel.rbt.baseline.pushnotification.NotificationUtils;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.utils.Logger;

public class AutoDetectAlarmReceiver extends BroadcastReceiver {
    private static final Logger sLogger = Logger.getLogger(AutoDetectAlarmReceiver.class);
    /**
     * Created afresh at the start of each onReceive, before setProfileTune can use it.
     */
    private ProfileTuneUtilities mProfileTuneUtilities;

    /**
     * Applies the tune's play rule only when the store marks that tune as set; otherwise the call
     * does nothing.
     */
    private void setProfileTune(Context context, String profileTuneID) {
        if (AutoProfileTuneDataSource.getInstance(context).getTuneIsSet(profileTuneID))
            mProfileTuneUtilities.setPlayRuleForProfileTune(profileTuneID);
    }

    public float getBatteryLevel(Context context) {
        // Passing a null receiver registers nothing and just returns the last sticky
        // ACTION_BATTERY_CHANGED intent, which carries the current level and scale.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Unknown level or scale: fall back to a middle value
        if (level == -1 || scale == -1) {
            // Since 50 is above the 10 percent threshold in onReceive, an unreadable battery state
            // never triggers the low-battery branch.
            return 50.0f;
        }

        // Scales the raw level to a percentage: level 7 of scale 100 gives 7.0, under the
        // threshold, while level 30 of scale 200 gives 15.0, which is not.
        return ((float) level / (float) scale) * 100.0f;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        sLogger.e("check it");
        mProfileTuneUtilities = new ProfileTuneUtilities(context);
        String profileTuneID = intent.getStringExtra(ProfileTuneUtilities.PROFILE_TUNE_ID);
        // A missing extra defaults to false, which selects applying the play rule rather than
        // notifying.
        boolean profileSelectionModel = intent.getBooleanExtra(ProfileTuneUtilities.PROFILE_SELECTION_MODEL, false);
        // The tag stored for this tune id picks the branch below; any tag other than the three
        // handled ones makes the broadcast do nothing.
        Constants.PROFILE_TUNES tag = AutoProfileTuneDataSource.getInstance(context).
                getAutoProfileTuneTag(profileTuneID);
        if (tag == Constants.PROFILE_TUNES.LOW_BATTERY) {
            sLogger.e(getBatteryLevel(context) + " ");
            // The level is read again here, so the logged value and the compared value come from
            // two separate reads.
            if (getBatteryLevel(context) < 10.0f) {
                if (profileSelectionModel) {
                    long timeInMillis = AutoProfileTuneDataSource.getInstance(context).getNotificationTime(context.getString(R.string.low_battery));
                    // The stored last notification time for this condition and the current time go
                    // to doCheckTimeInterval, whose boolean result alone decides whether the
                    // notification is shown.
                    if (new NotificationUtils(context).doCheckTimeInterval(timeInMillis, System.currentTimeMillis(), Constants.PROFILE_TUNES.LOW_BATTERY))
                        new NotificationHandler(context).showNotification(Constants.NotifyRcverPhoneState.LOW_BATTERY);
                } else {
                    setProfileTune(context, profileTuneID);
                }
            }
        } else if (tag == Constants.PROFILE_TUNES.ROAMING) {
            long timeInMillis = AutoProfileTuneDataSource.getInstance(context).getNotificationTime(context.getString(R.string.roaming));
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telMgr.isNetworkRoaming()) {
                if (profileSelectionModel) {
                    if (new NotificationUtils(context).doCheckTimeInterval(timeInMillis, System.currentTimeMillis(), Constants.PROFILE_TUNES.ROAMING))
                        new NotificationHandler(context).showNotification(Constants.NotifyRcverPhoneState.ROAMING);
                } else {
                    setProfileTune(context, profileTuneID);
                }
            }
        } else if (tag == Constants.PROFILE_TUNES.SILENT) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            long timeInMillis = AutoProfileTuneDataSource.getInstance(context).getNotificationTime(context.getString(R.string.silent));
            // Only silent and vibrate are handled; normal ringer mode matches no case and nothing
            // happens.
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    sLogger.e("Silent mode");
                    if (profileSelectionModel) {
                        if (new NotificationUtils(context).doCheckTimeInterval(timeInMillis, System.currentTimeMillis(), Constants.PROFILE_TUNES.SILENT))
                            new NotificationHandler(context).showNotification(Constants.NotifyRcverPhoneState.SILENT);
                    } else {
                        setProfileTune(context, profileTuneID);
                    }
                    break;
                // Vibrate is treated exactly like silent, reusing the SILENT tag for the interval
                // check and the SILENT notification.
                case AudioManager.RINGER_MODE_VIBRATE:
                    sLogger.e("Vibrate mode");
                    if (profileSelectionModel) {
                        if (new NotificationUtils(context).doCheckTimeInterval(timeInMillis, System.currentTimeMillis(), Constants.PROFILE_TUNES.SILENT))
                            new NotificationHandler(context).showNotification(Constants.NotifyRcverPhoneState.SILENT);
                    } else {
                        setProfileTune(context, profileTuneID);
                    }
                    break;
            }
        }
    }


}
