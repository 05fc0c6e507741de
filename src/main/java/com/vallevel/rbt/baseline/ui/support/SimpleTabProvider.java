/*
 * Builds each tab for a SmartTabLayout. It inflates the given layout for the container without
 * attaching it, finds the title view by ID and sets it to the adapter's page title for that
 * position. When that ID is not found but the inflated root is itself a CustomTextView, the root
 * is used as the title. If neither applies, the tab is returned without text.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.vallevel.customview.CustomTextView;

public class SimpleTabProvider implements SmartTabLayout.TabProvider {

    private final LayoutInflater inflater;
    private final int tabViewLayoutId;
    private final int tabViewTextViewId;

    public SimpleTabProvider(Context context, int tabViewLayoutId, int tabViewTextViewId) {
        this.inflater = LayoutInflater.from(context);
        this.tabViewLayoutId = tabViewLayoutId;
        this.tabViewTextViewId = tabViewTextViewId;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        View tabView;
        CustomTextView tabTitleView = null;

        tabView = inflater.inflate(tabViewLayoutId, container, false);

        tabTitleView = (CustomTextView) tabView.findViewById(tabViewTextViewId);

        if (tabTitleView == null && CustomTextView.class.isInstance(tabView)) {
            tabTitleView = (CustomTextView) tabView;
        }
        if(tabTitleView != null){
            tabTitleView.setText(adapter.getPageTitle(position));
        Log.e("Screen - ", "" + tabTitleView.getWidth());
        }

        return tabView;
    }

}
