package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Purchase;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a content purchase.
 */
public class PurchaseContentEvent extends BaseEvent {

    private Purchase mDto;

    public PurchaseContentEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public PurchaseContentEvent(Constants.Result result, Purchase dto) {
        super(result);
        mDto = dto;
    }

    public Purchase getDto() {
        return mDto;
    }
}
