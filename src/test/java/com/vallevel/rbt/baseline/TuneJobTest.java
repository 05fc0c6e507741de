package com.vallevel.rbt.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.contact_list.IndexTableActivity;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.testing.Phone;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.activities.ConscentWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.activities.SingleContentActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.stub.backend.Billing;
import com.vallevel.stub.backend.Reply;
import com.vallevel.stub.backend.StubBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Job 6: a tune's detail and setting it. A subscriber opens a tune from a chart of the Music tab,
 * sees its price, sets it for all callers and for contacts picked from the phone, removes it, and
 * buys a tune; the billing stand-in answers unpaid unless a test pays through its own handler.
 */
@RunWith(RobolectricTestRunner.class)
public class TuneJobTest {

    @After
    public void unpaid() {
        StubBackend.reset();
    }

    @Test
    public void setsAnOwnedTuneForAllCallersAndTwoContactsRemovesItAndAPurchaseEndsUnpaid() {
        Phone.withContacts("Ann Lee", "+1 700-000-0201", "Bob Ray", "7000000202", "Short", "123-45");
        FragmentActivity pager = openTune(Phone.homeOf("7000000001").get(), "Slow River");
        Fragment tune = shown(pager);
        Phone.waitUntil("the backend's price", () -> Phone.texts(tune.getView()).contains("0.99 a month"));

        click(tune, R.id.callerContainer_all_callers);
        answer(AlertDialog.BUTTON_POSITIVE);
        String set = Phone.app().getString(R.string.congrats_title);
        Phone.waitUntil("the rule for all callers", () -> rules("7000000001", "1003").equals("[default]")
                && Phone.dialogText().startsWith(set));
        click(tune, R.id.callerContainer_all_callers);
        answer(AlertDialog.BUTTON_POSITIVE);
        String unset = Phone.app().getString(R.string.specailcaller_feature_confirmation_after_delete);
        Phone.waitUntil("the rule to go", () -> rules("7000000001", "1003").equals("[]")
                && Phone.texts(pager.getWindow().getDecorView()).contains(unset));

        click(tune, R.id.callerContainer_special);
        IntentForResult pick = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(IndexTableActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity picker = Phone.open(pick.intent).get();
        ListView contacts = picker.findViewById(R.id.contact_listview);
        Phone.waitUntil("the contacts", () -> contacts.getChildCount() == 3);
        for (int row = 0; row < 3; row++) {
            contacts.performItemClick(contacts.getChildAt(row), row, row);
        }
        picker.findViewById(R.id.add_contact).performClick();
        String refused = Phone.dialogText();
        assertTrue(refused, refused.contains("1. Short - 12345") && !refused.contains("Ann") && !refused.contains("Bob"));
        answer(AlertDialog.BUTTON_POSITIVE);
        contacts.performItemClick(contacts.getChildAt(2), 2, 2);
        picker.findViewById(R.id.add_contact).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(pager).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        answer(AlertDialog.BUTTON_POSITIVE);
        Phone.waitUntil("the rules for two contacts", () -> rules("7000000001", "1003").equals("[17000000201, 7000000202]"));
        Phone.waitUntil("the contacts on the screen", () -> Phone.texts(tune.getView()).contains("Ann Lee")
                && Phone.texts(tune.getView()).contains("Bob Ray"));

        ListView callers = tune.getView().findViewById(R.id.listviewCallerList);
        View ann = rowOf(callers, "Ann Lee");
        ann.findViewById(R.id.imgViewContactRemoveCallerListItem).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        Phone.waitUntil("Ann's rule to go", () -> rules("7000000001", "1003").equals("[7000000202]")
                && !Phone.texts(tune.getView()).contains("Ann Lee"));
        click(tune, R.id.delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        Phone.waitUntil("the tune to leave the library", () -> !library("7000000001").contains("1003"));
        assertEquals("[]", rules("7000000001", "1003"));

        swipe(pager.findViewById(R.id.view_pager_content));
        Fragment next = shown(pager);
        Phone.waitUntil("the next tune's price", () -> Phone.texts(next.getView()).startsWith("Open Window")
                && Phone.texts(next.getView()).contains("0.99 a month"));
        click(next, R.id.callerContainer_all_callers);
        answer(AlertDialog.BUTTON_POSITIVE);
        String unpaid = Phone.app().getString(R.string.error_handler_general_network_error);
        Phone.waitUntil("the unpaid message", () -> Phone.texts(pager.getWindow().getDecorView()).contains(unpaid));
        assertFalse(library("7000000001").contains("1009"));
        assertEquals("[]", rules("7000000001", "1009"));
    }

    /** Suggestions under a tune open the suggested tune, or the suggested chart (not the tune's id). */
    @Test
    public void suggestionsUnderATuneOpenTheTuneOrTheChart() {
        Fragment tune = shown(openTune(Phone.homeOf("7000000001").get(), "Slow River"));
        RecyclerView suggestions = tune.getView().findViewById(R.id.recyclerViewMusicSuggestions);
        Phone.waitUntil("the suggestions", () -> Phone.viewWithText(suggestions, "Calm") != null);

        rowOf(suggestions, "Golden Hour").performClick();
        Intent single = Phone.nextStartedActivity();
        assertEquals(SingleContentFragmentContainerActivity.class.getName(), single.getComponent().getClassName());
        Activity container = Phone.open(single).get();
        Phone.waitUntil("the suggested tune and its price", () -> Phone.texts(container.getWindow().getDecorView())
                .startsWith("Golden Hour") && Phone.texts(container.getWindow().getDecorView()).contains("0.99 a month"));

        rowOf(suggestions, "Calm").performClick();
        Intent chart = Phone.nextStartedActivity(ChartViewActivity.class);
        assertEquals("111", ((ChartDTO) chart.getSerializableExtra(ChartViewActivity.CHART_DTO)).getChartID());
    }

    /**
     * A subscriber whose service ended picks two contacts for a tune not in the library; billing
     * paid by the test's handler renews the service and buys the tune, and both contacts get it.
     */
    @Test
    public void aPaidPurchaseForTwoContactsSetsTheTuneForBoth() {
        StubBackend.setBilling(paying(false));
        Phone.withContacts("Ann Lee", "7000000201", "Bob Ray", "7000000202");
        FragmentActivity pager = openTune(Phone.homeOf("7000000003").get(), "Slow River");
        Fragment tune = shown(pager);
        Phone.waitUntil("the price", () -> Phone.texts(tune.getView()).contains("0.99 a month"));
        click(tune, R.id.callerContainer_special);
        IntentForResult pick = shadowOf(pager).getNextStartedActivityForResult();
        Activity picker = Phone.open(pick.intent).get();
        ListView contacts = picker.findViewById(R.id.contact_listview);
        Phone.waitUntil("the contacts", () -> contacts.getChildCount() == 2);
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        contacts.performItemClick(contacts.getChildAt(1), 1, 1);
        picker.findViewById(R.id.add_contact).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        shadowOf(pager).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Phone.waitUntil("the rules for both", () -> rules("7000000003", "1003").equals("[7000000201, 7000000202]"));
        Phone.waitUntil("both on the screen", () -> Phone.texts(tune.getView()).contains("Ann Lee")
                && Phone.texts(tune.getView()).contains("Bob Ray"));
        assertTrue(library("7000000003").contains("1003"));
    }

    /** A combo answer that asks for consent opens the consent page; agreeing there sets the tune. */
    @Test
    public void theConsentPageConfirmsAComboThatAsksForIt() {
        StubBackend.setBilling(paying(true));
        FragmentActivity pager = openTune(Phone.homeOf("7000000001").get(), "Open Window");
        Fragment tune = shown(pager);
        Phone.waitUntil("the price", () -> Phone.texts(tune.getView()).contains("0.99 a month"));
        click(tune, R.id.callerContainer_all_callers);
        answer(AlertDialog.BUTTON_POSITIVE);
        IntentForResult[] consent = new IntentForResult[1];
        Phone.waitUntil("the consent page", () -> (consent[0] = shadowOf(pager).getNextStartedActivityForResult()) != null
                && consent[0].intent.getComponent().getClassName().equals(ConscentWebViewActivity.class.getName()));
        Activity page = Phone.open(consent[0].intent).get();
        WebView web = page.findViewById(R.id.conscentwebview);
        String agreed = consent[0].intent.getStringExtra("return_url");
        assertEquals(agreed.replace("/return", ""), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, agreed);
        shadowOf(pager).receiveResult(consent[0].intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        String set = Phone.app().getString(R.string.congrats_title);
        Phone.waitUntil("the tune set", () -> Phone.dialogText().startsWith(set));
        assertEquals("given", StubBackend.state().getAsJsonArray("consents").get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("[default]", rules("7000000001", "1009"));
    }

    /** The older single screen, started by an explicit intent with a tune id, shows the tune and its price. */
    @Test
    public void theOlderSingleScreenOpensForATuneId() {
        Phone.homeOf("7000000001");
        Activity older = Phone.open(new Intent(Phone.app(), SingleContentActivity.class)
                .putExtra("TrackId", "1003").putExtra("push_received", true)).get();
        Phone.waitUntil("the tune and its price", () -> Phone.texts(older.getWindow().getDecorView()).startsWith("Slow River")
                && Phone.texts(older.getWindow().findViewById(R.id.pricingInfoLayout)).contains("0.99 a month"));
    }

    /** With the pricing flag off the screen shows the app's own price for the user's class. */
    @Test
    public void withThePricingFlagOffTheLocalPriceShows() {
        Phone.homeOf("7000000001");
        config("RingBackTone").put("PricingRequestAPI", "false");
        Activity single = Phone.open(new Intent(Phone.app(), MusicSingleActivity.class).putExtra("TrackId", "1003")).get();
        Phone.waitUntil("the local price", () -> Phone.texts(single.getWindow().getDecorView()).contains("Included"));
        assertFalse(Phone.texts(single.getWindow().getDecorView()).contains("0.99 a month"));
    }

    /** A tune with neither album nor artist has no suggestions to wait for: its price shows, the pricing progress goes. */
    @Test
    public void aTuneWithoutAlbumOrArtistShowsItsPrice() {
        for (JsonElement item : StubBackend.state().getAsJsonObject("catalog").getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("id").getAsString().equals("1003")) {
                item.getAsJsonObject().remove("album_name");
                item.getAsJsonObject().remove("primary_artist_name");
            }
        }
        Phone.homeOf("7000000001");
        Activity single = Phone.open(new Intent(Phone.app(), MusicSingleActivity.class).putExtra("TrackId", "1003")).get();
        Phone.waitUntil("the price without the pricing progress", () -> Phone.texts(single.getWindow().getDecorView())
                .contains("0.99 a month") && single.findViewById(R.id.containerPricingInfoProgress).getVisibility() == View.GONE);
    }

    /**
     * Where the last tune may not be removed, its last caller stays: the single screen answers with
     * an OK-only dialog (which closes), and the trash button of the pager deletes nothing.
     */
    @Test
    public void theLastTuneStaysWhereItsRemovalIsOff() {
        JsonObject song = new JsonObject();
        song.addProperty("id", 1003);
        song.addProperty("type", "SONG");
        StubBackend.subscriber("7000000002").getAsJsonArray("songs").add(song);
        StubBackend.call("POST", "/store/v1/ringback/subs/callers/7000000202/playrules?cred.msisdn=7000000002",
                "{\"asset\":{\"id\":1003}}");
        Activity home = Phone.homeOf("7000000002").get();
        config("RingBackTone").put("AllowRemovalOf_LastTune", "false");
        String lastOne = Phone.app().getString(R.string.error_remove_last_item);

        Activity single = Phone.open(new Intent(Phone.app(), MusicSingleActivity.class).putExtra("TrackId", "1003")).get();
        Phone.waitUntil("the tune", () -> Phone.texts(single.getWindow().getDecorView()).contains("0.99 a month"));
        single.findViewById(R.id.callerContainer_special).performClick();
        assertTrue(Phone.dialogText(), Phone.dialogText().startsWith(lastOne));
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Fragment tune = shown(openTune(home, "Slow River"));
        Phone.waitUntil("the price", () -> Phone.texts(tune.getView()).contains("0.99 a month"));
        click(tune, R.id.delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Phone.dialogText(), Phone.dialogText().startsWith(lastOne));
        Phone.within(1500, () -> false);
        assertEquals("[7000000202]", rules("7000000002", "1003"));
        assertTrue(library("7000000002").contains("1003"));
    }

    /** Where the last tune may not be removed, trashing the only tune, set for all callers, gets the OK-only dialog. */
    @Test
    public void theOnlyTuneForAllCallersStaysWhereItsRemovalIsOff() {
        Activity home = homeWithOnlyTuneForAllCallers();
        config("RingBackTone").put("AllowRemovalOf_LastTune", "false");
        trashSlowRiver(home);
        assertTrue(Phone.dialogText(), Phone.dialogText().startsWith(Phone.app().getString(R.string.error_remove_last_item)));
        Phone.within(1500, () -> false);
        assertEquals("[default]", rules("7000000002", "1003"));
    }

    /** Under the selection model, trashing the only tune, set for all callers, removes it without a crash. */
    @Test
    public void underTheSelectionModelTheOnlyTuneForAllCallersIsTrashed() {
        Activity home = homeWithOnlyTuneForAllCallers();
        config("RingBackTone").put("AllowRemovalOf_LastTune", "true");
        config("MainApp").put("SelectionModel", "true");
        try {
            trashSlowRiver(home);
            Phone.waitUntil("the rule to go", () -> rules("7000000002", "1003").equals("[]"));
            Phone.within(1500, () -> false);
            assertNull(BaselineApp.getApplication().getUserRbtToneListDTO().getRBTToneForSong("1003"));
        } finally {
            config("MainApp").put("SelectionModel", "false");
        }
    }

    @Test
    public void aUserWhoIsNotRegisteredIsSentToSignUp() {
        Phone.withSim();
        Activity screen = homePassingRegistrationBy(R.id.registration_skip);
        Fragment tune = shown(openTune(screen, "Slow River"));
        Phone.waitUntil("the price", () -> Phone.texts(tune.getView()).contains("0.99 a month"));
        click(tune, R.id.callerContainer_all_callers);
        assertTrue(Phone.dialogText().startsWith(Phone.app().getString(R.string.signup_title)));
        answer(AlertDialog.BUTTON_POSITIVE);
        Phone.nextStartedActivity(RegistrationActivity.class);
    }

    @Test
    public void aSimOfAnotherOperatorGetsTheAppsMessage() {
        Phone.withOtherOperatorSim();
        Activity screen = homePassingRegistrationBy(R.id.button_explore);
        FragmentActivity pager = openTune(screen, "Slow River");
        Fragment tune = shown(pager);
        Phone.waitUntil("the tune", () -> Phone.texts(tune.getView()).contains("Slow River"));
        click(tune, R.id.callerContainer_all_callers);
        String message = Phone.app().getString(R.string.non_tim_user_BRT_Setup);
        Phone.waitUntil("the message", () -> Phone.texts(pager.getWindow().getDecorView()).contains(message));
    }

    // ------------------------------------------------------------------------------------------

    /** Home, reached from the start by the registration button that lets the user in without signing up. */
    private static Activity homePassingRegistrationBy(int button) {
        Activity screen = Phone.open(new Intent(Phone.app(), SplashActivity.class)).get();
        while (!(screen instanceof HomeActivity)) {
            screen = Phone.open(Phone.nextStartedActivity()).get();
            if (screen instanceof RegistrationActivity) {
                Activity registration = screen;
                Phone.waitUntil("the registration button", () -> registration.findViewById(button) != null);
                registration.findViewById(button).performClick();
            }
        }
        return screen;
    }

    /** Home of 7000000002, whose library holds Slow River (1003), set for all callers and alone. */
    private static Activity homeWithOnlyTuneForAllCallers() {
        JsonObject song = new JsonObject();
        song.addProperty("id", 1003);
        song.addProperty("type", "SONG");
        StubBackend.subscriber("7000000002").getAsJsonArray("songs").add(song);
        StubBackend.call("POST", "/store/v1/ringback/subs/playrules?cred.msisdn=7000000002", "{\"asset\":{\"id\":1003}}");
        return Phone.homeOf("7000000002").get();
    }

    /** Opens Slow River from the home's Music chart and trashes it, confirming. */
    private static void trashSlowRiver(Activity home) {
        Fragment tune = shown(openTune(home, "Slow River"));
        Phone.waitUntil("the price", () -> Phone.texts(tune.getView()).contains("0.99 a month"));
        click(tune, R.id.delete);
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    /** Taps the tune in the first chart of the Music tab and opens the pager the app starts. */
    private static FragmentActivity openTune(Activity home, String name) {
        GridView[] grid = new GridView[1];
        Phone.waitUntil("the chart's tunes", () -> (grid[0] = home.findViewById(R.id.gridview)) != null
                && Phone.viewWithText(grid[0], name) != null);
        rowOf(grid[0], name).performClick();
        Intent pager = Phone.nextStartedActivity(ContentPagerActivity.class);
        return (FragmentActivity) Phone.open(pager).get();
    }

    /**
     * A user's swipe to the next tune; the pager scrolls on as the screen redraws it (its pages
     * show album art that this run cannot draw, so only the scroll is computed).
     */
    private static void swipe(ViewPager pages) {
        int next = pages.getCurrentItem() + 1;
        boolean[] settled = {false};
        pages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                settled[0] = state == ViewPager.SCROLL_STATE_IDLE;
            }
        });
        pages.beginFakeDrag();
        pages.fakeDragBy(-pages.getWidth() * 0.7f);
        pages.endFakeDrag();
        Phone.waitUntil("page " + next, () -> {
            pages.computeScroll();
            return settled[0] && pages.getCurrentItem() == next;
        });
    }

    /** The page of the pager the user sees. */
    private static Fragment shown(FragmentActivity pager) {
        ViewPager pages = pager.findViewById(R.id.view_pager_content);
        Fragment[] shown = new Fragment[1];
        Phone.waitUntil("the page", () -> {
            for (Fragment page : pager.getSupportFragmentManager().getFragments()) {
                if (page != null && page.getUserVisibleHint() && page.getView() != null
                        && page.getView().getParent() == pages) {
                    shown[0] = page;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    private static void click(Fragment page, int view) {
        page.getView().findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the dialog on the screen. */
    private static void answer(int button) {
        Phone.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list that shows the text. */
    private static View rowOf(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Phone.viewWithText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The callers the subscriber's play rules of the song are for ("default" for all callers). */
    private static String rules(String msisdn, String song) {
        java.util.List<String> callers = new java.util.ArrayList<>();
        for (JsonElement element : StubBackend.subscriber(msisdn).getAsJsonArray("playrules")) {
            JsonObject rule = element.getAsJsonObject();
            if (song.equals(rule.getAsJsonObject("asset").get("id").getAsString())) {
                JsonObject party = rule.getAsJsonObject("callingparty");
                callers.add("caller".equalsIgnoreCase(party.get("type").getAsString()) ? party.get("id").getAsString() : "default");
            }
        }
        java.util.Collections.sort(callers);
        return callers.toString();
    }

    private static String library(String msisdn) {
        return StubBackend.subscriber(msisdn).getAsJsonArray("songs").toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> config(String module) {
        return (Map<String, String>) ((Map<String, ?>) BaselineApp.getApplication().getApplicationConfiguration()).get(module);
    }

    /**
     * The operator charges combos: a subscription in the combo is renewed here, as only billing
     * activates one; the tune goes to the library and its play rule is set through the store's own
     * routes. With consent, the answer asks for it on the consent gateway's page for a pending
     * consent.
     */
    private static Billing paying(boolean consent) {
        return (kind, call) -> {
            JsonObject body = call.bodyObject();
            String msisdn = call.subscriber().get("msisdn").getAsString();
            JsonObject reply = new JsonObject();
            if (body.has("subscription")) {
                String bought = body.getAsJsonObject("subscription").get("catalog_subscription_id").getAsString();
                for (JsonElement held : StubBackend.subscriber(msisdn).getAsJsonArray("subscriptions")) {
                    if (bought.equals(held.getAsJsonObject().get("catalog_subscription_id").getAsString())) {
                        held.getAsJsonObject().addProperty("status", "ACTIVE");
                    }
                }
                reply.add("subscription", body.get("subscription"));
            }
            JsonObject song = new JsonObject();
            song.add("id", body.getAsJsonObject("asset").get("id"));
            song.addProperty("type", "SONG");
            StubBackend.subscriber(msisdn).getAsJsonArray("songs").add(song);
            if (body.has("playrule")) {
                Reply rule = StubBackend.call("POST", "/store/v1/ringback/subs/playrules?cred.msisdn=" + msisdn,
                        body.get("playrule").toString());
                reply.add("playrule", JsonParser.parseString(rule.text()));
            }
            if (consent) {
                JsonObject pending = new JsonObject();
                pending.addProperty("id", "c1");
                pending.addProperty("status", "pending");
                JsonArray consents = new JsonArray();
                consents.add(pending);
                StubBackend.state().add("consents", consents);
                JsonObject ask = new JsonObject();
                ask.addProperty("third_party_url", StubBackend.baseUrl() + "store/v1/thirdparty/consent/c1");
                ask.addProperty("return_url", StubBackend.baseUrl() + "store/v1/thirdparty/consent/c1/return");
                reply.add("thirdpartyconsent", ask);
            }
            return Reply.json(reply);
        };
    }
}
