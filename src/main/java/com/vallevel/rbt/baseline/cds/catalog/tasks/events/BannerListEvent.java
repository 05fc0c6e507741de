package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a banner group request, tagged with the chart the banners belong to.
 */
public class BannerListEvent extends BaseEvent {

    private BannerListDTO mDto;
    private String chartId;

    public BannerListEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public BannerListEvent(Constants.Result result, BannerListDTO dto) {
        super(result);
        mDto = dto;
    }

    public BannerListDTO getDto() {
        return mDto;
    }

    public String getChartId() {
        return chartId;
    }

    public void setChartId(String chartId) {
        this.chartId = chartId;
    }
}
