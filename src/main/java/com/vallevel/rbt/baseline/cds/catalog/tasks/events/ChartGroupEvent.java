package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartGroupDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a chart group request.
 */
public class ChartGroupEvent extends BaseEvent {

    private ChartGroupDTO mDto;

    public ChartGroupEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public ChartGroupEvent(Constants.Result result, ChartGroupDTO dto) {
        super(result);
        mDto = dto;
    }

    public ChartGroupDTO getDto() {
        return mDto;
    }
}
