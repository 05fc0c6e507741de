package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a manual profile chart request; fromNotification marks a request made for a push
 * notification.
 */
public class ManualProfileChartEvent extends BaseEvent {

    private ChartDTO mDto;
    private boolean fromNotification;

    public ManualProfileChartEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public ManualProfileChartEvent(Constants.Result result, ChartDTO dto, boolean fromNotification) {
        super(result);
        mDto = dto;
        this.fromNotification = fromNotification;
    }

    public ChartDTO getDto() {
        return mDto;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }
}
