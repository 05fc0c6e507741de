/*
 * Drives the manual OTP step of registration: it takes the mobile number from the fragment
 * arguments, optionally requests an OTP at once, lets the user type a code of the configured
 * length, validates it and then fetches the user's RBT subscription to choose a welcome dialog.
 * Control moves through EventBus handlers: DynamicStoreIdEvent starts an app-config request,
 * AppConfigEvent calls autoGenerateOtp, OTPEvent reveals the entry views, ValidateOTPEvent stores
 * the token and requests subscriptions, and ListOfUserSubscriptionEvent shows the dialog whose OK
 * button onClick routes onward. The visibility of the editor, confirm, skip and help views is the
 * state every step rewrites. Registration config strings equal to "true" or "false" gate the
 * immediate request, the skip option and the help text.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.UserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ValidateOTPEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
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
import java.util.HashMap;

/**
 * Implements TextWatcher itself so that afterTextChanged can toggle the confirm button as the
 * typed code reaches the expected length. The View click listener used for mRegSkip and the dialog
 * onClick come from RegistrationBaseFragment.
 */
public class OTPFragment extends RegistrationBaseFragment implements
		TextWatcher {

	private static final Logger sLogger = Logger.getLogger(OTPFragment.class);

	@Bind(R.id.otp_header_msg)
	LetterSpacingTextView headerNumber;

	@Bind(R.id.otp_resend)
	CustomTextView reSendOTP;

	@Bind(R.id.button_confirm)
	CustomButton btnConfirm;

	@Bind(R.id.otp_editor)
	CustomEditText otp_editor;

	@Bind(R.id.confirm_otp)
	CustomTextView confirm_otp;

	@Bind(R.id.otp_help_layout)
	LinearLayout otp_help_layout;
	@Bind(R.id.loadingView)
	ImageView mLoadingView;

	@Bind(R.id.enter_otp_text)
	TextView enter_otp_text;

	@Bind(R.id.registration_skip)
	CustomTextView mRegSkip;

	@Bind(R.id.registration_help_text1)
	CustomTextView mHelpView;

	@Bind(R.id.registration_help_layout)
	LinearLayout mRegHelpLayout;

	@Bind(R.id.scrollView)
	ScrollView mScrollView;

	@Bind(R.id.otp_header_icon)
	ImageView otp_header_icon;
	@Bind(R.id.mobile_verification_progress)
	CustomTextView mobile_verification_progress;

	/**
	 * Loaded in onCreateView. Besides serving as toast text, it is compared against the dialog's
	 * message in onClick to choose between finishing the activity and moving on, so the dialog
	 * must be given this exact string (case aside).
	 */
	String cantReachServer;
	String mCouldNotLoadData;
	private Context mContext;
	/**
	 * Expected OTP length from the app-config RegistrationDTO. It stays 0 when that DTO is null,
	 * and afterTextChanged then treats an empty editor as a complete code. clickAction reads its
	 * own length from BaselineApp instead.
	 */
	private int length;
	/**
	 * Set to true only when the AutoReadOTP config value is exactly "false". onCreateView then
	 * requests an OTP as soon as the view is built.
	 */
	private boolean requestForOTP;
	String welcome_message_title = null;
	String welcome_message_body = null;
	String welcome_message_pos_btn_text = null;
	String sunscribe_message_title = null;
	String error_mobile_network = null;
	Context context = null;
	private boolean showSkipOption = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.otp_fragment, container, false);
		mContext = getRegistrationActivity();
		// Only the exact string "false" for AutoReadOTP turns on the immediate request. Any other
		// value leaves requestForOTP false.
		HashMap<String, HashMap<String, String>> applListmap = ((BaselineApp) Utils.mContext)
				.getApplicationConfiguration();

		HashMap<String, String> registrationHashMap = applListmap
				.get(AppConfigConstants.Modules.Registration.toString());

		String keyObject = registrationHashMap
				.get(AppConfigConstants.Registration.AutoReadOTP.toString());
		if (keyObject.contentEquals("false")) {
			requestForOTP = true;
		}
		mView = view;
		// Views are bound and configured only once SplashActivity is initialized. Otherwise the
		// bare inflated view is returned and every @Bind field stays unset.
		if (SplashActivity.initialized) {
			ButterKnife.bind(this, view);
			welcome_message_title = getString(R.string.welcome_message_title);
			sunscribe_message_title = getString(R.string.subscribe_message_title);
			welcome_message_pos_btn_text = getString(R.string.welcome_message_pos_btn_text);
			error_mobile_network = getResources()
					.getString(R.string.error_handler_mobile_network);
			Bundle bundle = getArguments();

			headerNumber.setLetterSpacing(7);
			setSpannableClickFor(mHelpView);
			// Skip clicks go to the inherited OnClickListener, not to clickAction.
			mRegSkip.setOnClickListener(this);

			if (bundle != null) {
				mobileNumber = bundle.getString("key_mobile_number");
				headerNumber.setText(mobileNumber);
				// The request needs mobileNumber, so it is sent only when arguments were supplied.
				if (requestForOTP) {
					boolean isDynamicStoreIdEnabled = Utils
							.checkIfDynamicStoreIdEnabled(getRegistrationActivity());
					autoGenerateOtp(mobileNumber, isDynamicStoreIdEnabled);
				}
			}
			cantReachServer = getResources().getString(
					R.string.cant_reach_server);
			mCouldNotLoadData = getResources().getString(
					R.string.could_not_load_data);
			RegistrationDTO registrationDTO = getAppConfigRegistrationDTO();
			if (registrationDTO != null) {
				length = registrationDTO.getOtpLength();
			}
			// Registering the watcher after autoGenerateOtp means the setText("") in initSetViews
			// does not fire afterTextChanged during setup.
			otp_editor.addTextChangedListener(this);
			mView = view;
			setName();
			autoResizeScreen(mScrollView, otp_editor, btnConfirm);
			otp_editor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setVisibilityFor(btnConfirm, View.INVISIBLE, View.VISIBLE);
				}
			});

			otp_editor
					.setBackPressedListener(new CustomEditText.BackPressedListener() {
						@Override
						public void onImeBack(CustomEditText ctx) {
							autoVisibilityFor(ctx, btnConfirm, 500);
						}
					});
		}
		return view;
	}

	/**
	 * Showing skip is gated by the SkipRegistrationOption config: any value other than "false"
	 * applies VISIBLE, while "false" forces INVISIBLE. INVISIBLE and GONE are applied directly
	 * without reading the config. For example, afterTextChanged on a short code calls this with
	 * VISIBLE, and with the option set to "false" skip stays INVISIBLE.
	 */
	private void setSkipButtonVisibility(int visibility) {
		if(visibility == View.VISIBLE) {
			HashMap<String, HashMap<String, String>> applListmap = ((BaselineApp) Utils.mContext)
					.getApplicationConfiguration();

			HashMap<String, String> registrationHashMap = applListmap
					.get(AppConfigConstants.Modules.Registration.toString());

			String keyObject = registrationHashMap
					.get(AppConfigConstants.Registration.SkipRegistrationOption
							.toString());
			if(!keyObject.contentEquals("false")) {
				mRegSkip.setVisibility(visibility);
			} else {
				mRegSkip.setVisibility(View.INVISIBLE);
			}
		} else {
			mRegSkip.setVisibility(visibility);
		}
	}

	// Requests the OTP, via the dynamic store id lookup when enabled
	public void autoGenerateOtp(final String msisdn, boolean isDynamicStoreId) {
		// The loader is shown before either request. On the dynamic store id path the OTP is
		// requested only later, once AppConfigEvent calls back here with false.
		showLoadingProgress(mLoadingView);

		if (isDynamicStoreId) {
			GetDynamicStoreIdRequest getDynamicStoreIdRequest = GetDynamicStoreIdRequest
					.newRequest().msisdn(msisdn).build(mContext);
			getDynamicStoreIdRequest.execute();
		} else {
			otpRequest(msisdn);
		}

		// Runs right after the request is started, so the entry views stay hidden while the OTP is
		// pending. showManualOtpViews brings them back when OTPEvent succeeds.
		initSetViews();
	}

	/**
	 * Puts the screen into its waiting-for-OTP state: the progress text is shown, and the header
	 * icon, confirm, skip, editor and prompt are hidden, with the editor emptied.
	 */
	public void initSetViews() {
		otp_header_icon.setVisibility(View.INVISIBLE);
		btnConfirm.setVisibility(View.INVISIBLE);
		mobile_verification_progress.setVisibility(View.VISIBLE);
		otp_help_layout.setVisibility(View.GONE);
		// The help layout's visibility is saved before setText("") and restored after it. Once the
		// watcher is attached, clearing the editor fires afterTextChanged, which for a non-zero
		// length would make help and skip VISIBLE.
		int helpVisibility = mRegHelpLayout.getVisibility();
		otp_editor.setText("");
		mRegHelpLayout.setVisibility(helpVisibility);
		// Placed after setText("") so that the skip the watcher may have shown is hidden again.
		mRegSkip.setVisibility(View.INVISIBLE);
		otp_editor.setVisibility(View.GONE);
		enter_otp_text.setVisibility(View.GONE);
	}

	/**
	 * @param view
	 *            Click Action For All Button
	 **/
	@OnClick({ R.id.button_confirm, R.id.otp_resend })
	public void clickAction(View view) {
		switch (view.getId()) {
		case R.id.otp_resend:
			// OTP Resent
			sLogger.i("RESEND OTP Clicked");
			// hide soft keyboard
			hideSoftKeyBoard(mContext, mView);
			// Both analytics blocks only send events and do not affect the branch that follows.
			// AutoReadOtpFragment.is_OTP_Received and Constants.VALID_OTP are static flags shared
			// with the auto-read flow, and VALID_OTP is also set by this fragment's
			// ValidateOTPEvent handler.
			if (!AutoReadOtpFragment.is_OTP_Received) {
				Configuration
						.getInstance()
						.doSendGAForEvent(
								getActivity().getString(
										R.string.screen_name_resend),
								getActivity().getString(
										R.string.category_registration),
								getActivity().getString(
										R.string.action_enter_resend),
								getActivity()
										.getString(R.string.label_enter_resend));
			}

			if (!Constants.VALID_OTP) {

				Configuration
						.getInstance()
						.doSendGAForEvent(
								getActivity().getString(
										R.string.screen_name_resend),
								getActivity().getString(
										R.string.category_registration),
								getActivity().getString(
										R.string.action_enter_resend),
								getActivity()
										.getString(
												R.string.label_need_help_autootp));
			}

			HashMap<String, HashMap<String, String>> applListmap = ((BaselineApp) Utils.mContext)
					.getApplicationConfiguration();
			// A new OTP is requested only for a user who is not active and when AutoReadOTP is not
			// "true". Otherwise a BackPressedEvent carrying the number, with generalError false,
			// is posted on the default EventBus.
			if (!BaselineApp.isActiveUser()
					&& !(applListmap
							.get(AppConfigConstants.Modules.Registration
									.toString())
							.get(AppConfigConstants.Registration.AutoReadOTP
									.toString())).contentEquals("true")) {
				boolean isDynamicStoreIdEnabled = Utils
						.checkIfDynamicStoreIdEnabled(getRegistrationActivity());
				autoGenerateOtp(mobileNumber, isDynamicStoreIdEnabled);
			} else {
				BackPressedEvent backPressedEvent = new BackPressedEvent();
				backPressedEvent.setGeneralError(false);
				backPressedEvent.setMSISDN(mobileNumber);
				EventBus.getDefault().post(backPressedEvent);
			}

			break;
		case R.id.button_confirm:
			// With an OTP length of 6, a 4-digit entry shows otp_validationText formatted with 6
			// and sends nothing. Exactly 6 digits switch to the validating view.
			int LENGTH = BaselineApp.getApplication().getAppConfiguration()
					.getRegistrationDTO().getOtpLength();
			if (otp_editor.getText().toString().length() == LENGTH) {
				setSkipButtonVisibility(View.GONE);
				mRegHelpLayout.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.VISIBLE);
				showLoadingProgress(mLoadingView);
				otp_help_layout.setVisibility(View.GONE);
				otp_editor.setVisibility(View.GONE);
				enter_otp_text.setVisibility(View.GONE);

				btnConfirm.setVisibility(View.INVISIBLE);
				// enter_otp_text was set GONE just above, so this check always passes and
				// confirm_otp is shown.
				if (enter_otp_text.getVisibility() == View.GONE) {
					confirm_otp.setVisibility(View.VISIBLE);
				}
				// The result arrives as a ValidateOTPEvent. The MANUAL_OTP type lets that handler
				// ignore results from other OTP flows.
				doValidateOTP(mobileNumber, otp_editor.getText().toString(),
						Constants.OTP_Type.MANUAL_OTP);
			} else {
				String hintOtp = MessageFormat.format(
						getString(R.string.otp_validationText), LENGTH);
				UiUtilities.showToast(getRegistrationActivity(), hintOtp, true);
			}
			break;

		default:
			break;
		}
	}

	/*** DIALOG BUTTON CLICKED ACTION ***/
	@Override
	public void onClick(DialogInterface dialog, int which) {
		sLogger.i("OK Clicked");

		super.onClick(dialog, which);
		dialog.dismiss();
		// Finds the dialog's message view through the platform id android:id/message and reads its
		// text. The routing below depends on whether that text equals cantReachServer.
		TextView textView = (TextView) (((Dialog) dialog)
				.findViewById(((Dialog) dialog)
						.getContext()
						.getResources()
						.getIdentifier("android:id/message", null,
								null)));
		String alertText = textView.getText().toString();

		// If the message is not cantReachServer and the tour is due, the tour is shown. Otherwise
		// an RBT-setup registration finishes the activity, a cantReachServer message finishes it,
		// and anything else goes home.
		if (!alertText.equalsIgnoreCase(cantReachServer)
				&& checkIfGuideTourToBeShown()) {
			getRegistrationActivity().showGuidingTourScreen(getActivity(),
					true);

		} else {
			if (AutoReadOtpFragment.isRegistrationFromRBTSetup) {
				getRegistrationActivity().finish();
			} else {
				if (alertText.equalsIgnoreCase(cantReachServer)) {
					getRegistrationActivity().finish();
				} else {
					getRegistrationActivity().showHomeScreen(
							getActivity(), true);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**** TextWatcher Methods *****/
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// Compares the whole text length with length, so both reaching and leaving it change the
		// UI. With length 6, typing the sixth digit hides the keyboard and skip and shows confirm
		// 500 ms later. Deleting a digit hides confirm and shows skip and help again.
		if (s.length() == length) {

			hideSoftKeyBoard(mContext, mView);
			setSkipButtonVisibility(View.INVISIBLE);
			mRegHelpLayout.setVisibility(View.INVISIBLE);
			// The new Handler posts to the current thread's looper, the main thread that runs
			// TextWatcher callbacks, so the button change happens on the UI thread.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					btnConfirm.setVisibility(View.VISIBLE);

				}
			}, 500);
		} else {
			btnConfirm.setVisibility(View.INVISIBLE);
			setSkipButtonVisibility(View.VISIBLE);
			mRegHelpLayout.setVisibility(View.VISIBLE);
		}
	}

	/*** OTPEvent CallBack ***/
	@Subscribe
	public void onEventMainThread(OTPEvent mEvent) {

		sLogger.i("Manual OTP Read OTPEvent came");
		// The loader is dismissed for both outcomes before branching.
		dismissLoadingProgress();

		// On success the green tick and the entry views appear. On failure the error code goes
		// through validateErrorCodes, which the DynamicStoreIdEvent handler also uses.
		if (mEvent.getResult().equals(Constants.Result.SUCCESS)) {
			sLogger.i(" Manual Read OTPEvent Successful");

			otp_header_icon.setVisibility(View.VISIBLE);
			otp_header_icon.setImageResource(R.drawable.ic_green_tick);

			showManualOtpViews();

		} else {
			sLogger.i(" Manual Read OTPEvent Failure");
			validateErrorCodes(mEvent.getErrorCode());
		}
	}

	/**
	 * Maps a failed OTP or store id response to the UI. OPERATOR_NOT_SUPPORTED and
	 * INVALID_PARAMETER only show the error icon. GENERAL and GENERAL_ERROR toast cantReachServer.
	 * Any other code, including null, toasts the mobile-network message. Those last two groups
	 * also post a BackPressedEvent with generalError true.
	 */
	public void validateErrorCodes(ErrorCode errorcode) {

		if (errorcode == ErrorCode.OPERATOR_NOT_SUPPORTED) {

			otp_header_icon.setVisibility(View.VISIBLE);
			otp_header_icon.setImageResource(R.drawable.ic_error);
			return;
		}

		if (errorcode == ErrorCode.INVALID_PARAMETER) {

			otp_header_icon.setVisibility(View.VISIBLE);
			otp_header_icon.setImageResource(R.drawable.ic_error);
			return;
		}

		if (errorcode == ErrorCode.GENERAL) {

			BackPressedEvent backPressedEvent = new BackPressedEvent();
			backPressedEvent.setGeneralError(true);
			EventBus.getDefault().post(backPressedEvent);
			UiUtilities.showToast(getActivity(), cantReachServer, true);
			return;
		}

		if (errorcode == ErrorCode.GENERAL_ERROR) {

			BackPressedEvent backPressedEvent = new BackPressedEvent();
			backPressedEvent.setGeneralError(true);
			EventBus.getDefault().post(backPressedEvent);
			UiUtilities.showToast(getActivity(), cantReachServer, true);
			return;
		}
		UiUtilities.showToast(getActivity(), error_mobile_network, true);
		BackPressedEvent backPressedEvent = new BackPressedEvent();
		backPressedEvent.setGeneralError(true);
		EventBus.getDefault().post(backPressedEvent);

	}

	/*** Event Validate OTPEvent CallBack ***/
	@Subscribe
	public void onEventMainThread(ValidateOTPEvent event) {
		sLogger.i("MANUAL Validate OTP EVENT came");
		// Results of any other OTP type are ignored entirely and change nothing on this screen.
		if (event.getType().equals(Constants.OTP_Type.MANUAL_OTP)) {
			if (event.getResult().equals(Constants.Result.SUCCESS)) {
				// VALID_OTP is set before the dto check. When getDto() is null the handler ends
				// after setting it, with no further step.
				Constants.VALID_OTP = true;
				AuthenticationToken dto = event.getDto();
				if (dto != null) {
					String token = dto.getToken();
					BaselineApp.setToken(event.getDto());

					sLogger.i("AUTO READ Validate OTP EVENT- USER EVENT FIRED");

					// The token, the subscribed flag and the MSISDN are saved before the
					// subscription request. clearUserSettings is called when getUserInfoRequest
					// returns null, and again on a failed ListOfUserSubscriptionEvent.
					UserSettingsDataSource.getInstance(mContext)
							.updateSettings(
									new UserSettings(
											"token",
											token));
					UserSettingsDataSource.getInstance(mContext).updateSettings(
							new UserSettings(
									"IS_USER_SUBSCRIBED",
									"True"));
					UserSettingsDataSource.getInstance(mContext).updateSettings(
							new UserSettings("MSISDN", mobileNumber));

					if (getUserInfoRequest(mobileNumber, mContext) != null) {
						// The subscription list request is built with the storefront id from
						// Configuration.
						GetUserSubscriptionsRequest request = GetUserSubscriptionsRequest
								.newRequest().msisdn(mobileNumber)
								.storeId(Configuration.getStorefrontID())
								.build(getActivity());
						request.execute();
					} else {
						UiUtilities.showToast(getActivity(), cantReachServer,
								true);
						clearUserSettings(getActivity());
					}
				}
			} else {
				Constants.VALID_OTP = false;
				UiUtilities.showToast(
						getActivity(),
						ErrorHandler.getErrorMessageFromErrorCode(event
								.getFailureType()), true);

				// Failure restores the entry screen: the loader is dismissed and the editor,
				// prompt, skip and help are shown. Confirm stays hidden until afterTextChanged
				// sees a full-length code again.
				dismissLoadingProgress();

				otp_help_layout.setVisibility(View.VISIBLE);
				otp_editor.setVisibility(View.VISIBLE);
				enter_otp_text.setVisibility(View.VISIBLE);
				btnConfirm.setVisibility(View.INVISIBLE);
				confirm_otp.setVisibility(View.INVISIBLE);
				setSkipButtonVisibility(View.VISIBLE);
				mRegHelpLayout.setVisibility(View.VISIBLE);

				// **** FOR DEBUG ONLY ********
				if (Configuration.Reg_Debug) {
					UserSettingsDataSource.getInstance(mContext).updateSettings(
							new UserSettings(
									"IS_USER_SUBSCRIBED",
									"True"));
					UserSettingsDataSource.getInstance(mContext).updateSettings(
							new UserSettings("MSISDN", mobileNumber));

					if (getUserInfoRequest(mobileNumber, mContext) != null) {
						GetUserSubscriptionsRequest request = GetUserSubscriptionsRequest
								.newRequest().msisdn(mobileNumber)
								.storeId(Configuration.getStorefrontID())
								.build(getActivity());
						request.execute();
					} else {
						UiUtilities.showToast(getActivity(), cantReachServer,
								true);
						clearUserSettings(getActivity());
					}
				}

			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView, so the config can override what was set there. A
		// SkipRegistrationOption of "false" hides skip, and a Display_NeedHelp of "false" hides
		// the help text. The null checks cover views left unbound when SplashActivity was not
		// initialized.
		HashMap<String, HashMap<String, String>> applListmap = ((BaselineApp) Utils.mContext)
				.getApplicationConfiguration();

		HashMap<String, String> registrationHashMap = applListmap
				.get(AppConfigConstants.Modules.Registration.toString());

		String keyObject = registrationHashMap
				.get(AppConfigConstants.Registration.SkipRegistrationOption
						.toString());
		if (keyObject.contentEquals("false") && mRegSkip != null) {
			setSkipButtonVisibility(View.INVISIBLE);
		}
		String displayNeedHelp = registrationHashMap
				.get(AppConfigConstants.Registration.Display_NeedHelp
						.toString());
		if (displayNeedHelp.contentEquals("false") && mHelpView != null) {
			mHelpView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sets mRegSkip visible directly, bypassing the SkipRegistrationOption check that
	 * setSkipButtonVisibility applies.
	 */
	public void showManualOtpViews() {

		mobile_verification_progress.setVisibility(View.GONE);
		otp_help_layout.setVisibility(View.VISIBLE);
		otp_editor.setVisibility(View.VISIBLE);
		enter_otp_text.setVisibility(View.VISIBLE);
		mRegSkip.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setName() {
		name = getString(R.string.title_frag_otp);
	}

	/*** User Subscription CallBack ***/
	@Subscribe
	public void onEventMainThread(UserSubscriptionEvent mEvent) {
		// Only a failed result is acted on, by dismissing the loader.
		if (!mEvent.getResult().equals(Constants.Result.SUCCESS)) {
			dismissLoadingProgress();

		}
	}

	/*** User ListOfUserSubscription CallBack ***/
	@Subscribe
	public void onEventMainThread(ListOfUserSubscriptionEvent event) {

		// The loader is dismissed before any branch. With a non-null list, only the first
		// subscription's status is used, and an empty list gets the non-subscriber welcome. A null
		// list shows no dialog.
		dismissLoadingProgress();
		if (event.getResult().equals(Constants.Result.SUCCESS)) {
			sLogger.i("UserEvent Successful");
			if (event.getList() != null) {
				if (event.getList().size() > 0) {
					Subscription subscription = event.getDto(0);
					String status = subscription.getStatus();
					sLogger.i("User RBT STATUS @ " + status);

					// Store RBT Status to SQLITE
					UserSettingsDataSource.getInstance(getActivity())
							.updateSettings(
									new UserSettings("RBT_STATUS",
											status));
					BaselineApp.getApplication().setRbtSubscription(subscription);

					// ACTIVE, SUSPENDED, ACTIVATIONPENDING, ACTIVATION_CALLBACK_PENDING and GRACE
					// use the subscribe title. CHANGE uses the suspended body. Every other status,
					// including unknown ones, gets the non-subscriber body. Matching ignores case,
					// and each body is a MessageFormat pattern given mobileNumber as argument {0}.
					if (status.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString())
							|| status.equalsIgnoreCase(Constants.RbtStatus.SUSPENDED
									.toString())
							|| status.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING
									.toString())
							|| status
									.equalsIgnoreCase(Constants.RbtStatus.ACTIVATION_CALLBACK_PENDING
											.toString())
							|| status.equalsIgnoreCase(Constants.RbtStatus.GRACE
									.toString())) {
						sLogger.i("User Subscription Event Successful ACTIVE");
						welcome_message_body = getString(R.string.welcome_Rbt_Active_message_body);
						welcome_message_body = MessageFormat.format(welcome_message_body,mobileNumber);
						showAlertDialog(mContext, sunscribe_message_title,
								welcome_message_body,welcome_message_pos_btn_text);
					}

					else if (status.equalsIgnoreCase(Constants.RbtStatus.CHANGE.toString())) {// case
																					// when
																					// status
																					// is
																					// change
						sLogger.i("User Subscription Event  Successful SUSPENDED");
						welcome_message_body = getString(R.string.welcome_Rbt_Suspended_message_body);
						welcome_message_body = MessageFormat.format(welcome_message_body,mobileNumber);
						showAlertDialog(mContext, welcome_message_title,
								welcome_message_body,welcome_message_pos_btn_text);
					}

					else if (status.equalsIgnoreCase(Constants.RbtStatus.CANCELED
							.toString())
							|| status
									.equalsIgnoreCase(Constants.RbtStatus.DEACTIVATIONPENDING
											.toString())
							|| status
									.equalsIgnoreCase(Constants.RbtStatus.EXPIRED
											.toString())
							|| status
									.equalsIgnoreCase(Constants.RbtStatus.DELAYED_DEACTIVATION
											.toString())) {
						sLogger.i("User Subscription Event  Successful NON_SUBSCRIBER");
						sLogger.i("AUTO READ OTP -UserEvent Successful NON_SUBSCRIBER");
						welcome_message_body = getString(R.string.welcome_Non_Rbt_Subscriber_message_body);
						welcome_message_body = MessageFormat.format(welcome_message_body,mobileNumber);
						showAlertDialog(mContext, welcome_message_title,
								welcome_message_body,welcome_message_pos_btn_text);
					} else {
						welcome_message_body = getString(R.string.welcome_Non_Rbt_Subscriber_message_body);
						welcome_message_body = MessageFormat.format(welcome_message_body,mobileNumber);
						showAlertDialog(mContext, welcome_message_title,
								welcome_message_body,welcome_message_pos_btn_text);
					}
				} else {
					sLogger.i("AUTO READ OTP -NON RBT");
					welcome_message_body = getString(R.string.welcome_Non_Rbt_Subscriber_message_body);
					welcome_message_body = MessageFormat.format(welcome_message_body,mobileNumber);
					showAlertDialog(mContext, welcome_message_title,
							welcome_message_body,welcome_message_pos_btn_text);
				}
			}

		} else {
			// On failure the settings saved during validation are cleared, and the dialog message
			// is cantReachServer. Pressing OK then finishes the activity in onClick, whichever
			// value isRegistrationFromRBTSetup has.
			clearUserSettings(getActivity());
			showAlertDialog(getActivity(), mCouldNotLoadData, cantReachServer,
					welcome_message_pos_btn_text);
		}
	}

	/*** AppConfigEvent CallBack ***/
	@Subscribe
	public void onEventMainThread(AppConfigEvent event) {
		sLogger.e("Auto Read  AppConfigEvent came");
		// On success the new configuration is stored and the checkSimConfig result is saved as
		// IS_TIM in the form "true" or "false". Passing false to autoGenerateOtp then sends the
		// OTP request directly rather than starting another store id lookup.
		boolean configExist = false;
		if (event.getResult().equals(Constants.Result.SUCCESS)) {
			BaselineApp.getApplication().setAppConfiguration(
					event.getDto().getAppConfigurationDTO());
			configExist = true;
		}
		if (configExist) {
			boolean isTim = BaselineApp.getApplication().checkSimConfig(
					getActivity());
			UserSettingsDataSource.getInstance(mContext).updateSettings(
					new UserSettings("IS_TIM", "" + (isTim)));

			autoGenerateOtp(mobileNumber, false);
		} else {
			// Failure posts a BackPressedEvent with generalError true and toasts cantReachServer,
			// the same reaction as the GENERAL case in validateErrorCodes.
			BackPressedEvent backPressedEvent = new BackPressedEvent();
			backPressedEvent.setGeneralError(true);
			EventBus.getDefault().post(backPressedEvent);
			UiUtilities.showToast(getActivity(), cantReachServer, true);
		}
	}

	/*** DynamicStoreId CallBack ***/
	@Subscribe
	public void onEventMainThread(DynamicStoreIdEvent event) {
		sLogger.e("Manual OTP DynamicStoreIdEvent came");
		// On success the DTO is kept on the application and an app-config request is started, and
		// its AppConfigEvent goes on to request the OTP. Failure dismisses the loader and goes
		// through validateErrorCodes, like an OTP failure.
		if (event.getResult().equals(Constants.Result.SUCCESS)) {
			String circleName;
			String msisdnLength;
			String storeId;
			DynamicStoreDTO dynamicStoreIdDto = event.getDto();
			circleName = dynamicStoreIdDto.getCirleName();
			msisdnLength = dynamicStoreIdDto.getMSISDN_LENGTH();
			storeId = dynamicStoreIdDto.getStoreId();
			sLogger.e("Manual OTP DynamicStoreId circleName : " + circleName);
			sLogger.e("Manual OTP DynamicStoreId msisdnLength : "
					+ msisdnLength);
			sLogger.e("Manual OTP DynamicStoreId storeId : " + storeId);
			BaselineApp.getApplication().setDynamicStoreDTO(dynamicStoreIdDto);
			AppConfigRequest.newRequest().build(mContext).execute();
		} else {
			dismissLoadingProgress();
			validateErrorCodes(event.getErrorCode());
		}
	}

}
