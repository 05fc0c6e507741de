package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of an authentication token request.
 */
public class AuthenticationTokenEvent extends BaseEvent {

    private AuthenticationToken mDto;

    public AuthenticationTokenEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public AuthenticationTokenEvent(Constants.Result result, AuthenticationToken dto) {
        super(result);
        mDto = dto;
    }

    public AuthenticationToken getDto() {
        return mDto;
    }
}
