/*
 * Abstract base activity that, once SplashActivity.initialized is set, asks for SMS, contacts and
 * phone-state permissions in onCreate and, when they are granted, checks the phone type and
 * internet before calling the subclass's startNetworkTask. Failures travel as FailureEvent objects
 * on the default EventBus. onEventMainThread turns a failure into a toast message and then hands
 * the event to handleAfterErrorScenario so subclasses can react. Two ProgressDialog fields back
 * the show and dismiss helpers, and some failure types also close the general dialog. The final
 * navigation helpers open the home, help, registration or tour screens with
 * FLAG_ACTIVITY_CLEAR_TOP and can finish this activity.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ProgressBar;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.FailureEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.support.PermissionInterface;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Base class for activities that need network syncing.
 *
 * checkNetworkStateAndStartNetworkTask checks the phone type and the internet
 * connection before starting the sync task.<br>
 *
 * canRunSyncTaskByDefault is used to prevent running of the syncing process
 * by default when the activity is launched or re-launched from the activity
 * stack.<br>
 *
 * onEventMainThread shows the error message for a failure event.<br>
 */
public abstract class BaseNetworkActivity extends BaseActivity {
	private static final Logger sLogger = Logger
			.getLogger(BaseNetworkActivity.class);
	/**
	 * General progress dialog; each showProgress call replaces it, and dismissProgress acts only
	 * on the one most recently assigned.
	 */
	ProgressDialog mProgressDialog = null;
	/**
	 * Search spinner dialog, built on the first showProgressSearch call and reused after that.
	 */
	ProgressDialog mProgressSearch = null;

