package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

/**
 * The subscriber's callers. No field is read.
 */
public class CallerList {
}
