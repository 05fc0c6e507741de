package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A subscription plan offered with a kind of content: its catalog subscription id, its service key
 * and its price texts.
 */
public class NewUser implements Serializable {

    /**
     * Price texts of the plan.
     */
    public static class Price implements Serializable {

        @SerializedName("description")
        String description;

        @SerializedName("short_description")
        String shortDescription;

        public String getDescription() {
            return description;
        }

        public String getShortDescription() {
            return shortDescription;
        }
    }

    @SerializedName("catalog_subscription_id")
    String catalogSubscriptionId;

    @SerializedName("service_key")
    String serviceKey;

    @SerializedName("price")
    Price newUserPrice;

    public String getCatalogSubscriptionId() {
        return catalogSubscriptionId;
    }

    public Price getNewUserPrice() {
        return newUserPrice;
    }

    public String getServiceKey() {
        return serviceKey;
    }
}
