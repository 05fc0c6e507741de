package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

/**
 * Marks one failed item of an auto-detect batch. No field is read.
 */
public class AutodetectContentResponseError {
}
