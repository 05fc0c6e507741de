/*
 * Declares the contract for loading the tunes a user has set, delivered as a list through a
 * settable callback.
 */
package com.vallevel.rbt.baseline.repository.usersettunes;

import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;

import java.util.List;

public interface UserSetTunesDataSource {

    void getTunesSetForUser();

    void setGetTunesSetForUserCallBack(BaseLineAPICallBack<List<UserRBTToneDTO>> callBack);
}
