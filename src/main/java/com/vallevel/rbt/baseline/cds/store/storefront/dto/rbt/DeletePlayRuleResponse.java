package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.util.List;

/**
 * Result of deleting play rules in a batch: the rules asked for and those the server removed.
 */
public class DeletePlayRuleResponse {
	private List<DeletePlayruleDTO> mPlayRulesToBeRemoved;
	private List<DeletePlayruleDTO> mPlayrulesRemoved;

	public List<DeletePlayruleDTO> getmPlayRulesToBeRemoved() {
		return mPlayRulesToBeRemoved;
	}

	public List<DeletePlayruleDTO> getmPlayrulesRemoved() {
		return mPlayrulesRemoved;
	}

	public void setmPlayRulesToBeRemoved(List<DeletePlayruleDTO> mPlayRulesToBeRemoved) {
		this.mPlayRulesToBeRemoved = mPlayRulesToBeRemoved;
	}

	public void setmPlayrulesRemoved(List<DeletePlayruleDTO> mPlayrulesRemoved) {
		this.mPlayrulesRemoved = mPlayrulesRemoved;
	}
}
