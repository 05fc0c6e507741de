package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "subscription" section: the catalog subscription id the app sells.
 */
public class SubscriptionConfigDto implements Serializable {

    @SerializedName("supported_subscriptionid")
    String supportedSubscriptionID;

    public String getSupportedSubscriptionID() {
        return supportedSubscriptionID;
    }
}
