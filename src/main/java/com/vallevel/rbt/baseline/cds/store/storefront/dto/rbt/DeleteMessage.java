package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

/**
 * Reply to deleting a caller or a play rule. No field is read.
 */
public class DeleteMessage {
}
