/*
 * An event that carries only a Constants.Result; stopReceiver posts it with SUCCESS after
 * disabling a tune.
 */
package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class RefreshMyRBTLocally extends BaseEvent {

    public RefreshMyRBTLocally(Constants.Result result) {
        super(result);
    }
}
