package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.util.List;

/**
 * The subscriber's play rules and their count.
 */
public class PlayRuleList {
	private int count;
	private List<PlayRule> playrules;

	/**
	 * The count is the size of the given list.
	 */
	public PlayRuleList(List<PlayRule> playrules) {
		this.playrules = playrules;
		this.count = playrules.size();
	}

	public int getCount() {
		return count;
	}

	public List<PlayRule> getPlayrules() {
		return playrules;
	}
}
