package com.vallevel.rbt.baseline.cds.catalog.tasks.events.support;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * A failure that any screen may handle (no network, no SIM, a server error of a request without
 * its own failure handling). getFailureType() tells which.
 */
public class FailureEvent extends BaseEvent {

    public FailureEvent(Constants.Result result, ErrorCode errorCode) {
        super(result, errorCode);
    }
}
