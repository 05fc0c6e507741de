/*
 * Dismisses a posted notification on broadcast, cancelling the id from the notificationId extra; a
 * missing extra defaults to 0, so notification 0 is cancelled.
 */
package com.vallevel.rbt.baseline.pushnotification.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationCancelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra("notificationId", 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

}
