package com.vallevel.rbt.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.myrbt.DetailListScreenActivity;
import com.vallevel.rbt.baseline.myrbt.factory.MyRBTDataListFactory;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.pushnotification.receivers.AutoDetectService;
import com.vallevel.rbt.baseline.pushnotification.receivers.NotificationHandleService;
import com.vallevel.rbt.baseline.pushnotification.receivers.RefreshMyRBTReceiver;
import com.vallevel.rbt.baseline.pushnotification.receivers.SilentProfileReceiver;
import com.vallevel.rbt.baseline.tasks.AlarmReceiver;
import com.vallevel.rbt.baseline.testing.Phone;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.utils.DialogActivity;
import com.vallevel.stub.backend.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

/**
 * Job 8, profile tunes: a manual profile set for a chosen duration and removed at its end, and
 * the auto-detected ones (silent, low battery, roaming) offered when the phone enters the state,
 * set for the code's duration on "Enable" and removed when the phone leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTunesJobTest {

    private static final String SUBSCRIBER = "7000000001";

    @Before
    public void setUp() {
        // Spinners select as on a phone: the pick is laid out, then reported.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void aManualProfileIsSetForTheChosenDurationAndRemovedAtItsEnd() throws Exception {
        Phone.payingForCombos();
        Activity home = Phone.homeOf(SUBSCRIBER).get();
        Phone.tap(Phone.viewWithText(home.getWindow().getDecorView(), home.getString(R.string.profile_tunes_page)));
        // The profile tab rebuilds its pages on some events, so the list is looked up as it shows.
        RecyclerView[] profiles = new RecyclerView[1];
        Phone.waitUntil("the profiles", () -> (profiles[0] = home.findViewById(R.id.lvManualProfileTunes)).getChildCount() == 3);
        assertEquals("In a meeting\nDriving\nAt the gym\n", Phone.texts(profiles[0]));
        profiles[0].getChildAt(0).performClick();

        Activity detail = Phone.open(Phone.nextStartedActivity(ContentPagerActivity.class)).get();
        View[] page = new View[1];
        Phone.waitUntil("the profile's voices", () -> (page[0] = page(detail, "In a meeting")) != null
                && Phone.texts(page[0]).contains("Female voice"));
        page[0].findViewById(R.id.drop_down).performClick();
        Spinner hours = (Spinner) page[0].findViewById(R.id.hoursSpinnerPicker);
        Spinner minutes = (Spinner) page[0].findViewById(R.id.minsSpinnerPicker);
        Phone.within(100, () -> false);
        minutes.setSelection(0);
        Phone.within(100, () -> false);
        page[0].findViewById(R.id.callerContainer_all_callers).performClick();
        Phone.waitUntil("the minimum duration", () -> screen(detail).contains("Please choose at least 30 minutes."));
        assertTrue(Phone.dialogText().isEmpty());

        hours.setSelection(2);
        Phone.within(100, () -> false);
        page[0].findViewById(R.id.callerContainer_all_callers).performClick();
        confirm();
        Phone.waitUntil("the set confirmation", () -> Phone.dialogText().contains(detail.getString(R.string.congrats_title)));
        View myTunes = home.findViewById(R.id.myrbt_recycler_view);
        Phone.waitUntil("the profile in My Tunes", () -> Phone.texts(myTunes).contains("In a meeting"));
        JsonArray rules = rulesFor("1201");
        assertEquals(1, rules.size());
        assertEquals("P0DT2H0M0S", rules.get(0).getAsJsonObject().getAsJsonObject("schedule").get("play_duration").getAsString());
        ManualProfileTuneDataSource manual = ManualProfileTuneDataSource.getInstance(Phone.app());
        assertTrue(manual.isTuneSetForSong("1201"));
        assertEquals(TimeUnit.HOURS.toMillis(2), manual.getManualProfileTuneDuration("1201"));

        ShadowAlarmManager.ScheduledAlarm end = null;
        AlarmManager alarms = (AlarmManager) Phone.app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            if (fired.getComponent().getClassName().equals(AlarmReceiver.class.getName())) {
                assertEquals("1201", fired.getStringExtra("profileTuneID"));
                end = alarm;
            }
        }
        assertNotNull(end);
        assertEquals(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2), end.getTriggerAtMs(), 60000);
        end.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manual.isSongIdExists("1201"));
    }

    @Test
    public void silentModeOffersTheSilentTuneWhichIsSetForADayAndRemovedAfter() {
        ActivityController<HomeActivity> home = Phone.homeOf(SUBSCRIBER);
        RecyclerView rows = autoDetectTab(home.get());
        AutoDetectService service = turnOn(rows, "Phone is silent", "1210");
        ComponentName receiver = new ComponentName(Phone.app(), SilentProfileReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                Phone.app().getPackageManager().getComponentEnabledSetting(receiver));

        AudioManager audio = (AudioManager) Phone.app().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Phone.app().sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        Phone.open(Phone.nextStartedActivity(DialogActivity.class));
        assertTrue(Phone.dialogText().contains("Play your Silent profile tune for your callers?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.runStartedService(NotificationHandleService.class);
        Phone.waitUntil("the silent rule", () -> rulesFor("1210").size() == 1);
        assertEquals("P1DT0H0M0S", duration(rulesFor("1210")));

        Phone.open(Phone.nextStartedActivity(HomeActivity.class));
        Phone.waitUntil("the tune marked set", () -> setTag() == Constants.PROFILE_TUNES.SILENT);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Phone.app().sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        Phone.waitUntil("the silent rule's removal", () -> rulesFor("1210").size() == 0);

        checkBox(row(rows, "Phone is silent")).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(Phone.dialogText().contains("Turn off the silent tune?"));
        confirm();
        assertFalse(AutoProfileTuneDataSource.getInstance(Phone.app()).getAutoTuneIsEnabled(null, "1210"));
        assertEquals(AutoDetectService.class.getName(), shadowOf(Phone.app()).getNextStoppedService().getComponent().getClassName());
        service.onDestroy();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                Phone.app().getPackageManager().getComponentEnabledSetting(receiver));
    }

    /**
     * Low battery while the app is in the background: a notification offers the tune, its Enable
     * sets it for 3 hours, the same state again within the interval offers nothing, a recovered
     * battery removes the rule, and the My Tunes refresh (its alarm reloads the tunes on both home
     * screens at once) no longer finds the tune, which is then no longer marked set.
     */
    @Test
    public void lowBatteryIsOfferedByNotificationOnceAndSetForThreeHours() {
        ActivityController<HomeActivity> home = Phone.homeOf(SUBSCRIBER);
        turnOn(autoDetectTab(home.get()), "Battery low", "1213");
        home.pause().stop();

        Phone.app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        NotificationManager notifications = (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
        int id = Constants.NotifyRcverPhoneState.LOW_BATTERY.getValue();
        Notification[] offer = new Notification[1];
        Phone.waitUntil("the offer", () -> (offer[0] = shadowOf(notifications).getNotification(id)) != null);
        assertEquals("Low battery", shadowOf(offer[0]).getContentTitle().toString());
        assertEquals("Enable", offer[0].actions[0].title.toString());
        send(offer[0].actions[0].actionIntent);
        Phone.runStartedService(NotificationHandleService.class);
        Phone.waitUntil("the low battery rule", () -> rulesFor("1213").size() == 1);
        assertEquals("P0DT3H0M0S", duration(rulesFor("1213")));
        assertNull(shadowOf(notifications).getNotification(id));

        Phone.app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        assertFalse(Phone.within(1000, () -> shadowOf(notifications).getNotification(id) != null));

        Activity screen = Phone.open(Phone.nextStartedActivity(SplashActivity.class)).get();
        while (!(screen instanceof HomeActivity)) {
            screen = Phone.open(Phone.nextStartedActivity()).get();
        }
        Phone.waitUntil("the tune marked set", () -> setTag() == Constants.PROFILE_TUNES.LOW_BATTERY);
        Phone.app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        Phone.waitUntil("the low battery rule's removal", () -> rulesFor("1213").size() == 0);

        screen.sendBroadcast(new Intent(screen, RefreshMyRBTReceiver.class));
        Phone.waitUntil("the tune no longer marked set", () -> setTag() == null);
    }

    /**
     * A load of the user's tunes puts a set auto tune back in the shared list from the library
     * answer before its details land: building My Tunes then leaves the tune set.
     */
    @Test
    public void aSetAutoTuneWhoseDetailsHaveNotLandedStaysSet() {
        autoDetectTab(Phone.homeOf(SUBSCRIBER).get());
        AutoProfileTuneDataSource auto = AutoProfileTuneDataSource.getInstance(Phone.app());
        auto.updateAutoProfileTuneRefId("1213", true, "rule-1213");
        BaselineApp.getApplication().getUserRbtToneListDTO().addSong(1213);

        MyRBTDataListFactory.getAutoList();
        assertEquals(Constants.PROFILE_TUNES.LOW_BATTERY, setTag());
        assertEquals("rule-1213", auto.getAutoProfileTuneReferenceId("1213"));
    }

    /**
     * In the list of tunes set for all callers, touching the switch of a set auto tune whose play
     * rule is not known yet shows the error dialog.
     */
    @Test
    public void theSwitchOfASetAutoTuneWithoutItsRuleShowsTheErrorInTheSetForAllList() {
        autoDetectTab(Phone.homeOf(SUBSCRIBER).get());
        AutoProfileTuneDataSource.getInstance(Phone.app()).updateAutoProfileTuneRefId("1213", true, "");
        BaselineApp.getApplication().getUserRbtToneListDTO().addSong(1213);

        Activity list = Phone.open(new Intent(Phone.app(), DetailListScreenActivity.class)
                .putExtra("List Type", Constants.SubType.MYRBT_SET_FOR_ALL_CALLERS)).get();
        View battery = row(list.findViewById(R.id.allCallersRecyclerView), "Battery low");
        battery.findViewById(R.id.toggleButton_profile).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(Phone.dialogText(), Phone.dialogText().contains(list.getString(R.string.error_profile_tune)));
    }

    /** Leaving roaming removes the roaming tune's rule once. */
    @Test
    public void roamingIsOfferedSetForThreeDaysAndItsRuleRemovedOnceWhenItEnds() throws Exception {
        ActivityController<HomeActivity> home = Phone.homeOf(SUBSCRIBER);
        turnOn(autoDetectTab(home.get()), "Travelling abroad", "1216");

        network(true);
        Phone.open(Phone.nextStartedActivity(DialogActivity.class));
        assertTrue(Phone.dialogText().contains("Play your Roaming profile tune for your callers?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.runStartedService(NotificationHandleService.class);
        Phone.waitUntil("the roaming rule", () -> rulesFor("1216").size() == 1);
        assertEquals("P3DT0H0M0S", duration(rulesFor("1216")));
        String rule = rulesFor("1216").get(0).getAsJsonObject().get("id").getAsString();

        Phone.open(Phone.nextStartedActivity(HomeActivity.class));
        Phone.waitUntil("the tune marked set", () -> setTag() == Constants.PROFILE_TUNES.ROAMING);
        network(false);
        Phone.waitUntil("the roaming rule's removal", () -> rulesFor("1216").size() == 0);
        String deletion = "DELETE /store/v1/ringback/subs/playrules/" + rule + "?";
        assertFalse(Phone.within(4000, () -> Phone.backendLog().split(java.util.regex.Pattern.quote(deletion), -1).length > 2));
    }

    /** Durations go to the store as days, hours and minutes, larger units taking the overflow. */
    @Test
    public void durationsAreSentInTheStoreFormat() {
        ProfileTuneUtilities utilities = new ProfileTuneUtilities(Phone.app());
        assertEquals("P2DT4H30M0S", utilities.totalDMH(1, 27, 90));
        assertEquals("P1DT2H3M0S", utilities.toDaysHoursAndMinutesServerFormat(93784000L));
        assertEquals("P0DT0H30M0S", utilities.toDaysHoursAndMinutesServerFormat(TimeUnit.MINUTES.toMillis(30)));
    }

    // ------------------------------------------------------------------------------------ helpers

    /** Opens Profile Tunes, then its Auto detect tab, and returns the list of auto-detect tunes. */
    private static RecyclerView autoDetectTab(Activity home) {
        Phone.tap(Phone.viewWithText(home.getWindow().getDecorView(), home.getString(R.string.profile_tunes_page)));
        Phone.tap(Phone.viewWithText(home.getWindow().getDecorView(), home.getString(R.string.profile_tunes_page_tab_auto_detect)));
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.lvAutoDetectProfileTunes);
        Phone.waitUntil("the auto-detect tunes", () -> rows.getChildCount() == 3);
        return rows;
    }

    /**
     * Turns an auto-detect tune on from its row's check box and runs the service the app starts,
     * as the phone does.
     */
    private static AutoDetectService turnOn(RecyclerView rows, String title, String songId) {
        checkBox(row(rows, title)).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        confirm();
        assertTrue(AutoProfileTuneDataSource.getInstance(Phone.app()).getAutoTuneIsEnabled(null, songId));
        return Phone.runStartedService(AutoDetectService.class);
    }

    private static View row(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Phone.viewWithText(rows.getChildAt(i), title) != null) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static View checkBox(View view) {
        if (view instanceof android.widget.CompoundButton) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = checkBox(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The phone's mobile data connection changes, roaming or at home. */
    private static void network(boolean roaming) throws Exception {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo.class.getMethod("setRoaming", boolean.class).invoke(info, roaming);
        shadowOf((ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        Phone.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void send(PendingIntent intent) {
        try {
            intent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
    }

    private static Constants.PROFILE_TUNES setTag() {
        com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO set =
                AutoProfileTuneDataSource.getInstance(Phone.app()).AnyTuneIsSet();
        return set == null ? null : set.getTag();
    }

    /** The page of a content pager whose title is this text, or null. */
    private static View page(Activity pager, String title) {
        ViewGroup pages = (ViewGroup) pager.findViewById(R.id.view_pager_content);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View shown = pages.getChildAt(i).findViewById(R.id.single_content_title);
            if (shown != null && title.contentEquals(((android.widget.TextView) shown).getText())) {
                return pages.getChildAt(i);
            }
        }
        return null;
    }

    private static String screen(Activity activity) {
        return Phone.texts(activity.getWindow().getDecorView());
    }

    private static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.within(100, () -> false);
    }

    private static String duration(JsonArray rules) {
        return rules.get(0).getAsJsonObject().getAsJsonObject("schedule").get("play_duration").getAsString();
    }

    private static JsonArray rulesFor(String songId) {
        JsonArray rules = new JsonArray();
        for (JsonElement rule : StubBackend.subscriber(SUBSCRIBER).getAsJsonArray("playrules")) {
            JsonObject asset = rule.getAsJsonObject().getAsJsonObject("asset");
            if (songId.equals(asset.get("id").getAsString())) {
                rules.add(rule);
            }
        }
        return rules;
    }
}
