/*
 * Event carrying a Constants.Result, handed unchanged to BaseEvent; it adds no fields or behavior.
 */
package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class GetPlayRuleRequestingEvent extends BaseEvent {
    public GetPlayRuleRequestingEvent(Constants.Result result) {
        super(result);
    }
}
