/*
 * Holds the "content" part of the eocn widget config as Gson reads it, with every value kept as a
 * String, including the refresh interval in minutes. getDefaultInstance builds a new fallback on
 * each call, and EOCN.getDefaultInstance nests that fallback into its own default.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.widget.eocn;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.ecn.ConstantValues;

import java.io.Serializable;

public class Content implements Serializable{

    @SerializedName("chartid")
    public String chartid;

    @SerializedName("onchange_resetorder")
    public String onchangeResetorder;

    @SerializedName("refreshinterval_minutes")
    public String refreshintervalMinutes;


    public static Content getDefaultInstance(){
        Content content=new Content();
        // The chart id defaults to an empty string rather than null, so a caller reading the
        // default gets a non-null value; the other two defaults come from ConstantValues.
        content.setChartid("");
        content.setOnchangeResetorder(ConstantValues.DEFAULT_EOCN_ONCHANGE_RESETORDER);
        content.setRefreshintervalMinutes(ConstantValues.DEFAULT_EOCN_TRACK_REFRESH_TIME);
        return content;
    }

    public String getChartid() {
        return chartid;
    }

    public String getOnchangeResetorder() {
        return onchangeResetorder;
    }

    public String getRefreshintervalMinutes() {
        return refreshintervalMinutes;
    }

    public void setChartid(String chartid) {
        this.chartid = chartid;
    }

    public void setOnchangeResetorder(String onchangeResetorder) {
        this.onchangeResetorder = onchangeResetorder;
    }

    public void setRefreshintervalMinutes(String refreshintervalMinutes) {
        this.refreshintervalMinutes = refreshintervalMinutes;
    }

}
