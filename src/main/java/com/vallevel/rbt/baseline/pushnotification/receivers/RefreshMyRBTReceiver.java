/*
 * Turns a broadcast into a RefreshMyRBTAlarmEvent with a SUCCESS result on the default EventBus,
 * but only while BaseActivity.isVisible is true; with no visible screen the broadcast is dropped,
 * not queued.
 */
package com.vallevel.rbt.baseline.pushnotification.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTAlarmEvent;
import com.vallevel.rbt.baseline.utils.Logger;

import de.greenrobot.event.EventBus;

public class RefreshMyRBTReceiver extends BroadcastReceiver {
   Logger sLogger = Logger.getLogger(RefreshMyRBTReceiver.class);

     @Override
    public void onReceive(Context context, Intent intent) {
        if (BaseActivity.isVisible) {
        	sLogger.d("service started");
        	EventBus.getDefault().post(new RefreshMyRBTAlarmEvent(Constants.Result.SUCCESS));
        }
    }

}
