package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Orders languages by index parsed as an integer, so "10" sorts after "9", not after "1" as text
 * would.
 */
public class LanguageDTO implements Comparable<LanguageDTO> {

	String index;
	String languageCode;
	String languageChartGroup;
	String languageDisplayName;

	public LanguageDTO(String index, String languageCode, String languageChartGroup, String languageDisplayName) {
		this.index = index;
		this.languageCode = languageCode;
		this.languageChartGroup = languageChartGroup;
		this.languageDisplayName = languageDisplayName;
	}

	@Override
	public int compareTo(LanguageDTO media) {
		// Both indexes must be numeric strings; a null or non-numeric index throws
		// NumberFormatException during sorting.
		return Integer.valueOf(getIndex()).compareTo(Integer.valueOf(media.getIndex()));
	}

	/**
	 * @return the index
	 */
	public String getIndex() {
		return index;
	}

	/**
	 * @return the languageChartGroup
	 */
	public String getLanguageChartGroup() {
		return languageChartGroup;
	}

	/**
	 * @return the languageCode
	 */
	public String getLanguageCode() {
		return languageCode;
	}

	/**
	 * @return the languageDisplayName
	 */
	public String getLanguageDisplayName() {
		return languageDisplayName;
	}

	/**
	 * @param index
	 *            the index to set
	 */
	public void setIndex(String index) {
		this.index = index;
	}

	/**
	 * @param languageChartGroup
	 *            the languageChartGroup to set
	 */
	public void setLanguageChartGroup(String languageChartGroup) {
		this.languageChartGroup = languageChartGroup;
	}

	/**
	 * @param languageCode
	 *            the languageCode to set
	 */
	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	/**
	 * @param languageDisplayName
	 *            the languageDisplayName to set
	 */
	public void setLanguageDisplayName(String languageDisplayName) {
		this.languageDisplayName = languageDisplayName;
	}

}
