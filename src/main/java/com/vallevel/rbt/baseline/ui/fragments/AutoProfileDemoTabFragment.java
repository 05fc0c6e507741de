/*
 * Shows a tutorial screen of profile tunes as a banner slider and lets the user hear a preview of
 * the banner in view. `onCreateView` inflates and binds the views. `onActivityCreated` then reads
 * the tab type from the arguments and the auto-detect settings from the application, requests the
 * demo chart and fills in the title and description. The chart arrives as an event, and
 * `initDemoBanners` turns each tune into a slider whose bundle holds its position, id and name.
 * The preview icon reads that bundle and toggles playback through the static
 * `MusicPlayBackIntent.isPlaying` flag, which this class shares with the playback service.
 * `PlayBackEvent` updates then drive the play/stop icon and the progress wheel.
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
import com.vallevel.rbt.baseline.Database.catalog.dto.AutoDetectDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetAutoProfileDemoChart;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AutoProfileDemoChartEvent;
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

/**
 *  This class represents autoProfileDemo Fragment which displays the Information about the
 *  AutoProfile tunes and let user to preview them
 * */

public class AutoProfileDemoTabFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener {

    /**
     * These three bundle keys tag each slider in `initDemoBanners` and are read back by the
     * preview click and `onSliderClick`; writer and readers must use the same keys.
     */
    final static String PROFILE_PREVIEW_SONG_ID = "song_id";
    final static String PROFILE_PREVIEW_SONG_NAME = "song_name";
    final static String PROFILE_PREVIEW_POSITION = "banner_position";
    private final Logger sLogger = Logger.getLogger(AutoProfileDemoTabFragment.class);
    @Bind(R.id.bProfileTunesViewAllTunes)
    Button viewAllTunes;
    @Bind(R.id.viewDemoFlipper)
    NoSwipeLayout mBannerFlipper;
    @Bind(R.id.prof_demo_next)
    ImageView mProfDemoNext;
    @Bind(R.id.prof_demo_prev)
    ImageView mProfDemoPrev;
    @Bind(R.id.tvProfileTunesFirstTimeTitle)
    CustomTextView mProfileTunesFirstTimeTitle;
    @Bind(R.id.tvProfileTunesFirstTimeDescriptionText)
    CustomTextView mProfileTunesFirstTimeDescriptionText;
    @Bind(R.id.prof_demo_play)
    ProgressWheelIndicator mProgressWheelIndicator;
    @Bind(R.id.demo_preview_icon)
    ImageView Demo_Preview_Icon;
    @Bind(R.id.checkboxDontShowTutorialAgain)
    AppCompatCheckBox dontShowAgainAppCompatCheckBox;
    @Bind(R.id.root_layout)
    RelativeLayout mRootLayout;
    List<RingbackDTO> mItemsList;
    private View mRootView;
    /**
     * Stays null if the application or its profile config is missing; no chart is then requested
     * and the texts keep their layout defaults.
     */
    private AutoDetectDTO mAutoDetectDTO;
    private AdapterPreviewController mAdapterPreviewController;
    private Context mContext;
    /**
     * Comes from the fragment arguments; it is stored in the "don't show again" preference and
     * carried by the view-all event.
     */
    private ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType mProfileTuneTabType;

