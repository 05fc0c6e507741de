// Stand-in for the OneSignal SDK's com.onesignal.OneSignal, in the form the app calls it (the
// served 3.x versions need support 26+, Firebase messaging and Play-services ranges that are not
// served). No OneSignal server exists
// here: the player id is made on this machine, tags and the subscription switch are kept in this
// app's preferences, and messages come from a run or a test (NotificationExtenderService
// newMessageIntent for arrivals, notificationOpened for taps).
package com.onesignal;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Set-up, tags and subscription of this install's push player.
 */
public class OneSignal {

    static final String PREFS = "com.onesignal.OneSignal";
    private static Context appContext;
    private static NotificationOpenedHandler openedHandler;
    private static final List<Integer> shownNotificationIds = new ArrayList<>();

    public interface NotificationOpenedHandler {
        /**
         * Called when the user taps a notification.
         */
        void notificationOpened(String message, JSONObject additionalData, boolean isActive);
    }

    public interface IdsAvailableHandler {
        /**
         * Called with this install's player id and push registration id.
         */
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler notificationOpenedHandler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            notificationOpenedHandler = handler;
            return this;
        }

        public void init() {
            appContext = context.getApplicationContext();
            openedHandler = notificationOpenedHandler;
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /**
     * Hands the ids to the handler at once; both are made on this machine the first time.
     */
    public static void idsAvailable(IdsAvailableHandler handler) {
        SharedPreferences prefs = prefs();
        String userId = prefs.getString("player_id", null);
        String registrationId = prefs.getString("registration_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            registrationId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("player_id", userId).putString("registration_id", registrationId).apply();
        }
        handler.idsAvailable(userId, registrationId);
    }

    /**
     * Keeps the tag under "tag_" + key in this app's "com.onesignal.OneSignal" preferences.
     */
    public static void sendTag(String key, String value) {
        prefs().edit().putString("tag_" + key, value).apply();
    }

    /**
     * Turns push for this install on or off; while off, arriving messages are dropped.
     */
    public static void setSubscription(boolean enable) {
        prefs().edit().putBoolean("subscribed", enable).apply();
    }

    /**
     * Removes the notifications shown for OneSignal messages.
     */
    public static void clearOneSignalNotifications() {
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        synchronized (shownNotificationIds) {
            for (Integer id : shownNotificationIds) {
                manager.cancel(id);
            }
            shownNotificationIds.clear();
        }
    }

    /**
     * Test and run entry: a tap on a OneSignal notification, handed to the handler set at init.
     */
    public static void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(message, additionalData, isActive);
        }
    }

    static boolean isSubscribed(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("subscribed", true);
    }

    static void notificationShown(int androidNotificationId) {
        synchronized (shownNotificationIds) {
            shownNotificationIds.add(androidNotificationId);
        }
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
