package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Charge;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a charge request.
 */
public class ChargeEvent extends BaseEvent {

    private Charge mDto;

    public ChargeEvent(Constants.Result result, Charge dto) {
        super(result);
        mDto = dto;
    }

    public Charge getDto() {
        return mDto;
    }
}
