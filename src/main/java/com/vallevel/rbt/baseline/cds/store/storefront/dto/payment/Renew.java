package com.vallevel.rbt.baseline.cds.store.storefront.dto.payment;

/**
 * Result of renewing an item. No field is read.
 */
public class Renew {
}
