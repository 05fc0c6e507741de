/*
 * Runs the swipeable guiding tour: a ViewPager filled by TourFragmentAdapter, with a page
 * indicator, a skip link and a done button that appears only on the last page. The pager and
 * indicator listeners both update currentPageIndex and compare it with the new page to tell when
 * the user reaches or leaves the last page. On those changes they swap skip and done and animate
 * the done button. Skip and done both end in userCompleteGuidingTour, which picks where to go from
 * the registration flag and the DONE extra. On a plain run it first records that the tour was
 * seen.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.fragments.support.TourFragmentAdapter;
import com.vallevel.rbt.baseline.ui.support.indicator.PageIndicator;

/**
 * Activity for showing the guiding tour.
 */
public class GuidingTourActivity extends BaseNetworkActivity
{
    private ViewPager mPager;
    PageIndicator mIndicator;

    private Animation animTranslate;
    private Animation animTranslateInvisible;

    private TourFragmentAdapter mAdapter;

    /**
     * Index of the last selected page; each listener copies it to prevIndex before overwriting it,
     * so it can tell when the user moves off the last page.
     */
    private int currentPageIndex = 0;

    private CustomButton doneBtn;
    private LinearLayout indicatorLayout;

    private CustomTextView skip;

    /**
     * True when the launching intent carried a true HelpFeedBackOptions.DONE extra; it relabels
     * the done button and sends completion back to help instead of home.
     */
    private boolean HelpActivity=false;

    /**
     * Set to this in onCreate and passed to the navigation helpers.
     */
    private GuidingTourActivity instance;
    /**
     * Branches in priority order: the static registration flag wins and only closes the tour;
     * otherwise a help-launched tour goes back to help and feedback; only the remaining path
     * stores IS_VISITED_TOUR = TRUE before showing home, so the help branch writes no setting.
     */
    private void userCompleteGuidingTour()
    {
        if(AutoReadOtpFragment.isRegistrationFromRBTSetup)
        {
            finish();
        }
        else
        {
            if (HelpActivity)
            {
                showHelpnFeedback(instance, true);
            } else
            {
                UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(this);
                UserSettings userSettings = new UserSettings("IS_VISITED_TOUR", "TRUE");
                userSettingsDataSource.updateSettings(userSettings);

                showHomeScreen(instance, true);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Called after super so the slide-out-right pair replaces the default exit transition of
        // the finishing activity.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);

        instance = this;
        indicatorLayout = (LinearLayout) findViewById(R.id.layoutIndicator);
        mAdapter = new TourFragmentAdapter(getSupportFragmentManager(), this);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        // Defaults to false when the extra is absent, so a normal launch takes the home path.
        HelpActivity = (getIntent().getBooleanExtra(HelpFeedBackOptions.DONE, false));

        // doneBtn, skip and the animations are assigned further down in onCreate; this listener
        // only reads them once a page is selected.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageSelected(int i)
            {
                int prevIndex = currentPageIndex;
                currentPageIndex = i;

                // Last page, e.g. index 3 when getCount() is 4: done is shown and skip hidden;
                // when launched from help, done is relabelled with tour_done before it slides in.
                if (i == (mAdapter.getCount() - 1))
                {
                    doneBtn.setVisibility(View.VISIBLE);
                    skip.setVisibility(View.INVISIBLE);

                    if (HelpActivity) {
                        doneBtn.setText(getResources().getString(R.string.tour_done));
                    }
                    doneBtn.startAnimation(animTranslate);

                } else
                {
                    doneBtn.setVisibility(View.INVISIBLE);
                    skip.setVisibility(View.VISIBLE);
                    // The exit animation plays only when leaving the last page, e.g. going from 3
                    // to 2 of four pages, but not from 1 to 2.
                    if (prevIndex == mAdapter.getCount() - 1)
                    {
                        doneBtn.startAnimation(animTranslateInvisible);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });

        animTranslate = AnimationUtils.loadAnimation(this, R.anim.button_translate);
        animTranslateInvisible = AnimationUtils.loadAnimation(this, R.anim.button_invisible_translate);

        skip = (CustomTextView) findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               userCompleteGuidingTour();
            }
        });

        doneBtn = (CustomButton) findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                userCompleteGuidingTour();
            }
        });

        mIndicator = (PageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
        // Same visibility logic as the pager listener, plus hiding the indicator row on the last
        // page; this one leaves the done label untouched. INVISIBLE keeps the row's space, so the
        // layout does not shift.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageSelected(int i)
            {
                int prevIndex = currentPageIndex;
                currentPageIndex = i;

                if (i == (mAdapter.getCount() - 1))
                {
                    indicatorLayout.setVisibility(View.INVISIBLE);
                    doneBtn.setVisibility(View.VISIBLE);
                    skip.setVisibility(View.INVISIBLE);
                    doneBtn.startAnimation(animTranslate);

                } else
                {
                    indicatorLayout.setVisibility(View.VISIBLE);
                    doneBtn.setVisibility(View.INVISIBLE);
                    skip.setVisibility(View.VISIBLE);
                    if (prevIndex == mAdapter.getCount() - 1)
                    {
                        doneBtn.startAnimation(animTranslateInvisible);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });
    }

    /**
     * Empty body: calling it does nothing on this screen.
     */
    @Override
    protected void startNetworkTask()
    {

    }
}
