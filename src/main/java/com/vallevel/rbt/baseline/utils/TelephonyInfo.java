package com.vallevel.rbt.baseline.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * SIM and SIM slot state read from TelephonyManager and SubscriptionManager.
 */
public class TelephonyInfo {

    /**
     * Number of SIMs in use. Before API 22 the platform knows a single subscription only, so a
     * ready SIM counts as one.
     */
    public static int getActiveSimCount(Context context) {
        if (Build.VERSION.SDK_INT >= 22) {
            return SubscriptionManager.from(context).getActiveSubscriptionInfoCount();
        }
        return getTelephonyManager(context).getSimState() == TelephonyManager.SIM_STATE_READY ? 1 : 0;
    }

    /**
     * Device id (IMEI) of the radio in the given SIM slot; from API 23 the slot is asked for
     * directly, before that the device has one id.
     */
    public static String getDeviceID(Context context, int slotId) {
        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (Build.VERSION.SDK_INT >= 23) {
            return telephonyManager.getDeviceId(slotId);
        }
        return telephonyManager.getDeviceId();
    }

    /**
     * Number of SIM slots the device has; 1 before API 23, which cannot tell.
     */
    public static int getSimSlotCount(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return getTelephonyManager(context).getPhoneCount();
        }
        return 1;
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
