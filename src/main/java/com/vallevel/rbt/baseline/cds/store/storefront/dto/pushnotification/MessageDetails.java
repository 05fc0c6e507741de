package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

/**
 * Details of one push message, fetched by its id.
 */
public class MessageDetails {
	private MessageData data;

	public MessageData getData() {
		return data;
	}
}
