package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.util.List;
import java.util.Map;

/**
 * One call inside a batch request. The id numbers the item within its batch (from 1), so each
 * answer can be matched to its call. body is the item's JSON body as text, and each header is a
 * map with "name" and "value".
 */
public class BatchItemRequestDTO {
	public int id;
	public String method;
	public String url;
	public String body;
	public List<Map<String, String>> headers;
}
