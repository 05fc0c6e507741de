package com.vallevel.rbt.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.JsonArray;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.shuffle.ChartDetailActivity;
import com.vallevel.rbt.baseline.shuffle.ShuffleChartActivity;
import com.vallevel.rbt.baseline.testing.Phone;
import com.vallevel.rbt.baseline.ui.activities.AlbumActivity;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;
import com.vallevel.rbt.baseline.ui.fragments.ChildFragment;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.utils.Utils;
import com.vallevel.stub.backend.Reply;
import com.vallevel.stub.backend.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 4, music: the Music tab's chart group, banners and chart pages, the chart and album screens
 * they open, the shuffle screens, and the preview of a tune, against the backend stand-in's
 * catalog (group music_en: Top Tunes with its banners, New Arrivals, Moods, Albums).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicJobTest {

    private static final String SUBSCRIBER = "7000000001";

    /** The app's process is new for each test: no preview is playing. */
    @Before
    public void newProcess() {
        MusicPlayBackIntent.isPlaying = false;
        ChildFragment.isPlaying = false;
        ChartViewActivity.isPlaying = false;
        AlbumActivity.isPlaying = false;
    }

    @Test
    public void musicTabShowsTheChartsPagesAChartAndPlaysAPreview() {
        Phone.playsFromBackend();
        ActivityController<HomeActivity> home = Phone.homeOf(SUBSCRIBER);
        ViewPager charts = charts(home);
        assertEquals(Arrays.asList("Top Tunes", "New Arrivals", "Moods", "Albums"), titles(charts));

        View top = page(charts, 0);
        AbsListView grid = top.findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, top.findViewById(R.id.viewFlipperLayout).getVisibility());
        assertEquals("Morning Light\nThe Lanterns\n", Phone.texts(grid.getChildAt(0)));
        assertEquals(10, grid.getChildCount());
        scrollToBottom(top);
        Phone.waitUntil("the chart's second page", () -> grid.getChildCount() == 14);
        assertEquals("Last Train\nNorth Harbor\n", Phone.texts(grid.getChildAt(13)));

        grid.getChildAt(0).findViewById(R.id.grid_item_image_play_center).performClick();
        Phone.runStartedService(MusicPlayBackIntent.class);
        Phone.waitUntil("the preview to play", () -> MusicPlayBackIntent.player.isPlaying());
        assertTrue(Phone.backendLog().contains("GET /store/v1/media/4:1001/preview/"));
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.progressWheel).getVisibility());
        Phone.waitUntil("the preview to end", () -> grid.getChildAt(0).findViewById(R.id.progressWheel).getVisibility() == View.GONE);

        grid.getChildAt(2).performClick();
        Intent detail = Phone.nextStartedActivity(ContentPagerActivity.class);
        assertEquals("1002", detail.getStringExtra("selectedSongID"));
    }

    /**
     * A banner opens its chart or its tune; a chart opens the grid or the list screen as its
     * display type says, and each pages on; a tune there opens its detail, paging the same chart;
     * an album on the Albums page opens its tunes.
     * The shuffle screens (which the app opens only from each other, so the test opens the first)
     * list a station and its tunes.
     */
    @Test
    public void bannersAndChartsOpenTheirScreensWhichPageOn() {
        ActivityController<HomeActivity> home = Phone.homeOf(SUBSCRIBER);
        ViewPager charts = charts(home);
        View top = page(charts, 0);
        SliderLayout banners = top.findViewById(R.id.viewFlipper);
        // the user's finger holds the slider on the banner it taps
        banners.stopAutoCycle();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            int shown = banners.getCurrentPosition();
            visibleBanner(banners).performClick();
            Intent screen = Phone.nextStartedActivity(shown == 1 ? SingleContentFragmentContainerActivity.class
                    : ChartViewActivity.class);
            opened.add(shown + ":" + (shown == 1 ? screen.getStringExtra("TrackId")
                    : ((ChartDTO) screen.getSerializableExtra(ChartViewActivity.CHART_DTO)).getChartName()));
            banners.moveNextPosition(false);
            Phone.within(100, () -> false);
        }
        opened.sort(null);
        assertEquals(Arrays.asList("0:Moods", "1:1001", "2:New Arrivals"), opened);
        assertEquals(View.GONE, page(charts, 1).findViewById(R.id.viewFlipperLayout).getVisibility());

        charts.setCurrentItem(2);
        AbsListView moods = page(charts, 2).findViewById(R.id.gridview);
        assertEquals("Calm\n", Phone.texts(moods.getChildAt(0)));
        moods.getChildAt(0).performClick();
        ActivityController<ChartViewActivity> calm = Phone.follow(home, ChartViewActivity.class);
        AbsListView calmGrid = (AbsListView) calm.get().findViewById(R.id.gridview);
        assertEquals(10, calmGrid.getChildCount());
        scrollToBottom(calm.get().getWindow().getDecorView());
        Phone.waitUntil("Calm's second page", () -> calmGrid.getChildCount() == 12);
        assertEquals("Harbor Lights\nNorth Harbor\n", Phone.texts(calmGrid.getChildAt(11)));
        Phone.back(calm, home);

        moods.getChildAt(1).performClick();
        ActivityController<AlbumActivity> party = Phone.follow(home, AlbumActivity.class);
        AbsListView list = (AbsListView) party.get().findViewById(R.id.listview);
        assertEquals(10, list.getChildCount());
        list.getChildAt(0).performClick();
        Intent detail = Phone.nextStartedActivity(ContentPagerActivity.class);
        assertEquals("1004", detail.getStringExtra("selectedSongID"));
        assertEquals("112", detail.getStringExtra("paginationChartId"));
        assertEquals(10, detail.getIntExtra("paginationOffset", 0));
        scrollToBottom(party.get().getWindow().getDecorView());
        Phone.waitUntil("Party's second page", () -> list.getChildCount() == 12);
        assertEquals("Golden Hour\nMira Vale\n", Phone.texts(list.getChildAt(11)));
        list.getChildAt(11).performClick();
        detail = Phone.nextStartedActivity(ContentPagerActivity.class);
        assertEquals("1006", detail.getStringExtra("selectedSongID"));
        assertTrue(ids(detail).contains("1006"));

        Phone.back(party, home);

        charts.setCurrentItem(3);
        AbsListView albums = page(charts, 3).findViewById(R.id.gridview);
        assertEquals("Harbor Lights\n", Phone.texts(albums.getChildAt(1)));
        albums.getChildAt(1).performClick();
        ActivityController<AlbumActivity> album = Phone.follow(home, AlbumActivity.class);
        View albumScreen = album.get().getWindow().getDecorView();
        Phone.waitUntil("the album's tunes", () -> Phone.texts(albumScreen).contains("City Rain\nNorth Harbor\n"
                + "Harbor Lights\nNorth Harbor\nLong Weekend\nNorth Harbor\nLast Train\nNorth Harbor\n"));
        Phone.back(album, home);
        home.pause().stop();
        ActivityController<ShuffleChartActivity> shuffle = Phone.open(new Intent(Phone.app(), ShuffleChartActivity.class)
                .putExtra(ShuffleChartActivity.CHART_ID, "401"));
        RecyclerView stations = (RecyclerView) shuffle.get().findViewById(R.id.recycler_chart);
        Phone.waitUntil("the stations", () -> stations.getChildCount() == 1);
        assertTrue(Phone.texts(stations).startsWith("Evening Mix\n"));
        stations.getChildAt(0).findViewById(R.id.grid_item_base_layout).performClick();
        ActivityController<ChartDetailActivity> station = Phone.follow(shuffle, ChartDetailActivity.class);
        View stationScreen = station.get().getWindow().getDecorView();
        Phone.waitUntil("the station's tunes", () -> Phone.texts(stationScreen).contains("Quiet Rooms\nMira Vale\n"));
        assertTrue(Phone.texts(stationScreen).startsWith("Evening Mix\nSet shuffle\nSlow River\nMira Vale\n"));
        station.get().findViewById(R.id.txt_chart_detail_set_shuffle_btn).performClick();
        assertEquals("1601", ((RingbackDTO) Phone.nextStartedActivity(SingleContentFragmentContainerActivity.class)
                .getSerializableExtra("ringbackDTO")).getID());
        station.get().findViewById(R.id.btn_chart_detail_see_more).performClick();
        assertNotNull(Phone.nextStartedActivity(ShuffleChartActivity.class));
    }

    /**
     * The play control starts the tune's preview from the backend and shows it playing; the play
     * control of a second tune stops the first (and starts nothing); the next tap starts that one;
     * an ended preview lets the next one start; leaving the screen (for search) stops a preview.
     */
    @Test
    public void aPreviewPlaysUntilItEndsOrAnotherTuneOrLeavingStopsIt() {
        Phone.playsFromBackend();
        ActivityController<HomeActivity> home = Phone.homeOf(SUBSCRIBER);
        AbsListView grid = page(charts(home), 0).findViewById(R.id.gridview);

        play(grid, 0).performClick();
        Phone.runStartedService(MusicPlayBackIntent.class);
        Phone.waitUntil("the first preview to play", () -> MusicPlayBackIntent.player.isPlaying());
        assertEquals(View.VISIBLE, wheel(grid, 0));
        play(grid, 1).performClick();
        assertFalse(MusicPlayBackIntent.player.isPlaying());
        Phone.waitUntil("the first tune's row to stop showing its preview", () -> wheel(grid, 0) == View.GONE);
        assertNull(startedPreview());

        play(grid, 1).performClick();
        Phone.runStartedService(MusicPlayBackIntent.class);
        Phone.waitUntil("the second preview to play", () -> MusicPlayBackIntent.player.isPlaying());
        assertTrue(Phone.backendLog().contains("GET /store/v1/media/4:1004/preview/"));
        assertEquals(View.VISIBLE, wheel(grid, 1));
        Phone.waitUntil("the second preview to end", () -> wheel(grid, 1) == View.GONE);

        play(grid, 2).performClick();
        Phone.runStartedService(MusicPlayBackIntent.class);
        Phone.waitUntil("the third preview to play", () -> MusicPlayBackIntent.player.isPlaying());
        ((Toolbar) home.get().findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(R.id.menu_search, 0);
        Phone.follow(home, SearchSuggestionsActivity.class);
        assertFalse(MusicPlayBackIntent.player.isPlaying());
    }

    /** A chart without items shows the app's empty state; a chart page that fails, its message. */
    @Test
    public void anEmptyChartShowsTheEmptyStateAndAFailedPageTheMessage() {
        StubBackend.state().getAsJsonObject("catalog").getAsJsonObject("charts").getAsJsonObject("102")
                .add("items", new JsonArray());
        try {
            ActivityController<HomeActivity> home = Phone.homeOf(SUBSCRIBER);
            ViewPager charts = charts(home);
            View empty = page(charts, 1);
            Phone.waitUntil("the empty state", () -> Phone.viewWithText(empty,
                    Phone.app().getString(R.string.app_error_no_data_desc)) != null);

            View top = page(charts, 0);
            Phone.backendUnreachable();
            scrollToBottom(top);
            View screen = home.get().getWindow().getDecorView();
            Phone.waitUntil("the app's message", () -> Phone.viewWithText(screen,
                    Phone.app().getString(R.string.error_handler_mobile_network)) != null);
            assertEquals(10, ((AbsListView) top.findViewById(R.id.gridview)).getChildCount());
        } finally {
            StubBackend.reset();
        }
    }

    /** A station whose details come back as a 400 page that is not JSON: its screen drops the spinner and shows no tunes. */
    @Test
    public void aStationAnsweredWithABadRequestPageDropsItsProgress() {
        Phone.homeOf(SUBSCRIBER).pause().stop();
        ActivityController<ShuffleChartActivity> shuffle = Phone.open(new Intent(Phone.app(), ShuffleChartActivity.class)
                .putExtra(ShuffleChartActivity.CHART_ID, "401"));
        RecyclerView stations = (RecyclerView) shuffle.get().findViewById(R.id.recycler_chart);
        Phone.waitUntil("the stations", () -> stations.getChildCount() == 1);
        StubBackend.replyOnce("/content/ringback_station/1601", Reply.plain(400, "Bad Request"));
        stations.getChildAt(0).findViewById(R.id.grid_item_base_layout).performClick();
        ActivityController<ChartDetailActivity> station = Phone.follow(shuffle, ChartDetailActivity.class);
        Phone.waitUntil("the station's progress to go", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
        assertEquals(0, ((RecyclerView) station.get().findViewById(R.id.recylcler_chart_Detail_rinbacks)).getChildCount());
    }

    /** A station tune's play control shows its wheel spinning while the preview buffers, then the part played. */
    @Test
    public void aStationTunesWheelSpinsWhileItsPreviewBuffersThenShowsThePartPlayed() {
        Phone.playsFromBackend();
        Phone.homeOf(SUBSCRIBER).pause().stop();
        // the phone's player takes a moment to buffer the preview of the station's first tune (Slow River)
        DataSource slowRiver = DataSource.toDataSource(Utils.getMusicPlaybackUrl("1003"));
        ShadowMediaPlayer.MediaInfo served = ShadowMediaPlayer.getMediaInfo(slowRiver);
        served.setPreparationDelay(300);
        ShadowMediaPlayer.addMediaInfo(slowRiver, served);
        ActivityController<ShuffleChartActivity> shuffle = Phone.open(new Intent(Phone.app(), ShuffleChartActivity.class)
                .putExtra(ShuffleChartActivity.CHART_ID, "401"));
        RecyclerView stations = (RecyclerView) shuffle.get().findViewById(R.id.recycler_chart);
        Phone.waitUntil("the stations", () -> stations.getChildCount() == 1);
        stations.getChildAt(0).findViewById(R.id.grid_item_base_layout).performClick();
        ActivityController<ChartDetailActivity> station = Phone.follow(shuffle, ChartDetailActivity.class);
        RecyclerView tunes = (RecyclerView) station.get().findViewById(R.id.recylcler_chart_Detail_rinbacks);
        Phone.waitUntil("the station's tunes", () -> tunes.getChildCount() > 0);

        tunes.getChildAt(0).findViewById(R.id.img_chart_ringback_play).performClick();
        Phone.waitUntil("the wheel to spin while the preview buffers", () -> stationWheel(tunes, 0).equals("spinning"));
        Phone.waitUntil("the wheel to show the part played", () -> stationWheel(tunes, 0).matches("played [1-9][0-9]*"));
    }

    /** A preview that cannot play shows its error on the screen the user is on, not on an album screen closed before. */
    @Test
    public void aPreviewThatCannotPlayShowsItsErrorOnTheShownScreenNotOnAClosedAlbum() {
        Phone.playsFromBackend();
        ActivityController<HomeActivity> home = Phone.homeOf(SUBSCRIBER);
        ViewPager charts = charts(home);
        AbsListView grid = page(charts, 0).findViewById(R.id.gridview);
        charts.setCurrentItem(2);
        ((AbsListView) page(charts, 2).findViewById(R.id.gridview)).getChildAt(1).performClick();
        ActivityController<AlbumActivity> party = Phone.follow(home, AlbumActivity.class);
        View partyScreen = party.get().getWindow().getDecorView();
        Phone.waitUntil("the album's tunes", () -> ((AbsListView) partyScreen.findViewById(R.id.listview)).getChildCount() > 0);
        Phone.back(party, home);
        charts.setCurrentItem(0);

        StubBackend.replyOnce("/media/4:1001/preview/", Reply.plain(404, "Not Found"));
        play(grid, 0).performClick();
        Phone.runStartedService(MusicPlayBackIntent.class);
        // the app waits 20 seconds for the preview
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        String error = Phone.app().getString(R.string.preview_error);
        View homeScreen = home.get().getWindow().getDecorView();
        Phone.waitUntil("the preview's error on the home screen", () -> Phone.viewWithText(homeScreen, error) != null);
        assertNull(Phone.viewWithText(partyScreen, error));
    }

    /** The Music tab's chart pages, once the chart group has come. */
    private static ViewPager charts(ActivityController<HomeActivity> home) {
        ViewPager charts = (ViewPager) home.get().findViewById(R.id.viewpagerMusicTab);
        Phone.waitUntil("the chart group", () -> charts.getAdapter() != null);
        return charts;
    }

    private static List<String> titles(ViewPager charts) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < charts.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(charts.getAdapter().getPageTitle(i)));
        }
        return titles;
    }

    /** The view of a chart page, once its first items are shown. */
    private static View page(ViewPager charts, int position) {
        FragmentStatePagerItemAdapter pages = (FragmentStatePagerItemAdapter) charts.getAdapter();
        Phone.waitUntil("chart page " + position, () -> {
            Fragment page = pages.getPage(position);
            return page != null && page.getView() != null
                    && (((AbsListView) page.getView().findViewById(R.id.gridview)).getChildCount() > 0
                    || page.getView().findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        });
        return pages.getPage(position).getView();
    }

    /** The user scrolls the screen's list to its end. */
    private static void scrollToBottom(View screen) {
        ViewGroup scroll = (ViewGroup) screen.findViewById(R.id.scrollView);
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
    }

    /** The banner on screen (the slider's pager keeps its neighbours beside it). */
    private static View visibleBanner(SliderLayout banners) {
        ViewPagerEx pager = find(banners, ViewPagerEx.class);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no banner on screen");
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View play(AbsListView grid, int row) {
        return grid.getChildAt(row).findViewById(R.id.grid_item_image_play_center);
    }

    private static int wheel(AbsListView grid, int row) {
        return grid.getChildAt(row).findViewById(R.id.progressWheel).getVisibility();
    }

    /**
     * What the wheel of a station's tune shows as the screen draws it: "spinning" while its arc
     * moves from frame to frame, else "played" and the degrees of the part played; "" while hidden.
     */
    private static String stationWheel(RecyclerView tunes, int row) {
        View wheel = tunes.getChildAt(row).findViewById(R.id.progressWheel_chart_ringback);
        if (wheel.getVisibility() != View.VISIBLE) {
            return "";
        }
        ShadowCanvas.ArcPaintHistoryEvent frame = bar(wheel);
        ShadowCanvas.ArcPaintHistoryEvent next = bar(wheel);
        return frame.startAngle != next.startAngle ? "spinning" : "played " + (int) next.sweepAngle;
    }

    /** The wheel's bar, drawn over its rim, in a frame of the screen. */
    private static ShadowCanvas.ArcPaintHistoryEvent bar(View wheel) {
        Canvas frame = new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888));
        wheel.draw(frame);
        ShadowCanvas drawn = shadowOf(frame);
        return drawn.getDrawnArc(drawn.getArcPaintHistoryCount() - 1);
    }

    /** The preview the app has started since the last look, or null. */
    private static Intent startedPreview() {
        for (Intent intent; (intent = shadowOf(Phone.app()).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(MusicPlayBackIntent.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(Intent detail) {
        List<String> ids = new ArrayList<>();
        for (RingbackDTO tune : (List<RingbackDTO>) detail.getSerializableExtra("ringbackList")) {
            ids.add(tune.getID());
        }
        return ids;
    }
}
