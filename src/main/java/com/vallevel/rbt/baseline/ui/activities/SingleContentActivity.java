package com.vallevel.rbt.baseline.ui.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ActiveUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonSupportedUserTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubtypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.UnknownUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.UpgradeUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetManualProfileChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetRingbackRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchRequestForNameTuneLanguages;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.LanguageSelectedEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ProfileDurationEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGReturnURLRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteSongFromPurchasedRBTListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteSplCallerBatchRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.PurchaseContentRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SetDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SplCallerBatchRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.UpdateUserSubscriptionRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteCallerPlayRuleMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteTrackMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseContentEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.UpdateSubscriptionDetailEvent;
import com.vallevel.rbt.baseline.contact_list.IndexTableActivity;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.Constants.DialogType;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;
import com.vallevel.rbt.baseline.pushnotification.receivers.RefreshMyRBTReceiver;
import com.vallevel.rbt.baseline.ui.actions.CGPersistence;
import com.vallevel.rbt.baseline.ui.actions.GetUserRBTTunesAction;
import com.vallevel.rbt.baseline.ui.actions.PricingAPI_Request;
import com.vallevel.rbt.baseline.ui.actions.PricingDetailsAction;
import com.vallevel.rbt.baseline.ui.actions.PurchaseComboApiAction;
import com.vallevel.rbt.baseline.ui.actions.UserSubscriptionAction;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.actions.events.ConsentWebViewEvent;
import com.vallevel.rbt.baseline.ui.actions.events.GetUserRBTTunesActionEvent;
import com.vallevel.rbt.baseline.ui.actions.events.UserSubscriptionActionEvent;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.support.ContactsListAdapter;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.ProfileSpinnerAdapter;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.ui.support.RefreshSingleContentActivityEvent;
import com.vallevel.rbt.baseline.ui.support.SpinnerAdapter;
import com.vallevel.rbt.baseline.ui.support.WifiDetectionEvent;
import com.vallevel.rbt.baseline.utils.ApiGenerator;
import com.vallevel.rbt.baseline.utils.BlurBuilder;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Song detail screen for ringback, profile and name tunes: sets and removes callers, edits profile
 * durations and shows pricing for the current song.
 *
 * This screen shows one tone. It sets the tone for all callers or for selected contacts, handles
 * profile tune voice and duration pickers, and requests pricing info.
 *
 * Screen for one ringback tone. It handles both view clicks and dialog button clicks, so the
 * DialogInterface onClick relies on the base class for shared dialog handling first.
 *
 * Screen for a single ringback tune. It shows the tune's art and details, handles event-bus
 * results for the set, profile-tune and name-tune flows, and confirms before a caller is removed.
 *
 * Screen for one tune. It handles EventBus results for setting the tune, deleting play rules for
 * all or special callers, and deleting the track. It also chains the name-tune update flow across
 * these results.
 *
 * Screen for a single tone. It previews the track, shows pricing, handles purchase and
 * subscription, and sets the tone for all callers or special callers. All results arrive as
 * EventBus events on the main thread.
 */
