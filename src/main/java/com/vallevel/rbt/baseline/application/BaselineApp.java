/*
 * Holds process-wide state and sets it up at start-up. onCreate starts push messaging, reads the
 * module settings XML and the properties file from the assets, builds the background job queue,
 * registers with the event bus and starts analytics and crash reporting. Server configuration
 * arrives later through setAppConfiguration, which turns loosely typed Gson maps into language,
 * user-type, banner and SIM-check tables, most of them held in static fields. Auto-detect profile
 * tunes live in three stores that must agree: an SQLite table, a shared-preference object and an
 * in-memory list. A tapped push notification goes through the nested handler into
 * createNotificationIntent, which either opens a screen directly or routes through the splash
 * screen; for profile charts it hands the launch to the chart event handler.
 */
package com.vallevel.rbt.baseline.application;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ProgressBar;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.internal.LinkedTreeMap;
import com.onesignal.OneSignal;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigProfileDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.AutoDetectDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.AutoDetectProfileDtoList;
import com.vallevel.rbt.baseline.Database.catalog.dto.CatalogSubLanguageDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentPriceDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.LanguageDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.MccMncDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NametuneLanguageDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonSupportedUserTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ProfileTrackId;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ShareAppDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.error.AutoDetectProfileIdDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.analytics.BaseAppAnalytics;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetManualProfileChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.FailureEvent;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRBTRefreshEvent;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTOs;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AssetList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.UserDTO;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileUtilClass;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.AutoProfileSharedPrefProvider;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.ProfileTuneSharedPrefConstants;
import com.vallevel.rbt.baseline.pushnotification.jobqueue.JobServiceGCMHandler;
import com.vallevel.rbt.baseline.pushnotification.jobqueue.JobServiceHandler;
import com.vallevel.rbt.baseline.pushnotification.models.OneSignalNotificationDTO;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.support.TabPositionChecker;
import com.vallevel.rbt.baseline.utils.ApiGenerator;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The custom application holds application level state and provides getters
 * for the configuration loaded from application.properties and
 * AppFeatures_Config.xml.
 */
public class BaselineApp extends Application {

    /**
     * Filled by setAppConfiguration from the server share settings. When the server text is
     * missing or blank, it falls back to the share_text_sms string resource.
     */
    public static String ShareText;
    /**
     * Filled by setAppConfiguration. When the server link is missing or blank, it falls back to a
     * store listing link built from this app's package name.
     */
    public static String ShareLink;
    /**
     * The five SIM check switches all start true and are read by checkSimConfig.
     * setAppConfiguration turns a switch off only when the server sends "false" for it, so a
     * switch that is off stays off until a configuration with no MCC/MNC block resets all five to
     * true.
     */
    public static boolean mSimRequired = true;
    public static boolean mCheckMCC = true;
    public static boolean mCheckMNC = true;
    public static boolean mDualCheckMCC = true;
    public static boolean mDualCheckMNC = true;
    /**
     * The default is 3 × 1000 × 60 × 60 = 10,800,000 ms, or three hours.
     * storeAutoDetectProfileTune replaces it with any non-zero interval from the server profile
     * configuration.
     */
    public static long silent_time_interval = 3 * 1000 * 60 * 60L;
    /**
     * The default is 1000 × 60 × 60 = 3,600,000 ms, or one hour. A non-zero configured low-battery
     * interval replaces it.
     */
    public static long low_battery_time_interval = 1000 * 60 * 60L;
    /**
     * 2 × 1000 × 60 × 60 × 24 = 172,800,000 ms, or two days. The product of the first four factors
     * is 7,200,000, which still fits in an int, and the trailing L makes the final multiplication
     * a long one.
     */
    public static long roaming_time_interval = 2 * 1000 * 60 * 60 * 24L;
    public static String ConfiguredTimeForEOCN = "15";
    public static String ConfiguredCallForEOCN = "2";
    public static boolean IsMyRBTScreenToBeRefreshed = false;
    public static boolean ProfileTuneAutoDetectFragisVisisble = false;
    /**
     * setAppConfiguration replaces these four language and user-type tables as whole maps rather
     * than editing them in place. Their keys are the entry names from the server configuration,
     * and the static getters below hand out the live maps.
     */
    public static LinkedTreeMap<String, LanguageDTO> langKeyMap = new LinkedTreeMap<String, LanguageDTO>();
    public static LinkedTreeMap<String, NonSupportedUserTypeDTO> nonSupportedUserTypeDTOMap = new LinkedTreeMap<String, NonSupportedUserTypeDTO>();
    public static LinkedTreeMap<String, NametuneLanguageDTO> nametuneLanguageKeyMap = new LinkedTreeMap<String, NametuneLanguageDTO>();
    /**
     * Becomes null when the server configuration has no catalog languages. getCodeFromLanguage and
     * getLanguageFromCode check for null before they scan it.
     */
    public static LinkedTreeMap<String, CatalogSubLanguageDTO> catalogSubLanguageDTO = new LinkedTreeMap<String, CatalogSubLanguageDTO>();
    /**
     * The index given to a language entry that has no "index" value, so such entries get "10000"
     * instead of a real position.
     */
    public static String defaultValue = "10000";
    // Autodetect
    public static int auto_notification_id;
    public static boolean appRestarted = false;
    /**
     * Set to true only when createNotificationIntent handles a profile chart while an activity is
     * visible. The notification handler then skips its own startActivity, because
     * onEventMainThread opens the screen once the chart data arrives. Every other path through
     * createNotificationIntent resets it to false.
     */
    public static boolean isProfileChartForeground = false;
    private static Logger sLogger = Logger.getLogger(BaselineApp.class);
    /**
     * The single application instance, assigned in onCreate and returned by getApplication. It is
     * null until onCreate reaches that assignment.
     */
    private static BaselineApp _muzikOnApp;

    /**
     * Static, so one token is shared by every caller of getToken and setToken.
     */
    private static AuthenticationToken token;

    /**
     * Holds only the most recent dialog. showProgressSearch replaces the reference on each call,
     * so dismissProgressSearch closes only the last one built.
     */
    ProgressDialog mProgressSearch;
    public boolean mSilentNotificationReceived = false;
    public boolean mRoamingNotificationReceived = false;
    private ViewPager mHomeViewPager;// get/setViewPager
    /**
     * Kept apart from the application context and set only through setmContext. The SQLite
     * helpers, getString lookups, dialog creation and colour lookup below all use it, so it must
     * be set before those methods run.
     */
    private Context mContext;// get/setmContext
    private ViewPager mMyTuuTuuViewPager;
    private UserDTO mUser;
    private String deepLinkURL = "";
    /**
     * Built by configureJobManager. getJobManager builds it at most once.
     */
    JobManager jobManager;
    /**
     * Holds weak references, so an entry does not keep a finished activity alive. The list is also
     * the lock that getRunningActivities takes while copying it.
     */
    private final LinkedList<WeakReference<BaseActivity>> mRunningActivities = new LinkedList<WeakReference<BaseActivity>>();
    /**
     * Maps a module name to that module's setting-name → value pairs, all read from the XML asset
     * by loadAppConfiguration.
     */
    private HashMap<String, HashMap<String, String>> applicationConfiguration;
    /**
     * The in-memory copy of the auto-detect tunes. Null means it has not been built yet;
     * getProfileTunesAutoDetectItemDTOList builds it and setAutoProfileTunesList replaces it.
     */
    private List<ProfileTunesAutoDetectItemDTO> mProfileTunesAutoDetectItemDTOList;
    private Subscription rbtSubscription;
    private Tracker mTracker;
    private UserRBTToneListDTO userRbtToneListDTO;
    /**
     * The number of assets in the last library response that had a non-null asset list.
     */
    private int LibrarySize = 0;
    /**
     * Created on first use by loadConfiguration. It is then reset to full-track music with
     * purchase transactions.
     */
    private AppMode mAppMode;
    private AutoDetectProfileDtoList mAutoDetectProfileDtoList;
    /**
     * Maps a chart id to its banner value. setAppConfiguration replaces it with the cast server
     * map.
     */
    public LinkedTreeMap<String, String> bannerConfig = new LinkedTreeMap<String, String>();
    public ContentPriceDTO contentPriceDTO = new ContentPriceDTO();
    AppConfigDTO appConfiguration;
    DynamicStoreDTO dynamicStoreDTO;
    private AppConfigProfileDTO appConfigProfileDTO;
    private Tracker exce;

