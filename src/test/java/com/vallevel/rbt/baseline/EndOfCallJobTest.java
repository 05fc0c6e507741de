package com.vallevel.rbt.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.ecn.ECNSharedPrefConstants;
import com.vallevel.rbt.baseline.ecn.callreceiver.CallDetectReceiver;
import com.vallevel.rbt.baseline.ecn.callreceiver.CallDetectService;
import com.vallevel.rbt.baseline.ecn.model.ECNRingbackDto;
import com.vallevel.rbt.baseline.ecn.model.ECNRingbackListDto;
import com.vallevel.rbt.baseline.ecn.model.IncomingSplCallerDto;
import com.vallevel.rbt.baseline.ecn.showwidget.ShowWidgetSharedPrefHandler;
import com.vallevel.rbt.baseline.ecn.widget.view.ECNWidgetActivity;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.pushnotification.receivers.NotificationHandleService;
import com.vallevel.rbt.baseline.pushnotification.receivers.RefreshMyRBTReceiver;
import com.vallevel.rbt.baseline.testing.Phone;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.stub.backend.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * End of call: calls from a contact open the widget with a tune from the cached chart, which the
 * user previews, is reminded of, or sets for the caller; and the rule that decides when it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class EndOfCallJobTest {

    private static final String SUBSCRIBER = "7000000001";
    private static final String CALLER = "9876543210";

    /** A new app process: the static call listener of an earlier test is gone. */
    @Before
    public void newProcess() {
        StubBackend.reset();
        CallDetectReceiver.listener = null;
    }

    @Test
    public void callsFromAContactOpenTheWidgetWithATuneToSetForThem() throws Exception {
        // the subscriber already has the chart's first tune for all callers
        assertEquals(200, StubBackend.call("POST", "/store/v1/ringback/subs/playrules?cred.msisdn=" + SUBSCRIBER,
                "{\"asset\":{\"id\":1003,\"type\":\"SONG\"},\"callingparty\":{\"id\":0,\"type\":\"default\"},"
                        + "\"subtype\":{\"type\":\"ringback_musictune\"}}").status);
        Phone.withSim();
        Phone.registeredAs(SUBSCRIBER);
        Phone.withContacts("Asha Rao", "+91 98765-43210");
        // the operator's plan sets tunes for single callers: the widget names the caller
        ((BaselineApp) Phone.app()).getApplicationConfiguration().get("RingBackTone").put("AllCallerFeature", "false");

        // the start caches the configured chart's tunes and turns call detection on; home keeps
        // the subscriber's tunes
        ActivityController<SplashActivity> splash = Phone.open(new Intent(Phone.app(), SplashActivity.class));
        ActivityController<HomeActivity> home = Phone.open(Phone.nextStartedActivity(HomeActivity.class));
        splash.pause().stop().destroy();
        Phone.runStartedService(CallDetectService.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, Phone.app().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(Phone.app(), CallDetectReceiver.class)));
        Phone.waitUntil("the chart's tunes with their images and the subscriber's tunes", () -> cachedTracksWithImages() == 5
                && SharedPrefProvider.getInstance(Phone.app()).getSharedString(ECNSharedPrefConstants.USER_RBT_TUNES_LIST, null) != null);

        // an answered call, then a missed one: the second call opens the widget (the screens
        // home opened meanwhile are left aside)
        while (shadowOf(Phone.app()).getNextStartedActivity() != null) {
            continue;
        }
        callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        callState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(shadowOf(Phone.app()).getNextStartedActivity());
        callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        Thread.sleep(1100);
        callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        Intent widgetIntent = Phone.nextStartedActivity();
        assertEquals(ECNWidgetActivity.class.getName(), widgetIntent.getComponent().getClassName());

        home.pause().stop().destroy();
        Activity widget = Phone.open(widgetIntent).get();
        String shown = Phone.texts(widget.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Asha Rao\nGolden Hour\nMira Vale\n"));

        // the preview plays and stops
        Phone.playsFromBackend();
        tap(widget.findViewById(R.id.imgViewEOCNTrackPlayButton));
        Phone.runStartedService(MusicPlayBackIntent.class);
        View progress = widget.findViewById(R.id.progressMuiscPlayBackIndicator);
        Phone.waitUntil("the preview to play", () -> MusicPlayBackIntent.player.isPlaying());
        assertEquals(View.VISIBLE, progress.getVisibility());
        tap(widget.findViewById(R.id.imgViewEOCNTrackPlayButton));
        assertFalse(MusicPlayBackIntent.isPlaying);
        assertEquals(View.GONE, progress.getVisibility());

        // a reminder in 10 minutes posts the app's notification; its call-back action calls
        tap(widget.findViewById(R.id.lblECNReminder));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.radioGroupReminder).getVisibility());
        tap(widget.findViewById(R.id.radio10Mins));
        NotificationManager notifications = (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Phone.timePasses(Duration.ofMinutes(9));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        Phone.timePasses(Duration.ofMinutes(1));
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Asha Rao", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("CALL BACK", reminder.actions[0].title.toString());
        assertEquals("MESSAGE", reminder.actions[1].title.toString());
        reminder.actions[0].actionIntent.send();
        Robolectric.buildIntentService(NotificationHandleService.class, shadowOf(Phone.app()).getNextStartedService())
                .create().handleIntent();
        Intent call = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + CALLER, call.getDataString());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // another time, then the reminder times hidden again: no reminder
        tap(widget.findViewById(R.id.radio15Mins));
        tap(widget.findViewById(R.id.lblECNReminder));
        Phone.timePasses(Duration.ofMinutes(16));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // "set a ringback tone for" hands the tune and the caller to the start, which asks to set it
        tap(widget.findViewById(R.id.lblECNSetRBTFor));
        assertTrue(widget.isFinishing());
        Intent start = Phone.nextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        splash = Phone.open(start);
        ActivityController<Activity> detail = Phone.open(Phone.nextStartedActivity());
        splash.pause().stop().destroy();
        Phone.waitUntil("the set-tune dialog", () -> ShadowDialog.getLatestDialog() != null
                && Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Asha Rao"));
        detail.pause().stop().destroy();

        // the widget goes by its close button, a tap outside the card, or a swipe of the card; not by a tap on the card
        Activity closed = Phone.open(widgetIntent).get();
        tap(closed.findViewById(R.id.btnCloseECNWidget));
        assertTrue(closed.isFinishing());
        Activity tapped = Phone.open(widgetIntent).get();
        View card = tapped.findViewById(R.id.layoutECNContainer);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        touch(tapped, at[0] + card.getWidth() / 2f, at[1] + card.getHeight() / 2f, 0);
        assertFalse(tapped.isFinishing());
        touch(tapped, at[0] + card.getWidth() / 2f, at[1] / 2f, 0);
        assertTrue(tapped.isFinishing());
        Activity swiped = Phone.open(widgetIntent).get();
        card = swiped.findViewById(R.id.layoutECNContainer);
        touch(swiped, at[0] + 20, at[1] + card.getHeight() / 2f, card.getWidth() * 0.8f);
        assertTrue(swiped.isFinishing());
        assertEquals(card.getWidth(), card.getTranslationX(), 0);
    }

    /**
     * A contact whose own tune is set elsewhere (the refresh alarm brings it) is offered another of
     * the chart's tunes, not theirs.
     */
    @Test
    public void aContactWithATuneOfTheirOwnIsOfferedAnother() {
        ActivityController<HomeActivity> home = listeningForCalls();

        // the chart's first tune is set for the caller elsewhere; the refresh alarm loads the tunes again
        assertEquals(200, StubBackend.call("POST", "/store/v1/ringback/subs/playrules?cred.msisdn=" + SUBSCRIBER,
                "{\"asset\":{\"id\":1003,\"type\":\"SONG\"},\"callingparty\":{\"id\":" + CALLER + ",\"type\":\"caller\"},"
                        + "\"subtype\":{\"type\":\"ringback_musictune\"}}").status);
        home.get().sendBroadcast(new Intent(home.get(), RefreshMyRBTReceiver.class));
        Phone.waitUntil("the caller's tune with its details", () -> ((BaselineApp) Phone.app()).getUserRbtToneListDTO()
                .getTonesForCaller(CALLER).stream().anyMatch(tune -> "Slow River".equals(tune.getTrackName())));

        // two answered calls: the second opens the widget
        for (int call = 0; call < 2; call++) {
            callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
            callState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
            callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        }
        Intent widget = Phone.nextStartedActivity(ECNWidgetActivity.class);
        home.pause().stop().destroy();
        String shown = Phone.texts(Phone.open(widget).get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Golden Hour") && !shown.contains("Slow River"));
    }

    /** A ring of under a second does not stop the next call from opening the widget. */
    @Test
    public void aCallAfterARingOfUnderASecondStillOpensTheWidget() {
        ActivityController<HomeActivity> home = listeningForCalls();

        // the caller's ring stops at once; their next call, answered, is the second and opens the widget
        callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        callState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        Phone.nextStartedActivity(ECNWidgetActivity.class);
        home.pause().stop().destroy();
    }

    /** Reminders set from the widget for two callers: the older notification's call-back calls its own caller. */
    @Test
    public void eachReminderCallsBackItsOwnCaller() throws Exception {
        Phone.withSim();
        String[][] callers = {{CALLER, "Asha Rao"}, {"9123456789", "Ravi Kumar"}};
        for (int i = 0; i < callers.length; i++) {
            IncomingSplCallerDto caller = new IncomingSplCallerDto();
            caller.setPhoneNumber(callers[i][0]);
            caller.setName(callers[i][1]);
            RingbackDTO tune = new RingbackDTO();
            tune.setTrackName("Golden Hour");
            Activity widget = Phone.open(new Intent(Phone.app(), ECNWidgetActivity.class)
                    .putExtra(ECNWidgetActivity.SPECIAL_CALLER_INTENT_EXTRA, caller)
                    .putExtra(ECNWidgetActivity.RINGBACK_INTENT_EXTRA, tune)).get();
            tap(widget.findViewById(R.id.lblECNReminder));
            tap(widget.findViewById(i == 0 ? R.id.radio10Mins : R.id.radio15Mins));
        }
        Phone.timePasses(Duration.ofMinutes(15));

        NotificationManager notifications = (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        Notification older = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "Asha Rao".equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()))
                .findFirst().get();
        older.actions[0].actionIntent.send();
        Robolectric.buildIntentService(NotificationHandleService.class, shadowOf(Phone.app()).getNextStartedService())
                .create().handleIntent();
        assertEquals("tel:" + CALLER, shadowOf(Phone.app()).getNextStartedActivity().getDataString());
    }

    /**
     * The show rule with the configured values: a caller's calls count up to the call sequence,
     * and after a showing the widget waits for the display interval and the calls again.
     */
    @Test
    public void theWidgetShowsAtTheConfiguredCallAndNotAgainWithinTheInterval() {
        Phone.withSim();
        Phone.withContacts();
        SharedPrefProvider prefs = SharedPrefProvider.getInstance(Phone.app());
        prefs.writeSharedStringValue(ECNSharedPrefConstants.ECN_CALL_SEQUENCE, "3");
        prefs.writeSharedStringValue(ECNSharedPrefConstants.ECN_DISPLAY_INTERVAL_DAYS, "15");

        assertFalse(ringsThenShows(2));
        assertTrue(ringsThenShows(1));
        ShowWidgetSharedPrefHandler.setWidgetTime(System.currentTimeMillis());
        assertFalse(ringsThenShows(5));
        ShowWidgetSharedPrefHandler.setWidgetTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(16));
        assertFalse(ringsThenShows(2));
        assertTrue(ringsThenShows(1));
    }

    /**
     * A caller who has a tune of their own: the interval runs from the later of the last showing
     * and the last change of their tune.
     */
    @Test
    public void forACallerWithATuneTheIntervalRunsFromTheLastChange() {
        Phone.withSim();
        Phone.withContacts();
        long now = System.currentTimeMillis();
        ShowWidgetSharedPrefHandler.setSplCaller(CALLER, "Asha Rao", 0, true, now);
        assertFalse(ringsThenShows(1));
        assertTrue(ringsThenShows(1));
        ShowWidgetSharedPrefHandler.setWidgetTime(now - TimeUnit.DAYS.toMillis(20));
        ShowWidgetSharedPrefHandler.setSplCaller(CALLER, "Asha Rao", 0, true, now - TimeUnit.DAYS.toMillis(1));
        assertFalse(ringsThenShows(2));
        ShowWidgetSharedPrefHandler.setSplCaller(CALLER, "Asha Rao", 0, true, now - TimeUnit.DAYS.toMillis(16));
        assertTrue(ringsThenShows(1));
    }

    /** Registered, with Asha Rao in the contacts: home open and the call service listening, its tunes cached. */
    private static ActivityController<HomeActivity> listeningForCalls() {
        Phone.withSim();
        Phone.registeredAs(SUBSCRIBER);
        Phone.withContacts("Asha Rao", "+91 98765-43210");
        ActivityController<SplashActivity> splash = Phone.open(new Intent(Phone.app(), SplashActivity.class));
        ActivityController<HomeActivity> home = Phone.follow(splash, HomeActivity.class);
        splash.destroy();
        Phone.runStartedService(CallDetectService.class);
        Phone.waitUntil("the chart's tunes with their images and the subscriber's tunes", () -> cachedTracksWithImages() == 5
                && !((BaselineApp) Phone.app()).getUserRbtToneListDTO().getSongsForSpecialCallers().isEmpty());
        return home;
    }

    /** The caller rings this many times; says whether the rule then shows the widget. */
    private static boolean ringsThenShows(int calls) {
        for (int i = 0; i < calls; i++) {
            ShowWidgetSharedPrefHandler.setSplCaller(CALLER, null, 1, Phone.app());
        }
        return ShowWidgetSharedPrefHandler.showWidget().isShowWidget();
    }

    private static int cachedTracksWithImages() {
        ECNRingbackListDto cached = SharedPrefProvider.getInstance(Phone.app())
                .getSharedObjectValue(ECNSharedPrefConstants.ECN_TRACK_LIST, ECNRingbackListDto.class);
        int count = 0;
        List<ECNRingbackDto> tracks = cached == null ? null : cached.getEcnRingbackDtoList();
        for (int i = 0; tracks != null && i < tracks.size(); i++) {
            count += tracks.get(i).isPreviewImageAvailable() ? 1 : 0;
        }
        return count;
    }

    /**
     * The phone's call state moves on as a phone of the app's time reports it: the call-state
     * listeners get the state with the caller's number, then the PHONE_STATE broadcast carries both.
     * (Robolectric's own setCallState drops the number after ringing.)
     */
    private static void callState(int state, String extraState) {
        TelephonyManager telephony = (TelephonyManager) Phone.app().getSystemService(Context.TELEPHONY_SERVICE);
        ShadowTelephonyManager phone = shadowOf(telephony);
        ReflectionHelpers.setField(phone, "callState", state);
        ReflectionHelpers.setField(phone, "incomingPhoneNumber", CALLER);
        Iterable<PhoneStateListener> listeners = ReflectionHelpers.callInstanceMethod(phone, "getListenersForFlags",
                ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
        for (PhoneStateListener listener : listeners) {
            listener.onCallStateChanged(state, CALLER);
        }
        Intent broadcast = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        broadcast.putExtra(TelephonyManager.EXTRA_STATE, extraState);
        broadcast.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, CALLER);
        Phone.app().sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user taps a view (taps come a frame apart at least). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger goes down at (x, y) of the screen, moves by dx, and comes up. */
    private static void touch(Activity activity, float x, float y, float dx) {
        View screen = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10 && dx != 0; step++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE,
                    x + dx * step / 10, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x + dx, y, 0));
        Phone.within(400, () -> false);
    }
}
