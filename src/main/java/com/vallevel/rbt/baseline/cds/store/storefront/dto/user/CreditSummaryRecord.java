package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import java.io.Serializable;

/**
 * One credit entry of a subscription. No field is read.
 */
public class CreditSummaryRecord implements Serializable {
	private static final long serialVersionUID = 2602326946404624151L;
}
