package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

/**
 * A caller's play rule that was deleted: the caller and the song.
 */
public class DeleteCallerPlayRuleMessage {
	private String callerId;
	private String songId;

	public String getCallerId() {
		return callerId;
	}

	public String getSongId() {
		return songId;
	}

	public void setCallerId(String callerId) {
		this.callerId = callerId;
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}
}
