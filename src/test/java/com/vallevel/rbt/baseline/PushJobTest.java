package com.vallevel.rbt.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OneSignal;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.pushnotification.GcmMessageHandler;
import com.vallevel.rbt.baseline.pushnotification.OneSignalNotificationExtenderService;
import com.vallevel.rbt.baseline.pushnotification.RegistrationIntentService;
import com.vallevel.rbt.baseline.testing.Phone;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.support.TabPositionChecker;
import com.vallevel.stub.backend.StubBackend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 13, push: OneSignal and GCM messages become the app's notifications, whose taps open the
 * screen they name (through the splash when the app is not running), and the app registers the
 * phone for push with the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @Test
    public void oneSignalMessagesForATuneAndAChartOpenThem() throws Exception {
        Phone.withSim();
        Phone.registeredAs("7000000001");

        // the app is not running (its process starts anew) when a message for a tune arrives
        BaseActivity.isVisible = false;
        Configuration.PUSH_BOOLEAN = false;
        Notification tune = oneSignalMessage("ringback", "1001", "Tune of the day", "Morning Light");
        assertEquals("Tune of the day", tune.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Morning Light", tune.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull("big image", tune.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("Play", tune.actions[0].title.toString());
        assertEquals("Set", tune.actions[1].title.toString());

        // Play goes through the splash, which opens the tune
        Phone.open(tap(tune.actions[0].actionIntent));
        Intent open = Phone.nextStartedActivity(MusicSingleActivity.class);
        assertEquals("1001", open.getStringExtra("TrackId"));
        Activity music = Phone.open(open).get();
        Phone.waitUntil("the tune", () -> Phone.texts(music.getWindow().getDecorView()).contains("Morning Light"));
        SharedPrefProvider prefs = SharedPrefProvider.getInstance(Phone.app());
        assertNotNull(prefs.getSharedString("onesignal_player_id", null));
        assertEquals("registered", oneSignalTag("user_type"));
        assertEquals("ACTIVE", oneSignalTag("user_status"));

        // with the app on screen, a tap on a chart message's body opens the chart
        oneSignalMessage("chart", "102", "New tunes", "Fresh tunes in New Arrivals");
        OneSignal.notificationOpened("Fresh tunes in New Arrivals",
                new JSONObject().put("Extra", extra("chart", "102", "New tunes", "").toString()), true);
        Intent chart = Phone.nextStartedActivity(ChartViewActivity.class);
        assertEquals("102", chart.getStringExtra("ChartID"));
        Activity chartScreen = Phone.open(chart).get();
        Phone.waitUntil("the chart", () -> Phone.texts(chartScreen.getWindow().getDecorView()).contains("New Arrivals"));
    }

    @Test
    public void gcmMessagesOpenTheScreensTheirDetailsName() {
        Phone.withSim();
        Phone.registeredAs("7000000001");

        // the app is not running (its process starts anew)
        BaseActivity.isVisible = false;
        Configuration.PUSH_BOOLEAN = false;
        // message 502 of the push server links to tune 1001, the next one, 501, to chart 102
        gcmMessage("502", "Tune of the day", "Morning Light by The Lanterns");
        Notification chart = gcmMessage("501", "New tunes", "Fresh tunes in New Arrivals");
        Notification tune = notificationTitled("Tune of the day");
        Phone.open(tap(tune.contentIntent));
        Intent open = Phone.nextStartedActivity(MusicSingleActivity.class);
        assertEquals("1001", open.getStringExtra("TrackId"));
        Activity music = Phone.open(open).get();
        Phone.waitUntil("the tune", () -> Phone.texts(music.getWindow().getDecorView()).contains("Morning Light"));
        Phone.open(tap(chart.contentIntent));
        assertEquals("102", Phone.nextStartedActivity(ChartViewActivity.class).getStringExtra("ChartID"));

        // message 503 links to albums in the store, which the app has no screen for: home
        Notification albums = gcmMessage("503", "New albums", "New albums in the store");
        assertEquals(HomeActivity.class.getName(), tap(albums.contentIntent).getComponent().getClassName());
        // nor for a ring tone, which message 504 links to
        StubBackend.state().getAsJsonArray("push_messages").add(JsonParser.parseString("{\"id\": \"504\","
                + " \"title\": \"Ring tone of the week\", \"description\": \"Bells for your phone\", \"data\":"
                + " {\"action\": \"go_to_content\", \"content_type\": \"realtone\", \"content_id\": \"3001\"}}"));
        Notification ringTone = gcmMessage("504", "Ring tone of the week", "Bells for your phone");
        assertEquals(HomeActivity.class.getName(), tap(ringTone.contentIntent).getComponent().getClassName());
    }

    /** A OneSignal message that names no content type shows; a tap on one whose extra is plain text opens home. */
    @Test
    public void oneSignalMessagesWithoutAContentTypeOrReadableDataStillReachTheUser() throws Exception {
        Phone.withSim();
        Phone.registeredAs("7000000001");
        BaseActivity.isVisible = false;
        Configuration.PUSH_BOOLEAN = false;
        Notification tunes = oneSignalMessage(new JSONObject().put("title", "Your tunes")
                .put("description", "Set a tune for your callers").put("action", "go_to_mytune"),
                "Your tunes", "Set a tune for your callers");
        assertEquals("Set a tune for your callers", tunes.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        OneSignal.notificationOpened("New tunes every week", new JSONObject().put("Extra", "New tunes every week"), false);
        Phone.open(Phone.nextStartedActivity(SplashActivity.class));
        Phone.nextStartedActivity(HomeActivity.class);
    }

    /** A tap on a OneSignal message for name tunes, with the app not running, opens home on the Name Tunes tab. */
    @Test
    public void aOneSignalMessageForNameTunesOpensHomeOnTheNameTunesTab() throws Exception {
        Phone.withSim();
        Phone.registeredAs("7000000001");
        BaseActivity.isVisible = false;
        Configuration.PUSH_BOOLEAN = false;
        JSONObject nameTunes = new JSONObject().put("title", "Name tunes")
                .put("description", "A tune that says your name").put("action", "go_to_nametune");
        oneSignalMessage(nameTunes, "Name tunes", "A tune that says your name");

        OneSignal.notificationOpened("A tune that says your name", new JSONObject().put("Extra", nameTunes.toString()), false);
        Phone.open(Phone.nextStartedActivity(SplashActivity.class));
        Activity home = Phone.open(Phone.nextStartedActivity(HomeActivity.class)).get();
        assertEquals(TabPositionChecker.getNametuneTabIndex(), ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        Phone.waitUntil("the Name Tunes tab", () -> home.findViewById(R.id.nametune_editText) != null);
    }

    @Test
    public void homeRegistersThePhoneForPush() {
        Phone.withSim();
        Phone.registeredAs("7000000001");
        Phone.launch();
        // creating the home screen starts the push registration
        Robolectric.buildActivity(HomeActivity.class, Phone.nextStartedActivity(HomeActivity.class)).create();
        JsonArray registrations = StubBackend.state().getAsJsonArray("push_registrations");
        int before = registrations.size();
        Phone.runStartedService(RegistrationIntentService.class);
        UserSettingsDataSource settings = UserSettingsDataSource.getInstance(Phone.app());
        Phone.waitUntil("the push user id", () -> !settings.getUserSettings("PUSH_USER_ID").getValue().isEmpty());

        assertEquals(before + 1, registrations.size());
        JsonObject registered = registrations.get(before).getAsJsonObject();
        assertEquals(new JsonPrimitive("7000000001"), registered.get("msisdn"));
        assertEquals(registered.get("id").getAsString(), settings.getUserSettings("PUSH_USER_ID").getValue());
        assertEquals("TRUE", settings.getUserSettings("ALL_NOTIFICATIONS").getValue());
    }

    private static JSONObject extra(String contentType, String contentId, String title, String description)
            throws Exception {
        return new JSONObject().put("title", title).put("description", description).put("action", "go_to_content")
                .put("content_type", contentType).put("content_id", contentId)
                .put("big_image", StubBackend.baseUrl() + "media/img/" + contentType.replace("ringback", "tune") + "-" + contentId + ".png")
                .put("button1_text", "Play").put("button2_text", "Set");
    }

    /**
     * A OneSignal message with the app's extra data arrives; the extender service handles it on
     * its worker thread, as on the phone. Returns the notification posted.
     */
    private static Notification oneSignalMessage(String contentType, String contentId, String title, String text)
            throws Exception {
        return oneSignalMessage(extra(contentType, contentId, title, text), title, text);
    }

    private static Notification oneSignalMessage(JSONObject extra, String title, String text) throws Exception {
        JSONObject data = new JSONObject().put("Extra", extra.toString());
        Intent message = NotificationExtenderService.newMessageIntent(Phone.app(),
                OneSignalNotificationExtenderService.class, title, text, data);
        Robolectric.buildIntentService(OneSignalNotificationExtenderService.class, message).create().get()
                .onStartCommand(message, 0, 1);
        return notificationTitled(title);
    }

    /**
     * A GCM message that names a message of the push server arrives; the service that handles it
     * stops itself once it has handed the message over, so it is gone before the message's
     * details come. Returns the notification posted.
     */
    private static Notification gcmMessage(String id, String title, String text) {
        Bundle data = new Bundle();
        data.putString("internal_message_id", id);
        data.putString("title", title);
        data.putString("description", text);
        Robolectric.buildService(GcmMessageHandler.class,
                GcmListenerService.newMessageIntent(Phone.app(), GcmMessageHandler.class, "sender", data))
                .create().startCommand(0, 1).destroy();
        return notificationTitled(title);
    }

    private static Notification notificationTitled(String title) {
        NotificationManager manager = (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] found = new Notification[1];
        Phone.waitUntil("the notification " + title, () -> {
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                    found[0] = notification;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The user taps: the intent the pending intent starts. */
    private static Intent tap(PendingIntent pendingIntent) {
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        return Phone.nextStartedActivity();
    }

    private static String oneSignalTag(String key) {
        return Phone.app().getSharedPreferences("com.onesignal.OneSignal", Context.MODE_PRIVATE)
                .getString("tag_" + key, null);
    }
}
