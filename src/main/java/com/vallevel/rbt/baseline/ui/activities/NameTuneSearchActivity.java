/*
 * Shows name-tune search results as an expandable list. The first page arrives as JSON in the
 * launching intent, items with a blank language are dropped, and the rest are grouped so that each
 * distinct track name is a header whose children are its language versions. Tapping a child opens
 * the single name-tune screen with every version of that track. Scrolling near the bottom sends a
 * paginated search request, and the event-bus handler appends its result to the same master list,
 * header list and child map. A loading flag and an offset shared by the scroll handler and that
 * event handler throttle page requests.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.vallevel.customview.CustomExpandableListView;
import com.vallevel.customview.CustomScrollView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.support.ExpandableListAdapter;
import com.vallevel.rbt.baseline.ui.support.ExpandableListViewChildItem;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.utils.Logger;

import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NameTuneSearchActivity extends BaseSettingActivity implements CustomScrollView.OnScrollViewListener {
    private static final Logger sLogger = Logger.getLogger(NameTuneSearchActivity.class);
    /**
     * Distinct track names in first-seen order; each one is a group header and a key into
     * listDataChild.
     */
    List<String> listDataHeader;
    /**
     * Child rows for each header, one per language version, keyed by the exact track-name string
     * held in listDataHeader.
     */
    HashMap<String, List<ExpandableListViewChildItem>> listDataChild;
    /**
     * Set to true whenever the scroll handler sends a page request; being static, it stays set
     * across instances.
     */
    public static boolean ScrollSearch = false;
    public ExpandableListAdapter listAdapter;
    @Bind(R.id.bCreateNameTunesSearchNameTunesActivity)
    Button createNameTuneButton;
    private CustomExpandableListView mSearchExpListView;
    private RelativeLayout mSearchNoResults;
    private SearchResultsDTO mDto;
    private String query;
    /**
     * Every received item with a non-blank language, from the first page and all appended pages;
     * click handlers search it for all versions of a track, and its size is compared with
     * total_item_count before paging.
     */
    private List<RingbackDTO> mSearcListItems;
    /**
     * Offset for the next page request; it starts at max_name_search and grows by max_search after
     * each request, e.g. with 10 and 20 the requests use offsets 10, 30 and 50.
     */
    int offset = Configuration.max_name_search;
    @Bind(R.id.paginationProgressBar)
    ProgressBar mPaginationProgressBar;
    @Bind(R.id.scroll_view)
    CustomScrollView mScrollView;
    /**
     * Totals from the latest search response; an item_count of zero stops further paging.
     */
    private int total_item_count = 0;
    private int item_count = 0;
    private int currentPage = 0;
    /**
     * Group count recorded when the last request was sent; a larger count later means new data has
     * arrived.
     */
    private int previousTotalItemCount = 0;
    private boolean loading = false;
    private int startingPageIndex = 0;
    /**
     * Distance in pixels from the bottom of the scroll content at which the next page is
     * requested.
     */
    private int visibleThresholdDistance = 300;

    /**
     * Must run after setContentView, because it looks up the list and no-results views in the
     * inflated layout; it expects the intent's "search" extra to hold SearchResultsDTO JSON.
     */
    private void initList() {
        Gson gson = new Gson();
        mDto = gson.fromJson(getIntent().getStringExtra("search"), SearchResultsDTO.class);
        total_item_count = mDto.getTotalItemCount();
        item_count = mDto.getItemCount();
        query = getIntent().getStringExtra("search_query");
        initToolbar(query);
        listDataChild = new HashMap<>();
        mSearcListItems = new ArrayList<RingbackDTO>();

        // Items whose language is null or only whitespace are dropped here and in the pagination
        // handler, so every stored item has a language to match on.
        for (RingbackDTO dto : mDto.getItems()) {
            if (dto.getLanguage() != null && !dto.getLanguage().trim().isEmpty()) {
                mSearcListItems.add(dto);
            }
        }

        mSearchNoResults = (RelativeLayout) findViewById(R.id.no_results);
        mSearchExpListView = (CustomExpandableListView) findViewById(R.id.search_list);
        mSearchExpListView.setExpanded(true);
        // The adapter is created only when at least one item survives the filter; otherwise it
        // stays null and the no-results view is shown, which is why later code null-checks
        // listAdapter.
        if (mSearcListItems.size() > 0) {
            mSearchExpListView.setVisibility(View.VISIBLE);
            mSearchNoResults.setVisibility(View.GONE);
            prepareListData(mSearcListItems);
            listAdapter = new ExpandableListAdapter(this,
                    listDataHeader, listDataChild);

            // setting list adapter
            mSearchExpListView.setAdapter(listAdapter);
        } else {
            mSearchExpListView.setVisibility(View.GONE);
            mSearchNoResults.setVisibility(View.VISIBLE);
        }

        if (listAdapter != null) {
            listAdapter.setOnChildClickListenerCallBack(new ExpandableListAdapter.OnChildClickListener() {

                @Override
                public void onChildClicked(int groupPosition, int childPosition) {
                    String Header_Title, Language_Name, Song_ID;
                    // The group position indexes listDataHeader, and that header is the key into
                    // listDataChild, so both must stay in step with what the adapter shows.
                    Header_Title = listDataHeader.get(groupPosition);
                    Language_Name = listDataChild.get(
                            listDataHeader.get(groupPosition)).get(childPosition)
                            .getLanguage();
                    Song_ID = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).getSongId();


                    // Collects every version of the tapped track by a case-insensitive name match
                    // over the master list, which includes appended pages.
                    List<RingbackDTO> dtos = new ArrayList<>();
                    for (RingbackDTO dto : mSearcListItems) {
                        if (dto.getTrackName().equalsIgnoreCase(Header_Title)) {
                            dtos.add(dto);
                        }
                    }

                    navigateToSinglContentScreen(Header_Title, Language_Name, dtos);

                    // Sends an analytics event labelled with title, language and song id; the
                    // list-view child listener below opens the same screen without this event.
                    Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_nametune_search),
                            getString(R.string.category_nametune_add)
                            , getString(R.string.action_nametune_preview),
                            Header_Title + " " + Language_Name + " - " + Song_ID);
                }
            });
        }

        // Listview Group expanded listener
        mSearchExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false lets the list view expand or collapse the group itself.
                listAdapter.notifyDataSetChanged();
                return false;
            }
        });

        // Same lookup as the adapter callback but without analytics; returning false leaves the
        // list view's default child-click handling in place.
        mSearchExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                String Header_Title, Language_Name;
                Header_Title = listDataHeader.get(groupPosition);
                Language_Name = listDataChild.get(
                        listDataHeader.get(groupPosition)).get(childPosition)
                        .getLanguage();

                List<RingbackDTO> dtos = new ArrayList<>();
                for (RingbackDTO dto : mSearcListItems) {
                    if (dto.getTrackName().equalsIgnoreCase(Header_Title)) {
                        dtos.add(dto);
                    }
                }

                navigateToSinglContentScreen(Header_Title, Language_Name, dtos);

                return false;
            }
        });

    }

    /**
     * Child rows show a readable language name, so it is turned back into a code with
     * getCodeFromLanguage (or kept as-is when no mapping exists) and compared with each item's
     * language. The last match wins, and with no match the trackDetails extra is null; the whole
     * version list goes along as a Serializable extra.
     */
    private void navigateToSinglContentScreen(String Header_Title, String Language_Name, List<RingbackDTO> list) {
        RingbackDTO d = null;
        for (RingbackDTO dto : list) {
            String code = BaselineApp.getApplication().getCodeFromLanguage(Language_Name) == null ?
                    Language_Name : BaselineApp.getApplication().getCodeFromLanguage(Language_Name);

            if (dto.getLanguage().equalsIgnoreCase(code)) {
                d = dto;
            }
        }
        Intent intent = new Intent(NameTuneSearchActivity.this, NameTuneSingleActivity.class);
        intent.putExtra("trackDetails", d);
        intent.putExtra("name_tunes", true);
        intent.putExtra("name_tunes_list", (Serializable) list);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Called only with a non-empty list, because listDataHeader is created inside the first loop
     * and iterated after it.
     */
    private void prepareListData(List<RingbackDTO> listItems) {

        if (listDataChild == null)
            listDataChild = new HashMap<>();
        for (RingbackDTO dto : listItems) {
            // A null or empty header list is replaced with a new one, so the first item always
            // starts a fresh list.
            if (listDataHeader != null && listDataHeader.size() > 0) {
                listDataHeader.add(dto.getTrackName());
            } else {
                listDataHeader = new ArrayList<>();
                listDataHeader.add(dto.getTrackName());
            }

        }
        // The LinkedHashSet removes repeated titles and keeps first-seen order, e.g. [Asha, Ravi,
        // Asha] becomes [Asha, Ravi]. It compares with case, while the child match below ignores
        // case, so "Asha" and "ASHA" stay two headers that each list the children of both.
        Set<String> hs = new LinkedHashSet<>();
        for (String s : listDataHeader) {
            hs.add(s);
            Log.e("NametuneSearchAct", "prepareListData  adding in set  " + s);
        }
        listDataHeader.clear();
        for (String s : hs) {
            Log.e("NametuneSearchAct", "prepareListData  adding in list  " + s);
            listDataHeader.add(s);
        }

        for (String title : listDataHeader) {
            List<ExpandableListViewChildItem> child = new ArrayList<>();

            for (RingbackDTO dto : listItems) {
                if (title.equalsIgnoreCase(dto.getTrackName())) {

                    String Language = null;
                    // Shows the readable language name when the app can map the code; otherwise
                    // the raw code is shown.
                    if (BaselineApp.getApplication().getLanguageFromCode(dto.getLanguage()) == null) {
                        Language = dto.getLanguage();
                    } else
                        Language = BaselineApp.getApplication().getLanguageFromCode(dto.getLanguage());

                    ExpandableListViewChildItem item = new ExpandableListViewChildItem(Language, dto.getID());

                    // The row is marked active when the user's tone list holds an active tone for
                    // this song id; no entry means inactive.
                    UserRBTToneDTO userRBTToneDTO = BaselineApp.getApplication().getUserRbtToneListDTO().getRBTToneForSong(dto.getID());
                    boolean isActive = false;
                    if (userRBTToneDTO != null)
                        isActive = userRBTToneDTO.isActive();

                    item.setActive(isActive);
                    child.add(item);
                }
            }
            listDataChild.put(title, child); // Header, Child data
        }
    }

    /**
     * The generated view binder attaches this handler through a debounced click listener.
     */
    @OnClick(R.id.bCreateNameTunesSearchNameTunesActivity)
    public void OnCreateNameTuneClicked(View v) {
        startActivity(new Intent(this, CreateNewNameTuneActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

    }

    @Override
    public void onBackPressed() {

        // After the default back handling, dismisses any progress dialog, stops preview playback,
        // then finishes with the slide animation.
        super.onBackPressed();
        dismissProgress();
        if (listAdapter != null) {
            listAdapter.stopPlayingMusic();
        }
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the layout must be inflated before ButterKnife binds fields and
        // before initList looks up views, and mScrollView is non-null only after binding.
        setContentView(R.layout.activity_nametune_search);
        ButterKnife.bind(this);
        initList();
        mScrollView.setOnScrollViewListener(NameTuneSearchActivity.this);
        Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_nametune_search));
    }

    @Subscribe
    public void onEventMainThread(SearchEvent event) {
        mPaginationProgressBar.setVisibility(View.GONE);
        if (event.isPaginationRequest()) {
            loading = false;
        }
        if (event.isPaginationRequest() && event.getResult().equals(Constants.Result.SUCCESS)) {
            List<RingbackDTO> dtos = new ArrayList<>();
            // This local shadows the mDto field, so the field keeps the first page from the
            // intent.
            SearchResultsDTO mDto = event.getDto();
            // Counts are read before the DTO null check below, so a successful pagination event
            // must carry a DTO.
            total_item_count = event.getDto().getTotalItemCount();
            item_count = event.getDto().getItemCount();
            if (mDto != null && mDto.getItems().size() > 0) {
                for (RingbackDTO dto : mDto.getItems()) {
                    if (dto.getLanguage() != null && !dto.getLanguage().trim().isEmpty()) {
                        mSearcListItems.add(dto);
                        dtos.add(dto);
                    }
                }
                // New rows go into the shared header list and child map before the adapter is
                // notified.
                appendDataToList(dtos);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshMyRBTFragmentEvent event) {
        // Refreshes the active markers only when the tone-list refresh succeeded; the adapter is
        // null when no results were shown.
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            if (listAdapter != null) {
                listAdapter.refreshListForActiveSongs();
            }
        }
    }

    /**
     * New track names, compared with case, are appended as headers after the existing ones. Then
     * each header gets its new versions: when it already has children, the new item is added to
     * that stored list in place, e.g. Asha with [Hindi] plus a new Asha/Tamil item becomes [Hindi,
     * Tamil]. Headers without new items keep their lists, because only non-empty lists are put
     * back.
     */
    private void appendDataToList(List<RingbackDTO> listItems) {
        for (RingbackDTO dto : listItems) {
            if (listDataHeader.contains(dto.getTrackName())) {
                sLogger.e("header exist" + dto.getTrackName() + " " + dto.getLanguage());
            } else {
                listDataHeader.add(dto.getTrackName());
                sLogger.e("header " + dto.getTrackName() + " " + dto.getLanguage());
            }
        }

        for (String title : listDataHeader) {
            List<ExpandableListViewChildItem> child = new ArrayList<>();

            for (RingbackDTO dto : listItems) {
                if (title.equalsIgnoreCase(dto.getTrackName())) {

                    String Language = null;
                    if (BaselineApp.getApplication().getLanguageFromCode(dto.getLanguage()) == null) {
                        Language = dto.getLanguage();
                    } else
                        Language = BaselineApp.getApplication().getLanguageFromCode(dto.getLanguage());

                    ExpandableListViewChildItem item = new ExpandableListViewChildItem(Language, dto.getID());

                    UserRBTToneDTO userRBTToneDTO = BaselineApp.getApplication().getUserRbtToneListDTO().getRBTToneForSong(dto.getID());
                    boolean isActive = false;
                    if (userRBTToneDTO != null)
                        isActive = userRBTToneDTO.isActive();

                    item.setActive(isActive);
                    if (listDataChild.get(title) != null && listDataChild.get(title).size() > 0) {
                        sLogger.e("the child is lang " + dto.getLanguage());
                        // Swaps in the stored list so that the new item extends it instead of
                        // replacing earlier versions.
                        child = listDataChild.get(title);

                    }
                    child.add(item);
                }
            }
            if (child != null && child.size() > 0)
                listDataChild.put(title, child); // Header, Child data
        }
    }

    /**
     * Sums the heights of the group header views only, each measured with no size limit; child
     * rows are not counted, and it needs a non-null listAdapter.
     */
    private int getTotalHeightofListView() {

        ExpandableListView listView = mSearchExpListView;
        listView.getAdapter();

        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, true, listView, null);
            groupItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            totalHeight += groupItem.getMeasuredHeight();

        }

        return totalHeight;

    }

    @Override
    protected void onPause() {
        // Stops preview playback when the screen leaves the foreground.
        if (listAdapter != null) {
            listAdapter.stopPlayingMusic();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Asks the adapter to refresh which songs are active each time the screen comes back.
        if (listDataChild != null && listAdapter != null) {
            listAdapter.refreshListForActiveSongs();
        }
        super.onResume();
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {

        if (null != mScrollView)
        {
            if (mScrollView.getChildCount() > 0) {
                if (listAdapter != null && mSearcListItems.size() <= total_item_count && item_count != 0) {
                    View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);

                    if (view != null) {
                        // Distance in pixels between the bottom of the last child and the bottom
                        // of the visible area, e.g. bottom 2400, height 1200 and scrollY 1000 give
                        // 200, which is within the 300 threshold, so a page is requested.
                        int diff = (view.getBottom() - (mScrollView.getHeight() + mScrollView.getScrollY()));

                        int groupCount = listAdapter.getGroupCount();
                        // A shrinking group count means the list was reset, so paging state
                        // returns to the start; with zero groups, loading stays set until groups
                        // appear.
                        if (groupCount < previousTotalItemCount) {
                            this.currentPage = this.startingPageIndex;
                            this.previousTotalItemCount = groupCount;
                            if (groupCount == 0) {
                                loading = true;
                            }
                        }
                        // The loading flag clears here once a new group header appears; the
                        // pagination response also clears it.
                        if (loading && (groupCount > previousTotalItemCount)) {
                            loading = false;
                            previousTotalItemCount = groupCount;
                        }

                        if (!loading && (diff <= visibleThresholdDistance)) {
                            currentPage++;
                            mPaginationProgressBar.setVisibility(View.VISIBLE);
                            // The request uses the stored query and the current offset and is
                            // marked as a pagination request, which is how the event handler knows
                            // to append.
                            SearchRequest.newRequest()
                                    .query(query)
                                    .max(Configuration.max_search)
                                    .offset(offset)
                                    .itemType(ContentItemType.RINGBACK_TONE)
                                    .itemSubtype(ContentItemType.RINGBACK_NAMETUNE)
                                    .paginationRequest(true)
                                    .build(this)
                                    .execute();
                            // The offset advances right after sending, before any response, so a
                            // failed page is not requested again at the same offset.
                            offset += Configuration.max_search;
                            NameTuneSearchActivity.ScrollSearch = true;
                            // Blocks further requests from later scroll events until the response
                            // arrives or the group count grows.
                            loading = true;
                            previousTotalItemCount = groupCount;
                            sLogger.e("load data");
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        int remainigSpace = screenHeight - createNameTuneButton.getHeight() - mSearchExpListView.getHeight();
        sLogger.e("height " + screenHeight + " " + createNameTuneButton.getHeight() + " " + mSearchExpListView.getHeight());
    }
}
