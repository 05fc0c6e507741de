package com.vallevel.rbt.baseline.cds.store.storefront.dto;

/**
 * HTTP methods of batch items; name() gives the method text.
 */
public enum HttpMethods {
	DELETE
}
