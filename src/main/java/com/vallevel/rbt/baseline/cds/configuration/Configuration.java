/*
 * Holds the app's settings as static fields, filled once at startup by loadFromProperties, which
 * walks this class's declared fields by reflection and copies in each Properties entry whose key
 * equals a field's exact name, converting the text by the field's type. Most other members are
 * getters over those fields, plus a few setters that later code uses to replace single values. The
 * Required and Ignored annotations steer the loader. updateWithCapabilities later narrows the
 * loaded content modes to what the server reports. The instance methods are reached through
 * getInstance and depend on the app reference the loader stores, so loadFromProperties must run
 * before them and before any getter whose value comes from properties.
 */
package com.vallevel.rbt.baseline.cds.configuration;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities.Capability;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities.ContentModeCapability;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.UserDTO;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.ui.support.MenuOptions.DrawerItem;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import retrofit.RestAdapter;

public class Configuration {
	public static final boolean DEBUG_NO_NETWORK = false;
	public static final boolean DEBUG_ENABLE_IN_WIFI = true;
	public static final boolean DEBUG_ENABLE_FILES_3G = false;
	private static final String sTag = "Configuration";
	/**
	 * Model names checked by isFTOnlyDevice against the trimmed Build.MODEL, ignoring case. On a
	 * matching device loadFromProperties removes the ringtone and ringback modes from
	 * enabled_modes after loading.
	 */
	private static final String[] FT_ONLY_DEVICES = new String[] { "V55",
			"PG41200", "SPH-P500", "SPH-P100", "SM-T217S", "V72C", "SM-T237P",
			"SM-T807P" };

	public static boolean PUSH_BOOLEAN = false;

	public static String SERVER_NAME_CATALOG = "";
	public static String SERVER_NAME_NOTIFY = "";
	public static String SERVER_NAME_STORE = "";

	// Test
	public static final String TESTING_STORE_ID = "138";
	public static final String TESTING_MEID = "358001042528840";
	public static final String TEST_PREVIEW_URL = "https://shop.contentstore.example/store/v3/media/{0}/preview/?store_id=138&encoding_id=34";

	// Configuration
	public static boolean DEBUG = false;
	public static boolean Reg_Debug = false;
	public static boolean VERBOSE = true;
	public static boolean MENU_DEBUG = false;
	public static boolean NOTIFY_STATUS = false;
	public boolean AUTO_VERIFY = true;
	public boolean AUTO_VERIFY_PROGRESS = true;
	public static boolean IS_Database = false;
	public static boolean hide_title = true;
	public static String developer;
	public String NOTIFY_TOKEN = "notification";
	public boolean ENABLE_PUSH = true;
	public static final String app_config_filter_key = "filtered_by";
	public static final String app_config_filter_value = "tim_android";


	/**
	 * Set by loadFromProperties from its app argument rather than from a property. The instance
	 * methods that send analytics events call through it, so they need the loader to have run
	 * first.
	 */
	@Ignored
	private static BaselineApp mApp;

	/**
	 * Filled from the package manager at the start of loadFromProperties. Ignored keeps the field
	 * loop from treating it as a property key.
	 */
	@Ignored
	private static PackageInfo sPackageInfo;

	// Core
	public static int store_id;
	private static String core_version;
	private static String end_point_catalog;
	private static String end_point_store;
	private static String end_point_azan;
	/**
	 * Parsed from a comma-separated list of enum names into a mutable EnumSet. It stays null when
	 * the key is absent. After loading it can only shrink: the device check at the end of loading
	 * and updateWithCapabilities both remove modes from it.
	 */
	private static EnumSet<BaselineApp.AppMode.ContentMode> enabled_modes;
	private static String phone_esn;
	private static String preview_url;
	/**
	 * Required makes loadFromProperties throw MissingConfigurationException when this key is
	 * absent from the properties.
	 */
	@Required
	private static String push_notification_host;
	private static String response_type;

	// Defaults
	private static String manual_Profile_Tunes_Default_Duration;
	private static String manual_Profile_Tunes_Default_Language;
	private static String manual_Profile_Tunes_Default_Voice;

	// Splash screen
	private static String splash_screen_base_path;
	private static String splash_screen_host;
	private static boolean splash_screen_version_override_on;
	private static String splash_screen_version_override_string;

	// Authentication
	@Required
	private static String authentication_api;
	private static String version;

	// Storefront
	private static String network_utility_host;
	private static String storefront_auth_token_base_path;
	private static String storefront_auth_token_host;
	private static boolean storefront_auth_token_override_on;
	private static String storefront_auth_token_version_override_string;
	private static String storefront_base_path;
	private static String storefront_host;
	/**
	 * Boxed, so an absent or non-numeric property leaves it null instead of 0. It goes through the
	 * loader's Integer branch.
	 */
	private static Integer storefront_port = null;
	private static boolean storefront_version_override_on;
	private static String storefront_version_override_string;

	// Use-cases
	public static String control_id;
	public static String home_banner_collection;
	private static String home_screen_banner_collection;
	public static String home_chart_collection;
	private static String home_page_chooser_chart_collection;

	private static String ringtone_home_banner_collection;
	private static String ringtone_home_chart_collection;
	private static String ringback_genre_chart_collection;
	private static String ringtone_genre_chart_collection;
	private static String rbt_home_banner_collection;
	private static String rbt_home_chart_collection;
	private static String music_genre_chart_collection;

