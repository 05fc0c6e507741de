package com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs;

import android.content.Context;

import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

/**
 * Preferences file that holds the auto-detect profile tune list.
 */
public class AutoProfileSharedPrefProvider {

    private static final String PREFS_NAME = "auto_profile_prefs";

    public static SharedPrefProvider getInstance(Context context) {
        return SharedPrefProvider.getInstance(context, PREFS_NAME);
    }
}
