/*
 * Carries out the action a user picked on a profile-tune or caller notification, off the main
 * thread. Each intent delivered to onHandleIntent goes to handleNotification, which first cancels
 * the notification named by NOTIFICATION_ID. It then branches on the intent action to open the
 * app, set a play rule for an auto-detected profile tune, log an analytics event, or start a call
 * or SMS to the number in spcl_caller_number. Most branches also broadcast
 * ACTION_CLOSE_SYSTEM_DIALOGS to collapse the notification shade.
 */
package com.vallevel.rbt.baseline.pushnotification.receivers;

import android.Manifest;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.support.v4.app.ActivityCompat;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.Calendar;

public class NotificationHandleService extends IntentService {

    Context mContext;
    ProfileTuneUtilities mProfileTuneUtilities;
    boolean selectionModelEnabled = false;
    Logger sLogger = Logger.getLogger(getClass());

    /**
     * Reads the MainApp SelectionModel setting once per service instance from the application
     * configuration; any value other than a case-insensitive TRUE leaves it false.
     */
    public NotificationHandleService() {
        super("NotificationHandleService");
        mContext = this;
        mProfileTuneUtilities = new ProfileTuneUtilities(mContext);
        selectionModelEnabled = ((BaselineApp)Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.SelectionModel.toString()).equalsIgnoreCase("TRUE");
    }

    /**
     * Maps a phone-state notification id to its auto-profile string tag (silent, low battery or
     * roaming) and asks AutoProfileTuneDataSource for the song id stored under that tag. Any other
     * id leaves the tag null, and that null is passed to getSongId.
     */
    private String getSogIdProfileTune(int notificationId) {
        String tag = null;
        if (notificationId == Constants.NotifyRcverPhoneState.SILENT.getValue())
            tag = mContext.getString(R.string.silent);
        else if (notificationId == Constants.NotifyRcverPhoneState.LOW_BATTERY.getValue())
            tag = mContext.getString(R.string.low_battery);
        else if (notificationId == Constants.NotifyRcverPhoneState.ROAMING.getValue())
            tag = mContext.getString(R.string.roaming);

        String sogId = AutoProfileTuneDataSource.getInstance(mContext).getSongId(tag);
        return sogId;
    }

    private void handleNotification(Intent intent) {
        Intent notificationIntent;
        Intent closeNotification;

        // A missing NOTIFICATION_ID defaults to 0, so notification 0 is the one cancelled below.
        // Whether NOTIFICATION_TITLE is null decides, in the enable branches, whether a play rule
        // is set.
        int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
        String callerNumber = intent.getStringExtra("spcl_caller_number");
        String activeProfileTune = intent.getStringExtra("NOTIFICATION_TITLE");
        String gaLable = intent.getStringExtra("NOTIFICATION_TITLE_GA");
        // The splash intent carries the notification id. CLEAR_TOP with SINGLE_TOP reuses a
        // SplashActivity already at the top, and NEW_TASK is needed because a service, not an
        // activity, starts it.
        notificationIntent = new Intent(mContext, SplashActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra("NOTIFICATION_ID", notificationId);
        String action = intent.getAction();
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is dismissed before any branch runs, so it is gone even when the action
        // matches no case.
        manager.cancel(notificationId);
        closeNotification = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // A switch on a String calls hashCode on the action, so an intent with no action throws
        // NullPointerException; an action not listed here gets only the cancel above.
        switch (action) {
            case "click_from_notification":
                mContext.startActivity(notificationIntent);
                mContext.sendBroadcast(closeNotification);
                break;
            case "enable_from_notification":
                Calendar cal = Calendar.getInstance();
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_auto_notification), getResources().getString(R.string.category_auto_notification_enable), gaLable, gaLable);
                // A play rule is set only when no tune title was passed and the selection model is
                // off; the app opens in both cases.
                if (activeProfileTune == null) {
                    sLogger.e("activeProfileTune is null");
                    if (!selectionModelEnabled)
                        mProfileTuneUtilities.setPlayRuleForProfileTune(getSogIdProfileTune(notificationId));
                }
                mContext.startActivity(notificationIntent);
                mContext.sendBroadcast(closeNotification);
                break;
            // Unlike the notification path, the popup path ignores selectionModelEnabled, starts
            // HomeActivity from the application context and does not close system dialogs.
            case "enable_from_popup":
                cal = Calendar.getInstance();
                if (activeProfileTune == null)
                    mProfileTuneUtilities.setPlayRuleForProfileTune(getSogIdProfileTune(notificationId));

                Intent intentPopUp = new Intent(BaselineApp.getApplication().getmContext(), HomeActivity.class);
                intentPopUp.putExtra("NOTIFICATION_ID", notificationId);
                BaselineApp.getApplication().getmContext().startActivity(intentPopUp);
                break;
            // Logs the not-now event and collapses the shade; the notification was already
            // cancelled above.
            case "cancel":
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_auto_notification), getResources().getString(R.string.category_auto_notification_not_now), gaLable, gaLable);
                mContext.sendBroadcast(closeNotification);
                break;
            case "call_from_notification":
                Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.eocn_screen_name), mContext.getString(R.string.eocn_category_name), mContext.getString(R.string.eocn_action_reminder), mContext.getString(R.string.eocn_label_reminder_call));
                Intent intent_call = new Intent(Intent.ACTION_CALL);
                intent_call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_call.setData(Uri.parse("tel:" + callerNumber));
                // Without CALL_PHONE the call is skipped and the shade stays open, though the
                // analytics event has already been sent.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    mContext.startActivity(intent_call);
                    mContext.sendBroadcast(closeNotification);
                }
                break;
            case "msg_from_notification":
                Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.eocn_screen_name), mContext.getString(R.string.eocn_category_name), mContext.getString(R.string.eocn_action_reminder), mContext.getString(R.string.eocn_label_reminder_msg));
                Intent smsIntent;
                // From API 19 the SMS goes through ACTION_SENDTO with an smsto URI, pinned to the
                // default SMS app when one is set. Older releases use the mms-sms VIEW type with
                // the number in an address extra.
                if (Build.VERSION.SDK_INT >= 19) {
                    String myPackageName = Telephony.Sms.getDefaultSmsPackage(mContext);
                    smsIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(callerNumber)));
                    if (myPackageName != null) {
                        smsIntent.setPackage(myPackageName);
                    }
                } else {
                    smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    smsIntent.putExtra("address", callerNumber);
                }
                smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(smsIntent);
                mContext.sendBroadcast(closeNotification);
                break;
        }
    }

    /**
     * IntentService calls this on its worker thread once per queued intent, one at a time, and
     * stops itself when the queue is empty.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        sLogger.e("service started");
        handleNotification(intent);
    }



}
