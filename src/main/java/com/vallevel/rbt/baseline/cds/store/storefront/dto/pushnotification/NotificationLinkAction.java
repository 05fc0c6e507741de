package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

import com.vallevel.rbt.baseline.pushnotification.Capabilities;

/**
 * Action of a push message's link. These are the capabilities the app registers for push, so each
 * action takes its text from the matching Capabilities entry in Capabilities.ALL, for example
 * "go_to_artist".
 */
public enum NotificationLinkAction {
	GO_TO_ARTIST(Capabilities.GO_TO_ARTIST),
	GO_TO_CONTENT(Capabilities.GO_TO_CONTENT),
	GO_TO_STORE(Capabilities.GO_TO_STORE);

	private final Capabilities capability;

	private NotificationLinkAction(Capabilities capability) {
		this.capability = capability;
	}

	/**
	 * The text sent as a message's action. Capabilities.ALL lists the texts in declaration order,
	 * so the capability's ordinal finds its text.
	 */
	public String actionString() {
		return Capabilities.ALL.get(capability.ordinal());
	}
}
