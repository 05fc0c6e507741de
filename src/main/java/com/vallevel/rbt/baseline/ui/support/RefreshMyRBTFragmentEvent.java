/*
 * An event type that only hands a Constants.Result to BaseEvent; subscribers select it by its
 * class.
 */
package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class RefreshMyRBTFragmentEvent extends BaseEvent {

    public RefreshMyRBTFragmentEvent(Constants.Result result) {
        super(result);
    }
}
