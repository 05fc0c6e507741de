package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;

/**
 * A play rule call of a batch that failed: the caller it was for and the server's error.
 */
public class PlayRuleError {
	private String callerName;
	private String callers;
	private ErrorResponse errorResponse;

	public String getCallerName() {
		return callerName;
	}

	public String getCallers() {
		return callers;
	}

	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public void setCallerName(String callerName) {
		this.callerName = callerName;
	}

	public void setCallers(String callers) {
		this.callers = callers;
	}

	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}
}
