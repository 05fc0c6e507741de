/*
 * Stores manually chosen profile tunes and keeps one refresh alarm per tune in step with the
 * database. The two update methods write a ManualProfileTunesDTO through
 * ManualProfileTuneDataSource. They then arm an RTC_WAKEUP alarm that broadcasts to AlarmReceiver
 * after the given delay, using the song id as both the PendingIntent request code and the
 * profileTuneID extra. The context is held in a static field that the constructor and every
 * getInstance call overwrite, so all methods use the latest caller's context. One of those must
 * run before any other method, since each one reads sContext.
 */
package com.vallevel.rbt.baseline.pushnotification.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vallevel.rbt.baseline.Database.catalog.dto.ManualProfileTunesDTO;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.tasks.AlarmReceiver;
import com.vallevel.rbt.baseline.utils.Logger;

public class ManualProfileTunesHandler {

    public static final String callersList = "ALL_CALLERS";
    public static ManualProfileTunesHandler sManualProfileTunesHandler = null;
    public static Context sContext = null;
    public static final Logger sLogger = Logger.getLogger(ManualProfileTunesHandler.class);
    public static final String ProfileTuneId = "profileTuneID";

    public ManualProfileTunesHandler(Context iContext) {
        sContext = iContext;
    }

    /**
     * Returns the shared instance, creating it on first use, and rebinds the static context to
     * iContext on every call, so a later caller's context replaces the earlier one for all users
     * of the instance.
     */
    public static ManualProfileTunesHandler getInstance(Context iContext) {
        if (sManualProfileTunesHandler == null) {
            sManualProfileTunesHandler = new ManualProfileTunesHandler(iContext);
        }
        sContext = iContext;
        return sManualProfileTunesHandler;
    }

