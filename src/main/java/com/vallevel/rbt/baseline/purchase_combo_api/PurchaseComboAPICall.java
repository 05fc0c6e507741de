/*
 * Declares the steps of a combined subscription-and-tune purchase. Builder methods each produce
 * one part of the request: subscription, asset, play rule and purchase. execute sends the request,
 * and the remaining methods receive the consent URL event, the redirect response and the purchase
 * result.
 */
package com.vallevel.rbt.baseline.purchase_combo_api;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiAssetDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiPurchaseDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiSubscriptionDto;
import com.vallevel.rbt.baseline.ui.actions.events.ConsentWebViewEvent;

public interface PurchaseComboAPICall {

	ComboApiSubscriptionDto setSubscribeDto(String circleID, String pack);

	ComboApiAssetDto setTuneAsset(String trackID, ProfileSubType clipId);

	PlayRule setTunePlayRule(boolean setforCaller, long callerId, String circleid, String pack, Schedule schedule, ProfileSubType clipId);

	ComboApiPurchaseDto setTunePurchaseDto();

	/**
	 * Sends the purchase request made from the parts returned by the set methods declared above.
	 */
	void execute();

	void executeURLRequest(ConsentWebViewEvent event);

	void rurlSuccess(RUrlResponseEvent responseEvent);

	void purchaseComboSuccess(PurchaseComboRequestEvent event);
}
