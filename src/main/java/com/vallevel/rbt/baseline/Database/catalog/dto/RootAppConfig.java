package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the app configuration request: the configuration sits under the JSON key appconfig.
 */
public class RootAppConfig implements Serializable {

    @SerializedName("appconfig")
    AppConfigDTO appConfigurationDTO;

    public AppConfigDTO getAppConfigurationDTO() {
        return appConfigurationDTO;
    }
}
