/*
 * Keeps the manual profile tune list in shared preferences. Each update reads the stored list
 * object under MANUAL_PROFILE_LIST, hands it the new item, and writes the whole object back under
 * the same key.
 */
package com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesManualDetectItemDTOs;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesManualProfileItemDTO;

public class ProfileTuneSharedPrefsHandler {


    static ProfileTunesManualDetectItemDTOs profileTunesManualDetectItemDTOs;

    /**
     * Returns the stored list, or a new empty one when nothing is stored under the key, so the
     * result is never null. The result is also kept in the static field.
     */
    private static ProfileTunesManualDetectItemDTOs getListDtos(){

        profileTunesManualDetectItemDTOs = ManualProfileSharedPrefProvider.getInstance(BaselineApp.getApplication()).getSharedObjectValue(ProfileTuneSharedPrefConstants.MANUAL_PROFILE_LIST,ProfileTunesManualDetectItemDTOs.class);
        if (profileTunesManualDetectItemDTOs==null){
            profileTunesManualDetectItemDTOs = new ProfileTunesManualDetectItemDTOs();
        }
        return profileTunesManualDetectItemDTOs;

    }

    /**
     * The whole object is written back, so whatever setProfileTunesManualDetectItemList changes on
     * it is what gets persisted.
     */
    public static void updateManualSharedPrefs(ProfileTunesManualProfileItemDTO profileTunesManualProfileItemDTO){

        profileTunesManualDetectItemDTOs = getListDtos();

        profileTunesManualDetectItemDTOs.setProfileTunesManualDetectItemList(profileTunesManualProfileItemDTO);
        ManualProfileSharedPrefProvider.getInstance(BaselineApp.getApplication()).writeSharedObjectValue(ProfileTuneSharedPrefConstants.MANUAL_PROFILE_LIST,profileTunesManualDetectItemDTOs);

    }



}
