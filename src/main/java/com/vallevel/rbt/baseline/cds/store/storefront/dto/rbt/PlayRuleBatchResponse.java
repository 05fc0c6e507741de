package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of setting play rules for several callers in one batch: the rules set and the errors of
 * those that failed.
 */
public class PlayRuleBatchResponse {
	private List<PlayRule> playRule = new ArrayList<PlayRule>();
	private List<PlayRuleError> playRuleError = new ArrayList<PlayRuleError>();

	public List<PlayRule> getPlayRule() {
		return playRule;
	}

	public List<PlayRuleError> getPlayRuleError() {
		return playRuleError;
	}
}
