package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The operator's mobile country and network codes, each a comma separated list.
 */
public class OperatorDTO implements Serializable {

    @SerializedName("mcc")
    String mcc;

    @SerializedName("mnc")
    String mnc;

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }
}
