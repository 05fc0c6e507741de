/*
 * Shows a swipeable pager with one page per ringback entry, opening on the entry whose id matches
 * the selected id in the launching intent. setupViewPager reads the list, content type, pagination
 * state and origin page from intent extras. It then builds a ContentPagerAdapter over the same
 * list object that this activity later appends to and removes from. When a drag starts on the last
 * page, onPageScrollStateChanged sets lastPageChange and onPageScrolled calls loadMoreContent,
 * which sends a search or chart request. Both response paths hide the loading screen, clear
 * lastPaginatedPosition and append results through loadNextPage. A DeleteSongEvent removes the
 * matching entry and closes the activity once the list is empty.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.DeleteSongEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.ManualProfileChartDTO;
import com.vallevel.rbt.baseline.ui.activities.BaseNetworkActivity;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class ContentPagerActivity extends BaseNetworkActivity implements ViewPager.OnPageChangeListener {

    // key constants
    public static final String BUNDLE_KEY_CONTENT_TYPE = "contentType";
    public static final String BUNDLE_KEY_RINGBACK_LIST = "ringbackList";
    public static final String BUNDLE_KEY_SELECTED_SONG_ID = "selectedSongID";
    public static final String BUNDLE_KEY_PAGINATION_OFFSET = "paginationOffset";
    public static final String BUNDLE_KEY_PAGINATION_TOTAL_ITEM_COUNT = "paginationTotalItemCount";
    public static final String BUNDLE_KEY_PAGINATION_CHART_ID = "paginationChartId";
    public static final String BUNDLE_KEY_FROM_PAGE = "fromPage";
    public static final String BUNDLE_KEY_SEARCH_QUERY = "searchQuery";
    @Bind(R.id.view_pager_content)
    ViewPager contentPager;
    @Bind(R.id.img_loading_content_pager)
    ImageView loadingView;
    @Bind(R.id.relative_loading_content_pager)
    RelativeLayout loadingScreen;
    private ContentPagerAdapter contentPagerAdapter;
    private String contentType;
    private List<Object> ringbackList;
    private String TAG = "ContentPagerActivity";
    /**
     * Offset sent with the next pagination request. loadNextPage advances it by the requested page
     * size.
     */
    private int paginationOffset;
    /**
     * Pagination stops once paginationOffset reaches this value. With no extra for this key,
     * Bundle.getInt yields 0, so no request is ever made.
     */
    private int paginationTotalItemCount;
    /**
     * True only while a drag that began on the last page is in progress. onPageScrollStateChanged
     * recomputes it on every state change.
     */
    private boolean lastPageChange;
    /**
     * Last position that triggered a pagination call, so repeated scroll callbacks at that
     * position send one request. It is cleared when the response arrives.
     */
    private int lastPaginatedPosition = -1;
    private String paginationChartId;
    private String fromPage;
    private String searchQuery;
    private boolean isFromMyRBT;
    /**
     * Handles chart pagination responses. Both outcomes hide the loading screen and clear
     * lastPaginatedPosition, so reaching the end again can trigger a new request.
     */
    private GetChartRequest.ChartLoadedListener chartLoadedListener = new GetChartRequest.ChartLoadedListener() {
        @Override
        public void onChartLoadSuccess(ChartDTO chartDTO) {
            showLoadingScreen(false);
            lastPaginatedPosition = -1;
            if (null != chartDTO && null != chartDTO.getItems()) {
                loadNextPage(chartDTO.getItems());
            }
        }

        @Override
        public void onChartLoadError(ErrorResponse errorResponse, String errorMessage) {
            showLoadingScreen(false);
            lastPaginatedPosition = -1;
            UiUtilities.showToast(ContentPagerActivity.this, errorMessage, true);
        }
    };

    /**
     * Launches the pager with only the list and selected id. Content type, pagination and origin
     * extras are absent, so contentType and fromPage read as "" and offset and total both read as
     * 0. With those values loadMoreContent never sends a request and loadNextPage does no
     * filtering.
     */
    public static void startActivity(Activity activity, List<RingbackDTO> ringbackList, RingbackDTO ringbackDTO) {
        Intent intent = new Intent(activity, ContentPagerActivity.class);
        // filtering list to only show the ringback tones
        intent.putExtra(BUNDLE_KEY_RINGBACK_LIST, (Serializable) Utils.getOnlyRingbackTones(ringbackList));
        intent.putExtra(BUNDLE_KEY_SELECTED_SONG_ID, ringbackDTO.getID());
        activity.startActivity(intent);
        // Slides the pager in upward. onBackPressed uses the matching downward pair.
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the Butter Knife binding below, because it requires all
        // three bound views to be present.
        setContentView(R.layout.activity_content_pager);

        // butter knife binder
        ButterKnife.bind(this);

        // yet another progressBar
        loadingView.setImageResource(R.drawable.loading);

        // init the view pager
        setupViewPager();

    }

    /**
     * Everything here depends on extras. When the intent carries none, the fields keep their
     * defaults and no adapter is attached to the pager.
     */
    private void setupViewPager() {
        if (null != getIntent()) {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                // The "" defaults for contentType and fromPage let the equals calls in
                // loadMoreContent and loadNextPage run without a null check.
                contentType = bundle.getString(BUNDLE_KEY_CONTENT_TYPE, "");
                // The adapter keeps this exact list object, so later appends and removals here are
                // what the pager shows after notifyDataSetChanged.
                ringbackList = (List<Object>) bundle.getSerializable(BUNDLE_KEY_RINGBACK_LIST);
                String selectedSongID = bundle.getString(BUNDLE_KEY_SELECTED_SONG_ID);
                paginationOffset = bundle.getInt(BUNDLE_KEY_PAGINATION_OFFSET);
                paginationTotalItemCount = bundle.getInt(BUNDLE_KEY_PAGINATION_TOTAL_ITEM_COUNT);
                paginationChartId = bundle.getString(BUNDLE_KEY_PAGINATION_CHART_ID);
                fromPage = bundle.getString(BUNDLE_KEY_FROM_PAGE, "");
                searchQuery = bundle.getString(BUNDLE_KEY_SEARCH_QUERY);
                isFromMyRBT = bundle.getBoolean("from_my_rbt");
                // Computed before the adapter is attached. It falls back to position 0 when the id
                // is not found.
                int currentPosition = getViewPagerSelectionPosition(ringbackList, selectedSongID);
                contentPagerAdapter = new ContentPagerAdapter(this, getSupportFragmentManager(), contentType, ringbackList, isFromMyRBT);
                contentPager.setAdapter(contentPagerAdapter);
                contentPager.setOffscreenPageLimit(1);
                // The initial jump happens before this activity registers as page-change listener,
                // so it does not reach onPageScrolled or onPageScrollStateChanged.
                contentPager.setCurrentItem(currentPosition);
                contentPager.addOnPageChangeListener(this);
            }
        }

    }

    // Method to get RingBack ID
    private String getRingbackID(Object object) {
        // Entries of any other type yield an empty id.
        String ringbackID = "";
        if (object instanceof RingbackDTO) {
            ringbackID = ((RingbackDTO) object).getID();
        } else if (object instanceof ManualProfileChartDTO.ManualProfileItem) {
            ringbackID = ((ManualProfileChartDTO.ManualProfileItem) object).getId();
        }
        return ringbackID;
    }

    /**
     * Linear scan that returns the index of the first RingbackDTO or ManualProfileItem whose id
     * equals selectedSongID. For list [A, B, C] with B selected it returns 1. With no match, or a
     * null selectedSongID, it returns 0.
     */
    private int getViewPagerSelectionPosition(List<Object> ringbackList, String selectedSongID) {
        for (int i = 0; i < ringbackList.size(); i++) {
            if (ringbackList.get(i) instanceof RingbackDTO &&
                    getRingbackID((RingbackDTO) ringbackList.get(i)).equals(selectedSongID)) {
                return i;
            } else if (ringbackList.get(i) instanceof ManualProfileChartDTO.ManualProfileItem &&
                    getRingbackID((ManualProfileChartDTO.ManualProfileItem) ringbackList.get(i)).equals(selectedSongID)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Sends one page request only while more items remain. For example, offset 20 with total 45
     * requests from offset 20. A search origin queries with Configuration.max_search, and any
     * other origin loads chart paginationChartId with Configuration.max.
     */
    private void loadMoreContent() {
        if (paginationOffset < paginationTotalItemCount) {
            showLoadingScreen(true);
            // fromPage must hold the enum name "SEARCH" to take the search branch. Every other
            // value, including "", uses the chart request.
            if (fromPage.equals(Page.SEARCH.toString())) {
                // The search request takes no listener. Its results reach this activity through
                // the SearchEvent subscriber.
                SearchRequest.newRequest()
                        .query(searchQuery)
                        .max(Configuration.max_search)
                        .offset(paginationOffset)
                        .itemType(ContentItemType.RINGBACK_TONE)
                        .build(this).execute();
            } else {
                GetChartRequest.newRequest()
                        .offset(paginationOffset)
                        .max(Configuration.max)
                        .groupName(paginationChartId)
                        .chartLoadListener(chartLoadedListener)
                        .build(this).execute();
            }
            Log.d(TAG, "loadMoreContent: pagination call");
        } else {
            Log.d(TAG, "loadMoreContent: no pagination call");
        }
    }

    /**
     * The offset grows by the requested page size, not by the number of items returned. For
     * example, offset 20 with max 10 becomes 30 even if only 4 items arrive.
     */
    private void loadNextPage(List<RingbackDTO> ringbackDTOList) {
        paginationOffset = paginationOffset + (fromPage.equals(Page.SEARCH.toString()) ? Configuration.max_search : Configuration.max);
        // For ringback content type, removes non-ringback items from the received list in place
        // before appending.
        if (contentType.equals(ContentItemType.RINGBACK_TONE.toString())) {
            Iterator<RingbackDTO> iterator = ringbackDTOList.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().getType().equals(ContentItemType.RINGBACK_TONE)) {
                    iterator.remove();
                }
            }
        }
        // If filtering left nothing, the pager is untouched but the offset has still advanced, so
        // the next drag asks for the following page.
        if (ringbackDTOList.size() > 0) {
            int previousSize = ringbackList.size();
            ringbackList.addAll(ringbackDTOList);
            contentPagerAdapter.notifyDataSetChanged();
            // previousSize is the index of the first appended item. With 10 existing items and 5
            // new ones, the pager moves to index 10.
            contentPager.setCurrentItem(previousSize);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops an active preview after the activity finishes. Any exception from stopping
        // playback is ignored so the exit transition still runs.
        try {
            if (MusicPlayBackIntent.isPlaying)
                MusicPlayBackIntent.stopSong(MusicPlayBackIntent.getCurrentPlayerPosition(), Constants.PreViewType.TRACK);
        } catch (Exception ignored) {
        }
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    /**
     * Fires at most once per last-item position while a request is pending, and only for a drag that started on the last
     * page. Once a page is appended the last index grows, so reaching the new end can trigger
     * again.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
        final int lastItem = contentPagerAdapter.getCount() - 1;
        // With 10 pages, lastItem is 9. A drag that started on page 9 reports i == 9 and requests
        // once. Later callbacks at 9 skip until a response resets lastPaginatedPosition to -1.
        if (lastPageChange && i == lastItem && lastPaginatedPosition != i) {
            lastPaginatedPosition = i;
            loadMoreContent();
        }
    }

    @Override
    public void onPageSelected(int i) {
        Log.d(TAG, "position: " + i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        final int lastItem = contentPagerAdapter.getCount() - 1;
        // Only a change to the dragging state while the last page is current sets this. The
        // following settling or idle state clears it.
        lastPageChange = contentPager.getCurrentItem() == lastItem && i == ViewPager.SCROLL_STATE_DRAGGING;
    }

    /**
     * Removes the first entry whose id matches the deleted song, then rebuilds the pages. If no
     * entry matches, initPosition stays -1.
     */
    @Subscribe
    public void onEventMainThread(DeleteSongEvent deleteSongEvent) {

        String songID = deleteSongEvent.getSongID();

        Object foundObject = null;
        int initPosition = -1;

        for (int index = 0; index < ringbackList.size(); index++) {
            Object object = ringbackList.get(index);
            if (object instanceof RingbackDTO) {
                RingbackDTO ringbackDTO = (RingbackDTO) object;
                if (ringbackDTO != null && ringbackDTO.getID().equals(songID)) {
                    foundObject = ringbackDTO;
                    initPosition = index;
                    break;
                }
            } else if (object instanceof ManualProfileChartDTO.ManualProfileItem) {
                ManualProfileChartDTO.ManualProfileItem ringbackDTO = (ManualProfileChartDTO.ManualProfileItem) object;
                if (ringbackDTO != null && ringbackDTO.getId().equals(songID)) {
                    foundObject = ringbackDTO;
                    initPosition = index;
                    break;
                }
            }

        }
        ringbackList.remove(foundObject);

        // Shifting the adapter's id base before notifyDataSetChanged gives every position a new
        // item id. FragmentPagerAdapter therefore creates fresh fragments rather than reattaching
        // ones cached under the old ids.
        contentPagerAdapter.notifyChangeInPosition(initPosition);
        contentPagerAdapter.notifyDataSetChanged();

        if (ringbackList.size() > 0) {
            // Moves to the page before the deleted one. Deleting index 3 of 5 leaves 4 entries and
            // shows index 2. Deleting index 0 stays at 0, which now holds the former second entry.
            if (initPosition > 0)
                contentPager.setCurrentItem(initPosition - 1);
        } else {
            finish();
        }

    }

    /**
     * Search pagination response. It mirrors the chart listener, and a null event, DTO or item
     * list only hides the loading screen.
     */
    @Subscribe
    public void onEventMainThread(SearchEvent searchEvent) {
        Log.d(TAG, "onEventMainThread()> searchEvent: " + searchEvent);
        showLoadingScreen(false);
        lastPaginatedPosition = -1;
        if (null != searchEvent && null != searchEvent.getDto() && null != searchEvent.getDto().getItems())
            loadNextPage(searchEvent.getDto().getItems());
    }

    /**
     * Shows or hides the overlay and starts or stops its animation together.
     */
    private void showLoadingScreen(boolean status) {
        if (status) {
            loadingScreen.setVisibility(View.VISIBLE);
            startLoadingAnimation(true);
        } else {
            loadingScreen.setVisibility(View.GONE);
            startLoadingAnimation(false);
        }
    }

    private void startLoadingAnimation(boolean mAnimate) {
        AnimationDrawable mAnimationDrawable;
        // The cast depends on onCreate having set R.drawable.loading as this view's image, so the
        // drawable must be an AnimationDrawable.
        mAnimationDrawable = (AnimationDrawable) loadingView.getDrawable();
        if (mAnimate) {
            // Not one-shot, so the frames loop until stop is called.
            mAnimationDrawable.setOneShot(false);
            mAnimationDrawable.start();
        } else {
            mAnimationDrawable.stop();
        }
    }

    @Override
    protected void startNetworkTask() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Enum for different Pages
    public enum Page {
        /**
         * Compared by name against the fromPage extra. Only SEARCH selects search pagination.
         */
        MUSIC_TAB,
        PROFILE_TAB,
        MY_RBT_TAB,
        SEARCH,
        ALBUM,
    }
}
