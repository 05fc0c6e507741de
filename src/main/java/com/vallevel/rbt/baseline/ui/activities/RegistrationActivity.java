/*
 * Drives registration as a chain of fragment swaps in one container. Each fragment is built fresh
 * by an init method that gives it this activity, its arguments and the LoadingFragmentListener for
 * its step; when the fragment calls doLoadNextFragment, that listener reads the bundle or app
 * config and swaps in the next fragment. The back stack is never used, so the back key and
 * BackPressedEvent rebuild earlier screens by hand. The static flags initExplore and isSkipped
 * carry state between launches: initExplore picks the first screen once, and the skip click sets
 * isSkipped and stores SKIPPED_REG.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AutoProfileTracksListBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.BackPressedEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.fragments.ExploreFragment;
import com.vallevel.rbt.baseline.ui.fragments.MobileNoFragment;
import com.vallevel.rbt.baseline.ui.fragments.OTPFragment;
import com.vallevel.rbt.baseline.ui.fragments.support.RegistrationBaseFragment;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

/**
 * Hosts the registration fragments and switches between them.
 * Registration flow: MobileNoFragment -> AutoReadOtpFragment or OTPFragment
 * --> OTPFragment -> ExploreFragment
 *
 * @see MobileNoFragment
 * @see AutoReadOtpFragment
 * @see OTPFragment
 * @see ExploreFragment
 */

public class RegistrationActivity extends BaseNetworkActivity {
    private static final Logger sLogger = Logger.getLogger(RegistrationActivity.class);
    public static final int REGISTRATION_PROCESS_STARTED = 101;
    /**
     * Key names used in fragment bundles and intent extras; CAN_SKIP is read from the launching
     * intent.
     */
    public static final String KEY_OTP = "key_otp", CAN_SKIP = "CAN_SKIP";
    private boolean canSkip;
    public static final String KEY_MOBILE_NUMBER = "key_mobile_number";
    public static final String OPERATOR_NOT_SUPPORTED = "OPERATOR_NOT_SUPPORTED";
    private MyClickListener listener;
    /**
     * Static, so it outlives this activity; both paths back to the number screen reset it to an
     * empty string.
     */
    public static String KEY_MOBILE_VALUE;
    public String mMobileNumberTemp;
    /**
     * Holds this activity so MyClickListener can read string resources through it.
     */
    private RegistrationActivity instance;
    /**
     * One-shot switch: when true at onCreate the first screen is ExploreFragment, and the flag is
     * reset right after.
     */
    public static boolean initExplore = false;
    /**
     * Set by the skip click and read through isSkipped(); being static, it stays set for later
     * instances in the process.
     */
    public static boolean isSkipped = false;


    /**
     * Required by BaseNetworkActivity; this screen starts no network task of its own.
     */
    @Override
    protected void startNetworkTask() {
    }

    /**
     * Each reference is replaced whenever its init method runs, so a swap usually shows a new
     * instance with new arguments.
     */
    MobileNoFragment mobileNoFragment;
    OTPFragment otpFragment;
    AutoReadOtpFragment autoReadOtpFragment;
    ExploreFragment exploreFragment;


    public interface LoadingFragmentListener {
        void doLoadNextFragment(Bundle bundle);
    }

    /**
     * The last step of the chain: ExploreFragment's callback takes no action.
     */
    private final LoadingFragmentListener listenerForExploreFrag = new LoadingFragmentListener() {
        public void doLoadNextFragment(Bundle bundle) {

        }
    };
    private final LoadingFragmentListener listenerForAutoReadOtpFrg = new LoadingFragmentListener() {
        @Override
        public void doLoadNextFragment(Bundle bundle) {
            // A missing key reads as false, so a bundle without this flag goes to the OTP screen.
            boolean showExplore = bundle.getBoolean(OPERATOR_NOT_SUPPORTED);
            sLogger.e("OPERATOR_NOT_SUPPORTED : " + showExplore);
            if (showExplore) {
                initExploreFrag(bundle);
                switchToFrag(exploreFragment, false);
            } else if (otpFragment == null) {
                initOTPFrag(bundle);
                switchToFrag(otpFragment, false);
            } else if (otpFragment != null) {
                initOTPFrag(bundle);
                switchToFrag(otpFragment, false);
            }
        }
    };

    private final LoadingFragmentListener listenerForOTPFrag = new LoadingFragmentListener() {
        @Override
        public void doLoadNextFragment(Bundle bundle) {
            // True means the user asked to resend the OTP, which restarts from the number screen.
            boolean isBack = bundle.getBoolean("RESEND OTP");
            sLogger.e("GOT RESEND OTP : " + isBack);
            if (isBack) {
                // An existing number fragment is reused as is, so the bundle only reaches it when
                // it is first created.
                if (mobileNoFragment == null) {
                    sLogger.e("mobileNoFragment == null");
                    initMobileFrag(bundle);
                }
                sLogger.e("mobileNoFragment switched");
                switchToFrag(mobileNoFragment, false);
            } else {
                // Same pattern for ExploreFragment: it is only built, with this bundle, if none
                // exists yet.
                if (exploreFragment == null) {
                    initExploreFrag(bundle);

                }
                switchToFrag(exploreFragment, false);
            }
        }
    };

