package com.vallevel.rbt.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.offline_cg.CustomOfflineCGActivity;
import com.vallevel.rbt.baseline.testing.Phone;
import com.vallevel.rbt.baseline.ui.activities.ConscentWebViewActivity;
import com.vallevel.stub.backend.Reply;
import com.vallevel.stub.backend.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;

/**
 * Job 14, offline consent: where the operator answers a purchase with a consent to be given by SMS
 * (a return URL and no consent page), the tune screen opens the offline consent screen; the
 * answer goes to the return URL, and a Yes is confirmed by replying to the operator's SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineConsentJobTest {

    private static final String RETURN_URL_PATH = "store/v1/thirdparty/consent/callback/offline/op";

    private JsonObject offlineConsent;
    private MusicSingleActivity tune;

    /**
     * The operator asks for consent by SMS, and charges a combo purchase once it is given: the
     * combo answer carries the return URL. The tune screen of "Harbor Lights" is open.
     */
    @Before
    public void tuneScreenOfAnOperatorThatAsksConsentBySms() {
        Phone.withSim();
        Phone.registeredAs("7000000001");
        offlineConsent = StubBackend.state().getAsJsonObject("catalog").getAsJsonObject("app_config")
                .getAsJsonObject("appconfig").getAsJsonObject("app").getAsJsonObject("consentgateway")
                .getAsJsonObject("non_network_cg");
        offlineConsent.addProperty("supported", "true");
        StubBackend.setBilling((kind, call) -> {
            JsonObject consent = new JsonObject();
            consent.addProperty("third_party_url", "");
            consent.addProperty("return_url", StubBackend.baseUrl() + RETURN_URL_PATH + "?subscriber_id="
                    + call.subscriber().get("msisdn").getAsString());
            JsonObject reply = new JsonObject();
            reply.add("thirdpartyconsent", consent);
            reply.add("playrule", call.bodyObject().get("playrule"));
            return Reply.json(reply);
        });
        Phone.launch();
        Phone.nextStartedActivity();
        tune = (MusicSingleActivity) Phone.open(new Intent(Phone.app(), MusicSingleActivity.class)
                .putExtra("TrackId", "1005")).get();
        Phone.waitUntil("the tune and its price", () -> Phone.texts(tune.getWindow().getDecorView()).contains("Harbor Lights")
                && Phone.texts(tune.getWindow().getDecorView()).contains("0.99 a month"));
    }

    @After
    public void operatorBackToItsSettings() {
        offlineConsent.addProperty("supported", "false");
        StubBackend.setBilling(null);
    }

    @Test
    public void yesIsConfirmedByReplyingToTheOperatorsSms() throws Exception {
        ActivityController<CustomOfflineCGActivity> screen = consentScreenForAllCallers();
        String shown = Phone.texts(screen.get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("The app will send a confirmation SMS from your phone to verify your number."));
        assertTrue(shown, shown.contains("0.99 a month"));

        assertEquals("1", consentCallbackOf(screen.get().findViewById(R.id.yes_btn)).get("status_code").getAsString());
        Phone.waitUntil("the wait for the SMS", () -> Phone.texts(screen.get().getWindow().getDecorView())
                .contains("Verifying your reply"));

        Phone.receiveSms("RBTINFO", "Reply 1 to confirm your tune Harbor Lights");
        ShadowSmsManager sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(Phone.SIM_SUBSCRIPTION));
        ShadowSmsManager.TextSmsParams reply = sms.getLastSentTextMessageParams();
        assertEquals("RBTINFO", reply.getDestinationAddress());
        assertEquals("1", reply.getText());
        reply.getSentIntent().send(Activity.RESULT_OK); // the radio sent it
        Phone.waitUntil("the consent screen to close", () -> screen.get().isFinishing());

        returnToTuneScreen(screen);
        Phone.waitUntil("the tune to be set", () -> Phone.dialogText().contains("Congratulations"));
    }

    @Test
    public void noIsSentAsARefusalAndASilentOperatorTimesOut() throws Exception {
        ActivityController<CustomOfflineCGActivity> refused = consentScreenForAllCallers();
        assertEquals("0", consentCallbackOf(refused.get().findViewById(R.id.no_btn)).get("status_code").getAsString());
        Phone.waitUntil("the advice", () -> Phone.dialogText().contains("Reply to the SMS you received within 60 minutes"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.waitUntil("the consent screen to close", () -> refused.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(refused.get()).getResultCode());
        assertNull(shadowOf(refused.get()).getResultIntent().getStringExtra("rurl_offline_interface"));
        returnToTuneScreen(refused);

        ActivityController<CustomOfflineCGActivity> waiting = consentScreenForAllCallers();
        consentCallbackOf(waiting.get().findViewById(R.id.yes_btn));
        Phone.waitUntil("the wait for the SMS", () -> Phone.texts(waiting.get().getWindow().getDecorView())
                .contains("Verifying your reply"));
        // an SMS from someone else is not the operator's
        Phone.receiveSms("7000000009", "Reply 1 to confirm your tune Harbor Lights");
        Phone.timePasses(Duration.ofMillis(60000));
        String shown = Phone.texts(waiting.get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("We could not verify your number; reply to the SMS you received within 60 minutes."));
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(Phone.SIM_SUBSCRIPTION)).getLastSentTextMessageParams());
        assertFalse(waiting.get().isFinishing());
    }

    /**
     * Where the operator asks consent on its web page instead, and that page fails to load, OK on
     * the error leaves the tune screen usable: no spinner stays over it.
     */
    @Test
    public void aConsentPageThatFailsToLoadLeavesNoSpinnerAfterItsError() {
        StubBackend.setBilling((kind, call) -> {
            JsonObject consent = new JsonObject();
            consent.addProperty("third_party_url", StubBackend.baseUrl() + "store/v1/thirdparty/consent/c1");
            consent.addProperty("return_url", StubBackend.baseUrl() + "store/v1/thirdparty/consent/c1/return");
            JsonObject reply = new JsonObject();
            reply.add("thirdpartyconsent", consent);
            return Reply.json(reply);
        });
        ShadowActivity.IntentForResult started = allCallersAskingConsentOn(ConscentWebViewActivity.class);
        Activity page = Robolectric.buildActivity(ConscentWebViewActivity.class, started.intent).setup().get();
        WebView web = page.findViewById(R.id.conscentwebview);
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", shadowOf(web).getLastLoadedUrl());
        shadowOf(tune).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Phone.waitUntil("the error", () -> Phone.dialogText().contains(tune.getString(R.string.consent_webview_error_message)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.within(200, () -> false);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("a spinner stays over the tune screen", dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    /** The user sets the tune for all callers and confirms; the operator wants consent by SMS. */
    private ActivityController<CustomOfflineCGActivity> consentScreenForAllCallers() {
        ShadowActivity.IntentForResult started = allCallersAskingConsentOn(CustomOfflineCGActivity.class);
        assertEquals(2, started.requestCode);
        return Robolectric.buildActivity(CustomOfflineCGActivity.class, started.intent).setup();
    }

    /** The user sets the tune for all callers and confirms; the tune screen starts this consent screen. */
    private ShadowActivity.IntentForResult allCallersAskingConsentOn(Class<? extends Activity> screen) {
        tune.findViewById(R.id.callerContainer_all_callers).performClick();
        Phone.waitUntil("the confirmation", () -> Phone.dialogText().contains("Confirm"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Phone.waitUntil("the consent screen", () -> (started[0] = shadowOf(tune).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent().getClassName().equals(screen.getName()));
        return started[0];
    }

    private void returnToTuneScreen(ActivityController<CustomOfflineCGActivity> screen) {
        CustomOfflineCGActivity consent = screen.get();
        shadowOf(tune).receiveResult(consent.getIntent(), shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        screen.pause().stop().destroy();
    }

    /** The user taps the button; the answer that the tap sends to the return URL. */
    private static JsonObject consentCallbackOf(View button) {
        JsonArray callbacks = StubBackend.state().getAsJsonArray("consent_callbacks");
        int before = callbacks.size();
        button.performClick();
        Phone.waitUntil("the answer at the return URL", () -> callbacks.size() > before);
        return callbacks.get(before).getAsJsonObject();
    }

}
