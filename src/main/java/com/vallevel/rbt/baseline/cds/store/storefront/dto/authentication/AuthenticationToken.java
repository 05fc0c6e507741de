/*
 * Mutable serializable holder for an authentication token string, its expiry and renewal dates,
 * and an error response; setters store and getters return the given references as they are, so
 * callers share any Date they pass in.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;

import java.io.Serializable;
import java.util.Date;

public class AuthenticationToken implements Serializable{
	/**
	 * A fixed version id keeps serialized forms of this class compatible across builds.
	 */
	private static final long serialVersionUID = 8711288896977279085L;
	private String				token;
	private Date				expiryDate;
	private Date				renewDate;
	private ErrorResponse		errorResponse;

	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public Date getRenewDate() {
		return renewDate;
	}

	public String getToken() {
		return token;
	}

	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setRenewDate(Date renewDate) {
		this.renewDate = renewDate;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
}
