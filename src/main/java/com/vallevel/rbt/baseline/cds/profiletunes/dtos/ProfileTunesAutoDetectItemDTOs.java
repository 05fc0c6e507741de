package com.vallevel.rbt.baseline.cds.profiletunes.dtos;

import java.util.ArrayList;
import java.util.List;

/**
 * The auto-detect profile tunes kept in shared preferences, as one list.
 */
public class ProfileTunesAutoDetectItemDTOs {

    private List<ProfileTunesAutoDetectItemDTO> profileTunesAutoDetectItemList = new ArrayList<ProfileTunesAutoDetectItemDTO>();

    /**
     * @return the first item with the given song id, or null when none has it
     */
    public ProfileTunesAutoDetectItemDTO getProfileAutoTuneItem(String songId) {
        for (ProfileTunesAutoDetectItemDTO item : profileTunesAutoDetectItemList) {
            if (songId.equals(item.getSong_id())) {
                return item;
            }
        }
        return null;
    }

    public List<ProfileTunesAutoDetectItemDTO> getProfileTunesAutoDetectItemList() {
        return profileTunesAutoDetectItemList;
    }

    /**
     * Adds the item to the end of the list.
     */
    public void setProfileTunesAutoDetectItemList(ProfileTunesAutoDetectItemDTO item) {
        profileTunesAutoDetectItemList.add(item);
    }
}
