/*
 * Declares the operations of the single-view model: queries about the user, operator and
 * subscription that answer directly, and request methods for tunes, purchases, pricing, search,
 * charts and contacts. The request methods return void and receive a SingleViewPresenter or an
 * EventCallback, so any outcome can only reach the caller through that argument or through side
 * effects of the implementation.
 */
package com.vallevel.rbt.baseline.detailedmvp.models;

import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SingleViewPresenter;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiAssetDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiPurchaseDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiSubscriptionDto;

import java.util.HashMap;
import java.util.List;

public interface SingleViewModel {

    public boolean userIsActiveUser();

    /**
     * Returns a String rather than a boolean, so callers compare its value instead of testing it.
     */
    public String userIsKnownUser();

    public boolean userNeedsToUpgrade();

    public boolean userNeedsSignUp();

    public boolean isOperatorSupported();

    public boolean isUserStatusSupported();

    public boolean userNeedsSubscription();

    public String getMsisdn();

    public AuthenticationToken getToken();

    public String getUserId();

    public String getRbtStatus();

    /**
     * Takes a status from a header and a subscription status and returns a String; how the two are
     * combined is left to the implementation.
     */
    public String setUserStatus(String headerUserStatus, String userSubscriptionStatus);

    public boolean checkUserIsRegistered();

    public boolean isUserSubscribed();

    public void updateUserSubscription(String subscriptionStatus);

    public void requestRingBackToneDtoAPI(SingleViewPresenter presenter, String selectionID);

    public void requestPurchaseComboAPI(SingleViewPresenter presenter, ComboApiAssetDto comboApiAssetDto, PlayRule playRule, ComboApiPurchaseDto comboApiPurchaseDto, ComboApiSubscriptionDto comboApiSubscriptionDto);

    public void nameTuneSearchRequestAPI(SingleViewPresenter presenter, String nameTune);

    public void subscriptionAPIRequest(SingleViewPresenter presenter, String subscriptionType);

    public void purchaseTheRBT(String purchaseString, SingleViewPresenter presenter);

    /**
     * Takes the tone id as a long, whereas the other delete methods here take String ids.
     */
    public void deleteSongFromPurchasedRBTList(SingleViewPresenter presenter, long adrbttoneid, boolean removeFromMyrbt);

    public void pricingAPICall(SingleViewPresenter presenter, boolean isRCase, String assetId, String chargeClass);

    // method to make API call, to delete the all-callers tune.
    public void deleteAllCallersRBT(String adrbtToneId, String purchaseId, final SingleViewPresenter presenter);

    // method to make API call, to set play rule when song was already purchased
    public void selectAlreadyPurchasedRBT(CallingParty.CallingPartyType playRuleConstant, PlayRule playRule, SingleViewPresenter presenter);

    public boolean isUserIsNew();

    public boolean isUserRequestRetrieved();

    /**
     * Unlike requestPurchaseComboAPI, takes an EventCallback and a song id instead of a presenter
     * and DTOs.
     */
    public void requestPurchaseComboAPICall(EventCallback event, String songId);

    /**
     * Has no parameters, so an implementation can only act on state it already holds.
     */
    public void deleteThenSetTune();

    /**
     * Differs from deleteSplCallerRBT by also taking a ContactDetailsDTO.
     */
    public void deleteSplCallerSingleRBT(String hashedId, ContactDetailsDTO contactDetailsDTO, String purchaseId, final SingleViewPresenter presenter);

    public void deleteSplCallerRBT(String hashedId, String purchaseId, final SingleViewPresenter presenter);

    public void specialCallerBatchRequest(SingleViewPresenter presenter, BatchRequestListDTO singleRbt, List<String> callerNumbers, List<String> contactNumbers);

    /**
     * Takes the same arguments as requestPurchaseComboAPI.
     */
    public void setThenDeleteTune(SingleViewPresenter presenter, ComboApiAssetDto assetDto, PlayRule playRule, ComboApiPurchaseDto purchaseDto, ComboApiSubscriptionDto subscriptionDto);

    /**
     * Receives and returns a map of contacts; whether the given map is changed is up to the
     * implementation.
     */
    public HashMap<String, String> FormatContactNumber(HashMap<String, String> contactsMap);

    public void chartRequestAPI(SingleViewPresenter presenter, String stageDetailedId);
}
