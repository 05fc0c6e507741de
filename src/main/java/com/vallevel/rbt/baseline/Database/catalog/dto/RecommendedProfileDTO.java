/*
 * Carries one recommended chart entry parsed from JSON, keeping both values as strings and turning
 * the display index into an int for the IRecommended contract.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.myrbt.IRecommended;

public class RecommendedProfileDTO implements IRecommended {

    @SerializedName("chartid")
    String chartId;

    @SerializedName("displayindex")
    String displayIndex;

    public String getChartId() {
        return chartId;
    }

    public String getDisplayIndex() {
        return displayIndex;
    }

    @Override
    public int getIndex() {
        // A null index maps to -200 and "4" gives 4, while a non-numeric string such as "abc"
        // makes parseInt throw NumberFormatException.
        return  (displayIndex != null)? Integer.parseInt(displayIndex) : -200;
    }

    public void setChartId(String chartId) {
        this.chartId = chartId;
    }

    public void setDisplayIndex(String displayIndex) {
        this.displayIndex = displayIndex;
    }
}
