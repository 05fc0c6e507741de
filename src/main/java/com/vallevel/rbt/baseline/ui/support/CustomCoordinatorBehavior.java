/*
 * Extends the app bar scrolling behaviour so the scrolling child's bottom padding follows the app
 * bar's offset. Each time the app bar moves, the padding is set to the app bar's remaining scroll
 * range.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class CustomCoordinatorBehavior extends AppBarLayout.ScrollingViewBehavior {

    private AppBarLayout appBarLayout;

    public CustomCoordinatorBehavior() {
        super();
    }

    public CustomCoordinatorBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int calculateBottomPadding(AppBarLayout appBarLayout) {
        // With a total scroll range of 200 px, the fully expanded bar at top 0 gives 200 px and
        // the fully collapsed bar at top -200 gives 0.
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (appBarLayout == null) {
            // The dependency is cached on the first call and cast to AppBarLayout, so the child
            // must depend on one.
            appBarLayout = (AppBarLayout) dependency;
        }
        boolean dependentViewChanged = super.onDependentViewChanged(parent, child, dependency);
        int scrollRangeForAppBar = calculateBottomPadding(appBarLayout);
        // Padding and layout change only when the value differs, which avoids a layout request on
        // every dependency callback.
        boolean scrolled = scrollRangeForAppBar != child.getPaddingBottom();
        if (scrolled) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), scrollRangeForAppBar);
            child.requestLayout();
        }
        // Returning true tells CoordinatorLayout that the child's layout changed.
        return scrolled || dependentViewChanged;
    }

}
