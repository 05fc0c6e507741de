/*
 * Base for the app's activities, tying lifecycle steps to shared application state. onCreate
 * either finishes setup, starting the call detect service once and colouring the status bar, or,
 * when a screen other than the splash appears before SplashActivity is initialized, shows an exit
 * message and after three seconds restarts into MPermissionsInformationActivity. The lifecycle
 * methods keep a static visibility flag and the application's current context in step and register
 * the activity on the default EventBus, where push registration results are written to user
 * settings. Runtime permissions run from isPermitted through requestMissingPermissions to
 * onRequestPermissionsResult, which answers through the stored PermissionInterface.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PushNotificationEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelConfigValues;
import com.vallevel.rbt.baseline.ecn.callreceiver.CallDetectService;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.pushnotification.RegistrationIntentService;
import com.vallevel.rbt.baseline.pushnotification.receivers.ReceiverManager;
import com.vallevel.rbt.baseline.pushnotification.receivers.SilentProfileReceiver;
import com.vallevel.rbt.baseline.ui.support.PermissionInterface;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends AppCompatActivity implements DialogInterface.OnClickListener {
	protected BaselineApp mApplication;
	private AlertDialog dialog;
	public boolean showSearch = true;
	/**
	 * Static, so shared by every activity: onCreate and onResume set it true and onPause sets it
	 * false.
	 */
	public static boolean isVisible = false;
	public static boolean isKilled = false;
	private static final Logger sLogger = Logger.getLogger(BaseActivity.class);
	private final WeakReference<BaseActivity> mCanonicalWeakReference = new WeakReference<BaseActivity>(this);

	public void clearUserSettings(Context context) {
		UserSettingsDataSource.clearAllUserSetting(context);
	}

	public BaselineApp getBaslineApplication() {
		return mApplication;
	}

	/**
	 * Returns null instead of throwing when the id names no string resource.
	 */
	public String getStringResourceOf(int resourceId) {
		String resource = null;
		try {
			resource = getResources().getString(resourceId);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return resource;
	}

	public String getTermsHyperLink() {
		String TermsHyperLink = " <a href=\"TermsAndConditions://TermsAndConditions\">Terms & Conditions</a>";
		return TermsHyperLink;
	}

	/**
	 * Opens the system details page for this app's package; if no activity handles that page,
	 * falls back to the list of installed apps.
	 */
	protected void gotoAppSettings() {
		try {
			String packageName = getApplicationContext().getPackageName();
			Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			myAppSettings.setData(Uri.parse("package:" + packageName));
			startActivity(myAppSettings);
		} catch (ActivityNotFoundException exception) {
			startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
		}
	}

	public void hideSoftKeyBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Asks for the SMS, contacts and phone state permissions; a denial shows the settings or exit
	 * dialog, while a never ask again refusal does nothing.
	 */
	public void initCheckAppPermissions() {
		sLogger.e("Check App Permissions started");

		mPermissionInterface = new PermissionInterface() {
			@Override
			public void onPermitted() {
				sLogger.e("Checked App Permissions true");
			}

			@Override
			public void onNotPermitted() {
				showAlertPermissionNotGranted();
			}

			@Override
			public void onNeverAskAgain() {
			}

		};
		PermissionInterface requiredPermission = mPermissionInterface;
		String[] permissions = {Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};

		isPermitted(this, permissions, requiredPermission, true, "");
		sLogger.e("Check App Permissions finished");
	}

	/**
	 * Positive button listener for showAlertDialog; does nothing here unless a subclass overrides
	 * it.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		BaselineApp.getApplication().setmContext(this);
		sLogger.e("BaseActivity oncreate");
		sLogger.e("Splash initialized : "+ SplashActivity.initialized);
		BaseActivity.isVisible = true;
		// Every activity registers on create; onStop and onRestart then unregister and re-register
		// all but four classes.
		registerEventBus();

		// Because && binds tighter than ||, this reads (not splash and splash initialized) or is
		// splash: the splash screen always takes the normal path, any other screen only once
		// SplashActivity.initialized is set.
		if (!this.getClass().getSimpleName().equalsIgnoreCase(SplashActivity.class.getSimpleName()) && SplashActivity.initialized || (this.getClass().getSimpleName().equalsIgnoreCase(SplashActivity.class.getSimpleName()))) {

			mApplication = (BaselineApp) getApplication();
			String msisdn = UserSettingsDataSource.getInstance(this).getUserSettings("MSISDN").getValue();
			String eocn = UserSettingsDataSource.getInstance(this).getUserSettings("EOCN_NOTIFICATIONS").getValue();
			boolean eocnStatus = new SingleViewModelConfigValues().isEocnFeatureEnabled();

			// Starts the call detect service once: it needs an empty EOCN_NOTIFICATIONS setting, a
			// stored MSISDN and the feature enabled, and storing TRUE right after keeps later
			// activities from starting it again.
			if (eocn.equalsIgnoreCase("") && msisdn != null && !msisdn.equals("") && eocnStatus) {
				startService(new Intent(this, CallDetectService.class));
				UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("EOCN_NOTIFICATIONS", "TRUE"));
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Utils.setStatusBarColor(this);
			}

		} else {
			sLogger.e("BaseActivity not initialized");
			sLogger.e("Splash Activity not initialized");
			// appRestarted lets only the first uninitialized screen schedule the restart; later
			// ones in the same state just log.
			if (!BaselineApp.appRestarted) {
				sLogger.d("BaseActivity not restared - so restart");
				BaselineApp.appRestarted = true;
				Toast.makeText(getApplicationContext(), getString(R.string.exit_app_message), Toast.LENGTH_LONG).show();
				String mAppConfigString = SharedPrefProvider.getInstance(Utils.mContext).getSharedString(Constants.APP_CONFIG_SHAREDPREF_KEY, "");
				String mAppUserRBTListString = SharedPrefProvider.getInstance(Utils.mContext).getSharedString(Constants.USERRBTLIST_SHAREDPREF_KEY, "");
				AppConfigDTO mAppConfigDTO = new Gson().fromJson(mAppConfigString, AppConfigDTO.class);
				UserRBTToneListDTO userRBTToneListDTO = new Gson().fromJson(mAppUserRBTListString, UserRBTToneListDTO.class);
				// After 3000 ms the timer thread finishes this activity and opens
				// MPermissionsInformationActivity with NEW_TASK and CLEAR_TASK, dropping the
				// existing back stack.
				final Timer restartTimer = new Timer();
				restartTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						restartTimer.cancel();
						finish();
						Intent intent = new Intent(BaseActivity.this, MPermissionsInformationActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
				}, 3000);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Subscribe
	public void onEventMainThread(PushNotificationEvent event) {
		if (event.getResult().equals(Constants.Result.SUCCESS)) {
			if (event.getDto().isEnabled()) {
				UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("ALL_NOTIFICATIONS", "TRUE"));
				UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("PUSH_USER_ID", event.getDto().getUser_id()));
			} else {
				UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("ALL_NOTIFICATIONS", "FALSE"));
				UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("PUSH_USER_ID", ""));
			}
			UserSettings notification = UserSettingsDataSource.getInstance(this).getUserSettings("ALL_NOTIFICATIONS");
			sLogger.e("check notification " + event.getDto().getUser_id() + " " + notification.getValue());
		} else sLogger.e("push registration notification API is not working");
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaseActivity.isVisible = false;
		BaselineApp.getApplication().setmContext(this);


	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
		switch (permsRequestCode) {
			// prefs is loaded by requestMissingPermissions, which must have run in this instance
			// before this result arrives. Clearing firstrun lets later checks read a missing
			// rationale as a permanent refusal.
			case REQUEST_CODE: {
				prefs.edit().putBoolean("firstrun", false).commit();
				// An empty grantResults, as when the request is interrupted, counts as not
				// permitted.
				if (grantResults.length > 0 && isAllPermissionsGranted(permissions, grantResults)) {
					mPermissionInterface.onPermitted();
				} else mPermissionInterface.onNotPermitted();
			}
			break;
			default:
				break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The same four classes are skipped in onStop, so they stay registered from onCreate on;
		// the two lists must match, because registering an already registered subscriber makes
		// EventBus throw.
		if (!(this instanceof SplashActivity) && !(this instanceof SingleContentActivity) && !(this instanceof HomeActivity) && !(this instanceof ConscentWebViewActivity)) {
			sLogger.e("registered");
			registerEventBus();
		} else {
			sLogger.e("SplashActivity Already registered");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseActivity.isVisible = true;
		BaselineApp.getApplication().setmContext(this);
		sLogger.e("from notification " + getIntent().getIntExtra("NOTIFICATION_ID", 0));
		// Zero when the launching intent has no NOTIFICATION_ID extra.
		BaselineApp.auto_notification_id = getIntent().getIntExtra("NOTIFICATION_ID",0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!(this instanceof SplashActivity) && !(this instanceof SingleContentActivity) && !(this instanceof HomeActivity) && !(this instanceof ConscentWebViewActivity)) {
			sLogger.e("Event Bus Unregistered");
			unRegisterEventBus();
		} else {
			sLogger.e("Event SplashActivity not Unregistered");
		}
	}

	public void showAlertDialog(String title, String message, String positiveButtonText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveButtonText, this);
		builder.setCancelable(false);
		builder.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Returning true consumes every key, so only back, which dismisses, has any
				// effect.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				// Do nothing
				return true;
			}
		});
		Dialog alertDialog = builder.show();
		// Looks up the dialog title view by its framework id name to recolour it; the lookup can
		// miss, hence the null check.
		TextView messageView2 = (TextView) alertDialog.findViewById(alertDialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
		if(messageView2 != null){
			messageView2.setTextColor(getResources().getColor(R.color.dialog_tittle));
		}
	}

	private static final int REQUEST_CODE = 1001;
	public static final int REQUEST_CODE_ENABLE_GOOGLE_PLAY_SERVICES = 4;
	protected static final int REQUEST_CODE_NONE = 0;
	protected static final int REQUEST_CODE_TOPUP = 1;
	protected static final int REQUEST_CODE_SUBSCRIPTION_OPTIONS = 2;
	protected static final int REQUEST_CODE_SUBSCRIPTION_DETAILS = 3;

	/**
	 * Replaced by each isPermitted call; onRequestPermissionsResult reports to whichever callback
	 * was set last.
	 */
	public PermissionInterface mPermissionInterface;

	public void isPermitted(Activity context, String[] permissions, PermissionInterface permissionInterface, boolean settings, String temp) {
		mActivity = context;
		mPermissionInterface = permissionInterface;
		mCurrentPermissions = permissions;
		// Below API 23 permissions are granted at install, so the callback gets onPermitted at
		// once.
		if (Build.VERSION.SDK_INT >= 23) {
			requestMissingPermissions();
		} else mPermissionInterface.onPermitted();
	}

	Activity mActivity;
	SharedPreferences prefs = null;

	@TargetApi(23)
	private void requestMissingPermissions() {
		String[] permissions = mCurrentPermissions;
		ArrayList denied = new ArrayList();
		prefs = getSharedPreferences("perms", Context.MODE_PRIVATE);

		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);

				boolean rationale = shouldShowRequestPermissionRationale(permission);
				// The system gives no rationale both before the first request and after never ask
				// again, so firstrun tells them apart. Example: READ_CONTACTS refused with never
				// ask again, firstrun false, rationale false, so onNeverAskAgain fires and nothing
				// is requested, even if other permissions are still missing.
				if (!prefs.getBoolean("firstrun", true)) {
					if (!rationale) {
						mPermissionInterface.onNeverAskAgain();
						return;
					}
				}
			}
		}
		if (denied.size() == 0)
			mPermissionInterface.onPermitted();
		else
			requestPermissions((String[]) denied.toArray(new String[denied.size()]), REQUEST_CODE);
	}

	private String[] mCurrentPermissions;

	/**
	 * Returns false as soon as one result is PERMISSION_DENIED; an empty array gives true, which
	 * is why the caller checks the length first.
	 */
	private boolean isAllPermissionsGranted(String[] permissions, int[] grantResults) {
		boolean granted = true;
		for (int result : grantResults) {
			if (result == PackageManager.PERMISSION_DENIED) {
				granted = false;
				break;
			}
		}
		return granted;
	}

	/**
	 * Builds on mActivity, so isPermitted must have run first; both buttons finish this activity,
	 * the settings one after opening the app settings page.
	 */
	public void showAlertPermissionNotGranted() {
		AlertDialog.Builder b = new AlertDialog.Builder(mActivity)
				.setTitle("Permission denied.")
				.setMessage(R.string.permission_text)
				.setCancelable(false)
				.setPositiveButton(R.string.go_to_settings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						gotoAppSettings();
						finish();
					}
				}).setNegativeButton(R.string.exit_app, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
		b.create();
		b.show();
	}

	private void registerEventBus() {
		EventBus.getDefault().register(this);
	}

	private void unRegisterEventBus() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Brings the SilentProfileReceiver registration in line with the SILENT_PROFILE_NOTIFICATIONS
	 * setting: TRUE registers it if not registered, FALSE unregisters it if registered, any other
	 * value leaves it alone.
	 */
	private void CheckProfileTunesActive() {
		ReceiverManager mReceiver;
		mReceiver = ReceiverManager.init(this, SilentProfileReceiver.class);
		UserSettings userSettings = UserSettingsDataSource.getInstance(this).getUserSettings("SILENT_PROFILE_NOTIFICATIONS");
		String profileTunesState = userSettings.getValue();

		if (profileTunesState.equalsIgnoreCase("TRUE") && !mReceiver.isReceiverRegistered()) {
			mReceiver.registerReceiver();
		} else if ((profileTunesState.equalsIgnoreCase("FALSE") && mReceiver.isReceiverRegistered())) {
			mReceiver.unregisterReceiver();
		}
	}

	/**
	 * Registers for push only when ALL_NOTIFICATIONS was never recorded (empty), an MSISDN is
	 * given and push is enabled in Configuration; any exception is printed and swallowed.
	 */
	public void startRegistrationService(String msisdn) {
		UserSettings notification_status = UserSettingsDataSource.getInstance(this).getUserSettings("ALL_NOTIFICATIONS");
		if (notification_status.getValue().equals("") && msisdn != null && !msisdn.equals("") && Configuration.getInstance().ENABLE_PUSH)
			try {
				if (checkPlayServices()) {
					// Start IntentService to register this application with GCM.
					Intent intent = new Intent(this, RegistrationIntentService.class);
					intent.putExtra(RegistrationIntentService.ENABLED, true);
					startService(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		else {
			if (this instanceof HomeActivity) {

				sLogger.e("instance of home activity");
				Intent intent = new Intent(this, RegistrationIntentService.class);
				intent.putExtra(RegistrationIntentService.ENABLED, true);
				intent.putExtra(RegistrationIntentService.HIT_AGAIN, true);
				startService(intent);
			}
		}
	}

	/**
	 * Returns false whenever Play services are unavailable, after showing the system fix dialog
	 * for user recoverable errors or logging otherwise.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
			else sLogger.e("<MainApplication : checkPlayServices> This device is not supported GCM. ");
			return false;
		}
		return true;
	}

}
