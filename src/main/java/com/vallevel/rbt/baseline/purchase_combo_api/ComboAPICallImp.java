/*
 * Builds and sends a combo purchase request from the parts set on it, then routes the outcome to a
 * SingleViewPresenter and a SingleViewModel. Setters fill the parts; execute attaches the shared
 * billing info to each part and sends the body with this object as callback; purchaseComboSuccess
 * picks the presenter calls according to which parts were set. When the server asks for
 * third-party consent, the presenter gets the response and the request body instead. After
 * consent, executeURLRequest sends the return URL and rurlSuccess reports the outcome, reusing the
 * purchase response kept in the static dto field.
 */
package com.vallevel.rbt.baseline.purchase_combo_api;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGReturnURLRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.PurchaseComboRequest;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModel;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SingleViewPresenter;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiAssetDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiBillingInfoDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiPurchaseDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiSubscriptionDto;
import com.vallevel.rbt.baseline.ui.actions.dto.PurchaseComboResponseDto;
import com.vallevel.rbt.baseline.ui.actions.events.ConsentWebViewEvent;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * This impl would be used for comboAPI Calls.
 */

public class ComboAPICallImp implements ComboAPICall {
    /**
     * Set only by the first constructor; purchaseComboSuccess forwards play rule results to it
     * when it is present.
     */
    private EventCallback callback;
    private ComboApiBillingInfoDto billingInfoDto;
    private ComboApiSubscriptionDto mSubscriptionDto;
    private ComboApiPurchaseDto mPurchaseDto;
    private PlayRule mPlayRule;
    private ComboApiAssetDto mAsset;
    private SingleViewPresenter mPresenter;
    private SingleViewModel mModelCallback;
    private RingbackDTO mRingbackDTO;
    private Logger sLogger = Logger.getLogger(ComboAPICallImp.class);
    private ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody;
    /**
     * Static, so the last successful purchase response is shared by every instance; rurlSuccess
     * passes it to the presenter when the return URL succeeds.
     */
    static PurchaseComboResponseDto dto;
    /**
     * This constructor leaves mPresenter unset and does not register on the EventBus.
     */
    public ComboAPICallImp(EventCallback callback, SingleViewModel model) {
        this.callback = callback;
        this.mModelCallback = model;
    }

    public ComboAPICallImp(SingleViewPresenter presenter, SingleViewModel model) {
        this.mPresenter = presenter;
        this.mModelCallback = model;
        EventBus.getDefault().register(this);
    }
    public ComboAPICallImp(SingleViewPresenter presenter, SingleViewModel model,RingbackDTO ringbackDTO) {
        this.mPresenter = presenter;
        this.mModelCallback = model;
        this.mRingbackDTO=ringbackDTO;
        EventBus.getDefault().register(this);

    }

    /**
     * Each non-null part gets the same billing info object, which is null if setBillingInfoDto was
     * never called. Parts that were not set stay null in the body.
     */
    private ComboApiRequestBodySubscriptionPurchaseSelectDto buildRequestBody() {
        ComboApiRequestBodySubscriptionPurchaseSelectDto subscriptionPurchaseDto = new ComboApiRequestBodySubscriptionPurchaseSelectDto();
        if (mSubscriptionDto != null)
            mSubscriptionDto.setComboApiBillingInfoDto(billingInfoDto);

        if (mPurchaseDto != null)
            mPurchaseDto.setComboApiBillingInfoDto(billingInfoDto);

        if (mPlayRule != null)
            mPlayRule.setComboApiBillingInfoDto(billingInfoDto);

        subscriptionPurchaseDto.setAsset(mAsset);
        subscriptionPurchaseDto.setPlayRule(mPlayRule);
        subscriptionPurchaseDto.setPurchase(mPurchaseDto);
        subscriptionPurchaseDto.setSubscriptionDto(mSubscriptionDto);

        return subscriptionPurchaseDto;

    }

    @Override
    public void execute() {
        // The body is kept so purchaseComboSuccess can hand it to handleWifiEnable when consent is
        // needed.
        requestBody = buildRequestBody();
        PurchaseComboRequest
                .newRequest()
                .requestBody(requestBody)
                .callback(this)
                .build(Utils.mContext)
                .execute();

    }

    @Override
    public void executeURLRequest(ConsentWebViewEvent event) {
        // Uses the body carried by the event rather than the requestBody field.
        CGReturnURLRequest.newRequest()
                .returnUrl(event.getrUrl())
                .callBack(this)
                .purchaseComboBody(event.getComboApiRequestBodySubscriptionPurchaseSelectDto())
                .build(Utils.mContext)
                .execute();
    }
    public ComboApiBillingInfoDto getBillingInfoDto() {
        return billingInfoDto;
    }


    @Subscribe
    public void onEventMainThread(final PurchaseComboRequestEvent event) {
    }

    @Subscribe
    public void onEventMainThread(final RUrlResponseEvent event) {
    }


    public void setBillingInfoDto(ComboApiBillingInfoDto billingInfoDto) {
        this.billingInfoDto = billingInfoDto;
    }

    @Override
    public void setSubscriptionDto(ComboApiSubscriptionDto mSubscriptionDto) {
        this.mSubscriptionDto = mSubscriptionDto;
    }

    @Override
    public void setPurchase(ComboApiPurchaseDto mPurchaseDto) {
        this.mPurchaseDto = mPurchaseDto;
    }

    @Override
    public void setPlayRule(PlayRule mPlayRule) {
        this.mPlayRule = mPlayRule;
    }

    @Override
    public void setAsset(ComboApiAssetDto mAsset) {
        this.mAsset = mAsset;

    }


    int count=0;
    /**
     * When consent is required, only handleWifiEnable is called. Otherwise a set subscription
     * reports onSubscriptionSuccess and updates the model. Then a set play rule leads to
     * handleNewRingbacktoneDTO plus the optional callback, while no play rule leads to
     * onSubscribePurchaseSuccess, so a subscription without a play rule triggers both subscription
     * calls.
     */
    @Override
    public void purchaseComboSuccess(PurchaseComboRequestEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS){

            dto=event.getmDto();
            if (dto.getThirdpartyconsent()!=null){
                mPresenter.handleWifiEnable(dto,requestBody);
            }else{
                if (mSubscriptionDto!=null){
                    mPresenter.onSubscriptionSuccess();
                    mModelCallback.updateUserSubscription(mSubscriptionDto.getCatalogSubscriptionId());
                }
                if (mPlayRule!=null){
                    mPresenter.handleNewRingbacktoneDTO(dto);
                    if (callback!=null) {
                        callback.eventCallback(event);
                    }
                }else {
                    mPresenter.onSubscribePurchaseSuccess();
                }
            }

        }else {
            // Failures are tagged with PURCHASE_COMBO_API before they reach the presenter.
            ErrorResponse errorResponse = event.getErrorResponse();
            errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
            mPresenter.onRbtSetFailure(errorResponse);
        }
    }

    /**
     * A status code of 0 counts as success and reports the dto saved by the last successful
     * purchase. Any other code reports FAILURE with no response, and a failed request goes to
     * onRbtSetFailure without a tag.
     */
    @Override
    public void rurlSuccess(RUrlResponseEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS){
            if (event.getrUrlResponseDto().getStatusCode()==0){
                mPresenter.rUrlResponse(Constants.Result.SUCCESS,dto);
            }else{
                mPresenter.rUrlResponse(Constants.Result.FAILURE,null);
            }
        }else {
            mPresenter.onRbtSetFailure( event.getErrorResponse());
        }

    }
}
