// Stand-in for play-services-appinvite's com.google.android.gms.appinvite.AppInviteApi (see
// AppInvite.java).
package com.google.android.gms.appinvite;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface AppInviteApi {

    /**
     * Asks for the invitation that started this install, if any.
     */
    PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient apiClient,
            Activity currentActivity, boolean launchDeepLink);
}
