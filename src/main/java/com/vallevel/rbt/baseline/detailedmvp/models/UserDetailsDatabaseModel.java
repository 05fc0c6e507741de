/*
 * Reads the USER_ID value from the user settings store on every getUserId call and caches it in a
 * field.
 */
package com.vallevel.rbt.baseline.detailedmvp.models;

import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.Utils;

public class UserDetailsDatabaseModel {

    private String userId = null;

    public String getUserId(){
        userId = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("USER_ID").getValue();
        return userId;
    }

}