    /**
     * Builds the job queue with these settings: a logger tagged "JOBS" that sends debug and error
     * lines to the Android log and drops verbose ones, between one and three consumers, a load
     * factor of 3, and a keep-alive of 12 × 60 × 60 = 43,200 seconds. It also attaches whichever
     * scheduler the device supports.
     */
    private void configureJobManager() {
        Configuration.Builder builder = new Configuration.Builder(this)
                .customLogger(new CustomLogger() {
                    private static final String TAG = "JOBS";

                    @Override
                    public boolean isDebugEnabled() {
                        // Returning true lets the queue's debug messages reach d() below.
                        return true;
                    }

                    @Override
                    public void d(String text, Object... args) {
                        // The job queue passes printf-style templates with their arguments, so
                        // each message is formatted before it is logged.
                        Log.d(TAG, String.format(text, args));
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        Log.e(TAG, String.format(text, args), t);
                    }

                    @Override
                    public void e(String text, Object... args) {
                        Log.e(TAG, String.format(text, args));
                    }

                    @Override
                    public void v(String text, Object... args) {
                    }
                })
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(12 * 60 * 60);

        // framework scheduler on API 21+
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, the framework job scheduler wakes the queue through
            // JobServiceHandler. Below API 21, the GCM-based scheduler with JobServiceGCMHandler
            // is used, but only when Play Services reports SUCCESS. Otherwise no scheduler is
            // attached at all.
            builder.scheduler(FrameworkJobSchedulerService
                    .createSchedulerFor(this, JobServiceHandler.class), true);
            // else if google play services available
        } else if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) ==

                ConnectionResult.SUCCESS) {
            builder.scheduler(GcmJobSchedulerService
                    .createSchedulerFor(this, JobServiceGCMHandler.class), true);
        }

        // Building the manager here makes the field non-null, so later getJobManager calls return
        // this same instance.
        jobManager = new JobManager(builder.build());

    }

    /**
     * Method to generate GET url for a particular song
     *
     * @param songId The song id for which a url needs to be constructed
     * @param id     Id of the request within the GET batch request
     * @return {@link BatchItemRequestDTO} with param for the given song
     **/
    private BatchItemRequestDTO generateRequestObject(String songId, int id) {

        // Worked example for song "123" with id 2. The URL is the batch host, then the catalog
        // server name, API version, response type and storefront id, then content/ringback/123,
        // then four query pairs: mode=ALBUM, mode=TRACK, mode=BUNDLE and mode=PLAYLIST.
        // appendQueryParameter adds each mode as its own pair instead of replacing the last one.
        // The storefront id is read at call time, so a later setDynamicStoreDTO changes every URL
        // built after it.
        Uri.Builder requestUri = Uri.parse(ApiGenerator.getHostUrlForBatchBody())
                .buildUpon()
                .appendPath(com.vallevel.rbt.baseline.cds.configuration.Configuration.SERVER_NAME_CATALOG)
                .appendPath(com.vallevel.rbt.baseline.cds.configuration.Configuration.getVersion())
                .appendPath(com.vallevel.rbt.baseline.cds.configuration.Configuration.getResponseType())
                .appendPath("" + com.vallevel.rbt.baseline.cds.configuration.Configuration.getStorefrontID())
                .appendPath("content")
                .appendPath("ringback")
                .appendPath(songId)
                .appendQueryParameter("mode", ContentItemType.ALBUM.toString())
                .appendQueryParameter("mode", ContentItemType.TRACK.toString())
                .appendQueryParameter("mode", ContentItemType.BUNDLE.toString())
                .appendQueryParameter("mode", ContentItemType.PLAYLIST.toString());

        // appendPath has already encoded each segment, so a song id that contains reserved
        // characters still stays a single path segment.
        String url = requestUri.build().toString();

        // Create the Batch Request object for the song id
        BatchItemRequestDTO requestDto = new BatchItemRequestDTO();
        requestDto.id = id;
        requestDto.url = url;
        requestDto.method = "GET";
        return requestDto;
    }

    /**
     * Static access to the instance that onCreate stored. It returns null if called before
     * onCreate runs.
     */
    public static BaselineApp getApplication() {
        return _muzikOnApp;
    }

    public static LinkedTreeMap<String, CatalogSubLanguageDTO> getCatalogSubLanguageDTO() {
        return catalogSubLanguageDTO;
    }

    public static LinkedTreeMap<String, LanguageDTO> getLangKeyMap() {
        return langKeyMap;
    }

    public static LinkedTreeMap<String, NametuneLanguageDTO> getNametuneLanguageKeyMap() {
        return nametuneLanguageKeyMap;
    }

    public static LinkedTreeMap<String, NonSupportedUserTypeDTO> getNonSupportedUserType() {
        return nonSupportedUserTypeDTOMap;
    }

    public static AuthenticationToken getToken() {
        return token;
    }

    /**
     * Starts the push SDK, registers BaselineNotificationOpenedHandler so notification taps reach
     * this class, and asks to be told the device's player id when the SDK has it.
     */
    private void initializeOneSignal() {
        OneSignal.startInit(this).init();

        OneSignal.startInit(this).setNotificationOpenedHandler(new BaselineNotificationOpenedHandler()).init();

        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String playerId, String registrationId) {
                // BaselineApp.this is the application instance itself. The id is saved under
                // "onesignal_player_id", so it can be read later without asking the SDK again.
                SharedPrefProvider sharedPrefProvider = SharedPrefProvider.getInstance(BaselineApp.this);
                sharedPrefProvider.writeSharedStringValue("onesignal_player_id", playerId);
            }
        });
    }

    /**
     * Provides user status based on the subscription state.
     *
     * @return Boolean representing active status
     */
    public static boolean isActiveUser() {
        // Reads the RBT_STATUS setting through Utils.mContext, which onCreate assigns, so this
        // method only works after start-up. The comparison ignores case: "suspended" or
        // "ACTIVATIONPENDING" both give true, and any other status gives false.
        String value = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("RBT_STATUS").getValue();
        if (value.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString())
                || value.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())
                || value.equalsIgnoreCase(Constants.RbtStatus.SUSPENDED.toString())){
            return true;
        }
        else return false;
    }

    /**
     * Parses the XML asset into applicationConfiguration. For example, <module
     * name="MainApp"><item name="Debug" value="true"/></module> becomes
     * applicationConfiguration["MainApp"]["Debug"] = "true", which onCreate then reads. Child
     * elements are matched by their name and value attributes, whatever their tag name is.
     */
    private void loadAppConfiguration() {
        AssetManager am = getBaseContext().getAssets();
        try {
            InputStream is = am.open("AppFeatures_Config.xml");

            DocumentBuilderFactory dbf;
            dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();

            System.out.println("Root element :"
                    + doc.getDocumentElement().getNodeName());

            // getElementsByTagName matches every <module> element at any depth, not only the
            // direct children of the root.
            NodeList nList = doc.getElementsByTagName("module");
            applicationConfiguration = new HashMap<String, HashMap<String, String>>();
            for (int temp = 0; temp < nList.getLength(); temp++) {
                Logger.getLogger(BaselineApp.class).d(
                        temp + "-");
                Node nNode = nList.item(temp);

                // The text and whitespace nodes between tags are skipped; only element nodes
                // become modules or settings.
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element eElement = (Element) nNode;

                    NodeList modInformationList = eElement.getChildNodes();
                    HashMap<String, String> infoList = new HashMap<String, String>();
                    for (int i = 0; i < modInformationList.getLength(); i++) {
                        Node moduleItem = modInformationList.item(i);
                        Logger.getLogger(BaselineApp.class).d(i + "");
                        if (moduleItem.getNodeType() == Node.ELEMENT_NODE) {
                            Element moduleElem = (Element) moduleItem;
                            // Under DOM rules, a missing attribute reads as an empty string rather
                            // than null. If a module repeats a setting name, the later value
                            // replaces the earlier one.
                            infoList.put(moduleElem.getAttribute("name"),
                                    moduleElem.getAttribute("value"));
                        }
                    }

                    // A later module with the same name replaces the whole settings map of an
                    // earlier one.
                    applicationConfiguration.put(eElement.getAttribute("name"),
                            infoList);

                }
            }
        } catch (Exception e) {
            // If anything fails, the map keeps whatever was built before the error, or stays null
            // if the error came before the map was created. onCreate reads from it straight
            // afterwards.
            e.printStackTrace();
        }
    }

    /**
     * Loads application properties and generate configuration accordingly.
     *
     * @throws IllegalStateException If there is an exception when accessing application properties
     */
    private void loadConfiguration() throws IllegalStateException {

        // read application properties.
        Properties props = new Properties();
        try {
            InputStream propsStream = getAssets().open("application.properties");
            try {
                props.load(propsStream);
            } finally {
                // The finally block closes the stream even when props.load throws, and the
                // IOException handler below still reports that failure.
                propsStream.close();
            }
        } catch (IOException e) {
            sLogger.e("Could not access application properties.", e);
            throw new IllegalStateException("Could not access application properties.", e);
        }

        try {
            com.vallevel.rbt.baseline.cds.configuration.Configuration.loadFromProperties(this, props);
        } catch (Exception e) {
            sLogger.e("Could not load configuration from application properties.", e);
            throw new IllegalStateException("Could not load configuration from application properties.", e);
        }

        // An existing AppMode is reused, but every call resets it to full-track music with
        // purchase transactions, whatever mode it held before.
        if (mAppMode == null) {
            mAppMode = new AppMode();
        }

        mAppMode.setContentMode(AppMode.ContentMode.FULL_TRACK_MUSIC);
        mAppMode.setTransactionMode(AppMode.TransactionMode.PURCHASE);

    }

    /**
     * Turns a Gson map of the form profile name → {"trackid": ...} into a profile list. For
     * example, {"silent": {"trackid": "123"}} becomes ProfileTrackId("123", "silent"), added in
     * the map's iteration order.
     */
    public static AutoDetectProfileDtoList objectToAutoDetectDto(Object obj) {

        // Generic types are erased, so this cast checks only that the outer object is a
        // LinkedTreeMap. An inner value of the wrong shape fails later, with a ClassCastException,
        // when it is read as a map.
        LinkedTreeMap<String, LinkedTreeMap<String, Object>> mDynamicMapOfButtons = (LinkedTreeMap<String, LinkedTreeMap<String, Object>>) obj;
        AutoDetectProfileDtoList dto = new AutoDetectProfileDtoList();
        for (String key : mDynamicMapOfButtons.keySet()) {

            LinkedTreeMap<String, Object> button = mDynamicMapOfButtons.get(key);
            // Gson reads an untyped JSON number as a Double, so a numeric trackid of 123 turns
            // into the string "123.0", while a quoted "123" stays "123".
            String value = button.get("trackid").toString();
            ProfileTrackId pro = new ProfileTrackId(value, key);
            dto.setProfile(pro);

            Log.e("Auto Profile Key: " + key, " Value: " + value);
        }
        return dto;
    }

    /**
     * Builds display name → ISO code entries from each entry's "iso_code" value. For example,
     * {"Hindi": {"iso_code": "hi"}} maps "Hindi" to a DTO holding "hi".
     */
    public static LinkedTreeMap<String, CatalogSubLanguageDTO> objectToCatalogLanguageDTO(
            Object obj) {
        LinkedTreeMap<String, LinkedTreeMap<String, Object>> mDynamicMapOfButtons = (LinkedTreeMap<String, LinkedTreeMap<String, Object>>) obj;
        LinkedTreeMap<String, CatalogSubLanguageDTO> catalogLangList = new LinkedTreeMap<String, CatalogSubLanguageDTO>();
        CatalogSubLanguageDTO catalogSubLanguageDTO;
        for (String key : mDynamicMapOfButtons.keySet()) {
            LinkedTreeMap<String, Object> button = mDynamicMapOfButtons.get(key);
            Object objcode = button.get("iso_code");
            catalogSubLanguageDTO = new CatalogSubLanguageDTO(objcode.toString());
            catalogLangList.put(key, catalogSubLanguageDTO);
        }

        // This second pass only logs the finished entries.
        for (String key : catalogLangList.keySet()) {
            CatalogSubLanguageDTO languageDTO = catalogLangList.get(key);
            Log.e("lang Key @" + key, "lang Value @" + languageDTO.getmIsoCode());
        }
        return catalogLangList;
    }

    /**
     * Builds each LanguageDTO from the entry's "language_code", "language_chartgroup" and "index"
     * values, with the entry key as its display name. Entries keep the map's iteration order.
     */
    public static LinkedTreeMap<String, LanguageDTO> objectToLanguageDTO(Object obj) {

        LinkedTreeMap<String, LinkedTreeMap<String, Object>> mDynamicMapOfButtons = (LinkedTreeMap<String, LinkedTreeMap<String, Object>>) obj;
        LinkedTreeMap<String, LanguageDTO> langList = new LinkedTreeMap<String, LanguageDTO>();
        LanguageDTO languageDTO;
        for (String key : mDynamicMapOfButtons.keySet()) {

            LinkedTreeMap<String, Object> button = mDynamicMapOfButtons.get(key);
            Object objcode = button.get("language_code");
            Object objchart = button.get("language_chartgroup");

            Object index = button.get("index");

            // When "index" is absent, the value becomes defaultValue, "10000". A numeric JSON
            // index arrives as a Double, so 2 becomes "2.0".
            String indexValue = defaultValue;
            String language_code = "";
            if (index != null) {
                indexValue = index.toString();
            }

            // Trims both ends and collapses runs of spaces, so " 2 " becomes "2".
            indexValue = trimBeforeAndAfter(indexValue);

            language_code = objcode.toString();

            languageDTO = new LanguageDTO(indexValue, language_code, objchart.toString(), key);
            langList.put(key, languageDTO);
        }

        for (String key : langList.keySet()) {
            LanguageDTO languageDTO1 = langList.get(key);
            Log.e("lang Key @" + key, "lang Value @" + languageDTO1.getLanguageChartGroup());
        }
        return langList;
    }

    /**
     * Reads each entry's "langauge_code" key exactly as spelled here, plus an optional "index".
     * Unlike objectToLanguageDTO, this method does not trim the index, so " 3 " is kept as is, and
     * a missing index becomes "10000".
     */
    public static LinkedTreeMap<String, NametuneLanguageDTO> objectToNametuneLanguageDTO(Object obj) {

        LinkedTreeMap<String, LinkedTreeMap<String, Object>> mDynamicMapOfButtons = (LinkedTreeMap<String, LinkedTreeMap<String, Object>>) obj;
        LinkedTreeMap<String, NametuneLanguageDTO> langList = new LinkedTreeMap<String, NametuneLanguageDTO>();
        for (String key : mDynamicMapOfButtons.keySet()) {

            LinkedTreeMap<String, Object> button = mDynamicMapOfButtons.get(key);
            Object objcode = button.get("langauge_code");

            Object index = button.get("index");

            String indexValue = defaultValue;
            String language_code;
            if (index != null) {
                indexValue = index.toString();
            }
            language_code = objcode.toString();

            NametuneLanguageDTO languageDTO = new NametuneLanguageDTO(language_code);
            languageDTO.setDisplayName(key);
            languageDTO.setIndex(indexValue);
            langList.put(key, languageDTO);
        }

        for (String key : langList.keySet()) {
            NametuneLanguageDTO languageDTO = langList.get(key);
            Log.e("lang Key @" + key, "lang Value @" + languageDTO.getLanguageCode());
        }
        return langList;
    }

    public static LinkedTreeMap<String, NonSupportedUserTypeDTO> objectToNonSupportedUserType(
            Object obj) {
        // The user groups sit one level down, under "nonsupported_usertype". Each group's
        // "message" value becomes the text of its DTO, keyed by group name.
        LinkedTreeMap<String, Object> nonsupportedUser = (LinkedTreeMap<String, Object>) obj;
        LinkedTreeMap<String, LinkedTreeMap<String, Object>> mDynamicMapOfButtons = (LinkedTreeMap<String, LinkedTreeMap<String, Object>>) nonsupportedUser
                .get("nonsupported_usertype"); // get nonsupported_usertype list

        LinkedTreeMap<String, NonSupportedUserTypeDTO> nonSupportedUserTypeList = new LinkedTreeMap<String, NonSupportedUserTypeDTO>();
        NonSupportedUserTypeDTO nonSupportedUserTypeDTO;
        for (String key : mDynamicMapOfButtons.keySet()) { //key will be the  usergroup name .

            LinkedTreeMap<String, Object> button = mDynamicMapOfButtons.get(key);
            Object objmessage = button
                    .get("message");
            nonSupportedUserTypeDTO = new NonSupportedUserTypeDTO();
            nonSupportedUserTypeDTO.setMessage(objmessage.toString());
            nonSupportedUserTypeList.put(key, nonSupportedUserTypeDTO);
        }

        return nonSupportedUserTypeList;
    }

    public static void setToken(AuthenticationToken token) {
        BaselineApp.token = token;
    }

    /**
     * Only the space character is collapsed: "  a   b  " becomes "a b", while tabs and other
     * whitespace inside the string are left alone.
     */
    public static String trimBeforeAndAfter(final String str) {
        return str.trim().replaceAll(" +", " ");
    }

    /**
     * onCreate calls this so that onUserLibraryReceived and onPlayRuleListRecieved start from an
     * empty tone list.
     */
    public void InitializeGlobalVariables() {
        userRbtToneListDTO = new UserRBTToneListDTO();
    }

    /**
     * Returns true when SIM detection is not required at all. Otherwise both the MCC check and the
     * MNC check must pass. Worked example: SIM required and detected, MCC checking on, MNC
     * checking off, single SIM. The result is then simply Utils.checkMCCFound.
     */
    public boolean checkSimConfig(Context context) {
        boolean isSuccess = true;
        boolean isCheckMCCSuccess, isCheckMNCSuccess;
        if (mSimRequired) {
            // When no SIM is detected, both checks fail and a NO_SIM FailureEvent is posted on the
            // default event bus before false is returned.
            if (Utils.doCheck(Constants.CHECK_TYPE.SIM_DETECT)) {
                if (mCheckMCC) {

                    // On a dual-SIM device whose dual check is switched off, the MCC check passes
                    // without any lookup. A single-SIM device always does the lookup.
                    if (Utils.isDualSim(context)) {
                        if (mDualCheckMCC)
                            isCheckMCCSuccess = Utils.checkMCCFound(context);
                        else isCheckMCCSuccess = true;
                    } else isCheckMCCSuccess = Utils.checkMCCFound(context);
                } else {
                    isCheckMCCSuccess = true;
                }
                if (mCheckMNC) {

                    // The MNC check follows the same rules as the MCC check above, using its own
                    // pair of switches.
                    if (Utils.isDualSim(context)) {
                        if (mDualCheckMNC)
                            isCheckMNCSuccess = Utils.checkMNCFound(context);
                        else isCheckMNCSuccess = true;
                    } else isCheckMNCSuccess = Utils.checkMNCFound(context);
                } else {
                    isCheckMNCSuccess = true;
                }
            } else {
                isCheckMCCSuccess = false;
                isCheckMNCSuccess = false;
                EventBus.getDefault().post(new FailureEvent(Constants.Result.FAILURE, ErrorCode.NO_SIM));
            }
        } else {
            isCheckMCCSuccess = true;
            isCheckMNCSuccess = true;
        }
        if (isCheckMCCSuccess && isCheckMNCSuccess) {
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Builds the intent that opens the screen a notification points to. The path depends on
     * whether an app activity is currently visible.
     */
    public Intent createNotificationIntent(Context context, Class className, String id) {
        Intent mainIntent;
        Log.e("Navigating to ----> ", " : " + className.getName());
        // If an activity is visible, the target screen opens directly, with the content id under a
        // key specific to that screen.
        if (BaseActivity.isVisible) {
            mainIntent = new Intent(context, className);
            isProfileChartForeground = false;

            if (className.equals(ChartViewActivity.class)) {
                mainIntent.putExtra("ChartID", id);
            } else if (className.equals(MusicSingleActivity.class)) {
                mainIntent.putExtra("TrackId", id);
            } else if (className.equals(ProfileTuneSingleActivity.class)) {
                // For a profile chart, the intent returned here is not started. The flag set here
                // makes the notification handler skip it. A chart request is sent instead, and
                // onEventMainThread opens ProfileTuneSingleActivity when the result arrives.
                isProfileChartForeground = true;
                int displaywidth = Utils.getScreenWidth(BaselineApp.getApplication());
                // The request asks for images half the screen width: a 1080-pixel screen asks for
                // 540.
                int imageWidth = displaywidth / 2;
                // A non-cancellable spinner stays up until onEventMainThread dismisses it. It is
                // built on the context stored through setmContext.
                showProgressSearch(getApplication().getmContext(), false);
                // fromNotification(true) marks the request so that onEventMainThread acts on its
                // result. The notification's content id is used as the group name, starting at
                // offset 0 with the page size from Configuration.max.
                GetManualProfileChartRequest.newRequest().offset(0)
                        .max(com.vallevel.rbt.baseline.cds.configuration.Configuration.max)
                        .imageWidth(imageWidth)
                        .fromNotification(true)
                        .groupName(id)
                        .build(Utils.mContext).execute();
            }


            mainIntent.putExtra("isFromBanner", true);
            // NEW_TASK is needed because the intent is started from the application rather than
            // from an activity. CLEAR_TOP brings back an existing instance of the target and
            // closes the activities above it.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        } else {
            isProfileChartForeground = false;
            // If nothing is visible, the splash screen starts first. The "from_push" bundle
            // carries the target class name and id; a profile chart travels under
            // "profileChartId", and any unlisted class becomes HomeActivity with no id.
            mainIntent = new Intent(context, SplashActivity.class);
            Bundle bundle = new Bundle();
            if (className.equals(ChartViewActivity.class)) {
                bundle.putString("ChartID", id);
                bundle.putString("classname", ChartViewActivity.class.getName());
            } else if (className.equals(MusicSingleActivity.class)) {
                bundle.putString("TrackId", id);
                bundle.putString("classname", MusicSingleActivity.class.getName());
            } else if (className.equals(ProfileTuneSingleActivity.class)) {
                bundle.putString("profileChartId", id);
                bundle.putString("classname", ProfileTuneSingleActivity.class.getName());
            } else {
                bundle.putString("classname", HomeActivity.class.getName());
            }
            bundle.putBoolean("isFromBanner", true);
            mainIntent.putExtra("from_push", bundle);
            // setFlags replaces any flags already set. CLEAR_TASK clears the old task, so the
            // splash screen starts at the root of a fresh one.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return mainIntent;
    }

    public void dismissProgressSearch() {
        // Does nothing when no dialog has been built or the last one is already closed.
        if (mProgressSearch != null && mProgressSearch.isShowing()) {
            mProgressSearch.dismiss();
        }
    }

    public List<String> getAllProfileIdsList() {
        // Depends on setAutoDetectProfileDtoList having been called. Returns the track ids in list
        // order.
        AutoDetectProfileDtoList dto = getAutoDetectProfileDtoList();
        List<String> profileIdsList = new ArrayList<String>();
        for (int i = 0; i < dto.getProfileList().size(); i++) {
            profileIdsList.add(dto.getProfileAt(i).getTrackId());
        }
        return profileIdsList;
    }

    public AppConfigProfileDTO getAppConfigProfileDTO() {
        return appConfigProfileDTO;

    }

    public AppConfigDTO getAppConfiguration() {
        return appConfiguration;
    }

    public HashMap<String, HashMap<String, String>> getApplicationConfiguration() {
        return applicationConfiguration;
    }

    public AutoDetectProfileDtoList getAutoDetectProfileDtoList() {
        return mAutoDetectProfileDtoList;
    }

    /**
     * Reads the auto-detect entries from sqlite and constructs the
     * {@link BatchRequestListDTO} containing songs ids that needs to be fetched
     * from the CDS
     **/
    public BatchRequestListDTO getAutoProfileTunesTrackDetails() {
        // Adds one GET item for each auto-detect row in SQLite, numbering them from 1. Three rows
        // give ids 1, 2 and 3; an empty table gives an empty batch.
        Context myContext = getmContext();
        List<String> trackIds = new ArrayList<String>();
        List<ProfileTunesAutoDetectItemDTO> mprofileAutoList = AutoProfileTuneDataSource.getInstance(myContext).getAllAutoDetect();

        BatchRequestListDTO batchDTO = new BatchRequestListDTO();

        int id = 1;

        for (int index = 0; index < mprofileAutoList.size(); index++) {
            BatchItemRequestDTO request = generateRequestObject(
                    mprofileAutoList.get(index).getSong_id(), id++);
            batchDTO.batchItems.add(request);
        }

        return batchDTO;
    }

    public String getBannerConfigByChartId(String chartId) {
        // Returns null for a chart id with no banner entry.
        return bannerConfig.get(chartId);
    }

    /**
     * Maps a catalog language name to its ISO code. For example, with "Hindi" → "hi" it returns
     * "hi". A name with no entry, a null name or a null table returns the input unchanged.
     */
    public String getCodeFromLanguage(String language) {

        String tabCode = null;

        if (language != null && catalogSubLanguageDTO != null) {

            // The loop does not stop at a match, so if more than one entry matched, the last one
            // in iteration order would win.
            for (Map.Entry<String, CatalogSubLanguageDTO> currentPackType : catalogSubLanguageDTO
                    .entrySet()) {

                String currentKey = currentPackType.getKey();

                if (language.equals(currentKey)) {

                    tabCode = currentPackType.getValue().getmIsoCode();

                    sLogger.v(tabCode + " => " + currentKey);

                }

            }

        }

        if (tabCode != null) {

            return tabCode;

        } else {

            return language;

        }

    }

    public ContentPriceDTO getContentPriceDTO() {
        return contentPriceDTO;
    }

    public String getDeepLinkURL() {
        return deepLinkURL;
    }

    public DynamicStoreDTO getDynamicStoreDTO() {
        return dynamicStoreDTO;
    }

    public synchronized JobManager getJobManager() {
        // The method is synchronized, so two first calls at the same moment still build only one
        // manager.
        if (jobManager == null) configureJobManager();
        return jobManager;
    }

    /**
     * Does the reverse lookup, ISO code to language name. With "Hindi" → "hi", "hi" gives "Hindi".
     * If several names share a code, the last one in iteration order wins; an unknown code is
     * returned unchanged.
     */
    public String getLanguageFromCode(String tabCode) {

        String language = null;

        if (tabCode != null && catalogSubLanguageDTO != null) {

            for (Map.Entry<String, CatalogSubLanguageDTO> currentPackType : catalogSubLanguageDTO
                    .entrySet()) {

                String currentKey = currentPackType.getValue().getmIsoCode();

                if (tabCode.equals(currentKey)) {

                    language = currentPackType.getKey();

                    sLogger.v(language + " => " + currentKey);

                }

            }

        }

        if (language != null) {

            return language;

        } else {

            return tabCode;

        }

    }

    public int getLibrarySize() {
        return LibrarySize;
    }

    public ViewPager getMyTuuTuuViewPager() {
        return mMyTuuTuuViewPager;
    }

    /**
     * Returns a {@link ProfileTunesAutoDetectItemDTO} from the cached
     * {@link #mProfileTunesAutoDetectItemDTOList}
     *
     * @param trackId Song id for which the auto detect item needs to be fetched
     **/
    public ProfileTunesAutoDetectItemDTO getProfileTunesAutoDetectItem(String trackId) {
        ProfileTunesAutoDetectItemDTO current = null;
        if (mProfileTunesAutoDetectItemDTOList != null) {
            for (ProfileTunesAutoDetectItemDTO temp : mProfileTunesAutoDetectItemDTOList) {
                if (temp != null) {
                    if (trackId != null && temp.getSong_id().contentEquals(trackId)) {
                        current = temp;
                        break;
                    }
                }
            }
        }
        return current;
    }

    /**
     * Returns the list of {@link ProfileTunesAutoDetectItemDTO} for each
     * auto-detect profile cached {@link #mProfileTunesAutoDetectItemDTOList}.
     * If the list is not available, it is built from the sqlite entries and
     * completed with the data stored in the shared
     * preference{@link ProfileTuneSharedPrefConstants#AUTO_PROFILE_LIST}
     **/
    public List<ProfileTunesAutoDetectItemDTO> getProfileTunesAutoDetectItemDTOList() {
        // The list is built only once. After that, it changes only when setAutoProfileTunesList
        // replaces it.
        if (mProfileTunesAutoDetectItemDTOList == null) {
            mProfileTunesAutoDetectItemDTOList = new ArrayList<ProfileTunesAutoDetectItemDTO>();
            ProfileTunesAutoDetectItemDTOs autoDetect = AutoProfileSharedPrefProvider
                    .getInstance(getApplication())
                    .getSharedObjectValue(
                            ProfileTuneSharedPrefConstants.AUTO_PROFILE_LIST,
                            ProfileTunesAutoDetectItemDTOs.class);
            // The rows come from SQLite through mContext, so setmContext must have been called
            // first.
            List<ProfileTunesAutoDetectItemDTO> mprofileAutoList = AutoProfileTuneDataSource
                    .getInstance(mContext).getAllAutoDetect();
            for (int i = 0; i < mprofileAutoList.size(); i++) {

                ProfileTunesAutoDetectItemDTO itemdto = mprofileAutoList.get(i);
                // Each SQLite row keeps its own fields but takes the image, preview URL, title and
                // subtitle from the shared-preference entry with the same song id. So every stored
                // row needs a matching shared-preference entry.
                ProfileTunesAutoDetectItemDTO sharedProfileTune = autoDetect
                        .getProfileAutoTuneItem(mprofileAutoList.get(i).getSong_id());
                itemdto.setImg_url(sharedProfileTune.getImg_url());
                itemdto.setPreviewUrl(sharedProfileTune.getPreviewUrl());
                itemdto.setAutoDetectTitle(sharedProfileTune.getAutoDetectTitle());
                itemdto.setAutoDetectSubTitle(sharedProfileTune.getAutoDetectSubTitle());
                mProfileTunesAutoDetectItemDTOList.add(itemdto);
                sLogger.e(" check the values of autodetect "
                        + AutoProfileTuneDataSource.getInstance(mContext).getAllAutoDetect());
            }
        }
        return mProfileTunesAutoDetectItemDTOList;
    }

    public Subscription getRbtSubscription() {
        return rbtSubscription;
    }

    public List<WeakReference<BaseActivity>> getRunningActivities() {
        synchronized (mRunningActivities) {
            // Returns a copy made under the lock, so callers can iterate without holding it. Each
            // reference can still turn out empty if its activity has been collected.
            ArrayList<WeakReference<BaseActivity>> res = new ArrayList<WeakReference<BaseActivity>>(
                    mRunningActivities.size());
            res.addAll(mRunningActivities);
            return res;
        }
    }

    /**
     * Creates the tracker once, from R.xml.global_tracker. The method is synchronized, so
     * concurrent first calls share one tracker.
     */
    public synchronized Tracker getTracker() {

        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance((Context) this);
            /** Set the log level to verbose. */
            analytics.getLogger().setLogLevel(0);
            mTracker = analytics.newTracker(R.xml.global_tracker);

            // Logs the tracker's client id, read from its "&cid" field.
            sLogger.e("google track id " + mTracker.get("&cid"));

        }

        return mTracker;

    }

    public UserDTO getUser_2() {
        return mUser;
    }

    public UserRBTToneListDTO getUserRbtToneListDTO() {
        return userRbtToneListDTO;
    }

    public ViewPager getViewPager() {
        return mHomeViewPager;
    }

    public Context getmContext() {
        return mContext;
    }

    public void googleEventTracker(String strScreenName, String strCategory, String strAction, String strLabel) {
        mTracker = getTracker();
        // App name and screen name are set on the shared tracker, so they stay set for every later
        // hit from it, not only for this event.
        mTracker.setAppName(getApplicationContext().getResources().getString(R.string.app_name));
        mTracker.setScreenName(strScreenName);
        GoogleAnalytics.getInstance((Context) this).setLocalDispatchPeriod(0);
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(strCategory)
                .setAction(strAction)
                .setLabel(strLabel)
                .build());

    }

    public void googleScreenTracker(String screenName) {
        mTracker = getTracker();
        // The screen name stays on the shared tracker after this call, so later event hits carry
        // it too.
        mTracker.setScreenName(screenName);

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        sLogger.e("google track id " + mTracker.get("&cid"));
    }

    public void gotoAppHome() {
        Intent goMain = new Intent(this, HomeActivity.class);
        // NEW_TASK is needed to start an activity from the application. CLEAR_TOP reuses a home
        // screen that already exists and closes whatever is above it.
        goMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goMain);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // OneSignal Initialization
        initializeOneSignal();
        Preferences.init(this);
        // From this point on, getApplication returns this instance.
        _muzikOnApp = this;
        loadAppConfiguration();
        loadConfiguration();
        // job manager
        getJobManager();
        // Registering is what lets onEventMainThread receive ManualProfileChartEvent.
        EventBus.getDefault().register(this);
        // Both flags need their module and setting present in the XML asset, because the lookups
        // are chained. Only the exact lowercase string "true" turns a flag on; "True" leaves it
        // off.
        com.vallevel.rbt.baseline.cds.configuration.Configuration.DEBUG = applicationConfiguration.get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.Debug.toString()).contentEquals("true");
        com.vallevel.rbt.baseline.cds.configuration.Configuration.Reg_Debug = applicationConfiguration.get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.SkipOtpValidation.toString()).contentEquals("true");
        // isActiveUser and the chart request in createNotificationIntent read this static context.
        Utils.mContext = getApplicationContext();
        InitializeGlobalVariables();
        UserSettingsDataSource.initAllDefaultSettings(getApplicationContext());
        BaseAppAnalytics.getInstance().initializeAnalytics(this);
        Fabric.with(this, new Crashlytics());
    }

    @Subscribe
    public void onEventMainThread(final ManualProfileChartEvent event) {
        dismissProgressSearch();
        if (event.isFromNotification()) {
            if (event.getResult().equals(Constants.Result.SUCCESS)) {
                ChartDTO chars = event.getDto();
                sLogger.e("chart id event");
                //Update the UI
                if (chars != null) {
                    List<RingbackDTO> rigbacklist = chars.getItems();
                    ProfileUtilClass pu = ProfileUtilClass.getInstance();
                    // Tones are grouped by voice language, and the first tone supplies the details
                    // shown when the screen opens. Both go to ProfileTuneSingleActivity as extras,
                    // together with a push_received flag.
                    HashMap<String, List<RingbackDTO>> lang_rigbackList = pu.getVoiceLanguageRingBackDTO(rigbacklist);
                    RingbackDTO songDetails = pu.getFirstRingbackToneDto(rigbacklist);
                    Intent mIntent = new Intent(BaselineApp.getApplication(), ProfileTuneSingleActivity.class);
                    mIntent.putExtra("trackDetails", songDetails);
                    mIntent.putExtra("allprofiletunes", lang_rigbackList);
                    mIntent.putExtra("push_received", true);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                }
            } else {
                dismissProgressSearch();
                // On failure, the error code from the response is turned into a message and shown
                // as a toast.
                UiUtilities.showToast(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            }
        }

    }

    public void onPlayRuleListRecieved(PlayRuleList playruleList) {
        // Merges the play rules into the current tone list, which onCreate created through
        // InitializeGlobalVariables.
        userRbtToneListDTO.mergePlayRuleData(playruleList);
    }

    public void onUserLibraryReceived(AssetList assetlist) {
        // With a null asset list, both the size and the tone list stay unchanged. Otherwise the
        // size is set and each asset id is added to the tone list.
        if (assetlist.getAssets() != null) {
            LibrarySize = assetlist.getAssets().size();
            for (Asset asset : assetlist.getAssets()) {
                userRbtToneListDTO.addSong(asset.getId());

            }
        }
    }

    public void setAppConfigProfileDTO(AppConfigProfileDTO appConfigProfileDTO) {
        this.appConfigProfileDTO = appConfigProfileDTO;
    }

    /**
     * Splits the server configuration into the static and instance tables the rest of the app
     * reads. The share fallback reads a string through getmContext, so setmContext must have been
     * called first.
     */
    public void setAppConfiguration(AppConfigDTO appConfiguration) {
        this.appConfiguration = appConfiguration;
        Object oldSubscriptionBanner1 = appConfiguration.getBannerGroupDTO().getChartidBannerGroup();
        this.contentPriceDTO = appConfiguration.getContentPriceDTO();
        Object langauage_value = appConfiguration.getContentLanguage();
        Object nonsupportedUserType = appConfiguration.getNonSupportedUserConfiguration();
        this.appConfigProfileDTO = appConfiguration.getAppConfigProfileDto();
        appConfiguration.getOldSubscriptionDto().getOldSubsPackagesList();
        appConfiguration.getAppDTO().getChartGroupId();
        MccMncDTO checkMccMncDTO = appConfiguration.getAppDTO().getCheckMCCMNC();
        ShareAppDTO shareApp = appConfiguration.getAppDTO().getShareApp();
        String packageName = this.getPackageName();
        // Share text and share link fall back on their own: a blank text uses the resource string,
        // and a blank link uses the store link built from the package name.
        if (shareApp != null) {
            ShareText = shareApp.getmShareText();
            if (ShareText == null || ShareText.trim().length() == 0) {
                ShareText = getmContext().getString(R.string.share_text_sms);
            }

            ShareLink = shareApp.getmShareLink();
            if (ShareLink == null || ShareLink.trim().length() == 0) {
                ShareLink = "https://play.google.com/store/apps/details?id=" + packageName;
            }
        } else {
            ShareText = getmContext().getString(R.string.share_text_sms);
            ShareLink = "https://play.google.com/store/apps/details?id=" + packageName;
        }

        if (checkMccMncDTO != null) {
            // Each value is trimmed and compared ignoring case, so " FALSE " turns its switch off.
            // Any other value leaves the switch as it was.
            if (checkMccMncDTO.getCheckMCC().trim().equalsIgnoreCase("false")) {
                mCheckMCC = false;

            }
            if (checkMccMncDTO.getCheckMNC().trim().equalsIgnoreCase("false")) {
                mCheckMNC = false;

            }
            if (checkMccMncDTO.getDualCheckMCC().trim().equalsIgnoreCase("false")) {
                mDualCheckMCC = false;

            }
            if (checkMccMncDTO.getDualCheckMNC().trim().equalsIgnoreCase("false")) {
                mDualCheckMNC = false;

            }
            if (checkMccMncDTO.getSimRequired().trim().equalsIgnoreCase("false")) {
                mSimRequired = false;

            }
        } else {
            // With no MCC/MNC block, all five checks go back to true.
            mSimRequired = true;
            mCheckMCC = true;
            mCheckMNC = true;
            mDualCheckMCC = true;
            mDualCheckMNC = true;
        }

        langKeyMap = objectToLanguageDTO(langauage_value);
        nonSupportedUserTypeDTOMap = objectToNonSupportedUserType(nonsupportedUserType);
        Object catalog_lang = appConfiguration.getCatalogLanguageDTO().getCatalog_language();
        // When there are no catalog languages, the table is set to null instead of being kept.
        if (catalog_lang != null) {
            catalogSubLanguageDTO = objectToCatalogLanguageDTO(catalog_lang);
        } else {
            catalogSubLanguageDTO = null;
        }
        //BannerConfig
        bannerConfig = (LinkedTreeMap<String, String>) oldSubscriptionBanner1;
        //contentPrice
        contentPriceDTO = appConfiguration.getContentPriceDTO();
        //nametune languages
        nametuneLanguageKeyMap = objectToNametuneLanguageDTO(appConfiguration.getNametuneDTO().getLanguage());
    }

    public void setApplicationConfiguration(
            HashMap<String, HashMap<String, String>> applicationConfiguration) {
        this.applicationConfiguration = applicationConfiguration;
    }

    public void setAutoDetectProfileDtoList(AutoDetectProfileDtoList autoDetectProfileDtoList) {
        mAutoDetectProfileDtoList = autoDetectProfileDtoList;
    }

    /**
     * Updates the sqlite, the shared preference and the cached
     * {@link #mProfileTunesAutoDetectItemDTOList} list with the given
     * auto-detect profiles
     *
     * @param itemDTOs List of {@link RingbackDTO} for the auto-detect profiles
     **/
    public void setAutoProfileTunesList(List<RingbackDTO> itemDTOs) {
        boolean isSuccess = false;
        mProfileTunesAutoDetectItemDTOList = new ArrayList<ProfileTunesAutoDetectItemDTO>();
        ProfileTunesAutoDetectItemDTOs mProfileAutoList = new ProfileTunesAutoDetectItemDTOs();
        for (int i = 0; i < itemDTOs.size(); i++) {
            ProfileTunesAutoDetectItemDTO profileTunesItemDTO = new ProfileTunesAutoDetectItemDTO();
            RingbackDTO rbtDTO = itemDTOs.get(i);
            profileTunesItemDTO.setSong_id(rbtDTO.getID());
            profileTunesItemDTO.setImg_url(rbtDTO.getImageURL());
            profileTunesItemDTO.setLanguage(rbtDTO.getLanguage());
            profileTunesItemDTO.setVoice(rbtDTO.getPrimaryArtistName());
            profileTunesItemDTO.setAutoDetectTitle(rbtDTO.getTrackName());
            profileTunesItemDTO.setPreviewUrl(rbtDTO.getPreviewURL());
            profileTunesItemDTO.setSubType(rbtDTO.getSubType());
            profileTunesItemDTO.setImg_url(rbtDTO.getImageURL());
            profileTunesItemDTO.setSongDetails(rbtDTO);
            // The update call comes first, so every item is still written after a failure. Worked
            // example: updates returning true, false, true give true, then false, then false. An
            // empty input never sets the flag, so it reports FAILURE.
            isSuccess = AutoProfileTuneDataSource.getInstance(mContext).updateAutoDetectProfileTune(
                    profileTunesItemDTO) && (i == 0 || isSuccess);
            mProfileTunesAutoDetectItemDTOList.add(profileTunesItemDTO);
            mProfileAutoList.setProfileTunesAutoDetectItemList(profileTunesItemDTO);

            sLogger.e(" check the values of autodetect "
                    + AutoProfileTuneDataSource.getInstance(mContext).getAllAutoDetect());

        }
        // The shared preference is written once, after the loop, with all the items.
        AutoProfileSharedPrefProvider.getInstance(getApplication()).writeSharedObjectValue(
                ProfileTuneSharedPrefConstants.AUTO_PROFILE_LIST, mProfileAutoList);
        if (isSuccess) {
            EventBus.getDefault().post(new MyRBTRefreshEvent(Constants.Result.SUCCESS));
        } else {
            EventBus.getDefault().post(new MyRBTRefreshEvent(Constants.Result.FAILURE));
        }
    }

    public void setContentPriceDTO(ContentPriceDTO contentPriceDto) {
        this.contentPriceDTO = contentPriceDto;
    }

    public void setDeepLinkURL(String deepLinkURL) {
        this.deepLinkURL = deepLinkURL;
    }

    /**
     * A non-null store id is first saved as a user setting and then parsed as a decimal int to
     * become the storefront id. A non-numeric id throws NumberFormatException only after the
     * setting has been saved.
     */
    public void setDynamicStoreDTO(DynamicStoreDTO dynamicStoreDTO) {
        this.dynamicStoreDTO = dynamicStoreDTO;
        String storeId = dynamicStoreDTO.getStoreId();
        if (storeId != null) {
            UserSettings userSettings = new UserSettings("APP_IS_DYNAMIC_STORE_ID_ALREADY_EXIST", storeId);
            UserSettingsDataSource.getInstance(mContext).updateSettings(
                    userSettings);
            com.vallevel.rbt.baseline.cds.configuration.Configuration.setStorefrontID(Integer.parseInt(storeId));
        }
    }

    public void setLibrarySize(int librarySize) {
        LibrarySize = librarySize;
    }

    public void setMyTuuTuuViewPager(ViewPager mViewPager) {
        this.mMyTuuTuuViewPager = mViewPager;
    }

    public void setRbtSubscription(Subscription subscriptionDTO) {
        rbtSubscription = subscriptionDTO;
    }

    public void setUser(UserDTO user) {
        this.mUser = user;
    }

    public void setUserRbtToneListDTO(UserRBTToneListDTO userRBTToneListDTO) {
        this.userRbtToneListDTO = userRBTToneListDTO;
    }

    public void setViewPager(ViewPager mViewPager) {
        this.mHomeViewPager = mViewPager;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Each call builds a new dialog and drops the reference to the previous one. The dialog is
     * indeterminate and hides the number and percent labels.
     */
    public void showProgressSearch(Context context, boolean isCancelable) {
        mProgressSearch = new ProgressDialog(context, R.style.ProgressSearch);
        if (isCancelable) {
            mProgressSearch.setCancelable(true);
        } else {
            mProgressSearch.setCancelable(false);
        }
        mProgressSearch.setCanceledOnTouchOutside(false);

        mProgressSearch.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        mProgressSearch.setIndeterminate(true);
        mProgressSearch.setProgressNumberFormat(null);
        mProgressSearch.setProgressPercentFormat(null);
        if (!mProgressSearch.isShowing()) {
            mProgressSearch.show();

            // The platform progress view is looked up by its resource name. The lookup runs after
            // show(), when the dialog's views have been created, and the view's spinner is then
            // tinted with progressbar_color.
            int progressBarId = mProgressSearch.getContext().getResources().getIdentifier("android:id/progress", null, null);
            ProgressBar progressBar = (ProgressBar) mProgressSearch.findViewById(progressBarId);
            Drawable drawable = progressBar.getIndeterminateDrawable();
            drawable.setColorFilter(ContextCompat.getColor(mContext, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Applies the configured silent, low-battery and roaming intervals. It then compares the
     * configured track ids with the song ids stored in SQLite, writing all three profiles when
     * none match. Any exception gives false.
     */
    public boolean storeAutoDetectProfileTune() {
        AutoDetectProfileIdDTO silentProfileDTO;
        AutoDetectProfileIdDTO lowBatteryDTO;
        AutoDetectProfileIdDTO roamingDTO;

        boolean isSilentProfileTuneAvailable = false;
        boolean isLowBatteryProfileTuneAvailable = false;
        boolean isRoamingProfileTuneAvailable = false;
        boolean isAutoDetectProfileTuneAvailableFlag = false;
        boolean isSuccess = false;

        try {
            AutoDetectDTO silentobj = appConfigProfileDTO.getAutoDetectDTO();
            silentProfileDTO = silentobj.getSilent();
            lowBatteryDTO = silentobj.getLowBattery();
            roamingDTO = silentobj.getRoaming();
            // A zero interval keeps the current value, so only non-zero configured intervals
            // replace the defaults.
            if (silentProfileDTO.getIntervalInMillies() != 0)
                silent_time_interval = silentProfileDTO.getIntervalInMillies();
            if (lowBatteryDTO.getIntervalInMillies() != 0)
                low_battery_time_interval = lowBatteryDTO.getIntervalInMillies();
            if (roamingDTO.getIntervalInMillies() != 0)
                roaming_time_interval = roamingDTO.getIntervalInMillies();

            // Stored song ids are looked up by the translated profile names, so the names used
            // when inserting and when reading must match.
            String silentProfileId = AutoProfileTuneDataSource.getInstance(mContext).getSongId(mContext.getString(R.string.silent));
            String lowBatteryProfileId = AutoProfileTuneDataSource.getInstance(mContext).getSongId(mContext.getString(R.string.low_battery));
            String roamingProfileId = AutoProfileTuneDataSource.getInstance(mContext).getSongId(mContext.getString(R.string.roaming));


            // equalsIgnoreCase returns false for a null argument, so a profile with no stored row
            // counts as not available.
            if (silentProfileDTO.getmTrackId().equalsIgnoreCase(silentProfileId))
                isSilentProfileTuneAvailable = true;
            if (lowBatteryDTO.getmTrackId().equalsIgnoreCase(lowBatteryProfileId))
                isLowBatteryProfileTuneAvailable = true;
            if (roamingDTO.getmTrackId().equalsIgnoreCase(roamingProfileId))
                isRoamingProfileTuneAvailable = true;
            ProfileTunesAutoDetectItemDTOs autoDetect = AutoProfileSharedPrefProvider
                    .getInstance(BaselineApp.getApplication())
                    .getSharedObjectValue(ProfileTuneSharedPrefConstants.AUTO_PROFILE_LIST, ProfileTunesAutoDetectItemDTOs.class);
            // flag is set when fewer than 3 auto-detect items are stored
            if (autoDetect == null || autoDetect.getProfileTunesAutoDetectItemList() == null
                    || autoDetect.getProfileTunesAutoDetectItemList().size() < 3) {
                isAutoDetectProfileTuneAvailableFlag = true;
            }
            // If at least one profile already matches, nothing is written. The result is then true
            // only when fewer than three auto-detect items are stored in the shared preference, or
            // none at all.
            if (isSilentProfileTuneAvailable || isLowBatteryProfileTuneAvailable || isRoamingProfileTuneAvailable) {
                    isSuccess = isAutoDetectProfileTuneAvailableFlag;
            } else {
                // LinkedHashMap keeps the order silent, low battery, roaming when the map is
                // handed to SQLite.
                HashMap<String, AutoDetectProfileIdDTO> autoDetectMap = new LinkedHashMap<String, AutoDetectProfileIdDTO>();
                autoDetectMap.put(mContext.getString(R.string.silent), silentProfileDTO);
                autoDetectMap.put(mContext.getString(R.string.low_battery), lowBatteryDTO);
                autoDetectMap.put(mContext.getString(R.string.roaming), roamingDTO);
                isSuccess = AutoProfileTuneDataSource.getInstance(mContext).insertOrUpdateAutoDetect(autoDetectMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Relates content modes to catalog item types and holds the current mode with its transaction
     * mode. Two static tables map each way: full-track music to TRACK and ALBUM, ring tones to
     * RING_TONE, ringback tones to RINGBACK_TONE.
     */
    public static class AppMode implements Cloneable {

        /**
         * The two maps are declared before the static block, so they already exist when
         * createMappingData runs. Placing the block above these declarations would leave them
         * null.
         */
        private static Map<ContentMode, LinkedHashSet<ContentItemType>> mContentMapping = new EnumMap<ContentMode, LinkedHashSet<ContentItemType>>(
                ContentMode.class);

        private static Map<ContentItemType, ContentMode> mTypeMapping = new EnumMap<ContentItemType, ContentMode>(
                ContentItemType.class);

        static {
            // Define full track music types.
            createMappingData(ContentMode.FULL_TRACK_MUSIC, ContentItemType.TRACK,
                    ContentItemType.ALBUM);

            // Define our ringtone container.
            createMappingData(ContentMode.RING_TONES, ContentItemType.RING_TONE);

            // Define our ringback container.
            createMappingData(ContentMode.RINGBACK_TONES, ContentItemType.RINGBACK_TONE);
        }

        private ContentMode mContentMode;

        private TransactionMode mTransactionMode;

        private static LinkedHashSet<ContentItemType> createLinkedHashSet(
                ContentItemType... itemTypes) {
            LinkedHashSet<ContentItemType> mappingSet = new LinkedHashSet<ContentItemType>();
            mappingSet.addAll(Arrays.asList(itemTypes));
            return mappingSet;
        }

        /**
         * A mode with no item types is rejected. Each type points back to the mode given last for
         * it.
         */
        private static void createMappingData(ContentMode mode, ContentItemType... itemTypes) {
            if (itemTypes.length == 0) {
                throw new IllegalArgumentException(
                        "Each mode must have at least one type associated. " + mode.name());
            }

            mContentMapping.put(mode, createLinkedHashSet(itemTypes));
            for (ContentItemType itemType : itemTypes) {
                mTypeMapping.put(itemType, mode);
            }
        }

        /**
         * Returns the union of the types for the given modes. For example, {FULL_TRACK_MUSIC,
         * RINGBACK_TONES} gives TRACK, ALBUM and RINGBACK_TONE, in enum order because the result
         * is an EnumSet. A null set gives an empty result.
         */
        public static EnumSet<ContentItemType> getContentItemTypes(Set<ContentMode> modes) {
            EnumSet<ContentItemType> rv = EnumSet.noneOf(ContentItemType.class);
            if (modes != null) {
                for (ContentMode mode : modes) {
                    rv.addAll(mContentMapping.get(mode));
                }
            }
            return rv;
        }

        @Override
        public Object clone() {
            Object rv = null;
            try {
                rv = super.clone();
            } catch (CloneNotSupportedException e) {
                sLogger.w("clone failed.", e);
            }

            return rv;
        }

        public void copyState(AppMode appMode) {
            this.mContentMode = appMode.mContentMode;
            this.mTransactionMode = appMode.mTransactionMode;
        }

        public ContentMode getContentMode() {
            return mContentMode;
        }

        public ContentItemType getDefaultCatalogItemType() {
            // Get default content item type.
            return mContentMapping.get(mContentMode).iterator().next();
        }

        public TransactionMode getTransactionMode() {

            // Whenever rental mode is on, this returns SUBSCRIPTION whatever mode is stored.
            if (com.vallevel.rbt.baseline.cds.configuration.Configuration.isRentalModeEnabled()) {
                return TransactionMode.SUBSCRIPTION;
            }

            return mTransactionMode;
        }

        public void setContentItemType(ContentItemType contentItemType) {
            // Setting TRACK or ALBUM selects full-track music. A type with no mapping is logged
            // and leaves the mode unchanged.
            ContentMode result = mTypeMapping.get(contentItemType);
            if (result == null) {
                sLogger.i(contentItemType.name() + " has no mode mapping.");
            } else {
                setContentMode(result);
            }
        }

        public void setContentMode(ContentMode contentMode) {
            if (contentMode == null) {

                throw new IllegalArgumentException("Content mode cannot be set to null.");
            }

            // Only modes that have mappings are accepted, so GAMES is rejected here.
            if (!mContentMapping.containsKey(contentMode)) {

                throw new IllegalArgumentException("Content mode not supported. "
                        + contentMode.name());
            }

            mContentMode = contentMode;
        }

        protected void setTransactionMode(TransactionMode transactionMode) {
            mTransactionMode = transactionMode;
        }

        public enum ContentMode {
            FULL_TRACK_MUSIC, RING_TONES, RINGBACK_TONES,

            GAMES;
        }

        public enum TransactionMode {
            PURCHASE, SUBSCRIPTION, COMBINED;
        }

    }

    /**
     * Turns the JSON in a tapped notification's "Extra" field into a screen intent, reports the
     * tap to analytics, and starts the intent.
     */
    private class BaselineNotificationOpenedHandler implements
            OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(String message, JSONObject additionalObject,
                boolean arg2) {
            Intent launchIntent = null;
            if (additionalObject != null) {
                // optString returns an empty string for a missing key, so the code checks for
                // emptiness rather than for null.
                String additionalData = additionalObject.optString("Extra");
                if (additionalData != null && !additionalData.isEmpty()) {
                    JSONObject additionalJSON = null;
                    try {
                        additionalJSON = new JSONObject(additionalData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON is replaced by an empty object. The empty action then
                        // takes the app-usage branch below and opens home.
                        additionalJSON = new JSONObject();
                    }
                    String action = additionalJSON.optString("action");
                    String contentType = additionalJSON.optString("content_type");
                    String contentId = additionalJSON.optString("content_id");
                    String title = additionalJSON.optString("title");
                    if (action != null && !action.isEmpty()) {
                        if (action.equalsIgnoreCase(OneSignalNotificationDTO.DeepLinkAction.GO_TO_CONTENT.toString())) {
                            // A content link needs both a type and an id. The type picks the
                            // screen: chart, ringback tone, profile chart, or home for any other
                            // type.
                            if ((contentType != null && !contentType.isEmpty()) && (contentId != null && !contentId.isEmpty())) {
                                com.vallevel.rbt.baseline.cds.configuration.Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_content_notification_screen), getResources().getString(R.string.one_signal_cataegory_notification_clicked), action, contentType + " " + title);
                                if (contentType.equalsIgnoreCase(ContentItemType.CHART.toString())) {
                                    launchIntent = createNotificationIntent(getBaseContext(), ChartViewActivity.class, contentId);
                                } else if (contentType.equalsIgnoreCase(ContentItemType.RINGBACK_TONE.toString())) {
                                    launchIntent = createNotificationIntent(getBaseContext(), MusicSingleActivity.class, contentId);
                                } else if (contentType.equalsIgnoreCase(ContentItemType.PROFILE_TUNE_CHART.toString())) {
                                    launchIntent = createNotificationIntent(getBaseContext(), ProfileTuneSingleActivity.class, contentId);
                                } else {
                                    launchIntent = createNotificationIntent(getBaseContext(), HomeActivity.class, contentId);
                                }
                            } else {
                                launchIntent = createNotificationIntent(getBaseContext(), HomeActivity.class, contentId);
                            }
                        } else if (action.equalsIgnoreCase(OneSignalNotificationDTO.DeepLinkAction.GO_TO_MYTUNE.toString())) {
                            // Each tab action opens home with the action "onesignal_notification"
                            // and the index of its tab. If no activity is visible, the extras are
                            // added to the splash intent instead.
                            launchIntent = createNotificationIntent(getBaseContext(), HomeActivity.class, contentId);
                            launchIntent.setAction("onesignal_notification");
                            launchIntent.putExtra("tab_position", TabPositionChecker.getMytunesTabIndex());
                            com.vallevel.rbt.baseline.cds.configuration.Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_content_notification_screen), getResources().getString(R.string.one_signal_cataegory_notification_clicked), action, action);
                        } else if (action.equalsIgnoreCase(OneSignalNotificationDTO.DeepLinkAction.GO_TO_MUSIC.toString())) {
                            launchIntent = createNotificationIntent(getBaseContext(), HomeActivity.class, contentId);
                            launchIntent.setAction("onesignal_notification");
                            launchIntent.putExtra("tab_position", TabPositionChecker.getMusicTabIndex());
                            com.vallevel.rbt.baseline.cds.configuration.Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_content_notification_screen), getResources().getString(R.string.one_signal_cataegory_notification_clicked), action, action);
                        } else if (action.equalsIgnoreCase(OneSignalNotificationDTO.DeepLinkAction.GO_TO_PROFILE.toString())) {
                            launchIntent = createNotificationIntent(getBaseContext(), HomeActivity.class, contentId);
                            launchIntent.setAction("onesignal_notification");
                            launchIntent.putExtra("tab_position", TabPositionChecker.getProfileTabIndex());
                            com.vallevel.rbt.baseline.cds.configuration.Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_content_notification_screen), getResources().getString(R.string.one_signal_cataegory_notification_clicked), action, action);
                        } else if (action.equalsIgnoreCase(OneSignalNotificationDTO.DeepLinkAction.GO_TO_NAMETUNE.toString())) {
                            launchIntent = createNotificationIntent(getBaseContext(), HomeActivity.class, contentId);
                            launchIntent.setAction("onesignal_notification");
                            launchIntent.putExtra("tab_position", TabPositionChecker.getNametuneTabIndex());
                            com.vallevel.rbt.baseline.cds.configuration.Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_content_notification_screen), getResources().getString(R.string.one_signal_cataegory_notification_clicked), action, action);
                        } else {
                            // An unrecognised action still opens home and is reported to analytics
                            // under its own name.
                            launchIntent = createNotificationIntent(getBaseContext(), HomeActivity.class, contentId);
                            com.vallevel.rbt.baseline.cds.configuration.Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_content_notification_screen), getResources().getString(R.string.one_signal_cataegory_notification_clicked), action, action);
                        }
                    } else {
                        launchIntent = createNotificationIntent(getBaseContext(), HomeActivity.class, contentId);
                        com.vallevel.rbt.baseline.cds.configuration.Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.one_signal_app_usage_notification_screen), getResources().getString(R.string.one_signal_cataegory_app_usage_notification), getResources().getString(R.string.one_signal_action_app_usage_notification_click), getResources().getString(R.string.one_signal_action_app_usage_notification_click));
                    }
                    // Skipped for profile charts that createNotificationIntent hands to the chart
                    // event handler.
                    if(!isProfileChartForeground) {
                        startActivity(launchIntent);
                    }
                } else {
                    Log.e("Notification Opened", "Addition data json string is empty or null ");
                    // With no Extra data, the app restarts from the splash screen as the root of a
                    // fresh task.
                    launchIntent = new Intent(getBaseContext(), SplashActivity.class);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(launchIntent);
                }
            } else {
                Log.e("Notification Opened", "Addition data is null ");
                launchIntent = new Intent(getBaseContext(), SplashActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(launchIntent);
            }
        }
    }

}
