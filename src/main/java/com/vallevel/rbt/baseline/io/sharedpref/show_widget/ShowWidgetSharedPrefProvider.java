package com.vallevel.rbt.baseline.io.sharedpref.show_widget;

import android.content.Context;

import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

/**
 * Preferences file of the end-of-call widget: the special callers it counts.
 */
public class ShowWidgetSharedPrefProvider {

    private static final String PREFS_NAME = "show_widget_prefs";

    public static SharedPrefProvider getInstance(Context context) {
        return SharedPrefProvider.getInstance(context, PREFS_NAME);
    }
}
