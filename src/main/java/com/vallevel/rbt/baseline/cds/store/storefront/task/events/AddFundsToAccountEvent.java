package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.AddFundsToAccount;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of an add-funds request.
 */
public class AddFundsToAccountEvent extends BaseEvent {

    private AddFundsToAccount mDto;

    public AddFundsToAccountEvent(Constants.Result result, AddFundsToAccount dto) {
        super(result);
        mDto = dto;
    }

    public AddFundsToAccount getDto() {
        return mDto;
    }
}
