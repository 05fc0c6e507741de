package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase.PurchaseHistory;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a purchase history request.
 */
public class PurchaseHistoryEvent extends BaseEvent {

    private PurchaseHistory mDto;

    public PurchaseHistoryEvent(Constants.Result result, PurchaseHistory dto) {
        super(result);
        mDto = dto;
    }

    public PurchaseHistory getDto() {
        return mDto;
    }
}
