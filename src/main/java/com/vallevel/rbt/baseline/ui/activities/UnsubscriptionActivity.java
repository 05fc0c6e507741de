/*
 * Screen where a subscriber confirms or cancels ending their subscription, with recommended tunes
 * shown in a list and a rotating image banner. onCreate reads the profile-tune and name-tune
 * feature flags, sets up the toolbar, fills the recommendation list, and then fills the banner
 * texts from the app configuration. The unsubscribe button sends a cancel request and shows a
 * progress view. The outcome arrives as an UpdateSubscriptionDetailEvent, and on success the
 * confirmation layout is swapped for the success layout and isUnsubSuccess is set, which changes
 * how the back button behaves. The list-building methods read the static factory field, which this
 * class never assigns.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigRecommendationDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.unsubscription.UnsubscriptionConfigDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.UpdateUserSubscriptionRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.UpdateSubscriptionDetailEvent;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.ManualProfileChartDTO;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.myrbt.Adapter.MyRbtRecyclerAdapter;
import com.vallevel.rbt.baseline.myrbt.TabMyRBTFragment;
import com.vallevel.rbt.baseline.myrbt.factory.MyRBTDataListFactory;
import com.vallevel.rbt.baseline.myrbt.models.BaseMyRBTListItem;
import com.vallevel.rbt.baseline.myrbt.models.ContentGroupHeaderModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackMusicTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackMusicTuneRecommendedModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackNametuneTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackProfileTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.SpecialCallerModel;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for its own recycler adapter, so taps on list rows arrive in
 * onItemClick.
 */
public class UnsubscriptionActivity extends BaseActivity implements MyRbtRecyclerAdapter.OnItemClickListener {
    @Bind(R.id.recylcler_unsubscription)
    RecyclerView myTunesRecycler;
    @Bind(R.id.viewFlipper)
    SliderLayout mBannerFlipper;
    @Bind(R.id.custom_indicator)
    PagerIndicator mPagerIndicator;
    @Bind(R.id.txt_unsubscription_button)
    TextView unsubButton;
    @Bind(R.id.txt_unsubscription_cancel_button)
    TextView unsubCancelButton;
    @Bind(R.id.relative_unsubscription_confirmation_base)
    RelativeLayout unsubConfirmationBase;
    @Bind(R.id.view_unsubscription_success_base)
    View unsubSuccessBase;
    @Bind(R.id.progressBar_unsub)
    ViewGroup progress;
    @Bind(R.id.txt_unsub_confirmation_title_1)
    TextView confirmationBannerTitle1;
    @Bind(R.id.txt_unsub_confirmation_title_2)
    TextView confirmationBannerTitle2;
    @Bind(R.id.txt_unsub_acknowledgement_title)
    TextView acknowledgementBannerTitle;
    @Bind(R.id.txt_unsub_acknowledgement_description)
    TextView acknowledgementBannerDesc;
    @Bind(R.id.txt_unsub_acknowledgement_cust_care)
    TextView customerCareInfo;

    /**
     * Cap on rows shown per recommendation section and threshold for the view-more button. For
     * example, 7 recommended tunes give 5 rows plus a button, while exactly 5 give 5 rows and no
     * button.
     */
    public static final int MAX_LIMIT_SONGS_IN_SECTION = 5;
    /**
     * Filled by checkAndPopulateRecommendedTunes before the adapter is created, and the same list
     * instance is handed to the adapter.
     */
    private List<BaseMyRBTListItem> myRBTListItems;
    private MyRbtRecyclerAdapter myRbtRecyclerAdapter;
    public Toolbar mToolbar;
    public TextView mToolBar_title;
    public ImageView mBackBttn;
    /**
     * Shared, static source of list models such as header models, recommended songs and library
     * song groups.
     */
    public static MyRBTDataListFactory factory;
    /**
     * Becomes true only in onEventMainThread after a successful result, and never resets within
     * this instance.
     */
    private boolean isUnsubSuccess;
    /**
     * Set in onCreate before populateMyRBT runs, because checkAndPopulateRecommendedTunes reads
     * both flags.
     */
    private boolean isProfileTunesFeatureEnabled;
    private boolean isNameTunesFeatureEnabled;

