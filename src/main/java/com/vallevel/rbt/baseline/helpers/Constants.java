/*
 * Gathers the app's shared constants in one place: intent extra keys, SharedPreferences keys,
 * string-valued enums for deep links and server statuses, and numeric codes for errors, dialogs,
 * thumbnails and paging. The string-valued enums return their stored value from toString, and
 * several add an equals(String) that matches a raw string without a null check at the call site. A
 * few fields are non-final statics, so any caller can change them for the whole process. The
 * session token helpers store and read the "JSESSIONID" entry in the PREFS_NAME preferences file,
 * and getSessionToken returns null until setSessionToken has stored a value there.
 */
package com.vallevel.rbt.baseline.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.data.GenericGroupItem;
import com.vallevel.rbt.baseline.utils.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Pattern;

/**
 * App Constants
 */
public class Constants {
	public static final String DEEP_LINK = "deepLink";

    public static enum LANDING_PAGE {
        HOME,
        REGISTRATION,
        TOUR,
        PUSH,
        EOCN
    };

	/**
	 * toString returns the stored key rather than the constant name, so string concatenation gives
	 * the wire key: CONTENT_ID becomes "contentId", while CONTENT_ID.name() still gives
	 * "CONTENT_ID".
	 */
	public enum DeepLinkParamKeys

	{
		ACTION("action"), CONTENT_ID("contentId"), CONTENT_TYPE("contentType");

		private final String key;

		private DeepLinkParamKeys(String key)

		{
			this.key = key;
		}

		@Override
		public String toString()

		{
			return key;
		}
	}

	public enum DeepLinkAction

	{

		/**
		 * Each stored action string matches its constant name exactly, so toString() and name()
		 * return the same text for every constant here.
		 */
		GO_TO_CONTENT("GO_TO_CONTENT"), GO_TO_MyTunesTab("GO_TO_MyTunesTab"), GO_TO_MusicTab(
				"GO_TO_MusicTab"), GO_TO_ProfileTab("GO_TO_ProfileTab"), GO_TO_NameTuneTab(
				"GO_TO_NameTuneTab");

		private final String action;

		private DeepLinkAction(String action) {
			this.action = action;
		}

		@Override
		public String toString() {
			return action;
		}
	}

	/**
	 * Fields declared in an interface are implicitly public static final, so these keys are
	 * compile-time constants even without the modifiers.
	 */
	public interface KEY {
		public static final String MSISDN = "msisdn";
		public static final String CREDMSISDN = "cred.msisdn";
		public static final String CREDTOKEN = "cred.token";
		public static final String CREDPUSHID = "cred.user_id";
		public static final String TOKEN = "token";
		public static final String STORE_ID = "store_id";
	}

	public enum NotifyRcverPhoneState {
		/**
		 * These numeric codes are the values that getValue returns and that fromValue looks up.
		 */
		LOW_BATTERY(103), ROAMING(102), SILENT(101);

		private final int value;

		private NotifyRcverPhoneState(int val) {
			value = val;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Scans every constant in declaration order and returns the first whose code matches, or
		 * null when none does. For example, fromValue(102) returns ROAMING and fromValue(100)
		 * returns null, so callers must check for null before using the result.
		 */
		public static NotifyRcverPhoneState fromValue(int val) {

			// values() returns a fresh copy of the constant array on each call, so this lookup
			// allocates an array every time it runs.
			NotifyRcverPhoneState phoneStates[] = NotifyRcverPhoneState.values();

			for (NotifyRcverPhoneState state : phoneStates)
				if (state.getValue() == val)
					return state;
			return null;
		}
	}

	public enum CHECK_TYPE {
		PHONE_TYPE, SIM_DETECT, INTERNET, WIFI
	}

