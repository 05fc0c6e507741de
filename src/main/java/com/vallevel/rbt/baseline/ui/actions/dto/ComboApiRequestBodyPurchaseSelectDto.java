/*
 * Request body that Gson serializes with purchase, playrule and asset keys. The constructor sets
 * all three, and each setter replaces one part afterwards. The subscription variant of this body
 * extends the class to add a subscription key.
 */
package com.vallevel.rbt.baseline.ui.actions.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;

import java.io.Serializable;

public class ComboApiRequestBodyPurchaseSelectDto implements Serializable {

    @SerializedName("purchase")
    private ComboApiPurchaseDto purchase;

    /**
     * Package-private, unlike the other two fields, but still serialized under "playrule", because
     * Gson reads every non-transient field whatever its access.
     */
    @SerializedName("playrule")
    PlayRule playRule;

    @SerializedName("asset")
    private ComboApiAssetDto asset;


    /**
     * Any argument may be null; with Gson's default settings a null part leaves its key out of the
     * JSON.
     */
    public ComboApiRequestBodyPurchaseSelectDto(ComboApiPurchaseDto comboApiPurchaseDto , PlayRule playRule,
                                                ComboApiAssetDto comboApiAssetDto){
        purchase = comboApiPurchaseDto;
        this.playRule=playRule;
        asset=comboApiAssetDto;
    }

    public ComboApiAssetDto getAsset() {
        return asset;
    }

    public PlayRule getPlayRule() {
        return playRule;
    }

    public ComboApiPurchaseDto getPurchase() {
        return purchase;
    }

    public void setAsset(ComboApiAssetDto comboApiAssetDto) {
        asset = comboApiAssetDto;
    }

    public void setPlayRule(PlayRule playRule) {
        this.playRule = playRule;
    }

    public void setPurchase(ComboApiPurchaseDto comboApiPurchaseDto) {
        purchase = comboApiPurchaseDto;
    }
}
