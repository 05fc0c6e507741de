package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.PriceDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a content pricing request.
 */
public class PricingDetails extends BaseEvent {

    private PriceDTO mDto;

    public PricingDetails(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public PricingDetails(Constants.Result result, PriceDTO dto) {
        super(result);
        mDto = dto;
    }

    public PriceDTO getDto() {
        return mDto;
    }
}