    /**
     * Clears all sliders first, so a repeated chart event replaces the banners instead of
     * appending. A null list leaves the flipper empty and skips the indicator setup.
     */
    private void initDemoBanners(List<RingbackDTO> list) {
        mBannerFlipper.removeAllSliders();
        if (list != null) {

            for (int i = 0; i < list.size(); i++) {
                final RingbackDTO ringbackDTO = list.get(i);

                ProfileDemoView sliderView = new ProfileDemoView(getActivity());
                int screenWidth = Utils.getScreenWidth(getActivity());

                String bannerUrl = ringbackDTO.getImageURL();
                String fitableImage = Utils.getFitableImage(getActivity(), bannerUrl, screenWidth);
                sLogger.v("bannerUrl : " + fitableImage);

                sliderView.description(ringbackDTO.getTrackName())
                        .image(fitableImage)
                        .error(R.drawable.default_main_banner)
                        .empty(R.drawable.default_main_banner)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);

                    /* add your extra information */
                sliderView.bundle(new Bundle());
                sliderView.getBundle().putInt(PROFILE_PREVIEW_POSITION, i);
                sliderView.getBundle().putString(PROFILE_PREVIEW_SONG_ID, ringbackDTO.getID());
                sliderView.getBundle().putString(PROFILE_PREVIEW_SONG_NAME, ringbackDTO.getTrackName());

                mBannerFlipper.addSlider(sliderView);

            }
            // A preset indicator is placed at the bottom centre and then made invisible, so no
            // page dots appear.
            mBannerFlipper.setPresetIndicator(NoSwipeLayout.PresetIndicators.Center_Bottom);
            mBannerFlipper.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);