	// Feature Toggles
	private static boolean allow_unauthenticated_user = false;
	private static boolean enable_album;
	private static boolean enable_album_recommendation;
	private static boolean enable_aoc = false;
	private static boolean enable_ringtone_recommendation;
	private static boolean enable_track_recommendation;
	private static boolean enable_rbt_recommendation;
	private static boolean enable_music_player = true;
	private static boolean enable_rental_mode = false;
	private static boolean enable_help_menu;
	private static boolean enable_stephen_jemete_s_stupid_features = false;
	private static boolean lang_changer = false;
	private static boolean launch_language_settings_from_settings;
	private static boolean offer_topup_on_insufficient_funds;
	private static boolean iconify_menu_separators = false;
	public static boolean enable_preview;

	public static enum HomePageType {
		AUTO, WELCOME, STORE, BUTTONS, STACK_OF_BANNERS
	}

	/**
	 * Loaded by exact enum constant name through handleEnum, for example "STORE". Text that names
	 * no constant makes Enum.valueOf throw IllegalArgumentException.
	 */
	private static HomePageType home_page = HomePageType.AUTO;
	private static boolean remember_home_tab = false;
	private static boolean per_store_media_db = false;
	private static boolean enable_unsubscribe = false;
	private static boolean rbt_auto_renew = true;
	private static boolean enable_background_download = true;
	private static boolean enable_streaming = false;
	private static boolean enable_initial_popup = false;

	private static int timeoutConnection = 10000;
	private static int timeoutSocket = 30000;
	public static int max = 10;
	public static int max_profile_tune = 20;
	public static int offset_suggest = 10;
	public static int scheduleID = 1;
	public static String scheduleType = "Default";
	public static int max_search = 10;
	public static int max_name_search = 20;
	private static int increase_home_spacing_by = 0;
	private static boolean enable_redownload = true;
	private static boolean enable_send_feedback = false;
	private static boolean enable_access_wifi_settings = false;
	private static boolean display_rbt_info_instead_of_price = false;
	private static boolean show_confirmation_dialogs_for_reversible_actions = false;
	private static int splash_timeout = 0;
	private static boolean show_timeout_warning = true;
	private static int recent_download_list_size = 20;
	private static int subscription_refresh_rate = 24;

	public static int FEEDBACK_MSISDN_LENGTH = 10;
	public static final int MOBILE_NUMBER_VALIDATION_LENGTH = 10;
	private static String countly_url;
	private static String application_key_countly;
	private static String feedback_host;

	private static String overwrite_mdn;
	private static String optional_extra_credential;
	private static String reco_engine;
	private static String reco_max;
	/**
	 * The Map fields can only be loaded from values in the "C;key=value;..." form. Without that
	 * prefix the loader tries to store the plain String and reflection rejects it.
	 */
	public static Map<String, String> language_collections;
	public static Map<String, String> chart_collections;
	public static Map<String, String> chart_collections_shortcuts;
	/**
	 * Stored as a double, so getDownloadFee converts it with the exact binary value of the double,
	 * not its decimal text.
	 */
	private static double download_fee = 0.00d;
	public static final Double QUOTED_PRICE = 0.0;
	public static boolean enable_eula;
	private static boolean log_ids = false;
	private static boolean log_http_requests = false;
	private static boolean content_bundle = true;
	public static final boolean IS_REQUIRED_OTHER_FORMAT = true;
	public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";
	public static final String PLAY_STORE_MARKET_URL = "market://details?id=";
	private static String google_analytics_tracking_id;
	private static String external_locker_url;
	private static String help_url;
	private static String appsflyer_analytics_id;
	private static boolean always_upsell_subscriptions = false;
	private static boolean upsell_subscriptions;
	private static boolean use_combined_subscription_list_activity;
	public static final int IMAGE_WIDTH = 720;
	public static final String ENCODING_ID = "34";
	public static final long READ_TIME_OUT = 100l;
	public static final long CONNECT_TIME_OUT = 100l;
	public static final String RING_BACK_PREFIX = "4:";
	public static final String RETAIL_PRICE_ID = "1";
	/**
	 * Currency code passed to Currency.getInstance by getCurrency. A null code throws
	 * NullPointerException and an unknown code throws IllegalArgumentException.
	 */
	public static String price_code;
	/**
	 * Any non-null value turns on isDemoMode, even an empty string.
	 */
	public static String demo_token;
	public static String environment_name;
	// Push Notification Support
	public static final String PUSH_MSG = "messages";

	private static String push_notification_version_override_string;
	private static String push_notification_gcm_sender_id;
	private static boolean push_notification_version_override_on;
	private static String push_notification_base_path;
	public static final int ProgressWheel_Indicator_Speed = 5;
	private static boolean push_notification_enable_inbox = true;
	private static boolean push_notification_enable_native_notification = true;
	private static boolean push_notification_show_native_notification_opt_in = true;
	private static boolean push_notification_initial_opt_in = false;
	private static String batch_body_end_point;
	private static boolean push_notification_enable_gcm_unregister_button = false;

