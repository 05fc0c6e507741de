package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "contentprice" section: pricing texts per kind of user. Each part is null when its key is
 * absent.
 */
public class ContentPriceDTO implements Serializable {

    @SerializedName("newuser")
    NewUser newUser;

    @SerializedName("activeuser")
    ActiveUser activeUser;

    @SerializedName("upgradeuser")
    UpgradeUser upgradeUser;

    @SerializedName("unknownuser")
    UnknownUser unknownUser;

    public ActiveUser getActiveUser() {
        return activeUser;
    }

    public NewUser getNewUser() {
        return newUser;
    }

    public UnknownUser getUnknownUser() {
        return unknownUser;
    }

    public UpgradeUser getUpgradeUser() {
        return upgradeUser;
    }
}
