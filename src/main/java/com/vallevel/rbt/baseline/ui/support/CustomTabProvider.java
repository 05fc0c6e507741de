/*
 * Builds the tab views for a SmartTabLayout by inflating a given layout and writing the page title
 * into a text view found by id. When the id is not found but the inflated root is itself a
 * CustomTextView, the root is used instead. Each titled tab is set to half the screen width.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.vallevel.customview.CustomTextView;

public class CustomTabProvider implements SmartTabLayout.TabProvider {

    private final LayoutInflater inflater;

    private Context mContext;

    private final int tabViewLayoutId;

    private final int tabViewTextViewId;

    public CustomTabProvider(Context context, int tabViewLayoutId, int tabViewTextViewId) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.tabViewLayoutId = tabViewLayoutId;
        this.tabViewTextViewId = tabViewTextViewId;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        View tabView = null;
        tabView = inflater.inflate(this.tabViewLayoutId, container, false);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        CustomTextView textView = (CustomTextView) tabView.findViewById(this.tabViewTextViewId);
        if (textView == null && CustomTextView.class.isInstance(tabView)) {
            textView = (CustomTextView) tabView;
        }
        if (textView != null) {
            textView.setText(adapter.getPageTitle(position));
            // Half the screen width per tab, so on a 1080 px wide screen each tab is 540 px and
            // two tabs fill the row.
            textView.setWidth(width / 2);
        }
        return tabView;
    }
}
