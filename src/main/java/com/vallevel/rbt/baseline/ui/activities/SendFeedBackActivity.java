/*
 * Collects a name, phone number, email and message, checks them in a fixed order, and sends them
 * as a feedback request. onCreate inflates the layout, binds the views and reads which screen
 * opened this one, then initData sets up the buttons. A valid submit stores the four texts in
 * fields, logs an analytics event for the source screen and calls feedBackSubmit, which builds the
 * request and shows a progress indicator. onEventMainThread dismisses that progress when a
 * FeedBackEvent arrives, then either closes the screen after a delay or shows the error.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.customview.CustomEditText;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.FeedBackRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.FeedBackRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.FeedBackEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;

import de.greenrobot.event.Subscribe;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendFeedBackActivity extends BaseSettingActivity {

    private static final Logger sLogger = Logger.getLogger(SendFeedBackActivity.class);
    @Bind(R.id.cancel_fb)
    Button mCancel;
    @Bind(R.id.submit_fb)
    Button mSubmit;
    @Bind(R.id.contactName)
    EditText mName;
    @Bind(R.id.contactNumber)
    CustomEditText mNum;
    @Bind(R.id.contactEmailId)
    EditText mEmail;
    @Bind(R.id.contactMessage)
    EditText mMsg;
    @Bind(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    /**
     * Filled from the inputs on each submit click and read by feedBackSubmit when it builds the
     * request.
     */
    String name, num, email, msg;
    /**
     * The source screen, taken from the launching intent; it picks the analytics event label at
     * submit time.
     */
    Constants.SendFb fromScreen;

    /**
     * Besides the user's four values, the request carries the app version, OS release,
     * manufacturer, model and a fixed category. If the package lookup fails, the version is only
     * logged and left unset, and the request is still sent. The progress shown here stays up until
     * onEventMainThread dismisses it.
     */
    private void feedBackSubmit() {
        showProgressSearch(this, true);
        FeedBackRequest.FeedBackRequestBuilder builder = new FeedBackRequest.FeedBackRequestBuilder();
        FeedBackRequestDTO feedBackRequestDTO = new FeedBackRequestDTO();
        feedBackRequestDTO.setEmail(email);
        feedBackRequestDTO.setMessage(msg);
        feedBackRequestDTO.setName(name);
        feedBackRequestDTO.setMsisdn(num);
        try {
            feedBackRequestDTO.setApp_version(mApplication.getPackageManager().getPackageInfo(BaselineApp.getApplication().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            sLogger.e("check error getting package info");
        }
        feedBackRequestDTO.setOs_version("Android " + Build.VERSION.RELEASE);
        feedBackRequestDTO.setCategory("default");
        feedBackRequestDTO.setOem(Build.MANUFACTURER);
        feedBackRequestDTO.setModel(Build.MODEL);
        builder.feedback(feedBackRequestDTO);
        builder.build(this).execute();

        hideSoftKeyBoard(this, getWindow().getDecorView().getRootView());
    }

    private boolean isValidEmail(String emailId) {
        String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(emailId);
        return matcher.matches();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same slide-out animation as the cancel button.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    void initData() {

        // This same length is also the minimum that the submit check demands.
        mNum.setMaxLength(Configuration.FEEDBACK_MSISDN_LENGTH);
        initToolbar(getResources().getString(R.string.send_fb));
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                name = mName.getText().toString();
                num = mNum.getText().toString();
                email = mEmail.getText().toString();
                msg = mMsg.getText().toString();


                // The checks run in this order, and only the first failing one shows a toast;
                // nothing is sent until all of them pass. For example, if FEEDBACK_MSISDN_LENGTH
                // were 10, a nine-digit number would stop at the length check even when the email
                // is also invalid.
                if (name.length() == 0) {
                    UiUtilities.showToast(SendFeedBackActivity.this, getResources().getString(R.string.empty_name), true);

                } else if (num.length() == 0) {
                    UiUtilities.showToast(SendFeedBackActivity.this, getResources().getString(R.string.empty_phone_number), true);

                } else if (num.length() < Configuration.FEEDBACK_MSISDN_LENGTH) {
                    // The configured length is passed as argument 0 to MessageFormat, which fills
                    // it into the localized text.
                    String message = MessageFormat.format(
                            getString(R.string.mobile_no_validationText),
                            Configuration.FEEDBACK_MSISDN_LENGTH);
                    UiUtilities.showToast(SendFeedBackActivity.this, message, true);
                } else if (email.length() == 0) {
                    UiUtilities.showToast(SendFeedBackActivity.this, getResources().getString(R.string.empty_email_id), true);

                } else if (!isValidEmail(email)) {
                    UiUtilities.showToast(SendFeedBackActivity.this, getResources().getString(R.string.feedback_toast_email), true);

                } else if (msg.length() == 0) {
                    UiUtilities.showToast(SendFeedBackActivity.this, getResources().getString(R.string.empty_message), true);
                } else {
                    // fromScreen must be non-null here, since switching on a null enum throws
                    // NullPointerException; any other SendFb value sends no analytics event but
                    // still submits.
                    switch (fromScreen) {
                        case SPLASH_SCREEN:
                            Configuration.getInstance().doSendGAForEvent(SendFeedBackActivity.class.getCanonicalName(),
                                    getResources().getString(R.string.category_fb), getResources().getString(R.string.action_fb), Constants.SendFb.SPLASH_SCREEN.toString());
                            break;
                        case HELP_OPTIONS:
                            Configuration.getInstance().doSendGAForEvent(SendFeedBackActivity.class.getCanonicalName(),
                                    getResources().getString(R.string.category_fb), getResources().getString(R.string.action_fb), Constants.SendFb.HELP_OPTIONS.toString());
                            break;
                        case REGISTRATION:
                            Configuration.getInstance().doSendGAForEvent(SendFeedBackActivity.class.getCanonicalName(),
                                    getResources().getString(R.string.category_fb), getResources().getString(R.string.action_fb), Constants.SendFb.REGISTRATION.toString());
                            break;
                    }
                    feedBackSubmit();


                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up its views, and binding
        // must come before initData, which uses those views.
        setContentView(R.layout.contact_us);
        ButterKnife.bind(this);

        fromScreen = (Constants.SendFb) getIntent().getSerializableExtra(String.valueOf(Constants.SendFb.SCREEN));
        initData();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(FeedBackEvent feedbackEvent) {
        // Dismisses the progress shown by feedBackSubmit, whichever the outcome.
        dismissProgressSearch();
        if (feedbackEvent.getResult().equals(Constants.Result.SUCCESS)) {
            UiUtilities.showToast(SendFeedBackActivity.this, getResources().getString(R.string.feedback_success), true);
            // On success the screen closes 3000 ms later with the slide-out animation; on failure
            // it stays open, so the user can edit and resubmit.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            }, 3000);
        } else {
            UiUtilities.showToast(SendFeedBackActivity.this, ErrorHandler.getErrorMessageFromErrorCode(feedbackEvent.getErrorResponse()), true);
        }

    }

}
