package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayRuleResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a batch that removes play rules.
 */
public class DeletePlayRuleBatchActionEvent extends BaseEvent {

    private DeletePlayRuleResponse mDto;

    public DeletePlayRuleBatchActionEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public DeletePlayRuleBatchActionEvent(Constants.Result result, DeletePlayRuleResponse dto) {
        super(result);
        mDto = dto;
    }

    public DeletePlayRuleResponse getDto() {
        return mDto;
    }
}
