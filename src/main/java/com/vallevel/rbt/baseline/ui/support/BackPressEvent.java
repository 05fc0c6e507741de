package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Back Press Event carrying the result of a back press.
 */
public class BackPressEvent extends BaseEvent {

    /**
     * The result is passed unchanged to BaseEvent for subscribers.
     */
    public BackPressEvent(Constants.Result result) {
        super(result);
    }
}
