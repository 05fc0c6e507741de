// Stand-in for play-services-gcm's com.google.android.gms.gcm.GcmPubSub (not served).
// There is no GCM server here, so a topic subscription reaches nobody.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

/**
 * Topic subscriptions of this install's token.
 */
public class GcmPubSub {

    private static GcmPubSub instance;

    public static synchronized GcmPubSub getInstance(Context context) {
        if (instance == null) {
            instance = new GcmPubSub();
        }
        return instance;
    }

    /**
     * Subscribes the token to a topic. No server exists here, so nothing is sent.
     */
    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
    }
}
