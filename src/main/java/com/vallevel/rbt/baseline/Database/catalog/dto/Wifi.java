package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Consent gateway settings for a device on Wi-Fi: whether consent works there ("true"/"false") and
 * the message to show.
 */
public class Wifi implements Serializable {

    @SerializedName("supported")
    String supported;

    @SerializedName("message")
    String message;

    public String getMessage() {
        return message;
    }

    public String getSupported() {
        return supported;
    }
}
