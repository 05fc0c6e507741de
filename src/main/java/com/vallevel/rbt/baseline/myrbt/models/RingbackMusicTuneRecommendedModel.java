/*
 * Recommended tune row that adds a chart id to the plain tune fields and reports row type 8
 * instead of 3.
 */
package com.vallevel.rbt.baseline.myrbt.models;

public class RingbackMusicTuneRecommendedModel extends RingbackMusicTuneModel {

    String chartId;

    public String getChartId() {
        return chartId;
    }

    @Override
    public int getViewType() {
        return 8;
    }

    public void setChartId(String chartId) {
        this.chartId = chartId;
    }
}
