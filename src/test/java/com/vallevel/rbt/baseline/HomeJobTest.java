package com.vallevel.rbt.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.vallevel.rbt.baseline.testing.Phone;
import com.vallevel.rbt.baseline.ui.activities.AboutUsActivity;
import com.vallevel.rbt.baseline.ui.activities.CoachMarkActivity;
import com.vallevel.rbt.baseline.ui.activities.HelpFeedBackOptions;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.NotificationSettings;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;
import com.vallevel.rbt.baseline.ui.activities.SelectLanguageActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.activities.UnsubscriptionActivity;
import com.vallevel.rbt.baseline.ui.activities.WebViewActivity;
import com.vallevel.stub.backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Job 3, home: a registered subscriber's home from the start, its tabs, drawer, terms pages,
 * options menu and coach marks, and home opened from a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    private static final String TERMS = "<html><body><h3>Terms of use</h3>";

    /** The splash started with this intent, as far as the screen it opens next. */
    private static Intent fromSplash(Intent splash) {
        Phone.open(splash);
        Intent next = Phone.nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void started(Class<?> screen) {
        assertEquals(screen.getName(), Phone.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeFromTheStart() {
        StubBackend.reset();
        Phone.withSim();
        Phone.registeredAs("7000000001");
        Activity home = Phone.open(fromSplash(new Intent(Phone.app(), SplashActivity.class))).get();

        // The coach marks come first, with the content language; OK closes them.
        Activity coach = Phone.open(Phone.nextStartedActivity()).get();
        assertTrue(coach instanceof CoachMarkActivity);
        assertTrue(Phone.texts(coach.getWindow().getDecorView()).contains("English"));
        coach.findViewById(R.id.btnOkCoachMark).performClick();
        assertTrue(coach.isFinishing());

        // Tabs: Music first, profile and name tunes as the features enable them, My Tunes last.
        ViewPager pager = home.findViewById(R.id.viewpager);
        SmartTabLayout tabs = home.findViewById(R.id.viewpagertab);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            titles.append(Phone.texts(tabs.getTabAt(i)));
        }
        assertEquals("Music\nProfile Tunes\nName Tunes\nMy Tunes\n", titles.toString());
        Phone.swipe(pager);
        assertEquals(1, pager.getCurrentItem());
        tabs.getTabAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The subscriber has the service: the floater stays hidden.
        assertFalse(home.findViewById(R.id.bottomHeaderLayout).isShown());

        // Drawer: home, my tunes, share the app, notification settings, help, about us.
        ListView drawer = home.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, 0, 0);
        assertEquals(0, pager.getCurrentItem());
        drawer.performItemClick(null, 1, 1);
        assertEquals(3, pager.getCurrentItem());
        drawer.performItemClick(null, 2, 2);
        Intent share = Phone.nextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Set a tune your callers hear while they wait. " + StubBackend.baseUrl() + "share",
                share.getStringExtra(Intent.EXTRA_TEXT));
        drawer.performItemClick(null, 3, 3);
        started(NotificationSettings.class);
        drawer.performItemClick(null, 4, 4);
        Activity help = Phone.open(Phone.nextStartedActivity()).get();
        assertTrue(help instanceof HelpFeedBackOptions);
        ListView rows = help.findViewById(R.id.help_options);
        assertEquals(4, rows.getAdapter().getCount());
        rows.performItemClick(null, 3, 3);
        started(UnsubscriptionActivity.class);

        // About us: one tap opens it after a moment; seven quick taps show the push player id.
        drawer.performItemClick(null, 5, 5);
        started(AboutUsActivity.class);
        for (int i = 0; i < 7; i++) {
            drawer.performItemClick(null, 5, 5);
        }
        Dialog playerId = ShadowDialog.getLatestDialog();
        assertTrue(Phone.texts(playerId.getWindow().getDecorView()).startsWith("OnSignal Player id\n"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(shadowOf(Phone.app()).getNextStartedActivity());
        ((AlertDialog) playerId).getButton(Dialog.BUTTON_POSITIVE).performClick();

        // The terms and "by app" links show the backend's terms.
        for (int link : new int[]{R.id.tnc, R.id.by_app}) {
            home.findViewById(link).performClick();
            Activity web = Phone.open(Phone.nextStartedActivity()).get();
            assertTrue(web instanceof WebViewActivity);
            WebView page = web.findViewById(R.id.webView);
            Phone.waitUntil("the terms", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith(TERMS));
        }

        // Options menu: search, and the language shown by its first letters.
        Menu menu = ((Toolbar) home.findViewById(R.id.tool_bar)).getMenu();
        menu.performIdentifierAction(R.id.menu_search, 0);
        started(SearchSuggestionsActivity.class);
        View language = menu.findItem(R.id.menu_select_language).getActionView();
        assertEquals("Eng\n", Phone.texts(language));
        language.performClick();
        started(SelectLanguageActivity.class);

        // Share the app without the SMS permission: the app's alert, nothing shared.
        shadowOf(Phone.app()).denyPermissions(Manifest.permission.SEND_SMS);
        drawer.performItemClick(null, 2, 2);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.SEND_SMS, asked.requestedPermissions[0]);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .startsWith("Permission denied.\n"));
        for (Intent next; (next = shadowOf(Phone.app()).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_SEND, next.getAction());
        }

        // A tap on a notification starts the splash with its id: home opens on My Tunes, and the
        // coach marks, already seen, stay away.
        Activity fromNotification = Phone.open(fromSplash(new Intent(Phone.app(), SplashActivity.class)
                .putExtra("NOTIFICATION_ID", 7))).get();
        assertEquals(3, ((ViewPager) fromNotification.findViewById(R.id.viewpager)).getCurrentItem());
        for (Intent next; (next = shadowOf(Phone.app()).getNextStartedActivity()) != null; ) {
            assertNotEquals(CoachMarkActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
