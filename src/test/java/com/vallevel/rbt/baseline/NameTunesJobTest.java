package com.vallevel.rbt.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSuggestionDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.testing.Phone;
import com.vallevel.rbt.baseline.ui.activities.CreateNewNameTuneActivity;
import com.vallevel.rbt.baseline.ui.activities.NameTuneSearchActivity;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;
import com.vallevel.rbt.baseline.ui.support.NametuneLanguageSpinnerAdapter;
import com.vallevel.stub.backend.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 7, name tunes: the Name Tunes tab's search, the name-tune list by language, a name tune's
 * screen and setting it, and the request of a new name tune.
 */
@RunWith(RobolectricTestRunner.class)
public class NameTunesJobTest {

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
    public void aNameIsFoundByLanguageSetAndANewOneRequested() {
        Phone.payingForCombos();
        Activity home = Phone.homeOf(SUBSCRIBER).get();
        Phone.tap(Phone.viewWithText(home.getWindow().getDecorView(), home.getString(R.string.name_tunes_page)));
        home.findViewById(R.id.nametune_editText).performClick();

        Activity suggest = Phone.open(Phone.nextStartedActivity(SearchSuggestionsActivity.class)).get();
        ((EditText) suggest.findViewById(R.id.edt_tool_search)).setText("al");
        ListView suggestions = (ListView) suggest.findViewById(R.id.list_search);
        int[] alex = {-1};
        Phone.waitUntil("the suggestion Alex", () -> {
            for (int i = 0; suggestions.getAdapter() != null && i < suggestions.getAdapter().getCount(); i++) {
                if ("Alex".equals(((SearchSuggestionDTO) suggestions.getAdapter().getItem(i)).getValue())
                        && suggestions.getChildAt(i) != null) {
                    alex[0] = i;
                }
            }
            return alex[0] >= 0;
        });
        suggestions.performItemClick(suggestions.getChildAt(alex[0]), alex[0], alex[0]);

        Activity results = Phone.open(Phone.nextStartedActivity(NameTuneSearchActivity.class)).get();
        ExpandableListView names = (ExpandableListView) results.findViewById(R.id.search_list);
        assertEquals(1, names.getExpandableListAdapter().getGroupCount());
        names.performItemClick(names.getChildAt(0), 0, 0);
        Phone.within(100, () -> false);
        assertEquals(2, names.getExpandableListAdapter().getChildrenCount(0));
        assertTrue(Phone.texts(names).endsWith("English\nSpanish\n"));
        Phone.tap(Phone.viewWithText(names, "Spanish"));

        Activity detail = Phone.open(Phone.nextStartedActivity(NameTuneSingleActivity.class)).get();
        Phone.waitUntil("the price", () -> Phone.texts(detail.getWindow().getDecorView()).contains("0.99 a month"));
        Spinner languages = (Spinner) detail.findViewById(R.id.profile_language);
        assertEquals(2, languages.getCount());
        assertEquals("Spanish", languages.getSelectedItem());
        detail.findViewById(R.id.callerContainer_all_callers).performClick();
        confirm();
        Phone.waitUntil("the set confirmation", () -> Phone.dialogText().contains(detail.getString(R.string.congrats_title)));
        assertTrue(rulesFor("1102").toString(), rulesFor("1102").size() == 1);
        UserRBTToneDTO set = BaselineApp.getApplication().getUserRbtToneListDTO().getRBTToneForSong("1102");
        assertTrue(set.isActive() && set.isSetForAllCallers());

        results.findViewById(R.id.bCreateNameTunesSearchNameTunesActivity).performClick();
        Activity create = Phone.open(Phone.nextStartedActivity(CreateNewNameTuneActivity.class)).get();
        View request = create.findViewById(R.id.btnCreateName);
        request.performClick();
        Phone.waitUntil("the empty-name message", () -> screen(create).contains("Please enter a name."));
        ((EditText) create.findViewById(R.id.editTextCreateNameTune)).setText("Zoe");
        request.performClick();
        Phone.waitUntil("the no-language message", () -> screen(create).contains("Please select a language."));
        assertEquals(0, requests().size());

        Spinner language = (Spinner) create.findViewById(R.id.spinnerCreateNameTuneLang);
        NametuneLanguageSpinnerAdapter choices = (NametuneLanguageSpinnerAdapter) language.getAdapter();
        for (int i = 0; i < choices.getCount(); i++) {
            if ("English".equals(choices.getItem(i).getDisplayName())) {
                language.setSelection(i);
            }
        }
        Phone.waitUntil("the name search", () -> request.isEnabled());
        request.performClick();
        assertTrue(Phone.dialogText().contains("Request a name tune for Zoe in English?"));
        confirm();
        Phone.waitUntil("the request at the backend", () -> requests().size() == 1);
        JsonObject sent = requests().get(0).getAsJsonObject();
        assertEquals("Zoe", sent.get("text").getAsString());
        assertEquals("English", sent.get("language").getAsString());
        assertEquals("Studio voice", sent.get("celebrity").getAsString());
        Phone.waitUntil("the confirmation", () -> screen(create).contains("Your name tune request has been sent."));
    }

