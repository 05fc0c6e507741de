/*
 * Combo purchase response as parsed by Gson, bundling the purchase, play rule, asset, third-party
 * consent and subscription parts under their JSON keys. The purchase, playrule, asset and
 * subscription keys and types match the request body classes, so the same part classes serve for
 * both sending and receiving. Any key missing from the response leaves its field null.
 */
package com.vallevel.rbt.baseline.ui.actions.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;

import java.io.Serializable;

public class PurchaseComboResponseDto  implements Serializable {

    @SerializedName("purchase")
    @Expose
    public ComboApiPurchaseDto purchase;

    @SerializedName("playrule")
    @Expose
    public PlayRule playrule;

    @SerializedName("asset")
    @Expose
    public ComboApiAssetDto asset;

    /**
     * Filled only when the response contains a thirdpartyconsent object, so callers must check for
     * null before reading its URLs.
     */
    @SerializedName("thirdpartyconsent")
    @Expose
    public ConscentDTO thirdpartyconsent;

    @SerializedName("subscription")
    @Expose
    public ComboApiSubscriptionDto subscriptionDto;

    public ComboApiAssetDto getAsset() {
        return asset;
    }

    public PlayRule getPlayrule() {
        return playrule;
    }

    public ComboApiPurchaseDto getPurchase() {
        return purchase;
    }

    public ComboApiSubscriptionDto getSubscriptionDto() {
        return subscriptionDto;
    }

    public ConscentDTO getThirdpartyconsent() {
        return thirdpartyconsent;
    }

    public void setAsset(ComboApiAssetDto comboApiAssetDto) {
        asset = comboApiAssetDto;
    }

    public void setPlayrule(PlayRule playRule) {
        playrule = playRule;
    }

    public void setPurchase(ComboApiPurchaseDto comboApiPurchaseDto) {
        purchase = comboApiPurchaseDto;
    }

    public void setSubscriptionDto(ComboApiSubscriptionDto comboApiSubscriptionDto) {
        subscriptionDto = comboApiSubscriptionDto;
    }

    public void setThirdpartyconsent(ConscentDTO conscentDTO) {
        thirdpartyconsent = conscentDTO;
    }
}
