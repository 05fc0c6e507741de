/*
 * Shows a tutorial tab for manual profile tunes: a carousel of demo tunes, each of which can be
 * previewed, and a button that leaves the tutorial. onCreateView inflates and binds the views.
 * onActivityCreated then reads the tab type from the arguments, takes the title, description and
 * chart id from the app's profile config and requests that chart. Chart results arrive through the
 * event bus and become slides whose bundles carry a position, song id and name. Preview playback
 * goes through the MusicPlayBackIntent service, and its static isPlaying flag is state shared by
 * the play, stop and playback event methods.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.NoSwipeLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.ProfileDemoView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigProfileDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ManualDemoDto;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetProfileDemoChart;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ProfileDemoChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.profiletunes.events.ProfileTunesViewAllTunesClickEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.sharedpref.SharedPrefSource;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.fragments.support.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.AdapterPreviewController;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class ManualProfileDemoTabFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener {

    private final com.vallevel.rbt.baseline.utils.Logger sLogger = Logger.getLogger(ManualProfileDemoTabFragment.class);
    /**
     * Read from the arguments in onActivityCreated and passed on unchanged to the
     * shared-preference call and to the view-all event.
     */
    private ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType mProfileTuneTabType;
    private View mRootView;
    private Context mContext;
    /**
     * Bundle keys written on each slide in initDemoBanners and read back by the preview click and
     * onSliderClick.
     */
    static final String PROFILE_PREVIEW_POSITION = "banner_position";
    static final String PROFILE_PREVIEW_SONG_ID = "song_id";
    static final String PROFILE_PREVIEW_SONG_NAME = "song_name";
    /**
     * Stays null when the application or its profile config is missing. In that case no chart is
     * requested and the title and description keep their layout text.
     */
    private ManualDemoDto mManualDemoDto;
    private AdapterPreviewController mAdapterPreviewController;
    List<RingbackDTO> mItemsList;

    @Bind(R.id.bProfileTunesViewAllTunes)
    Button viewAllTunes;
    @Bind(R.id.viewDemoFlipper)
    NoSwipeLayout mBannerFlipper;
    @Bind(R.id.prof_demo_prev)
    ImageView mProfDemoPrev;
    @Bind(R.id.prof_demo_play)
    ProgressWheelIndicator mProgressWheelIndicator;
    @Bind(R.id.demo_preview_icon)
    ImageView Demo_Preview_Icon;
    @Bind(R.id.prof_demo_next)
    ImageView mProfDemoNext;
    @Bind(R.id.tvProfileTunesFirstTimeDescriptionText)
    CustomTextView mProfileTunesFirstTimeDescriptionText;
    @Bind(R.id.tvProfileTunesFirstTimeTitle)
    CustomTextView mProfileTunesFirstTimeTitle;
    @Bind(R.id.profileTunesFirstTimePreviewContainer)
    RelativeLayout mProfileTunesFirstTimePreviewContainer;
    @Bind(R.id.checkboxDontShowTutorialAgain)
    AppCompatCheckBox dontShowAgainAppCompatCheckBox;
    @Bind(R.id.root_layout)
    RelativeLayout mRootLayout;



    /**
     * Rebuilds the carousel from scratch: existing slides are removed first, so a second call does
     * not duplicate them. A null list leaves the carousel empty and skips the indicator setup.
     * Each slide's image URL is sized to the screen width, and the default banner drawable is used
     * both on a load error and for an empty image.
     */
    private void initDemoBanners(List<RingbackDTO> banners) {
        mBannerFlipper.removeAllSliders();

        if (banners != null) {
            for (int i = 0; i < banners.size(); i++) {
                RingbackDTO currentBanner = banners.get(i);
                ProfileDemoView textSliderView = new ProfileDemoView(getActivity());
                int screenWidth = Utils.getScreenWidth(getActivity());
                String formattedUrl = Utils.getFitableImage(getActivity(), currentBanner.getImageURL(), screenWidth);
                sLogger.v("bannerUrl : " + formattedUrl);
                textSliderView
                        .description(currentBanner.getTrackName())
                        .image(formattedUrl)
                        .error(R.drawable.default_main_banner)  //put here image defult image
                        .empty(R.drawable.default_main_banner)
                        .setScaleType(BaseSliderView.ScaleType.Fit);
                // Each slide gets a fresh bundle. The loop index is stored as its position, so the
                // first chart item is 0 and the third is 2.
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle().putInt(PROFILE_PREVIEW_POSITION, i);
                textSliderView.getBundle().putString(PROFILE_PREVIEW_SONG_ID, currentBanner.getID());
                textSliderView.getBundle().putString(PROFILE_PREVIEW_SONG_NAME, currentBanner.getTrackName());
                mBannerFlipper.addSlider(textSliderView);
                sLogger.v("PROFILE_PREVIEW_POSITION : " + formattedUrl);
                sLogger.v("PROFILE_PREVIEW_SONG_ID : " + currentBanner.getID());

            }
            mBannerFlipper.setPresetIndicator(NoSwipeLayout.PresetIndicators.Center_Bottom);
            mBannerFlipper.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            mBannerFlipper.canScrollHorizontally(0);
        }
    }

    /**
     * One handler for four ids, attached with debouncing by the view binder; it branches on the
     * clicked view's id.
     */
    @OnClick({R.id.bProfileTunesViewAllTunes, R.id.prof_demo_next, R.id.demo_preview_icon, R.id.prof_demo_prev})
    void OnClickViewAllTunes(View mView) {
        switch (mView.getId()) {
            case R.id.bProfileTunesViewAllTunes:
                // The preference is written only if the box is ticked at the moment of this click.
                if (dontShowAgainAppCompatCheckBox.isChecked()) {
                    SharedPrefSource.getInstance(getActivity()).setShowTutorialAgainProfileTunes(mProfileTuneTabType);
                }
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_manual_tutorial), getResources().getString(R.string.category_view_tunes), getResources().getString(R.string.action_manual_tutorial), getResources().getString(R.string.label_view_tunes));
                // The posted event carries SUCCESS and this tab's type; other subscribers act on
                // it.
                EventBus.getDefault().post(new ProfileTunesViewAllTunesClickEvent(Constants.Result.SUCCESS, mProfileTuneTabType));
                break;

            case R.id.prof_demo_prev:
                // Stops any running preview before changing slide, so a preview started on one
                // slide is stopped before the next slide is shown.
                stopSongPreview();
                mBannerFlipper.movePrevPosition();
                break;

            case R.id.demo_preview_icon:
                try {
                    // Toggles playback for the visible slide. The song id and name come from the
                    // slide's bundle, not from mItemsList. A null current slide does nothing, and
                    // any exception in this block is printed and swallowed.
                    BaseSliderView currentSlider = mBannerFlipper.getCurrentSlider();
                    if (currentSlider != null) {
                        int position = currentSlider.getBundle().getInt(PROFILE_PREVIEW_POSITION);
                        String currentSongId = currentSlider.getBundle().getString(PROFILE_PREVIEW_SONG_ID);
                        String currentSongName = currentSlider.getBundle().getString(PROFILE_PREVIEW_SONG_NAME);
                        sLogger.v("Position " + position);
                        sLogger.v("currentSongId " + currentSongId);
                        sLogger.v("currentSongName " + currentSongName);
                        playSongPreview(currentSongId);
                        // The label joins name and id: name Sunrise and id 42 give Sunrise - 42.
                        // It is sent on both start and stop presses, because playSongPreview
                        // toggles.
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_manual_tutorial), getResources().getString(R.string.category_profile_tune_preview), getResources().getString(R.string.action_manual_tutorial), currentSongName + " - " + currentSongId);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case R.id.prof_demo_next:
                stopSongPreview();
                mBannerFlipper.moveNextPosition();
                break;

            default:
                break;
        }


    }

    /**
     * Requests the first page of the chart: offset 0 and up to Configuration.max items, with the
     * image width set to the screen width. groupName is the demo chart id from the config. This
     * fragment consumes chart results in onEventMainThread(ProfileDemoChartEvent).
     */
    public void getDemoChart(String groupName) {
        int max = Configuration.max;
        int offset = 0;
        int screenWidth = Utils.getScreenWidth(getActivity());
        GetProfileDemoChart.newRequest()
                .offset(offset)
                .max(max)
                .imageWidth(screenWidth)
                .groupName(groupName)
                .build(getActivity()).execute();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // Needs non-null arguments that hold the tab type under TabProfileTunesFragment.TAB_TYPE;
        // without an arguments bundle this line throws a NullPointerException.
        mProfileTuneTabType = (ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType) arguments.getSerializable(TabProfileTunesFragment.TAB_TYPE);
        BaselineApp mBaselineApp = BaselineApp.getApplication();
        if (mBaselineApp != null) {
            AppConfigProfileDTO appConfigProfileDTO = mBaselineApp.getAppConfigProfileDTO();
            if (appConfigProfileDTO != null) {
                mManualDemoDto = appConfigProfileDTO.getManualDemoDto();
            }
        }
        if (mManualDemoDto != null) {
            // The chart is only requested here; the banners appear later, when the chart event
            // arrives.
            getDemoChart((mManualDemoDto.getDemoChartId()));
            // The title and the description each fall back to their own string resource, so a
            // config with a title but no description mixes the two sources.
            if (mManualDemoDto.getDemoTitle() != null) {
                mProfileTunesFirstTimeTitle.setText(mManualDemoDto.getDemoTitle());
            } else {
                mProfileTunesFirstTimeTitle.setText(getResources().getString(R.string.profiel_tunes_tutorial_tune_type_manual_title));
            }
            if (mManualDemoDto.getDemoDescription() != null) {
                mProfileTunesFirstTimeDescriptionText.setText(mManualDemoDto.getDemoDescription());
            } else {
                mProfileTunesFirstTimeDescriptionText.setText(getResources().getString(R.string.profiel_tunes_tutorial_tune_type_manual_description));
            }
        }
        // The screen view is reported even when no demo config was found.
        Configuration.getInstance().doSendGAForScreen(getString(R.string.screen_manual_tutorial));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_profile_tunes_first_time, container, false);
        // Binding must follow inflation and come before any use of the @Bind fields, including
        // mProgressWheelIndicator two lines below.
        ButterKnife.bind(this, mRootView);
        mContext = getActivity();
        mAdapterPreviewController = new AdapterPreviewController(getActivity(), mRootView);
        mProgressWheelIndicator.setSpinSpeed(5);
        return mRootView;
    }

    @Subscribe
    public void onEventMainThread(ProfileDemoChartEvent event) {

        // On success a null DTO is ignored. On failure the failure type is mapped to a message and
        // shown as a toast.
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            ChartDTO chartDTO = event.getDto();
            if (chartDTO != null) {
                initDemoBanners(chartDTO.getItems());
            }
        } else {

            UiUtilities.showToast(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);
        }

    }

    @Subscribe
    public void onEventMainThread(TabScrolledEvent event) {
        // Any tab scroll stops the preview, so audio started here does not keep playing under
        // another tab.
        stopSongPreview();
    }

    @Subscribe
    public void onEventMainThread(PlayBackEvent event) {
        // Events for other preview types are ignored, so previews elsewhere do not change this
        // tab's icon or wheel.
        if (event.getPreViewType().equals(Constants.PreViewType.DEMO_MANUAL_PROFILE)) {
            if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                Demo_Preview_Icon.setImageResource(R.drawable.ic_profiletune_play);
                mProgressWheelIndicator.stopSpinning();
                mProgressWheelIndicator.setVisibility(View.GONE);
                // This STOPPED branch is the place in this class where the shared flag goes back
                // to false.
                MusicPlayBackIntent.isPlaying = false;
            } else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
                // Progress is applied only while the flag is set, so a PLAYING event that arrives
                // after STOPPED changes nothing.
                if (MusicPlayBackIntent.isPlaying) {
                    Demo_Preview_Icon.setImageResource(R.drawable.ic_profiletune_stop);
                    mProgressWheelIndicator.setVisibility(View.VISIBLE);
                    // The seek position is scaled by 3.6 and truncated to int: 50 gives 180, and
                    // 33 gives 118.
                    mProgressWheelIndicator.incrementProgress((int) (3.6 * event.getSeekPosition()));
                }
            } else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                // Buffered only halts the spin animation; the icon and visibility stay as
                // PREPARING set them.
                mProgressWheelIndicator.stopSpinning();
            } else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                Demo_Preview_Icon.setImageResource(R.drawable.ic_profiletune_stop);
                mProgressWheelIndicator.setVisibility(View.VISIBLE);
                mProgressWheelIndicator.spin();
            } else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                String error_msg = getActivity().getString(R.string.preview_error);
                UiUtilities.showToast(mContext, mRootLayout, error_msg, true);
            }
        }
    }


    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Only logs the slide's bundle values; playback is started from the preview icon.
        int position = slider.getBundle().getInt(PROFILE_PREVIEW_POSITION);
        String currentSongId = slider.getBundle().getString(PROFILE_PREVIEW_SONG_ID);
        String currentSongName = slider.getBundle().getString(PROFILE_PREVIEW_SONG_NAME);
        sLogger.v("position" + ":" + position);
        sLogger.v("currentSongId" + ":" + currentSongId);
        sLogger.v("currentSongName" + ":" + currentSongName);
    }

    /**
     * Toggles the preview: with the shared flag clear it starts playback, otherwise it stops it.
     * The flag is set to true before the service starts, so a second press right away takes the
     * stop branch. The bundle event holds the media id, the type, position 0 and STARTED status,
     * and it is handed to MusicPlayBackIntent.setEvent before startService.
     */
    public void playSongPreview(String id) {
        if (!MusicPlayBackIntent.isPlaying) {
            Intent playBackIntent = new Intent(getContext(), MusicPlayBackIntent.class);
            PlayBackBundleEvent event = new PlayBackBundleEvent();
            event.setMediaId(id);
            event.setType(Constants.PreViewType.DEMO_MANUAL_PROFILE);
            event.setPosition(0);
            event.setPlayerStatus(Constants.PlayerStatus.STARTED);
            MusicPlayBackIntent.isPlaying = true;
            MusicPlayBackIntent.setEvent(event, getActivity());
            getActivity().startService(playBackIntent);
        } else {
            stopSongPreview();
            mProgressWheelIndicator.stopSpinning();
        }
    }

    /**
     * Calls stopSong with position 0 and the manual-profile type only while the shared flag is
     * set. This method does not clear the flag itself; the STOPPED playback event does.
     */
    public void stopSongPreview() {
        if (MusicPlayBackIntent.isPlaying) {
            MusicPlayBackIntent.stopSong(0, Constants.PreViewType.DEMO_MANUAL_PROFILE);
        }
    }
}
