package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Tunes read from the items of a batch of tune lookups.
 */
public class RingBackBatchResponse {
	private List<RingbackDTO> ringbackList = new ArrayList<RingbackDTO>();

	public List<RingbackDTO> getRingbackList() {
		return ringbackList;
	}
}
