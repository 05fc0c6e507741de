package com.vallevel.rbt.baseline.ui.actions.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Billing details sent with each part of a combo purchase: the network type the user is on.
 */
public class ComboApiBillingInfoDto implements Serializable {

    @SerializedName("network_type")
    private String networkType;

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
