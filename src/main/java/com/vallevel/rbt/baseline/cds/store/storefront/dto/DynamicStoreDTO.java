package com.vallevel.rbt.baseline.cds.store.storefront.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Store chosen by the server for a number: its circle, the number length there and the store id.
 */
public class DynamicStoreDTO {
	@SerializedName("circle_name")
	private String circleName;
	@SerializedName("msisdn_length")
	private String msisdnLength;
	@SerializedName("store_id")
	private String storeId;

	public String getCirleName() {
		return circleName;
	}

	public String getMSISDN_LENGTH() {
		return msisdnLength;
	}

	public String getStoreId() {
		return storeId;
	}
}
