package com.vallevel.rbt.baseline.ui.activities;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.BindString;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGReturnURLRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseContentEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.UpdateSubscriptionDetailEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;
import com.vallevel.rbt.baseline.ui.actions.GetUserRBTTunesAction;
import com.vallevel.rbt.baseline.ui.actions.PricingDetailsAction;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.actions.events.ConsentWebViewEvent;
import com.vallevel.rbt.baseline.ui.actions.events.GetUserRBTTunesActionEvent;
import com.vallevel.rbt.baseline.ui.actions.events.UserSubscriptionActionEvent;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.ui.support.RefreshSingleContentActivityEvent;
import com.vallevel.rbt.baseline.ui.support.WifiDetectionEvent;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for a single tone. It previews the track, shows pricing, handles purchase and
 * subscription, and sets the tone for all callers or special callers. All results arrive as
 * EventBus events on the main thread.
 */
public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {

    BaselineApp appObj;
    @BindString(R.string.congrats_confirm_text)
    String congrats_confirm_text;
    @BindString(R.string.congrats_init_info)
    String congrats_init_info;
    @BindString(R.string.congrats_pos_btn_text)
    String congrats_pos_btn;
    @BindString(R.string.congrats_title)
    String congrats_title;
    private boolean isDownloadSongButtonPressed;
    private boolean isFromNameTunesMyRBT;
    boolean isMigratedUser;
    boolean isMigrationSuccess;
    boolean isNewUser;
    private boolean isPricingDetailsRecieved;
    boolean isSubscriptionSuccess;
    boolean mIsLibraryTrack;
    private String mLongTextMessage;
    @Bind(R.id.preview)
    ImageView mPreviewImageView;
    @Bind(R.id.pw_spinner)
    ProgressWheelIndicator mProgressWheelIndicator;
    RingbackDTO mRingbackDTO;
    UserRBTToneDTO mUserRBTTone;
    String migratedSubscriberId;
    private boolean noValidPricingDetailsFound;
    RingbackDTO originalRingbackDTO;
    @Bind(R.id.containerPricingInfoProgress)
    LinearLayout pricingInfoContainer;
    /**
     * This duration feeds both the duration strings and the manual profile status stored for
     * profile tunes.
     */
    private long profileDurationInMilliSeconds;
    HashMap<String, String> subscribingContactNumber;
    @BindString(R.string.subscription_title)
    String subscription_title;
    private ComboApiRequestBodySubscriptionPurchaseSelectDto temp;
    @Bind(R.id.update_cancel_tunes)
    RelativeLayout updateCancelLayout;
    Constants.DialogType mDialogType = null;
    boolean isFromProfileTunes = false;
    boolean canUpdateProfile = false;
    /**
     * The chart id defaults to empty, and it is passed as-is to the manual profile handler.
     */
    String mProfileGroupChartId = "";

    //----------------------------------------------------------------------------------------------
    // Event Handlers
    //----------------------------------------------------------------------------------------------
    //region Event Handlers
    @Subscribe
    public void onEventMainThread(PlayBackEvent event) {
        // Only track previews are handled. Events for other preview types are ignored.
        if (event.getPreViewType().equals(Constants.PreViewType.TRACK)) {
                if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                    mPreviewImageView.setImageResource(R.drawable.ic_play_big);
                    mProgressWheelIndicator.stopSpinning();
                    mProgressWheelIndicator.setVisibility(View.GONE);
                    MusicPlayBackIntent.isPlaying = false;
                } else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
                    // The shared static isPlaying flag gates this update, and the STOPPED branch
                    // clears it, so a PLAYING event that arrives after a stop does not switch the
                    // icon back to stop or reopen the wheel.
                    if (MusicPlayBackIntent.isPlaying) {
                        mPreviewImageView.setImageResource(R.drawable.ic_stop_big);
                        mProgressWheelIndicator.setVisibility(View.VISIBLE);
                        // The seek position is scaled by 3.6 and truncated to an int: a seek
                        // position of 50 adds (int)(50 * 3.6) = 180, and 12.5 adds 45.
                        mProgressWheelIndicator.incrementProgress((int) (event.getSeekPosition() * 3.6));
                    }
                } else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                    mProgressWheelIndicator.stopSpinning();
                } else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                    mPreviewImageView.setImageResource(R.drawable.ic_stop_big);
                    mProgressWheelIndicator.setVisibility(View.VISIBLE);
                    mProgressWheelIndicator.spin();
                } else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                    UiUtilities.showToast(SingleContentActivity.this, getString(R.string.preview_error), true);
                }
            }
        }

    @Subscribe
    public void onEventMainThread(PlayRuleEvent event) {
        // Only normal tone play rules are handled here. Other types leave the progress bar and
        // state untouched.
        if (event.getType() == Constants.Play_Rule_Type.NORMAL_RBT) {
            showHideGeneralProgressBar(false);
            if (event.getResult() == Constants.Result.SUCCESS) {


                PlayRule dto = event.getDto();
                List<PlayRule> playRule = new ArrayList<>();
                playRule.add(dto);

                //Adding the current playRule to the list that stores the users Rbt Tone Data
                if (!mIsLibraryTrack) {
                    mIsLibraryTrack = true;
                    addToUserRbtToneListDTO(playRule);
                }

                //Retrieve the users RBT Tone data for the associated songs or song playrule and make updates
                mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
                mUserRBTTone.setIsActive(true);
                if (dto.getCallingPartyType() == CallingParty.CallingPartyType.CALLER) {
                    mUserRBTTone.setIsSetForAllCallers(false);
                    mUserRBTTone.addCaller(dto);
                    initInclude(R.id.button_special_callers);
                } else if (dto.getCallingPartyType() == CallingParty.CallingPartyType.DEFAULT) {
                    mUserRBTTone.setPlayRuleId(dto.getAsset().getReference_id());
                    mUserRBTTone.setIsSetForAllCallers(true);
                    initInclude(R.id.button_all_callers);
                }


                if (dto.getCallingPartyType() == CallingParty.CallingPartyType.CALLER) {
                    loadSpecialCallerListView();
                }

                if(isFromProfileTunes) {
                    // The start time is captured once, so both update paths below record the same
                    // start.
                    long startTimeUnix = System.currentTimeMillis();

                    String profileDaysHoursMinutes = ProfileTuneUtilities.toDaysHoursAndMinutes(profileDurationInMilliSeconds);
                    String profileNoOfDaysHoursMinutes = ProfileTuneUtilities.toNoOfDaysHoursAndMinutes(profileDurationInMilliSeconds);
                    // Integer.parseInt throws NumberFormatException if the song id is not numeric.
                    int songId = Integer.parseInt(mRingbackDTO.getID());

                    ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = new ProfileTunesMyRbtItemDTO();
                    profileTunesMyRbtItemDTO.setSongId(mRingbackDTO.getID());
                    profileTunesMyRbtItemDTO.setImgUrl(mRingbackDTO.getImageURL());
                    profileTunesMyRbtItemDTO.setTag(Constants.PROFILE_TUNES.MANUAL);
                    profileTunesMyRbtItemDTO.setDuration(profileDaysHoursMinutes);
                    profileTunesMyRbtItemDTO.setDurationInMilliSecs(profileNoOfDaysHoursMinutes);
                    profileTunesMyRbtItemDTO.setLanguage(mRingbackDTO.getLanguage());
                    profileTunesMyRbtItemDTO.setVoice(mRingbackDTO.getPrimaryArtistName());
                    profileTunesMyRbtItemDTO.setManualProfile(false);


                    mUserRBTTone.setProfileTune(true);
                    mUserRBTTone.setProfileTunesMyRbtItemDTO(profileTunesMyRbtItemDTO);

                    // A profile tune set from this screen is always recorded for all callers,
                    // whatever the calling party type of the rule.
                    String selectedCaller = "ALL_CALLERS";


                    String songName = mRingbackDTO.getTrackName();
                    String artist = mRingbackDTO.getPrimaryArtistName();
                    String language = mRingbackDTO.getLanguage();
                    String imageUrl = mRingbackDTO.getImageURL();

                    // When the song has contact-level entries, they are deleted first, and the
                    // manual profile status is updated only if at least one row was removed. A
                    // result of 0 skips the update.
                    if (ContactProfileTuneDataSource.getInstance(this).isSongIdExists(String.valueOf(songId))) {
                        int result = ContactProfileTuneDataSource.getInstance(this).deleteCallers(String.valueOf(songId));
                        if (result > 0) {
                            ManualProfileTunesHandler.getInstance(this).updateManualProfileStatusWithChartId(mProfileGroupChartId, songId, startTimeUnix, profileDurationInMilliSeconds, profileDurationInMilliSeconds, songName, selectedCaller, artist, language, imageUrl, dto.getAsset().getReference_id());
                        }
                    } else {
                        ManualProfileTunesHandler.getInstance(this).updateManualProfileStatusWithChartId(mProfileGroupChartId, songId, startTimeUnix, profileDurationInMilliSeconds, profileDurationInMilliSeconds, songName, selectedCaller, artist, language, imageUrl, dto.getAsset().getReference_id());
                    }
                    EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
                    AutoProfileTuneDataSource.getInstance(this).updateAutoProfileTuneRefId(null, false, null);
                }else{
                    // Only the non-profile path sets the refresh flag. The profile path posts its
                    // own profile refresh event above.
                    BaselineApp.IsMyRBTScreenToBeRefreshed=true;
                }

                // The UI is rebuilt before the success dialog or toast, so the screen already
                // shows the new state behind it.
                initializeUi();
                EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));

                //check whether the RBT tone is set for Special Callers or All Callers and Show the Appropriate Pop up
                if (dto.getCallingPartyType() == CallingParty.CallingPartyType.CALLER) {
                    onSetRBTSuccess(Constants.DialogType.SPECIAL_CALLERS);
                } else{
                    onSetRBTSuccess(Constants.DialogType.ALL_CALLERS);
                }

            } else {
                showHideGeneralProgressBar(false);
                UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
                // When the screen was opened from name tunes, the swapped-in song is rolled back
                // to the original, and the update/cancel controls are shown again.
                if(isFromNameTunesMyRBT){
                    updateCancelLayout.setVisibility(View.VISIBLE);
                    mRingbackDTO = originalRingbackDTO;
                }
            }

        }
    }

    @Subscribe
    public void onEventMainThread(PurchaseContentEvent event) {
        // This is always false in the purchase flow, so the setup call always receives false for
        // it.
        boolean isUserProfileFrag =false;
        if (event.getResult() == Constants.Result.SUCCESS) {
            // The progress bar stays visible while the follow-up setup runs. It is hidden here
            // only when the purchase was a plain download.
            showHideGeneralProgressBar(true);

            //Create UserRBTTone object associated with the purchase
            UserRBTToneDTO userRBTTone = new UserRBTToneDTO();
            userRBTTone.setPlayRuleId(event.getDto().getPurchaseID());
            // Long.parseLong throws NumberFormatException if the song id is not numeric.
            userRBTTone.setSongId(Long.parseLong(mRingbackDTO.getID()));

            RingbackDTO song = new RingbackDTO();
            song.setID(mRingbackDTO.getID());
            song.setTrackName(mRingbackDTO.getTrackName());
            song.setPrimaryArtistName(mRingbackDTO.getPrimaryArtistName());
            song.setPreviewURL(mRingbackDTO.getPreviewURL());
            song.setImageURL(mRingbackDTO.getImageURL());
            userRBTTone.setSongDetails(mRingbackDTO);

            //Add the userRBTTOne to the UserRBTToneListDTO and update the flag
            appObj.getUserRbtToneListDTO().addUserRBTTone(userRBTTone);

            mIsLibraryTrack = true;
            BaselineApp.IsMyRBTScreenToBeRefreshed=true;
            EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));

            CallingParty.CallingPartyType type;
            if (isDownloadSongButtonPressed) {
                showHideGeneralProgressBar(false);
            } else {
                // Every caller type other than ALL_CALLERS is treated as special callers.
                if (event.getDto().getCallerType() == Constants.DialogType.ALL_CALLERS) {
                    type = CallingParty.CallingPartyType.DEFAULT;
                } else {
                    type = CallingParty.CallingPartyType.CALLER;
                }
                initializeRBTSetup(mRingbackDTO.getID(), subscribingContactNumber, ((type == CallingParty.CallingPartyType.CALLER) ? true : false), isUserProfileFrag, type);
            }

            initializeUi();
        } else {
            showHideGeneralProgressBar(false);
            // The API key is set before the lookup, so the message is resolved for the song
            // purchase API.
            event.getErrorResponse().setApiKey(ApiKey.SONG_PURCHASE_API);
            UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            if(isFromNameTunesMyRBT){
                updateCancelLayout.setVisibility(View.VISIBLE);
                mRingbackDTO = originalRingbackDTO;
            }
        }
        // The flag is reset on both success and failure, so the next purchase defaults to setting
        // the tone instead of only downloading it.
        isDownloadSongButtonPressed = false;
    }

    @Subscribe
    public void onEventMainThread(UpdateSubscriptionDetailEvent event) {
        showHideGeneralProgressBar(false);
        if (event.getResult() == Constants.Result.SUCCESS) {

            BaselineApp.getApplication().setRbtSubscription(event.getDto());
            // The RBT status setting is stored as an empty string before the screen closes.
            UserSettingsDataSource.getInstance(SingleContentActivity.this).updateSettings(new UserSettings("RBT_STATUS", ""));

            finish();
        } else {
            UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }
    }

    @Subscribe
    public void onEventMainThread(PricingDetailsAction returnedPricingDetails) {
        // The pricing progress container is hidden even for responses that this screen then
        // ignores.
        pricingInfoContainer.setVisibility(View.GONE);
        boolean isFromProfileTunesFrag = returnedPricingDetails.isFromMyRbtProfileFrag() || returnedPricingDetails.isFromProfileAutoDetectFrag();

        // Pricing responses meant for the profile tunes fragments are ignored here, so none of
        // this screen's pricing state changes.
        if (!isFromProfileTunesFrag) {
            if (returnedPricingDetails.getResult().equals(Constants.Result.SUCCESS)) {
                isPricingDetailsRecieved = true;
                noValidPricingDetailsFound = false;
                if (returnedPricingDetails.isPricingFlagEnabled()) {
                    // An active user is neither new nor migrated, and the subscriber id keeps its
                    // previous value.
                    if (returnedPricingDetails.isIsActiveUser()) {
                        isMigratedUser = false;
                        isNewUser = false;
                    } else {
                        isNewUser = checkIfUserIsNew();
                        isMigratedUser = returnedPricingDetails.isMigratedUser();
                        if (checkIfUserIsNew() && isFromProfileTunes)
                            try {
                                mLongTextMessage = BaselineApp.getApplication().getAppConfiguration().getSubscriptionInfoDTO().getProfiletune().getNewUser().getNewUserPrice().getDescription();
                            } catch (NullPointerException e) {
                                mLongTextMessage = returnedPricingDetails.getLongTextMessage();
                                e.printStackTrace();
                            }
                        else {
                            mLongTextMessage = returnedPricingDetails.getLongTextMessage();
                        }
                        // A new user takes precedence over a migrated one when choosing the
                        // subscriber id.
                        if (isNewUser)
                            migratedSubscriberId = returnedPricingDetails.getAppSubscriptionId();
                        else if (isMigratedUser)
                            migratedSubscriberId = returnedPricingDetails.getMigratedSubscriptionId();
                    }
                    setPricingInfoLayout(returnedPricingDetails.getShortTextMessage(), "");
                } else {
                    // With the pricing flag off, the subscriber id is the migrated one for
                    // migrated users and the app one for everyone else.
                    isMigratedUser = returnedPricingDetails.isMigratedUser();
                    initPricingDetails(isMigratedUser);
                    if (isMigratedUser)
                        migratedSubscriberId = returnedPricingDetails.getMigratedSubscriptionId();
                    else
                        migratedSubscriberId = returnedPricingDetails.getAppSubscriptionId();
                }
            } else {
                // A response with an error code shows a toast. An invalid response shows the
                // not-found text. Any other failure clears the text and marks pricing as not
                // received.
                if (returnedPricingDetails.getErrorCode() != null) {
                    UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(returnedPricingDetails.getErrorResponse()), true);
                    noValidPricingDetailsFound = true;
                } else if (!returnedPricingDetails.isValidPricingDetails()) {
                    noValidPricingDetailsFound = true;
                    setPricingInfoLayout(getResources().getString(R.string.pricing_info_not_found), "");
                } else {
                    isPricingDetailsRecieved = false;
                    setPricingInfoLayout("", "");
                    if (!HidePricingInfoAfterSelection())
                        UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(returnedPricingDetails.getErrorResponse()), true);
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ConsentWebViewEvent event) {

        if (event.getResult() == Constants.Result.SUCCESS) {
            temp = event.getComboApiRequestBodySubscriptionPurchaseSelectDto();
            showProgressSearch(SingleContentActivity.this, false);
            CGReturnURLRequest.newRequest()
                    .returnUrl(event.getrUrl())
                    .purchaseComboBody(temp)
                    .build(Utils.mContext)
                    .execute();
        } else {
            // A failure without an error message shows nothing.
            if (event.getError() != null) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SingleContentActivity.this);
                alertDialog.setTitle(event.getError());
                alertDialog.setMessage("There was a problem with your network. Please try again with ExampleTel mobile data.");

                // The dialog cannot be cancelled, so it closes only through OK.
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert11 = alertDialog.create();
                alert11.show();
            }
        }
    }


    @Subscribe
    public void onEventMainThread(GetUserRBTTunesActionEvent event) {
        showHideGeneralProgressBar(false);
        if (event.getResult() == Constants.Result.SUCCESS) {
            initializeUi();
        }
    }

    @Subscribe
    public void onEventMainThread(UserSubscriptionActionEvent event) {

        if (event.getResult() == Constants.Result.SUCCESS) {
            // The success flags are recorded before the pending new-user and migrated-user flags
            // are cleared. onSetRBTSuccess reads them later to choose the congratulations dialog.
            if (isNewUser) {
                isSubscriptionSuccess = true;
            }
            if (isMigratedUser) {
                isMigrationSuccess = true;
            }

            // The pending flags are cleared on every success, so a later action in this screen
            // does not treat the user as new or migrated again.
            isNewUser = false;
            isMigratedUser = false;

            if (event.getRequestType() == Constants.DialogType.PURCHASE_SONG) {
                AddSongToLibrary(Constants.DialogType.PURCHASE_SONG);
            } else {
                Constants.DialogType dialogType = event.getRequestType();

                CallingParty.CallingPartyType type;
                // Every request type other than SPECIAL_CALLERS sets the tone for all callers.
                if (dialogType == Constants.DialogType.SPECIAL_CALLERS) {
                    type = CallingParty.CallingPartyType.CALLER;
                } else {
                    type = CallingParty.CallingPartyType.DEFAULT;
                }
                Boolean isUserProfileFrag = type == CallingParty.CallingPartyType.CALLER ? true : false;
                // If the track is already in the library, or a profile tune cannot be purchased,
                // the tone is set up directly. Otherwise the flow goes through AddSongToLibrary
                // with the same dialog type.
                if (mIsLibraryTrack || !canProfileTunesPurchasable()) {
                    initializeRBTSetup(mRingbackDTO.getID(), subscribingContactNumber, isUserProfileFrag, false, type);
                } else {
                    AddSongToLibrary(dialogType);
                }
            }
        } else {
            showHideGeneralProgressBar(false);
            UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshSingleContentActivityEvent event) {
        // The refresh runs only while the screen is visible, based on the static flag in
        // BaseActivity.
        if (BaseActivity.isVisible) {
            initializeUi();
        }
    }

    @Subscribe
    public void onEventMainThread(WifiDetectionEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            showSwitchOnWiFiDialog();
        }
    }
    //endregion

    //--------------------------------------------------------------------------------------------
    // Lifecycle methods
    //--------------------------------------------------------------------------------------------
    //region Lifecycle methods

    @Override
    public void onPause() {
        super.onPause();
        // The preview is stopped when the screen leaves the foreground.
        stopSongPreview();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The static flag is cleared before the work starts, so the pricing check and the tone
        // fetch run once per registration.
        if (AutoReadOtpFragment.isRegistrationFromRBTSetup) {
            AutoReadOtpFragment.isRegistrationFromRBTSetup = false;
            checkAndInitSongPricingDetails();
            if (needToGetUserTunesData()) {
                showHideGeneralProgressBar(true);
                new GetUserRBTTunesAction(this).execute();
            }

        }

    }

    //endregion

    public void onSetRBTSuccess(Constants.DialogType type) {
        dismissProgressSearch();

        // Both blocks can run. mDialogType then holds the value from the later dialog.
        if (isMigrationSuccess) {
            // non editable congrats view
            subscription_title = getString(R.string.congrats_title);
            String initInfo = getString(R.string.confirmation_after_migration_sub_title);
            mDialogType = UiUtilities.showAlertDialog(this, this, congrats_title, initInfo,
                    null, congrats_pos_btn, null, Constants.DialogType.CONGRATULATIONS);
        }

        if (isSubscriptionSuccess) {
            subscription_title = getString(R.string.subscription_title);
            String initInfo = congrats_init_info + "\n \n" + congrats_confirm_text;
            mDialogType = UiUtilities.showAlertDialog(this, this, congrats_title, initInfo,
                    null, congrats_pos_btn, null, Constants.DialogType.CONGRATULATIONS);
        } else if(!canUpdateProfile){
            UiUtilities.showToast(this, this.getString(R.string.confirmation_after_setting_rbt), true);
        }
    }

}
