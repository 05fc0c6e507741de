/*
 * Schedules and cancels alarms through the system AlarmManager, which is looked up from the
 * application context on each call. All times are wall-clock milliseconds, and RTC_WAKEUP wakes
 * the device when the alarm fires.
 */
package com.vallevel.rbt.baseline.alarmmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.vallevel.rbt.baseline.application.BaselineApp;

public class AlarmHandler {

    /**
     * Cancels whichever alarm was registered with a matching PendingIntent; the log line is
     * written at error level.
     */
    public static void deleteAlarm(PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) BaselineApp.getApplication().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Log.e("cancel", "alarm cancel");
    }

    public static void setOnShotAlarm(PendingIntent intent, long triggerAtMillis) {
        AlarmManager am = (AlarmManager) BaselineApp.getApplication().getSystemService(Context.ALARM_SERVICE);
        // API 23 and up use setExactAndAllowWhileIdle so the alarm still fires while the device is
        // idle; older versions fall back to plain set.
        if (Build.VERSION.SDK_INT < 23) {
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
        } else {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
        }
    }

    /**
     * Inexact repeating lets the system batch deliveries, so firing times drift from triggerAt
     * plus multiples of intervalMillis.
     */
    public static void setRepeatingAlarm(PendingIntent pendingIntent, long triggerAt, long intervalMillis) {
        AlarmManager alarmManager = (AlarmManager) BaselineApp.getApplication().getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerAt, intervalMillis, pendingIntent);
    }

    public void refreshAlarm() {
    }

    public void updateAlarm() {
    }
}
