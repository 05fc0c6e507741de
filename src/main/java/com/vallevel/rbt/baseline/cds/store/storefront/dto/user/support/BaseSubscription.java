package com.vallevel.rbt.baseline.cds.store.storefront.dto.user.support;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What every subscription carries: the catalog subscription it is for and its status, for example
 * "ACTIVE" or "GRACE".
 */
public class BaseSubscription implements Serializable {
	private static final long serialVersionUID = -3170185823624557207L;
	@SerializedName("catalog_subscription_id")
	private int catalogSubscriptionID;
	private String status;

	/**
	 * Equal when the catalog subscription id and the status match; getClass keeps different
	 * subclasses apart.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BaseSubscription other = (BaseSubscription) obj;
		if (catalogSubscriptionID != other.catalogSubscriptionID)
			return false;
		if (status == null)
			return other.status == null;
		return status.equals(other.status);
	}

	public int getCatalogSubscriptionID() {
		return catalogSubscriptionID;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + catalogSubscriptionID;
		result = prime * result + ((status == null) ? 0 : status.hashCode());
		return result;
	}

	public void setCatalogSubscriptionID(int catalogSubscriptionID) {
		this.catalogSubscriptionID = catalogSubscriptionID;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
