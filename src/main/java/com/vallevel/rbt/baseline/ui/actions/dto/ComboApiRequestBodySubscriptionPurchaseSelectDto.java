/*
 * Adds a "subscription" object to the purchase request body, so the serialized JSON carries
 * purchase, playrule, asset and subscription together.
 */
package com.vallevel.rbt.baseline.ui.actions.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;

public class ComboApiRequestBodySubscriptionPurchaseSelectDto extends ComboApiRequestBodyPurchaseSelectDto {

    @SerializedName("subscription")
    private ComboApiSubscriptionDto subscriptionDto;

    /**
     * Starts with every part null so callers can fill them in through the setters. Under Gson's
     * default null handling, any part left unset is omitted from the JSON.
     */
    public ComboApiRequestBodySubscriptionPurchaseSelectDto(){
        super(null, null, null);
        subscriptionDto= null;
    }

    public ComboApiRequestBodySubscriptionPurchaseSelectDto(ComboApiPurchaseDto comboApiPurchaseDto,
                                                            PlayRule playRule,
                                                            ComboApiAssetDto comboApiAssetDto,
                                                            ComboApiSubscriptionDto comboApiSubscriptionDto){
        // The base class keeps the first three parts; only the subscription is stored in this
        // class.
        super(comboApiPurchaseDto, playRule, comboApiAssetDto);
        subscriptionDto= comboApiSubscriptionDto;
    }

    public ComboApiSubscriptionDto getSubscriptionDto() {
        return subscriptionDto;
    }

    public void setSubscriptionDto(ComboApiSubscriptionDto comboApiSubscriptionDto) {
        subscriptionDto = comboApiSubscriptionDto;
    }


}
