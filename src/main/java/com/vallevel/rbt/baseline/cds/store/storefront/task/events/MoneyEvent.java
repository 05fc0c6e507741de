package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.Money;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a top-up preparation.
 */
public class MoneyEvent extends BaseEvent {

    private Money mDto;

    public MoneyEvent(Constants.Result result, Money dto) {
        super(result);
        mDto = dto;
    }

    public Money getDto() {
        return mDto;
    }
}
