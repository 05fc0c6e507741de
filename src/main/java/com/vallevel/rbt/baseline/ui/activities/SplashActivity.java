/*
 * Launch screen that checks permissions, asks the server for store and app configuration, and then
 * picks the next screen (registration, tour, home, push target or EOCN track). Each stage's result
 * arrives on the main thread as an EventBus event, and the handler for one event issues the
 * request for the next: onPermitted hands over to the network check, startNetworkTask registers
 * with EventBus and asks for the dynamic store id or the app config, and the AppConfigEvent
 * handler decides the route. Routing goes through showNextScreen, which posts one of the
 * landing-page runnables on mHideHandler after a short delay. A received FailureEvent is kept in
 * mFailureEvent, and the delayed runnables that check it do nothing once it is set. State is
 * shared across these steps through fields such as push_bundle, EOCN_data and msisdn, the static
 * flags Constants.PUSH_NOTIFY_PLAYEVENT and Configuration's PUSH_BOOLEAN, and the user settings
 * store.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.onesignal.OneSignal;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.widget.Widget;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetManualProfileChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.FailureEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AppConfigRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetDefaultPlayRulesListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetDynamicStoreIdRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetUserSubscriptionsRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetUserSubscriptionsRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AppConfigEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AuthenticationTokenEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DynamicStoreIdEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleListEvent;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileUtilClass;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.ecn.ECNSharedPrefConstants;
import com.vallevel.rbt.baseline.ecn.model.ECNPassingModel;
import com.vallevel.rbt.baseline.ecn.trackrefresh.ECNTrackRefreshManager;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.pushnotification.models.OneSignalNotificationDTO;
import com.vallevel.rbt.baseline.ui.actions.CGPersistence;
import com.vallevel.rbt.baseline.ui.support.PermissionInterface;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Entry Point of the app
 * Purpose : Splash screen to show initial logo of the app
 * 1. Responsible for Checking Configuration
 * 2. Responsible to check connection to server
 * 3. Responsible to check app permissions
 * 4. Responsible to start respective flow of the app (Registration / Tour / Home / Push)
 */
public class SplashActivity extends BaseNetworkSplashActivity {

