package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.RegistrationResponseDto;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of the push registration request.
 */
public class PushNotificationEvent extends BaseEvent {

    private RegistrationResponseDto mDto;

    public PushNotificationEvent(Constants.Result result, RegistrationResponseDto dto) {
        super(result);
        mDto = dto;
    }

    public RegistrationResponseDto getDto() {
        return mDto;
    }
}
