/*
 * A started service that turns call detection on and off. onStartCommand enables the
 * CallDetectReceiver component. onDestroy stops the shared phone-state listener and disables the
 * receiver again.
 */
package com.vallevel.rbt.baseline.ecn.callreceiver;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.vallevel.rbt.baseline.utils.Logger;

public class CallDetectService extends Service {

    private static final Logger sLogger = Logger.getLogger(CallDetectService.class);

    private void startCallDetectBroadcastReceiver() {
        sLogger.d("startCallDetectBroadcastReceiver - started");
        ComponentName callDetectReceiver = new ComponentName(this, CallDetectReceiver.class);
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        getPackageManager().setComponentEnabledSetting(callDetectReceiver,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
    }

    private void stopCallDetectBroadcastReceiver()
    {
        ComponentName callDetectReceiver = new ComponentName(this, CallDetectReceiver.class);

        // The listener exists only after the receiver has handled at least one broadcast.
        // LISTEN_NONE stops its callbacks so it no longer reports calls after the service ends.
        if(CallDetectReceiver.listener != null) {
            TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephony.listen(CallDetectReceiver.listener, PhoneStateListener.LISTEN_NONE);
        }

        if(callDetectReceiver != null) {

            sLogger.d("stopCallDetectBroadcastReceiver");
            getPackageManager().setComponentEnabledSetting(callDetectReceiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        else
            sLogger.d("callDetectReceiver - null");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start the service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        sLogger.e("Service started create");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        stopCallDetectBroadcastReceiver();
        sLogger.e("Service on destroy");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sLogger.e("Service started start");
        startCallDetectBroadcastReceiver();
        // With START_STICKY the system restarts the service after killing it. onStartCommand then
        // runs again, possibly with a null intent, and enables the receiver once more.
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        sLogger.e("Service task removed");
        super.onTaskRemoved(rootIntent);
    }
}
