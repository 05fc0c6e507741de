package com.vallevel.rbt.baseline;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.ecn.trackselection.TrackSelectionManager;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.testing.Phone;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.stub.backend.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * Background work: the alarms the app sets go off as the clock passes them, and the jobs queued on
 * the app's job manager run, a retry job once the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobTest {

    private static final String SUBSCRIBER = "7000000001";
    private static final String LOW_BATTERY_TUNE = "1213";

    @Before
    public void setUp() {
        StubBackend.reset();
    }

    @Test
    public void theChartRefreshAlarmAndARetryJobRunInTheBackground() {
        // the subscriber has the low battery tune on: its rule at the backend, its id on the phone
        String rule = JsonParser.parseString(StubBackend.call("POST", "/store/v1/ringback/subs/playrules?cred.msisdn=" + SUBSCRIBER,
                "{\"asset\":{\"id\":" + LOW_BATTERY_TUNE + ",\"type\":\"SONG\"},\"callingparty\":{\"id\":0,\"type\":\"default\"},"
                        + "\"subtype\":{\"type\":\"ringback_profile\"}}").text()).getAsJsonObject().get("id").getAsString();
        Phone.withSim();
        Phone.registeredAs(SUBSCRIBER);
        ActivityController<SplashActivity> splash = Phone.open(new Intent(Phone.app(), SplashActivity.class));
        Phone.nextStartedActivity(HomeActivity.class);
        splash.pause().stop().destroy();
        // what turning the tune on left on the phone (the auto-detect tab stores the tunes, the
        // set rule marks its tune)
        BaselineApp.getApplication().storeAutoDetectProfileTune();
        AutoProfileTuneDataSource.getInstance(Phone.app()).updateAutoProfileTuneRefId(LOW_BATTERY_TUNE, true, rule);

        // the start queued the end-of-call chart fetch and set its refresh for three days on
        Phone.waitUntil("the end-of-call tunes", () -> TrackSelectionManager.getEOCNCachedTrackCount() == 5);
        int fetches = chartFetches();
        Phone.timePasses(Duration.ofDays(3));
        Phone.waitUntil("the chart fetched again", () -> chartFetches() == fetches + 1);

        // the battery recovers while the phone is offline: the retry job waits for the network
        ConnectivityManager connectivity = (ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Phone.app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        assertFalse(Phone.within(5000, () -> !hasRule(rule)));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        Phone.waitUntil("the low battery rule's removal", () -> !hasRule(rule));
    }

    private static boolean hasRule(String id) {
        for (JsonElement rule : StubBackend.subscriber(SUBSCRIBER).getAsJsonArray("playrules")) {
            if (id.equals(rule.getAsJsonObject().get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The batch requests of the end-of-call chart that the backend has answered. */
    private static int chartFetches() {
        return Phone.backendLog().split("/chart/105\\?mode").length - 1;
    }
}