    /**
     * Shows the progress view first, then sends a request with the current catalog subscription id
     * and type CANCELED. The progress view is hidden again only when the result event reaches
     * onEventMainThread.
     */
    private void UnSubscribeUser() {
        showHideGeneralProgressBar(true);
        UpdateUserSubscriptionRequest.newRequest()
                .subscriptionId(BaselineApp.getApplication().getRbtSubscription().getCatalogSubscriptionID())
                .type("CANCELED")
                .build(this)
                .execute();
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an existing HomeActivity in the task and closes
     * the activities above it instead of stacking a new one. fromTab carries the tab index chosen
     * in onItemClick: 0 for music tunes and 1 for profile tunes.
     */
    private void gotoHomePage(int selectedTabPosition) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("DontShowUpgradePopup", true);
        intent.putExtra("rbtSetSuccess", true);
        intent.putExtra("fromTab", selectedTabPosition);
        startActivity(intent);
    }

    // Banner flipper and the confirmation/acknowledgement texts
    private void initBanner() {
        // Each configuration level is checked for null, so a missing level leaves the matching
        // texts as the layout defines them while the image banner is still built.
        AppConfigDTO appConfigDTO = ((BaselineApp) getApplication()).getAppConfiguration();
        if (appConfigDTO != null) {
            UnsubscriptionConfigDTO unsubscriptionConfigDTO = appConfigDTO.getUnsubscriptionConfigDTO();
            if (unsubscriptionConfigDTO != null && unsubscriptionConfigDTO.getUnsubscribe() != null) {
                // Confirmation screen data population
                if (unsubscriptionConfigDTO.getUnsubscribe().getConfirmationScreenInfo() != null) {
                    confirmationBannerTitle1.setText(unsubscriptionConfigDTO.getUnsubscribe().getConfirmationScreenInfo().getTitle());
                    confirmationBannerTitle2.setText(unsubscriptionConfigDTO.getUnsubscribe().getConfirmationScreenInfo().getTitle2());
                }
                // Message screen data population
                if (unsubscriptionConfigDTO.getUnsubscribe().getAcknowlegementScreenInfo() != null) {
                    acknowledgementBannerTitle.setText(unsubscriptionConfigDTO.getUnsubscribe().getAcknowlegementScreenInfo().getTitle());
                    acknowledgementBannerDesc.setText(unsubscriptionConfigDTO.getUnsubscribe().getAcknowlegementScreenInfo().getDescription());
                    customerCareInfo.setText(unsubscriptionConfigDTO.getUnsubscribe().getAcknowlegementScreenInfo().getCustomercare());
                }
            }
        }
        // Image banners
        mBannerFlipper.removeAllSliders();

        // Each drawable is used as the image, the error image and the empty image, so a slide
        // shows the same picture whatever the load state.
        int[] image = {R.drawable.ic_unsubscribe_banner1, R.drawable.ic_unsubscribe_banner2,
                R.drawable.ic_unsubscribe_banner3};
        for (int i = 0; i < image.length; i++) {
            TextSliderView imageSlideView = new TextSliderView(this);

            imageSlideView.image(image[i])
                    .error(image[i])
                    .empty(image[i])
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            // Each slide gets its own bundle holding its index, 0 to 2, under banner_position.
            imageSlideView.bundle(new Bundle());
            imageSlideView.getBundle().putInt("banner_position", i);
            mBannerFlipper.addSlider(imageSlideView);
        }
        mBannerFlipper.setPresetTransformer(SliderLayout.Transformer.Default);
        mBannerFlipper.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mBannerFlipper.setCustomIndicator(mPagerIndicator);
        // Sets the auto-cycle interval to 4000 milliseconds.
        mBannerFlipper.setDuration(4000);
    }

