/*
 * Answers whether a track is set as a ringback tone, either for all callers or for one contact, by
 * reading the tone list cached in shared preferences. It also writes the application's current
 * tone list to that cache and seeds show-widget records for the special callers. Each check reads
 * the cache again, so it sees the most recent save.
 */
package com.vallevel.rbt.baseline.ecn.playrulecache;

import android.util.Log;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.ecn.ECNSharedPrefConstants;
import com.vallevel.rbt.baseline.ecn.showwidget.ShowWidgetSharedPrefHandler;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

public class UserRBTToneCacheManager {

    public static String TAG = UserRBTToneCacheManager.class.getSimpleName();

    /**
     * This returns true on the first tone in the all-callers list with this song id. It returns
     * false when nothing is cached or nothing matches.
     */
    public static boolean isSongSetForAllCaller (long trackId) {
        Log.d(TAG, "inside isSongSetForAllCaller + track id = ");
        UserRBTToneListDTO list = SharedPrefProvider.getInstance(BaselineApp.getApplication()).
                getSharedObjectValue(ECNSharedPrefConstants.USER_RBT_TUNES_LIST, UserRBTToneListDTO.class);
        if (list != null) {
            for (UserRBTToneDTO userRBTToneDTO : list.getSongsForAllCallersCachedData()) {
                if(userRBTToneDTO.getSongId() == trackId) {
                    Log.d(TAG, "inside isSongSetForAllCaller - true");
                    return true;
                }
            }
        }
        Log.d(TAG, "inside isSongSetForAllCaller - false");
        return false;
    }

    /**
     * A match needs both the same song id and a tone that reports being set for this contact
     * number. Only the special-callers list is searched.
     */
    public static boolean isSongSetForCaller (long trackId, String contactNumber) {
        Log.d(TAG, "inside isSongSetForCaller + track id = " + trackId + " - contact number - " + contactNumber);
        UserRBTToneListDTO list = SharedPrefProvider.getInstance(BaselineApp.getApplication()).
                getSharedObjectValue(ECNSharedPrefConstants.USER_RBT_TUNES_LIST, UserRBTToneListDTO.class);
        if (list != null) {
            for (UserRBTToneDTO userRBTToneDTO : list.getSongsForSpecialCallers()) {
                if(userRBTToneDTO.getSongId() == trackId && userRBTToneDTO.isSongSetForCaller(contactNumber)) {
                    Log.d(TAG, "inside isSongSetForCaller - true");
                    return true;
                }
            }
        }
        Log.d(TAG, "inside isSongSetForCaller - false");
        return false;
    }

    /**
     * The application's tone list must be set before this call, because its special-caller list is
     * read right after the write.
     */
    public static void saveUserRBTToneToCache() {
        Log.d(TAG, "saveUserRBTToneToCache: ");
        UserRBTToneListDTO list = BaselineApp.getApplication().getUserRbtToneListDTO();

        SharedPrefProvider.getInstance(BaselineApp.getApplication()).
                writeSharedObjectValue(ECNSharedPrefConstants.USER_RBT_TUNES_LIST, list);

        // This creates records only for special callers that have none yet, and leaves existing
        // records untouched.
        ShowWidgetSharedPrefHandler.updateCallSharedPreference(list.getSongsForSpecialCallers());
    }

}
