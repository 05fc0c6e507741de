package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

import java.util.List;

/**
 * Body of the push registration: the device's push token, the user, the app and the device.
 */
public class RegistrationRequestDto {
	private String notificationKey;
	private String msisdn;
	private String externalUserId;
	private String applicationIdentifier;
	private String applicationVersion;
	private String osVersion;
	private String uuid;
	private String manufacturer;
	private String model;
	private List<RegistrationType> registrationTypes;

	public List<RegistrationType> getRegistrationTypes() {
		return registrationTypes;
	}

	public void setApplicationIdentifier(String applicationIdentifier) {
		this.applicationIdentifier = applicationIdentifier;
	}

	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	public void setExternalUserId(String externalUserId) {
		this.externalUserId = externalUserId;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setNotificationKey(String notificationKey) {
		this.notificationKey = notificationKey;
	}

	public void setOSVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setRegistrationTypes(List<RegistrationType> registrationTypes) {
		this.registrationTypes = registrationTypes;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