            mBannerFlipper.canScrollHorizontally(0);
        }
    }

    /**
     * One handler serves all four bound clickables and branches on the view id.
     */
    @OnClick({R.id.bProfileTunesViewAllTunes, R.id.prof_demo_prev, R.id.demo_preview_icon, R.id.prof_demo_next})
    void OnClickViewAllTunes(View v) {
        switch (v.getId()) {

            case R.id.bProfileTunesViewAllTunes:
                // The preference is written only when the box is checked, and before the event is
                // posted, so any receiver of the event already sees the saved choice.
                if (dontShowAgainAppCompatCheckBox.isChecked()) {
                    SharedPrefSource.getInstance(getActivity()).setShowTutorialAgainProfileTunes(mProfileTuneTabType);
                }
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_auto_tutorial), getResources().getString(R.string.category_view_tunes), getResources().getString(R.string.action_auto_tutorial), getResources().getString(R.string.label_view_tunes));
                EventBus.getDefault().post(new ProfileTunesViewAllTunesClickEvent(Constants.Result.SUCCESS, mProfileTuneTabType));
                break;

            case R.id.prof_demo_prev:
                // A playing preview is stopped before the slider moves, so audio for the old
                // banner does not continue under the new one.
                stopSongPreview();
                mBannerFlipper.movePrevPosition();
                break;

            case R.id.demo_preview_icon:
                try {
                    int position;
                    String currentSongId;
                    String currentSongName;

                    // This is null when no banners have loaded yet, for example before the chart
                    // response; the tap then does nothing.
                    BaseSliderView currentSlider = mBannerFlipper.getCurrentSlider();

                    if (currentSlider != null) {
                        // The position is read only for logging; only the id and name feed
                        // playback and analytics.
                        position = currentSlider.getBundle().getInt(PROFILE_PREVIEW_POSITION);
                        currentSongId = currentSlider.getBundle().getString(PROFILE_PREVIEW_SONG_ID);
                        currentSongName = currentSlider.getBundle().getString(PROFILE_PREVIEW_SONG_NAME);

                        sLogger.v("Position" + position);
                        sLogger.v("currentSongId" + currentSongId);

                        // This acts as a toggle: if a preview is already flagged as playing, it
                        // stops it instead of starting this song.
                        playSongPreview(currentSongId);
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_auto_tutorial), getResources().getString(R.string.category_profile_tune_preview), getResources().getString(R.string.action_auto_tutorial), currentSongName + " = " + currentSongId);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case R.id.prof_demo_next:
                stopSongPreview();
                mBannerFlipper.moveNextPosition();
                break;
        }
    }

    /**
     * This function fires a event to the server to fetch the demo chart
     * */
    public void getDemoChart(String groupName) {
        // Asks for the first page (offset 0) of up to `Configuration.max` items, with images sized
        // to the screen width. Nothing is returned here; results appear only when an
        // `AutoProfileDemoChartEvent` reaches the handler below.
        int imageWidth = Utils.getScreenWidth(getActivity());
        GetAutoProfileDemoChart.newRequest()
                .offset(0)
                .max(Configuration.max)
                .imageWidth(imageWidth)
                .groupName(groupName)
                .build(getActivity())
                .execute();
    }

    /**
     * This function get's called when the Activity life cycle comes to onActivityCreated State
     * and we need to get all the arguments passed and need to make a ProfileTune Demo Tune
     * request to the Catalog Server
     * */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // `getArguments()` must be non-null here. If the tab-type key is absent, the cast yields
        // null and that null is later saved and posted.
        mProfileTuneTabType = (ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType)
                getArguments().getSerializable(TabProfileTunesFragment.TAB_TYPE);
        if (BaselineApp.getApplication() != null) {
            AppConfigProfileDTO appConfigProfileDTO = BaselineApp.getApplication().getAppConfigProfileDTO();
            if (appConfigProfileDTO != null) {
                mAutoDetectDTO = appConfigProfileDTO.getAutoDetectDTO();
            }
        }

        // This runs after `onCreateView`, so the bound text views already exist when the texts are
        // set.
        if (mAutoDetectDTO != null) {
            getDemoChart(mAutoDetectDTO.getDemoChartId());

            // A null title or description falls back to the tutorial strings in resources.
            if (mAutoDetectDTO.getDemoTitle() != null) {
                mProfileTunesFirstTimeTitle.setText(mAutoDetectDTO.getDemoTitle());
            } else {
                mProfileTunesFirstTimeTitle.setText(getResources().getString(R.string.profiel_tunes_tutorial_tune_type_auto_title));
            }

            if (mAutoDetectDTO.getDemoDescription() != null) {
                mProfileTunesFirstTimeDescriptionText.setText(mAutoDetectDTO.getDemoDescription());
            } else {
                mProfileTunesFirstTimeDescriptionText.setText(getResources().getString(R.string.profiel_tunes_tutorial_tune_type_auto_description));
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached to `container` here, because the fragment host attaches the
        // returned view.
        mRootView = inflater.inflate(R.layout.fragment_profile_tunes_first_time, container, false);
        // Binding must come before any use of the bound fields, such as `setSpinSpeed` on the next
        // lines.
        ButterKnife.bind(this, mRootView);
        mContext = getActivity();
        mAdapterPreviewController = new AdapterPreviewController(getActivity(), mRootView);
        mProgressWheelIndicator.setSpinSpeed(5);
        return mRootView;
    }

    /**
     * Handles Catalog Server response to the request made to get the AutoProfile Demo Chart
     * and populates the Demo Tune to the view
     */
    @Subscribe
    public void onEventMainThread(AutoProfileDemoChartEvent event) {
        // On success a null chart is ignored. A null item list still reaches `initDemoBanners`,
        // which clears the banners. Any other result shows a toast built from the failure type.
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            ChartDTO chartDTO = event.getDto();
            if (null != chartDTO) {
                List<RingbackDTO> recentTuneList = chartDTO.getItems();
                initDemoBanners(recentTuneList);
            }
        } else {
            UiUtilities.showToast(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);
        }
    }

    @Subscribe
    public void onEventMainThread(TabScrolledEvent event) {
        // A preview is stopped whenever a tab-scroll event arrives, so audio does not continue
        // while the user moves between tabs.
        stopSongPreview();
    }

    @Subscribe
    public void onEventMainThread(PlayBackEvent event) {
        // Only events tagged with the auto-profile demo type are handled; playback events of other
        // screens are ignored.
        if (event.getPreViewType().equals(Constants.PreViewType.DEMO_AUTO_PROFILE)) {
            // STOPPED restores the play icon, hides the wheel and clears the shared flag, which
            // lets the next icon tap start playback again.
            if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                Demo_Preview_Icon.setImageResource(R.drawable.ic_profiletune_play);
                mProgressWheelIndicator.stopSpinning();
                mProgressWheelIndicator.setVisibility(View.GONE);
                MusicPlayBackIntent.isPlaying = false;
            } else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
                // Progress is drawn only while the shared flag is set. A seek position of 50 gives
                // `(int)(50 * 3.6) = 180`, and 33 gives 118 because the cast drops the fraction.
                if (MusicPlayBackIntent.isPlaying) {
                    Demo_Preview_Icon.setImageResource(R.drawable.ic_profiletune_stop);
                    mProgressWheelIndicator.setVisibility(View.VISIBLE);
                    mProgressWheelIndicator.incrementProgress((int) (event.getSeekPosition() * 3.6));
                }
            } else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                // Once buffering completes, the spin is stopped, while PLAYING updates keep
                // advancing the wheel by progress.
                mProgressWheelIndicator.stopSpinning();
            } else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                // While preparing, the icon switches to stop and the wheel spins without progress
                // until buffering completes.
                Demo_Preview_Icon.setImageResource(R.drawable.ic_profiletune_stop);
                mProgressWheelIndicator.setVisibility(View.VISIBLE);
                mProgressWheelIndicator.spin();
            } else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                // On error only a toast is shown; the icon and wheel are left unchanged until a
                // STOPPED event arrives.
                String errorString = getActivity().getString(R.string.preview_error);
                UiUtilities.showToast(mContext, mRootLayout, errorString, true);
            }
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        int position;
        String currentSongId;
        String currentSongName;

        position = slider.getBundle().getInt(PROFILE_PREVIEW_POSITION);
        currentSongId = slider.getBundle().getString(PROFILE_PREVIEW_SONG_ID);
        currentSongName = slider.getBundle().getString(PROFILE_PREVIEW_SONG_NAME);

        sLogger.v("position :" + position);
        sLogger.v("currentSongId :" + currentSongId);
        sLogger.v("currentSongName :" + currentSongName);
    }


    /**
     * This function gets called when to play a song
     * Its checks whether any song is already running
     * if playing it stops it.
     * if not playing play your song
     * *
     */
    public void playSongPreview(String mediaId) {
        // The static flag is set to true before the service starts, so a second tap before any
        // STOPPED event takes the stop branch. The request event is handed over through `setEvent`
        // before `startService`, with position 0 and status STARTED.
        if (!MusicPlayBackIntent.isPlaying) {
            Intent musicServiceIntent = new Intent(getContext(), MusicPlayBackIntent.class);
            PlayBackBundleEvent event = new PlayBackBundleEvent();
            event.setMediaId(mediaId);
            event.setType(Constants.PreViewType.DEMO_AUTO_PROFILE);
            event.setPosition(0);
            event.setPlayerStatus(Constants.PlayerStatus.STARTED);
            MusicPlayBackIntent.isPlaying = true;

            MusicPlayBackIntent.setEvent(event, getActivity());

            getActivity().startService(musicServiceIntent);
        } else {
            stopSongPreview();
            mProgressWheelIndicator.stopSpinning();
        }
    }

    /**
     * This function called when the user visible hint of this view is true
     *
     * @param isVisibleToUser true : if the view is visible
     *                        false : if the view is not visible
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint can arrive before the fragment is attached, when `getActivity()` is
        // null, so the screen hit is sent only when the fragment is both visible and attached.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            Configuration.getInstance().doSendGAForScreen(getString(R.string.screen_auto_tutorial));
        }
    }

    /**
     * This function gets called when to stop a song
     * Its checks whether any song is already running
     * if playing it stops it.
     * if not playing this function pretty much useless
     * *
     */

    public void stopSongPreview() {
        // This method does not clear the flag itself; the STOPPED branch of the playback handler
        // above does that.
        if (MusicPlayBackIntent.isPlaying) {
            MusicPlayBackIntent.stopSong(0, Constants.PreViewType.DEMO_AUTO_PROFILE);
        }
    }
}
