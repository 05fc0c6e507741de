/*
 * Runs the app's main screen, with a tabbed pager, a side navigation drawer, a deep-link and
 * notification router, an exit prompt and an in-app upgrade check. onCreate sets things up in a
 * fixed order: config flags, then toolbar and drawer list, then drawer toggle, then the
 * notification id, then the tabs, because each step reads fields the earlier ones fill. The tab
 * set depends on the profile-tune and name-tune flags, and setTabPositions writes the matching
 * indexes into the static TabPositionChecker so other code can find each tab. The static fields
 * mIsHome and isFromMyRBTRefreshRequest are visible to other classes. EventBus handlers react to
 * fragment and background-task events by switching tabs, storing results or posting follow-up
 * events.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.BuildConfig;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.UpgradeDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AutoProfileTracksListBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRBTRefreshEvent;
import com.vallevel.rbt.baseline.cds.myrbt.events.NoTunesActionsClickEvent;
import com.vallevel.rbt.baseline.cds.profiletunes.events.ProfileTuneAutoDetectRefreshEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetPurchasedRBTSongsListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetUserSubscriptionsRequest;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelConfigValues;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.myrbt.TabMyRBTFragment;
import com.vallevel.rbt.baseline.ui.fragments.ChildFragment;
import com.vallevel.rbt.baseline.ui.fragments.TabMusicFragment;
import com.vallevel.rbt.baseline.ui.fragments.TabMyTuuTuuFragment;
import com.vallevel.rbt.baseline.ui.fragments.TabNameTunesFragment;
import com.vallevel.rbt.baseline.ui.fragments.TabProfileTunesFragment;
import com.vallevel.rbt.baseline.ui.support.BackPressEvent;
import com.vallevel.rbt.baseline.ui.support.DrawerAdapterClass;
import com.vallevel.rbt.baseline.ui.support.GetPlayRuleRequestingEvent;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.PermissionInterface;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTAlarmEvent;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.ui.support.SimpleTabProvider;
import com.vallevel.rbt.baseline.ui.support.TabPositionChecker;
import com.vallevel.rbt.baseline.unsubscription.UnsubscriptionDataHelper;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles drawer footer clicks, tab switch requests from TabMyRBTFragment and the registration
 * callback from ChildFragment.
 */
