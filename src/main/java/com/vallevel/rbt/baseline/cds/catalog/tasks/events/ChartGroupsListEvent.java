package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartGroupsListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of the chart groups list request.
 */
public class ChartGroupsListEvent extends BaseEvent {

    private ChartGroupsListDTO mDto;

    public ChartGroupsListEvent(Constants.Result result, ChartGroupsListDTO dto) {
        super(result);
        mDto = dto;
    }

    public ChartGroupsListDTO getDto() {
        return mDto;
    }
}
