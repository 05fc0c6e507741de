package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.RootAppConfig;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of the app configuration request.
 */
public class AppConfigEvent extends BaseEvent {

    private RootAppConfig mDto;

    public AppConfigEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public AppConfigEvent(Constants.Result result, RootAppConfig dto) {
        super(result);
        mDto = dto;
    }

    public RootAppConfig getDto() {
        return mDto;
    }
}
