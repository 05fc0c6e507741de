/*
 * Event type that only carries a Constants.Result code up to BaseEvent, with nothing of its own.
 */
package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ShowTunesForAllCallersEvent extends BaseEvent {

    public ShowTunesForAllCallersEvent(Constants.Result resultCode) {
        super(resultCode);
    }
}
