package com.vallevel.rbt.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.testing.Phone;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.NameTuneSearchActivity;
import com.vallevel.rbt.baseline.ui.activities.SearchActivity;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.SearchListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 5, search: suggestions while typing, the results and their pages, and the name-tune search,
 * against the backend stand-in, which filters its catalog by the query.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    private static final String SUBSCRIBER = "7000000001";

    /** The app's process is new for each test: no preview plays, no results page is awaited. */
    @Before
    public void newProcess() {
        MusicPlayBackIntent.isPlaying = false;
        SearchListAdapter.isPlaying = false;
        SearchActivity.ScrollSearch = false;
        NameTuneSearchActivity.ScrollSearch = false;
    }

    @Test
    public void twoSearchesFromTheHomeMenuGiveTheMatchingTunes() {
        ActivityController<HomeActivity> home = Phone.homeOf(SUBSCRIBER);
        ActivityController<SearchSuggestionsActivity> suggestions = search(home);
        EditText query = (EditText) suggestions.get().findViewById(R.id.edt_tool_search);
        AbsListView suggested = (AbsListView) suggestions.get().findViewById(R.id.list_search);
        query.setText("ri");
        Phone.waitUntil("the suggestions", () -> suggested.getChildCount() > 0);
        assertTrue(Phone.texts(suggested).startsWith("Slow River\nRio Claro\n"));
        suggested.performItemClick(suggested.getChildAt(0), 0, 0);
        ActivityController<SearchActivity> results = Phone.follow(suggestions, SearchActivity.class);
        assertEquals("Slow River\nMira Vale\n", Phone.texts(results(results)));
        results(results).getChildAt(0).performClick();
        assertEquals("1003", Phone.nextStartedActivity(ContentPagerActivity.class).getStringExtra("selectedSongID"));

        Phone.back(results, suggestions);
        query.setText("harbor");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        results = Phone.follow(suggestions, SearchActivity.class);
        assertEquals("City Rain\nNorth Harbor\nHarbor Lights\nNorth Harbor\nLong Weekend\nNorth Harbor\n"
                + "Last Train\nNorth Harbor\n", Phone.texts(results(results)));
    }

    /**
     * A blank query sends nothing; one without a match shows the empty state; a failed suggestion
     * or search shows the app's message, and a failed results page leaves later searches working.
     */
    @Test
    public void blankNoMatchAndFailedSearches() {
        ActivityController<HomeActivity> home = Phone.homeOf(SUBSCRIBER);
        ActivityController<SearchSuggestionsActivity> suggestions = search(home);
        EditText query = (EditText) suggestions.get().findViewById(R.id.edt_tool_search);
        int sent = searches();
        query.setText("   ");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Phone.within(500, () -> false);
        assertEquals(sent, searches());
        assertFalse(resultsStarted());

        query.setText("zzzq");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ActivityController<SearchActivity> results = Phone.follow(suggestions, SearchActivity.class);
        assertEquals(View.VISIBLE, results.get().findViewById(R.id.no_results).getVisibility());
        assertEquals(View.GONE, results(results).getVisibility());
        assertNotNull(Phone.viewWithText(results.get().getWindow().getDecorView(), "No results found"));

        Phone.back(results, suggestions);
        query.setText("e");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        results = Phone.follow(suggestions, SearchActivity.class);
        Phone.backendUnreachable();
        scrollToBottom(results.get());
        Phone.within(1000, () -> false);
        assertEquals(10, results(results).getChildCount());
        Phone.backendReachable();
        Phone.back(results, suggestions);
        query.setText("rain");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        results = Phone.follow(suggestions, SearchActivity.class);
        assertEquals("City Rain\nNorth Harbor\nLast Train\nNorth Harbor\n", Phone.texts(results(results)));

        Phone.back(results, suggestions);
        Phone.backendUnreachable();
        String message = Phone.app().getString(R.string.error_handler_mobile_network);
        View screen = suggestions.get().getWindow().getDecorView();
        query.setText("slow");
        Phone.waitUntil("the message for the suggestions", () -> Phone.viewWithText(screen, message) != null);
        Phone.waitUntil("the message to go", () -> Phone.viewWithText(screen, message) == null);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Phone.waitUntil("the message for the search", () -> Phone.viewWithText(screen, message) != null);
        assertFalse(resultsStarted());
    }

    /**
     * Results page on as the list is scrolled to its end; a tune's detail pages on after them; a
     * new query in the results screen pages its own results from their second page; a result's
     * preview plays, and the play control of another stops it.
     */
    @Test
    public void resultsPageOnAndPlayTheirPreview() {
        Phone.playsFromBackend();
        ActivityController<HomeActivity> home = Phone.homeOf(SUBSCRIBER);
        ActivityController<SearchSuggestionsActivity> suggestions = search(home);
        EditText query = (EditText) suggestions.get().findViewById(R.id.edt_tool_search);
        query.setText("e");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ActivityController<SearchActivity> results = Phone.follow(suggestions, SearchActivity.class);
        AbsListView list = results(results);
        assertEquals(10, list.getChildCount());

        list.getChildAt(0).findViewById(R.id.preview_img).performClick();
        Phone.runStartedService(MusicPlayBackIntent.class);
        Phone.waitUntil("the preview to play", () -> MusicPlayBackIntent.player.isPlaying());
        assertTrue(Phone.backendLog().contains("GET /store/v1/media/4:1001/preview/"));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.progressWheel).getVisibility());
        list.getChildAt(1).findViewById(R.id.preview_img).performClick();
        assertFalse(MusicPlayBackIntent.player.isPlaying());
        Phone.waitUntil("the first result to stop showing its preview",
                () -> list.getChildAt(0).findViewById(R.id.progressWheel).getVisibility() == View.GONE);

        scrollToBottom(results.get());
        Phone.waitUntil("the second page", () -> list.getChildCount() == 16);
        assertEquals("Noche Lenta\nLena Ortiz\n", Phone.texts(list.getChildAt(15)));
        list.getChildAt(12).performClick();
        Intent detail = Phone.nextStartedActivity(ContentPagerActivity.class);
        assertEquals("1052", detail.getStringExtra("selectedSongID"));
        assertEquals(16, detail.getIntExtra("paginationOffset", 0));

        EditText again = (EditText) results.get().findViewById(R.id.edt_tool_search);
        again.setText("a");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Phone.waitUntil("the new results", () -> list.getChildCount() == 10 && Phone.texts(list).contains("City Rain"));
        scrollToBottom(results.get());
        Phone.waitUntil("the new results' second page", () -> list.getChildCount() == 19);
    }

    /**
     * From the Name Tunes tab, name tunes come grouped by name with one row per language, page on
     * as the list is touched near its end, and a row opens that name tune.
     */
    @Test
    public void nameTunesComeByNameAndLanguage() {
        // the store's name-tune search pages hold two tunes
        Configuration.max_name_search = 2;
        ActivityController<HomeActivity> home = Phone.homeOf(SUBSCRIBER);
        ViewPager tabs = (ViewPager) home.get().findViewById(R.id.viewpager);
        tabs.setCurrentItem(2);
        Phone.waitUntil("the Name Tunes tab", () -> home.get().findViewById(R.id.nametune_editText) != null);
        home.get().findViewById(R.id.nametune_editText).performClick();
        ActivityController<SearchSuggestionsActivity> suggestions = Phone.follow(home, SearchSuggestionsActivity.class);
        EditText query = (EditText) suggestions.get().findViewById(R.id.edt_tool_search);
        query.setText("a");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ActivityController<NameTuneSearchActivity> names = Phone.follow(suggestions, NameTuneSearchActivity.class);
        ExpandableListView list = (ExpandableListView) names.get().findViewById(R.id.search_list);
        assertEquals("Alex\n", Phone.texts(list));

        touch(names.get().findViewById(R.id.scroll_view));
        Phone.waitUntil("the next page", () -> list.getChildCount() == 3);
        assertEquals("Alex\nMaria\nSam\n", Phone.texts(list));
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Phone.waitUntil("Alex's languages", () -> list.getChildCount() == 5);
        assertEquals("Alex\nEnglish\nSpanish\nMaria\nSam\n", Phone.texts(list));
        list.getChildAt(2).performClick();
        Intent tune = Phone.nextStartedActivity(NameTuneSingleActivity.class);
        assertEquals("1102", ((RingbackDTO) tune.getSerializableExtra("trackDetails")).getID());
        List<String> languages = new ArrayList<>();
        for (Object alex : (List<?>) tune.getSerializableExtra("name_tunes_list")) {
            languages.add(((RingbackDTO) alex).getLanguage());
        }
        assertEquals(List.of("en", "es"), languages);
    }

    /** The search screen, opened from home's menu. */
    private static ActivityController<SearchSuggestionsActivity> search(ActivityController<HomeActivity> home) {
        ((Toolbar) home.get().findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(R.id.menu_search, 0);
        return Phone.follow(home, SearchSuggestionsActivity.class);
    }

    private static AbsListView results(ActivityController<SearchActivity> results) {
        return (AbsListView) results.get().findViewById(R.id.search_list);
    }

    /** Whether the app has started a results screen since the last look. */
    private static boolean resultsStarted() {
        boolean started = false;
        for (Intent intent; (intent = shadowOf(Phone.app()).getNextStartedActivity()) != null; ) {
            started |= intent.getComponent().getClassName().equals(SearchActivity.class.getName());
        }
        return started;
    }

    /** The searches and suggestion requests the backend has had. */
    private static int searches() {
        return Phone.backendLog().split("/search/").length - 1;
    }

    /** The user scrolls the results up and down to their end. */
    private static void scrollToBottom(Activity screen) {
        ViewGroup scroll = (ViewGroup) screen.findViewById(R.id.scroll_view);
        scroll.scrollTo(0, 0);
        Phone.within(100, () -> false);
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
    }

    /** The user's finger touches the list and lifts. */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        view.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
