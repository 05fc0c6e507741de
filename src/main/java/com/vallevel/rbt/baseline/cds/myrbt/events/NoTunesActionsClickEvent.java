package com.vallevel.rbt.baseline.cds.myrbt.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Posted when an action of an empty My Tunes list is clicked; the payload tells which.
 */
public class NoTunesActionsClickEvent extends BaseEvent {

    public enum ActionType {
        SEARCH, LATEST_MUSIC, AUTO_PROFILE, MANUAL_PROFILE, AUTO_NO_ACTION, MANUAL_NO_ACTION
    }

    private ActionType mDto;

    public NoTunesActionsClickEvent(Constants.Result result, ActionType dto) {
        super(result);
        mDto = dto;
    }

    public ActionType getDto() {
        return mDto;
    }
}