public class HomeActivity extends BaseNetworkActivity implements View.OnClickListener, TabMyRBTFragment.ChangeTabPositionListener,
        ChildFragment.OnRegistrationCompleted {
    private static final Logger sLogger = Logger.getLogger(HomeActivity.class);
    /**
     * Set to true by the refresh-alarm handler and never reset in this class, so it stays true for
     * the rest of the process once an alarm refresh has run.
     */
    public static boolean isFromMyRBTRefreshRequest;
    /**
     * True only while page index 1 is selected. The drawer adapter is notified each time it
     * changes so the menu can redraw from it.
     */
    public static boolean mIsHome = false;
    public DrawerAdapterClass mDrawerAdapter;
    /**
     * Notification id found by checkIntent. A nonzero value makes initTabHost open the My tunes
     * tab and tag the pager with the id, so checkIntent must run before initTabHost.
     */
    int id;
    private ListView mDrawerList;
    private TextView mMsisdnNum;
    private Toolbar mToolbar;
    private CustomTextView mTnCTextView;
    private CustomTextView mByAppTextView;

    // Fragment Related
    private FragmentPagerItems.Creator pagerItemsCreator;
    /**
     * Adapter built from pagerItemsCreator. setTab reads its page count to decide the tab spacing.
     */
    private FragmentPagerItemAdapter mFragmentPagerItemAdapter;
    /**
     * Pager shared by tab switching, deep links and event handlers. It is assigned in initTabHost,
     * so none of those may run before that.
     */
    private ViewPager viewPager;

    ActionBarDrawerToggle mDrawerToggle;
    DrawerLayout mDrawer;
    /**
     * True when the launch intent's action is "onesignal_notification". In that case onCreate
     * skips the upgrade check.
     */
    boolean isFromOneSignalNotification = false;
    // app config flags
    private boolean isProfileTunesFeatureEnabled;
    private boolean isNameTunesFeatureEnabled;
    private boolean isDrawerSelectorBoardered;
    private boolean isContentLanguageSelectionEnabled;
    /**
     * Counts quick taps on drawer row 5. A pending delayed runnable resets it to 0 when the taps
     * stop for 500 ms.
     */
    int aboutCountClickCount = 0;
    /**
     * Delayed task that opens About Us. Each new tap on row 5 cancels it before scheduling again.
     */
    private Runnable navigatetoAboutUsPageRunnable;
    private Handler aboutUsClickedHandler;
    /**
     * True while the player id dialog is open. The delayed About Us task checks it so the page
     * does not open on top of the dialog.
     */
    private boolean isOnSignalPlayerIdShow;

    /**
     * Returns whether this launch came from a notification and stores the id in the id field as a
     * side effect. The application-wide id wins, and the intent extra (default 0) is only read
     * when that is 0.
     */
    private boolean checkIntent() {
        // Checking for Notification
        id = BaselineApp.auto_notification_id;
        if (id == 0) {
            id = getIntent().getIntExtra(
                    "NOTIFICATION_ID", 0);
        }
        return (id != 0);
    }

    // handle deep link
    private Map<String, String> getDeepLinkQueryParams(String link) {

        String key = null, value = null;
        // Builds a map from query names to values. For a link with "?a=1&b=2" the map holds a→1
        // and b→2. Uri.getQueryParameter returns the first value, so a name repeated in the link
        // keeps its first value. Names whose value comes back null are left out.
        Uri uri = Uri.parse(link);
        Map<String, String> map = new HashMap<String, String>();

        Set<String> args = uri.getQueryParameterNames();
        for (String name : args) {

            if (name != null) {
                key = name;
                value = uri.getQueryParameter(name);

                if (value != null) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    /**
     * Routes a deep link to a tab or a content screen. The work is posted to the pager's queue
     * with zero delay, so it runs after onCreate returns, once the pager and its adapter are in
     * place.
     */
    private void handleDeepLink(String deepLinkURL) {

        // parse the params
        final Map<String, String> deepLinkParams = getDeepLinkQueryParams(deepLinkURL);
        Log.d("HomeActivity", "deepLinkParams: " + deepLinkParams);

        // May be null when the link has no action parameter. The runnable then returns without
        // doing anything.
        final String action = deepLinkParams.get(Constants.DeepLinkParamKeys.ACTION
                .toString());
        Log.d("HomeActivity", "action: " + action);

        try {
            // The try only wraps the posting. An exception thrown later inside run() is not caught
            // here.
            viewPager.postDelayed(new Runnable() {

                @Override
                public void run() {

                    // a deep link without an action has nothing to open
                    if (action == null) {
                        return;
                    }

                    if (action
                            .equals(Constants.DeepLinkAction.GO_TO_MusicTab
                                    .toString())) {
                        // switch to first tab
                        if (viewPager != null) {
                            viewPager.setCurrentItem(0);
                        }

                    } else if (action
                            .equals(Constants.DeepLinkAction.GO_TO_ProfileTab
                                    .toString())) {
                        // switch to profile tab
                        if (viewPager != null && isProfileTunesFeatureEnabled) {
                            // Index 1 is the profile tab whenever that feature is on, because
                            // initTabHost always adds it straight after Music.
                            viewPager.setCurrentItem(1);
                        }

                    } else if (action
                            .equals(Constants.DeepLinkAction.GO_TO_NameTuneTab
                                    .toString())) {
                        // switch to name tunes tab
                        if (viewPager != null && isNameTunesFeatureEnabled) {
                            // The name-tune index comes from TabPositionChecker, which
                            // setTabPositions fills as 1 or 2 depending on whether the profile tab
                            // is present.
                            viewPager.setCurrentItem(TabPositionChecker.getNametuneTabIndex());
                        }

                    } else if (action
                            .equals(Constants.DeepLinkAction.GO_TO_MyTunesTab
                                    .toString())) {
                        if (viewPager != null) {
                            // Uses the literal index 3. setTabPositions puts My tunes at 3 only
                            // when both optional tabs are present; with fewer tabs the pager
                            // clamps the index to its last page.
                            viewPager.setCurrentItem(3);
                        }

                    } else if (action
                            .equals(Constants.DeepLinkAction.GO_TO_CONTENT
                                    .toString())) {
                        // load the appropriate screen

                        String contentType = deepLinkParams
                                .get(Constants.DeepLinkParamKeys.CONTENT_TYPE
                                        .toString());
                        String contentId = deepLinkParams
                                .get(Constants.DeepLinkParamKeys.CONTENT_ID
                                        .toString());

                        // A content link needs both a type and an id that are non-null and
                        // non-empty. Otherwise nothing opens. The type is matched without regard
                        // to case against three item types, and an unknown type opens nothing.
                        if (contentType != null && !contentType.equals("")
                                && contentId != null && !contentId.equals("")) {
                            if (contentType
                                    .equalsIgnoreCase(ContentItemType.CHART
                                            .toString())) {
                                // Chart Content Screen
                                Intent intent = new Intent(HomeActivity.this,
                                        ChartViewActivity.class);
                                // The chart screen reads the id under the extra key "ChartID".
                                intent.putExtra("ChartID", contentId);
                                startActivity(intent);

                            } else if (contentType
                                    .equalsIgnoreCase(ContentItemType.RINGBACK_TONE
                                            .toString())) {
                                // Music Tune Content Screen
                                SingleContentFragmentContainerActivity
                                        .startActivityForMusicTune(
                                                HomeActivity.this, contentId);

                            } else if (contentType
                                    .equalsIgnoreCase(ContentItemType.PROFILE_TUNE_CHART
                                            .toString())) {
                                // Profile Tune Chart Content Screen
                                Intent intent = new Intent(HomeActivity.this,
                                        ProfileTuneSingleActivity.class);
                                // The profile-tune screen receives the id as "profile_group_id".
                                intent.putExtra("profile_group_id", contentId);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the drawer to the toolbar's home button. It needs mToolbar, which initToolbar sets, so
     * it must run after it.
     */
    private void initDrawer() {

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar,
                R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Makes the drawer layout focusable once it is open.
                mDrawer.setFocusable(true);
            }

        };

        // Set the drawer toggle as the DrawerListener
        mDrawer.setDrawerListener(mDrawerToggle);
        // Tints the content behind the open drawer with the configured scrim colour.
        mDrawer.setScrimColor(getResources().getColor(R.color.scrim_color));

        // Replaces the toggle's home-as-up icon with a custom drawable.
        mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_addmore);

        // Sync the toggle indicator with the drawer state
        mDrawerToggle.syncState();
    }

    /**
     * Builds the drawer panel: it sizes it, fills the menu list, wires the footer links and
     * handles row taps. Called from initToolbar.
     */
    private void initDrawerList() {

        RelativeLayout drawer = (RelativeLayout) findViewById(R.id.drawerlayout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mMsisdnNum = (TextView) findViewById(R.id.msisdn_num);

        // To get the User Msisdn number from SQL

        onCompleteRegistration();
        // Drawer width is the screen width minus the right margin
        int width = getResources().getDisplayMetrics().widthPixels
                - (int) getResources().getDimension(R.dimen.drawer_layout_right_margin);
        /*
         * Since, the drawer is a custom width we need to set the layout
         * parameters to the new width.
         */
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawer
                .getLayoutParams();
        params.width = width;

        drawer.setLayoutParams(params);
        // The menu rows come from Configuration. The click switch below depends on their order,
        // with positions 0 to 5.
        mDrawerAdapter = new DrawerAdapterClass(this, Configuration
                .getInstance().getMenuOptions(this, null));
        mDrawerList.setAdapter(mDrawerAdapter);

        // Picks the border or background selector from the flag loaded in loadAppConfigFlags, so
        // the flags must be loaded before this runs.
        mDrawerList
                .setSelector(isDrawerSelectorBoardered ? R.drawable.menu_border_selector
                        : R.drawable.menu_background_selector);
        mDrawerList.setItemChecked(0, true);

        mTnCTextView = (CustomTextView) findViewById(R.id.tnc);
        mByAppTextView = (CustomTextView) findViewById(R.id.by_app);

        mTnCTextView.setOnClickListener(this);
        mByAppTextView.setOnClickListener(this);

        // Each row position maps to a fixed action. Positions above 5 do nothing.
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                Configuration.getInstance().doSendGAForScreen(
                        getResources().getString(R.string.menu_home_screen));
                // Re-checks row 0 on every tap, so the highlight always stays on the first row
                // whichever row was tapped.
                mDrawerList.setItemChecked(0, true);
                switch (position) {

                    case 0:

                        Configuration.getInstance().doSendGAForScreen(
                                getResources().getString(
                                        R.string.menu_home_screen));
                        mDrawer.closeDrawers();
                        // Jumps to the Music tab without the slide animation.
                        viewPager
                                .setCurrentItem(TabPositionChecker.getMusicTabIndex(), false);

                        break;

                    case 1:

                        mDrawer.closeDrawers();
                        viewPager.setCurrentItem(TabPositionChecker.getMytunesTabIndex(),
                                false);
                        break;

                    case 2:

                        // Sharing waits for the SEND_SMS permission check. If granted, the share
                        // intent starts and the drawer closes. If refused, an alert is shown. If
                        // the user chose never to ask again, nothing happens.
                        mPermissionInterface = new PermissionInterface() {
                            @Override
                            public void onPermitted() {

                                shareTheApp();
                                mDrawer.closeDrawers();
                            }

                            @Override
                            public void onNeverAskAgain() {

                            }

                            @Override
                            public void onNotPermitted() {

                                showAlertPermissionNotGranted();

                            }
                        };
                        String[] permissions = {Manifest.permission.SEND_SMS};
                        isPermitted(HomeActivity.this, permissions,
                                mPermissionInterface, true, "");
                        break;

                    case 3:

                        // Settings and Help both start their screens with a left slide and close
                        // the drawer.
                        Intent intentNotificationSettings = new Intent(
                                HomeActivity.this, NotificationSettings.class);
                        startActivity(intentNotificationSettings);
                        mDrawer.closeDrawers();
                        HomeActivity.this.overridePendingTransition(
                                R.anim.slide_in_left, R.anim.slide_out_left);
                        break;

                    case 4:

                        Intent helpIntent = new Intent(HomeActivity.this, HelpFeedBackOptions.class);

                        startActivity(helpIntent);
                        mDrawer.closeDrawers();
                        HomeActivity.this.overridePendingTransition(
                                R.anim.slide_in_left, R.anim.slide_out_left);
                        break;

                    case 5:
                        // repeated taps show the OneSignal player id, a single tap opens About Us
                        if (aboutUsClickedHandler != null)
                            aboutUsClickedHandler.removeCallbacks(navigatetoAboutUsPageRunnable);
                        if (aboutCountClickCount >= 6) {
                            aboutCountClickCount = 0;
                            if (aboutUsClickedHandler != null)
                                aboutUsClickedHandler.removeCallbacks(navigatetoAboutUsPageRunnable);
                            isOnSignalPlayerIdShow = true;
                            // Reads the stored player id with an empty default. An empty value is
                            // replaced by a readable notice before it is shown.
                            String playerId = SharedPrefProvider.getInstance(HomeActivity.this).getSharedString("onesignal_player_id", "");

                            if (playerId.isEmpty()) {
                                playerId = "OneSignal player id is not set";
                            }

                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(HomeActivity.this);
                            builder.setTitle("OnSignal Player id")
                                    .setMessage(playerId)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        // OK clears both the counter and the dialog flag.
                                        // Cancelling clears only the flag, since the counter was
                                        // already reset when the dialog opened.
                                        public void onClick(DialogInterface dialog, int id) {
                                            aboutCountClickCount = 0;
                                            isOnSignalPlayerIdShow = false;
                                        }
                                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        public void onCancel(DialogInterface dialog) {
                                            isOnSignalPlayerIdShow = false;
                                        }
                                    }).show();
                            // Leaves the switch here, so no About Us task is scheduled after the
                            // dialog.
                            break;
                        } else {
                            aboutCountClickCount++;
                        }

                        // A new Handler on the main thread each time. The runnable is replaced
                        // too, so removeCallbacks on the next tap targets this one.
                        aboutUsClickedHandler = new Handler();
                        navigatetoAboutUsPageRunnable = new Runnable() {
                            @Override
                            public void run() {
                                aboutCountClickCount = 0;
                                // About Us is suppressed while the player-id dialog is up. Closing
                                // the dialog clears this flag.
                                if (!isOnSignalPlayerIdShow)
                                    navigateToAboutUs();
                            }
                        };

                        // The 500 ms window is what lets repeated taps be counted before About Us
                        // opens.
                        aboutUsClickedHandler.postDelayed(navigatetoAboutUsPageRunnable, 500);
                        break;

                    default:
                        break;
                }

            }
        });
    }

    /**
     * Builds the pages in a fixed order: Music first, the optional Profile and Name tune tabs
     * next, and My RBT always last. setTabPositions must give the same indexes as this order.
     */
    private void initTabHost() {
        // Tab Creating Fragments
        pagerItemsCreator = FragmentPagerItems.with(this).add(R.string.home_page_tab_music, TabMusicFragment.class);

        // Adding Fragments according to Config

        if (isProfileTunesFeatureEnabled) {
            pagerItemsCreator.add(R.string.profile_tunes_page, TabProfileTunesFragment.class);
        }

        if (isNameTunesFeatureEnabled) {
            pagerItemsCreator.add(R.string.name_tunes_page, TabNameTunesFragment.class);
        }

        pagerItemsCreator.add(R.string.home_page_tab_my_rbt, TabMyRBTFragment.class);

        // finding the positions of the tabs
        setTabPositions();

        mFragmentPagerItemAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pagerItemsCreator.create());

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to 4 pages alive on each side of the current one. With at most four tabs, every
        // tab fragment stays created.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(mFragmentPagerItemAdapter);
        // A notification launch opens My tunes, otherwise Music opens. setTab rebinds the tab
        // strip after each move.
        if (id != 0) {
            pager.setCurrentItem(TabPositionChecker.getMytunesTabIndex());
            setTab();
        } else {
            pager.setCurrentItem(TabPositionChecker.getMusicTabIndex());
            setTab();
        }

        // A push-notification launch overrides the choice above with the "tab_position" extra.
        // When the extra is absent it defaults to 0 (Music), and both branches do the same thing.
        if (null != getIntent() && null != getIntent().getAction() && getIntent().getAction()
                .equalsIgnoreCase("onesignal_notification")) {
            int tab_position = getIntent().getIntExtra("tab_position", 0);

            if (tab_position == 0) {
                pager.setCurrentItem(tab_position);
                setTab();
            } else {
                pager.setCurrentItem(tab_position);
                setTab();
            }

        }

        sLogger.e(String.valueOf(id));
        // Tags the pager with the notification id so other code holding the pager can read it.
        if (id != 0)
            pager.setTag(id);

        // Hands the pager to the application object so code outside this activity can reach it.
        BaselineApp.getApplication().setViewPager(pager);

    }

    /**
     * Sets the toolbar as the action bar before the drawer is built. initDrawer depends on
     * mToolbar being set.
     */
    private void initToolbar() {

        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(mToolbar);
        initDrawerList();
    }

    /**
     * method to load app config flags
     */
    private void loadAppConfigFlags() {

        // Each flag is the module map's string for its key, true when it equals "TRUE" ignoring
        // case. A missing module or key throws here, because the null map or value is
        // dereferenced.
        String value = (String) ((HashMap) BaselineApp.getApplication()
                .getApplicationConfiguration().get(
                        AppConfigConstants.Modules.MainApp.toString())).get(AppConfigConstants.MainApp.NavDrawerBorderBackgroundSelector.toString());

        isDrawerSelectorBoardered = value.equalsIgnoreCase("TRUE") ? true
                : false;

        value = (String) ((HashMap) BaselineApp.getApplication()
                .getApplicationConfiguration().get(
                        AppConfigConstants.Modules.ProfileTune.toString())).get(AppConfigConstants.ProfileTune.ProfileTuneFeature.toString());

        isProfileTunesFeatureEnabled = value.equalsIgnoreCase("TRUE") ? true
                : false;

        value = (String) ((HashMap) BaselineApp.getApplication()
                .getApplicationConfiguration().get(
                        AppConfigConstants.Modules.NameTune.toString())).get(AppConfigConstants.NameTune.NameTuneFeature.toString());

        isNameTunesFeatureEnabled = value.equalsIgnoreCase("TRUE") ? true
                : false;

        value = (String) ((HashMap) BaselineApp.getApplication()
                .getApplicationConfiguration().get(
                        AppConfigConstants.Modules.NameTune.toString())).get(AppConfigConstants.NameTune.NameTuneFeature.toString());

        isNameTunesFeatureEnabled = value.equalsIgnoreCase("TRUE") ? true
                : false;

        // ContentLanguageSelection
        value = (String) ((HashMap) BaselineApp.getApplication()
                .getApplicationConfiguration().get(
                        AppConfigConstants.Modules.MainApp.toString())).get(AppConfigConstants.MainApp.ContentLanguageSelection.toString());
        // This flag controls both the coach mark screen and the visibility of the language menu
        // item.
        isContentLanguageSelectionEnabled = value.equalsIgnoreCase("TRUE") ? true
                : false;

        value = (String) ((HashMap) BaselineApp.getApplication()
                .getApplicationConfiguration().get(
                        AppConfigConstants.Modules.ProfileTune.toString())).get(AppConfigConstants.ProfileTune.ProfileTuneFeature.toString());

        isProfileTunesFeatureEnabled = value.equalsIgnoreCase("TRUE") ? true
                : false;

    }

    /**
     * method to load coach mark activity if required
     */
    private void loadCoachMarkActivity() {

        // The coach mark opens only when it has not been marked as shown and content language
        // selection is enabled.
        SharedPrefProvider sharedPrefProvider = SharedPrefProvider
                .getInstance(this);
        boolean alreadyShown = sharedPrefProvider.getSharedBoolean(
                CoachMarkActivity.COACH_MARK_SCREEN_SHOWN, false);
        if (!alreadyShown && isContentLanguageSelectionEnabled) {
            Intent coachMarkIntent = new Intent(this, CoachMarkActivity.class);
            startActivity(coachMarkIntent);
        }
    }

    /**
     * method for content suggestion in case of unsubscription
     */
    private void loadContentSuggestionForUnsubscriptionPage() {
        // Queues the unsubscription suggestion loader on the application's job manager so it runs
        // off the UI thread.
        BaselineApp.getApplication().getJobManager()
                .addJobInBackground(new UnsubscriptionDataHelper(this));
    }

    private void loadSearch() {
        Intent search = new Intent(this, SearchSuggestionsActivity.class);
        startActivity(search);
    }

    /**
     * Reached only from the delayed drawer task. It closes the drawer before starting the screen.
     */
    private void navigateToAboutUs() {
        Intent intentAboutUs = new Intent(HomeActivity.this, AboutUsActivity.class);
        mDrawer.closeDrawers();
        startActivity(intentAboutUs);
        overridePendingTransition(
                R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Binds the tab strip to the pager with a custom tab layout and a page listener. Called again
     * after any pager rebuild or jump that needs the strip refreshed.
     */
    private void setTab() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewPagerTab.animate();

        viewPagerTab.setCustomTabView(new SimpleTabProvider(this,
                R.layout.custom_home_tab_layout, R.id.home_tabs_title));

        // The adapter's page count decides this, so the result does not depend on whether the
        // pager has laid out its pages yet.
        viewPagerTab.setDistributeEvenly(mFragmentPagerItemAdapter.getCount() < 4);
        viewPagerTab.setViewPager(viewPager);

        // The listener goes on the tab strip, which passes pager callbacks on to it.
        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Tracks whether page 1 is the current page and redraws the drawer rows that may
                // depend on it.
                mIsHome = position == 1;
                mDrawerAdapter.notifyDataSetChanged();

                Handler mHandler = new Handler();
                // Posts TabScrolledEvent only while a preview is playing. The handler post
                // delivers it after the selection callback returns.
                if (MusicPlayBackIntent.isPlaying) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new TabScrolledEvent());
                        }
                    }, 0);
                }
                // Expands the app bar on every page change so the toolbar shows again after it was
                // scrolled away.
                AppBarLayout appBarLayout = (AppBarLayout) HomeActivity.this.findViewById(R.id.appbar);
                appBarLayout.setExpanded(true, true);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });
    }

    /**
     * method to identify tab positions
     */
    private void setTabPositions() {

        TabPositionChecker.setMusicTabIndex(0);

        if (isProfileTunesFeatureEnabled && isNameTunesFeatureEnabled) {

            TabPositionChecker.setProfileTabIndex(1);
            TabPositionChecker.setNametuneTabIndex(2);
            TabPositionChecker.setMytunesTabIndex(3);

        } else if (!isProfileTunesFeatureEnabled
                && !isNameTunesFeatureEnabled) {

            TabPositionChecker.setMytunesTabIndex(1);

        } else if (isProfileTunesFeatureEnabled
                && !isNameTunesFeatureEnabled) {

            TabPositionChecker.setProfileTabIndex(1);
            TabPositionChecker.setMytunesTabIndex(2);

        } else if (!isProfileTunesFeatureEnabled
                && isNameTunesFeatureEnabled) {

            TabPositionChecker.setNametuneTabIndex(1);
            TabPositionChecker.setMytunesTabIndex(2);
        }
    }

    /**
     * Sends the share text and link as plain text through ACTION_SEND, which lets the user pick
     * the target app.
     */
    private void shareTheApp() {

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, BaselineApp.ShareText + " "
                + Uri.parse(BaselineApp.ShareLink));
        share.setType("text/plain");
        startActivity(share);
    }

    /**
     * Calls the superclass back handling directly, skipping this class's override, so the exit
     * dialog does not open again. It then plays the slide-down transition.
     */
    public void doAskExitQuestion() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    /**
     * Back first closes an open drawer. Next, when both TabMyTuuTuuFragment flags are set, it
     * posts BackPressEvent so that screen can step back. Otherwise it asks before exiting.
     */
    @Override
    public void onBackPressed() {

        if (mDrawer.isDrawerOpen(Gravity.START)) {
            mDrawer.closeDrawer(Gravity.START);
        } else {

            // to select the All caller Tune Tab if profile list page is shown
            if (TabMyTuuTuuFragment.IsAllCallerTuneFragmentShowing
                    && TabMyTuuTuuFragment.IsCallersFragmentShowing) {

                EventBus.getDefault().post(
                        new BackPressEvent(Constants.Result.SUCCESS));

            } else {

                // The positive button is labelled "no" and only dismisses. The negative button,
                // labelled "yes", stops any playing preview and then exits.
                new AlertDialog.Builder(HomeActivity.this)
                        .setTitle(R.string.startup_activity_exit_dialog_title)
                        .setMessage(R.string.startup_activity_exit_dialog_message)
                        .setPositiveButton(R.string.button_default_no,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();

                                    }
                                })
                        .setNegativeButton(R.string.button_default_yes,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        if (MusicPlayBackIntent.isPlaying) {
                                            MusicPlayBackIntent.stopSong(0, Constants.PreViewType.TRACK);

                                        }
                                        dialog.dismiss();

                                        doAskExitQuestion();
                                    }
                                }).show();
            }
        }
    }

    /**
     * Called by the My RBT fragment to jump to another tab by index.
     */
    @Override
    public void onChangeTab(int position) {

        viewPager.setCurrentItem(position);
    }

    /**
     * The terms link and the by-app link both open the same web view loaded with the terms page.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tnc:
            case R.id.by_app:
                Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
                intent.putExtra("heading", getResources().getString(R.string.tnc_heading));
                intent.putExtra("load", Constants.WebViewType.TNC);

                // Clears any progress indicator before leaving, then closes the drawer if it is
                // open.
                dismissProgress();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                if (mDrawer.isDrawerOpen(Gravity.START)) {
                    mDrawer.closeDrawer(Gravity.START);
                }
                break;

            default:
                break;

        }
    }

    /**
     * Reads the stored MSISDN, shows it in the drawer and starts the registration service with it.
     * Runs during setup and again whenever ChildFragment reports that registration has completed.
     */
    @Override
    public void onCompleteRegistration() {
        UserSettings msisdn = UserSettingsDataSource.getInstance(this)
                .getUserSettings("MSISDN");
        String number = msisdn.getValue();
        mMsisdnNum.setText(number);
        startRegistrationService(number);
    }

    /**
     * Sets up the screen; the order of the calls below matters as the overview describes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        loadContentSuggestionForUnsubscriptionPage();

        // Marks the screen as visible; onPause and onResume keep this flag in step with the
        // lifecycle.
        isVisible = true;

        // load config values
        loadAppConfigFlags();

        // Init Components
        initToolbar();
        // The drawer toggle needs the toolbar that initToolbar has just set up.
        initDrawer();
        // check if this screen is being opened by clicking on notification.
        boolean isFromNotification = checkIntent();
        initTabHost();
        if (null != getIntent() && null != getIntent().getAction() && getIntent().getAction()
                .equalsIgnoreCase("onesignal_notification")) {
            isFromOneSignalNotification = true;
        }
        final Intent intent = getIntent();

        // A "DontShowUpgradePopup" extra of true suppresses the upgrade check for this launch.
        final boolean upgradePopupSuppressed = intent.getBooleanExtra("DontShowUpgradePopup", false);

        // perform check for upgrade unless the upgrade popup is suppressed
        // or the screen was opened from a OneSignal notification
        if (!upgradePopupSuppressed && !isFromOneSignalNotification) {

            // Runs when the popup is not suppressed and the launch did not come from a push
            // notification.
            upgradeAppIfAvailable();

        } else if (!isFromNotification) {

            if (!upgradePopupSuppressed) {

                // only check on a fresh start
                if (savedInstanceState == null && !isFromOneSignalNotification) {
                    try {
                        upgradeAppIfAvailable();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // deeplink
        BaselineApp application = (BaselineApp) getApplicationContext();
        // The deep link is kept on the application object. A deep-link launch skips the coach mark
        // screen.
        String deepLinkURL = application.getDeepLinkURL();
        Log.d("HomeActivity", "deepLink: " + deepLinkURL);

        if (deepLinkURL != null && !deepLinkURL.equals("")) {
            handleDeepLink(deepLinkURL);

        } else {

            // Load coach mark activity

            loadCoachMarkActivity();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options, menu);
        menu.findItem(R.id.menu_search);

        // Returning true shows the inflated menu.
        return true;

    }

    @Subscribe
    public void onEventMainThread(AutoProfileTracksListBatchEvent event) {
        sLogger.e("call back auto");
        if (event.getResult() == Constants.Result.SUCCESS) {

            List<RingbackDTO> mDto = event.getmDto();
            BaselineApp.getApplication().setAutoProfileTunesList(mDto);
            EventBus.getDefault().post(new ProfileTuneAutoDetectRefreshEvent(Constants.Result.SUCCESS));
        } else {
            // show failure Error Message
            UiUtilities.showToast(this, ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);
        }
    }

    @Subscribe
    public void onEventMainThread(ListOfUserSubscriptionEvent event) {

        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            if (event.getList() != null && event.getList().size() > 0) {
                // Put value into database
                Subscription subs = event.getDto(0);
                String status = subs.getStatus();
                UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("RBT_STATUS", status));

                // Put value into BaselineApp

                BaselineApp.getApplication().setRbtSubscription(subs);

            }
        }
    }

    @Subscribe
    public void onEventMainThread(NoTunesActionsClickEvent event) {

        if (event.getDto() == NoTunesActionsClickEvent.ActionType.SEARCH) {
            loadSearch();
        } else if (event.getDto() == NoTunesActionsClickEvent.ActionType.LATEST_MUSIC) {
            viewPager.setCurrentItem(0);
        } else if (isProfileTunesFeatureEnabled && event.getDto() == NoTunesActionsClickEvent.ActionType.MANUAL_NO_ACTION) {
            viewPager.setCurrentItem(1);
            EventBus.getDefault().post(
                    new NoTunesActionsClickEvent(Constants.Result.SUCCESS,
                            NoTunesActionsClickEvent.ActionType.MANUAL_PROFILE));
        } else if (isProfileTunesFeatureEnabled && event.getDto() == NoTunesActionsClickEvent.ActionType.AUTO_NO_ACTION) {
            viewPager.setCurrentItem(1);
            EventBus.getDefault().post(
                    new NoTunesActionsClickEvent(Constants.Result.SUCCESS,
                            NoTunesActionsClickEvent.ActionType.AUTO_PROFILE));
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshMyRBTAlarmEvent event) {
        sLogger.d("service started on home activity");
        isFromMyRBTRefreshRequest = true;

        UserSettings userSettings = UserSettingsDataSource.getInstance(
                Utils.mContext).getUserSettings("MSISDN");

        String msisdn = userSettings.getValue();
        GetUserSubscriptionsRequest
                .newRequest().msisdn(msisdn)
                .storeId(Configuration.getStorefrontID()).build(this)
                .execute();
        refreshMyRBTData();

    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);

        if (intent != null && intent.hasExtra("rbtSetSuccess") && intent.getBooleanExtra("rbtSetSuccess", false)) {
            viewPager.postDelayed(new Runnable() {

                @Override
                public void run() {

                    int fromTab = intent.getIntExtra("fromTab", 3);
                    viewPager.setCurrentItem(new SingleViewModelConfigValues().getTabToRedirectOnSubscriptionSuccess(fromTab));
                    // reset Home page tabs.
                    setTab();
                }
            }, 0);
        }

    }

    /**
     * Language opens the selector screen. Search logs an analytics event first and then opens
     * search. Every item still goes on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_select_language:
                startActivity(new Intent(this, SelectLanguageActivity.class));
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_left);
                break;
            case R.id.menu_search:
                Configuration.getInstance().doSendGAForEvent(
                        getString(R.string.screen_name_search),
                        getString(R.string.category_search),
                        getString(R.string.action_search),
                        getString(R.string.label_search));
                loadSearch();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the visibility flag that onCreate and onResume set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem languageSelectionMenuItem = menu.findItem(
                R.id.menu_select_language);
        languageSelectionMenuItem.setVisible(isContentLanguageSelectionEnabled);

        // set title text
        TextView languageSelectionMenuItemView = (TextView) languageSelectionMenuItem
                .getActionView();

        UserSettings contentLanguageSetting = UserSettingsDataSource
                .getInstance(this).getUserSettings(
                        "APP CONTENT_LANGUAGE_DISPLAY_NAME");

        String contentLanguage = contentLanguageSetting.getValue();

        if (contentLanguage != null && languageSelectionMenuItemView != null) {
            languageSelectionMenuItemView.setText(contentLanguage.substring(0,
                    Math.min(contentLanguage.length(), 3)));
        }

        // Taps on a custom action view do not reach onOptionsItemSelected, so the view gets its
        // own listener that opens the language screen.
        if (languageSelectionMenuItemView != null) {
            languageSelectionMenuItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent languageSelectionIntent = new Intent(HomeActivity.this, SelectLanguageActivity.class);
                    startActivity(languageSelectionIntent);
                    overridePendingTransition(
                            R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sLogger.d("OnResume");

        isVisible = true;

    }

    /**
     * method to refresh data in Home page
     */
    public void refreshMyRBTData() {

        // With a non-empty MSISDN, posts events to refresh the My RBT list and play rules and
        // starts the purchased-songs request. Without one, it only asks the My RBT fragment to
        // refresh.
        UserSettings userSettings = UserSettingsDataSource.getInstance(
                Utils.mContext).getUserSettings("MSISDN");

        String msisdn = userSettings.getValue();

        if (msisdn != null && msisdn.length() > 0) {

            // get the content list
            EventBus.getDefault().post(
                    new MyRBTRefreshEvent(Constants.Result.SUCCESS));
            EventBus.getDefault().post(new GetPlayRuleRequestingEvent(Constants.Result.SUCCESS));
            GetPurchasedRBTSongsListRequest
                    .newRequest()
                    .build(Utils.mContext)
                    .execute();

        } else {

            // get the content list
            EventBus.getDefault()
                    .post(new RefreshMyRBTFragmentEvent(
                            Constants.Result.SUCCESS));
        }
    }

    /**
     * method to display the dialog with upgrade version
     * apps
     *
     * @param message   upgrade message
     * @param mandatory if it is mandatory Dialog
     */
    public void showUpgradeDialog(String message, final boolean mandatory) {

        // Create an alert dialog box
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // The upgrade button tries the store app through a market URI, falls back to the web store
        // page when no app handles it, and then ends the process with System.exit either way. A
        // mandatory dialog's other button also ends the process. An optional one just closes. Back
        // cannot dismiss the dialog, and an outside touch dismisses only the optional one.
        alertDialogBuilder
                .setTitle(
                        getString(R.string.dialog_upgrade_title)
                                .toUpperCase()).setMessage(message)
                .setPositiveButton(R.string.dialog_upgrade_button_text,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                String str = getPackageName();
                                try {
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri
                                            .parse("market://details?id="
                                                    + str)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="
                                                    + str)));
                                }
                                System.exit(1);
                            }
                        })
                .setNegativeButton(
                        mandatory ? R.string.dialog_exit_button_text
                                : R.string.dialog_later_button_text,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                if (mandatory) {
                                    System.exit(1);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).setCancelable(false).show()
                .setCanceledOnTouchOutside(!mandatory);
    }

    /**
     * Compares dot-separated versions part by part and returns the sign of the first difference. A
     * missing part counts as "0", so "1.2" equals "1.2.0". All-digit parts are compared as
     * BigInteger, so "1.10" is above "1.9" and long digit runs do not overflow. Other parts are
     * compared as strings: "2a" vs "10" compares '2' with '1', so it is greater. Callers use only
     * the sign.
     */
    private static int compareVersions(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            String partA = i < partsA.length ? partsA[i] : "0";
            String partB = i < partsB.length ? partsB[i] : "0";
            int cmp = partA.matches("\\d+") && partB.matches("\\d+")
                    ? new BigInteger(partA).compareTo(new BigInteger(partB))
                    : partA.compareTo(partB);
            if (cmp != 0) {
                return cmp;
            }
        }
        return 0;
    }

    @Override
    protected void startNetworkTask() {

    }

    /**
     * method to check for app upgrade
     */
    public void upgradeAppIfAvailable() {
        // Check The Version Here
        Log.v("version mine", "check " + BuildConfig.VERSION_NAME);
        // Any missing link in the config chain (app config, app DTO, upgrade DTO) or an empty
        // version string means no dialog.
        AppConfigDTO onMobileAppConfigResponse = BaselineApp.getApplication()
                .getAppConfiguration();
        if (onMobileAppConfigResponse != null) {
            AppDTO appDTO = onMobileAppConfigResponse.getAppDTO();
            if (appDTO != null) {
                UpgradeDTO upgrade = appDTO.getUpgradeDTO();
                if (upgrade != null) {
                    // check for minimum supported version
                    String minSupportedVersion = upgrade
                            .getMinimumSupportedVersion();
                    String latestVersion = upgrade.getLatestVersion();
                    String message = upgrade.getUpgradeMessage();
                    // If Provided
                    if (minSupportedVersion != null
                            && minSupportedVersion.length() > 0
                            && latestVersion != null
                            && latestVersion.length() > 0) {
                        // Versions are compared part by part, numerically when both parts are
                        // digits. For example, "6.0.0" is below "6.1.0" and "10.0.0", so a latest
                        // version of either shows the dialog. Equal versions give 0 and show
                        // nothing.
                        if (compareVersions(BuildConfig.VERSION_NAME, latestVersion) < 0) {
                            // forced upgrade only when the current version is
                            // below the minimum supported version.
                            boolean showForcedUpgrade = false;

                            // This uses the same comparison. The dialog becomes mandatory
                            // only when the minimum supported version is above VERSION_NAME.
                            // Otherwise the dialog is optional.
                            if (compareVersions(BuildConfig.VERSION_NAME, minSupportedVersion) < 0) {
                                // For example, running 2.0.0 with minimum 2.1 and latest 3.0 gives
                                // a mandatory dialog. Running 2.5 gives an optional one. Running
                                // 3.0 shows nothing.
                                showForcedUpgrade = true;
                            }

                            // Show upgrade dialog
                            showUpgradeDialog(message, showForcedUpgrade);
                        }
                    }
                }
            }
        }
    }

}
