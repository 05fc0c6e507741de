package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Pricing texts the app config gives for one kind of user (see ContentPriceDTO): a short line, a
 * long text and a disclaimer.
 */
public abstract class UserPricingDTO implements Serializable {

    @SerializedName("short_pricing_info")
    String shortPricingInfo;

    @SerializedName("long_pricing_info")
    String longPricingInfo;

    @SerializedName("disclaimer_text")
    String disclaimerText;

    public String getDisclaimerText() {
        return disclaimerText;
    }

    public String getLongPricingInfo() {
        return longPricingInfo;
    }

    public String getShortPricingInfo() {
        return shortPricingInfo;
    }
}
