package com.vallevel.rbt.baseline.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the user swipe a view sideways to dismiss it. The view follows the finger and fades; when
 * released past half its width, or flung, it slides out and the callbacks are told, otherwise it
 * slides back.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    private static final long ANIMATION_TIME_MS = 200;

    private final View mView;
    private final Object mToken;
    private final DismissCallbacks mCallbacks;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private float mDownX;
    private boolean mSwiping;
    private VelocityTracker mVelocityTracker;

    public interface DismissCallbacks {
        boolean canDismiss(Object token);

        void onDismiss(View view, Object token);
    }

    /**
     * @param token passed back to the callbacks unchanged; may be null
     */
    public SwipeDismissTouchListener(View view, Object token, DismissCallbacks callbacks) {
        ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
        mView = view;
        mToken = token;
        mCallbacks = callbacks;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                if (mCallbacks.canDismiss(mToken)) {
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(event);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker == null) {
                    return false;
                }
                mVelocityTracker.addMovement(event);
                float deltaX = event.getRawX() - mDownX;
                if (Math.abs(deltaX) > mTouchSlop) {
                    mSwiping = true;
                    mView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mSwiping) {
                    mView.setTranslationX(deltaX);
                    mView.setAlpha(Math.max(0f, 1f - 2f * Math.abs(deltaX) / mView.getWidth()));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (mVelocityTracker == null) {
                    return false;
                }
                mVelocityTracker.addMovement(event);
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                float distanceX = event.getRawX() - mDownX;
                boolean dismiss = mSwiping && (Math.abs(distanceX) > mView.getWidth() / 2
                        || (Math.abs(velocityX) >= mMinFlingVelocity && velocityX * distanceX > 0));
                if (dismiss) {
                    mView.animate().translationX(distanceX > 0 ? mView.getWidth() : -mView.getWidth()).alpha(0f)
                            .setDuration(ANIMATION_TIME_MS).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mCallbacks.onDismiss(mView, mToken);
                                }
                            });
                } else if (mSwiping) {
                    resetView();
                }
                return endGesture();
            case MotionEvent.ACTION_CANCEL:
                if (mVelocityTracker == null) {
                    return false;
                }
                resetView();
                return endGesture();
            default:
                return false;
        }
    }

    /**
     * Clears the gesture state; returns whether the gesture was a swipe, so that a swipe is not
     * also taken as a click.
     */
    private boolean endGesture() {
        boolean wasSwiping = mSwiping;
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        mSwiping = false;
        return wasSwiping;
    }

    private void resetView() {
        mView.animate().translationX(0).alpha(1f).setDuration(ANIMATION_TIME_MS).setListener(null);
    }
}
