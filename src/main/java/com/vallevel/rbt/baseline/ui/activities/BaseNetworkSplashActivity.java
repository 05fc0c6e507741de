/*
 * Abstract base for splash activities that offers the same progress dialogs, FailureEvent-to-toast
 * handling and phone-type and internet checks before startNetworkTask. Unlike the non-splash base,
 * its onCreate runs no permission or network step, and a missing internet connection posts a
 * NO_NETWORK event. It also adds helpers that load an image from a URL through Glide and show a
 * blurred copy, log the screen density bucket, scale a bitmap down to 10 pixels wide, and open the
 * home screen while carrying a notification id. The notification id is stored once in the static
 * BaselineApp.auto_notification_id.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.FailureEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.BlurBuilder;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Base class for the splash activities that need network syncing.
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
public abstract class BaseNetworkSplashActivity extends BaseActivity{
	/**
	 * Used by logDeviceResolution to write the density bucket.
	 */
	private static final Logger sLogger = Logger
			.getLogger(BaseNetworkSplashActivity.class);
	/**
	 * Replaced by each showProgress call; dismissProgress acts only on the current one.
	 */
	ProgressDialog mProgressDialog = null;
	/**
	 * Replaced by each showProgressSearch call, not reused.
	 */
	ProgressDialog mProgressSearch = null;

	/*
	 * true = Syncing will be started, if phone Type is valid and
	 * internet is working
	 */
	boolean canRunSyncTaskByDefault = true;

	/**
	 * show progress
	 *message
     */
	public void showProgress(Context context, String message) {
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(message);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// The dialog is cancelable with back but not by a touch outside it.
		mProgressDialog.show();
	}

	/**
	 * show progress
	 *message
     */
	public void showProgressSearch(Context context, boolean isCancellable) {
		// A new dialog is built on every call, so a search dialog already showing is no longer
		// reachable through dismissProgressSearch.
		mProgressSearch = new ProgressDialog(context,
				R.style.ProgressSearch);
		if (isCancellable) {
			mProgressSearch.setCancelable(true);
		} else {
			mProgressSearch.setCancelable(false);
		}
		mProgressSearch.setCanceledOnTouchOutside(false);
		mProgressSearch
				.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
		// show() runs on every call, with no check for a dialog already showing.
		mProgressSearch.show();
	}
	
	
	/**
	 * Loads url as a bitmap and replaces it in imgView with a blurred version. A null url throws
	 * at the equals check and is caught below, so nothing loads.
	 */
	public void setBlurImageFromURL(final ImageView imgView,String url,Context ctx){
        try{

        // An empty url skips loading, and imgView keeps whatever image it had.
        if (!url.equals("") && url.length() > 0 ) {
                // The default album art is shown while loading and on failure, and dontAnimate
                // avoids a crossfade before the blurred bitmap is set.
                Glide.with(ctx)
                        .load(url)
                        .asBitmap()
                        .placeholder(R.drawable.default_preview_album_art).error(R.drawable.default_preview_album_art).dontAnimate().into(new BitmapImageViewTarget(imgView) {


                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        super.onResourceReady(bitmap, anim);
                        // super first sets the plain bitmap, and this line then replaces it with
                        // the fastblur result.
                        imgView.setImageBitmap(BlurBuilder.fastblur(bitmap, 1f, 1));
                    }


                });
            }

            }catch (Exception e){
                e.printStackTrace();
            }
    }

	/**
	 * dismiss progress
     */
	public void dismissProgress() {
		// Calling this before showProgress, or a second time, does nothing.
		if ((mProgressDialog != null && mProgressDialog.isShowing())) {
			mProgressDialog.dismiss();
		}
	}
	/**
	 * dismiss progress search
     */
	public void dismissProgressSearch() {
		if ((mProgressSearch != null && mProgressSearch.isShowing())) {
			mProgressSearch.dismiss();
		}
	}


	/**
	 * @return true if the network task could be started
	 */

	protected boolean checkNetworkStateAndStartNetworkTask() {

		// The phone type is checked first. An invalid type posts INVALID_PHONE_TYPE and returns
		// false before the internet test.
		if (!Utils.doCheck(Constants.CHECK_TYPE.PHONE_TYPE)) {
			EventBus.getDefault().post(
					new FailureEvent(Constants.Result.FAILURE,
							ErrorCode.INVALID_PHONE_TYPE));
			return false;
		}

		

		// No internet posts NO_NETWORK, which onEventMainThread shows as the no-data description,
		// and then returns false.
		if (!Utils.doCheck(Constants.CHECK_TYPE.INTERNET)) {
			EventBus.getDefault().post(
					new FailureEvent(Constants.Result.FAILURE,
							ErrorCode.NO_NETWORK));
			return false;
		}
		// When the flag is false, both checks still pass and true is returned, but
		// startNetworkTask is not called.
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
	 * Called at the end of onEventMainThread, after the toast, for every non-null event. The
	 * default does nothing.
	 */
	protected void handleAfterErrorScenario(FailureEvent event){
		/*
		 * Nothing to do here, child class should override this method
		 * and perform necessary operation after the failure event is handled 
		 */
	}

	/**
	 * Only delegates to the parent. Subclasses that want a sync call
	 * checkNetworkStateAndStartNetworkTask themselves.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Maps densityDpi to a bucket name logged at error level. For example, 420 logs XXHDPI, while
	 * an unlisted value such as 213 logs nothing.
	 */
	public void logDeviceResolution(Context ctx) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int dpi = metrics.densityDpi;
		switch (dpi) {

		case 120:
			sLogger.e("Device Resolution @ LDPI");
			break;

		case 160:
			sLogger.e("Device Resolution @ MDPI");
			break;

		case 240:
			sLogger.e("Device Resolution @ HDPI");
			break;

		// 280 is grouped with 320 and logged as XHDPI.
		case 280:
		case 320:
			sLogger.e("Device Resolution @ XHDPI");
			break;

		case 360:
		case 400:
		case 420:
		case 480:
			sLogger.e("Device Resolution @ XXHDPI");
			break;

		case 560:
		case 640:
			sLogger.e("Device Resolution @ XXXHDPI");
			break;

		default:
			break;
		}

	}

	
	@Subscribe
	public void onEventMainThread(FailureEvent event) {
		// message starts as the general description; a null event shows no toast and skips
		// handleAfterErrorScenario.
		String message = getResources().getString(R.string.app_error_general_desc);

        if(event != null) {
            if (event.getFailureType() != null) {
                try {
                    switch (event.getFailureType()) {

                        // For these server error codes the ErrorResponse description becomes the
                        // message; a missing ErrorResponse keeps the general text.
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
                        // The search dialog stays open.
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
                        // NO_NETWORK and NETWORK_TIMEOUT show the same no-data description.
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
                    // If resolving the message throws, the last message value is still shown
                    // below.
                    e.printStackTrace();
                }
            } else {
                message = getResources().getString(R.string.app_error_general_desc);
            }
            UiUtilities.showToast(getApplicationContext(), message, false);
            handleAfterErrorScenario(event);
        }
	}
	
	/**
	 * Unlike the non-splash variant, no second transition is set after finish().
	 */
	public final void showHelpnFeedback(Activity ctx, boolean finished) {
		Intent intObj = new Intent(ctx, HelpFeedBackOptions.class);
		intObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intObj);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		if (finished) {
			finish();
		}
	}
	
	public final void showRegistrationScreen(Activity ctx, int requestCode,
			boolean isFinishNeeded) {
		Intent intObj = new Intent(ctx, RegistrationActivity.class);
		intObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Registration is started for a result with requestCode, and CAN_SKIP is always true.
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
		// The DONE extra is added only when the caller is HelpFeedBackOptions.
		if (ctx instanceof HelpFeedBackOptions) {

			intObj.putExtra(HelpFeedBackOptions.DONE, true);
		}
		// No transition override is applied here, so the default activity animation is used.
		startActivity(intObj);
		if (isFinishNeeded) {
			finish();
		}

	}
	
	/**
	 * Returns a copy that is 10 pixels wide with a height scaled by the aspect ratio. For example,
	 * 400x300 gives a ratio of 1.333 and h = (int)(10 / 1.333) = 7, so the result is 10x7; 300x600
	 * gives a ratio of 0.5 and a result of 10x20.
	 */
	public static Bitmap getBlurredBitmap(Bitmap bitmap) {
	    float aspectRatio = bitmap.getWidth() / (float) bitmap.getHeight();

	    int h = 10;
	    int w = 10;
	    if (aspectRatio > 0) {
	        // A ratio above 10, or a zero height, would make h 0. For example, 2000x100 gives 10 / 20 =
	        // 0.5, which truncates to 0, so h is kept at least 1 for createScaledBitmap.
	        h = Math.max(1, (int) (h / aspectRatio));
	    } else {
	        w = (int) (w * aspectRatio);
	    }

	    // The true flag asks createScaledBitmap to filter while shrinking, instead of picking
	    // nearest pixels.
	    return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}


	public final void showHomeScreen(Activity activity,
									 boolean isFinishNeeded, Intent intent) {
		Intent intObj = new Intent(activity, HomeActivity.class);
		intObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The id is copied only while the static is still 0. For example, an incoming id of 5 sets
		// the static and the extra to 5; a later call with 7 then leaves the static at 5 and adds
		// no extra.
		if(intent != null && BaselineApp.auto_notification_id == 0){
			BaselineApp.auto_notification_id = intent.getIntExtra("NOTIFICATION_ID", 0);
			intObj.putExtra("NOTIFICATION_ID", intent.getIntExtra("NOTIFICATION_ID", 0));
		}
		startActivity(intObj);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		if (isFinishNeeded) {
			finish();
		}
	}

	/**
	 * Always forwards NOTIFICATION_ID, or 0 when the extra is absent, leaves the static id
	 * unchanged and finishes this activity. intent must be non-null.
	 */
	public final void showHomeScreenFromNotification(Activity activity,
													 Intent intent) {
		Intent intObj = new Intent(activity, HomeActivity.class);
		intObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intObj.putExtra("NOTIFICATION_ID", intent.getIntExtra("NOTIFICATION_ID", 0));
		startActivity(intObj);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		finish();

	}
}
