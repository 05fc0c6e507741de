package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Posted when a profile duration is picked.
 */
public class ProfileDurationEvent extends BaseEvent {

    public ProfileDurationEvent(Constants.Result result) {
        super(result);
    }
}
