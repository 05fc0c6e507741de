package com.vallevel.rbt.baseline.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.internal.telephony.EncodeException;
import com.android.internal.telephony.GsmAlphabet;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.stub.backend.Billing;
import com.vallevel.stub.backend.Reply;
import com.vallevel.stub.backend.StubBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The phone the app runs on under Robolectric: its SIM, the permissions a user grants, what an
 * earlier registration left on it, and the user's side of a run (waiting for the app's network
 * answers, following the screens it opens). The backend stand-in is started with it.
 */
public final class Phone {

    /** MCC and MNC of the operator whose SIM the app accepts. */
    public static final String OPERATOR = "00101";

    /** Subscription id of the phone's SIM (slot 0). */
    public static final int SIM_SUBSCRIPTION = 1;

    private Phone() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Where the backend's log stood when this phone was set up: later lines are its SMS. */
    private static long logMark;

    /** A phone with the operator's SIM and every permission the app asks for granted. */
    public static void withSim() {
        followBackend();
        logMark = new File(System.getProperty("stub.backend.log", "target/backend.log")).length();
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Application.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator(OPERATOR);
        shadowOf(telephony).setNetworkOperator(OPERATOR);
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        // the SIM in slot 0 is the phone's one active subscription (id SIM_SUBSCRIPTION)
        shadowOf(app().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(SubscriptionInfoBuilder
                .newBuilder().setId(SIM_SUBSCRIPTION).setSimSlotIndex(0).buildSubscriptionInfo());
        shadowOf(app()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        // The app's own code reads the real time: the phone's clock shows it too, and the alarms
        // the app sets go off when the clock passes them (see timePasses).
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowAlarmManager.setAutoSchedule(true);
    }

    /**
     * Starts the backend stand-in. The app's settings name it at its default port; a run that gives
     * it another ({@code -Dstub.backend.port}) points the hosts the app loaded at that one.
     */
    private static void followBackend() {
        StubBackend.start();
        pointHostsAt(StubBackend.baseUrl());
    }

    /** Points every host the app loaded (on 127.0.0.1) at this base. */
    private static void pointHostsAt(String base) {
        try {
            for (Field field : Configuration.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class
                        && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    String value = (String) field.get(null);
                    if (value != null && value.matches("http://127\\.0\\.0\\.1:[0-9]+(/.*)?")) {
                        field.set(null, base.replaceAll("/$", "") + value.replaceFirst("http://127\\.0\\.0\\.1:[0-9]+", ""));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The backend cannot be reached: the app's hosts name a port on which nothing listens. */
    public static void backendUnreachable() {
        try (ServerSocket socket = new ServerSocket(0)) {
            pointHostsAt("http://127.0.0.1:" + socket.getLocalPort());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The backend can be reached again (after {@link #backendUnreachable()}). */
    public static void backendReachable() {
        pointHostsAt(StubBackend.baseUrl());
    }

    /** A phone with the SIM of another operator, whose MCC and MNC the app does not accept. */
    public static void withOtherOperatorSim() {
        withSim();
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Application.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperator("99999");
        shadowOf(telephony).setNetworkOperator("99999");
    }

    /** A phone without a SIM card. */
    public static void withoutSim() {
        withSim();
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Application.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        shadowOf(app().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos();
    }

    /** What a finished registration of this number leaves in the app's settings. */
    public static void registeredAs(String msisdn) {
        UserSettingsDataSource settings = UserSettingsDataSource.getInstance(app());
        settings.updateSettings(new UserSettings("MSISDN", msisdn));
        settings.updateSettings(new UserSettings("IS_USER_SUBSCRIBED", "TRUE"));
        settings.updateSettings(new UserSettings("IS_TIM", "TRUE"));
        settings.updateSettings(new UserSettings("IS_VISITED_TOUR", "TRUE"));
    }

    /**
     * Lets time pass on the main looper, in step with the clock, until the condition holds (network
     * answers and the app's delayed steps run on it), or fails.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        if (!within(20000, condition)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /**
     * Lets time pass on the main looper for at most this long; says whether the condition came. The
     * condition is read while the backend stand-in answers no request, so that it may read the
     * stand-in's live state.
     */
    public static boolean within(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            synchronized (StubBackend.start()) {
                if (condition.getAsBoolean()) {
                    return true;
                }
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Time passes on the phone: its clock moves this far past the real time, and the alarms due by
     * then go off. (Robolectric's one clock, set to the real time by withSim, moves only as the
     * main looper idles, so it falls behind the real time while a test waits.)
     */
    public static void timePasses(Duration time) {
        long behind = Math.max(0, System.currentTimeMillis() - SystemClock.currentGnssTimeClock().millis());
        shadowOf(Looper.getMainLooper()).idleFor(time.plusMillis(behind));
    }

    /** Waits for the next activity the app starts and returns its intent. */
    public static Intent nextStartedActivity() {
        final Intent[] next = new Intent[1];
        waitUntil("an activity to start", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the activity an intent names, as Android does when the app starts it. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> ActivityController<A> open(Intent intent) {
        try {
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the launcher activity that the manifest names, as the phone's launcher does. */
    public static <A extends Activity> ActivityController<A> launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        main.setClassName(app(), app().getPackageManager().resolveActivity(main, 0).activityInfo.name);
        return open(main);
    }

    /**
     * The last OTP the backend stand-in sent to this number, read from its log as a user reads the
     * SMS; waits for it to be written. Null if none came.
     */
    public static String otpSentTo(String msisdn) {
        String line = "OTP for " + msisdn + ": ";
        final String[] code = new String[1];
        within(10000, () -> {
            for (String entry : backendLog().split("\n")) {
                if (entry.contains(line)) {
                    code[0] = entry.substring(entry.indexOf(line) + line.length()).trim();
                }
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** What the backend stand-in has logged since this phone was set up (its calls, its SMS). */
    public static String backendLog() {
        try {
            byte[] all = Files.readAllBytes(new File(System.getProperty("stub.backend.log", "target/backend.log")).toPath());
            int from = (int) Math.min(logMark, all.length);
            return new String(all, from, all.length - from, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * An SMS arrives from this sender (digits, or a name such as "RBTINFO"), delivered as the
     * phone's radio does: the SMS_RECEIVED broadcast with one GSM SMS-DELIVER PDU. The receivers
     * have run when it returns.
     */
    public static void receiveSms(String from, String text) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {deliverPdu(from, text)});
        sms.putExtra("format", "3gpp");
        sms.putExtra("slot", 0); // the SIM it came through, as the radio names it
        sms.putExtra("phone", 0);
        sms.putExtra("subscription", SIM_SUBSCRIPTION);
        app().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] deliverPdu(String from, String text) {
        try {
            ByteArrayOutputStream pdu = new ByteArrayOutputStream();
            pdu.write(0); // no service centre address
            pdu.write(0x04); // SMS-DELIVER, no more messages
            if (from.matches("[0-9]+")) {
                pdu.write(from.length());
                pdu.write(0x81);
                String digits = from.length() % 2 == 0 ? from : from + "F";
                for (int i = 0; i < digits.length(); i += 2) {
                    pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
                }
            } else {
                byte[] name = GsmAlphabet.stringToGsm7BitPacked(from); // [0] is the septet count
                pdu.write((from.length() * 7 + 3) / 4);
                pdu.write(0xD0); // alphanumeric sender
                pdu.write(name, 1, name.length - 1);
            }
            pdu.write(0); // protocol id
            pdu.write(0); // GSM 7-bit alphabet
            pdu.write(new byte[] {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}); // time stamp
            pdu.write(GsmAlphabet.stringToGsm7BitPacked(text)); // length in septets, then the text
            return pdu.toByteArray();
        } catch (EncodeException | IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A user's swipe to the next page of a pager; waits, drawing the pager's frames as the screen
     * does, until the pager has settled on that page.
     */
    public static void swipe(ViewPager pager) {
        int next = pager.getCurrentItem() + 1;
        boolean[] settled = {false};
        ViewPager.SimpleOnPageChangeListener settle = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                settled[0] = state == ViewPager.SCROLL_STATE_IDLE;
            }
        };
        pager.addOnPageChangeListener(settle);
        if (!pager.beginFakeDrag()) {
            throw new AssertionError("the pager is already being dragged");
        }
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        // the pager scrolls on as its parent draws it
        View parent = (View) pager.getParent();
        Canvas frame = new Canvas(Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888));
        boolean done = within(20000, () -> {
            parent.draw(frame);
            return settled[0];
        });
        pager.removeOnPageChangeListener(settle);
        if (!done || pager.getCurrentItem() != next) {
            throw new AssertionError("swiped to page " + pager.getCurrentItem() + (done ? "" : " (still moving)")
                    + " instead of page " + next);
        }
    }

    /** The phone's contacts, given as a name and a number each. */
    public static void withContacts(String... namesAndNumbers) {
        Contacts.namesAndNumbers = namesAndNumbers;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /**
     * The phone's contacts provider, as far as the app reads it: the contacts, their numbers
     * (data, data/phones) and the lookup of a number (phone_lookup/number, by its trailing
     * digits). Like the phone's provider it runs each query in SQLite with the caller's selection.
     */
    public static final class Contacts extends ContentProvider {

        static String[] namesAndNumbers = {};
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT,"
                    + " data1 TEXT, photo_uri TEXT, photo_thumb_uri TEXT, has_phone_number INTEGER DEFAULT 1)");
            for (int i = 0; i + 1 < namesAndNumbers.length; i += 2) {
                ContentValues row = new ContentValues();
                row.put("contact_id", i / 2 + 1);
                row.put("display_name", namesAndNumbers[i]);
                row.put("data1", namesAndNumbers[i + 1]);
                db.insert("data", null, row);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            SQLiteQueryBuilder query = new SQLiteQueryBuilder();
            String path = uri.getPathSegments().get(0);
            if (path.equals("phone_lookup")) {
                query.setTables("(SELECT contact_id AS _id, display_name, data1 AS number, photo_uri,"
                        + " photo_thumb_uri FROM data)");
                query.appendWhere("replace(replace(replace(number, ' ', ''), '-', ''), '+', '') LIKE ");
                query.appendWhereEscapeString("%" + uri.getLastPathSegment().replaceAll("[^0-9]", ""));
            } else if (path.equals("contacts")) {
                query.setTables("(SELECT contact_id AS _id, display_name, photo_uri, photo_thumb_uri,"
                        + " has_phone_number FROM data GROUP BY contact_id)");
            } else {
                query.setTables("data");
            }
            return query.query(db, projection, selection, args, null, null, sort);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The app's next screen of this class comes up over the shown one, as Android runs it: the
     * shown screen pauses, the new one starts with its own copy of the intent (Android parcels the
     * extras), and the covered screen stops. Other screens the app starts meanwhile are passed over.
     */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> ActivityController<A> follow(ActivityController<? extends Activity> shown,
                                                                    Class<A> screen) {
        Intent intent = nextStartedActivity(screen);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        shown.pause();
        ActivityController<A> next = (ActivityController<A>) open(copy);
        shown.stop();
        return next;
    }

    /** The user goes back from the top screen to the one it covers. */
    public static void back(ActivityController<? extends Activity> top, ActivityController<? extends Activity> under) {
        top.get().onBackPressed();
        top.pause();
        under.restart().start().resume();
        top.stop().destroy();
    }

    /**
     * Android runs the service of this class that the app starts: creates it and hands it the
     * start command. Waits for the start, passing over the other services the app starts.
     */
    public static <S extends android.app.Service> S runStartedService(Class<S> service) {
        final Intent[] started = new Intent[1];
        waitUntil("the start of " + service.getSimpleName(), () -> {
            for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildService(service, started[0]).create().startCommand(0, 1).get();
    }

    /**
     * The phone's media player plays what the backend serves: a data source plays if the backend
     * answers its URL with audio, for as long as that audio (a WAV file) lasts.
     */
    public static void playsFromBackend() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                Field url = org.robolectric.shadows.util.DataSource.class.getDeclaredField("dataSource");
                url.setAccessible(true);
                java.net.HttpURLConnection connection =
                        (java.net.HttpURLConnection) new java.net.URL((String) url.get(source)).openConnection();
                if (connection.getResponseCode() != 200 || !String.valueOf(connection.getContentType()).startsWith("audio/")) {
                    return null;
                }
                java.nio.ByteBuffer wav = java.nio.ByteBuffer.wrap(connection.getInputStream().readAllBytes())
                        .order(java.nio.ByteOrder.LITTLE_ENDIAN);
                // the data chunk's size over the byte rate
                return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo((int) (wav.getInt(40) * 1000L / wav.getInt(28)), 0);
            } catch (ReflectiveOperationException | IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Starts the app on a phone where this subscriber registered before and returns the home screen. */
    @SuppressWarnings("unchecked")
    public static ActivityController<HomeActivity> homeOf(String msisdn) {
        withSim();
        registeredAs(msisdn);
        ActivityController<? extends Activity> screen = launch();
        while (!(screen.get() instanceof HomeActivity)) {
            screen = open(nextStartedActivity());
        }
        return (ActivityController<HomeActivity>) screen;
    }

    /** Waits for the app to start this screen, passing over the others it starts, and returns its intent. */
    public static Intent nextStartedActivity(Class<? extends Activity> screen) {
        final Intent[] next = new Intent[1];
        waitUntil("the start of " + screen.getSimpleName(), () -> {
            for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** The visible view that shows exactly this text, or null. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The operator charges combo purchases: the tune goes to the subscriber's library and its play
     * rule is set through the store's own route, as a paid combo does.
     */
    public static void payingForCombos() {
        StubBackend.setBilling((kind, call) -> {
            if (!Billing.COMBO_PURCHASE.equals(kind)) {
                return Reply.error("INSUFFICIENT_FUNDS_ERROR", null, "Not paid", "Only combo purchases are paid.");
            }
            JsonObject body = call.bodyObject();
            String msisdn = call.subscriber().get("msisdn").getAsString();
            JsonObject song = new JsonObject();
            song.add("id", body.getAsJsonObject("asset").get("id"));
            song.addProperty("type", "SONG");
            StubBackend.subscriber(msisdn).getAsJsonArray("songs").add(song);
            JsonObject reply = new JsonObject();
            if (body.has("playrule")) {
                Reply rule = StubBackend.call("POST", "/store/v1/ringback/subs/playrules?cred.msisdn=" + msisdn,
                        body.get("playrule").toString());
                reply.add("playrule", JsonParser.parseString(rule.text()));
            }
            return Reply.json(reply);
        });
    }

    /** A user's tap on a text: the nearest view that listens for clicks takes it. */
    public static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        within(100, () -> false);
    }

    /** The texts of the dialog on the screen, or "" when none shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    /** The texts a user sees in a view tree, one line per visible text view. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
