// Part of the stand-in for play-services-appinvite (see AppInvite.java): the getInvitation call.
// No invitation can reach this device, so the call answers "no invitation" at once, through the
// real play-services-base 8.4.0 PendingResult, which hands it to the callback on the client's
// looper. The answer does not wait for the client to connect, so it also comes where Play services
// are missing and the connection fails.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.zzb;

class AppInviteApiImpl implements AppInviteApi {

    @Override
    public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient apiClient,
            Activity currentActivity, boolean launchDeepLink) {
        zzb<AppInviteInvitationResult> result = new zzb<AppInviteInvitationResult>(apiClient) {
            /** The result for a status: no invitation intent. */
            @Override
            protected AppInviteInvitationResult zzc(Status status) {
                return new InvitationResult(status, null);
            }
        };
        // no invitation: a status that is not a success, and no intent
        result.zza(new InvitationResult(new Status(CommonStatusCodes.CANCELED), null));
        return result;
    }

    private static class InvitationResult implements AppInviteInvitationResult {
        private final Status status;
        private final Intent invitationIntent;

        InvitationResult(Status status, Intent invitationIntent) {
            this.status = status;
            this.invitationIntent = invitationIntent;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public Intent getInvitationIntent() {
            return invitationIntent;
        }
    }
}
