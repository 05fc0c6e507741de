package com.vallevel.rbt.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.ecn.callreceiver.CallDetectService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.testing.Phone;
import com.vallevel.rbt.baseline.ui.activities.HelpFeedBackOptions;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.NotificationSettings;
import com.vallevel.rbt.baseline.ui.activities.SelectLanguageActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.activities.UnsubscriptionActivity;
import com.vallevel.stub.backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 10, settings: the notification switches survive reopening their screen, a content language
 * change reopens home with that language's charts, and an unsubscription ends with the status the
 * backend returns (a refused one with the app's message).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    private static final String MSISDN = "7000000001";

    @Test
    public void notificationsLanguageAndUnsubscription() {
        StubBackend.reset();
        // The configuration lists English first but orders Spanish first.
        JsonObject contentLanguages = StubBackend.state().getAsJsonObject("catalog").getAsJsonObject("app_config")
                .getAsJsonObject("appconfig").getAsJsonObject("contentlangauge");
        contentLanguages.getAsJsonObject("English").addProperty("index", "2");
        contentLanguages.getAsJsonObject("Spanish").addProperty("index", "1");
        Phone.withSim();
        Phone.registeredAs(MSISDN);
        ActivityController<HomeActivity> homeScreen = toHome();
        HomeActivity home = homeScreen.get();

        // Notification settings, from the drawer: both switches turned off stay off when the screen
        // is reopened; turned on, push and the call service come back.
        ActivityController<NotificationSettings> settingsScreen = Phone.open(fromDrawer(home, 3, NotificationSettings.class));
        NotificationSettings settings = settingsScreen.get();
        SwitchCompat all = (SwitchCompat) settings.findViewById(R.id.allNotifications);
        SwitchCompat endOfCall = (SwitchCompat) settings.findViewById(R.id.eocnNotifications);
        assertTrue(all.isChecked());
        assertTrue(endOfCall.isChecked());
        press(all);
        press(endOfCall);
        assertFalse(pushSubscribed());
        assertEquals(CallDetectService.class.getName(),
                shadowOf(Phone.app()).getNextStoppedService().getComponent().getClassName());
        assertEquals("FALSE", setting("EOCN_NOTIFICATIONS"));
        settingsScreen.pause().stop().destroy();
        settings = Phone.<NotificationSettings>open(fromDrawer(home, 3, NotificationSettings.class)).get();
        all = (SwitchCompat) settings.findViewById(R.id.allNotifications);
        endOfCall = (SwitchCompat) settings.findViewById(R.id.eocnNotifications);
        assertFalse(all.isChecked());
        assertFalse(endOfCall.isChecked());
        shadowOf(Phone.app()).clearStartedServices();
        press(all);
        press(endOfCall);
        assertTrue(pushSubscribed());
        assertEquals(CallDetectService.class.getName(),
                shadowOf(Phone.app()).getNextStartedService().getComponent().getClassName());
        assertEquals("TRUE", setting("EOCN_NOTIFICATIONS"));
        settings.finish();

        // Unsubscription, from help: the configured texts and recommended tunes, whose profile and
        // name tune sections follow their own feature switches (name tunes off, feedback off). The
        // store first knows no such subscription and refuses (the app's message), then the cancel
        // goes through.
        Intent helpIntent = fromDrawer(home, 4, HelpFeedBackOptions.class);
        Activity help = Phone.open(helpIntent).get();
        ListView options = (ListView) help.findViewById(R.id.help_options);
        int unsubscribe = options.getCount() - 1;
        options.performItemClick(options.getChildAt(unsubscribe), unsubscribe, unsubscribe);
        BaselineApp.getApplication().getApplicationConfiguration().get("NameTune").put("NameTuneFeature", "false");
        BaselineApp.getApplication().getApplicationConfiguration().get("MainApp").put("FeedBack", "false");
        Activity leave = Phone.open(next(UnsubscriptionActivity.class)).get();
        String shown = Phone.texts(leave.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Leave ringback tunes?\nYour callers will hear the normal ring again."));
        assertTrue(shown, shown.contains("Music tunes"));
        assertTrue(shown, shown.contains("Profile tunes"));
        assertFalse(shown, shown.contains("Name tunes"));
        StubBackend.subscriber(MSISDN).getAsJsonArray("subscriptions").get(0).getAsJsonObject()
                .addProperty("catalog_subscription_id", 7);
        leave.findViewById(R.id.txt_unsubscription_button).performClick();
        Phone.waitUntil("the refusal", () -> leave.getWindow().getDecorView().findViewById(R.id.snackbar_text) != null);
        assertFalse(((TextView) leave.getWindow().getDecorView().findViewById(R.id.snackbar_text)).getText().toString().isEmpty());
        assertEquals(View.VISIBLE, leave.findViewById(R.id.relative_unsubscription_confirmation_base).getVisibility());
        StubBackend.subscriber(MSISDN).getAsJsonArray("subscriptions").get(0).getAsJsonObject()
                .addProperty("catalog_subscription_id", 1);
        leave.findViewById(R.id.txt_unsubscription_button).performClick();
        Phone.waitUntil("the acknowledgement",
                () -> leave.findViewById(R.id.view_unsubscription_success_base).getVisibility() == View.VISIBLE);
        shown = Phone.texts(leave.findViewById(R.id.view_unsubscription_success_base));
        assertTrue(shown, shown.contains("You have left ringback tunes"));
        assertEquals("CANCELED", BaselineApp.getApplication().getRbtSubscription().getStatus());
        assertEquals("CANCELED", setting("RBT_STATUS"));
        assertEquals("CANCELED", StubBackend.subscriber(MSISDN).getAsJsonArray("subscriptions").get(0)
                .getAsJsonObject().get("status").getAsString());
        leave.finish();
        help.finish();

        // Content language, from the home menu: the languages in the configuration's order;
        // Spanish chosen, home reopens with the Spanish charts.
        shadowOf(home).clickMenuItem(R.id.menu_select_language);
        Activity languages = Phone.open(next(SelectLanguageActivity.class)).get();
        ListView list = (ListView) languages.findViewById(R.id.language_options);
        assertEquals("Spanish\nEnglish\n", Phone.texts(list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeActivity spanish = Phone.<HomeActivity>open(next(HomeActivity.class)).get();
        assertEquals("Spanish", setting("APP CONTENT_LANGUAGE_DISPLAY_NAME"));
        assertEquals("es", setting("APP_CONTENT_LANGUAGE_SHORT_NAME"));
        assertEquals("music_es", setting("APP_CONTENT_LANGUAGE_CHART_GROUP"));
        Phone.waitUntil("the Spanish charts", () -> Phone.texts(spanish.getWindow().getDecorView()).contains("Exitos"));
        assertTrue(Phone.backendLog().contains("/charts/music_es/?mode=ringback&language=es"));
    }

    private static ActivityController<HomeActivity> toHome() {
        ActivityController<? extends Activity> screen = Phone.open(new Intent(Phone.app(), SplashActivity.class));
        while (!(screen.get() instanceof HomeActivity)) {
            screen = Phone.open(Phone.nextStartedActivity());
        }
        @SuppressWarnings("unchecked")
        ActivityController<HomeActivity> home = (ActivityController<HomeActivity>) screen;
        return home;
    }

    /** Taps a drawer item and returns the screen it starts. */
    private static Intent fromDrawer(HomeActivity home, int position, Class<? extends Activity> screen) {
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        return next(screen);
    }

    /** The next screen of this kind the app starts (others, such as coach marks, are passed). */
    private static Intent next(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        Phone.waitUntil(screen.getSimpleName() + " to start", () -> {
            Intent intent;
            while ((intent = shadowOf(Phone.app()).getNextStartedActivity()) != null) {
                if (intent.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A finger put on a switch. */
    private static void press(View view) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        view.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0);
        view.dispatchTouchEvent(up);
    }

    private static boolean pushSubscribed() {
        return Phone.app().getSharedPreferences("com.onesignal.OneSignal", Context.MODE_PRIVATE).getBoolean("subscribed", true);
    }

    private static String setting(String key) {
        return UserSettingsDataSource.getInstance(Phone.app()).getUserSettings(key).getValue();
    }
}
