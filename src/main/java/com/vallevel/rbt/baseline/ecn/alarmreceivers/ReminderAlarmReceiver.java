/*
 * Runs when a reminder alarm fires. It reads the phone number and name that ReminderAlarmHandler
 * put in the intent and shows a notification using the reminder body string.
 */
package com.vallevel.rbt.baseline.ecn.alarmreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.baselinenotification.NotificationHandler;
import com.vallevel.rbt.baseline.ecn.ConstantValues;
import com.vallevel.rbt.baseline.utils.Logger;

public class ReminderAlarmReceiver extends BroadcastReceiver {

    private static final Logger sLogger = Logger.getLogger(ReminderAlarmReceiver.class);
    private NotificationHandler notificationHandler;

    @Override
    public void onReceive(Context context, Intent intent) {

        String number = intent.getStringExtra(ConstantValues.PHONE_NUM);
        String name = intent.getStringExtra(ConstantValues.PHONE_NAME);
        sLogger.e("alarm fired " + number);

        // Nothing is shown when the number extra is missing. The name may still be null and is
        // passed on unchecked.
        if (number != null) {
            notificationHandler = new NotificationHandler(context, number, name, context.getString(R.string.reminder_body));
            notificationHandler.showNotification();
        }

    }
}
