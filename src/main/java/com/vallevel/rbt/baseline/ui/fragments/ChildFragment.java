/*
 * Shows one chart tab: a banner slider above a grid of ringback tones and sub-chart entries,
 * loaded page by page as the scroll view reaches its end. onActivityCreated reads the chart id
 * from the arguments and fires banner and chart requests. Their results come back as EventBus
 * events handled on the main thread, which fill mBannerDtoList and mRingbackDTOs and redraw the
 * adapter. Tapping a sub-chart item or chart banner sets the static isCategory and
 * mCategoryChartId, so the next matching ChartEvent opens a chart or album screen instead of being
 * appended. Preview playback state is spread across the static isPlaying,
 * MusicPlayBackIntent.isPlaying and the adapter's mPosition, and PlayBackEvent handlers keep them
 * in step.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.vallevel.customview.CustomGridView;
import com.vallevel.customview.CustomScrollView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetBannersRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.BannerListEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.ui.activities.AlbumActivity;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.fragments.support.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.AdapterPreviewController;
import com.vallevel.rbt.baseline.ui.support.BaseLineBaseAdapter;
import com.vallevel.rbt.baseline.ui.support.FloaterController;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.PlayRuleReceivedEvent;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ChildFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener, CustomScrollView.OnScrollViewListener {
    public static final String POSITION_KEY = "FragmentPositionKey";
    /**
     * Argument key for the chart id read in onActivityCreated; if the key is absent, the id
     * becomes an empty string.
     */
    public static final String CHART_ID = "ChartId";
    /**
     * Static, so it is shared by every instance of this fragment. It is set true when a grid
     * preview starts, and false on a stop tap or on STOPPED and PAUSED events.
     */
    public static boolean isPlaying = false;
    @Bind(R.id.error_view) TextView mEmptyTextView;
    @Bind(R.id.paginationProgress) ProgressBar mPaginationProgressBar;
    @Bind(R.id.root_layout) RelativeLayout mRootLayout;
    @Bind(R.id.bottomHeaderLayout) RelativeLayout mBottomHeaderLayout;
    @Bind(R.id.viewFlipper) SliderLayout mBannerFlipper;
    @Bind(R.id.gridview) CustomGridView mGridView;
    @Bind(R.id.scrollView) CustomScrollView mScrollView;
    @Bind(R.id.viewFlipperLayout) RelativeLayout viewFlipperLayout;
    @Bind(R.id.layoutProgressChildFragment) LinearLayout progressBarLayout;
    @Bind(R.id.progressBarChildFragment) ProgressBar progressBar;

    private final Logger sLogger = Logger.getLogger(ChildFragment.class);
    private Activity mActivity;
    /**
     * Last successful page response for mChartId. Its total item count bounds pagination in
     * onScrollChanged and is passed on to the pager screen.
     */
    private ChartDTO mChartDto;
    private List<BannerDTO> mBannerDtoList;
    /**
     * The same list object the adapter holds, so appending to it and calling notifyDataSetChanged
     * shows new items. It accumulates every page loaded so far.
     */
    private List<RingbackDTO> mRingbackDTOs;
    private ChartAdapter mChartAdapter;
    private Context mContext;
    private FloaterController mFloater;
    private String mChartId;
    boolean mGAChartID;
    /**
     * Set true once a load is triggered by scrolling, and not reset in this class. After that,
     * getChart no longer shows the full-screen progress layout.
     */
    boolean fromScroll = false;
    private View mRootView;
    /**
     * Offset of the next page request. It grows by Configuration.max after each successful page
     * and returns to 0 when onCreateView clears the list. With a max of 20, requests go out at
     * offsets 0, 20, 40 and so on.
     */
    public int mOffSet = 0;
    /**
     * Static flag, true while a sub-chart response is awaited. It is cleared when that response
     * arrives and in onStop.
     */
    private static boolean isCategory;
    private AdapterPreviewController mAdapterPreviewController;
    /**
     * Static id of the sub-chart being awaited. ChartEvent compares it with the response's chart
     * id.
     */
    private static String mCategoryChartId;
    /**
     * Allows only one scroll-triggered page request at a time. onScrollChanged sets it false, and
     * every ChartEvent sets it true again.
     */
    private boolean loadMoreFlag = true;

    /**
     * Hides the full-screen loading layout that showProgressBar revealed.
     */
    private void hideProgressBar() {
        if (progressBarLayout.getVisibility() == View.VISIBLE) {
            progressBarLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds the slider from mBannerDtoList. In onCreateView the list may still be null, which
     * just leaves the slider empty. Each slide's bundle stores its list index, so onSliderClick
     * can map a tap back to its banner.
     */
    private void initBanner(){

        // Clears existing slides first, so repeated calls from onCreateView and the banner event
        // do not stack duplicates.
        mBannerFlipper.removeAllSliders();

        if (mBannerDtoList != null){

            for (int i = 0; i < mBannerDtoList.size(); i++) {
                TextSliderView textSliderView = new TextSliderView(getActivity());
                int width=Utils.getScreenWidth(getActivity());
                // Each banner image URL is requested at the full screen width.
                String imageUrl= Utils.getFitableImage(getActivity(),mBannerDtoList.get(i).getImageURL(),width);
                textSliderView
                        .image(imageUrl)
                        .error(R.drawable.default_main_banner)
                        .empty(R.drawable.default_main_banner)
                        .setScaleType(BaseSliderView.ScaleType.Fit);
                textSliderView.setOnSliderClickListener(this);
                textSliderView.bundle(new Bundle());
                // onSliderClick reads this key back to find the tapped banner.
                textSliderView.getBundle().putInt("banner_position", i);

                mBannerFlipper.addSlider(textSliderView);
            }
            mBannerFlipper.setPresetTransformer(SliderLayout.Transformer.Default);
            mBannerFlipper.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            // The indicator view is looked up in mRootView, so this needs onCreateView to have
            // inflated the root first.
            mBannerFlipper.setCustomIndicator((PagerIndicator) mRootView.findViewById(R.id.custom_indicator));
            mBannerFlipper.setDuration(4000);
        }
    }
    /**
     * Grid adapter over the fragment's shared list. mPosition is the index of the row currently
     * previewing, or -1 if none; it drives the stop icon and progress wheel in getView.
     */
    class ChartAdapter extends BaseLineBaseAdapter{
        int mLayoutId;
        private List<RingbackDTO> mRingbackDTOList;
        /**
         * Reassigned on every getView call. The click listeners capture ringbackDTO and position,
         * not this field.
         */
        private ViewHolder holder;
        private String name;
        /**
         * Row whose play button was last tapped. Its progress wheel is reset when a details screen
         * is opened.
         */
        private int mPreviousPlayedPosition;
        private int mPosition=-1;
        /**
         * Holds one grid item's bound views. It is stored as the item view's tag so recycled views
         * skip the lookups.
         */
        class ViewHolder{
            @Bind(R.id.grid_item_base_layout) RelativeLayout gridBaseLayout;
            @Bind(R.id.grid_item_text_tune) CustomTextView trackTextView;
            @Bind(R.id.grid_item_text_album) CustomTextView albumTextView;
            @Bind(R.id.grid_item_image_play_center) ImageView playImageView;
            @Bind(R.id.imgViewTrackItemImage) ImageView backgroundImage;
            @Bind(R.id.grid_item_image_add_bottom_left) ImageView addImageView;
            @Bind(R.id.progressWheel) ProgressWheelIndicator progressWheel;
            @Bind(R.id.imgViewToneSetForAllCallers) ImageView callerTypeImageView;
            public ViewHolder(View v){
                ButterKnife.bind(this, v);
            }
        }
        private Context mContext;

        ChartAdapter(Context context, int layoutId, List<RingbackDTO> ringbackDTOList){
            mContext = context;
            mLayoutId = layoutId;
            mRingbackDTOList = ringbackDTOList;
        }

        @Override
        public int getCount() {
            // Reads the shared list directly, so a new page shows up as soon as
            // notifyDataSetChanged runs.
            return mRingbackDTOList.size();
        }

        @Override
        public Object getItem(int position) {
            return mRingbackDTOList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they shift when the list changes.
            return position;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final RingbackDTO ringbackDTO = mRingbackDTOList.get(position);

            // A tone shows its play and add buttons. The add icon turns into a tick when the tone
            // is active. The caller icon shows special or all callers, but is visible only for
            // active tones.
            if (ringbackDTO.getType().equals(ContentItemType.RINGBACK_TONE)) {
                holder.addImageView.setVisibility(View.VISIBLE);
                holder.playImageView.setVisibility(View.VISIBLE);
                holder.trackTextView.setText(ringbackDTO.getTrackName());
                this.setName(ringbackDTO.getTrackName());
                holder.albumTextView.setText(ringbackDTO.getPrimaryArtistName());
                holder.addImageView.setImageResource(ringbackDTO.isActive() ? R.drawable.ic_set_select : R.drawable.ic_plus_normal);
                holder.callerTypeImageView.setImageResource(ringbackDTO.isSpecialCallerType()? R.drawable.ic_spcl_callers_white : R.drawable.ic_all_callers_white);
                holder.callerTypeImageView.setVisibility(ringbackDTO.isActive() ? View.VISIBLE : View.INVISIBLE);
                holder.albumTextView.setVisibility(View.VISIBLE);
            } else if(ringbackDTO.getType().equals(ContentItemType.CHART)){
                holder.trackTextView.setText(ringbackDTO.getName());
                holder.callerTypeImageView.setVisibility(View.INVISIBLE);
                holder.albumTextView.setVisibility(View.GONE);
                holder.playImageView.setVisibility(View.GONE);
                holder.addImageView.setVisibility(View.INVISIBLE);
            }
                // Every row is reset to the play icon except the one matching mPosition. This way
                // a recycled view never carries a stop icon or wheel into another row.
                if (mPosition== position){
                    holder.playImageView.setImageResource(R.drawable.ic_stop_big);
                    holder.progressWheel.setVisibility(View.VISIBLE);
                }
                else{
                    holder.playImageView.setImageResource(R.drawable.ic_play_big);
                    holder.progressWheel.setVisibility(View.GONE);
                }
            holder.gridBaseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mGAChartID) {
                    }
                }
            });
            // Sends an analytics event, then toggles the preview for this row.
            holder.playImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Configuration.getInstance()
                            .doSendGAForEvent(getActivity().
                                            getString(R.string.homescreen_preview),
                                    getActivity().getString(R.string.category_preview),
                                    getActivity().getString(R.string.action_preview_homescreen),
                                    ringbackDTO.getTrackName() + " - " + ringbackDTO.getID());
                    if (position != -1) {
                        // A preview starts only if this row is not the current one and neither
                        // this fragment's static flag nor the service's flag says something is
                        // playing. Any other tap stops the player at this position and clears
                        // mPosition. Tapping row 5 while row 3 plays therefore takes the stop
                        // branch rather than switching rows.
                        if (mPosition != position && !isPlaying && !MusicPlayBackIntent.isPlaying) {
                            Intent musicPlayBackIntent = new Intent(mContext, MusicPlayBackIntent.class);
                            PlayBackBundleEvent playBackSingleEvent = new PlayBackBundleEvent();
                            playBackSingleEvent.setMediaId(ringbackDTO.getID());
                            playBackSingleEvent.setType(Constants.PreViewType.HOME);
                            playBackSingleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
                            playBackSingleEvent.setPosition(position);
                            // The flags are set here, not when the service replies, so a second
                            // tap before any PlayBackEvent arrives takes the stop branch.
                            MusicPlayBackIntent.isPlaying = true;
                            // The event carries the media id, the HOME preview type, STARTED
                            // status and this row index. It is handed over before the service is
                            // started.
                            MusicPlayBackIntent.setEvent(playBackSingleEvent, mContext);
                            mContext.startService(musicPlayBackIntent);
                            isPlaying = true;
                            mPosition = position;
                        } else {
                            mAdapterPreviewController.stopPlayer(position, Constants.PreViewType.HOME);
                            isPlaying = false;
                            mPosition = -1;
                        }
                    }
                    mPreviousPlayedPosition = position;
                }
            });

            // Opens the item's details, resets the previously played row's wheel and stops the
            // preview. It then clears mPosition and redraws, so no row keeps the stop icon.
            holder.addImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Configuration.getInstance()
                            .doSendGAForEvent(getActivity().
                                            getString(R.string.screen_name_addsong),
                                    getActivity().getString(R.string.category_addsong),
                                    getActivity().getString(R.string.action_addsong_plus_icon),
                                    ringbackDTO.getTrackName() + " - " + ringbackDTO.getID());
                    sLogger.e("click position" + position);
                    callTrackDetailsActivity(ringbackDTO);
                    mAdapterPreviewController.resetPrevWheel(mPreviousPlayedPosition);
                    mAdapterPreviewController.stopPlayer(position, Constants.PreViewType.HOME);
                    mPosition = -1;
                    notifyDataSetChanged();
                }
            });
            // A tap on the whole item does the same details-and-stop work as the add button. It
            // logs the analytics event only while the banner slider is not shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callTrackDetailsActivity(ringbackDTO);
                    sLogger.e("click position" + position);
                    mAdapterPreviewController.resetPrevWheel(mPreviousPlayedPosition);
                    mAdapterPreviewController.stopPlayer(position, Constants.PreViewType.HOME);
                    // isShown is false when the slider or an ancestor is hidden, for example when
                    // getBanner set viewFlipperLayout to GONE because the chart has no banner
                    // group.
                    if (!mBannerFlipper.isShown())
                        Configuration.getInstance().
                                doSendGAForEvent(getActivity().getString(R.string.screen_name_category),
                                        getActivity().
                                                getString(R.string.category_category),
                                        String.valueOf(position),
                                        mRingbackDTOList.
                                                get(position).getName() + " - " + mRingbackDTOList.get(position).getID());
                }
            });
            // Images are requested at half the screen width; a 1080-pixel screen asks for 540.
            int mScreenWidth = Utils.getScreenWidth(mContext);
            int width=mScreenWidth/2;

            String imageUrl= Utils.getFitableImage(mContext,ringbackDTO.getImageURL(),width);
            // Glide is tied to the fragment, and the placeholder doubles as the error image.
            Glide.with(ChildFragment.this).load(imageUrl).placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art).into(holder.backgroundImage);
            return convertView;
        }

        /**
         * A sub-chart entry shows a progress dialog and requests that chart from offset 0. Because
         * isCategory is set, its response is routed to opening a screen in the ChartEvent handler.
         * A tone opens the pager screen positioned on that tone.
         */
        public void callTrackDetailsActivity(RingbackDTO dto){
            if (dto.getType().equals(ContentItemType.CHART)) {
                showProgressSearch(getActivity(), true, mContext.getString(R.string.childfragment_progress_message) + " "+ dto.getName());
                mCategoryChartId = dto.getID();
                getCategoryChart(mCategoryChartId);
                // Setting the flag after the request is fine, because this click runs on the main
                // thread and the response handler also runs there later.
                isCategory = true;
            }
            else if (dto.getType().equals(ContentItemType.RINGBACK_TONE)){
                // Filters a copy, so the adapter's list keeps its sub-chart entries while the
                // pager receives only tones.
                List<RingbackDTO> ringbackDTOList = new ArrayList<RingbackDTO>(mRingbackDTOList);
                Iterator<RingbackDTO> iterator = ringbackDTOList.iterator();
                while (iterator.hasNext()) {
                    RingbackDTO ringbackDTO = iterator.next();
                    if (!ringbackDTO.getType().equals(ContentItemType.RINGBACK_TONE)){
                        iterator.remove();
                    }
                }
                Intent intentPreview = new Intent(mContext, ContentPagerActivity.class);
                intentPreview.putExtra("ringbackList", (Serializable) ringbackDTOList);
                intentPreview.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
                intentPreview.putExtra("selectedSongID", dto.getID());
                // Passes the current offset, total count and chart id, so the pager can keep
                // paging the same chart. mChartDto is set by the time any item exists, since items
                // come only from a page response.
                intentPreview.putExtra("paginationOffset", mOffSet);
                intentPreview.putExtra("paginationTotalItemCount", mChartDto.getTotalItemCount());
                intentPreview.putExtra("paginationChartId", mChartId);
                mContext.startActivity(intentPreview);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

            }
        }
    }

    /**
     * Clears the active and special flags on every loaded item, then re-marks items that match the
     * user's active tunes from the application library. A match compares the item's string ID with
     * the tune's numeric song id turned to text: ID "12345" matches songId 12345, but "012345"
     * does not. An item becomes special if any matching tune is set for special callers.
     */
    private void refreshRBT() {
        if (mRingbackDTOs != null) {
            for (final RingbackDTO ringbackDTO : mRingbackDTOs) {
                ringbackDTO.setIsActive(false);
                ringbackDTO.setSpecialCallerType(false);
            }
            List<UserRBTToneDTO> userRBTToneList = BaselineApp.getApplication().getUserRbtToneListDTO().getAllActiveTunesFromLibrary();
            for (final RingbackDTO ringbackDTO : mRingbackDTOs) {
                for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {
                    if (ringbackDTO.getID().contentEquals(Long.toString(userRBTToneDTO.getSongId()))) {
                        ringbackDTO.setIsActive(true);
                        if (userRBTToneDTO.isSetForSpecialCallers()) {
                            ringbackDTO.setSpecialCallerType(true);
                        }
                    }
                }
            }
            // Redraws the rows so the tick and caller icons follow the new flags.
            mChartAdapter.notifyDataSetChanged();
        }
    }

    /***
     * Creates a new ChildFragment with the given bundle as its arguments.
     * @param bundle
     */
    public static ChildFragment newInstance(Bundle bundle) {
        ChildFragment f = new ChildFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Does the loading only when arguments exist. The banner and chart requests go out before the
     * adapter is set, but their results arrive later as events, by which time the adapter is in
     * place.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();

        if(bundle != null){
            mChartId = bundle.getString(CHART_ID, "");
            // A fresh list shared with the new adapter. A recreated view starts with an empty grid
            // from offset 0.
            mRingbackDTOs = new ArrayList<RingbackDTO>();
            getBanner(mChartId);
            getChart(mChartId);
            mChartAdapter = new ChartAdapter(getActivity(),R.layout.grid_item, mRingbackDTOs);
            mGridView.setAdapter(mChartAdapter);
        }
        // Keeps the scroll view from stealing touches while the grid is being touched.
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mGridView.requestDisallowInterceptTouchEvent(true);
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        mGridView.requestDisallowInterceptTouchEvent(false);
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves the touch unconsumed, so the grid still handles taps and
                // scrolling.
                return false;
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the OnRegistrationCompleted cast in the subscription event handler.
        mActivity = activity;
    }
    /**
     * Handles a tap on the banner at this index. A CHART banner runs the same sub-chart flow as a
     * grid entry. A RINGBACK_TONE banner opens the single-tune screen by its id. Any other type
     * only logs.
     */
    public void showContentView(int position){
        BannerDTO model = mBannerDtoList.get(position);
        sLogger.v("banner type : " + model.getType());
        boolean isCat = false;
        if (model.getType().equals(BannerDTO.BannerTargetType.CHART)) {
            Configuration.getInstance()
                    .doSendGAForEvent(mContext.getString(R.string.screen_name_banner_album),
                            mContext.getString(R.string.category_banner),
                            mContext.getString(R.string.action_banner_album),
                            model.getName() + " - " + model.getID());

            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.my_music_frag));
            mCategoryChartId = model.getID();
            // If the banner has no name, the message is just the prefix and a space.
            showProgressSearch(getActivity(), true, new StringBuilder().append(mContext.getString(R.string.childfragment_progress_message)).append(" ").append(model.getName() != null ? model.getName() + " - " + model.getID() : "").toString());
            getCategoryChart(mCategoryChartId);
            isCategory = true;
        }
        else if (model.getType().equals(BannerDTO.BannerTargetType.RINGBACK_TONE)) {
            Configuration.getInstance()
                    .doSendGAForEvent(mContext.getString(R.string.screen_name_banner_song),
                            mContext.getString(R.string.category_banner),
                            mContext.getString(R.string.action_banner_song),
                            model.getName() + " - " + model.getID());

            SingleContentFragmentContainerActivity.startActivityForMusicTune(getActivity(), model.getID());
        }
        if (isCat) {
            startActivity(null);
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // This runs before onActivityCreated. On first creation the list and adapter are still
        // null, so the reset block below is skipped. When the view is recreated, the old list is
        // emptied and the offset returns to 0 before onActivityCreated requests page one again.
        mRootView = inflater.inflate(R.layout.fragment_child, container, false);
        ButterKnife.bind(this, mRootView);

        mPaginationProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);

        mGridView.setExpanded(true);
        mGridView.setFocusable(false);

        if (mRingbackDTOs != null && mChartAdapter != null) {
            mRingbackDTOs.clear();
            mOffSet = 0;
            mChartAdapter.notifyDataSetChanged();
        }
        mContext = getActivity();
        // Floater and preview controller are rebuilt around the new root view and grid each time
        // the view is created.
        mFloater = new FloaterController(getActivity(), mRootView);
        mFloater.refreshRBTStatus();
        mAdapterPreviewController = new AdapterPreviewController(getActivity(), mGridView);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        // Scroll callbacks drive pagination through onScrollChanged.
        mScrollView.setOnScrollViewListener(this);
        // On first creation there are no banners yet, so this only clears the slider. Later, the
        // banner event fills it.
        initBanner();
        return mRootView;
    }

    /**
     * Looks up the banner group configured for this chart. No group hides the slider area and
     * sends no request. The response is matched back to this tab by chart id.
     */
    public void getBanner(String chartId){
        String bannerGroup = BaselineApp.getApplication().getBannerConfigByChartId(chartId);
        if (bannerGroup != null) {
            viewFlipperLayout.setVisibility(View.VISIBLE);
            GetBannersRequest
                    .newRequest()
                    .groupName(bannerGroup)
                    .chartId(chartId)
                    .build(getActivity()).execute();
        }
        else {
            viewFlipperLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Always fetches the first page of the sub-chart, Configuration.max items, with images at half
     * the screen width. The ChartEvent handler tells this response apart from a page by isCategory
     * and the chart id.
     */
    public void getCategoryChart(String chartId) {
        int width = Utils.getScreenWidth(getActivity())/ 2;
        GetChartRequest
                .newRequest()
                .offset(0)
                .max(Configuration.max)
                .imageWidth(width)
                .groupName(chartId)
                .build(getActivity()).execute();
    }

    /**
     * Requests the next page at mOffSet. The full-screen loader shows only for loads not started
     * by scrolling.
     */
    public void getChart(String chartId) {
        if (!fromScroll) {
            showProgressBar();
        }

        GetChartRequest
                .newRequest()
                .offset(mOffSet)
                .max(Configuration.max)
                .groupName(chartId)
                .build(getActivity()).execute();
    }

    /**
     * Banner responses for other chart ids are ignored. A failure shows a toast whatever its chart
     * id.
     */
    @Subscribe public void onEventMainThread(BannerListEvent bannerListEvent) {
        if (bannerListEvent.getResult() == Constants.Result.SUCCESS) {
            if (mChartId.equalsIgnoreCase(bannerListEvent.getChartId())) {
                Collection<BannerDTO> bannerDtoList=bannerListEvent.getDto().getBanners();
                // Rebuilt from the response's collection; a null collection leaves an empty list
                // and an empty slider.
                mBannerDtoList=new ArrayList<>();
                mBannerDtoList.clear();
                if(bannerDtoList!=null){
                    for(BannerDTO bannerDTO:bannerDtoList){
                        mBannerDtoList.add(bannerDTO);
                    }
                }
                initBanner();
            }
        }
        else {
            UiUtilities.showToast(getActivity(), mRootLayout, ErrorHandler.getErrorMessageFromErrorCode(bannerListEvent.getFailureType()), true);
        }
    }

    /**
     * Hides every loading indicator first, whatever the result. A success is then treated either
     * as the awaited sub-chart or as a page for this tab.
     */
    @Subscribe public void onEventMainThread(ChartEvent chartEvent) {
        dismissProgressSearch();
        hideProgressBar();
        mPaginationProgressBar.setVisibility(View.GONE);
        if (chartEvent.getResult().equals(Constants.Result.SUCCESS)) {
            final ChartDTO chartDTO = chartEvent.getDto();
            if (chartDTO != null) {

                // A sub-chart opens a screen only when one is awaited, the response type is CHART
                // and its id matches. A display type of "grid" opens the chart view, "list" opens
                // the album screen, and null posts a refresh event and opens the chart view. Any
                // other value opens nothing.
                if (isCategory && chartDTO.getType().equals(ContentItemType.CHART.toString())
                        && mCategoryChartId.equals(chartDTO.getChartID())) {
                        if (mCategoryChartId.equals(chartDTO.getChartID())) {

                            if (chartDTO.getDisplayType() != null) {

                                if(chartDTO.getDisplayType().contentEquals("grid")) {
                                    Intent mainIntent = new Intent(getActivity(), ChartViewActivity.class);
                                    mainIntent.putExtra("ChartDTO", chartDTO);
                                    startActivity(mainIntent);
                                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                }
                                else if(chartDTO.getDisplayType().contentEquals("list")) {
                                    Intent intent = new Intent(mContext, AlbumActivity.class);
                                    intent.putExtra("ChartDTO", chartDTO);
                                    mContext.startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                }
                            }
                            else {
                                EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                                Intent mainIntent = new Intent(getActivity(), ChartViewActivity.class);
                                mainIntent.putExtra("ChartDTO", chartDTO);
                                startActivity(mainIntent);
                                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                            }

                        }

                    // Cleared once the awaited sub-chart response arrives.
                    isCategory = false;
                } else {

                    // This is a page response; pages for other chart ids are ignored.
                    mGAChartID = false;
                    if (mChartId.contentEquals(chartEvent.getDto().getChartID())) {
                        // The floater's tone status is refreshed when the user is not active or
                        // the floater is showing.
                        if (!BaselineApp.isActiveUser() || mFloater.getVisibility()) {
                            mFloater.refreshRBTStatus();
                        }

                        if (mBottomHeaderLayout.getVisibility() == View.VISIBLE) {
                        }
                        // Re-arms scroll loading now that the page has arrived.
                        loadMoreFlag = true;

                        mChartDto = chartEvent.getDto();
                        // Appends the page and advances the offset by the requested size, not the
                        // returned count. A 15-item page with a max of 20 still moves the offset
                        // to 20, and onScrollChanged stops once the offset reaches the total.
                        setAdapter(mChartDto.getItems());
                        mOffSet += Configuration.max;
                        // The empty-state text shows only when nothing has loaded across all
                        // pages.
                        mEmptyTextView.setVisibility(mRingbackDTOs.size() > 0 ? View.GONE : View.VISIBLE);
                    }
                }
            }

            // Runs for every successful response, including sub-charts and other tabs' pages, and
            // redraws the grid.
            refreshRBT();

        } else {
            // After a failure, scroll loading is re-armed, so a later scroll to the bottom retries
            // the same offset.
            loadMoreFlag = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    loadMoreFlag = true;
                }
            }, 500);
            // The error response is tagged with the charts API key before its message is looked
            // up.
            chartEvent.getErrorResponse().setApiKey(ApiKey.GET_CHARTS_API);

            UiUtilities.showToast(getActivity(), mRootLayout, ErrorHandler.getErrorMessageFromErrorCode(chartEvent.getErrorResponse()), true);
        }
    }

    /**
     * The host activity must implement OnRegistrationCompleted, or the cast fails. The bottom
     * header is hidden whatever the result.
     */
    @Subscribe public void onEventMainThread(ListOfUserSubscriptionEvent listOfUserSubscriptionEvent) {
        if (listOfUserSubscriptionEvent.getResult().equals(Constants.Result.SUCCESS)) {
            sLogger.i("UserEvent Successful");
            ((OnRegistrationCompleted) mActivity).onCompleteRegistration();
        }
        mBottomHeaderLayout.startAnimation(mFloater.getHideAnimation());
        mBottomHeaderLayout.setVisibility(View.GONE);
    }

    /**
     * Switching tabs stops any preview started from this grid.
     */
    @Subscribe public void onEventMainThread(TabScrolledEvent tabScrolledEvent) {
        stopMusicService();
    }

    /**
     * Only HOME previews are handled. STOPPED and PAUSED reset the row, mPosition and isPlaying.
     * PLAYING updates progress only while isPlaying is true. BUFFRED stops the progress and
     * PREPARING spins it. ERROR shows a toast. The grid is redrawn after every HOME event.
     */
    @Subscribe public void onEventMainThread(PlayBackEvent playBackEvent) {

        if (playBackEvent.getPreViewType().equals(Constants.PreViewType.HOME)) {
            if (playBackEvent.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                mAdapterPreviewController.resetChildView(playBackEvent.getPlayerIndex());
                mChartAdapter.mPosition=-1;
                isPlaying = false;
            } else if (playBackEvent.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
                if(isPlaying)
                    mAdapterPreviewController.updatedPlayerProgress(playBackEvent.getPlayerIndex(), playBackEvent);
            } else if (playBackEvent.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                mAdapterPreviewController.stopPlayerProgress(playBackEvent.getPlayerIndex(), playBackEvent);
            }
            else if (playBackEvent.getStatus().equals(Constants.PlayerStatus.PREPARING)){
                mAdapterPreviewController.spinPlayerProgress(playBackEvent.getPlayerIndex(),playBackEvent);
            }
            else if (playBackEvent.getStatus().equals(Constants.PlayerStatus.PAUSED)) {
                isPlaying = false;
                mAdapterPreviewController.resetChildView(playBackEvent.getPlayerIndex());
                mChartAdapter.mPosition=-1;
            }
            else if (playBackEvent.getStatus().equals(Constants.PlayerStatus.ERROR)) {


                UiUtilities.showToast(mContext, mRootLayout, getString(R.string.preview_error), true);
            }
            mChartAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe public void onEventMainThread(PlayRuleReceivedEvent playRuleReceivedEvent) {
        if (playRuleReceivedEvent.getResult().equals(Constants.Result.SUCCESS)) {
            refreshRBT();
        }
    }

    @Subscribe public void onEventMainThread(RefreshMyRBTFragmentEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            refreshRBT();
        }
    }

    @Override
    public void onPause() {
        sLogger.d("onPause");
        super.onPause();
        // Leaving the screen stops the preview so it does not keep playing in the background.
        stopMusicService();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads the next page when the scroll view reaches its bottom. This requires a page to be
     * loaded, more items left (mOffSet below the total) and no request in flight. The pagination
     * bar shows whenever these hold, even before the bottom is reached.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mScrollView != null && mChartDto != null && mScrollView.getChildCount() > 0 && mOffSet < mChartDto.getTotalItemCount() && loadMoreFlag) {
            mPaginationProgressBar.setVisibility(View.VISIBLE);
            View view = (mScrollView.getChildAt(mScrollView
                    .getChildCount() - 1));
            if (view != null) {
                // The gap between the last child's bottom and the visible bottom. With a child
                // bottom of 3000, height 1200 and scrollY 1800, it is 0, which triggers the load.
                int diff = (view.getBottom() - (mScrollView
                        .getHeight() + mScrollView
                        .getScrollY()));
                if (diff == 0) {
                    mBottomHeaderLayout.startAnimation(mFloater.getHideAnimation());
                    mBottomHeaderLayout.setVisibility(View.GONE);
                    // Blocks repeated triggers while at the bottom until the ChartEvent re-arms
                    // the flag.
                    loadMoreFlag = false;
                    fromScroll = true;
                    getChart(mChartId);
                }
            }
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

                // The index was stored in the slide's bundle by initBanner.
                showContentView(slider.getBundle().getInt("banner_position"));

    }

    @Override
    public void onStop() {
        super.onStop();
        // A sub-chart response arriving after the fragment stops no longer opens a screen.
        isCategory = false;
    }

    /**
     * The host activity must implement this, because the subscription event handler casts the
     * activity to it.
     */
    public interface OnRegistrationCompleted {
        public void onCompleteRegistration();
    }

    /**
     * Appends a page to the shared list; a null page leaves the list unchanged.
     */
    private void setAdapter(List<RingbackDTO> list) {
        if (list != null) {
            mRingbackDTOs.addAll(list);
        }
    }

    private void showProgressBar() {
        if (progressBarLayout.getVisibility() != View.VISIBLE) {
            progressBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the player at the position the service reports, where -1 means nothing is playing. It
     * does nothing before the adapter exists.
     */
    public void stopMusicService(){
        if (mChartAdapter != null) {
            int pos=MusicPlayBackIntent.getCurrentPlayerPosition();
            if(pos!=-1) {
                mAdapterPreviewController.stopPlayer(pos, Constants.PreViewType.HOME);
                mChartAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
