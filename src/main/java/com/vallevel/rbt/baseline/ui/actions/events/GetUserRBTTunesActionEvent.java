/*
 * Event object reporting the result of fetching the user's RBT tune list; a failed fetch can carry
 * an ErrorResponse to BaseEvent through the second constructor.
 */
package com.vallevel.rbt.baseline.ui.actions.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Event for fetching user RBT TuneList
 *
 */
public class GetUserRBTTunesActionEvent extends BaseEvent {
    public GetUserRBTTunesActionEvent(Constants.Result result) {
        super(result);
    }

    public GetUserRBTTunesActionEvent(Constants.Result result, ErrorResponse failureResponse) {
        super(result, failureResponse);
    }
}
