package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteMessage;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of removing a default play rule.
 */
public class DeleteMessageEvent extends BaseEvent {

    private DeleteMessage mDto;
    /**
     * Kind of play rule the event belongs to; set by the poster.
     */
    private Constants.Play_Rule_Type type;

    public DeleteMessageEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public DeleteMessageEvent(Constants.Result result, DeleteMessage dto) {
        super(result);
        mDto = dto;
    }

    public DeleteMessage getDto() {
        return mDto;
    }

    public Constants.Play_Rule_Type getType() {
        return type;
    }

    public void setType(Constants.Play_Rule_Type type) {
        this.type = type;
    }
}
