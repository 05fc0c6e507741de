package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a user subscription update.
 */
public class UpdateSubscriptionDetailEvent extends BaseEvent {

    private Subscription mDto;

    public UpdateSubscriptionDetailEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public UpdateSubscriptionDetailEvent(Constants.Result result, Subscription dto) {
        super(result);
        mDto = dto;
    }

    public Subscription getDto() {
        return mDto;
    }
}
