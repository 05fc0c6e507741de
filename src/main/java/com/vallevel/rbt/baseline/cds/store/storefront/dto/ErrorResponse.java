package com.vallevel.rbt.baseline.cds.store.storefront.dto;

import java.io.Serializable;

/**
 * Error body of a failed store call, read with lower-case-with-underscores names: "code",
 * "sub_code", "summary", "description" and "api_key". The app also fills one in itself for
 * failures without a body.
 */
public class ErrorResponse implements Serializable {
	private static final long serialVersionUID = 4327804927245612380L;
	private ErrorCode code;
	private ErrorSubCode subCode;
	private String summary;
	private String description;
	private ApiKey apiKey;

	public ApiKey getApiKey() {
		return apiKey;
	}

	public ErrorCode getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public ErrorSubCode getSubCode() {
		return subCode;
	}

	public String getSummary() {
		return summary;
	}

	public void setApiKey(ApiKey apiKey) {
		this.apiKey = apiKey;
	}

	public void setCode(ErrorCode code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
