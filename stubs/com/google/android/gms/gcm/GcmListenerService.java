// Stand-in for play-services-gcm's com.google.android.gms.gcm.GcmListenerService (not served).
// No GCM connection exists here: a run or a test hands a message to the app's subclass by
// starting it with the intent that newMessageIntent builds.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Base of the app's push receiver. A started intent with the GCM receive action becomes one
 * onMessageReceived call, on the calling thread; then the service stops itself, as the real one
 * does once it has handled its messages.
 */
public abstract class GcmListenerService extends Service {

    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_FROM = "from";

    /**
     * Builds the intent that delivers one message to the given service: start it with
     * Context.startService, or in a Robolectric test with
     * Robolectric.buildService(service, intent).create().startCommand(0, 1).
     */
    public static Intent newMessageIntent(Context context, Class<? extends GcmListenerService> service,
            String from, Bundle data) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setClass(context, service);
        intent.putExtras(data);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            String from = data.getString(EXTRA_FROM);
            data.remove(EXTRA_FROM);
            onMessageReceived(from, data);
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called with the sender and the message's data.
     */
    public void onMessageReceived(String from, Bundle data) {
    }
}