	// Encoding support for Strings
	public static final String CHARSET = "UTF-8";
	public static final long RING_RING_SONGID = 3;
	public static final long SHUFFLE_SONG_ID = 2;
	public static final String MEDIA_MTYPE = "audio/mp4";
	public static final String MEDIA_EXT_MP4 = ".mp4";
	public static final String MEDIA_EXT_APK = ".apk";
	public static final String MEDIA_EXT_3GP = ".3gp";
	public static final String MEDIA_EXT_MP3 = ".mp3";
	public static final String MEDIA_EXT_KOZ = ".koz";

	public static final String CONTENT_DTO_KEY = "content_dto";

	/**
	 * This field is not final, and setBuyString replaces it for every later reader in the process.
	 */
	public static String BUTTON_BUY_TEXT = "Buy";
	public static final String BUTTON_SAVE_TEXT = "Save";
	public static final Integer ALBUM_MIN_TRACK_COUNT = 4;

	public static final String UNKNOWN_TEXT = "Unknown";

	public static final String CACHE_EXTRA_KEY = "cache_key";

	public static final String ALBUM_EXTRA_KEY = "album_id";
	public static final String ALBUM_EXTRA_UPC = "album_upc";
	public static final String ALBUM_EXTRA_LABEL = "album_label";

	public static final String ACTION_SUCCESSFUL_TOPUP_AND_PURCHASE = "successfulTopupAndPurchase";
	public static final String PURCHASE_TYPE = "purchase_type";
	public static final String READY_PURCHASE = "ReadyToPurchase";
	public static final String PRE_PURCHASE = "PrePurchase";
	public static final String POST_PURCHASE = "PostPurchase";

	public static final String CONTENT_EXTRA_KEY = "item_id";
	public static final String TYPE_EXTRA_KEY = "type";

	/**
	 * Holds a single top-level category. Index 0 here lines up with index 0 of
	 * RECOMMENDATIONS_CATEGORIES_CHILDREN.
	 */
	public static final GenericGroupItem RECOMMENDATIONS_CATEGORIES[] = new GenericGroupItem[] { new GenericGroupItem(
			"tracks", "Tracks.", false) };

	/**
	 * Holds one empty inner array, so the single category above has a child list of length zero
	 * rather than a null entry.
	 */
	public static final GenericGroupItem RECOMMENDATIONS_CATEGORIES_CHILDREN[][] = new GenericGroupItem[][] { new GenericGroupItem[] {} };

	public static final String NOTIFICATION_TEXT = "notification_txt";
	public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
	public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
	public static final String NOTIFICATION_TITLE_GA = "NOTIFICATION_TITLE_GA";
	public static final String MSG_FROM_NOTIFICATION = "msg_from_notification";
	public static final String CLICK_FROM_NOTIFICATION = "click_from_notification";
	public static final String ENABLE_FROM_NOTIFICATION = "enable_from_notification";
	public static final String ENABLE_FROM_POPUP = "enable_from_popup";
	public static final String CALL_FROM_NOTIFICATION = "call_from_notification";
	public static final String CANCEL_FROM_NOTIFICATION = "cancel";
	public static final String CALLER_PHONE_NUMBER="caller_phone_number";
	public static final String SPECIAL_CALLER_NUMBER="spcl_caller_number";
	public static final String CALLER_ID="caller_id";
	public static final String CALLER_NAME="caller_name";
	public static final String LOAD="load";
	public static final String DOWNLOAD_URL="download_url";
	public static final String FROM_TAB="fromTab";
	public static final String CONTENT = "content";
	public static final String WEBVIEW = "value";
	public static final String SUBS = "subs";
	public static final String SHUFFLE_LIST = "shufflelist";
	public static final String SONGS = "songs";
	public static final String DRAWER_HEADING = "heading";


