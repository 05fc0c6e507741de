package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AutodetectContentBatchResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.List;

/**
 * Result of the batch that loads the auto-detect profile tunes; the payload is the list of tunes
 * the batch returned.
 */
public class AutoProfileTracksListBatchEvent extends BaseEvent {

    private List<RingbackDTO> mDto;

    public AutoProfileTracksListBatchEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public AutoProfileTracksListBatchEvent(Constants.Result result, AutodetectContentBatchResponse response) {
        super(result);
        mDto = response.getRingbackDTOs();
    }

    public List<RingbackDTO> getmDto() {
        return mDto;
    }
}
