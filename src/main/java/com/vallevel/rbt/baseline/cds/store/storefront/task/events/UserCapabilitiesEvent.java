package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities.Capability;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.List;

/**
 * Result of the user capabilities request.
 */
public class UserCapabilitiesEvent extends BaseEvent {

    private List<Capability> mDto;

    public UserCapabilitiesEvent(Constants.Result result, List<Capability> dto) {
        super(result);
        mDto = dto;
    }

    public List<Capability> getDto() {
        return mDto;
    }
}
