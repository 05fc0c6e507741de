// Part of the stand-in for play-services-appinvite (see AppInvite.java): the client that the real
// play-services-base 8.4.0 GoogleApiClient makes for AppInvite.API. Nothing is bound: it reports
// itself connected on the client's looper, as a Play-services client does once bound.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

class AppInviteClient implements Api.zzb {

    private final Handler handler;
    private final GoogleApiClient.ConnectionCallbacks callbacks;
    private boolean connected;

    AppInviteClient(Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
        this.handler = new Handler(looper);
        this.callbacks = callbacks;
    }

    /** Connects: reports the binding, then the connection. */
    @Override
    public void zza(final GoogleApiClient.zza progressCallbacks) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                progressCallbacks.zza(new ConnectionResult(ConnectionResult.SUCCESS));
                callbacks.onConnected(null);
            }
        });
    }

    @Override
    public void disconnect() {
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /** Sign-in account and scopes: this API needs none. */
    @Override
    public void zza(zzp accountAccessor, Set<Scope> scopes) {
    }

    /** Whether the API needs sign-in. */
    @Override
    public boolean zzmE() {
        return false;
    }

    /** Whether the API provides sign-in. */
    @Override
    public boolean zznb() {
        return false;
    }

    /** The sign-in intent. */
    @Override
    public Intent zznc() {
        return null;
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    /** The binder of the Play-services broker: none here. */
    @Override
    public IBinder zzoT() {
        return null;
    }
}
