/*
 * Event carrying the outcome of a request: a result code passed to BaseEvent plus either an error
 * response or a response DTO, optionally with the request body and a play rule type. Each
 * constructor fills a different subset of fields and leaves the rest null. A consumer of an error
 * event therefore gets null from all three getters, and only the response DTO can be replaced
 * after construction.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.RUrlResponseDto;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;

public class RUrlResponseEvent extends BaseEvent {

  /**
   * Failure form: only the result and the error go to the base class, leaving the DTO, request
   * body and type null.
   */
  public RUrlResponseEvent(Constants.Result result, ErrorResponse errorResponse) {
    super(result, errorResponse);
  }

  private RUrlResponseDto rUrlResponseDto;
  private ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody;
  private Constants.Play_Rule_Type type;
  
  public RUrlResponseEvent(Constants.Result result,
      RUrlResponseDto rUrlResponseDto) {
    super(result);
    this.rUrlResponseDto = rUrlResponseDto;
  }
  public RUrlResponseEvent(Constants.Result result,
                           RUrlResponseDto rUrlResponseDto,
                           ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody) {
    super(result);
    this.rUrlResponseDto = rUrlResponseDto;
    this.requestBody = requestBody;
  }

  /**
   * Fullest form; the three-argument constructor leaves type null, and the two-argument one also
   * leaves requestBody null.
   */
  public RUrlResponseEvent(Constants.Result result,
                           RUrlResponseDto rUrlResponseDto,
                           ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody, Constants.Play_Rule_Type type) {
    super(result);
    this.rUrlResponseDto = rUrlResponseDto;
    this.requestBody = requestBody;
    this.type=type;
  }
  public ComboApiRequestBodySubscriptionPurchaseSelectDto getRequestBody() {
    return requestBody;
  }
  public Constants.Play_Rule_Type getType() {
    return type;
  }

  public RUrlResponseDto getrUrlResponseDto() {
    return rUrlResponseDto;
  }

  public void setrUrlResponseDto(RUrlResponseDto rUrlResponseDto) {
    this.rUrlResponseDto = rUrlResponseDto;
  }

}
