package com.vallevel.rbt.baseline.analytics.appsflyer;

/**
 * AppsFlyer event name, key and value for user activation.
 */
public class AppsFlyerKeys {

    /**
     * AppsFlyerAnalytics reads its event name, key and value from string resources.
     */
    public static String EVENT_USER_SUBSCRIPTION_EVENT = "User_Subscription";
    public static String KEY_ACTIVATED_USER = "User_Activated";
    public static String VALUE_ACTIVATED_USER = "true";
}
