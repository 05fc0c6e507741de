package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteTrackMessage;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of removing a song from the purchased list.
 */
public class DeleteTrackMessageEvent extends BaseEvent {

    private DeleteTrackMessage mDto;

    public DeleteTrackMessageEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public DeleteTrackMessageEvent(Constants.Result result, DeleteTrackMessage dto) {
        super(result);
        mDto = dto;
    }

    public DeleteTrackMessage getDto() {
        return mDto;
    }
}
