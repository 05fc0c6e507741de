package com.vallevel.rbt.baseline.cds.profiletunes.dtos;

import java.util.ArrayList;
import java.util.List;

/**
 * The manual profile tunes kept in shared preferences, as one list.
 */
public class ProfileTunesManualDetectItemDTOs {

    private List<ProfileTunesManualProfileItemDTO> profileTunesManualDetectItemList = new ArrayList<ProfileTunesManualProfileItemDTO>();

    /**
     * Adds the item to the end of the list.
     */
    public void setProfileTunesManualDetectItemList(ProfileTunesManualProfileItemDTO item) {
        profileTunesManualDetectItemList.add(item);
    }
}
