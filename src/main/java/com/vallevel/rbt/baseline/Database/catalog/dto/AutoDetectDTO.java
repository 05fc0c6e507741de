package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.error.AutoDetectProfileIdDTO;

import java.io.Serializable;

/**
 * Gson model for auto-detect settings. The SerializedName values are the JSON keys, so a field can
 * be renamed freely but an annotation cannot. Being Serializable, every field type must be
 * serializable too.
 */
public class AutoDetectDTO implements Serializable {

	/**
	 * Demo fields stay null when their keys are absent; no getter substitutes a default.
	 */
	@SerializedName("demochartid")
	private String demoChartId;
	@SerializedName("demodescription")
	private String demoDescription;
	@SerializedName("demotitle")
	private String demoTitle;
	/**
	 * The three profile entries share one type and each is null when its key is missing from the
	 * JSON.
	 */
	@SerializedName("lowbattery")
	private AutoDetectProfileIdDTO mLowBattery;
	@SerializedName("roaming")
	private AutoDetectProfileIdDTO mRoaming;
	@SerializedName("silent")
	private AutoDetectProfileIdDTO mSilent;

	/**
	 * @return the demoChartId
	 */
	public String getDemoChartId() {
		return demoChartId;
	}

	/**
	 * @return the demoDescription
	 */
	public String getDemoDescription() {
		return demoDescription;
	}

	/**
	 * @return the demoTitle
	 */
	public String getDemoTitle() {
		return demoTitle;
	}

	/**
	 * @return the mLowBattery
	 */
	public AutoDetectProfileIdDTO getLowBattery() {
		return mLowBattery;
	}

	/**
	 * @return the mRoaming
	 */
	public AutoDetectProfileIdDTO getRoaming() {
		return mRoaming;
	}

	/**
	 * @return the mSilent
	 */
	public AutoDetectProfileIdDTO getSilent() {
		return mSilent;
	}

	/**
	 * @param demoChartId
	 *            the demoChartId to set
	 */
	public void setDemoChartId(String demoChartId) {
		this.demoChartId = demoChartId;
	}

	/**
	 * @param demoDescription
	 *            the demoDescription to set
	 */
	public void setDemoDescription(String demoDescription) {
		this.demoDescription = demoDescription;
	}

	/**
	 * @param demoTitle
	 *            the demoTitle to set
	 */
	public void setDemoTitle(String demoTitle) {
		this.demoTitle = demoTitle;
	}

	/**
	 * @param lowBattery
	 *            the mLowBattery to set
	 */
	public void setLowBattery(AutoDetectProfileIdDTO lowBattery) {
		this.mLowBattery = lowBattery;
	}

	/**
	 * @param roaming
	 *            the mRoaming to set
	 */
	public void setRoaming(AutoDetectProfileIdDTO roaming) {
		this.mRoaming = roaming;
	}

	/**
	 * @param silent
	 *            the mSilent to set
	 */
	public void setSilent(AutoDetectProfileIdDTO silent) {
		this.mSilent = silent;
	}
}
