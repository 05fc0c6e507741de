/*
 * Carries the outcome of the consent web view step, optionally with a redirect URL in rUrl and a
 * subscription purchase request body. The constructors hand the result and any ErrorResponse to
 * BaseEvent, while the error text and play rule type are only filled in later through their
 * setters.
 */
package com.vallevel.rbt.baseline.ui.actions.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;

import java.io.Serializable;

public class ConsentWebViewEvent extends BaseEvent implements Serializable {
    private String errorWebResponse;
    /**
     * Shadows the result held by BaseEvent: getResult and setResult below read and write this
     * field, which no constructor assigns, so getResult returns null until setResult is called.
     */
    private Constants.Result result;
    private Constants.Play_Rule_Type type;
    private String rUrl;
    private ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody;

    public ConsentWebViewEvent(Constants.Result result) {
        super(result);
    }

    public ConsentWebViewEvent(Constants.Result result, ErrorResponse failureResponse) {
        super(result, failureResponse);
    }

    public ConsentWebViewEvent(Constants.Result result, String rUrl, ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody) {
        super(result);
        this.rUrl  = rUrl;
        this.requestBody = requestBody;
    }

    public ComboApiRequestBodySubscriptionPurchaseSelectDto getComboApiRequestBodySubscriptionPurchaseSelectDto() {
        return requestBody;
    }

    public ConsentWebViewEvent(Constants.Result result,String rUrl) {
        super(result);
        this.rUrl  = rUrl;
    }

    public String getError() {
        return errorWebResponse;
    }

    @Override
    public Constants.Result getResult() {
        return result;
    }

    public Constants.Play_Rule_Type getType() {
        return type;
    }

    public String getrUrl() {
        return rUrl;
    }

    public void setError(String error) {
        this.errorWebResponse = error;
    }

    @Override
    public void setResult(Constants.Result result) {
        this.result = result;
    }

    public void setType(Constants.Play_Rule_Type type) {
        this.type = type;
    }

    public void setrUrl(String rUrl) {
        this.rUrl = rUrl;
    }
}
