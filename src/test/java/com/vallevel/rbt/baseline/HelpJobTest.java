package com.vallevel.rbt.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.testing.Phone;
import com.vallevel.rbt.baseline.ui.activities.AboutUsActivity;
import com.vallevel.rbt.baseline.ui.activities.CoachMarkActivity;
import com.vallevel.rbt.baseline.ui.activities.GuidingTourActivity;
import com.vallevel.rbt.baseline.ui.activities.HelpFeedBackOptions;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.KnowYourRBTActivity;
import com.vallevel.rbt.baseline.ui.activities.MPermissionsInformationActivity;
import com.vallevel.rbt.baseline.ui.activities.SendFeedBackActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.activities.WebViewActivity;
import com.vallevel.stub.backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Job 11, help: the help screen's rows and what each opens (FAQ, feedback, app tour), know your
 * RBT from the floater, about us, the tour outside help, the feedback form's rules, and the
 * permissions screen a restarted app goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpJobTest {

    /** The splash, as far as the screen it opens next. */
    private static Intent fromSplash() {
        Phone.open(new Intent(Phone.app(), SplashActivity.class));
        return Phone.nextStartedActivity();
    }

    private static Activity openNext(Class<?> screen) {
        Activity next = Phone.open(Phone.nextStartedActivity()).get();
        assertEquals(screen, next.getClass());
        return next;
    }

    /** The dialog on show whose texts start with this title, or null. */
    private static Dialog dialogTitled(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Phone.texts(dialog.getWindow().getDecorView()).startsWith(title + "\n")) {
                return dialog;
            }
        }
        return null;
    }

    /** The last message the screen shows in its snackbar. */
    private static String shown(Activity screen) {
        String[] lines = Phone.texts(screen.getWindow().getDecorView()).split("\n");
        return lines[lines.length - 1];
    }

    private static void submit(Activity form, String name, String number, String email, String message) {
        ((EditText) form.findViewById(R.id.contactName)).setText(name);
        ((EditText) form.findViewById(R.id.contactNumber)).setText(number);
        ((EditText) form.findViewById(R.id.contactEmailId)).setText(email);
        ((EditText) form.findViewById(R.id.contactMessage)).setText(message);
        form.findViewById(R.id.submit_fb).performClick();
    }

    /** Submits the form, waits for this message, and lets it go away as the user reads it. */
    private static void refused(String expected, Activity form, String name, String number, String email, String message) {
        submit(form, name, number, email, message);
        if (!Phone.within(5000, () -> shown(form).equals(expected))) {
            fail("expected \"" + expected + "\" but the form showed \"" + shown(form) + "\"");
        }
        Phone.timePasses(Duration.ofSeconds(4));
        Phone.waitUntil("the message to go", () -> !shown(form).equals(expected));
    }

    @Test
    public void helpFromTheStart() {
        StubBackend.reset();
        Phone.withSim();
        Phone.registeredAs("7000000003");
        Activity home = Phone.open(fromSplash()).get();
        assertEquals(CoachMarkActivity.class.getName(), Phone.nextStartedActivity().getComponent().getClassName());

        // The subscriber's service is canceled: the floater invites to know your RBT.
        View floater = home.findViewById(R.id.bottomHeaderLayout);
        Phone.waitUntil("the floater", floater::isShown);
        assertEquals(home.getString(R.string.floater_message_non_rbt) + "\n", Phone.texts(floater));
        floater.performClick();
        Activity know = openNext(KnowYourRBTActivity.class);
        ViewPager pages = know.findViewById(R.id.pager);
        assertEquals(3, pages.getAdapter().getCount());
        Phone.swipe(pages);
        Phone.swipe(pages);
        assertFalse(know.findViewById(R.id.skip).isShown());
        assertFalse(know.findViewById(R.id.layoutIndicator).isShown());
        know.findViewById(R.id.done_btn).performClick();
        assertTrue(know.isFinishing());
        floater.performClick();
        know = openNext(KnowYourRBTActivity.class);
        know.findViewById(R.id.skip).performClick();
        assertTrue(know.isFinishing());

        // Help: FAQ, feedback (enabled), the app tour; no unsubscribe without an active service.
        ListView drawer = home.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, 4, 4);
        Activity help = openNext(HelpFeedBackOptions.class);
        ListView rows = help.findViewById(R.id.help_options);
        assertEquals(3, rows.getAdapter().getCount());

        rows.performItemClick(null, 0, 0);
        Activity faq = openNext(WebViewActivity.class);
        WebView page = faq.findViewById(R.id.webView);
        Phone.waitUntil("the FAQ", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertEquals(StubBackend.state().getAsJsonObject("catalog").get("faq").getAsString(),
                shadowOf(page).getLastLoadDataWithBaseURL().data);

        rows.performItemClick(null, 1, 1);
        Activity form = openNext(SendFeedBackActivity.class);
        JsonArray kept = StubBackend.state().getAsJsonArray("feedback");
        int before = kept.size();
        refused("Please enter your message.", form, "Ana", "7000000003", "ana@example.com", "");
        assertEquals(before, kept.size());
        submit(form, "Ana", "7000000003", "ana@example.com", "Lovely tunes");
        Phone.waitUntil("the thanks", () -> shown(form).equals("Thank you for your feedback."));
        JsonObject feedback = kept.get(before).getAsJsonObject();
        assertEquals("Ana|7000000003|ana@example.com|Lovely tunes|default|6.0.0",
                String.join("|", feedback.get("name").getAsString(), feedback.get("msisdn").getAsString(),
                        feedback.get("email").getAsString(), feedback.get("message").getAsString(),
                        feedback.get("category").getAsString(), feedback.get("app_version").getAsString()));
        assertTrue(feedback.get("os_version").getAsString().startsWith("Android "));
        assertTrue(feedback.has("oem") && feedback.has("model"));
        Phone.waitUntil("the form to close", form::isFinishing);

        // The app tour from help: swipe, skip back to help; on the last page "Done" back to help.
        rows.performItemClick(null, 2, 2);
        Activity tour = openNext(GuidingTourActivity.class);
        assertTrue(help.isFinishing());
        ViewPager tourPages = tour.findViewById(R.id.pager);
        assertEquals(5, tourPages.getAdapter().getCount());
        Phone.swipe(tourPages);
        tour.findViewById(R.id.skip).performClick();
        assertTrue(tour.isFinishing());
        help = openNext(HelpFeedBackOptions.class);
        ((ListView) help.findViewById(R.id.help_options)).performItemClick(null, 2, 2);
        tour = openNext(GuidingTourActivity.class);
        tourPages = tour.findViewById(R.id.pager);
        for (int i = 0; i < 4; i++) {
            Phone.swipe(tourPages);
        }
        assertTrue(tour.findViewById(R.id.done_btn).isShown());
        tour.findViewById(R.id.done_btn).performClick();
        openNext(HelpFeedBackOptions.class);

        // About us, from the drawer.
        drawer.performItemClick(null, 5, 5);
        Activity about = openNext(AboutUsActivity.class);
        assertTrue(Phone.texts(about.getWindow().getDecorView()).contains("Baseline RBT\nVersion 6.0.0\n"));

        // The tour where registration opens it, on a phone that has not seen it: finishing it
        // records that and opens home.
        UserSettingsDataSource.getInstance(Phone.app()).updateSettings(new UserSettings("IS_VISITED_TOUR", "FALSE"));
        tour = Phone.open(new Intent(Phone.app(), GuidingTourActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).get();
        tour.findViewById(R.id.skip).performClick();
        assertEquals(HomeActivity.class.getName(), Phone.nextStartedActivity().getComponent().getClassName());
        assertEquals("TRUE", UserSettingsDataSource.getInstance(Phone.app()).getUserSettings("IS_VISITED_TOUR").getValue());
    }

    /** A mailto link on the FAQ page, on a phone without an email app, leaves the page open. */
    @Test
    public void aMailtoLinkOnTheFaqWithoutAnEmailAppLeavesThePageOpen() {
        StubBackend.reset();
        Phone.withSim();
        Phone.registeredAs("7000000001");
        fromSplash();
        Activity help = Phone.open(new Intent(Phone.app(), HelpFeedBackOptions.class)).get();
        ((ListView) help.findViewById(R.id.help_options)).performItemClick(null, 0, 0);
        Activity faq = openNext(WebViewActivity.class);
        WebView page = faq.findViewById(R.id.webView);
        Phone.waitUntil("the FAQ", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);

        // No app on the phone handles the email link the user taps.
        shadowOf(Phone.app()).checkActivities(true);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:help@example.com"));
        assertFalse(faq.isFinishing());
        assertEquals(page, faq.findViewById(R.id.webView));
    }

    @Test
    public void feedbackRefusesEachBadInputWithItsOwnMessage() {
        StubBackend.reset();
        Phone.withSim();
        Phone.registeredAs("7000000001");
        fromSplash();
        Activity form = Phone.open(new Intent(Phone.app(), SendFeedBackActivity.class)
                .putExtra(String.valueOf(Constants.SendFb.SCREEN), Constants.SendFb.HELP_OPTIONS)).get();
        int kept = StubBackend.state().getAsJsonArray("feedback").size();
        // In the code's order: name, number empty or short, email empty or malformed, message.
        refused("Please enter your name.", form, "", "", "", "");
        refused("Please enter your phone number.", form, "Ana", "", "", "");
        refused("Please enter a mobile number of at least 10 digits.", form, "Ana", "700000000", "", "");
        refused("Please enter your email address.", form, "Ana", "7000000001", "", "Hi");
        refused("Please enter a valid email address.", form, "Ana", "7000000001", "ana@example", "Hi");
        refused("Please enter a valid email address.", form, "Ana", "7000000001", "ana example.com", "Hi");
        refused("Please enter your message.", form, "Ana", "7000000001", "ana.b@mail.example.com", "");
        // The number field holds at most 10 digits.
        ((EditText) form.findViewById(R.id.contactNumber)).setText("70000000012");
        assertEquals("7000000001", ((EditText) form.findViewById(R.id.contactNumber)).getText().toString());
        assertEquals(kept, StubBackend.state().getAsJsonArray("feedback").size());
    }

    @Test
    public void aRestartedAppAsksThePermissionsThenOpensTheSplash() {
        Phone.withSim();
        // A screen that Android brings back after the app's process ended: the splash has not run.
        SplashActivity.initialized = false;
        BaselineApp.appRestarted = false;
        Phone.open(new Intent(Phone.app(), HelpFeedBackOptions.class));
        shadowOf(Phone.app()).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS);
        Activity gate = openNext(MPermissionsInformationActivity.class);

        // No invitation comes; the app's dialog lists the missing permissions, and OK asks for them.
        String title = gate.getString(R.string.permissions_info_title);
        Phone.waitUntil("the permissions dialog", () -> dialogTitled(title) != null);
        Dialog dialog = dialogTitled(title);
        String listed = Phone.texts(dialog.getWindow().getDecorView());
        assertTrue(listed, listed.contains(gate.getString(R.string.contacts_permission_title))
                && listed.contains(gate.getString(R.string.message_permission_title))
                && !listed.contains(gate.getString(R.string.phone_permission_title)));
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(gate).getLastRequestedPermission();
        assertEquals(2, asked.requestedPermissions.length);

        // The system's request is interrupted (empty results): no splash without the permissions,
        // the dialog shows again, and its OK asks once more.
        shadowOf(Phone.app()).clearNextStartedActivities(); // the system's request screen
        gate.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        assertNull(shadowOf(Phone.app()).getNextStartedActivity());
        dialog = dialogTitled(title);
        assertNotNull("the permissions dialog again", dialog);
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        asked = shadowOf(gate).getLastRequestedPermission();
        assertEquals(2, asked.requestedPermissions.length);
        shadowOf(Phone.app()).grantPermissions(asked.requestedPermissions);
        gate.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(SplashActivity.class.getName(), Phone.nextStartedActivity().getComponent().getClassName());
    }
}
