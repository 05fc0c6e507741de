/*
 * Wires the fragment's two views from a source view by resource id. bind finds each required view
 * and casts it into the tab layout and view pager fields. unbind sets both fields back to null so
 * the fragment stops referring to them.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.vallevel.rbt.baseline.R;

public class TabMusicFragment$$ViewBinder<T extends TabMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayoutMusicTab, "field 'mSmartTabLayout'");
    target.mSmartTabLayout = finder.castView(view, R.id.tabLayoutMusicTab, "field 'mSmartTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpagerMusicTab, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpagerMusicTab, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mSmartTabLayout = null;
    target.mViewPager = null;
  }
}
