package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

/**
 * Restriction labelled "content_item", on one content item.
 */
public class ContentItemRestriction extends Restriction {
}
