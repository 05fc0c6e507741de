package com.vallevel.rbt.baseline.cds.store.storefront.dto;

/**
 * Reply to a feedback post. Only its arrival is used, so no field is read.
 */
public class FeedBackResponseDTO {
}
