// Stand-in for play-services-appinvite's com.google.android.gms.appinvite.AppInvite (the served
// 18.0.0 needs play-services-base 17 and Firebase). It plugs into the real play-services-base
// 8.4.0 GoogleApiClient as an Api whose client connects on this device (once the real
// GoogleApiClient finds Play services); no invitation ever reaches this device, so getInvitation
// answers "no invitation".
package com.google.android.gms.appinvite;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzf;

/**
 * Entry points of the App Invite API: the Api to add to a GoogleApiClient and the calls on it.
 */
public final class AppInvite {

    static final Api.zzc<AppInviteClient> CLIENT_KEY = new Api.zzc<AppInviteClient>();

    private static final Api.zza<AppInviteClient, Api.ApiOptions.NoOptions> CLIENT_BUILDER =
            new Api.zza<AppInviteClient, Api.ApiOptions.NoOptions>() {
                @Override
                public AppInviteClient zza(Context context, Looper looper, zzf clientSettings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new AppInviteClient(looper, callbacks);
                }
            };

    public static final Api<Api.ApiOptions.NoOptions> API =
            new Api<Api.ApiOptions.NoOptions>("AppInvite.API", CLIENT_BUILDER, CLIENT_KEY);

    public static final AppInviteApi AppInviteApi = new AppInviteApiImpl();

    private AppInvite() {
    }
}
