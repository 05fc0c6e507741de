package com.vallevel.rbt.baseline.cds.store.storefront.dto.payment;

/**
 * Result of a charge. No field is read.
 */
public class Charge {
}
