package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.BindString;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.PurchaseContentRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;
import com.vallevel.rbt.baseline.ui.actions.PurchaseComboApiAction;
import com.vallevel.rbt.baseline.ui.actions.UserSubscriptionAction;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;
import com.vallevel.rbt.baseline.ui.support.ContactsListAdapter;
import com.vallevel.rbt.baseline.ui.support.ProfileSpinnerAdapter;
import com.vallevel.rbt.baseline.ui.support.SpinnerAdapter;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {
	/**
	 * Log Tag
	 */
	private static final String TAG = SingleContentActivity.class.getSimpleName();
	@Bind(R.id.lineraLayoutDataContainer)
	LinearLayout containerLayout;
	View listViewHeader;
	/**
	 * Back button
	 */
	@Bind(R.id.back)
	ImageView mBackImageView;
	/**
	 * True when the shown track is treated as a library track.
	 */
	boolean mIsLibraryTrack;
	String mSongPreview;
	String mLanguageAlreadySelected;
	String migratedSubscriberId;
	@Bind(R.id.img_bg)
	ImageView mMainImageView;
	@Bind(R.id.listview)
	ExpandableHeightListView mAlbumListview;
	@Bind(R.id.duration_layout_selection)
	LinearLayout mDurationLayoutSelection;
	@Bind(R.id.daysSpinnerPicker)
	Spinner mDaysPicker;
	@Bind(R.id.hoursSpinnerPicker)
	Spinner mHourPicker;
	@Bind(R.id.minsSpinnerPicker)
	Spinner mMinsPicker;
	private final static Logger sLogger = Logger.getLogger(SingleContentActivity.class);
	int specialCallersCount;
	List<ContactDetailsDTO> contactList;
	ContactsListAdapter adapter;
	int specialCallerDeletedCount;
	/**
	 * Set in RemoveAllCallerRequest. It tells later steps whether the track should also be deleted
	 * once the tune is removed.
	 */
	boolean isTrackDeleteRequesting;
	/**
	 * Together with isMigrationSuccess, this records the result of the subscription or migration
	 * request that MakeUserSubscribtionRequest starts.
	 */
	boolean isSubscriptionSuccess;
	boolean isMigrationSuccess;
	boolean isAllSpecialCallerDeleteRequesting;
	@Bind(R.id.listviewCallerList)
	ExpandableHeightListView mCallerListView;
	@Bind(R.id.preview)
	ImageView mPreviewImageView;
	@Bind(R.id.delete)
	ImageButton mDeleteImageButton;
	@Bind(R.id.setForTextContainer)
	LinearLayout mForTextContainer;
	String mImagePath;
	@Bind(R.id.image)
	ImageView mImageView;
	boolean isNewUser;
	boolean isMigratedUser;
	@Bind(R.id.button_all_callers)
	RelativeLayout mButtonAllCallers;
	@Bind(R.id.button_special_callers)
	RelativeLayout mButtonSpecialCallers;
	/**
	 * Track id with which the single content will be fetched
	 */
	private String mTrackId;
	/**
	 * User set ringback tone-if it is null, no user set ringbacktone
	 */
	UserRBTToneDTO mUserRBTTone;
	/**
	 * Dialog to be shown when activity launching
	 */
	Constants.DialogType mDialogType = null;
	/**
	 * Ringback tone details
	 */
	RingbackDTO changedRingbackDTO, mRingbackDTO;
	/**
	 * Application object reference
	 */
	BaselineApp appObj;
	/**
	 * Boolean value to identify whether it is a push received or not
	 */
	boolean isFromPush = false;
	boolean isFromBanner = false;
	boolean isFromProfileTunes = false;
	boolean isFromUpdateProfileTunes = false;
	boolean isContactsCacheExists = false;
	boolean canUpdateProfile = false;
	/**
	 * Stays empty unless a profile group is set. Because of that, a purchase that is not a profile
	 * purchase sends an empty chart id to the combo action.
	 */
	String mProfileGroupChartId = "";

	private String mLongTextMessage;
	@Bind(R.id.single_content_title)
	CustomTextView mSingleContentTitleTextView;
	@Bind(R.id.single_content_sub_title)
	CustomTextView mSingleContentSubTitle;
	/**
	 * Result Code
	 */
	private final static int RESULT_PICK_CONTACT = 100;
	/**
	 * UI Elements
	 */
	@Bind(R.id.red_layout)
	RelativeLayout extraLayout;
	@Bind(R.id.profile_gender_layout)
	SpinnerLayout mProfileGenderLayout;
	@Bind(R.id.profile_language_layout)
	SpinnerLayout mProfileLanguageLayout;
	@Bind(R.id.profile_tunes_layout)
	LinearLayout mProfileTunesLayout;
	@Bind(R.id.nametune_update)
	CustomTextView mNametuneUpdate;
	@Bind(R.id.nametune_discard)
	CustomTextView mNametuneDiscard;
	@Bind(R.id.drop_down)
	SpinnerLayout mDrop_down;
	@Bind(R.id.include_profile_layout)
	RelativeLayout mRootProfileTunesLayout;
	@Bind(R.id.progressBarImageloading)
	ProgressBar imageLoadingProgress;
	private boolean isOldPricingModel;
	@BindString(R.string.signup_title)
	String signup_title;
	@BindString(R.string.signup_cancle_button)
	String signup_cancle_button;
	@BindString(R.string.signup_subscribe_button)
	String signup_subscribe_button;
	@BindString(R.string.signup_init_info)
	String signup_init_info;

	@BindString(R.string.subscription_title)
	String subscription_title;
	@BindString(R.string.subscription_cancle_button)
	String subscription_cancle_button;
	@BindString(R.string.subscription_subscribe_button)
	String subscription_subscribe_button;
	@BindString(R.string.subscription_terms_and_conditions)
	String subscription_terms_and_conditions;

	@BindString(R.string.congrats_title)
	String congrats_title;
	@BindString(R.string.congrats_confirm_text)
	String congrats_confirm_text;
	@BindString(R.string.congrats_pos_btn_text)
	String congrats_pos_btn;
	@BindString(R.string.congrats_init_info)
	String congrats_init_info;

	@BindString(R.string.all_callers)
	String all_callers;

	@BindString(R.string.special_callers)
	String special_callers;

	@Bind(R.id.disclaimerText)
	CustomTextView mDisclaimerTextView;
	@Bind(R.id.disclaimerTextLayout)
	ViewGroup mDisclaimerTextLayout;
	@Bind(R.id.imgViewDownloadSong)
	ImageView downloadSongToLibrary;
	private boolean showTrashIcon;
	private boolean isFromNameTunes;
	private boolean isFromNameTunesMyRBT;
	public boolean isNameTunesUpdateProcess;
	/**
	 * Profile tunes indicator
	 */
	public static final String IS_FROM_PROFILE = "isFromProfileTunes";
	public static final String IS_FROM_PROFILE_LANGUAGE = "isFromProfileTunes_Language";
	public static final String IS_FROM_PROFILE_VOICE = "isFromProfileTunes_Voice";
	public static final String IS_FROM_PROFILE_DURATION = "duration";
	public static final String IS_FROM_BANNER = "isFromBanner";
	/**
	 * Profile TAGS
	 */
	public static final String PROFILE_GROUP_ID = "profile_group_id";
	public static final String PROFILE_IMAGE_URL = "profile_image_url";
	/**
	 * Cached contacts key
	 */
	public static final String IS_CONTACTS_CACHE_EXIST = "isContactsCacheExist";
	public static final String TRACK_DETAILS = "trackDetails";
	public static final String TRACK_ID = "TrackId";
	public static final String PROFILE_TITLE = "title";
	/**
	 * Profile Spinner Adapter object
	 */
	private ProfileSpinnerAdapter languageSpinnerAdapter;
	private ProfileSpinnerAdapter voiceSpinnerAdapter;
	private HashMap<String, List<RingbackDTO>> mLanguageMap;
	private List<String> mProfileLanguageList;
	private List<String> mProfileVoiceList;
	private HashMap<String, List<RingbackDTO>> mVoiceMap;
	private boolean isInit_Profiles_Loaded;
	private String selectedVoice;
	private List<RingbackDTO> childNameTunes;
	private ManualProfileTunesHandler mManualProfileTunesHandler;
	private BitmapImageViewTarget newTarget;
	private ComboApiRequestBodySubscriptionPurchaseSelectDto temp;
	/**
	 * Profile Voice update
	 */
	public static final String IS_FROM_PROFILE_UPDATE = "isFromProfileTunes_Update";
	/**
	 * Three zeroed slots for the profile duration. AddSongToLibrary passes them as they stand to
	 * PurchaseComboApiAction.
	 */
	private long[] profileDurationArray = { 0l, 0l, 0l };
	/**
	 * Only AddSongToLibrary sets this flag here. While it is true, the combo API branch is
	 * skipped.
	 */
	private boolean isDownloadSongButtonPressed;
	private long profileDurationInMilliSeconds;
	private String profileDurationFormat;
	private String defaultProfileDurationValue;
	public static final String IS_PROFILE_PLAYING = "isProfilePlaying";
	/**
	 * Single content actionbar items
	 */
	@Bind(R.id.pw_spinner)
	ProgressWheelIndicator mProgressWheelIndicator;
	@Bind(R.id.p_voice)
	Spinner mPVoiceSpinner;
	@Bind(R.id.p_language)
	Spinner mPLanguageSpinner;
	@Bind(R.id.profile_language_icon)
	ImageView mProfileLanguageIcon;
	@Bind(R.id.profile_voice_selected)
	CustomTextView mProfileVoiceSelected;
	@Bind(R.id.profile_duration_selected)
	CustomTextView mProfileDurationSelected;
	@Bind(R.id.profile_language_selected)
	CustomTextView mProfileLanguageSelected;
	@Bind(R.id.profile_language)
	Spinner mLanguageSpinner;
	@Bind(R.id.profile_duration_layout)
	SpinnerLayout mProfileDurationLayout;
	/**
	 * Name Tune Intent TAGS
	 */
	public static final String IS_FROM_NAME_TUNES = "name_tunes";
	public static final String NAME_TUNES_LIST = "name_tunes_list";
	public static final String IS_FROM_NAME_TUNES_MYRBT = "name_tunes_myrbt";
	public static final String PUSH_RECEIVED = "push_received";
    RingbackDTO originalRingbackDTO, previousRingbackDTO;
	public UserRBTToneDTO originalUserRBTToneDTO;
	private ContactDetailsDTO selectedContactToDelete;
	@Bind(R.id.update_cancel_tunes)
	RelativeLayout updateCancelLayout;
	private SpinnerAdapter nametuneLanguageSpinnerAdapter;
	public boolean removePreviousNamtuneOnUpdate;
	private boolean nametuneLanguageAdapterRestAfterLanguageApiReq = false;
	private boolean isPricingDetailsRecieved;
	private boolean hidePricingInfoAfterSelection;
	private boolean removeSongFromLibraryAfterUnset;
	private boolean showConfirmationPopup;
	private boolean showDoubleConfirmationToRemoveRBT;
	private boolean showDoubleConfirmationToSetRBT;
	private boolean selectionModelEnabled;
	@Bind(R.id.pricingInfoLayout)
	LinearLayout mPricingInfoLayout;
	@Bind(R.id.containerPricingInfoProgress)
	LinearLayout pricingInfoContainer;
	@Bind(R.id.pricingInfoProgressBar)
	ProgressBar pricingInfoProgressBar;
	private boolean isSongDownloadOptionEnabled;
	private int bannerHeight;
	private boolean isProfileDropDownOpen;
	private boolean consentGatewayEnabled;
	private boolean noValidPricingDetailsFound;
    @Bind(R.id.p_language_divider) View pLanguage_divider;
    @Bind(R.id.p_duration_picker_divider) View pDuration_picker_divider;
    @Bind(R.id.p_duration_divider) View pDuration_divider;
    @Bind(R.id.banner_layout)
    RelativeLayout mImagePreviewLayout;
    private boolean isProgressBarShowing;

	/**
	 * Shows the progress indicator first, then sends the purchase through the combo API or through
	 * PurchaseContentRequest, depending on the dialog type.
	 */
	private void AddSongToLibrary(Constants.DialogType type) {
		showHideGeneralProgressBar(true);
		// A PURCHASE_SONG call sets the download flag. That flag sends this call, and any later
		// call while it stays set, to the PurchaseContentRequest branch, even for types the combo
		// API would otherwise handle.
		if (type == Constants.DialogType.PURCHASE_SONG) {
			isDownloadSongButtonPressed = true;
		}
		// The combo API is used only when the type qualifies and the download flag is clear.
		// Otherwise the plain content purchase request is built.
		if (isToBeProcessedByPurchaseComboApi(type) && !isDownloadSongButtonPressed) {
			String contactNumber = "";
			String contactName = "";
			// With no contact map, an empty number and an empty name go to the combo action. That
			// is the all-callers case as far as this call is concerned.
			if (subscribingContactNumber != null) {
				// the last entry of the map is the one sent
				for (Map.Entry<String, String> entry : subscribingContactNumber.entrySet()) {
					// Only one pair reaches the request. With several entries, the map's iteration
					// order decides which pair is kept.
					contactNumber = entry.getKey();
					contactName = entry.getValue();
				}
			}
			new PurchaseComboApiAction(this, mRingbackDTO, false, true, true, "", type, contactNumber, contactName,
					profileDurationArray, mProfileGroupChartId).execute();
		} else {
			// Profile tunes are never added to the library here, because canAddToLib is the
			// negation of isFromProfileTunes.
			PurchaseContentRequest.newRequest().mediaID(mRingbackDTO.getID()).calllerType(type)
					.itemType(ContentItemType.RINGBACK_TONE.toString()).encodingID("34")
					.quotedPrice(Configuration.QUOTED_PRICE).quotedCurrency(Configuration.getCurrency().toString())
					.canAddToLib(!isFromProfileTunes).retailPriceID("1").build(this).execute();
		}
	}

	/**
	 * Strips every non-digit character from the contact numbers.
	 */
	private HashMap<String, String> FormateContactNumber() {
		// Keys that reduce to the same digits collapse into one entry, and the later one in
		// iteration order wins. For example, "+91 98-765" becomes "9198765". A key with no digits
		// becomes an empty string. subscribingContactNumber must not be null here.
		HashMap<String, String> map = new HashMap<>();
		for (Map.Entry<String, String> entry : subscribingContactNumber.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			map.put(key.replaceAll("[^0-9]+", ""), value);
		}
		return map;
	}

	/**
	 * Shows the progress indicator, sends one analytics event, then starts the subscription action
	 * with the stored user id.
	 */
	private void MakeUserSubscribtionRequest(Constants.DialogType type) {
		showHideGeneralProgressBar(true);
		// A migrated user is reported as an upgrade even if isNewUser is also set. When neither
		// flag is set, no event is sent.
		if (isMigratedUser) {
			Configuration.getInstance().doSendGAForEvent(
					getResources().getString(R.string.screenname_subscription),
					getResources().getString(R.string.category_subscription_upgrade),
					getResources().getString(R.string.action_upgrade),
					mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
		} else if (isNewUser) {
			Configuration.getInstance().doSendGAForEvent(
					getResources().getString(R.string.screenname_upgrade),
					getResources().getString(R.string.category_subscription_upgrade),
					getResources().getString(R.string.action_subscription),
					mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
		}
		UserSettingsDataSource.getInstance(this).getUserSettings("RBT_STATUS").getValue();
		// The user id comes from the stored settings, not from the tone being purchased.
		String userId = UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID").getValue();
		new UserSubscriptionAction(this, userId, Boolean.valueOf(isNewUser), migratedSubscriberId, type).execute();
	}

	/**
	 * Logs the removal and prepares the track-delete flag. It then shows the ALL_CALLERS_REMOVE
	 * confirmation dialog, so the removal itself does not happen in this method.
	 */
	private void RemoveAllCallerRequest(boolean deleteTrack) {
		// Profile tunes log an add-tune style event with "All Callers" filled into the action
		// text. Name tunes that are not profile tunes log nothing.
		if (isFromProfileTunes) {
			String action = MessageFormat.format(getString(R.string.action_add_tune), "All Callers");
			Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_add_tune),
					getString(R.string.category_remove_tune), action,
					mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
		} else if (!isFromNameTunes && !isFromProfileTunes) {
			Configuration.getInstance().doSendGAForEvent(
					getResources().getString(R.string.screen_name_remove),
					getResources().getString(R.string.category_removecaller),
					getResources().getString(R.string.action_removecaller_all),
					mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
		}
		// Whether this is the user's last active tune selects the dialog wording. Under the old
		// pricing model, removing the last tune uses the unsubscribe texts.
		boolean lastActiveRBT = appObj.getUserRbtToneListDTO().isLastActiveRBT();
		String title;
		String message;
		String checkboxText;
		if (lastActiveRBT && isOldPricingModel) {
			title = getString(R.string.dialog_title_remove_last_unsubscribe);
			message = getString(R.string.dialog_message_remove_last_unsubscribe);
			// The checkbox text is null whenever double confirmation is off, in every branch.
			checkboxText = showDoubleConfirmationToRemoveRBT
					? getString(R.string.checkbox_message_remove_last_unsubscribe) : null;
		} else if (lastActiveRBT) {
			title = getString(R.string.remove_last_tune);
			message = getString(R.string.remove_last_tune_message);
			checkboxText = showDoubleConfirmationToRemoveRBT
					? getString(R.string.checkbox_text_remove_all_callers) : null;
		} else {
			title = getString(R.string.remove_tune);
			message = getString(R.string.remove_tune_message_all_callers);
			checkboxText = showDoubleConfirmationToRemoveRBT
					? getString(R.string.checkbox_text_remove_all_callers) : null;
		}
		// && binds tighter than ||, so an explicit deleteTrack always requests deletion. Otherwise
		// deletion is requested only when removeSongFromLibraryAfterUnset is set and this is not a
		// profile tune. The flag is set before the dialog opens.
		isTrackDeleteRequesting = deleteTrack || removeSongFromLibraryAfterUnset && !isFromProfileTunes;
		mDialogType = UiUtilities.showAlertDialog(this, this, title, message, checkboxText,
				getString(R.string.button_confirm), getString(R.string.contact_cancel),
				Constants.DialogType.ALL_CALLERS_REMOVE);
	}
}
