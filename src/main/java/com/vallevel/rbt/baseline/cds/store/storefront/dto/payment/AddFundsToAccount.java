package com.vallevel.rbt.baseline.cds.store.storefront.dto.payment;

/**
 * Result of adding funds to the user's account. No field is read.
 */
public class AddFundsToAccount {
}
