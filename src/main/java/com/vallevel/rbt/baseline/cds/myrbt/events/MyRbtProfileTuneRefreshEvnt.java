package com.vallevel.rbt.baseline.cds.myrbt.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Asks the profile tunes of My Tunes to reload.
 */
public class MyRbtProfileTuneRefreshEvnt extends BaseEvent {

    public MyRbtProfileTuneRefreshEvnt(Constants.Result result) {
        super(result);
    }

    public MyRbtProfileTuneRefreshEvnt(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }
}
