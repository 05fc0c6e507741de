package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.CreditDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of the user credits request.
 */
public class UserCreditEvent extends BaseEvent {

    private CreditDTO mDto;

    public UserCreditEvent(Constants.Result result, CreditDTO dto) {
        super(result);
        mDto = dto;
    }

    public CreditDTO getDto() {
        return mDto;
    }
}