    private final LoadingFragmentListener listenerForMobileFrag = new LoadingFragmentListener() {
        @Override
        public void doLoadNextFragment(Bundle bundle) {
            Log.d("RegAct", "buttonclicked");
            HashMap<String, HashMap<String, String>> applicationConfiguration = ((BaselineApp) Utils.mContext).getApplicationConfiguration();
            // An active user always goes to the auto read screen; an inactive one goes to it only
            // when the Registration AutoReadOTP config is exactly true. For example an inactive
            // user with the value false goes straight to OTPFragment.
            if (!BaselineApp.isActiveUser() && !applicationConfiguration.get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.AutoReadOTP.toString()).contentEquals("true")) {
                Log.d("RegAct", "false");
                initOTPFrag(bundle);
                switchToFrag(otpFragment, false);
            } else {
                Log.d("RegAct", "true");
                // Both branches rebuild the fragment, so the auto read screen always gets this
                // bundle.
                if (autoReadOtpFragment == null) {
                    initAutoReadFrag(bundle);
                } else if (autoReadOtpFragment != null) {
                    initAutoReadFrag(bundle);
                }
                switchToFrag(autoReadOtpFragment, false);
            }
        }
    };

    /**
     * The init methods must run before switchToFrag, which swaps in whatever the field holds at
     * that moment.
     */
    private void initExploreFrag(Bundle bundle) {
        exploreFragment = new ExploreFragment();
        exploreFragment.setRegistrationActivity(this);
        exploreFragment.setLoadingFragmentListener(listenerForExploreFrag);
        exploreFragment.setArguments(bundle);
    }

    private void initAutoReadFrag(Bundle bundle) {
        autoReadOtpFragment = new AutoReadOtpFragment();
        autoReadOtpFragment.setRegistrationActivity(this);
        autoReadOtpFragment.setLoadingFragmentListener(listenerForAutoReadOtpFrg);
        autoReadOtpFragment.setArguments(bundle);
    }

    private void initOTPFrag(Bundle bundle) {
        otpFragment = new OTPFragment();
        otpFragment.setRegistrationActivity(this);
        otpFragment.setLoadingFragmentListener(listenerForOTPFrag);
        otpFragment.setArguments(bundle);
    }

    private void initMobileFrag(Bundle bundle) {
        mobileNoFragment = new MobileNoFragment();
        mobileNoFragment.setRegistrationActivity(this);
        mobileNoFragment.setLoadingFragmentListener(listenerForMobileFrag);
        mobileNoFragment.setArguments(bundle);
    }

    public static boolean isSkipped() {
        return isSkipped;
    }

    /**
     * The bundle argument is ignored; this overload always replaces the container without a back
     * stack entry.
     */
    private void switchToFrag(final RegistrationBaseFragment fragment, Bundle bundle) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment, fragment.getName());
        ft.commit();
    }

    /**
     * Every call shown passes false, so swaps never add history and back handling stays in
     * onBackPressed.
     */
    private void switchToFrag(final RegistrationBaseFragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment, fragment.getName());
        if (addToBackStack) {
            ft.addToBackStack(fragment.getName());
        }
        ft.commit();
    }


    @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from a started activity marks this activity's result as RESULT_OK, whatever
        // the request or result code.
        setResult(RESULT_OK);
    }


    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // From the OTP screen back returns to a fresh number screen with no arguments and a
        // cleared number; from any other screen it closes the activity.
        if (fragment instanceof OTPFragment) {
            initMobileFrag(null);
            KEY_MOBILE_VALUE = "";
            switchToFrag(mobileNoFragment, false);
        } else {
            finish();
            // Applied after finish so the exit slides down.
            this.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Configuration.getInstance().doSendGAForScreen("Registration - Sign up screen");

        instance = this;
        listener = new MyClickListener();

        // False when the extra is absent.
        canSkip = getIntent().getBooleanExtra(CAN_SKIP, false);


        // Only set up fragments when the layout has the container.
        if (findViewById(R.id.fragment_container) != null) {
            // On recreation the fragment manager restores the fragment that was showing, so adding
            // another would put a second one into the container.
            if (savedInstanceState != null) {
                return;
            }
            if (initExplore) {
                sLogger.e("initExplore");
                sLogger.e("status : user is : " + initExplore);
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_name_app), getResources().getString(R.string.category_app), getResources().getString(R.string.action_app_rbt_offnet), getResources().getString(R.string.action_app_rbt_offnet));
                initExploreFrag(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, exploreFragment).commit();
                // Cleared so the next launch starts at the number screen unless a caller sets it
                // again.
                initExplore = false;
            } else {
                // The launching extras, possibly null, become the number fragment's arguments.
                initMobileFrag(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mobileNoFragment).commit();
            }

        }
    }


    @Subscribe
    public void onEventMainThread(AutoProfileTracksListBatchEvent event) {
        // On success the tune list is kept on the application; on failure a toast shows the
        // message mapped from the failure type.
        if (event.getResult() == Constants.Result.SUCCESS) {
            List<RingbackDTO> ringbackDTOs = event.getmDto();
            BaselineApp.getApplication().setAutoProfileTunesList(ringbackDTOs);

        } else {
            UiUtilities.showToast(RegistrationActivity.this
                    , ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType())
                    , true);
        }

    }

    /**
     * Goes back to the mobile number screen on a general error, otherwise from the OTP screen
     * back to the auto read OTP screen with the event's mobile number.
     *
     * @see BackPressedEvent
     */
    @Subscribe
    public void onEventMainThread(BackPressedEvent backPressedEvent) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A general error takes priority and resets to the number screen whichever fragment is
        // showing.
        if (backPressedEvent.getGeneralError()) {
            initMobileFrag(null);
            KEY_MOBILE_VALUE = "";
            switchToFrag(mobileNoFragment, false);
        } else if (fragment instanceof OTPFragment) {
            Bundle bundle = new Bundle();
            // The new auto read screen gets only the number from the event, not the earlier
            // bundle.
            bundle.putString(KEY_MOBILE_NUMBER, backPressedEvent.getMSISDN());
            initAutoReadFrag(bundle);
            switchToFrag(autoReadOtpFragment, false);
        }
    }

    /**
     * Handles the skip and help views; any other id falls to the default case and is ignored.
     */
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            switch (v.getId()) {

                case R.id.registration_skip:
                    // handled if user has option to skip registration

                    isSkipped = true;
                    // Stored so the skipped state outlives the static flag set just above.
                    UserSettingsDataSource.getInstance(RegistrationActivity.this).updateSettings(new UserSettings("SKIPPED_REG", "True"));
                    // Which GA events fire depends on the shown fragment, the static
                    // is_OTP_Received flag and Constants.VALID_OTP, so one click can send several.
                    if (fragment instanceof MobileNoFragment)
                        Configuration.getInstance().doSendGAForEvent(instance.getString(R.string.screen_name_num_entry), instance.getString(R.string.category_registration), instance.getString(R.string.action_registration), instance.getString(R.string.label_registration_num));

                    new AutoReadOtpFragment();
                    if (AutoReadOtpFragment.is_OTP_Received)
                        Configuration.getInstance().doSendGAForEvent(instance.getString(R.string.screen_name_autootp), instance.getString(R.string.category_registration), instance.getString(R.string.action_registration), instance.getString(R.string.label_need_help_otp));

                    if (!Constants.VALID_OTP)
                        Configuration.getInstance().doSendGAForEvent(instance.getString(R.string.screen_name_otp), instance.getString(R.string.category_registration), instance.getString(R.string.action_registration), instance.getString(R.string.label_need_help_autootp));

                    // Passes this activity and true to showGuidingTourScreen once the events are
                    // sent.
                    showGuidingTourScreen(RegistrationActivity.this, true);

                    break;

                // Sends the same kinds of checks under the need help action, then opens the
                // feedback screen.
                case R.id.registration_help_text2:
                    if (fragment instanceof MobileNoFragment)
                        Configuration.getInstance().doSendGAForEvent(instance.getString(R.string.screen_name_needhelp),
                                instance.getString(R.string.category_registration), instance.getString(R.string.action_need_help),
                                instance.getString(R.string.label_need_help_entry));

                    new AutoReadOtpFragment();
                    if (AutoReadOtpFragment.is_OTP_Received)
                        Configuration.getInstance().doSendGAForEvent(instance.getString(R.string.screen_name_needhelp),
                                instance.getString(R.string.category_registration), instance.getString(R.string.action_need_help),
                                instance.getString(R.string.label_need_help_otp));

                    if (!Constants.VALID_OTP)
                        Configuration.getInstance().doSendGAForEvent(instance.getString(R.string.screen_name_needhelp),
                                instance.getString(R.string.category_registration), instance.getString(R.string.action_need_help),
                                instance.getString(R.string.label_need_help_autootp));
                    Intent i = new Intent(RegistrationActivity.this, SendFeedBackActivity.class);
                    // The extra tells SendFeedBackActivity that it was opened from registration.
                    i.putExtra(String.valueOf(Constants.SendFb.SCREEN), Constants.SendFb.REGISTRATION);
                    startActivity(i);
                    RegistrationActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                    break;

                // Clicks on any other view do nothing.
                default:
                    break;
            }
        }

    }


}