	public static final long MYRBT_REFRESH_TIME = 300000l;
	public static final long BANNER_FLIPPER_ROTATION_DURATION = 4000;
	public static final long APP_RELAUNCH_WAIT_TIME_MILLS = 3000;
	private static long ringback_default_rule_schedule;
	private static long ringback_after_hours_rule_schedule;
	public static int playRuleId = 1;
	private static String catalog_host;
	private static String catalog_base_path;
	private static String send_feedback_email_address;
	/**
	 * Left null until getCatalogModes fills in a default list. Because the field is public, a list
	 * assigned here first replaces that default.
	 */
	public static List<ContentItemType> catalogModes = null;

	// returns an instance of the Configuration class.
	// when calling getInstance() for the first time, the Configuration()
	// constructor is called and also instance is assigned the new Configuration
	// object.
	// thus, getInstance() with instance initialised is not supposed to call the
	// constructor, it just returns instance.
	private static Configuration instance = null;

	private Configuration() {
	}

	public static boolean allowUnauthenticatedUser() {
		return allow_unauthenticated_user;
	}

	public static boolean alwaysUpsellSubscriptions() {
		return always_upsell_subscriptions;
	}

	public static boolean areConfirmationDialogsForReversibleActionsRequired() {
		return show_confirmation_dialogs_for_reversible_actions;
	}

	public static boolean areStephenJemetesStupidFeaturesEnabled() {
		return enable_stephen_jemete_s_stupid_features;
	}

	public static String formatPriceString(BigDecimal price) {
		// Formats with the configured price_code currency, so it throws when that code is null or
		// unknown.
		return formatPriceString(price, Configuration.getCurrency());
	}

	public static String formatPriceString(BigDecimal price, String currency)
			throws IllegalArgumentException {
		if (currency == null) {
			Log.w(sTag, "Currency passed was null!");
			// A null code falls back to the configured currency instead of failing.
			return formatPriceString(price, Configuration.getCurrency());
		}
		// A code Currency does not recognise makes Currency.getInstance throw
		// IllegalArgumentException, and the exception reaches the caller.
		return formatPriceString(price, Currency.getInstance(currency));
	}

	public static String formatPriceString(BigDecimal price, Currency currency) {
		// The placeholder is returned unchanged when formatting throws.
		String priceStr = "$X.XX";
		// The default locale decides symbol placement and separators, and only the currency is
		// swapped in. For example, 1234.5 with USD under a US English locale gives "$1,234.50".
		NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
		currencyFormat.setCurrency(currency);
		try {
			// A null price makes NumberFormat.format throw IllegalArgumentException, which is
			// caught, so the placeholder comes back.
			priceStr = currencyFormat.format(price);
		} catch (Exception ex) {
		}
		return priceStr;
	}

	public static String getAppsflyerAnalyticsId() {
		return appsflyer_analytics_id;
	}

	public static String getAuthenticationAPI() {
		return authentication_api;
	}

	public static String getBatch_body_end_point() {
		return batch_body_end_point;
	}

	public static List<ContentItemType> getCatalogModes() {
		// Built once and then shared. The same mutable list is returned on every call, so a caller
		// that edits it changes what every later caller sees.
		if (catalogModes == null) {
			catalogModes = new ArrayList<ContentItemType>();
			catalogModes.add(ContentItemType.ALBUM);
			catalogModes.add(ContentItemType.TRACK);
			catalogModes.add(ContentItemType.BUNDLE);
			catalogModes.add(ContentItemType.PLAYLIST);
		}
		return catalogModes;
	}

	public static List<QueryOptions> getCatalogQueryOptionsWithMode() {
		List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
		// Makes one "mode" option per catalog mode, using each mode's toString() text. With the
		// default list that is four options.
		for (ContentItemType mode : Configuration.getCatalogModes()) {
			queryOptions.add(new QueryOptions("mode", mode.toString()));
		}
		return queryOptions;
	}

	public static String getCoreVersion() {
		return core_version;
	}

	public static String getCountlyAppKey() {
		return application_key_countly;
	}

	public static String getCountlyUrl() {
		return countly_url;
	}

	public static Currency getCurrency() {
		// A new Currency lookup on each call, so a price_code changed at runtime takes effect on
		// the next call.
		return Currency.getInstance(price_code);
	}

	public static BigDecimal getDownloadFee() {
		// new BigDecimal(double) keeps the exact binary value. A fee of 0.1 becomes
		// 0.1000000000000000055511151231257827..., not 0.1.
		return new BigDecimal(download_fee);
	}

	public static Set<BaselineApp.AppMode.ContentMode> getEnabledModes() {
		// Returns a read-only view, not a copy, so later removals by updateWithCapabilities show
		// through it. The result is null when modes were never loaded.
		return (enabled_modes == null) ? null : Collections
				.unmodifiableSet(enabled_modes);
	}

	public static String getEndPointCatalog() {
		return end_point_catalog;
	}

	public static String getEndPointStore() {
		return end_point_store;
	}

	public static String getEndPointAzan() {
		return end_point_azan;
	}

	public static String getExternalLockerURL() {
		return external_locker_url;
	}

	public static String getFeedbackEmailAddress() {
		return send_feedback_email_address;
	}

	public static String getFeedback_host() {
		return feedback_host;
	}

	public static String getGCMSenderId() {
		return push_notification_gcm_sender_id;
	}

	public static String getGenreChartGroup(
			BaselineApp.AppMode.ContentMode contentMode) {
		String key = null;
		// Only the three listed modes have a genre chart key. Any other mode gives null, and a
		// null contentMode makes the switch throw NullPointerException.
		switch (contentMode) {
		case RINGBACK_TONES:
			key = ringback_genre_chart_collection;
			break;
		case RING_TONES:
			key = ringtone_genre_chart_collection;
			break;
		case FULL_TRACK_MUSIC:
			key = music_genre_chart_collection;
			break;
		default:
			key = null;
			break;
		}
		return key;
	}

