package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Version numbers that make the app ask the user to upgrade, with the message to show.
 */
public class UpgradeDTO implements Serializable {

    @SerializedName("minimum_supported_version")
    String minimumSupportedVersion;

    @SerializedName("latest_version")
    String latestVersion;

    @SerializedName("upgrade_message")
    String upgradeMessage;

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getMinimumSupportedVersion() {
        return minimumSupportedVersion;
    }

    public String getUpgradeMessage() {
        return upgradeMessage;
    }
}
