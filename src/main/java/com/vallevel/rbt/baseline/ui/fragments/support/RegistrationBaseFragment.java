/*
 * Base class for registration screens that holds the shared input, request and navigation logic.
 * onCreateView reads the MSISDN length bounds. autoResizeScreen and autoVisibilityFor then use
 * those bounds to show or hide a submit button while the page stays scrolled to the bottom. It
 * wraps the OTP request and validation tasks and a synchronous token-then-user-info fetch that
 * caches the user in the application and its ID in user settings. Click handling covers a help
 * link, which logs analytics events and opens the feedback screen, and a skip button that records
 * the skip and routes to the guiding tour or home screen. Subclasses supply setName, and the
 * length lookups, OTP requests and tour check read the activity given through
 * setRegistrationActivity.
 */
package com.vallevel.rbt.baseline.ui.fragments.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomEditText;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RegistrationDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetOTPRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.ValidateOTPRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.UserDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.UserInfoRequest;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.activities.GuidingTourActivity;
import com.vallevel.rbt.baseline.ui.activities.HelpFeedBackOptions;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.activities.SendFeedBackActivity;
import com.vallevel.rbt.baseline.ui.custom.SpannableBuilder;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.HashMap;

/**
 * Subclasses must implement setName; getName is compared against the mobile-entry title to decide
 * which analytics events fire.
 */
public abstract class RegistrationBaseFragment extends BaseFragment implements View.OnClickListener {
	private static final Logger sLogger = Logger.getLogger(RegistrationBaseFragment.class);
	public View mView;
    /**
     * Set in onCreateView from the registration activity, so both bounds are 0 until the view has
     * been created.
     */
    public int Max_MSISDN_LENGTH;
    public int Min_MSISDN_LENGTH;
    protected RegistrationActivity.LoadingFragmentListener loadingFragmentListener;
    protected String name;
    private RegistrationActivity mRegistrationActivity;
    protected String otp;
    protected String mobileNumber;

