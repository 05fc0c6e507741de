package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.ServiceKeyDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of the subscription service key request.
 */
public class ServiceKeyEvent extends BaseEvent {

    private ServiceKeyDTO mDto;

    public ServiceKeyEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public ServiceKeyEvent(Constants.Result result, ServiceKeyDTO dto) {
        super(result);
        mDto = dto;
    }

    public ServiceKeyDTO getDto() {
        return mDto;
    }
}
