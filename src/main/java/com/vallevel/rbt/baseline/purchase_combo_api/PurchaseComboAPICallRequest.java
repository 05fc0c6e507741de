/*
 * Builds and sends a combo purchase request for one track. The set methods each create one part of
 * the request body, and the subscription, asset and play rule are also kept in fields. execute
 * assembles those fields with a freshly made purchase part and hands the body to
 * PurchaseComboRequest together with the caller's event callback. So setSubscribeDto, setTuneAsset
 * and setTunePlayRule must run before execute, or the matching parts of the body stay null. The
 * three event methods do nothing here.
 */
package com.vallevel.rbt.baseline.purchase_combo_api;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.PurchaseComboRequest;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiAssetDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiPurchaseDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiSubscriptionDto;
import com.vallevel.rbt.baseline.ui.actions.events.ConsentWebViewEvent;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PurchaseComboAPICallRequest implements PurchaseComboAPICall {

	/**
	 * Track id given at construction; the play rule's asset takes its id from this field, not from
	 * a method parameter.
	 */
	private String								trackid;
	private EventCallback						eventCallback;
	private PlayRule							playRule;
	private ComboApiSubscriptionDto				comboApiSubscriptionDto;
	private ComboApiAssetDto					asset;

	public PurchaseComboAPICallRequest(EventCallback eventCallback, String trackID) {
		this.trackid = trackID;
		this.eventCallback = eventCallback;
	}

	@Override
	public ComboApiSubscriptionDto setSubscribeDto(String circleID, String pack) {
		comboApiSubscriptionDto = new ComboApiSubscriptionDto(circleID, pack);
		return comboApiSubscriptionDto;

	}

	@Override
	public ComboApiAssetDto setTuneAsset(String trackID, ProfileSubType clipId) {
		asset = new ComboApiAssetDto();
		// Integer.valueOf throws NumberFormatException unless trackID is a decimal integer: "123"
		// gives id 123, while "12a" or null fails here.
		asset.setId(Integer.valueOf(trackID));
		asset.setType(String.valueOf(Asset.AssetType.SONG));
		asset.setStatus("AVAILABLE");
		asset.setSubType(clipId);
		return asset;
	}

	@Override
	public PlayRule setTunePlayRule(boolean setforCaller, long callerId, String circleid, String pack, Schedule schedule, ProfileSubType clipId) {

		Asset asset = new Asset(Asset.AssetType.SONG);
		// Parsed from the constructor's trackid, so a non-numeric id fails here with
		// NumberFormatException before any play rule is stored.
		asset.setId(new Integer(trackid));
		List<CallingParty.CallingPartyType> callingPartyTypeList = new ArrayList<CallingParty.CallingPartyType>();
		CallingParty callingParty = new CallingParty(callerId, circleid, pack, null);
		// For a caller rule the party's type becomes CALLER with id callerId; otherwise it is
		// DEFAULT, though callerId still reaches the party through the constructor.
		if (setforCaller) {
			callingParty.setType(CallingParty.CallingPartyType.CALLER);
			callingParty.setId(callerId);
		}
		else {
			callingParty.setType(CallingParty.CallingPartyType.DEFAULT);
		}
		callingPartyTypeList.add(callingParty.getType());
		// Concatenating with the empty string turns Configuration.playRuleId into the string id;
		// the schedule passed here is also set again below.
		playRule = new PlayRule(Configuration.playRuleId + "", schedule);
		playRule.setCallingparty(callingParty);
		playRule.setSchedule(schedule);
		playRule.setAsset(asset);
		playRule.setSubtype(clipId);
		playRule.setReverse(false);
		return playRule;
	}

	@Override
	public ComboApiPurchaseDto setTunePurchaseDto() {
		// The currency is read from Configuration on every call, so a change there shows up in the
		// next request body.
		String currency = Configuration.getCurrency().toString();
		return new ComboApiPurchaseDto(currency, "1", "34");
	}

	@Override
	public void execute() {

		// The body is built at send time from whatever the fields hold then, and the request uses
		// the app-wide Utils.mContext.
		PurchaseComboRequest.newRequest()
				.requestBody(buildRequestBody())
				.eventCallback(eventCallback)
				.build(Utils.mContext)
				.execute();

	}

	@Override
	public void executeURLRequest(ConsentWebViewEvent event) {
	}

	@Override
	public void rurlSuccess(RUrlResponseEvent responseEvent) {
	}

	@Override
	public void purchaseComboSuccess(PurchaseComboRequestEvent event) {
	}

	private ComboApiRequestBodySubscriptionPurchaseSelectDto buildRequestBody() {
		ComboApiRequestBodySubscriptionPurchaseSelectDto requestBodyDto = new ComboApiRequestBodySubscriptionPurchaseSelectDto();

		requestBodyDto.setAsset(asset);
		requestBodyDto.setPlayRule(playRule);
		// The purchase part is not cached; each build creates a new one.
		requestBodyDto.setPurchase(setTunePurchaseDto());
		requestBodyDto.setSubscriptionDto(comboApiSubscriptionDto);
		return requestBodyDto;
	}
}
