package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of setting a play rule.
 */
public class PlayRuleEvent extends BaseEvent {

    private PlayRule mDto;
    /**
     * Kind of play rule the event belongs to; set by the poster.
     */
    private Constants.Play_Rule_Type type;

    public PlayRuleEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public PlayRuleEvent(Constants.Result result, PlayRule dto) {
        super(result);
        mDto = dto;
    }

    public PlayRule getDto() {
        return mDto;
    }

    public Constants.Play_Rule_Type getType() {
        return type;
    }

    public void setType(Constants.Play_Rule_Type type) {
        this.type = type;
    }
}
