package com.vallevel.rbt.baseline.cds.store.storefront.dto;

/**
 * An amount in the user's account, as returned by the funds and top-up calls. No field is read.
 */
public class Money {
}
