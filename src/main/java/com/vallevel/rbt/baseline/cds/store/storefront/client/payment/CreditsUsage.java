package com.vallevel.rbt.baseline.cds.store.storefront.client.payment;

/**
 * How credits pay for a purchase: any credit, one specific credit, or none.
 */
public enum CreditsUsage {
	ANY, SPECIFIC, NONE
}
