package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.FAQDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of the FAQ request; the DTO holds the FAQ page.
 */
public class FAQEvent extends BaseEvent {

    private FAQDTO mDto;

    public FAQEvent(Constants.Result result, FAQDTO dto) {
        super(result);
        mDto = dto;
    }

    public FAQDTO getDto() {
        return mDto;
    }
}
