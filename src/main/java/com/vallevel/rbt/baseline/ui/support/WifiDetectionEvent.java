package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Carries only a Constants.Result and adds no state beyond BaseEvent.
 */
public class WifiDetectionEvent extends BaseEvent {

    /**
     * Instantiates a new Wifi detection event.
     *
     * @param result the result
     */
    public WifiDetectionEvent(Constants.Result result) {
        super(result);
    }
}
