package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "profiletunes" section: auto-detect profiles and the manual profile demo.
 */
public class AppConfigProfileDTO implements Serializable {

    @SerializedName("autodetect")
    AutoDetectDTO autoDetectDTO;

    @SerializedName("manual")
    ManualDemoDto manualDemoDto;

    public AutoDetectDTO getAutoDetectDTO() {
        return autoDetectDTO;
    }

    public ManualDemoDto getManualDemoDto() {
        return manualDemoDto;
    }
}
