// Stand-in for the OneSignal SDK's com.onesignal.OSNotificationPayload (see OneSignal.java): the
// fields of a received message that the app reads.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String message;
    public JSONObject additionalData;
}
