package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Model Class for mcc and mnc configuration field
 */
public class MccMncDTO {

	/**
	 * No SerializedName, so Gson maps these from JSON keys spelled exactly checkMCC and checkMNC.
	 */
	String checkMCC;
	String checkMNC;
	@SerializedName("dualsim_checkmcc")
	String dualCheckMCC;
	@SerializedName("dualsim_checkmnc")
	String dualCheckMNC;
	@SerializedName("simrequired")
	String simRequired;

	public MccMncDTO() {
		super();
	}

	/**
	 * @return the checkMCC
	 */
	public String getCheckMCC() {

		// Each getter here stores "true" when the value is missing, so absent keys read as "true"
		// and later reads see the stored value.
		if (checkMCC == null)
			setCheckMCC("true");
		return checkMCC;
	}

	/**
	 * @return the checkMNC
	 */
	public String getCheckMNC() {
		if (checkMNC == null)
			setCheckMNC("true");
		return checkMNC;
	}

	/**
	 * @return the dualCheckMCC
	 */
	public String getDualCheckMCC() {
		if (dualCheckMCC == null)
			setDualCheckMCC("true");
		return dualCheckMCC;
	}

	/**
	 * @return the dualCheckMNC
	 */
	public String getDualCheckMNC() {
		if (dualCheckMNC == null)
			setDualCheckMNC("true");
		return dualCheckMNC;
	}

	/**
	 * @return the simRequired
	 */
	public String getSimRequired() {
		// Same rule: simRequired reads as "true" unless the config supplies another value.
		if (simRequired == null)
			setSimRequired("true");
		return simRequired;
	}

	/**
	 * @param checkMCC
	 *            the checkMCC to set
	 */
	public void setCheckMCC(String checkMCC) {
		this.checkMCC = checkMCC;
	}

	/**
	 * @param checkMNC
	 *            the checkMNC to set
	 */
	public void setCheckMNC(String checkMNC) {
		this.checkMNC = checkMNC;
	}

	/**
	 * @param dualCheckMCC
	 *            the dualCheckMCC to set
	 */
	public void setDualCheckMCC(String dualCheckMCC) {
		this.dualCheckMCC = dualCheckMCC;
	}

	/**
	 * @param dualCheckMNC
	 *            the dualCheckMNC to set
	 */
	public void setDualCheckMNC(String dualCheckMNC) {
		this.dualCheckMNC = dualCheckMNC;
	}

	/**
	 * @param simRequired
	 *            the simRequired to set
	 */
	public void setSimRequired(String simRequired) {
		this.simRequired = simRequired;
	}
}
