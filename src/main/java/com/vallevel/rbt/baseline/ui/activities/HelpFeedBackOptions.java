/*
 * Lists the help and feedback choices and opens the screen matching the tapped one. onCreate reads
 * the feedback and unsubscription switches from SingleViewModelConfigValues. initData then builds
 * the option strings, adding feedback and unsubscribe only when allowed, and binds them to the
 * list. Clicks are resolved by comparing the tapped text with string resources, so rows can come
 * and go without breaking dispatch. The app tour is started through a handler post rather than
 * directly.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelConfigValues;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.support.HelpFeedBackAdpter;

import java.util.ArrayList;

/**
 * Activity for showing feedback options for the Help / FeedBack section.
 */
public class HelpFeedBackOptions extends BaseSettingActivity {
    private ArrayList<String> mOptions;
    private ListView mOptionsList;
    private Context mContext;
    private boolean isUnsubsribeFeatureEnabled;
    private boolean enableFeedBack;
    /**
     * Delay for posting mShowTour; at 0 the tour starts on a later pass of the handler's message
     * queue, after the click callback has returned.
     */
    private short AUTO_HIDE_DELAY_MILLIS = 0;

    /**
     * Intent extra key; GuidingTourActivity reads a boolean under this key and, when it is true,
     * returns to help instead of going home.
     */
    public static String DONE = "done";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_feedback);
        mContext = this;
        SingleViewModelConfigValues configValue = new SingleViewModelConfigValues();
        // Both flags must be read before initData, which uses them to decide which rows exist.
        enableFeedBack = configValue.showFeedbackEnabled();
        isUnsubsribeFeatureEnabled =configValue.showUnsubscriptionEnabled();
        initData();
    }

    private void initData() {
        initToolbar(getResources().getString(R.string.help_feedback));
        mOptionsList = (ListView) findViewById(R.id.help_options);
        // Row order is FAQ, optional feedback, app tour, optional unsubscribe; with both optional
        // rows off the list is just FAQ and app tour, so position 1 is the tour.
        mOptions = new ArrayList<>();
        mOptions.add(getString(R.string.faq));
        if(enableFeedBack){
            mOptions.add(getString(R.string.send_fb));
        }
        mOptions.add(getString(R.string.app_tour));
        Subscription mRbtSubscription = BaselineApp.getApplication().getRbtSubscription();
        // Unsubscribe is offered only when the feature is on, a subscription with a non-null
        // status exists, and that status equals ACTIVE, GRACE, SUSPENDED or EXPIRED ignoring case;
        // any other status hides the row.
        if (isUnsubsribeFeatureEnabled && null!=mRbtSubscription && null != mRbtSubscription.getStatus()
                && (mRbtSubscription.getStatus().equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString())
                || mRbtSubscription.getStatus().equalsIgnoreCase(Constants.RbtStatus.GRACE.toString())
                || mRbtSubscription.getStatus().equalsIgnoreCase(Constants.RbtStatus.SUSPENDED.toString())
                || mRbtSubscription.getStatus().equalsIgnoreCase(Constants.RbtStatus.EXPIRED.toString()))) {
            mOptions.add(getString(R.string.unsubscribe));
        }
        mOptionsList.setAdapter(new HelpFeedBackAdpter(this, true, mOptions));
        mOptionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, int i, long l) {
                // Matching by text rather than by position copes with the optional rows shifting
                // positions; a label that matches none of the branches does nothing.
                String itemClick = mOptions.get(i);

                if (itemClick.contentEquals(getString(R.string.faq))) {
                    Intent intent = new Intent(HelpFeedBackOptions.this, WebViewActivity.class);
                    intent.putExtra("heading", getResources().getString(R.string.faq));
                    intent.putExtra("load", Constants.WebViewType.FAQ);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else if (itemClick.contentEquals(getString(R.string.send_fb))) {
                    Intent intent = new Intent(HelpFeedBackOptions.this, SendFeedBackActivity.class);
                    Constants.SendFb.values().toString();
                    intent.putExtra(String.valueOf(Constants.SendFb.SCREEN), Constants.SendFb.HELP_OPTIONS);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else if (itemClick.contentEquals(getString(R.string.app_tour))) {

                    // Passes the menu_apptour_screen name to Configuration.doSendGAForScreen
                    // before the tour is posted.
                    Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.menu_apptour_screen));

                    mHideHandler.postDelayed(mShowTour, AUTO_HIDE_DELAY_MILLIS);
                } else if (itemClick.contentEquals(getString(R.string.unsubscribe))) {
                    Intent intent = new Intent(HelpFeedBackOptions.this, UnsubscriptionActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        });
    }

    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the activity.
     */
    Handler mHideHandler = new Handler();
    Runnable mShowTour = new Runnable() {
        @Override
        public void run() {
            showGuidingTourScreen(HelpFeedBackOptions.this,true);
        }
    };

    @Override
    public void onBackPressed() {
        // Applied after super so the slide-right pair replaces the default closing transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void startNetworkTask() {

    }
}
