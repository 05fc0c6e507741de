package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of the dynamic store id request.
 */
public class DynamicStoreIdEvent extends BaseEvent {

    private DynamicStoreDTO mDto;

    public DynamicStoreIdEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public DynamicStoreIdEvent(Constants.Result result, DynamicStoreDTO dto) {
        super(result);
        mDto = dto;
    }

    public DynamicStoreDTO getDto() {
        return mDto;
    }
}
