package com.vallevel.rbt.baseline.cds.offline_cg.event;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.offline_cg.dto.OfflineCGDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of the offline consent step of setting a tune.
 */
public class OfflineCGSetTuneEvent extends BaseEvent {

    private OfflineCGDTO mDto;

    public OfflineCGSetTuneEvent(Constants.Result result) {
        super(result);
    }

    public OfflineCGSetTuneEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public OfflineCGSetTuneEvent(Constants.Result result, OfflineCGDTO dto) {
        super(result);
        mDto = dto;
    }

    public OfflineCGDTO getCgdto() {
        return mDto;
    }
}
