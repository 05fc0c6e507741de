package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a user subscription action.
 */
public class UserSubscriptionEvent extends BaseEvent {

    public UserSubscriptionEvent(Constants.Result result) {
        super(result);
    }

    public UserSubscriptionEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }
}
