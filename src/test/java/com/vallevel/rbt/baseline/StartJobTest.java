package com.vallevel.rbt.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.testing.Phone;
import com.vallevel.rbt.baseline.ui.activities.GuidingTourActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.stub.backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Properties;

/**
 * Job 1, the start: the launcher activity checks the SIM, loads the app configuration, the token
 * and the subscription from the backend, and opens registration or home; its error dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void newPhoneStartsAtTheNumberScreen() {
        Phone.withSim();
        Activity splash = Phone.launch().get();
        assertTrue(splash instanceof SplashActivity);

        Intent next = Phone.nextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("true", setting("IS_TIM"));
        Activity registration = Phone.open(next).get();
        assertTrue(registration.findViewById(R.id.mobile_no_editor).isShown());
    }

    @Test
    public void registeredSubscriberStartsAtHomeWithItsStatusFromTheBackend() {
        Phone.withSim();
        Phone.registeredAs("7000000003");
        Phone.launch();

        assertEquals(HomeActivity.class.getName(), Phone.nextStartedActivity().getComponent().getClassName());
        assertEquals("CANCELED", setting("RBT_STATUS"));
    }

    /** A first visit goes through the guided tour when the app has one (Show_GuidingTour). */
    @Test
    public void firstVisitOfARegisteredSubscriberOpensTheGuidedTour() {
        Phone.withSim();
        Phone.registeredAs("7000000001");
        UserSettingsDataSource.getInstance(Phone.app()).updateSettings(new UserSettings("IS_VISITED_TOUR", ""));
        BaselineApp.getApplication().getApplicationConfiguration().get("MainApp").put("Show_GuidingTour", "true");
        Phone.launch();

        assertEquals(GuidingTourActivity.class.getName(), Phone.nextStartedActivity().getComponent().getClassName());
    }

    /** An app configuration whose end-of-call widget has no display rules still opens home. */
    @Test
    public void configurationWithoutEndOfCallDisplayRulesStillOpensHome() {
        StubBackend.reset();
        StubBackend.state().getAsJsonObject("catalog").getAsJsonObject("app_config").getAsJsonObject("appconfig")
                .getAsJsonObject("widget").getAsJsonObject("eocn").remove("displayrules");
        try {
            Phone.withSim();
            Phone.registeredAs("7000000003");
            Phone.launch();

            assertEquals(HomeActivity.class.getName(), Phone.nextStartedActivity().getComponent().getClassName());
        } finally {
            StubBackend.reset();
        }
    }

    @Test
    public void phoneWithoutSimShowsTheNoSimDialog() {
        Phone.withoutSim();
        Phone.launch();

        Dialog dialog = waitForDialog();
        assertEquals(Phone.app().getString(R.string.app_error_no_sim_title) + "\n"
                + Phone.app().getString(R.string.error_message_no_sim_present) + "\n"
                + Phone.app().getString(R.string.button_default_ok) + "\n", Phone.texts(dialog.getWindow().getDecorView()));
        assertNull(shadowOf(Phone.app()).getNextStartedActivity());
    }

    @Test
    public void unreachableBackendShowsCantReachServer() {
        Phone.withSim();
        Phone.backendUnreachable();
        Phone.launch();

        Dialog dialog = waitForDialog();
        assertEquals(Phone.app().getString(R.string.could_not_load_data) + "\n"
                + Phone.app().getString(R.string.cant_reach_server) + "\n"
                + Phone.app().getString(R.string.button_default_ok) + "\n", Phone.texts(dialog.getWindow().getDecorView()));
        assertNull(shadowOf(Phone.app()).getNextStartedActivity());
    }

    /**
     * BaselineApp swallows what the loader throws, which would leave the settings half loaded: the
     * start gives the app the file's settings, up to the last one that the loader reads.
     */
    @Test
    public void applicationPropertiesLoadWhole() throws Exception {
        Properties properties = new Properties();
        properties.load(Phone.app().getAssets().open("application.properties"));
        assertEquals(properties.getProperty("SERVER_NAME_NOTIFY"), Configuration.SERVER_NAME_NOTIFY);
        assertEquals(properties.getProperty("send_feedback_email_address"), Configuration.getFeedbackEmailAddress());
    }

    private static Dialog waitForDialog() {
        Phone.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String setting(String key) {
        return UserSettingsDataSource.getInstance(Phone.app()).getUserSettings(key).getValue();
    }
}
