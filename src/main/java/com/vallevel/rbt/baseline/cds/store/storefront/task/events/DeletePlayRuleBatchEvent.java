package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayRuleBatchResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a batch that removes special callers' play rules.
 */
public class DeletePlayRuleBatchEvent extends BaseEvent {

    private DeletePlayRuleBatchResponse mDto;
    /**
     * Kind of play rule the event belongs to; set by the poster.
     */
    private Constants.Play_Rule_Type type;

    public DeletePlayRuleBatchEvent(Constants.Result result, DeletePlayRuleBatchResponse dto) {
        super(result);
        mDto = dto;
    }

    public DeletePlayRuleBatchResponse getmDto() {
        return mDto;
    }

    public Constants.Play_Rule_Type getType() {
        return type;
    }

    public void setType(Constants.Play_Rule_Type type) {
        this.type = type;
    }
}
