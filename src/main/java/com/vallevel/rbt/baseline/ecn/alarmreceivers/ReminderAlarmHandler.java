/*
 * Wraps the one-shot reminder alarm for one special caller. The constructor takes the caller's
 * phone number and name, derives a request code from the number and builds a broadcast
 * PendingIntent to ReminderAlarmReceiver. createAlarm then schedules that intent through
 * AlarmHandler, and cancelAlarm removes it.
 */
package com.vallevel.rbt.baseline.ecn.alarmreceivers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.vallevel.rbt.baseline.alarmmanager.AlarmHandler;
import com.vallevel.rbt.baseline.ecn.ConstantValues;
import com.vallevel.rbt.baseline.ecn.model.IncomingSplCallerDto;
import com.vallevel.rbt.baseline.utils.Utils;

public class ReminderAlarmHandler {

    private Context mContext = Utils.mContext;
    private PendingIntent pendingIntent;
    private int requestCode;
    private long mDurationInms;
    private String name;
    private String number;

    public ReminderAlarmHandler(long duration, IncomingSplCallerDto incomingSplCallerDto) {
        requestCode = getRequestCode(incomingSplCallerDto.getPhoneNumber());
        number = incomingSplCallerDto.getPhoneNumber();
        name = incomingSplCallerDto.getName();
        this.mDurationInms = duration;
        createPendingIntent();
    }

    private PendingIntent createPendingIntent() {
        Intent intent = new Intent(mContext, ReminderAlarmReceiver.class);
        intent.putExtra(ConstantValues.PHONE_NUM, number);
        intent.putExtra(ConstantValues.PHONE_NAME, name);
        // FLAG_UPDATE_CURRENT returns the PendingIntent already registered for this receiver and
        // request code and replaces its extras. A handler built later for the same number can
        // therefore cancel an alarm an earlier handler set.
        pendingIntent = PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Parses the last nine characters of the number, or the whole number if it is shorter, so the
     * code fits in an int. For example "9876543210" gives "876543210", which is 876543210. Text
     * that is not an integer makes Integer.parseInt throw NumberFormatException inside the
     * constructor.
     */
    private int getRequestCode(String number) {
        int code;

        if (number.length() == 9) {
            code = Integer.parseInt(number);
        } else if (number.length() > 9) {
            code = Integer.parseInt(number.substring(number.length() - 9));
        } else {
            code = Integer.parseInt(number);
        }
        return code;

    }

    public void cancelAlarm() {
        AlarmHandler.deleteAlarm(pendingIntent);
    }

    public void createAlarm() {
        // The duration is added to the current wall-clock time, so the value passed to the
        // constructor must be in milliseconds.
        AlarmHandler.setOnShotAlarm(pendingIntent, mDurationInms + System.currentTimeMillis());
    }
}
