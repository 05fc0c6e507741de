package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.configuration.ConfigurationDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of the catalog configuration request.
 */
public class ConfigurationEvent extends BaseEvent {

    private ConfigurationDTO mDto;

    public ConfigurationEvent(Constants.Result result, ConfigurationDTO dto) {
        super(result);
        mDto = dto;
    }

    public ConfigurationDTO getDto() {
        return mDto;
    }
}
