/*
 * Links a chart id to a display position read from JSON. It exposes that position as an int
 * through the IRecommended interface.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.myrbt.IRecommended;

public class RecommendedMusicDTO implements IRecommended {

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
		// A missing index becomes -100, while a non-numeric one throws NumberFormatException.
		return displayIndex != null ? Integer.parseInt(displayIndex) : -100;
	}

	public void setChartId(String chartId) {
		this.chartId = chartId;
	}

	public void setDisplayIndex(String displayIndex) {
		this.displayIndex = displayIndex;
	}

}