	/*
	 * true = Syncing will be started, if phone Type is valid and
	 * internet is working
	 */
	boolean canRunSyncTaskByDefault = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("BaseNetworkActivity", "oncreate");
		// The permission flow runs only when SplashActivity.initialized is true; otherwise
		// onCreate starts no checks and no sync.
		if (SplashActivity.initialized) {
			// The callback is kept in the inherited mPermissionInterface field and passed to
			// isPermitted, which decides which of its three methods runs.
			mPermissionInterface = new PermissionInterface() {
				@Override
				public void onPermitted() {
					// The network check runs first. Then, if the app requires a SIM and SIM
					// detection fails, a NO_SIM FailureEvent is posted for subscribers such as
					// onEventMainThread.
					checkNetworkStateAndStartNetworkTask();
					if (BaselineApp.mSimRequired && !Utils.doCheck(Constants.CHECK_TYPE.SIM_DETECT)) {
						EventBus.getDefault().post(
								new FailureEvent(Constants.Result.FAILURE,
										ErrorCode.NO_SIM));
					}
				}

				@Override
				public void onNotPermitted() {
					showAlertPermissionNotGranted();
				}

				// A never-ask-again answer takes no action here.
				@Override
				public void onNeverAskAgain() {
				}
			};
			isPermitted(this,
					new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE}, mPermissionInterface, true, "");
		}
	}

	/**
	 * message starts as the general description, so any branch that leaves it unchanged shows that
	 * text; a null event shows nothing and skips the subclass hook.
	 */
	@Subscribe
	public void onEventMainThread(FailureEvent event) {
		String message = getResources().getString(R.string.app_error_general_desc);

		if(event != null) {
			if (event.getFailureType() != null) {
				try {
					switch (event.getFailureType()) {
						// For these server error codes the ErrorResponse description becomes the
						// message; if the event carries no ErrorResponse, the general description
						// stays.
						case AUTHENTICATION_TOKEN_EXPIRED:
						case INVALID_PARAMETER:
						case BILLING_ERROR:
						case UNSUPPORTED_OPERATION:
						case NOT_FOUND:
						case CDS_IO_ERROR:
						case AUTHENTICATION_ERROR:
						case PERSISTENCE_ERROR:
						case SUBSCRIPTION_ERROR:
						case GENERAL_ERROR:
						case INVALID_PARAMETERS:
						case INVALID_PIN:
						case RBT_ERROR:
						case INSUFFICIENT_FUNDS_ERROR:
						case INSUFFICIENT_CREDITS_ERROR:
						case PURCHASE_ERROR:
						case RINGTONE_ERROR:
						case RINBUCK_ERROR:
						case CDS_ERROR:
						case MEDIA_ERROR:
						case METHOD_NOT_ALLOWED:
						case SUBSCRIPTION_EXPIRED:
						case SUBSCRIPTION_TERMINATED:
						case INVALID_SUBSCRIPTION_STATUS:
						case CREDIT_IS_EXPIRED:
						case INVALID_USER_AGENT:
						case CONTENT_ALREADY_OWNED_ERROR:
						case PAYMENT_SERVICE_UNAVAILABLE:
							ErrorResponse errorResponse = event.getErrorResponse();
							if (errorResponse != null) {
								String summary = errorResponse.getSummary();
								message = errorResponse.getDescription();
							}
							break;
						// These statuses show the internal-server text and close mProgressDialog.
						// The search dialog is left open.
						case GENERAL:
						case BAD_REQUEST:
						case UNAUTHORIZED:
						case FORBIDDEN:
						case NONE:
							message = getResources().getString(R.string.app_error_internal_server_description);
							dismissProgress();
							break;
						case INTERNAL_SERVER_ERROR:
							message = getResources().getString(R.string.app_error_internal_server_description);
							dismissProgress();
							break;
						// NO_NETWORK and NETWORK_TIMEOUT both show the same no-data description.
						case NO_NETWORK:
							String title = getResources().getString(R.string.app_error_no_data_title);
							message = getResources().getString(R.string.app_error_no_data_desc);
							break;
						case INVALID_PHONE_TYPE:
							String titleInvalidPhone = getResources().getString(R.string.app_error_invalid_phone_type_title);
							message = getResources().getString(R.string.app_error_invalid_phone_type_desc);
							break;
						case NO_SIM:
							String titleNoSIM = getResources().getString(R.string.app_error_no_sim_title);
							message = getResources().getString(R.string.app_error_no_sim_desc);
							break;
						case NETWORK_TIMEOUT:
							String titleNetworkTimeOut = getResources().getString(R.string.app_error_no_data_title);
							message = getResources().getString(R.string.app_error_no_data_desc);
							break;
						case SIM_CHANGED:
							String titleSIMChanged = getResources().getString(R.string.app_error_sim_changed_title);
							message = getResources().getString(R.string.app_error_sim_changed_desc);
							break;
						default:
							message = getResources().getString(R.string.app_error_general_desc);
					}
				} catch (Exception e) {
					// If resolving the message throws, the message keeps its last value and the
					// toast below is still shown.
					e.printStackTrace();
				}
			} else {
				message = getResources().getString(R.string.app_error_general_desc);
			}
			// Every non-null event produces a toast and then reaches handleAfterErrorScenario, in
			// that order.
			UiUtilities.showToast(getApplicationContext(), message, false);
			handleAfterErrorScenario(event);
		}
	}

	/**
	 * @param event handle after error scenario
	 */
	protected void handleAfterErrorScenario(FailureEvent event) {
        /*child class should override this method to perform necessary action after error scenario*/
	}

	/**
	 * check whether user has explored menu
	 */
	public boolean checkIfUserExplored(Context ctx) {
		// Returns the result of isRegistrationSkipped for the key ALREADY_EXPLORED.
		if (UserSettingsDataSource.getInstance(ctx).isRegistrationSkipped(
				"ALREADY_EXPLORED")) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * show progress
	 *message
     */
	public void showProgress(Context context, String message) {
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(message);
		// The back key can cancel the dialog, but a touch outside it cannot.
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	/**
	 * show progress
	 *message
     */
	public void showProgressSearch(Context context, boolean isCancellable) {
		Log.d("showProgressSearch", "showProgressSearch: ");
		// The dialog is built with the context of the first call, and later contexts are ignored.
		if (mProgressSearch == null) {
			mProgressSearch = new ProgressDialog(context,
					R.style.ProgressSearch);
		}
		// The cancelable setting is reapplied on every call, even while the dialog is already
		// showing.
		if (isCancellable) {
			mProgressSearch.setCancelable(true);
		} else {
			mProgressSearch.setCancelable(false);
		}
		mProgressSearch.setCanceledOnTouchOutside(false);
		mProgressSearch
				.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
		mProgressSearch.setIndeterminate(true);
		mProgressSearch.setProgressNumberFormat(null);
		mProgressSearch.setProgressPercentFormat(null);
		// The dialog is shown and tinted only when it is not already visible, so repeated calls do
		// not stack spinners.
		if (!mProgressSearch.isShowing() ){
			Log.d("showProgressSearch", "showProgressSearch: true");
			mProgressSearch.show();
			// The framework progress view is looked up by name after show(), because the dialog's
			// views exist only once it is shown. Its indeterminate drawable is then tinted with
			// progressbar_color using MULTIPLY.
			int resPrgsBar = mProgressSearch.getContext().getResources()
					.getIdentifier("android:id/progress", null, null);
			ProgressBar progress = (ProgressBar) mProgressSearch
					.findViewById(resPrgsBar);
			progress.getIndeterminateDrawable().setColorFilter(
					ContextCompat.getColor(this, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
		}
	}

	/**
	 * check if progress bar for search is in running state
	 *
	 * @return boolean
     */
	public boolean isProgressSearchShowing() {
		// True only when the search dialog exists and is currently visible.
		if ((mProgressSearch != null && mProgressSearch.isShowing())) {
			return true;
		} else {
			return false;
		}

	}
	/**
	 * dismiss progress
     */

	public void dismissProgress() {
		Log.d("showProgressSearch", "dismissProgress" );
		// Calling this before showProgress, or a second time, does nothing.
		if ((mProgressDialog != null && mProgressDialog.isShowing())) {
			Log.d("showProgressSearch", "dismissProgress : true");
			mProgressDialog.dismiss();
		}
	}
	/**
	 * dismiss progress search
     */
	public void dismissProgressSearch() {
		Log.d("showProgressSearch", "dismissProgressSearch: " );
		if ((mProgressSearch != null && mProgressSearch.isShowing())) {
			Log.d("showProgressSearch", "dismissProgressSearch: true");
			mProgressSearch.dismiss();
		}
	}

	/**
	 * @return true if the network task could be started
	 */

	protected boolean checkNetworkStateAndStartNetworkTask() {

		// The phone type is checked first. An invalid type posts INVALID_PHONE_TYPE and returns
		// false without testing the internet.
		if (!Utils.doCheck(Constants.CHECK_TYPE.PHONE_TYPE)) {
			EventBus.getDefault().post(
					new FailureEvent(Constants.Result.FAILURE,
							ErrorCode.INVALID_PHONE_TYPE));
			return false;
		}

		// With no internet this returns false without posting any event.
		if (!Utils.doCheck(Constants.CHECK_TYPE.INTERNET)) {
			return false;
		}
		// When canRunSyncTaskByDefault is false, both checks still run and true is returned, but
		// no sync starts.
		if (canRunSyncTaskByDefault) {
			startNetworkTask();
		}
		return true;
	}

	/**
	 *
	 * Child class should override this methods and do the necessary sync tasks
	 * inside this method
	 *
	 */
	protected abstract void startNetworkTask();

	/**
	 * Uses the left-slide animation pair; finish() runs only when isFinishNeeded is true.
	 */
	public final void showHomeScreen(Activity activity,
									 boolean isFinishNeeded) {
		Intent intObj = new Intent(activity, HomeActivity.class);
		intObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intObj);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		if (isFinishNeeded) {
			finish();
		}

	}

	/**
	 * The DontShowUpgradePopup extra is added only when showUpgradePopup is false, and this
	 * variant uses the right-slide animation pair.
	 */
	public final void showHomeScreen(Activity activity,
									 boolean isFinishNeeded, boolean showUpgradePopup) {
		Intent intObj = new Intent(activity, HomeActivity.class);
		intObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!showUpgradePopup) {
			intObj.putExtra("DontShowUpgradePopup", true);
		}
		startActivity(intObj);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		if (isFinishNeeded) {
			finish();
		}

	}

	/**
	 * When finished is true, overridePendingTransition is called a second time after finish() with
	 * the right-slide pair.
	 */
	public final void showHelpnFeedback(Activity ctx, boolean finished) {
		Intent intObj = new Intent(ctx, HelpFeedBackOptions.class);
		intObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intObj);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		if (finished) {
			finish();
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
		}
	}

	/**
	 * Registration is started for a result with the given requestCode, and the CAN_SKIP extra is
	 * always set to true.
	 */
	public final void showRegistrationScreen(Activity ctx, int requestCode,
											 boolean isFinishNeeded) {
		Intent intObj = new Intent(ctx, RegistrationActivity.class);
		intObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intObj.putExtra("CAN_SKIP", true);
		startActivityForResult(intObj, requestCode);
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
		if (isFinishNeeded) {
			finish();
		}

	}

	public final void showGuidingTourScreen(Activity ctx,
											boolean isFinishNeeded) {
		Intent intObj = new Intent(ctx, GuidingTourActivity.class);
		intObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The HelpFeedBackOptions.DONE extra is added only when the caller is a
		// HelpFeedBackOptions activity.
		if (ctx instanceof HelpFeedBackOptions) {

			intObj.putExtra(HelpFeedBackOptions.DONE, true);
		}
		startActivity(intObj);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		if (isFinishNeeded) {
			finish();
		}

	}

}
