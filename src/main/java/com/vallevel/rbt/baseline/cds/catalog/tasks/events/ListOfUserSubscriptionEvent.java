package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.List;

/**
 * Result of the user's subscription list request.
 */
public class ListOfUserSubscriptionEvent extends BaseEvent {

    private List<Subscription> mList;

    public ListOfUserSubscriptionEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public ListOfUserSubscriptionEvent(Constants.Result result, List<Subscription> list) {
        super(result);
        mList = list;
    }

    public List<Subscription> getList() {
        return mList;
    }

    /**
     * The subscription at the given position of the list.
     */
    public Subscription getDto(int position) {
        return mList.get(position);
    }
}
