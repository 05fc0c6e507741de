package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of deleting callers' play rules of one song in a batch. status and callers run in step,
 * one "SUCCESS" or "FAILURE" per caller number; errors holds the failures.
 */
public class DeletePlayRuleBatchResponse {
	private List<String> status = new ArrayList<String>();
	private List<String> callers = new ArrayList<String>();
	private List<PlayRuleError> errors = new ArrayList<PlayRuleError>();
	private String songId;

	public List<String> getCallers() {
		return callers;
	}

	public List<PlayRuleError> getErrors() {
		return errors;
	}

	public String getSongId() {
		return songId;
	}

	public List<String> getStatus() {
		return status;
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}
}
