package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteCallerPlayRuleMessage;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of removing a caller's play rule.
 */
public class DeleteCallerPlayRuleMessageEvent extends BaseEvent {

    private DeleteCallerPlayRuleMessage mDto;

    public DeleteCallerPlayRuleMessageEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public DeleteCallerPlayRuleMessageEvent(Constants.Result result, DeleteCallerPlayRuleMessage dto) {
        super(result);
        mDto = dto;
    }

    public DeleteCallerPlayRuleMessage getDto() {
        return mDto;
    }
}
