package com.vallevel.rbt.baseline.cds.store.storefront.dto;

/**
 * Body of a feedback post: the user's message and contact details, and the app and device it came
 * from.
 */
public class FeedBackRequestDTO {
	private String name;
	private String msisdn;
	private String email;
	private String message;
	private String category;
	private String app_version;
	private String os_version;
	private String oem;
	private String model;

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOem(String oem) {
		this.oem = oem;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}
}
