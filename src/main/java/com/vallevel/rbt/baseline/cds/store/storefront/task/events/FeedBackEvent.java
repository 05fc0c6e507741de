package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.FeedBackResponseDTO;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of sending feedback.
 */
public class FeedBackEvent extends BaseEvent {

    private FeedBackResponseDTO mDto;

    public FeedBackEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public FeedBackEvent(Constants.Result result, FeedBackResponseDTO dto) {
        super(result);
        mDto = dto;
    }

    public FeedBackResponseDTO getDto() {
        return mDto;
    }
}
