/*
 * Exposes a JSON display position as an int through IRecommended.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.myrbt.IRecommended;

public class RecommendedNametuneDTO implements IRecommended {

	@SerializedName("displayindex")
	String displayIndex;

	public String getDisplayIndex() {
		return displayIndex;
	}

	@Override
	public int getIndex() {
		// A missing index becomes -300, and non-numeric text throws NumberFormatException.
		return displayIndex != null ? Integer.parseInt(displayIndex) : -300;
	}

	public void setDisplayIndex(String displayIndex) {
		this.displayIndex = displayIndex;
	}
}
