package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Song;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a song options update.
 */
public class UpdateSongOptionEvent extends BaseEvent {

    private Song mDto;

    public UpdateSongOptionEvent(Constants.Result result, Song dto) {
        super(result);
        mDto = dto;
    }

    public Song getDto() {
        return mDto;
    }
}
