package com.vallevel.rbt.baseline.ui.activities;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.OnClick;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonSupportedUserTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubtypeDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetManualProfileChartRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteSongFromPurchasedRBTListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteSplCallerBatchRequest;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.ui.actions.PricingAPI_Request;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Song detail screen for ringback, profile and name tunes: sets and removes callers, edits profile
 * durations and shows pricing for the current song.
 */
public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {
    private static final Logger sLogger = Logger.getLogger(SingleContentActivity.class);
    private static final String TAG = SingleContentActivity.class.getSimpleName();
    @Bind(R.id.lineraLayoutDataContainer)
    LinearLayout containerLayout;
    /* common for both RBT and Profile Tunes */
    UserRBTToneDTO mUserRBTTone;
    BaselineApp appObj;
    /*Common for both From RBTInPref and Profile Tune Selection process*/
    RingbackDTO mRingbackDTO;
    /* Select Profile Tunes Content band content */
    boolean isFromProfileTunes = false;
    // from update profiletune
    boolean isFromUpdateProfileTunes = false;

    //-- resource lists for the profile duration setup
    @Bind(R.id.daysSpinnerPicker)
    Spinner mDaysPicker;
    @Bind(R.id.hoursSpinnerPicker)
    Spinner mHourPicker;
    @Bind(R.id.minsSpinnerPicker)
    Spinner mMinsPicker;
    /*changed Flags*/
    boolean isTrackDeleteRequesting;
    boolean mIsLibraryTrack;
    boolean isAllSpecialCallerDeleteRequesting;
    boolean canUpdateProfile = false;
    int specialCallerDeletedCount;
    int specialCallersCount;
    private int bannerHeight;
    /**
     * Pricing Request
     */
    private boolean hidePricingInfoAfterSelection;
    private boolean selectionModelEnabled;
    private boolean removeSongFromLibraryAfterUnset;
    HashMap<String, String> subscribingContactNumber;
    @Bind(R.id.red_layout)
    RelativeLayout extraLayout;
    @Bind(R.id.drop_down)
    SpinnerLayout mDrop_down;
    private boolean isProfileDropDownOpen;
    private boolean isInit_Profiles_Loaded;
    /*profiles Tune update*/
    String mProfileGroupChartId = "";
    /*NameTune Flag*/
    private boolean isFromNameTunes;
    private boolean isFromNameTunesMyRBT;
    private HashMap<String, List<RingbackDTO>> mLanguageMap;

    @OnClick(R.id.btnRemoveFromLibrary)
    public void DeleteTrackFromLibrary(View view) {
        final String strConfirmMessage;
        String strConfirmTitle;
        // An active tone is not removed here. It is first unset for all callers or for its special
        // callers, and the confirm dialog is only for inactive tones.
        if (mUserRBTTone.isActive() == true) {
            if (mUserRBTTone.isSetForAllCallers()) {
                RemoveAllCallerRequest(true);
            } else {
                RemoveAllSpecialCallerRequest(true);
            }

        } else {

            // The title warns differently when this is the last track left in the library.
            if (appObj.getUserRbtToneListDTO().isLastLibraryTrack())
                strConfirmTitle = getString(R.string.remove_last_tune);
            else
                strConfirmTitle = getString(R.string.remove_tune);

            strConfirmMessage = getString(R.string.remove_tune_message_specail_callers);


            new AlertDialog.Builder(this)
                    .setTitle(strConfirmTitle)
                    .setMessage(strConfirmMessage)
                    .setCancelable(false)
                    .setNegativeButton(R.string.contact_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();

                            }
                            // Every key is consumed while the dialog shows; only Back dismisses
                            // it.
                            return true;
                        }
                    })
                    .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            // remove the tune only when profile tunes are purchasable
                            if (canProfileTunesPurchasable()) {
                                showHideGeneralProgressBar(true);
                                DeleteSongFromPurchasedRBTListRequest.newRequest()
                                        .assetId(mUserRBTTone.getSongId())
                                        .isSelectionModelEnabled(selectionModelEnabled)
                                        .build(SingleContentActivity.this).execute();


                            }
                        }
                    }).show();
        }
    }

    public boolean HidePricingInfoAfterSelection() {
        boolean bPricingDetailsEnabled = false;
        if (hidePricingInfoAfterSelection) {
            //Need to check wether the clicked song can be selected or not
            mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
            // Side effect: mUserRBTTone is replaced by the lookup result, which may be null.
            if (mUserRBTTone != null && (mUserRBTTone.isActive() == true || mIsLibraryTrack)) {
                bPricingDetailsEnabled = true;
            }
        }
        return bPricingDetailsEnabled;
    }

    /**
     * Adds a tone entry to the user's tone list for every asset of the given play rules
     *
     * @param playruleList
     */
    public void addToUserRbtToneListDTO(List<PlayRule> playruleList) {
        for (int i = 0; i < playruleList.size(); i++) {
            UserRBTToneDTO rbt = new UserRBTToneDTO();
            long playruleId = playruleList.get(i).getAsset().getId();
            sLogger.v("add To UserRbtToneList DTO " + playruleId);
            rbt.setSongId(playruleId);
            // This local shadows the field; the display fields are copied from the field through
            // this.mRingbackDTO, which must be non-null.
            RingbackDTO mRingbackDTO = new RingbackDTO();
            // The copy takes the play rule's asset id, so the library entry is keyed by the asset
            // rather than the field's own id.
            mRingbackDTO.setID(playruleId + "");
            mRingbackDTO.setTrackName(this.mRingbackDTO.getTrackName());
            mRingbackDTO.setPrimaryArtistName(this.mRingbackDTO.getPrimaryArtistName());
            mRingbackDTO.setPreviewURL(this.mRingbackDTO.getPreviewURL());
            mRingbackDTO.setImageURL(this.mRingbackDTO.getImageURL());
            rbt.setSongDetails(mRingbackDTO);
            appObj.getUserRbtToneListDTO().addUserRBTTone(rbt);
        }
    }

    /**
     * to validate profile submission
     *
     * @param SongIdToCheck - song to check for an already set manual profile
     */
    public boolean canModifyProfileTunes(String SongIdToCheck) {
        if (isProfileModificationSupported(mUserRBTTone))
            return checkIfManualProfileIsAlreadySet(SongIdToCheck);
        else
            return false;
    }

    /**
     * This method will return true /false if profile tune is
     * purchasble or not as per admin settings
     *
     * @return true or false as per settings
     */
    public boolean canProfileTunesPurchasable() {
        boolean canPurchase = true;

        // Outside the profile tune flow the config is not read and purchase is always allowed.
        if (isFromProfileTunes) {

            HashMap<String, Object> appConfig = ((BaselineApp) Utils.mContext).getApplicationConfiguration();
            HashMap<String, Object> configSettings = (HashMap<String, Object>)
                    appConfig.get(AppConfigConstants.Modules.ProfileTune.toString());
            // The ProfileTune module and this key must be present as a String; a missing value
            // throws NullPointerException. The match is case-sensitive, so "TRUE" counts as not
            // purchasable.
            canPurchase = ((String) configSettings.get(AppConfigConstants.ProfileTune.CanProfileTunesPurchasable.toString())).contentEquals("true");
        }

        return canPurchase;
    }

    /**
     * This function will check weather the profile duration values are Reset or not
     */
    public boolean canResetProfileDurationValues() {
        boolean resetDurationPickers = false;
        int daysPickerPosition = mDaysPicker.getSelectedItemPosition();
        int hoursPickerPosition = mHourPicker.getSelectedItemPosition();
        int minsPickerPosition = mMinsPicker.getSelectedItemPosition();
        // Anything at or below 0 counts as reset, so -1 (INVALID_POSITION, no selection) also
        // counts as a zero picker.
        if (daysPickerPosition <= 0 && hoursPickerPosition <= 0 && minsPickerPosition <= 0) {
            resetDurationPickers = true;
        }
        return resetDurationPickers;
    }


    /**
     * To check and enable profile duration or updation
     * 1. open/close profile duration selection screen
     * 2. profile update supported
     */
    public void checkAndEnableProfileDuration() {
        if (mDrop_down.getVisibility() == View.VISIBLE) {
            sLogger.v("profile modification - supported");
            if (isProfileDropDownOpen) {
                hideProfilesUpdateSetup();
                sLogger.v("profile settings closed");
                isProfileDropDownOpen = false;
            } else {
                // check for special callers
                if (mUserRBTTone != null && mUserRBTTone.isActive() && mUserRBTTone.isSetForSpecialCallers()) {
                    extraLayout.setVisibility(View.VISIBLE);
                } else {
                    showProfilesUpdateSetup();
                    sLogger.v("profile settings open");
                    isProfileDropDownOpen = true;
                }

            }
        } else {

            sLogger.v("profile modification -not supported");
        }
    }

    /**
     * checkAndInitDurationFromCache
     * this function is used to initialize the duration values from the app cache
     * when the tune is already set.
     */
    public void checkAndInitDurationFromCache() {
        long duration = ManualProfileTuneDataSource.getInstance(this).getManualProfileTuneDuration(mRingbackDTO.getID());
        boolean isTuneAvailable = ManualProfileTuneDataSource.getInstance(this).isTuneSetForSong(mRingbackDTO.getID());
        // Cached values are used only when a positive duration is stored and the tune is still
        // marked as set. Otherwise the defaults are applied, but only when all pickers are at
        // zero, so a choice the user already made stays.
        if (duration > 0 && isTuneAvailable) {
            String localDuration = ProfileTuneUtilities.toNoOfDaysHoursAndMinutes(duration);
            sLogger.v("local duration" + localDuration);
            if (localDuration != null) {
                refreshDurationSpinner(localDuration);
            }
        } else if (canResetProfileDurationValues()) {
            initDefaultDurationInMinutes();
        }
    }

    /**
     * To check and Initiate song playing model pricing details (config settings and also the pricing details enabled or not)
     */
    public void checkAndInitSongPricingDetails() {
        if (checkIsPricingDetailsEnabled()) { // Get Song Information in All Details Screen when it is Enabled
            String songId;
            if (mRingbackDTO != null) {
                songId = mRingbackDTO.getID();
                String userId = UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID").getValue();
                // A null, empty or whitespace-only song id skips the pricing request without any
                // message.
                if (songId != null && !songId.trim().isEmpty())
                    makePricingAPI_Request(userId, songId);
            } else {
                Log.d(TAG, "checkAndInitSongPricingDetails: on resume error");
            }

        } else {
            // With per-song pricing disabled, the baseline pricing is requested whatever song is
            // shown.
            new PricingAPI_Request(false, SingleContentActivity.this).getBaselinePricingDetails();
        }

    }


    /**
     * To check and Initiate song playing model pricing details (config settings and also the pricing details enabled or not)
     * who ever calling should take care passing song id
     *
     * @param songId (if any null or empty will return silently)
     * only if flag enable it will check songId passed or not and initiate request.
     * if not - will request the baseline pricing details.
     */
    public void checkAndInitSongPricingDetails(String songId) {
        if (checkIsPricingDetailsEnabled()) { // Get Song Information in All Details Screen when it is Enabled
            String userId;
            userId = UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID").getValue();
            // A null or blank songId returns without a request, and the baseline pricing is not
            // requested either.
            if (songId != null && !songId.trim().isEmpty())// Get Song Information in All Details Screen when it is Enabled
                makePricingAPI_Request(userId, songId);
        } else {
            new PricingAPI_Request(false, SingleContentActivity.this).getBaselinePricingDetails();
        }

    }

    /**
     * method checks if profile tune already set.
     *
     * @return true/false
     */
    public boolean checkIfManualProfileIsAlreadySet(String songIdToCheck) {
        if (isFromUpdateProfileTunes) {
            // Returns false only when the intent's "isProfilePlaying" extra is false and the
            // initial profiles are not loaded yet; either one being true gives true.
            return !getIntent().getBooleanExtra("isProfilePlaying", false) && !isInit_Profiles_Loaded ? false : true;
        } else {
            UserRBTToneDTO rbtTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(songIdToCheck);
            return (rbtTone != null && rbtTone.isActive() && rbtTone.isProfileTune());
        }
    }

    public boolean checkIfProfileGroupChartIdExists() {
        boolean statusFlag = false;
        // A chart id made only of whitespace counts as absent.
        if (mProfileGroupChartId != null && !mProfileGroupChartId.trim().isEmpty()) {
            statusFlag = true;
        }
        return statusFlag;
    }

    /*Pricing Details Enabled or not*/
    public boolean checkIsPricingDetailsEnabled() {
        HashMap<String, Object> appConfig = ((BaselineApp) Utils.mContext).getApplicationConfiguration();
        HashMap<String, Object> configSettings = (HashMap<String, Object>)
                appConfig.get(AppConfigConstants.Modules.RingBackTone.toString());
        // The RingBackTone module and PricingRequestAPI key must be present; the comparison is
        // case-sensitive, so only exactly "true" enables pricing.
        return ((String) configSettings.get(AppConfigConstants.RingBackTone.PricingRequestAPI.toString())).contentEquals("true");
    }

    public void deleteAllCallers(boolean doUpdateProfileTune) {
        // The flag is kept in canUpdateProfile before the request starts.
        this.canUpdateProfile = doUpdateProfileTune;
        if (isFromProfileTunes) {
            //Google Analytics
            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_add_tune),
                    getResources().getString(R.string.category_auto_confirm),
                    getResources().getString(R.string.action_manual_remove_all_callers),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        } else {
            // Inside this branch isFromProfileTunes is already false, so only doUpdateProfileTune
            // decides whether the event is sent.
            if (!isFromProfileTunes && !doUpdateProfileTune) {
                // no need to update action, if already update profile triggered
                //Google Analytics
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_songs_detail),
                        getResources().getString(R.string.category_remove_all_confirm),
                        getResources().getString(R.string.action_remove_all_confirm),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
            }

        }
        showHideGeneralProgressBar(true);
        long songId = mUserRBTTone.getSongId();
        DeleteDefaultPlayRuleRequest.newRequest().playruleId(mUserRBTTone.getPlayRuleId())
                .isCallerDeleteReq(false)
                .songId(Long.toString(songId))
                .build(this).execute();
    }

    public void deleteAllCallersForNameTuneUpdate(UserRBTToneDTO LibraryRBTTone) {
        showHideGeneralProgressBar(true);
        // Whether the song is also removed from the library after this unset follows
        // removeSongFromLibraryAfterUnset.
        isTrackDeleteRequesting = removeSongFromLibraryAfterUnset;
        DeleteDefaultPlayRuleRequest.newRequest().playruleId(LibraryRBTTone.getPlayRuleId())
                .isCallerDeleteReq(false)
                .type(Constants.Play_Rule_Type.NORMAL_RBT)
                .songId(Long.toString(LibraryRBTTone.getSongId()))
                .build(this).execute();
    }

    public void deleteSpecialCallerForNametuneUpdate(UserRBTToneDTO mUserRBTTone) {
        isAllSpecialCallerDeleteRequesting = true;
        long songId = mUserRBTTone.getSongId();
        List<ContactDetailsDTO> allCallers = mUserRBTTone.getCallerIds();
        // The counters are reset before the batch so deletions are counted against this request's
        // caller total.
        specialCallersCount = allCallers.size();
        specialCallerDeletedCount = 0;
        showHideGeneralProgressBar(true);

        // all special callers are removed with one batch request
        BatchRequestListDTO batchRequestDTO = new BatchRequestListDTO();
        List<String> mSubscribingCallerNumbers = new ArrayList<>();
        List<String> mSubscribingCallerNames = new ArrayList<>();

        for (int i = 0; i < allCallers.size(); i++) {
            ContactDetailsDTO mContactDetailsDTO = allCallers.get(i);
            // Batch item ids are 1-based in list order, e.g. three callers give ids 1, 2 and 3.
            batchRequestDTO.batchItems.add(deleteBatchRequest(mContactDetailsDTO, i + 1));
            mSubscribingCallerNames.add(mContactDetailsDTO.getUsename());
            mSubscribingCallerNumbers.add(mContactDetailsDTO.getCallerNumber());
        }
        isAllSpecialCallerDeleteRequesting = true;

        // caller number -> caller name
        subscribingContactNumber = new HashMap<String, String>();
        // The callers come from the given tone's own caller list.
        for (ContactDetailsDTO i : mUserRBTTone.getCallerIds()) {
            subscribingContactNumber.put(i.getCallerNumber(), i.getUsename());
        }
        isTrackDeleteRequesting = removeSongFromLibraryAfterUnset;
        DeleteSplCallerBatchRequest.newRequest().requestBody(batchRequestDTO, mSubscribingCallerNumbers, mSubscribingCallerNames, Long.toString(songId))
                .playRuleType(Constants.Play_Rule_Type.NORMAL_RBT)
                .build(SingleContentActivity.this)
                .execute();
    }

    public void deleteSpecialCallers(boolean doUpdateProfileTune) {
        this.canUpdateProfile = doUpdateProfileTune;
        if (isFromProfileTunes) {
            //Google Analytics
            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_add_tune),
                    getResources().getString(R.string.category_auto_confirm),
                    getResources().getString(R.string.action_manual_remove_spl_callers),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());

        } else {
            if (!isFromProfileTunes && !doUpdateProfileTune) {
                //if we are triggering remove spl caller during update so no need to even send if any update triggered
                //Google Analytics
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_songs_detail),
                        getResources().getString(R.string.category_remove_spl_confirm),
                        getResources().getString(R.string.action_remove_spl_confirm),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
            }


        }

        isAllSpecialCallerDeleteRequesting = true;
        long songId = mUserRBTTone.getSongId();
        // Unlike the name tune variant, the callers come from the app-wide tone list for this song
        // id, not from mUserRBTTone.
        List<ContactDetailsDTO> allCallers = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getAllCallersForSong(songId);
        specialCallersCount = allCallers.size();
        specialCallerDeletedCount = 0;
        showHideGeneralProgressBar(true);

        // all special callers are removed with one batch request
        int subscriptionCount = 0;
        BatchRequestListDTO batchRequestDTO = new BatchRequestListDTO();
        List<String> mSubscribingCallerNumbers = new ArrayList<>();
        List<String> mSubscribingCallerNames = new ArrayList<>();

        for (ContactDetailsDTO mContactDetailsDTO : allCallers) {
            ++subscriptionCount; // batch item ids start at 1
            batchRequestDTO.batchItems.add(deleteBatchRequest(mContactDetailsDTO, subscriptionCount));
            mSubscribingCallerNames.add(mContactDetailsDTO.getUsename());
            mSubscribingCallerNumbers.add(mContactDetailsDTO.getCallerNumber());
        }
        isAllSpecialCallerDeleteRequesting = true;
        DeleteSplCallerBatchRequest.newRequest().requestBody(batchRequestDTO, mSubscribingCallerNumbers, mSubscribingCallerNames, Long.toString(songId))
                .playRuleType(Constants.Play_Rule_Type.NORMAL_RBT)
                .build(SingleContentActivity.this)
                .execute();
    }

    /**
     * this function is used to convert dp to px
     *
     * @param dp
     * @return
     */

    public int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating, e.g.
        // 5dp at density 1.5 gives 7.5 + 0.5 = 8px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * getCategoryChart
     * getting list of tunes under this category
     *
     * @params: name
     */
    public void getCategoryChart(String name) {
        showProgressSearch(this, false);
        int imageWidth = (Utils.getScreenWidth(this)) / 2;

        // Fetches the first page (offset 0) with images at half the screen width, e.g. 540px on a
        // 1080px screen.
        GetManualProfileChartRequest.newRequest().offset(0).max(Configuration.max).imageWidth(imageWidth).groupName(name).build(this).execute();
    }

    /**
     * The listener only runs after the next layout pass, so this returns the height stored by an
     * earlier pass, or 0 before any pass has finished; each call also adds another one-shot
     * listener.
     */
    public int getContentLayoutHeight() {
        /*
        stores the height of the container layout once it has been laid out
        and returns the last known height
         */
        ViewTreeObserver vto = containerLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bannerHeight = containerLayout.getHeight();
                ViewTreeObserver obs = containerLayout.getViewTreeObserver();
                // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older devices need
                // the earlier spelling. Removing the listener makes it record the height only
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);

                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });
        return bannerHeight;
    }

    /**
     * returns the position of the language passed in the intent,
     * default 0 position selection
     */
    public int getIndexBySelectedLanguage(List<String> languageList) {
        int langListPosition = 0;
        if (isFromUpdateProfileTunes) {
            // In update mode the language extra must be present; a null extra throws once the list
            // is non-empty.
            String selectedLanguage = getIntent().getStringExtra("isFromProfileTunes_Language");

            for (int i = 0; i < languageList.size(); i++) {
                // There is no break, so the last case-insensitive match wins; with no match the
                // index stays 0.
                if (selectedLanguage.equalsIgnoreCase(languageList.get(i))) {
                    langListPosition = i;
                }
            }
        }

        return langListPosition;
    }

    /**
     * returns the position of the voice passed in the intent,
     * default 0 position selection
     */
    public int getIndexBySelectedVoice(List<String> voiceList) {
        int voiceListPostion = 0;
        if (isFromUpdateProfileTunes) {
            String selectedVoice = getIntent().getStringExtra("isFromProfileTunes_Voice");
            // A null list gives index 0, but the voice extra must be present when the list is not
            // empty.
            if (voiceList != null) {

                for (int i = 0; i < voiceList.size(); i++) {
                    if (selectedVoice.equalsIgnoreCase(voiceList.get(i))) {
                        voiceListPostion = i;
                    }
                }
            }
        }

        return voiceListPostion;
    }

    /**
     * this method is generating the playRule payload for the selected profile
     *
     * @return
     */
    public PlayRule getManualProfilePlayRule(String profileId, boolean isCaller, long callerId, String callerName, String calNumber, String duration) {

        // Profile rules use a PLAYRANGE schedule carrying the chosen duration; plain rules use a
        // DEFAULT schedule without one.
        Schedule schedule = new Schedule(Schedule.ScheduleType.PLAYRANGE, Configuration.scheduleType);
        schedule.setId(Configuration.scheduleID);
        schedule.setPlayDuration(duration);
        sLogger.v("profile duration scheduled for " + duration);

        Asset asset = new Asset(Asset.AssetType.SONG);
        // profileId must be a decimal integer string; anything else throws NumberFormatException.
        asset.setId(new Integer(profileId));

        // The RINGBACK_PROFILE subtype is what marks this rule as a profile tune rather than a
        // plain ringback tone.
        ProfileSubType subType = new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE);
        List<CallingParty.CallingPartyType> types = new ArrayList<CallingParty.CallingPartyType>();
        CallingParty callParty = new CallingParty(callerId, callerName, calNumber, null);
        // CALLER applies the rule to one calling party; DEFAULT applies it to all callers.
        if (isCaller) {
            callParty.setType(CallingParty.CallingPartyType.CALLER);
        } else {
            callParty.setType(CallingParty.CallingPartyType.DEFAULT);
        }
        types.add(callParty.getType());
        PlayRule playRuleElement = new PlayRule(Configuration.playRuleId + "", schedule);
        playRuleElement.setCallingparty(callParty);
        playRuleElement.setSchedule(schedule);
        playRuleElement.setAsset(asset);
        playRuleElement.setSubtype(subType);
        playRuleElement.setReverse(false);
        return playRuleElement;
    }

    /**
     * this function is used to get the Non Supported User Message of the Current User
     *
     * @param currentMdnType
     * @return
     */
    public String getNonSupportedUserMessage(String currentMdnType) {

        //get the non supported user type and the associated message
        NonSupportedUserTypeDTO object = (NonSupportedUserTypeDTO) BaselineApp.getNonSupportedUserType().get(currentMdnType);
        // Returns null when the MDN type has no entry in the non-supported list.
        if (object != null) {
            return object.getMessage();
        }
        return null;
    }


    public PlayRule getPlayrule(String assetId, boolean isCaller, long callerId, String callerName, String calNumber) {
        Schedule schedule = new Schedule(Schedule.ScheduleType.DEFAULT, Configuration.scheduleType);
        schedule.setId(Configuration.scheduleID);
        Asset asset = new Asset(Asset.AssetType.SONG);
        asset.setId(new Integer(assetId));
        // The NameTune subtype is added only in the two name tune flows; otherwise the asset has
        // no subtype.
        if (isFromNameTunes || isFromNameTunesMyRBT) {
            //enabling the NameTune subtype
            asset.setSubtype(new SubtypeDTO(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString()));
        }
        List<CallingParty.CallingPartyType> types = new ArrayList<>();
        CallingParty callParty = new CallingParty(callerId, callerName, calNumber, null);
        if (isCaller) {
            callParty.setType(CallingParty.CallingPartyType.CALLER);
        } else {
            callParty.setType(CallingParty.CallingPartyType.DEFAULT);
        }
        types.add(callParty.getType());
        PlayRule playRuleElement = new PlayRule("" + Configuration.playRuleId, schedule);
        playRuleElement.setCallingparty(callParty);
        playRuleElement.setSchedule(schedule);
        playRuleElement.setAsset(asset);
        playRuleElement.setReverse(false);
        return playRuleElement;
    }

    /*
    Splits the pricing text into lines on the new line character (\n)
     */
    public String[] getPricingTextInLines(String pricingText) {
        String pricingTextArr[];
        // Example: "A\nB" gives ["A", "B"]; split drops trailing empty parts, so "A\n" gives
        // ["A"].
        if (pricingText.contains("\n")) {
            pricingTextArr = pricingText.split("\n");
            int pricingTextLen = pricingTextArr.length;
        } else {
            pricingTextArr = new String[1];
            pricingTextArr[0] = pricingText;
        }
        return pricingTextArr;
    }

    /*NameTune*/
    public RingbackDTO getSongDetailsByLanguage(String newSelectedLangauge) {
        // The language must be a key in mLanguageMap with a non-empty list; the first song listed
        // for it is returned.
        return mLanguageMap.get(newSelectedLangauge).get(0);
    }
}
