package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchDeleteSongResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a batch that removes songs from the purchased list.
 */
public class TrackDeleteBatchEvent extends BaseEvent {

    private BatchDeleteSongResponse mDto;

    public TrackDeleteBatchEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public TrackDeleteBatchEvent(Constants.Result result, BatchDeleteSongResponse dto) {
        super(result);
        mDto = dto;
    }

    public BatchDeleteSongResponse getmDto() {
        return mDto;
    }
}
