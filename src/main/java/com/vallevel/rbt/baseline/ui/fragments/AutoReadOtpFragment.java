/*
 * Verifies a mobile number during registration by reading the SMS code automatically. onCreateView
 * shows the number from the arguments and calls autoGenerateOtp. That either asks for a dynamic
 * store id first or passes the number straight to otpRequest. Results come back as event-bus
 * callbacks. A successful OTPEvent starts a countdown while the OTPReceiver, registered in
 * onResume, scans incoming SMS for the code and starts validation. Successful validation stores
 * token and MSISDN and requests subscriptions, whose status picks the welcome dialog. MSISDN, PIN,
 * the static is_OTP_Received flag and isTimerCanceled are shared by these paths.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomEditText;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.LetterSpacingTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RegistrationDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.BackPressedEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.OTPEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ValidateOTPEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.UserDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AppConfigRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetDynamicStoreIdRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetUserSubscriptionsRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AppConfigEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DynamicStoreIdEvent;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.fragments.support.RegistrationBaseFragment;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.MessageFormat;

/**
 * The fragment watches its own number editor through the TextWatcher methods. The view fields
 * below are filled only when SplashActivity.initialized is true in onCreateView, and stay null
 * otherwise.
 */
public class AutoReadOtpFragment extends RegistrationBaseFragment
		implements TextWatcher {
	private static final Logger sLogger = Logger
			.getLogger(AutoReadOtpFragment.class);
	@Bind(R.id.mobile_number_invalid)
	CustomTextView mobile_number_invalid;
	@Bind(R.id.mobile_number)
	LetterSpacingTextView mobile_number;
	@Bind(R.id.otp_status_text)
	CustomTextView otp_status_text;
	@Bind(R.id.otp_status_text_time)
	CustomTextView otp_status_text_time;
	@Bind(R.id.mobile_verification_progress)
	CustomTextView mobile_verification_progress;
	@Bind(R.id.mobile_no_error_message)
	CustomTextView mobile_no_error_message;
	
	@Bind(R.id.error_icon)
	ImageView error_icon;
	@Bind(R.id.mobile_error_icon)
	ImageView mobile_error_icon;
	@Bind(R.id.mobile_no_editor)
	CustomEditText mMobileNumberEditText;
	@Bind(R.id.registration_skip)
	CustomTextView mRegSkip;		
	@Bind(R.id.loadingView)
	ImageView mLoadingView;
	@Bind(R.id.okButton)
	CustomButton mOkButton;
	@Bind(R.id.registration_help_text1)
	CustomTextView mHelpView;
	@Bind(R.id.scrollView)
	ScrollView mScrollView;
	@Bind(R.id.registration_help_layout)
    LinearLayout mRegHelpLayout;
	@Bind(R.id.init_otp_manualtext)
    CustomTextView init_otp_manualtext;
	/**
	 * Besides being shown as a toast, this text is compared against the dialog message in onClick
	 * to decide whether to finish the activity.
	 */
	String cantReachServer;
	Context mContext = null;
	/**
	 * Comes from the key_mobile_number argument and is replaced by afterTextChanged while the user
	 * types. Every request and stored setting uses it.
	 */
	String MSISDN = null;
	/**
	 * Empty until OTPReceiver.readOTPSmsContent writes the extracted code, which initValidateOTP
	 * then sends.
	 */
	String PIN = "";
	String TAG = "Auto OTP";
	String mobile_no_not_valid_message;
	String error_mobile_network;
	String welcome_message_title = null;
	String sunscribe_message_title = null;
	String welcome_message_body = null;
	String welcome_message_pos_btn_text = null;
	/**
	 * A new receiver is created on each onResume. Its isBroadcastReceiver flag records whether it
	 * is registered, so only the first of the several unregister calls acts.
	 */
	OTPReceiver otpReceiver = null;
	CountDownTimer countDownTimer;
	/**
	 * Set by cancelCountdownTimer and after successful validation. A countdown that still finishes
	 * then only logs instead of validating again.
	 */
	boolean isTimerCanceled = false;
	private boolean isFragmentInitialized = false;
	public static boolean isRegistrationFromRBTSetup = false;
	/**
	 * Static, so it is shared by every instance. The SMS receiver sets it, and initValidateOTP
	 * clears it after sending the code.
	 */
	public static boolean is_OTP_Received = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout is always inflated, but views are bound and the flow started only when
		// SplashActivity.initialized is true. Otherwise an unbound view is returned.
		View view = inflater.inflate(R.layout.auto_read_otp, container, false);
		if(SplashActivity.initialized){
			ButterKnife.bind(this, view);
			Bundle args = getArguments();
			mView=view;
			// Starting state: the manual number-entry widgets are hidden.
			// validateSupportedUserAndErrorCodes is what shows them.
			mobile_number_invalid.setVisibility(View.GONE);
			mMobileNumberEditText.setVisibility(View.GONE);
			mobile_no_error_message.setVisibility(View.GONE);
			mobile_error_icon.setVisibility(View.GONE);
			mRegHelpLayout.setVisibility(View.INVISIBLE);
			// The fragment must be created with arguments. Without the key_mobile_number entry,
			// MSISDN stays null.
			MSISDN = args.getString("key_mobile_number");
			welcome_message_title = getString(R.string.welcome_message_title);
			sunscribe_message_title = getRegistrationActivity().getStringResourceOf(R.string.subscribe_message_title);
			welcome_message_pos_btn_text = getString(R.string.welcome_message_pos_btn_text);
			isTimerCanceled = false;
			mContext = getActivity();
			mobile_number.setLetterSpacing(7);
			mobile_number.setText(MSISDN);		
			mobile_no_not_valid_message = getResources().getString(R.string.mobile_no_not_valid_message);		
			cantReachServer = getResources().getString(R.string.cant_reach_server);
			error_mobile_network =getResources().getString(R.string.error_handler_mobile_network);
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			
			setName();
			setSpannableClickFor(mHelpView);
			mRegSkip.setOnClickListener(this);
			autoResizeScreen(mScrollView, mMobileNumberEditText, mOkButton);
			// The editor's limit equals Max_MSISDN_LENGTH, so afterTextChanged can treat reaching
			// that exact length as a complete number.
			mMobileNumberEditText.setMaxLength(Max_MSISDN_LENGTH);
			mMobileNumberEditText.addTextChangedListener(this);
			// Tapping the editor hides the OK button at once (delay 0). Closing the keyboard with
			// back hands the button to autoVisibilityFor with a 500 ms delay.
			mMobileNumberEditText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setVisibilityFor(mOkButton, View.INVISIBLE, 0);
				}
			});
			mMobileNumberEditText.setBackPressedListener(new CustomEditText.BackPressedListener() {
				@Override
				public void onImeBack(CustomEditText ctv) {
					autoVisibilityFor(ctv, mOkButton, 500);
				}
			});		
		// Verification starts as soon as the view is created, using the number passed in.
		autoVerifyMSISDN(MSISDN);
		}	
		return view;
	}

	/**
	 * Resets the screen to its "verifying" state before requesting a code. Both callers pass
	 * MSISDN, so the number shown and the number requested match.
	 */
	public void autoVerifyMSISDN(String msisdn) {
		mOkButton.setVisibility(View.GONE);
		mRegHelpLayout.setVisibility(View.INVISIBLE);
		otp_status_text.setVisibility(View.GONE);
		otp_status_text_time.setVisibility(View.GONE);	
		mRegSkip.setVisibility(View.VISIBLE);	
		mobile_verification_progress.setVisibility(View.VISIBLE);
		mobile_number.setText(MSISDN);
		// Utils.checkIfDynamicStoreIdEnabled decides whether a store-id lookup comes before the
		// code request.
		autoGenerateOtp(msisdn,Utils.checkIfDynamicStoreIdEnabled(getRegistrationActivity()));
	}

	public void autoGenerateOtp(String msisdn,boolean checkDynamicStoreId){
		Configuration.getInstance().AUTO_VERIFY_PROGRESS = true;
		showLoadingProgress(mLoadingView);	
		// The store-id path is indirect. DynamicStoreIdEvent success sends AppConfigRequest, and
		// AppConfigEvent success for a supported SIM calls autoGenerateOtp(MSISDN, false). That
		// second pass lands in the else branch and requests the code.
		if(checkDynamicStoreId)
			GetDynamicStoreIdRequest.newRequest().msisdn(msisdn).build(mContext).execute();
		else
			otpRequest(msisdn);			 
	}
	
	/**
	 * Reached through the view binder's listeners for both ids, so the switch selects on the
	 * tapped view's id.
	 */
	@OnClick({R.id.init_otp_manualtext,R.id.okButton})
	public void clickAction(View v) {
		switch (v.getId()) {
		case R.id.init_otp_manualtext:	
			// Choosing manual entry turns off AUTO_VERIFY, records an analytics event and moves on
			// with the current MSISDN in the arguments.
			Configuration.getInstance().AUTO_VERIFY = false;
			Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.screen_name_enter_manually)
			, getActivity().getString(R.string.category_registration),
			getActivity().getString(R.string.action_enter_manually),
			getActivity().getString(R.string.label_enter_manually));
			dismissLoadingProgress();
			getLoadingFragmentListener().doLoadNextFragment(getRegistrationArguments());
			break;
		case R.id.okButton:
			// The OK button only appears after a full-length number is typed. A valid number hides
			// the entry widgets and restarts automatic verification with it.
			if (Utils.isValidMobileNumber(getActivity(), MSISDN)) {
				mobile_number_invalid.setVisibility(View.GONE);
				mMobileNumberEditText.setVisibility(View.GONE);
				mobile_no_error_message.setVisibility(View.GONE);
				mobile_error_icon.setVisibility(View.GONE);
				init_otp_manualtext.setVisibility(View.VISIBLE);
				autoVerifyMSISDN(MSISDN);
			} else {
				// MessageFormat substitutes Min_MSISDN_LENGTH as argument 0 of the validation
				// text.
				String msg = MessageFormat.format(
						getString(R.string.mobile_no_validationText),
						Min_MSISDN_LENGTH);
				UiUtilities.showToast(getRegistrationActivity(),
						msg, true);
			}
			break;
		}
	}

	@Override
    protected void setName() {
        name = getString(R.string.title_frag_auto_read_otp);
    }
	
	/**
	 * getArguments returns the fragment's own Bundle, so this writes into it in place. A flag set
	 * by getOperatorNotSupportedArguments therefore stays in the bundle returned here later.
	 */
	public Bundle getRegistrationArguments() {
		Bundle args = getArguments();
		args.putString("key_mobile_number", MSISDN);
		return args;
	}
	public Bundle getOperatorNotSupportedArguments() {
		Bundle args = getArguments();
		args.putBoolean("OPERATOR_NOT_SUPPORTED", true);
		return args;
	}

	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// An empty editor shows the hint typeface and hides OK. Otherwise MSISDN follows the text,
		// and OK appears with the keyboard hidden once the length equals the maximum. If
		// Max_MSISDN_LENGTH were 10, the tenth digit shows OK. Deleting back to 9 digits leaves it
		// visible until the field is empty.
		if (s.length() > 0) {
			MSISDN = mMobileNumberEditText.getText()
					.toString();
			setFontStyle(R.string.mobile_no_edit_text_typeface);
			if (s.length() == Max_MSISDN_LENGTH) {
				// mContext and mView are set in onCreateView only when SplashActivity was
				// initialized, so this guard skips the UI change otherwise.
				if (mContext != null && mView != null) {
					mOkButton.setVisibility(View.VISIBLE);
					hideSoftKeyBoard(mContext, mView);
				}
			}
		} else {
			setFontStyle(R.string.mobile_no_edit_text_hint_typeface);
			mOkButton.setVisibility(View.GONE);
		}		
	}
	/**
	 * Font style changes based on the string resource passed
	 * @param refId
	 */
	public void setFontStyle(int refId) {
		// The string resource holds an asset path for the font, which is loaded on every call.
		// Nothing happens before mContext is set.
		if (mContext != null) {
			String fontStyle= mContext.getString(refId);
			Typeface face = Typeface.createFromAsset(mContext.getAssets(),fontStyle);
			mMobileNumberEditText.setTypeface(face);
		}
	}
	
	/**
	 * Result of the code request. Success waits for the SMS; failure is routed by error code.
	 */
	@Subscribe
	public void onEventMainThread(OTPEvent event) {
		sLogger.i(" Auto Read OTPEvent came");
		if (event.getResult().equals(Constants.Result.SUCCESS)) {
			Constants.OTP_RCV = true;
			isTimerCanceled = false;			
			sLogger.i(" Auto Read OTPEvent Successful");
			error_icon.setImageResource(R.drawable.ic_green_tick);
			init_otp_manualtext.setVisibility(View.VISIBLE);
			mobile_verification_progress.setVisibility(View.GONE);			
			otp_status_text.setVisibility(View.VISIBLE);
			otp_status_text_time.setVisibility(View.VISIBLE);
			init_otp_manualtext.setVisibility(View.VISIBLE);
			mobile_error_icon.setVisibility(View.GONE);
			mobile_number_invalid.setVisibility(View.GONE);
			mMobileNumberEditText.setVisibility(View.GONE);
			mobile_no_error_message.setVisibility(View.GONE);
			// The wait comes from the registration config. With no config, timeout stays 0 and the
			// countdown finishes at once.
			long timeout = 0;
			RegistrationDTO regDto = getAppConfigRegistrationDTO();
			if(regDto != null)
				timeout= regDto.getOtpTimeout();
			// Ticks are ignored; only onFinish matters. It stops listening for SMS, then calls
			// initValidateOTP unless canceled. That sends the code if one arrived, or else moves
			// to manual entry.
			countDownTimer = new CountDownTimer(timeout, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {}
				@Override
				public void onFinish() {
					unRegisterOTP_Receiver();
					if (!isTimerCanceled) {
						sLogger.e("TIMER EXECUTED");
						initValidateOTP();
					} else {
						sLogger.e("TIMER ALREADY CANCELED");
					}
				}
			}.start();
			} else {
					// Failure is routed by error code, the same routing a failed
					// DynamicStoreIdEvent uses.
					Constants.OTP_RCV = false;
					validateSupportedUserAndErrorCodes(event.getErrorCode());
				}
		}

	
	/**
	 * unregisterReceiver throws for a receiver that is not registered. The flag makes the repeated
	 * calls from onPause, onStop, onDestroyView and onDestroy harmless.
	 */
	public void unRegisterOTP_Receiver(){
		if(otpReceiver !=null && otpReceiver.isBroadcastReceiver){
			otpReceiver.isBroadcastReceiver = false;	
			getActivity().unregisterReceiver(otpReceiver);		
		}		
	}
	
	/**
	 * onResume is the only caller, and onPause unregisters the previous receiver before the next
	 * resume creates a new one.
	 */
	public void registerOTP_Receiver(Context context){
		final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
		IntentFilter otpIntentFilter = new IntentFilter(ACTION);
		otpReceiver = new OTPReceiver();
		otpReceiver.isBroadcastReceiver = true;
		context.registerReceiver(otpReceiver, otpIntentFilter);
	}
	
	public void cancelCountdownTimer(){
		if(countDownTimer !=null){
			countDownTimer.cancel();
			isTimerCanceled = true;
			resetAllViews();
			sLogger.e("Timer canceled");
		}
	}
	
	/**
	 * An inner, non-static class, so it can write the enclosing fragment's PIN and call its
	 * initValidateOTP.
	 */
	public  class OTPReceiver extends BroadcastReceiver {
		public String otp = null;
		public boolean isBroadcastReceiver =false;
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			readOTPFromBundle(context, extras);
			sLogger.i("SMS RECEIVER CALLED");
		}

		public void readOTPFromBundle(Context context, Bundle extras) {
			try {
				if (extras != null) {
					String otp_SenderID = "";
					String otp_prefixText = "";
					int otp_Length = 0;
					// The pdus extra holds one raw PDU per SMS part. A message split into several
					// parts arrives as several entries.
					Object[] smsObj = (Object[]) extras.get("pdus");
					SmsMessage[] sms = new SmsMessage[smsObj.length];
					// With no registration config, sender id and prefix stay empty and the code
					// length stays 0.
					RegistrationDTO regDto = getAppConfigRegistrationDTO();
					if(regDto != null){
						otp_SenderID = regDto.getOtpSenderId();
					}
                    if(regDto != null){
                    	otp_Length = regDto.getOtpLength();
                    }                   
                    if(regDto != null){
                    	otp_prefixText = regDto.getPrefixText();
                    }                   
					String smsBody = "";
					String address = "";
					// Parts are concatenated in order, and address ends up as the last part's
					// sender. Outside debug mode, parts from any other sender add nothing, leaving
					// smsBody empty.
					for (int i = 0; i < sms.length; i++) {
						sms[i] = SmsMessage.createFromPdu((byte[]) smsObj[i]);
						address = sms[i].getOriginatingAddress();
						sLogger.e("isValid Sender ID : " + address.equalsIgnoreCase(otp_SenderID));
						// In debug mode every message body is taken, otherwise only those from the configured sender
						smsBody = Configuration.Reg_Debug?
				        smsBody + sms[i].getMessageBody().toString():
				        (address.equalsIgnoreCase(otp_SenderID)?
						smsBody + sms[i].getMessageBody().toString():smsBody);					
					}
					// Both strings are lowercased so the prefix match ignores case. An empty
					// prefix matches any non-empty body.
					smsBody =smsBody.toLowerCase();
					otp_prefixText =otp_prefixText.toLowerCase();				
						sLogger.i("SMS FROM " + address);
						sLogger.i("SMS prefixText :" + otp_prefixText);
						sLogger.i("SMS BODY received");			
					// Only a matching message extracts the code and starts validation right away.
					// The countdown keeps running, and isTimerCanceled, set on successful
					// validation, keeps its onFinish from validating again.
					if (!smsBody.isEmpty() && smsBody.startsWith(otp_prefixText)) {
						readOTPSmsContent(address,smsBody, otp_Length,context);
						initValidateOTP();
						return;
					}
				 }
				}catch (Exception e) {
					e.printStackTrace();
			    	if(Configuration.Reg_Debug)
			    		Toast.makeText(context, "ERROR IN READING OTP", Toast.LENGTH_LONG).show();
			}		
		}
		
		/**
		 * Example: body "code 4821" with otp_Length 4 gives "4821". A body shorter than otp_Length
		 * makes substring throw, which readOTPFromBundle catches, so initValidateOTP is skipped.
		 * Because the body was lowercased, any letters in the code are lowercase too.
		 */
		public void readOTPSmsContent(String address,String smsBody,int otp_Length,Context context){

			AutoReadOtpFragment.is_OTP_Received = true;
			// The OTP is the last otp_Length characters of the message
			otp = smsBody.substring(smsBody.length() - otp_Length);
			 AutoReadOtpFragment.this.PIN = otp.toString();
			sLogger.i("OTP SMS content  : " + context);
			sLogger.i("OTP PIN received");	
        	if(Configuration.Reg_Debug)
        		Toast.makeText(context, "OTP SMS content  :" + smsBody, Toast.LENGTH_LONG)
        		.show();
        	if(Configuration.Reg_Debug)
        		Toast.makeText(context, "OTP PIN:" + otp, Toast.LENGTH_LONG)
        		.show();
		}

		public boolean canProcessOTP() {
			return is_OTP_Received && !otp.isEmpty();
		}
	}
	
	/**
	 * Called from the receiver right after extraction and from the countdown's onFinish. The
	 * AUTO_READ_OTP type lets the ValidateOTPEvent handler recognise the reply. Clearing the flag
	 * means a later call takes the manual branch.
	 */
	public void initValidateOTP (){
		if (is_OTP_Received == true) {
			sLogger.i("Auto OTP Validation Start");
			doValidateOTP(MSISDN, AutoReadOtpFragment.this.PIN,
					Constants.OTP_Type.AUTO_READ_OTP);
			AutoReadOtpFragment.is_OTP_Received = false;
		} else {
			// No code arrived in time: stop the spinner, show the icon and continue on the manual
			// code-entry fragment.
			dismissLoadingProgress();
			error_icon.setVisibility(View.VISIBLE);
			sLogger.i("***************** MANUAL OTP Validation Start *******************");
			getLoadingFragmentListener().doLoadNextFragment(getRegistrationArguments());
		}	
	}
	
	/**
	 * Events of other OTP types are ignored, so only replies to doValidateOTP calls of type
	 * AUTO_READ_OTP are handled.
	 */
	@Subscribe
	public void onEventMainThread(ValidateOTPEvent event) {
		sLogger.i("*************** AUTO READ Validate OTP EVENT came ******************");

		if (event.getType().equals(Constants.OTP_Type.AUTO_READ_OTP)) {
			if (event.getResult().equals(Constants.Result.SUCCESS)) {	
			Constants.VALID_OTP = true;		
			Configuration.getInstance().
			doSendGAForEvent(getResources().getString(R.string.screen_name_registration), 
		getResources().getString(R.string.category_autootp_read), getResources().getString(R.string.action_autootp_read_s), getResources()
					.getString(R.string.action_autootp_read_s));
			AuthenticationToken tokenDto = event.getDto();
			if (tokenDto != null) {
				String token = tokenDto.getToken();
				BaselineApp.setToken(event.getDto());

				sLogger.i("AUTO READ Validate OTP EVENT- USER EVENT FIRED");
				{
					// Token, subscribed flag and MSISDN are stored before fetching user info. The
					// subscription request's ListOfUserSubscriptionEvent then shows the welcome
					// dialog.
					UserSettingsDataSource.getInstance(mContext)
							.updateSettings(
									new UserSettings("token", token));
					UserSettingsDataSource
							.getInstance(mContext)
							.updateSettings(
									new UserSettings(
											"IS_USER_SUBSCRIBED",
											"True"));
					UserSettingsDataSource.getInstance(mContext)
							.updateSettings(
									new UserSettings(
											"MSISDN",
											MSISDN));
					UserDTO userdto = getUserInfoRequest(MSISDN, mContext);
					// Marks the countdown as canceled so its pending onFinish only logs.
					isTimerCanceled = true;
					if (userdto != null) {
						GetUserSubscriptionsRequest.newRequest()
								.msisdn(MSISDN)
								.storeId(Configuration.getStorefrontID())
								.build(getActivity()).execute();
						}	
					 else {
						// When no user info comes back, the settings just stored are cleared
						// again.
						UiUtilities.showToast(getActivity(), cantReachServer,true);
						clearUserSettings(getActivity());
						return;
					    }		
				}
			}
		} else {
			// Failure shows the message for the failure type. With Reg_Debug set, the same storage
			// and subscription request still run.
			Constants.VALID_OTP = false;
			sLogger.i("AUTO READ Validate IS FAILED");
			UiUtilities.showToast(getActivity(), 
					ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);
			dismissLoadingProgress();
			Configuration.getInstance().
			doSendGAForEvent(getResources().getString(R.string.screen_name_registration), 
			getResources().getString(R.string.category_autootp_read), getResources().getString(R.string.action_autootp_read_f), getResources()
					.getString(R.string.action_autootp_read_f));
			if (Configuration.Reg_Debug){
				UserSettingsDataSource.getInstance(mContext)
				.updateSettings(
						new UserSettings(
								"IS_USER_SUBSCRIBED",
								"True"));
				UserSettingsDataSource
				.getInstance(mContext)
				.updateSettings(
						new UserSettings("MSISDN",
								MSISDN));
				UserDTO userdto = getUserInfoRequest(MSISDN, mContext);
				if (userdto != null) {
					GetUserSubscriptionsRequest.newRequest()
							.msisdn(MSISDN)
							.storeId(Configuration.getStorefrontID())
							.build(getActivity()).execute();
				} else {
					UiUtilities.showToast(getActivity(), cantReachServer,true);
					clearUserSettings(getActivity());
					return;
				}
				
			}
		}
	}
	}

	/**
	 * Only cancelCountdownTimer calls this. It clears the waiting status and the icon image.
	 */
	public void resetAllViews() {
		mobile_verification_progress.setVisibility(View.GONE);
		otp_status_text.setVisibility(View.GONE);
		otp_status_text_time.setVisibility(View.GONE);
		init_otp_manualtext.setVisibility(View.GONE);
		error_icon.setImageDrawable(null);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		sLogger.e("onDetach called.");
		cancelCountdownTimer();
	}

	/**
	 * OPERATOR_NOT_SUPPORTED and INVALID_PARAMETER both switch to manual number entry; only the
	 * first also clears the editor. GENERAL and GENERAL_ERROR post a general-error
	 * BackPressedEvent and show cantReachServer. Any other code, null included, shows the network
	 * error and posts the same event.
	 */
	public void validateSupportedUserAndErrorCodes(ErrorCode errorCode) {
		if (errorCode == ErrorCode.OPERATOR_NOT_SUPPORTED) {
			mobile_error_icon.setVisibility(View.VISIBLE);
			mobile_error_icon.setImageResource(R.drawable.ic_error);
			mobile_verification_progress.setVisibility(View.GONE);
			mobile_number_invalid.setVisibility(View.VISIBLE);					
			// Display_NeedHelp hides the help layout only when it is exactly "false"
			// (case-sensitive); any other value shows it.
			if (((BaselineApp) Utils.mContext).getApplicationConfiguration()
					.get(AppConfigConstants.Modules.Registration.toString())
					.get(AppConfigConstants.Registration.Display_NeedHelp
							.toString())
					.contentEquals("false")) {				
				mRegHelpLayout.setVisibility(View.INVISIBLE);	
			}
			else{		
				mRegHelpLayout.setVisibility(View.VISIBLE);			
			}			
			mobile_number_invalid.setText(mobile_no_not_valid_message);			
			mRegSkip.setVisibility(View.GONE);
			// The editor is shown so the user can type another number. afterTextChanged reveals OK
			// at full length, and clickAction retries with it.
			mMobileNumberEditText.setVisibility(View.VISIBLE);
			mMobileNumberEditText.setText("");
			init_otp_manualtext.setVisibility(View.GONE);
			mobile_no_error_message.setVisibility(View.VISIBLE);
			dismissLoadingProgress();
		} else if (errorCode == ErrorCode.INVALID_PARAMETER) {
			mobile_error_icon.setVisibility(View.VISIBLE);
			mobile_error_icon.setImageResource(R.drawable.ic_error);
			mobile_verification_progress.setVisibility(View.GONE);
			mobile_number_invalid.setVisibility(View.VISIBLE);
			if (((BaselineApp) Utils.mContext).getApplicationConfiguration()
					.get(AppConfigConstants.Modules.Registration.toString())
					.get(AppConfigConstants.Registration.Display_NeedHelp
							.toString())
					.contentEquals("false")) {				
				mRegHelpLayout.setVisibility(View.INVISIBLE);	
			}
			else{		
				mRegHelpLayout.setVisibility(View.VISIBLE);			
			}			
			mobile_number_invalid.setText(mobile_no_not_valid_message);			
			mRegSkip.setVisibility(View.GONE);
			mMobileNumberEditText.setVisibility(View.VISIBLE);
			init_otp_manualtext.setVisibility(View.GONE);
			mobile_no_error_message.setVisibility(View.VISIBLE);
			dismissLoadingProgress();
		} else if (errorCode == ErrorCode.GENERAL) {
			BackPressedEvent backPressedEvent = new BackPressedEvent();
			backPressedEvent.setGeneralError(true);
			EventBus.getDefault().post(backPressedEvent);
			UiUtilities.showToast(getActivity(), cantReachServer, true);
		} else if (errorCode == ErrorCode.GENERAL_ERROR) {
			BackPressedEvent backPressedEvent = new BackPressedEvent();
			backPressedEvent.setGeneralError(true);
			EventBus.getDefault().post(backPressedEvent);
			UiUtilities.showToast(getActivity(), cantReachServer, true);
		} else {
			UiUtilities.showToast(getActivity(), error_mobile_network, true);
			BackPressedEvent backPressedEvent = new BackPressedEvent();
			backPressedEvent.setGeneralError(true);
			EventBus.getDefault().post(backPressedEvent);
		}
	}
	/**
	 * Stores the fetched configuration, then checks the SIM and saves the result as the string
	 * "true" or "false". Passing false to autoGenerateOtp skips the store-id step. Passing true
	 * would request the store id again and return here in a loop. An unsupported SIM moves on with
	 * OPERATOR_NOT_SUPPORTED set in the arguments.
	 */
	@Subscribe
	public void onEventMainThread(AppConfigEvent event) {
		sLogger.e(" Auto Read AppConfigEvent came");
		if (event.getResult().equals(Constants.Result.SUCCESS)) {
			BaselineApp.getApplication().setAppConfiguration(
					event.getDto().getAppConfigurationDTO());
			boolean isTIMUser = BaselineApp.getApplication().checkSimConfig(getActivity());
			UserSettingsDataSource.getInstance(mContext).updateSettings(
					new UserSettings("IS_TIM", isTIMUser + ""));

			sLogger.i("MSISDN  @ "+ MSISDN +" isTIMUser  @ " + isTIMUser);
			if (isTIMUser) {
				autoGenerateOtp(MSISDN,false);
			} else {
				getLoadingFragmentListener().doLoadNextFragment(getOperatorNotSupportedArguments());
			}
		} else {
			BackPressedEvent backPressedEvent = new BackPressedEvent();
			backPressedEvent.setGeneralError(true);			
			EventBus.getDefault().post(backPressedEvent);			
			UiUtilities.showToast(getActivity(), cantReachServer, true);
	        }	
	}
	
	/**
	 * The first subscription's status picks the dialog. Active, pending and suspended statuses use
	 * the subscribe title; grace and change use the suspended text. Canceled, deactivating,
	 * expired and delayed-deactivation use the non-subscriber text. Any other status shows no
	 * dialog. An empty list gets the non-subscriber dialog; a null list gets none.
	 */
	@Subscribe
	public void onEventMainThread(ListOfUserSubscriptionEvent event) {
		if (event.getResult().equals(Constants.Result.SUCCESS)) {
			dismissLoadingProgress();
			sLogger.i("User Subscription Event Successful");
			if (event.getList() != null) {
				if (event.getList().size() > 0) {
					Subscription subscription = event.getDto(0);
					String userRbtStatus = subscription.getStatus();
					sLogger.i("User RBT STATUS @ " + userRbtStatus);
					UserSettingsDataSource.getInstance(getActivity())
							.updateSettings(
									new UserSettings(
											"RBT_STATUS",
											userRbtStatus));

					BaselineApp.getApplication().setRbtSubscription(
							subscription);
					if (userRbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE
							.toString())
							|| userRbtStatus
									.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING
											.toString())
							|| userRbtStatus
									.equalsIgnoreCase(Constants.RbtStatus.SUSPENDED
											.toString())) {
						sLogger.i("User Subscription Event Successful ACTIVE");
						welcome_message_body = getString(R.string.welcome_Rbt_Active_message_body);
						// MessageFormat inserts MSISDN as argument 0 of the message text.
						welcome_message_body = MessageFormat.format(
								welcome_message_body, MSISDN);
						showAlertDialog(mContext, sunscribe_message_title,
								welcome_message_body,
								welcome_message_pos_btn_text);
					}
					if (userRbtStatus.equalsIgnoreCase(Constants.RbtStatus.GRACE
							.toString())
							|| userRbtStatus
									.equalsIgnoreCase(Constants.RbtStatus.CHANGE
											.toString())) {
						sLogger.i("User Subscription Event  Successful SUSPENDED");
						welcome_message_body = getString(R.string.welcome_Rbt_Suspended_message_body);
						welcome_message_body = MessageFormat.format(
								welcome_message_body, MSISDN);
						showAlertDialog(mContext, welcome_message_title,
								welcome_message_body,
								welcome_message_pos_btn_text);
					}

					if (userRbtStatus
							.equalsIgnoreCase(Constants.RbtStatus.CANCELED
									.toString())
							|| userRbtStatus
									.equalsIgnoreCase(Constants.RbtStatus.DEACTIVATIONPENDING
											.toString())
							|| userRbtStatus
									.equalsIgnoreCase(Constants.RbtStatus.EXPIRED
											.toString())
							|| userRbtStatus
									.equalsIgnoreCase(Constants.RbtStatus.DELAYED_DEACTIVATION
											.toString())) {
						sLogger.i("User Subscription Event  Successful NON_SUBSCRIBER");
						sLogger.i("AUTO READ OTP -UserEvent Successful NON_SUBSCRIBER");
						welcome_message_body = getString(R.string.welcome_Non_Rbt_Subscriber_message_body);
						welcome_message_body = MessageFormat.format(
								welcome_message_body, MSISDN);
						showAlertDialog(mContext, welcome_message_title,
								welcome_message_body,
								welcome_message_pos_btn_text);
					}
				} else {
					sLogger.i("AUTO READ OTP -NON RBT");
					welcome_message_body = getString(R.string.welcome_Non_Rbt_Subscriber_message_body);
					welcome_message_body = MessageFormat.format(welcome_message_body,MSISDN);
					showAlertDialog(mContext, welcome_message_title,welcome_message_body,welcome_message_pos_btn_text);
				}
			}

		} else {
			// Failure clears the settings stored during validation.
			UiUtilities.showToast(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);
			clearUserSettings(getActivity());
		}
	}
	/**
	 * Tells dialogs apart by reading the text of the framework message view. The cantReachServer
	 * message, or a registration started from RBT setup, finishes the activity. Otherwise the
	 * guided tour is shown when checkIfGuideTourToBeShown is true, and the home screen when the
	 * fragment is still added.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		super.onClick(dialogInterface, which);
		dialogInterface.dismiss();
		Dialog dialog = (Dialog) dialogInterface;
		TextView textVw = (TextView) dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("android:id/message", null, null));
        String message = textVw.getText().toString();
		if (message.equalsIgnoreCase(cantReachServer) || !checkIfGuideTourToBeShown()) {
			if(isRegistrationFromRBTSetup) {
				getRegistrationActivity().finish();
            } else if(message.equalsIgnoreCase(cantReachServer)) {
				getRegistrationActivity().finish();
			} else {
			    if (isAdded()) {
                    getRegistrationActivity().showHomeScreen(getActivity(), true);
                }
			}
		} else {
            if (getActivity() != null) {
                showGuidingTourScreen(getActivity(), true);
            }
        }
	}
	
	 /**
	  * The skip option is hidden only when SkipRegistrationOption is exactly "false". The check
	  * depends on SplashActivity.initialized because only then are the views bound.
	  */
	 @Override
	    public void onViewCreated(View view, Bundle savedInstanceState) {
	        super.onViewCreated(view, savedInstanceState);
	     if (SplashActivity.initialized && ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(
	                AppConfigConstants.Modules.Registration.toString()).get(
	                        AppConfigConstants.Registration.SkipRegistrationOption.toString()).contentEquals("false"))
	 {
	     mRegSkip.setVisibility(View.INVISIBLE);
	 }}
	/**
	 * Stores the returned store data in the application and then requests the app configuration,
	 * which continues in the AppConfigEvent handler.
	 */
	@Subscribe
	public void onEventMainThread(DynamicStoreIdEvent event) {
		sLogger.e(" Auto Read DynamicStoreIdEvent came");
		if (event.getResult().equals(Constants.Result.SUCCESS)) {
			DynamicStoreDTO dto = event.getDto();
			String circleName = dto.getCirleName();
			String msisdnLength = dto.getMSISDN_LENGTH();
			String storeId = dto.getStoreId();
			sLogger.e("Auto Read DynamicStoreId circleName : " + circleName);
			sLogger.e("Auto Read DynamicStoreId msisdnLength : " + msisdnLength);
			sLogger.e("Auto Read DynamicStoreId storeId : " + storeId);	
			BaselineApp.getApplication().setDynamicStoreDTO(dto);
			AppConfigRequest.newRequest().build(mContext).execute();
		} else {	
			validateSupportedUserAndErrorCodes(event.getErrorCode());		
		}
	}
	
	/**
	 * The receiver is registered on every resume, paired with the unregister in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(SplashActivity.initialized){
		registerOTP_Receiver(getActivity());
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		sLogger.e("onDestroyView called.");
		cancelCountdownTimer();
		unRegisterOTP_Receiver();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterOTP_Receiver();
	}
	
	/**
	 * Leaving the visible fragment, for example by switching apps, cancels the wait and stops
	 * listening for SMS. It then hands over to the manual code-entry fragment.
	 */
	@Override
	public void onPause() {	
		super.onPause();
		cancelCountdownTimer();
		unRegisterOTP_Receiver();
		dismissLoadingProgress();
		// A fragment that is being replaced has already handed on; only a pause of the shown one
		// falls back to typing the code.
		if (!isRemoving()) {
			getLoadingFragmentListener().doLoadNextFragment(getRegistrationArguments());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStop() {
		super.onStop();
		unRegisterOTP_Receiver();
	}
}
