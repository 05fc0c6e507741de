package com.vallevel.rbt.baseline.io.sharedpref;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.profiletunes.events.ProfileTunesViewAllTunesClickEvent.ProfileTuneTabType;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefConstants;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

/**
 * Remembers, per profile tune tab, whether its tutorial is still to be shown.
 */
public class SharedPrefSource {

    private static SharedPrefSource sInstance;
    private final SharedPrefProvider mProvider;

    private SharedPrefSource(Context context) {
        mProvider = SharedPrefProvider.getInstance(context);
    }

    public static SharedPrefSource getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SharedPrefSource(context);
        }
        return sInstance;
    }

    /**
     * True until setShowTutorialAgainProfileTunes has been called for the tab.
     */
    public boolean showTutorialAgainProfileTunes(ProfileTuneTabType type) {
        return mProvider.getSharedBoolean(getTutorialKey(type), true);
    }

    /**
     * Stops the tutorial of the tab from being shown again.
     */
    public void setShowTutorialAgainProfileTunes(ProfileTuneTabType type) {
        mProvider.writeSharedBooleanValue(getTutorialKey(type), false);
    }

    private String getTutorialKey(ProfileTuneTabType type) {
        return type == ProfileTuneTabType.MANUAL ? SharedPrefConstants.SHOW_TUTORIAL_MANUAL_PROFILE_TNE
                : SharedPrefConstants.SHOW_TUTORIAL_AUTO_DETECT_PROFILE_TNE;
    }
}
