package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

import java.util.List;

/**
 * One way of receiving push messages: the link actions the app handles, whether the device can
 * show notifications, and whether the user wants them.
 */
public class RegistrationType {
	private List<String> capabilities;
	private boolean deviceNotificationCapable;
	private boolean enabled;

	public boolean getEnabled() {
		return enabled;
	}

	public void setCapabilities(List<String> capabilities) {
		this.capabilities = capabilities;
	}

	public void setDeviceNotificationCapable(boolean deviceNotificationCapable) {
		this.deviceNotificationCapable = deviceNotificationCapable;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
