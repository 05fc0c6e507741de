package com.vallevel.rbt.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.deserialize.support.GsonFactoryCatalog;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.GsonFactoryStore;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AssetList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.myrbt.IMyRBTContract;
import com.vallevel.rbt.baseline.myrbt.MyRBTPresenter;
import com.vallevel.rbt.baseline.myrbt.models.BaseMyRBTListItem;
import com.vallevel.rbt.baseline.myrbt.models.ContentGroupHeaderModel;
import com.vallevel.rbt.baseline.myrbt.models.SectionHeaderModel;
import com.vallevel.rbt.baseline.myrbt.models.UserStatusHeaderModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.myrbt.DetailListScreenActivity;
import com.vallevel.rbt.baseline.myrbt.TabMyRBTFragment;
import com.vallevel.rbt.baseline.pushnotification.receivers.RefreshMyRBTReceiver;
import com.vallevel.rbt.baseline.testing.Phone;
import com.vallevel.rbt.baseline.ui.activities.ContactDetailActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.activities.TunesForAllCallersActivity;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.TabPositionChecker;
import com.vallevel.stub.backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Job 9, My Tunes: the subscriber's tunes in the sections the tab builds, the full list behind
 * "view more", a special caller's tunes removed, the tunes for all callers, and the refresh that
 * shows the backend's new state (down to the empty state of a subscriber with no tunes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class MyTunesJobTest {

    private static final String MSISDN = "7000000001";

    @Test
    public void subscriberSeesRemovesAndRefreshesTheirTunes() {
        StubBackend.reset();
        // What earlier purchases left: four more tunes for all callers, one of them a name tune,
        // so that section holds six.
        giveTuneForAllCallers("1005", "ringback_musictune");
        giveTuneForAllCallers("1006", "ringback_musictune");
        giveTuneForAllCallers("1007", "ringback_musictune");
        giveTuneForAllCallers("1101", "ringback_nametune");
        Phone.withSim();
        Phone.registeredAs(MSISDN);
        Phone.withContacts("Sam Rivers", "7000000101");
        ActivityController<HomeActivity> homeScreen = toHome();
        HomeActivity home = homeScreen.get();
        TabMyRBTFragment tab = myTunes(home);
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.myrbt_recycler_view);
        View progress = tab.getView().findViewById(R.id.myrbt_progress);
        Phone.waitUntil("the recommended tunes",
                () -> progress.getVisibility() == View.GONE && Phone.texts(list).contains("Recommended for you"));
        // The tab is opened; it may load the tunes again.
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(TabPositionChecker.getMytunesTabIndex());
        Phone.waitUntil("My Tunes", () -> progress.getVisibility() == View.GONE);

        String shown = Phone.texts(list);
        assertTrue(shown, shown.contains("Add\nSet for all callers\nMorning Light"));
        assertTrue(shown, shown.contains("Set for special callers\nPaper Boats"));
        assertTrue(shown, shown.contains("Not set for anyone\nSlow River"));
        assertTrue(shown, shown.contains("Your special callers\nSam Rivers"));
        assertTrue(shown, shown.contains("Music tunes"));
        assertTrue(shown, shown.contains("Profile tunes"));
        // Five of the six tunes for all callers are shown; the rest are behind "view more".
        assertEquals(5, rowsBetween(list, "Set for all callers", "Set for special callers"));

        // View more: the full list, and a tune in it opens the pager over its music tunes.
        row(list, "Set for all callers").findViewById(R.id.subTypeLabelView).performClick();
        Activity more = Phone.open(nextIntent(homeScreen, DetailListScreenActivity.class)).get();
        RecyclerView moreList = (RecyclerView) more.findViewById(R.id.allCallersRecyclerView);
        String all = Phone.texts(moreList);
        for (String tune : new String[]{"Morning Light", "City Rain", "Harbor Lights", "Golden Hour", "Blue Tram", "Alex"}) {
            assertTrue(all, all.contains(tune));
        }
        row(moreList, "Morning Light").performClick();
        Intent pager = shadowOf(more).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<RingbackDTO> paged = (List<RingbackDTO>) pager.getSerializableExtra("ringbackList");
        assertEquals("music tunes only, no name tune", 5, paged.size());
        more.finish();
        back(homeScreen);

        // A special caller: their tunes removed in one batch, then the list shows the backend's
        // new state.
        row(list, "Sam Rivers").performClick();
        Activity contact = Phone.open(nextIntent(homeScreen, ContactDetailActivity.class)).get();
        String caller = Phone.texts(contact.getWindow().getDecorView());
        assertTrue(caller, caller.contains("Sam Rivers\n7000000101\nPaper Boats"));
        contact.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.waitUntil("the caller's screen to close", contact::isFinishing);
        assertNull(findRule("2003"));
        back(homeScreen);
        Phone.waitUntil("the list from the backend",
                () -> progress.getVisibility() == View.GONE && !Phone.texts(list).contains("Your special callers"));
        shown = Phone.texts(list);
        assertFalse(shown, shown.contains("Set for special callers"));
        assertTrue(shown, shown.contains("Not set for anyone\nPaper Boats"));

        // The music tunes for all callers, as the callers tab opens them.
        Activity forAll = Phone.open(new Intent(home, TunesForAllCallersActivity.class)).get();
        String grid = Phone.texts(forAll.findViewById(R.id.gridviewViewTunesForAll));
        assertTrue(grid, grid.contains("Morning Light") && grid.contains("City Rain") && grid.contains("Blue Tram"));
        assertFalse(grid, grid.contains("Alex") || grid.contains("Paper Boats"));
        forAll.finish();

        // The tunes are removed elsewhere; the refresh alarm brings the empty state and its action.
        JsonObject subscriber = StubBackend.subscriber(MSISDN);
        subscriber.add("playrules", new JsonArray());
        subscriber.add("songs", new JsonArray());
        home.sendBroadcast(new Intent(home, RefreshMyRBTReceiver.class));
        Phone.waitUntil("the empty state", () -> Phone.texts(list).contains("You have not set any tune yet."));
        shown = Phone.texts(list);
        assertFalse(shown, shown.contains("Set for all callers"));
        row(list, "You have not set any tune yet.").findViewById(R.id.actionViewUserStatusHeader).performClick();
        assertEquals(TabPositionChecker.getMusicTabIndex(), ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** On a special caller's screen, a tune's preview plays and removing the first of two tunes removes that one. */
    @Test
    public void aCallersTunePlaysAndTheTappedOneIsRemoved() {
        StubBackend.reset();
        StubBackend.subscriber(MSISDN).getAsJsonArray("playrules").add(JsonParser.parseString("{\"id\":\"2004\","
                + "\"schedule\":{\"id\":1,\"type\":\"default\",\"description\":\"Default\"},"
                + "\"callingparty\":{\"id\":7000000101,\"name\":\"Sam Rivers\",\"phone_number\":\"7000000101\",\"type\":\"caller\"},"
                + "\"asset\":{\"id\":1003,\"type\":\"SONG\",\"reference_id\":\"2004\"},"
                + "\"subtype\":{\"type\":\"ringback_musictune\"},\"reverse\":false}"));
        Phone.withSim();
        Phone.registeredAs(MSISDN);
        Phone.withContacts("Sam Rivers", "7000000101");
        ActivityController<HomeActivity> homeScreen = toHome();
        RecyclerView list = (RecyclerView) myTunes(homeScreen.get()).getView().findViewById(R.id.myrbt_recycler_view);
        Phone.waitUntil("the special callers", () -> Phone.texts(list).contains("Sam Rivers"));
        row(list, "Sam Rivers").performClick();
        Activity contact = Phone.open(nextIntent(homeScreen, ContactDetailActivity.class)).get();
        ListView tunes = (ListView) contact.findViewById(R.id.listview);
        assertTrue(Phone.texts(tunes), Phone.texts(tunes).startsWith("Paper Boats\n"));

        // The first tune's preview plays; its progress reaches the screen (a failed delivery is
        // logged by the event bus).
        Phone.playsFromBackend();
        tunes.getChildAt(0).findViewById(R.id.play).performClick();
        Phone.runStartedService(MusicPlayBackIntent.class);
        Phone.waitUntil("the preview to play", () -> MusicPlayBackIntent.player.isPlaying());
        assertEquals(View.VISIBLE, tunes.getChildAt(0).findViewById(R.id.progressWheel).getVisibility());
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("EventBus")) {
            assertNull(log.msg, log.throwable);
        }

        // Removing the first tune removes Paper Boats, not the row bound last.
        tunes.getChildAt(0).findViewById(R.id.remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.waitUntil("one tune left", () -> tunes.getCount() == 1);
        assertNull("Paper Boats' rule", findRule("2003"));
        assertNotNull("Slow River's rule", findRule("2004"));
    }

    // ----------------------------------------------------------------------------- the phone

    private static ActivityController<HomeActivity> toHome() {
        ActivityController<? extends Activity> screen = Phone.open(new Intent(Phone.app(), SplashActivity.class));
        while (!(screen.get() instanceof HomeActivity)) {
            screen = Phone.open(Phone.nextStartedActivity());
        }
        shadowOf(Phone.app()).clearNextStartedActivities();
        @SuppressWarnings("unchecked")
        ActivityController<HomeActivity> home = (ActivityController<HomeActivity>) screen;
        return home;
    }

    private static TabMyRBTFragment myTunes(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabMyRBTFragment) {
                return (TabMyRBTFragment) fragment;
            }
        }
        throw new AssertionError("no My Tunes tab");
    }

    /** The screen of this kind that home started, while home goes to the background. */
    private static Intent nextIntent(ActivityController<HomeActivity> home, Class<?> screen) {
        Intent next;
        do {
            next = shadowOf(home.get()).getNextStartedActivity();
            assertNotNull("no " + screen.getSimpleName() + " started", next);
        } while (!next.getComponent().getClassName().equals(screen.getName()));
        home.pause().stop();
        return next;
    }

    private static void back(ActivityController<HomeActivity> home) {
        home.restart().resume();
    }

    /** The row (item view) of a list that shows this text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (("\n" + Phone.texts(list.getChildAt(i))).contains("\n" + text + "\n")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in\n" + Phone.texts(list));
    }

    private static int rowsBetween(RecyclerView list, String from, String to) {
        int start = list.indexOfChild(row(list, from));
        return list.indexOfChild(row(list, to)) - start - 1;
    }

    // ----------------------------------------------------------------------------- the backend

    private static void giveTuneForAllCallers(String song, String subtype) {
        JsonObject subscriber = StubBackend.subscriber(MSISDN);
        subscriber.getAsJsonArray("songs").add(JsonParser.parseString(
                "{\"id\":" + song + ",\"type\":\"SONG\",\"reference_id\":\"" + song + "\"}"));
        subscriber.getAsJsonArray("playrules").add(JsonParser.parseString("{\"id\":\"3" + song + "\","
                + "\"schedule\":{\"id\":1,\"type\":\"default\",\"description\":\"Default\"},"
                + "\"callingparty\":{\"id\":0,\"type\":\"default\"},"
                + "\"asset\":{\"id\":" + song + ",\"type\":\"SONG\",\"reference_id\":\"3" + song + "\"},"
                + "\"subtype\":{\"type\":\"" + subtype + "\"},\"reverse\":false}"));
    }

    private static JsonObject findRule(String id) {
        for (com.google.gson.JsonElement rule : StubBackend.subscriber(MSISDN).getAsJsonArray("playrules")) {
            if (id.equals(rule.getAsJsonObject().get("id").getAsString())) {
                return rule.getAsJsonObject();
            }
        }
        return null;
    }

    // ----------------------------------------------------------------------------- section rules

    @Test
    public void aSectionShowsFiveRowsAndViewMoreOnlyPastFive() {
        Phone.withSim();
        Phone.registeredAs(MSISDN);
        UserSettingsDataSource.getInstance(Phone.app()).updateSettings(new UserSettings("RBT_STATUS", "ACTIVE"));
        Shown shown = new Shown();
        MyRBTPresenter presenter = new MyRBTPresenter(shown);

        // Five tunes for all callers and five special callers: all shown, no "view more".
        holdTunes(new String[]{"1001", "1004", "1005", "1006", "1007"}, new String[]{"1002", "1003", "1008", "1009", "1010"});
        presenter.refreshInit(true);
        assertFalse(shown.items.get(0) instanceof UserStatusHeaderModel);
        assertEquals(5, shown.rowsOf(Constants.SubType.MYRBT_SET_FOR_ALL_CALLERS));
        assertEquals("", shown.buttonOf(Constants.SubType.MYRBT_SET_FOR_ALL_CALLERS));
        assertEquals(5, shown.rowsOf(Constants.SubType.MYRBT_SPECIAL_CONTACT));
        assertEquals("", shown.buttonOf(Constants.SubType.MYRBT_SPECIAL_CONTACT));

        // Six of each (the sixth for all callers a name tune): five rows and "view more".
        holdTunes(new String[]{"1001", "1004", "1005", "1006", "1007", "1101"},
                new String[]{"1002", "1003", "1008", "1009", "1010", "1011"});
        presenter.refreshInit(true);
        assertEquals(5, shown.rowsOf(Constants.SubType.MYRBT_SET_FOR_ALL_CALLERS));
        assertEquals("Add", shown.buttonOf(Constants.SubType.MYRBT_SET_FOR_ALL_CALLERS));
        assertEquals(5, shown.rowsOf(Constants.SubType.MYRBT_SPECIAL_CONTACT));
        assertEquals("Add", shown.buttonOf(Constants.SubType.MYRBT_SPECIAL_CONTACT));
    }

    @Test
    public void theStatusHeaderFollowsTheUser() {
        Phone.withSim();
        BaselineApp.getApplication().InitializeGlobalVariables();
        UserSettingsDataSource settings = UserSettingsDataSource.getInstance(Phone.app());
        Shown shown = new Shown();
        MyRBTPresenter presenter = new MyRBTPresenter(shown);

        presenter.refreshInit(true);
        assertEquals(Phone.app().getString(R.string.user_status_header_non_registered_user_first_line_text),
                ((UserStatusHeaderModel) shown.items.get(0)).getFirstText());

        Phone.registeredAs("7000000002");
        settings.updateSettings(new UserSettings("RBT_STATUS", ""));
        presenter.refreshInit(true);
        assertEquals("7000000002", ((UserStatusHeaderModel) shown.items.get(0)).getFirstText());
        assertEquals(Phone.app().getString(R.string.user_status_header_registered_user_second_line_text),
                ((UserStatusHeaderModel) shown.items.get(0)).getSecondText());

        settings.updateSettings(new UserSettings("RBT_STATUS", "ACTIVE"));
        presenter.refreshInit(true);
        assertEquals("You have not set any tune yet.", ((UserStatusHeaderModel) shown.items.get(0)).getSecondText());
        assertEquals("Pick a tune", ((UserStatusHeaderModel) shown.items.get(0)).getButtonText());
    }

    /** What the tab is given to show, as the presenter hands it over. */
    private static final class Shown implements IMyRBTContract.IView {
        List<BaseMyRBTListItem> items;

        @Override
        public void showProgress(boolean b) {
        }

        @Override
        public void updateMyRBTList(List<BaseMyRBTListItem> myRbtManagerList) {
            items = myRbtManagerList;
        }

        @Override
        public void setupUnsubscriptionButton() {
        }

        @Override
        public void showUnsubscriptionButton(Boolean isSubscribed) {
        }

        /** The rows under the header of this section, up to the next header; -1 without it. */
        int rowsOf(Constants.SubType section) {
            int rows = -1;
            for (BaseMyRBTListItem item : items) {
                if (item instanceof ContentGroupHeaderModel || item instanceof SectionHeaderModel) {
                    if (rows >= 0) {
                        return rows;
                    }
                    if (item instanceof ContentGroupHeaderModel && ((ContentGroupHeaderModel) item).getSubType() == section) {
                        rows = 0;
                    }
                } else if (rows >= 0) {
                    rows++;
                }
            }
            return rows;
        }

        String buttonOf(Constants.SubType section) {
            for (BaseMyRBTListItem item : items) {
                if (item instanceof ContentGroupHeaderModel && ((ContentGroupHeaderModel) item).getSubType() == section) {
                    return ((ContentGroupHeaderModel) item).getButtonText();
                }
            }
            return null;
        }
    }

    /**
     * The tunes the app holds after loading these from the store: songs set for all callers, and
     * songs each set for one caller of their own; the songs' details as the catalog gives them.
     */
    private static void holdTunes(String[] forAll, String[] forCallers) {
        Gson store = GsonFactoryStore.getGson();
        StringBuilder songs = new StringBuilder();
        StringBuilder rules = new StringBuilder();
        int caller = 0;
        for (String song : concat(forAll, forCallers)) {
            boolean special = caller >= forAll.length;
            songs.append(songs.length() == 0 ? "" : ",").append("{\"id\":").append(song).append(",\"type\":\"SONG\"}");
            rules.append(rules.length() == 0 ? "" : ",").append("{\"id\":\"9").append(song).append("\",")
                    .append("\"schedule\":{\"id\":1,\"type\":\"default\"},")
                    .append(special ? "\"callingparty\":{\"id\":70000002" + (10 + caller) + ",\"name\":\"C" + caller + "\",\"type\":\"caller\"},"
                            : "\"callingparty\":{\"id\":0,\"type\":\"default\"},")
                    .append("\"asset\":{\"id\":").append(song).append(",\"type\":\"SONG\",\"reference_id\":\"9").append(song).append("\"}}");
            caller++;
        }
        BaselineApp.getApplication().InitializeGlobalVariables();
        UserRBTToneListDTO tones = BaselineApp.getApplication().getUserRbtToneListDTO();
        tones.addSongByAssetList(store.fromJson("{\"assets\":[" + songs + "]}", AssetList.class));
        tones.mergePlayRuleData(store.fromJson("{\"playrules\":[" + rules + "]}", PlayRuleList.class));
        for (String song : concat(forAll, forCallers)) {
            tones.setSongDetail(GsonFactoryCatalog.getGson().fromJson(
                    StubBackend.call("GET", "/catalog/v1/json/138/content/ringback/" + song + "?mode=track", null).text(),
                    RingbackDTO.class));
        }
    }

    private static String[] concat(String[] first, String[] second) {
        String[] all = java.util.Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }
}
