// Stand-in for the OneSignal SDK's com.onesignal.OSNotificationDisplayedResult (see OneSignal.java).
package com.onesignal;

public class OSNotificationDisplayedResult {
    /** The id the notification was posted under. */
    public int androidNotificationId;
}
