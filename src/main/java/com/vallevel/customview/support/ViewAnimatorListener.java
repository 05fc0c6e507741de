/*
 * Passes each animator callback to an AnimationUtil listener. When that listener returns false,
 * the drawing cache is turned on at start and off at end. Unlike the null-safe variant, the view's
 * visibility is never changed.
 */
package com.vallevel.customview.support;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * View animation listener which maintains the drawing cache
 */
final class ViewAnimatorListener implements ViewPropertyAnimatorListener {

	/**
	 * Must be set before any animation runs, because every callback calls it without a null check.
	 */
	AnimationUtil.AnimationListener listener;

	@Override
	public void onAnimationStart(View animatedView) {
		if (!listener.onAnimationStart(animatedView)) {
			animatedView.setDrawingCacheEnabled(true);
		}
	}

	@Override
	public void onAnimationEnd(View animatedView) {
		if (!listener.onAnimationEnd(animatedView)) {
			animatedView.setDrawingCacheEnabled(false);
		}
	}

	@Override
	public void onAnimationCancel(View animatedView) {
		if (!listener.onAnimationCancel(animatedView)) {
			// DO NOTHING BY DEFAULT
		}
	}

}
