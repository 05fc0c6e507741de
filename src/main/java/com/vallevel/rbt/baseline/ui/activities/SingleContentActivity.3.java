package com.vallevel.rbt.baseline.ui.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants.DialogType;
import com.vallevel.rbt.baseline.pushnotification.receivers.RefreshMyRBTReceiver;
import com.vallevel.rbt.baseline.ui.actions.PurchaseComboApiAction;
import com.vallevel.rbt.baseline.ui.support.ContactsListAdapter;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {

    @Bind(R.id.p_voice)
    Spinner mPVoiceSpinner;
    @Bind(R.id.single_content_sub_title)
    CustomTextView mSingleContentSubTitle;
    @Bind(R.id.profile_voice_selected)
    CustomTextView mProfileVoiceSelected;
    @Bind(R.id.profile_language_selected)
    CustomTextView mProfileLanguageSelected;
    @Bind(R.id.nametune_update)
    CustomTextView mNametuneUpdate;
    @Bind(R.id.nametune_discard)
    CustomTextView mNametuneDiscard;
    @Bind(R.id.update_cancel_tunes)
    RelativeLayout updateCancelLayout;
    private List<String> mProfileVoiceList;
    private boolean isProfileDropDownOpen;

    /**
     * There are three durations, all zero until set. The array goes to every
     * PurchaseComboApiAction.
     */
    private long[] profileDurationArray = {0,0,0};

    RingbackDTO mRingbackDTO;
    RingbackDTO changedRingbackDTO;
    UserRBTToneDTO mUserRBTTone;
    HashMap<String, String> subscribingContactNumber;
    boolean mIsLibraryTrack;
    boolean isNewUser;
    boolean isMigratedUser;
    String migratedSubscriberId;
    boolean isFromProfileTunes = false;
    boolean isFromUpdateProfileTunes = false;
    /**
     * An empty id is sent to the combo purchase when no profile group chart is set.
     */
    String mProfileGroupChartId = "";

    private boolean showConfirmationPopup;
    private boolean showDoubleConfirmationToSetRBT;
    private boolean showDoubleConfirmationToRemoveRBT;
    private boolean removeSongFromLibraryAfterUnset;
    private boolean showTrashIcon;

    private void setUpdateCancleClickListener() {

        mNametuneUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tone is re-read on every click so the check below sees the current library
                // state.
                mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());

                if (previousRingbackDTO != null) {
                }

                // The toast returns before analytics and before any change to the tone.
                if (mUserRBTTone != null && mUserRBTTone.isSongProcessingByCG()) {
                    UiUtilities.showToast(SingleContentActivity.this, getString(R.string.tune_processed_by_cg), true);
                    return;
                }
                if (isFromNameTunes) {
                    Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail)
                            , getResources().getString(R.string.category_nametune_update)
                            , getResources().getString(R.string.action_nametune_update_detail),
                            mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                }else if (isFromNameTunesMyRBT){
                    Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail)
                            , getResources().getString(R.string.category_nametune_update)
                            , getResources().getString(R.string.action_nametune_update_detail_myrbt),
                            mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                }

                if (isFromNameTunes && mIsLibraryTrack) {
                    isNameTunesUpdateProcess = true;
                    // Snapshots are taken before mRingbackDTO is replaced by changedRingbackDTO
                    // below, so they hold the tone as it was before the update.
                    originalRingbackDTO = (RingbackDTO) RingbackDTO.copy(mRingbackDTO);
                    originalUserRBTToneDTO = (UserRBTToneDTO) UserRBTToneDTO.copy(mUserRBTTone);
                    updateCancelLayout.setVisibility(View.GONE);
                    if (selectionModelEnabled){
                        // mRingbackDTO must be swapped before the contact list is loaded and the
                        // song added, so both act on the changed tone.
                        mRingbackDTO = changedRingbackDTO;
                        loadSubscribingContactListFromContactList();
                        if (mUserRBTTone != null) {
                            // The new tone keeps the caller scope of the existing one. When there
                            // is no library tone, nothing is added.
                            AddSongToLibrary(mUserRBTTone.isSetForAllCallers() ? DialogType.ALL_CALLERS : DialogType.SPECIAL_CALLERS);
                        }
                    }else{
                        if (mUserRBTTone != null && mUserRBTTone.isSetForAllCallers()) {
                            deleteAllCallersForNameTuneUpdate(mUserRBTTone);
                        } else {
                            deleteSpecialCallerForNametuneUpdate(mUserRBTTone);

                        }
                    }

                } else {
                    if (isFromProfileTunes) {
                        //check if duration is valid or not
                        if (isValidProfileDuration()){
                            updateCancelLayout.setVisibility(View.GONE);
                            hideProfilesUpdateSetup();
                            originalRingbackDTO = (RingbackDTO) RingbackDTO.copy(mRingbackDTO);
                            originalUserRBTToneDTO = (UserRBTToneDTO) UserRBTToneDTO.copy(mUserRBTTone);
                            isNameTunesUpdateProcess = true;
                            if (selectionModelEnabled){
                                // With no edited tone, the current one is set again for all
                                // callers with the default calling party.
                                if (changedRingbackDTO == null){
                                    initializeRBTSetup(mRingbackDTO.getID(), null, false, false, CallingParty.CallingPartyType.DEFAULT);
                                }else{
                                    mRingbackDTO = changedRingbackDTO;
                                    loadSubscribingContactListFromContactList();
                                    // The caller scope here comes from the tone of
                                    // previousRingbackDTO, not the current one, so
                                    // previousRingbackDTO must be set on this path.
                                    UserRBTToneDTO userRBTToneDTO = appObj.getUserRbtToneListDTO().getRBTToneForSong(previousRingbackDTO.getID());
                                    if (userRBTToneDTO!=null)
                                        AddSongToLibrary(userRBTToneDTO.isSetForAllCallers() ? DialogType.ALL_CALLERS : DialogType.SPECIAL_CALLERS);
                                }
                            }
                            else if (mUserRBTTone != null && mUserRBTTone.isActive() && mUserRBTTone.isSetForAllCallers()) {
                                deleteAllCallers(true);
                            } else if (mUserRBTTone != null && mUserRBTTone.isActive()) {
                                deleteSpecialCallers(true);
                            }
                        }
                    }else{
                        hideProfilesUpdateSetup();
                    }

                    if (isFromProfileTunes && isFromUpdateProfileTunes) {
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_my_rbt_profile_tune)
                                , getResources().getString(R.string.category_profile_update)
                                , getResources().getString(R.string.action_profile_update_detail_myrbt),
                                mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                    }else if (isFromProfileTunes){
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_my_rbt_profile_tune)
                                , getResources().getString(R.string.category_profile_update)
                                , getResources().getString(R.string.action_profile_update_detail),
                                mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                    }
                }
            }
        });


        mNametuneDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isFromNameTunes && mIsLibraryTrack) {
                    initializeUi();
                    // The raw language code is shown when it has no display name.
                    mProfileLanguageSelected.setText((BaselineApp.getApplication().getLanguageFromCode(mRingbackDTO.getLanguage()) == null) ? mRingbackDTO.getLanguage() :
                            BaselineApp.getApplication().getLanguageFromCode(mRingbackDTO.getLanguage()));
                    updateCancelLayout.setVisibility(View.GONE);
                    isProfileDropDownOpen = false;
                }else {
                    mSingleContentSubTitle.setText(mRingbackDTO.getPrimaryArtistName());
                    // The spinner index is taken even when mProfileVoiceList is null. Only the
                    // label update is guarded.
                    int index2 = getIndexBySelectedVoice(mProfileVoiceList);
                    mPVoiceSpinner.setSelection(index2);
                    if (mProfileVoiceList != null)
                        mProfileVoiceSelected.setText(mProfileVoiceList.get(index2));

                    // Durations are reset before the enable check, so the check sees the default
                    // values.
                    initDurationValues();
                    checkAndEnableProfileDuration();
                }



            }
        });

    }

    public boolean isNameTunesUpdateProcess;

    private boolean isOldPricingModel;
    private boolean hidePricingInfoAfterSelection;

    BaselineApp appObj;

    List<ContactDetailsDTO> contactList;
    ContactsListAdapter adapter;

    RingbackDTO originalRingbackDTO;
    public UserRBTToneDTO originalUserRBTToneDTO;

    public boolean removePreviousNamtuneOnUpdate;
    private boolean consentGatewayEnabled;
    private boolean selectionModelEnabled;

    private void reloadSpecialCallerListView(){
        // The song must still be in the user's library, or the next line throws on a null tone.
        mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
        contactList = mUserRBTTone.getCallerIds();
        adapter.notifyDataSetChanged();
    }

    RingbackDTO previousRingbackDTO;
    private boolean isFromNameTunes;
    private boolean isFromNameTunesMyRBT;
    private void setAppConfigurationFlags() {

        // Each flag reads a String from its module's map and is true only for "TRUE" in any letter
        // case. Any other value gives false. A missing module or key throws a NullPointerException
        // here, so every key listed must be in the application configuration.
        showConfirmationPopup = ((String) ((HashMap) ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString())).get(AppConfigConstants.MainApp.ShowConfirmationPopup.toString())).equalsIgnoreCase("TRUE");

        showDoubleConfirmationToSetRBT = ((String) ((HashMap) ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString())).get(AppConfigConstants.RingBackTone.ShowDoubleConfirmationToSetRBT.toString())).equalsIgnoreCase("TRUE");
        showDoubleConfirmationToRemoveRBT = ((String) ((HashMap) ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString())).get(AppConfigConstants.RingBackTone.ShowDoubleConfirmationToRemoveRBT.toString())).equalsIgnoreCase("TRUE");
        removeSongFromLibraryAfterUnset = ((String) ((HashMap) ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString())).get(AppConfigConstants.RingBackTone.RemoveRBTFromLibraryOnUnSettingPlayRule.toString())).equalsIgnoreCase("TRUE");
        isOldPricingModel = ((String) ((HashMap) ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString())).get(AppConfigConstants.RingBackTone.PricingModelOld.toString())).equalsIgnoreCase("TRUE");
        showTrashIcon = ((String) ((HashMap) ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString())).get(AppConfigConstants.RingBackTone.Display_TrashIcon.toString())).equalsIgnoreCase("TRUE");
        consentGatewayEnabled = ((String) ((HashMap) ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString())).get(AppConfigConstants.MainApp.ConsentGateWay.toString())).equalsIgnoreCase("TRUE");
        selectionModelEnabled = ((String) ((HashMap) ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString())).get(AppConfigConstants.MainApp.SelectionModel.toString())).equalsIgnoreCase("TRUE");

        removePreviousNamtuneOnUpdate = ((String) ((HashMap) ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.NameTune.toString())).get(AppConfigConstants.NameTune.RemovePreviousNameTuneOnUpdate.toString())).equalsIgnoreCase("TRUE");

        hidePricingInfoAfterSelection = ((String) ((HashMap) ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString())).get(AppConfigConstants.RingBackTone.HidePricingInfoAfterSelection.toString())).equalsIgnoreCase("TRUE");

    }

    /**
     * Combo purchase is checked first. After that, new or migrated users go before profile-tune
     * purchase, and everything else follows. With the selection model, the non-combo path adds the
     * song without checking the profile duration.
     */
    private void setRbtForAllCallers(DialogType dialogType) {
        if (isToBeProcessedByPurchaseComboApi(dialogType)) {
            if (isNewUser || isMigratedUser ){
                // Only new or migrated users pass true as the first flag.
                new PurchaseComboApiAction(SingleContentActivity.this, mRingbackDTO, true, true, true, migratedSubscriberId, DialogType.ALL_CALLERS, "", "", profileDurationArray,mProfileGroupChartId).execute();
            }else if (!mIsLibraryTrack && isFromProfileTunes && canProfileTunesPurchasable()){
                new PurchaseComboApiAction(SingleContentActivity.this, mRingbackDTO, false, true, true, migratedSubscriberId, DialogType.ALL_CALLERS, "", "", profileDurationArray,mProfileGroupChartId).execute();
            }
            else{
                if (selectionModelEnabled){
                    new PurchaseComboApiAction(SingleContentActivity.this, mRingbackDTO, false, true, true, migratedSubscriberId, DialogType.ALL_CALLERS, "", "", profileDurationArray,mProfileGroupChartId).execute();

                }else {
                    initializeRBTSetup(mRingbackDTO.getID(), null, false, false, CallingParty.CallingPartyType.DEFAULT);

                }

            }
        } else if (isNewUser || isMigratedUser) {
            MakeUserSubscribtionRequest(DialogType.ALL_CALLERS);
        }else if (!mIsLibraryTrack && canProfileTunesPurchasable()){
            if(isValidProfileDuration()){
                AddSongToLibrary(DialogType.ALL_CALLERS);
            }
        }else {
            if (selectionModelEnabled){
                AddSongToLibrary(DialogType.ALL_CALLERS);
            }else{
                if(isValidProfileDuration()){
                    initializeRBTSetup(mRingbackDTO.getID(), null, false, false, CallingParty.CallingPartyType.DEFAULT);
                }
            }

        }
    }

    /**
     * Same order as the all-callers path. Here the duration is checked before either
     * selection-model branch.
     */
    private void setRbtForSplCallers(DialogType dialogType) {

        if (isToBeProcessedByPurchaseComboApi(dialogType)) {
            String productCode = "";
            String offerID = "";
            // Only the entry seen last is kept. With one entry that is its key and value. An empty
            // map leaves both as empty strings, and a null map throws.
            for (Map.Entry<String, String> entry : subscribingContactNumber.entrySet()) {
                productCode = entry.getKey();
                offerID = entry.getValue();
            }

            if (isNewUser || isMigratedUser ){
                new PurchaseComboApiAction(SingleContentActivity.this, mRingbackDTO, true, true, true, migratedSubscriberId, DialogType.SPECIAL_CALLERS, productCode, offerID,profileDurationArray,mProfileGroupChartId).execute();
            }
            else if (!mIsLibraryTrack && isFromProfileTunes && canProfileTunesPurchasable()){
                    // Existing users send an empty subscriber id on this path, while the
                    // all-callers path sends migratedSubscriberId.
                    new PurchaseComboApiAction(SingleContentActivity.this, mRingbackDTO, false, true, true, "", DialogType.SPECIAL_CALLERS, productCode, offerID, profileDurationArray,mProfileGroupChartId).execute();
            }
            else{
                if (selectionModelEnabled){
                    new PurchaseComboApiAction(SingleContentActivity.this, mRingbackDTO, false, true, true, "", DialogType.SPECIAL_CALLERS, productCode, offerID, profileDurationArray,mProfileGroupChartId).execute();

                }else {
                    initializeRBTSetup(mRingbackDTO.getID(), subscribingContactNumber, true, false, CallingParty.CallingPartyType.CALLER);

                }
            }

        } else if (isNewUser || isMigratedUser) {
            MakeUserSubscribtionRequest(DialogType.SPECIAL_CALLERS);
        }else if (!mIsLibraryTrack && canProfileTunesPurchasable()){
            if(isValidProfileDuration()){
                AddSongToLibrary(DialogType.SPECIAL_CALLERS);
            }
        }else {
            if (isValidProfileDuration()){
                if (selectionModelEnabled){
                    AddSongToLibrary(DialogType.SPECIAL_CALLERS);
                }else{
                    initializeRBTSetup(mRingbackDTO.getID(), subscribingContactNumber, true, false, CallingParty.CallingPartyType.CALLER);
                }
            }

        }
    }

    private void triggerAlarmManager() {
        Calendar cal = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(SingleContentActivity.this, RefreshMyRBTReceiver.class);
        // The request code is the current millisecond, 0 to 999. With flags 0, an equal intent
        // under the same request code reuses an existing PendingIntent, so alarms replace each
        // other only when this value repeats.
        int req = cal.get(Calendar.MILLISECOND);
        // The alarm fires at wall-clock now plus 1000*60*5 = 300000 ms. RTC_WAKEUP wakes the
        // device for it.
        PendingIntent pi = PendingIntent.getBroadcast(SingleContentActivity.this, req, intent, 0);

        // refresh after five minutes
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000*60*5, pi);

    }

}
