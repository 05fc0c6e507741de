// Stand-in for the OneSignal SDK's com.onesignal.NotificationExtenderService (see OneSignal.java).
// A run or a test delivers a message to the app's subclass through the intent that
// newMessageIntent builds: in a Robolectric test,
// Robolectric.buildIntentService(service, intent).create().get().onStartCommand(intent, 0, 1),
// which handles it on the service's worker thread as on a phone (the app's image loads block and
// may not run on the main thread).
package com.onesignal;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the app draw a received message itself (onNotificationProcessing answers true) or leave
 * it to the default notification: the message's title and text under the app's icon.
 */
public abstract class NotificationExtenderService extends IntentService {

    static final String EXTRA_TITLE = "title";
    static final String EXTRA_MESSAGE = "message";
    static final String EXTRA_ADDITIONAL_DATA = "additionalData";
    private static int nextNotificationId = 1;
    private OSNotificationPayload currentPayload;

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    public static class OverrideSettings {
        /** Changes the notification before it is posted. */
        public NotificationCompat.Extender extender;
    }

    /**
     * Builds the intent that delivers one message (additionalData may be null).
     */
    public static Intent newMessageIntent(Context context, Class<? extends NotificationExtenderService> service,
            String title, String message, JSONObject additionalData) {
        Intent intent = new Intent("com.onesignal.NotificationExtender");
        intent.setClass(context, service);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        if (additionalData != null) {
            intent.putExtra(EXTRA_ADDITIONAL_DATA, additionalData.toString());
        }
        return intent;
    }

    /**
     * Returns true when the app has shown the message itself.
     */
    protected abstract boolean onNotificationProcessing(OSNotificationPayload notification);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !OneSignal.isSubscribed(this)) {
            return;
        }
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = intent.getStringExtra(EXTRA_TITLE);
        payload.message = intent.getStringExtra(EXTRA_MESSAGE);
        String data = intent.getStringExtra(EXTRA_ADDITIONAL_DATA);
        if (data != null) {
            try {
                payload.additionalData = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        currentPayload = payload;
        if (!onNotificationProcessing(payload)) {
            displayNotification(new OverrideSettings());
        }
        currentPayload = null;
    }

    /**
     * Posts the message being processed, changed by the settings' extender if one is set.
     */
    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(currentPayload.title)
                .setContentText(currentPayload.message)
                .setAutoCancel(true);
        if (overrideSettings != null && overrideSettings.extender != null) {
            builder = overrideSettings.extender.extend(builder);
        }
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        synchronized (NotificationExtenderService.class) {
            result.androidNotificationId = nextNotificationId++;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(result.androidNotificationId, builder.build());
        OneSignal.notificationShown(result.androidNotificationId);
        return result;
    }
}
