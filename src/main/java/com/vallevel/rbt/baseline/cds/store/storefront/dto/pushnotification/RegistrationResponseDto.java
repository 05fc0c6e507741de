package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

/**
 * Answer of the push registration: the push user id. The app adds whether push was switched on.
 */
public class RegistrationResponseDto {
	private String user_id;
	private boolean enabled;

	public String getUser_id() {
		return user_id;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
