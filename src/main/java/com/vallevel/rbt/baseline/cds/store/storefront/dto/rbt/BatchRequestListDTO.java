package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a batch request: the calls to make, sent as "batch_items".
 */
public class BatchRequestListDTO {
	public List<BatchItemRequestDTO> batchItems = new ArrayList<BatchItemRequestDTO>();
}
