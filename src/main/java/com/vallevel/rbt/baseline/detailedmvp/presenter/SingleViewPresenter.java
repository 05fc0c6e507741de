/*
 * Declares the operations a presenter for a single ringback-content detail screen exposes. It has
 * handlers that each accept a distinct event type (chart, ringback details, play rules, playback,
 * purchase, deletion, consent, offline CG, name-tune language), callbacks that receive a Bitmap
 * during preview image loading, button-click entry points, and methods that return purchase,
 * asset, play-rule and subscription DTOs. Only signatures are declared here, so call order and
 * shared state belong to the implementing class. SingleContentView receives that implementation
 * through initializePresenter, which takes the concrete SingleViewPresenterImp rather than this
 * interface.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import android.graphics.Bitmap;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteTrackMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseContentEvent;
import com.vallevel.rbt.baseline.detailedmvp.models.PricingDetailsEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiAssetDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiPurchaseDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiSubscriptionDto;
import com.vallevel.rbt.baseline.ui.actions.dto.PurchaseComboResponseDto;
import com.vallevel.rbt.baseline.ui.actions.events.ConsentWebViewEvent;

import java.util.HashMap;
import java.util.List;

public interface SingleViewPresenter {
    /**
     * Each event-driven method below takes its own event class, so an implementation can tell the
     * incoming results apart by parameter type alone.
     */
    void handleRequestChartId(ManualProfileChartEvent event);

    void handleRequestRingbackToneDetails(RingbackEvent event);

    void loadLayout();

    void initializePricingInfo();

    /**
     * Returns a layout resource id, the same kind of int that SingleContentView.setLayout accepts.
     */
    int getContentLayoutResId();

    void addRingbacktoneDTOToList(UserRBTToneDTO userRbtToneDto);

    void setRingBacktoneDto(RingbackDTO item);

    void addCallersToDTO(List<PlayRule> playRuleList);

    void initializeUIofSingleContent();

    Schedule getSchedule();

    void setProfileSubType(ProfileSubType profileSubType);

    void loadPreviewImage();

    /**
     * All three preview callbacks take a Bitmap, so an image can be passed in the started and
     * failed cases as well as the loaded one.
     */
    void onPreviewImageLoadStarted(Bitmap bitmap);

    void onPreviewImageFailed(Bitmap bitmap);

    void onPreviewImageLoaded(Bitmap bitmap);

    void playSongPreview();

    void stopSongPreview();

    void handleSingleSelection(PlayRuleEvent event);

    void handlePreviewPlay(PlayBackEvent event);

    /**
     * The name begins with a capital letter, as does UpdateProfileTuneRequest; implementors and
     * callers must use this exact casing.
     */
    boolean NeedToshowProfilesUpdateSetup();

    void setRBT(Constants.ButtonClick aSetUI);

    void onRbtUnsetSuccess();

    /**
     * The contact arrives as a String-to-String map together with a Constants.ButtonClick value.
     */
    void contactPicked(HashMap<String, String> ringTuneContact, Constants.ButtonClick b);

    /**
     * Receives a Constants.Result together with the combo purchase response DTO.
     */
    void rUrlResponse(Constants.Result result, PurchaseComboResponseDto dto);

    void onRbtSetSuccess();

    void onBackPress();

    UserRBTToneDTO getUserRbtTonedto();

    void deleteSplCallersErrorHandler(PlayRuleBatchEvent event);

    void offlineCgEvent(OfflineCGSetTuneEvent event);

    boolean isNameTuneSupported();

    void handleNameTuneLanguage(SearchNameTuneLanguageEvent event);

    void onRbtSetFailure(ErrorResponse errorResponse);

    void UpdateProfileTuneRequest();

    void consentUrlHandler(ConsentWebViewEvent event);

    void deleteTrackFromLib(DeleteTrackMessageEvent event);

    void deleteAllCallersHandler(DeleteMessageEvent event);

    void deleteSplCallersHandler(DeletePlayRuleBatchEvent event);

    void setProfileDuration(long profileDuration);

    /**
     * Takes the same pair of types, a purchase response and an optional subscription request body,
     * that SingleContentView.callConsentCGActivity accepts.
     */
    void handleWifiEnable(PurchaseComboResponseDto dto, ComboApiRequestBodySubscriptionPurchaseSelectDto optReqBody);

    void handleNewRingbacktoneDTO(PurchaseComboResponseDto purchaseComboResponseDto);

    void purchaseHandler(PurchaseContentEvent event);

    void pricingInfoSuccess(PricingDetailsEvent event);

    /**
     * Despite the set prefix, this method, setTuneAsset, setTunePlayRule and setSubscribeDto
     * return a DTO instead of being void.
     */
    ComboApiPurchaseDto setTunePurchaseDto();

    ComboApiAssetDto setTuneAsset();

    /**
     * Returns a PlayRule given a manual flag (the parameter is spelled isManusl), a start time as
     * a long, a subscriber id, an action string, a Schedule and a ProfileSubType; getSchedule and
     * setProfileSubType above expose the same two types.
     */
    PlayRule setTunePlayRule(boolean isManusl, long startTime, String subscriberId, String action, Schedule schedule, ProfileSubType profileSubType);

    void handlePlayruleBatchRequest(PlayRuleBatchEvent event);

    void removeIndividualContact(ContactDetailsDTO contactDetailsDTO);

    void onDownloadBtnClicked();

    void onClickAllCallers();

    void onClickSpclCallers();

    void onClickTrashButton();

    void onSubscriptionSuccess();

    void onSubscriptionFailed(String error);

    /**
     * Takes a single key and value pair of strings.
     */
    ComboApiSubscriptionDto setSubscribeDto(String key,String value);

    void onSubscribePurchaseSuccess();
}
