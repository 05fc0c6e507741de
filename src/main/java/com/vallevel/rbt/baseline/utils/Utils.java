package com.vallevel.rbt.baseline.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.OperatorDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RegistrationDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.Wifi;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide helpers: device and network state, SIM and msisdn checks, the dynamic store id, and
 * small screen and list helpers.
 */
public class Utils {

    /**
     * The application context, set by BaselineApp.onCreate before any screen starts.
     */
    public static Context mContext;

    /**
     * True when the device passes the given check: a phone radio (PHONE_TYPE), a ready SIM
     * (SIM_DETECT), any connected network (INTERNET) or a connected Wi-Fi network (WIFI).
     */
    public static boolean doCheck(Constants.CHECK_TYPE checkType) {
        switch (checkType) {
            case PHONE_TYPE:
                return getTelephonyManager(mContext).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
            case SIM_DETECT:
                return getTelephonyManager(mContext).getSimState() == TelephonyManager.SIM_STATE_READY;
            case INTERNET:
                NetworkInfo networkInfo = getActiveNetworkInfo(mContext);
                return networkInfo != null && networkInfo.isConnected();
            case WIFI:
                return isWifiConnected(mContext);
            default:
                return false;
        }
    }

    /**
     * True when the SIM serial saved at registration (APP_SIM_ID) is still the one in the device.
     * With no serial saved there is nothing to compare, and the SIM counts as unchanged.
     */
    public static boolean doCheckSIM(Context context) {
        String savedSimId = UserSettingsDataSource.getInstance(context).getUserSettings(Constants.APP_SIM_ID).getValue();
        if (isEmpty(savedSimId)) {
            return true;
        }
        return savedSimId.equals(getSerialNoFromDevice(context));
    }

    public static boolean checkIfDynamicStoreIdAlreadyExists(Context context) {
        return !isEmpty(getDynamicStoreId(context));
    }

    /**
     * The Registration DynamicStoreOption feature, "true" in any case.
     */
    public static boolean checkIfDynamicStoreIdEnabled(Context context) {
        return "true".equalsIgnoreCase(getAppFeature(AppConfigConstants.Modules.Registration,
                AppConfigConstants.Registration.DynamicStoreOption));
    }

    /**
     * True when the SIM's mobile country code is one of the operator's (app config "operator",
     * comma separated).
     */
    public static boolean checkMCCFound(Context context) {
        String simOperator = getTelephonyManager(context).getSimOperator();
        OperatorDTO operator = getOperator();
        return simOperator != null && simOperator.length() >= 5 && operator != null
                && isListed(operator.getMcc(), simOperator.substring(0, 3));
    }

    /**
     * True when the SIM's mobile network code is one of the operator's.
     */
    public static boolean checkMNCFound(Context context) {
        String simOperator = getTelephonyManager(context).getSimOperator();
        OperatorDTO operator = getOperator();
        return simOperator != null && simOperator.length() >= 5 && operator != null
                && isListed(operator.getMnc(), simOperator.substring(3));
    }

    /**
     * The message the app config gives for consent over Wi-Fi; null when it gives none.
     */
    public static String getCG_WifiMessage() {
        Wifi wifi = getConsentGatewayWifi();
        return wifi != null ? wifi.getMessage() : null;
    }

    /**
     * The stored dynamic store id, "" when none was received yet.
     */
    public static String getDynamicStoreId(Context context) {
        return UserSettingsDataSource.getInstance(context)
                .getUserSettings(Constants.APP_IS_DYNAMIC_STORE_ID_ALREADY_EXIST).getValue();
    }

    /**
     * The image URL with the wanted width added as the imageWidth query parameter, the one the
     * catalog requests use.
     */
    public static String getFitableImage(Context context, String imageUrl, int width) {
        if (isEmpty(imageUrl)) {
            return imageUrl;
        }
        return imageUrl + (imageUrl.contains("?") ? "&" : "?") + "imageWidth=" + width;
    }

    /**
     * Longest msisdn the registration screens accept. With dynamic store ids the Registration
     * feature gives it; otherwise the app config's max_msisdn_length, else its msisdn_length.
     */
    public static int getMaxMsisdnLength(Context context) {
        if (checkIfDynamicStoreIdEnabled(context)) {
            return Integer.parseInt(getAppFeature(AppConfigConstants.Modules.Registration,
                    AppConfigConstants.Registration.Max_Msisdn_Length_Dynamic_Store_Id));
        }
        RegistrationDTO registration = getRegistrationConfig();
        if (registration != null && registration.getMax_msisdn_length() > 0) {
            return registration.getMax_msisdn_length();
        }
        if (registration != null && registration.getMsisdnLength() > 0) {
            return registration.getMsisdnLength();
        }
        return Constants.maxLength;
    }

