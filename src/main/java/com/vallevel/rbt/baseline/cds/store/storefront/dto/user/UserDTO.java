package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;

/**
 * The signed-in user: id, number and RBT status. A user without a status is not registered. The
 * error response is set by the app when the user could not be fetched.
 */
public class UserDTO {
	private String id;
	private String msisdn;
	private String status;
	private ErrorResponse errorResponse;

	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public String getID() {
		return id;
	}

	public String getMSISDN() {
		return msisdn;
	}

	public String getStatus() {
		return status;
	}

	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}
}
