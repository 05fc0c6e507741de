package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.TermsAndConditionsDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of the terms and conditions request.
 */
public class TermEvent extends BaseEvent {

    private TermsAndConditionsDTO mDto;

    public TermEvent(Constants.Result result, TermsAndConditionsDTO dto) {
        super(result);
        mDto = dto;
    }

    public TermsAndConditionsDTO getDto() {
        return mDto;
    }
}
