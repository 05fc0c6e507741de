/*
 * Runs the Know Your RBT walkthrough: a ViewPager fed by KnowYourRBTFragmentAdapter, with a page
 * indicator, a skip link and a done button relabelled as a lets-go button. Skip, done and back all
 * just close the activity, and nothing is persisted. The indicator's page listener swaps skip, the
 * indicator row and the done button on and off the last page. The pager's own listener logs scroll
 * events and tracks whether a drag began on the last page.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.ui.fragments.support.KnowYourRBTFragmentAdapter;
import com.vallevel.rbt.baseline.ui.support.indicator.PageIndicator;

/**
 * Activity for showing the Know Your RBT tour.
 */
public class KnowYourRBTActivity extends BaseNetworkActivity {
    private ViewPager mPager;
    PageIndicator mIndicator;

    private Animation animTranslate;
    private Animation animTranslateInvisible;

    private KnowYourRBTFragmentAdapter mAdapter;

    /**
     * Last selected page, written by both listeners; the indicator listener reads it as prevIndex
     * to detect leaving the last page.
     */
    private int currentPageIndex = 0;

    private CustomButton doneBtn;
    LinearLayout indicatorLayout;

    private CustomTextView skip;

    /**
     * Only finishes; unlike the guiding tour it stores no setting and picks no destination.
     */
    private void userCompleteKnowYourRBTTour() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown on this screen.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the slide-down pair replaces the default exit transition of the
        // finishing activity.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_your_rbt);

        mAdapter = new KnowYourRBTFragmentAdapter(getSupportFragmentManager(), this);

        mPager = (ViewPager) findViewById(R.id.pager);

        skip = (CustomTextView) findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userCompleteKnowYourRBTTour();
            }
        });

        indicatorLayout = (LinearLayout) findViewById(R.id.layoutIndicator);

        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Per-listener state, true only while the latest scroll state change was a drag that
            // began with the current item at the last index.
            boolean lastPageChange = false;

            @Override
            public void onPageScrolled(int i, float v, int i1) {

                Log.d("Pagescrolled", "scrolled");

                if (i == 2) {
                    if (lastPageChange) {
                    }
                }

            }

            @Override
            public void onPageSelected(int i) {
                int prevIndex = currentPageIndex;
                currentPageIndex = i;

                if (lastPageChange) {
                    if (i == (mAdapter.getCount() - 1)) {
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int scrollState) {
                Log.d("Pagescrolled", "scrolle chnaged");

                // Remember whether the user started dragging while on the last page
                if (mPager.getCurrentItem() == mAdapter.getCount() - 1 && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    lastPageChange = true;
                } else {
                    // Any other state, such as the settling or idle that follows a drag, clears
                    // the flag.
                    lastPageChange = false;
                }

            }
        });

        animTranslate = AnimationUtils.loadAnimation(this, R.anim.button_translate);
        animTranslateInvisible = AnimationUtils.loadAnimation(this, R.anim.button_invisible_translate);

        doneBtn = (CustomButton) findViewById(R.id.done_btn);
        // Text and colour are set in code, overriding whatever the layout gives the shared
        // done_btn.
        doneBtn.setText(R.string.lets_go_button_text);
        doneBtn.setTextColor(getResources().getColor(R.color.lets_go_button_color));
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes directly, which has the same effect as userCompleteKnowYourRBTTour since
                // both only finish.
                finish();
            }
        });

        mIndicator = (PageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);

        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                int prevIndex = currentPageIndex;
                currentPageIndex = i;

                // On the last page, e.g. index 4 of 5, the indicator row is made GONE, so unlike
                // INVISIBLE it gives up its layout space; done then slides in and skip is hidden.
                if (i == (mAdapter.getCount() - 1)) {
                    indicatorLayout.setVisibility(View.GONE);
                    doneBtn.setVisibility(View.VISIBLE);
                    doneBtn.startAnimation(animTranslate);
                    skip.setVisibility(View.INVISIBLE);
                } else {
                    skip.setVisibility(View.VISIBLE);
                    indicatorLayout.setVisibility(View.VISIBLE);
                    doneBtn.setVisibility(View.INVISIBLE);
                    // The exit animation runs only when coming from the last page, e.g. going from
                    // 4 to 3, but not from 2 to 3.
                    if (prevIndex == mAdapter.getCount() - 1) {
                        doneBtn.startAnimation(animTranslateInvisible);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Empty body: calling it does nothing on this screen.
     */
    @Override
    protected void startNetworkTask() {

    }

}
