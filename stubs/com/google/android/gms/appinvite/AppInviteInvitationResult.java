// Stand-in for play-services-appinvite's com.google.android.gms.appinvite.AppInviteInvitationResult
// (see AppInvite.java).
package com.google.android.gms.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Result;

public interface AppInviteInvitationResult extends Result {

    /**
     * The intent carrying the invitation, or null when there is none.
     */
    Intent getInvitationIntent();
}
