package com.vallevel.rbt.baseline.cds.profiletunes.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Posted when "view all tunes" is clicked on a profile tunes demo tab; the payload tells which tab
 * to open.
 */
public class ProfileTunesViewAllTunesClickEvent extends BaseEvent {

    public enum ProfileTuneTabType {
        MANUAL, AUTO_DETECT
    }

    private ProfileTuneTabType mDto;

    public ProfileTunesViewAllTunesClickEvent(Constants.Result result, ProfileTuneTabType dto) {
        super(result);
        mDto = dto;
    }

    public ProfileTuneTabType getDto() {
        return mDto;
    }
}