    /**
     * Shortest msisdn the registration screens accept: the Registration feature with dynamic
     * store ids, otherwise the app config's msisdn_length.
     */
    public static int getMinMsisdnLength(Context context) {
        if (checkIfDynamicStoreIdEnabled(context)) {
            return Integer.parseInt(getAppFeature(AppConfigConstants.Modules.Registration,
                    AppConfigConstants.Registration.Min_Msisdn_Length_Dynamic_Store_Id));
        }
        RegistrationDTO registration = getRegistrationConfig();
        if (registration != null && registration.getMsisdnLength() > 0) {
            return registration.getMsisdnLength();
        }
        return Constants.minLength;
    }

    /**
     * Preview stream of a tune, built like MusicPlayBackIntent.getTrackURL: {0} the API version,
     * {1} "4:" and the media id, {2} the store id.
     */
    public static String getMusicPlaybackUrl(String mediaId) {
        return MessageFormat.format(Configuration.getEndPointStore() + Configuration.getPreviewUrl(),
                Configuration.getVersion(), "4:" + mediaId, "" + Configuration.getStorefrontID());
    }

    /**
     * WIFI or MOBILE for the active network; null with no network.
     */
    public static Constants.NetworkConnectionType getNetworkConnectionType() {
        NetworkInfo networkInfo = getActiveNetworkInfo(mContext);
        if (networkInfo == null) {
            return null;
        }
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                ? Constants.NetworkConnectionType.WIFI : Constants.NetworkConnectionType.MOBILE;
    }

    /**
     * Only the ringback tones of the list, in order.
     */
    public static List<RingbackDTO> getOnlyRingbackTones(List<RingbackDTO> ringbackList) {
        List<RingbackDTO> ringbackTones = new ArrayList<>();
        for (RingbackDTO ringbackDTO : ringbackList) {
            if (ringbackDTO.getType() == ContentItemType.RINGBACK_TONE) {
                ringbackTones.add(ringbackDTO);
            }
        }
        return ringbackTones;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenWidthInDp(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels
                / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Serial number of the SIM; null where the platform does not let the app read it (API 29 on).
     */
    public static String getSerialNoFromDevice(Context context) {
        try {
            return getTelephonyManager(context).getSimSerialNumber();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Consent over Wi-Fi is possible when the app config's consent gateway says so.
     */
    public static boolean isCgSupportedOnWifi() {
        Wifi wifi = getConsentGatewayWifi();
        return wifi != null && "true".equalsIgnoreCase(wifi.getSupported());
    }

    /**
     * True when the device has more than one SIM slot, whether or not both hold a SIM.
     */
    public static boolean isDeviceIsDualSim(Context context) {
        return TelephonyInfo.getSimSlotCount(context) > 1;
    }

    /**
     * True when two or more SIMs are in use.
     */
    public static boolean isDualSim(Context context) {
        return TelephonyInfo.getActiveSimCount(context) > 1;
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Digits only, with a length between getMinMsisdnLength and getMaxMsisdnLength.
     */
    public static boolean isValidMobileNumber(Context context, String mobileNumber) {
        return mobileNumber != null && TextUtils.isDigitsOnly(mobileNumber)
                && mobileNumber.length() >= getMinMsisdnLength(context)
                && mobileNumber.length() <= getMaxMsisdnLength(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Makes a list view as tall as all its rows and dividers, for a list inside a scrolling
     * parent. Does nothing while the list has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Colours the status bar with the theme's colorPrimaryDark (API 21 on).
     */
    public static void setStatusBarColor(Activity activity) {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        activity.getWindow().setStatusBarColor(typedValue.data);
    }

    public static void showHomeScreen(Activity activity, boolean isFinishNeeded) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        if (isFinishNeeded) {
            activity.finish();
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /**
     * Value of one item of AppFeatures_Config.xml; null when the item is missing.
     */
    private static String getAppFeature(AppConfigConstants.Modules module, Enum<?> item) {
        return BaselineApp.getApplication().getApplicationConfiguration().get(module.toString()).get(item.toString());
    }

    private static Wifi getConsentGatewayWifi() {
        return BaselineApp.getApplication().getAppConfiguration().getAppDTO().getConsentGateWayDTO().getWifi();
    }

    private static OperatorDTO getOperator() {
        AppConfigDTO appConfig = BaselineApp.getApplication().getAppConfiguration();
        return appConfig != null ? appConfig.getOperatorDTO() : null;
    }

    private static RegistrationDTO getRegistrationConfig() {
        AppConfigDTO appConfig = BaselineApp.getApplication().getAppConfiguration();
        return appConfig != null ? appConfig.getRegistrationDTO() : null;
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * True when value is one of the comma-separated entries of list.
     */
    private static boolean isListed(String list, String value) {
        if (list == null) {
            return false;
        }
        for (String entry : list.split(",")) {
            if (entry.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
