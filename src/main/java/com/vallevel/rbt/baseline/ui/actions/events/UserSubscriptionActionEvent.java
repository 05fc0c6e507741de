/*
 * Reports the result of a user subscription action, optionally tagged with a Constants.DialogType;
 * failures carry an ErrorResponse to BaseEvent instead.
 */
package com.vallevel.rbt.baseline.ui.actions.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class UserSubscriptionActionEvent extends BaseEvent {
    /**
     * Package-private and null unless the third constructor or setRequestType sets it.
     */
    Constants.DialogType requestType;

    public UserSubscriptionActionEvent(Constants.Result result) {
        super(result);
    }

    public UserSubscriptionActionEvent(Constants.Result result, ErrorResponse failureResponse) {
        super(result, failureResponse);
    }

    public UserSubscriptionActionEvent(Constants.Result result, Constants.DialogType type) {
        super(result);
        requestType = type;
    }

    public Constants.DialogType getRequestType() {
        return requestType;
    }

    public void setRequestType(Constants.DialogType requestType) {
        this.requestType = requestType;
    }
}
