package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleBatchResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a batch that sets play rules for several callers.
 */
public class PlayRuleBatchEvent extends BaseEvent {

    private PlayRuleBatchResponse mDto;
    /**
     * Kind of play rule the event belongs to; set by the poster.
     */
    private Constants.Play_Rule_Type type;

    public PlayRuleBatchEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public PlayRuleBatchEvent(Constants.Result result, PlayRuleBatchResponse dto) {
        super(result);
        mDto = dto;
    }

    public PlayRuleBatchResponse getmDto() {
        return mDto;
    }

    public Constants.Play_Rule_Type getType() {
        return type;
    }

    public void setType(Constants.Play_Rule_Type type) {
        this.type = type;
    }
}
