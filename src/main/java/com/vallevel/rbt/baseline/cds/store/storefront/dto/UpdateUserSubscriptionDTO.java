package com.vallevel.rbt.baseline.cds.store.storefront.dto;

/**
 * Body that changes the status of a subscription, for example to "CANCELED".
 */
public class UpdateUserSubscriptionDTO {
	private int catalog_subscription_id;
	private String status;

	public void setCatalog_subscription_id(int catalog_subscription_id) {
		this.catalog_subscription_id = catalog_subscription_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
