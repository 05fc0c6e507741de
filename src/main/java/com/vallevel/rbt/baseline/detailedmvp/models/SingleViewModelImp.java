/*
 * Model layer for the single-tune detail screen. It reads the user's state from the settings store
 * and starts catalog, purchase, play-rule and subscription requests. Almost every request callback
 * wraps either the result or the ErrorResponse in an event tagged SUCCESS or FAILURE and passes it
 * to a method on the presenter it was given. Some fields are shared between calls: msisdn is
 * filled only by getMsisdn and later read by getToken and isUserRequestRetrieved. The upgrade and
 * active flags are set by setUserStatus and read by userNeedsToUpgrade and userIsActiveUser, so
 * these calls depend on their order.
 */
package com.vallevel.rbt.baseline.detailedmvp.models;

import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.NetworkTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonNetworkCG;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetManualProfileChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetRingbackRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchRequestForNameTuneLanguages;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Purchase;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteTrackMessage;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteSongFromPurchasedRBTListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetNetworkTypeRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.PurchaseContentRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SetDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SplCallerBatchRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteTrackMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseContentEvent;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SingleViewPresenter;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.purchase_combo_api.BatchRequestActionAPICall;
import com.vallevel.rbt.baseline.purchase_combo_api.ComboAPICallImp;
import com.vallevel.rbt.baseline.purchase_combo_api.PurchaseComboAPICallRequest;
import com.vallevel.rbt.baseline.ui.actions.UserSubscriptionAction;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiAssetDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiBillingInfoDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiPurchaseDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiSubscriptionDto;
import com.vallevel.rbt.baseline.ui.actions.events.UserSubscriptionActionEvent;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SingleViewModelImp implements SingleViewModel {

    /**
     * Cached USER_ID value. It is overwritten from the settings store on every getUserId call,
     * including the call made inside subscriptionAPIRequest.
     */
    private String userId = null;
    /**
     * Written only by getMsisdn. getToken and isUserRequestRetrieved read this field instead of
     * the store, so they pass null until getMsisdn has run on this instance.
     */
    private String msisdn = null;
    /**
     * Last id chosen by setUserStatus. A call where both arguments are null or empty leaves it
     * unchanged, so that call returns the previous id, which is null on a fresh instance.
     */
    private String subscriptionId = null;
    /**
     * Each of these flags records the last result of its query method and is read back only inside
     * that same method.
     */
    private boolean isSubscribe = false;
    private boolean isSuccess = false;
    /**
     * Set true by setUserStatus when the two subscription ids match. userIsActiveUser recomputes
     * it and overwrites it.
     */
    private boolean isActiveUser = false;
    private boolean needsSubscription = false;
    private boolean needsSignUp = false;
    /**
     * Set to true only by setUserStatus when the two ids differ. No code in this class sets it
     * back to false, so once set it stays true for the life of this instance and keeps
     * userIsActiveUser false.
     */
    private boolean needsUpgrade = false;
    private NonNetworkCG nonNetworkCG;

    @Override
    public HashMap<String, String> FormatContactNumber(HashMap<String, String> selectionList){
        HashMap<String, String> contactNumberList = new HashMap<>();
        Iterator it = selectionList.entrySet().iterator();
        String key = null;
        String value = null;
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            key = (String) pair.getKey();
            value = (String) pair.getValue();
            // The pattern removes every run of non-digit characters, including spaces, brackets,
            // dashes and a leading plus sign.
            key = key.replaceAll("[^0-9]+", "");
            contactNumberList.put(key, value);
        }
        return contactNumberList;
    }

    @Override
    public void chartRequestAPI( final SingleViewPresenter callback, String chartId){
        // Chart images are requested at half the screen width.
        final int width = Utils.getScreenWidth(Utils.mContext) / 2;
        // Requests the first page of the chart named by chartId, starting at offset 0 and capped
        // at Configuration.max items. The presenter receives the result through
        // handleRequestChartId in both outcomes.
        GetManualProfileChartRequest
                .newRequest()
                .offset(0)
                .max(Configuration.max)
                .imageWidth(width)
                .callback(
                        new BaseLineAPICallBack<ChartDTO>() {
                            @Override
                            public void failed(ErrorResponse response) {
                                ManualProfileChartEvent event = new ManualProfileChartEvent(
                                        Constants.Result.FAILURE,
                                        response
                                );
                                callback.handleRequestChartId(event);
                            }

                            @Override
                            public void success(ChartDTO result) {
                                ManualProfileChartEvent event = new ManualProfileChartEvent(
                                        Constants.Result.SUCCESS,
                                        result,
                                        false
                                );
                                callback.handleRequestChartId(event);
                            }
                        })
                .groupName(chartId)
                .build(Utils.mContext)
                .execute();
    }

    @Override
    public boolean checkUserIsRegistered() {
        // Whether the user is registered depends only on the settings store's subscription check.
        // userNeedsSignUp negates this result.
        UserSettingsDataSource instance = UserSettingsDataSource.getInstance(Utils.mContext);
        return instance.checkIfSubscribed(Utils.mContext);
    }

    @Override
    public void deleteAllCallersRBT(String playruleID, String songID, final SingleViewPresenter callback)
    {
        // Deletes the default play rule for the given play rule and song. On success the server's
        // DeleteMessageEvent goes to the presenter unchanged. On failure a FAILURE event is built
        // around the error. Both outcomes go to deleteAllCallersHandler.
        DeleteDefaultPlayRuleRequest
                .newRequest()
                .callback(
                        new BaseLineAPICallBack<DeleteMessageEvent>() {
                            @Override
                            public void failed(ErrorResponse response) {
                                DeleteMessageEvent event = new DeleteMessageEvent(
                                        Constants.Result.FAILURE,
                                        response
                                );
                                callback.deleteAllCallersHandler(event);
                            }

                            @Override
                            public void success(DeleteMessageEvent result) {
                                callback.deleteAllCallersHandler(result);
                            }
                        })
                .playruleId(playruleID)
                .songId(songID)
                .build(Utils.mContext)
                .execute();
    }

    @Override
    public void deleteSongFromPurchasedRBTList(final SingleViewPresenter callback, long assetID, boolean refresh)
    {
        // The refresh argument is passed as the request's selection-model flag. Both outcomes
        // reach the presenter through deleteTrackFromLib as a DeleteTrackMessageEvent.
        DeleteSongFromPurchasedRBTListRequest.newRequest()
                .assetId(assetID)
                .isSelectionModelEnabled(refresh)
                .callBack(
                        new BaseLineAPICallBack<DeleteTrackMessage>() {
                            @Override
                            public void failed(ErrorResponse response) {
                                callback.deleteTrackFromLib(new DeleteTrackMessageEvent(Constants.Result.FAILURE, response));
                            }

                            @Override
                            public void success(DeleteTrackMessage result) {
                                callback.deleteTrackFromLib(new DeleteTrackMessageEvent(Constants.Result.SUCCESS, result));

                            }
                        })
                .build(Utils.mContext)
                .execute();
    }

    @Override
    public void deleteSplCallerRBT(String commonPlayRuleID, String songID, final SingleViewPresenter callback)
    {
        // Utils.mContext is cast to BaselineApp, so this method needs that context to be the
        // application instance. Any other context type throws ClassCastException here.
        BaselineApp currentApp = ((BaselineApp) Utils.mContext);
        // The callers to delete are taken from the app's cached tone list entry for songID, not
        // from the server. A song missing from that cache has no entry to read callers from.
        List<ContactDetailsDTO> callers = currentApp.getUserRbtToneListDTO().getRBTToneForSong(songID).getCallerIds();
        List<String> playerIDs = new ArrayList<>();
        ContactDetailsDTO ctct;
        Iterator calledIterator = callers.iterator();
        int count = 0;
        while(calledIterator.hasNext()){
            ctct = (ContactDetailsDTO) calledIterator.next();
            count++;
            playerIDs.add(ctct.getPlayRuleId());
        }
        // batch request hit
        new BatchRequestActionAPICall(
                Utils.mContext,
                "DELETE",
                callers,
                songID,
                new BaseLineAPICallBack<DeletePlayRuleBatchResponse>() {

                    @Override
                    public void failed(ErrorResponse response) {
                        PlayRuleBatchEvent event = new PlayRuleBatchEvent(
                                Constants.Result.FAILURE,
                                response
                        );
                        callback.deleteSplCallersErrorHandler(event);
                    }

                    @Override
                    public void success(DeletePlayRuleBatchResponse result) {
                        DeletePlayRuleBatchEvent event = new DeletePlayRuleBatchEvent(
                                Constants.Result.SUCCESS,
                                result
                        ) {};

                        callback.deleteSplCallersHandler(event);
                    }
                }
        ).execute();
    }

    @Override
    public void deleteSplCallerSingleRBT(String commonPlayruleID, ContactDetailsDTO contact, String songID, final SingleViewPresenter callback)
    {
        // Wraps the single contact in a one-element list so that it can go through the same batch
        // DELETE call used for all callers.
        List<ContactDetailsDTO> callers = new ArrayList<>();
        List<String> playerIDs = new ArrayList<>();
        callers.add(contact);
        ContactDetailsDTO ctct;
        Iterator calledIterator = callers.iterator();
        int count = 0;
        while(calledIterator.hasNext()){
            ctct = (ContactDetailsDTO) calledIterator.next();
            count++;
            playerIDs.add(commonPlayruleID);
        }
        // batch request hit
        new BatchRequestActionAPICall(
                Utils.mContext,
                "DELETE",
                callers,
                songID,
                new BaseLineAPICallBack<DeletePlayRuleBatchResponse>() {

                    @Override
                    public void failed(ErrorResponse response) {
                        PlayRuleBatchEvent event = new PlayRuleBatchEvent(
                                Constants.Result.FAILURE,
                                response
                        );
                        callback.deleteSplCallersErrorHandler(event);
                    }

                    @Override
                    public void success(DeletePlayRuleBatchResponse result) {
                        DeletePlayRuleBatchEvent event = new DeletePlayRuleBatchEvent(
                                Constants.Result.SUCCESS,
                                result
                        ) {};

                        callback.deleteSplCallersHandler(event);
                    }
                }
        ).execute();
    }

    @Override
    public void deleteThenSetTune() {

    }

    @Override
    public String getMsisdn(){
        // Besides returning the MSISDN setting, this stores it in the msisdn field, which getToken
        // and isUserRequestRetrieved depend on.
        msisdn = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("MSISDN").getValue();
        return msisdn;
    }

    @Override
    public String getRbtStatus(){
        String value = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("RBT_STATUS").getValue();
        return value;
    }

    @Override
    public AuthenticationToken getToken(){
        // The numeric storefront id from Configuration is sent as a string.
        String storeId = Integer.toString(Configuration.getStorefrontID());
        // The token request runs through executeSync, so the token is returned directly instead of
        // through a callback. It is also passed to BaselineApp.setToken before being returned.
        AuthenticationToken token = AuthenticationTokenRequestSync.newRequest()
                .msisdn(msisdn)
                .storeId(storeId)
                .build(Utils.mContext)
                .executeSync();
        BaselineApp.setToken(token);
        return token;
    }

    @Override
    public String getUserId(){
        // Re-reads USER_ID from the store on each call instead of trusting the cached field.
        userId = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("USER_ID").getValue();
        return userId;
    }

    @Override
    public boolean isOperatorSupported(){
        // Only the setting value "TRUE", in any letter case, gives true. Any other value, such as
        // "yes" or "1", gives false.
        String value = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("IS_TIM").getValue();
        boolean subCheck = false;
        if (value.equalsIgnoreCase("TRUE")){
            subCheck = true;
        }
        return subCheck;
    }

    @Override
    public boolean isUserIsNew(){
        UserSettingsDataSource instance = UserSettingsDataSource.getInstance(Utils.mContext);
        String value = instance.getUserSettings("RBT_STATUS").getValue();
        boolean isNew;
        // A user counts as new unless RBT_STATUS equals ACTIVE or ACTIVATIONPENDING, ignoring
        // case. For example, a status of "suspended" makes the user new. userNeedsSubscription and
        // userIsActiveUser both build on this result.
        if (!value.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) && !value.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())){

            Log.d(SingleViewModelImp.class.getSimpleName(), "is new true");
            isNew = true;
        }
        else {
            Log.d(SingleViewModelImp.class.getSimpleName(), "is new false");
            isNew = false;
        }
        return isNew;
    }

    @Override
    public boolean isUserRequestRetrieved(){
        // Uses the msisdn field, so getMsisdn should run first. Otherwise the request is made with
        // null.
        isSuccess = UserSettingsDataSource.getInstance(Utils.mContext).getUserInfoRequest(msisdn, Utils.mContext);
        return isSuccess;
    }

    @Override
    public boolean isUserStatusSupported(){
        String tempStatus = getRbtStatus();
        // Looks up the current RBT_STATUS in the application's map of non-supported user types.
        // The method returns true when that lookup gives a non-null value. A status that is
        // absent, or that maps to null, gives false.
        Object value = BaselineApp.getNonSupportedUserType().get(tempStatus);
        boolean isUserStatus;
        if (value != null){
            isUserStatus = true;
        }
        else {
            isUserStatus = false;
        }
        return isUserStatus;
    }

    @Override
    public boolean isUserSubscribed(){
        // Delegates to the store with the IS_USER_SUBSCRIBED key and keeps the boolean answer.
        // userIsKnownUser reads the same key but returns its raw string.
        isSubscribe = UserSettingsDataSource.getInstance(Utils.mContext).isUserSubscribed("IS_USER_SUBSCRIBED");
        return isSubscribe;
    }

    @Override
    public void nameTuneSearchRequestAPI(final SingleViewPresenter callback, String query){
        // The search starts at offset 0 and returns at most 35 results. It is restricted to
        // ringback tone items of the name-tune subtype. Both outcomes reach
        // handleNameTuneLanguage.
        int max = 35;
        SearchRequestForNameTuneLanguages.newRequest()
                .query(query)
                .max(max)
                .callback(
                new BaseLineAPICallBack<SearchResultsDTO>() {
                    @Override
                    public void failed(ErrorResponse response) {
                        callback.handleNameTuneLanguage(new SearchNameTuneLanguageEvent(Constants.Result.FAILURE, response));
                    }

                    @Override
                    public void success(SearchResultsDTO results) {
                        callback.handleNameTuneLanguage(new SearchNameTuneLanguageEvent(Constants.Result.SUCCESS, results));
                    } })
                .offset(0)
                .itemType(ContentItemType.RINGBACK_TONE)
                .itemSubtype(ContentItemType.RINGBACK_NAMETUNE)
                .build(Utils.mContext)
                .execute();
    }

    @Override
    public void pricingAPICall(SingleViewPresenter presenter, boolean isComboDTO, String dialogType, String displayId){
        // isComboDTO chooses the pricing source. displayId and dialogType are passed on only for
        // the combo path, and the baseline path takes no arguments.
        PricingAPI_Call pricingAPI_call = new PricingAPI_Call(Utils.mContext, isComboDTO, presenter);
        if (isComboDTO){
            pricingAPI_call.getPricingInfo(displayId, dialogType);
        }
        else {
            pricingAPI_call.getBaselinePricingDetails();
        }
    }

    @Override
    public void purchaseTheRBT(String mediaID, final SingleViewPresenter presenter){
        // Buys the tone with fixed request values: encoding "34", retail price id "1", and
        // canAddToLib false. Price and currency come from Configuration. Both outcomes reach
        // purchaseHandler as a PurchaseContentEvent.
        PurchaseContentRequest.newRequest()
                .mediaID(mediaID)
                .itemType(String.valueOf(ContentItemType.RINGBACK_TONE))
                .encodingID("34")
                .quotedPrice(Configuration.QUOTED_PRICE)
                .quotedCurrency(Configuration.getCurrency().toString())
                .canAddToLib(false)
                .callback(new BaseLineAPICallBack<Purchase>() {
                    @Override
                    public void failed(ErrorResponse error) {
                        presenter.purchaseHandler(new PurchaseContentEvent(Constants.Result.FAILURE, error));
                    }

                    @Override
                    public void success(Purchase purchase) {
                        presenter.purchaseHandler(new PurchaseContentEvent(Constants.Result.SUCCESS, purchase));
                    }
                })
                .retailPriceID("1")
                .build(Utils.mContext)
                .execute();
    }

    @Override
    public void requestPurchaseComboAPI(final SingleViewPresenter presenter, ComboApiAssetDto comboAPIassetDTO, PlayRule playRule, ComboApiPurchaseDto purchaseDTO, ComboApiSubscriptionDto subscriptionDto){

        // When the configuration enables the CG-offline flow, the network type is fetched first.
        // The combo call runs only in that request's success callback, with billing info carrying
        // the network type. If the network-type request fails, the error goes to onRbtSetFailure
        // and no combo call is made.
        if(new SingleViewModelConfigValues().isCgOfflineIsEnable()) {
            GetNetworkTypeRequest.newRequest().setBaselineAPICallBack(new BaseLineAPICallBack<NetworkTypeDTO>() {
                @Override
                public void failed(ErrorResponse error) {
                    presenter.onRbtSetFailure(error);
                }

                @Override
                public void success(NetworkTypeDTO networkTypeResponse) {
                    ComboApiBillingInfoDto comboApiBillingInfoDto = new ComboApiBillingInfoDto();
                    comboApiBillingInfoDto.setNetworkType(networkTypeResponse.getNetworkType());
                    // The combo call is given this model as well as the presenter. Each setter
                    // runs before execute so that the request is fully populated when it starts.
                    ComboAPICallImp comboAPICall = new ComboAPICallImp(presenter,
                            SingleViewModelImp.this);
                    comboAPICall.setAsset(comboAPIassetDTO);
                    comboAPICall.setPlayRule(playRule);
                    comboAPICall.setPurchase(purchaseDTO);
                    comboAPICall.setSubscriptionDto(subscriptionDto);
                    comboAPICall.setBillingInfoDto(comboApiBillingInfoDto);
                    comboAPICall.execute();
                }
            }).build(BaselineApp.getApplication()).execute();
        }else{
            // Without the CG-offline flow, the combo call starts immediately and no billing info
            // is set.
            ComboAPICallImp comboAPICall = new ComboAPICallImp(presenter, SingleViewModelImp.this);
            comboAPICall.setAsset(comboAPIassetDTO);
            comboAPICall.setPlayRule(playRule);
            comboAPICall.setPurchase(purchaseDTO);
            comboAPICall.setSubscriptionDto(subscriptionDto);
            comboAPICall.execute();
        }

    }

    @Override
    public void requestPurchaseComboAPICall(EventCallback eventVallback, String subscriptionId){
        PurchaseComboAPICallRequest comboRequest = new PurchaseComboAPICallRequest(eventVallback, subscriptionId);
    }

    @Override
    public void requestRingBackToneDtoAPI(final SingleViewPresenter callback, String mediaID){
        // Fetches the ringback tone details for the given media id. Both outcomes reach
        // handleRequestRingbackToneDetails as a RingbackEvent.
        GetRingbackRequest
                .newRequest()
                .itemID(mediaID)
                .callback(
                        new BaseLineAPICallBack<RingbackDTO>() {
                            @Override
                            public void failed(ErrorResponse response) {
                                // the error object is given to the event
                                RingbackEvent ringbackEvent = new RingbackEvent(
                                        Constants.Result.FAILURE,
                                        response
                                );
                                callback.handleRequestRingbackToneDetails(ringbackEvent);
                            }

                            @Override
                            public void success(RingbackDTO result) {
                                RingbackEvent ringbackEvent = new RingbackEvent(
                                        Constants.Result.SUCCESS,
                                        result
                                );
                                callback.handleRequestRingbackToneDetails(ringbackEvent);
                            }
                        })
                .build(Utils.mContext)
                .execute();
    }

    @Override
    public void selectAlreadyPurchasedRBT(CallingParty.CallingPartyType partyType, PlayRule playRule, final SingleViewPresenter presenter){

        // The builder is filled in through setters and is built and executed only at the end. It
        // carries the play rule, MSISDN "0", reverse false and the caller type passed in.
        SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder builder =
                new SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder();

        builder.setPlayRule(playRule);
        builder.setMSISDN("0");
        builder.setReverse(false);
        builder.setCallerType(partyType);
        builder.callback(

                new BaseLineAPICallBack<PlayRule>() {
                    @Override
                    public void failed(ErrorResponse error) {
                        PlayRuleEvent event = new PlayRuleEvent(
                                Constants.Result.FAILURE,
                                error
                        );
                        presenter.handleSingleSelection(event);
                    }

                    @Override
                    public void success(PlayRule updatedPlayRule) {
                        PlayRuleEvent event = new PlayRuleEvent(
                                Constants.Result.SUCCESS,
                                updatedPlayRule
                        );
                        // On success, the event is delivered only when a presenter was supplied.
                        if(presenter != null) {
                            presenter.handleSingleSelection(event);
                        }
                    }
                }
        );
        builder.build(Utils.mContext).execute();
    }

    @Override
    public void setThenDeleteTune(final SingleViewPresenter presenter, ComboApiAssetDto comboAPIassetDTO, PlayRule playRule, ComboApiPurchaseDto purchaseDTO, ComboApiSubscriptionDto subscriptionDto){
        // Delegates the whole flow to requestPurchaseComboAPI with the same arguments, including
        // its CG-offline network-type step.
        requestPurchaseComboAPI(presenter, comboAPIassetDTO, playRule, purchaseDTO, subscriptionDto);

    }

    @Override
    public String setUserStatus(String mutipleSubscriptions, String singleSubscription){
        String result;
        // Rules for the two ids. If both are present and equal, ignoring case, the user is active:
        // ("12","12") sets isActiveUser and returns "12". If both are present but differ, an
        // upgrade is needed: ("12","7") sets needsUpgrade and still returns "12". If only one is
        // present, that id is returned and no flag changes: (null,"7") returns "7". Null and empty
        // strings are treated the same.
        if (mutipleSubscriptions != null && singleSubscription != null && !mutipleSubscriptions.isEmpty() && !singleSubscription.isEmpty()) {
            if (mutipleSubscriptions.equalsIgnoreCase(singleSubscription)) {
                isActiveUser = true;
                subscriptionId = mutipleSubscriptions;
            }
            else {
                needsUpgrade = true;
                subscriptionId = mutipleSubscriptions;
            }
        }
        else if (mutipleSubscriptions != null && !mutipleSubscriptions.isEmpty()){
            subscriptionId = mutipleSubscriptions;
        }
        else if (singleSubscription != null && !singleSubscription.isEmpty()){
            subscriptionId = singleSubscription;
        }

        result = subscriptionId;
        return result;
    }

    @Override
    public void specialCallerBatchRequest(final SingleViewPresenter presenter, BatchRequestListDTO listDTO, List<String> assetID, List<String> msisdnList){
        // The callback is passed to requestBody together with the list, the CALLER party type, the
        // asset ids and the msisdns. Both outcomes are tagged NORMAL_RBT. A failure goes to
        // deleteSplCallersErrorHandler and a success goes to handlePlayruleBatchRequest.
        SplCallerBatchRequest
                .newRequest()
                .requestBody(
                        new BaseLineAPICallBack<PlayRuleBatchResponse>() {

                            @Override
                            public void failed(ErrorResponse response) {
                                PlayRuleBatchEvent event = new PlayRuleBatchEvent(
                                        Constants.Result.FAILURE,
                                        response
                                );
                                event.setType(Constants.Play_Rule_Type.NORMAL_RBT);
                                presenter.deleteSplCallersErrorHandler(event);
                            }

                            @Override
                            public void success(PlayRuleBatchResponse result) {
                                PlayRuleBatchEvent event = new PlayRuleBatchEvent(
                                        Constants.Result.SUCCESS,
                                        result
                                ) {};
                                event.setType(Constants.Play_Rule_Type.NORMAL_RBT);
                                presenter.handlePlayruleBatchRequest(event);
                            }
                        },
                        listDTO,
                        CallingParty.CallingPartyType.CALLER,
                        assetID,
                        msisdnList)
                .playRuleType(Constants.Play_Rule_Type.NORMAL_RBT)
                .build(BaselineApp.getApplication())
                .execute();
    }

    @Override
    public void subscriptionAPIRequest(final SingleViewPresenter presenter, final String subscriptionID){
        // The subscription action is built with the user id read from the store at call time, a
        // true flag, the chosen subscription id and the SPECIAL_CALLERS dialog type.
        UserSubscriptionAction subscriptionAction = new UserSubscriptionAction(
                new BaseLineAPICallBack<UserSubscriptionActionEvent>() {
                    @Override
                    public void failed(ErrorResponse error) {
                        // The presenter receives only a readable message derived from the error
                        // code, not the ErrorResponse itself.
                        presenter.onSubscriptionFailed(ErrorHandler.getErrorMessageFromErrorCode(error));
                    }

                    @Override
                    public void success(UserSubscriptionActionEvent result) {
                        // The local status is made ACTIVE before the presenter is told, so
                        // anything the presenter reads from settings during
                        // onSubscribePurchaseSuccess already shows the new status.
                        updateUserSubscription(subscriptionID);
                        presenter.onSubscribePurchaseSuccess();
                    }
                },
                getUserId(),
                true,
                subscriptionID,
                Constants.DialogType.SPECIAL_CALLERS);
        subscriptionAction.execute();
    }

    @Override
    public void updateUserSubscription(String subscriptionId){
        // RBT_STATUS is written as ACTIVE unconditionally, even when no subscription id is given.
        UserSettings rbtStatus = new UserSettings("RBT_STATUS", Constants.RbtStatus.ACTIVE.toString());
        UserSettingsDataSource instance = UserSettingsDataSource.getInstance(Utils.mContext);
        instance.updateSettings(rbtStatus);

        if (subscriptionId != null){
            Subscription sub;
            sub = new Subscription();
            // The id must be a decimal integer string. A value such as "abc" makes
            // Integer.parseInt throw NumberFormatException after the status has already been
            // written, and the application's subscription is then not set.
            sub.setCatalogSubscriptionID(Integer.parseInt(subscriptionId));
            sub.setStatus(Constants.RbtStatus.ACTIVE.toString());
            BaselineApp.getApplication().setRbtSubscription(sub);
        }
    }

    @Override
    public boolean userIsActiveUser(){
        // The user is active only if isUserIsNew is false and needsUpgrade is false. Because
        // needsUpgrade comes from setUserStatus, calling setUserStatus first can change this
        // answer. The result overwrites any isActiveUser value that setUserStatus set.
        if (!isUserIsNew()){
            if (!userNeedsToUpgrade()){
                isActiveUser = true;
            }
            else {
                isActiveUser = false;
            }
        }
        else {
            isActiveUser = false;
        }
        return isActiveUser;
    }

    @Override
    public String userIsKnownUser(){
        // Returns the raw stored string for IS_USER_SUBSCRIBED rather than a boolean.
        return UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("IS_USER_SUBSCRIBED").getValue();
    }

    @Override
    public boolean userNeedsSignUp(){
        // Sign-up is needed exactly when the settings store reports the user as not subscribed.
        needsSignUp = !checkUserIsRegistered();
        return needsSignUp;
    }

    @Override
    public boolean userNeedsSubscription(){
        // Subscription is needed under the same rule as isUserIsNew, meaning RBT_STATUS is neither
        // ACTIVE nor ACTIVATIONPENDING.
        needsSubscription = isUserIsNew();
        String value = needsSubscription ? "true" : "false";
        Log.d(SingleViewModelImp.class.getSimpleName(), "userNeedsSubscription "+value);
        return needsSubscription;
    }

    @Override
    public boolean userNeedsToUpgrade(){
        // Returns only the in-memory flag set by setUserStatus. The settings store is not
        // consulted.
        return needsUpgrade;
    }
}
