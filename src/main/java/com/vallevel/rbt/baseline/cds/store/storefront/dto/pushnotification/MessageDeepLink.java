package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

/**
 * Screen a push notification opens, worked out from the message's action and content type, and
 * the id of the content shown there.
 */
public class MessageDeepLink {
	public enum Type {
		ARTIST_TRACKS,
		ARTIST_RINGTONES,
		ARTIST_RINGBACKS,
		ARTIST_BUNDLES,
		ARTIST_ALBUMS,
		TRACKS_HOME,
		RINGTONE_HOME,
		RINGBACK_HOME,
		BUNDLE,
		ALBUM,
		TRACK,
		RINGBACK,
		RINGTONE,
		CHART
	}

	private Type type;
	private String id;

	public String getId() {
		return id;
	}

	public Type getType() {
		return type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(Type type) {
		this.type = type;
	}
}
