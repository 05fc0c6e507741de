/*
 * Presents a user's ringback tones, the callers they are set for, and recommended charts as one
 * flat list of rows for the My RBT screen. init or refreshInit starts the flow. Depending on
 * subscription state, it fetches the user's set tunes and, when recommendation chart IDs are
 * configured, the recommended charts; each callback ends in populateMyRbt followed by
 * viewMyRbt.updateMyRBTList. populateMyRbt rebuilds myRBTListItems section by section from the
 * shared static factory, and it passes full section lists to TabMyRBTFragment.myRBTAllListItems
 * for the expanded views. Separately, handleNotificationAutoDetect and showSubscriptionDialog make
 * the purchase or play-rule calls for an auto profile tune, passing the song id and subscription
 * info between them through instance fields.
 */
package com.vallevel.rbt.baseline.myrbt;

import android.util.Log;
import android.view.View;

import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigRecommendationDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RecommendedMusicDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RecommendedNametuneDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RecommendedProfileDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.ProfileTuneSubscriptionInfoDtp;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.SubscriptionInfoDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.detailedmvp.models.HandleSingleContentDatabase;
import com.vallevel.rbt.baseline.detailedmvp.models.NetworkCallModelImp;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModel;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelConfigValues;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelImp;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.ManualProfileChartDTO;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.myrbt.factory.MyRBTDataListFactory;
import com.vallevel.rbt.baseline.myrbt.models.BaseMyRBTListItem;
import com.vallevel.rbt.baseline.myrbt.models.RingbackMusicTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackMusicTuneModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackMusicTuneRecommendedModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackNametuneTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackProfileTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.SpecialCallerModel;
import com.vallevel.rbt.baseline.pushnotification.models.OneSignalNotificationDTO;
import com.vallevel.rbt.baseline.repository.user_recommended_tunes.UserRecommendedTunesRepository;
import com.vallevel.rbt.baseline.repository.usersettunes.UserSetTunesRepository;
import com.vallevel.rbt.baseline.ui.actions.PricingDetailsAction;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTLocally;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter half of IMyRBTContract: it decides which sections appear and in what order, and hands
 * the finished row list to the view. All section data is read from the static factory and from the
 * application object; the presenter itself only keeps chart IDs, feature flags and dialog state.
 */
public class MyRBTPresenter implements IMyRBTContract.IPresenter {

    /**
     * Tag for the android Log calls in the recommendation callback and in
     * hasToShowRecommendedSection.
     */
    public static String TAG = MyRBTPresenter.class.getSimpleName();
    /**
     * Caps how many rows a section shows inline. A section holding more items gets a header button
     * and only its first five rows; for example, seven recommended music tunes give a header with
     * a button plus five rows.
     */
    public static final int MAX_LIMIT_SONGS_IN_SECTION = 5;
    /**
     * Receives the finished row list, progress on/off, and the unsubscribe button setup and
     * visibility.
     */
    private final IMyRBTContract.IView viewMyRbt;

    public final int recommendedItemCountLimit = 3;
    private final Logger sLogger = Logger.getLogger(MyRBTPresenter.class);
    /**
     * Set from the app configuration by populateChartIdsFromAppConfig. It is used both to build
     * the chart request and to route each returned chart to the music lists by case-insensitive ID
     * match.
     */
    String mRecommMusicChartId;
    /**
     * Profile counterpart of mRecommMusicChartId. A returned chart whose ID matches this one fills
     * the factory's profile recommended list and profile chart.
     */
    String mRecommProfileChartId;
    /**
     * Filled in handleNotificationAutoDetect from the profile tune subscription info. Both this
     * and newuser_info must be non-null before any purchase call is made there.
     */
    NewUser activeruser_info = null;
    /**
     * Its catalog subscription ID is read at purchase time, both directly in
     * handleNotificationAutoDetect and later by the subscribe button of the subscription dialog.
     */
    NewUser newuser_info = null;
    ProfileTuneSubscriptionInfoDtp profiletune_info;
    /**
     * Row list handed to the view. Every build assigns a new list before adding rows, so a list
     * the view received earlier is not changed by later builds.
     */
    private List<BaseMyRBTListItem> myRBTListItems;
    /**
     * New-user price description saved by handleNotificationAutoDetect. showSubscriptionDialog
     * uses it as the message body when pricing config is enabled and the all-caller feature is
     * not.
     */
    private String mLongTextMessage;
    /**
     * Supplies the dialog decisions: whether to confirm before buying, whether the all-caller
     * feature is on, and whether pricing config is enabled.
     */
    public SingleViewModelConfigValues configValues;
    public HandleSingleContentDatabase handleSingleContentDatabase;
    NetworkCallModelImp networkCallModelImp;
    SingleViewModel singleViewModel;
    /**
     * Song id saved by handleNotificationAutoDetect so that the dialog's subscribe button, which
     * runs later, can load the same song from the database.
     */
    int id;
    /**
     * Read once in the constructor. Together with isNameTunesFeatureEnabled, it gates the
     * recommended profile and name tune subsections in checkAndPopulateRecommendedTunes.
     */
    private final boolean isProfileTunesFeatureEnabled ;

    private final boolean isNameTunesFeatureEnabled ;
    /**
     * When false, isUserActive returns false, so populateMyRbt hides the unsubscribe button.
     */
    public final boolean isUnsubsribeFeatureEnabled ;

    /**
     * Shared static holder of every section list and recommended chart. It must be assigned before
     * init, refreshInit or any populate method runs, since they read it without a null check.
     */
    public static MyRBTDataListFactory factory;

    /**
     * Creates the helper models used by the auto profile purchase path and reads the chart IDs and
     * feature flags. It starts no network call; that happens in init.
     */
    public MyRBTPresenter(IMyRBTContract.IView viewMyRbt) {
        this.viewMyRbt = viewMyRbt;
        myRBTListItems = new ArrayList<>();
        this.configValues = new SingleViewModelConfigValues();
        this.handleSingleContentDatabase = new HandleSingleContentDatabase();
        this.networkCallModelImp = new NetworkCallModelImp();
        this.singleViewModel = new SingleViewModelImp();
        // Runs here so that the shouldHitRecommendationAPI check in init and in the callbacks
        // already sees the configured chart IDs.
        populateChartIdsFromAppConfig();

        // This local instance, not the field, supplies the showUnsubscriptionEnabled value below.
        SingleViewModelConfigValues configValues = new SingleViewModelConfigValues();
        // A flag counts as on only when its config value equals "TRUE" ignoring case. For example,
        // "true" enables it and "yes" leaves it off.
        isProfileTunesFeatureEnabled = BaselineApp.getApplication().getApplicationConfiguration().get(AppConfigConstants.Modules.ProfileTune.toString()).get(AppConfigConstants.ProfileTune.ProfileTuneFeature.toString()).equalsIgnoreCase("TRUE");
        isNameTunesFeatureEnabled = BaselineApp.getApplication().getApplicationConfiguration().get(AppConfigConstants.Modules.NameTune.toString()).get(AppConfigConstants.NameTune.NameTuneFeature.toString()).equalsIgnoreCase("TRUE");
        isUnsubsribeFeatureEnabled = configValues.showUnsubscriptionEnabled();


    }

    /**
     * Entry point for the first load of the screen. Which data gets fetched depends on the stored
     * subscription and RBT status.
     */
    @Override
    public void init() {

        // Starts from an empty list so that a view update before any population shows no stale
        // rows.
        myRBTListItems = new ArrayList<>();
        // Only a subscribed user whose RBT status is not new has set tunes to fetch. The callback
        // then decides between the recommendation request and a direct build.
        if(checkUserIsSubscribed() && !isUserIsNew()) {
            UserSetTunesRepository userSetTunesRepository = new UserSetTunesRepository();

            // The callback must be attached before the request starts, so that the result reaches
            // getUserTuneListDto.
            userSetTunesRepository.setGetTunesSetForUserCallBack(getUserTuneListDto);
            userSetTunesRepository.getTunesSetForUser();
        }
        else{
            // Users who are not subscribed, or who are new, skip the set-tunes fetch; global
            // variables are reset before the list is built.
            BaselineApp.getApplication().InitializeGlobalVariables();
            if (shouldHitRecommendationAPI()) {
                makeHitForRecommendationSongs();
            } else {
                populateMyRbt();
                viewMyRbt.updateMyRBTList(myRBTListItems);
            }
        }
        // Runs on every path right after the request or build is started, without waiting for the
        // callbacks.
        viewMyRbt.setupUnsubscriptionButton();
    }


