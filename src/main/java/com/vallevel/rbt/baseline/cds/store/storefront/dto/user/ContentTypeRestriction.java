package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

/**
 * Restriction labelled "item_type", on a type of content.
 */
public class ContentTypeRestriction extends Restriction {
}
