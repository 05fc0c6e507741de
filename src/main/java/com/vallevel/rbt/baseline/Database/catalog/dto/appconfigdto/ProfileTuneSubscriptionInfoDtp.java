package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Subscription plans for profile tunes: the one sold to new users and the one for users who
 * already subscribe.
 */
public class ProfileTuneSubscriptionInfoDtp implements Serializable {

    @SerializedName("newuser")
    NewUser newUser;

    @SerializedName("activeuser")
    NewUser activeUser;

    public NewUser getActiveUser() {
        return activeUser;
    }

    public NewUser getNewUser() {
        return newUser;
    }
}