    /**
     * Always returns exactly three entries, in music, profile, name tune order. Any entry missing
     * from the app configuration is replaced by an empty DTO of the right type that carries a
     * negative display index, so callers can rely on the order and size.
     */
    private List<IRecommended> getRecommendedDTOList()
    {

        List<IRecommended> arrayList  = new ArrayList<>();

        // Each branch below repeats the null checks on the config, its content DTO and the
        // specific entry, so a missing level at any depth yields a placeholder.
        AppConfigRecommendationDTO configRecommendationDTO = BaselineApp.getApplication().getAppConfiguration().getAppConfigRecommendationDTO();

        if(configRecommendationDTO!=null && configRecommendationDTO.getRecommendationContentDTO()!=null && configRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO()!=null)
        {
            arrayList.add( configRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO());
        }
        else
        {

            RecommendedMusicDTO recommendedModel = new RecommendedMusicDTO();
            recommendedModel.setDisplayIndex("-100");
            arrayList.add(recommendedModel);
        }

        if(configRecommendationDTO!=null && configRecommendationDTO.getRecommendationContentDTO()!=null && configRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO()!=null)
        {
            arrayList.add( configRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO());
        }
        else
        {
            RecommendedProfileDTO recommendedModel = new RecommendedProfileDTO();
            recommendedModel.setDisplayIndex("-200");
            arrayList.add(recommendedModel);
        }

        if(configRecommendationDTO!=null && configRecommendationDTO.getRecommendationContentDTO()!=null && configRecommendationDTO.getRecommendationContentDTO().getRecommendedNametuneDTO()!=null)
        {
            arrayList.add( configRecommendationDTO.getRecommendationContentDTO().getRecommendedNametuneDTO());

        }
        else
        {
            RecommendedNametuneDTO recommendedModel = new RecommendedNametuneDTO();
            recommendedModel.setDisplayIndex("-300");
            arrayList.add(recommendedModel);

        }

        return arrayList;
    }


    /**
     * True when any of the factory's music, profile or name tune library lists is non-null and
     * non-empty. Lists are checked in that order, and the first match returns.
     */
    private boolean isLibraryDataPresent() {
        if (factory.getMusictuneLibrarySongs() != null && factory.getMusictuneLibrarySongs().size() > 0)
            return true;
        else if (factory.getProfileLibrarySongs() != null && factory.getProfileLibrarySongs().size() > 0)
            return true;
        else if (factory.getNametuneLibrarySongs() != null && factory.getNametuneLibrarySongs().size() > 0)
            return true;
        else
            return false;
    }

    /**
     * Result handler for init's set-tunes request. On both outcomes, the recommendation request
     * takes over when a chart ID is configured; otherwise the list is built at once.
     */
    BaseLineAPICallBack<List<UserRBTToneDTO>> getUserTuneListDto = new BaseLineAPICallBack<List<UserRBTToneDTO>>() {
        @Override
        public void failed(ErrorResponse error) {
            // Posts a SUCCESS refresh event even though the request failed, so the fragment's
            // refresh state ends, and then builds rows from whatever the factory currently holds.
            EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
           if (shouldHitRecommendationAPI()) {
                makeHitForRecommendationSongs();
            } else {
                populateMyRbt();
                viewMyRbt.updateMyRBTList(myRBTListItems);
            }
        }

        @Override
        public void success(List<UserRBTToneDTO> userRBTToneDTOList) {
            // When recommendations are configured, no rows are built here;
            // getRecommendedTunesCallBack builds them after the charts arrive.
            EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
            if (shouldHitRecommendationAPI()) {
                makeHitForRecommendationSongs();
            } else {
                if (isLibraryDataPresent()) {
                    populateMyRbt();
                    viewMyRbt.updateMyRBTList(myRBTListItems);
                } else {
                    populateMyRbt();
                    viewMyRbt.updateMyRBTList(myRBTListItems);
                }
            }
        }
    };

    /**
     * Result handler for refreshInit's remote refresh. Unlike getUserTuneListDto, it never
     * requests recommendations again; recommended sections reuse the lists the factory already
     * holds.
     */
    BaseLineAPICallBack<List<UserRBTToneDTO>> getUserTuneListDtoRefresh = new BaseLineAPICallBack<List<UserRBTToneDTO>>() {
        @Override
        public void failed(ErrorResponse error) {
            // Same SUCCESS event as in the init callback, posted before the rebuild, so the
            // fragment's refresh ends on failure too.
            EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
           populateMyRbt();
            viewMyRbt.updateMyRBTList(myRBTListItems);

        }

        @Override
        public void success(List<UserRBTToneDTO> userRBTToneDTOList) {
            EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                if (isLibraryDataPresent()) {
                    populateMyRbt();
                    viewMyRbt.updateMyRBTList(myRBTListItems);
                } else {
                    populateMyRbt();
                    viewMyRbt.updateMyRBTList(myRBTListItems);
                }

        }
    };


    /**
     * Requests only the chart IDs that are non-null and non-empty. For example, a music ID with an
     * empty profile ID sends a one-element list.
     */
    private void makeHitForRecommendationSongs() {
        List<String> chartIdList = new ArrayList<>();
        if (mRecommMusicChartId != null && !mRecommMusicChartId.isEmpty())
            chartIdList.add(mRecommMusicChartId);
        if (mRecommProfileChartId != null && !mRecommProfileChartId.isEmpty())
            chartIdList.add(mRecommProfileChartId);
        UserRecommendedTunesRepository userRecommendedTunesRepository = new UserRecommendedTunesRepository();
        // The callback is set first so that the response, whichever way it comes, is handled by
        // getRecommendedTunesCallBack.
        userRecommendedTunesRepository.setGetRecommendedTunesForUserCallback(getRecommendedTunesCallBack);
        userRecommendedTunesRepository.getRecommendedTunesForUser(chartIdList);
    }

    /**
     * Final step of the recommendation path: both outcomes end in populateMyRbt and a view update.
     */
    BaseLineAPICallBack<List<ChartDTO>> getRecommendedTunesCallBack = new BaseLineAPICallBack<List<ChartDTO>>() {
        @Override
        public void failed(ErrorResponse error) {

            // Only the error code is logged. Rows are then built without new recommended data, so
            // recommended sections depend on what the factory held before.
            Log.e(TAG, " recommended tunes failed: " + error.getCode());
            if (isLibraryDataPresent()) {
                populateMyRbt();
                viewMyRbt.updateMyRBTList(myRBTListItems);
            } else {
                populateMyRbt();
                viewMyRbt.updateMyRBTList(myRBTListItems);
            }
        }

        @Override
        public void success(List<ChartDTO> chartDTO) {
            Log.d(TAG, " recommended tunes success: " + chartDTO.size());
            // Must run before populateMyRbt, since the recommended sections read the factory lists
            // that this call replaces.
            setRecommendedFactoryData(chartDTO);
            populateMyRbt();
            viewMyRbt.updateMyRBTList(myRBTListItems);
        }
    };

