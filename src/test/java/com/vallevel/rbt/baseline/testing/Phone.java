package com.vallevel.rbt.baseline.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.stub.backend.StubBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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

    private Phone() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A phone with the operator's SIM and every permission the app asks for granted. */
    public static void withSim() {
        followBackend();
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Application.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator(OPERATOR);
        shadowOf(telephony).setNetworkOperator(OPERATOR);
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(app()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
    }

    /**
     * Starts the backend stand-in. The app's settings name it at its default port; a run that gives
     * it another ({@code -Dstub.backend.port}) points the hosts the app loaded at that one.
     */
    private static void followBackend() {
        StubBackend.start();
        String base = StubBackend.baseUrl();
        String configured = "http://127.0.0.1:" + StubBackend.DEFAULT_PORT;
        if (base.startsWith(configured)) {
            return;
        }
        try {
            for (Field field : Configuration.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class
                        && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    String value = (String) field.get(null);
                    if (value != null && value.startsWith(configured)) {
                        field.set(null, base.replaceAll("/$", "") + value.substring(configured.length()));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** A phone without a SIM card. */
    public static void withoutSim() {
        withSim();
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Application.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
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

    /** Lets time pass on the main looper for at most this long; says whether the condition came. */
    public static boolean within(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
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
