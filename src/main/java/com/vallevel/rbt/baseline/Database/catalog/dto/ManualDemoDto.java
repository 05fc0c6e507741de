package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Manual profile tune settings: the demo chart with its title and description, and the chart
 * group of the manual profiles.
 */
public class ManualDemoDto implements Serializable {

    @SerializedName("demochartid")
    String demoChartId;

    @SerializedName("demotitle")
    String demoTitle;

    @SerializedName("demodescription")
    String demoDescription;

    @SerializedName("contentchartid")
    String contentChartId;

    public String getContentChartId() {
        return contentChartId;
    }

    public String getDemoChartId() {
        return demoChartId;
    }

    public String getDemoDescription() {
        return demoDescription;
    }

    public String getDemoTitle() {
        return demoTitle;
    }
}
