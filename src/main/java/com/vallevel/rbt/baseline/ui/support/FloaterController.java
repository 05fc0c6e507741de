package com.vallevel.rbt.baseline.ui.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.activities.KnowYourRBTActivity;
import com.vallevel.rbt.baseline.utils.Utils;


/**
 * Shows or hides the bottom floater according to TIM and subscription status, and opens Know Your
 * RBT on tap.
 */
public class FloaterController implements View.OnClickListener {

    private Animation mAnimHide;
    private Animation mAnimShow;
    private View mView;
    private CustomTextView mBottomTextView;
    private RelativeLayout mBottomHeaderLayout;
    private Activity mActivity;

    //listener to show the bottom toaster when the show animation starts
    final Animation.AnimationListener makeBottomVisible = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation arg0) {
            // Visibility is decided when the animation starts, so an active user never sees the
            // floater even if a show animation runs.
            mBottomHeaderLayout.setVisibility(BaselineApp.isActiveUser() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
        }
    };

    //listener to hide the bottom toaster when the hide animation ends
    final Animation.AnimationListener makeBottomGone = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation arg0) {
            // Set GONE only at the end so the hide animation stays visible until it finishes.
            mBottomHeaderLayout.setVisibility(View.GONE);

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationStart(Animation arg0) {
        }
    };

    public FloaterController(Context context, View view) {
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        this.mView = view;
        initLayout();
        initAnimationForFloater();
    }

    private void initAnimationForFloater() {

        mAnimHide = AnimationUtils.loadAnimation(mActivity, R.anim.view_hide);
        mAnimShow = AnimationUtils.loadAnimation(mActivity, R.anim.view_show);
        mAnimHide.setAnimationListener(makeBottomGone);
        mAnimShow.setAnimationListener(makeBottomVisible);

    }

    private void initLayout() {
        mBottomHeaderLayout = (RelativeLayout) mView.findViewById(R.id.bottomHeaderLayout);
        mBottomTextView = (CustomTextView) mView.findViewById(R.id.bottomTextView);
        // The given view must contain bottomHeaderLayout and bottomTextView, or this line throws
        // NullPointerException.
        mBottomHeaderLayout.setOnClickListener(this);
    }

    /**
     * Gets the hide animation.
     *
     * @return the hide animation
     */
    public Animation getHideAnimation() {
        return mAnimHide;
    }

    /**
     * Gets the visibility of the bottom header layout.
     *
     * @return true if bottom header is visible
     */
    public boolean getVisibility() {
        // INVISIBLE and GONE both count as not visible.
        return mBottomHeaderLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the Know Your RBT screen, unless the non-TIM message is shown.
     */
    @Override
    public void onClick(View arg0) {
        // The displayed text serves as state: taps are ignored while the non-TIM message is shown.
        if (!mBottomTextView.getText().toString().equals(mActivity.getString(R.string.floater_message_non_tim))) {
            // save floater click action in google analytics
            Configuration.getInstance().doSendGAForEvent(mActivity.getString(R.string.screen_name_floater), mActivity.getString(R.string.category_floater_ga), mActivity.getString(R.string.action_floater),
                    mActivity.getString(R.string.label_floater));

            Intent intent = new Intent(mActivity, KnowYourRBTActivity.class);
            mActivity.startActivity(intent);

            mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    /**
     * Check all conditions for user to check its rbt status
     * Here we check the user is telco user or not
     * If he is a telco user, then we check for his/her rbt status.
     * <p/>
     * If he is subscribed, then we hide the toaster else we show the toaster
     */
    public void refreshRBTStatus() {
        // Compared case-insensitively with "TRUE" below. Any other value, including an empty one,
        // counts as a non-TIM user.
        String isTIM = UserSettingsDataSource.getInstance(mActivity).getUserSettings("IS_TIM").getValue();
        UserSettingsDataSource.getInstance(mActivity).getUserSettings("RBT_STATUS").getValue();
        if (!isTIM.equalsIgnoreCase("TRUE")) {
            // show the non-tim message for non-tim users
            mBottomTextView.setText(R.string.floater_message_non_tim);
            mBottomHeaderLayout.startAnimation(mAnimShow);
        } else if (!(BaselineApp.isActiveUser())) {
            // Reads the MainApp module map from the app configuration and needs a String flag. The
            // match with "true" is case-sensitive, so "TRUE" keeps the floater hidden.
            if (((BaselineApp) Utils.mContext).getApplicationConfiguration()
                    .get(AppConfigConstants.Modules.MainApp.toString())
                    .get(AppConfigConstants.MainApp.Show_KnowAboutFloater.toString())
                    .contentEquals("true")) {
                mBottomTextView.setText(R.string.floater_message_non_rbt);
                mBottomHeaderLayout.startAnimation(mAnimShow);
            } else {
                // Hidden at once, without the hide animation.
                mBottomHeaderLayout.setVisibility(View.GONE);
            }
        } else {
            // hide floater toaster for tim users who are subscribed.
            mBottomHeaderLayout.startAnimation(mAnimHide);
        }
    }


}
