/*
 * Shows two switches: one for the push subscription, stored in shared preferences, and one that
 * starts or stops the call detection service, stored as a user setting. onCreate binds the views,
 * shows the second row only when the config enables that feature, then initData restores both
 * switches and makes this activity their touch listener. Switch state only changes in code:
 * onTouch acts on the press, updates the switch itself, and consumes the touch so the switch never
 * toggles on its own. A PushNotificationEvent can also flip the first switch after a push
 * registration call.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.onesignal.OneSignal;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PushNotificationEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelConfigValues;
import com.vallevel.rbt.baseline.ecn.callreceiver.CallDetectService;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

public class NotificationSettings extends BaseSettingActivity implements View.OnTouchListener {

    @Bind(R.id.allNotifications)
    SwitchCompat mAllSwitch;
    @Bind(R.id.eocnNotifications)
    SwitchCompat mEocnSwitch;
    @Bind(R.id.eocn_layout)
    RelativeLayout mEocnLayout;
    String msisdn;
    private Toolbar mToolbar;
    /**
     * Shared by all instances; used for the touch and push-result logs.
     */
    private static final Logger sLogger = Logger.getLogger(NotificationSettings.class);
    @Bind(R.id.view2)
    View view;
    private SingleViewModelConfigValues configValues;
    private CoordinatorLayout coordinatorLayout;
    private boolean showToast = false;
    private boolean enabled = true;
    /**
     * Built once in onCreate so the stop request targets the same service the start request
     * launched.
     */
    private Intent callService;

    private void initData() {

        initToolbar(getResources().getString(R.string.notification_settings));
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // Uses the same preference key that onTouch writes, so the switch shows the last choice
        // made here.
        String tempstatus = SharedPrefProvider.getInstance(this).getSharedString("onesignal_notification_state", "");
        String eocnState = UserSettingsDataSource.getInstance(this).getUserSettings("EOCN_NOTIFICATIONS").getValue();
        // Cached here, but onTouch reads the number again on each press.
        msisdn = UserSettingsDataSource.getInstance(this).getUserSettings("MSISDN").getValue();


        setStatus(tempstatus, mAllSwitch);
        setStatus(eocnState, mEocnSwitch);

        // Set only after both switches are restored, so the restore never runs through the toggle
        // logic.
        mAllSwitch.setOnTouchListener(this);
        mEocnSwitch.setOnTouchListener(this);

    }

    private void setStatus(String tempstatus, SwitchCompat mAllSwitch) {
        // The check ignores case; a missing preference falls back to the default, which like any
        // value other than true leaves the switch off.
        if (tempstatus.equalsIgnoreCase("TRUE"))
            mAllSwitch.setChecked(true);
        else
            mAllSwitch.setChecked(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the back handling so the exit uses a slide to the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_setting);
        // Must run before the bound fields are used below, or mEocnLayout, view and the switches
        // are still null.
        ButterKnife.bind(this);
        callService = new Intent(Utils.mContext, CallDetectService.class);
        configValues = new SingleViewModelConfigValues();

        // When the feature is off these two views keep whatever visibility the layout gives them.
        if (configValues.isEocnFeatureEnabled()) {
            mEocnLayout.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }
        initData();

    }

    @Override
    public void onEventMainThread(PushNotificationEvent pushNotificationEvent) {
        dismissProgressSearch();
        if (pushNotificationEvent.getResult().equals(Constants.Result.SUCCESS)) {
            // On success the switch is inverted from its current state, so it reflects the result
            // of the registration call.
            mAllSwitch.setChecked(mAllSwitch.isChecked() ? false : true);
        } else {
            sLogger.e("push registration notification API is not working");
            mAllSwitch.setChecked(mAllSwitch.isChecked());
            if(showToast)
            UiUtilities.showToast(NotificationSettings.this, getString(R.string.app_error_general_desc),true);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {


        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Read from the first switch whatever view was pressed; only the allNotifications case
            // uses it.
            boolean status = mAllSwitch.isChecked();
            // Read again on every press rather than using the cached field, so a number stored
            // after the screen opened is seen.
            String userMsisdn = UserSettingsDataSource.getInstance(this).getUserSettings("MSISDN").getValue();
            switch (view.getId()) {
                case R.id.allNotifications:
                    if (status == true) {
                        sLogger.i("allNotifications:::" + status);
                        Configuration.getInstance().doSendGAForEvent("NotificationSetting", getResources().getString(R.string.category_notification), getResources().getString(R.string.action_notification), getResources().getString(R.string.label_notification_on));
                        // Turns the push subscription off, then updates the switch and the stored
                        // flag so initData shows off on the next visit.
                        OneSignal.setSubscription(false);
                        mAllSwitch.setChecked(false);
                        SharedPrefProvider.getInstance(this).writeSharedStringValue("onesignal_notification_state", "FALSE");
                    } else if (status == false) {
                        sLogger.i("allNotifications:::" + status);
                        Configuration.getInstance().doSendGAForEvent("NotificationSetting", getResources().getString(R.string.category_notification), getResources().getString(R.string.action_notification), getResources().getString(R.string.label_notification_off));
                        // The reverse path: subscribes again and stores TRUE, with the off label
                        // on its GA event.
                        OneSignal.setSubscription(true);
                        mAllSwitch.setChecked(true);
                        SharedPrefProvider.getInstance(this).writeSharedStringValue("onesignal_notification_state", "TRUE");
                    }
                    break;

                case R.id.eocnNotifications:

                    // A switch that is currently off means this press asks to enable the call
                    // feature.
                    if (!mEocnSwitch.isChecked()) {

                        // Without a stored number, whether null, empty or only spaces, only a
                        // snackbar appears; the switch stays off and nothing is saved.
                        if (userMsisdn == null || userMsisdn.trim().isEmpty()) {
                            final String NO_UNREGISTERD_DATA = getResources().getString(R.string.non_reg_user_notifications);
                            final Snackbar barDisconnection = Snackbar
                                    .make(coordinatorLayout, NO_UNREGISTERD_DATA, Snackbar.LENGTH_LONG);

                            barDisconnection.show();
                        } else {

                            try {
                                // The service is started first, so if it throws, the switch and
                                // the stored setting are both left unchanged.
                                startService(callService);
                                mEocnSwitch.setChecked(true);
                                UserSettingsDataSource.getInstance(NotificationSettings.this).updateSettings(new UserSettings("EOCN_NOTIFICATIONS", "TRUE"));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        try {
                            // callService is set in onCreate, so the guard passes whenever the
                            // screen was created normally.
                            if (callService != null) {
                                stopService(callService);
                                mEocnSwitch.setChecked(false);
                                UserSettingsDataSource.getInstance(NotificationSettings.this).updateSettings(new UserSettings("EOCN_NOTIFICATIONS", "FALSE"));
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }


            }
        }
        // Returning true for every action keeps the switch from handling the touch itself and
        // toggling a second time.
        return true;


    }

}
