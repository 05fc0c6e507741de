// Stand-in for play-services-gcm's com.google.android.gms.gcm.GoogleCloudMessaging (not served).
// Registration hands out the token that the InstanceID stand-in makes on this machine.
package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * The older GCM registration calls, kept on top of InstanceID as the library did.
 */
public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /**
     * Returns the registration token for the given sender ids.
     */
    public String register(String... senderIds) throws IOException {
        return InstanceID.getInstance(context).getToken(TextUtils.join(",", senderIds), "GCM", null);
    }

    /**
     * Drops every token of this install.
     */
    public void unregister() throws IOException {
        InstanceID.getInstance(context).deleteInstanceID();
    }
}