	public static final String APP_MSISDN = "MSISDN";
	public static final String APP_RBT_STATUS = "RBT_STATUS";
	public static final String APP_TRUE = "TRUE";
	public static final String APP_FALSE = "FALSE";
	public static final String APP_USER_ID = "USER_ID";
	public static final String APP_TOKEN_ID = "token";
	public static final String APP_SIM_ID = "APP_SIM_ID";
	public static final String APP_IS_OPERATOR_SUPPORTED = "IS_TIM";
	public static final String APP_IS_DEFAULT_FINISH = "IS_TIM";
	public static final String APP_IS_USER_REGISTERED = "IS_USER_SUBSCRIBED";
	public static final String APP_IS_VISITED_TOUR = "IS_VISITED_TOUR";
	public static final String APP_IS_ALREADY_EXPLORED = "ALREADY_EXPLORED";
	public static final String APP_SKIPPED_REG = "SKIPPED_REG";
	public static final String APP_TUNE_NOTIFICATIONS = "TUNE_NOTIFICATIONS";
	public static final String APP_EOCN_NOTIFICATIONS = "EOCN_NOTIFICATIONS";
	public static final String APP_ALL_NOTIFICATIONS = "ALL_NOTIFICATIONS";
	public static final String APP_CONTENT_LANGUAGE_CHART_GROUP = "APP_CONTENT_LANGUAGE_CHART_GROUP";
	public static final String APP_CONTENT_LANGUAGE_DISPLAY_NAME = "APP CONTENT_LANGUAGE_DISPLAY_NAME";
	public static final String APP_CONTENT_LANGUAGE_SHORT_NAME = "APP_CONTENT_LANGUAGE_SHORT_NAME";
	public static final String SILENT_PROFILE_NOTIFICATIONS = "SILENT_PROFILE_NOTIFICATIONS";
	public static final String APP_IS_DYNAMIC_STORE_ID_ALREADY_EXIST="APP_IS_DYNAMIC_STORE_ID_ALREADY_EXIST";

	/**
	 * Each constant copies its BaselineApp interval once, when this enum class is first
	 * initialized. Because value is final, changing those BaselineApp fields later does not change
	 * what getValue returns.
	 */
	public enum NOTIFICATIONHOUR {
		SILENT(BaselineApp.silent_time_interval), LOW_BATTERY(BaselineApp.low_battery_time_interval), ROAMING(
				BaselineApp.roaming_time_interval);

		private final long value;

		private NOTIFICATIONHOUR(long val) {
			value = val;
		}

		public long getValue() {
			return value;
		}
	}

	public enum Result {
		@SerializedName("SUCCESS")
		SUCCESS,
		@SerializedName("FAILURE")
		FAILURE
	}

	public enum UserType {
		NEW_USER, OLD_USER, UNVERIFIED_USER
	}

    public enum OfflineCG {
        /**
         * getValue returns "1" for YES and "0" for NO, so callers send a digit string rather than
         * the constant name.
         */
        YES("1"), NO("0");

        private final String value;

        private OfflineCG(String val) {
            value = val;
        }

        public String getValue() {
            return value;
        }
    }

	public enum UserPricingStatus {
		 UPGRADE_USER("upgrade_user"), UNKNOWN_USER(
				"unknown_user"), ACTIVE_USER("active_user"), NEW_USER("new_user");

		private final String name;

		private UserPricingStatus(String s) {
			name = s;
		}

