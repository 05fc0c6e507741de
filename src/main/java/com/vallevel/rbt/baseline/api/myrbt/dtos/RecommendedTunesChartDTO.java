/*
 * Mutable data holder pairing a chart identifier with an index string and a Constants.SubType.
 * Each field has a plain getter and setter and stays null until it is set.
 */
package com.vallevel.rbt.baseline.api.myrbt.dtos;

import com.vallevel.rbt.baseline.helpers.Constants;

public class RecommendedTunesChartDTO {

    String chartId;

    String index;

    Constants.SubType subType;

    public String getChartId() {
        return chartId;
    }

    public String getIndex() {
        return index;
    }

    public Constants.SubType getSubType() {
        return subType;
    }

    public void setChartId(String chartId) {
        this.chartId = chartId;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setSubType(Constants.SubType subType) {
        this.subType = subType;
    }
}
