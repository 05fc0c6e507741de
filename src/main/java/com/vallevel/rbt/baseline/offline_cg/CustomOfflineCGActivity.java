/*
 * Runs an SMS-based consent screen. onCreate reads the image URL, pricing text and return URL from
 * the starting intent, and reads the consent texts and SMS settings from app configuration into
 * nonNetworkCG, which most later steps read. A Yes or No click sends a CGOfflineRURLRequest to the
 * return URL with status code "1" or "0". Its result arrives in eventCallback, which uses
 * clickedWhat to choose the next step. For Yes, when SMS permissions are held, it registers an SMS
 * receiver and starts a timeout; messageReceived cancels the timeout and sends the configured
 * auto-reply. The sendSMS receiver then either finishes with a success result or shows the failed
 * panel.
 */
package com.vallevel.rbt.baseline.offline_cg;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonNetworkCG;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGOfflineRURLRequest;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModel;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelImp;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.offline_cg.receiver.AutoSMSCGVerificationReceiver;
import com.vallevel.rbt.baseline.offline_cg.receiver.SmsListener;
import com.vallevel.rbt.baseline.ui.activities.BaseNetworkActivity;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CustomOfflineCGActivity extends BaseNetworkActivity implements EventCallback, SmsListener {
    private static final Logger sLogger = Logger.getLogger(CustomOfflineCGActivity.class);
    /**
     * These are the intent extra keys read in onCreate; a caller supplies the return URL, pricing
     * text and image URL under them.
     */
    public static String INTENT_EXTRA_RURL = "rurl";
    public static String INTENT_EXTRA_PRICING_TEXT = "pricing_info";
    public static String INTENT_EXTRA_IMAGE_URL = "image_url";
    /**
     * This handler posts the verification timeout, and messageReceived and onDestroy use it to
     * cancel that timeout.
     */
    final Handler handler = new Handler();
    AnimationDrawable frameAnimation;
    /**
     * Set by clickOnYes or clickOnNo before the request is sent, and read in eventCallback to
     * choose between the refusal dialog and SMS verification.
     */
    Constants.OfflineCG clickedWhat;
    /**
     * Stays null if the configuration lookup in onCreate throws; most steps that read it then log
     * or skip instead.
     */
    NonNetworkCG nonNetworkCG;
    @Bind(R.id.custom_cg_btns)
    RelativeLayout mCustomBtnsLayout;
    @Bind(R.id.cg_verification_failed)
    RelativeLayout mCGVerificationFailed;
    @Bind(R.id.cg_verifying)
    RelativeLayout mCGVerifying;
    @Bind(R.id.layout_progress)
    RelativeLayout mProgressLayout;
    @Bind(R.id.yes_btn)
    Button mYesBtn;
    @Bind(R.id.title_text)
    CustomTextView mTitleText;
    @Bind(R.id.verification_failed_text)
    CustomTextView mVerificationFailedText;
    @Bind(R.id.no_btn)
    Button mNoBtn;
    @Bind(R.id.ok_btn)
    Button mOkBtn;
    @Bind(R.id.img_bg)
    ImageView mImageBackgrnd;
    @Bind(R.id.pricing_text)
    CustomTextView mPricingTxt;
    @Bind(R.id.loadingView)
    ImageView loadingView;
    /**
     * Holds the pending timeout posted by startVerifying, so the same instance can be removed from
     * the handler later.
     */
    Runnable timerRunnable;
    private String TAG = CustomOfflineCGActivity.class.getSimpleName();
    private String imageUrl;
    private String pricingText;
    private String rUrl;
    private int mShortAnimationDuration;
    private boolean msg_received = false;
    private SingleViewModel singleViewModel;
    private AutoSMSCGVerificationReceiver otpReceiver;
    /**
     * Set to this activity in onCreate; the Yes request built inside the AsyncTask uses it as its
     * callback.
     */
    private EventCallback listener;
    BroadcastReceiver send = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * Registered for the "SMS_SENT" action just before each auto-reply is sent. getResultCode
     * carries the send status: RESULT_OK finishes with success, the four listed errors show the
     * failed panel, and any other code does nothing.
     */
    BroadcastReceiver sendSMS = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    showSuccessfulScreen();
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    showVerificationFailedScreen();
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    showVerificationFailedScreen();
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    showVerificationFailedScreen();
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    showVerificationFailedScreen();
                    break;
            }
        }
    };

    /**
     * Returns true only when all three SMS permissions are granted; below API 23 no runtime check
     * applies, so it returns true. Example: if READ_SMS is denied, two of the three entries are
     * added, 2 != 3, and the result is false.
     */
    private boolean appHasPermission() {
        boolean flag = true;
        final List<String> permissionsList = new ArrayList<String>();
        String[] permission = {
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS
        };
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            for (int i = 0; i < permission.length; i++) {
                if (checkSelfPermission(permission[i])
                        == PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(permission[i]);
                }
            }
            if (permissionsList.size() != permission.length)
                flag = false;
        }
        return flag;
    }

    private void hideProgressBar() {
        dismissProgressSearch();
    }

    // Replies to the sender with the configured auto-reply text through the given SIM subscription.
    private void sendsmsDualSim(String mobileNumber, String subscriptionId) {
        // Without a subscription id the reply cannot be routed to a SIM, so verification fails.
        if (null != subscriptionId) {
            PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
            registerReceiver(sendSMS, new IntentFilter("SMS_SENT"));
            SmsManager smsmg = null;
            // Per-subscription SmsManager needs API 22. The id string must parse as an int,
            // otherwise parseInt throws.
            if (Build.VERSION.SDK_INT >= 22) {
                smsmg = SmsManager.getSmsManagerForSubscriptionId(Integer.parseInt(subscriptionId));
            } else {
                sLogger.e("dual sim " + Utils.isDualSim(this));
                // On older releases a dual-SIM device cannot pick the SIM, so verification fails
                // and smsmg stays null; a single-SIM device uses the default manager.
                if (Utils.isDualSim(this)) {
                    showVerificationFailedScreen();
                } else {
                    smsmg = SmsManager.getDefault();
                }
            }
            // The send result reaches sendSMS through sentPI; nothing is sent if smsmg or the
            // configuration is missing.
            if (smsmg != null && nonNetworkCG != null) {
                smsmg.sendTextMessage(mobileNumber, null, nonNetworkCG.getSms_autoreply_text(), sentPI, null);
            }
        } else {
            showVerificationFailedScreen();
        }
    }

    /**
     * Shows the buttons and fades the verifying panel out, removing it from layout once the fade
     * ends.
     */
    private void showBtnScreen() {
        mCustomBtnsLayout.setVisibility(View.VISIBLE);
        mCGVerifying.animate()
                .alpha(0f)
                .setDuration(mShortAnimationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mCGVerifying.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Pressing the negative button dismisses the dialog and leaves the activity through clickOnOK;
     * the positive case only logs.
     */
    private void showErrorDialog(String message) {
        UiUtilities.showAlertDialog(CustomOfflineCGActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        sLogger.e("btn +");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        clickOnOK();
                        break;
                }
            }
        }, null, message, null, null, "OK", null);
    }

    private void showProgressBar() {
        showProgressSearch(this, false);
    }

    /**
     * Returns RESULT_OK with the "rurl_offline_interface" extra set to "success" and closes the
     * activity. This extra is what sets it apart from the plain RESULT_OK that clickOnOK returns.
     */
    private void showSuccessfulScreen() {
        Intent resultIntent = new Intent();
        OfflineCGSetTuneEvent event = new OfflineCGSetTuneEvent(Constants.Result.SUCCESS);
        resultIntent.putExtra("rurl_offline_interface", "success");
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Stops the loading animation, then fades the failed panel in from alpha 0 so it does not
     * flash at full opacity. When the buttons finish fading out, both the buttons and the
     * verifying panel are hidden. The SMS receiver is unregistered so that later messages are
     * ignored.
     */
    private void showVerificationFailedScreen() {
        dismissLoadingProgress();
        mCGVerificationFailed.setAlpha(0f);
        mCGVerificationFailed.setVisibility(View.VISIBLE);
        mCGVerificationFailed.animate()
                .alpha(1f)
                .setDuration(mShortAnimationDuration)
                .setListener(null);
        mCustomBtnsLayout.animate()
                .alpha(0f)
                .setDuration(mShortAnimationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mCGVerifying.setVisibility(View.GONE);
                        mCustomBtnsLayout.setVisibility(View.GONE);
                    }
                });
        unRegisterOTP_Receiver();
    }

    /**
     * Fades the verifying panel in and the buttons out. The loading animation starts, and the
     * failed panel is hidden, only after the button fade ends.
     */
    private void showVerificationScreen() {
        Configuration.getInstance().doSendGAForScreen(getString(R.string.cg_offline_verifying_screen));
        mCGVerifying.setAlpha(0f);
        mCGVerifying.setVisibility(View.VISIBLE);
        mCGVerifying.animate()
                .alpha(1f)
                .setDuration(mShortAnimationDuration)
                .setListener(null);
        mCustomBtnsLayout.animate()
                .alpha(0f)
                .setDuration(mShortAnimationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mCustomBtnsLayout.setVisibility(View.GONE);
                        showLoadingProgress();
                        mCGVerificationFailed.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Arms a timeout that shows the failed panel unless messageReceived removes it first.
     * getSms_timeout is parsed as milliseconds, so "30000" fails after 30 seconds. A non-numeric
     * value makes parseLong throw.
     */
    private void startVerifying() {
        if (nonNetworkCG != null) {
            showVerificationScreen();
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    showVerificationFailedScreen();
                }
            };
            handler.postDelayed(timerRunnable, Long.parseLong(nonNetworkCG.getSms_timeout()));
        } else {
            Log.d(TAG, "startVerifying: nonNetworkCG aobject null");
        }
    }

    @Override
    protected void startNetworkTask() {
    }

    /**
     * Sends status "0" straight from the UI thread, with this activity as the callback;
     * eventCallback then shows the configured refusal message.
     */
    @OnClick(R.id.no_btn)
    void clickOnNo() {
        Configuration.getInstance().doSendGAForEvent(getString(R.string.cg_offline_btn_screen), getString(R.string.cg_offline_category), getString(R.string.cg_offline_no_action), getString(R.string.cg_offline_no_label));
        showProgressBar();
        clickedWhat = Constants.OfflineCG.NO;
        CGOfflineRURLRequest.newRequest()
                .returnUrl(rUrl)
                .statusCode("0")
                .callback(this)
                .build(Utils.mContext)
                .execute();
    }

    /**
     * Returns RESULT_OK with an empty intent, so the caller receives no "success" extra. The
     * activity closes with a slide-down transition.
     */
    @OnClick(R.id.ok_btn)
    void clickOnOK() {
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    /**
     * Records clickedWhat before the request so that eventCallback can tell which branch to take.
     */
    @OnClick(R.id.yes_btn)
    void clickOnYes() {
        Configuration.getInstance().doSendGAForEvent(getString(R.string.cg_offline_btn_screen), getString(R.string.cg_offline_category), getString(R.string.cg_offline_yes_action), getString(R.string.cg_offline_yes_label));
        clickedWhat = Constants.OfflineCG.YES;
        showProgressBar();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The Yes request uses status "1", and its result is delivered to listener, which
                // is this activity.
                CGOfflineRURLRequest.newRequest()
                        .returnUrl(rUrl)
                        .statusCode("1")
                        .callback(listener)
                        .build(Utils.mContext)
                        .execute();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Progress is hidden here and again in eventCallback, whichever runs first.
                hideProgressBar();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressBar();
            }
        }.execute();
    }

    /**
     * Both checks are needed because this can run before showLoadingProgress has set the animation
     * or before the views are bound.
     */
    public void dismissLoadingProgress() {
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Progress is hidden for any event, but only OfflineCGSetTuneEvent is acted on. clickedWhat is
     * set by the click that sent the request. On success, No shows the refusal dialog, whose
     * button then closes the activity. Yes either registers the SMS receiver and starts the
     * timeout, or shows the permission message. On failure, the failed panel is shown together
     * with a message mapped from the error code.
     */
    @Override
    public void eventCallback(BaseEvent event) {
        hideProgressBar();
        if (event instanceof OfflineCGSetTuneEvent) {
            if (event.getResult().equals(Constants.Result.SUCCESS)) {
                ((OfflineCGSetTuneEvent) event).getCgdto();
                if (clickedWhat.equals(Constants.OfflineCG.NO)) {
                    if (nonNetworkCG != null) {
                        showErrorDialog(nonNetworkCG.getNo_autoreply_message());
                    } else {
                        Log.d(TAG, "eventCallback: nonNetworkCG is null");
                    }
                } else {
                    if (appHasPermission()) {
                        registerOTP_Receiver();
                        startVerifying();
                    } else {
                        if (nonNetworkCG != null) {
                            showErrorDialog(nonNetworkCG.getNo_sms_permission_message());
                        } else {
                            Log.d(TAG, "eventCallback: nonNetworkCG is null");
                        }
                    }
                }
            } else {
                showVerificationFailedScreen();
                showErrorDialog(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse().getCode()));
            }
        }
    }

    /**
     * Called through the SmsListener set by bindListener in onCreate. A message with an empty
     * sender or body is ignored and the timeout keeps running. Otherwise the timeout is cancelled
     * before the reply is sent.
     */
    @Override
    public void messageReceived(String mobileNumber, String messagestr, String subscriptionId) {
        if (mobileNumber != null && messagestr != null && !mobileNumber.isEmpty() && !messagestr.isEmpty()) {
            msg_received = true;
            handler.removeCallbacks(timerRunnable);
            if (null != subscriptionId && !subscriptionId.isEmpty()) {
                sendsmsDualSim(mobileNumber, subscriptionId);
            } else if (Utils.isDeviceIsDualSim(this)) {
                showVerificationFailedScreen();
            } else {
                // On a single-SIM device the reply goes through the default manager, and its send
                // status again reaches sendSMS.
                PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
                registerReceiver(sendSMS, new IntentFilter("SMS_SENT"));
                if (nonNetworkCG != null) {
                    SmsManager.getDefault().sendTextMessage(mobileNumber, null, nonNetworkCG.getSms_autoreply_text(), sentPI, null);
                }
            }
        } else {
            msg_received = false;
        }
    }

    /**
     * While the verifying panel is showing, Back opens the cancellation dialog instead of leaving,
     * and that dialog's button closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mCGVerifying.getVisibility() == View.VISIBLE) {
            showErrorDialog(nonNetworkCG.getVerification_cancelled_message());
        } else {
            Intent resultIntent = new Intent();
            setResult(RESULT_OK, resultIntent);
            finish();
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        }
    }

    /**
     * setContentView must run before ButterKnife.bind so the ids resolve. The image URL is
     * adjusted for a width of 720 before Glide loads it. The configuration lookup is wrapped in a
     * try block, so a failure leaves nonNetworkCG null and the default texts stay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cg_sms);
        ButterKnife.bind(this);
        AutoSMSCGVerificationReceiver.bindListener(this);
        singleViewModel = new SingleViewModelImp();
        mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        imageUrl = getIntent().getStringExtra(INTENT_EXTRA_IMAGE_URL);
        pricingText = getIntent().getStringExtra(INTENT_EXTRA_PRICING_TEXT);
        rUrl = getIntent().getStringExtra(INTENT_EXTRA_RURL);
        if (imageUrl != null) {
            String imageSize = Utils.getFitableImage(this, imageUrl, 720);
            Glide.with(this).load(imageSize).asBitmap().into(mImageBackgrnd);
        }
        // Posting defers the size log until after the first layout pass, when the measured width
        // and height are known.
        mImageBackgrnd.post(new Runnable() {
            public void run() {
                int width = mImageBackgrnd.getMeasuredWidth();
                int hgt = mImageBackgrnd.getMeasuredHeight();
                sLogger.e("width & hgt " + width + " " + hgt + " ");
            }
        });
        mPricingTxt.setText(pricingText);
        try {
            nonNetworkCG = BaselineApp.getApplication().getAppConfiguration().getAppDTO().getConsentGateWayDTO().getNonNetworkCG();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (nonNetworkCG != null) {
            mTitleText.setText(nonNetworkCG.getMessage());
            mVerificationFailedText.setText(nonNetworkCG.getVerification_failed_message());
        }
        listener = this;
        Configuration.getInstance().doSendGAForScreen(getString(R.string.cg_offline_btn_screen));
        mTitleText.setGravity(Gravity.CENTER);
    }

    /**
     * Cancels any pending timeout so it cannot touch the destroyed views. unregisterReceiver
     * throws if sendSMS was never registered, and the catch absorbs that.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timerRunnable);
        try {
            unRegisterOTP_Receiver();
            if (sendSMS != null)
                unregisterReceiver(sendSMS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //================================= RECEIVE MESSAGE =========================================//
    public void registerOTP_Receiver() {
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        otpReceiver = new AutoSMSCGVerificationReceiver();
        registerReceiver(otpReceiver, filter);
    }

    /**
     * Loops the frame animation until dismissLoadingProgress stops it. The cast requires
     * ic_loading_verifying to be an animation drawable.
     */
    public void showLoadingProgress() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setImageResource(R.drawable.ic_loading_verifying);
        frameAnimation = (AnimationDrawable) loadingView.getDrawable();
        frameAnimation.setOneShot(false);
        frameAnimation.start();
    }


    //================================= UN-RECEIVED MESSAGE =====================================//
    public void unRegisterOTP_Receiver() {
        if (otpReceiver != null) {
            try {
                unregisterReceiver(otpReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