	public static String getGenreChartGroup(BaselineApp.AppMode mode) {
		return getGenreChartGroup(mode.getContentMode());
	}

	public static String getGoogleAnalyticsTrackingId() {
		return google_analytics_tracking_id;
	}

	public static String getHelpURL() {
		return help_url;
	}

	public static String getHomeBannerCollection(
			BaselineApp.AppMode.ContentMode mode) {
		// Starts from the general banner key. Only ringtone and ringback modes replace it, so
		// full-track music, for example, keeps home_banner_collection.
		String key = home_banner_collection;

		switch (mode) {
		case RING_TONES:
			key = Configuration.ringtone_home_banner_collection;
			break;

		case RINGBACK_TONES:
			key = Configuration.rbt_home_banner_collection;
			break;

		}
		return key;
	}

	public static String getHomeBannerCollection(BaselineApp.AppMode mode) {
		return getHomeBannerCollection(mode.getContentMode());
	}

	public static String getHomeChartCollection(BaselineApp.AppMode mode) {
		String key = null;

		// Ringback and ringtone modes get their own chart key, and every other mode falls back to
		// home_chart_collection.
		switch (mode.getContentMode()) {
		case RINGBACK_TONES:
			key = Configuration.rbt_home_chart_collection;
			break;
		case RING_TONES:
			key = Configuration.ringtone_home_chart_collection;
			break;
		default:
			key = home_chart_collection;
		}
		return key;
	}

	public static String getHomePageChooserChartCollection() {
		return home_page_chooser_chart_collection;
	}

	public static String getHomeScreenBannerCollection() {
		return home_screen_banner_collection;
	}

	public static int getIncreaseHomeSpacingBy() {
		return increase_home_spacing_by;
	}

	/**
	 * Returns an instance of the Configuration class.
	 * 
	 * @return
	 */
	public static Configuration getInstance() {
		if (instance == null) {
			instance = new Configuration();
		}

		return instance;
	}

	public static String getLanguage() {
		// Keeps only the text before a hyphen when there is one. For example, "pt-BR" would give
		// "pt" and "en" stays "en".
		String lang = Locale.getDefault().getLanguage();
		int hyphen = lang.indexOf('-');
		return (hyphen == -1) ? lang : lang.substring(0, hyphen);
	}

	public static String getManual_Profile_Tunes_Default_Duration() {
		return manual_Profile_Tunes_Default_Duration;
	}

	public static String getManual_Profile_Tunes_Default_Language() {
		return manual_Profile_Tunes_Default_Language;
	}

	public static String getManual_Profile_Tunes_Default_Voice() {
		return manual_Profile_Tunes_Default_Voice;
	}

	public static String getNetworkUtilityHost() {
		return network_utility_host;
	}

	public static String getOptionalExtraCredential() {
		return optional_extra_credential;
	}

	public static String getOverwriteMDN() {
		return overwrite_mdn;
	}

	public static String getPhoneESN() {
		return phone_esn;
	}

	public static String getPreviewUrl() {
		return preview_url;
	}

	public static String getPush_notification_host() {
		return push_notification_host;
	}

	public static String getRBTHomeBannerCollection() {
		return Configuration.rbt_home_banner_collection;
	}

	public static String getRBTHomeChartCollection() {
		return Configuration.rbt_home_chart_collection;
	}

	public static int getRecentDownloadListSize() {
		return recent_download_list_size;
	}

	public static String getRecoEngine() {
		return reco_engine;
	}

	public static String getRecoMax() {
		return reco_max;
	}

	public static String getResponseType() {
		return response_type;
	}

	public static RestAdapter.LogLevel getRestLogLevel() {
		// The DEBUG flag alone controls the logging: FULL when it is set, NONE otherwise.
		return Configuration.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE;
	}

	public static long getRingBackAfterHoursSchedule() {
		return ringback_after_hours_rule_schedule;
	}

	public static long getRingBackDefaultRuleSchedule() {
		return ringback_default_rule_schedule;
	}

	public static String getSplashScreenBasePath() {
		return splash_screen_base_path;
	}

	public static String getSplashScreenHost() {
		return splash_screen_host;
	}

	/**
	 * @return the splash_screen_version_override_string
	 */
	public static String getSplashScreenVersion() {
		return splash_screen_version_override_string;
	}

	/**
	 * @return the splash_timeout
	 */
	public static int getSplashTimeout() {
		return splash_timeout;
	}

	public static String getStorefrontAuthTokenBasePath() {
		return storefront_auth_token_base_path;
	}

	public static String getStorefrontAuthTokenHost() {
		return storefront_auth_token_host;
	}

	/**
	 * @return the storefront_auth_token_version_override_string
	 */
	public static String getStorefrontAuthTokenVersion() {
		return storefront_auth_token_version_override_string;
	}

	/**
	 * @return the storefront_base_path
	 */
	public static String getStorefrontBasePath() {
		return storefront_base_path;
	}

	/**
	 * @return the storefront_host
	 */
	public static String getStorefrontHost() {
		return storefront_host;
	}

	public static int getStorefrontID() {
		return store_id;
	}

