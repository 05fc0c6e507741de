package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Which banner group each chart shows: a JSON object from chart id to banner group name. Held as
 * Object, so Gson fills it with its own map type.
 */
public class BannerGroupDTO implements Serializable {

    @SerializedName("chartid_bannergroup")
    Object chartidBannerGroup;

    public Object getChartidBannerGroup() {
        return chartidBannerGroup;
    }
}
