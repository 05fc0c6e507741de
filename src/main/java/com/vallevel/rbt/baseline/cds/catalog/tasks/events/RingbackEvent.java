package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a ringback detail request.
 */
public class RingbackEvent extends BaseEvent {

    private RingbackDTO mDto;

    public RingbackEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public RingbackEvent(Constants.Result result, RingbackDTO dto) {
        super(result);
        mDto = dto;
    }

    public RingbackDTO getDto() {
        return mDto;
    }
}
