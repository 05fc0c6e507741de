package com.vallevel.rbt.baseline.cds.store.storefront.dto.payment;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a content purchase. A purchase without an id counts as failed. The caller type is set
 * by the app to say for whom the tune was bought.
 */
public class Purchase {
	@SerializedName("purchase_id")
	private String purchaseID;
	private Constants.DialogType callerType;

	public Constants.DialogType getCallerType() {
		return callerType;
	}

	public String getPurchaseID() {
		return purchaseID;
	}

	public void setCallerType(Constants.DialogType callerType) {
		this.callerType = callerType;
	}

	public void setPurchaseID(String purchaseID) {
		this.purchaseID = purchaseID;
	}
}