	/**
	 * @return the storefront_port
	 */
	public static Integer getStorefrontPort() {
		return storefront_port;
	}

	/**
	 * @return the storefront_version_override_string
	 */
	public static String getStorefrontVersion() {
		return storefront_version_override_string;
	}

	public static int getSubscriptionRefreshRate() {
		return subscription_refresh_rate;
	}

	private static String user_agent;

	public static String getUserAgent() {
		// Built once and cached, so later changes to the core version or to the locale do not
		// change it. If core_version is still null on the first call, the text "null" is cached in
		// its place.
		if (user_agent == null) {
			String applicationName = BaselineApp.getApplication().getString(
					R.string.app_name);
			Locale locale = Locale.getDefault();
			// Produces text of the form "AppName/<core version> (Android <release>; <locale>;
			// <model>/<display>)". The locale is lowercased, so en_US appears as "en_us".
			user_agent = String.format(applicationName + "/%s (Android %s; %s; %s/%s)",
					getCoreVersion(), Build.VERSION.RELEASE,
					locale.toString().toLowerCase(locale), Build.MODEL,
					Build.DISPLAY);
			Log.d(sTag, String.format("Test User-Agent: '%s'", user_agent));
		}
		Log.d(sTag, String.format("User-Agent: '%s'", user_agent));
		return user_agent;
	}

	@SuppressWarnings("unused")
	private boolean getUserStatus() {
		return true;
	}

