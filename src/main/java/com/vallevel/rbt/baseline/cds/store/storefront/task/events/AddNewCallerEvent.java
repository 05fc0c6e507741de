package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Caller;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of an add-caller request.
 */
public class AddNewCallerEvent extends BaseEvent {

    private Caller mDto;

    public AddNewCallerEvent(Constants.Result result, Caller dto) {
        super(result);
        mDto = dto;
    }

    public Caller getDto() {
        return mDto;
    }
}
