package com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway;

/**
 * Answer of the consent gateway's return URL. A status code of 0 means the user gave consent.
 */
public class RUrlResponseDto {
	private int statusCode;

	public int getStatusCode() {
		return statusCode;
	}
}
