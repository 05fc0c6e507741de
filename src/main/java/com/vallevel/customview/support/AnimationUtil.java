package com.vallevel.customview.support;

import android.view.View;

/**
 * Used for Animating any view
 */
public class AnimationUtil {

	/**
	 * Listener for animations
	 */
	public interface AnimationListener {

		/**
		 * Called on animation start
		 * 
		 * @param animationView
		 *            - {@link View}
		 * @return true if event was handled
		 */
		public boolean onAnimationStart(View animationView);

		/**
		 * Called on animation End
		 * 
		 * @param animationView
		 *            - {@link View}
		 * @return true if event was handled
		 */
		public boolean onAnimationEnd(View animationView);

		/**
		 * Called on animation cancel
		 * 
		 * @param animationView
		 *            - {@link View}
		 * @return true if event was handled
		 */
		public boolean onAnimationCancel(View animationView);
	}
}
