/*
 * Sends profile-tune network requests on behalf of the single-content screen: deleting a play
 * rule, setting a default play rule for the auto profile tune, buying a combo, and asking for
 * pricing. handleNotificationAutoDetect is the entry point for an auto-detected song: if the
 * selection-model config is enabled it goes through a combo purchase, otherwise it sets the play
 * rule directly. Both paths take the play duration from ProfileUtilClass. The purchase path builds
 * its RingbackDTO from the application's in-memory auto-detect list, so the song must be in that
 * list.
 */
package com.vallevel.rbt.baseline.detailedmvp.models;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.ProfileTuneSubscriptionInfoDtp;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.SubscriptionInfoDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SetDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.detailedmvp.ProfileUtilClass;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;
import com.vallevel.rbt.baseline.ui.actions.PricingAPI_Request;
import com.vallevel.rbt.baseline.ui.actions.PurchaseComboApiAction;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NetworkCallModelImp {
    private SingleViewModel singleViewModel = new SingleViewModelImp() ;
    private HandleSingleContentDatabase handleSingleContentDatabase = new HandleSingleContentDatabase();
    private SingleViewModelConfigValues configValues = new SingleViewModelConfigValues();
    ProfileUtilClass profileUtilClass = new ProfileUtilClass();

    /**
     * Builds a ringback-profile play rule for one song, scheduled as a play range with the
     * configured schedule type, schedule id and the given duration. The calling party passed in
     * decides who the rule applies to.
     */
    private PlayRule getAutoProfilePlayRule(String mSongId, CallingParty callingParty, String mSetPlayDuration) {
        Schedule schedule = new Schedule(Schedule.ScheduleType.PLAYRANGE,Configuration.scheduleType);
        schedule.setId(Configuration.scheduleID);
        schedule.setPlayDuration(mSetPlayDuration);

        Asset asset = new Asset(Asset.AssetType.SONG);
        // The song id is parsed as a decimal integer, so a null or non-numeric id throws
        // NumberFormatException here.
        asset.setId(new Integer(mSongId).intValue());

        ProfileSubType profileSubType = new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE);

        List<CallingParty.CallingPartyType> callerTypes = new ArrayList<CallingParty.CallingPartyType>();
        callerTypes.add(callingParty.getType());

        // The configured play rule id is turned into a String by concatenating it with an empty
        // string.
        PlayRule playRule = new PlayRule(Configuration.playRuleId+"",schedule);
        playRule.setCallingparty(callingParty);
        playRule.setSchedule(schedule);
        playRule.setAsset(asset);
        playRule.setSubtype(profileSubType);
        playRule.setReverse(false);
        return playRule;
    }

    public void deleteApiRule(String songId, Constants.Play_Rule_Type play_rule_type)
    {

        String playRuleId = null;

        // The rule id comes from a different place for each type: for auto, it is the ref id of
        // whichever auto tune is currently set, whatever songId is; for manual, it is looked up by
        // songId. Any other type, or no auto tune set, leaves it null, and the request is sent
        // with null.
        if (play_rule_type == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
            ProfileTunesAutoDetectItemDTO profileTunesAutoDetectItemDTO = AutoProfileTuneDataSource.getInstance(Utils.mContext).AnyTuneIsSet();
            if (profileTunesAutoDetectItemDTO != null)
                playRuleId = profileTunesAutoDetectItemDTO.getRef_id();
        } else if (play_rule_type == Constants.Play_Rule_Type.PROFILE_RBT_MANUAL) {
            playRuleId = ManualProfileTuneDataSource.getInstance(Utils.mContext).getReferenceId(songId);
        }

        DeleteDefaultPlayRuleRequest.newRequest()
                .playruleId(playRuleId)
                .isCallerDeleteReq(false)
                .songId(songId)
                .type(play_rule_type)
                .build(Utils.mContext)
                .execute();



    }

    public RingbackDTO getRingBackDTO(String songId)
    {
        // The song must be in the auto-detect list; if it is not, autoItem stays null and the
        // calls on it below throw NullPointerException.
        ProfileTunesAutoDetectItemDTO autoItem = null;
        List<ProfileTunesAutoDetectItemDTO> autoDetectItemDTOList = BaselineApp.getApplication().getProfileTunesAutoDetectItemDTOList();
        for(int i=0; i<autoDetectItemDTOList.size(); i++){
            if(autoDetectItemDTOList.get(i).getSong_id().equals(songId)){
                autoItem = autoDetectItemDTOList.get(i);
               break;
            }
        }

        ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = new ProfileTunesMyRbtItemDTO();
        // Language and voice are copied only when both are present.
        if(autoItem.getLanguage()!=null && autoItem.getVoice()!=null) {
            profileTunesMyRbtItemDTO.setLanguage(autoItem.getLanguage());
            profileTunesMyRbtItemDTO.setVoice(autoItem.getVoice());
        }
        RingbackDTO ringbackDTO = new RingbackDTO(true);
        ringbackDTO.setID(songId);
        ringbackDTO.setTrackName(autoItem.getAutoDetectTitle());
        ringbackDTO.setPreviewURL(autoItem.getPreviewUrl());
        ringbackDTO.setImageURL(autoItem.getImg_url());

        return ringbackDTO;
    }

    public void handleNotificationAutoDetect(String songId){
        // With the config enabled, a null songId does nothing. With it disabled,
        // setPlayRuleForAutoProfileTune is called even for a null songId.
        if(configValues.isSelectionModelConfigValueEnabled()) {

            if (songId != null) {

                NewUser existingUser = null, newUser = null;

                SubscriptionInfoDTO profileTuneSubscriptionInfoDtp = BaselineApp.getApplication().getAppConfiguration().getSubscriptionInfoDTO();

                if (profileTuneSubscriptionInfoDtp != null) {

                    // getProfiletune is used without a null check, so it must be non-null whenever
                    // subscription info exists.
                    ProfileTuneSubscriptionInfoDtp profiletune = profileTuneSubscriptionInfoDtp.getProfiletune();
                    existingUser = profiletune.getActiveUser();
                    newUser = profiletune.getNewUser();
                }

                // Uses the non-short-circuit &, so both comparisons are evaluated; a purchase
                // happens only when both the new-user and active-user entries are configured.
                if (newUser != null & existingUser != null) {
                    ManualProfileTunesHandler.sLogger.e(" user info" + singleViewModel.userIsActiveUser() + " " + singleViewModel.isUserIsNew());

                    // New users buy with the new-user catalog subscription id as the combo id;
                    // existing users pass null.
                    if (singleViewModel.isUserIsNew()) {
                        purchaseComboForAutoProfile(songId, newUser.getCatalogSubscriptionId(), true);
                    } else {

                        purchaseComboForAutoProfile(songId, null, true);
                    }
                }

            }

        }else {
            setPlayRuleForAutoProfileTune(songId);
        }

    }
    /**
     * Sends a pricing request for songId. If the user is subscribed but no USER_ID is stored yet,
     * it first asks for user info by MSISDN and reads USER_ID again. If that request fails, a
     * toast is shown and no pricing request is sent. In every other case the stored USER_ID is
     * used as it is, and it may be empty for an unsubscribed user.
     */
    public void makePricingAPI_Request(String songId, boolean isPricingFlagEnabled, boolean isValidPricingDetails)
    {
        boolean isUserSubscribed       = UserSettingsDataSource.getInstance(Utils.mContext).isUserSubscribed("IS_USER_SUBSCRIBED");
        String  user_id                = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("USER_ID").getValue();

        // getValue for USER_ID must be non-null here, since isEmpty is called on it.
        if (isUserSubscribed && user_id.isEmpty()){

            String msisdn = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("MSISDN").getValue();
            boolean status = UserSettingsDataSource.getInstance(Utils.mContext).getUserInfoRequest(msisdn, Utils.mContext);
            if(status){
                user_id      = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("USER_ID").getValue();
                PricingAPI_Request pricingRequest = new PricingAPI_Request(true, Utils.mContext ,isPricingFlagEnabled, isValidPricingDetails);
                pricingRequest.getPricingInfo(songId,user_id);
            }else{
                UiUtilities.showToast(Utils.mContext, Utils.mContext.getResources().getString(R.string.cant_reach_server), false);
            }

        }
        else{
            PricingAPI_Request pricingRequest = new PricingAPI_Request(true, Utils.mContext ,isPricingFlagEnabled, isValidPricingDetails);
            pricingRequest.getPricingInfo(songId,user_id);
        }

    }

    public void purchaseComboForAutoProfile(String songId, String comboId, boolean moveToHome)
    {
        // Always buys for all callers as an auto-profile rule with two empty strings, and uses
        // getRingBackDTO, which requires the song to be in the auto-detect list.
        new PurchaseComboApiAction(Utils.mContext,getRingBackDTO(songId),moveToHome, true, true, comboId, Constants.DialogType.ALL_CALLERS, "", "", profileUtilClass.getDuration(songId), Constants.Play_Rule_Type.PROFILE_RBT_AUTO).execute();
    }

    public void setPlayRuleForAutoProfileTune(String songId)
    {
        // An MSISDN setting must exist, since its value is read below without a null check.
        UserSettings userSettings = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("MSISDN");
        CallingParty callingParty = new CallingParty();
        // A DEFAULT calling party with id 0 makes the rule apply to the default caller case.
        callingParty.setType(CallingParty.CallingPartyType.DEFAULT);
        callingParty.setId(0L);

        String msisdn  = userSettings.getValue();

        SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder builder = new SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder();

        builder.setPlayRule(getAutoProfilePlayRule(songId, callingParty, profileUtilClass.getDuration(songId)));
        builder.setMSISDN(msisdn);
        builder.setReverse(false);
        builder.playRuleType(Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
        builder.setCallerType(callingParty.getType());
        builder.build(BaselineApp.getApplication().getmContext()).execute();

    }



}
