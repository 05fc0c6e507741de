/*
 * An event carrying the outcome of a combo purchase call: either an ErrorResponse for a failure,
 * or a response DTO for a success, optionally with the request body that produced it. The
 * constructor used decides which of these are filled in; fields that are not set stay null.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.purchase_combo_api.ComboAPICall;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.actions.dto.PurchaseComboResponseDto;

public class PurchaseComboRequestEvent extends BaseEvent {

    /**
     * Null when the event was built with the error constructor, unless it is filled in later
     * through setmDto.
     */
    PurchaseComboResponseDto mDto;
    private ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody;
    private ComboAPICall comboAPICall;

    public PurchaseComboRequestEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public PurchaseComboRequestEvent(Constants.Result result, PurchaseComboResponseDto dto) {
        super(result);
        mDto = dto;
    }

    /**
     * Keeps the request body alongside the response so a subscriber can see what was sent.
     * getRequestBody() returns null for events made with the other two constructors.
     */
    public PurchaseComboRequestEvent(Constants.Result result, PurchaseComboResponseDto dto, ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody) {
        super(result);
        mDto = dto;
        this.requestBody = requestBody;
    }

    public ComboApiRequestBodySubscriptionPurchaseSelectDto getRequestBody() {
        return requestBody;
    }

    public PurchaseComboResponseDto getmDto() {
        return mDto;
    }

    public void setmDto(PurchaseComboResponseDto mDto) {
        this.mDto = mDto;
    }
}
