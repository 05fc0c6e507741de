package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.ManualProfileChartDTO;

/**
 * Result of a page of a manual profile chart.
 */
public class ManualProfileCharItemsEvent extends BaseEvent {

    private ManualProfileChartDTO mDto;

    public ManualProfileCharItemsEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public ManualProfileCharItemsEvent(Constants.Result result, ManualProfileChartDTO dto) {
        super(result);
        mDto = dto;
    }

    public ManualProfileChartDTO getDto() {
        return mDto;
    }
}
