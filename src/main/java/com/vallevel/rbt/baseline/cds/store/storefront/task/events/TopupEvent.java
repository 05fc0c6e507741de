package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Topup;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a top-up calculation.
 */
public class TopupEvent extends BaseEvent {

    private Topup mDto;

    public TopupEvent(Constants.Result result, Topup dto) {
        super(result);
        mDto = dto;
    }

    public Topup getDto() {
        return mDto;
    }
}
