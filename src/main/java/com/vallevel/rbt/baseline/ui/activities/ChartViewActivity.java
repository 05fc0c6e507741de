/*
 * Shows one chart's tunes and sub-charts in a grid, either from a ChartDTO passed in the intent or
 * by fetching a chart by id. Fetches go out through GetChartRequest and come back as a ChartEvent
 * on the event bus; the handler appends items to the list that the inner adapter shares, then
 * refreshRBT marks tunes the user already has active. Scrolling to the very bottom requests the
 * next page, guarded by isLoaded and mOffSet. The adapter starts previews through
 * MusicPlayBackIntent, and PlayBackEvent updates drive each cell's play icon and progress wheel.
 * Tapping a sub-chart fetches it and opens a new grid or album screen.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.onesignal.OneSignal;
import com.vallevel.customview.CustomGridView;
import com.vallevel.customview.CustomScrollView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.support.AdapterPreviewController;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.PlayRuleReceivedEvent;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChartViewActivity extends BaseNetworkActivity implements CustomScrollView.OnScrollViewListener {

    private static final Logger sLogger = Logger.getLogger(ChartViewActivity.class);
    public static final String CHART_DTO = "ChartDTO";
    public static final String CHART_ID = "ChartID";
    /**
     * Static, so it is shared by every instance of this screen, including those opened for
     * sub-charts; set when a preview starts and cleared by a stop tap or a STOPPED or PAUSED
     * event.
     */
    public static boolean isPlaying = false;
    public static final String PUSH_RECEIVED = "push_received";
    /**
     * isCategory and mCategoryChartId mark a pending sub-chart fetch, so that a matching
     * ChartEvent opens a new screen instead of being appended here.
     */
    private static boolean isCategory = false;
    private static String mCategoryChartId;
    @Bind(R.id.gridview)
    CustomGridView mGridView;
    @Bind(R.id.error_view)
    TextView mEmptyTextView;
    @Bind(R.id.paginationProgressBar)
    ProgressBar mPaginationProgressBar;
    @Bind(R.id.action_bar_title)
    CustomTextView mActionBarTitle;
    @Bind(R.id.scrollView)
    CustomScrollView mScrollView;
    /**
     * The adapter holds this same list object, so appending here and then calling
     * notifyDataSetChanged is how new items reach the grid.
     */
    private List<RingbackDTO> mRingbackDTOList;
    private ChartViewAdapter mChartAdapter;
    private ChartDTO mChartDTO;
    private AdapterPreviewController mAdapterPreviewController;
    /**
     * True when no page request is in flight; onScrollChanged sets it false before requesting, and
     * the ChartEvent handler sets it back.
     */
    private boolean isLoaded = true;
    private String mChartId;
    /**
     * Offset of the next page to request, advanced by Configuration.max after each page arrives.
     */
    public int mOffSet = 0;
    private boolean userScrolled = false;
    boolean isFromPush = false;

    /**
     * The chart travels as a serializable extra, so the new screen can show it without a fetch.
     */
    public static void startChartViewActivity(Activity activity, ChartDTO chartDTO) {
        Intent mIntent = new Intent(activity, ChartViewActivity.class);
        mIntent.putExtra(CHART_DTO, chartDTO);
        activity.startActivity(mIntent);
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chart_view);
        ButterKnife.bind(this);
        mRingbackDTOList = new ArrayList<>();
        mGridView.setExpanded(true);
        mChartAdapter = new ChartViewAdapter(this, R.layout.grid_item, mRingbackDTOList, mGridView);
        mGridView.setAdapter(mChartAdapter);
        // Handles per-cell preview UI (stopping, resetting and updating progress wheels) against
        // the grid's child views.
        mAdapterPreviewController = new AdapterPreviewController(this, mGridView);

        Intent intent = getIntent();
        if (intent != null) {
            // There are two entry modes: a full ChartDTO whose first page is already included, or
            // only a chart id to fetch.
            mChartDTO = (ChartDTO) intent.getSerializableExtra(CHART_DTO);
            mChartId = intent.getStringExtra(CHART_ID);

            isFromPush = intent.getBooleanExtra(PUSH_RECEIVED, false);

            if (isFromPush) {
                OneSignal.clearOneSignalNotifications();
            }

            // With a DTO, its items show at once and mOffSet starts at Configuration.max as if
            // page one had been fetched; with max 20, the first scroll request asks for offset 20.
            if (mChartDTO != null) {
                Configuration.getInstance().doSendGAForScreen("Categories - " + mChartDTO.getChartName());
                mActionBarTitle.setText(mChartDTO.getChartName());
                mChartId = mChartDTO.getChartID();
                setAdapter(mChartDTO.getItems());
                mChartAdapter.notifyDataSetChanged();
                mOffSet = Configuration.max;
            } else if (mChartId.length() > 0) {
                mOffSet = 0;
                showProgressSearch(this, true);
                getChart(mChartId);
            }
        }
        mScrollView.setOnScrollViewListener(this);
    }

    /**
     * Re-derives the active and special-caller flags from the app-wide library of active tunes. It
     * clears every item first, so a tune deactivated elsewhere loses its badge.
     */
    private void refreshRBT() {
        // Reset active tunes
        for (RingbackDTO ringbackDTO : mRingbackDTOList) {
            ringbackDTO.setIsActive(false);
            ringbackDTO.setSpecialCallerType(false);
        }
        // Get all active tunes
        List<UserRBTToneDTO> userRBTToneDtoList = BaselineApp.getApplication().getUserRbtToneListDTO()
                .getAllActiveTunesFromLibrary();
        // Set active tunes
        for (RingbackDTO ringbackDTO : mRingbackDTOList) {
            for (UserRBTToneDTO uto : userRBTToneDtoList) {
                // Item IDs are strings and song ids are longs, so the long is formatted before
                // comparing; for example, song id 123 matches an item with ID "123".
                if (ringbackDTO.getID().contentEquals(Long.toString(uto.getSongId()))) {
                    ringbackDTO.setIsActive(true);
                    // The special flag is only ever set inside this loop, so if any matching tone
                    // is set for special callers, the item shows the special icon.
                    if(uto.isSetForSpecialCallers())
                        ringbackDTO.setSpecialCallerType(true);
                }
            }
        }
        mChartAdapter.notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so each page lands after the earlier ones; a null list still
     * refreshes the active marks.
     */
    private void setAdapter(List<RingbackDTO> ringbackDtos) {
        if (ringbackDtos != null) {
            mRingbackDTOList.addAll(ringbackDtos);
            mChartAdapter.notifyDataSetChanged();
        }
        refreshRBT();
    }

    /**
     * Renders the shared tune list. mPosition is the index of the cell currently previewing, or -1
     * for none, and it alone decides which cell shows the stop icon and the wheel.
     */
    public class ChartViewAdapter extends BaseAdapter {

        int mLayoutId;
        private int mPosition = -1;
        private int mPreviousPlayedPosition;
        private ViewHolder holder;
        private Context mContext;
        private List<RingbackDTO> mRingbackDTOs;
        private CustomGridView mGridView;

        public ChartViewAdapter(Context ctx, int layoutId, List<RingbackDTO> ringbackDTOs, CustomGridView gridView) {
            mContext = ctx;
            mLayoutId = layoutId;
            mRingbackDTOs = ringbackDTOs;
            this.mGridView = gridView;
        }

        @Override
        public int getCount() {
            return mRingbackDTOs.size();
        }

        @Override
        public Object getItem(int position) {
            return mRingbackDTOs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled cells reuse the holder stored in their tag; the click listeners below
            // capture this call's position and item, not the holder field.
            holder = null;
            View v = convertView;
            if (v == null) {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(mLayoutId, null);
                holder = new ViewHolder(layout);
                layout.setTag(holder);
                v = layout;
            } else {
                holder = (ViewHolder) v.getTag();
            }
            final RingbackDTO ringbackDTO = mRingbackDTOs.get(position);
            // Tune cells show the artist plus play and add buttons, with the add icon checked and
            // the caller-type icon visible only for active tunes; chart cells show only their
            // name.
            if (ringbackDTO.getType().equals(ContentItemType.RINGBACK_TONE)) {
                holder.addImageView.setVisibility(View.VISIBLE);
                holder.playImageView.setVisibility(View.VISIBLE);
                holder.trackTextView.setText(ringbackDTO.getTrackName());
                holder.albumTextView.setText(ringbackDTO.getPrimaryArtistName());
                holder.albumTextView.setVisibility(View.VISIBLE);
                holder.addImageView.setImageResource(ringbackDTO.isActive() ?
                        R.drawable.ic_set_select : R.drawable.ic_plus_normal);
                holder.callerTypeImageView.setImageResource(ringbackDTO.isSpecialCallerType() ?
                        R.drawable.ic_spcl_callers_white : R.drawable.ic_all_callers_white);
                holder.callerTypeImageView.setVisibility(ringbackDTO.isActive() ?
                        View.VISIBLE : View.INVISIBLE);
            } else if (ringbackDTO.getType().equals(ContentItemType.CHART)) {
                holder.trackTextView.setText(ringbackDTO.getName());
                holder.albumTextView.setVisibility(View.GONE);
                holder.playImageView.setVisibility(View.GONE);
                holder.addImageView.setVisibility(View.INVISIBLE);
                holder.callerTypeImageView.setVisibility(View.INVISIBLE);
            }

            // Because this reads only mPosition, any change to it is drawn by calling
            // notifyDataSetChanged.
            if (mPosition == position) {
                holder.playImageView.setImageResource(R.drawable.ic_stop_big);
                holder.progressWheel.setVisibility(View.VISIBLE);
            } else {
                holder.playImageView.setImageResource(R.drawable.ic_play_big);
                holder.progressWheel.setVisibility(View.GONE);
            }
            /**
             * Play Icon Image View OnClick
             */
            holder.playImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (position != -1) {

                        // A preview starts only when this cell is not already playing and neither
                        // static flag reports playback. Otherwise the tap stops playback: with
                        // cell 2 playing, tapping cell 5 calls stopPlayer with 5 and resets
                        // mPosition to -1, and a second tap starts cell 5.
                        if (mPosition != position && !ChartViewActivity.isPlaying && !MusicPlayBackIntent.isPlaying) {
                            Intent intent = new Intent(mContext, MusicPlayBackIntent.class);
                            PlayBackBundleEvent event = new PlayBackBundleEvent();
                            event.setMediaId(ringbackDTO.getID());
                            event.setType(Constants.PreViewType.CATEGORY);
                            event.setPlayerStatus(Constants.PlayerStatus.STARTED);
                            event.setPosition(position);
                            // Both static flags are set before the service starts, so a quick
                            // second tap takes the stop branch.
                            MusicPlayBackIntent.isPlaying = true;
                            MusicPlayBackIntent.setEvent(event, mContext);
                            mContext.startService(intent);
                            ChartViewActivity.isPlaying = true;
                            mPosition = position;
                        } else {

                            mAdapterPreviewController.stopPlayer(position, Constants.PreViewType.CATEGORY);
                            ChartViewActivity.isPlaying = false;
                            mPosition = -1;
                        }
                    }
                    // Recorded on both start and stop taps; the add and item clicks use it to
                    // reset the last touched wheel.
                    mPreviousPlayedPosition = position;
                }
            });
            /**
             * Add Icon Image View OnClick
             */
            holder.addImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening details also stops any preview; unlike the item click, this clears
                    // mPosition and redraws at once.
                    callTrackDetailsActivity(ringbackDTO);
                    mAdapterPreviewController.resetPrevWheel(mPreviousPlayedPosition);
                    mPosition = -1;
                    notifyDataSetChanged();
                    mAdapterPreviewController.stopPlayer(position, Constants.PreViewType.CATEGORY);
                }
            });
            /**
             * Item View OnClick
             */
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callTrackDetailsActivity(ringbackDTO);
                    mAdapterPreviewController.resetPrevWheel(mPreviousPlayedPosition);
                    mAdapterPreviewController.stopPlayer(position, Constants.PreViewType.CATEGORY);
                }
            });

            //Load Image from Url using Glide
            int deviceWidth = Utils.getScreenWidth(mContext);
            // Images are requested at half the screen width; on a 1080-pixel-wide screen, 540 is
            // passed to getFitableImage.
            deviceWidth = deviceWidth / 2;
            String imageUrl = Utils.getFitableImage(mContext, ringbackDTO.getImageURL(), deviceWidth);
            sLogger.v("imageUrl : " + imageUrl);
            Glide.with(mContext).load(imageUrl).placeholder(R.drawable.default_album_art)
                    .error(R.drawable.default_album_art).into(holder.backgroundImage);

            return v;
        }

        /**
         * ViewHolder Class to prevent repetition of view Binding using butterknife
         */
        class ViewHolder {

            @Bind(R.id.grid_item_text_tune)
            CustomTextView trackTextView;
            @Bind(R.id.grid_item_text_album)
            CustomTextView albumTextView;
            @Bind(R.id.grid_item_image_play_center)
            ImageView playImageView;
            @Bind(R.id.imgViewTrackItemImage)
            ImageView backgroundImage;
            @Bind(R.id.grid_item_image_add_bottom_left)
            ImageView addImageView;
            @Bind(R.id.imgViewToneSetForAllCallers)
            ImageView callerTypeImageView;
            @Bind(R.id.progressWheel)
            ProgressWheelIndicator progressWheel;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * A chart item is fetched as a sub-chart and marked pending through the static fields; the
         * ChartEvent handler then opens it. A tune opens the content pager on that tune.
         */
        public void callTrackDetailsActivity(RingbackDTO ringbackDTO) {

            Activity activity = (Activity) mContext;
            if (ringbackDTO.getType().equals(ContentItemType.CHART)) {
                showProgressSearch(ChartViewActivity.this, true);
                mCategoryChartId = ringbackDTO.getID();
                getCategoryChart(mCategoryChartId);
                isCategory = true;
            } else if (ringbackDTO.getType().equals(ContentItemType.RINGBACK_TONE)) {
                // Copies the list before removing chart items, so the adapter's own list is
                // untouched; the pager receives only tunes, with the tapped ID selecting where it
                // starts.
                List<RingbackDTO> tuneList = new ArrayList<>(mRingbackDTOList);
                for (Iterator<RingbackDTO> iterator = tuneList.iterator(); iterator.hasNext(); ) {
                    RingbackDTO ringback = iterator.next();
                    if (!ringback.getType().equals(ContentItemType.RINGBACK_TONE))
                        iterator.remove();
                }

                Intent intent = new Intent(mContext, ContentPagerActivity.class);
                intent.putExtra("ringbackList", (Serializable) tuneList);
                intent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
                intent.putExtra("selectedSongID", ringbackDTO.getID());
                mContext.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                isCategory = false;
            }
        }
    }

    /**
     * Always fetches the first page at offset 0 with a half-screen image width, and leaves mOffSet
     * alone, so this screen's pagination is unaffected.
     */
    public void getCategoryChart(String mCategoryChartId) {
        int deviceWidth = Utils.getScreenWidth(this);
        deviceWidth = deviceWidth / 2;
        GetChartRequest.newRequest()
                .offset(0)
                .max(Configuration.max)
                .imageWidth(deviceWidth)
                .groupName(mCategoryChartId)
                .build(this)
                .execute();
    }

    /**
     * Requests the page at the current mOffSet; the handler advances the offset only when the
     * response's chart id equals mChartId.
     */
    public void getChart(String mChartId) {
        GetChartRequest.newRequest()
                .offset(mOffSet)
                .max(Configuration.max)
                .groupName(mChartId)
                .build(this)
                .execute();
    }

    @Override
    protected void startNetworkTask() {}

    /**
     * After closing, a screen opened from a push notification shows the home screen, and the
     * global push flag is cleared.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (isFromPush)
            showHomeScreen(this, true);

        if (Configuration.getInstance().PUSH_BOOLEAN)
            Configuration.getInstance().PUSH_BOOLEAN = false;

        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }

    /**
     * After a library change succeeds, the active marks are recomputed so the check icons follow
     * it.
     */
    @Subscribe
    public void onEventMainThread(RefreshMyRBTFragmentEvent refreshMyRBTFragmentEvent) {

        if (refreshMyRBTFragmentEvent.getResult().equals(Constants.Result.SUCCESS))
            refreshRBT();
    }

    /**
     * Serves both the page fetch and the sub-chart fetch; the spinners are hidden first, whichever
     * request this answers.
     */
    @Subscribe
    public void onEventMainThread(ChartEvent chartEvent) {

        mPaginationProgressBar.setVisibility(View.GONE);
        dismissProgressSearch();
        if (chartEvent.getResult().equals(Constants.Result.SUCCESS)) {
            ChartDTO categoryChart = chartEvent.getDto();
            // A response is the pending sub-chart only when a fetch is pending, its type is CHART
            // and its id equals the pending id; every other successful response falls to the page
            // branch.
            if (categoryChart != null)
                if (isCategory && categoryChart.getType().equals(ContentItemType.CHART.toString())
                        && mCategoryChartId.equals(categoryChart.getChartID())) {
                    if (mCategoryChartId.equals(categoryChart.getChartID())) {

                        // A null or "grid" display type opens another screen of this activity, and
                        // "list" opens AlbumActivity; any other value opens nothing, though the
                        // pending flag is still cleared.
                        if (categoryChart.getDisplayType() != null) {

                            if (categoryChart.getDisplayType().contentEquals("grid")) {
                                Intent intent = new Intent(this, ChartViewActivity.class);
                                intent.putExtra(ChartViewActivity.CHART_DTO, categoryChart);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                            } else if (categoryChart.getDisplayType().contentEquals("list")) {
                                Intent intent = new Intent(this, AlbumActivity.class);
                                intent.putExtra(ChartViewActivity.CHART_DTO, categoryChart);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                            }
                        } else {
                            Intent intent = new Intent(this, ChartViewActivity.class);
                            intent.putExtra(ChartViewActivity.CHART_DTO, categoryChart);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        }
                    }
                    // Cleared once the CHART-type response for the pending id arrives.
                    isCategory = false;
                } else {
                    // Only this screen's own chart is accepted. mChartDTO is replaced so
                    // getTotalItemCount reflects the latest response, and the offset advances by
                    // one page, for example from 20 to 40 with max 20.
                    if (mChartId.equals(chartEvent.getDto().getChartID())) {
                        isLoaded = true;
                        mChartDTO = chartEvent.getDto();
                        mActionBarTitle.setText(mChartDTO.getChartName());
                        setAdapter(mChartDTO.getItems());
                        /**
                         * It should be (mOffSet = Configuration.max) here
                         * if pagination is not required
                         */
                        mOffSet = mOffSet + Configuration.max;
                    }
                }
        } else {
            // On failure, isLoaded is reset so a later scroll can retry, and the API key is set so
            // ErrorHandler chooses the chart-specific message.
            isLoaded = true;
            chartEvent.getErrorResponse().setApiKey(ApiKey.GET_CHARTS_API);
            UiUtilities.showToast(this, ErrorHandler.getErrorMessageFromErrorCode(chartEvent.getErrorResponse()), true);
        }
    }

    /**
     * @param event Subscribe method listens to PlayBackEvent
     */
    @Subscribe
    public void onEventMainThread(PlayBackEvent event) {
        // Only category previews are handled. STOPPED and PAUSED clear the playing cell, PLAYING
        // advances the wheel only while isPlaying, BUFFRED stops the spin, and PREPARING starts
        // it; the grid is redrawn after every status.
        if (event.getPreViewType().equals(Constants.PreViewType.CATEGORY)) {
            if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                mAdapterPreviewController.resetChildView(event.getPlayerIndex());
                mChartAdapter.mPosition = -1;
                isPlaying = false;
            } else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {

                if (isPlaying) {
                    mAdapterPreviewController.updatedPlayerProgress(event.getPlayerIndex(), event);
                }
            } else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                mAdapterPreviewController.stopPlayerProgress(event.getPlayerIndex(), event);
            } else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                mAdapterPreviewController.spinPlayerProgress(event.getPlayerIndex(), event);
            } else if (event.getStatus().equals(Constants.PlayerStatus.PAUSED)) {
                isPlaying = false;
                mChartAdapter.mPosition = -1;
                mAdapterPreviewController.resetChildView(event.getPlayerIndex());
            } else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                UiUtilities.showToast(this, getString(R.string.preview_error), true);
            }
            mChartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param event Subscribe method listens to PlayRuleReceivedEvent
     */
    @Subscribe
    public void onEventMainThread(PlayRuleReceivedEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS))
            refreshRBT();
    }

    /**
     * Clearing the pending flag means a sub-chart response that arrives after this screen stops
     * takes the page branch, where it is dropped unless its id equals mChartId.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isCategory = false;
    }


    /**
     * Requests the next page when the last child's bottom lines up exactly with the visible
     * bottom. For example, a child bottom of 2400 with a height of 1600 and scrollY of 800 gives
     * diff 0.
     */
    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldscrollX, int oldScrollY) {

        // Pages load only when the chart is known, items remain past mOffSet, and no request is in
        // flight. The bar shows when a page is requested.
        if (mScrollView != null && mChartDTO != null && mScrollView.getChildCount() > 0
                && mOffSet < mChartDTO.getTotalItemCount() && isLoaded) {
            View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
            if (view != null) {
                int diff = (view.getBottom() - (mScrollView.getHeight() + mScrollView.getScrollY()));
                if (diff == 0) {
                    mPaginationProgressBar.setVisibility(View.VISIBLE);
                    isLoaded = false;
                    getChart(mChartId);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops any preview it started.
        super.onPause();
        stopMusicService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Active marks are recomputed on return, since tunes may have been set on another screen.
        refreshRBT();
    }

    /**
     * Asks the playback service for the index it is playing, where -1 means nothing is playing,
     * then stops that cell and redraws. It skips this if the adapter was never created.
     */
    public void stopMusicService() {
        if (mChartAdapter != null) {
            int playerPosition = MusicPlayBackIntent.getCurrentPlayerPosition();
            if (playerPosition != -1) {
                mAdapterPreviewController.stopPlayer(playerPosition, Constants.PreViewType.CATEGORY);
                mChartAdapter.notifyDataSetChanged();
            }
        }
    }

}
