package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.MessageDetails;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of the push message details request.
 */
public class MessageDetailEvent extends BaseEvent {

    private MessageDetails mDto;

    public MessageDetailEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public MessageDetailEvent(Constants.Result result, MessageDetails dto) {
        super(result);
        mDto = dto;
    }

    public MessageDetails getDto() {
        return mDto;
    }
}
