package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.TrackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a track request.
 */
public class TrackEvent extends BaseEvent {

    private TrackDTO mDto;

    public TrackEvent(Constants.Result result, TrackDTO dto) {
        super(result);
        mDto = dto;
    }

    public TrackDTO getDto() {
        return mDto;
    }
}
