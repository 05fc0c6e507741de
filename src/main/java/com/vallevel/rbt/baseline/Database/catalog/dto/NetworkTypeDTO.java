/*
 * Holds one string read from the JSON key network_type, with a plain getter and setter.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NetworkTypeDTO implements Serializable {

	@SerializedName("network_type")
	String networkType;

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}
}
