package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

/**
 * What a push message links to: the action (a NotificationLinkAction text), the content type and
 * the content id.
 */
public class MessageData {
	private String action;
	private String contentType;
	private String contentId;

	public String getAction() {
		return action;
	}

	public String getContentId() {
		return contentId;
	}

	public String getContentType() {
		return contentType;
	}
}
