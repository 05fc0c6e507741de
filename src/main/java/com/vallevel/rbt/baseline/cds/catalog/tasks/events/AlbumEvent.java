package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.AlbumDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of an album request, with the album and its tracks.
 */
public class AlbumEvent extends BaseEvent {

    private AlbumDTO mDto;

    public AlbumEvent(Constants.Result result, AlbumDTO dto) {
        super(result);
        mDto = dto;
    }

    public AlbumDTO getDto() {
        return mDto;
    }
}
