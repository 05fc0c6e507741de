package com.vallevel.rbt.baseline.cds.store.storefront.dto.payment;

/**
 * Top-up amounts calculated for the user. No field is read.
 */
public class Topup {
}
