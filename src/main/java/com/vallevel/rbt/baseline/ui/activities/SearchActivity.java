/*
 * Shows ringback-tone search results handed over in the starting Intent, and lets the user search
 * again, pick typed suggestions and load more results by scrolling. onCreate binds the views,
 * decodes the JSON results and query, then wires the toolbar and the scroll listener. Searches go
 * out as SearchRequest and SearchSuggestionsRequest tasks, and their SearchEvent and
 * SearchSuggestionEvent replies arrive in the @Subscribe handlers. mSearcListItems is the one list
 * shared by the adapter, paging and refreshItems, while offset and the static ScrollSearch flag
 * tell a page append apart from a fresh search. PlayBackEvent replies drive the preview progress
 * wheel inside the laid-out list rows.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.vallevel.customview.CustomEditText;
import com.vallevel.customview.CustomScrollView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSuggestionDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchSuggestionsRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchSuggestionEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.SearchListAdapter;
import com.vallevel.rbt.baseline.ui.support.SearchSuggestionAdapter;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the scroll listener so onScrollChanged can request the next page when the results are
 * scrolled to the bottom.
 */
public class SearchActivity extends BaseSettingActivity implements CustomScrollView.OnScrollViewListener {

    /**
     * Set while a page request started by scrolling is outstanding. It blocks further page
     * requests and makes the next SearchEvent append rather than replace. Being static, its value
     * is shared by every instance of this activity.
     */
    public static boolean ScrollSearch = false;
    @Bind(R.id.list_search)
    ListView listSearch;
    @Bind(R.id.search_layout)
    LinearLayout searchLayout;
    @Bind(R.id.edt_tool_search)
    CustomEditText edtToolSearch;
    @Bind(R.id.parent_toolbar_search)
    LinearLayout listSearchLayout;
    @Bind(R.id.paginationProgressBar)
    ProgressBar mPaginationProgressBar;
    @Bind(R.id.know_why_text)
    TextView knowWhyTextView;
    /**
     * Adapter for the suggestion dropdown, rebuilt on each successful suggestion reply.
     */
    SearchSuggestionAdapter suggestAdapter;
    @Bind(R.id.scroll_view)
    CustomScrollView mScrollView;
    private String query;
    private SearchListAdapter mSearchAdapter;
    /**
     * Result rows for the current query; fresh searches clear and refill this list in place, and
     * scroll pages are appended to it.
     */
    private List<RingbackDTO> mSearcListItems;
    private SearchResultsDTO mDto;
    private ExpandableHeightListView mSearchList;
    private LinearLayout mSearchNoResults;
    /**
     * Offset of the next page to request. It starts at one page size because the first page
     * arrives with the Intent: with a page size of 20, the first scroll asks for offset 20, then
     * 40.
     */
    int offset = Configuration.max_search;
    /**
     * Counts from the latest successful search reply; onScrollChanged pages only while item_count
     * is non-zero and the list holds no more than total_item_count rows.
     */
    int total_item_count = 0;
    int item_count = 0;
    Logger sLogger = Logger.getLogger(SearchActivity.class);

    /**
     * Builds the item types sent with suggestion requests: album, ringback tone and artist, in
     * that order.
     */
    private List<ContentItemType> getItemTypes() {
        ContentItemType customerRingBackTone = ContentItemType.ALBUM;
        ContentItemType audioClip = ContentItemType.RINGBACK_TONE;
        ContentItemType music = ContentItemType.ARTIST;
        List<ContentItemType> itemTypes = new ArrayList<>();
        itemTypes.add(customerRingBackTone);
        itemTypes.add(audioClip);
        itemTypes.add(music);
        return itemTypes;

    }

