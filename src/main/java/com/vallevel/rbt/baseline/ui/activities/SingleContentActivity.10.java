package com.vallevel.rbt.baseline.ui.activities;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.BindString;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteSongFromPurchasedRBTListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteCallerPlayRuleMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteTrackMessageEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.actions.CGPersistence;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for one tune. It handles EventBus results for setting the tune, deleting play rules for
 * all or special callers, and deleting the track. It also chains the name-tune update flow across
 * these results.
 */
public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {
    private static final Logger sLogger = Logger.getLogger(SingleContentActivity.class);
    BaselineApp appObj;

    /**
     * When true, delete confirmations are not shown and removed special callers are recorded for
     * re-subscription.
     */
    boolean canUpdateProfile = false;
    boolean isTrackDeleteRequesting;
    boolean isAllSpecialCallerDeleteRequesting;
    boolean isFromProfileTunes = false;
    private boolean isFromNameTunes;
    private boolean isOldPricingModel;
    private boolean selectionModelEnabled;
    /**
     * specialCallerDeletedCount is incremented per delete response. Reaching specialCallersCount
     * marks the last response of a batch.
     */
    int specialCallersCount;
    int specialCallerDeletedCount;
    public boolean isNameTunesUpdateProcess;//This flag is used to make sure that Current flow is name tune change flow
    public boolean removePreviousNamtuneOnUpdate;//This flag is used to delete the previous name tune after it has been changed
    public UserRBTToneDTO originalUserRBTToneDTO; //This is used to maintain original tune when it has been edited.
    String migratedSubscriberId;

    /**
     * Applied through manualSetUserRBTDTO once the set is confirmed.
     */
    private ComboApiRequestBodySubscriptionPurchaseSelectDto temp;

    private boolean removeSongFromLibraryAfterUnset;

    @BindString(R.string.subscription_title) String subscription_title;

    @BindString(R.string.congrats_pos_btn_text) String congrats_pos_btn;


    private ContactDetailsDTO selectedContactToDelete;
    List<ContactDetailsDTO> contactList;

    //HashMap to store the user name and contact number of the special callers tried to delete
    HashMap<String, String> subscribingContactNumber;


    Constants.DialogType mDialogType = null;

    /**
     * Replaces mRingbackDTO when a name-tune update moves on to the changed tune.
     */
    RingbackDTO changedRingbackDTO;
    RingbackDTO mRingbackDTO;
    UserRBTToneDTO mUserRBTTone;


    /**
     * When true, the special-caller list is reloaded from the profile-tune table after deletes.
     */
    boolean isContactsCacheExists = false;

    @Bind(R.id.red_layout) RelativeLayout extraLayout;

    @Bind(R.id.listviewCallerList) ExpandableHeightListView mCallerListView;

    @Subscribe
    public void onEventMainThread(RUrlResponseEvent event) {
        dismissProgressSearch();

        // Automatic profile-tune responses need no UI handling here.
        if (event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
            //Do Nothing
        } else {
            if (event.getResult() == Constants.Result.SUCCESS) {
                // Only status code 0 counts as a successful set; any other code shows the RURL
                // error.
                if (event.getrUrlResponseDto().getStatusCode() == 0) {
                    UserSettings settings = new UserSettings("RBT_STATUS", "ACTIVE");
                    UserSettingsDataSource.getInstance(Utils.mContext).updateSettings(settings);

                    if (migratedSubscriberId != null) {
                        Subscription subscription = new Subscription();
                        // migratedSubscriberId must be numeric, or parseInt throws
                        // NumberFormatException.
                        subscription.setCatalogSubscriptionID(Integer.parseInt(migratedSubscriberId));
                        BaselineApp.getApplication().setRbtSubscription(subscription);
                    }

                    UiUtilities.showToast(SingleContentActivity.this, getString(R.string.confirmation_after_setting_rbt),
                            true);
                    manualSetUserRBTDTO(temp);

                    CGPersistence.handleCGEventForPersistence(mUserRBTTone);

                    initializeUi();
                    BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                    EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                    triggerAlarmManager();
                    // The flag is cleared before the old tune is deleted. Otherwise the delete
                    // responses would take the name-tune branch and set the changed tune again
                    // instead of just removing the original.
                    if (isNameTunesUpdateProcess) {
                        isNameTunesUpdateProcess = false;
                        if (removePreviousNamtuneOnUpdate && originalUserRBTToneDTO != null) {
                            // The original tune is removed the same way it was set: for all
                            // callers or per special caller.
                            if (originalUserRBTToneDTO.isSetForAllCallers())
                                deleteAllCallersForNameTuneUpdate(originalUserRBTToneDTO);
                            else
                                deleteSpecialCallerForNametuneUpdate(originalUserRBTToneDTO);
                        }
                    }

                } else {
                    UiUtilities.showToast(SingleContentActivity.this, getString(R.string.RURL_API_ERROR), true);
                }
            } else {
                // A failed set during a name-tune update restores the previous tune.
                if (isNameTunesUpdateProcess) {
                    isNameTunesUpdateProcess = false;
                    revertNametuneUpdate();

                }
                UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(DeleteCallerPlayRuleMessageEvent event) {
        // Batch mode: each response increments specialCallerDeletedCount. The batch is complete
        // only when it equals specialCallersCount, so that count must match the number of requests
        // sent.
        if (isAllSpecialCallerDeleteRequesting) {
            specialCallerDeletedCount++;
            String message = null;
            boolean isDeleteFailed = false;
            if (event.getResult() == Constants.Result.SUCCESS) {
                String callerId = event.getDto().getCallerId();
                String songId = event.getDto().getSongId();
                appObj.getUserRbtToneListDTO().removeCallerForTone(Integer.parseInt(songId), callerId);


                if (mUserRBTTone == null || mUserRBTTone.getCallerIds().size() <= 0) {
                    initInclude(R.id.button_special_callers);
                    mCallerListView.setVisibility(View.GONE);
                    BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                    EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));

                } else {
                    reloadSpecialCallerListView();
                }


            } else {
                isDeleteFailed = true;
                event.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
                message = ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse());

            }

            // All responses have arrived and no track delete is pending, so the batch ends here.
            // Only the current response decides whether an error or a confirmation is shown.
            if (specialCallerDeletedCount == specialCallersCount && !isTrackDeleteRequesting) {
                isAllSpecialCallerDeleteRequesting = false;
                showHideGeneralProgressBar(false);
                BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));

                if (isDeleteFailed) {
                    UiUtilities.showSnackBar(this, message, true);
                } else {
                    UiUtilities.showToast(this, getString(R.string.confirmation_after_delete), true);
                }
            } else if (specialCallerDeletedCount == specialCallersCount && isTrackDeleteRequesting) {
                if (canProfileTunesPurchasable()) {
                    DeleteSongFromPurchasedRBTListRequest.newRequest()
                            .assetId(mUserRBTTone.getSongId())
                            .isSelectionModelEnabled(selectionModelEnabled)
                            .build(SingleContentActivity.this).execute();
                }
            }

        } else {
            if (event.getResult() == Constants.Result.SUCCESS) {
                showHideGeneralProgressBar(false);
                String callerId = event.getDto().getCallerId();
                String songId = event.getDto().getSongId();
                appObj.getUserRbtToneListDTO().removeCallerForTone(Integer.parseInt(songId), callerId);


                if (mUserRBTTone == null || mUserRBTTone.getCallerIds().size() <= 0) {
                    initInclude(R.id.button_special_callers);
                    mCallerListView.setVisibility(View.GONE);
                } else{
                    initInclude(R.id.button_special_callers);
                reloadSpecialCallerListView();}
                BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));


                // After the caller is removed, the profile-tune tables are kept in step. When no
                // contact still uses the song, its manual profile entry is deleted too.
                if (isFromProfileTunes) {
                    ContactProfileTuneDataSource.getInstance(mActivity).deleteCallersByCallerNumber(selectedContactToDelete.getCallerNumber());
                    loadSpecialCallerListViewFromProfileTune();
                    if (!ContactProfileTuneDataSource.getInstance(mActivity).isSongIdExists(mRingbackDTO.getID())) {
                        ManualProfileTuneDataSource.getInstance(mActivity).deleteManualProfileBySongId(mRingbackDTO.getID());
                        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
                    }
                }

                // Once the last caller is gone, and only if removal was requested, the song is
                // also deleted from the library.
                if (mUserRBTTone.getCallerIds().size() <= 0 && removeSongFromLibraryAfterUnset && canProfileTunesPurchasable()) {
                    showHideGeneralProgressBar(true);
                    DeleteSongFromPurchasedRBTListRequest.newRequest()
                            .assetId(mUserRBTTone.getSongId())
                            .isSelectionModelEnabled(selectionModelEnabled)
                            .build(SingleContentActivity.this).execute();
                }


            } else {
                showHideGeneralProgressBar(false);
                // The error response may be null, so a generic message is shown instead.
                if (event.getErrorResponse() != null) {
                    event.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
                    UiUtilities.showToast(SingleContentActivity.this, ErrorHandler
                            .getErrorMessageFromErrorCode(event.getErrorResponse()), true);
                } else {
                    UiUtilities.showToast(SingleContentActivity.this, getString(R.string.error_removing_contact), true);
                }
            }
        }


    }


    @Subscribe
    public void onEventMainThread(DeleteMessageEvent event) {
        // Only normal RBT deletes are handled; other play-rule types are ignored.
        if (event.getType() == Constants.Play_Rule_Type.NORMAL_RBT) {
            if (event.getResult() == Constants.Result.SUCCESS) {
                // The song ID is captured before the tone is removed from the list in the
                // profile-tune branch.
                Long songId = mUserRBTTone.getSongId();
                // Track delete: the play rule is removed first, then the song is removed from the
                // purchased list. The DeleteTrackMessageEvent handler completes the flow.
                if (isTrackDeleteRequesting) {
                    DeleteSongFromPurchasedRBTListRequest.newRequest()
                            .assetId(mUserRBTTone.getSongId())
                            .isSelectionModelEnabled(selectionModelEnabled)
                            .build(SingleContentActivity.this).execute();
                    appObj.getUserRbtToneListDTO().setSongInactive(mUserRBTTone.getSongId());
                    // The screen is not rebuilt during a name-tune update because the changed tune
                    // is set afterwards.
                    if (!isNameTunesUpdateProcess)
                        initializeUi();
                    BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                    EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                } else {
                    // Name-tune update: the old all-callers rule is gone, so the changed tune is
                    // set for all callers. The flag is cleared first so later delete events are
                    // not treated as part of this update.
                    if (isNameTunesUpdateProcess){
                        isNameTunesUpdateProcess = false;
                        appObj.getUserRbtToneListDTO().setSongInactive(mUserRBTTone.getSongId());
                        BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                        EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                    // mRingbackDTO must be switched before setup so the new song ID is used.
                    mRingbackDTO = changedRingbackDTO;
                    if (!canProfileTunesPurchasable())
                        initializeRBTSetup(mRingbackDTO.getID(), null, false, false, CallingParty.CallingPartyType.DEFAULT);
                    else
                        AddSongToLibrary(Constants.DialogType.ALL_CALLERS);
                        }else  if (isFromProfileTunes) {
                        // Profile tune: mark the manual profile tune as unset, then drop the tone
                        // from the in-memory list.
                        ManualProfileTuneDataSource.getInstance(SingleContentActivity.this).updateManualProfileTuneIsSet(String.valueOf(songId), false, 0L,0L,null);
                        appObj.getUserRbtToneListDTO().removeUserRBTToneFromList(mUserRBTTone.getSongId());
                        initializeUi();
                        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));
                        EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                        showHideGeneralProgressBar(false);
                    } else {
                        showHideGeneralProgressBar(false);
                        // The confirmation toast is suppressed when a profile update follows the
                        // delete.
                        if (!canUpdateProfile)
                            UiUtilities.showToast(SingleContentActivity.this, getString(R.string.confirmation_after_delete), true);
                        ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().setSongInactive(mUserRBTTone.getSongId());
                        initInclude(R.id.button_all_callers);
                        BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                        EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                    }
                }

                if (isContactsCacheExists) {
                    sLogger.e("from profile tune");
                    loadSpecialCallerListViewFromProfileTune();
                }


            } else {
                event.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
                showHideGeneralProgressBar(false);
                UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(event
                        .getErrorResponse()), true);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(DeletePlayRuleBatchEvent event) {
        // Only normal RBT batch deletes are handled; other types are ignored.
        if (event.getType() == Constants.Play_Rule_Type.NORMAL_RBT) {
            showHideGeneralProgressBar(false);
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            boolean found = false;
            // The batch response advances the same counter used by single caller deletes.
            specialCallerDeletedCount++;

            if (event.getResult() == Constants.Result.SUCCESS) {
                if (extraLayout.getVisibility() == View.VISIBLE)
                    extraLayout.setVisibility(View.GONE);
                String songId = event.getmDto().getSongId();

                // The map collects the removed callers so the changed tune can be set for the same
                // numbers. It is recreated for each batch, except in the name-tunes flow.
                if (canUpdateProfile && !isFromNameTunes)//Intialize the map to save the subscribed numbers
                    subscribingContactNumber = new HashMap<>();
                int index = 1;


                // Status and callers are parallel lists read by the same index. The callers list
                // must be at least as long as the status list.
                for (int a = 0; a < event.getmDto().getStatus().size(); a++) {
                    String status = event.getmDto().getStatus().get(a);
                    String caller = event.getmDto().getCallers().get(a);

                    // Only callers the server removed are dropped locally; the failed ones are
                    // reported from the errors list.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        //If Profile Update then store successfully removed name and number in the hashmap
                        if (canUpdateProfile) {
                            for (int b = 0; b < contactList.size(); b++) {
                                ContactDetailsDTO dto = contactList.get(b);
                                if (dto.getCallerNumber().equalsIgnoreCase(caller)) {
                                    subscribingContactNumber.put(dto.getCallerNumber(), dto.getUsename());
                                }
                            }
                        }
                        appObj.getUserRbtToneListDTO().removeCallerForTone(Integer.parseInt(songId), caller);
                    }


                }
                // Failures are numbered from 1, for example "1. name - number".
                for (int i = 0; i < event.getmDto().getErrors().size(); i++) {
                    found = true;
                    PlayRuleError error = event.getmDto().getErrors().get(i);
                    sb.append(index + ". " + error.getCallerName() + " - " + error.getCallers() + "\n");
                    index++;
                }


                if (isContactsCacheExists) {
                    loadSpecialCallerListViewFromProfileTune();
                }


                if (isFromProfileTunes) {
                    if (ContactProfileTuneDataSource.getInstance(SingleContentActivity.this).isSongIdExists(mRingbackDTO.getID())) {
                        ManualProfileTuneDataSource.getInstance(SingleContentActivity.this).updateManualProfileTuneIsSet(mRingbackDTO.getID(), false, 0L,0L, null);
                        ContactProfileTuneDataSource.getInstance(SingleContentActivity.this).updateSetTune(mRingbackDTO.getID(), false);
                        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));
                        loadSpecialCallerListViewFromProfileTune();
                    }
                }

                // During a name-tune update, the caller list is not redrawn because the changed
                // tune is set next.
                if (!isNameTunesUpdateProcess) {
                    if (mUserRBTTone == null || mUserRBTTone.getCallerIds().size() <= 0) {
                        initInclude(R.id.button_special_callers);
                        mCallerListView.setVisibility(View.GONE);
                    } else {
                        reloadSpecialCallerListView();

                        initInclude(R.id.button_special_callers);}

                    BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                    EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                }


                // If any caller failed, only the error dialog is shown. The track delete and the
                // name-tune re-set below are skipped.
                if (found) {
                    subscription_title = getString(R.string.error_spl_del_tittle);
                    String quote = getString(R.string.error_spl_del_body);
                    mDialogType = UiUtilities
                            .showAlertDialog(SingleContentActivity.this, SingleContentActivity.this, subscription_title, quote + "\n" + sb, null, congrats_pos_btn, null, Constants.DialogType.CONGRATULATIONS);
                } else {
                    // All special-caller rules were removed, so the track is deleted next. The
                    // after-special-callers flag lets the track-delete handler reopen the
                    // special-callers setup in a name-tune update.
                    if (isTrackDeleteRequesting && !isFromProfileTunes) {
                        showHideGeneralProgressBar(true);
                        DeleteSongFromPurchasedRBTListRequest.newRequest()
                                .assetId(mUserRBTTone.getSongId())
                                .isAfterSpecialCallersPlayRuleDelete(true)
                                .isSelectionModelEnabled(selectionModelEnabled)
                                .build(SingleContentActivity.this).execute();
                    } else if (isNameTunesUpdateProcess) {
                        // Name-tune update: set the changed tune for the callers collected in
                        // subscribingContactNumber.
                        isNameTunesUpdateProcess = false;

                        mRingbackDTO = changedRingbackDTO;
                        if (!canProfileTunesPurchasable())
                            initializeRBTSetup(mRingbackDTO.getID(), subscribingContactNumber, true, false, CallingParty.CallingPartyType.CALLER);
                        else
                            AddSongToLibrary(Constants.DialogType.SPECIAL_CALLERS);

                    } else {
                        if (!canUpdateProfile)
                            UiUtilities.showToast(SingleContentActivity.this, getString(R.string.confirmation_after_delete), true);
                    }
                }
            } else {
                UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(event
                        .getErrorResponse()), true);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(DeleteTrackMessageEvent event) {
        showHideGeneralProgressBar(false);
        // The flag is cleared on both success and failure, so a failed delete does not leave later
        // events in track-delete mode.
        isTrackDeleteRequesting = false;
        if (event.getResult() == Constants.Result.SUCCESS) {
            appObj.getUserRbtToneListDTO().removeUserRBTToneFromList(mUserRBTTone.getSongId());
            BaselineApp.IsMyRBTScreenToBeRefreshed = true;
            EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));

            if (isNameTunesUpdateProcess) {
                isNameTunesUpdateProcess = false;
                mRingbackDTO = changedRingbackDTO;
                // The setup reopens for special callers or all callers depending on how the track
                // delete was started.
                if (event.getDto().isAfterSpecialCallerPlayruleDeleteReq())
                    AddSongToLibrary(Constants.DialogType.SPECIAL_CALLERS);
                else
                    AddSongToLibrary(Constants.DialogType.ALL_CALLERS);

            } else {
                // Under the old pricing model, removing the last active song also unsubscribes the
                // user. Otherwise the screen closes.
                boolean noTracksInLibrary = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getNumberOfActiveSongs() == 0;
                if (noTracksInLibrary && isOldPricingModel) {
                    initializeUi();
                    UnSubscribeUser();
                } else {
                    finish();
                }
            }
        } else {
            if (event.getErrorResponse() != null) {
                event.getErrorResponse().setApiKey(ApiKey.DELETE_SONG_API);
                UiUtilities.showToast(this
                        , ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            } else {
                UiUtilities.showToast(SingleContentActivity.this
                        , getString(R.string.error_deleting_track), true);
            }
        }
    }
}
