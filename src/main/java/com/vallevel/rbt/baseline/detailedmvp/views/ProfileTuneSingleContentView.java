/*
 * Adds profile-tune hooks: rendering from a map of RingbackDTO lists plus the selected DTO, and a
 * minimum-validation toast.
 */
package com.vallevel.rbt.baseline.detailedmvp.views;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.util.HashMap;
import java.util.List;

public interface ProfileTuneSingleContentView extends SingleContentView{
    void setUIofProfileTune(HashMap<String, List<RingbackDTO>> ringbackDtoMap, RingbackDTO ringbackDTO);

    void showToasterMinValidation();
}
