package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of the subscriber's play rule list request.
 */
public class PlayRuleListEvent extends BaseEvent {

    private PlayRuleList mDto;

    public PlayRuleListEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public PlayRuleListEvent(Constants.Result result, PlayRuleList dto) {
        super(result);
        mDto = dto;
    }

    public PlayRuleList getDto() {
        return mDto;
    }
}
