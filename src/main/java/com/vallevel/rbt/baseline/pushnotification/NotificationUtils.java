/*
 * Rate-limits profile-tune notifications per state. doCheckTimeInterval compares the time since
 * the last showing with that state's threshold from Constants.NOTIFICATIONHOUR, and whenever it
 * allows a showing it records the new time through doUpdateLastShownTime in
 * AutoProfileTuneDataSource.
 */
package com.vallevel.rbt.baseline.pushnotification;

import android.content.Context;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.utils.Utils;

public class NotificationUtils {
    private Context mContext;

    public NotificationUtils(final Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns true and stores currentTime when the notification may show; returns false and stores
     * nothing when it is too soon. A state other than the three below returns true without storing
     * anything.
     */
    public boolean doCheckTimeInterval(final long previousTime, final long currentTime, final Constants.PROFILE_TUNES profile_tunes) {
        long diff;
        boolean value = true;
        // -1 marks a state that has never been shown, so the first call always passes and starts
        // the clock.
        if (previousTime != -1) {
            // If currentTime is not later than previousTime, the check passes and the stored time
            // is reset to currentTime.
            if (currentTime > previousTime) {
                diff = currentTime - previousTime;
                if (profile_tunes == Constants.PROFILE_TUNES.LOW_BATTERY) {
                    // Passing needs a strictly larger gap: previousTime 1000 and currentTime 4000
                    // give diff 3000, which passes only if the LOW_BATTERY threshold is below
                    // 3000.
                    if (Constants.NOTIFICATIONHOUR.LOW_BATTERY.getValue() < diff) {
                        doUpdateLastShownTime(currentTime, profile_tunes);
                    } else
                        value = false;
                } else if (profile_tunes == Constants.PROFILE_TUNES.SILENT) {
                    if (Constants.NOTIFICATIONHOUR.SILENT.getValue() < diff) {
                        doUpdateLastShownTime(currentTime, profile_tunes);
                    } else
                        value = false;
                } else if (profile_tunes == Constants.PROFILE_TUNES.ROAMING) {
                    if (Constants.NOTIFICATIONHOUR.ROAMING.getValue() < diff) {
                        doUpdateLastShownTime(currentTime, profile_tunes);
                    } else
                        value = false;
                }

            } else {
                doUpdateLastShownTime(currentTime, profile_tunes);
            }
        } else {
            doUpdateLastShownTime(currentTime, profile_tunes);
        }
        return value;
    }

    /**
     * Static, so it uses the shared Utils.mContext instead of this instance's context; that
     * context must already be set. The state is stored under its localized name, and any other
     * state is passed as a null name.
     */
    public static void doUpdateLastShownTime(final long currentTime, final Constants.PROFILE_TUNES profile_tunes) {
        String profileTuneName = null;
        if (profile_tunes == Constants.PROFILE_TUNES.LOW_BATTERY) {
            profileTuneName = Utils.mContext.getString(R.string.low_battery);
        } else if (profile_tunes == Constants.PROFILE_TUNES.SILENT) {
            profileTuneName = Utils.mContext.getString(R.string.silent);
        } else if (profile_tunes == Constants.PROFILE_TUNES.ROAMING) {
            profileTuneName = Utils.mContext.getString(R.string.roaming);
        }
        AutoProfileTuneDataSource.getInstance(Utils.mContext).updateNotificationTime(currentTime, profileTuneName, true);
    }
}
