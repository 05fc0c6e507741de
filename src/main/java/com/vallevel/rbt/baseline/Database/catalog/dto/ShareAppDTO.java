package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Text and link the app shares; either may be absent, and the caller falls back to its own.
 */
public class ShareAppDTO implements Serializable {

    @SerializedName("share_text")
    String mShareText;

    @SerializedName("share_link")
    String mShareLink;

    public String getmShareLink() {
        return mShareLink;
    }

    public String getmShareText() {
        return mShareText;
    }
}
