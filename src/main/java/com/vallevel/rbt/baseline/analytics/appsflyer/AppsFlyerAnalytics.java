/*
 * Sends the user-activation event to AppsFlyer, building the event name and its single key/value
 * pair from string resources through Utils.mContext.
 */
package com.vallevel.rbt.baseline.analytics.appsflyer;

import com.appsflyer.AppsFlyerLib;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerAnalytics {

    public static void postUserSubscribedEvent() {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(Utils.mContext.getString(R.string.user_activated_key), Utils.mContext.getString(R.string.user_activated_value));
        AppsFlyerLib.getInstance().trackEvent(Utils.mContext, Utils.mContext.getString(R.string.user_activated_event), eventValue);
    }
}
