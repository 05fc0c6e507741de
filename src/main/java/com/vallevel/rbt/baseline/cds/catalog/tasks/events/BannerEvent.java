package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a single banner request.
 */
public class BannerEvent extends BaseEvent {

    private BannerDTO mDto;

    public BannerEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public BannerEvent(Constants.Result result, BannerDTO dto) {
        super(result);
        mDto = dto;
    }

    public BannerDTO getDto() {
        return mDto;
    }
}
