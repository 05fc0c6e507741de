package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of the artist list request.
 */
public class ArtistListEvent extends BaseEvent {

    private ArtistListDTO mDto;

    public ArtistListEvent(Constants.Result result, ArtistListDTO dto) {
        super(result);
        mDto = dto;
    }

    public ArtistListDTO getDto() {
        return mDto;
    }
}