    /**
     * Converts each returned chart into recommended row models and stores them in the factory.
     * Which factory slot receives them depends only on whether the chart ID matches the music or
     * profile ID from the app config.
     */
    public void setRecommendedFactoryData(List<ChartDTO> chartDTOList) {
        for (ChartDTO chartDTO : chartDTOList) {
            // A new list for each chart, so the music and profile slots never share a list.
            List<RingbackMusicTuneRecommendedModel> recommendedModelList = new ArrayList<>();
            if(chartDTO!=null)
            {
                // A chart with null or empty items still reaches the routing step below with an
                // empty list, which replaces the list held before.
                if (chartDTO != null && chartDTO.getItems() != null && chartDTO.getItems().size() > 0) {
                    for (int i = 0; i < chartDTO.getItems().size(); i++) {
                        RingbackDTO ringbackDTO = chartDTO.getItems().get(i);
                        RingbackMusicTuneRecommendedModel musicTuneRecommendedModel = new RingbackMusicTuneRecommendedModel();
                        musicTuneRecommendedModel.setTitleText(ringbackDTO.getTrackName());
                        musicTuneRecommendedModel.setSubTitleText(ringbackDTO.getPrimaryArtistName());
                        musicTuneRecommendedModel.setThumbnailUrl(ringbackDTO.getImageURL());
                        musicTuneRecommendedModel.setPreviewUrl(ringbackDTO.getPreviewURL());
                        musicTuneRecommendedModel.setChartId(chartDTO.getChartID());

                        // The music ID is checked first. If both configured IDs are equal, items
                        // are tagged as music tunes.
                        if (chartDTO.getChartID() != null && chartDTO.getChartID().equalsIgnoreCase(mRecommMusicChartId))
                            musicTuneRecommendedModel.setSubType(Constants.SubType.RINGBACK_MUSICTUNE);
                        else if (chartDTO.getChartID() != null && chartDTO.getChartID().equalsIgnoreCase(mRecommProfileChartId))
                            musicTuneRecommendedModel.setSubType(Constants.SubType.RINGBACK_PROFILE);

                        musicTuneRecommendedModel.setRingbackDTO(ringbackDTO);
                        // Only items whose own subtype is music tune or profile, compared ignoring
                        // case, are added. An item with a null subtype is built but dropped.
                        if (ringbackDTO.getSubType() != null && (ringbackDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString()) || ringbackDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString())))

                            recommendedModelList.add(musicTuneRecommendedModel);
                    }
                }

            }
            // Charts matching neither configured ID, and null entries, are ignored and leave the
            // factory's earlier recommended data in place.
            if (chartDTO != null && chartDTO.getChartID() != null && chartDTO.getChartID().equalsIgnoreCase(mRecommMusicChartId)) {
                factory.setMusicTuneRecommendedSongs(recommendedModelList);
                factory.setRecommendedMusicChartDTO(chartDTO);
            } else if (chartDTO != null && chartDTO.getChartID() != null && chartDTO.getChartID().equalsIgnoreCase(mRecommProfileChartId)) {
                factory.setProfileTuneRecommendedSongs(recommendedModelList);
                factory.setRecommendedProfileChartDTO(chartDTO);
            }
        }
    }


    /**
     * True only for a subscribed, non-new user whose application-held tone list has at least one
     * entry.
     */
    public boolean isUserHasLibrarySongs() {
        if (checkUserIsSubscribed() && !isUserIsNew() && BaselineApp.getApplication().getUserRbtToneListDTO() != null && BaselineApp.getApplication().getUserRbtToneListDTO().getUserRBTToneList() != null && BaselineApp.getApplication().getUserRbtToneListDTO().getUserRBTToneList().size() > 0)
            return true;
        else
            return false;
    }

    /**
     * First checks the application's tone list for songs set for special callers. Failing that, it
     * falls back to the factory's profile tune and then name tune lists for special callers.
     */
    public boolean isUserHasLibrarySongsSetForSpecial() {
        UserRBTToneListDTO userRBTToneListDTO = BaselineApp.getApplication().getUserRbtToneListDTO();
        if (BaselineApp.getApplication().getUserRbtToneListDTO() != null && BaselineApp.getApplication().getUserRbtToneListDTO().getUserRBTToneList() != null && BaselineApp.getApplication().getUserRbtToneListDTO().getUserRBTToneList().size() > 0 && userRBTToneListDTO.getSongsForSpecialCallers() != null && userRBTToneListDTO.getSongsForSpecialCallers().size() > 0) {

            return true;
        } else //fall back to profile and name tunes set for special callers
        {
            if (factory.getProfileSongsSetForSpecialCallers() != null && factory.getProfileSongsSetForSpecialCallers().size() > 0) {
                return true;
            } else if (factory.getNametuneSogsSetForSpecialCalles() != null && factory.getNametuneSogsSetForSpecialCalles().size() > 0) {
                return true;
            } else
                return false;
        }
    }
    /**
     * Same two-stage check as the special-caller version, but it uses songs set for all callers
     * and the factory's all-caller profile and name tune lists.
     */
    public boolean isUserHasLibrarySongsSetForAll() {
        UserRBTToneListDTO userRBTToneListDTO = BaselineApp.getApplication().getUserRbtToneListDTO();
        if (BaselineApp.getApplication().getUserRbtToneListDTO() != null && BaselineApp.getApplication().getUserRbtToneListDTO().getUserRBTToneList() != null && BaselineApp.getApplication().getUserRbtToneListDTO().getUserRBTToneList().size() > 0 && userRBTToneListDTO.getSongsForAllCallers() != null && userRBTToneListDTO.getSongsForAllCallers().size() > 0) {

            return true;
        } else //fall back to profile and name tunes set for all callers
        {
            if (factory.getProfileSongsSetForAll() != null && factory.getProfileSongsSetForAll().size() > 0) {
                return true;
            } else if (factory.getNametuneSogsSetForAll() != null && factory.getNametuneSogsSetForAll().size() > 0) {
                return true;
            } else
                return false;
        }
    }

    /**
     * Looks only at inactive songs other than profile tunes. An empty or missing list means the
     * inactive section is not shown.
     */
    public boolean isUserHasInactiveSongs() {
        UserRBTToneListDTO userRBTToneListDTO = BaselineApp.getApplication().getUserRbtToneListDTO();
        if (userRBTToneListDTO != null && userRBTToneListDTO.getAllInactiveSongsExceptProfile() != null && userRBTToneListDTO.getAllInactiveSongsExceptProfile().size() > 0) {
            return true;
        } else
            return false;
    }


    /**
     * True when at least one recommendation chart ID is non-null and non-empty. With both IDs
     * empty, no chart request is made and rows are built at once.
     */
    public boolean shouldHitRecommendationAPI() {
        if ((mRecommMusicChartId != null && !mRecommMusicChartId.isEmpty()) || (mRecommProfileChartId != null && !mRecommProfileChartId.isEmpty())) {
            return true;
        } else
            return false;
    }

    /**
     * A null app config leaves both IDs as they were. A null recommendation block clears both. A
     * null or empty chart ID for one type leaves only that field unchanged.
     */
    public void populateChartIdsFromAppConfig() {

        AppConfigDTO appConfigDTO = BaselineApp.getApplication().getAppConfiguration();
        if (appConfigDTO != null) {
            AppConfigRecommendationDTO configRecommendationDTO = appConfigDTO.getAppConfigRecommendationDTO();
            if(configRecommendationDTO!=null) {
                if (configRecommendationDTO.getRecommendationContentDTO() != null && configRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO() != null && configRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId() != null && !configRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId().isEmpty())
                    mRecommMusicChartId = configRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId();

                if (configRecommendationDTO.getRecommendationContentDTO() != null && configRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO() != null && configRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId() != null && !configRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId().isEmpty())
                    mRecommProfileChartId = configRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId();
            }
            else
            {
                mRecommMusicChartId  = null;
                mRecommProfileChartId = null;

            }
        }
    }


    @Override
    public void onItemClick(View view, int position) {
    }





    /**
     * Rebuilds the whole row list in a fixed order: status header, tunes set for all, tunes set
     * for special callers, inactive tunes, special contacts, then recommendations. Each step
     * appends to myRBTListItems, so the order of calls here is the on-screen order.
     */
    public void populateMyRbt() {
        // A new list for every build, so rows from a previous build never carry over.
        myRBTListItems = new ArrayList<>();


        checkAndPopulateUserStatusHeader();
        checkAndPopulateTunesSetForAllCaller();
        checkAnPopulateTunesSetForSpecialCaller();
        checkAndPopulateNoTunesSetSection();
        checkAndPopulateSpecialCallerSection();
        checkAndPopulateRecommendedTunes();
        // Refreshes the push notification tag from the current active tunes on every build.
        // Failures are caught inside.
        SetOneSignalTagForCurrentRBT();

        // The unsubscribe button follows isUserActive, which also needs the unsubscribe feature to
        // be enabled.
        if(isUserActive())
        {
            viewMyRbt.showUnsubscriptionButton(true);
        }
        else
        {
            viewMyRbt.showUnsubscriptionButton(false);
        }

    }

    /**
     * Adds at most one header row and reports a matching analytics screen name. A subscribed,
     * non-new user who already has tunes gets no header.
     */
    public void checkAndPopulateUserStatusHeader() {
        String nonRegisteredUserFirstLineText = BaselineApp.getApplication().getString(R.string.user_status_header_non_registered_user_first_line_text);
        String nonRegisterdUserButtonText = BaselineApp.getApplication().getString(R.string.user_status_header_non_registered_user_button_text);
        String registeredUserSecondLineText = BaselineApp.getApplication().getString(R.string.user_status_header_registered_user_second_line_text);
        String registeredUserButtonText = BaselineApp.getApplication().getString(R.string.user_status_header_registered_user_button_text);
        String registeredSubscribedNoTunesSetSecondLineText1 = BaselineApp.getApplication().getString(R.string.user_status_header_registered_subscribed_no_tunes_set_second_line_text1);
        String registeredSubscribedNoTunesSetSecondLineText2 = BaselineApp.getApplication().getString(R.string.user_status_header_registered_subscribed_no_tunes_set_second_line_text2);

        // Not subscribed: a generic prompt with a button and an empty second line.
        if (!checkUserIsSubscribed()) {
            Configuration.getInstance().doSendGAForScreen(Utils.mContext.getString(R.string.screen_myrbt_unknownuser));
            myRBTListItems.add(factory.getUserStatusHeaderModel(nonRegisteredUserFirstLineText, "", nonRegisterdUserButtonText, 4, 0));
        } else if (checkUserIsSubscribed() && isUserIsNew()) {
            Configuration.getInstance().doSendGAForScreen(Utils.mContext.getString(R.string.screen_myrbt_nonrbtuser));
            myRBTListItems.add(factory.getUserStatusHeaderModel(getUserMsisdnFromDatabase(), registeredUserSecondLineText, registeredUserButtonText, 0, 0));
        } else if (checkUserIsSubscribed() && !isUserIsNew() && ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getUserRBTToneList().size() == 0) {
            Configuration.getInstance().doSendGAForScreen(Utils.mContext.getString(R.string.screen_myrbt_knownuser));
            myRBTListItems.add(factory.getUserStatusHeaderModel(getUserMsisdnFromDatabase(), registeredSubscribedNoTunesSetSecondLineText1, registeredSubscribedNoTunesSetSecondLineText2, 0, 0));
        }

    }

    /**
     * Builds the "set for all callers" section from the factory's music, profile and name tune
     * lists. When a profile tune is in auto mode, profile tunes are listed first; otherwise music
     * tunes come first and name tunes always come last.
     */
    public void checkAndPopulateTunesSetForAllCaller() {
        String contentGroupHeaderText = BaselineApp.getApplication().getString(R.string.content_group_header_set_for_all);
        String contentGroupHeaderTextButton = BaselineApp.getApplication().getString(R.string.content_group_header_button_text);
        // isauto becomes true if any all-caller profile tune is in auto mode. The size call
        // assumes the factory list is non-null.
        boolean isauto = false;
        if (factory.getProfileSongsSetForAll().size() > 0) {
            for (int i = 0; i < factory.getProfileSongsSetForAll().size(); i++) {
                if(factory.getProfileSongsSetForAll().get(i).isProfileAuto())
                    isauto= true;
            }
        }
        if (isUserHasLibrarySongsSetForAll()) {
            // More than five items in total gives a header with a button and an inline preview of
            // five rows.
            if (shouldViewMoreButtonVisibleSetForAll()) {
                myRBTListItems.add(factory.getContentGroupHeaderModel(contentGroupHeaderText, contentGroupHeaderTextButton, Constants.SubType.MYRBT_SET_FOR_ALL_CALLERS));
                List<BaseMyRBTListItem> moreModelList = new ArrayList<>();
                if(isauto)
                {
                    if (factory.getProfileSongsSetForAll() != null && factory.getProfileSongsSetForAll().size() > 0) {
                        moreModelList.addAll(factory.getProfileSongsSetForAll());
                    }
                    if (factory.getMusictuneLibrarySongsSetForAll() != null && factory.getMusictuneLibrarySongsSetForAll().size() > 0) {
                        moreModelList.addAll(factory.getMusictuneLibrarySongsSetForAll());
                    }
                    if (factory.getNametuneSogsSetForAll() != null && factory.getNametuneSogsSetForAll().size() > 0) {
                        moreModelList.addAll(factory.getNametuneSogsSetForAll());
                    }
                }
                else
                {
                    if (factory.getMusictuneLibrarySongsSetForAll() != null && factory.getMusictuneLibrarySongsSetForAll().size() > 0) {
                        moreModelList.addAll(factory.getMusictuneLibrarySongsSetForAll());
                    }
                    if (factory.getProfileSongsSetForAll() != null && factory.getProfileSongsSetForAll().size() > 0) {
                        moreModelList.addAll(factory.getProfileSongsSetForAll());
                    }
                    if (factory.getNametuneSogsSetForAll() != null && factory.getNametuneSogsSetForAll().size() > 0) {
                        moreModelList.addAll(factory.getNametuneSogsSetForAll());
                    }

                }
                // shouldViewMoreButtonVisibleSetForAll sums the same three lists that filled
                // moreModelList, so this branch runs only with at least six entries and indexes 0
                // to 4 exist.
                for (int i = 0; i < MAX_LIMIT_SONGS_IN_SECTION; i++) {
                    RingbackMusicTuneLibraryModel baseMyRBTListItemForSetForAll = (RingbackMusicTuneLibraryModel) moreModelList.get(i);
                    myRBTListItems.add(baseMyRBTListItemForSetForAll);

                }
            } else {
                // Five or fewer items: a header without a button, then every item, each list
                // stored in myRBTAllListItems for the expanded screen.
                myRBTListItems.add(factory.getContentGroupHeaderModel(contentGroupHeaderText, "", Constants.SubType.MYRBT_SET_FOR_ALL_CALLERS));
                if (isauto) {

                    if (factory.getProfileSongsSetForAll() != null && factory.getProfileSongsSetForAll().size() > 0) {
                        myRBTListItems.addAll(factory.getProfileSongsSetForAll());
                    }
                    // The list is stored even when it is empty or null, so the expanded screen
                    // never keeps an older list.
                    TabMyRBTFragment.myRBTAllListItems.setProfileTuneLibraryModelSetForAll(factory.getProfileSongsSetForAll());

                    if (factory.getMusictuneLibrarySongsSetForAll() != null && factory.getMusictuneLibrarySongsSetForAll().size() > 0) {
                        myRBTListItems.addAll(factory.getMusictuneLibrarySongsSetForAll());
                    }

                    TabMyRBTFragment.myRBTAllListItems.setMusicTuneLibraryModelSetForAll(factory.getMusictuneLibrarySongsSetForAll());

                    if (factory.getNametuneSogsSetForAll() != null && factory.getNametuneSogsSetForAll().size() > 0) {
                        myRBTListItems.addAll(factory.getNametuneSogsSetForAll());
                    }
                    TabMyRBTFragment.myRBTAllListItems.setNameTuneLibraryModelSetForAll(factory.getNametuneSogsSetForAll());
                } else {
                    if (factory.getMusictuneLibrarySongsSetForAll() != null && factory.getMusictuneLibrarySongsSetForAll().size() > 0) {
                        myRBTListItems.addAll(factory.getMusictuneLibrarySongsSetForAll());
                    }
                    TabMyRBTFragment.myRBTAllListItems.setMusicTuneLibraryModelSetForAll(factory.getMusictuneLibrarySongsSetForAll());

                    if (factory.getProfileSongsSetForAll() != null && factory.getProfileSongsSetForAll().size() > 0) {
                        myRBTListItems.addAll(factory.getProfileSongsSetForAll());
                    }

                    TabMyRBTFragment.myRBTAllListItems.setProfileTuneLibraryModelSetForAll(factory.getProfileSongsSetForAll());

                    if (factory.getNametuneSogsSetForAll() != null && factory.getNametuneSogsSetForAll().size() > 0) {
                        myRBTListItems.addAll(factory.getNametuneSogsSetForAll());
                    }

                    TabMyRBTFragment.myRBTAllListItems.setNameTuneLibraryModelSetForAll(factory.getNametuneSogsSetForAll());
                }
            }

        }

    }

    /**
     * Same structure as the all-caller section, but there is no auto-mode ordering: the order is
     * always music, then profile, then name tunes for special callers.
     */
    public void checkAnPopulateTunesSetForSpecialCaller() {
        String contentGroupHeaderText = BaselineApp.getApplication().getString(R.string.content_group_header_set_for_special);
        String contentGroupHeaderTextButton = BaselineApp.getApplication().getString(R.string.content_group_header_button_text);

        if (isUserHasLibrarySongsSetForSpecial()) {
            if (shouldViewMoreButtonVisibleSetForSpecial()) {
                myRBTListItems.add(factory.getContentGroupHeaderModel(contentGroupHeaderText, contentGroupHeaderTextButton, Constants.SubType.MYRBT_SET_FOR_SPECIAL_CALLERS));
                List<BaseMyRBTListItem> moreModelList = new ArrayList<>();

                if (factory.getMusictuneLibrarySongsSetForSpecial() != null && factory.getMusictuneLibrarySongsSetForSpecial().size() > 0) {
                    moreModelList.addAll(factory.getMusictuneLibrarySongsSetForSpecial());
                }
                // In this section, both branches store the full lists in myRBTAllListItems,
                // including when the preview is trimmed to five rows.
                TabMyRBTFragment.myRBTAllListItems.setMusicTuneLibraryModelSetForSpl(factory.getMusictuneLibrarySongsSetForSpecial());

                if (factory.getProfileSongsSetForSpecialCallers() != null && factory.getProfileSongsSetForSpecialCallers().size() > 0) {
                    moreModelList.addAll(factory.getProfileSongsSetForSpecialCallers());
                }
                TabMyRBTFragment.myRBTAllListItems.setProfileTuneLibraryModelSetForSpl(factory.getProfileSongsSetForSpecialCallers());

                if (factory.getNametuneSogsSetForSpecialCalles() != null && factory.getNametuneSogsSetForSpecialCalles().size() > 0) {
                    moreModelList.addAll(factory.getNametuneSogsSetForSpecialCalles());
                }
                TabMyRBTFragment.myRBTAllListItems.setNameTuneLibraryModelSetForSpl(factory.getNametuneSogsSetForSpecialCalles());

                // The view-more check sums the same three lists, so at least six entries exist and
                // indexes 0 to 4 are present.
                for (int i = 0; i < MAX_LIMIT_SONGS_IN_SECTION; i++) {
                    RingbackMusicTuneLibraryModel baseMyRBTListItemForSetForSpecial = (RingbackMusicTuneLibraryModel) moreModelList.get(i);
                    myRBTListItems.add(baseMyRBTListItemForSetForSpecial);
                }
            } else {
                myRBTListItems.add(factory.getContentGroupHeaderModel(contentGroupHeaderText, "", Constants.SubType.MYRBT_SET_FOR_SPECIAL_CALLERS));


                if (factory.getMusictuneLibrarySongsSetForSpecial() != null && factory.getMusictuneLibrarySongsSetForSpecial().size() > 0) {
                    myRBTListItems.addAll(factory.getMusictuneLibrarySongsSetForSpecial());
                }
                TabMyRBTFragment.myRBTAllListItems.setMusicTuneLibraryModelSetForSpl(factory.getMusictuneLibrarySongsSetForSpecial());

                if (factory.getProfileSongsSetForSpecialCallers() != null && factory.getProfileSongsSetForSpecialCallers().size() > 0) {
                    myRBTListItems.addAll(factory.getProfileSongsSetForSpecialCallers());
                }

                TabMyRBTFragment.myRBTAllListItems.setProfileTuneLibraryModelSetForSpl(factory.getProfileSongsSetForSpecialCallers());

                if (factory.getNametuneSogsSetForSpecialCalles() != null && factory.getNametuneSogsSetForSpecialCalles().size() > 0) {
                    myRBTListItems.addAll(factory.getNametuneSogsSetForSpecialCalles());
                }

                TabMyRBTFragment.myRBTAllListItems.setNameTuneLibraryModelSetForSpl(factory.getNametuneSogsSetForSpecialCalles());
            }
        }
    }

    /**
     * The inactive ("set for none") section is shown only when inactive non-profile songs exist
     * and the app does not use the selection model.
     */
    public void checkAndPopulateNoTunesSetSection() {

        if (isUserHasInactiveSongs() && !isAppSupportSelectionModel()) {
            String inactiveSongsSectionHeaderText = BaselineApp.getApplication().getString(R.string.section_header_text_for_tunes_set_for_none);
            String inactiveSongsSectionHeaderButtonText = BaselineApp.getApplication().getString(R.string.content_group_header_button_text);
            if (shouldViewMoreButtonVisibleSetForNone()) {
                myRBTListItems.add(factory.getContentGroupHeaderModel(inactiveSongsSectionHeaderText, inactiveSongsSectionHeaderButtonText,Constants.SubType.MYRBT_SET_FOR_NONE));
                List<BaseMyRBTListItem> moreModelList = new ArrayList<>();
                // With more than five inactive songs, the full list goes to myRBTAllListItems and
                // only the first five become rows.
                moreModelList.addAll(factory.getInactiveLibrarySongs());
                TabMyRBTFragment.myRBTAllListItems.setMusicTuneLibraryModelInactiveSongs(factory.getInactiveLibrarySongs());
                for (int i = 0; i < MAX_LIMIT_SONGS_IN_SECTION; i++) {
                    RingbackMusicTuneLibraryModel baseMyRBTListItemForInactive = (RingbackMusicTuneLibraryModel) moreModelList.get(i);
                    myRBTListItems.add(baseMyRBTListItemForInactive);
                }
            } else {
                myRBTListItems.add(factory.getContentGroupHeaderModel(inactiveSongsSectionHeaderText, "",Constants.SubType.MYRBT_SET_FOR_NONE));
                myRBTListItems.addAll(factory.getInactiveLibrarySongs());
                TabMyRBTFragment.myRBTAllListItems.setMusicTuneLibraryModelInactiveSongs(factory.getInactiveLibrarySongs());
            }
        }
    }


    /**
     * Adds a white section header, the all-callers item, then one row per caller. It only does so
     * when hasToShowCallerSection allows it.
     */
    public void checkAndPopulateCallers() {
        if (hasToShowCallerSection()) {
            String sectionHeaderText = BaselineApp.getApplication().getString(R.string.section_header_text_for_callers);
            myRBTListItems.add(factory.getSectionHeaderModel(sectionHeaderText, R.color.white));
            myRBTListItems.add(factory.getAllCallerItem());
            myRBTListItems.addAll(factory.getCallerItems());
        }
    }

    /**
     * Lists the user's special contacts. When there are more than five, it shows five rows plus a
     * header button, and the full list goes to myRBTAllListItems.
     */
    public void checkAndPopulateSpecialCallerSection() {
        if (hasToShowSpecialCallerSection()) {
            String contentGroupHeaderText = BaselineApp.getApplication().getString(R.string.content_group_header_your_special_contact);
            String contentGroupButtonText = BaselineApp.getApplication().getString(R.string.content_group_header_button_text);
            if (shoulViewMoreButtonVisibleSpecialCallers()) {
                myRBTListItems.add(factory.getContentGroupHeaderModel(contentGroupHeaderText, contentGroupButtonText, Constants.SubType.MYRBT_SPECIAL_CONTACT));
                List<SpecialCallerModel> moreModelList = new ArrayList<>();

                moreModelList.addAll(factory.getCallerItems());
                TabMyRBTFragment.myRBTAllListItems.setSpecialCallerModels(factory.getCallerItems());
                // shoulViewMoreButtonVisibleSpecialCallers checks the same caller list for more
                // than five entries, so indexes 0 to 4 exist.
                for (int i = 0; i < MAX_LIMIT_SONGS_IN_SECTION; i++) {
                    BaseMyRBTListItem specialCallerModel = moreModelList.get(i);
                    myRBTListItems.add(specialCallerModel);
                }
            } else {
                myRBTListItems.add(factory.getContentGroupHeaderModel(contentGroupHeaderText, "", Constants.SubType.MYRBT_SPECIAL_CONTACT));

                myRBTListItems.addAll(factory.getCallerItems());
                TabMyRBTFragment.myRBTAllListItems.setSpecialCallerModels(factory.getCallerItems());
            }
        }
    }

    /**
     * One grey section header, then up to three subsections. Music appears if its chart has data.
     * Profile also needs the profile feature flag. The static name tune block needs a config entry
     * and the name tune feature flag.
     */
    public void checkAndPopulateRecommendedTunes() {
        String sectionHeaderText;
        if (hasToShowRecommendedSection()) {
            sectionHeaderText = BaselineApp.getApplication().getString(R.string.section_header_text_for_recommended_tunes);
            myRBTListItems.add(factory.getSectionHeaderModel(sectionHeaderText, R.color.myrbt_section_header_layout_grey_color));


            if (hasToShowMusictuneRecommended()) {
                populateMusicRecommendedTunes();
            }

            if (hasToShowProfiletuneRecommended() && isProfileTunesFeatureEnabled) {
                populateProfieRecommendedTunes();
            }

            if(hasToShowNametuneRecommended() && isNameTunesFeatureEnabled){
                populateNametuneStaticItem();
            }
        }


    }
    /**
     * Static name tune block: a header with a search button followed by one description row. It
     * needs no chart data.
     */
    public void populateNametuneStaticItem(){
        String contentGroupHeaderText = BaselineApp.getApplication().getString(R.string.nametune_content_group_header_text);
        String contentGroupButtonText = BaselineApp.getApplication().getString(R.string.button_text_search);
        String descripitionText = BaselineApp.getApplication().getString(R.string.myrbt_nametune_default_text);

        myRBTListItems.add(factory.getContentGroupHeaderModel(contentGroupHeaderText, contentGroupButtonText,Constants.SubType.RINGBACK_NAMETUNE));
        myRBTListItems.add(factory.getRecommendedNametuneModel(descripitionText));
        // The factory is called a second time for the copy stored in myRBTAllListItems.
        TabMyRBTFragment.myRBTAllListItems.setRecommendedNameTuneModel(factory.getRecommendedNametuneModel(descripitionText));
    }

    /**
     * Shows recommended music tunes from the factory. For example, seven items give a header with
     * a button and five rows; four items give a header without a button and all four rows.
     */
    public void populateMusicRecommendedTunes() {
        String contentGroupHeaderText = BaselineApp.getApplication().getString(R.string.musictune_content_group_header_text);
        String contentGroupHeaderTextButton = BaselineApp.getApplication().getString(R.string.content_group_header_button_text);
        List<RingbackMusicTuneRecommendedModel> ringbackMusicTuneRecommendedModels = factory.getMusicTuneRecommendedSongs();
        if (shouldViewMoreButtonVisible(ringbackMusicTuneRecommendedModels)) {
            myRBTListItems.add(factory.getContentGroupHeaderModel(contentGroupHeaderText, contentGroupHeaderTextButton, Constants.SubType.RINGBACK_MUSICTUNE));

        } else {
            myRBTListItems.add(factory.getContentGroupHeaderModel(contentGroupHeaderText, "", Constants.SubType.RINGBACK_MUSICTUNE));
        }
        // The full list is stored before trimming, so the expanded screen sees every recommended
        // music tune.
        TabMyRBTFragment.myRBTAllListItems.setRingbackMusicTuneRecommendedModels(ringbackMusicTuneRecommendedModels);
        // Strictly more than five items triggers the trim. Exactly five are all added, with no
        // button.
        if(ringbackMusicTuneRecommendedModels!= null && ringbackMusicTuneRecommendedModels.size() > MAX_LIMIT_SONGS_IN_SECTION)
        {
            for(int i=0 ; i<MAX_LIMIT_SONGS_IN_SECTION;i++)
            {
                RingbackMusicTuneRecommendedModel ringbackMusicTuneRecommendedModel = ringbackMusicTuneRecommendedModels.get(i);
                myRBTListItems.add(ringbackMusicTuneRecommendedModel);
            }
        }
        else {
            myRBTListItems.addAll(factory.getMusicTuneRecommendedSongs());
            TabMyRBTFragment.myRBTAllListItems.setRingbackMusicTuneRecommendedModels(ringbackMusicTuneRecommendedModels);
        }
    }

    /**
     * Profile counterpart of populateMusicRecommendedTunes. The full list goes to
     * myRBTAllListItems on both branches, and more than five items are trimmed to five rows.
     */
    public void populateProfieRecommendedTunes() {
        String contentGroupHeaderText = BaselineApp.getApplication().getString(R.string.profile_content_group_header_text);
        String contentGroupHeaderTextButton = BaselineApp.getApplication().getString(R.string.content_group_header_button_text);
        List<RingbackMusicTuneRecommendedModel> ringbackProfileRecommendedModels = factory.getProfileTuneRecommendedSongs();

        if (shouldViewMoreButtonVisible(ringbackProfileRecommendedModels)) {
            myRBTListItems.add(factory.getContentGroupHeaderModel(contentGroupHeaderText, contentGroupHeaderTextButton, Constants.SubType.RINGBACK_PROFILE));
        } else {
            myRBTListItems.add(factory.getContentGroupHeaderModel(contentGroupHeaderText, "", Constants.SubType.RINGBACK_PROFILE));

        }
        if(ringbackProfileRecommendedModels!= null && ringbackProfileRecommendedModels.size() > MAX_LIMIT_SONGS_IN_SECTION)
        {
            for(int i=0;i<MAX_LIMIT_SONGS_IN_SECTION;i++)
            {
                RingbackMusicTuneRecommendedModel ringbackProfileRecommendedModel = ringbackProfileRecommendedModels.get(i);
                myRBTListItems.add(ringbackProfileRecommendedModel);
            }
            TabMyRBTFragment.myRBTAllListItems.setProfileMusicTuneRecommendedModels(ringbackProfileRecommendedModels);
        }
        else
        {
            myRBTListItems.addAll(factory.getProfileTuneRecommendedSongs());
            TabMyRBTFragment.myRBTAllListItems.setProfileMusicTuneRecommendedModels(ringbackProfileRecommendedModels);
        }
    }

    /**
     * Reads the stored "MSISDN" user setting. The header uses it as its first line for subscribed
     * users.
     */
    public String getUserMsisdnFromDatabase() {
        UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(Utils.mContext);
        return userSettingsDataSource.getUserSettings("MSISDN").getValue();
    }


    /**
     * Subscription state comes from the local user settings store, not from the network.
     */
    public boolean checkUserIsSubscribed() {
        UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(Utils.mContext);
        return userSettingsDataSource.checkIfSubscribed(Utils.mContext);
    }


    /**
     * True when the list holds more than five items; for example, six gives true and five gives
     * false. A null list is not accepted.
     */
    public boolean shouldViewMoreButtonVisible(List list) {
        if (list.size() > MAX_LIMIT_SONGS_IN_SECTION)
            return true;
        else
            return false;
    }

    /**
     * Same more-than-five rule, applied to the factory's inactive library songs.
     */
    public boolean shouldViewMoreButtonVisibleSetForNone() {
        List<? extends BaseMyRBTListItem> list = factory.getInactiveLibrarySongs();
        if (list.size() > MAX_LIMIT_SONGS_IN_SECTION)
            return true;
        else
            return false;
    }

    /**
     * Counts all three all-caller lists together. For example, 3 music, 2 profile and 1 name tune
     * make 6, which is more than 5, so the button shows. All three lists must be non-null.
     */
    public boolean shouldViewMoreButtonVisibleSetForAll() {
        List<RingbackMusicTuneLibraryModel> musicTunelist = factory.getMusictuneLibrarySongsSetForAll();
        List<RingbackProfileTuneLibraryModel> profileTunelist = factory.getProfileSongsSetForAll();
        List<RingbackNametuneTuneLibraryModel> nametuneTunelist = factory.getNametuneSogsSetForAll();

        int totalSize = musicTunelist.size() + profileTunelist.size() + nametuneTunelist.size();
        if (totalSize > MAX_LIMIT_SONGS_IN_SECTION)
            return true;
        else
            return false;
    }

    /**
     * Same summed count for the special-caller lists. For example, 2 + 2 + 1 = 5, which is not
     * above the limit, so there is no button.
     */
    public boolean shouldViewMoreButtonVisibleSetForSpecial() {
        List<RingbackMusicTuneLibraryModel> musicTunelist = factory.getMusictuneLibrarySongsSetForSpecial();
        List<RingbackProfileTuneLibraryModel> profileTunelist = factory.getProfileSongsSetForSpecialCallers();
        List<RingbackNametuneTuneLibraryModel> nametuneTunelist = factory.getNametuneSogsSetForSpecialCalles();

        int totalSize = musicTunelist.size() + profileTunelist.size() + nametuneTunelist.size();
        if (totalSize > MAX_LIMIT_SONGS_IN_SECTION)
            return true;
        else
            return false;
    }

    /**
     * Unlike the section checks above, this one accepts a null caller list and returns false for
     * it.
     */
    public boolean shoulViewMoreButtonVisibleSpecialCallers() {
        List<SpecialCallerModel> specialCallerModels = factory.getCallerItems();
        if (specialCallerModels != null && specialCallerModels.size() > MAX_LIMIT_SONGS_IN_SECTION)
            return true;
        else
            return false;
    }

    /**
     * Requires library songs, at least one active song, more than one song set for all callers (so
     * at least two), and at least one caller item.
     */
    public boolean hasToShowCallerSection() {
        if (isUserHasLibrarySongs() && BaselineApp.getApplication().getUserRbtToneListDTO().getNumberOfActiveSongs() > 0) {
            if (BaselineApp.getApplication().getUserRbtToneListDTO().getNumberOfSongsSetForAllCallers() > 1 && factory.getCallerItems().size() > 0)
                return true;
            else
                return false;
        } else
            return false;

    }

    /**
     * True whenever the factory holds at least one special caller, whatever tunes are set.
     */
    public boolean hasToShowSpecialCallerSection() {

        if (factory.getCallerItems() != null && factory.getCallerItems().size() > 0)
            return true;
        else
            return false;

    }


    /**
     * Runs two checks. The first is a config check: the header is off only when the name tune
     * entry is missing and both chart IDs are missing or empty. The second requires a non-empty
     * music or profile recommended list. An exception in the config check returns false; an
     * exception in the data check returns the config result.
     */
    public boolean hasToShowRecommendedSection() {
        boolean showSectionHeader;
        try {
            AppConfigRecommendationDTO configRecommendationDTO = BaselineApp.getApplication().getAppConfiguration().getAppConfigRecommendationDTO();

            if(configRecommendationDTO!=null) {
                // For example, a config with only a name tune entry passes this step, but the
                // second check still needs recommended music or profile data.
                if ((configRecommendationDTO.getRecommendationContentDTO() == null || configRecommendationDTO.getRecommendationContentDTO().getRecommendedNametuneDTO() == null) && (configRecommendationDTO.getRecommendationContentDTO() == null || configRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO() == null || configRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId() == null || configRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId().isEmpty()) && (configRecommendationDTO.getRecommendationContentDTO() == null || configRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO() == null || configRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId() == null || configRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId().isEmpty())){
                    showSectionHeader = false;
                } else {
                    showSectionHeader = true;
                }
            }
            else
            {
                showSectionHeader = false;
            }
        }
        catch(Exception e)
        {
            Log.d(TAG, "hasToShowRecommendedSection: crash");
            return false;
        }
        // The two data checks do not test the recommendation config for null, so they run inside
        // their own try block.
        try {
            if (hasToShowMusictuneRecommended() || hasToShowProfiletuneRecommended())
                return showSectionHeader;
            else
                return false;
        }
        catch(Exception e)
        {
            Log.d(TAG, "hasToShowRecommendedSection: crash");
            return showSectionHeader;
        }
    }

    /**
     * True only when the music chart ID is configured and the factory holds at least one
     * recommended music tune. The caller must ensure the recommendation config is non-null.
     */
    public boolean hasToShowMusictuneRecommended() {
        AppConfigRecommendationDTO configRecommendationDTO = BaselineApp.getApplication().getAppConfiguration().getAppConfigRecommendationDTO();
        if (configRecommendationDTO.getRecommendationContentDTO() != null && configRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO() != null && configRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId() != null && !configRecommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId().isEmpty() && factory.getMusicTuneRecommendedSongs() != null && factory.getMusicTuneRecommendedSongs().size() > 0)
            return true;
        else
            return false;
    }

    /**
     * Only needs a name tune entry in the config. No chart data is involved, because the block is
     * static.
     */
    public boolean hasToShowNametuneRecommended() {
        AppConfigRecommendationDTO configRecommendationDTO = BaselineApp.getApplication().getAppConfiguration().getAppConfigRecommendationDTO();
        if (configRecommendationDTO!=null && configRecommendationDTO.getRecommendationContentDTO() != null && configRecommendationDTO.getRecommendationContentDTO().getRecommendedNametuneDTO() != null )
            return true;
        else
            return false;
    }

    /**
     * Profile counterpart of hasToShowMusictuneRecommended: it needs a configured profile chart ID
     * and a non-empty factory list.
     */
    public boolean hasToShowProfiletuneRecommended() {
        AppConfigRecommendationDTO configRecommendationDTO = BaselineApp.getApplication().getAppConfiguration().getAppConfigRecommendationDTO();
        if (configRecommendationDTO.getRecommendationContentDTO() != null && configRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO() != null && configRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId() != null && !configRecommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId().isEmpty() && factory.getProfileTuneRecommendedSongs() != null && factory.getProfileTuneRecommendedSongs().size() > 0)
            return true;
        else
            return false;
    }

    /**
     * Unwraps the song details of every inactive song, profile tunes included, which is wider than
     * the check used by isUserHasInactiveSongs.
     */
    public List<RingbackDTO> getAllInactiveTunes() {
        List<RingbackDTO> ringbackDTOList = new ArrayList<>();
        for (UserRBTToneDTO userRBTToneDTO : BaselineApp.getApplication().getUserRbtToneListDTO().getAllInactiveSongs()) {
            ringbackDTOList.add(userRBTToneDTO.getSongDetails());
        }
        return ringbackDTOList;
    }

    /**
     * Returns the ringback DTOs of tunes set for all callers, taking only music library tunes and
     * profile tunes not in auto mode. Name tunes are never included, and the auto-mode ordering
     * used in the section builder is kept here.
     */
    public List<RingbackDTO> getSetMusicAndProfileTunesForAllCallers() {
        List<BaseMyRBTListItem> filteredList = new ArrayList<>();
        boolean isauto = false;
        //checks whether a profile tune is set in auto mode
        if (factory.getProfileSongsSetForAll().size() > 0) {
            for (int i = 0; i < factory.getProfileSongsSetForAll().size(); i++) {
                if(factory.getProfileSongsSetForAll().get(i).isProfileAuto())
                    isauto= true;
            }
        }
        if(isauto)
        {
            if (factory.getProfileSongsSetForAll() != null && factory.getProfileSongsSetForAll().size() > 0) {
                filteredList.addAll(factory.getProfileSongsSetForAll());
            }
            if (factory.getMusictuneLibrarySongsSetForAll() != null && factory.getMusictuneLibrarySongsSetForAll().size() > 0) {
                filteredList.addAll(factory.getMusictuneLibrarySongsSetForAll());
            }
        }
        else {
            if (factory.getMusictuneLibrarySongsSetForAll() != null && factory.getMusictuneLibrarySongsSetForAll().size() > 0) {
                filteredList.addAll(factory.getMusictuneLibrarySongsSetForAll());
            }
            if (factory.getProfileSongsSetForAll() != null && factory.getProfileSongsSetForAll().size() > 0) {
                filteredList.addAll(factory.getProfileSongsSetForAll());
            }
        }
        List<RingbackDTO> ringbackDTOList = new ArrayList<>();
        // Items that fail the outer RingbackMusicTuneModel check are skipped. Among those that
        // pass, profile tunes in auto mode are also left out.
        for (BaseMyRBTListItem baseMyRBTListItem : filteredList) {
            if (baseMyRBTListItem instanceof RingbackMusicTuneModel) {
                RingbackMusicTuneModel ringbackMusicTuneModel = (RingbackMusicTuneModel) baseMyRBTListItem;
                if (ringbackMusicTuneModel instanceof RingbackMusicTuneLibraryModel) {
                    ringbackDTOList.add(ringbackMusicTuneModel.getRingbackDTO());
                } else if (ringbackMusicTuneModel instanceof RingbackProfileTuneLibraryModel && !(((RingbackProfileTuneLibraryModel) ringbackMusicTuneModel).isProfileAuto())) {
                    ringbackDTOList.add(ringbackMusicTuneModel.getRingbackDTO());
                }
            }
        }
        return ringbackDTOList;
    }
    /**
     * Same filtering for special callers, always in music-then-profile order. It also stores both
     * lists in myRBTAllListItems as a side effect.
     */
    public List<RingbackDTO> getSetMusicAndProfileTunesForSpecialCallers() {
        List<BaseMyRBTListItem> filteredList = new ArrayList<>();

        if (factory.getMusictuneLibrarySongsSetForSpecial() != null && factory.getMusictuneLibrarySongsSetForSpecial().size() > 0) {
            filteredList.addAll(factory.getMusictuneLibrarySongsSetForSpecial());
        }
        TabMyRBTFragment.myRBTAllListItems.setMusicTuneLibraryModelSetForSpl(factory.getMusictuneLibrarySongsSetForSpecial());

        if (factory.getProfileSongsSetForSpecialCallers() != null && factory.getProfileSongsSetForSpecialCallers().size() > 0) {
            filteredList.addAll(factory.getProfileSongsSetForSpecialCallers());
        }

        TabMyRBTFragment.myRBTAllListItems.setProfileTuneLibraryModelSetForSpl(factory.getProfileSongsSetForSpecialCallers());

        List<RingbackDTO> ringbackDTOList = new ArrayList<>();
        for (BaseMyRBTListItem baseMyRBTListItem : filteredList) {
            if (baseMyRBTListItem instanceof RingbackMusicTuneModel) {
                RingbackMusicTuneModel ringbackMusicTuneModel = (RingbackMusicTuneModel) baseMyRBTListItem;
                if (ringbackMusicTuneModel instanceof RingbackMusicTuneLibraryModel) {
                    ringbackDTOList.add(ringbackMusicTuneModel.getRingbackDTO());
                } else if (ringbackMusicTuneModel instanceof RingbackProfileTuneLibraryModel && !(((RingbackProfileTuneLibraryModel) ringbackMusicTuneModel).isProfileAuto())) {
                    ringbackDTOList.add(ringbackMusicTuneModel.getRingbackDTO());
                }
            }
        }
        return ringbackDTOList;
    }

    /**
     * Holds the last profile or music chart routed by setRecommendedFactoryData; it is null until
     * a matching chart has arrived.
     */
    @Override
    public ChartDTO getRecommendedMusicChartDTO() {
        return factory.getRecommendedMusicChartDTO();
    }

    @Override
    public ChartDTO getRecommendedProfileChartDTO() {
        return factory.getRecommendedProfileChartDTO();
    }

    /**
     * Keeps only the items of the recommended profile chart whose type is CHART, turning each into
     * a manual profile entry with image, name, id and type. It expects the factory to hold a
     * profile chart.
     */
    @Override
    public List<ManualProfileChartDTO.ManualProfileItem> getRecommendedProfileCharts() {

        List<ManualProfileChartDTO.ManualProfileItem> manualProfileItems = new ArrayList<>();
        ChartDTO chartDTO = factory.getRecommendedProfileChartDTO();
        for (RingbackDTO ringbackDTO : chartDTO.getItems()) {
            if (ringbackDTO.getType().equals(ContentItemType.CHART)) {
                String imageURL = ringbackDTO.getImageURL();
                String name = ringbackDTO.getName();
                String dataId = ringbackDTO.getID();
                String type = ringbackDTO.getType().toString();
                ManualProfileChartDTO.ManualProfileItem manualProfileItem = new ManualProfileChartDTO.ManualProfileItem(imageURL, name, dataId, type);
                manualProfileItems.add(manualProfileItem);
            }
        }
        return manualProfileItems;
    }

    /**
     * Keeps only the RINGBACK_TONE items of the recommended profile chart, in chart order.
     */
    @Override
    public List<RingbackDTO> getRecommendedProfileRingbacks() {
        List<RingbackDTO> profileTones = new ArrayList<>();
        ChartDTO chartDTO = factory.getRecommendedProfileChartDTO();
        for (RingbackDTO ringbackDTO : chartDTO.getItems()) {
            if (ringbackDTO.getType().equals(ContentItemType.RINGBACK_TONE)) {
                profileTones.add(ringbackDTO);
            }
        }
        return profileTones;
    }

    @Subscribe
    public void onEventMainThread(PricingDetailsAction pricingDetailsAction) {

        if (pricingDetailsAction.isFromMyRbtProfileFrag() && !pricingDetailsAction.isFromProfileAutoDetectFrag() && pricingDetailsAction.getResult().equals(Constants.Result.SUCCESS)) {
        }

    }

    /**
     * Handles an auto-detected profile tune for the given song id. With the selection model, a
     * non-zero id leads to a purchase, or to a confirmation dialog for new users. Without it, a
     * play rule is set directly for the song.
     */
    public void handleNotificationAutoDetect(int id) {
        if (isAppSupportSelectionModel()) {
            // An id of 0 makes the selection-model path do nothing.
            if (id != 0) {
                SubscriptionInfoDTO subsribeComboInfoDto = BaselineApp.getApplication().getAppConfiguration().getSubscriptionInfoDTO();
                if (subsribeComboInfoDto != null) {
                    // If the subscription info is null, these fields keep whatever an earlier call
                    // stored.
                    profiletune_info = subsribeComboInfoDto.getProfiletune();
                    activeruser_info = profiletune_info.getActiveUser();
                    newuser_info = profiletune_info.getNewUser();
                    mLongTextMessage = newuser_info.getNewUserPrice().getDescription();
                }

                // Saved before any dialog opens, because the dialog's subscribe button loads the
                // song by this field.
                this.id = id;

                // Both operands of the non-short-circuit & are evaluated. The purchase path runs
                // only when both user info objects are present.
                boolean showSucribeDialog = (activeruser_info != null) & (newuser_info != null);
                if (showSucribeDialog) {
                    sLogger.e(" user info" + singleViewModel.userIsActiveUser() + " " + singleViewModel.isUserIsNew());
                    // New users either confirm in a dialog or are charged at once with the
                    // new-user catalog subscription ID, depending on config.
                    if (singleViewModel.isUserIsNew()) {
                        if (configValues.showSubscriptionConfirmationDialog()) {
                            showSubscriptionDialog();
                        } else {
                            networkCallModelImp.purchaseComboForAutoProfile(handleSingleContentDatabase.getSongfromDB(id), newuser_info.getCatalogSubscriptionId(), true);
                        }
                    } else {
                        // Existing users buy the combo with no catalog subscription ID.
                        networkCallModelImp.purchaseComboForAutoProfile(handleSingleContentDatabase.getSongfromDB(id), null, true);
                    }
                }
            }

        } else {
            // This branch runs whatever the id is, including 0.
            networkCallModelImp.setPlayRuleForAutoProfileTune(handleSingleContentDatabase.getSongfromDB(id));

        }
    }

    /**
     * Reads the MainApp SelectionModel flag; only the value "TRUE" ignoring case counts. The cast
     * requires Utils.mContext to be the BaselineApp instance.
     */
    public boolean isAppSupportSelectionModel() {
        if (((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.SelectionModel.toString()).equalsIgnoreCase("TRUE")) {
            return true;
        } else
            return false;
    }

    /**
     * Chooses the title and message. The all-caller feature wins first, then the pricing-config
     * text with terms, then the content price's long pricing info with terms. If none applies, the
     * message stays empty.
     */
    public void showSubscriptionDialog() {
        String messageText = "";
        String appMessage = configValues.isAllCallerFeatureEnabled() ? Utils.mContext.getString(R.string.specailcaller_feature_subscription_title) : Utils.mContext.getString(R.string.subscription_title);
        if (configValues.isAllCallerFeatureEnabled()) {
            messageText = Utils.mContext.getString(R.string.specailcaller_feature_subscription_message);
        } else if (configValues.isPricingConfigValueEnabled()) {
            messageText = mLongTextMessage + "\n" + Utils.mContext.getString(R.string.subscription_terms_and_conditions);
        } else {
            com.vallevel.rbt.baseline.Database.catalog.dto.NewUser newUser = BaselineApp.getApplication().getContentPriceDTO().getNewUser();
            if (newUser != null)
                messageText = newUser.getLongPricingInfo() + "\n" + Utils.mContext.getString(R.string.subscription_terms_and_conditions);
        }

        //shows the dialog
        UiUtilities.showAlertDialog(TabMyRBTFragment.alretDailogActivity, (dialog, which) -> {
                    // -1 and -2 are Android's DialogInterface positive and negative button codes.
                    switch (which) {
                        case -1:
                            sLogger.e("btn +");
                            viewMyRbt.showProgress(true);
                            // Reads id and newuser_info at click time, so they still hold the
                            // values set by handleNotificationAutoDetect.
                            networkCallModelImp.purchaseComboForAutoProfile(handleSingleContentDatabase.getSongfromDB(id), newuser_info.getCatalogSubscriptionId(), true);
                            dialog.dismiss();
                            break;
                        case -2:
                            viewMyRbt.showProgress(false);
                            // Cancelling posts both a fragment refresh event and a local refresh
                            // event, so the screen rebuilds without a purchase.
                            EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                            EventBus.getDefault().post(new RefreshMyRBTLocally(Constants.Result.SUCCESS));
                            sLogger.e("btn -");
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }, appMessage, messageText
                , null, Utils.mContext.getString(R.string.subscription_subscribe_button), Utils.mContext.getString(R.string.subscription_cancle_button), null);



    }

    /**
     * Tags the device for push notifications with the last active library tune, as "language -
     * subtype". For example, language "EN" with subtype type "RINGBACK_MUSICTUNE" gives "EN -
     * RINGBACK_MUSICTUNE".
     */
    public void SetOneSignalTagForCurrentRBT(){

        try {
            // Only subscribed, non-new users with at least one active library tune get a tag;
            // everyone else keeps the tag they had.
            if (checkUserIsSubscribed() && !isUserIsNew() && BaselineApp.getApplication().getUserRbtToneListDTO() != null && BaselineApp.getApplication().getUserRbtToneListDTO().getAllActiveTunesFromLibrary().size() > 0) {
                int activeNumberOfSongs = BaselineApp.getApplication().getUserRbtToneListDTO().getAllActiveTunesFromLibrary().size();
                String ActiveRBTLanguageWithSubtype = (BaselineApp.getApplication().getUserRbtToneListDTO().getAllActiveTunesFromLibrary()).get(activeNumberOfSongs-1).getSongDetails().getLanguage() + " - " + (BaselineApp.getApplication().getUserRbtToneListDTO().getAllActiveTunesFromLibrary()).get(activeNumberOfSongs-1).getSongDetails().getSubType().getType().toString();
                OneSignalNotificationDTO.setOneSignalCurrentRBTLangugeTag(Utils.mContext, ActiveRBTLanguageWithSubtype);
            }
        }
        catch (Exception e) {
            // Any exception, such as missing song details, is printed and swallowed, so the list
            // build continues.
            e.printStackTrace();
        }
    }

    /**
     * Any stored RBT status other than ACTIVE, ACTIVATIONPENDING or CONSENT_PENDING (compared
     * ignoring case) counts as new. For example, "active" gives false and "SUSPENDED" gives true.
     */
    public boolean isUserIsNew() {
        UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(Utils.mContext);
        String rbt_status = userSettingsDataSource.getUserSettings("RBT_STATUS").getValue();
        if ((!rbt_status.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString())) && (!rbt_status.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())) && (!rbt_status.equalsIgnoreCase(Constants.RbtStatus.CONSENT_PENDING.toString()))) {
            return true;
        } else
            return false;

    }
    /**
     * Looks at the application's RBT subscription, not the stored RBT status. ACTIVE, GRACE,
     * SUSPENDED and EXPIRED all count as active, but only when the unsubscribe feature is enabled.
     */
    public boolean isUserActive() {
        Subscription rbtSubscription = BaselineApp.getApplication().getRbtSubscription();
        if(isUnsubsribeFeatureEnabled) {
            if (rbtSubscription != null && rbtSubscription.getStatus() != null && (rbtSubscription.getStatus().equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) || rbtSubscription.getStatus().equalsIgnoreCase(Constants.RbtStatus.GRACE.toString()) || rbtSubscription.getStatus().equalsIgnoreCase(Constants.RbtStatus.SUSPENDED.toString()) || rbtSubscription.getStatus().equalsIgnoreCase(Constants.RbtStatus.EXPIRED.toString()))) {
                return true;
            } else
                return false;
        }
        else
        {
            return false;
        }
    }


    /**
     * A local refresh rebuilds rows from data already held. A remote refresh refetches the set
     * tunes, and its callback rebuilds the rows and posts the refresh event.
     */
    public void refreshInit(boolean isLocalRefresh)
    {
        // Progress is switched on first; this method never switches it off.
        viewMyRbt.showProgress(true);
        myRBTListItems = new ArrayList<>();

        if(isLocalRefresh) {
            populateMyRbt();
            viewMyRbt.updateMyRBTList(myRBTListItems);
        }
        else
        {
            // The application's refresh flag is cleared before the refetch starts, so a refresh
            // that is already under way is not asked for again.
            BaselineApp.IsMyRBTScreenToBeRefreshed = false;
            UserSetTunesRepository userSetTunesRepository = new UserSetTunesRepository();
            userSetTunesRepository.setGetTunesSetForUserCallBack(getUserTuneListDtoRefresh);
            userSetTunesRepository.getTunesSetForUser();
        }
    }

}
