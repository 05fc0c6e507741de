package com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities;

import java.util.EnumSet;

/**
 * Capability labelled "content": the content categories the user may use.
 */
public class ContentModeCapability extends Capability {
	public enum ContentCategory {
		RING_TONE, RINGBACK_TONE, TRACK
	}

	private EnumSet<ContentCategory> contentCategories = EnumSet.noneOf(ContentCategory.class);

	public EnumSet<ContentCategory> getContentCategories() {
		return contentCategories;
	}
}
