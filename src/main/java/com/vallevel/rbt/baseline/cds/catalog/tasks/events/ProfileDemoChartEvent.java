package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of the manual-profile demo chart request.
 */
public class ProfileDemoChartEvent extends BaseEvent {

    private ChartDTO mDto;

    public ProfileDemoChartEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public ProfileDemoChartEvent(Constants.Result result, ChartDTO dto) {
        super(result);
        mDto = dto;
    }

    public ChartDTO getDto() {
        return mDto;
    }
}
