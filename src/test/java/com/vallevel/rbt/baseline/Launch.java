package com.vallevel.rbt.baseline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.vallevel.rbt.baseline.Database.catalog.dto.RegistrationDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.testing.Phone;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start: resolves the manifest's launcher activity and runs it under Robolectric against the
 * backend stand-in, follows each activity the app starts in turn, prints the texts each screen
 * shows, and saves a PNG of the last one. Not part of the test run: {@code mvn -B test -Dtest=Launch}.
 * Options (system properties): {@code start.msisdn} a subscriber who registered on this phone
 * before (none: a new phone); {@code start.sim=absent} a phone without a SIM card,
 * {@code start.sim=other} one with the SIM of another operator; {@code start.backend=down} the
 * backend cannot be reached; {@code start.register} a number that the user registers on the
 * registration screen, the code arriving by SMS ({@code start.otp=typed}: typed by hand);
 * {@code start.shot} the PNG file (target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // the app leaves cursors open; the host's warnings about them would bury the screens
        CloseGuard.setEnabled(false);
        String sim = System.getProperty("start.sim", "");
        if (sim.equals("absent")) {
            Phone.withoutSim();
        } else if (sim.equals("other")) {
            Phone.withOtherOperatorSim();
        } else {
            Phone.withSim();
        }
        if ("down".equals(System.getProperty("start.backend"))) {
            Phone.backendUnreachable();
        }
        String msisdn = System.getProperty("start.msisdn", "");
        if (!msisdn.isEmpty()) {
            Phone.registeredAs(msisdn);
        }
        String register = System.getProperty("start.register", "");

        Activity screen = Phone.launch().get();
        Dialog dialog = null;
        for (int i = 0; i < 8; i++) {
            if (screen instanceof RegistrationActivity && !register.isEmpty()) {
                register(screen, register);
                register = "";
            }
            final Intent[] next = new Intent[1];
            Phone.within(8000, () -> (next[0] = shadowOf(Phone.app()).getNextStartedActivity()) != null);
            dialog = ShadowDialog.getLatestDialog();
            show(screen, dialog);
            if (next[0] == null) {
                break;
            }
            screen = Phone.open(next[0]).get();
        }
        View view = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String file = System.getProperty("start.shot", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /**
     * Registers the number as a user does: types it and asks for the code, reads the code that
     * the backend logged, lets it arrive by SMS from the sender and with the prefix that the app
     * configuration names (or types it on the manual screen), and accepts the welcome dialog.
     */
    private static void register(Activity screen, String msisdn) {
        ((EditText) screen.findViewById(R.id.mobile_no_editor)).setText(msisdn);
        Phone.waitUntil("the OK button", () -> screen.findViewById(R.id.okButton).isShown());
        screen.findViewById(R.id.okButton).performClick();
        String otp = Phone.otpSentTo(msisdn);
        Phone.waitUntil("the code to be sent", () -> shown(screen, R.id.otp_status_text));
        show(screen, null);
        if ("typed".equals(System.getProperty("start.otp"))) {
            screen.findViewById(R.id.init_otp_manualtext).performClick();
            Phone.waitUntil("the code screen", () -> shown(screen, R.id.otp_editor));
            ((EditText) screen.findViewById(R.id.otp_editor)).setText(otp);
            Phone.waitUntil("the confirm button", () -> shown(screen, R.id.button_confirm));
            show(screen, null);
            screen.findViewById(R.id.button_confirm).performClick();
        } else {
            RegistrationDTO registration = BaselineApp.getApplication().getAppConfiguration().getRegistrationDTO();
            Phone.receiveSms(registration.getOtpSenderId(), registration.getPrefixText() + " " + otp);
        }
        Phone.waitUntil("the welcome dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        show(screen, ShadowDialog.getLatestDialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static boolean shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view != null && view.isShown();
    }

    private static void show(Activity screen, Dialog dialog) {
        System.out.println("=== screen: " + screen.getClass().getSimpleName()
                + (screen.isFinishing() ? " (finished)" : ""));
        System.out.print(Phone.texts(screen.getWindow().getDecorView()));
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog:");
            System.out.print(Phone.texts(dialog.getWindow().getDecorView()));
        }
    }
}
