/*
 * Describes a combo purchase call. Setters supply the subscription, purchase, play rule and asset
 * parts, and execute sends them. purchaseComboSuccess and rurlSuccess receive the results of the
 * purchase and of the consent return-URL request.
 */
package com.vallevel.rbt.baseline.purchase_combo_api;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiAssetDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiPurchaseDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiSubscriptionDto;
import com.vallevel.rbt.baseline.ui.actions.events.ConsentWebViewEvent;

public interface ComboAPICall {

    void setSubscriptionDto(ComboApiSubscriptionDto dto);
    void setPurchase(ComboApiPurchaseDto dto);
    void setPlayRule(PlayRule rgeDto);
    void setAsset(ComboApiAssetDto dto);
    void execute();
    void purchaseComboSuccess(PurchaseComboRequestEvent event);
    void rurlSuccess(RUrlResponseEvent event);

    /**
     * Sends the return URL and request body carried by the consent event.
     */
    void executeURLRequest(ConsentWebViewEvent event);
}
