package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.RingBackBatchResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a batch of track detail requests.
 */
public class RingbackBatchEvent extends BaseEvent {

    private RingBackBatchResponse mDto;

    public RingbackBatchEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public RingbackBatchEvent(Constants.Result result, RingBackBatchResponse dto) {
        super(result);
        mDto = dto;
    }

    public RingBackBatchResponse getmDto() {
        return mDto;
    }
}
