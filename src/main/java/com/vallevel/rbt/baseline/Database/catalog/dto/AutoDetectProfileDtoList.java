package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * The auto-detect profiles with their track ids, in the order they were added.
 */
public class AutoDetectProfileDtoList {

    private final List<ProfileTrackId> profileList = new ArrayList<ProfileTrackId>();

    public ProfileTrackId getProfileAt(int index) {
        return profileList.get(index);
    }

    public List<ProfileTrackId> getProfileList() {
        return profileList;
    }

    /**
     * Adds the profile to the end of the list.
     */
    public void setProfile(ProfileTrackId profile) {
        profileList.add(profile);
    }
}
