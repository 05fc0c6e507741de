package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.AlbumDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.List;

/**
 * Result of the album list request.
 */
public class AlbumListEvent extends BaseEvent {

    private List<AlbumDTO> mDto;

    public AlbumListEvent(Constants.Result result, List<AlbumDTO> dto) {
        super(result);
        mDto = dto;
    }

    public List<AlbumDTO> getDto() {
        return mDto;
    }
}
