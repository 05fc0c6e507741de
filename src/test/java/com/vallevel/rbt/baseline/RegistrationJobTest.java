package com.vallevel.rbt.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallevel.rbt.baseline.Database.catalog.dto.RegistrationDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.testing.Phone;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.fragments.ExploreFragment;
import com.vallevel.rbt.baseline.ui.fragments.MobileNoFragment;
import com.vallevel.rbt.baseline.ui.fragments.OTPFragment;
import com.vallevel.stub.backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.MessageFormat;

/**
 * Job 2, registration: from the start a new number asks for the code, which the app reads from
 * the operator's SMS or the user types; the backend validates it and the user lands home.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobTest {

    @Test
    public void newNumberRegistersByTheSmsTheAppReadsAndLandsHome() {
        RegistrationActivity screen = numberScreen();
        String otp = askForCode(screen, "7000000701");

        RegistrationDTO registration = BaselineApp.getApplication().getAppConfiguration().getRegistrationDTO();
        Phone.receiveSms(registration.getOtpSenderId(), registration.getPrefixText() + " " + otp);
        AlertDialog welcome = welcomeDialog("7000000701");
        welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(HomeActivity.class.getName(), Phone.nextStartedActivity().getComponent().getClassName());
        assertEquals("7000000701", setting("MSISDN"));
        assertEquals("true", setting("IS_USER_SUBSCRIBED").toLowerCase());
        assertFalse(setting("token").isEmpty());
        assertNotNull(StubBackend.subscriber("7000000701"));
    }

    /**
     * A code corrected at once after its last digit still gets the confirm button that the last
     * digit called up: the app then refuses its length; the backend refuses a wrong code.
     */
    @Test
    public void typedCodeRegistersAfterAShortAndAWrongCodeAreRefused() {
        RegistrationActivity screen = numberScreen();
        String otp = askForCode(screen, "7000000702");
        screen.findViewById(R.id.init_otp_manualtext).performClick();
        Phone.waitUntil("the code screen", () -> fragment(screen) instanceof OTPFragment && shown(screen, R.id.otp_editor));

        code(screen).setText(otp);
        code(screen).setText(otp.substring(1));
        confirm(screen);
        message(screen, MessageFormat.format(screen.getString(R.string.otp_validationText), otp.length()));

        code(screen).setText(otp.equals("0000") ? "1111" : "0000");
        confirm(screen);
        message(screen, screen.getString(R.string.error_handler_invalid_otp));

        code(screen).setText(otp);
        confirm(screen);
        welcomeDialog("7000000702").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(HomeActivity.class.getName(), Phone.nextStartedActivity().getComponent().getClassName());
    }

    /**
     * A short number gets no OK button; OK on a field emptied after a whole number shows the
     * app's message; a number of another operator is refused by the backend.
     */
    @Test
    public void emptyShortOrForeignNumberIsRefused() {
        RegistrationActivity screen = numberScreen();
        EditText number = (EditText) screen.findViewById(R.id.mobile_no_editor);

        number.setText("70000");
        Phone.within(600, () -> false);
        assertFalse(shown(screen, R.id.okButton));

        number.setText("7000000703");
        Phone.waitUntil("the OK button", () -> shown(screen, R.id.okButton));
        number.setText("");
        screen.findViewById(R.id.okButton).performClick();
        message(screen, MessageFormat.format(screen.getString(R.string.mobile_no_validationText), 10));
        assertTrue(fragment(screen) instanceof MobileNoFragment);

        number.setText("8000000703");
        Phone.waitUntil("the OK button", () -> shown(screen, R.id.okButton));
        screen.findViewById(R.id.okButton).performClick();
        Phone.waitUntil("the invalid number message", () -> shown(screen, R.id.mobile_number_invalid));
        assertEquals(screen.getString(R.string.mobile_no_not_valid_message),
                ((TextView) screen.findViewById(R.id.mobile_number_invalid)).getText().toString());
    }

    /**
     * The auto-read screen reads only an SMS from the configured sender whose text starts with the
     * configured prefix, both in any case, and takes the code from its end.
     */
    @Test
    public void onlyTheOperatorsCodeSmsIsRead() {
        RegistrationActivity screen = numberScreen();
        String otp = askForCode(screen, "7000000704");
        RegistrationDTO registration = BaselineApp.getApplication().getAppConfiguration().getRegistrationDTO();

        Phone.receiveSms("BANK", registration.getPrefixText() + " " + otp);
        Phone.receiveSms(registration.getOtpSenderId(), "Hello " + otp);
        Phone.receiveSms(registration.getOtpSenderId().toLowerCase(), registration.getPrefixText().toUpperCase() + " " + otp);
        welcomeDialog("7000000704");

        assertEquals(1, Phone.backendLog().split("authentication/otp/validate", -1).length - 1);
        assertTrue(fragment(screen) instanceof AutoReadOtpFragment);
    }

    /**
     * A code request the network does not answer goes back to the number screen with the app's
     * message, from which the number asks for its code again once the network is back.
     */
    @Test
    public void unansweredCodeRequestGoesBackToTheNumberScreen() {
        RegistrationActivity screen = numberScreen();
        ((EditText) screen.findViewById(R.id.mobile_no_editor)).setText("7000000705");
        Phone.waitUntil("the OK button", () -> shown(screen, R.id.okButton));
        Phone.backendUnreachable();
        screen.findViewById(R.id.okButton).performClick();
        message(screen, screen.getString(R.string.error_handler_mobile_network));
        Phone.within(600, () -> false);
        assertTrue(String.valueOf(fragment(screen)), fragment(screen) instanceof MobileNoFragment);

        Phone.backendReachable();
        askForCode(screen, "7000000705");
    }

    /** A SIM of another operator leads to the explore screen, whose Explore goes home. */
    @Test
    public void simOfAnotherOperatorOffersExploreWhichGoesHome() {
        Phone.withOtherOperatorSim();
        Phone.launch();
        RegistrationActivity screen = (RegistrationActivity) Phone.open(Phone.nextStartedActivity()).get();
        assertTrue(fragment(screen) instanceof ExploreFragment);

        screen.findViewById(R.id.button_explore).performClick();
        assertEquals(HomeActivity.class.getName(), Phone.nextStartedActivity().getComponent().getClassName());
        assertEquals("false", setting("IS_TIM"));
        assertEquals("true", setting("ALREADY_EXPLORED").toLowerCase());
    }

    /** A new phone at the start, which opens registration. */
    private static RegistrationActivity numberScreen() {
        Phone.withSim();
        Phone.launch();
        return (RegistrationActivity) Phone.open(Phone.nextStartedActivity()).get();
    }

    /** Types the number, taps OK and waits on the auto-read screen for the SMS; the code sent. */
    private static String askForCode(RegistrationActivity screen, String msisdn) {
        ((EditText) screen.findViewById(R.id.mobile_no_editor)).setText(msisdn);
        Phone.waitUntil("the OK button", () -> shown(screen, R.id.okButton));
        screen.findViewById(R.id.okButton).performClick();
        String otp = Phone.otpSentTo(msisdn);
        Phone.waitUntil("the wait for the SMS", () -> fragment(screen) instanceof AutoReadOtpFragment
                && shown(screen, R.id.otp_status_text));
        return otp;
    }

    private static EditText code(RegistrationActivity screen) {
        return (EditText) screen.findViewById(R.id.otp_editor);
    }

    private static void confirm(RegistrationActivity screen) {
        Phone.waitUntil("the confirm button", () -> shown(screen, R.id.button_confirm));
        screen.findViewById(R.id.button_confirm).performClick();
    }

    /** Waits for the app's message (a snackbar) on the screen. */
    private static void message(RegistrationActivity screen, String text) {
        Phone.waitUntil("the message \"" + text + "\"", () -> Phone.texts(screen.getWindow().getDecorView()).contains(text));
    }

    private static AlertDialog welcomeDialog(String msisdn) {
        Phone.waitUntil("the welcome dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Phone.texts(dialog.getWindow().getDecorView()).contains(MessageFormat.format(
                Phone.app().getString(R.string.welcome_Non_Rbt_Subscriber_message_body), msisdn)));
        return (AlertDialog) dialog;
    }

    private static Fragment fragment(RegistrationActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static boolean shown(RegistrationActivity screen, int id) {
        View view = screen.findViewById(id);
        return view != null && view.isShown();
    }

    private static String setting(String key) {
        return UserSettingsDataSource.getInstance(Phone.app()).getUserSettings(key).getValue();
    }
}
