/*
 * Holds the third-party consent data from a combo purchase response: an id, the third_party_url
 * value and the return_url value.
 */
package com.vallevel.rbt.baseline.ui.actions.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConscentDTO {


    @SerializedName("id")
    @Expose
    public String id;


    @Expose
    @SerializedName("third_party_url")
    private String mConscentUrl;

    @SerializedName("return_url")
    @Expose
    private String mRedirectUrl;

    /**
     * Pairs with setConscentUrl despite the different spelling; both read or write mConscentUrl.
     */
    public String getCoscentUrl() {
        return mConscentUrl;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }


    public void setConscentUrl(String mConscentUrl) {
        this.mConscentUrl = mConscentUrl;
    }

    public void setRedirectUrl(String mRedirectUrl) {
        this.mRedirectUrl = mRedirectUrl;
    }


}
