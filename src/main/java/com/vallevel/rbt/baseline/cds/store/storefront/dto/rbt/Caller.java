package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

/**
 * A caller of the subscriber's that has its own play rules.
 */
public class Caller {
	private long id;

	public long getId() {
		return id;
	}
}
