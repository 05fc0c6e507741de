/*
 * Passes each animator callback to an optional AnimationUtil listener. When no listener is set, or
 * it returns false, a default runs. On start the default turns the view's drawing cache on. On end
 * it hides the view with GONE and turns the cache off. On cancel it does nothing.
 */
package com.vallevel.customview.support;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * View animation listener which maintains the drawing cache
 */
final class NullSafeViewAnimatorListener implements ViewPropertyAnimatorListener {

	/**
	 * May be null; each callback checks for null before calling it. It is package-private and set
	 * from within the package.
	 */
	AnimationUtil.AnimationListener listener;

	@Override
	public void onAnimationStart(View animatedView) {
		if (listener == null || !listener.onAnimationStart(animatedView)) {
			animatedView.setDrawingCacheEnabled(true);
		}
	}

	@Override
	public void onAnimationEnd(View animatedView) {
		if (listener == null || !listener.onAnimationEnd(animatedView)) {
			animatedView.setVisibility(View.GONE);
			animatedView.setDrawingCacheEnabled(false);
		}
	}

	@Override
	public void onAnimationCancel(View animatedView) {
		if (listener == null || !listener.onAnimationCancel(animatedView)) {
			// DO NOTHING BY DEFAULT
		}
	}

}
