package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AssetList;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of the subscriber's purchased songs request.
 */
public class PurchasedRBTSongsListEvent extends BaseEvent {

    private AssetList mDto;

    public PurchasedRBTSongsListEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public PurchasedRBTSongsListEvent(Constants.Result result, AssetList dto) {
        super(result);
        mDto = dto;
    }

    public AssetList getDto() {
        return mDto;
    }
}