    /**
     * Rebuilds the PendingIntent the alarm was set with. AlarmManager.cancel matches by intent
     * equality, which compares the target component and the request code but ignores extras, so
     * only the request code has to equal the one used when setting.
     */
    public PendingIntent cancelPendingIntentByRequestCode(int iRequestCode) {
        Intent intent = new Intent(sContext, AlarmReceiver.class);
        intent.putExtra(ProfileTuneId, "" + iRequestCode);
        return PendingIntent.getBroadcast(sContext, iRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Removes any pending refresh alarm for this request code; if none was set, the cancel does
     * nothing.
     */
    public void cancelRefreshAlarmForManualProfile(int iRequestCode) {
        sLogger.v("CANCELING ALARM.....");
        PendingIntent piUtility = cancelPendingIntentByRequestCode(iRequestCode);
        AlarmManager mAlarmManager = getAlarmAlarmManagerService();
        mAlarmManager.cancel(piUtility);
    }

    /**
     * Deletes the stored manual tune for the song id and returns the data source's int result
     * unchanged; any refresh alarm for that song is not cancelled here.
     */
    public int deleteManualProfileBySongId(String isong_id) {
        sLogger.d("deleting MPT");
        int value = ManualProfileTuneDataSource.getInstance(sContext).deleteManualProfileBySongId(isong_id);
        return value;
    }

    public AlarmManager getAlarmAlarmManagerService() {
        return (AlarmManager) sContext.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Builds the broadcast to AlarmReceiver with the request code as a string extra;
     * FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent and replaces its extras with
     * these.
     */
    public PendingIntent getPendingIntentByRequestCode(int iRequestCode) {
        Intent intent = new Intent(sContext, AlarmReceiver.class);
        intent.putExtra(ProfileTuneId, "" + iRequestCode);
        return PendingIntent.getBroadcast(sContext, iRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public String getProfileTuneChartIdBySongId(String isong_id) {
        String value = ManualProfileTuneDataSource.getInstance(sContext).getProfileTuneChartIdBySongId(isong_id);
        return value;
    }

    /**
     * @param iTimeDuration time in milliseconds
     */
    public void setRefreshAlarmForManualProfile(long iTimeDuration, int iRequestCode) {
        PendingIntent piUtility = getPendingIntentByRequestCode(iRequestCode);
        AlarmManager mAlarmManager = getAlarmAlarmManagerService();
        // The trigger time is wall-clock now plus the delay, e.g. 3,600,000 ms fires one hour
        // later, and RTC_WAKEUP wakes the device. Below API 19 set is exact, API 19 to 22 need
        // setExact for exact timing, and from API 23 setExactAndAllowWhileIdle also fires during
        // Doze idle. Setting an alarm with a PendingIntent equal to an existing one replaces that
        // alarm.
        if (Build.VERSION.SDK_INT < 23) {
            if (Build.VERSION.SDK_INT < 19) {
                mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + iTimeDuration, piUtility);
                sLogger.v("ALARM has been by set !!!" + iRequestCode + " for time duration " + iTimeDuration);
            } else {
                mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + iTimeDuration, piUtility);
                sLogger.v("ALARM has been by setExact !!!" + iRequestCode + " for time duration " + iTimeDuration);
            }
        } else {
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + iTimeDuration, piUtility);
        }
    }


    /**
     * Saves a manual tune keyed by the song id and arms its refresh alarm to fire refreshDelay ms
     * from now. An image URL already stored for this song id takes precedence over the imageUrl
     * argument, which is used only when the id is new.
     */
    public void updateManualProfileStatus(long id, long period, long expirationDuration, long refreshDelay, String songName, String callerList, String voice, String language, String imageUrl, String refId) {
        ManualProfileTunesDTO itemDTO = new ManualProfileTunesDTO(songName, id + "", "MANUAL", 1, period, expirationDuration, 0, 1, refreshDelay, refId);
        itemDTO.setCallersList(callerList);
        itemDTO.setLanguage(language);
        itemDTO.setVoice(voice);
        if (!ManualProfileTuneDataSource.getInstance(sContext).isSongIdExists(id + "")) {
            itemDTO.setImageUrl(imageUrl);
        } else {
            ManualProfileTunesDTO manualProfileTunesDTO = ManualProfileTuneDataSource.getInstance(sContext).getManualProfileTunesAsAutoDetectItem(id + "");
            itemDTO.setImageUrl(manualProfileTunesDTO.getImg_url());
        }
        itemDTO.setExpDuration(expirationDuration);
        // The boolean from addOrUpdateManualProfileTunes picks the branch: when true, the old
        // alarm is cancelled before the new one is set, and either way the alarm fires
        // refreshDelay ms from now.
        boolean isItemPresentInTable = ManualProfileTuneDataSource.getInstance(sContext).addOrUpdateManualProfileTunes(itemDTO, false);
        // The long id goes through a string to an int request code. An id outside the int range,
        // such as 3000000000, makes Integer.valueOf throw NumberFormatException after the row has
        // already been written.
        int requestCode = Integer.valueOf(id + "");
        if (isItemPresentInTable) {
            cancelRefreshAlarmForManualProfile(requestCode);
            setRefreshAlarmForManualProfile(refreshDelay, requestCode);
        } else {
            setRefreshAlarmForManualProfile(refreshDelay, requestCode);
        }
    }

    /**
     * Same flow as updateManualProfileStatus, but the row also carries chartId, the imageUrl
     * argument is always used, and the data source is called with true instead of false.
     */
    public void updateManualProfileStatusWithChartId(String chartId, long id, long period, long expirationDuration, long refreshDelay, String songName, String callerList, String voice, String language, String imageUrl, String refId) {
        ManualProfileTunesDTO itemDTO = new ManualProfileTunesDTO(chartId, songName, id + "", "MANUAL", 1, period, expirationDuration, 0, 1, refreshDelay, refId);
        itemDTO.setCallersList(callerList);
        itemDTO.setLanguage(language);
        itemDTO.setVoice(voice);
        itemDTO.setImageUrl(imageUrl);
        itemDTO.setSongName(songName);
        itemDTO.setRef_id(refId);
        itemDTO.setExpDuration(expirationDuration);
        itemDTO.setChartID(chartId);

        boolean isItemPresentInTable = ManualProfileTuneDataSource.getInstance(sContext).addOrUpdateManualProfileTunes(itemDTO, true);
        int requestCode = Integer.valueOf(id + "");
        if (isItemPresentInTable) {
            cancelRefreshAlarmForManualProfile(requestCode);
            setRefreshAlarmForManualProfile(refreshDelay, requestCode);
        } else {
            setRefreshAlarmForManualProfile(refreshDelay, requestCode);
        }

    }
}