    /**
     * Reads the JSON-encoded results from the 'search' extra and the query from 'search_query';
     * the extra must decode to a non-null DTO, since its counts and items are read directly. With
     * items, it records the results screen, shows the list with a new adapter and marks active
     * tones; otherwise it records the no-results screen and shows the empty view.
     */
    private void initList() {
        listSearchLayout.setVisibility(View.GONE);
        // Keeps the soft keyboard hidden on open even though the search field is pre-filled with
        // the query.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDto = new Gson().fromJson(getIntent().getStringExtra("search"), SearchResultsDTO.class);
        query = getIntent().getStringExtra("search_query");
        total_item_count = mDto.getTotalItemCount();
        item_count = mDto.getItemCount();
        edtToolSearch.setText(query);
        edtToolSearch.setSelection(edtToolSearch.getText().length());
        mSearcListItems = mDto.getItems();
        mSearchNoResults = (LinearLayout) findViewById(R.id.no_results);
        mSearchList = (ExpandableHeightListView) findViewById(R.id.search_list);
        mSearchList.setExpanded(true);
        if (mSearcListItems.size() > 0) {
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_name_searchresults));
            mSearchList.setVisibility(View.VISIBLE);
            mSearchNoResults.setVisibility(View.GONE);
            mSearchAdapter = new SearchListAdapter(SearchActivity.this, (ArrayList) mSearcListItems, true, mDto, query);
            mSearchList.setAdapter(mSearchAdapter);
            // Flags results already active in the user's library before they are displayed.
            refreshItems(mSearcListItems);
        } else {
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_name_nosearchresult));
            mSearchList.setVisibility(View.GONE);
            mSearchNoResults.setVisibility(View.VISIBLE);

        }
    }

    //init list for suggest type
    private void initSuggestListView(List<SearchSuggestionDTO> suggestionList) {
        // The adapter is set even for an empty reply; only the dropdown's visibility depends on
        // there being at least one suggestion.
        suggestAdapter = new SearchSuggestionAdapter(SearchActivity.this, (ArrayList) suggestionList, false);
        if (suggestionList.size() > 0) {
            listSearchLayout.setVisibility(View.VISIBLE);
        }
        listSearch.setAdapter(suggestAdapter);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is read before the adapter is removed on the next line, after which
                // position would no longer refer to it.
                final Object mObject = listSearch.getAdapter().getItem(position);
                listSearch.setAdapter(null);
                showProgressSearch(SearchActivity.this, true);
                if (mObject instanceof SearchSuggestionDTO) {
                    SearchSuggestionDTO dto = (SearchSuggestionDTO) mObject;
                    query = dto.getValue();
                    hideSoftKeyBoard(SearchActivity.this, view);
                    // A chosen suggestion starts a fresh ringback-tone search from offset 0;
                    // ScrollSearch is not set, so the reply replaces the results.
                    SearchRequest.newRequest().query(query).max(Configuration.max_search).offset(0).itemType(ContentItemType.RINGBACK_TONE).build(SearchActivity.this).execute();
                }
            }
        });

    }

    //init ToolBar
    private void initToolbar() {
        searchLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.search_bar_background));
        // Only the keyboard's search action is handled. It is consumed with true when the trimmed
        // text is non-empty; blank input returns false and sends nothing.
        edtToolSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    listSearch.setAdapter(null);
                    // query is overwritten before the request, so onClickDismiss and the
                    // SearchEvent handler later restore this text.
                    query = edtToolSearch.getText().toString();
                    if (query.trim().length() > 0) {
                        if (query != null && !query.equals("") && !query.isEmpty()) {
                            listSearch.setAdapter(null);
                            showProgressSearch(SearchActivity.this, true);
                            hideSoftKeyBoard(SearchActivity.this, v);
                            SearchRequest.newRequest().query(query).max(Configuration.max_search).offset(0).itemType(ContentItemType.RINGBACK_TONE).build(SearchActivity.this).execute();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // The watcher is added after initList's setText has run, so the pre-filled query does not
        // request suggestions.
        edtToolSearch.addTextChangedListener(textWatcher);
    }

    /**
     * Reads the Search module's NoResult_ReportUsOption from the application configuration. Only
     * the exact string "true" shows the know-why link; any other string leaves it invisible but
     * still taking layout space.
     */
    private void setVisibilityKnowWhyText() {
        HashMap searchModuleConfigValues = (HashMap) ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.Search.toString());
        String value = (String) searchModuleConfigValues.get(AppConfigConstants.Search.NoResult_ReportUsOption.toString());
        if (value.contentEquals("true"))
            knowWhyTextView.setVisibility(View.VISIBLE);
        else
            knowWhyTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the progress wheel of the list child at index, or null when there is no child there.
     * As a side effect it switches that row's preview icon to the stop image. index is a child
     * index, as getChildAt uses it.
     */
    public ProgressWheelIndicator getProgressViewByPosition(int index, ExpandableHeightListView homeListView) {
        ProgressWheelIndicator progress = null;
        ImageView preview = null;
        View itemView = homeListView.getChildAt(index);
        if (itemView != null) {
            progress = (ProgressWheelIndicator) itemView.findViewById(R.id.progressWheel);
            preview = (ImageView) itemView.findViewById(R.id.preview_img);
            preview.setImageResource(R.drawable.ic_stop_small);

        }
        return progress;
    }

    @Override
    public void onBackPressed() {
        dismissProgress();
        if (listSearchLayout.getVisibility() == View.VISIBLE) {
            listSearchLayout.setVisibility(View.GONE);
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @OnClick(R.id.know_why_text)
    public void onClick() {
        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_name_search), getResources().getString(R.string.category_search), getResources().getString(R.string.action_search_noresult), getResources().getString(R.string.label_search_noresult));

        Intent intent = new Intent(SearchActivity.this, WebViewActivity.class);
        intent.putExtra("heading", getResources().getString(R.string.know_why));
        intent.putExtra("value", "file:///android_asset/Search_NoResult.html");
        intent.putExtra("load", Constants.WebViewType.KNOW_WHY);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @OnClick(R.id.img_tool_back)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.img_tool_cancel)
    void onClickCancel() {
        String searchText = edtToolSearch.getText().toString();

        if (searchText.equals("")) {
            finish();
        } else {
            edtToolSearch.setText("");
        }
    }

    @OnClick(R.id.parent_toolbar_search)
    public void onClickDismiss() {
        sLogger.e("click working");
        // The watcher is detached while restoring the text, so that setText does not send a
        // suggestion request for the old query.
        edtToolSearch.removeTextChangedListener(textWatcher);
        edtToolSearch.setText(query);
        edtToolSearch.addTextChangedListener(textWatcher);
        edtToolSearch.setSelection(edtToolSearch.getText().length());
        listSearchLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchlist);
        ButterKnife.bind(this);
        initList();
        initToolbar();
        setVisibilityKnowWhyText();
        mScrollView.setOnScrollViewListener(this);
    }

    @Subscribe
    public void onEventMainThread(SearchEvent event) {
        dismissProgressSearch();
        SearchResultsDTO dto = event.getDto();
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            total_item_count = dto.getTotalItemCount();
            item_count = dto.getItemCount();
        }
        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_name_search), getResources().getString(R.string.category_search),
                getResources().getString(R.string.action_search), getResources().getString(R.string.begin_search));
        mPaginationProgressBar.setVisibility(View.GONE);
        // A page reply is appended to the shared list, and ScrollSearch is cleared whatever the
        // result, so scrolling can request again. offset was advanced when the page was sent and
        // is not changed here.
        if (ScrollSearch) {
            if (event.getResult().equals(Constants.Result.SUCCESS)) {
                for (int i = 0; i < dto.getItems().size(); i++) {
                    mSearcListItems.add(dto.getItems().get(i));
                }
                refreshItems(mSearcListItems);
            }
            ScrollSearch = false;
        } else if (event.getResult().equals(Constants.Result.SUCCESS)) {
            // Detaching the watcher keeps setText from requesting suggestions for the query just
            // searched.
            edtToolSearch.removeTextChangedListener(textWatcher);
            edtToolSearch.setText(query);
            edtToolSearch.addTextChangedListener(textWatcher);
            edtToolSearch.setSelection(edtToolSearch.getText().length());
            listSearchLayout.setVisibility(View.GONE);
            // The same list object is cleared and refilled, so the reference held in
            // mSearcListItems stays valid for scrolling and refreshItems. Paging of the new
            // results starts after their first page.
            mSearcListItems.clear();
            offset = Configuration.max_search;
            for (int i = 0; i < dto.getItems().size(); i++) {
                mSearcListItems.add(dto.getItems().get(i));
            }
            if (mSearcListItems.size() > 0) {
                mSearchList.setVisibility(View.VISIBLE);
                mSearchNoResults.setVisibility(View.GONE);
                // The new adapter receives this reply's DTO and query but is still backed by the
                // same list object.
                mSearchAdapter = new SearchListAdapter(SearchActivity.this, (ArrayList) mSearcListItems, true, dto, query);
                mSearchList.setAdapter(mSearchAdapter);
                refreshItems(mSearcListItems);
            } else {
                mSearchList.setVisibility(View.GONE);
                mSearchNoResults.setVisibility(View.VISIBLE);
            }
        }
    }


    @Subscribe
    public void onEventMainThread(SearchSuggestionEvent event) {
        if (event.getItemSubtype() == null) {
            if (event.getResult() == Constants.Result.SUCCESS) {
                initSuggestListView(event.getList());
            } else {
                listSearch.setAdapter(null);
            }
        }
    }

    //requests search suggestions while the user types into the focused search field
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        // Blank text clears suggestions and progress. Otherwise a request is sent only while the
        // search field holds focus, so setText calls made while focus is elsewhere request
        // nothing. The text is trimmed and lower-cased, so ' Love ' is sent as 'love'.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence.toString().trim().length() == 0) {
                dismissProgressSearch();
                listSearch.setAdapter(null);
            } else if (charSequence.toString().trim().length() > 0 && getCurrentFocus() == edtToolSearch) {
                SearchSuggestionsRequest.newRequest().query(charSequence.toString().trim().toLowerCase()).max(Configuration.max_search).itemTypes(getItemTypes()).build(SearchActivity.this).execute();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Subscribe
    public void onEventMainThread(PlayBackEvent playbackEvent) {
        if (playbackEvent.getPreViewType().equals(Constants.PreViewType.SEARCH)) {
            if (playbackEvent.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                resetChildView(playbackEvent.getPlayerIndex(), mSearchList);

            } else if (playbackEvent.getStatus().equals(Constants.PlayerStatus.PlAYING) && SearchListAdapter.isPlaying) {
                updatedPlayerProgress(playbackEvent.getPlayerIndex(), mSearchList, playbackEvent);
            } else if (playbackEvent.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                stopPlayerProgress(playbackEvent.getPlayerIndex(), mSearchList, playbackEvent);

            } else if (playbackEvent.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                spinPlayerProgress(playbackEvent.getPlayerIndex(), mSearchList, playbackEvent);

            } else if (playbackEvent.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                UiUtilities.showToast(this, getString(R.string.preview_error), true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (SearchListAdapter.isPlaying) {
            MusicPlayBackIntent.stopSong(MusicPlayBackIntent.getCurrentPlayerPosition(), Constants.PreViewType.SEARCH);
            SearchListAdapter.isPlaying = false;
            MusicPlayBackIntent.isPlaying = false;
        }
    }

    @Override
    protected void startNetworkTask() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSearcListItems.size() > 0) {
            refreshItems(mSearcListItems);
        }
    }

    /**
     * Clears every row's active flag, then sets it on each row whose ID string equals the decimal
     * form of an active library tone's song id; song id 1234 matches ID "1234". Every row is
     * compared against every active tone. mSearchAdapter must already exist when this runs.
     */
    public void refreshItems(List<RingbackDTO> ringbackDTOList) {
        for (RingbackDTO ringback : ringbackDTOList) {
            ringback.setIsActive(false);
        }

        List<UserRBTToneDTO> userRbtToneDTOList = BaselineApp.getApplication().getUserRbtToneListDTO().getAllActiveTunesFromLibrary();
        for (RingbackDTO ringbackTone : ringbackDTOList) {
            for (UserRBTToneDTO userRbtToneDTO : userRbtToneDTOList) {
                if (ringbackTone.getID().contentEquals(Long.toString(userRbtToneDTO.getSongId()))) {
                    ringbackTone.setIsActive(true);
                }
            }
        }
        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mScrollView != null) {
            // Paging stops once the list holds more rows than the reported total, or when the last
            // reply reported zero items.
            if ((mScrollView.getChildCount() > 0) && ((mSearcListItems.size()) <= total_item_count) && (item_count != 0)) {
                View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
                if (view != null) {
                    int diff = (view.getBottom() - (mScrollView.getHeight() + mScrollView.getScrollY()));
                    if (diff == 0 && !ScrollSearch) {
                        mPaginationProgressBar.setVisibility(View.VISIBLE);
                        SearchRequest.newRequest().query(query).max(Configuration.max_search).offset(offset).itemType(ContentItemType.RINGBACK_TONE).build(this).execute();
                        offset += Configuration.max_search;
                        // Set after sending, so the next SearchEvent is treated as a page to
                        // append.
                        ScrollSearch = true;
                    }
                }
            }
        }
    }

    public void updatedPlayerProgress(int playerIndex, ExpandableHeightListView listview, PlayBackEvent playbackStatus) {

        ProgressWheelIndicator wheelProgress = getProgressViewByPosition(playerIndex, listview);
        if (wheelProgress != null) {
            wheelProgress.setVisibility(View.VISIBLE);
            wheelProgress.stopSpinning();
            // Seek position is scaled by 3.6 into wheel degrees, so 50 becomes 180 and 100 becomes
            // 360.
            int progressDegrees = (int) (playbackStatus.getSeekPosition() * 3.6);
            wheelProgress.incrementProgress(progressDegrees);
            // notify must be called while holding the adapter's monitor, or Java throws
            // IllegalMonitorStateException.
            synchronized (listview.getAdapter()) {
                listview.getAdapter().notify();
            }
        }
    }

    public void spinPlayerProgress(int playerIndex, ExpandableHeightListView homeListView, PlayBackEvent playbackStatus) {

        ProgressWheelIndicator wheelProgress = getProgressViewByPosition(playerIndex, homeListView);
        if (wheelProgress != null) {
            wheelProgress.setVisibility(View.VISIBLE);
            wheelProgress.setSpinSpeed(5);
            wheelProgress.spin();
            synchronized (homeListView.getAdapter()) {
                homeListView.getAdapter().notify();
            }
        }
    }

    public void stopPlayerProgress(int playerIndex, ExpandableHeightListView homeListView, PlayBackEvent playbackStatus) {

        ProgressWheelIndicator wheelProgress = getProgressViewByPosition(playerIndex, homeListView);
        if (wheelProgress != null) {
            wheelProgress.setVisibility(View.VISIBLE);
            wheelProgress.stopSpinning();
            synchronized (homeListView.getAdapter()) {
                homeListView.getAdapter().notify();
            }
        }
    }

    public void resetChildView(int playerIndex, ExpandableHeightListView homeListView) {

        View childLayout = homeListView.getChildAt(playerIndex);
        if (childLayout != null) {
            ProgressWheelIndicator wheelProgress = getProgressViewByPosition(playerIndex, homeListView);
            wheelProgress.setVisibility(View.GONE);
            wheelProgress.stopSpinning();
            ImageView preview = (ImageView) homeListView.getChildAt(playerIndex).findViewById(R.id.preview_img);
            preview.setImageResource(R.drawable.ic_play_small);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
