package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "app" section of the app configuration.
 */
public class AppDTO implements Serializable {

    /**
     * Chart group of the Music tab when no content language is chosen.
     */
    @SerializedName("chartgroupid")
    String chartGroupId;

    @SerializedName("checkMCCMNC")
    MccMncDTO checkMCCMNC;

    @SerializedName("shareapp")
    ShareAppDTO shareApp;

    @SerializedName("upgrade")
    UpgradeDTO upgradeDTO;

    @SerializedName("consentgateway")
    ConsentGateWayDTO consentGateWayDTO;

    public String getChartGroupId() {
        return chartGroupId;
    }

    public MccMncDTO getCheckMCCMNC() {
        return checkMCCMNC;
    }

    public ConsentGateWayDTO getConsentGateWayDTO() {
        return consentGateWayDTO;
    }

    public ShareAppDTO getShareApp() {
        return shareApp;
    }

    public UpgradeDTO getUpgradeDTO() {
        return upgradeDTO;
    }
}
