package com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase;

/**
 * The user's purchase history, or one purchase of it. No field is read.
 */
public class PurchaseHistory {
}
