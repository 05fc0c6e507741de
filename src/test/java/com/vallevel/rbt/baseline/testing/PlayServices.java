package com.vallevel.rbt.baseline.testing;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone has Google Play services, as the phones the app is made for do; the library's own
 * check finds no Play services package under Robolectric. Named in robolectric.properties, so that
 * every test's phone has them.
 */
@Implements(GooglePlayServicesUtil.class)
public class PlayServices {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