	/**
	 * @return the version
	 */
	public static String getVersion() {
		return version;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static Enum handleEnum(Class<?> enumClass, String name) {
		Enum[] enums = ((Class<Enum>) enumClass).getEnumConstants();
		Enum e = enums[0];
		return Enum.valueOf((Class<Enum>) enumClass, name);
	}

	@SuppressWarnings({ "rawtypes", "unused" })
	private static void handleEnum(Field field, String value)
			throws IllegalAccessException {

		// Receives the field's declared enum type and stores the parsed constant.
		Object obj = handleEnum((Class<?>) field.getType(), value);
		Log.d(sTag, field.getName() + " is enum, set to: " + ((Enum) obj).name());

		// The receiver is null because the configuration fields are static.
		field.set(null, obj);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static void handleEnumSet(Field field, String value,
			Class<?> enumClass) throws IllegalAccessException {
		// Starts empty and typed to the element enum so that it can be stored straight into an
		// EnumSet field.
		EnumSet enumSet = EnumSet.noneOf((Class) enumClass);

		// Splits on commas without trimming. "RING_TONES,FULL_TRACK_MUSIC" parses, but a space
		// after a comma makes the next name fail in Enum.valueOf. An empty value gives a single
		// empty name, which also throws.
		String[] tokens = value.split(",");
		for (String name : tokens) {
			enumSet.add(Configuration.handleEnum(enumClass, name));
		}

		Log.d(sTag, field.getName() + " is enum set, set to: "
				+ enumSet.toString());

		field.set(null, enumSet);
	}

	public static boolean hasDownloadFee() {
		return getDownloadFee().compareTo(BigDecimal.ZERO) == 0;
	}

	public static boolean isAccessWifiSettingsEnabled() {
		return enable_access_wifi_settings;
	}

	public static boolean isAlbumEnabled() {
		return enable_album;
	}

	public static boolean isAlbumRecommendationEnabled() {
		return enable_album_recommendation;
	}

	public static boolean isAoCEnabled() {
		return enable_aoc;
	}

	public static boolean isAuthenticationRequiredAtStartup() {
		return true;
	}

	/**
	 * @return includes enable_rental_mode
	 */
	public static boolean isBackgroundDownloadEnabled() {
		// Rental mode forces background download on even when its own flag is false.
		return enable_rental_mode || enable_background_download;
	}

	public static boolean isBoolean(String data) {
		boolean b = false;
		try {
			Boolean.parseBoolean(data);
			b = true;
		} catch (Exception ex) {
			b = false;
		}

		return b;
	}

	public static boolean isContentBundleEnabled() {
		return content_bundle;
	}

	public static boolean isDemoMode() {
		// Demo mode depends only on whether demo_token is non-null, never on its content.
		return demo_token != null;
	}

	/**
	 * @return the display_rbt_info_instead_of_price
	 */
	public static boolean isDisplayInfoInsteadOfPriceForRBT() {
		return display_rbt_info_instead_of_price;
	}

	public static boolean isDouble(String data) {
		boolean b = false;
		try {
			// Null and non-numeric text both throw here and are reported as false.
			Double.parseDouble(data);
			b = true;
		} catch (Exception ex) {
			b = false;
		}

		return b;
	}

	/**
	 * @return the enable_initial_popup
	 */
	public static boolean isEnableInitialPopup() {
		return enable_initial_popup;
	}

	public static boolean isEnabledMode(BaselineApp.AppMode.ContentMode mode) {
		// Needs enabled_modes to be loaded first. When it is null this call throws
		// NullPointerException.
		return enabled_modes.contains(mode);
	}

	private static boolean isFTOnlyDevice() {
		boolean result = false;

		try {
			// Build.MODEL is trimmed so that padded model strings still match.
			String modelNumber = Build.MODEL.trim();
			for (String ftOnlyDevice : FT_ONLY_DEVICES) {
				if (ftOnlyDevice.equalsIgnoreCase(modelNumber)) {
					result = true;
					break;
				}
			}
		} catch (NoSuchFieldError nsfe) {
			result = false;
		}

		return result;
	}

	// Menu Options
	public static boolean isHelpMenuEnabled() {
		// The help menu needs both the toggle and a help URL. A URL with the toggle off, or the
		// reverse, hides it.
		return enable_help_menu && help_url != null;
	}

	public static boolean isIconifyMenuSeparators() {
		return iconify_menu_separators;
	}

	public static boolean isLanguageSwitching() {
		return lang_changer;
	}

	/**
	 * @return the launch_language_settings_from_settings
	 */
	public static boolean isLaunchLanguageSettingsFromSettings() {
		return launch_language_settings_from_settings;
	}

	public static boolean isLong(String data) {
		boolean b = false;
		try {
			// Fails, and so returns false, for null, decimals, and values beyond the long range.
			Long.parseLong(data);
			b = true;
		} catch (Exception ex) {
			b = false;
		}

		return b;
	}

	public static boolean isMusicPlayerEnabled() {
		return enable_music_player;
	}

	public static boolean isNumeric(String str) {
		boolean b = false;
		try {
			// Accepts only whole numbers within the int range. "12.5" and "3000000000" both give
			// false, so the loader keeps the field's default.
			Integer.parseInt(str);
			b = true;
		} catch (Exception ex) {
			b = false;
		}

		return b;
	}

	public static boolean isPerStoreMediaDatabase() {
		return per_store_media_db;
	}

	public static boolean isRBTRecommendationEnabled() {
		return enable_rbt_recommendation;
	}

	public static boolean isRedownloadEnabled() {
		return enable_redownload;
	}

	public static boolean isRememberSelectedChartCollection() {
		return remember_home_tab;
	}

	public static boolean isRentalModeEnabled() {
		return enable_rental_mode;
	}

	/**
	 * @return the rbt_auto_renew
	 */
	public static boolean isRingBackAutoRenew() {
		return rbt_auto_renew;
	}

	public static boolean isRingtoneRecommendationEnabled() {
		return enable_ringtone_recommendation;
	}

	/**
	 * @return the enable_send_feedback
	 */
	public static boolean isSendFeedbackEnabled() {
		return enable_send_feedback;
	}

	/**
	 * @return the show_timeout_warning
	 */
	public static boolean isShowTimeoutWarning() {
		return show_timeout_warning;
	}

	/**
	 * @return the splash_screen_version_override_on
	 */
	public static boolean isSplashScreenOverrideVersionOn() {
		return splash_screen_version_override_on;
	}

	/**
	 * @return the storefront_auth_token_override_on
	 */
	public static boolean isStorefrontOverrideAuthTokenOn() {
		return storefront_auth_token_override_on;
	}

	public static boolean isStorefrontOverrideVersionOn() {
		return storefront_version_override_on;
	}

	public static boolean isStreaming() {
		return enable_streaming;
	}

	public static boolean isTrackRecommendationEnabled() {
		return enable_track_recommendation;
	}

	public static boolean isUnsubscribeEnabled() {
		return enable_unsubscribe;
	}

	@SuppressWarnings("rawtypes")
	public static void loadFromProperties(BaselineApp app,
			Properties properties) throws IllegalArgumentException,
			IllegalAccessException, MissingConfigurationException,
			PackageManager.NameNotFoundException {
		Log.d(sTag, "Loading configuration from properties.");
		// Stored first because the package lookup just below needs it. A NameNotFoundException
		// there stops loading before any field is set.
		Configuration.mApp = app;
		sPackageInfo = mApp.getPackageManager().getPackageInfo(
				mApp.getPackageName(), 0);

		// Covers every declared field, including constants and instance fields. A key equal to a
		// final field's name makes the set call throw IllegalAccessException. The fields are
		// written with a null receiver, so this path is meant for static fields.
		for (Field field : Configuration.class.getDeclaredFields()) {

			// Ignored fields are skipped entirely. They are neither read from the properties nor
			// checked for Required.
			if (field.getAnnotation(Ignored.class) == null) {
				if (properties.containsKey(field.getName())) {
					// Property keys are matched to field names exactly, including case.
					String data = properties.get(field.getName()).toString();

					// Branches are tried in order: Integer, int, long, boolean, double,
					// BigDecimal, Set, enum, the "C;" map form, then plain String. The numeric
					// branches silently keep the default on unparsable text, while BigDecimal has
					// no guard and throws NumberFormatException.
					if (field.getType().equals(Integer.class)) {
						// Integer
						if (isNumeric(data)) {
							field.set(null, Integer.valueOf(data));
						}

					} else if (field.getType().equals(int.class)
							|| field.getType().equals(Integer.class)) {
						// Int
						if (isNumeric(data)) {
							// For example, "15000" sets timeoutConnection to 15000, while "15s"
							// leaves it at 10000.
							field.setInt(null, Integer.parseInt(data));
						}

					} else if (field.getType().equals(long.class)) {
						// Long
						if (isLong(data)) {
							field.setLong(null, Long.parseLong(data));
						}

					} else if (field.getType().equals(boolean.class)) {
						// Boolean
						if (isBoolean(data)) {
							// Boolean.parseBoolean yields true only for "true", ignoring case. Any
							// other text, such as "yes" or "1", sets the field to false.
							field.setBoolean(null, Boolean.parseBoolean(data));
						}

					} else if (field.getType().equals(double.class)) {
						// double
						if (isDouble(data)) {
							// Any text Double.parseDouble accepts is stored, including "NaN" and
							// "Infinity".
							field.setDouble(null, Double.parseDouble(data));
						}

					} else if (field.getType().equals(BigDecimal.class)) {
						// BigDecimal
						field.set(null, new BigDecimal(data));

					} else if (Set.class.isAssignableFrom(field.getType())) {

						// Only logs the field's generic type. A failure here is ignored and does
						// not stop the load.
						try {
							Log.d(sTag, field.getName() + " is set: "
									+ field.getGenericType().toString());
						} catch (Exception ex) {
							// Failed to retrieve the generic type of the field!
						}

						// Set
						Type type = field.getGenericType();

						// Expects the Set field to be declared with a type argument, as
						// enabled_modes is. A raw Set would make this cast throw
						// ClassCastException.
						ParameterizedType pType = (ParameterizedType) type;
						Type[] innerTypes = pType.getActualTypeArguments();

						// Only a single-type-argument set whose element type is an enum is filled.
						// Other sets keep their current value.
						if (innerTypes.length == 1) {
							Class<?> innerType = (Class<?>) innerTypes[0];

							if (innerType.isEnum()) {
								Configuration.handleEnumSet(field, data,
										innerType);
							}
						}
					} else if (field.getType().isEnum()) {
						// Enum
						Configuration.handleEnum(field, data);

					} else if (data.startsWith("C;")) {
						// custom: "C;key=value;key=value"

						data = data.substring(2);

						// For example, "C;en=12;ar=34" becomes {en=12, ar=34} once the
						// two-character prefix has been dropped.
						String[] tokens = data.split(";");

						Map<String, String> map = new HashMap<String, String>();
						for (String token : tokens) {
							// A token without '=' is dropped. For "a=b=c" only "b" is kept as the
							// value for "a", because split also cuts at the second '='.
							String[] keyValTokens = token.split("=");

							if (keyValTokens.length >= 2) {
								map.put(keyValTokens[0], keyValTokens[1]);
							}
						}

						// A fresh HashMap replaces any previous map. A duplicate key inside the
						// value keeps the last occurrence.
						field.set(null, map);
					} else {
						// String
						field.set(null, data);
					}

				} else if (field.getAnnotation(Required.class) != null) {
					// Thrown partway through the loop, so fields handled earlier keep their new
					// values. getDeclaredFields guarantees no order, so which fields were already
					// set is not predictable.
					throw new MissingConfigurationException(
							"Required configuration property '"
									+ field.getName() + "' is missing.");
				}
			}
		}

		// Runs after all fields are set, so it acts on the mode set just parsed. That set is a
		// mutable EnumSet from handleEnumSet, which is what lets remove work here.
		if (isFTOnlyDevice() && enabled_modes != null) {
			// Disable ringtones and ringbacktones for this particular device
			enabled_modes.remove(BaselineApp.AppMode.ContentMode.RING_TONES);
			enabled_modes.remove(BaselineApp.AppMode.ContentMode.RINGBACK_TONES);
		}
	}

	/**
	 * @return the log_http_requests
	 */
	public static boolean logHttpRequests() {
		return log_http_requests;
	}

	/**
	 * @return the log_ids
	 */
	public static boolean logIds() {
		return log_ids;
	}

	public static boolean nativeNotificationInitialOptIn() {
		return push_notification_initial_opt_in;
	}

	/**
	 * @return the offer_topup_on_insufficient_funds
	 */
	public static boolean offerTopupOnInsufficientFunds() {
		return offer_topup_on_insufficient_funds;
	}

	public static void setAppsflyerAnalyticsId(String afaid) {
		appsflyer_analytics_id = afaid;
	}

	public static void setAuthenticationAPI(String token) {
		authentication_api = token;
	}

	public static void setBatch_body_end_point(String batch_body_end_point) {
		Configuration.batch_body_end_point = batch_body_end_point;
	}

	public static void setCoreVersion(String v) {
		core_version = v;
	}

	public static void setEnableInitialPopup(boolean enable_initial_popup) {
		Configuration.enable_initial_popup = enable_initial_popup;
	}

	public static void setEndPointCatalog(String url) {
		end_point_catalog = url;
	}

	public static void setEndPointStore(String url) {
		end_point_store = url;
	}

	public static void setFeedback_host(String v) {
		feedback_host = v;
	}

	public static void setGoogleAnalyticsTrackingId(String id) {
		google_analytics_tracking_id = id;
	}

	public static void setIncreaseHomeSpacingBy(int increase_home_spacing_by) {
		Configuration.increase_home_spacing_by = increase_home_spacing_by;
	}

	public static void setManual_Profile_Tunes_Default_Duration(
			String durations_sec) {
		manual_Profile_Tunes_Default_Duration = durations_sec;
	}

	public static void setManual_Profile_Tunes_Default_Language(String language) {
		manual_Profile_Tunes_Default_Language = language;
	}

	public static void setManual_Profile_Tunes_Default_Voice(String voice_code) {
		manual_Profile_Tunes_Default_Voice = voice_code;
	}

	public static void setNetworkUtilityHost(String url) {
		network_utility_host = url;
	}

	public static void setOptional_extra_credential(
			String optional_extra_credential) {
		Configuration.optional_extra_credential = optional_extra_credential;
	}

	public static void setPreviewUrl(String url) {
		preview_url = url;
	}

	public static void setPush_notification_host(String notificationHost) {
		push_notification_host = notificationHost;
	}

	public static void setResponseType(String rt) {
		response_type = rt;
	}

	public static void setStorefrontID(int id) {
		store_id = id;
	}

	public static void setVersion(String v) {
		version = v;
	}

	public static boolean showNativeNotificationOptIn() {
		return push_notification_show_native_notification_opt_in;
	}

	public static void updateWithCapabilities(Capability[] capabilities) {
		// Only MODES capabilities implemented as ContentModeCapability are used. Other
		// capabilities are ignored.
		for (Capability capability : capabilities) {
			if (capability.getCapability() == Capability.CapabilityType.MODES) {
				if (capability instanceof ContentModeCapability) {
					ContentModeCapability contentModeCapability = (ContentModeCapability) capability;
					EnumSet<BaselineApp.AppMode.ContentMode> newSupportedModes = EnumSet
							.noneOf(BaselineApp.AppMode.ContentMode.class);
					// Maps the server categories onto app content modes. Categories with no
					// matching mode are logged and do not count as supported.
					for (ContentModeCapability.ContentCategory category : contentModeCapability
							.getContentCategories()) {
						switch (category) {
						case RING_TONE:
							newSupportedModes
									.add(BaselineApp.AppMode.ContentMode.RING_TONES);
							break;
						case RINGBACK_TONE:
							newSupportedModes
									.add(BaselineApp.AppMode.ContentMode.RINGBACK_TONES);
							break;
						case TRACK:
							newSupportedModes
									.add(BaselineApp.AppMode.ContentMode.FULL_TRACK_MUSIC);
							break;
						default:
							Log.w(sTag, "Unsupportred mode: " + category.name());
						}
					}
					// This alias is the shared static set itself, so retainAll changes the
					// configuration for every later reader, including views from getEnabledModes.
					// It needs modes to have been loaded, or it throws NullPointerException.
					Set<BaselineApp.AppMode.ContentMode> enabledModes = enabled_modes;
					// Keeps the intersection, so modes can only be removed here, never added. For
					// example, loaded {RING_TONES, RINGBACK_TONES, FULL_TRACK_MUSIC} with server
					// categories [TRACK] leaves {FULL_TRACK_MUSIC}. Several MODES capabilities
					// narrow the set one after another.
					enabledModes.retainAll(newSupportedModes);
				}
			}
		}
	}

	public static boolean upsellSubscriptions() {
		return upsell_subscriptions;
	}

	public void doSendGAForEvent(String category, String action, String value,
			String label) {
		// Goes through the app reference stored by loadFromProperties, so calling this before
		// loading throws NullPointerException.
		mApp.googleEventTracker(category, action, value, label);
	}

	public void doSendGAForScreen(String screenName) {
		// Depends on the same stored app reference and has the same ordering requirement.
		mApp.googleScreenTracker(screenName);
	}

	public List<DrawerItem> getMenuOptions(Context context, UserDTO user) {
		// Always builds the same six entries in this order. Each pairs a localized label and a
		// drawer id with an icon resource, and the list order is the drawer order.
		List<DrawerItem> items = new ArrayList<DrawerItem>();
		items.add(new DrawerItem(context.getString(R.string.home),
				DrawerItem.DrawerItemId.HOME, R.drawable.ic_home_normal));
		items.add(new DrawerItem(context.getString(R.string.myrbt),
				DrawerItem.DrawerItemId.MYRBT, R.drawable.ic_myrbt_menu_tune));
		items.add(new DrawerItem(context.getString(R.string.share_the_app),
				DrawerItem.DrawerItemId.SHARE_THE_APP, R.drawable.ic_share));
		items.add(new DrawerItem(context.getString(R.string.notification_settings),
				DrawerItem.DrawerItemId.NOTIFICATION_SETTINGS,
				R.drawable.ic_setting));
		items.add(new DrawerItem(context.getString(R.string.help_feedback),
				DrawerItem.DrawerItemId.HELP_AND_FEEDBACK, R.drawable.ic_help));
		items.add(new DrawerItem(context.getString(R.string.about_us),
				DrawerItem.DrawerItemId.ABOUT_ONMOBILE, R.drawable.ic_about));
		
		return items;
	}

	public boolean useCombinedSubscriptionListActivity() {
		return use_combined_subscription_list_activity;
	}

	/**
	 * Checked exception that loadFromProperties throws when a Required field has no matching
	 * property key.
	 */
	public static class MissingConfigurationException extends Exception {

		private static final long serialVersionUID = 1L;

		public MissingConfigurationException() {
			super();
		}

		public MissingConfigurationException(String detailMessage) {
			super(detailMessage);
		}

		public MissingConfigurationException(String detailMessage,
				Throwable throwable) {
			super(detailMessage, throwable);
		}

		public MissingConfigurationException(Throwable throwable) {
			super(throwable);
		}

	}

	/**
	 * Field is skipped when loading the configuration from properties.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Ignored {
		/**
		 * Free-form note on the annotation. The loader reads only whether the annotation is
		 * present, never this value.
		 */
		String info() default "";
	}

	/**
	 * Every @Required annotated field must exist on the properties file passed
	 * to initialise the Configuration.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Required {
		/**
		 * Free-form note, unused by the loader, which checks only whether the annotation is
		 * present and only when the key is absent.
		 */
		String info() default "";
	}

}
