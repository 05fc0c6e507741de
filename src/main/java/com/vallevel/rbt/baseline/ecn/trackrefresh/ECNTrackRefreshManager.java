package com.vallevel.rbt.baseline.ecn.trackrefresh;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.vallevel.rbt.baseline.alarmmanager.AlarmHandler;
import com.vallevel.rbt.baseline.alarmmanager.PendingIntentIds;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.ecn.ECNSharedPrefConstants;
import com.vallevel.rbt.baseline.ecn.trackselection.TrackSelectionManager;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

import java.util.Calendar;

/**
 * Keeps the stored chart id, refresh interval and repeating alarm in step with the values passed
 * in, and queues a chart fetch whenever the track list needs reloading.
 */
public class ECNTrackRefreshManager {
  public static String TAG = ECNTrackRefreshManager.class.getSimpleName();

  /**
   * Public function for check whether we need to update ecn tracks , if necessary then call the
   * method to update the track list.
   */
  public static void checkRefreshECNTracks(String newChartId, long timeInterval, boolean
    performReset) {
    // first get the old chart id, check with new id , if not same, then
    // store the new chart id in sharedpref and trigger method for updation
    // 1st get chart id from shared pref
    String eCNTracksChartId = SharedPrefProvider.getInstance(BaselineApp.getApplication())
      .getSharedString(ECNSharedPrefConstants.ECN_TRACKS_CHART_ID, "");
    // An empty stored id means no chart has been recorded yet, so the else branch always stores
    // the id, schedules the alarm and fetches.
    if (!eCNTracksChartId.isEmpty()) {
      Log.d(TAG, "checkRefreshECNTracks: char id not empty for sharedpref, id = " + eCNTracksChartId);
      // A different chart id replaces the stored tracks, so the id and interval are saved before
      // scheduling and fetching.
      if (!eCNTracksChartId.contentEquals(newChartId)) {
        Log.d(TAG, "checkRefreshECNTracks: char id not matching " + newChartId);
        // need to update current chart id with new one , call method for track update
        // need to call getRecommendedTunes with new chart ID
        // also store the new chart id in sharedPref
        if (performReset) {
          // Only when performReset is set does the shown-track position start over at 0 for the
          // new chart; otherwise the old position is kept.
          SharedPrefProvider.getInstance(BaselineApp.getApplication())
            .writeSharedIntValue(ECNSharedPrefConstants.ECN_LAST_TRACK_SHOWN_INDEX, 0);
        }
        SharedPrefProvider.getInstance(BaselineApp.getApplication())
          .writeSharedStringValue(ECNSharedPrefConstants.ECN_TRACKS_CHART_ID, newChartId);
        SharedPrefProvider.getInstance(BaselineApp.getApplication())
          .writeSharedLongValue(ECNSharedPrefConstants.ECN_TRACK_REFRESH_TIME, timeInterval);
        scheduleTrackRefreshAlarmManger(timeInterval);
        makeECNTrackChartRequest(newChartId);
      } else {
        // if old and new chart id matching, check on the time of refresh ,
        // if the refresh time is changed, reschedule the alarm manager and
        // call chart req to update chart list
        long eCNTracksTimeInterval =
          SharedPrefProvider.getInstance(BaselineApp.getApplication())
            .getSharedLong(ECNSharedPrefConstants.ECN_TRACK_REFRESH_TIME, 0);
        // Same chart but a different interval: the alarm is replaced so the new period applies,
        // and the chart is fetched again.
        if (eCNTracksTimeInterval != timeInterval) {
          // need to notify alarm manager with new refresh time
          SharedPrefProvider.getInstance(BaselineApp.getApplication())
            .writeSharedLongValue(ECNSharedPrefConstants.ECN_TRACK_REFRESH_TIME, timeInterval);
          scheduleTrackRefreshAlarmManger(timeInterval);
          makeECNTrackChartRequest(newChartId);
        } else if (TrackSelectionManager.getEOCNCachedTrackCount() == 0) {
          // check if ECN track list is empty/null now . if then make reqeust to chart api with current chart
          // id.
          Log.d(TAG, "checkRefreshECNTracks: is empty");
          // Same chart and same interval: the chart is fetched only when no tracks are cached, so
          // repeated calls do not refetch.
          makeECNTrackChartRequest(newChartId);
        }
      }
    } else {
      // simply update shared pref with newChartId, call method to
      // notify alarm manager for next time and make chart req to api with
      // new chart id to update the current track list
      SharedPrefProvider.getInstance(BaselineApp.getApplication())
        .writeSharedStringValue(ECNSharedPrefConstants.ECN_TRACKS_CHART_ID, newChartId);
      SharedPrefProvider.getInstance(BaselineApp.getApplication())
        .writeSharedLongValue(ECNSharedPrefConstants.ECN_TRACK_REFRESH_TIME, timeInterval);
      scheduleTrackRefreshAlarmManger(timeInterval);
      makeECNTrackChartRequest(newChartId);
    }
  }

  /**
   * Method fires job for fetching list of tracks from api.
   */
  public static void makeECNTrackChartRequest(final String chartId) {
    BaselineApp.getApplication().getJobManager().addJobInBackground(new GetECNTracksJob(chartId));
  }

  /**
   * scheduling a repeating alarm with specified refresh time
   */
  public static void scheduleTrackRefreshAlarmManger(long time) {
    Intent intent = new Intent(BaselineApp.getApplication(), ECNTrackRefreshReceiver.class);
    // The fixed request id with FLAG_CANCEL_CURRENT cancels any earlier intent with that id, so
    // each call leaves a single refresh schedule.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(BaselineApp.getApplication(),
      PendingIntentIds.ECN_TRACK_REFRESH_ALARM_ID.getValue(),
      intent, PendingIntent.FLAG_CANCEL_CURRENT);
    Calendar rightNow = Calendar.getInstance();
    // time is in milliseconds and the first trigger is one interval from now; for example, time =
    // 3600000 fires in an hour and then hourly.
    long timeInMillis = rightNow.getTimeInMillis() + time;// Time from now in millis
    AlarmHandler.setRepeatingAlarm(pendingIntent, timeInMillis, time);
  }
}
