/*
 * An event that holds only a Constants.Result, passed unchanged to BaseEvent. It adds nothing
 * else.
 */
package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class PlayRuleReceivedEvent extends BaseEvent {
    public PlayRuleReceivedEvent(Constants.Result result) {
        super(result);
    }
}
