package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of an OTP validation, tagged with the OTP flow that asked for it.
 */
public class ValidateOTPEvent extends BaseEvent {

    private AuthenticationToken mDto;
    /**
     * Manual or auto-read OTP flow that sent the validation.
     */
    private Constants.OTP_Type type;

    public ValidateOTPEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public ValidateOTPEvent(Constants.Result result, AuthenticationToken dto) {
        super(result);
        mDto = dto;
    }

    public AuthenticationToken getDto() {
        return mDto;
    }

    public Constants.OTP_Type getType() {
        return type;
    }

    public void setType(Constants.OTP_Type type) {
        this.type = type;
    }
}
