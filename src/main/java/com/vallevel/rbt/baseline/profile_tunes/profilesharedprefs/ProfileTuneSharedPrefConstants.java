/*
 * Defines string keys: column names for auto profile tune records, and the two preference keys
 * under which the auto and manual profile tune lists are stored. ProfileTuneSharedPrefsHandler
 * reads and writes under the manual key.
 */
package com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs;

public class ProfileTuneSharedPrefConstants {


    public static final String
            AUTO_PROFILE_TUNES_COLUMN_ID = "_id",
            AUTO_PROFILE_TUNES_COLUMN_SONG_ID = "song_id",
            AUTO_PROFILE_TUNES_COLUMN_TITLE = "title",
            AUTO_PROFILE_TUNES_COLUMN_SUBTITLE = "tag",
            AUTO_PROFILE_TUNES_COLUMN_IMG_URL = "img_url",
            AUTO_PROFILE_TUNES_COLUMN_URL="img_url",
            AUTO_PROFILE_TUNES_COLUMN_PRW_URL = "preview_url",
            AUTO_PROFILE_TUNES_COLUMN_CHART_ID= "chart_id";


    public static   String  AUTO_PROFILE_LIST="auto_profile_list";
    public static   String  MANUAL_PROFILE_LIST="manual_profile_list";


}