		/**
		 * This method overloads equals(Object) rather than overriding it. It only runs when the
		 * argument's static type is String. The comparison is case-sensitive, and a null argument
		 * gives false instead of throwing.
		 */
		public boolean equals(String otherName) {
			return (otherName == null) ? false : name.equals(otherName);
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public enum NetworkConnectionType {
		MOBILE, WIFI
	}

	/**
	 * toString and equals(String) use the stored name, which here is identical to the constant
	 * name.
	 */
	public enum RBT_TUNE_TYPE {
		ACTIVE("ACTIVE"), SUSPENDED("SUSPENDED");

		private final String name;

		private RBT_TUNE_TYPE(String s) {
			name = s;
		}

		public boolean equals(String otherName) {
			return (otherName == null) ? false : name.equals(otherName);
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public enum SubType {
		/**
		 * Stored strings do not always match constant names. MYRBT_SET_FOR_ALL_CALLERS holds
		 * "MYRBT_SET_FOR_ALL_CALLER" and MYRBT_SET_FOR_SPECIAL_CALLERS holds
		 * "MYRBT_SET_FOR_SPECIAL_CALLER", so toString() and name() differ for those two.
		 */
		RINGBACK_PROFILE("RINGBACK_PROFILE"), RINGBACK_PROFILE_AUTO(
				"RINGBACK_PROFILE_AUTO"), RINGBACK_PROFILE_MANUAL(
				"RINGBACK_PROFILE_MANUAL"), RINGBACK_NAMETUNE(
				"RINGBACK_NAMETUNE"), RINGBACK_COOLTUNE("RINGBACK_COOLTUNE"), RINGBACK_DEVOTIONAL(
				"RINGBACK_DEVOTIONAL"), RINGBACK_MUSICTUNE(
				"RINGBACK_MUSICTUNE"), RINGBACK_NONMUSICTUNE(
				"RINGBACK_NONMUSICTUNE"), MYRBT_SET_FOR_ALL_CALLERS(
				"MYRBT_SET_FOR_ALL_CALLER"), MYRBT_SET_FOR_SPECIAL_CALLERS(
				"MYRBT_SET_FOR_SPECIAL_CALLER"), MYRBT_SET_FOR_NONE(
				"MYRBT_SET_FOR_NONE"), MYRBT_SPECIAL_CONTACT(
				"MYRBT_SPECIAL_CONTACT");

		private final String name;

		private SubType(String s) {
			name = s;
		}

		/**
		 * Compares the raw string against the stored value, not against name(). For example,
		 * MYRBT_SET_FOR_ALL_CALLERS.equals("MYRBT_SET_FOR_ALL_CALLERS") returns false.
		 */
		public boolean equals(String otherName) {
			return (otherName == null) ? false : name.equals(otherName);
		}

		@Override
		public String toString() {
			return name;
		}

	}

	public enum RbtStatus {
		 /**
		  * ACTIVATION_CALLBACK_PENDING and ACTIVATIONPENDING both hold "ACTIVATIONPENDING", so
		  * equals("ACTIVATIONPENDING") is true for both. CONSENT_PENDING holds the mixed-case
		  * "Consent_Pending", and the case-sensitive equals rejects "CONSENT_PENDING".
		  */
		 ACTIVE("ACTIVE"), GRACE("GRACE"), ACTIVATION_CALLBACK_PENDING(
				"ACTIVATIONPENDING"), ACTIVATIONPENDING("ACTIVATIONPENDING"), SUSPENDED(
				"SUSPENDED"), CANCELED("CANCELED"), DEACTIVATIONPENDING(
				"DEACTIVATIONPENDING"), EXPIRED("EXPIRED"), NEW_USER(
				"NEW_USER"), DELAYED_DEACTIVATION("DELAYED_DEACTIVATION"), CHANGE(
				"CHANGE"), CONSENT_PENDING("Consent_Pending") ;

		private final String name;

		private RbtStatus(String s) {
			name = s;
		}

		public boolean equals(String otherName) {
			return (otherName == null) ? false : name.equals(otherName);
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * The three SHOW_ codes are distinct ints (2001 to 2003) that are passed under the SHOW_STATUS
	 * key.
	 */
	public static class Subscription {
		public static final int SHOW_SUBSCRIBED = 2002;
		public static final int SHOW_UNSUBSCRIBED = 2003;
		public static final int SHOW_ALL = 2001;
		public static final String SHOW_STATUS = "show_status";
		public static final String STATUS_ACTIVE = "active";
	}

	public static final String SUBSCRIPTION_DTO_KEY = "subscription_dto";

	public enum DialogType {
		PURCHASE_SONG, SPECIAL_CALLERS, ALL_CALLERS, SPECIAL_CALLERS_REMOVE_ALL, SPECIAL_CALLERS_REMOVE_SINGLE, ALL_CALLERS_REMOVE, CONTACT_REMOVE_CALLER, CONTACT_REMOVE_TUNE, SIGN_UP, CONGRATULATIONS, SPECIAL_CALLERS_REMOVE_PROFILE_TUNE,PRICING_DIALOG,PRICING_DIALOG_ERROR
	};

	public enum DialogFromActivity {
		MYRBT, NOT_MYRBT
	};

	public static enum ContentType {
		artist, album, track, chart, game, url, rbt
	}

	public enum Play_Rule_Type {
		NORMAL_RBT, PROFILE_RBT_AUTO, type, PROFILE_RBT_MANUAL
	}

	public enum RBTAction {
		SET, REMOVE
	}

	public enum OTP_Type {
		MANUAL_OTP, AUTO_READ_OTP
	}

	public enum SendFb {
		SCREEN, SPLASH_SCREEN, HELP_OPTIONS, REGISTRATION
	};

	public static class Thumbnail {
		public static final int MINI_THUMBNAIL_KIND = 100;
		public static final int SMALL_THUMBNAIL_KIND = 150;
		public static final int BIG_THUMBNAIL_KIND = 300;

	}

	public enum PROFILE_TUNES {
		LOW_BATTERY, ROAMING, SILENT, MANUAL
	}

	public static final String PUSH_NOTIFICATION_MESSAGE = "push_notification_message";
	public static final String PUSH_NOTIFICATION_JUMPOUT = "push_notification_jumpout";
	public static final String RINGTONE_EXTRA_KEY = "ringtone_key";

	public enum RBTState {
		STARTED, IN_PROGRESS, COMPLETED, ERROR
	}

	public enum RBTStateKey {
		ERROR_CODE, ERROR_TEXT
	}

	public enum ButtonClick {
		ADD_MORE, ALL_CALLERS, SPL_CALLERS, DOWNLOAD_BTN, SIGN_UP, TRASH_BTN, SINGLE_CONTACT_DEL
	}

	public static final String CHART_COLLECTION_EXTRA_KEY = "chart_collection_id";
	public static final String BANNER_COLLECTION_EXTRA_KEY = "banner_collection_id";

	public static final String PUSH_USER_ID = "PUSH_USER_ID";
	public static final String SEARCH_RESPONSE = "search";
	public static final String SEARCH_EXTRA_QUERY = "search_query";
	public static final String SEARCH_EXTRA_ITEMTYPE = "search_item_type";
	public static final String ARTIST_EXTRA_ITEMTYPE = "item_type";
	public static final String ARTIST_EXTRA_IMAGE_URL = "artist_image_url";

	public static final String ALERT_DIALOG_TITLE_KEY = "alert_dialog_title";
	public static final String ALERT_DIALOG_MESSAGE_TEXT_KEY = "alert_dialog_message_text";
	public static final String ALERT_DIALOG_MESSAGE_HTML_KEY = "alert_dialog_message_HTML";

	public enum PreViewType {
		TRACK, ALBUM, CONTACT_TUNES, HOME, MYRBT, SEARCH, CATEGORY, MYRBT_NAME_TUNE, AUTO_DETECT_PROFILE, MY_RBT_PROFILE, DEMO_MANUAL_PROFILE, DEMO_AUTO_PROFILE, EOCN
	}

	public static final String RBT_SET_SUCCESS = "rbtSetSuccess";
	public static final String TYPE_RINGBACK = "Ringback";
	public static final String RINGBACK = "ringback";
	public static final String TYPE_SUBSCRIPTION = "subscription";

	public static final String FRAGMENT_NAME = "fragment_name";

	public static final int HEADER_IMAGE_WIDTH = 120;
	public static final int THUMBNAIL_IMAGE_WIDTH = 120;
	public static final int GENRES_MODE = 1;
	public static final int SEARCH_MODE = 2;

	/** CDS error codes **/
	public static final int MEDIA_TITLE_NOT_FOUND_ERROR_CODE = 501;
	public static final int NETWORK_NOT_AVAILABLE = 502;
	public static final int SD_CARD_FULL = 503;
	public static final int SD_CARD_READ_ONLY = 504;
	public static final int UNKNOWN_ERROR = 505;
    public static final int INTERNAL_SERVER_ERROR = 506;
	public static final int CDS_ERROR = 507;
	public static final int UNKNOWN_RECORD_ID = 508;
	public static final int LOGIN_ERROR = 509;
	public static final int DOWNLOAD_FEE_NOT_PAID_ERROR = 510;
	/**
	 * This code sits outside the consecutive 501 to 510 block above it.
	 */
	public static final int CANNOT_PLAY_DRM_CONTENT = 600;

	/**
	 * Search uses the larger SEARCH_PAGE_SIZE of 50 per page, while other lists use PAGE_SIZE of
	 * 20.
	 */
	public static final int PAGE_SIZE = 20;
	public static final int SEARCH_PAGE_SIZE = 50;

	/** Activity RequestCode **/
	public static final String REQUEST_CODE_KEY = "request_code";
	/**
	 * These request codes are distinct small ints: TERMS is 0, FAQ is 1 and ABOUT_US is 2.
	 */
	public static final int FAQ = 1;
	public static final int ABOUT_US = 2;
	public static final int TERMS = 0;

	public static final String RBT_EXTRA_KEY = "rbt_key";
	public static final String ACTION_BAR_CURRENT_TAB_EXTRA_KEY = "action_bar_current_tab";
	public static final String GROUP_EXTRA_KEY = "group_id";
	public static final String BASE_GROUP = "1";
	public static final String PLAYRULES = "playrules";
	public static final String DEFAULT = "default";

	public static final String SEARCH_FILTER = "search_filter";
	public static enum SearchStatus {
		SEARCH, SEARCH_SCROLL
	};

	public enum WebViewType {
		ABOUT_US, TNC, KNOW_WHY, FAQ;
	};

	public enum PlayerStatus {
		STARTED, PlAYING, PAUSED, STOPPED, BUFFRED, PREPARING, ERROR
	};

	public static final String EXTRA_DATA_KEY = "data_key";
	public static final String EXTRA_KEY_TEXT = "extra_text";
	public static final String STATUS_SUCCESS = "Success";

	/** Response Keys **/
	public static final String TICKET_URL = "ticket_url";
	public static final String PURCHASE_URL = "purchase_url";
	public static final String PURCHASE_ITEM_KEY = "purchase_item";

	public static final int DIALOG_ABOUT = 264;
	public static final int DIALOG_PROGRESS = 265;
	public static final int DIALOG_ERROR = 272;
	public static final int DIALOG_UPDATE = 273;
	public static final int DIALOG_TERMS = 274;
	public static final int DIALOG_AOC = 275;
	public static final int DIALOG_HOME_PAGE_CHOOSER = 276;

	/**
	 * Both OTP flags are mutable statics that start as true and are shared by every reader in the
	 * process.
	 */
	public static boolean OTP_RCV = true;
	public static boolean VALID_OTP = true;
	public static final String TRACK_EXTRA_KEY = "track_id";
	public static final String PLAYLIST_EXTRA_KEY = "playlist_id";
	public static final String ARTIST_EXTRA_KEY = "artist_id";
	public static final String CHART_EXTRA_KEY = "chart_id";
	public static final String ACTIVE_TAB_KEY = "active_tab";
	public static final String FROM_BANNER_EXTRA_KEY = "from_banner";
	public static final String RBT_STATUS_ACTIVE = "active";
	public static final String RBT_STATUS_EXPIRED = "expired";
	public static final String RBT_STATUS_TERMINATED = "canceled";

	public static final String BANNER_EXTRA_KEY = "banner_id";

	public static final class Charts {
		public static final String TOP_SONGS = "Top Songs";
		public static final String TOP_ALBUMS = "Top Albums";
		public static final String NEW_ALBUMS = "New Albums";
		public static final String NEW_SINGLES = "New Singles";
		public static final String MOST_SEARCHED = "Most Searched ";
		public static final String GENRES = "Genres";
		public static final String PLAYLIST = "Playlists";
		public static final String CANADIAN_ARTISTS = "Canadian Artists";
	};

    /**
     * This is the preferences file name used by setSessionToken and getSessionToken.
     */
    public static final String PREFS_NAME = "BaselineApplication";
    /**
     * These preference key names are non-final statics, so code that reassigns them changes which
     * key every later reader uses.
     */
    public static String APP_CONFIG_SHAREDPREF_KEY = "AppConfigSharedPref";
    public static String USERRBTLIST_SHAREDPREF_KEY = "UserRBTListSharedPref";
	public static String CG_PROCESS_SONGS_SHAREDPREF_KEY = "CGProcessingSongsSharedPref";
	public static boolean PUSH_NOTIFY_PLAYEVENT = false;
	public static String NOTIFY_ENABLED = "notify_enable_btn";
	/**
	 * Stores the given text with no null or empty check, so a null argument makes getBuyString
	 * return null.
	 */
	public static void setBuyString(String buyString) {
		BUTTON_BUY_TEXT = buyString;
	}

	public static String getBuyString() {
		return BUTTON_BUY_TEXT;
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE. commit() writes to disk synchronously on the calling thread,
	 * and its boolean success result is ignored here. A later call overwrites the previous token
	 * under the same "JSESSIONID" key.
	 */
	public static void setSessionToken(Context context, String token) {
		SharedPreferences settings = context.getSharedPreferences(
				Constants.PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("JSESSIONID", token);

		editor.commit();
	}

	/**
	 * The null default means that a missing token, for example before the first setSessionToken
	 * call, is reported as null rather than as an empty string.
	 */
	public static String getSessionToken(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				Constants.PREFS_NAME, 0);
		return settings.getString("JSESSIONID", null);
	}

	/**
	 * Deletes every character that is not an ASCII letter, digit or space, then trims leading and
	 * trailing spaces. For example, " Hello, World! 1 " becomes "Hello World 1", and "Café"
	 * becomes "Caf". A null argument throws a NullPointerException from matcher, and the pattern
	 * is recompiled on every call.
	 */
	public static String getEncodedString(String string) {
		String encodedString = Pattern.compile("[^a-zA-Z0-9 ]")
				.matcher(string).replaceAll("").trim();
		return encodedString;
	}

	/**
	 * This tag is used by the debug log line in getExternalStorageState.
	 */
	private static final String sTag = Logger.getLogTag(Constants.class);

	/**
	 * Starts from true and only a MEDIA_MOUNTED_READ_ONLY state changes it to false. MEDIA_MOUNTED
	 * returns true, and so does any other state, such as MEDIA_REMOVED or MEDIA_UNMOUNTED, because
	 * no branch matches it.
	 */
	public static boolean getExternalStorageState() {
		// Get the external storage media state
		String state = Environment.getExternalStorageState();

		boolean mExternalStorageWriteable = true;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can read the media, but it is read-only.
			mExternalStorageWriteable = false;
		}

		// Logs the computed result at debug level before returning it.
		Log.d(sTag, "External Storage State :" + mExternalStorageWriteable);
		return mExternalStorageWriteable;
	}

	/**
	 * Prints the full trace, including any "Caused by" chains, into an in-memory writer and
	 * returns it as a String. A null throwable causes a NullPointerException.
	 */
	public static String getStackTrace(final Throwable throwable) {
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		return sw.toString();
	}

	public static final int maxLength = 14;
	public static final int minLength = 7;

	/**
	 * As with KEY, interface fields are implicitly public static final.
	 */
	public interface UserStatus {
		String ACTIVE = "ACTIVE";
		String INACTIVE = "INACTIVE";
	}

	/**
	 * The reference is final but the array is not, so any caller can replace its three entries.
	 * Each entry is a standard Android permission name string.
	 */
	public static final String[] permission = { "android.permission.RECEIVE_SMS",
			"android.permission.READ_CONTACTS", "android.permission.READ_PHONE_STATE" };
}
