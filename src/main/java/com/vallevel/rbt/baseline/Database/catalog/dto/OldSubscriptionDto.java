package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Ids of the subscription packages of the old service.
 */
public class OldSubscriptionDto implements Serializable {

    @SerializedName("oldsubspackages_list")
    List<String> oldSubsPackagesList;

    public List<String> getOldSubsPackagesList() {
        return oldSubsPackagesList;
    }
}