public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {
	/**
	 * Log Tag
	 */
	private static final String TAG = SingleContentActivity.class.getSimpleName();
	/**
	 * Parent of the page content. getContentLayoutHeight adds a one-shot layout listener to it
	 * that copies its measured height into bannerHeight.
	 */
	@Bind(R.id.lineraLayoutDataContainer)
	LinearLayout containerLayout;
	/**
	 * Header row inflated once in onCreate. The load methods add it to mCallerListView only while
	 * that list has no header, and its headerContactList child opens the contact picker.
	 */
	View listViewHeader;
	/**
	 * The header's headerContactList child. Each load of the caller list looks it up again and
	 * sets this activity as its click listener.
	 */
	LinearLayout contactHeaderLayout;
	/**
	 * Back button
	 */
	@Bind(R.id.back)
	ImageView mBackImageView;
	/**
	 * True when the app-wide tone list has an entry for mRingbackDTO's id. initializeUi and most
	 * event handlers recompute it, and it decides whether a caller button removes the tune or adds
	 * it.
	 */
	boolean mIsLibraryTrack;
	/**
	 * Preview URL of the shown tune, copied again whenever mRingbackDTO changes.
	 */
	String mSongPreview;
	/** Language of the tune selected before the current spinner change */
	String mLanguageAlreadySelected;
	/**
	 * Subscription id from the last pricing response: the app subscription id for a new user and
	 * the migrated id for a migrated user. It goes to UserSubscriptionAction and
	 * PurchaseComboApiAction, and after a consent success it is parsed as an int into the app's
	 * Subscription.
	 */
	String migratedSubscriberId;
	@Bind(R.id.img_bg)
	ImageView mMainImageView;
	@Bind(R.id.listview)
	ExpandableHeightListView mAlbumListview;
	// Layout to show when profile in profile tunes setup mode
	//Profile tune current status
	@Bind(R.id.duration_layout_selection)
	LinearLayout mDurationLayoutSelection;
	//-- resource lists for the profile duration setup
	@Bind(R.id.daysSpinnerPicker)
	Spinner mDaysPicker;
	@Bind(R.id.hoursSpinnerPicker)
	Spinner mHourPicker;
	@Bind(R.id.minsSpinnerPicker)
	Spinner mMinsPicker;
	private final static Logger sLogger = Logger.getLogger(SingleContentActivity.class);
	/**
	 * Number of special callers sent in the last batch delete. The batch-counting branch of the
	 * DeleteCallerPlayRuleMessageEvent handler compares it with specialCallerDeletedCount to find
	 * the last reply.
	 */
	int specialCallersCount;
	/**
	 * Callers of the shown tune as listed by the caller adapter.
	 * loadSubscribingContactListFromContactList and the batch delete handler read it to set the
	 * same callers again after an update.
	 */
	List<ContactDetailsDTO> contactList;
	/**
	 * Adapter of mCallerListView, rebuilt by each load method. reloadSpecialCallerListView only
	 * calls notifyDataSetChanged on it, so a load must have run first.
	 */
	ContactsListAdapter adapter;
	/**
	 * Replies counted so far for the current special-caller delete. It is reset to 0 before each
	 * batch and raised once per reply event.
	 */
	int specialCallerDeletedCount;
	/*changed Flags*/
	boolean isTrackDeleteRequesting;
	/**
	 * Set when UserSubscriptionActionEvent succeeds for a new user, so onSetRBTSuccess shows the
	 * subscription congratulations dialog instead of a toast.
	 */
	boolean isSubscriptionSuccess;
	/**
	 * Set when UserSubscriptionActionEvent succeeds for a migrated user, so onSetRBTSuccess shows
	 * the migration congratulations dialog.
	 */
	boolean isMigrationSuccess;
	/**
	 * Picks the branch of the DeleteCallerPlayRuleMessageEvent handler: true counts replies of a
	 * multi-caller delete, false handles one caller removed from the list.
	 */
	boolean isAllSpecialCallerDeleteRequesting;
	@Bind(R.id.listviewCallerList)
	ExpandableHeightListView mCallerListView;
	@Bind(R.id.preview)
	ImageView mPreviewImageView;
	@Bind(R.id.delete)
	ImageButton mDeleteImageButton;
	@Bind(R.id.setForTextContainer)
	LinearLayout mForTextContainer;
	/**
	 * Art URL of the shown tune. For profile tunes it comes from the intent and is also copied
	 * onto every chart item in ManualProfileChartEvent.
	 */
	String mImagePath;
	@Bind(R.id.image)
	ImageView mImageView;
	/**
	 * True when the pricing response marks the user as not active and the stored RBT status is
	 * neither ACTIVE nor ACTIVATIONPENDING. It sends set requests through the subscription or
	 * combo purchase paths.
	 */
	boolean isNewUser;
	/**
	 * True when the pricing response marks the user as migrated. Like isNewUser, it makes the set
	 * flows subscribe or use the combo purchase first.
	 */
	boolean isMigratedUser;
	@Bind(R.id.button_all_callers)
	RelativeLayout mButtonAllCallers;
	@Bind(R.id.button_special_callers)
	RelativeLayout mButtonSpecialCallers;
	/**
	 * Track id with which the single content will be fetched
	 */
	private String mTrackId;
	/* common for both RBT and Profile Tunes */
	/**
	 * User set ringback tone-if it is null, no user set ringbacktone
	 */
	UserRBTToneDTO mUserRBTTone;
	/**
	 * Dialog to be shown when activity launching
	 */
	Constants.DialogType mDialogType = null;
	//HashMap to store the user name and contact number of the special callers tried to delete
	HashMap<String, String> subscribingContactNumber;
	/*Common for both From RBTInPref and Profile Tune Selection process*/
	/**
	 * Ringback tone details
	 * Replaces mRingbackDTO when a name-tune update moves on to the changed tune.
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
	/**
	 * Set from the intent. Together with isFromPush, it makes onCreate fetch the tune by mTrackId
	 * instead of reading it from the intent.
	 */
	boolean isFromBanner = false;
	/* Select Profile Tunes Content band content */
	boolean isFromProfileTunes = false;
	// from update profiletune
	boolean isFromUpdateProfileTunes = false;
	/**
	 * Set from the intent. When true, the caller list is also filled from the local profile-tune
	 * contact table, and several handlers reload it from there after a change.
	 */
	boolean isContactsCacheExists = false;
	/**
	 * Set by deleteAllCallers and deleteSpecialCallers. When true, the delete and set confirmation
	 * toasts are skipped, and the batch delete handler rebuilds subscribingContactNumber from the
	 * callers it removed so they can be set again.
	 */
	boolean canUpdateProfile = false;
	/*profiles Tune update*/
	/**
	 * Stays empty unless a profile group is set. Because of that, a purchase that is not a profile
	 * purchase sends an empty chart id to the combo action.
	 * An empty id is sent to the combo purchase when no profile group chart is set.
	 * The chart id defaults to empty, and it is passed as-is to the manual profile handler.
	 */
	String mProfileGroupChartId = "";

	/**
	 * Long pricing text used as the body of the subscription or upgrade dialog in
	 * setOnSubscription when the pricing API is on.
	 */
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
	/**
	 * From config. Together with "this is the last active tune", it picks the unsubscribe wording
	 * for remove dialogs, and after the last track is deleted it makes the screen cancel the
	 * subscription.
	 */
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
	/**
	 * From config. The trash button is shown for library tracks only when this is on and
	 * removal-on-unset is off.
	 */
	private boolean showTrashIcon;
	/*NameTune Flag*/
	private boolean isFromNameTunes;
	/**
	 * Set from the intent, then overwritten in onCreate with whether the name tune is already in
	 * the user's library.
	 */
	private boolean isFromNameTunesMyRBT;
	public boolean isNameTunesUpdateProcess;//This flag is used to make sure that Current flow is name tune change flow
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
	/**
	 * Adapter of the profile voice spinner. setSelectedPosition on it moves the check mark when
	 * the user picks a voice.
	 */
	private ProfileSpinnerAdapter voiceSpinnerAdapter;
	/**
	 * Language code to tunes for the current voice. groupItemsByLanguage rebuilds it each time,
	 * and getSongDetailsByLanguage takes the first tune of a language from it.
	 */
	private HashMap<String, List<RingbackDTO>> mLanguageMap;
	/**
	 * Language codes for the current voice in first-seen order. setLanguageSelected indexes it
	 * with spinner positions.
	 */
	private List<String> mProfileLanguageList;
	/**
	 * Voice names, the keys of mVoiceMap. setSelectedVoice and the discard button index it with
	 * spinner positions.
	 */
	private List<String> mProfileVoiceList;
	/**
	 * Primary artist name (shown as the voice) to the chart tunes with that voice.
	 * groupItemsByVoice builds it.
	 */
	private HashMap<String, List<RingbackDTO>> mVoiceMap;
	/**
	 * False until setLanguageSelected has done its first full load of a profile. After that,
	 * language changes take the shorter branch that only swaps the shown tune.
	 */
	private boolean isInit_Profiles_Loaded;
	/**
	 * Voice name from the intent in the update flow.
	 */
	private String selectedVoice;
	/**
	 * Name tunes offered in the language spinner. Spinner positions index it, so it must be
	 * replaced together with the adapter.
	 */
	private List<RingbackDTO> childNameTunes;
	/**
	 * Kept from onCreate for profile tunes. The handlers call
	 * ManualProfileTunesHandler.getInstance directly.
	 */
	private ManualProfileTunesHandler mManualProfileTunesHandler;
	/**
	 * Glide target for the background image. RingbackEvent replaces it with a target that has only
	 * a ready callback.
	 */
	private BitmapImageViewTarget newTarget;
	/**
	 * Combo purchase body kept from ConsentWebViewEvent so RUrlResponseEvent can pass it to
	 * manualSetUserRBTDTO.
	 */
	private ComboApiRequestBodySubscriptionPurchaseSelectDto temp;
	/**
	 * Profile Voice update
	 */
	public static final String IS_FROM_PROFILE_UPDATE = "isFromProfileTunes_Update";
	/**
	 * Three zeroed slots for the profile duration. AddSongToLibrary passes them as they stand to
	 * PurchaseComboApiAction.
	 * There are three durations, all zero until set. The array goes to every
	 * PurchaseComboApiAction.
	 */
	private long[] profileDurationArray = {0, 0, 0}; // 0 : For Days , 1 : For Hours , 2 : For Minutes
	/**
	 * True during a buy-only flow. It keeps PurchaseContentEvent from going on to set a play rule,
	 * and it is cleared at the end of that handler and by the negative button.
	 */
	private boolean isDownloadSongButtonPressed;
	/**
	 * Total profile duration in milliseconds, computed by totalDMH. The success handlers store it
	 * with a new manual profile.
	 */
	private long profileDurationInMilliSeconds;
	/**
	 * Duration string that totalDMH builds in ISO 8601 form, for example "P1DT2H30M0S" for 1 day,
	 * 2 hours, 30 minutes. getManualProfilePlayRule puts it in the play rule schedule.
	 */
	private String profileDurationFormat; //  Profile Tunes Duration
	/**
	 * Unit label appended to the default minutes in the duration summary, for example the default
	 * value followed by this string.
	 */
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
    /**
     * originalRingbackDTO is a copy taken when Update starts and is restored when a step fails;
     * previousRingbackDTO is the tune shown before the last profile language change.
     */
    RingbackDTO originalRingbackDTO, previousRingbackDTO;
	public UserRBTToneDTO originalUserRBTToneDTO; //This is used to maintain original tune when it has been edited.
	/**
	 * Caller chosen for removal. It is set by the ContactDetailsDTO event and read by the
	 * single-removal dialog branches and the profile-table cleanup.
	 */
	private ContactDetailsDTO selectedContactToDelete;
	// Layout to show when profile in update/cancel mode
	@Bind(R.id.update_cancel_tunes)
	RelativeLayout updateCancelLayout;
	/**
	 * Adapter of the name-tune language spinner. revertNametuneUpdate reads its items to find the
	 * original language's position.
	 */
	private SpinnerAdapter nametuneLanguageSpinnerAdapter;
	public boolean removePreviousNamtuneOnUpdate;//This flag is used to delete the previous name tune after it has been changed
	/**
	 * Set just before the name-tune spinner is changed from code, so its listener ignores the next
	 * selection callback once and then clears the flag.
	 */
	private boolean nametuneLanguageAdapterRestAfterLanguageApiReq = false;
	/**
	 * Set by a successful pricing event. Caller and download buttons only show pricingErrorMessage
	 * until it is true.
	 */
	private boolean isPricingDetailsRecieved;
	/**
	 * Pricing Request
	 */
	private boolean hidePricingInfoAfterSelection;
	/**
	 * From config. When on, removing a tune's last play rule also deletes the song from the
	 * purchased list (not for profile tunes).
	 */
	private boolean removeSongFromLibraryAfterUnset;
	/**
	 * From config. When off, the all-callers and special-callers set flows skip their confirmation
	 * dialog and run at once.
	 */
	private boolean showConfirmationPopup;
	/**
	 * From config. When on, remove dialogs get an extra checkbox text.
	 */
	private boolean showDoubleConfirmationToRemoveRBT;
	/**
	 * From config. When on, set and purchase dialogs get an extra checkbox text.
	 */
	private boolean showDoubleConfirmationToSetRBT;
	/**
	 * From config. When on, setting a tune goes through AddSongToLibrary or the combo purchase
	 * instead of only creating play rules.
	 */
	private boolean selectionModelEnabled;
	@Bind(R.id.pricingInfoLayout)
	LinearLayout mPricingInfoLayout;
	@Bind(R.id.containerPricingInfoProgress)
	LinearLayout pricingInfoContainer;
	@Bind(R.id.pricingInfoProgressBar)
	ProgressBar pricingInfoProgressBar;
	/**
	 * From the DownloadNow_SetLater config, read again in each initializeUi. It shows the download
	 * icon when profile tunes can be bought.
	 */
	private boolean isSongDownloadOptionEnabled;
	/**
	 * Last measured height of containerLayout, written by the layout listener in
	 * getContentLayoutHeight.
	 */
	private int bannerHeight;
	/**
	 * Whether the profile voice, language and duration pickers are open.
	 * checkAndEnableProfileDuration flips it.
	 */
	private boolean isProfileDropDownOpen;
	/**
	 * Consent gateway flag from the MainApp config.
	 */
	private boolean consentGatewayEnabled;
	/**
	 * Set when pricing failed or returned nothing valid, so pricingErrorMessage says "not found"
	 * instead of "fetching".
	 */
	private boolean noValidPricingDetailsFound;
    @Bind(R.id.p_language_divider) View pLanguage_divider;
    @Bind(R.id.p_duration_picker_divider) View pDuration_picker_divider;
    @Bind(R.id.p_duration_divider) View pDuration_divider;
    @Bind(R.id.banner_layout)
    RelativeLayout mImagePreviewLayout;
    /**
     * Keeps showHideGeneralProgressBar balanced: it shows the dialog only when hidden and hides it
     * only when shown.
     */
    private boolean isProgressBarShowing;

	/**
	 * Starts a purchase of mRingbackDTO. PURCHASE_SONG always sets isDownloadSongButtonPressed
	 * first, so a buy-only request never takes the combo branch and always sends
	 * PurchaseContentRequest. Other types use PurchaseComboApiAction whenever
	 * isToBeProcessedByPurchaseComboApi allows it.
	 */
	private void AddSongToLibrary(Constants.DialogType type) {
		showHideGeneralProgressBar(true);
		if (type == Constants.DialogType.PURCHASE_SONG) {
			isDownloadSongButtonPressed = true;
		}
		if (isToBeProcessedByPurchaseComboApi(type) && !isDownloadSongButtonPressed) {
			String contactNumber = "";
			String contactName = "";
			if (subscribingContactNumber != null) {
				// the last entry of the map is the one sent
				for (Map.Entry<String, String> entry : subscribingContactNumber.entrySet()) {
					contactNumber = entry.getKey();
					contactName = entry.getValue();
				}
			}
			new PurchaseComboApiAction(this, mRingbackDTO, false, true, true, "", type, contactNumber, contactName,
					profileDurationArray, mProfileGroupChartId).execute();
		} else {
			// Plain purchase. canAddToLib is false for profile tunes. The result comes back as
			// PurchaseContentEvent, which sets the play rule for the chosen caller type unless the
			// purchase was buy-only.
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
		// Builds a new map from subscribingContactNumber, so that field must not be null. For
		// example "+1 (555) 010" becomes "1555010". Two numbers that differ only in formatting
		// collapse into one key, and the name iterated last wins.
		HashMap<String, String> map = new HashMap<>();
		for (Map.Entry<String, String> entry : subscribingContactNumber.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			map.put(key.replaceAll("[^0-9]+", ""), value);
		}
		return map;
	}

	/**
	 * Asks the server to subscribe (new user) or upgrade (migrated user) before the tune is set.
	 * It sends an analytics event naming the tune first.
	 */
	private void MakeUserSubscribtionRequest(Constants.DialogType type) {
		showHideGeneralProgressBar(true);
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
		String userId = UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID").getValue();
		// The reply comes as UserSubscriptionActionEvent. That handler clears isNewUser and
		// isMigratedUser and continues with the purchase or play-rule set for the same dialog
		// type.
		new UserSubscriptionAction(this, userId, Boolean.valueOf(isNewUser), migratedSubscriberId, type).execute();
	}

	/**
	 * Opens the confirm dialog for removing the all-callers rule. The title and message depend on
	 * whether this is the user's last active tune and on the pricing model, and the checkbox text
	 * appears only with double confirmation. The positive button then calls
	 * deleteAllCallers(false).
	 */
	private void RemoveAllCallerRequest(boolean deleteTrack) {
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
		boolean lastActiveRBT = appObj.getUserRbtToneListDTO().isLastActiveRBT();
		String title;
		String message;
		String checkboxText;
		if (lastActiveRBT && isOldPricingModel) {
			title = getString(R.string.dialog_title_remove_last_unsubscribe);
			message = getString(R.string.dialog_message_remove_last_unsubscribe);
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
		// && binds tighter than ||, so this reads deleteTrack || (removeSongFromLibraryAfterUnset
		// && !isFromProfileTunes). For example, with deleteTrack false, the config on and a plain
		// song, the track is deleted after the rule goes.
		isTrackDeleteRequesting = deleteTrack || removeSongFromLibraryAfterUnset && !isFromProfileTunes;
		mDialogType = UiUtilities.showAlertDialog(this, this, title, message, checkboxText,
				getString(R.string.button_confirm), getString(R.string.contact_cancel),
				Constants.DialogType.ALL_CALLERS_REMOVE);
	}


    /**
     * Same as RemoveAllCallerRequest but for the special-caller rules, with special-caller
     * wording. The positive button for SPECIAL_CALLERS_REMOVE_ALL calls
     * deleteSpecialCallers(false).
     */
    private void RemoveAllSpecialCallerRequest(boolean removeAllSpecialTune) {
        String dialogMsg = null, checkBoxMsg = null, dialogTitle = null;
        String label = null;

        if (isFromProfileTunes) {
            label = MessageFormat.format(getString(R.string.action_add_tune), "Special Callers");
            Configuration.getInstance().doSendGAForEvent(
                    getString(R.string.screen_add_tune),
                    getString(R.string.category_remove_tune),
                    label,
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());

        } else if (!isFromNameTunes && !isFromProfileTunes) {
            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_name_remove),
                    getResources().getString(R.string.category_removecaller),
                    getResources().getString(R.string.action_removecaller_spl),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        }

        boolean isLastActiveTune = appObj.getUserRbtToneListDTO().isLastActiveRBT();
        if (isLastActiveTune && isOldPricingModel) {

            dialogTitle = getString(R.string.dialog_title_remove_last_unsubscribe);
            dialogMsg = getString(R.string.dialog_message_remove_last_unsubscribe);
            if (showDoubleConfirmationToRemoveRBT) {
                checkBoxMsg = getString(R.string.checkbox_message_remove_last_unsubscribe);
            }

        } else if (isLastActiveTune) {
            dialogTitle = getString(R.string.remove_last_tune);
            dialogMsg = getString(R.string.remove_last_tune_for_spcl_caller_message);
            if (showDoubleConfirmationToRemoveRBT) {
                checkBoxMsg = getString(R.string.checkbox_message_remove_all_special_callers);
            }


        } else {
            dialogTitle = getString(R.string.remove_tune);
            dialogMsg = getString(R.string.remove_tune_message_specail_callers);

            if (showDoubleConfirmationToRemoveRBT) {
                checkBoxMsg = getString(R.string.checkbox_message_remove_all_special_callers);
            }
        }
        // Same grouping as in RemoveAllCallerRequest: the track is deleted when asked directly, or
        // by config for anything but a profile tune.
        isTrackDeleteRequesting = removeAllSpecialTune || (removeSongFromLibraryAfterUnset && !isFromProfileTunes);
        mDialogType = UiUtilities.showAlertDialog(this, this, dialogTitle, dialogMsg, checkBoxMsg,
                getString(R.string.button_confirm), getString(R.string.contact_cancel), Constants.DialogType.SPECIAL_CALLERS_REMOVE_ALL);
    }

    /**
     * Cancels the app's current RBT subscription. UpdateSubscriptionDetailEvent then stores the
     * returned subscription, clears RBT_STATUS and closes the screen.
     */
    private void UnSubscribeUser() {
        showHideGeneralProgressBar(true);
        UpdateUserSubscriptionRequest.newRequest()
                .subscriptionId(BaselineApp.getApplication().getRbtSubscription().getCatalogSubscriptionID())
                .type("CANCELED")
                .build(this)
                .execute();
    }

    /*
    * @description Method to store play rule list
    *
    * */
    private UserRBTToneDTO addPlayRuleSetFromCGToUserEBTToneList(ComboApiRequestBodySubscriptionPurchaseSelectDto comboApiRequestBodySubscriptionPurchaseSelectDto) {

        // Records in the local tone list a play rule sent through the consent flow before the
        // server confirms it. The tone is marked processing by CG, so the remove and update paths
        // show tune_processed_by_cg instead of acting. A DEFAULT calling party means all callers.
        boolean isSetForAllCallers = false;
        if (comboApiRequestBodySubscriptionPurchaseSelectDto.getPlayRule().getCallingparty().getType() == CallingParty.CallingPartyType.DEFAULT) {

            isSetForAllCallers = true;
        } else {
            isSetForAllCallers = false;
        }
        // Reuses the tone already shown if there is one; otherwise it builds a new entry for
        // mRingbackDTO.
        if (mUserRBTTone == null) {
            mUserRBTTone = new UserRBTToneDTO();
            mUserRBTTone.setSongDetails(mRingbackDTO);
            mUserRBTTone.setSongId(Long.valueOf(mRingbackDTO.getID()));
        }
        mUserRBTTone.setIsSetForAllCallers(isSetForAllCallers);
        mUserRBTTone.setIsActive(true);
        mUserRBTTone.setProcessingByCG(true);

        PlayRule playRule = null;
        mUserRBTTone.setPlayRuleId("");
        if (!isSetForAllCallers) {
            playRule = comboApiRequestBodySubscriptionPurchaseSelectDto.getPlayRule();
            // The caller rule is stored with an empty id, as is the tone's own play rule id above.
            playRule.setId("");
            mUserRBTTone.addCallerForCG(playRule);
        } else {
            Calendar calendar = Calendar.getInstance();
            mUserRBTTone.setCreatedTimeByCG(calendar);
        }
        BaselineApp.getApplication().getUserRbtToneListDTO().addUserRBTToneForCG(mUserRBTTone);
        return mUserRBTTone;
    }


    /**
     * Returns true for any stored RBT status other than ACTIVE or ACTIVATIONPENDING (ignoring
     * case), including the empty status that UpdateSubscriptionDetailEvent stores. It is static
     * and reads settings through Utils.mContext.
     */
    public static boolean checkIfUserIsNew() {
        String fRbtStatus = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("RBT_STATUS").getValue();
        sLogger.v("RBT Status" + fRbtStatus);
        if (!fRbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) &&
                !fRbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes the picker's number-to-name map, strips each number to digits and opens the
     * special-callers confirmation. Any exception while doing so ends in an error toast.
     */
    private void contactPicked(HashMap<String, String> subscribingContactNumber) {
        try {
            this.subscribingContactNumber = subscribingContactNumber;
            this.subscribingContactNumber = FormateContactNumber();
            if (this.subscribingContactNumber != null) {
                setOnSubscription(Constants.DialogType.SPECIAL_CALLERS);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UiUtilities.showToast(this, getString(R.string.error_read_contact_info), true);
        }
    }

    private BatchItemRequestDTO deleteBatchRequest(ContactDetailsDTO contactDetailsDTO, int count) {
        // Builds a DELETE batch item for one caller's play rule, addressed by its play rule id. If
        // the app has no cached token, getToken fetches one synchronously and caches it. The item
        // id is the running count, so item 1 is the first caller.
        String uri = Uri.parse(ApiGenerator.getHostUrlForBatchBody()).buildUpon()
                .appendPath(Configuration.SERVER_NAME_STORE)
                .appendPath(Configuration.getVersion())
                .appendPath("ringback")
                .appendPath("subs")
                .appendPath("playrules")
                .appendPath(contactDetailsDTO.getPlayRuleId())
                .appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID()))
                .appendQueryParameter("cred.token", BaselineApp.getToken() == null ? getToken().getToken() : BaselineApp.getToken().getToken())
                .build()
                .toString();

        BatchItemRequestDTO dto = new BatchItemRequestDTO();
        dto.id = count;
        dto.method = "DELETE";
        dto.url = uri;

        return dto;
    }

    private BatchItemRequestDTO generateRequestObject(PlayRule rule, int count) {

        // Builds a POST batch item that creates one play rule: the rule as Gson JSON and one
        // Content-Type header written as a name/value map. With no cached token, the stored
        // "token" setting is used instead of a fetch.
        UserSettingsDataSource userSettingsDataSource = new UserSettingsDataSource(Utils.mContext);

        String uri = Uri.parse(ApiGenerator.getHostUrlForBatchBody()).buildUpon()
                .appendPath(Configuration.SERVER_NAME_STORE)
                .appendPath(Configuration.getVersion())
                .appendPath("ringback")
                .appendPath("subs")
                .appendPath("playrules")
                .appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID()))
                .appendQueryParameter("cred.token", BaselineApp.getToken() == null ? userSettingsDataSource.getUserSettings("token").getValue() : BaselineApp.getToken().getToken()).build()
                .toString();

        BatchItemRequestDTO dto = new BatchItemRequestDTO();
        List<Map<String, String>> headers = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", "Content-Type");
        map.put("value", "application/json");
        headers.add(map);

        dto.id = count;
        dto.url = uri;
        dto.method = "POST";
        dto.body = new Gson().toJson(rule);
        dto.headers = headers;

        return dto;
    }

    private ManualProfileTunesHandler getManualProfileTunesHandler(Context mContext) {
        return ManualProfileTunesHandler.getInstance(mContext);
    }

    private AuthenticationToken getToken() {
        // Gets a fresh authentication token for the stored MSISDN with a blocking request and
        // caches it in BaselineApp, so later batch items reuse it.
        UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(this);
        String msisdn = userSettingsDataSource.getUserSettings("MSISDN").getValue();
        AuthenticationToken token = AuthenticationTokenRequestSync
                .newRequest()
                .msisdn(msisdn)
                .storeId(Integer.toString(Configuration.getStorefrontID()))
                .build(Utils.mContext)
                .executeSync();
        BaselineApp.setToken(token);
        return token;

    }

    private void getTrackContent() {
        // Fetches the tune by mTrackId. The details arrive as RingbackEvent, which fills the
        // screen.
        showHideGeneralProgressBar(true);
        GetRingbackRequest.newRequest()
                .itemID(mTrackId)
                .build(this)
                .execute();
    }

    /*
    * @description This method is invoked after the api call failure
    *
    * */
    private static String handleAddPlayRuleApiError(ErrorResponse errorResponse) {

        // Maps a failed add-play-rule response to a message: RBT_ERROR with SUBALREADYOWNSCONTENT
        // gives "already downloaded", RBT_ERROR with another sub code gives the special-caller
        // error, and a missing sub code, any other code or no code gives the general network
        // error.
        String message;

        if (errorResponse.getCode() != null)
            switch (errorResponse.getCode()) {
                case RBT_ERROR:
                    if (errorResponse.getSubCode() != null)
                        switch (errorResponse.getSubCode()) {
                            case SUBALREADYOWNSCONTENT:
                                message = Utils.mContext.getString(R.string.error_spl_already_downloaded);
                                break;
                            default:
                                message = Utils.mContext.getString(R.string.error_spl_init_info);
                        }
                    else
                        message = Utils.mContext.getString(R.string.error_handler_general_network_error);

                    break;
                default:
                    message = Utils.mContext.getString(R.string.error_handler_general_network_error);
            }
        else {
            message = Utils.mContext.getString(R.string.error_handler_general_network_error);
        }
        return message;
    }


    /*
    * @description Method to check whether the request is to be processed by the purchase combo api
    * */

    private boolean isToBeProcessedByPurchaseComboApi(Constants.DialogType dialogType) {
        // Decides whether a request goes through PurchaseComboApiAction. PURCHASE_SONG only for
        // new or migrated users, ALL_CALLERS always, SPECIAL_CALLERS only with zero or one picked
        // contact (for example three contacts give false and go to the batch path); the map must
        // not be null here.
        boolean isToBeCalled = false;

        if (dialogType == Constants.DialogType.PURCHASE_SONG) {
            if (isNewUser || isMigratedUser) {
                isToBeCalled = true;
            }
        } else if (dialogType == Constants.DialogType.ALL_CALLERS) {
            isToBeCalled = true;
        } else if (dialogType == Constants.DialogType.SPECIAL_CALLERS && subscribingContactNumber.size() <= 1) {
            isToBeCalled = true;
        }
        return isToBeCalled;
    }

    /*
    * @Desciption: Method to handle the special caller list
    * */
    private void loadSpecialCallerListView() {
        // Shows the callers of the tone stored in the app list for mRingbackDTO. That tone must
        // exist, since its caller list is read without a null check. The header is added only
        // while the list has none, so repeated loads don't stack headers.
        mCallerListView.setVisibility(View.VISIBLE);
        mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
        contactList = mUserRBTTone.getCallerIds();
        adapter = new ContactsListAdapter(SingleContentActivity.this, R.layout.list_item_caller, contactList, isFromProfileTunes);
        adapter.setSongName(mRingbackDTO.getTrackName());
        contactHeaderLayout = (LinearLayout) listViewHeader.findViewById(R.id.headerContactList);
        contactHeaderLayout.setOnClickListener(this);
        mCallerListView.setExpanded(true);

        if (mCallerListView.getHeaderViewsCount() < 1) {
            mCallerListView.addHeaderView(listViewHeader);
        }
        mCallerListView.setAdapter(adapter);
    }

    /*
    * @Description Method to load caller list to from db for song detail selected from profile tunes
    * */
    private void loadSpecialCallerListViewFromProfileTune() {
        // Loads callers from the local profile-tune contact table. In the update flow the list is
        // forced visible first, and nothing loads while it is hidden. An empty table leaves the
        // current adapter as it is.
        if (isFromUpdateProfileTunes) {
            mCallerListView.setVisibility(View.VISIBLE);
        }

        if (mCallerListView.getVisibility() == View.VISIBLE) {

            contactList = ContactProfileTuneDataSource.getInstance(SingleContentActivity.this).getAllCallerDetails(mRingbackDTO.getID());
            if (contactList.size() > 0) {
                adapter = new ContactsListAdapter(SingleContentActivity.this, R.layout.list_item_caller, contactList, isFromProfileTunes);
                adapter.setSongName(mRingbackDTO.getTrackName());
                contactHeaderLayout = (LinearLayout) listViewHeader.findViewById(R.id.headerContactList);
                contactHeaderLayout.setOnClickListener(this);
                mCallerListView.setExpanded(true);

                if (mCallerListView.getHeaderViewsCount() < 1) {
                    mCallerListView.addHeaderView(listViewHeader);
                }
                mCallerListView.setAdapter(adapter);
            }
        }
    }

    /*
    * @description Method to build the subscribing contact map from the contact list
    * */
    private void loadSubscribingContactListFromContactList() {
        // Rebuilds the number-to-name map from contactList so an update can set the new tune for
        // the same callers. Duplicate numbers collapse into one entry.
        subscribingContactNumber = new HashMap<>();

        for (int i = 0; i < contactList.size(); i++) {
            ContactDetailsDTO dto = contactList.get(i);
            subscribingContactNumber.put(dto.getCallerNumber(), dto.getUsename());
        }
    }

    private boolean needToGetUserTunesData() {
        // True only for an active or activation-pending user who is neither new nor migrated;
        // onResume then reloads the user's tunes.
        return (!isMigratedUser && !isNewUser && (UserSettingsDataSource.getInstance(SingleContentActivity.this).getUserSettings("RBT_STATUS").getValue().equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) || UserSettingsDataSource.getInstance(SingleContentActivity.this).getUserSettings("RBT_STATUS").getValue().equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())));
    }

    /*
    * @description Method to check the user status on click of all caller button
    * */

    private void onAllCallerButtonClicked() {
        // Runs the all-callers button through its checks in order: operator allowed and status not
        // in the non-supported table, pricing received, signed in. Then it looks at the tone: set
        // for all callers gives the remove dialog (or the CG toast), set for special callers gives
        // a warning, and anything else starts the set flow, after a duration check for profile
        // tunes.
        String rbtStatus = UserSettingsDataSource.getInstance(this).getUserSettings("RBT_STATUS").getValue();

        // isUserStatusSupported returns true when the status has an entry in the non-supported
        // table, so the negation lets only statuses without an entry through.
        if (isOperaterSupported() && !isUserStatusSupported(rbtStatus)) {

            if (isPricingDetailsRecieved) {
                if (UserSettingsDataSource.getInstance(SingleContentActivity.this).checkIfSubscribed(SingleContentActivity.this)) {
                    if (mIsLibraryTrack && mUserRBTTone != null && mUserRBTTone.isActive() && mUserRBTTone.isSetForAllCallers()) {
                        if (mUserRBTTone.isSongProcessingByCG()) {
                            UiUtilities.showToast(this, getString(R.string.tune_processed_by_cg), true);
                        } else {
                            RemoveAllCallerRequest(false);
                        }

                    } else if (mIsLibraryTrack && mUserRBTTone != null && mUserRBTTone.isActive() && !mUserRBTTone.isSetForAllCallers()) {
                        UiUtilities.showToast(this, getString(R.string.warning_spcl_callers_to_all_callers_selection), false);
                    } else {
                        String label;

                        if (isFromProfileTunes) {
                            label = MessageFormat.format(getString(R.string.action_add_tune), "All Callers");
                            Configuration.getInstance().doSendGAForEvent(
                                    getString(R.string.screen_add_tune),
                                    getString(R.string.category_add_tune),
                                    label,
                                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                        } else if (isFromNameTunes) {
                            label = MessageFormat.format(getString(R.string.action_nametune_detail), "All Callers");
                            Configuration.getInstance().doSendGAForEvent(
                                    getResources().getString(R.string.screen_nametune_detail),
                                    getResources().getString(R.string.category_nametune_add),
                                    label,
                                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                        } else {
                            Configuration.getInstance().doSendGAForEvent(
                                    getResources().getString(R.string.screen_name_addsong),
                                    getResources().getString(R.string.category_addsong),
                                    getResources().getString(R.string.action_addsong),
                                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                        }
                        if (isFromProfileTunes) {
                            if (isValidProfileDuration()) {
                                setOnSubscription(Constants.DialogType.ALL_CALLERS);
                            }
                        } else {
                            setOnSubscription(Constants.DialogType.ALL_CALLERS);
                        }
                    }

                } else {
                    setOnSignUp();
                }
            } else {
                pricingErrorMessage();
            }
        } else {
            showNonSupportedUserMessage(rbtStatus);
        }
    }


    private void onSpecialCallerButtonClicked() {
        // Same checks as the all-callers button. Existing special callers give the remove-all
        // dialog (or the CG toast), an active all-callers rule gives a warning, and anything else
        // opens the contact picker, after a duration check for profile tunes.
        String rbtStatus = UserSettingsDataSource.getInstance(this).getUserSettings("RBT_STATUS").getValue();

        if (isOperaterSupported() && !isUserStatusSupported(rbtStatus)) {
            if (isPricingDetailsRecieved) {
                if (UserSettingsDataSource.getInstance(SingleContentActivity.this).checkIfSubscribed(SingleContentActivity.this)) {
                    if (mIsLibraryTrack && mUserRBTTone != null && mUserRBTTone.getCallerIds().size() > 0) {

                        if (mUserRBTTone.isSongProcessingByCG()) {
                            UiUtilities.showToast(this, getString(R.string.tune_processed_by_cg), true);
                        } else {
                            RemoveAllSpecialCallerRequest(false);
                        }
                    } else if (mIsLibraryTrack && mUserRBTTone != null && mUserRBTTone.isActive() && mUserRBTTone.isSetForAllCallers()) {
                        UiUtilities.showToast(this, getString(R.string.warning_all_callers_to_special_callers_selection), true);
                    } else {
                        String label;
                        if (isFromProfileTunes) {

                            label = MessageFormat.format(getString(R.string.action_add_tune), "Special Callers");
                            Configuration.getInstance().doSendGAForEvent(
                                    getString(R.string.screen_add_tune),
                                    getString(R.string.category_add_tune),
                                    label,
                                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());

                        } else if (isFromNameTunes) {
                            label = MessageFormat.format(getString(R.string.action_nametune_detail), "Spl Callers");
                            Configuration.getInstance().doSendGAForEvent(
                                    getString(R.string.screen_nametune_detail),
                                    getString(R.string.category_nametune_add),
                                    label,
                                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                        } else {
                            Configuration.getInstance().doSendGAForEvent(
                                    getString(R.string.screen_name_addsong),
                                    getString(R.string.category_addsong),
                                    getString(R.string.action_addsong_spl),
                                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                        }
                        if (isFromProfileTunes) {

                            if (isValidProfileDuration()) {
                                // The picker reports back through onActivityResult, which passes
                                // the contacts to contactPicked and from there to
                                // setOnSubscription(SPECIAL_CALLERS).
                                Intent mIntent = new Intent(this, IndexTableActivity.class);
                                mIntent.putExtra("isFromProfileTunes", isFromProfileTunes);
                                // RESULT_PICK_CONTACT marks the result coming back from the contact
                                // picker.
                                startActivityForResult(mIntent, RESULT_PICK_CONTACT);
                                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                            }
                        } else {
                            Intent mIntent = new Intent(this, IndexTableActivity.class);
                            mIntent.putExtra("isFromProfileTunes", isFromProfileTunes);
                            startActivityForResult(mIntent, RESULT_PICK_CONTACT);
                            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        }
                    }
                } else {
                    setOnSignUp();
                }
            } else {
                pricingErrorMessage();
            }
        } else {
            showNonSupportedUserMessage(rbtStatus);
        }
    }

    private void setUpdateCancleClickListener() {

        // Update handler. It snapshots the current tune and tone, then either sets the changed
        // tune at once (selection model) or first removes the old rules and lets the delete event
        // handlers set changedRingbackDTO for the same caller type.
        mNametuneUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tone again, since earlier steps may have replaced the list entry.
                mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());

                if (previousRingbackDTO != null) {
                }

                if (mUserRBTTone != null && mUserRBTTone.isSongProcessingByCG()) {
                    UiUtilities.showToast(SingleContentActivity.this, getString(R.string.tune_processed_by_cg), true);
                    return;
                }
                if (isFromNameTunes) {
                    Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail)
                            , getResources().getString(R.string.category_nametune_update)
                            , getResources().getString(R.string.action_nametune_update_detail),
                            mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                }else if (isFromNameTunesMyRBT){
                    Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail)
                            , getResources().getString(R.string.category_nametune_update)
                            , getResources().getString(R.string.action_nametune_update_detail_myrbt),
                            mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                }

                // Name-tune change for a tune already in the library. isNameTunesUpdateProcess
                // tells the delete and consent handlers to continue with the new tune instead of
                // finishing.
                if (isFromNameTunes && mIsLibraryTrack) {
                    isNameTunesUpdateProcess = true;
                    originalRingbackDTO = (RingbackDTO) RingbackDTO.copy(mRingbackDTO);
                    originalUserRBTToneDTO = (UserRBTToneDTO) UserRBTToneDTO.copy(mUserRBTTone);
                    updateCancelLayout.setVisibility(View.GONE);
                    // With the selection model, the new tune is bought and set straight away for
                    // the callers in contactList. Without it, the old rules go first, and
                    // DeleteMessageEvent or DeletePlayRuleBatchEvent set the new tune afterwards.
                    if (selectionModelEnabled){
                        mRingbackDTO = changedRingbackDTO;
                        loadSubscribingContactListFromContactList();
                        if (mUserRBTTone != null) {
                            AddSongToLibrary(mUserRBTTone.isSetForAllCallers() ? DialogType.ALL_CALLERS : DialogType.SPECIAL_CALLERS);
                        }
                    }else{
                        if (mUserRBTTone != null && mUserRBTTone.isSetForAllCallers()) {
                            deleteAllCallersForNameTuneUpdate(mUserRBTTone);
                        } else {
                            deleteSpecialCallerForNametuneUpdate(mUserRBTTone);

                        }
                    }

                } else {
                    if (isFromProfileTunes) {
                        //check if duration is valid or not
                        if (isValidProfileDuration()){
                            // Profile update. It reuses isNameTunesUpdateProcess so the same
                            // delete and consent continuations apply.
                            updateCancelLayout.setVisibility(View.GONE);
                            hideProfilesUpdateSetup();
                            originalRingbackDTO = (RingbackDTO) RingbackDTO.copy(mRingbackDTO);
                            originalUserRBTToneDTO = (UserRBTToneDTO) UserRBTToneDTO.copy(mUserRBTTone);
                            isNameTunesUpdateProcess = true;
                            // With the selection model, an unchanged tune is set again as the
                            // all-callers default; a changed one is bought and set with the caller
                            // type of the tune it replaces.
                            if (selectionModelEnabled){
                                if (changedRingbackDTO == null){
                                    initializeRBTSetup(mRingbackDTO.getID(), null, false, false, CallingParty.CallingPartyType.DEFAULT);
                                }else{
                                    mRingbackDTO = changedRingbackDTO;
                                    loadSubscribingContactListFromContactList();
                                    UserRBTToneDTO userRBTToneDTO = appObj.getUserRbtToneListDTO().getRBTToneForSong(previousRingbackDTO.getID());
                                    if (userRBTToneDTO!=null)
                                        AddSongToLibrary(userRBTToneDTO.isSetForAllCallers() ? DialogType.ALL_CALLERS : DialogType.SPECIAL_CALLERS);
                                }
                            }
                            else if (mUserRBTTone != null && mUserRBTTone.isActive() && mUserRBTTone.isSetForAllCallers()) {
                                // Without the selection model, the current rule is removed first
                                // with doUpdateProfileTune true. This suppresses the delete toast,
                                // and the delete handlers then re-set the tune with the new
                                // duration.
                                deleteAllCallers(true);
                            } else if (mUserRBTTone != null && mUserRBTTone.isActive()) {
                                deleteSpecialCallers(true);
                            }
                        }
                    }else{
                        hideProfilesUpdateSetup();
                    }

                    if (isFromProfileTunes && isFromUpdateProfileTunes) {
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_my_rbt_profile_tune)
                                , getResources().getString(R.string.category_profile_update)
                                , getResources().getString(R.string.action_profile_update_detail_myrbt),
                                mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                    }else if (isFromProfileTunes){
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_my_rbt_profile_tune)
                                , getResources().getString(R.string.category_profile_update)
                                , getResources().getString(R.string.action_profile_update_detail),
                                mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                    }
                }
            }
        });


        mNametuneDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Discard for a library name tune. mRingbackDTO still holds the original, since
                // spinner changes only set changedRingbackDTO, so rebuilding the UI restores it.
                if (isFromNameTunes && mIsLibraryTrack) {
                    initializeUi();
                    mProfileLanguageSelected.setText((BaselineApp.getApplication().getLanguageFromCode(mRingbackDTO.getLanguage()) == null) ? mRingbackDTO.getLanguage() :
                            BaselineApp.getApplication().getLanguageFromCode(mRingbackDTO.getLanguage()));
                    updateCancelLayout.setVisibility(View.GONE);
                    isProfileDropDownOpen = false;
                }else {
                    // Discard for a profile. It puts back the original voice and stored duration,
                    // then toggles the picker panel through checkAndEnableProfileDuration.
                    mSingleContentSubTitle.setText(mRingbackDTO.getPrimaryArtistName());
                    int index2 = getIndexBySelectedVoice(mProfileVoiceList);
                    mPVoiceSpinner.setSelection(index2);
                    if (mProfileVoiceList != null)
                        mProfileVoiceSelected.setText(mProfileVoiceList.get(index2));

                    initDurationValues();
                    checkAndEnableProfileDuration();
                }



            }
        });

    }

    private void reloadSpecialCallerListView(){
        // Reassigns contactList from the stored tone and redraws the existing adapter. A load
        // method must have created adapter first, and the tone must be in the list.
        mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
        contactList = mUserRBTTone.getCallerIds();
        adapter.notifyDataSetChanged();
    }
    private void setAppConfigurationFlags() {

        // Each flag is true only when its config string equals "TRUE" ignoring case. A missing
        // module or key throws when read. onCreate calls this right after binding views, before
        // any flag is used.
        showConfirmationPopup = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.ShowConfirmationPopup.toString()).equalsIgnoreCase("TRUE");

        showDoubleConfirmationToSetRBT = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.ShowDoubleConfirmationToSetRBT.toString()).equalsIgnoreCase("TRUE");
        showDoubleConfirmationToRemoveRBT = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.ShowDoubleConfirmationToRemoveRBT.toString()).equalsIgnoreCase("TRUE");
        removeSongFromLibraryAfterUnset = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.RemoveRBTFromLibraryOnUnSettingPlayRule.toString()).equalsIgnoreCase("TRUE");
        isOldPricingModel = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.PricingModelOld.toString()).equalsIgnoreCase("TRUE");
        showTrashIcon = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.Display_TrashIcon.toString()).equalsIgnoreCase("TRUE");
        consentGatewayEnabled = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.ConsentGateWay.toString()).equalsIgnoreCase("TRUE");
        selectionModelEnabled = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.SelectionModel.toString()).equalsIgnoreCase("TRUE");

        removePreviousNamtuneOnUpdate = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.NameTune.toString()).get(AppConfigConstants.NameTune.RemovePreviousNameTuneOnUpdate.toString()).equalsIgnoreCase("TRUE");

        hidePricingInfoAfterSelection = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.HidePricingInfoAfterSelection.toString()).equalsIgnoreCase("TRUE");

    }

    private void setRbtForAllCallers(DialogType dialogType) {
        // Sets the tune for all callers. For ALL_CALLERS the combo test is always true: new or
        // migrated users buy with subscription, a profile tune not yet owned buys without it, and
        // an owned tune either buys again (selection model) or gets a direct default play rule.
        if (isToBeProcessedByPurchaseComboApi(dialogType)) {
            if (isNewUser || isMigratedUser ){
                new PurchaseComboApiAction(SingleContentActivity.this, mRingbackDTO, true, true, true, migratedSubscriberId, DialogType.ALL_CALLERS, "", "", profileDurationArray,mProfileGroupChartId).execute();
            }else if (!mIsLibraryTrack && isFromProfileTunes && canProfileTunesPurchasable()){
                new PurchaseComboApiAction(SingleContentActivity.this, mRingbackDTO, false, true, true, migratedSubscriberId, DialogType.ALL_CALLERS, "", "", profileDurationArray,mProfileGroupChartId).execute();
            }
            else{
                if (selectionModelEnabled){
                    new PurchaseComboApiAction(SingleContentActivity.this, mRingbackDTO, false, true, true, migratedSubscriberId, DialogType.ALL_CALLERS, "", "", profileDurationArray,mProfileGroupChartId).execute();

                }else {
                    initializeRBTSetup(mRingbackDTO.getID(), null, false, false, CallingParty.CallingPartyType.DEFAULT);

                }

            }
        } else if (isNewUser || isMigratedUser) {
            // Subscription comes first. UserSubscriptionActionEvent then sets the play rule or
            // buys the song.
            MakeUserSubscribtionRequest(DialogType.ALL_CALLERS);
        }else if (!mIsLibraryTrack && canProfileTunesPurchasable()){
            // A tune the user doesn't own yet is bought first, and PurchaseContentEvent sets the
            // rule after the purchase.
            if(isValidProfileDuration()){
                AddSongToLibrary(DialogType.ALL_CALLERS);
            }
        }else {
            if (selectionModelEnabled){
                AddSongToLibrary(DialogType.ALL_CALLERS);
            }else{
                if(isValidProfileDuration()){
                    initializeRBTSetup(mRingbackDTO.getID(), null, false, false, CallingParty.CallingPartyType.DEFAULT);
                }
            }

        }
    }

    private void setRbtForSplCallers(DialogType dialogType) {

        // Sets the tune for the picked contacts. With one contact the combo path is used, and the
        // two locals end up holding that contact's number and name from the map. With several
        // contacts, the subscription, purchase or batch play-rule paths are used instead.
        if (isToBeProcessedByPurchaseComboApi(dialogType)) {
            String productCode = "";
            String offerID = "";
            for (Map.Entry<String, String> entry : subscribingContactNumber.entrySet()) {
                productCode = entry.getKey();
                offerID = entry.getValue();
            }

            if (isNewUser || isMigratedUser ){
                new PurchaseComboApiAction(SingleContentActivity.this, mRingbackDTO, true, true, true, migratedSubscriberId, DialogType.SPECIAL_CALLERS, productCode, offerID,profileDurationArray,mProfileGroupChartId).execute();
            }
            else if (!mIsLibraryTrack && isFromProfileTunes && canProfileTunesPurchasable()){
                    new PurchaseComboApiAction(SingleContentActivity.this, mRingbackDTO, false, true, true, "", DialogType.SPECIAL_CALLERS, productCode, offerID, profileDurationArray,mProfileGroupChartId).execute();
            }
            else{
                if (selectionModelEnabled){
                    new PurchaseComboApiAction(SingleContentActivity.this, mRingbackDTO, false, true, true, "", DialogType.SPECIAL_CALLERS, productCode, offerID, profileDurationArray,mProfileGroupChartId).execute();

                }else {
                    // One POST play rule per picked contact. PlayRuleBatchEvent reports each
                    // success or failure.
                    initializeRBTSetup(mRingbackDTO.getID(), subscribingContactNumber, true, false, CallingParty.CallingPartyType.CALLER);

                }
            }

        } else if (isNewUser || isMigratedUser) {
            MakeUserSubscribtionRequest(DialogType.SPECIAL_CALLERS);
        }else if (!mIsLibraryTrack && canProfileTunesPurchasable()){
            if(isValidProfileDuration()){
                AddSongToLibrary(DialogType.SPECIAL_CALLERS);
            }
        }else {
            if (isValidProfileDuration()){
                if (selectionModelEnabled){
                    AddSongToLibrary(DialogType.SPECIAL_CALLERS);
                }else{
                    initializeRBTSetup(mRingbackDTO.getID(), subscribingContactNumber, true, false, CallingParty.CallingPartyType.CALLER);
                }
            }

        }
    }

    private void triggerAlarmManager() {
        // Schedules a one-shot RTC_WAKEUP broadcast to RefreshMyRBTReceiver 1000*60*5 = 300000 ms
        // from now. The request code is the current millisecond (0 to 999). Calls that land on the
        // same value reuse one PendingIntent, so the later alarm replaces the earlier one.
        Calendar cal = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(SingleContentActivity.this, RefreshMyRBTReceiver.class);
        int req = cal.get(Calendar.MILLISECOND);
        PendingIntent pi = PendingIntent.getBroadcast(SingleContentActivity.this, req, intent, 0);

        // refresh after five minutes
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000*60*5, pi);

    }

    @OnClick(R.id.btnRemoveFromLibrary)
    public void DeleteTrackFromLibrary(View view) {
        final String strConfirmMessage;
        String strConfirmTitle;
        if (mUserRBTTone.isActive() == true) {
            if (mUserRBTTone.isSetForAllCallers()) {
                RemoveAllCallerRequest(true);
            } else {
                RemoveAllSpecialCallerRequest(true);
            }

        } else {

            if (appObj.getUserRbtToneListDTO().isLastLibraryTrack())
                strConfirmTitle = getString(R.string.remove_last_tune);
            else
                strConfirmTitle = getString(R.string.remove_tune);

            strConfirmMessage = getString(R.string.remove_tune_message_specail_callers);


            new AlertDialog.Builder(this)
                    .setTitle(strConfirmTitle)
                    .setMessage(strConfirmMessage)
                    .setCancelable(false)
                    .setNegativeButton(R.string.contact_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();

                            }
                            // Returning true consumes every key event, not only back, while the
                            // dialog is open.
                            return true;
                        }
                    })
                    .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            // remove the tune only when profile tunes are purchasable
                            if (canProfileTunesPurchasable()) {
                                showHideGeneralProgressBar(true);
                                DeleteSongFromPurchasedRBTListRequest.newRequest()
                                        .assetId(mUserRBTTone.getSongId())
                                        .isSelectionModelEnabled(selectionModelEnabled)
                                        .build(SingleContentActivity.this).execute();


                            }
                        }
                    }).show();
        }
    }

    public boolean HidePricingInfoAfterSelection() {
        // True only when the hide-pricing config is on and the tune is already in the user's list
        // and either active or a library track. It also refreshes mUserRBTTone from the list as a
        // side effect, which later reads in initInclude rely on.
        boolean bPricingDetailsEnabled = false;
        if (hidePricingInfoAfterSelection) {
            //Need to check wether the clicked song can be selected or not
            mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
            if (mUserRBTTone != null && (mUserRBTTone.isActive() == true || mIsLibraryTrack)) {
                bPricingDetailsEnabled = true;
            }
        }
        return bPricingDetailsEnabled;
    }

    /**
     * Adds a tone entry to the user's tone list for every asset of the given play rules
     *
     * @param playruleList
     */
    public void addToUserRbtToneListDTO(List<PlayRule> playruleList) {
        // Adds one list entry per returned play rule. The song id comes from the rule's asset id,
        // and name, artist, preview and image are copied from the shown tune. The local
        // mRingbackDTO shadows the field, so this. is used for the source.
        for (int i = 0; i < playruleList.size(); i++) {
            UserRBTToneDTO rbt = new UserRBTToneDTO();
            long playruleId = playruleList.get(i).getAsset().getId();
            sLogger.v("add To UserRbtToneList DTO " + playruleId);
            rbt.setSongId(playruleId);
            RingbackDTO mRingbackDTO = new RingbackDTO();
            mRingbackDTO.setID(playruleId + "");
            mRingbackDTO.setTrackName(this.mRingbackDTO.getTrackName());
            mRingbackDTO.setPrimaryArtistName(this.mRingbackDTO.getPrimaryArtistName());
            mRingbackDTO.setPreviewURL(this.mRingbackDTO.getPreviewURL());
            mRingbackDTO.setImageURL(this.mRingbackDTO.getImageURL());
            rbt.setSongDetails(mRingbackDTO);
            appObj.getUserRbtToneListDTO().addUserRBTTone(rbt);
        }
    }

    /**
     * to validate profile submission
     *
     * @param SongIdToCheck - song to check for an already set manual profile
     */
    public boolean canModifyProfileTunes(String SongIdToCheck) {
        // True only when the profile modification config allows it and a manual profile is already
        // set for the song.
        if (isProfileModificationSupported(mUserRBTTone))
            return checkIfManualProfileIsAlreadySet(SongIdToCheck);
        else
            return false;
    }

    /**
     * This method will return true /false if profile tune is
     * purchasble or not as per admin settings
     *
     * @return true or false as per settings
     */
    public boolean canProfileTunesPurchasable() {
        // Plain songs are always purchasable. For profile tunes the ProfileTune config value must
        // be exactly "true" (case-sensitive), otherwise purchase paths are skipped.
        boolean canPurchase = true;

        if (isFromProfileTunes) {

            HashMap<String, Object> appConfig = (HashMap) ((BaselineApp) Utils.mContext).getApplicationConfiguration();
            HashMap<String, Object> configSettings = (HashMap<String, Object>)
                    appConfig.get(AppConfigConstants.Modules.ProfileTune.toString());
            canPurchase = ((String) configSettings.get(AppConfigConstants.ProfileTune.CanProfileTunesPurchasable.toString())).contentEquals("true");
        }

        return canPurchase;
    }

    /**
     * This function will check weather the profile duration values are Reset or not
     */
    public boolean canResetProfileDurationValues() {
        boolean resetDurationPickers = false;
        // Positions of 0 or below count as reset, which includes -1 when a picker has no
        // selection. For example 0/0/0 gives true and 0/0/15 gives false.
        int daysPickerPosition = mDaysPicker.getSelectedItemPosition();
        int hoursPickerPosition = mHourPicker.getSelectedItemPosition();
        int minsPickerPosition = mMinsPicker.getSelectedItemPosition();
        if (daysPickerPosition <= 0 && hoursPickerPosition <= 0 && minsPickerPosition <= 0) {
            resetDurationPickers = true;
        }
        return resetDurationPickers;
    }


    /**
     * To check and enable profile duration or updation
     * 1. open/close profile duration selection screen
     * 2. profile update supported
     */
    public void checkAndEnableProfileDuration() {
        // Only acts when the drop-down is shown. Closed pickers open unless the tone is active for
        // special callers, in which case extraLayout is shown and the open flag stays false. Open
        // pickers close.
        if (mDrop_down.getVisibility() == View.VISIBLE) {
            sLogger.v("profile modification - supported");
            if (isProfileDropDownOpen) {
                hideProfilesUpdateSetup();
                sLogger.v("profile settings closed");
                isProfileDropDownOpen = false;
            } else {
                // check for special callers
                if (mUserRBTTone != null && mUserRBTTone.isActive() && mUserRBTTone.isSetForSpecialCallers()) {
                    extraLayout.setVisibility(View.VISIBLE);
                } else {
                    showProfilesUpdateSetup();
                    sLogger.v("profile settings open");
                    isProfileDropDownOpen = true;
                }

            }
        } else {

            sLogger.v("profile modification -not supported");
        }
    }

    /**
     * checkAndInitDurationFromCache
     * this function is used to initialize the duration values from the app cache
     * when the tune is already set.
     */
    public void checkAndInitDurationFromCache() {
        // Reads the cached duration for the song. When one exists and the tune is set, it is
        // turned into a "days:hours:mins" string and applied to the pickers. Otherwise the default
        // is applied, but only if the pickers are all at zero, so a value the user already picked
        // is kept.
        long duration = ManualProfileTuneDataSource.getInstance(this).getManualProfileTuneDuration(mRingbackDTO.getID());
        boolean isTuneAvailable = ManualProfileTuneDataSource.getInstance(this).isTuneSetForSong(mRingbackDTO.getID());
        if (duration > 0 && isTuneAvailable) {
            String localDuration = ProfileTuneUtilities.toNoOfDaysHoursAndMinutes(duration);
            sLogger.v("local duration" + localDuration);
            if (localDuration != null) {
                refreshDurationSpinner(localDuration);
            }
        } else if (canResetProfileDurationValues()) {
            initDefaultDurationInMinutes();
        }
    }

    /**
     * To check and Initiate song playing model pricing details (config settings and also the pricing details enabled or not)
     */
    public void checkAndInitSongPricingDetails() {
        // When the pricing API is on, asks for pricing of the shown tune with the stored USER_ID.
        // A null or blank id sends nothing. When it is off, baseline pricing is requested instead.
        // The pricing state is filled in when a PricingDetailsAction event arrives.
        if (checkIsPricingDetailsEnabled()) { // Get Song Information in All Details Screen when it is Enabled
            String songId;
            if (mRingbackDTO != null) {
                songId = mRingbackDTO.getID();
                String userId = UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID").getValue();
                if (songId != null && !songId.trim().isEmpty())
                    makePricingAPI_Request(userId, songId);
            } else {
                Log.d(TAG, "checkAndInitSongPricingDetails: on resume error");
            }

        } else {
            new PricingAPI_Request(false, SingleContentActivity.this).getBaselinePricingDetails();
        }

    }


    /**
     * To check and Initiate song playing model pricing details (config settings and also the pricing details enabled or not)
     * who ever calling should take care passing song id
     *
     * @param songId (if any null or empty will return silently)
     * only if flag enable it will check songId passed or not and initiate request.
     * if not - will request the baseline pricing details.
     */
    public void checkAndInitSongPricingDetails(String songId) {
        // Same as the no-argument version, but for a given song id. Used to price a tune chosen in
        // a spinner before it becomes mRingbackDTO.
        if (checkIsPricingDetailsEnabled()) { // Get Song Information in All Details Screen when it is Enabled
            String userId;
            userId = UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID").getValue();
            if (songId != null && !songId.trim().isEmpty())// Get Song Information in All Details Screen when it is Enabled
                makePricingAPI_Request(userId, songId);
        } else {
            new PricingAPI_Request(false, SingleContentActivity.this).getBaselinePricingDetails();
        }

    }

    /**
     * method checks if profile tune already set.
     *
     * @return true/false
     */
    public boolean checkIfManualProfileIsAlreadySet(String songIdToCheck) {
        // In the update flow, true when the intent says the profile is playing or profiles were
        // already loaded. Otherwise true when the app list holds an active profile tune for that
        // song.
        if (isFromUpdateProfileTunes) {
            return !getIntent().getBooleanExtra("isProfilePlaying", false) && !isInit_Profiles_Loaded ? false : true;
        } else {
            UserRBTToneDTO rbtTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(songIdToCheck);
            return (rbtTone != null && rbtTone.isActive() && rbtTone.isProfileTune());
        }
    }

    public boolean checkIfProfileGroupChartIdExists() {
        // The chart id comes from the intent and can be null. null, empty and blank all count as
        // absent, which sends profile setup down the intent-extras path.
        boolean statusFlag = false;
        if (mProfileGroupChartId != null && !mProfileGroupChartId.trim().isEmpty()) {
            statusFlag = true;
        }
        return statusFlag;
    }

    /*Pricing Details Enabled or not*/
    public boolean checkIsPricingDetailsEnabled() {
        // True only when the RingBackTone PricingRequestAPI config value is exactly "true".
        HashMap<String, Object> appConfig = (HashMap) ((BaselineApp) Utils.mContext).getApplicationConfiguration();
        HashMap<String, Object> configSettings = (HashMap<String, Object>)
                appConfig.get(AppConfigConstants.Modules.RingBackTone.toString());
        return ((String) configSettings.get(AppConfigConstants.RingBackTone.PricingRequestAPI.toString())).contentEquals("true");
    }

    public void deleteAllCallers(boolean doUpdateProfileTune) {
        // Deletes the all-callers rule of mUserRBTTone, which must be set. The flag is kept so
        // DeleteMessageEvent knows whether this delete is part of a profile update, in which case
        // it skips the toast and the analytics event.
        this.canUpdateProfile = doUpdateProfileTune;
        if (isFromProfileTunes) {
            //Google Analytics
            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_add_tune),
                    getResources().getString(R.string.category_auto_confirm),
                    getResources().getString(R.string.action_manual_remove_all_callers),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        } else {
            if (!isFromProfileTunes && !doUpdateProfileTune) {
                // no need to update action, if already update profile triggered
                //Google Analytics
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_songs_detail),
                        getResources().getString(R.string.category_remove_all_confirm),
                        getResources().getString(R.string.action_remove_all_confirm),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
            }

        }
        showHideGeneralProgressBar(true);
        long songId = mUserRBTTone.getSongId();
        // The reply is DeleteMessageEvent, which deletes the track, continues an update or just
        // marks the song inactive.
        DeleteDefaultPlayRuleRequest.newRequest().playruleId(mUserRBTTone.getPlayRuleId())
                .isCallerDeleteReq(false)
                .songId(Long.toString(songId))
                .build(this).execute();
    }

    public void deleteAllCallersForNameTuneUpdate(UserRBTToneDTO LibraryRBTTone) {
        // Removes the all-callers rule of the given tone, which can be the original snapshot.
        // isTrackDeleteRequesting follows config, so DeleteMessageEvent either deletes the track
        // first (then DeleteTrackMessageEvent sets the new tune) or sets the new tune directly.
        showHideGeneralProgressBar(true);
        isTrackDeleteRequesting = removeSongFromLibraryAfterUnset;
        DeleteDefaultPlayRuleRequest.newRequest().playruleId(LibraryRBTTone.getPlayRuleId())
                .isCallerDeleteReq(false)
                .type(Constants.Play_Rule_Type.NORMAL_RBT)
                .songId(Long.toString(LibraryRBTTone.getSongId()))
                .build(this).execute();
    }

    public void deleteSpecialCallerForNametuneUpdate(UserRBTToneDTO mUserRBTTone) {
        // Deletes every special-caller rule of the given tone in one batch, with item ids 1 to n.
        // The parameter shadows the field. The map below is rebuilt so the new name tune can be
        // set for the same callers once DeletePlayRuleBatchEvent arrives.
        isAllSpecialCallerDeleteRequesting = true;
        long songId = mUserRBTTone.getSongId();
        List<ContactDetailsDTO> allCallers = mUserRBTTone.getCallerIds();
        specialCallersCount = allCallers.size();
        specialCallerDeletedCount = 0;
        showHideGeneralProgressBar(true);

        // all special callers are removed with one batch request
        BatchRequestListDTO batchRequestDTO = new BatchRequestListDTO();
        List<String> mSubscribingCallerNumbers = new ArrayList<>();
        List<String> mSubscribingCallerNames = new ArrayList<>();

        for (int i = 0; i < allCallers.size(); i++) {
            ContactDetailsDTO mContactDetailsDTO = allCallers.get(i);
            batchRequestDTO.batchItems.add(deleteBatchRequest(mContactDetailsDTO, i + 1));
            mSubscribingCallerNames.add(mContactDetailsDTO.getUsename());
            mSubscribingCallerNumbers.add(mContactDetailsDTO.getCallerNumber());
        }
        isAllSpecialCallerDeleteRequesting = true;

        // caller number -> caller name
        subscribingContactNumber = new HashMap<String, String>();
        // Caller number to name for every caller of the tone being removed.
        for (ContactDetailsDTO i : mUserRBTTone.getCallerIds()) {
            subscribingContactNumber.put(i.getCallerNumber(), i.getUsename());
        }
        isTrackDeleteRequesting = removeSongFromLibraryAfterUnset;
        DeleteSplCallerBatchRequest.newRequest().requestBody(batchRequestDTO, mSubscribingCallerNumbers, mSubscribingCallerNames, Long.toString(songId))
                .playRuleType(Constants.Play_Rule_Type.NORMAL_RBT)
                .build(SingleContentActivity.this)
                .execute();
    }

    public void deleteSpecialCallers(boolean doUpdateProfileTune) {
        // Deletes all special-caller rules of mUserRBTTone in one batch. The callers come from the
        // app list by song id, and their count goes to specialCallersCount. canUpdateProfile tells
        // the batch handler to keep the removed callers for re-setting.
        this.canUpdateProfile = doUpdateProfileTune;
        if (isFromProfileTunes) {
            //Google Analytics
            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_add_tune),
                    getResources().getString(R.string.category_auto_confirm),
                    getResources().getString(R.string.action_manual_remove_spl_callers),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());

        } else {
            if (!isFromProfileTunes && !doUpdateProfileTune) {
                //if we are triggering remove spl caller during update so no need to even send if any update triggered
                //Google Analytics
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_songs_detail),
                        getResources().getString(R.string.category_remove_spl_confirm),
                        getResources().getString(R.string.action_remove_spl_confirm),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
            }


        }

        isAllSpecialCallerDeleteRequesting = true;
        long songId = mUserRBTTone.getSongId();
        List<ContactDetailsDTO> allCallers = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getAllCallersForSong(songId);
        specialCallersCount = allCallers.size();
        specialCallerDeletedCount = 0;
        showHideGeneralProgressBar(true);

        // all special callers are removed with one batch request
        int subscriptionCount = 0;
        BatchRequestListDTO batchRequestDTO = new BatchRequestListDTO();
        List<String> mSubscribingCallerNumbers = new ArrayList<>();
        List<String> mSubscribingCallerNames = new ArrayList<>();

        for (ContactDetailsDTO mContactDetailsDTO : allCallers) {
            // Pre-incremented, so the first batch item gets id 1.
            ++subscriptionCount; // batch item ids start at 1
            batchRequestDTO.batchItems.add(deleteBatchRequest(mContactDetailsDTO, subscriptionCount));
            mSubscribingCallerNames.add(mContactDetailsDTO.getUsename());
            mSubscribingCallerNumbers.add(mContactDetailsDTO.getCallerNumber());
        }
        isAllSpecialCallerDeleteRequesting = true;
        DeleteSplCallerBatchRequest.newRequest().requestBody(batchRequestDTO, mSubscribingCallerNumbers, mSubscribingCallerNames, Long.toString(songId))
                .playRuleType(Constants.Play_Rule_Type.NORMAL_RBT)
                .build(SingleContentActivity.this)
                .execute();
    }

    /**
     * this function is used to convert dp to px
     *
     * @param dp
     * @return
     */

    public int dpToPx(float dp) {
        // Adds 0.5 before truncating so the result rounds. For example 360 dp at density 3.0 gives
        // 1080.5, which becomes 1080 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * getCategoryChart
     * getting list of tunes under this category
     *
     * @params: name
     */
    public void getCategoryChart(String name) {
        // Requests the profile group's tunes with thumbnails half the screen width. The reply is
        // ManualProfileChartEvent. The progress shown here is dismissed on failure, or by
        // setLanguageSelected after loading.
        showProgressSearch(this, false);
        int imageWidth = (Utils.getScreenWidth(this)) / 2;

        GetManualProfileChartRequest.newRequest().offset(0).max(Configuration.max).imageWidth(imageWidth).groupName(name).build(this).execute();
    }

    public int getContentLayoutHeight() {
        /*
        stores the height of the container layout once it has been laid out
        and returns the last known height
         */
        ViewTreeObserver vto = containerLayout.getViewTreeObserver();
        // Returns the stored height at once; the listener only updates bannerHeight after the next
        // layout pass and then removes itself. So the first call from onCreate returns the initial
        // 0.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bannerHeight = containerLayout.getHeight();
                ViewTreeObserver obs = containerLayout.getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);

                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });
        return bannerHeight;
    }

    /**
     * returns the position of the language passed in the intent,
     * default 0 position selection
     */
    public int getIndexBySelectedLanguage(List<String> languageList) {
        // Outside the update flow this is always 0. Inside it, the intent language must be
        // present, and the last list entry matching it (ignoring case) wins; with no match the
        // result is 0.
        int langListPosition = 0;
        if (isFromUpdateProfileTunes) {
            String selectedLanguage = getIntent().getStringExtra("isFromProfileTunes_Language");

            for (int i = 0; i < languageList.size(); i++) {
                if (selectedLanguage.equalsIgnoreCase(languageList.get(i))) {
                    langListPosition = i;
                }
            }
        }

        return langListPosition;
    }

    /**
     * returns the position of the voice passed in the intent,
     * default 0 position selection
     */
    public int getIndexBySelectedVoice(List<String> voiceList) {
        // Same rule as the language lookup: 0 outside the update flow, else the last
        // case-insensitive match of the intent voice, or 0.
        int voiceListPostion = 0;
        if (isFromUpdateProfileTunes) {
            String selectedVoice = getIntent().getStringExtra("isFromProfileTunes_Voice");
            if (voiceList != null) {

                for (int i = 0; i < voiceList.size(); i++) {
                    if (selectedVoice.equalsIgnoreCase(voiceList.get(i))) {
                        voiceListPostion = i;
                    }
                }
            }
        }

        return voiceListPostion;
    }

    /**
     * this method is generating the playRule payload for the selected profile
     *
     * @return
     */
    public PlayRule getManualProfilePlayRule(String profileId, boolean isCaller, long callerId, String callerName, String calNumber, String duration) {

        // Builds a profile play rule: a PLAYRANGE schedule holding the duration string
        // (profileDurationFormat from the callers), a song asset whose numeric id is parsed from
        // profileId, the RINGBACK_PROFILE subtype, and a CALLER or DEFAULT calling party.
        Schedule schedule = new Schedule(Schedule.ScheduleType.PLAYRANGE, Configuration.scheduleType);
        schedule.setId(Configuration.scheduleID);
        schedule.setPlayDuration(duration);
        sLogger.v("profile duration scheduled for " + duration);

        Asset asset = new Asset(Asset.AssetType.SONG);
        asset.setId(new Integer(profileId));

        ProfileSubType subType = new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE);
        List<CallingParty.CallingPartyType> types = new ArrayList<CallingParty.CallingPartyType>();
        CallingParty callParty = new CallingParty(callerId, callerName, calNumber, null);
        if (isCaller) {
            callParty.setType(CallingParty.CallingPartyType.CALLER);
        } else {
            callParty.setType(CallingParty.CallingPartyType.DEFAULT);
        }
        types.add(callParty.getType());
        PlayRule playRuleElement = new PlayRule(Configuration.playRuleId + "", schedule);
        playRuleElement.setCallingparty(callParty);
        playRuleElement.setSchedule(schedule);
        playRuleElement.setAsset(asset);
        playRuleElement.setSubtype(subType);
        playRuleElement.setReverse(false);
        return playRuleElement;
    }

    /**
     * this function is used to get the Non Supported User Message of the Current User
     *
     * @param currentMdnType
     * @return
     */
    public String getNonSupportedUserMessage(String currentMdnType) {

        //get the non supported user type and the associated message
        NonSupportedUserTypeDTO object = (NonSupportedUserTypeDTO) BaselineApp.getNonSupportedUserType().get(currentMdnType);
        // Returns null when the status has no entry in the non-supported table;
        // showNonSupportedUserMessage only calls this after checking the entry exists.
        if (object != null) {
            return object.getMessage();
        }
        return null;
    }


    public PlayRule getPlayrule(String assetId, boolean isCaller, long callerId, String callerName, String calNumber) {
        // Builds a normal play rule: a DEFAULT schedule with no duration, a song asset parsed from
        // assetId, the name-tune subtype for name tunes, and a CALLER or DEFAULT calling party.
        Schedule schedule = new Schedule(Schedule.ScheduleType.DEFAULT, Configuration.scheduleType);
        schedule.setId(Configuration.scheduleID);
        Asset asset = new Asset(Asset.AssetType.SONG);
        asset.setId(new Integer(assetId));
        if (isFromNameTunes || isFromNameTunesMyRBT) {
            //enabling the NameTune subtype
            asset.setSubtype(new SubtypeDTO(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString()));
        }
        List<CallingParty.CallingPartyType> types = new ArrayList<>();
        CallingParty callParty = new CallingParty(callerId, callerName, calNumber, null);
        if (isCaller) {
            callParty.setType(CallingParty.CallingPartyType.CALLER);
        } else {
            callParty.setType(CallingParty.CallingPartyType.DEFAULT);
        }
        types.add(callParty.getType());
        PlayRule playRuleElement = new PlayRule("" + Configuration.playRuleId, schedule);
        playRuleElement.setCallingparty(callParty);
        playRuleElement.setSchedule(schedule);
        playRuleElement.setAsset(asset);
        playRuleElement.setReverse(false);
        return playRuleElement;
    }

    /*
    Splits the pricing text into lines on the new line character (\n)
     */
    public String[] getPricingTextInLines(String pricingText) {
        String pricingTextArr[];
        // For example "A\nB" gives ["A", "B"]. String.split drops trailing empty strings, so "A\n"
        // gives only ["A"]. Text without a newline becomes a one-item array.
        if (pricingText.contains("\n")) {
            pricingTextArr = pricingText.split("\n");
            int pricingTextLen = pricingTextArr.length;
        } else {
            pricingTextArr = new String[1];
            pricingTextArr[0] = pricingText;
        }
        return pricingTextArr;
    }

    /*NameTune*/
    public RingbackDTO getSongDetailsByLanguage(String newSelectedLangauge) {
        // Returns the first tune for the language. The language must be a key of mLanguageMap, or
        // the null list makes this throw.
        return mLanguageMap.get(newSelectedLangauge).get(0);
    }

    public String getWifiDialogMessage() {
        // A null or empty message from Utils falls back to the app's default Wi-Fi text.
        String cg_WifiMessage = Utils.getCG_WifiMessage();
        if (cg_WifiMessage == null || cg_WifiMessage.isEmpty()) {
            return getResources().getString(R.string.wifi_dialog_text);
        }
        return cg_WifiMessage;
    }

    public void hideProfilesUpdateSetup() {
        // Does nothing outside profile tunes. Otherwise it hides the pickers, the Update/Cancel
        // bar and the dividers, and shows the caller buttons again.
        if (isFromProfileTunes) {
            mDurationLayoutSelection.setVisibility(View.GONE);
            updateCancelLayout.setVisibility(View.GONE);
            pLanguage_divider.setVisibility(View.GONE);
            pDuration_divider.setVisibility(View.GONE);
            pDuration_picker_divider.setVisibility(View.GONE);
            showSongCallersSettings();
        }
    }

    public void initDefaultDurationInMinutes() {
        // The config gives minutes, and timeConvert turns them into "days:hours:mins". For example
        // 1500 minutes becomes "1:1:0", which then selects those picker positions.
        String defaultDuration = Configuration
                .getManual_Profile_Tunes_Default_Duration();
        String duration = timeConvert(Integer.parseInt(defaultDuration));
        String[] timeStr = duration.split(":");
        refreshDurationSpinner(duration);
    }

    public void initDurationSpinnerPicker() {
        List<String> dayslist = new ArrayList<String>();
        List<String> hourslist = new ArrayList<String>();
        List<String> minslist = new ArrayList<String>();

        // Fills days 0 to 31, hours 0 to 23 and minutes 0 to 59, so each position equals its
        // number. refreshDurationSpinner and isValidProfileDuration rely on that.
        for (int i = 0; i < 60; i++) {
            if (i < 32) {
                dayslist.add(i
                        + getString(R.string.manul_profile_duration_days));
            }
            if (i < 24)
                hourslist
                        .add(i
                                + getString(R.string.manual_profile_duration_hours));
            if (i < 60)
                minslist.add(i
                        + getString(R.string.manul_profile_duration_mins));
        }

        final ProfileSpinnerAdapter daysSpinnerAdapter = new ProfileSpinnerAdapter(
                this, dayslist);
        final ProfileSpinnerAdapter hoursSpinnerAdapter = new ProfileSpinnerAdapter(
                this, hourslist);
        final ProfileSpinnerAdapter minsSpinnerAdapter = new ProfileSpinnerAdapter(
                this, minslist);

        // The minutes adapter gets no initial position, unlike days and hours.
        daysSpinnerAdapter.setSelectedPosition(0);
        hoursSpinnerAdapter.setSelectedPosition(0);

        mDaysPicker.setAdapter(daysSpinnerAdapter);
        mHourPicker.setAdapter(hoursSpinnerAdapter);
        mMinsPicker.setAdapter(minsSpinnerAdapter);

        // Every picker change posts ProfileDurationEvent. Its handler updates the summary and,
        // after a delay, the stored duration.
        mDaysPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                daysSpinnerAdapter.setSelectedPosition((int) position);
                ProfileDurationEvent presenter = new ProfileDurationEvent(
                        Constants.Result.SUCCESS);
                EventBus.getDefault().post(presenter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mHourPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                hoursSpinnerAdapter.setSelectedPosition(position);
                ProfileDurationEvent presenter = new ProfileDurationEvent(
                        Constants.Result.SUCCESS);
                EventBus.getDefault().post(presenter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mMinsPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                minsSpinnerAdapter.setSelectedPosition((int) position);
                ProfileDurationEvent presenter = new ProfileDurationEvent(
                        Constants.Result.SUCCESS);
                EventBus.getDefault().post(presenter);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public List<String> groupItemsByLanguage(String primaryartist) {
        List<String> sList = new ArrayList<String>();
        // Groups the tunes of one voice by language code and returns the codes in first-seen
        // order. mVoiceMap must already hold the voice.
        mLanguageMap = new HashMap<String, List<RingbackDTO>>();

        if (mLanguageMap.isEmpty()) {

            List<RingbackDTO> voiceTunes = mVoiceMap.get(primaryartist);

            for (int i = 0; i < voiceTunes.size(); i++) {
                RingbackDTO tune = voiceTunes.get(i);

                String language = tune.getLanguage();

                // The first tune of a language creates its list and records the code; later tunes
                // are appended.
                if (!mLanguageMap.containsKey(language)) {
                    sList.add(language);
                    List<RingbackDTO> list = new ArrayList<RingbackDTO>();
                    list.add(tune);
                    mLanguageMap.put(language, list);
                } else {
                    List<RingbackDTO> list = mLanguageMap.get(language);
                    list.add(tune);
                }
            }
        }
        return sList;
    }

    public List<String> groupItemsByVoice(List<RingbackDTO> childSameTone) {
        // Groups chart tunes by primary artist name (the voice). The returned names come from a
        // HashMap key set, so their order need not match the chart's order.
        mVoiceMap = new HashMap<String, List<RingbackDTO>>();

        for (int i = 0; i < childSameTone.size(); i++) {
            RingbackDTO tune = childSameTone.get(i);

            String mPrimaryArtist = tune.getPrimaryArtistName();

            if (!mVoiceMap.containsKey(mPrimaryArtist)) {

                List<RingbackDTO> list = new ArrayList<RingbackDTO>();
                list.add(tune);
                mVoiceMap.put(mPrimaryArtist, list);

            } else {
                List<RingbackDTO> list = mVoiceMap.get(mPrimaryArtist);
                list.add(tune);
            }
        }

        // The voice spinner shows the names in this order, and setSelectedVoice reads them back by
        // position.
        Set<String> set = mVoiceMap.keySet();

        List<String> sList = new ArrayList<String>(set);

        return sList;

    }

    public void initDurationValues() {

        // The server duration stored on a profile tone wins and is applied to the pickers as a
        // "days:hours:mins" string. Without it, cached or default values are used.
        if (mUserRBTTone != null) {
            ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = mUserRBTTone
                    .getProfileTunesMyRbtItemDTO();
            if (profileTunesMyRbtItemDTO != null
                    && profileTunesMyRbtItemDTO.isProfile()) {
                String serverDuration = profileTunesMyRbtItemDTO
                        .getDurationInMilliSecs();

                sLogger.v("server duration" + serverDuration);
                refreshDurationSpinner(serverDuration);

            } else {
                checkAndInitDurationFromCache();
            }
        } else {
            checkAndInitDurationFromCache();
        }
    }

    public void initInclude(int viewId) {
        // Styles one caller button: inactive with a plus icon, or active with a remove icon and
        // the count. Both states click through to onClick(View). When mIsLibraryTrack is true,
        // mUserRBTTone must be set, because it is read without a check.
        RelativeLayout include = (RelativeLayout) findViewById(viewId);
        // This uses the previous value of isSongDownloadOptionEnabled; initializeUi sets the icon
        // again after reading the config.
        if (isSongDownloadOptionEnabled && canProfileTunesPurchasable()) {
            downloadSongToLibrary.setVisibility(View.VISIBLE);
            if (mIsLibraryTrack) {
                downloadSongToLibrary
                        .setImageResource(R.drawable.ic_download_enabled);
            } else {
                downloadSongToLibrary.setImageResource(R.drawable.ic_download);
            }
        } else {
            downloadSongToLibrary.setVisibility(View.GONE);
        }

        switch (include.getId()) {
        case R.id.button_all_callers:
            View verticalLine = findViewById(R.id.verticalLine_all_callers);
            CustomTextView callerType = (CustomTextView) findViewById(R.id.callerTypeText_all_callers);
            ImageView imageCallerType = (ImageView) findViewById(R.id.caller_type_all_callers);
            ImageView imageRbtActive = (ImageView) findViewById(R.id.rbt_active_all_callers);
            RelativeLayout callerContainer = (RelativeLayout) findViewById(R.id.callerContainer_all_callers);

            setFont(callerType, R.string.font_roboto_regular);

            // Active only for a library track whose tone is active and set for all callers;
            // anything else shows the add state.
            if (!mIsLibraryTrack || !mUserRBTTone.isActive()
                    || !mUserRBTTone.isSetForAllCallers()) {

                // set image icon selector
                imageCallerType
                        .setImageResource(R.drawable.ic_allcallers_normal);

                if (callerContainer != null) {
                    callerContainer
                            .setBackgroundResource(R.drawable.callers_button_borders_inactive);
                }
                callerType.setText(all_callers);
                callerType.setTextColor(getResources().getColor(
                        R.color.black_color));
                verticalLine.setBackgroundColor(getResources().getColor(
                        R.color.callers_divider_color_normal));
                imageRbtActive
                        .setImageResource(R.drawable.ic_plus_grey);
                callerContainer.setOnClickListener(this);
            } else {

                imageCallerType
                        .setImageResource(R.drawable.ic_allcallers_selected);

                // set image icon selector
                imageCallerType
                        .setImageResource(R.drawable.ic_allcallers_selected);
                if (callerContainer != null) {
                    callerContainer
                            .setBackgroundResource(R.drawable.callers_button_border_active);
                }
                callerType.setText(all_callers);
                callerType
                        .setTextColor(getResources()
                                .getColor(
                                        R.color.callers_border_color_orange));
                verticalLine.setBackgroundColor(getResources().getColor(
                        R.color.callers_divider_color_selected));
                imageRbtActive
                        .setImageResource(R.drawable.ic_remove_selected);
                callerContainer.setOnClickListener(this);
            }

            // This call also refreshes mUserRBTTone before the next button is styled.
            if (HidePricingInfoAfterSelection()) {
                mPricingInfoLayout.setVisibility(View.GONE);
            } else {
                mPricingInfoLayout.setVisibility(View.VISIBLE);
            }
            break;

        case R.id.button_special_callers:
            View verticalLines = findViewById(R.id.verticalLine);
            CustomTextView callerTypes = (CustomTextView) findViewById(R.id.callerTypeText);
            ImageView imageCallerTypes = (ImageView) findViewById(R.id.caller_type);
            ImageView imageRbtActives = (ImageView) findViewById(R.id.rbt_active);
            RelativeLayout callerContainers = (RelativeLayout) findViewById(R.id.callerContainer_special);

            setFont(callerTypes, R.string.font_roboto_regular);

            // Active only for a library track with an active tone and at least one special caller.
            if (!mIsLibraryTrack || !mUserRBTTone.isActive()
                    || mUserRBTTone.getCallerIds().size() <= 0) {

                imageCallerTypes
                        .setImageResource(R.drawable.ic_spccallers_normal);

                // set image icon selector
                if (callerContainers != null) {
                    callerContainers
                            .setBackgroundResource(R.drawable.callers_button_borders_inactive);
                }
                callerTypes.setText(special_callers);
                callerTypes.setTextColor(getResources().getColor(
                        R.color.black_color));
                verticalLines.setBackgroundColor(getResources().getColor(
                        R.color.callers_divider_color_normal));
                imageRbtActives
                        .setImageResource(R.drawable.ic_plus_grey);
                callerContainers.setOnClickListener(this);

            } else {
                // set image icon selector
                imageCallerTypes
                        .setImageResource(R.drawable.ic_spccallers_selected);

                if (callerContainers != null) {
                    callerContainers
                            .setBackgroundResource(R.drawable.callers_button_border_active);
                }
                // Adds the caller count to the label, for example the special_callers text
                // followed by " [3]" for three callers.
                callerTypes
                        .setText(special_callers
                                + " ["
                                + mUserRBTTone.getCallerIds().size()
                                + "]");
                callerTypes
                        .setTextColor(getResources()
                                .getColor(
                                        R.color.callers_border_color_orange));
                verticalLines.setBackgroundColor(getResources().getColor(
                        R.color.callers_divider_color_selected));
                imageRbtActives
                        .setImageResource(R.drawable.ic_remove_selected);
                callerContainers.setOnClickListener(this);
            }
            if (HidePricingInfoAfterSelection()) {
                mPricingInfoLayout.setVisibility(View.GONE);
            } else {
                mPricingInfoLayout.setVisibility(View.VISIBLE);
            }
            break;
        }

        include.setVisibility(View.VISIBLE);
    }

    public void initPricingDetails(boolean isTrue) {
        // Shows pricing for subscribed users (isTrue marks an upgrade user). Users not stored as
        // subscribed get the unknown-user pricing from the app's content price data.
        pricingInfoContainer.setVisibility(View.GONE);
        UserSettingsDataSource mUserSettingsDataSource;
        mUserSettingsDataSource = UserSettingsDataSource
                .getInstance(SingleContentActivity.this);
        String userState = mUserSettingsDataSource.getUserSettings(
                "IS_USER_SUBSCRIBED").getValue();

        if (userState.equalsIgnoreCase("TRUE")) {
            showPricingInfo(isTrue);
        } else {
            // Display pricing info when user state is
            // unknown(unsubscribed user is a unknown user)
            UnknownUser unknownUser = BaselineApp.getApplication()
                    .getContentPriceDTO().getUnknownUser();

            if (unknownUser != null) {

                setPricingInfoLayout(unknownUser.getShortPricingInfo(),
                        unknownUser.getDisclaimerText());

            }
        }

    }

    public void initialiseLanguageSpinner(List<String> langitems, boolean firstTImeSelection) {
        // Shows language names (codes with no name stay as they are) and selects the intent
        // language in the update flow. The spinner tag holds the last handled position so repeated
        // callbacks for the same item are ignored.
        List<String> languagelist = new ArrayList<String>();

        for (int i = 0; i < langitems.size(); i++) {
            languagelist
                    .add(BaselineApp.getApplication().getLanguageFromCode(
                            langitems.get(i)) == null ? langitems.get(i)
                            : BaselineApp.getApplication().getLanguageFromCode(
                                    langitems.get(i)));
        }

        languageSpinnerAdapter = new ProfileSpinnerAdapter(this, languagelist);

        int langPosition = getIndexBySelectedLanguage(langitems);
        languageSpinnerAdapter.setSelectedPosition(langPosition);
        mPLanguageSpinner.setAdapter(languageSpinnerAdapter);
        mPLanguageSpinner.setTag(Integer.valueOf(langPosition));

        // On the first load the language is applied at once instead of waiting for a spinner
        // callback.
        if (firstTImeSelection) {
            setLanguageSelected(langPosition, false);
        }

        mPLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {

                int currentPosition = position;
                // Acts only when the position differs from the tagged one. The setSelection below
                // uses the same position and so does nothing more.
                if (((Integer) mPLanguageSpinner.getTag())
                        .intValue() != currentPosition) {
                    languageSpinnerAdapter
                            .setSelectedPosition(currentPosition);
                    setLanguageSelected(position, true);
                }
                mPLanguageSpinner.setTag(Integer.valueOf(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mPLanguageSpinner.setSelection(langPosition);
    }

    public void initialiseNameTunesLanguageSpinnerAdapter(final List<RingbackDTO> nameTunes) {
        // Fills the name-tune language spinner from the given tunes. Positions match
        // childNameTunes, which the listener indexes.
        List<String> nameTunesList = new ArrayList<String>();


        for (RingbackDTO dto : nameTunes) {
            nameTunesList
                    .add(BaselineApp.getApplication().getLanguageFromCode(
                            dto.getLanguage()) == null ? dto.getLanguage()
                            : BaselineApp.getApplication().getLanguageFromCode(
                            dto.getLanguage()));
        }

        nametuneLanguageSpinnerAdapter = new SpinnerAdapter(this, nameTunesList);
        mLanguageSpinner.setAdapter(nametuneLanguageSpinnerAdapter);

        int selectedIndex = 0;
        // Selects the last entry whose name matches the shown tune's language (ignoring case), or
        // 0.
        for (int index = 0, count = nameTunesList.size(); index < count; index++) {
            selectedIndex = nameTunesList.get(index).equalsIgnoreCase(
                    BaselineApp.getApplication().getLanguageFromCode(mRingbackDTO.getLanguage())) ? index : selectedIndex;
        }

        mLanguageSpinner.setSelection(selectedIndex);

        mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                sLogger.e("on item click");
                // Set by code that changes the adapter or selection from code. One callback is
                // ignored, then the flag clears.
                if (nametuneLanguageAdapterRestAfterLanguageApiReq) {
                    nametuneLanguageAdapterRestAfterLanguageApiReq = false;
                } else if (isFromNameTunes && mIsLibraryTrack) {
                    changedRingbackDTO = childNameTunes.get((int) position);
                    checkAndInitSongPricingDetails(changedRingbackDTO.getID());
                    mSingleContentSubTitle.setText(BaselineApp.getApplication()
                            .getLanguageFromCode(changedRingbackDTO.getLanguage()) == null ?
                            changedRingbackDTO.getLanguage() : BaselineApp.getApplication()
                            .getLanguageFromCode(changedRingbackDTO.getLanguage()));
                    mProfileLanguageSelected.setText(BaselineApp.getApplication()
                            .getLanguageFromCode(changedRingbackDTO.getLanguage()) == null ?
                            changedRingbackDTO.getLanguage() : BaselineApp.getApplication()
                            .getLanguageFromCode(changedRingbackDTO.getLanguage()));
                    if (null != changedRingbackDTO.getLanguage()) {
                        if (!changedRingbackDTO.getLanguage().equalsIgnoreCase(mLanguageAlreadySelected)) {
                            updateCancelLayout.setVisibility(View.VISIBLE);
                        } else {
                            updateCancelLayout.setVisibility(View.GONE);
                        }
                    }
                    // Registered again on each change, replacing the earlier click listeners.
                    setUpdateCancleClickListener();
                } else if (isFromNameTunes) {
                    // For a tune not yet owned, the chosen language replaces the shown tune
                    // outright and pricing is fetched for it.
                    mRingbackDTO = childNameTunes.get((int) position);
                    mLanguageAlreadySelected = mRingbackDTO.getLanguage();
                    initializeUi();
                    mProfileLanguageSelected.setText(BaselineApp.getApplication()
                            .getLanguageFromCode(mRingbackDTO.getLanguage()) == null ?
                            mRingbackDTO.getLanguage() : BaselineApp.getApplication()
                            .getLanguageFromCode(mRingbackDTO.getLanguage()));
                    checkAndInitSongPricingDetails();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void initialiseProfileTunesSetup(
            List<String> list) {
        // Sets up the voice spinner, the duration pickers and the first voice. setSelectedVoice
        // posts LanguageSelectedEvent with the init flag, which later fills the language spinner.
        voiceSpinnerAdapter = new ProfileSpinnerAdapter(this, list);
        int selectedItemPosition = getIndexBySelectedVoice(list);
        voiceSpinnerAdapter.setSelectedPosition(selectedItemPosition);
        mPVoiceSpinner.setAdapter(voiceSpinnerAdapter);
        initDurationSpinnerPicker();
        setSelectedVoice(selectedItemPosition, true);
        mPVoiceSpinner.setTag(selectedItemPosition);
        mPVoiceSpinner.setSelection(selectedItemPosition);
        sLogger.e("caller list " + mCallerListView.getVisibility());
        mPVoiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                                     @Override
                                                     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                         // Only a real change of voice is acted on. The tag
                                                         // is then moved to the new position.
                                                         if ((Integer) mPVoiceSpinner.getTag() != position) {
                                                             // reloading the adapter and updating the check image
                                                             Log.d("spinner", "onchanged");
                                                             voiceSpinnerAdapter.setSelectedPosition(position);
                                                             setSelectedVoice(position, false);
                                                         } else {
                                                             Log.d("spinner", "nochange");
                                                         }
                                                         mPVoiceSpinner.setTag(position);

                                                     }

                                                     @Override
                                                     public void onNothingSelected(AdapterView<?> parent) {
                                                     }
                                                 }
        );

    }


    public void initializeRBTSetup(final String songId, HashMap<String, String> contactNumberMap, boolean excludeSet, boolean includeSet, CallingParty.CallingPartyType callerType) {
        // Creates play rules directly. For CALLER it sends one POST per entry in the
        // subscribingContactNumber field, so callers must fill that field first. Anything else
        // sends one default rule. Replies are PlayRuleBatchEvent and PlayRuleEvent.
        showHideGeneralProgressBar(true);

        List<String> subscribingContactNumberList = new ArrayList<>();
        List<String> subscribingContactNameList = new ArrayList<>();

        if (callerType == CallingParty.CallingPartyType.CALLER) {

            if (isFromProfileTunes) {
                Configuration.getInstance().doSendGAForEvent(
                        getResources().getString(R.string.screen_add_tune),
                        getResources().getString(R.string.category_auto_confirm),
                        getResources().getString(R.string.action_manual_confirm_spl_callers),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
            } else if (isFromNameTunes) {

                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail),
                        getResources().getString(R.string.category_nametune_confirm),
                        getResources().getString(R.string.action_nametune_confirm_spl),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());

            } else {

                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_songs_detail),
                        getResources().getString(R.string.category_add_spl_confirm),
                        getResources().getString(R.string.action_add_spl_confirm),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
            }
            BatchRequestListDTO batchRequest = new BatchRequestListDTO();
            //parsing subscribing contact numbers of hashmap
            int i = 1;
            // Batch item ids start at 1 and go up by one per caller, so the second caller is item
            // 2.
            for (Map.Entry<String, String> entry : subscribingContactNumber.entrySet()) {
                // Keys must be digits only, as FormateContactNumber leaves them, or Long.parseLong
                // throws.
                Long selectedRbtSubscriberNumber = Long.parseLong(entry.getKey());
                String subscribingContactName = entry.getValue();
                // Profile tunes get a PLAYRANGE rule carrying profileDurationFormat; name tunes
                // and plain songs get the default schedule.
                if (isFromProfileTunes) {
                    // Generating manual Profile Play Rule
                    PlayRule playRule =
                            getManualProfilePlayRule(
                                    songId,
                                    excludeSet,
                                    selectedRbtSubscriberNumber,
                                    subscribingContactName,
                                    entry.getKey(),
                                    profileDurationFormat);

                    batchRequest.batchItems.add(generateRequestObject(playRule, i++));
                } else if (isFromNameTunes || isFromNameTunesMyRBT) {
                    //name tunes setup
                    PlayRule playRule = getPlayrule(songId, excludeSet,
                            selectedRbtSubscriberNumber, subscribingContactName, entry.getKey());
                    batchRequest.batchItems.add(generateRequestObject(playRule, i++));
                } else {
                    //default setup
                    PlayRule playRule = getPlayrule(songId, excludeSet,
                            selectedRbtSubscriberNumber, subscribingContactName, entry.getKey());
                    batchRequest.batchItems.add(generateRequestObject(playRule, i++));
                }
                subscribingContactNumberList.add(entry.getKey());
                subscribingContactNameList.add(subscribingContactName);
            }

            SplCallerBatchRequest.newRequest()
                    .requestBody(batchRequest, callerType, subscribingContactNumberList, subscribingContactNameList)
                    .playRuleType(Constants.Play_Rule_Type.NORMAL_RBT).build(this).execute();
        } else {
            if (isFromProfileTunes) {
                Configuration.getInstance().doSendGAForEvent(
                        getResources().getString(R.string.screen_add_tune),
                        getResources().getString(R.string.category_auto_confirm),
                        getResources().getString(R.string.action_manual_confirm_all_callers),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());

            } else if (isFromNameTunes) {

                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail),
                        getResources().getString(R.string.category_nametune_confirm),
                        getResources().getString(R.string.action_nametune_confirm_all),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());

            } else {

                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_songs_detail),
                        getResources().getString(R.string.category_add_all_confirm),
                        getResources().getString(R.string.action_add_all_confirm),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
            }
            //setting default rbt
            SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder builder = new SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder();
            // The default rule uses caller id 0 and no name or number, with MSISDN "0". includeSet
            // is passed on as the rule's reverse flag.
            if (isFromProfileTunes) {
                builder.setPlayRule(getManualProfilePlayRule(songId, excludeSet, 0l, null, null, profileDurationFormat));
            } else {
                builder.setPlayRule(getPlayrule(songId, excludeSet, 0l, null, null));
            }
            builder.setMSISDN("0");
            builder.setReverse(includeSet);
            builder.playRuleType(Constants.Play_Rule_Type.NORMAL_RBT);
            builder.setCallerType(callerType);
            builder.build(SingleContentActivity.this).execute();
        }

    }

    public void initializeUi() {
        // Rebuilds the screen from mRingbackDTO and the app tone list: library state, trash
        // button, caller list, titles, caller buttons and the download icon. Many event handlers
        // call it after changing the tone list.
        if (mRingbackDTO != null) {
            mUserRBTTone = (appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID()));
            mIsLibraryTrack = mUserRBTTone != null ? true : false;
            hideProfilesUpdateSetup();
            // library layout
            if (mIsLibraryTrack) {
                // The trash button shows only when unsetting does not already remove the song and
                // the trash icon config is on.
                if (removeSongFromLibraryAfterUnset == false && showTrashIcon)
                    mDeleteImageButton.setVisibility(View.VISIBLE);
                else
                    mDeleteImageButton.setVisibility(View.INVISIBLE);

                if ((mUserRBTTone != null) && (mUserRBTTone.getCallerIds().size() > 0)) {
                    loadSpecialCallerListView();
                }
                //check whether cache has contact list
                if (isContactsCacheExists) {
                    // Profile callers kept in the local table are shown as well when the intent
                    // said the cache exists.
                    loadSpecialCallerListViewFromProfileTune();
                }

            }

            //delete button visibility
            else {

                mDeleteImageButton.setVisibility(View.INVISIBLE);
            }

            mSingleContentTitleTextView.setText(mRingbackDTO.getTrackName());

            if (isFromNameTunes || isFromNameTunesMyRBT) {
                // Name tunes show their language name as subtitle instead of an artist.
                mSingleContentSubTitle.setText(BaselineApp.getApplication().getLanguageFromCode(mRingbackDTO.getLanguage()));
            } else {
                mSingleContentSubTitle.setText(mRingbackDTO.getPrimaryArtistName());
            }
            mSongPreview = mRingbackDTO.getPreviewURL();
            mImagePath = mRingbackDTO.getImageURL();

            setFont(mSingleContentTitleTextView, R.string.font_roboto_medium);
            setFont(mSingleContentSubTitle, R.string.font_roboto_light);
            setFont(mDisclaimerTextView, R.string.font_roboto_regular);
        }

        // These run even when mRingbackDTO is null, with whatever library state was last computed.
        initInclude(R.id.button_all_callers);
        initInclude(R.id.button_special_callers);

        HashMap<String, String> downloadNowSetLaterConfiguration = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString());
        String sIsEnable = downloadNowSetLaterConfiguration.get(AppConfigConstants.RingBackTone.DownloadNow_SetLater.toString());

        isSongDownloadOptionEnabled = sIsEnable.contentEquals("true");

        // The icon is set again here because initInclude ran before isSongDownloadOptionEnabled
        // was read from config.
        if (isSongDownloadOptionEnabled && canProfileTunesPurchasable()) {
            downloadSongToLibrary.setVisibility(View.VISIBLE);
            if (mIsLibraryTrack) {
                downloadSongToLibrary.setImageResource(R.drawable.ic_download_enabled);
            } else {
                downloadSongToLibrary.setImageResource(R.drawable.ic_download);
            }
        } else {
            downloadSongToLibrary.setVisibility(View.GONE);
        }
    }

    public void intiSpecialCallersView() {
        // Empties the caller list and removes the header and adapter. The header count drops to 0,
        // so the next load adds the header again.
        contactList = new ArrayList<ContactDetailsDTO>();
        contactList.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (mCallerListView != null) {
            mCallerListView.removeHeaderView(listViewHeader);
            mCallerListView.setAdapter(null);
        }
    }

    public boolean isNametuneModificationSupported() {
        // Only MyRBT name tunes are checked; the NameTune config value must be exactly "true".
        if (isFromNameTunesMyRBT) {
            BaselineApp app = (BaselineApp) BaselineApp.getApplication();
            String isSupported = null;
            HashMap<String, String> hashMap = app.getApplicationConfiguration().get(AppConfigConstants.Modules.NameTune.toString());

            isSupported = hashMap
                    .get(AppConfigConstants.NameTune.NameTuneModifySupported.toString());
            return isSupported.contentEquals("true");
        } else {
            return false;
        }
    }

    public boolean isOperaterSupported() {
        // True when the stored operator setting equals TRUE ignoring case. Every set, remove and
        // download action requires it.
        UserSettingsDataSource mUserSettingsDataSource = UserSettingsDataSource.getInstance(this);
        return (mUserSettingsDataSource.getUserSettings("IS_TIM").getValue().equalsIgnoreCase("TRUE"));
    }

    public boolean isProfileModificationSupported(UserRBTToneDTO userRBTtone) {
        String isSupported = null;

        // Only profile tunes can be modified, and only when the ProfileTune config value is
        // exactly "true".
        if (isFromProfileTunes) {
            BaselineApp app = (BaselineApp) Utils.mContext;
            HashMap<String, String> hashMap = app.getApplicationConfiguration().get(AppConfigConstants.Modules.ProfileTune.toString());

            isSupported = hashMap.get(AppConfigConstants.ProfileTune.ProfileTuneModifySupported.toString());
            return isSupported.contentEquals("true");
        } else {
            return false;
        }
    }

    public boolean isUserStatusSupported(String userType) {
        // True when the status has an entry in the non-supported user table. Callers treat true as
        // blocked.
        return BaselineApp.getNonSupportedUserType().get(userType) != null;
    }

    public boolean isValidProfileDuration() {
        // Only profile tunes are checked. The configured minimum minutes are turned into
        // milliseconds, for example "30" gives 1,800,000 ms. A shorter picked duration shows a
        // toast with the minimum and returns false.
        sLogger.v("isValidProfileDuration start");
        if (isFromProfileTunes) {
            String profileMinDuration = Configuration.getManual_Profile_Tunes_Default_Duration();
            long profileTimeDurationInMilliSec = ProfileTuneUtilities.toMilliSeconds(mDaysPicker.getSelectedItemPosition(), mHourPicker.getSelectedItemPosition(), mMinsPicker.getSelectedItemPosition());
            if (profileTimeDurationInMilliSec < Long.parseLong(profileMinDuration) * 60 * 1000) {
                UiUtilities.showToast(SingleContentActivity.this,
                        MessageFormat.format(getString(R.string.manual_profile_mininum_duration_validation), profileMinDuration), true);
                return false;
            }
        }

        return true;
    }

    /*
   *   pricing API request setup
   * */
    public void makePricingAPI_Request(String msisdn, String pricingKey) {

        // Shows the pricing progress row unless pricing is hidden for owned tunes. It then
        // requests pricing with either the given id or, for a subscribed user with an empty id,
        // the USER_ID read after a user-info check.
        if (HidePricingInfoAfterSelection()) {
            pricingInfoContainer.setVisibility(View.GONE);
        } else {
            pricingInfoContainer.setVisibility(View.VISIBLE);
            pricingInfoProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color),
                    PorterDuff.Mode.MULTIPLY);
        }

        if (UserSettingsDataSource.getInstance(SingleContentActivity.this).isUserSubscribed("IS_USER_SUBSCRIBED")) {
            if (msisdn.isEmpty()) {
                String subscriberNumber = UserSettingsDataSource.getInstance(SingleContentActivity.this).getUserSettings("MSISDN").getValue();

                // When the user-info check fails, only the "can't reach server" toast is shown and
                // no pricing is requested.
                boolean isConnectionAlive = UserSettingsDataSource.getInstance(SingleContentActivity.this).getUserInfoRequest(subscriberNumber, SingleContentActivity.this);
                if (isConnectionAlive) {
                    String userCircle = UserSettingsDataSource.getInstance(SingleContentActivity.this).getUserSettings("USER_ID").getValue();
                    PricingAPI_Request pricingRequest = new PricingAPI_Request(true, SingleContentActivity.this);
                    pricingRequest.getPricingInfo(pricingKey, userCircle);
                } else {
                    UiUtilities.showToast(SingleContentActivity.this, getResources().getString(R.string.cant_reach_server), true);
                }
            } else {
                PricingAPI_Request pricingRequest = new PricingAPI_Request(true, SingleContentActivity.this);
                pricingRequest.getPricingInfo(pricingKey, msisdn);
            }
        } else {
            PricingAPI_Request pricingRequest = new PricingAPI_Request(true, SingleContentActivity.this);
            pricingRequest.getPricingInfo(pricingKey, msisdn);
        }
    }

    public void manualSetUserRBTDTO(ComboApiRequestBodySubscriptionPurchaseSelectDto comboApiRequestBodySubscriptionPurchaseSelectDto) {
        // Runs after the consent flow succeeds. It builds a new tone for mRingbackDTO, marks
        // RBT_STATUS ACTIVE, records the migrated subscription, stores the caller or all-callers
        // rule, and for profile tunes also writes the local profile tables, then refreshes the
        // screen.
        boolean isSetForAllCallers = comboApiRequestBodySubscriptionPurchaseSelectDto.getPlayRule().getCallingparty().getType() == CallingParty.CallingPartyType.DEFAULT;
        UserRBTToneDTO userRBTToneDTO = new UserRBTToneDTO();
        userRBTToneDTO.setSongId(Long.parseLong(mRingbackDTO.getID()));
        userRBTToneDTO.setSongDetails(mRingbackDTO);
        userRBTToneDTO.setIsActive(true);
        UserSettings settings = new UserSettings("RBT_STATUS", "ACTIVE");
        // save RBT Status Key value and associated value in local DB
        UserSettingsDataSource.getInstance(Utils.mContext).updateSettings(settings);
        if (migratedSubscriberId != null) {
            Subscription subscription = new Subscription();
            subscription.setCatalogSubscriptionID(Integer.parseInt(migratedSubscriberId));
            BaselineApp.getApplication().setRbtSubscription(subscription);
        }
        // A CALLER party adds that caller's rule with an empty id; a DEFAULT party marks the tone
        // as set for all callers.
        if (!isSetForAllCallers) {
            userRBTToneDTO.setIsSetForAllCallers(false);
            PlayRule playRule = comboApiRequestBodySubscriptionPurchaseSelectDto.getPlayRule();
            playRule.setId("");
            userRBTToneDTO.addCaller(playRule);
        } else {
            userRBTToneDTO.setPlayRuleId("");
            userRBTToneDTO.setIsSetForAllCallers(true);
        }
        //to see whether the song is set as profile tune or not.
        if (mRingbackDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString())) {
            // Profile tunes also get a profile entry with the duration from profileDurationArray,
            // a local contact row, a manual-profile status and a confirmation toast. getSubType()
            // must not be null here.
            ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = new ProfileTunesMyRbtItemDTO();
            profileTunesMyRbtItemDTO.setSongId(mRingbackDTO.getID());
            profileTunesMyRbtItemDTO.setTag(Constants.PROFILE_TUNES.MANUAL);
            long totalDuration = ProfileTuneUtilities.getProfileTuneDurationInms(profileDurationArray);
            String profileTuneDuration = ProfileTuneUtilities.toDaysHoursAndMinutes(totalDuration);
            String profileTuneDuationInMS = ProfileTuneUtilities.toNoOfDaysHoursAndMinutes(totalDuration);
            // set duration as string
            profileTunesMyRbtItemDTO.setDuration(profileTuneDuration);
            profileTunesMyRbtItemDTO.setDurationInMilliSecs(profileTuneDuationInMS);
            profileTunesMyRbtItemDTO.setLanguage(mRingbackDTO.getLanguage());
            profileTunesMyRbtItemDTO.setVoice(mRingbackDTO.getPrimaryArtistName());
            profileTunesMyRbtItemDTO.setManualProfile(false);
            userRBTToneDTO.setProfileTune(true);
            userRBTToneDTO.setProfileTunesMyRbtItemDTO(profileTunesMyRbtItemDTO);
            /*   now Update the selected songId with profile duration into the DB.   */
            long startTime = System.currentTimeMillis();
            String songName = mRingbackDTO.getTrackName();
            String songPrimaryArtistName = mRingbackDTO.getPrimaryArtistName();
            String songLanguage = mRingbackDTO.getLanguage();
            String songImageUrl = mRingbackDTO.getImageURL();
            //should do it for all callers.
            List<String> listOfUserNames = new ArrayList<>();
            // A one-element list holding an empty string fills the list argument of
            // insertOrUpdateContacts.
            listOfUserNames.add("");
            ContactProfileTuneDataSource.getInstance(this).insertOrUpdateContacts(userRBTToneDTO.getCallerIds(), mRingbackDTO.getID(), true, listOfUserNames);

            ManualProfileTunesHandler.getInstance(this).updateManualProfileStatusWithChartId(mProfileGroupChartId, Long.parseLong(mRingbackDTO.getID()), startTime, totalDuration, totalDuration, songName, "ALL_CALLERS", songPrimaryArtistName, songLanguage, songImageUrl, "");

            /*
             * make the previous profile set All_Callers songs callers to
             * false.
             */
            if (userRBTToneDTO != null && userRBTToneDTO.isSetForAllCallers()) {
                // An all-callers manual profile clears the auto profile reference with null and
                // false.
                AutoProfileTuneDataSource.getInstance(this).updateAutoProfileTuneRefId(null, false, null);
            }
            showToasterConfirmationForManualProfileTune();
            // notify listeners to refresh the profile tune details
            EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
        }

        ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().addUserRBTToneForCallers(userRBTToneDTO);
        initializeUi();
        EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
        BaselineApp.IsMyRBTScreenToBeRefreshed = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful contact pick is handled. The picker returns a number-to-name HashMap
        // under "Contact list".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_PICK_CONTACT:
                    HashMap<String, String> selectedClients = ((HashMap<String, String>) data.getSerializableExtra("Contact list"));
                    // check if it is from update profile tune , then you add the already exsisting callers also.
                    if (isFromUpdateProfileTunes) {
                        List<ContactDetailsDTO> contactDetailsDTOs = ContactProfileTuneDataSource.getInstance(this).getAllCallerDetails(mRingbackDTO.getID());
                        // In the update flow, callers already stored for the song are merged in,
                        // so re-setting keeps them. For a number picked again, the stored name
                        // replaces the picked one.
                        if (contactDetailsDTOs.size() >= 1) {
                            for (int count = 0; count < contactDetailsDTOs.size(); count++) {
                                selectedClients.put(contactDetailsDTOs.get(count).getCallerNumber(), contactDetailsDTOs.get(count).getUsename());
                            }
                        }
                    }
                    contactPicked(selectedClients);
                    break;
                default:
                    break;
            }
        } else {
            sLogger.e("MainActivity Failed to pick contact");
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and starts closing the activity. The steps below still run: going home
        // after a push, clearing the push flag, stopping the preview and setting the exit
        // animation.
        super.onBackPressed();
        if (isFromPush) {
            showHomeScreen(SingleContentActivity.this, true);
        }
        if (Configuration.getInstance().PUSH_BOOLEAN) {
            // reset the PUSH_BOOLEAN to false if it is true
            Configuration.getInstance().PUSH_BOOLEAN = false;
        }
        stopSongPreview();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The base class handles the click first. The tune flows below then act on mDialogType.
        super.onClick(dialog, which);
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                // Cancel clears the delete-track and buy-only flags, so a declined flow doesn't
                // change what the next delete or purchase event does.
                if (mDialogType == Constants.DialogType.ALL_CALLERS_REMOVE)
                    isTrackDeleteRequesting = false;
                isTrackDeleteRequesting = false;
                isDownloadSongButtonPressed = false;
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // mDialogType names the dialog that was confirmed, and each case starts that
                // flow's request.
                switch (mDialogType) {
                    case ALL_CALLERS:
                        setRbtForAllCallers(mDialogType);
                        break;
                    case SPECIAL_CALLERS:
                        setRbtForSplCallers(mDialogType);
                        break;
                    case PURCHASE_SONG:
                        // For buy-only, an existing subscriber buys directly; new or migrated
                        // users go through the combo purchase with subscription.
                        if (!isToBeProcessedByPurchaseComboApi(mDialogType)) {
                            AddSongToLibrary(Constants.DialogType.PURCHASE_SONG);
                        } else {
                            new PurchaseComboApiAction(this, mRingbackDTO, true, true, false, Constants.DialogType.PURCHASE_SONG).execute();
                        }
                        break;
                    case ALL_CALLERS_REMOVE:
                        deleteAllCallers(false);
                        break;
                    case SPECIAL_CALLERS_REMOVE_ALL:
                        deleteSpecialCallers(false);
                        break;
                    case SPECIAL_CALLERS_REMOVE_SINGLE:
                        showHideGeneralProgressBar(true);
                        // false sends the reply to the single-caller branch of the
                        // DeleteCallerPlayRuleMessageEvent handler.
                        isAllSpecialCallerDeleteRequesting = false;
                        DeleteDefaultPlayRuleRequest.newRequest().playruleId(selectedContactToDelete.getPlayRuleId())
                                .isCallerDeleteReq(true)
                                .songId(Long.toString(mUserRBTTone.getSongId()))
                                .callerId(selectedContactToDelete.getCallerNumber())
                                .build(this).execute();
                        break;
                    case SPECIAL_CALLERS_REMOVE_PROFILE_TUNE:
                        // Profile callers that exist only in the local table are removed locally.
                        // The manual profile entry goes when the song has no callers left.
                        isAllSpecialCallerDeleteRequesting = false;
                        // delete the selected caller from the contact Profile Tunes table
                        ContactProfileTuneDataSource.getInstance(mActivity).deleteCallersByCallerNumber(selectedContactToDelete.getCallerNumber());
                        // after deleting, if song is not exists then remove the songId from manual profile table
                        if (!ContactProfileTuneDataSource.getInstance(mActivity).isSongIdExists(mRingbackDTO.getID())) {
                            // delete the manual profile tune entry from manual profile table if no callers available for profile tune
                            ManualProfileTuneDataSource.getInstance(mActivity).deleteManualProfileBySongId(mRingbackDTO.getID());
                        }
                        loadSpecialCallerListViewFromProfileTune();
                        // notify listeners to refresh the profile tune details
                        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));
                        break;
                    case SIGN_UP:
                        // After registration, onResume sees isRegistrationFromRBTSetup and reloads
                        // pricing and the user's tunes.
                        RegistrationActivity.initExplore = false;
                        AutoReadOtpFragment.isRegistrationFromRBTSetup = true;
                        showRegistrationScreen(SingleContentActivity.this, 101, false);
                        break;
                    case CONGRATULATIONS:
                        checkAndInitSongPricingDetails();
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        String actionTrackName;
        switch (v.getId()) {
            case R.id.back:
                stopSongPreview();
                onBackPressed();
                break;
            case R.id.preview:
                if (mRingbackDTO != null) {
                    if (isFromProfileTunes) {
                        actionTrackName = mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID();
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_add_tune), getString(R.string.category_profile_tune_preview), getString(R.string.action_profile_tune_preview), actionTrackName);
                    } else {
                        actionTrackName = mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID();
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_name_preview), getString(R.string.category_preview), getString(R.string.action_preview), actionTrackName);
                    }
                    playSongPreview();
                }
                break;
            case R.id.callerContainer_all_callers:
                // While Update/Cancel is showing, the caller buttons do nothing, so a pending
                // update can't be mixed with a new set.
                if (updateCancelLayout.getVisibility() == View.GONE) {
                    //Stop the preview if started.
                    stopSongPreview();
                    onAllCallerButtonClicked();
                }

                break;
            case R.id.callerContainer_special:
                if (updateCancelLayout.getVisibility() == View.GONE) {
                    //Stop the preview if started.
                    stopSongPreview();
                    onSpecialCallerButtonClicked();
                }
                break;
            case R.id.profile_tunes_layout:
                checkAndEnableProfileDuration();
                break;
            case R.id.headerContactList:
                // Adds more special callers through the picker, unless an update is pending.
                if (updateCancelLayout.getVisibility() != View.VISIBLE) {
                    if (isFromProfileTunes) {
                        actionTrackName = mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID();
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_add_tune), getString(R.string.category_add_special_caller), getString(R.string.action_add_special_caller), actionTrackName);
                    } else if (!isFromProfileTunes && !isFromNameTunes) {
                        actionTrackName = mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID();
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screenname_add_spl), getResources().getString(R.string.category_add_special_caller), getResources().getString(R.string.action_add_special_caller), actionTrackName);
                    }
                    Intent intent = new Intent(this, IndexTableActivity.class);
                    intent.putExtra("isFromProfileTunes", isFromProfileTunes);
                    // RESULT_PICK_CONTACT is the only request code onActivityResult handles. The
                    // flag lets the contact list know it was opened for a profile tune.
                    startActivityForResult(intent, RESULT_PICK_CONTACT);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
                break;
            case R.id.drop_down:
                // For name tunes: MyRBT tunes set for special callers with modification on show
                // extraLayout. A MyRBT tune whose only known language is its own first searches
                // for its other languages. Otherwise the spinner opens.
                if (isFromNameTunes) {
                    if (isFromNameTunesMyRBT && isNametuneModificationSupported()
                            && mUserRBTTone != null && mUserRBTTone.isSetForSpecialCallers()) {
                        extraLayout.setVisibility(View.VISIBLE);
                    } else {
                        setSelectorForProfile(mProfileLanguageIcon, true, 100);
                        if (isFromNameTunesMyRBT) {
                            // With one known language, the search result handler fills the spinner
                            // and opens it.
                            if (childNameTunes != null && childNameTunes.size() == 1) {
                                showProgressSearch(this, false);
                                SearchRequestForNameTuneLanguages.newRequest().query(mRingbackDTO.getTrackName()).max(35).offset(0).itemType(ContentItemType.RINGBACK_TONE)
                                        .itemSubtype(ContentItemType.RINGBACK_NAMETUNE).build(this).execute();
                            } else {
                                mLanguageSpinner.performClick();
                            }
                        } else {
                            mLanguageSpinner.performClick();
                        }
                        setSelectorForProfile(mProfileLanguageIcon, false, 100);
                    }
                }
                checkAndEnableProfileDuration();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Set before super.onCreate, so the base class sees it while it is created.
        canRunSyncTaskByDefault = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_content);

        ButterKnife.bind(this);
        imageLoadingProgress.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color),
                        PorterDuff.Mode.MULTIPLY);
        setAppConfigurationFlags();
        if (isFromProfileTunes) {
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_add_tune));
        } else if (isFromNameTunes) {
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_nametune_detail));
        } else {
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screenname_song_detail));
        }
        mPricingInfoLayout.setVisibility(View.VISIBLE);
        mDisclaimerTextLayout.setVisibility(View.VISIBLE);
        mForTextContainer.setVisibility(View.VISIBLE);
        contactList = new ArrayList<>();
        appObj = (BaselineApp) Utils.mContext;
        listViewHeader = getLayoutInflater().inflate(R.layout.item_contactlist_header_, null);
        mProgressWheelIndicator.setSpinSpeed(5);
        // This returns the stored height (0 at this point); the real height arrives after the
        // first layout.
        bannerHeight = getContentLayoutHeight();
        mBackImageView.setOnClickListener(this);
        mBackImageView.setImageResource(R.drawable.ic_song_detail_back);
        mPreviewImageView.setOnClickListener(this);
        mProfileTunesLayout.setOnClickListener(this);
        mDrop_down.setOnClickListener(this);
        mPreviewImageView.setImageResource(R.drawable.ic_play_big);
        mAlbumListview.setVisibility(View.GONE);
        mCallerListView.setVisibility(View.GONE);
        defaultProfileDurationValue = getResources().getString(R.string.profile_tune_default_duration_value);
        hideProfilesUpdateSetup();
        Intent intent = getIntent();
        if (intent != null) {
            // The tune, track id, chart id and mode flags all come from the intent. Banner and
            // push launches may pass only a track id.
            mRingbackDTO = (RingbackDTO) intent.getSerializableExtra("trackDetails");
            if (mRingbackDTO != null)
                Log.e(TAG, "onCreate: ringbackdto" + mRingbackDTO.getID());
            mTrackId = intent.getStringExtra("TrackId");
            mProfileGroupChartId = intent.getStringExtra("profile_group_id");
            mProfileGroupChartId = intent.getStringExtra("profile_group_id");
            isFromPush = intent.getBooleanExtra("push_received", false);
            isFromBanner = intent.getBooleanExtra("isFromBanner", false);
            isFromProfileTunes = intent.getBooleanExtra("isFromProfileTunes", false);
            isFromNameTunes = intent.getBooleanExtra("name_tunes", false);
            isFromNameTunesMyRBT = intent.getBooleanExtra("name_tunes_myrbt", false);
            isFromUpdateProfileTunes = intent.getBooleanExtra("isFromProfileTunes_Update", false);
            isContactsCacheExists = intent.getBooleanExtra("isContactsCacheExist", false);
            String imageUrl = intent.getStringExtra("profile_image_url");
            if (isFromNameTunes || isFromNameTunesMyRBT) {
                mLanguageAlreadySelected = mRingbackDTO.getLanguage();
                mDurationLayoutSelection.setVisibility(View.GONE);
                updateCancelLayout.setVisibility(View.GONE);
                pLanguage_divider.setVisibility(View.GONE);
                pDuration_divider.setVisibility(View.GONE);
                pDuration_picker_divider.setVisibility(View.GONE);
            }
            // Banner and push launches load the tune from the server by track id; RingbackEvent
            // then fills the screen.
            if (isFromBanner || isFromPush) {
                if (mTrackId != null && mTrackId.length() > 0) {
                    getTrackContent();
                }
            } else if (isFromProfileTunes) {
                mImagePath = imageUrl;
                setProfileTunesLayoutParams();
                setUpdateCancleClickListener();
                mManualProfileTunesHandler = getManualProfileTunesHandler(this);
                isProfileDropDownOpen = false;
                // With a chart id, the group's tunes are fetched and the voice and language
                // spinners are built from them. Without one, the single voice, language and
                // duration from the intent are shown as they are.
                if(checkIfProfileGroupChartIdExists()) {
                    getCategoryChart(mProfileGroupChartId);
                } else {
                    selectedVoice = getIntent().getStringExtra("isFromProfileTunes_Voice");
                    String mLanguageSelected = getIntent().getStringExtra("isFromProfileTunes_Language");
                    final String mDurationSelection = getIntent().getStringExtra("duration");
                    final String mTitle = getIntent().getStringExtra("title");
                    mProfileVoiceSelected.setText(selectedVoice);
                    mProfileLanguageSelected.setText(BaselineApp.getApplication().getLanguageFromCode(mLanguageSelected) == null ? mLanguageSelected : BaselineApp.getApplication().getLanguageFromCode(mLanguageSelected));
                    mProfileDurationSelected.setText(mDurationSelection);
                    mSingleContentTitleTextView.setText(mTitle);
                    List<String> mSelectedVoice = new ArrayList<String>();
                    mSelectedVoice.add(selectedVoice);
                    List<String> mSelectedLanguage = new ArrayList<String>();
                    mSelectedLanguage.add(mLanguageSelected);
                    updateProfileTunesSetup(mSelectedVoice, mSelectedLanguage);
                    initDurationSpinnerPicker();
                    // The intent path needs mRingbackDTO from the intent, since its id is read
                    // here.
                    mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
                    mIsLibraryTrack = mUserRBTTone != null;
                    initDurationValues();
                    removeProfileDropDownIcon(mUserRBTTone);
                    if (mUserRBTTone != null && mUserRBTTone.getCallerIds().size() > 0) {
                        loadSpecialCallerListView();
                    } else if (isContactsCacheExists) {
                        loadSpecialCallerListViewFromProfileTune();
                    }
                    initInclude(R.id.button_special_callers);
                    initInclude(R.id.button_all_callers);
                    checkAndInitSongPricingDetails();
                    dismissProgressSearch();
                }
            } else if (isFromNameTunes || isFromNameTunesMyRBT) {
                setNameTunesLayoutParams();
                mProfileLanguageSelected.setText(BaselineApp.getApplication()
                        .getLanguageFromCode(mRingbackDTO.getLanguage()) == null ? mRingbackDTO.getLanguage()
                        : BaselineApp.getApplication().getLanguageFromCode(mRingbackDTO.getLanguage()));
                mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
                mIsLibraryTrack = !(mUserRBTTone == null);
                // From here on, "MyRBT name tune" means the tune is already in the library.
                isFromNameTunesMyRBT = mIsLibraryTrack;
                // A name tune not yet owned offers the language list from the intent; an owned one
                // starts with only itself.
                if (isFromNameTunes && !mIsLibraryTrack) {
                    childNameTunes = (List<RingbackDTO>) intent.getSerializableExtra("name_tunes_list");
                } else {
                    childNameTunes = new ArrayList<>();
                    childNameTunes.add(mRingbackDTO);
                }

                initialiseNameTunesLanguageSpinnerAdapter(childNameTunes);
                setTouchListenersForNameTunesSpinnerLayout();
                checkAndInitSongPricingDetails();
                isNametuneModificationSupported();
            } else {
                checkAndInitSongPricingDetails();
            }
        }

        initializeUi();

        newTarget = new BitmapImageViewTarget(mMainImageView) {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                imageLoadingProgress.setVisibility(View.INVISIBLE);
                Log.d("Glide", "failed");
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                imageLoadingProgress.setVisibility(View.VISIBLE);
                Log.d("Glide", "started");

            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                int width = resource.getWidth();
                int height = resource.getHeight();

                sLogger.v("Width : " + width + ", Height : " + height);

                // Wide images fill the background directly; smaller ones are shown over a blurred copy
                if (width >= 720) {
                    // Images at least 720 px wide fill the background. A narrower one, for example
                    // 600 px, is shown sharp in the foreground over a blurred copy of itself.
                    mImageView.setVisibility(View.INVISIBLE);
                    mMainImageView.setImageBitmap(resource);
                } else {
                    mImageView.setImageBitmap(resource);
                    mImageView.setVisibility(View.VISIBLE);
                    mMainImageView.setImageBitmap(BlurBuilder.fastblur(resource, 2, 25));
                }
                imageLoadingProgress.setVisibility(View.INVISIBLE);
            }
        };

        int screenWidth = Utils.getScreenWidth(this);
        int thumbNailWidth = screenWidth / 2;

        // Requests an image sized for 720 px. Name tunes use a fixed drawable instead.
        String imageUrl = Utils.getFitableImage(this, mImagePath, 720);
        sLogger.v("imageUrl : " + imageUrl);
        if (isFromNameTunes || isFromNameTunesMyRBT) {
            mImageView.setVisibility(View.INVISIBLE);
            mMainImageView.setImageResource(R.drawable.nametune_default_preview);
        } else {
            Glide.with(this).load(imageUrl).asBitmap()
                    .placeholder(R.drawable.default_preview_album_art)
                    .error(R.drawable.default_preview_album_art).into(newTarget);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, since registration is handled outside this class.
        boolean registered = EventBus.getDefault().isRegistered(this);
        if (registered) {
            sLogger.e("Single Content Event Bus onDestroy : " + registered);
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.song_detail_download)
    public void onDownloadSongClicked(View v) {
        // Download button. It uses the same checks as the caller buttons, then offers a buy-only
        // purchase for a tune not owned yet, or a toast when it is already owned.
        String userStatus = UserSettingsDataSource.getInstance(this)
                .getUserSettings("RBT_STATUS").getValue();
        if (isOperaterSupported() && !isUserStatusSupported(userStatus)) {
            if (isPricingDetailsRecieved) {
                if (UserSettingsDataSource.getInstance(this).checkIfSubscribed(this)) {
                    if (mIsLibraryTrack) {
                        UiUtilities.showToast(SingleContentActivity.this,
                                getString(R.string.song_already_downloaded), true);
                    } else {
                        setOnSubscription(Constants.DialogType.PURCHASE_SONG);
                    }
                } else {
                    setOnSignUp();
                }
            } else {
                pricingErrorMessage();
            }
        } else {
            showNonSupportedUserMessage(userStatus);
        }
    }

    @Subscribe
    public void onEventMainThread(final LanguageSelectedEvent event) {
        // Groups the chosen voice's tunes by language. Outside the update flow the loaded flag is
        // reset, so the next setLanguageSelected does a full load for the new voice.
        if (event.getResult() == Constants.Result.SUCCESS) {
            if (!isProgressSearchShowing()) {
                showProgressSearch(this, false);
            }
            if (!isFromUpdateProfileTunes) {
                isInit_Profiles_Loaded = false;
            }
            // The language spinner is built 300 ms later on the main thread with the grouped codes
            // and the event's init flag.
            mProfileLanguageList = groupItemsByLanguage(event.getLanguageSelected());
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initialiseLanguageSpinner(mProfileLanguageList, event.isInitLoad());
                }
            }, 300);
        }
    }

    @Subscribe
    public void onEventMainThread(final ManualProfileChartEvent event) {
        // Each chart item gets the profile group's image, then the items are grouped by voice to
        // build the voice spinner. Failure dismisses the progress and shows the error.
        if(event.getResult().equals(Constants.Result.SUCCESS)){
            ChartDTO profiledto = event.getDto();
            if(profiledto != null ){
                List<RingbackDTO> profiletunelist = profiledto.getItems();
                for(RingbackDTO currentring : profiletunelist){
                    currentring.setImageURL(mImagePath);
                }
                mProfileVoiceList = groupItemsByVoice(profiletunelist);
                initialiseProfileTunesSetup(mProfileVoiceList);
            }
        }else{
            dismissProgressSearch();
            UiUtilities.showToast(SingleContentActivity.this,ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()),true);
        }
    }

    @Subscribe
    public void onEventMainThread(PlayRuleBatchEvent event) {

        // Only NORMAL_RBT batches are handled. Successful rules update the tone list and screen;
        // failed ones are listed by caller in one or two dialogs.
        if (event.getType() == Constants.Play_Rule_Type.NORMAL_RBT) {
            showHideGeneralProgressBar(false);

            String callerName, callerNo;
            boolean otherDialogVisisble=false,alreadyOwnedDialogVisible=false;
            if (event.getResult() == Constants.Result.SUCCESS) {
                PlayRuleBatchResponse playRuleBatchResponse = event.getmDto();

                List<String> playRuleIdList = new ArrayList<>();

                List<PlayRule> playRuleList = playRuleBatchResponse
                        .getPlayRule();
                List<PlayRuleError> playRuleErrorList = playRuleBatchResponse
                        .getPlayRuleError();

                // The first success for a song not yet in the library adds list entries for the
                // returned rules before the tone is read back.
                if (!playRuleList.isEmpty()) {
                    // If song is newly downloaded
                    if(!mIsLibraryTrack) {
                        mIsLibraryTrack=true;
                        addToUserRbtToneListDTO(playRuleList);
                    }

                    mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(
                            mRingbackDTO.getID());

                    for (int i = 0; i < playRuleList.size(); i++) {
                        mUserRBTTone.setIsActive(true);
                        if (playRuleList.get(i).getCallingPartyType() ==
                                CallingParty.CallingPartyType.CALLER) {
                            mUserRBTTone.setIsSetForAllCallers(false);
                            mUserRBTTone.addCaller(playRuleList.get(i));
                        }

                        // Profile tunes collect the tone's play rule id once per returned rule,
                        // for the contact table.
                        if(isFromProfileTunes) {
                            /**
                             * Make another array to update the contact
                             * database
                             */
                            playRuleIdList.add(mUserRBTTone.getPlayRuleId());
                        }

                    }
                    initInclude(R.id.button_special_callers);

                    /**
                     * Check if you are setting the tone from
                     * profiletunes section or from normal setupflow
                     */
                    if (isFromProfileTunes)
                    {
                            // Profile tunes also store a manual profile with the picked duration
                            // and these callers, show a confirmation toast and ask the MyRBT
                            // profile list to refresh.
                            int songId = Integer.parseInt(mRingbackDTO.getID());
                            ProfileTunesMyRbtItemDTO profileTune = new ProfileTunesMyRbtItemDTO();
                            profileTune.setSongId(mRingbackDTO.getID());
                            profileTune.setTag(Constants.PROFILE_TUNES.MANUAL);

                            String durationFormatted = ProfileTuneUtilities.toDaysHoursAndMinutes
                                    (profileDurationInMilliSeconds);
                            String duration = ProfileTuneUtilities
                                    .toNoOfDaysHoursAndMinutes(profileDurationInMilliSeconds);
                            profileTune.setDuration(durationFormatted);
                            profileTune.setDurationInMilliSecs(duration);
                            profileTune.setLanguage(mRingbackDTO.getLanguage());
                            profileTune.setVoice(mRingbackDTO.getPrimaryArtistName());
                            profileTune.setManualProfile(false);
                            profileTune.setImgUrl(mRingbackDTO.getImageURL());
                            mUserRBTTone.setProfileTune(true);
                            mUserRBTTone.setProfileTunesMyRbtItemDTO(profileTune);


                            long deactivationTime = System.currentTimeMillis();
                            long deactivationDuration = profileDurationInMilliSeconds;
                            String songName = mRingbackDTO.getTrackName();
                            String artistName = mRingbackDTO.getPrimaryArtistName();
                            String language = mRingbackDTO.getLanguage();
                            String imgUrl = mRingbackDTO.getImageURL();

                            ContactProfileTuneDataSource
                                    .getInstance(mActivity)
                                    .insertOrUpdateContacts(
                                            mUserRBTTone.getCallerIds(),
                                            mRingbackDTO.getID(),
                                            true,playRuleIdList);

                            ManualProfileTunesHandler.getInstance(
                                    SingleContentActivity.this).
                                    updateManualProfileStatusWithChartId
                                            (mProfileGroupChartId, songId,
                                                    deactivationTime, deactivationDuration, deactivationDuration,
                                                    songName, "ALL_CALLERS",
                                                    artistName, language, imgUrl,"");


                        String chartId = ManualProfileTunesHandler.getInstance
                                (BaselineApp.getApplication().getmContext()).
                                getProfileTuneChartIdBySongId("" + songId);

                            sLogger.e("chartid " + chartId);


                        showToasterConfirmationForManualProfileTune();
                        if (isContactsCacheExists)
                            loadSpecialCallerListViewFromProfileTune();
                        else
                            loadSpecialCallerListView();
                        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt
                                (Constants.Result.SUCCESS, null));
                    } else {
                        BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                        loadSpecialCallerListView();
                    }
                    EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                }


                // Each list starts with a newline and gets one numbered line per failed caller,
                // for example "1. A - 111". The two lists are kept apart: already-owned errors and
                // all others.
                StringBuilder multiErrorMessage1 = new StringBuilder("\n");
                StringBuilder multiErrorMessage2 = new StringBuilder("\n");
                if (!playRuleErrorList.isEmpty()) {
                    int index = 0;
                    int k = 0;
                    for (int j = 0; j < playRuleErrorList.size(); j++) {
                        if (playRuleErrorList.get(j).getErrorResponse().getSubCode() != null
                                && playRuleErrorList.get(j).getErrorResponse().getSubCode()
                                .equals(ErrorSubCode.SUBALREADYOWNSCONTENT)) {
                            index++;
                            callerName = playRuleErrorList.get(j).getCallerName();
                            callerNo = playRuleErrorList.get(j).getCallers();
                            multiErrorMessage1
                                    .append(index + ". " + callerName + " - " + callerNo + "\n");
                            alreadyOwnedDialogVisible = true;
                        } else {
                            k++;
                            callerName = playRuleErrorList.get(j).getCallerName();
                            callerNo = playRuleErrorList.get(j).getCallers();
                            multiErrorMessage2
                                    .append(k + ". " + callerName + " - " + callerNo + "\n");
                            otherDialogVisisble=true;
                        }
                    }
                }

                if (mUserRBTTone != null && mUserRBTTone.getCallerIds()
                        .size() == 0) {
                    mCallerListView.setVisibility(View.GONE);
                }

                // When both kinds of error occur, both dialogs open and the later one's type stays
                // in mDialogType.
                if (otherDialogVisisble) {
                    subscription_title = getString(R.string.error_spl_title);

                    String alert_out_star_msg = getString(R.string.error_spl_init_info);
                    mDialogType = UiUtilities.showAlertDialog(this,
                            SingleContentActivity.this,
                            subscription_title, alert_out_star_msg + "\n" +
                                    multiErrorMessage2, null, congrats_pos_btn, null,
                            Constants.DialogType.CONGRATULATIONS);
                }

                if (alreadyOwnedDialogVisible) {
                    subscription_title = getString(R.string.error_spl_already_tittle);

                    String alert_out_star_msg = getString(R.string.error_spl_already_downloaded);
                    mDialogType = UiUtilities.showAlertDialog(this,
                            SingleContentActivity.this,
                            subscription_title, alert_out_star_msg + "\n" +
                                    multiErrorMessage1, null, congrats_pos_btn, null,
                            Constants.DialogType.CONGRATULATIONS);
                }

                // The success message only appears when no caller failed.
                if(playRuleErrorList.isEmpty()) {
                    onSetRBTSuccess(Constants.DialogType.SPECIAL_CALLERS);
                }

            } else if (event.getResult() == Constants.Result.FAILURE) {
                // A failed MyRBT name-tune change shows Update/Cancel again and puts back the
                // original tune.
                UiUtilities.showToast(this,
                        ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
                if (isFromNameTunesMyRBT) {
                    updateCancelLayout.setVisibility(View.VISIBLE);
                    mRingbackDTO = originalRingbackDTO;
                }
            }
            if(isFromUpdateProfileTunes){
                hideProfilesUpdateSetup();
            }
        }
    }


    @Subscribe
    public void onEventMainThread(ProfileDurationEvent event) {

        if (event.getResult() == Constants.Result.SUCCESS) {
            setProfileDurationOnSelection();
        }
    }

    /**
     * On receiving song details
     *
     * @param event RingbackEvent
     */
    @Subscribe
    public void onEventMainThread(RingbackEvent event) {

        // Fills the screen from a tune fetched by track id. It updates the title, pricing, library
        // state, caller list and buttons, then loads the art twice: sized into mImageView, and as
        // a bitmap into a target that applies the 720 px rule.
        showHideGeneralProgressBar(false);
        hideProfilesUpdateSetup();
        if (event.getResult().equals(Constants.Result.SUCCESS)) {

            RingbackDTO ringbackDTO = event.getDto();

            if (ringbackDTO != null) {
                mSingleContentTitleTextView.setText(ringbackDTO.getTrackName());
                mSingleContentSubTitle.setText(ringbackDTO.getPrimaryArtistName());
                mSongPreview = ringbackDTO.getPreviewURL();
                mImagePath = ringbackDTO.getImageURL();
                mRingbackDTO = ringbackDTO;

                checkAndInitSongPricingDetails();

                if (mRingbackDTO != null) {
                    mUserRBTTone = appObj.getUserRbtToneListDTO()
                            .getRBTToneForSong(mRingbackDTO.getID());
                    mIsLibraryTrack = (mUserRBTTone != null);

                    if (mIsLibraryTrack) {
                        mDeleteImageButton.setVisibility(View.VISIBLE);
                        if (mUserRBTTone != null
                                && mUserRBTTone.getCallerIds()
                                .size() > 0) {
                            loadSpecialCallerListView();
                        }

                    } else {
                        mDeleteImageButton.setVisibility(View.INVISIBLE);
                    }

                    initInclude(R.id.button_special_callers);
                    initInclude(R.id.button_all_callers);

                    String imageUrl = Utils.getFitableImage(
                            SingleContentActivity.this, mImagePath, 720);
                    sLogger.v("imageUrl : " + imageUrl);
                    Glide.with(SingleContentActivity.this)
                            .load(imageUrl)
                            .placeholder(R.drawable
                                    .default_preview_album_art)
                            .error(R.drawable
                                    .default_preview_album_art)
                            .into(mImageView);

                    newTarget = new BitmapImageViewTarget(mMainImageView) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                            super.onResourceReady(bitmap, anim);
                            int width = bitmap.getWidth();
                            bitmap.getHeight();
                            // Wide images fill the background; smaller ones show over a blurred copy
                            if (width >= 720) {
                                mImageView.setVisibility(View.INVISIBLE);
                                mMainImageView.setImageBitmap(bitmap);
                            } else {
                                mImageView.setImageBitmap(bitmap);
                                mImageView.setVisibility(View.VISIBLE);
                                mMainImageView.setImageBitmap(BlurBuilder.fastblur(bitmap,
                                        2.0F,
                                        25));
                            }

                        }
                    };

                    Glide.with(SingleContentActivity.this)
                            .load(imageUrl)
                            .asBitmap()
                            .placeholder(R.drawable
                                    .default_preview_album_art)
                            .error(R.drawable
                                    .default_preview_album_art)
                            .into(newTarget);
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(SearchNameTuneLanguageEvent event) {
        // Replaces the name-tune spinner with every language found for the tune and opens it. The
        // flag makes the listener ignore the first selection callback.
        dismissProgressSearch();
        if (event.getResult() == Constants.Result.SUCCESS) {
            nametuneLanguageAdapterRestAfterLanguageApiReq = true;
            childNameTunes = event.getDto().getItems();
            List<String> childTuneLang = new ArrayList<>();
            for (RingbackDTO childRingbackDTO : childNameTunes) {
                childTuneLang.add(BaselineApp.getApplication().getLanguageFromCode(childRingbackDTO
                        .getLanguage()) == null ? childRingbackDTO
                        .getLanguage() : BaselineApp.getApplication().getLanguageFromCode
                        (childRingbackDTO.getLanguage()));
            }

            SpinnerAdapter spinnerNamesAdapter = new SpinnerAdapter
                    (SingleContentActivity.this, childTuneLang);
            mLanguageSpinner.setAdapter(spinnerNamesAdapter);
            int initialSelectedPosition = 0;
            // Selects the last entry matching the current tune's language name, or 0.
            for (int i = 0; i < childTuneLang.size(); i++) {
                initialSelectedPosition = (childTuneLang.get(i)
                        .equalsIgnoreCase(BaselineApp
                                .getApplication()
                                .getLanguageFromCode(mRingbackDTO.getLanguage())) ? i : initialSelectedPosition);
            }
            mLanguageSpinner.setSelection(initialSelectedPosition);

            // The Handler is created here on the main thread, so the delayed second performClick
            // runs on the main thread although a worker thread posts it.
            final Handler h = new Handler();
            mLanguageSpinner.performClick();

            final Thread performSelectionThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLanguageSpinner.performClick();
                        }
                    }, 300);

                }
            });

            performSelectionThread.start();
        }
    }


    /**
     * On receiving the contact selected to delete
     *
     * @param selectedContactToDelete ContactDetailsDTO
     */
    @Subscribe
    public void onEventMainThread(final ContactDetailsDTO selectedContactToDelete) {
        {
            // Tones still being processed by CG can't be edited. Otherwise a confirm dialog opens
            // for removing the chosen caller.
            if (mUserRBTTone != null && mUserRBTTone.isSongProcessingByCG()) {
                UiUtilities.showToast(SingleContentActivity.this,
                        getString(R.string.tune_processed_by_cg), true);

            } else {
                SingleContentActivity.this.selectedContactToDelete = selectedContactToDelete;
                String dialog_title = null, dialog_msg = null, checkbox_msg = null, btn_positive = null, btn_negative = null;
                // A caller in the tone's server rules is removed through the server. When this is
                // the last active tune and the song has exactly one caller, the last-tune wording
                // is used.
                if (mUserRBTTone != null && mUserRBTTone.getCaller(selectedContactToDelete
                        .getCallerNumber()) != null) {
                    boolean isLastSetTone = (appObj.getUserRbtToneListDTO().isLastActiveRBT()
                            && appObj.getUserRbtToneListDTO().getRBTToneForSong
                            ("" + mUserRBTTone.getSongId()).getCallerIds().size() == 1);

                    if (isLastSetTone && isOldPricingModel) {
                        dialog_title = getString(R.string
                                .dialog_title_remove_last_unsubscribe);
                        dialog_msg = getString(R.string
                                .dialog_message_remove_last_unsubscribe);
                        checkbox_msg = (showDoubleConfirmationToRemoveRBT ?
                                getString(R.string.checkbox_message_remove_last_unsubscribe) : null);
                    } else if (isLastSetTone) {
                        dialog_title = getString(R.string.remove_last_tune);
                        dialog_msg = getString(R.string
                                .remove_last_tune_for_spcl_caller_message);
                        checkbox_msg = (showDoubleConfirmationToRemoveRBT ?
                                getString(R.string.checkbox_message_remove_single_caller) : null);
                    } else {
                        dialog_title = getString(R.string
                                .remove_specialcaller_dialog_title);
                        dialog_msg = getString(R.string
                                .remove_specialcaller_dialog_message);
                        checkbox_msg = (showDoubleConfirmationToRemoveRBT ?
                                getString(R.string.checkbox_message_remove_single_caller) : null);
                    }
                    this.selectedContactToDelete = selectedContactToDelete;
                    btn_positive = getString(R.string.button_confirm);
                    btn_negative = getString(R.string.contact_cancel);
                    mDialogType = UiUtilities.showAlertDialog(this, SingleContentActivity.this, dialog_title, dialog_msg, checkbox_msg, btn_positive,
                            btn_negative, Constants.DialogType.SPECIAL_CALLERS_REMOVE_SINGLE);
                } else {
                    // A caller not in the tone's rules exists only in the local profile table, so
                    // the dialog type leads to local removal.
                    dialog_title = getString(R.string.remove_specialcaller_dialog_title);
                    dialog_msg = getString(R.string.remove_specialcaller_dialog_message);
                    checkbox_msg = (showDoubleConfirmationToRemoveRBT ?
                            getString(R.string.checkbox_message_remove_single_caller) : null);
                    btn_positive = getString(R.string.button_confirm);
                    btn_negative = getString(R.string.contact_cancel);
                    mDialogType = UiUtilities.showAlertDialog(this, SingleContentActivity.this, dialog_title, dialog_msg, checkbox_msg, btn_positive,
                            btn_negative, Constants.DialogType.SPECIAL_CALLERS_REMOVE_PROFILE_TUNE);
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RUrlResponseEvent event) {
        dismissProgressSearch();

        // Auto profile responses are ignored here.
        if (event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
            //Do Nothing
        } else {
            if (event.getResult() == Constants.Result.SUCCESS) {
                // Status code 0 counts as success: the pending combo body in temp is stored as
                // set, and MyRBT is refreshed now and again by an alarm 5 minutes later.
                if (event.getrUrlResponseDto().getStatusCode() == 0) {
                    UserSettings settings = new UserSettings("RBT_STATUS", "ACTIVE");
                    UserSettingsDataSource.getInstance(Utils.mContext).updateSettings(settings);

                    if (migratedSubscriberId != null) {
                        Subscription subscription = new Subscription();
                        subscription.setCatalogSubscriptionID(Integer.parseInt(migratedSubscriberId));
                        BaselineApp.getApplication().setRbtSubscription(subscription);
                    }

                    UiUtilities.showToast(SingleContentActivity.this, getString(R.string.confirmation_after_setting_rbt),
                            true);
                    manualSetUserRBTDTO(temp);

                    CGPersistence.handleCGEventForPersistence(mUserRBTTone);

                    initializeUi();
                    BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                    EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                    triggerAlarmManager();
                    // In a name-tune update the new tune is set first here, so the original's
                    // rules are removed afterwards when config asks for it.
                    if (isNameTunesUpdateProcess) {
                        isNameTunesUpdateProcess = false;
                        if (removePreviousNamtuneOnUpdate && originalUserRBTToneDTO != null) {
                            if (originalUserRBTToneDTO.isSetForAllCallers())
                                deleteAllCallersForNameTuneUpdate(originalUserRBTToneDTO);
                            else
                                deleteSpecialCallerForNametuneUpdate(originalUserRBTToneDTO);
                        }
                    }

                } else {
                    UiUtilities.showToast(SingleContentActivity.this, getString(R.string.RURL_API_ERROR), true);
                }
            } else {
                // Failure ends the update and puts back the original tune and its language
                // selection.
                if (isNameTunesUpdateProcess) {
                    isNameTunesUpdateProcess = false;
                    revertNametuneUpdate();

                }
                UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(DeleteCallerPlayRuleMessageEvent event) {
        // Counting mode for a multi-caller delete: each reply removes its caller from the list.
        // Once specialCallerDeletedCount reaches specialCallersCount, the screen either finishes
        // with a message or goes on to delete the track.
        if (isAllSpecialCallerDeleteRequesting) {
            specialCallerDeletedCount++;
            String message = null;
            boolean isDeleteFailed = false;
            if (event.getResult() == Constants.Result.SUCCESS) {
                String callerId = event.getDto().getCallerId();
                String songId = event.getDto().getSongId();
                appObj.getUserRbtToneListDTO().removeCallerForTone(Integer.parseInt(songId), callerId);


                if (mUserRBTTone == null || mUserRBTTone.getCallerIds().size() <= 0) {
                    initInclude(R.id.button_special_callers);
                    mCallerListView.setVisibility(View.GONE);
                    BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                    EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));

                } else {
                    reloadSpecialCallerListView();
                }


            } else {
                isDeleteFailed = true;
                event.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
                message = ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse());

            }

            // The closing message reflects only the reply that completed the count.
            if (specialCallerDeletedCount == specialCallersCount && !isTrackDeleteRequesting) {
                isAllSpecialCallerDeleteRequesting = false;
                showHideGeneralProgressBar(false);
                BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));

                if (isDeleteFailed) {
                    UiUtilities.showSnackBar(this, message, true);
                } else {
                    UiUtilities.showToast(this, getString(R.string.confirmation_after_delete), true);
                }
            } else if (specialCallerDeletedCount == specialCallersCount && isTrackDeleteRequesting) {
                // The track is deleted only when profile tunes can be bought;
                // DeleteTrackMessageEvent reports the result.
                if (canProfileTunesPurchasable()) {
                    DeleteSongFromPurchasedRBTListRequest.newRequest()
                            .assetId(mUserRBTTone.getSongId())
                            .isSelectionModelEnabled(selectionModelEnabled)
                            .build(SingleContentActivity.this).execute();
                }
            }

        } else {
            // Single-caller mode: removes the caller and redraws. For profile tunes it also cleans
            // the local tables, and with the removal config it deletes the song once no callers
            // remain.
            if (event.getResult() == Constants.Result.SUCCESS) {
                showHideGeneralProgressBar(false);
                String callerId = event.getDto().getCallerId();
                String songId = event.getDto().getSongId();
                appObj.getUserRbtToneListDTO().removeCallerForTone(Integer.parseInt(songId), callerId);


                if (mUserRBTTone == null || mUserRBTTone.getCallerIds().size() <= 0) {
                    initInclude(R.id.button_special_callers);
                    mCallerListView.setVisibility(View.GONE);
                } else{
                    initInclude(R.id.button_special_callers);
                reloadSpecialCallerListView();}
                BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));


                if (isFromProfileTunes) {
                    ContactProfileTuneDataSource.getInstance(mActivity).deleteCallersByCallerNumber(selectedContactToDelete.getCallerNumber());
                    loadSpecialCallerListViewFromProfileTune();
                    if (!ContactProfileTuneDataSource.getInstance(mActivity).isSongIdExists(mRingbackDTO.getID())) {
                        ManualProfileTuneDataSource.getInstance(mActivity).deleteManualProfileBySongId(mRingbackDTO.getID());
                        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
                    }
                }

                // mUserRBTTone must still be set here, since it is read without a check.
                if (mUserRBTTone.getCallerIds().size() <= 0 && removeSongFromLibraryAfterUnset && canProfileTunesPurchasable()) {
                    showHideGeneralProgressBar(true);
                    DeleteSongFromPurchasedRBTListRequest.newRequest()
                            .assetId(mUserRBTTone.getSongId())
                            .isSelectionModelEnabled(selectionModelEnabled)
                            .build(SingleContentActivity.this).execute();
                }


            } else {
                showHideGeneralProgressBar(false);
                if (event.getErrorResponse() != null) {
                    event.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
                    UiUtilities.showToast(SingleContentActivity.this, ErrorHandler
                            .getErrorMessageFromErrorCode(event.getErrorResponse()), true);
                } else {
                    UiUtilities.showToast(SingleContentActivity.this, getString(R.string.error_removing_contact), true);
                }
            }
        }


    }


    @Subscribe
    public void onEventMainThread(DeleteMessageEvent event) {
        if (event.getType() == Constants.Play_Rule_Type.NORMAL_RBT) {
            if (event.getResult() == Constants.Result.SUCCESS) {
                Long songId = mUserRBTTone.getSongId();
                // The all-callers rule is gone. With a track delete pending, the song is deleted
                // and marked inactive; the UI is rebuilt only outside an update, because the
                // update continues after DeleteTrackMessageEvent.
                if (isTrackDeleteRequesting) {
                    DeleteSongFromPurchasedRBTListRequest.newRequest()
                            .assetId(mUserRBTTone.getSongId())
                            .isSelectionModelEnabled(selectionModelEnabled)
                            .build(SingleContentActivity.this).execute();
                    appObj.getUserRbtToneListDTO().setSongInactive(mUserRBTTone.getSongId());
                    if (!isNameTunesUpdateProcess)
                        initializeUi();
                    BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                    EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                } else {
                    // Update continuation: the old tune is inactive, and the changed tune becomes
                    // mRingbackDTO and is set for all callers, directly or by buying it first.
                    if (isNameTunesUpdateProcess){
                        isNameTunesUpdateProcess = false;
                        appObj.getUserRbtToneListDTO().setSongInactive(mUserRBTTone.getSongId());
                        BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                        EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                    mRingbackDTO = changedRingbackDTO;
                    if (!canProfileTunesPurchasable())
                        initializeRBTSetup(mRingbackDTO.getID(), null, false, false, CallingParty.CallingPartyType.DEFAULT);
                    else
                        AddSongToLibrary(Constants.DialogType.ALL_CALLERS);
                        }else  if (isFromProfileTunes) {
                        // Profile tunes clear their local manual status and are removed from the
                        // tone list entirely.
                        ManualProfileTuneDataSource.getInstance(SingleContentActivity.this).updateManualProfileTuneIsSet(String.valueOf(songId), false, 0L,0L,null);
                        appObj.getUserRbtToneListDTO().removeUserRBTToneFromList(mUserRBTTone.getSongId());
                        initializeUi();
                        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));
                        EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                        showHideGeneralProgressBar(false);
                    } else {
                        // A plain removal marks the song inactive and redraws the all-callers
                        // button. The toast is skipped during a profile update.
                        showHideGeneralProgressBar(false);
                        if (!canUpdateProfile)
                            UiUtilities.showToast(SingleContentActivity.this, getString(R.string.confirmation_after_delete), true);
                        ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().setSongInactive(mUserRBTTone.getSongId());
                        initInclude(R.id.button_all_callers);
                        BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                        EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                    }
                }

                if (isContactsCacheExists) {
                    sLogger.e("from profile tune");
                    loadSpecialCallerListViewFromProfileTune();
                }


            } else {
                event.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
                showHideGeneralProgressBar(false);
                UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(event
                        .getErrorResponse()), true);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(DeletePlayRuleBatchEvent event) {
        if (event.getType() == Constants.Play_Rule_Type.NORMAL_RBT) {
            showHideGeneralProgressBar(false);
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            boolean found = false;
            specialCallerDeletedCount++;

            if (event.getResult() == Constants.Result.SUCCESS) {
                if (extraLayout.getVisibility() == View.VISIBLE)
                    extraLayout.setVisibility(View.GONE);
                String songId = event.getmDto().getSongId();

                // During a profile update, the map is rebuilt from the callers this batch removed,
                // so they can be set again.
                if (canUpdateProfile && !isFromNameTunes)//Intialize the map to save the subscribed numbers
                    subscribingContactNumber = new HashMap<>();
                int index = 1;


                // Status and caller lists line up by index: each SUCCESS entry removes that caller
                // from the tone list and, during a profile update, is copied into the map from
                // contactList.
                for (int a = 0; a < event.getmDto().getStatus().size(); a++) {
                    String status = event.getmDto().getStatus().get(a);
                    String caller = event.getmDto().getCallers().get(a);

                    if (status.equalsIgnoreCase("SUCCESS")) {
                        //If Profile Update then store successfully removed name and number in the hashmap
                        if (canUpdateProfile) {
                            for (int b = 0; b < contactList.size(); b++) {
                                ContactDetailsDTO dto = contactList.get(b);
                                if (dto.getCallerNumber().equalsIgnoreCase(caller)) {
                                    subscribingContactNumber.put(dto.getCallerNumber(), dto.getUsename());
                                }
                            }
                        }
                        appObj.getUserRbtToneListDTO().removeCallerForTone(Integer.parseInt(songId), caller);
                    }


                }
                // Each error is numbered from 1, for example "1. A - 111", for the failure dialog.
                for (int i = 0; i < event.getmDto().getErrors().size(); i++) {
                    found = true;
                    PlayRuleError error = event.getmDto().getErrors().get(i);
                    sb.append(index + ". " + error.getCallerName() + " - " + error.getCallers() + "\n");
                    index++;
                }


                if (isContactsCacheExists) {
                    loadSpecialCallerListViewFromProfileTune();
                }


                if (isFromProfileTunes) {
                    if (ContactProfileTuneDataSource.getInstance(SingleContentActivity.this).isSongIdExists(mRingbackDTO.getID())) {
                        ManualProfileTuneDataSource.getInstance(SingleContentActivity.this).updateManualProfileTuneIsSet(mRingbackDTO.getID(), false, 0L,0L, null);
                        ContactProfileTuneDataSource.getInstance(SingleContentActivity.this).updateSetTune(mRingbackDTO.getID(), false);
                        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));
                        loadSpecialCallerListViewFromProfileTune();
                    }
                }

                if (!isNameTunesUpdateProcess) {
                    if (mUserRBTTone == null || mUserRBTTone.getCallerIds().size() <= 0) {
                        initInclude(R.id.button_special_callers);
                        mCallerListView.setVisibility(View.GONE);
                    } else {
                        reloadSpecialCallerListView();

                        initInclude(R.id.button_special_callers);}

                    BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                    EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                }


                // Only a batch without errors continues: track deletion, the update continuation,
                // or the delete toast.
                if (found) {
                    subscription_title = getString(R.string.error_spl_del_tittle);
                    String quote = getString(R.string.error_spl_del_body);
                    mDialogType = UiUtilities
                            .showAlertDialog(SingleContentActivity.this, SingleContentActivity.this, subscription_title, quote + "\n" + sb, null, congrats_pos_btn, null, Constants.DialogType.CONGRATULATIONS);
                } else {
                    // Marks the request as after special callers, so DeleteTrackMessageEvent
                    // re-sets an updated tune for special callers.
                    if (isTrackDeleteRequesting && !isFromProfileTunes) {
                        showHideGeneralProgressBar(true);
                        DeleteSongFromPurchasedRBTListRequest.newRequest()
                                .assetId(mUserRBTTone.getSongId())
                                .isAfterSpecialCallersPlayRuleDelete(true)
                                .isSelectionModelEnabled(selectionModelEnabled)
                                .build(SingleContentActivity.this).execute();
                    } else if (isNameTunesUpdateProcess) {
                        // The new name tune or profile is set for the same callers, directly or by
                        // buying it first.
                        isNameTunesUpdateProcess = false;

                        mRingbackDTO = changedRingbackDTO;
                        if (!canProfileTunesPurchasable())
                            initializeRBTSetup(mRingbackDTO.getID(), subscribingContactNumber, true, false, CallingParty.CallingPartyType.CALLER);
                        else
                            AddSongToLibrary(Constants.DialogType.SPECIAL_CALLERS);

                    } else {
                        if (!canUpdateProfile)
                            UiUtilities.showToast(SingleContentActivity.this, getString(R.string.confirmation_after_delete), true);
                    }
                }
            } else {
                UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(event
                        .getErrorResponse()), true);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(DeleteTrackMessageEvent event) {
        // Clears the track-delete flag in every case. On success the song leaves the tone list,
        // and an update continues with the changed tune for the caller type the earlier delete
        // recorded.
        showHideGeneralProgressBar(false);
        isTrackDeleteRequesting = false;
        if (event.getResult() == Constants.Result.SUCCESS) {
            appObj.getUserRbtToneListDTO().removeUserRBTToneFromList(mUserRBTTone.getSongId());
            BaselineApp.IsMyRBTScreenToBeRefreshed = true;
            EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));

            if (isNameTunesUpdateProcess) {
                isNameTunesUpdateProcess = false;
                mRingbackDTO = changedRingbackDTO;
                if (event.getDto().isAfterSpecialCallerPlayruleDeleteReq())
                    AddSongToLibrary(Constants.DialogType.SPECIAL_CALLERS);
                else
                    AddSongToLibrary(Constants.DialogType.ALL_CALLERS);

            } else {
                // When no active songs remain under the old pricing model, the subscription is
                // cancelled as well; otherwise the screen closes.
                boolean noTracksInLibrary = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getNumberOfActiveSongs() == 0;
                if (noTracksInLibrary && isOldPricingModel) {
                    initializeUi();
                    UnSubscribeUser();
                } else {
                    finish();
                }
            }
        } else {
            if (event.getErrorResponse() != null) {
                event.getErrorResponse().setApiKey(ApiKey.DELETE_SONG_API);
                UiUtilities.showToast(this
                        , ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            } else {
                UiUtilities.showToast(SingleContentActivity.this
                        , getString(R.string.error_deleting_track), true);
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // Event Handlers
    //----------------------------------------------------------------------------------------------
    //region Event Handlers
    @Subscribe
    public void onEventMainThread(PlayBackEvent event) {
        if (event.getPreViewType().equals(Constants.PreViewType.TRACK)) {
                if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                    mPreviewImageView.setImageResource(R.drawable.ic_play_big);
                    mProgressWheelIndicator.stopSpinning();
                    mProgressWheelIndicator.setVisibility(View.GONE);
                    MusicPlayBackIntent.isPlaying = false;
                } else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
                    if (MusicPlayBackIntent.isPlaying) {
                        mPreviewImageView.setImageResource(R.drawable.ic_stop_big);
                        mProgressWheelIndicator.setVisibility(View.VISIBLE);
                        // The seek position is scaled by 3.6 for the wheel, so a position of 50
                        // gives 180, half of a full 360 turn.
                        mProgressWheelIndicator.incrementProgress((int) (event.getSeekPosition() * 3.6));
                    }
                } else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                    mProgressWheelIndicator.stopSpinning();
                } else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                    mPreviewImageView.setImageResource(R.drawable.ic_stop_big);
                    mProgressWheelIndicator.setVisibility(View.VISIBLE);
                    mProgressWheelIndicator.spin();
                } else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                    UiUtilities.showToast(SingleContentActivity.this, getString(R.string.preview_error), true);
                }
            }
        }

    @Subscribe
    public void onEventMainThread(PlayRuleEvent event) {
        // One play rule was created. The tone list is updated from it, profile tunes store their
        // manual profile, the screen redraws and the success message appears for the caller type.
        if (event.getType() == Constants.Play_Rule_Type.NORMAL_RBT) {
            showHideGeneralProgressBar(false);
            if (event.getResult() == Constants.Result.SUCCESS) {


                PlayRule dto = event.getDto();
                List<PlayRule> playRule = new ArrayList<>();
                playRule.add(dto);

                //Adding the current playRule to the list that stores the users Rbt Tone Data
                if (!mIsLibraryTrack) {
                    // A first rule for a song not yet owned adds a list entry before the tone is
                    // read back.
                    mIsLibraryTrack = true;
                    addToUserRbtToneListDTO(playRule);
                }

                //Retrieve the users RBT Tone data for the associated songs or song playrule and make updates
                mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
                mUserRBTTone.setIsActive(true);
                if (dto.getCallingPartyType() == CallingParty.CallingPartyType.CALLER) {
                    mUserRBTTone.setIsSetForAllCallers(false);
                    mUserRBTTone.addCaller(dto);
                    initInclude(R.id.button_special_callers);
                } else if (dto.getCallingPartyType() == CallingParty.CallingPartyType.DEFAULT) {
                    // The asset's reference id becomes the tone's play rule id, which
                    // deleteAllCallers later sends to remove this rule.
                    mUserRBTTone.setPlayRuleId(dto.getAsset().getReference_id());
                    mUserRBTTone.setIsSetForAllCallers(true);
                    initInclude(R.id.button_all_callers);
                }


                if (dto.getCallingPartyType() == CallingParty.CallingPartyType.CALLER) {
                    loadSpecialCallerListView();
                }

                if(isFromProfileTunes) {
                    long startTimeUnix = System.currentTimeMillis();

                    String profileDaysHoursMinutes = ProfileTuneUtilities.toDaysHoursAndMinutes(profileDurationInMilliSeconds);
                    String profileNoOfDaysHoursMinutes = ProfileTuneUtilities.toNoOfDaysHoursAndMinutes(profileDurationInMilliSeconds);
                    int songId = Integer.parseInt(mRingbackDTO.getID());

                    ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = new ProfileTunesMyRbtItemDTO();
                    profileTunesMyRbtItemDTO.setSongId(mRingbackDTO.getID());
                    profileTunesMyRbtItemDTO.setImgUrl(mRingbackDTO.getImageURL());
                    profileTunesMyRbtItemDTO.setTag(Constants.PROFILE_TUNES.MANUAL);
                    profileTunesMyRbtItemDTO.setDuration(profileDaysHoursMinutes);
                    profileTunesMyRbtItemDTO.setDurationInMilliSecs(profileNoOfDaysHoursMinutes);
                    profileTunesMyRbtItemDTO.setLanguage(mRingbackDTO.getLanguage());
                    profileTunesMyRbtItemDTO.setVoice(mRingbackDTO.getPrimaryArtistName());
                    profileTunesMyRbtItemDTO.setManualProfile(false);


                    mUserRBTTone.setProfileTune(true);
                    mUserRBTTone.setProfileTunesMyRbtItemDTO(profileTunesMyRbtItemDTO);

                    String selectedCaller = "ALL_CALLERS";


                    String songName = mRingbackDTO.getTrackName();
                    String artist = mRingbackDTO.getPrimaryArtistName();
                    String language = mRingbackDTO.getLanguage();
                    String imageUrl = mRingbackDTO.getImageURL();

                    // When the song already has local profile callers, they are deleted first, and
                    // the manual profile is updated only if a row was deleted.
                    if (ContactProfileTuneDataSource.getInstance(this).isSongIdExists(String.valueOf(songId))) {
                        int result = ContactProfileTuneDataSource.getInstance(this).deleteCallers(String.valueOf(songId));
                        if (result > 0) {
                            ManualProfileTunesHandler.getInstance(this).updateManualProfileStatusWithChartId(mProfileGroupChartId, songId, startTimeUnix, profileDurationInMilliSeconds, profileDurationInMilliSeconds, songName, selectedCaller, artist, language, imageUrl, dto.getAsset().getReference_id());
                        }
                    } else {
                        ManualProfileTunesHandler.getInstance(this).updateManualProfileStatusWithChartId(mProfileGroupChartId, songId, startTimeUnix, profileDurationInMilliSeconds, profileDurationInMilliSeconds, songName, selectedCaller, artist, language, imageUrl, dto.getAsset().getReference_id());
                    }
                    EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
                    AutoProfileTuneDataSource.getInstance(this).updateAutoProfileTuneRefId(null, false, null);
                }else{
                    BaselineApp.IsMyRBTScreenToBeRefreshed=true;
                }

                initializeUi();
                EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));

                //check whether the RBT tone is set for Special Callers or All Callers and Show the Appropriate Pop up
                if (dto.getCallingPartyType() == CallingParty.CallingPartyType.CALLER) {
                    onSetRBTSuccess(Constants.DialogType.SPECIAL_CALLERS);
                } else{
                    onSetRBTSuccess(Constants.DialogType.ALL_CALLERS);
                }

            } else {
                showHideGeneralProgressBar(false);
                UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
                if(isFromNameTunesMyRBT){
                    updateCancelLayout.setVisibility(View.VISIBLE);
                    mRingbackDTO = originalRingbackDTO;
                }
            }

        }
    }

    @Subscribe
    public void onEventMainThread(PurchaseContentEvent event) {
        boolean isUserProfileFrag =false;
        if (event.getResult() == Constants.Result.SUCCESS) {
            // Purchase done: a list entry is added with the purchase id as play rule id. Unless
            // this was buy-only, play rules are then created for the chosen callers.
            showHideGeneralProgressBar(true);

            //Create UserRBTTone object associated with the purchase
            UserRBTToneDTO userRBTTone = new UserRBTToneDTO();
            userRBTTone.setPlayRuleId(event.getDto().getPurchaseID());
            userRBTTone.setSongId(Long.parseLong(mRingbackDTO.getID()));

            RingbackDTO song = new RingbackDTO();
            song.setID(mRingbackDTO.getID());
            song.setTrackName(mRingbackDTO.getTrackName());
            song.setPrimaryArtistName(mRingbackDTO.getPrimaryArtistName());
            song.setPreviewURL(mRingbackDTO.getPreviewURL());
            song.setImageURL(mRingbackDTO.getImageURL());
            userRBTTone.setSongDetails(mRingbackDTO);

            //Add the userRBTTOne to the UserRBTToneListDTO and update the flag
            appObj.getUserRbtToneListDTO().addUserRBTTone(userRBTTone);

            mIsLibraryTrack = true;
            BaselineApp.IsMyRBTScreenToBeRefreshed=true;
            EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));

            CallingParty.CallingPartyType type;
            if (isDownloadSongButtonPressed) {
                showHideGeneralProgressBar(false);
            } else {
                if (event.getDto().getCallerType() == Constants.DialogType.ALL_CALLERS) {
                    type = CallingParty.CallingPartyType.DEFAULT;
                } else {
                    type = CallingParty.CallingPartyType.CALLER;
                }
                // isUserProfileFrag is false here, so the rule's reverse flag is false. For
                // CALLER, the callers come from subscribingContactNumber.
                initializeRBTSetup(mRingbackDTO.getID(), subscribingContactNumber, ((type == CallingParty.CallingPartyType.CALLER) ? true : false), isUserProfileFrag, type);
            }

            initializeUi();
        } else {
            showHideGeneralProgressBar(false);
            event.getErrorResponse().setApiKey(ApiKey.SONG_PURCHASE_API);
            UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            if(isFromNameTunesMyRBT){
                updateCancelLayout.setVisibility(View.VISIBLE);
                mRingbackDTO = originalRingbackDTO;
            }
        }
        // Cleared after both success and failure, so the next purchase starts without the buy-only
        // flag.
        isDownloadSongButtonPressed = false;
    }

    @Subscribe
    public void onEventMainThread(UpdateSubscriptionDetailEvent event) {
        showHideGeneralProgressBar(false);
        // Stores the cancelled subscription, clears RBT_STATUS (later read as a new user) and
        // closes the screen.
        if (event.getResult() == Constants.Result.SUCCESS) {

            BaselineApp.getApplication().setRbtSubscription(event.getDto());
            UserSettingsDataSource.getInstance(SingleContentActivity.this).updateSettings(new UserSettings("RBT_STATUS", ""));

            finish();
        } else {
            UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }
    }

    @Subscribe
    public void onEventMainThread(PricingDetailsAction returnedPricingDetails) {
        // Pricing results meant for the profile screens are ignored. Otherwise the user type and
        // pricing text that later button flows use are set here.
        pricingInfoContainer.setVisibility(View.GONE);
        boolean isFromProfileTunesFrag = returnedPricingDetails.isFromMyRbtProfileFrag() || returnedPricingDetails.isFromProfileAutoDetectFrag();

        if (!isFromProfileTunesFrag) {
            if (returnedPricingDetails.getResult().equals(Constants.Result.SUCCESS)) {
                isPricingDetailsRecieved = true;
                noValidPricingDetailsFound = false;
                // With the pricing flag on, an active user clears both flags. Any other user is
                // new or migrated, gets the long text for the dialog and gets the matching
                // subscription id.
                if (returnedPricingDetails.isPricingFlagEnabled()) {
                    if (returnedPricingDetails.isIsActiveUser()) {
                        isMigratedUser = false;
                        isNewUser = false;
                    } else {
                        // For profile tunes, a new user's long text comes from the app
                        // configuration; a missing entry throws NPE, and the response's text is
                        // used instead.
                        isNewUser = checkIfUserIsNew();
                        isMigratedUser = returnedPricingDetails.isMigratedUser();
                        if (checkIfUserIsNew() && isFromProfileTunes)
                            try {
                                mLongTextMessage = BaselineApp.getApplication().getAppConfiguration().getSubscriptionInfoDTO().getProfiletune().getNewUser().getNewUserPrice().getDescription();
                            } catch (NullPointerException e) {
                                mLongTextMessage = returnedPricingDetails.getLongTextMessage();
                                e.printStackTrace();
                            }
                        else {
                            mLongTextMessage = returnedPricingDetails.getLongTextMessage();
                        }
                        if (isNewUser)
                            migratedSubscriberId = returnedPricingDetails.getAppSubscriptionId();
                        else if (isMigratedUser)
                            migratedSubscriberId = returnedPricingDetails.getMigratedSubscriptionId();
                    }
                    setPricingInfoLayout(returnedPricingDetails.getShortTextMessage(), "");
                } else {
                    isMigratedUser = returnedPricingDetails.isMigratedUser();
                    initPricingDetails(isMigratedUser);
                    if (isMigratedUser)
                        migratedSubscriberId = returnedPricingDetails.getMigratedSubscriptionId();
                    else
                        migratedSubscriberId = returnedPricingDetails.getAppSubscriptionId();
                }
            } else {
                // These two failure branches leave isPricingDetailsRecieved as it was and only
                // record that pricing is missing.
                if (returnedPricingDetails.getErrorCode() != null) {
                    UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(returnedPricingDetails.getErrorResponse()), true);
                    noValidPricingDetailsFound = true;
                } else if (!returnedPricingDetails.isValidPricingDetails()) {
                    noValidPricingDetailsFound = true;
                    setPricingInfoLayout(getResources().getString(R.string.pricing_info_not_found), "");
                } else {
                    isPricingDetailsRecieved = false;
                    setPricingInfoLayout("", "");
                    if (!HidePricingInfoAfterSelection())
                        UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(returnedPricingDetails.getErrorResponse()), true);
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ConsentWebViewEvent event) {

        // On success the combo body is kept in temp for RUrlResponseEvent, and the return URL is
        // sent to the server. On failure an alert with the error as title is shown.
        if (event.getResult() == Constants.Result.SUCCESS) {
            temp = event.getComboApiRequestBodySubscriptionPurchaseSelectDto();
            showProgressSearch(SingleContentActivity.this, false);
            CGReturnURLRequest.newRequest()
                    .returnUrl(event.getrUrl())
                    .purchaseComboBody(temp)
                    .build(Utils.mContext)
                    .execute();
        } else {
            if (event.getError() != null) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SingleContentActivity.this);
                alertDialog.setTitle(event.getError());
                alertDialog.setMessage("There was a problem with your network. Please try again with ExampleTel mobile data.");

                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert11 = alertDialog.create();
                alert11.show();
            }
        }
    }


    @Subscribe
    public void onEventMainThread(GetUserRBTTunesActionEvent event) {
        showHideGeneralProgressBar(false);
        // After registration the user's tunes were reloaded, so the screen is rebuilt from the new
        // tone list.
        if (event.getResult() == Constants.Result.SUCCESS) {
            initializeUi();
        }
    }

    @Subscribe
    public void onEventMainThread(UserSubscriptionActionEvent event) {

        // Subscription succeeded: the congratulation flags are set and the new/migrated flags
        // cleared, then the original request goes on. Buy-only purchases; caller types set rules
        // directly for owned or non-purchasable tunes, or buy first.
        if (event.getResult() == Constants.Result.SUCCESS) {
            if (isNewUser) {
                isSubscriptionSuccess = true;
            }
            if (isMigratedUser) {
                isMigrationSuccess = true;
            }

            isNewUser = false;
            isMigratedUser = false;

            if (event.getRequestType() == Constants.DialogType.PURCHASE_SONG) {
                AddSongToLibrary(Constants.DialogType.PURCHASE_SONG);
            } else {
                Constants.DialogType dialogType = event.getRequestType();

                CallingParty.CallingPartyType type;
                if (dialogType == Constants.DialogType.SPECIAL_CALLERS) {
                    type = CallingParty.CallingPartyType.CALLER;
                } else {
                    type = CallingParty.CallingPartyType.DEFAULT;
                }
                Boolean isUserProfileFrag = type == CallingParty.CallingPartyType.CALLER ? true : false;
                // With the flags cleared, AddSongToLibrary for ALL_CALLERS still takes the combo
                // purchase, since that type always qualifies.
                if (mIsLibraryTrack || !canProfileTunesPurchasable()) {
                    initializeRBTSetup(mRingbackDTO.getID(), subscribingContactNumber, isUserProfileFrag, false, type);
                } else {
                    AddSongToLibrary(dialogType);
                }
            }
        } else {
            showHideGeneralProgressBar(false);
            UiUtilities.showToast(SingleContentActivity.this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshSingleContentActivityEvent event) {
        // Redraws only while the base activity says it is visible.
        if (BaseActivity.isVisible) {
            initializeUi();
        }
    }

    @Subscribe
    public void onEventMainThread(WifiDetectionEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            showSwitchOnWiFiDialog();
        }
    }
    //endregion

    //--------------------------------------------------------------------------------------------
    // Lifecycle methods
    //--------------------------------------------------------------------------------------------
    //region Lifecycle methods

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing preview when the screen leaves the foreground.
        stopSongPreview();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set by the SIGN_UP dialog before registration. Clearing it first means this reload runs
        // once per registration.
        if (AutoReadOtpFragment.isRegistrationFromRBTSetup) {
            AutoReadOtpFragment.isRegistrationFromRBTSetup = false;
            checkAndInitSongPricingDetails();
            if (needToGetUserTunesData()) {
                showHideGeneralProgressBar(true);
                new GetUserRBTTunesAction(this).execute();
            }

        }

    }

    //endregion

    public void onSetRBTSuccess(Constants.DialogType type) {
        dismissProgressSearch();

        // A migration success shows its dialog, and a subscription success shows another; both are
        // CONGRATULATIONS, so their positive button reloads pricing. Otherwise a toast confirms,
        // except during a profile update.
        if (isMigrationSuccess) {
            // non editable congrats view
            subscription_title = getString(R.string.congrats_title);
            String initInfo = getString(R.string.confirmation_after_migration_sub_title);
            mDialogType = UiUtilities.showAlertDialog(this, this, congrats_title, initInfo,
                    null, congrats_pos_btn, null, Constants.DialogType.CONGRATULATIONS);
        }

        if (isSubscriptionSuccess) {
            subscription_title = getString(R.string.subscription_title);
            String initInfo = congrats_init_info + "\n \n" + congrats_confirm_text;
            mDialogType = UiUtilities.showAlertDialog(this, this, congrats_title, initInfo,
                    null, congrats_pos_btn, null, Constants.DialogType.CONGRATULATIONS);
        } else if(!canUpdateProfile){
            UiUtilities.showToast(this, this.getString(R.string.confirmation_after_setting_rbt), true);
        }
    }

    public void playSongPreview ()
    {
        // Toggles the preview: starts the playback service for this track when nothing plays,
        // otherwise stops it.
        if (!MusicPlayBackIntent.isPlaying) {
            Intent intent = new Intent(this, MusicPlayBackIntent.class);
            if (mRingbackDTO != null && mRingbackDTO.getID() != null) {
                PlayBackBundleEvent playBackBundleEvent = new PlayBackBundleEvent();
                playBackBundleEvent.setMediaId(mRingbackDTO.getID());
                playBackBundleEvent.setType(Constants.PreViewType.TRACK);
                playBackBundleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
                // Set before the service starts, so a second tap stops the preview instead of
                // starting it again.
                MusicPlayBackIntent.isPlaying = true;
                MusicPlayBackIntent.setEvent(playBackBundleEvent, this);
                startService(intent);
            }
        }
        else
        {
            stopSongPreview();
        }
    }

    // Check pricing details error message for different scenario
    public void pricingErrorMessage() {
       // Nothing is shown when pricing is hidden for an owned tune. Otherwise it says pricing was
       // not found or is still being fetched.
       if(!HidePricingInfoAfterSelection()) {
            if (noValidPricingDetailsFound) {
                UiUtilities.showToast(this, getString(R.string.pricing_info_not_found), true);
            } else {
                UiUtilities.showToast(this, getString(R.string.fetching_pricing_details), true);
            }
        }
    }

    // set profile tune duration when drop down is hide
    public void refreshDurationSpinner(String durationValue) {
        // Expects "days:hours:mins", for example "2:5:30" selects positions 2, 5 and 30, which
        // equal those values. Fewer than three parts throws. The selections can fire the picker
        // listeners, which store the duration after their delay.
        String[] totalColon = durationValue.split(":");
        if (totalColon != null) {
            int days = Integer.parseInt("" + totalColon[0]);
            int hours = Integer.parseInt("" + totalColon[1]);
            int mins = Integer.parseInt("" + totalColon[2]);
            sLogger.v("duration days" + days);
            sLogger.v("duration hours" + hours);
            sLogger.v("duration mins" + mins);

            mDaysPicker.setSelection(days);
            mHourPicker.setSelection(hours);
            mMinsPicker.setSelection(mins);

            String totaldayStr = ProfileTuneUtilities.getUserReadableDurationFormat(days, hours, mins);
            mProfileDurationSelected.setText(totaldayStr);
        }
    }

    // Remove profile tune drop down and show user selected setting in case
    // Profile tunes is not set/supported
    public void removeProfileDropDownIcon (UserRBTToneDTO mUserRBTTone)
    {
        // In the update flow, the drop-down shows only when profile modification is allowed.
        // Otherwise it always shows for a tune without a manual profile, and for a set one only
        // when modification is allowed.
        if (isFromUpdateProfileTunes)
        {
            if (isProfileModificationSupported(mUserRBTTone))
            {
                mDrop_down.setVisibility(View.VISIBLE);
            }
            else
            {
                mDrop_down.setVisibility(View.GONE);
            }
        }
        else {
            if (checkIfManualProfileIsAlreadySet(mRingbackDTO.getID()))// remove drop down and show user selected profile tune duration
            {
                if (isProfileModificationSupported(mUserRBTTone))
                {
                    mDrop_down.setVisibility(View.VISIBLE);
                }
                else
                {
                    mDrop_down.setVisibility(View.GONE);
                }
            } else// allow user to select profile tune duration
            {
                mDrop_down.setVisibility(View.VISIBLE);
            }
        }
    }

    public void revertNametuneUpdate() {
        // Restores copies of the tune and tone saved when Update started, selects the original
        // language without running the listener, and rebuilds the screen. Any exception is printed
        // and the restore stops there.
        try {
            mRingbackDTO = (RingbackDTO) RingbackDTO.copy(originalRingbackDTO);
            mUserRBTTone = (UserRBTToneDTO) UserRBTToneDTO.copy(originalUserRBTToneDTO);

            nametuneLanguageAdapterRestAfterLanguageApiReq = true;
            int position = 0;
            List<String> languageList = nametuneLanguageSpinnerAdapter.getItems ();
            for (int i=0; i<languageList.size (); i++)
            {
                if (languageList.get(i).equalsIgnoreCase(BaselineApp.getApplication().getLanguageFromCode(mRingbackDTO.getLanguage())))
                    position = i;
            }
            mLanguageSpinner.setSelection(position);
            mProfileLanguageSelected.setText(BaselineApp.getApplication().getLanguageFromCode(mRingbackDTO.getLanguage()) == null ? mRingbackDTO.getLanguage() : BaselineApp.getApplication().getLanguageFromCode(mRingbackDTO.getLanguage()));
            initializeUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFont(CustomTextView customTextView, int resource) {
        // Loads the typeface from the asset path held in the string resource, on every call.
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), getString(resource));
        customTextView.setTypeface(typeface);
    }

    // change the selected nametune language
    public void setLanguageSelected(int language, boolean initLoad) {
        // Applies a profile language. The first load for a voice switches to that language's tune
        // and loads its duration, callers, buttons and pickers; later changes only swap the shown
        // tune and fetch its pricing.
        showHideGeneralProgressBar(false);
        String selectedCode;
        if (BaselineApp.getApplication().getCodeFromLanguage(mProfileLanguageList.get(language)) == null)
            selectedCode = mProfileLanguageList.get(language);
        else selectedCode = BaselineApp.getApplication().getCodeFromLanguage(mProfileLanguageList.get(language));

        mProfileLanguageSelected.setText(BaselineApp.getApplication().getLanguageFromCode(selectedCode) == null ? selectedCode : BaselineApp.getApplication().getLanguageFromCode(selectedCode));

        // First load for this voice: previousRingbackDTO keeps the tune shown before, and both
        // mRingbackDTO and changedRingbackDTO become the language's first tune.
        if (!isInit_Profiles_Loaded) // first load of the profile details
        {
            previousRingbackDTO = mRingbackDTO;
            mRingbackDTO = getSongDetailsByLanguage(selectedCode);
            changedRingbackDTO = mRingbackDTO;
            if (mRingbackDTO != null) {
                mSingleContentTitleTextView.setText(mRingbackDTO.getTrackName());
                mSingleContentSubTitle.setText(mRingbackDTO.getPrimaryArtistName());
                mSongPreview = mRingbackDTO.getPreviewURL();
                checkAndInitSongPricingDetails();
                if (mRingbackDTO != null && !isInit_Profiles_Loaded) {
                    String totalDuration = null, chartName = null;
                    mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
                    ProfileTuneUtilities profileTuneUtilities = new ProfileTuneUtilities(SingleContentActivity.this);
                    totalDuration = profileTuneUtilities.getDurationBySongId(mRingbackDTO.getID());
                    chartName = ManualProfileTunesHandler.getInstance(this).getProfileTuneChartIdBySongId(mRingbackDTO.getID());
                    sLogger.v("server reruns duration " + totalDuration);
                    sLogger.v("chartName " + chartName);
                    // With no stored duration and the minutes picker at 0, the default minutes are
                    // stored, for example "30" gives P0DT0H30M0S. A stored "d:h:m" duration is
                    // stored instead.
                    if (totalDuration == null || totalDuration.isEmpty()) {
                        if (mMinsPicker.getSelectedItemPosition() == 0 ) {
                            String durationMins = Configuration.getManual_Profile_Tunes_Default_Duration();
                            long mins = Long.parseLong(durationMins);
                            mProfileDurationSelected.setText(Configuration.getManual_Profile_Tunes_Default_Duration() + " " + defaultProfileDurationValue);
                            totalDMH(0, 0, mins);
                        }
                    } else {
                        String durationInMilli = profileTuneUtilities.getDurationInMilliSecondsBySongId(mRingbackDTO.getID());
                        if (durationInMilli.contains(":")) {
                            setProfileDurationFormat(durationInMilli);
                        }
                    }
                    mIsLibraryTrack = mUserRBTTone != null;
                    if (mUserRBTTone != null && mUserRBTTone.getCallerIds().size() > 0) {
                        loadSpecialCallerListView();
                    } else {
                        intiSpecialCallersView();
                        loadSpecialCallerListViewFromProfileTune();
                    }

                    initInclude(R.id.button_special_callers);
                    initInclude(R.id.button_all_callers);

                    // On the first load the pickers open, unless the tone is active for special
                    // callers, which shows extraLayout instead.
                    if (initLoad) {
                        if (mUserRBTTone != null && mUserRBTTone.isActive() && mUserRBTTone.isSetForSpecialCallers()) {
                            extraLayout.setVisibility(View.VISIBLE);
                        } else {
                            showProfilesUpdateSetup();
                        }
                    } else {
                        updateCancelLayout.setVisibility(View.GONE);
                        mDurationLayoutSelection.setVisibility(View.GONE);
                    }
                    initDurationValues();
                    removeProfileDropDownIcon(mUserRBTTone);
                    isInit_Profiles_Loaded = true;
                }
            }
        }
        else // later language changes
        {
            // Later changes set both mRingbackDTO and changedRingbackDTO to the new tune, so
            // Update sets it and Discard restores through the voice and duration.
            previousRingbackDTO = mRingbackDTO;
            mRingbackDTO = getSongDetailsByLanguage(selectedCode);
            changedRingbackDTO = getSongDetailsByLanguage(selectedCode);
            mSingleContentTitleTextView.setText(changedRingbackDTO.getTrackName());
            mSingleContentSubTitle.setText(changedRingbackDTO.getPrimaryArtistName());
            mSongPreview = changedRingbackDTO.getPreviewURL();
            checkAndInitSongPricingDetails(changedRingbackDTO.getID());
        }
        dismissProgressSearch();
    }

    // set Name tune layout
    public void setNameTunesLayoutParams() {

        // Shows the name-tune panel and makes the banner square: the screen width in dp turned to
        // px, for example 360 dp gives 1080 px at density 3.
        mRootProfileTunesLayout.setVisibility(View.VISIBLE);
        float screenWidth = Utils.getScreenWidthInDp(this);
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = dpToPx(screenWidth);
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = dpToPx(screenWidth);
        mProfileGenderLayout.setVisibility(View.GONE);
        mProfileDurationLayout.setVisibility(View.GONE);
    }

    // set on Signup dialog
    public void setOnSignUp() {
        // Positive button goes to registration through the SIGN_UP case.
        mDialogType = UiUtilities.showAlertDialog(this, this, signup_title,
                signup_init_info, null, signup_subscribe_button,
                signup_cancle_button, Constants.DialogType.SIGN_UP);
    }

    // Set on subscription dialog
    public void setOnSubscription(Constants.DialogType dialogType) {
        // Picks the dialog for a set or purchase: an upgrade dialog for migrated users, a
        // subscription dialog for new users, otherwise a confirm dialog per type. Without the
        // confirmation config, all-callers and special-callers requests run at once. The checkbox
        // text appears only with double confirmation.
        boolean isSetRBT = false;
        String title = "";
        String detail = "";
        String checkBoxText = null;

        // Migrated users see the long pricing text, with the terms added when the terms string is
        // not empty.
        if (isMigratedUser) {
            isSetRBT = true;
            title = getString(R.string.upgrade_title);
            if (checkIsPricingDetailsEnabled()) {
                if (subscription_terms_and_conditions!=null && subscription_terms_and_conditions.isEmpty())
                    detail = mLongTextMessage;
                else detail = mLongTextMessage + "\n" + subscription_terms_and_conditions;
            } else {
                UpgradeUser objects = BaselineApp.getApplication().getContentPriceDTO().getUpgradeUser();
                // sanity check
                if (objects != null) {
                    detail = objects.getLongPricingInfo();
                    if (subscription_terms_and_conditions==null || !subscription_terms_and_conditions.isEmpty())
                        detail += "\n" + subscription_terms_and_conditions;
                }
            }
            checkBoxText = getString(R.string.checkbox_message_subscribe);
        } else if (isNewUser) {
            isSetRBT = true;
            title = getString(R.string.subscription_title);
            if (checkIsPricingDetailsEnabled()) {
                detail = mLongTextMessage + "\n" + subscription_terms_and_conditions;
            } else {
                NewUser newUser = BaselineApp.getApplication().getContentPriceDTO().getNewUser();
                if (newUser != null)
                    detail = newUser.getLongPricingInfo() + "\n" + subscription_terms_and_conditions;
            }
            checkBoxText = getString(R.string.checkbox_message_set_rbt_charge);
        } else // Add to library specific code
        {
            // These labels overwrite the bound strings and stay in place for later dialogs on this
            // screen.
            subscription_subscribe_button = getString(R.string.sunscription_signup_confirm).toUpperCase();
            subscription_cancle_button = getString(R.string.sunscription_signup_cancle);

            switch (dialogType) {
                case ALL_CALLERS:
                    if (showConfirmationPopup) {
                        isSetRBT = true;
                        title = getString(R.string.subscription_title_detail);
                        detail = getString(R.string.subscription_body_detail);
                        checkBoxText = getString(R.string.checkbox_message_set_rbt_charge);
                    } else {
                       setRbtForAllCallers(Constants.DialogType.ALL_CALLERS);
                    }
                    break;
                case SPECIAL_CALLERS:
                    if (showConfirmationPopup) {
                        isSetRBT = true;
                        title = getString(R.string.alert);
                        detail = getString(R.string.alert_dialog_message);
                        checkBoxText = getString(R.string.checkbox_message_set_rbt_charge);
                    } else {
                        setRbtForSplCallers(Constants.DialogType.SPECIAL_CALLERS);
                    }
                    break;
                case PURCHASE_SONG:
                    isSetRBT = true;
                    title = getString(R.string.dialog_title_purchase_song);
                    detail = getString(R.string.dialog_message_purchase_song);
                    checkBoxText = getString(R.string.checkbox_text_purchase_song);
                    break;
            }

            // No dialog opens when the flow already ran without confirmation.
            if (isSetRBT)
                mDialogType = UiUtilities.showAlertDialog(this, this, title, detail,
                        !showDoubleConfirmationToSetRBT ? null : checkBoxText,
                        subscription_subscribe_button,
                        subscription_cancle_button, dialogType);
            return;
        }

        if (isSetRBT)
            mDialogType = UiUtilities.showAlertDialog(this, this, title, detail,
                !showDoubleConfirmationToSetRBT ? null : checkBoxText, subscription_subscribe_button,
                subscription_cancle_button, dialogType);
    }

    // set pricing info on Single content screen layout
    public void setPricingInfoLayout(String shortDescription, String pricingMessage) {

        // Profile tunes replace the short text with the configured new-user or active-user text. A
        // missing config entry throws NPE, which is caught, and the given text is kept.
        if (isFromProfileTunes && checkIfUserIsNew()) {
            try {
                shortDescription = BaselineApp.getApplication().getAppConfiguration().getSubscriptionInfoDTO().getProfiletune().getNewUser().getNewUserPrice().getShortDescription();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (isFromProfileTunes) {
            try {
                shortDescription = BaselineApp.getApplication().getAppConfiguration().getSubscriptionInfoDTO().getProfiletune().getActiveUser().getNewUserPrice().getShortDescription();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        View pricingInfoView;
        CustomTextView pricingMessageTextView;
        if (HidePricingInfoAfterSelection())// hide the pricing layout after selection and show only in confirmation dialog
        {
            mPricingInfoLayout.setVisibility(View.GONE);
        }

        // A null description leaves the old pricing lines in place. Otherwise the block is rebuilt
        // with one row per line, for example two rows for "A\nB".
        if (shortDescription != null) {
            String[] priceTextInLines = getPricingTextInLines(shortDescription);
            mPricingInfoLayout.removeAllViews();
            for (int i = 0; i < priceTextInLines.length; i++) {
                pricingInfoView = getLayoutInflater().inflate(R.layout.price_view_child, null);
                pricingMessageTextView = (CustomTextView) pricingInfoView.findViewById(R.id.charges_text);
                pricingMessageTextView.setText(priceTextInLines[i]);
                setFont(pricingMessageTextView, R.string.font_roboto_regular);
                mPricingInfoLayout.addView(pricingInfoView);
            }
        }
        mDisclaimerTextView.setText(pricingMessage);
    }

    // set duration when pop up hide
    public void setProfileDurationFormat(String profileDuration) {
        // Stores a "days:hours:mins" duration without touching the pickers, for example "0:1:30"
        // stores 0, 1 and 30.
        String[] totalColon = profileDuration.split(":");
        if (totalColon != null) {
            int days = Integer.parseInt("" + totalColon[0]);
            int hours = Integer.parseInt("" + totalColon[1]);
            int mins = Integer.parseInt("" + totalColon[2]);
            totalDMH(days, hours, mins);
        }
    }

    public void setProfileDurationOnSelection() {
        // Shows the picked duration at once but stores it 500 ms later. Code that reads
        // profileDurationArray or profileDurationFormat sees the new values only after the delay.
        final int days = mDaysPicker.getSelectedItemPosition();
        final int hours = mHourPicker.getSelectedItemPosition();
        final int mins = mMinsPicker.getSelectedItemPosition();
        String totaldayStr = ProfileTuneUtilities.getUserReadableDurationFormat(days, hours, mins);
        mProfileDurationSelected.setText(totaldayStr);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                totalDMH(days, hours, mins);
            }
        }, 500);
    }

    // set profile tune layout
    public void setProfileTunesLayoutParams() {
        // Shows the profile panel with a square banner sized like the name-tune one, with the
        // duration pickers closed.
        mRootProfileTunesLayout.setVisibility(View.VISIBLE);
        float screenWidth = Utils.getScreenWidthInDp(this);
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = dpToPx(screenWidth);
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = dpToPx(screenWidth);
        mDurationLayoutSelection.setVisibility(View.GONE);
    }

    // set voice selected
    public void setSelectedVoice(int voice, boolean isLoad) {
        // Shows the voice and posts LanguageSelectedEvent with its name; that handler groups the
        // voice's tunes by language.
        String selectedVoice = mProfileVoiceList.get(voice);
        mProfileVoiceSelected.setText(selectedVoice);
        LanguageSelectedEvent languageSelectedEvent = new LanguageSelectedEvent(Constants.Result.SUCCESS);
        languageSelectedEvent.setLanguageSelected(selectedVoice);
        languageSelectedEvent.setInitLoad(isLoad);
        EventBus.getDefault().post(languageSelectedEvent);
    }

    public void setSelectorForProfile(final ImageView image, boolean key, long time){
        // Presses the icon at once, or releases it after the given delay (the callers use 100 ms).
        if(key){
            image.setPressed(true);
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    image.setPressed(false);
                }
            },time);

        }
    }


    public void setTouchListenersForNameTunesSpinnerLayout(){
        // Touching the language area acts like the drop-down click. Returning false lets the touch
        // also reach the view's normal handling.
        if(mProfileLanguageLayout != null) {
            mProfileLanguageLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isFromNameTunesMyRBT && isNametuneModificationSupported() && mUserRBTTone != null && mUserRBTTone.isSetForSpecialCallers()) {
                        extraLayout.setVisibility(View.VISIBLE);
                    } else{
                        setSelectorForProfile(mProfileLanguageIcon, true, 100);
                       if(isFromNameTunesMyRBT){
                           if (childNameTunes != null && childNameTunes.size() == 1) {
                               showProgressSearch(SingleContentActivity.this, false);
                               SearchRequestForNameTuneLanguages.newRequest()
                                       .query(mRingbackDTO.getTrackName())
                                       .max(35)
                                       .offset(0)
                                       .itemType(ContentItemType.RINGBACK_TONE)
                                       .itemSubtype(ContentItemType.RINGBACK_NAMETUNE)
                                       .build(SingleContentActivity.this)
                                       .execute();
                           } else{
                               mLanguageSpinner.performClick();
                           }
                       }else{
                           mLanguageSpinner.performClick();
                       }
                       setSelectorForProfile(mProfileLanguageIcon, false, 100);
                    }
                    return false;
                }
            });
        }
    }

    public void showHideGeneralProgressBar(boolean yesOrNo) {
        // Only changes the dialog when the state differs, so two shows followed by one hide leave
        // it hidden. Direct calls to showProgressSearch or dismissProgressSearch elsewhere in the
        // class don't update the flag.
        if(yesOrNo && !isProgressBarShowing) {
            showProgressSearch(this, false);
            isProgressBarShowing = true;
        } else if(!yesOrNo && isProgressBarShowing){
            dismissProgressSearch();
            isProgressBarShowing = false;
        }
    }

    public void showNonSupportedUserMessage(String userStatus) {
        // Other operators get the operator message. A status in the non-supported table gets that
        // status's message; otherwise nothing is shown.
        if(!isOperaterSupported()){
            UiUtilities.showToast(this, getString(R.string.non_tim_user_BRT_Setup), true);
        }else{
            if(isUserStatusSupported(userStatus)) {
                UiUtilities.showToast(this, getNonSupportedUserMessage(userStatus), true);
            }
        }
    }


    public void showPricingInfo(boolean isUpgradeUser) {
        // Users who are not new get a progress row, then active or upgrade pricing. New users are
        // flagged as new and shown new-user pricing.
        if (!checkIfUserIsNew()) {
            mPricingInfoLayout.removeAllViews();
            View v = getLayoutInflater().inflate(R.layout.progress_bar_general, null);
            mPricingInfoLayout.addView(v);
            pricingInfoContainer.setVisibility(View.GONE);
            validateUserRbtSubscription(isUpgradeUser);
        } else{
            isNewUser=true;
            pricingInfoContainer.setVisibility(View.GONE);
            NewUser newUser = BaselineApp.getApplication().getContentPriceDTO().getNewUser();
            if (newUser != null) {
                setPricingInfoLayout(newUser.getShortPricingInfo(), newUser.getDisclaimerText());
            }
        }
    }

    public void showProfilesUpdateSetup() {
        // For profile tunes, opens the pickers. When the profile can be modified it switches to
        // Update/Cancel mode and hides the caller buttons, pricing and list; otherwise it shows
        // them and reloads profile callers from the cache.
        if (isFromProfileTunes) {
            mDurationLayoutSelection.setVisibility(View.VISIBLE);
            pLanguage_divider.setVisibility(View.VISIBLE);
            pDuration_divider.setVisibility(View.VISIBLE);

            pDuration_picker_divider.setVisibility(View.VISIBLE);
            if (canModifyProfileTunes(mRingbackDTO.getID())) {
                updateCancelLayout.setVisibility(View.VISIBLE);
                mButtonSpecialCallers.setVisibility(View.GONE);
                mButtonAllCallers.setVisibility(View.GONE);
                mPricingInfoLayout.setVisibility(View.GONE);

                mDisclaimerTextView.setVisibility(View.GONE);
                mForTextContainer.setVisibility(View.GONE);

                if (mCallerListView != null)
                    mCallerListView.setVisibility(View.GONE);

            } else {
                updateCancelLayout.setVisibility(View.GONE);
                mButtonSpecialCallers.setVisibility(View.VISIBLE);
                mButtonAllCallers.setVisibility(View.VISIBLE);
                mPricingInfoLayout.setVisibility(View.VISIBLE);
                mDisclaimerTextView.setVisibility(View.VISIBLE);
                mForTextContainer.setVisibility(View.VISIBLE);

                if (mCallerListView != null){
                    mCallerListView.setVisibility(View.VISIBLE);
                    if(isContactsCacheExists)
                        loadSpecialCallerListViewFromProfileTune();
                }
            }
        }
    }

    public void showSongCallersSettings() {
        // Shows the caller buttons, pricing, disclaimer and caller list again after the profile
        // pickers close.
        mButtonSpecialCallers.setVisibility(View.VISIBLE);
        mButtonAllCallers.setVisibility(View.VISIBLE);
        mPricingInfoLayout.setVisibility(View.VISIBLE);
        mDisclaimerTextView.setVisibility(View.VISIBLE);
        mForTextContainer.setVisibility(View.VISIBLE);
        if (mCallerListView != null)
            mCallerListView.setVisibility(View.VISIBLE);
    }

    public void showSwitchOnWiFiDialog() {
        // Non-cancelable alert with the Wi-Fi message, opened when a WifiDetectionEvent reports
        // success.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getWifiDialogMessage());
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showToasterConfirmationForManualProfileTune() {

        String string;
        String toasterDurationText;

        // Shows the fixed manual-profile confirmation text.
        string = getString(R.string.manual_profile_tunes_confirmation_text);
        toasterDurationText = ProfileTuneUtilities.getToasterDuration(mDaysPicker.getSelectedItemPosition(), mHourPicker.getSelectedItemPosition(), mMinsPicker.getSelectedItemPosition());
        UiUtilities.showToast(this, string, true);
    }

    @Override
    protected void startNetworkTask() {
        if(mTrackId != null && mTrackId.length()>0) {
            getTrackContent();
        }
    }

    public void stopSongPreview(){
        // Stops only a playing track preview.
        if(MusicPlayBackIntent.isPlaying)
            MusicPlayBackIntent.stopSong(0, Constants.PreViewType.TRACK);
    }

    public String timeConvert(int time) {
        // Turns minutes into "days:hours:mins" with integer division. For example 1500 gives
        // "1:1:0" and 90 gives "0:1:30".
        return time/24/60+":"+time/60%24+":"+time%60;
    }

    //Setting Profile Tunes Static Multiple format
    public void totalDMH(long Days, long Hours, long Min){

        // Stores the duration used by every purchase and play-rule path. For example (1, 2, 30)
        // gives "P1DT2H30M0S" and a matching millisecond total.
        profileDurationArray[0] = Days;
        profileDurationArray[1] = Hours;
        profileDurationArray[2] = Min;
        StringBuilder dmhMultipleValue = new StringBuilder();
        dmhMultipleValue.append(Days).append("DT").append(Hours).append("H").append(Min).append("M");
        profileDurationFormat = "P"+dmhMultipleValue.toString()+"0S";
        profileDurationInMilliSeconds = ProfileTuneUtilities.toMilliSeconds(Days,Hours,Min);
        sLogger.v("profileDuration:::"+ dmhMultipleValue.toString());

    }

    public void updateProfileTunesSetup(List<String> voiceList, List<String> languageList) {

        // Fills both spinners with the single voice and language from the intent, each at position
        // 0, with language codes shown as names where known.
        ProfileSpinnerAdapter dataAdapter = new ProfileSpinnerAdapter(this, voiceList);
        dataAdapter.setSelectedPosition(0);
        mPVoiceSpinner.setAdapter(dataAdapter);

        List<String> languageShortNames = new ArrayList<>();

        for (int i = 0; i < languageList.size(); i++) {
            languageShortNames.add(BaselineApp.getApplication().getLanguageFromCode(languageList.get(i)) == null ? languageList.get(i) : BaselineApp.getApplication().getLanguageFromCode(languageList.get(i)));
        }

        ProfileSpinnerAdapter langAdapter = new ProfileSpinnerAdapter(this, languageShortNames);
        langAdapter.setSelectedPosition(0);
        mPLanguageSpinner.setAdapter(langAdapter);

    }

    public void validateUserRbtSubscription(boolean isUpgradeUser) {
        // Active users get active-user pricing and upgrade users get upgrade pricing. The migrated
        // flag follows the argument, which later set flows read.
        if (!isUpgradeUser) {
            isMigratedUser = false;
            sLogger.e("Validate User Rbt Subscription Active User");
            ActiveUser activeUser = BaselineApp.getApplication().getContentPriceDTO().getActiveUser();
            if (activeUser != null) {
                setPricingInfoLayout(activeUser.getShortPricingInfo(), activeUser.getDisclaimerText());
            }

        } else {
            isMigratedUser = true;
            sLogger.e("Validate User Rbt Subscription Upgrade User");
            UpgradeUser upgradeUser = BaselineApp.getApplication().getContentPriceDTO().getUpgradeUser();
            if (upgradeUser != null) {
                setPricingInfoLayout(upgradeUser.getShortPricingInfo(), upgradeUser.getDisclaimerText());
            }
        }
        pricingInfoContainer.setVisibility(View.GONE);

    }
}
