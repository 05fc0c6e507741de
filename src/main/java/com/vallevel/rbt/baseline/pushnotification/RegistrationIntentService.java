/*
 * Registers the device for push messages with the app's backend, as a background IntentService.
 * onHandleIntent reads the enabled and hit_again extras. When pushes are enabled and an MSISDN is
 * stored, it fetches a GCM token through InstanceID and saves it in the default shared
 * preferences. It sends the token when no push registration ID exists yet or when a resend was
 * requested. sendRegistrationToServer has initializeNotificationRequest assemble and execute a
 * RegistrationRequestDto describing token, user, app and device, then records
 * SENT_TOKEN_TO_SERVER.
 */
package com.vallevel.rbt.baseline.pushnotification;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.google.android.gms.iid.InstanceID;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.RegistrationRequestDto;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.RegistrationType;
import com.vallevel.rbt.baseline.cds.store.storefront.task.RegisterPushnotificationRequest;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";
    private static final Logger sLogger = Logger.getLogger(RegistrationIntentService.class);
    public static final String GCM_TOKEN = "gcmToken";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    /**
     * Intent extra keys read in onHandleIntent, where enabled defaults to true and hit_again to
     * false.
     */
    public static String ENABLED= "enable",HIT_AGAIN = "hit_again";
    /**
     * Kept in fields so initializeNotificationRequest can put the enabled state into the
     * registration; a null intent leaves the previous values in place.
     */
    boolean enabled = true, hit_again = false;

    public RegistrationIntentService() {
        super(TAG);
    }

    /**
     * Builds the registration from stored settings and device data. An empty MSISDN becomes null
     * and an empty user ID a single space, while the request builder still gets the raw MSISDN. A
     * missing package version only logs and leaves that field unset.
     */
    private void initializeNotificationRequest(String token) {
        RegisterPushnotificationRequest.RegisterPushnotificationRequestBuilder builder = new RegisterPushnotificationRequest.RegisterPushnotificationRequestBuilder();
        String userid = UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID").getValue();
        String msisdn = UserSettingsDataSource.getInstance(this).getUserSettings("MSISDN").getValue();

        BaselineApp application = BaselineApp.getApplication();
        String appId = application.getPackageName();

        RegistrationRequestDto dto = new RegistrationRequestDto();
        dto.setNotificationKey(token);

        if (msisdn != null && !msisdn.equals("")) {
            dto.setMsisdn(msisdn);
        } else {
            dto.setMsisdn(null);
        }
        if (userid != null && !userid.equals("") ) {
            dto.setExternalUserId(userid);
        } else {
            dto.setExternalUserId(" ");
        }
        dto.setApplicationIdentifier(appId);
        try {
            String realAppVersion = application.getPackageManager().getPackageInfo(appId, 0).versionName;
            dto.setApplicationVersion(realAppVersion);
        } catch (PackageManager.NameNotFoundException e) {
            sLogger.e("error getting package info");
        }

        dto.setOSVersion("Android " + Build.VERSION.RELEASE);
        try {
            // getDeviceId can throw, for example a SecurityException without the phone-state
            // permission; the catch lets registration continue without a UUID.
            String uuid = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
            dto.setUuid(uuid);
        } catch (Exception e) {
            sLogger.i(e.getStackTrace().toString());
        }
        dto.setManufacturer(Build.MANUFACTURER);
        dto.setModel(Build.MODEL);

        // One registration type with all capabilities carries the enabled flag, so turning pushes
        // off is sent as a registration with enabled false.
        List<RegistrationType> registrationTypes = new ArrayList<>();
        RegistrationType registrationType = new RegistrationType();
        registrationType.setCapabilities(Capabilities.ALL);
        registrationType.setDeviceNotificationCapable(true);
        registrationType.setEnabled(enabled);
        registrationTypes.add(registrationType);
        dto.setRegistrationTypes(registrationTypes);

        builder.msisdn(msisdn);
        builder.pushnotification(dto);
        RegisterPushnotificationRequest galleryRequest = builder.build(RegistrationIntentService.this);
        galleryRequest.execute();
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        if (intent != null) {
            enabled = intent.getBooleanExtra(ENABLED,true);
            hit_again = intent.getBooleanExtra(HIT_AGAIN,false);
        }
        String token = null ;
        try {
            UserSettingsDataSource userSettingsDataSource = new UserSettingsDataSource(Utils.mContext);
            String pushRegID = userSettingsDataSource.getUserSettings("PUSH_USER_ID").getValue();
            String msisdn = UserSettingsDataSource.getInstance(this).getUserSettings("MSISDN").getValue();

            // Example: enabled true, a stored MSISDN and an empty PUSH_USER_ID fetch, save and
            // send a token; with a PUSH_USER_ID already present, the token is only saved unless
            // hit_again is set.
            if (enabled && msisdn != null && !msisdn.equals("") ) {
                InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
                token = instanceID.getToken(getResources().getString(R.string.gcm_defaultSenderId),
                        "GCM", null);
                sLogger.d("GCM Registration Token: " + token);

                sharedPreferences.edit().putString(GCM_TOKEN, token).apply();

                // A null, empty or single-space ID counts as not yet registered.
                if (pushRegID == null || pushRegID.equals(" ") || pushRegID.length() == 0 || pushRegID.equals("")) {
                    sendRegistrationToServer(token);
                } else if (hit_again) {
                    sendRegistrationToServer(token);
                }

            } else if (pushRegID != null && !pushRegID.equals(" ") && pushRegID.length() != 0 && !pushRegID.equals("")) {
                // already registered: resend the stored token with the current enabled state
                String oldToken = sharedPreferences.getString(GCM_TOKEN, " ");
                sendRegistrationToServer(oldToken);
            }
        } catch (Exception e) {
            // Any failure, including one from the token call, is printed and skips the send, so
            // SENT_TOKEN_TO_SERVER keeps its earlier value.
            e.printStackTrace();
        }
    }

    private void sendRegistrationToServer(String token) {
        initializeNotificationRequest(token);
        // Written only after the request was built and executed without throwing.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(SENT_TOKEN_TO_SERVER, true).apply();
    }
}