    /**
     * Starts with the keyboard hidden and pinned to the bottom. A touch on the field hands
     * keyboard state back to the system. Enter hides the keyboard and re-checks the button after
     * 500 ms.
     */
    public void autoResizeScreen(final ScrollView scrollView, final CustomEditText editText, final CustomButton button) {
        scrollView.setVerticalScrollBarEnabled(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        scrollToBottom(scrollView);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View arg0, MotionEvent arg1) {
                editText.requestLayout();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                // Returning false lets the field still handle the touch itself, so focus and
                // cursor placement work as usual.
                return false;
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_ENTER))) {
                    hideSoftKeyBoard(getActivity(), mView);
                    autoVisibilityFor(editText, button, 500);
                    // Consuming Enter keeps the key from reaching the field.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows the button when the text length lies within the bounds, inclusive, and hides it
     * otherwise. For example, with min 9 and max 10, lengths 9 and 10 show it, while 8 and 11 hide
     * it.
     */
    public void autoVisibilityFor(CustomEditText customEditText, CustomButton button, int delay) {
        int length = customEditText.getText().length();
        if (length == Max_MSISDN_LENGTH) {
            setVisibilityFor(button, View.VISIBLE, delay);
        } else if (length >= Min_MSISDN_LENGTH && length <= Max_MSISDN_LENGTH) {
            setVisibilityFor(button, View.VISIBLE, delay);
        } else {
            setVisibilityFor(button, View.INVISIBLE, delay);
        }
    }

    /**
     * True only when the MainApp config's Show_GuidingTour value is exactly "true", a
     * case-sensitive match, and the IS_VISITED_TOUR setting is not marked.
     */
    public boolean checkIfGuideTourToBeShown() {
        HashMap<String, HashMap<String, String>> appConfiguration = ((BaselineApp)Utils.mContext).getApplicationConfiguration();
        UserSettingsDataSource settingsDataSource = UserSettingsDataSource.getInstance(getRegistrationActivity());
        boolean isUserSubscribed = settingsDataSource.isUserSubscribed("IS_VISITED_TOUR");
        HashMap<String,String> mapValue = appConfiguration.get(AppConfigConstants.Modules.MainApp.toString());
        return mapValue.get(AppConfigConstants.MainApp.Show_GuidingTour.toString()).contentEquals("true") && !isUserSubscribed;
    }

    public void clearUserSettings(Context context) {
        UserSettingsDataSource.clearAllUserSetting(context);
    }

    /**
     * Builds and executes the validation task against the registration activity. This method
     * returns nothing, so the outcome is handled by the task.
     */
    public void doValidateOTP(String enteredMobileNumber, String oneTimePwd, Constants.OTP_Type otpType) {
        ValidateOTPRequest.newRequest()
                .msisdn(enteredMobileNumber)
                .otp(oneTimePwd)
                .validationType(otpType)
                .build(getRegistrationActivity())
                .execute();
    }

    /**
     * Returns null when the application has no config or the config has no registration section.
     */
    public RegistrationDTO getAppConfigRegistrationDTO() {
        RegistrationDTO registrationDTO = null;
        if (BaselineApp.getApplication().getAppConfiguration() != null) {
            final AppConfigDTO appConfig = BaselineApp.getApplication().getAppConfiguration();
            if (appConfig != null && appConfig.getRegistrationDTO() != null) {
                registrationDTO = appConfig.getRegistrationDTO();
            }
        }
        return registrationDTO;
    }

    public RegistrationActivity.LoadingFragmentListener getLoadingFragmentListener() {
        return loadingFragmentListener;
    }

    public String getName() {
        return name;
    }

    public RegistrationActivity getRegistrationActivity() {
        return mRegistrationActivity;
    }

    /**
     * Makes two blocking calls in order. The first gets an authentication token for the number,
     * and the second uses that token to fetch user info for the same storefront ID. Returns null
     * if no token comes back.
     */
    public UserDTO getUserInfoRequest(String msisdn, Context context) {
        final AuthenticationToken authenticationTokenRequestSync = AuthenticationTokenRequestSync
                .newRequest()
                .msisdn(msisdn)
                .storeId(Integer.toString(Configuration.getStorefrontID()))
                .build(context)
                .executeSync();
        final String token = authenticationTokenRequestSync.getToken();
        UserDTO responsesSync = null;
        if (token != null) {
            responsesSync = UserInfoRequest.newRequest()
                    .token(token)
                    .storeId(Integer.toString(Configuration.getStorefrontID()))
                    .build(context)
                    .executeSync();
            // The response is cached before it is returned, and it is replaced by null when its
            // status is missing.
            responsesSync = saveUserInfoResponse(responsesSync, context);
        }
        return responsesSync;
    }

    @Override
    public void hideSoftKeyBoard(Context context, View view) {
        // Uses the window token of the given view, so the view must be attached to a window for
        // the keyboard to close.
        InputMethodManager methodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        methodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Makes the first case-insensitive occurrence of subString clickable. For example, in "Need
     * help? Contact us" with subString "contact us", link is 11 and length is 10, so the span
     * covers characters 11 to 21.
     */
    public void makeUnderlineLink(Context context, String mainString, String subString, SpannableString mString) {
        int start = mString.toString().indexOf(mainString);
        //subString for underline
        int link = mString.toString().toLowerCase().indexOf(subString.toLowerCase());
        int length = subString.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override public void onClick(View widget) {
                Context context = getActivity();
                // The entry event fires only on the mobile-number screen. The two checks below
                // read static flags set elsewhere, so one tap can log up to three events.
                if (getName().equalsIgnoreCase(getString(R.string.title_frag_mobile))) {
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_needhelp), context.getString(R.string.category_registration),
                            context.getString(R.string.action_need_help), context.getString(R.string.label_need_help_entry));
                }
                if (!AutoReadOtpFragment.is_OTP_Received)
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_needhelp),
                        context.getString(R.string.category_registration), context.getString(R.string.action_need_help), 
                        context.getString(R.string.label_need_help_otp));
                if (!Constants.VALID_OTP)
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_needhelp),
                            context.getString(R.string.category_registration), context.getString(R.string.action_need_help), 
                            context.getString(R.string.label_need_help_autootp));
                Intent sendFeedBack = new Intent(context, SendFeedBackActivity.class);
                sendFeedBack.putExtra(String.valueOf(Constants.SendFb.SCREEN), Constants.SendFb.REGISTRATION);
                startActivity(sendFeedBack);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }

            // Left empty so the span does not apply the default link color and underline; the
            // underline look comes from SpannableBuilder instead.
            @Override
            public void updateDrawState(TextPaint drawState) {

            }
        };
        setUnderlineSpan(mString, mainString, clickableSpan, link, length);
    }

    /**
     * The registration_help_text2 case does the same work as the help link span, for layouts that
     * use a plain click target.
     */
    @Override
    public void onClick(View view) {
        Context context = getActivity();
        switch (view.getId()) {
            case R.id.registration_help_text2:
                if (getName().equalsIgnoreCase(getString(R.string.title_frag_mobile))) {
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_needhelp), context.getString(R.string.category_registration),
                            context.getString(R.string.action_need_help), context.getString(R.string.label_need_help_entry));
                }
                if (!AutoReadOtpFragment.is_OTP_Received)
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_needhelp),
                        context.getString(R.string.category_registration), context.getString(R.string.action_need_help), 
                        context.getString(R.string.label_need_help_otp));
                if (!Constants.VALID_OTP)
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_needhelp),
                            context.getString(R.string.category_registration), context.getString(R.string.action_need_help), 
                            context.getString(R.string.label_need_help_autootp));
                Intent sendFeedBack = new Intent(context, SendFeedBackActivity.class);
                sendFeedBack.putExtra(String.valueOf(Constants.SendFb.SCREEN), Constants.SendFb.REGISTRATION);
                startActivity(sendFeedBack);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            // When registration was opened from RBT setup, skipping just closes the screen.
            case R.id.registration_skip:
            	if(AutoReadOtpFragment.isRegistrationFromRBTSetup) {
            		getActivity().finish();
            	} else {
					// A second skip only closes the screen. The stored "True" matches here because
					// this comparison ignores case.
					if (UserSettingsDataSource.getInstance(context).getUserSettings("SKIPPED_REG").getValue().equalsIgnoreCase("TRUE")) {
						getActivity().finish();
					} else {
						// The skip is recorded before navigating, so the next skip takes the
						// finish-only branch above.
						UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("SKIPPED_REG", "True"));
						final HashMap<String, HashMap<String, String>> appConfiguration = ((BaselineApp) Utils.mContext).getApplicationConfiguration();
						HashMap<String, String> mapValue = appConfiguration.get(AppConfigConstants.Modules.MainApp.toString());
						final String guidingTour = mapValue.get(AppConfigConstants.MainApp.Show_GuidingTour.toString());
						// Unlike the stored skip flag, the config value must be exactly lowercase
						// "true".
						if (guidingTour.contentEquals("true")) {
							// Passing true finishes the current activity after the tour starts.
							showGuidingTourScreen(getActivity(), true);

						} else {
							getRegistrationActivity().showHomeScreen(getActivity(), true);
						}
                        // These analytics events are sent after navigation has already been
                        // started, using the same flags as the help link but with registration
                        // labels.
                        if (getName().equalsIgnoreCase(getString(R.string.title_frag_mobile))) {
                            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_num_entry), context.getString(R.string.category_registration), 
                            		context.getString(R.string.action_registration), context.getString(R.string.label_registration_num));
                     	}
						if (!AutoReadOtpFragment.is_OTP_Received)
							Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_autootp), context.getString(R.string.category_registration), 
									context.getString(R.string.action_registration), context.getString(R.string.label_need_help_otp));
						if (!Constants.VALID_OTP) {
							Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_otp), context.getString(R.string.category_registration), 
									context.getString(R.string.action_registration), context.getString(R.string.label_need_help_autootp));
						}
					}
            	}
                break;
        }
    }

    /**
     * The bounds are reread each time the view is created, before the base class builds the view,
     * so subclasses see current values.
     */
    @Override @Nullable public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Max_MSISDN_LENGTH = Utils.getMaxMsisdnLength(getRegistrationActivity());
        Min_MSISDN_LENGTH = Utils.getMinMsisdnLength(getRegistrationActivity());
        sLogger.d("Max_MSISDN_LENGTH: " + Max_MSISDN_LENGTH);
        sLogger.d("Min_MSISDN_LENGTH: " + Min_MSISDN_LENGTH);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Builds and executes the OTP request task for the number against the registration activity.
     */
    public void otpRequest(String mobileNo) {
        GetOTPRequest.newRequest()
                .msisdn(mobileNo)
                .build(getRegistrationActivity())
                .execute();
    }

    /**
     * The application user is set before the status check, so a response with a null status still
     * replaces it. Only a response with a non-null status stores USER_ID and is returned;
     * otherwise the method returns null.
     */
    public UserDTO saveUserInfoResponse(UserDTO response, Context context) {
        BaselineApp.getApplication().setUser(response);
        if (response.getStatus() != null) {
            String userRbtId = response.getID();
            sLogger.i("User RBT ID  @ " + userRbtId);
            UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("USER_ID", userRbtId));
            return response;
        } else {
            return null;
        }
    }

    /**
     * The listener is never removed, so every later layout pass, such as the keyboard opening,
     * scrolls to the bottom again.
     */
    public void scrollToBottom(final ScrollView scroll) {
        ViewTreeObserver vto = scroll.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // Posting defers fullScroll until the current layout pass completes, so the scroll
                // uses the new content height.
                scroll.post(new Runnable() {
                    @Override public void run() {
                        scroll.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });
    }

    public void setLoadingFragmentListener(RegistrationActivity.LoadingFragmentListener loadingFragmentListener) {
        this.loadingFragmentListener = loadingFragmentListener;
    }

    protected abstract void setName();

    public void setRegistrationActivity(RegistrationActivity activity) {
        this.mRegistrationActivity = activity;
    }

    /**
     * Stores the device's serial value under the APP_SIM_ID setting.
     */
    public void setSimSerialNumber(Context context) {
        String simSerialNo = Utils.getSerialNoFromDevice(context);
        UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("APP_SIM_ID", simSerialNo));
    }

    /**
     * The view's current text must contain the registration_help_text2 string, because that
     * substring becomes the clickable part; the text size and color come from the view itself.
     */
    public void setSpannableClickFor(CustomTextView mTextView) {
        int size = (int) mTextView.getTextSize();
        String completeText = mTextView.getText().toString();
        int colorText = mTextView.getCurrentTextColor();
        String helpText = getString(R.string.registration_help_text2);
        SpannableString mString = SpannableBuilder.init(completeText).setUnderlineColor(helpText, colorText, size).create();
        makeUnderlineLink(getActivity(), completeText, helpText, mString);
        mTextView.setText(mString);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps. The transparent
        // highlight stops a colored box from showing when the link is pressed.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setHighlightColor(Color.TRANSPARENT);
    }

    public void setUnderlineSpan(SpannableString mString, String text, Object clickableSpan, int link, int length) {
        if (mString == null) {
            mString = new SpannableString(text);
        }
        // The span is set only if text occurs in mString. The link and length values go to setSpan
        // as given.
        if (mString.toString().indexOf(text) != -1) {
            // With INCLUSIVE_INCLUSIVE, text inserted at either edge of the link also becomes part
            // of the span.
            mString.setSpan(clickableSpan, link, link + length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    public void setVisibilityFor(final CustomButton mButton, final int visibility, int delay) {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread; delay is in milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mButton.setVisibility(visibility);
            }
        }, delay);
    }

    /**
     * Clears activities above an existing tour instance. When launched from HelpFeedBackOptions,
     * it passes that screen's DONE flag so the tour can tell where it came from.
     */
    public final void showGuidingTourScreen(Activity activity, boolean finish) {
        Intent homeIntent = new Intent(activity, GuidingTourActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (activity instanceof HelpFeedBackOptions) {
            homeIntent.putExtra(HelpFeedBackOptions.DONE, true);
        }
        startActivity(homeIntent);
        if (finish) {
            activity.finish();
        }
    }
}
