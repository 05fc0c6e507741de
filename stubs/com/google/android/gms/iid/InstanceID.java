// Stand-in for play-services-iid's com.google.android.gms.iid.InstanceID (not served). Tokens are
// made on this machine and kept in this app's preferences until deleteInstanceID.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * This install's identity and the tokens issued for it, one per sender and scope.
 */
public class InstanceID {

    private static final String PREFS = "com.google.android.gms.iid.InstanceID";
    private static InstanceID instance;
    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID(context);
        }
        return instance;
    }

    /**
     * Returns the token for the sender and scope, making one the first time it is asked for.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = "token|" + authorizedEntity + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = installId() + ":" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }

    /**
     * The install's id, made the first time it is needed.
     */
    private String installId() {
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }

    /**
     * Forgets the id and every token made for it.
     */
    public synchronized void deleteInstanceID() throws IOException {
        prefs.edit().clear().apply();
    }
}
