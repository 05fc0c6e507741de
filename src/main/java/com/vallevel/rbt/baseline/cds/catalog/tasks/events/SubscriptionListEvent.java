package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of the catalog subscription list request.
 */
public class SubscriptionListEvent extends BaseEvent {

    private SubscriptionListDTO mDto;

    public SubscriptionListEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public SubscriptionListEvent(Constants.Result result, SubscriptionListDTO dto) {
        super(result);
        mDto = dto;
    }

    public SubscriptionListDTO getDto() {
        return mDto;
    }
}
