package com.vallevel.rbt.baseline.cds.catalog.tasks.events.support;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Base of the EventBus events: the outcome of an action and, on failure, its error code and the
 * error response it came from.
 */
public class BaseEvent {

    private Constants.Result result;
    private ErrorCode errorCode;
    private ErrorResponse errorResponse;

    public BaseEvent() {
    }

    public BaseEvent(Constants.Result result) {
        this.result = result;
    }

    /**
     * Keeps the error response and takes its code as the event's error code.
     */
    public BaseEvent(Constants.Result result, ErrorResponse errorResponse) {
        this.result = result;
        setErrorResponse(errorResponse);
    }

    public BaseEvent(Constants.Result result, ErrorCode errorCode) {
        this.result = result;
        this.errorCode = errorCode;
    }

    public Constants.Result getResult() {
        return result;
    }

    public void setResult(Constants.Result result) {
        this.result = result;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public void setErrorResponse(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
        if (errorResponse != null) {
            errorCode = errorResponse.getCode();
        }
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Same as getErrorCode().
     */
    public ErrorCode getFailureType() {
        return errorCode;
    }
}