    /**
     * Replacing the active name tune by another language sets the new one and deletes the previous
     * one's rule (configuration: selection model, previous name tune deleted); the app keeps the
     * new tune and drops the previous one.
     */
    @Test
    public void updatingTheNameTuneKeepsTheNewOneAndDropsThePrevious() {
        try {
            Activity detail = nameTuneOfferingAnUpdate();
            detail.findViewById(R.id.nametune_update).performClick();
            Phone.waitUntil("the previous rule's deletion", () -> rulesFor("1101").size() == 0);
            Phone.within(500, () -> false);

            assertEquals(1, rulesFor("1102").size());
            assertTrue(tone("1102").isActive());
            assertNull(tone("1101"));
            assertFalse(screen(detail).contains(detail.getString(R.string.specailcaller_feature_confirmation_after_delete)));
        } finally {
            BaselineApp.getApplication().getApplicationConfiguration().get("MainApp").put("SelectionModel", "false");
            BaselineApp.getApplication().getApplicationConfiguration().get("NameTune").put("NameTuneDeletePreviousTune", "false");
        }
    }

    /**
     * When the previous name tune's rule cannot be deleted on update, the error shows; removing the
     * new tune afterwards removes the new one from the app, not the previous one.
     */
    @Test
    public void afterAFailedUpdateRemovingTheNewNameTuneRemovesTheNewOne() {
        try {
            Activity detail = nameTuneOfferingAnUpdate();
            StubBackend.subscriber(SUBSCRIBER).getAsJsonArray("playrules").remove(rulesFor("1101").get(0));
            detail.findViewById(R.id.nametune_update).performClick();
            String notSet = detail.getString(R.string.REMOVE_PALYRULE_API_RBT_PLAY_RULE_NOT_EXIST);
            Phone.waitUntil("the failed deletion's message", () -> screen(detail).contains(notSet));
            assertEquals(1, rulesFor("1102").size());

            detail.findViewById(R.id.callerContainer_all_callers).performClick();
            confirm();
            Phone.waitUntil("the new rule's deletion", () -> rulesFor("1102").size() == 0);
            Phone.within(500, () -> false);
            assertTrue("the removed tune stays in the app", tone("1102") == null || !tone("1102").isActive());
            assertTrue("the previous tune leaves the app", tone("1101") != null && tone("1101").isActive());
        } finally {
            BaselineApp.getApplication().getApplicationConfiguration().get("MainApp").put("SelectionModel", "false");
            BaselineApp.getApplication().getApplicationConfiguration().get("NameTune").put("NameTuneDeletePreviousTune", "false");
        }
    }

    /**
     * Alex in English (1101) is the subscriber's name tune (configuration: selection model, previous
     * name tune deleted); its screen, switched to Spanish (1102), offers the update.
     */
    private static Activity nameTuneOfferingAnUpdate() {
        JsonObject subscriber = StubBackend.subscriber(SUBSCRIBER);
        JsonObject song = new JsonObject();
        song.addProperty("id", 1101);
        song.addProperty("type", "SONG");
        subscriber.getAsJsonArray("songs").add(song);
        StubBackend.call("POST", "/store/v1/ringback/subs/playrules?cred.msisdn=" + SUBSCRIBER,
                "{\"asset\":{\"id\":1101,\"type\":\"SONG\"},\"callingparty\":{\"id\":0,\"type\":\"DEFAULT\"},"
                        + "\"subtype\":{\"type\":\"RINGBACK_NAMETUNE\"}}");
        Phone.payingForCombos();
        Activity home = Phone.homeOf(SUBSCRIBER).get();
        Phone.waitUntil("the subscriber's tunes", () -> tone("1101") != null);
        BaselineApp.getApplication().getApplicationConfiguration().get("MainApp").put("SelectionModel", "true");
        BaselineApp.getApplication().getApplicationConfiguration().get("NameTune").put("NameTuneDeletePreviousTune", "true");
        Phone.tap(Phone.viewWithText(home.getWindow().getDecorView(), home.getString(R.string.name_tunes_page)));
        home.findViewById(R.id.nametune_editText).performClick();
        Activity suggest = Phone.open(Phone.nextStartedActivity(SearchSuggestionsActivity.class)).get();
        EditText query = (EditText) suggest.findViewById(R.id.edt_tool_search);
        query.setText("Alex");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = Phone.open(Phone.nextStartedActivity(NameTuneSearchActivity.class)).get();
        ExpandableListView names = (ExpandableListView) results.findViewById(R.id.search_list);
        names.performItemClick(names.getChildAt(0), 0, 0);
        Phone.within(100, () -> false);
        Phone.tap(Phone.viewWithText(names, "English"));

        Activity detail = Phone.open(Phone.nextStartedActivity(NameTuneSingleActivity.class)).get();
        Phone.waitUntil("the price", () -> Phone.texts(detail.getWindow().getDecorView()).contains("0.99 a month"));
        ((Spinner) detail.findViewById(R.id.profile_language)).setSelection(1);
        Phone.waitUntil("the offer to update", () -> detail.findViewById(R.id.update_cancel_tunes).isShown());
        return detail;
    }

    private static UserRBTToneDTO tone(String songId) {
        return BaselineApp.getApplication().getUserRbtToneListDTO().getRBTToneForSong(songId);
    }

    private static String screen(Activity activity) {
        return Phone.texts(activity.getWindow().getDecorView());
    }

    private static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static JsonArray requests() {
        return StubBackend.subscriber(SUBSCRIBER).getAsJsonArray("name_tune_requests");
    }

    private static JsonArray rulesFor(String songId) {
        JsonArray rules = new JsonArray();
        for (JsonElement rule : StubBackend.subscriber(SUBSCRIBER).getAsJsonArray("playrules")) {
            if (songId.equals(rule.getAsJsonObject().getAsJsonObject("asset").get("id").getAsString())) {
                rules.add(rule);
            }
        }
        return rules;
    }
}
