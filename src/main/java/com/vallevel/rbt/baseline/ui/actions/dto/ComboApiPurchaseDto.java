package com.vallevel.rbt.baseline.ui.actions.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Purchase part of a combo request: currency, price and encoding id, plus the billing details.
 */
public class ComboApiPurchaseDto implements Serializable {

    @SerializedName("currency")
    private String currency;

    @SerializedName("price")
    private String price;

    @SerializedName("encoding_id")
    private String encodingId;

    @SerializedName("billing_info")
    private ComboApiBillingInfoDto comboApiBillingInfoDto;

    public ComboApiPurchaseDto(String currency, String price, String encodingId) {
        this.currency = currency;
        this.price = price;
        this.encodingId = encodingId;
    }

    public void setComboApiBillingInfoDto(ComboApiBillingInfoDto comboApiBillingInfoDto) {
        this.comboApiBillingInfoDto = comboApiBillingInfoDto;
    }
}
