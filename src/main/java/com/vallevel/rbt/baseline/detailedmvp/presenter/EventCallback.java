/*
 * Single-method callback that receives a BaseEvent when one is delivered.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;

public interface EventCallback {
    public void eventCallback(BaseEvent event);
}
