package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.util.List;

/**
 * Answer to a batch request: one item per call, in "batch_items".
 */
public class BatchItemsListResponseDTO {

	/**
	 * Answer to one call: the id of the call it answers, the HTTP status as text (for example
	 * "200") and the call's JSON body as text.
	 */
	public static class BatchItemResponseDTO {
		public Integer id;
		public String code;
		public String body;
	}

	public List<BatchItemResponseDTO> batchItems;
}
