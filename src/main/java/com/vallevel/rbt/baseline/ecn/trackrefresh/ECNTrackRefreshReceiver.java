package com.vallevel.rbt.baseline.ecn.trackrefresh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vallevel.rbt.baseline.ecn.ECNSharedPrefConstants;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

/**
 * Receives the repeating track refresh alarm that ECNTrackRefreshManager schedules, and fetches the
 * tracks of the stored chart again.
 */
public class ECNTrackRefreshReceiver extends BroadcastReceiver {
  private static String TAG = ECNTrackRefreshReceiver.class.getSimpleName();

  @Override
  public void onReceive(Context context, Intent intent) {
    String chartId = SharedPrefProvider.getInstance(context)
      .getSharedString(ECNSharedPrefConstants.ECN_TRACKS_CHART_ID, "");
    Log.d(TAG, "onReceive: refresh chart " + chartId);
    // The alarm is only scheduled after a chart id is stored, so an empty id has nothing to fetch.
    if (!chartId.isEmpty()) {
      ECNTrackRefreshManager.makeECNTrackChartRequest(chartId);
    }
  }
}
