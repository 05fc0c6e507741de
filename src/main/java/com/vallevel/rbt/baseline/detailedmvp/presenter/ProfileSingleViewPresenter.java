/*
 * Runs the detail screen for one profile tune: it loads the chart of tunes, checks the chosen
 * duration, sets or replaces the tune on the server and handles removing it. The superclass
 * SingleViewPresenterImp runs the shared purchase and set flow, and this presenter overrides the
 * steps that need profile-tune data. After a purchase or a set, handleNewRingbacktoneDTO or
 * addCallersToDTO builds the app-wide tone entry and writes the local profile and contact rows
 * through HandleSingleContentDatabase. Both then end in addRingbacktoneDTOToList, which may start
 * deleting the tune being replaced; the delete result arrives in deleteAllCallersHandler. The
 * needUpdate flag and mPreviousDto carry a replace across these asynchronous calls.
 * mProfileChartId, stored by callChartRequestAPI, and the chosen duration must be set before any
 * tune is stored.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.detailedmvp.ProfileUtilClass;
import com.vallevel.rbt.baseline.detailedmvp.models.HandleSingleContentDatabase;
import com.vallevel.rbt.baseline.detailedmvp.models.PricingDetailsEvent;
import com.vallevel.rbt.baseline.detailedmvp.views.ProfileTuneSingleContentView;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiAssetDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiSubscriptionDto;
import com.vallevel.rbt.baseline.ui.actions.dto.PurchaseComboResponseDto;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProfileSingleViewPresenter extends SingleViewPresenterImp {
    Logger sLogger = Logger.getLogger(ProfileSingleViewPresenter.class);
    /**
     * The same view is also passed to the superclass constructor; this typed copy is kept so
     * profile-only view methods such as setUIofProfileTune and showToasterMinValidation can be
     * called.
     */
    private ProfileTuneSingleContentView profileTuneSingleActivity;
    /**
     * Raised while a replace is in flight. Each response handler copies it into a local and clears
     * it before acting, so the flag covers one response only.
     */
    private boolean needUpdate = false;
    /**
     * Helper for the local rows: manual profile tune rows, and rows linking contacts to songs and
     * play rules.
     */
    private HandleSingleContentDatabase handleDatabase;
    /**
     * The tone being removed. It is set from getPreviousDto during a replace, or from the current
     * tone in deleteAllCallersHandler on a direct delete, and is read there to pick the song whose
     * rows are cleared.
     */
    private UserRBTToneDTO mPreviousDto;

    public ProfileSingleViewPresenter(ProfileTuneSingleContentView profileTuneSingleActivity, Context mContext) {
        super(profileTuneSingleActivity, mContext);
        this.profileTuneSingleActivity = profileTuneSingleActivity;
        handleDatabase = new HandleSingleContentDatabase();
    }

    @Override
    public boolean NeedToshowProfilesUpdateSetup() {
        return super.NeedToshowProfilesUpdateSetup();
    }

    /**
     * Starts a request that replaces the current profile tune. needUpdate is raised first so that
     * addRingbacktoneDTOToList treats the result as a replace and may delete the previous tune.
     */
    @Override
    public void UpdateProfileTuneRequest() {
        profileTuneSingleActivity.showProgressBar(true);
        needUpdate = true;
        // setTunePlayRule below swaps in getSchedule(), so the chosen duration still reaches the
        // server through the schedule despite the false and 0 arguments; the null plan keys let
        // setSubscribeDto fill in the profile-tune plan from the app config.
        setandDeleteRequestModel.setTune(ProfileSingleViewPresenter.this, setTuneAsset(), setTunePlayRule(false, 0, null, null, getSchedule(), subtype), setTunePurchaseDto(), setSubscribeDto(null, null));

    }

    /**
     * Records special-caller play rules after they are set. It reuses or creates this song's
     * app-wide entry, marks it active, not-for-all-callers and a profile tune, writes the contact
     * and profile rows, then joins the shared completion path.
     */
    @Override
    public void addCallersToDTO(List<PlayRule> callers) {
        sLogger.e("profile tune is called");
        // Looks up the existing entry by song id so that the callers are added to it and not to a
        // fresh object.
        UserRBTToneDTO mUserRBTTone = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
        if (mUserRBTTone == null) {
            mUserRBTTone = new UserRBTToneDTO();
            // The song id string must be numeric, because Long.parseLong throws otherwise.
            mUserRBTTone.setSongId(Long.parseLong(mRingbackDTO.getID()));
        }
        mUserRBTTone.setSongDetails(mRingbackDTO);
        mUserRBTTone.setIsActive(true);
        mUserRBTTone.setIsSetForAllCallers(false);
        ProfileTunesMyRbtItemDTO mProfileTunesMyRbtItemDTO = new ProfileTunesMyRbtItemDTO();
        mProfileTunesMyRbtItemDTO.setSongId(mRingbackDTO.getID());
        mProfileTunesMyRbtItemDTO.setTag(Constants.PROFILE_TUNES.MANUAL);
        // Both are text forms of profileDurationInMillis; the one from toNoOfDaysHoursAndMinutes
        // is the one stored through setDurationInMilliSecs.
        String duration = ProfileTuneUtilities.toDaysHoursAndMinutes(profileDurationInMillis);
        String playRangeDuration = ProfileTuneUtilities.toNoOfDaysHoursAndMinutes(profileDurationInMillis);
        mProfileTunesMyRbtItemDTO.setDuration(duration);
        mProfileTunesMyRbtItemDTO.setDurationInMilliSecs(playRangeDuration);
        mProfileTunesMyRbtItemDTO.setLanguage(mRingbackDTO.getLanguage());
        mProfileTunesMyRbtItemDTO.setVoice(mRingbackDTO.getPrimaryArtistName());
        mProfileTunesMyRbtItemDTO.setManualProfile(false);
        mUserRBTTone.setProfileTune(true);
        mUserRBTTone.setProfileTunesMyRbtItemDTO(mProfileTunesMyRbtItemDTO);
        // Collects one play-rule id per caller, in the same order as the callers are added to the
        // tone.
        List<String> playruleIds = new ArrayList<>();
        if (mUserRBTTone != null) {
            for (int i = 0; i < callers.size(); i++) {
                mUserRBTTone.addCaller(callers.get(i));
                playruleIds.add(callers.get(i).getId());

            }
        }
        long updatedTime = System.currentTimeMillis();
        // The track name is passed as the album argument of the profile row.
        String album = mRingbackDTO.getTrackName();
        String artist = mRingbackDTO.getPrimaryArtistName();
        String language = mRingbackDTO.getLanguage();
        String imageUrl = mRingbackDTO.getImageURL();
        handleDatabase.updateContactDb(mUserRBTTone.getCallerIds(), mRingbackDTO.getID(), playruleIds);

        // Written with mProfileChartId from callChartRequestAPI, the current time, the duration
        // passed twice, the literal "ALL_CALLERS" and an empty play-rule id.
        handleDatabase.updateManualProfileTune(mProfileChartId, Long.parseLong(mRingbackDTO.getID()), updatedTime, profileDurationInMillis, profileDurationInMillis, album, "ALL_CALLERS", artist, language, imageUrl, "");

        addRingbacktoneDTOToList(mUserRBTTone);

    }

    /**
     * Shared last step after a tone is set. It stores the tone in the app-wide list, keeps it as
     * the current tone, refreshes the buttons and the app and reports success. If this was a
     * replace and the config allows it, it then removes the previous tune.
     */
    @Override
    public void addRingbacktoneDTOToList(UserRBTToneDTO mUserRBTTone) {
        profileTuneSingleActivity.showProgressBar(false);
        // Update the UserRBTToneDTO entry
        ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().addUserRBTTone(mUserRBTTone);
        // The inherited current tone; once it is set, onClickAllCallers and onClickSpclCallers
        // skip the minimum-duration check.
        this.mUserRBTTone = mUserRBTTone;
        initializeUIofButtons();
        onRbtSetSuccess();
        refreshTheApp();
        // Reading and clearing the flag first stops a later response from being taken for a
        // replace, unless needUpdate is raised again below.
        boolean replacing = needUpdate;
        needUpdate = false;
        // Example: UpdateProfileTuneRequest with deletePreviousProfileTune on and a previous tone
        // present leads to the delete below; a first-time set leaves needUpdate false and skips
        // it.
        if (configValues.deletePreviousProfileTune() && replacing) {
            if (getPreviousDto() != null) {
                sLogger.e("previous dto " + getPreviousDto().getSongDetails().getTrackName());
                mPreviousDto = getPreviousDto();
                // The entry for the previous song is marked inactive before the server delete, so
                // the list already reflects the replacement.
                UserRBTToneDTO userRBTToneDTO = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(Long.toString(mPreviousDto.getSongId()));
                if (userRBTToneDTO != null) {
                    userRBTToneDTO.setActive(false);
                    ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().addUserRBTTone(userRBTToneDTO);
                }
                // Raised again so that deleteAllCallersHandler keeps mPreviousDto as the replaced
                // tone, rather than taking the current tone as the one deleted.
                needUpdate = true;
                // Uses the previous tone's play-rule id and song id; the result is delivered back
                // to this presenter.
                setandDeleteRequestModel.deleteTune(mPreviousDto.getPlayRuleId(), Long.toString(mPreviousDto.getSongId()), ProfileSingleViewPresenter.this);

            }

        }

    }

    /**
     * Stores the chart id used by each updateManualProfileTune call below, then asks the model for
     * the chart; handleRequestChartId receives the result and hides the progress bar again.
     */
    @Override
    public void callChartRequestAPI(String id) {
        mProfileChartId = id;
        profileTuneSingleActivity.showProgressBar(true);
        singleViewModel.chartRequestAPI(this, id);

    }

    /**
     * Handles a delete result. It covers both the user's own delete and the removal of a tone
     * replaced in addRingbacktoneDTOToList; the copied needUpdate tells the two apart.
     */
    @Override
    public void deleteAllCallersHandler(DeleteMessageEvent event) {
        sLogger.e("profie tune presenter");
        profileTuneSingleActivity.showProgressBar(false);
        boolean replacing = needUpdate;
        needUpdate = false;
        if (Constants.Result.SUCCESS == event.getResult()) {
            if (!replacing) {
                // On a direct delete the current tone is the one removed; on a replace,
                // mPreviousDto already holds the replaced tone.
                mPreviousDto = getUserRbtTonedto();
            }
            // Marks the song's local profile row as not set, with zero durations and no play rule.
            handleDatabase.updateManualProfileTuneisSet(String.valueOf(mPreviousDto.getSongId()), false, 0, 0, null);
            // The config decides the list change. The selection model removes the entry, and also
            // the local rows when the removal flag is on; otherwise non-purchasable profile tunes
            // are removed and purchasable ones are kept but marked inactive.
            if (configValues.isSelectionModelConfigValueEnabled()) {
                ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().removeUserRBTToneFromList(mPreviousDto.getSongId());
                if (configValues.isRemovalManualProfiletuneFlagEnabled()) {
                    handleDatabase.deleteManualProfile(String.valueOf(mPreviousDto.getSongId()));
                    handleDatabase.deleteSongFromContactDb(String.valueOf(mPreviousDto.getSongId()));

                }
            } else if (!configValues.canProfileTunesPurchasable()) {
                ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().removeUserRBTToneFromList(mPreviousDto.getSongId());
            } else {
                ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().setSongInactive(mPreviousDto.getSongId());
            }

            BaselineApp.IsMyRBTScreenToBeRefreshed = true;
            initializeUIofButtons();
            refreshTheApp();
            singleContentActivityView.showToast(mContext.getString(R.string.confirmation_after_delete));
            singleContentActivityView.showProgressBar(false);
            // When the screen was opened from My RBT, the removed tone's page is dropped from the
            // pager.
            if (singleContentActivityView.isScreenNavigatedFromMyRBT()) {
                notifyContentPagerForPageRemoval();
            }
        } else {
            // The error response is tagged with the remove-play-rule API key before ErrorHandler
            // turns it into the toast text.
            event.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
            profileTuneSingleActivity.showToast(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()));
        }

    }

    /**
     * Handles a batch delete of special-caller play rules. Status and caller lists are read at the
     * same index, each SUCCESS removes that caller from the song's entry, and the errors are
     * gathered into one numbered dialog.
     */
    @Override
    public void deleteSplCallersHandler(DeletePlayRuleBatchEvent event) {
        StringBuilder strbErrorCallers = new StringBuilder();
        strbErrorCallers.append("\n");
        // errorCount numbers the lines from 1 and errorCounter counts the errors; two errors give
        // lines "1. ..." and "2. ..." and an errorCounter of 2.
        int errorCount = 1;
        int errorCounter = 0;

        // Only a successful batch result is processed; any other result leaves the list and the UI
        // unchanged.
        if (Constants.Result.SUCCESS == event.getResult()) {
            String songID = event.getmDto().getSongId();
            for (int i = 0; i < event.getmDto().getStatus().size(); i++) {
                String status = event.getmDto().getStatus().get(i);
                // The caller list must have at least as many items as the status list; the i-th
                // status belongs to the i-th caller.
                String callerId = event.getmDto().getCallers().get(i);
                if (status.equalsIgnoreCase("SUCCESS")) {
                    ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().removeCallerForTone(Integer.parseInt(songID), callerId);
                    // With the removal flag on, the song's profile and contact rows are deleted
                    // for every caller that succeeded.
                    if (configValues.isRemovalManualProfiletuneFlagEnabled()) {
                        handleDatabase.deleteManualProfile(songID);
                        handleDatabase.deleteSongFromContactDb(songID);
                    }
                }

            }
            for (int j = 0; j < event.getmDto().getErrors().size(); j++) {
                PlayRuleError error = event.getmDto().getErrors().get(j);
                strbErrorCallers.append(errorCount + ". " + error.getCallerName() + " - " + error.getCallers() + "\n");
                errorCount++;
                errorCounter++;

            }
            // Any error shows the dialog and skips the toast and the page removal.
            if (errorCounter != 0) {
                String body = mContext.getString(R.string.error_spl_del_body);
                body = body + "\n" + strbErrorCallers;
                singleContentActivityView.showDialog(mContext.getString(R.string.error_spl_del_tittle), body, null, null, mContext.getString(R.string.button_default_ok));
            } else {
                singleContentActivityView.showToast(mContext.getString(R.string.confirmation_after_delete));
                if (singleContentActivityView.isScreenNavigatedFromMyRBT()) {
                    UserRBTToneDTO userRBTTone = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(songID);
                    // The page is removed only when the tone is still in the list and is no longer
                    // active.
                    if (userRBTTone != null && !(userRBTTone.isActive())) {
                        notifyContentPagerForPageRemoval();
                    }
                }
            }
            initializeUIofButtons();
            refreshTheApp();
        }
    }

    /**
     * Builds the schedule that goes with every play rule from this presenter. It starts from the
     * configured schedule type and id, sets the play duration from profileDurationInMillis in the
     * server's text format, then sets the type to PLAYRANGE.
     */
    @Override
    public Schedule getSchedule() {
        Schedule scheduleSetProfile = new Schedule(Schedule.ScheduleType.DEFAULT, Configuration.scheduleType);
        scheduleSetProfile.setId(Configuration.scheduleID);
        ProfileUtilClass profileUtilClass = new ProfileUtilClass();
        scheduleSetProfile.setPlayDuration(profileUtilClass.toDaysHoursAndMinutesServerFormat(profileDurationInMillis));
        // Replaces the DEFAULT type given to the constructor, so the returned schedule is a play
        // range.
        scheduleSetProfile.setType(Schedule.ScheduleType.PLAYRANGE);
        return scheduleSetProfile;
    }

    /**
     * Returns the duration in milliseconds stored locally for the song id, or 0 when the database
     * holds 0 for it.
     */
    @Override
    public long getProfileDuration(String id) {
        String songId = id;
        if (handleDatabase.getDurationFromDbinMs(songId) != 0) {
            return handleDatabase.getDurationFromDbinMs(songId);
        } else {
            return 0;
        }
    }

    @Override
    public UserRBTToneDTO getUserRbtTonedto() {
        return super.getUserRbtTonedto();
    }

    /**
     * Handles a successful purchase. It reuses or creates the app-wide entry and applies the
     * returned play rule according to the button that started the flow. It then builds the
     * profile-tune details, writes the local rows and finishes through addRingbacktoneDTOToList.
     */
    @Override
    public void handleNewRingbacktoneDTO(PurchaseComboResponseDto mPurchaseResponseDto) {
        sLogger.e("pt " + profileDuration);
        UserRBTToneDTO mUserRBTTone = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
        if (mUserRBTTone == null) {
            mUserRBTTone = new UserRBTToneDTO();
            mUserRBTTone.setSongId(Long.parseLong(mRingbackDTO.getID()));
            // A null play-rule id in the response stores an empty id and sets
            // setProcessingByCG(true) on the tone.
            if (mPurchaseResponseDto.getPlayrule().getId() != null) {
                mUserRBTTone.setPlayRuleId(mPurchaseResponseDto.getPlayrule().getId());
            } else {
                mUserRBTTone.setPlayRuleId("");
                mUserRBTTone.setProcessingByCG(true);
            }
        }
        mUserRBTTone.setSongDetails(mRingbackDTO);
        // Repeated after the lookup so that an existing entry also takes the new play-rule id, or
        // the empty id and processing flag.
        if (mPurchaseResponseDto.getPlayrule().getId() != null) {
            mUserRBTTone.setPlayRuleId(mPurchaseResponseDto.getPlayrule().getId());
        } else {
            mUserRBTTone.setPlayRuleId("");
            mUserRBTTone.setProcessingByCG(true);
        }
        // type is the button that began the purchase. Special callers and add-more attach the
        // returned play rule as a caller, and all callers sets its id and the all-callers flag;
        // any other value leaves caller data as set above.
        if (type == Constants.ButtonClick.SPL_CALLERS) {
            mUserRBTTone.setIsSetForAllCallers(false);
            mUserRBTTone.addCaller(mPurchaseResponseDto.getPlayrule());
        } else if (type == Constants.ButtonClick.ALL_CALLERS) {
            mUserRBTTone.setPlayRuleId(mPurchaseResponseDto.getPlayrule().getId());
            mUserRBTTone.setIsSetForAllCallers(true);
        } else if (type == Constants.ButtonClick.ADD_MORE) {
            mUserRBTTone.setIsSetForAllCallers(false);
            mUserRBTTone.addCaller(mPurchaseResponseDto.getPlayrule());
        }
        mUserRBTTone.setIsActive(true);
        sLogger.e(" sub type " + mRingbackDTO.getSubType().getType());
        ProfileTunesMyRbtItemDTO mProfileTunesMyRbtItemDTO = new ProfileTunesMyRbtItemDTO();
        mProfileTunesMyRbtItemDTO.setSongId(mRingbackDTO.getID());
        mProfileTunesMyRbtItemDTO.setTag(Constants.PROFILE_TUNES.MANUAL);
        String duration = ProfileTuneUtilities.toDaysHoursAndMinutes(profileDurationInMillis);
        String playRangeDuration = ProfileTuneUtilities.toNoOfDaysHoursAndMinutes(profileDurationInMillis);
        mProfileTunesMyRbtItemDTO.setDuration(duration);
        mProfileTunesMyRbtItemDTO.setDurationInMilliSecs(playRangeDuration);
        mProfileTunesMyRbtItemDTO.setLanguage(mRingbackDTO.getLanguage());
        mProfileTunesMyRbtItemDTO.setVoice(mRingbackDTO.getPrimaryArtistName());
        mUserRBTTone.setProfileTune(true);
        mUserRBTTone.setProfileTunesMyRbtItemDTO(mProfileTunesMyRbtItemDTO);
        long updatedTime = System.currentTimeMillis();
        String album = mRingbackDTO.getTrackName();
        String artist = mRingbackDTO.getPrimaryArtistName();
        String language = mRingbackDTO.getLanguage();
        String imageUrl = mRingbackDTO.getImageURL();
        // For all callers, checkSongExistsContactDb is called, the profile row keeps the returned
        // play-rule id and any auto profile tune is unset. Otherwise the contact rows link the
        // tone's caller ids to the single new play-rule id, and the profile row gets an empty id.
        if (type == Constants.ButtonClick.ALL_CALLERS) {
            handleDatabase.checkSongExistsContactDb(mRingbackDTO.getID());
            handleDatabase.updateManualProfileTune(mProfileChartId, Long.parseLong(mRingbackDTO.getID()), updatedTime, profileDurationInMillis, profileDurationInMillis, album, "ALL_CALLERS", artist, language, imageUrl, mPurchaseResponseDto.getPlayrule().getId());
            handleDatabase.unSetAutoProfileTune();
        } else {
            List<String> listOfString = new ArrayList<>();
            listOfString.add(mPurchaseResponseDto.getPlayrule().getId());
            handleDatabase.updateContactDb(mUserRBTTone.getCallerIds(), mRingbackDTO.getID(), listOfString);
            handleDatabase.updateManualProfileTune(mProfileChartId, Long.parseLong(mRingbackDTO.getID()), updatedTime, profileDurationInMillis, profileDurationInMillis, album, "ALL_CALLERS", artist, language, imageUrl, "");
        }
        addRingbacktoneDTOToList(mUserRBTTone);
    }

    /**
     * Always hides the progress bar from callChartRequestAPI first. On success it groups the chart
     * items by voice and language, finds the first item and passes both to the view; a null chart
     * changes nothing, and a failure shows an error toast.
     */
    @Override
    public void handleRequestChartId(ManualProfileChartEvent manualProfileChartEvent) {
        profileTuneSingleActivity.showProgressBar(false);
        if (manualProfileChartEvent.getResult().equals(Constants.Result.SUCCESS)) {
            ChartDTO mChartDTO = manualProfileChartEvent.getDto();
            if (mChartDTO != null) {
                List<RingbackDTO> listMusicInfoDTO = mChartDTO.getItems();
                HashMap<String, List<RingbackDTO>> mHashMap = ProfileUtilClass.getInstance().getVoiceLanguageRingBackDTO(listMusicInfoDTO);
                RingbackDTO firstRingbackDto = ProfileUtilClass.getInstance().getFirstRingbackToneDto(listMusicInfoDTO);
                profileTuneSingleActivity.setUIofProfileTune(mHashMap, firstRingbackDto);
            }
        } else {
            profileTuneSingleActivity.showToast(ErrorHandler.getErrorMessageFromErrorCode(manualProfileChartEvent.getErrorResponse()));

        }

    }

    @Override
    public void initializePricingInfo() {
        super.initializePricingInfo();
    }

    /**
     * After the base layout, the banner is sized from the screen width when the all-caller feature
     * is on, and otherwise gets a fixed height of 240 dp converted to pixels.
     */
    @Override
    public void loadLayout() {
        super.loadLayout();
        if (configValues.isAllCallerFeatureEnabled()) {
            singleContentActivityView.setBannerLayoutForAllCallerFeature(Utils.getScreenWidth(mContext));

        } else {
            ProfileUtilClass mProfileUtilClass = ProfileUtilClass.getInstance();
            int pixelsHeight = mProfileUtilClass.dpToPx(240);
            singleContentActivityView.setBannerLayoutParams(pixelsHeight);
        }
    }

    /**
     * Loads the song image as a bitmap into the preview view with Glide, using the default album
     * art as both placeholder and error image. The target passes start, failure and success on to
     * the view's progress indicator and to onPreviewImageFailed or onPreviewImageLoaded.
     */
    @Override
    public void loadPreviewImage() {
        BitmapImageViewTarget target = new BitmapImageViewTarget(singleContentActivityView.getPreviewImageView()) {

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                sLogger.d("Glide failed loading image");
                // errorDrawable comes from the error resource set below, and its bitmap is passed
                // on as the preview.
                Bitmap resourceBitmap = ((BitmapDrawable) errorDrawable).getBitmap();
                onPreviewImageFailed(resourceBitmap);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                sLogger.d("Glide started loading image");
                singleContentActivityView.showPreviewImageLoadingProgress();
            }

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                sLogger.d("Glide loaded image");
                onPreviewImageLoaded(bitmap);
            }


        };

        // Passes the image URL with 720 to Utils.getFitableImage and loads the URL it returns.
        final String partSongImageURL = Utils.getFitableImage(mContext, mRingbackDTO.getImageURL(), 720);

        Glide
                .with(mContext)
                .load(partSongImageURL)
                .asBitmap()
                .placeholder(R.drawable.default_preview_album_art)
                .error(R.drawable.default_preview_album_art)
                .into(target);
    }

    /**
     * The minimum-duration check applies only when no tone is set yet; when a tone already exists,
     * the base flow runs directly.
     */
    @Override
    public void onClickAllCallers() {
        if (mUserRBTTone == null) {
            if (isValidDuration()) {
                super.onClickAllCallers();
            } else {
                profileTuneSingleActivity.showToasterMinValidation();
            }
        } else {
            super.onClickAllCallers();
        }
    }

    /**
     * The configured default duration is a string of minutes. For example, "30" becomes 1,800,000
     * ms, so a chosen duration of 1,800,000 ms or more passes; a non-numeric value throws
     * NumberFormatException.
     */
    private boolean isValidDuration() {
        long duration = TimeUnit.MINUTES.toMillis(Long.parseLong(Configuration.getManual_Profile_Tunes_Default_Duration()));
        return (profileDurationInMillis >= duration);
    }

    /**
     * Same rule as onClickAllCallers: the duration is checked only before any tone is set.
     */
    @Override
    public void onClickSpclCallers() {
        if (mUserRBTTone == null) {
            if (isValidDuration()) {
                super.onClickSpclCallers();
            } else {
                profileTuneSingleActivity.showToasterMinValidation();
            }
        } else {
            super.onClickSpclCallers();
        }
    }

    /**
     * Picks the success feedback. After a fresh subscription with the congrats setting on, it
     * shows the congrats dialog; otherwise the all-caller feature selects the dialog text or a
     * toast. isRBTSetSuccess is set whenever a dialog is shown, and the analytics event is sent
     * only when that feature is off.
     */
    @Override
    public void onRbtSetSuccess() {
        if (configValues.showCongratsDialogOnSubscription() && isSubscriptionSuccess) {
            isRBTSetSuccess = true;
            String congratsMessage = mContext.getString(R.string.congrats_init_info) + mContext.getString(R.string.confirmation_after_setting_rbt);
            singleContentActivityView.showDialog(mContext.getString(R.string.congrats_title), congratsMessage, null, null, mContext.getString(R.string.button_default_ok));
        } else {
            if (configValues.isAllCallerFeatureEnabled()) {
                if (configValues.showCongratsDialogOnSubscription()) {
                    isRBTSetSuccess = true;
                    String congratsMessage = mContext.getString(R.string.congrats_init_info) + mContext.getString(R.string.specailcaller_feature_confirmation_after_setting_rbt);
                    singleContentActivityView.showDialog(mContext.getString(R.string.congrats_title), congratsMessage, null, null, mContext.getString(R.string.button_default_ok));
                } else {
                    profileTuneSingleActivity.showToast(null);
                }
            } else {
                if (configValues.showCongratsDialogOnSubscription()) {
                    isRBTSetSuccess = true;
                    singleContentActivityView.showDialog(mContext.getString(R.string.congrats_title), mContext.getString(R.string.congrats_init_active), null, null, mContext.getString(R.string.button_default_ok));
                } else {
                    profileTuneSingleActivity.showToast(null);
                }
                Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.all_caller_feature_screen_name_subscribe_user),
                        mContext.getString(R.string.all_caller_feature_category_subscribe_user),
                        mContext.getString(R.string.all_caller_feature_action_toast),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
            }
        }

    }

    /**
     * On success it settles the app and user catalog subscription ids and lets the model set the
     * user status and subscription id. When pricing is flagged, it shows the profile-tune teaser
     * for new or active users; a failed result goes to the base class.
     */
    @Override
    public void pricingInfoSuccess(PricingDetailsEvent pricingDetailsEvent) {
        if (pricingDetailsEvent.getResult().equals(Constants.Result.SUCCESS)) {
            isPricingDetailsRecieved = true;
            noValidPricingDetailsFound = false;

            String mAppCatalogId = pricingDetailsEvent.getAppSubscriptionId();
            String mUserCatalogId = pricingDetailsEvent.getUserSubscriptionId();
            // Used only when the event carries neither id: new users take the profile-tune
            // new-user catalog id, and the user id is the current subscription's catalog id turned
            // into text.
            if (mAppCatalogId == null && mUserCatalogId == null) {
                try {
                    if (singleViewModel.isUserIsNew()) {
                        mAppCatalogId = BaselineApp.getApplication().getAppConfiguration().getSubscriptionInfoDTO().getProfiletune().getNewUser().getCatalogSubscriptionId();
                    }
                    mUserCatalogId = BaselineApp.getApplication().getRbtSubscription().getCatalogSubscriptionID() + "";
                } catch (Exception exception) {

                }
            }
            mSubscriptionId = singleViewModel.setUserStatus(mAppCatalogId, mUserCatalogId);
            if (pricingDetailsEvent.isPricingFlagEnabled()) {
                String mTeaser = null;
                if (singleViewModel.isUserIsNew()) {
                    // If the config chain for the price texts throws, the base pricing handling
                    // runs instead; the teaser stays null when its own lookup is the one that
                    // fails.
                    try {
                        mTeaser = BaselineApp.getApplication().getAppConfiguration().getSubscriptionInfoDTO().getProfiletune().getNewUser().getNewUserPrice().getShortDescription();
                        mLongTextMessage = BaselineApp.getApplication().getAppConfiguration().getSubscriptionInfoDTO().getProfiletune().getNewUser().getNewUserPrice().getDescription();
                    } catch (Exception e) {
                        super.pricingInfoSuccess(pricingDetailsEvent);
                    }

                } else {
                    try {
                        // Active users read both texts from getNewUserPrice of the active-user
                        // section.
                        mTeaser = BaselineApp.getApplication().getAppConfiguration().getSubscriptionInfoDTO().getProfiletune().getActiveUser().getNewUserPrice().getShortDescription();
                        mLongTextMessage = BaselineApp.getApplication().getAppConfiguration().getSubscriptionInfoDTO().getProfiletune().getActiveUser().getNewUserPrice().getDescription();
                    } catch (Exception e) {
                        super.pricingInfoSuccess(pricingDetailsEvent);
                    }
                }
                // Called on both the new-user and active-user paths with whatever teaser was
                // found.
                profileTuneSingleActivity.setPricingInfoLayout(mTeaser, null, false);
            }
        } else {
            super.pricingInfoSuccess(pricingDetailsEvent);
        }
    }


    /**
     * Also sets profileDurationInMillis, so that getSchedule, isValidDuration and the stored
     * profile rows use the chosen duration.
     */
    @Override
    public void setProfileDuration(long duration) {
        super.setProfileDuration(duration);
        this.profileDurationInMillis = duration;
    }

    @Override
    public void setProfileSubType(ProfileSubType profileSubType) {
        super.setProfileSubType(profileSubType);

    }

    /**
     * The given keys are replaced by the profile-tune new-user plan's service key and catalog id
     * only when the config holds that catalog id. Otherwise the caller's values, null when coming
     * from UpdateProfileTuneRequest, go unchanged to the base class.
     */
    @Override
    public ComboApiSubscriptionDto setSubscribeDto(String planServiceKey, String planCatalogId) {
        ComboApiSubscriptionDto mComboApiSubscriptionDto;
        AppConfigDTO appConfigDTO = BaselineApp.getApplication().getAppConfiguration();
        if (appConfigDTO.getSubscriptionInfoDTO() != null && appConfigDTO.getSubscriptionInfoDTO().getProfiletune() != null && (appConfigDTO.getSubscriptionInfoDTO().getProfiletune().getNewUser() != null) && (appConfigDTO.getSubscriptionInfoDTO().getProfiletune().getNewUser().getCatalogSubscriptionId() != null)) {
            NewUser newUser = appConfigDTO.getSubscriptionInfoDTO().getProfiletune().getNewUser();
            planCatalogId = newUser.getCatalogSubscriptionId();
            planServiceKey = newUser.getServiceKey();
        }
        mComboApiSubscriptionDto = super.setSubscribeDto(planServiceKey, planCatalogId);
        return mComboApiSubscriptionDto;
    }

    @Override
    public ComboApiAssetDto setTuneAsset() {
        return super.setTuneAsset();
    }

    /**
     * Forwards every argument except the schedule, which is replaced by getSchedule(), so each
     * play rule built here carries the play-range duration.
     */
    @Override
    public PlayRule setTunePlayRule(boolean isProfileTune, long profileDurationInMillis, String status, String paramStatusCode, Schedule atTime, ProfileSubType paramSubtype) {
        return super.setTunePlayRule(isProfileTune, profileDurationInMillis, status, paramStatusCode, getSchedule(), paramSubtype);

    }
}