    private static final Logger sLogger = Logger.getLogger(SplashActivity.class);
    /**
     * Passed as the last argument of showRegistrationScreen when mShowReg opens the registration
     * screen.
     */
    private final boolean AUTO_HIDE = true;
    /**
     * Set to this activity in onCreate and used inside the anonymous runnables and listeners,
     * where `this` would refer to the inner object.
     */
    private SplashActivity instance;
    /**
     * Static, so its value is visible without an instance; this class sets it to true in onCreate
     * and again when a push is handled.
     */
    public static boolean initialized = false;
    @Bind(R.id.loadingView)
    ImageView LoadingView;
    /**
     * Created on the thread that builds the activity, the main thread, so every landing-page
     * runnable posted through showNextScreen runs there.
     */
    Handler mHideHandler = new Handler();
    @Bind(R.id.splash_text)
    TextView mSplashText;
    /**
     * The "from_push" bundle from the launch intent; null when the app was not opened from a
     * notification, and the routing chooses the PUSH page only when it is non-null.
     */
    Bundle push_bundle;
    /**
     * The launch intent as captured by checkIntent, passed to showHomeScreen so the home screen
     * can see what started the app.
     */
    Intent profiletune_notify_intent;
    private boolean isFromEOCN = false;
    /**
     * Read from the launch intent only when isFromEOCN is true; the EOCN page is chosen only when
     * both this is non-null and the flag is set.
     */
    private ECNPassingModel EOCN_data = null;
    /**
     * Holds the most recent error or SIM-changed dialog so onDestroy can dismiss it if it is still
     * showing.
     */
    private AlertDialog errorAlertDialog;
    /**
     * Set by the FailureEvent handler and never cleared here; once set, every delayed routing
     * runnable that checks it skips navigation, leaving the user on the error dialog.
     */
    private FailureEvent mFailureEvent;
    /**
     * Loading animation taken from LoadingView; started in onResume and stopped in onPause so it
     * does not run while the screen is hidden.
     */
    private AnimationDrawable frameAnimation;
    /**
     * HOME landing page: opens the home screen and passes along the original launch intent.
     */
    Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            showHomeScreen(instance, true, profiletune_notify_intent);
        }
    };
    Runnable mShowTour = new Runnable() {
        @Override
        public void run() {

            // The MainApp module of the app configuration supplies the tour switch.
            HashMap<String, String> main = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString());

            String showGuidingTour = main.get(AppConfigConstants.MainApp.Show_GuidingTour.toString());
            // contentEquals is case-sensitive, so only the exact text "true" shows the tour;
            // "TRUE" or any other value goes straight home.
            if (showGuidingTour.contentEquals("true")) {
                showGuidingTourScreen(SplashActivity.this, true);
            } else {
                showHomeScreen(SplashActivity.this, true, profiletune_notify_intent);

            }
        }
    };
    Runnable mPushNotify = new Runnable() {
        @Override
        public void run() {
            // Removes the shown notifications before routing to the push target.
            OneSignal.clearOneSignalNotifications();
            HandlePushNotification();
        }
    };
    Runnable mEOCNNotify = new Runnable() {
        @Override
        public void run() {
            // EOCN landing page; only posted when EOCN_data is non-null.
            HandleEOCNWidgetClick();
        }
    };
    @Bind(R.id.registration_help_text1)
    TextView registration_help_text1;
    @Bind(R.id.registration_help_text2)
    TextView registration_help_text2;
    /**
     * Delay of 10 ms used for every landing-page post, so navigation happens after the current
     * event handler has returned.
     */
    private short AUTO_HIDE_DELAY_MILLIS = 10;
    /**
     * REGISTRATION landing page; checkIfRegCanSkip returns true when registration is not required
     * at start, so a true value goes home and false opens registration with request code 101.
     */
    Runnable mShowReg = new Runnable() {
        @Override
        public void run() {
            ((BaselineApp) Utils.mContext).getApplicationConfiguration();
            boolean cantSkip = checkIfRegCanSkip();
            if (!cantSkip) {
                showRegistrationScreen(instance, 101, AUTO_HIDE);
            } else {
                showHomeScreen(SplashActivity.this, true, profiletune_notify_intent);
            }
        }
    };
    /**
     * Dialog texts: titles and button text are loaded in onCreate, and the body is chosen by the
     * subscription status in the ListOfUserSubscriptionEvent handler.
     */
    String welcome_message_title = null, sunscribe_message_title = null, welcome_message_body = null, welcome_message_pos_btn_text = null;
    /**
     * Starts empty; this class assigns it only after reading MSISDN from user settings in
     * updateUserRbtStatus and in the token success handler, and it fills the placeholder of the
     * welcome message.
     */
    String msisdn = "";
    /**
     * True between onResume and onPause; subscription results arriving while it is false are
     * dropped.
     */
    boolean isActivityVisible = false;
    boolean isSuccessful = false;
    /**
     * Result of the app's SIM configuration check on the unregistered path; it selects the explore
     * branch (false) or the token request branch (true) and is stored as the IS_TIM setting.
     */
    boolean isTim = false;

    /**
     * Opens the track detail screen with the ringback item and caller carried in the EOCN payload.
     */
    private void HandleEOCNWidgetClick() {

        SingleContentFragmentContainerActivity.startActivityForMusicTuneFromEOCN(this, EOCN_data.getRingbackDTO(), EOCN_data.getCaller());


    }

    /* Handle Push Notification tap functionality if shown to user by handeling different scenario At different places. */
    private void HandlePushNotification() {
        // Stays null for the profile tune branch, which opens its screen later from the chart
        // event instead.
        Intent intent = null;
        try {
            // Each branch tests whether the "classname" value contains a target activity's fully
            // qualified name; a value matching none of them falls through to the home screen.
            String className = push_bundle.getString("classname");
            String contentType = push_bundle.getString("DeepLinkContentType");
            String deeplink_action = push_bundle.getString("DeepLinkAction");
            String btn_text = push_bundle.getString("ButtonText");
            String Title = push_bundle.getString("NotificationTitle");
            if (className.contains(ChartViewActivity.class.getName())) {
                // Chart target: the chart id and a push_received flag travel as extras.
                String chart_id = push_bundle.getString("ChartID");
                //push received....
                intent = new Intent(this, ChartViewActivity.class);
                intent.putExtra("ChartID", chart_id);
                intent.putExtra("push_received", true);
            } else if (className.contains(MusicSingleActivity.class.getName())) {
                String trackid = push_bundle.getString("TrackId");
                intent = new Intent(this, MusicSingleActivity.class);
                intent.putExtra("TrackId", trackid);
                intent.putExtra("push_received", true);

            } else if (className.contains(ProfileTuneSingleActivity.class.getName())) {
                // Profile tune target: nothing opens yet; the chart request's result arrives as
                // ManualProfileChartEvent, whose handler opens ProfileTuneSingleActivity.
                String profiletuneid = push_bundle.getString("profileChartId");
                // Images are requested at half the screen width, e.g. 540 px on a 1080 px wide
                // screen.
                int screenwidth = Utils.getScreenWidth(SplashActivity.this) / 2;
                GetManualProfileChartRequest.newRequest()
                        .offset(0)
                        .max(Configuration.max)
                        .imageWidth(screenwidth)
                        .groupName(profiletuneid)
                        .build(Utils.mContext)
                        .execute();

            } else {
                intent = new Intent(this, HomeActivity.class);
                // The tab position is forwarded only when the splash itself was launched with the
                // "onesignal_notification" action and a tab_position extra; the action is copied
                // too so the home screen can recognise it.
                if(getIntent()!=null && getIntent().getAction()!=null && getIntent().getAction().equalsIgnoreCase("onesignal_notification") &&
                        getIntent().hasExtra("tab_position")){
                    intent.setAction(getIntent().getAction());
                    intent.putExtra("tab_position",getIntent().getIntExtra("tab_position",0));
                }
            }


            // profile tunes have no intent here; they open once the chart request returns
            if (intent != null) {
                // The deep-link fields from the push are copied onto whichever target intent was
                // built.
                intent.putExtra("DeepLinkContentType", contentType);
                intent.putExtra("DeepLinkAction", deeplink_action);
                intent.putExtra("ButtonText", btn_text);
                intent.putExtra("NotificationTitle", Title);
            }
            // Cleared so a later PlayRuleListEvent no longer routes to the push target again.
            Constants.PUSH_NOTIFY_PLAYEVENT = false;
            initialized = true;
            // For profile tunes the splash stays open and registered with EventBus so it can
            // receive the chart result; the other targets finish the splash and open at once.
            if (!className.contains(ProfileTuneSingleActivity.class.getName())) {
                finish();
                startActivity(intent);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Keeps the launch intent for the home screen routes; called from onCreate before the
     * permission check starts.
     */
    private void checkIntent() {
        profiletune_notify_intent = getIntent();

    }

    /**
     * Reads RBT_STATUS, which updateUserRbtStatus has just written; CG tones and manual profile
     * tunes are kept only for ACTIVE or ACTIVATIONPENDING (any letter case), and any other status,
     * including an empty one, deletes both.
     */
    private void clearConsentPendingDataIfUserNotActive() {
        UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(Utils.mContext);
        UserSettings rbtStatus = userSettingsDataSource.getUserSettings("RBT_STATUS");
        String statusValue = rbtStatus.getValue();
        sLogger.v("RBT Status" + statusValue);
        if (statusValue.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) || statusValue.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())) {
            sLogger.d("User active - Don't clear CG data");

        } else {
            sLogger.d("Cleared CG data");
            CGPersistence.clearCGUserRBTToneList();
            ManualProfileTuneDataSource mManualProfileTuneDataSource = ManualProfileTuneDataSource.getInstance(SplashActivity.this);
            mManualProfileTuneDataSource.deleteAllManualProfileTunes();

        }
    }

    /**
     * Deletes depth first: children are removed before their parent, and the first child that
     * fails to delete stops the walk and returns false, leaving the rest in place. A plain file is
     * deleted directly, and the result is File.delete's, so a path that does not exist yields
     * false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Starts an EOCN track refresh only when the RingBackTone module's EOCNFeature is "true" in
     * any letter case and the widget configuration carries a chart id.
     */
    private void eocnTrackRefreshCall() {
        HashMap<String, String> rbt = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString());
        String EOCNFeature = rbt.get(AppConfigConstants.RingBackTone.EOCNFeature.toString());
        if (EOCNFeature.equalsIgnoreCase("true")) {
            Widget widget = BaselineApp.getApplication().getAppConfiguration().getWidget();
            if (widget != null && widget.getEocn() != null && widget.getEocn().getContent() != null && widget.getEocn().getContent().getChartid() != null) {
                String chartId = widget.getEocn().getContent().getChartid();
                String refreshIntervalMinutes = widget.getEocn().getContent().getRefreshintervalMinutes();
                // The interval is given in minutes and converted, e.g. "30" becomes 1,800,000 ms;
                // Long.parseLong throws on a non-numeric value, and Boolean.parseBoolean treats
                // anything but "true" in any case as false.
                ECNTrackRefreshManager.checkRefreshECNTracks(chartId,
                        TimeUnit.MINUTES.toMillis(Long.parseLong(refreshIntervalMinutes)),
                        Boolean.parseBoolean(widget.getEocn().getContent().getOnchangeResetorder()));
            }
        }
    }

    /**
     * Returns true only when all three listed permissions are granted; the list of missing ones is
     * built, but only whether it is empty decides the result.
     */
    @TargetApi(23)
    private boolean isPermissionsGranted() {

        final String[] PERMISSIONS = {    // add your permissions in an array.

                android.Manifest.permission.RECEIVE_SMS,
                android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.READ_PHONE_STATE

        };

        ArrayList<String> permissionsNotGranted = new ArrayList<>();
        prefs = getSharedPreferences("perms", MODE_PRIVATE);

        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsNotGranted.add(permission);
            }
        }

        if (permissionsNotGranted.size() != 0) {

            return false;
        }

        return true;

    }

    /**
     * Posts the runnable of the given landing page after a short delay.
     */
    private void showNextScreen(Constants.LANDING_PAGE mode) {
        // An unknown page falls back to registration, the same as REGISTRATION.
        switch (mode) {
            case HOME:
                mHideHandler.postDelayed(mHideRunnable, AUTO_HIDE_DELAY_MILLIS);
                break;
            case TOUR:
                mHideHandler.postDelayed(mShowTour, AUTO_HIDE_DELAY_MILLIS);
                break;
            case PUSH:
                mHideHandler.postDelayed(mPushNotify, AUTO_HIDE_DELAY_MILLIS);
                break;
            case REGISTRATION:
                mHideHandler.postDelayed(mShowReg, AUTO_HIDE_DELAY_MILLIS);
                break;
            case EOCN:
                mHideHandler.postDelayed(mEOCNNotify, AUTO_HIDE_DELAY_MILLIS);
                break;
            default:
                mHideHandler.postDelayed(mShowReg, AUTO_HIDE_DELAY_MILLIS);
                break;

        }

    }

    /**
     * Copies the EOCN call sequence and display interval in days into shared preferences; when the
     * widget, its EOCN part or its display rules are missing it writes nothing, so previously
     * stored values stay.
     */
    private void writeEOCNDisplayRuleValues() {

        Widget widget = BaselineApp.getApplication().getAppConfiguration().getWidget();
        if (widget == null || widget.getEocn() == null || widget.getEocn().getDisplayrules() == null) {
            return;
        }

        SharedPrefProvider.getInstance(BaselineApp.getApplication())
                .writeSharedStringValue(ECNSharedPrefConstants.ECN_CALL_SEQUENCE, widget.getEocn().getDisplayrules().getCallsequence());
        SharedPrefProvider.getInstance(BaselineApp.getApplication())
                .writeSharedStringValue(ECNSharedPrefConstants.ECN_DISPLAY_INTERVAL_DAYS, widget.getEocn().getDisplayrules().getDisplayintervalDays());
    }


    /**
     * Returns false only when RegistrationOnStart is exactly "true" (case-sensitive); any other
     * value, including "TRUE", returns true and lets the user skip registration.
     */
    public boolean checkIfRegCanSkip() {
        HashMap<String, String> reg = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.Registration.toString());

        if (reg.get(AppConfigConstants.Registration.RegistrationOnStart.toString()).contentEquals("true")) {
            sLogger.i("Registration On Start true");
            return false;
        } else {
            sLogger.i("Registration On Start false");
            return true;
        }
    }

    public boolean checkIfUserExplored(Context context) {

        // Reads the ALREADY_EXPLORED setting through the same check used for skipped registration.
        return UserSettingsDataSource.getInstance(context).isRegistrationSkipped("ALREADY_EXPLORED");


    }

    /**
     * Returns true for a user who skipped registration or is subscribed. In a debug build with a
     * non-empty TestMobileNumber it instead writes that number as MSISDN, marks the user
     * subscribed and IS_TIM, and returns true, so the caller takes the registered path.
     */
    public boolean checkIfUserRegistered(Context context) {
        boolean val = false;

        String testing_number = BaselineApp.getApplication().getApplicationConfiguration().get(AppConfigConstants.Modules.DebugData.toString()).get(AppConfigConstants.DebugData.TestMobileNumber.toString());
        boolean testing = testing_number != null && !testing_number.isEmpty();

        if (testing && Configuration.DEBUG) {
            UserSettingsDataSource.getInstance(SplashActivity.this).updateSettings(new UserSettings("MSISDN", testing_number));
            UserSettingsDataSource.getInstance(SplashActivity.this).updateSettings(new UserSettings("IS_USER_SUBSCRIBED", "TRUE"));
            UserSettingsDataSource.getInstance(SplashActivity.this).updateSettings(new UserSettings("IS_TIM", "TRUE"));
            val = true;
        } else {

            boolean val_skip = UserSettingsDataSource.getInstance(context).isRegistrationSkipped("SKIPPED_REG");
            boolean val_suc = UserSettingsDataSource.getInstance(context).isUserSubscribed("IS_USER_SUBSCRIBED");
            val = val_skip || val_suc;

        }

        return val;
    }

    /**
     * Only an IS_VISITED_TOUR value of "TRUE" in any letter case counts as visited; empty or any
     * other text returns false.
     */
    public boolean checkIfUserVisitedTour(Context context) {
        String isTourVisited = UserSettingsDataSource.getInstance(context).getUserSettings("IS_VISITED_TOUR").getValue();
        if (isTourVisited.isEmpty()) {
            return false;
        } else if (isTourVisited.equalsIgnoreCase("TRUE")) {
            return true;
        }
        return false;
    }

    /**
     * Deletes the "responses" folder under the app cache on each onCreate, so cached server
     * responses from earlier runs are not reused.
     */
    public void clearRetrofitCache() {
        File dir = new File(getCacheDir(), "responses");
        deleteDir(dir);
        sLogger.v("Cache path : " + dir.getAbsolutePath());

    }

    /**
     * Waits 10 ms, then opens registration only if no FailureEvent has been received, so a network
     * error dialog is not covered by a screen change.
     */
    public void displayRegistrationScreen() {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mFailureEvent == null) {
                    sLogger.i("AuthenticationTokenEvent Failed");
                    showNextScreen(Constants.LANDING_PAGE.REGISTRATION);
                }
            }
        }, 10);
    }

    /**
     * Returns the stored MSISDN only for a subscribed user, otherwise an empty string.
     */
    public String getUserMSISDN() {
        String isUserSubscribed = "";
        if (UserSettingsDataSource.getInstance(SplashActivity.this).isUserSubscribed("IS_USER_SUBSCRIBED")) {
            UserSettings userSettings = UserSettingsDataSource.getInstance(SplashActivity.this).getUserSettings("MSISDN");
            return userSettings.getValue();
        }

        return isUserSubscribed;
    }

    @Override
    protected void handleAfterErrorScenario(FailureEvent toHandle) {
        try {
            switch (toHandle.getFailureType()) {
                case NO_NETWORK:
                    showErrorDialog(getString(R.string.could_not_load_data),
                            getString(R.string.network_unavailable));
                    break;
                case NO_SIM:
                    showErrorDialog(getString(R.string.app_error_no_sim_title),
                            getString(R.string.app_error_no_sim_desc));
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void initCheckAppPermissions() {
        sLogger.e("Check App Permissions started");
        mPermissionInterface = new PermissionInterface() {
            @Override
            public void onNeverAskAgain() {

            }

            @Override
            public void onNotPermitted() {
                showAlertPermissionNotGranted();
            }

            @Override
            public void onPermitted() {
                checkNetworkStateAndStartNetworkTask();
                sLogger.e("Checked App Permissions true");
            }
        };

        isPermitted(this, Constants.permission, mPermissionInterface, true, "");
        sLogger.e("Check App Permissions finished");
    }


    /**
     * Terminates the whole process with exit status 1 instead of finishing the activity, so back
     * never returns to a previous screen.
     */
    @Override
    public void onBackPressed() {
        System.exit(1);
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        dialog.dismiss();
        HashMap<String, String> main = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString());
        String showGuidingTour = main.get(AppConfigConstants.MainApp.Show_GuidingTour.toString());
        if (showGuidingTour.contentEquals("true")) {
            showNextScreen(Constants.LANDING_PAGE.TOUR);
        } else {
            showHomeScreen(SplashActivity.this, true, profiletune_notify_intent);
        }
    }


    /**
     * The order matters: the layout must be set before ButterKnife.bind, and the bound views must
     * exist before fonts, the loading image and the click listener are applied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialized = true;

        instance = this;

        setContentView(R.layout.activity_splash);

        // Runs before any request of this launch, so the requests cannot be answered from stale
        // cached responses.
        clearRetrofitCache();

        BaselineApp.getApplication().setmContext(this);

        welcome_message_title = getStringResourceOf(R.string.welcome_message_title);
        sunscribe_message_title = getStringResourceOf(R.string.subscribe_message_title);
        welcome_message_pos_btn_text = getStringResourceOf(R.string.welcome_message_pos_btn_text);

        // Fills LoadingView, mSplashText and the two help texts; they are null until this runs.
        ButterKnife.bind(this);
        setFont(mSplashText, R.string.font_roboto_medium);
        setFont(registration_help_text1, R.string.font_roboto_medium);
        setFont(registration_help_text2, R.string.font_roboto_medium);

        // onResume casts this drawable to AnimationDrawable, so the loading resource has to be a
        // frame animation.
        LoadingView.setImageResource(R.drawable.loading);
        registration_help_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback screen opens only while PUSH_BOOLEAN is false; during push handling
                // the link does nothing.
                if (!Configuration.getInstance().PUSH_BOOLEAN) {
                    Intent myIntent = new Intent(SplashActivity.this, SendFeedBackActivity.class);
                    myIntent.putExtra(String.valueOf(Constants.SendFb.SCREEN), Constants.SendFb.SPLASH_SCREEN);
                    startActivity(myIntent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        });

        // Null when the app was not opened from a push; the routing checks for that before
        // choosing the push page.
        push_bundle = getIntent().getBundleExtra("from_push");
        isFromEOCN = getIntent().getBooleanExtra("from_eocn", false);
        if (isFromEOCN) {
            EOCN_data = (ECNPassingModel) getIntent().getSerializableExtra("value_pass");
        }
        // The launch intent is stored before the permission check, whose callback can lead to
        // screens that use it.
        checkIntent();
        initCheckAppPermissions();


        logDeviceResolution(this);

        // On first run the stored value is the default empty string, so notifications are switched
        // on by writing "TRUE"; an existing value is never overwritten.
        String isOneSignalEnabled = SharedPrefProvider.getInstance(this).getSharedString("onesignal_notification_state", "");
        if (isOneSignalEnabled != null) {
            if (isOneSignalEnabled.equalsIgnoreCase("") || isOneSignalEnabled.isEmpty()) {
                SharedPrefProvider.getInstance(this).writeSharedStringValue("onesignal_notification_state", "TRUE");
            }
        }


        OneSignalNotificationDTO.setOneSignalUserTypeTag(this);


    }

    /**
     * Unregisters from EventBus only if startNetworkTask registered it, and dismisses any dialog
     * still showing so it is not left attached to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        boolean eventBus = EventBus.getDefault().isRegistered(this);
        if (eventBus) {
            sLogger.e("Splash Event Bus onDestroy : " + eventBus);
            EventBus.getDefault().unregister(this);

        }
        ErrorHandler.dismissAlertDialog();

        if (errorAlertDialog != null && errorAlertDialog.isShowing()) {
            errorAlertDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Result of the subscription request sent after a successful token. A success with a null list
     * does nothing, and an empty list shows the non-subscriber welcome; otherwise the first
     * subscription's status is saved as RBT_STATUS and picks the dialog text. A failed result
     * clears the user settings and shows the error dialog, whose OK exits the app.
     */
    @Subscribe
    public void onEventMainThread(ListOfUserSubscriptionEvent event) {
        sLogger.i("ListOfUserSubscriptionEvent came " + isActivityVisible);
        if (isActivityVisible) {
            if (event.getResult().equals(Constants.Result.SUCCESS)) {
                sLogger.i("List Of User Subscription Event Successful");
                if (event.getList() != null) {
                    if (event.getList().size() > 0) {
                        Subscription subscription = event.getDto(0);
                        String statusmessage = subscription.getStatus();
                        sLogger.i("User RBT STATUS @ " + statusmessage);
                        UserSettingsDataSource.getInstance(instance).updateSettings(new UserSettings("RBT_STATUS", statusmessage));
                        BaselineApp.getApplication().setRbtSubscription(subscription);
                        // ACTIVE, SUSPENDED, ACTIVATION_CALLBACK_PENDING, ACTIVATIONPENDING and
                        // GRACE all count as subscribed and get the subscribe title with the
                        // active body.
                        if (statusmessage.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) || statusmessage.equalsIgnoreCase(Constants.RbtStatus.SUSPENDED.toString()) ||
                                statusmessage.equalsIgnoreCase(Constants.RbtStatus.ACTIVATION_CALLBACK_PENDING.toString())
                                || statusmessage.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString()) || statusmessage.equalsIgnoreCase(Constants.RbtStatus.GRACE.toString())) {
                            sLogger.i("UserEvent Successful ACTIVE");
                            welcome_message_body = getStringResourceOf(R.string.welcome_Rbt_Active_message_body);
                            // MessageFormat substitutes the current msisdn into the first
                            // placeholder of the resource text.
                            welcome_message_body = MessageFormat.format(welcome_message_body, msisdn);
                            showAlertDialog(sunscribe_message_title, welcome_message_body, welcome_message_pos_btn_text);
                        }

                        //2--- CHANGE--SUSPENDED
                        else if (statusmessage.equalsIgnoreCase(Constants.RbtStatus.CHANGE.toString())) {
                            sLogger.i("UserEvent Successful SUSPENDED");
                            //show dialog
                            welcome_message_body = getStringResourceOf(R.string.welcome_Rbt_Suspended_message_body);
                            welcome_message_body = MessageFormat.format(welcome_message_body, msisdn);
                            showAlertDialog(welcome_message_title, welcome_message_body, welcome_message_pos_btn_text);
                        } else if (statusmessage.equalsIgnoreCase(Constants.RbtStatus.CANCELED.toString()) || statusmessage.equalsIgnoreCase(Constants.RbtStatus.DEACTIVATIONPENDING.toString()) ||
                                statusmessage.equalsIgnoreCase(Constants.RbtStatus.EXPIRED.toString()) || statusmessage.equalsIgnoreCase(Constants.RbtStatus.DELAYED_DEACTIVATION.toString())) {
                            sLogger.i("UserEvent Successful NON_SUBSCRIBER");
                            welcome_message_body = getStringResourceOf(R.string.welcome_Non_Rbt_Subscriber_message_body);
                            welcome_message_body = MessageFormat.format(welcome_message_body, msisdn);
                            showAlertDialog(welcome_message_title, welcome_message_body, welcome_message_pos_btn_text);
                        } else {
                            welcome_message_body = getStringResourceOf(R.string.welcome_Non_Rbt_Subscriber_message_body);
                            welcome_message_body = MessageFormat.format(welcome_message_body, msisdn);
                            showAlertDialog(welcome_message_title, welcome_message_body, welcome_message_pos_btn_text);
                        }
                    } else {
                        sLogger.i("AUTO READ OTP -NON RBT");
                        welcome_message_body = getStringResourceOf(R.string.welcome_Non_Rbt_Subscriber_message_body);
                        welcome_message_body = MessageFormat.format(welcome_message_body, msisdn);
                        showAlertDialog(welcome_message_title, welcome_message_body, welcome_message_pos_btn_text);
                    }
                }

            } else {
                clearUserSettings((SplashActivity) instance);
                String defaultDialogMsg = getResources().getString(R.string.cant_reach_server);
                showErrorDialog(getString(R.string.could_not_load_data), defaultDialogMsg);
            }
        }

    }

    /**
     * Answer to the profile tune chart request made by HandlePushNotification. On success with
     * items it opens the profile tune screen with the first ringback item and the items grouped by
     * voice language, then finishes the splash; a null chart does nothing, and a failure only
     * shows a toast, leaving the splash open.
     */
    @Subscribe
    public void onEventMainThread(ManualProfileChartEvent chartEvent) {
        if (chartEvent.getResult().equals(Constants.Result.SUCCESS)) {
            ChartDTO dto = chartEvent.getDto();
            sLogger.e("chart id event");
            if (dto != null) {
                List<RingbackDTO> chartDetailList = dto.getItems();
                ProfileUtilClass profileUtilClass = ProfileUtilClass.getInstance();
                HashMap<String, List<RingbackDTO>> voiceRingToneDTO = profileUtilClass.getVoiceLanguageRingBackDTO(chartDetailList);
                RingbackDTO ringbackDTO = profileUtilClass.getFirstRingbackToneDto(chartDetailList);
                Intent intent = new Intent(this, ProfileTuneSingleActivity.class);
                intent.putExtra("trackDetails",
                        ringbackDTO);
                intent.putExtra("allprofiletunes", voiceRingToneDTO);
                //push received
                intent.putExtra("push_received",true);
                finish();
                startActivity(intent);
                super.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        } else {
            UiUtilities.showToast(this, ErrorHandler.getErrorMessageFromErrorCode(chartEvent.getErrorResponse()), true);
            // Handle failure events
        }
    }

    /**
     * Remembers the failure so every delayed routing step that checks mFailureEvent stops
     * navigating, and shows the error dialog chosen for its failure type.
     */
    @Override
    @Subscribe
    public void onEventMainThread(FailureEvent event) {
        this.mFailureEvent = event;
        Thread.currentThread()
                .getStackTrace();
        ErrorHandler.getErrorDialogMessageFromErrorCode(this,
                event.getFailureType());
    }

    /**
     * Stores the app configuration, then decides the route. A registered user (skipped or
     * subscribed) may have the status refreshed synchronously and is routed after 10 ms; an
     * unregistered user goes to push, explore or registration, or on to the token request.
     */
    @Subscribe
    public void onEventMainThread(AppConfigEvent appConfigEvent) {
        sLogger.e("AppConfigEvent came");

        if (appConfigEvent.getResult().equals(Constants.Result.SUCCESS)) {
            // The configuration is saved to shared preferences and also set on the application
            // before anything below reads it.
            SharedPrefProvider.getInstance(this).writeSharedObjectValue(Constants.APP_CONFIG_SHAREDPREF_KEY, appConfigEvent.getDto().getAppConfigurationDTO());
            BaselineApp.getApplication().setAppConfiguration(appConfigEvent.getDto().getAppConfigurationDTO());

            eocnTrackRefreshCall();

            writeEOCNDisplayRuleValues();

            boolean isSuccessful = false;
            final boolean finalIsSuccessful;
            // Example: subscribed user, matching SIM, status "active", no push,
            // RegistrationOnStart "true", not from EOCN and tour already visited: the status
            // refresh succeeds and HOME is posted.
            if (checkIfUserRegistered(this)) {
                sLogger.e("EITHER SKIPPED");


                boolean iSsubscribed = UserSettingsDataSource.getInstance(instance).isUserSubscribed("IS_USER_SUBSCRIBED");
                sLogger.e("EITHER splash " + iSsubscribed);
                if (iSsubscribed) {
                    // A matching SIM refreshes the status from the server; on a mismatch with SIM
                    // detection enabled the SIM-changed dialog is shown and nothing is routed,
                    // otherwise isSuccessful stays false and the error dialog follows.
                    if (Utils.doCheckSIM(instance)) {
                        // Blocks until the synchronous token and subscription requests return, and
                        // writes RBT_STATUS before the routing below reads it.
                        isSuccessful = updateUserRbtStatus();
                    } else {
                        if (Utils.doCheck(Constants.CHECK_TYPE.SIM_DETECT)) {
                            showSimChangedDialog(getResources().getString(R.string.dialog_user_sim_changed_title),
                                    getResources().getString(R.string.dialog_user_sim_changed_message),
                                    getResources().getString(R.string.dialog_user_sim_changed_ok),
                                    getResources().getString(R.string.dialog_user_sim_changed_cancle));
                            // The dialog's OK clears the user and finishes; nothing is routed meanwhile.
                            return;
                        }
                    }
                } else {
                    // A user who only skipped registration has no status to refresh, so the route
                    // proceeds.
                    isSuccessful = true;
                }
                finalIsSuccessful = isSuccessful;
                // Posted so a FailureEvent raised by the requests above can be delivered first;
                // mFailureEvent is checked inside.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        if (mFailureEvent == null) {
                            sLogger.e("finalIsSuccessful : " + finalIsSuccessful);
                            if (finalIsSuccessful) {

                                String status = UserSettingsDataSource.getInstance(instance).getUserSettings("RBT_STATUS").getValue();
                                sLogger.e("status : " + status);
                                // Only the exact lowercase "active" status and an empty status
                                // report an app event; other statuses report none.
                                if (status.equals("active")) {
                                    sLogger.e("user status is : " + status);
                                    Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_name_app), getResources().getString(R.string.category_app), getResources().getString(R.string.action_app_rbt), getResources().getString(R.string.action_app_rbt));
                                } else if (status.length() < 1) {
                                    sLogger.e("user status is : " + status);
                                    Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_name_app), getResources().getString(R.string.category_app), getResources().getString(R.string.action_app_non_rbt), getResources().getString(R.string.action_app_non_rbt));
                                }
                                String userMsisdn = UserSettingsDataSource.getInstance(instance).getUserSettings("MSISDN").getValue();
                                if (userMsisdn.length() == 0) {
                                    sLogger.e("user msisdn is : " + userMsisdn.length());
                                    Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_name_app), getResources().getString(R.string.category_app), getResources().getString(R.string.action_app_unknown), getResources().getString(R.string.action_app_unknown));
                                }

                                // With a push pending and a known MSISDN the push target opens
                                // directly; without an MSISDN the default play rules are requested
                                // first, and the flag lets the PlayRuleListEvent handler finish
                                // the routing.
                                if (push_bundle != null && Configuration.getInstance().PUSH_BOOLEAN ) {
                                    String pushMsisdn = UserSettingsDataSource.getInstance(instance).getUserSettings("MSISDN").getValue();
                                    if (pushMsisdn != null && !pushMsisdn.isEmpty()) {
                                        showNextScreen(Constants.LANDING_PAGE.PUSH);
                                    } else {
                                        GetDefaultPlayRulesListRequest.newRequest()
                                                .build(SplashActivity.this).execute();
                                        Constants.PUSH_NOTIFY_PLAYEVENT = true;
                                    }
                                } else {
                                    // With registration optional the user goes home; otherwise
                                    // EOCN takes priority, then home for a visited tour, then the
                                    // tour, and push handling is switched off on each of these
                                    // routes.
                                    if (checkIfRegCanSkip()) {
                                        showNextScreen(Constants.LANDING_PAGE.HOME);
                                    } else {
                                        if (EOCN_data != null && isFromEOCN) {
                                            showNextScreen(Constants.LANDING_PAGE.EOCN);
                                            Configuration.getInstance().PUSH_BOOLEAN = false;
                                        } else if (checkIfUserVisitedTour(SplashActivity.this)) {
                                            showNextScreen(Constants.LANDING_PAGE.HOME);
                                            Configuration.getInstance().PUSH_BOOLEAN = false;

                                        } else {
                                            showNextScreen(Constants.LANDING_PAGE.TOUR);
                                            Configuration.getInstance().PUSH_BOOLEAN = false;
                                        }
                                    }
                                }

                            } else {
                                // Reached when the status refresh failed, or when the SIM did not
                                // match and SIM detection was off.
                                showErrorDialog(getString(R.string.could_not_load_data), getString(R.string.cant_reach_server));
                            }
                        }
                    }

                }, 10);

            }
            else {

                sLogger.i("NEITHER SKIPPED NOR SUBSCRIBED");
                // Computed from the SIM configuration; it picks the branch below when no push is
                // pending.
                isTim = BaselineApp.getApplication().checkSimConfig(SplashActivity.this);

                if (push_bundle != null && Configuration.getInstance().PUSH_BOOLEAN) {
                    String pushMsisdn = UserSettingsDataSource.getInstance(instance).getUserSettings("MSISDN").getValue();
                    if (pushMsisdn != null && !pushMsisdn.isEmpty()) {
                        showNextScreen(Constants.LANDING_PAGE.PUSH);
                    } else {
                        GetDefaultPlayRulesListRequest.newRequest()
                                .build(this).execute();
                        Constants.PUSH_NOTIFY_PLAYEVENT = true;
                    }
                } else {
                    // Without a matching SIM the user either goes home after an earlier explore or
                    // is marked IS_TIM false and sent to registration in explore mode, after the
                    // same 10 ms failure check.
                    if (!isTim) {
                        Configuration.getInstance().PUSH_BOOLEAN = false;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {

                                if (mFailureEvent == null) {
                                    if (UserSettingsDataSource.getInstance(SplashActivity.this).getUserSettings("ALREADY_EXPLORED").getValue().equalsIgnoreCase("True")) {
                                        showNextScreen(Constants.LANDING_PAGE.HOME);
                                    } else {
                                        sLogger.i("MSISDN  @ " + msisdn + " isTIMUser  @ " + isTim);
                                        UserSettingsDataSource.getInstance(SplashActivity.this).updateSettings(new UserSettings("IS_TIM", isTim + ""));
                                        RegistrationActivity.initExplore = true;
                                        showNextScreen(Constants.LANDING_PAGE.REGISTRATION);
                                    }
                                }
                            }
                        },10);

                    } else {

                        sLogger.i("MSISDN @ " + msisdn + " isTIMUser  @ " + isTim);
                        // With a matching SIM and optional registration the user goes home;
                        // otherwise IS_TIM is saved and a token is requested, whose result comes
                        // back as AuthenticationTokenEvent.
                        boolean cantSkip = checkIfRegCanSkip();
                        if (cantSkip) {
                            showNextScreen(Constants.LANDING_PAGE.HOME);
                        } else {
                            UserSettingsDataSource.getInstance(SplashActivity.this).updateSettings(new UserSettings("IS_TIM", isTim + ""));
                            AuthenticationTokenRequest.newRequest()
                                    .msisdn(msisdn)
                                    .storeId(String.valueOf(Configuration.getStorefrontID()))
                                    .build(getApplicationContext())
                                    .execute();
                        }

                        Configuration.getInstance().PUSH_BOOLEAN = false;
                    }
                }

            }

        } else {
            //SHOW ERROR
            showErrorDialog(getString(R.string.could_not_load_data), getString(R.string.cant_reach_server));

        }
    }

    /**
     * Token result for the unregistered path. On success the token is stored and the user marked
     * subscribed; if the user info request succeeds, the stored MSISDN is used to request
     * subscriptions, which come back as ListOfUserSubscriptionEvent. A failed user info request
     * clears the settings and shows the exit dialog, and a failed token opens registration.
     */
    @Subscribe
    public void onEventMainThread(AuthenticationTokenEvent appConfigEvent) {
        sLogger.i("AuthenticationTokenEvent came");
        if (appConfigEvent.getResult().equals(Constants.Result.SUCCESS)) {
            sLogger.i("AuthenticationTokenEvent Successful");
            AuthenticationToken authenticationToken = appConfigEvent.getDto();
            String token = authenticationToken.getToken();
            BaselineApp.setToken(appConfigEvent.getDto());
            UserSettingsDataSource.getInstance(instance).updateSettings(new UserSettings("token", token));

            UserSettingsDataSource.getInstance(instance).updateSettings(new UserSettings("IS_USER_SUBSCRIBED", "True"));
            if (UserSettingsDataSource.getInstance(this).getUserInfoRequestSplash(token, this)) {

                msisdn = UserSettingsDataSource.getInstance(instance).getUserSettings("MSISDN").getValue();

                GetUserSubscriptionsRequest.newRequest()
                        .msisdn(msisdn)
                        .storeId(Configuration.getStorefrontID())
                        .build(getApplicationContext())
                        .execute();
            } else {
                clearUserSettings((SplashActivity) instance);
                showErrorDialog(getString(R.string.could_not_load_data), getString(R.string.cant_reach_server));

            }
        } else {
            displayRegistrationScreen();

        }

    }

    /**
     * On success the store data is kept on the application and the app configuration is requested
     * next. On failure whatever DTO the event carries is stored, no configuration is requested,
     * and the user is sent to registration.
     */
    @Subscribe
    public void onEventMainThread(DynamicStoreIdEvent appConfigEvent) {
        sLogger.e("DynamicStoreIdEvent came");
        if (appConfigEvent.getResult().equals(Constants.Result.SUCCESS)) {
            DynamicStoreDTO storeDTO = appConfigEvent.getDto();
            String circleName = storeDTO.getCirleName();
            String msisdnLength = storeDTO.getMSISDN_LENGTH();
            String storeId = storeDTO.getStoreId();
            sLogger.e("DynamicStoreId circleName : " + circleName);
            sLogger.e("DynamicStoreId msisdnLength : " + msisdnLength);
            sLogger.e("DynamicStoreId storeId : " + storeId);

            BaselineApp.getApplication().setDynamicStoreDTO(storeDTO);

            AppConfigRequest.newRequest()
                    .build(getApplicationContext())
                    .execute();

        } else {
            DynamicStoreDTO storeDTO = appConfigEvent.getDto();
            BaselineApp.getApplication().setDynamicStoreDTO(storeDTO);

            displayRegistrationScreen();
        }

    }

    /**
     * Play rules requested on the push path when no MSISDN was stored. After 10 ms, and only with
     * no failure and PUSH_NOTIFY_PLAYEVENT still set, each rule's asset id is added to the user's
     * tone list and the push target opens. A failed result marks the My RBT screen for refresh,
     * shows a toast and still opens the push target.
     */
    @Subscribe
    public void onEventMainThread(PlayRuleListEvent playRuleListEvent) {

        final BaselineApp appOBj = (BaselineApp) Utils.mContext;
        final PlayRuleListEvent ruleListEvent = playRuleListEvent;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mFailureEvent == null) { if(Constants.PUSH_NOTIFY_PLAYEVENT){
                    if (ruleListEvent.getResult() == Constants.Result.SUCCESS) {
                        PlayRuleList resultList = ruleListEvent.getDto();
                        for (PlayRule res : resultList.getPlayrules()) {
                            appOBj.getUserRbtToneListDTO().addSong(res.getAsset().getId());
                        }
                        ((BaselineApp) Utils.mContext).onPlayRuleListRecieved(resultList);
                        showNextScreen(Constants.LANDING_PAGE.PUSH);

                    } else {
                        BaselineApp.IsMyRBTScreenToBeRefreshed = true;

                        UiUtilities.showToast(SplashActivity.this, ErrorHandler.getErrorMessageFromErrorCode(ruleListEvent.getFailureType()), true);
                        showNextScreen(Constants.LANDING_PAGE.PUSH);
                    }}}


            }
        }, 10);

    }

    /**
     * Marks the screen hidden, so subscription results arriving now are ignored, and stops the
     * loading animation.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Utils.getNetworkConnectionType();
    }

    /**
     * Clears the play-rule routing flag, marks the screen visible and starts the loading animation
     * in a loop; the first resume takes the drawable from LoadingView, and later resumes restart
     * the same one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Constants.PUSH_NOTIFY_PLAYEVENT = false;
        isActivityVisible = true;
        if (frameAnimation == null) {
            sLogger.e("on Resume called : "+isActivityVisible);
            sLogger.e("push aap killed called");
            frameAnimation =
                    (AnimationDrawable) LoadingView.getDrawable();
            frameAnimation.setOneShot(false);
            frameAnimation.start();
        } else{
            sLogger.e("already on Resume called : "+isActivityVisible);

            if(frameAnimation!=null)
                 frameAnimation.start();

        }
    }

    /**
     * The asset path of the font comes from a string resource, here the same medium font for all
     * three texts.
     */
    public void setFont(TextView textview, int string_font) {
        Typeface custom_font = Typeface.createFromAsset(getAssets(), getString(string_font));

        textview.setTypeface(custom_font);

    }

    /**
     * The only button exits the process with status 1; touches outside the dialog do not close it,
     * though the back key still can, since it stays cancelable.
     */
    public void showErrorDialog(String errorTitle, String defaultDialogMsg) {

        errorAlertDialog = new AlertDialog.Builder(this)
                .setTitle(errorTitle)
                .setMessage(defaultDialogMsg)
                .setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(1);
                    }
                })
                .show();


        errorAlertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * OK clears every user setting and finishes the splash. The dialog is not cancelable and its
     * key listener consumes every key; back only dismisses it, leaving the splash open with
     * nothing routed.
     */
    public void showSimChangedDialog(String heading, String body, String ok_btn, String cancle_btn) {
        int Alert_Dialog_Style = R.style.AppCompatAlertDialogStyle;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, Alert_Dialog_Style);

        alertDialogBuilder.setTitle(heading);
        alertDialogBuilder.setMessage(body);

        alertDialogBuilder.setPositiveButton(ok_btn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // if this button is clicked, close
                // current activity
                UserSettingsDataSource.clearAllUserSetting(instance);
                dialog.dismiss();
                finish();

            }
        });

        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });

        // show
        errorAlertDialog = alertDialogBuilder.show();
        // The dialog title view is looked up by its framework id and recoloured only if it is
        // found.
        int dividerId = errorAlertDialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv1 = (TextView) errorAlertDialog.findViewById(dividerId);
        if (tv1 != null) {
            tv1.setTextColor(getResources().getColor(R.color.dialog_tittle));//set the color of dialog title here
        }
    }

    /**
     * Registers for events once, even if called again, and applies a dynamic store id saved
     * earlier before any request is built. With dynamic store ids enabled the store id is
     * requested first, and its event then asks for the app config; otherwise the app config is
     * requested directly.
     */
    @Override
    protected void startNetworkTask() {
        sLogger.e("Network Task called ");
        boolean eventBus = EventBus.getDefault().isRegistered(this);
        sLogger.e("EventBus Registered : "+eventBus);
        if (!eventBus)
            EventBus.getDefault().register(this);

        if (Utils.checkIfDynamicStoreIdAlreadyExists(this)) {
            // The saved id must be a decimal integer string, since Integer.parseInt throws
            // otherwise.
            Configuration.setStorefrontID(Integer.parseInt(Utils.getDynamicStoreId(this)));
        }

        if (Utils.checkIfDynamicStoreIdEnabled(this)) {
            GetDynamicStoreIdRequest.newRequest().msisdn("")
                    .build(this).execute();
        } else {
            AppConfigRequest.newRequest()
                    .build(getApplicationContext())
                    .execute();
        }

    }

    /**
     * Returns true only when a token was obtained and the subscription request reported success.
     * It then writes the first subscription's status as RBT_STATUS, or an empty status for an
     * empty or null list, and clears consent data for inactive users. A null token, null event or
     * failed result returns false, which leads to the error dialog.
     */
    public boolean updateUserRbtStatus() {
        msisdn = UserSettingsDataSource.getInstance(instance).getUserSettings("MSISDN").getValue();

        sLogger.e("RbtStatus " + msisdn);

        String token = ((AuthenticationToken) AuthenticationTokenRequestSync
                .newRequest()
                .msisdn(msisdn)
                .storeId(Integer.toString(Configuration.getStorefrontID()))
                .build(instance)
                .executeSync()).getToken();
        if (token != null) {
            sLogger.e("Splash Screen :::" + "token received");
            // The token, not the MSISDN, is passed to the builder's msisdn method for this
            // synchronous request.
            ListOfUserSubscriptionEvent event = (ListOfUserSubscriptionEvent) GetUserSubscriptionsRequestSync
                    .newRequest()
                    .msisdn(token)
                    .storeId(Configuration.getStorefrontID())
                    .build(this)
                    .executeSync();

            if (event != null) {

                if (event.getResult() == Constants.Result.SUCCESS) {
                    List<Subscription> list = event.getList();
                    if (list != null && list.size() > 0) {
                        Subscription subscribedInfo = event.getDto(0);
                        String statusmessage = subscribedInfo.getStatus();
                        sLogger.i("Update User RBT STATUS @ " + statusmessage);
                        BaselineApp.getApplication().setRbtSubscription(subscribedInfo);
                        UserSettingsDataSource.getInstance(instance).updateSettings(new UserSettings("RBT_STATUS", statusmessage));
                    } else {
                        sLogger.i("Update User RBT STATUS @ EMPTY RESPONSE");
                        UserSettingsDataSource.getInstance(instance).updateSettings(new UserSettings("RBT_STATUS", ""));
                    }

                    clearConsentPendingDataIfUserNotActive();
                    return true;
                }
                return false;
            }
        }
        return false;

    }


}
