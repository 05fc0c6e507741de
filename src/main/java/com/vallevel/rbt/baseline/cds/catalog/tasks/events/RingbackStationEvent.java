package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackStationDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a ringback station request.
 */
public class RingbackStationEvent extends BaseEvent {

    private RingbackStationDTO mDto;

    public RingbackStationEvent(Constants.Result result, RingbackStationDTO dto) {
        super(result);
        mDto = dto;
    }

    public RingbackStationDTO getDto() {
        return mDto;
    }
}
