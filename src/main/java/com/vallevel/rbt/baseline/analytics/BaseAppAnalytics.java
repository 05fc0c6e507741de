/*
 * Process-wide entry point that starts AppsFlyer tracking and reports the user-subscribed event.
 * The AppsFlyer parts run only when SingleViewModelConfigValues reports AppsFlyer as supported,
 * while the Configuration event in postUserSubscribedEvent is always sent. Utils.mContext must be
 * set before postUserSubscribedEvent runs, because every event string is read from resources
 * through it.
 */
package com.vallevel.rbt.baseline.analytics;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.analytics.appsflyer.AppsFlyerAnalytics;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelConfigValues;
import com.vallevel.rbt.baseline.utils.Utils;

public class BaseAppAnalytics {
    private static BaseAppAnalytics instance;
    /**
     * Static but assigned in the private constructor, so it is null until getInstance has created
     * the instance.
     */
    private static SingleViewModelConfigValues singleViewModelConfigValues;
    private static String TAG = BaseAppAnalytics.class.getSimpleName();

    private BaseAppAnalytics() {
        singleViewModelConfigValues = new SingleViewModelConfigValues();
    }

    /**
     * Lazily creates the single instance on the first call.
     */
    public static BaseAppAnalytics getInstance() {
        if (instance == null) {
            instance = new BaseAppAnalytics();
        }
        return instance;
    }

    public void initializeAnalytics(Application application) {
        if (singleViewModelConfigValues.isAppsFlyerAnalyticsSupported()) {
            // Tracking starts only with a non-null, non-empty AppsFlyer id from Configuration;
            // otherwise it only logs and analytics stays off.
            if (Configuration.getAppsflyerAnalyticsId() != null && !Configuration.getAppsflyerAnalyticsId().isEmpty()) {
                AppsFlyerLib.getInstance().startTracking(application, Configuration.getAppsflyerAnalyticsId());
            } else {
                Log.e(TAG, "initializeAnalytics: AppsFlyerTracking failed - AppsFlyer tracking id is missing in application.properties file");
            }
        }
    }

    public void postUserSubscribedEvent() {
        if (singleViewModelConfigValues.isAppsFlyerAnalyticsSupported()) {
            AppsFlyerAnalytics.postUserSubscribedEvent();
        }

        // Sent outside the AppsFlyer check, so it goes out even when AppsFlyer is unsupported.
        Configuration.getInstance().doSendGAForEvent(Utils.mContext.getString(R.string.user_activated_screen_name),
                Utils.mContext.getString(R.string.user_activated_event),
                Utils.mContext.getString(R.string.user_activated_key),
                Utils.mContext.getString(R.string.user_activated_value));
    }
}
