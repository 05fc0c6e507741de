/*
 * Turns one manifest-declared component on or off through PackageManager, instead of registering a
 * receiver in code. init keeps a single instance built from the first context and class it is
 * given, and later calls return that instance even when they pass a different class.
 */
package com.vallevel.rbt.baseline.pushnotification.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class ReceiverManager {
    private Context context;
    private ComponentName component;
    private static ReceiverManager ref;

    private ReceiverManager(Context context, Class<?> clazz) {
        this.context = context;

        this.component = new ComponentName(context, clazz);
    }

    public static synchronized ReceiverManager init(Context context, Class<?> clazz) {
        if(ref == null) {
            ref = new ReceiverManager(context, clazz);
        }

        return ref;
    }

    /**
     * Only an explicit ENABLED setting counts. COMPONENT_ENABLED_STATE_DEFAULT, the state before
     * any setComponentEnabledSetting call, returns false even when the manifest enables the
     * component.
     */
    public boolean isReceiverRegistered() {
        int status = context
                .getPackageManager()
                .getComponentEnabledSetting(component);


        switch(status) {

            case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                return true;

            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
                return false;

            default:
                return false;
        }
    }

    /**
     * The new state persists across restarts, and DONT_KILL_APP keeps the app's process running
     * after the change.
     */
    public void registerReceiver() {
        context
                .getPackageManager()
                .setComponentEnabledSetting(
                        component,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
    }

    public void unregisterReceiver() {

        context
                .getPackageManager()
                .setComponentEnabledSetting(
                        component,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
    }

    private static List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

}
