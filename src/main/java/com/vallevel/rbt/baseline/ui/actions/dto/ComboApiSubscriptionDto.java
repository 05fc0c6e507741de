/*
 * Describes the subscription part of a combo request or response, which Gson maps to the
 * catalog_subscription_id, srv_key and billing_info keys.
 */
package com.vallevel.rbt.baseline.ui.actions.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComboApiSubscriptionDto  implements Serializable {

    @SerializedName("catalog_subscription_id")
    private String catalogSubscriptionId;


    @SerializedName("srv_key")
    private String servKey;


    /**
     * Neither constructor sets this; it is filled only by the setter, or by Gson when the JSON
     * contains billing_info.
     */
    @SerializedName("billing_info")
    private ComboApiBillingInfoDto comboApiBillingInfoDto;


    /**
     * Leaves servKey and the billing info null, so both are dropped from the serialized JSON under
     * Gson's default null handling.
     */
    public ComboApiSubscriptionDto(String catalogSubscriptionId){
        this.catalogSubscriptionId= catalogSubscriptionId;
    }

    /**
     * Mind the argument order: the service key comes first. For example, ("K1", "42") sets servKey
     * to "K1" and the catalog id to "42".
     */
    public ComboApiSubscriptionDto(String servKey, String catalogSubscriptionId){
        this.servKey=servKey;
        this.catalogSubscriptionId=catalogSubscriptionId;
    }

    public String getCatalogSubscriptionId() {
        return catalogSubscriptionId;
    }

    public ComboApiBillingInfoDto getComboApiBillingInfoDto() {
        return comboApiBillingInfoDto;
    }

    public String getServKey() {
        return servKey;
    }

    public void setCatalogSubscriptionId(String catalogSubscriptionId) {
        this.catalogSubscriptionId = catalogSubscriptionId;
    }

    public void setComboApiBillingInfoDto(ComboApiBillingInfoDto comboApiBillingInfoDto) {
        this.comboApiBillingInfoDto = comboApiBillingInfoDto;
    }

    public void setServKey(String servKey) {
        this.servKey = servKey;
    }
}