    /**
     * Builds a fresh item list and fills it before creating the adapter, so the adapter starts
     * with the complete set of sections. Calling it again replaces both the list and the adapter.
     */
    private void populateMyRBT() {
        myRBTListItems = new ArrayList<BaseMyRBTListItem>();
        checkAndPopulateRecommendedTunes();

        LinearLayoutManager layoutManager = new LinearLayoutManager(BaselineApp.getApplication().getApplicationContext());
        myTunesRecycler.setLayoutManager(layoutManager);
        myTunesRecycler.setItemAnimator(new DefaultItemAnimator());
        myRbtRecyclerAdapter = new MyRbtRecyclerAdapter(this, myRBTListItems, this, this, null);
        myTunesRecycler.setAdapter(myRbtRecyclerAdapter);
    }

    private void showHideGeneralProgressBar(boolean shouldShowProgress) {
        if (shouldShowProgress) {
            progress.setVisibility(View.VISIBLE);

        } else {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * The IsNameTuneSearchReq extra opens the search screen in name-tune mode. Both the name-tune
     * header button and the static name-tune row lead here.
     */
    private void startNametuneSearch() {
        Intent searchSuggestionsIntent = new Intent(this, SearchSuggestionsActivity.class);
        searchSuggestionsIntent.putExtra(SearchSuggestionsActivity.IsNameTuneSearchReq, true);
        startActivity(searchSuggestionsIntent);
    }

    /**
     * Adds sections in a fixed order: music, then profile, then name tune. Profile and name-tune
     * sections also require their feature flag. If no section is configured, the list stays empty.
     */
    public void checkAndPopulateRecommendedTunes() {
        if (hasToShowRecommendedSection()) {
            if (hasToShowMusictuneRecommended())
                populateMusicRecommendedTunes();

            if (hasToShowProfiletuneRecommended() && isProfileTunesFeatureEnabled) {
                populateProfieRecommendedTunes();
            }

            if (hasToShowNametuneRecommended() && isNameTunesFeatureEnabled) {
                populateNametuneStaticItem();
            }
        }
    }

    /**
     * Reads subscription state through the singleton settings data source, using the context held
     * in Utils.mContext.
     */
    public boolean checkUserIsSubscribed() {
        UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(Utils.mContext);
        return userSettingsDataSource.checkIfSubscribed(Utils.mContext);
    }

    /**
     * Keeps only the CHART items of the recommended profile chart, in their original order, and
     * converts each into a ManualProfileItem built from its image URL, name, id and type string.
     * onItemClick sends this list when a tapped profile item is a chart.
     */
    public List<ManualProfileChartDTO.ManualProfileItem> getRecommendedProfileCharts() {
        List<ManualProfileChartDTO.ManualProfileItem> profileItems = new ArrayList<>();
        List<RingbackDTO> ringbackDTOList = MyRBTDataListFactory.getRecommendedProfileChartDTO().getItems();
        for (RingbackDTO item : ringbackDTOList) {
            if (item.getType().equals(ContentItemType.CHART)) {
                profileItems.add(new ManualProfileChartDTO.ManualProfileItem(item.getImageURL(), item.getName(),
                        item.getID(), item.getType().toString()));
            }
        }
        return profileItems;
    }

    /**
     * The RINGBACK_TONE counterpart of getRecommendedProfileCharts. Items of any other type appear
     * in neither list.
     */
    public List<RingbackDTO> getRecommendedProfileRingbacks() {
        List<RingbackDTO> profileTuneRingbacks = new ArrayList<>();
        List<RingbackDTO> ringbackDTOList = MyRBTDataListFactory.getRecommendedProfileChartDTO().getItems();

        for (RingbackDTO item : ringbackDTOList) {
            if (item.getType().equals(ContentItemType.RINGBACK_TONE)) {
                profileTuneRingbacks.add(item);
            }
        }
        return profileTuneRingbacks;
    }

    /**
     * Returns the stored value of the MSISDN user setting.
     */
    public String getUserMsisdnFromDatabase() {
        UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(Utils.mContext);
        return userSettingsDataSource.getUserSettings("MSISDN").getValue();
    }

    /**
     * True only when a non-empty music chart id is configured and the factory's music list for
     * this screen has at least one entry. An empty chart id string counts as not configured.
     */
    public boolean hasToShowMusictuneRecommended() {
        AppConfigRecommendationDTO appConfigRecommendationDTO = BaselineApp.getApplication().getAppConfiguration().getAppConfigRecommendationDTO();
        return appConfigRecommendationDTO.getRecommendationContentDTO() != null &&
                appConfigRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO() != null &&
                appConfigRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId() != null &&
                !appConfigRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId().isEmpty() &&
                MyRBTDataListFactory.getMusicTuneRecommendedSongsForUnsub() != null &&
                MyRBTDataListFactory.getMusicTuneRecommendedSongsForUnsub().size() > 0;
    }

    /**
     * Needs only the name-tune configuration object, with no content list, because that section is
     * a header plus one static search row.
     */
    public boolean hasToShowNametuneRecommended() {
        AppConfigRecommendationDTO appConfigRecommendationDTO = BaselineApp.getApplication().getAppConfiguration().getAppConfigRecommendationDTO();
        return appConfigRecommendationDTO != null &&
                appConfigRecommendationDTO.getRecommendationContentDTO() != null &&
                appConfigRecommendationDTO.getRecommendationContentDTO().getRecommendedNametuneDTO() != null;
    }

    /**
     * Same rule as hasToShowMusictuneRecommended, applied to the profile chart id and the
     * factory's profile list.
     */
    public boolean hasToShowProfiletuneRecommended() {
        AppConfigRecommendationDTO appConfigRecommendationDTO = BaselineApp.getApplication().getAppConfiguration().getAppConfigRecommendationDTO();
        return appConfigRecommendationDTO.getRecommendationContentDTO() != null &&
                appConfigRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO() != null &&
                appConfigRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId() != null &&
                !appConfigRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId().isEmpty() &&
                MyRBTDataListFactory.getProfileTuneRecommendedSongsForUnsub() != null &&
                MyRBTDataListFactory.getProfileTuneRecommendedSongsForUnsub().size() > 0;
    }

    /**
     * True if any one of the three sections is configured. It does not look at the factory lists,
     * so it can be true while the per-section checks still add nothing. For example, a configured
     * music chart id with an empty music list passes here and then fails
     * hasToShowMusictuneRecommended.
     */
    public boolean hasToShowRecommendedSection() {
        AppConfigRecommendationDTO appConfigRecommendationDTO = BaselineApp.getApplication().getAppConfiguration().getAppConfigRecommendationDTO();
        return appConfigRecommendationDTO != null &&
                ((appConfigRecommendationDTO.getRecommendationContentDTO() != null &&
                        appConfigRecommendationDTO.getRecommendationContentDTO().getRecommendedNametuneDTO() != null) ||

                        (appConfigRecommendationDTO.getRecommendationContentDTO() != null &&
                                appConfigRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO() != null &&
                                appConfigRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId() != null &&
                                !appConfigRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId().isEmpty()) ||

                        (appConfigRecommendationDTO.getRecommendationContentDTO() != null &&
                                appConfigRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO() != null &&
                                appConfigRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId() != null &&
                                !appConfigRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId().isEmpty())
                );
    }

    /**
     * True when the factory holds at least one special-caller item.
     */
    public boolean hasToShowSpecialCallerSection() {
        return factory.getCallerItems() != null &&
                factory.getCallerItems().size() > 0;
    }

    /**
     * Looks up the toolbar views inside the included toolbar layout and shows the title in the
     * custom text view. The default action-bar title is turned off so the title is not shown
     * twice.
     */
    public void initToolbar(String title) {
        RelativeLayout toolBarRelativeLayout = (RelativeLayout) findViewById(R.id.toolbar_settings_layout);
        mToolbar = (Toolbar) toolBarRelativeLayout.findViewById(R.id.tool_bar_settings);
        mToolBar_title = (TextView) toolBarRelativeLayout.findViewById(R.id.toolbar_title);
        mBackBttn = (ImageView) toolBarRelativeLayout.findViewById(R.id.img_back_btn);
        mBackBttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful unsubscribe, back opens HomeActivity with CLEAR_TOP instead
                // of only closing this screen. Before that, back just finishes.
                if (isUnsubSuccess) {
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolBar_title.setText(title);
    }

    /**
     * Reads the SelectionModel entry of the MainApp module configuration and compares it to TRUE,
     * ignoring case.
     */
    public boolean isAppSupportSelectionModel() {
        HashMap<String, HashMap<String, String>> appConfig = ((BaselineApp) Utils.mContext).getApplicationConfiguration();
        HashMap<String, String> mainAppConfig = appConfig.get(AppConfigConstants.Modules.MainApp.toString());
        return mainAppConfig.get(AppConfigConstants.MainApp.SelectionModel.toString()).equalsIgnoreCase("TRUE") ? true : false;
    }

    /**
     * True when the user's tone list exists and contains at least one inactive song. The log line
     * prints that count, or 0 when the result is false.
     */
    public boolean isUserHasInactiveSongs() {
        boolean retValue = false;
        UserRBTToneListDTO userRBTToneListDTO = BaselineApp.getApplication().getUserRbtToneListDTO();
        if (userRBTToneListDTO!=null && userRBTToneListDTO.getAllInactiveSongs() != null &&
                userRBTToneListDTO.getAllInactiveSongs().size() > 0){
            retValue = true;
        }
        Log.e("egver-----------", ""+(retValue ? userRBTToneListDTO.getAllInactiveSongs().size() : 0));
        return retValue;
    }

    /**
     * Checks three sources in turn and stops at the first that matches. First, a non-empty user
     * tone list that also has songs set for all callers. Then profile tunes set for all callers.
     * Then name tunes set for all callers.
     */
    public boolean isUserHasLibrarySongsSetForAll() {
        boolean retValue = false;
        UserRBTToneListDTO userRBTToneListDTO = BaselineApp.getApplication().getUserRbtToneListDTO();
        if (BaselineApp.getApplication().getUserRbtToneListDTO() != null &&
                BaselineApp.getApplication().getUserRbtToneListDTO().getUserRBTToneList() != null &&
                BaselineApp.getApplication().getUserRbtToneListDTO().getUserRBTToneList().size() > 0 &&
                userRBTToneListDTO.getSongsForAllCallers() != null &&
                userRBTToneListDTO.getSongsForAllCallers().size() > 0) {
            retValue = true;
        } else if (factory.getProfileSongsSetForAll() != null &&
                factory.getProfileSongsSetForAll().size() > 0) {
            retValue = true;
        } else if (factory.getNametuneSogsSetForAll() != null &&
                factory.getNametuneSogsSetForAll().size() > 0) {
            retValue = true;
        }
        return retValue;
    }

    /**
     * True for any RBT_STATUS other than ACTIVE, ACTIVATIONPENDING or CONSENT_PENDING, compared
     * ignoring case. For example, "active" gives false, and any status outside those three gives
     * true.
     */
    public boolean isUserIsNew() {
        boolean retValue = false;
        UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(Utils.mContext);
        String rbtStatus = userSettingsDataSource.getUserSettings("RBT_STATUS").getValue();
        if (rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) ||
                rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString()) ||
                rbtStatus.equalsIgnoreCase(Constants.RbtStatus.CONSENT_PENDING.toString())){

        } else {
            retValue = true;
        }
        return retValue;
    }

    /**
     * setContentView must come before ButterKnife.bind so the ids can be found. The feature flags
     * must be read before populateMyRBT. The success layout is hidden so that only the
     * confirmation part shows until a successful result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsubscription);
        ButterKnife.bind(this);
        HashMap<String, HashMap<String, String>> appConfig = BaselineApp.getApplication().getApplicationConfiguration();
        // Each flag is true only when its configuration value equals TRUE, ignoring case.
        isProfileTunesFeatureEnabled = appConfig.get(AppConfigConstants.Modules.ProfileTune.toString())
                .get(AppConfigConstants.ProfileTune.ProfileTuneFeature.toString()).equalsIgnoreCase("TRUE");
        isNameTunesFeatureEnabled = appConfig.get(AppConfigConstants.Modules.NameTune.toString())
                .get(AppConfigConstants.NameTune.NameTuneFeature.toString()).equalsIgnoreCase("TRUE");
        initToolbar(getString(R.string.title_unsubscription));
        populateMyRBT();
        initBanner();

        // Unsubscription
        unsubSuccessBase.setVisibility(View.GONE);
        unsubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnSubscribeUser();
            }
        });

        unsubCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Always hides the progress view first. On success it stores the returned subscription, saves
     * its status in upper case as RBT_STATUS, and swaps the confirmation layout for the success
     * layout. On failure it shows a toast with the message for the returned error, and the
     * confirmation layout stays visible so the user can try again.
     */
    @Subscribe
    public void onEventMainThread(UpdateSubscriptionDetailEvent result) {
        showHideGeneralProgressBar(false);
        if (result.getResult() == Constants.Result.SUCCESS) {
            isUnsubSuccess = true;
            BaselineApp.getApplication().setRbtSubscription(result.getDto());
            UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(this);
            // Saving the new status makes later RBT_STATUS reads, such as isUserIsNew, see the
            // result of this cancellation.
            userSettingsDataSource.updateSettings(new UserSettings("RBT_STATUS", result.getDto().getStatus().toUpperCase()));
            unsubConfirmationBase.setVisibility(View.GONE);
            unsubSuccessBase.setVisibility(View.VISIBLE);
        } else {
            UiUtilities.showToast(UnsubscriptionActivity.this, ErrorHandler.getErrorMessageFromErrorCode(result.getErrorResponse()), true);
        }
    }

    @Override
    public void onItemClick(BaseMyRBTListItem baseListItem) {
        // Only view types 2, 4 and 8 react to a tap; any other row type is ignored.
        switch (baseListItem.getViewType()) {
            // Header
            case 2:
                ContentGroupHeaderModel model = (ContentGroupHeaderModel) baseListItem;
                if (model.getSubType() != null) {
                    // Music-tunes button click
                    if (model.getSubType().equals(Constants.SubType.RINGBACK_MUSICTUNE)) {
                        gotoHomePage(0);

                    }
                    // Profile-tunes button click
                    else if (model.getSubType().equals(Constants.SubType.RINGBACK_PROFILE)) {
                        gotoHomePage(1);

                    }
                    // Search Nametune button click
                    else if (model.getSubType().equals(Constants.SubType.RINGBACK_NAMETUNE)) {
                        startNametuneSearch();
                    }
                }
                break;

            // Nametune static item
            case 4:
                startNametuneSearch();
                break;

            // Recommended tune
            case 8:
                RingbackMusicTuneRecommendedModel recommendedModel = (RingbackMusicTuneRecommendedModel) baseListItem;

                if (recommendedModel.getSubType() != null) {

                    // Profile Tunes
                    if (recommendedModel.getSubType().equals(Constants.SubType.RINGBACK_PROFILE)) {
                        RingbackDTO ringbackDTO = recommendedModel.getRingbackDTO();
                        Intent intent = new Intent(this, ContentPagerActivity.class);
                        // The type of the tapped item decides which filtered list is sent and
                        // under which content type. selectedSongID tells the pager which entry of
                        // that list was tapped.
                        if (ringbackDTO.getType() == ContentItemType.CHART) {
                            intent.putExtra("ringbackList", (Serializable) getRecommendedProfileCharts());
                            intent.putExtra("contentType", ContentItemType.PROFILE_TUNE_CHART.toString());
                            intent.putExtra("selectedSongID", ringbackDTO.getID());
                        } else {
                            intent.putExtra("ringbackList", (Serializable) getRecommendedProfileRingbacks());
                            intent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
                            intent.putExtra("selectedSongID", ringbackDTO.getID());
                        }
                        intent.putExtra("from_my_rbt", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    }

                    // Music Tunes
                    else if (recommendedModel.getSubType().equals(Constants.SubType.RINGBACK_MUSICTUNE)) {
                        // Sends the whole recommended music chart's tunes, not just the rows shown
                        // here, along with a fixed pagination offset of 10, the chart's total item
                        // count and its id.
                        ChartDTO recommendedChart = MyRBTDataListFactory.getRecommendedMusicChartDTOForUnsub();
                        int paginationOffset = 10;
                        Intent intent = new Intent(this, ContentPagerActivity.class);
                        intent.putExtra("ringbackList", (Serializable) recommendedChart.getRingbackTunes());
                        intent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
                        intent.putExtra("selectedSongID", recommendedModel.getRingbackDTO().getID());
                        intent.putExtra("paginationOffset", paginationOffset);
                        intent.putExtra("paginationTotalItemCount", recommendedChart.getTotalItemCount());
                        intent.putExtra("paginationChartId", recommendedChart.getChartID());
                        intent.putExtra("from_my_rbt", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    }
                }
                break;

        }
    }

    /**
     * Adds a header first, with view-more text only when there are more than 5 tunes, then at most
     * 5 tune rows. For example, 7 models give a header with the button text and the first 5
     * models, while 3 models give an empty button text and all 3 rows. The full, uncapped list is
     * stored in the static TabMyRBTFragment.myRBTAllListItems.
     */
    public void populateMusicRecommendedTunes() {
        String headerText = BaselineApp.getApplication().getString(R.string.musictune_content_group_header_text);
        List<RingbackMusicTuneRecommendedModel> ringbackMusicTuneRecommendedModels = factory.getMusicTuneRecommendedSongsForUnsub();
        String buttonText = "";
        if (shouldViewMoreButtonVisible(ringbackMusicTuneRecommendedModels))
            buttonText = BaselineApp.getApplication().getString(R.string.content_group_header_button_text);
        myRBTListItems.add(factory.getContentGroupHeaderModel(headerText, buttonText, Constants.SubType.RINGBACK_MUSICTUNE));
        TabMyRBTFragment.myRBTAllListItems.setRingbackMusicTuneRecommendedModels(ringbackMusicTuneRecommendedModels);

        if (ringbackMusicTuneRecommendedModels!=null && ringbackMusicTuneRecommendedModels.size() > MAX_LIMIT_SONGS_IN_SECTION) {
            for (int index = 0; index < MAX_LIMIT_SONGS_IN_SECTION; index++) {
                RingbackMusicTuneRecommendedModel recommendedModelTemp = ringbackMusicTuneRecommendedModels.get(index);
                myRBTListItems.add(recommendedModelTemp);
            }
        } else {
            // Fetches the list from the factory again rather than reusing the local variable.
            myRBTListItems.addAll(factory.getMusicTuneRecommendedSongsForUnsub());

            TabMyRBTFragment.myRBTAllListItems.setRingbackMusicTuneRecommendedModels(ringbackMusicTuneRecommendedModels);
        }
    }

    /**
     * Adds a name-tune header with the search button text and one static search row. The model
     * stored in TabMyRBTFragment.myRBTAllListItems is a separate instance obtained from a second
     * factory call.
     */
    public void populateNametuneStaticItem() {
        String headerText = BaselineApp.getApplication().getString(R.string.nametune_content_group_header_text);
        String searchButtonText = BaselineApp.getApplication().getString(R.string.button_text_search);
        String searchDefaultText = BaselineApp.getApplication().getString(R.string.myrbt_nametune_default_text);

        myRBTListItems.add(factory.getContentGroupHeaderModel(headerText, searchButtonText, Constants.SubType.RINGBACK_NAMETUNE));
        myRBTListItems.add(factory.getRecommendedNametuneModel(searchDefaultText));

        TabMyRBTFragment.myRBTAllListItems.setRecommendedNameTuneModel(factory.getRecommendedNametuneModel(searchDefaultText));
    }

    /**
     * Follows the same header-then-capped-rows pattern as populateMusicRecommendedTunes, using the
     * profile header text and the factory's profile list. The full list is stored through
     * setProfileMusicTuneRecommendedModels.
     */
    public void populateProfieRecommendedTunes() {
        String headerText = BaselineApp.getApplication().getString(R.string.profile_content_group_header_text);
        List<RingbackMusicTuneRecommendedModel> ringbackMusicTuneRecommendedModels = factory.getProfileTuneRecommendedSongsForUnsub();
        String buttonText = "";
        if (shouldViewMoreButtonVisible(ringbackMusicTuneRecommendedModels))
            buttonText = BaselineApp.getApplication().getString(R.string.content_group_header_button_text);

        myRBTListItems.add(factory.getContentGroupHeaderModel(headerText, buttonText, Constants.SubType.RINGBACK_PROFILE));

        if (ringbackMusicTuneRecommendedModels!=null && ringbackMusicTuneRecommendedModels.size() > MAX_LIMIT_SONGS_IN_SECTION) {
            for (int index = 0; index < MAX_LIMIT_SONGS_IN_SECTION; index++) {
                RingbackMusicTuneRecommendedModel recommendedModelTemp = ringbackMusicTuneRecommendedModels.get(index);
                myRBTListItems.add(recommendedModelTemp);
            }
            TabMyRBTFragment.myRBTAllListItems.setProfileMusicTuneRecommendedModels(ringbackMusicTuneRecommendedModels);

        } else {
            myRBTListItems.addAll(factory.getProfileTuneRecommendedSongsForUnsub());
            TabMyRBTFragment.myRBTAllListItems.setProfileMusicTuneRecommendedModels(ringbackMusicTuneRecommendedModels);
        }
    }

    /**
     * True when the factory holds more than 5 special-caller items.
     */
    public boolean shoulViewMoreButtonVisibleSpecialCallers() {
        List<SpecialCallerModel> spCallerModels = factory.getCallerItems();
        return spCallerModels != null &&
                spCallerModels.size() > MAX_LIMIT_SONGS_IN_SECTION;
    }

    /**
     * The comparison is strict, so a list of exactly 5 shows no view-more button and a list of 6
     * does.
     */
    public boolean shouldViewMoreButtonVisible(List ringbackMusicTuneRecommendedModels) {
        return ringbackMusicTuneRecommendedModels.size() > MAX_LIMIT_SONGS_IN_SECTION;
    }

    /**
     * Adds the three set-for-all group sizes before comparing. For example, 2 + 2 + 2 = 6, which
     * is more than 5, so the button shows.
     */
    public boolean shouldViewMoreButtonVisibleSetForAll() {
        List<RingbackMusicTuneLibraryModel> musictuneLibraryModels = factory.getMusictuneLibrarySongsSetForAll();
        List<RingbackProfileTuneLibraryModel> profileTuneLibraryModels = factory.getProfileSongsSetForAll();
        List<RingbackNametuneTuneLibraryModel> nametuneTuneLibraryModels = factory.getNametuneSogsSetForAll();

        return musictuneLibraryModels.size() + profileTuneLibraryModels.size() + nametuneTuneLibraryModels.size() > MAX_LIMIT_SONGS_IN_SECTION;
    }

    /**
     * Compares the factory's inactive library songs against the limit of 5.
     */
    public boolean shouldViewMoreButtonVisibleSetForNone() {
        return factory.getInactiveLibrarySongs().size() > MAX_LIMIT_SONGS_IN_SECTION;
    }

    /**
     * Same sum as shouldViewMoreButtonVisibleSetForAll, but over the special-caller groups. For
     * example, 5 + 0 + 0 = 5 gives false.
     */
    public boolean shouldViewMoreButtonVisibleSetForSpecial() {
        List<RingbackMusicTuneLibraryModel> musictuneLibraryModels = factory.getMusictuneLibrarySongsSetForSpecial();
        List<RingbackProfileTuneLibraryModel> profileTuneLibraryModels = factory.getProfileSongsSetForSpecialCallers();
        List<RingbackNametuneTuneLibraryModel> nametuneTuneLibraryModels = factory.getNametuneSogsSetForSpecialCalles();

        return musictuneLibraryModels.size() + profileTuneLibraryModels.size() + nametuneTuneLibraryModels.size() > MAX_LIMIT_SONGS_IN_SECTION;
    }
}
