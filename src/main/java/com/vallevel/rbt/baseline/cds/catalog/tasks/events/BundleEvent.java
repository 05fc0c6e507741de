package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.bundle.BundleDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a bundle request.
 */
public class BundleEvent extends BaseEvent {

    private BundleDTO mDto;

    public BundleEvent(Constants.Result result, BundleDTO dto) {
        super(result);
        mDto = dto;
    }

    public BundleDTO getDto() {
        return mDto;
    }
}
