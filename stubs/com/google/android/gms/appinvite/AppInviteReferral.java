// Stand-in for play-services-appinvite's com.google.android.gms.appinvite.AppInviteReferral (see
// AppInvite.java).
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reads the referral that an invitation intent carries.
 */
public class AppInviteReferral {

    private static final String EXTRA_REFERRAL_BUNDLE = "com.google.android.gms.appinvite.REFERRAL_BUNDLE";
    private static final String KEY_DEEP_LINK = "com.google.android.gms.appinvite.DEEP_LINK";

    /**
     * The deep link of the invitation, or null when the intent carries none.
     */
    public static String getDeepLink(Intent referralIntent) {
        Bundle referral = referralIntent != null ? referralIntent.getBundleExtra(EXTRA_REFERRAL_BUNDLE) : null;
        return referral != null ? referral.getString(KEY_DEEP_LINK) : null;
    }
}
