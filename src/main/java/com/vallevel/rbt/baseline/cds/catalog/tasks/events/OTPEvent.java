package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of an OTP generate request; the payload is the server's reply text.
 */
public class OTPEvent extends BaseEvent {

    private String mDto;

    public OTPEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public OTPEvent(Constants.Result result, String dto) {
        super(result);
        mDto = dto;
    }

    public String getDto() {
        return mDto;
    }
}
