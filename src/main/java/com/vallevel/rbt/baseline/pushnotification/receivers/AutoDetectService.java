/*
 * A started service that switches one of three manifest broadcast receivers on while it runs and
 * off when it is destroyed. The caller puts a PROFILE_TUNES value in the start intent under the
 * adapter's AUTO_TAG key. onStartCommand enables LowBatteryReceiver, SilentProfileReceiver or
 * RoamingReceiver through PackageManager, and onDestroy disables the receiver for the same tag.
 * Binding is not supported.
 */
package com.vallevel.rbt.baseline.pushnotification.receivers;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.support.ProfileTunesAutoDetectListAdapter;
import com.vallevel.rbt.baseline.utils.Logger;

public class AutoDetectService extends Service {
    private static final Logger sLogger = Logger.getLogger(AutoDetectService.class);
    /**
     * Holds the tag from the most recent start intent; each new start overwrites it, and onDestroy
     * disables only the receiver for this last value.
     */
    private Constants.PROFILE_TUNES tag;

    /**
     * Maps the tag to its receiver class and marks that component enabled; the enabled state is
     * kept by the package manager, not by this service instance.
     */
    private void startAutoDetectBroadcastReceiver(Constants.PROFILE_TUNES tag) {
        ComponentName receiverAlarm = null;
        switch (tag) {
            case LOW_BATTERY:
                receiverAlarm = new ComponentName(this, LowBatteryReceiver.class);
                break;
            case SILENT:
                receiverAlarm = new ComponentName(this, SilentProfileReceiver.class);
                break;
            case ROAMING:
                receiverAlarm = new ComponentName(this, RoamingReceiver.class);
                break;
        }
        PackageManager pm = this.getPackageManager();
        // DONT_KILL_APP stops the package manager from killing the app process when the component
        // state changes.
        pm.setComponentEnabledSetting(receiverAlarm, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

    }

    private void stopAutoDetectBroadcastReceiver(Constants.PROFILE_TUNES tag) {
        ComponentName receiverAlarm = null;
        switch (tag) {
            case LOW_BATTERY:
                receiverAlarm = new ComponentName(this, LowBatteryReceiver.class);
                break;
            case SILENT:
                receiverAlarm = new ComponentName(this, SilentProfileReceiver.class);
                break;
            case ROAMING:
                receiverAlarm = new ComponentName(this, RoamingReceiver.class);
                break;
        }
        PackageManager pm = this.getPackageManager();
        // Disabling stops the system from delivering broadcasts to that receiver until it is
        // enabled again.
        pm.setComponentEnabledSetting(receiverAlarm, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service works only as a started
        // service.
        return null;
    }

    @Override
    public void onCreate() {
        sLogger.e("Service created " + tag);
    }

    @Override
    public void onDestroy() {
        sLogger.e("Service destroyed " + tag);
        // Skips disabling when no start intent ever supplied a tag.
        if (tag != null)
            stopAutoDetectBroadcastReceiver(tag);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system passes when it restarts a sticky service, leaves tag
        // unchanged.
        if (intent != null)
            tag = (Constants.PROFILE_TUNES) intent.getSerializableExtra(ProfileTunesAutoDetectListAdapter.AUTO_TAG);
        sLogger.e("Auto Service started " + tag);
        if (tag != null)
            startAutoDetectBroadcastReceiver(tag);
        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        sLogger.e("Auto Service task removed " + tag);
        super.onTaskRemoved(rootIntent);
    }
}
