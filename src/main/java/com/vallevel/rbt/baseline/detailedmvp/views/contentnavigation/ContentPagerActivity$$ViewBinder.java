/*
 * Butter Knife binder for ContentPagerActivity. bind looks up three required views by id in the
 * source and casts each one to its field type. It then assigns them to the activity's
 * package-visible fields, and unbind sets those fields back to null. bind can only succeed once
 * the activity's layout has been set, because each lookup requires the view to exist.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

/**
 * The description strings passed with each id name the target field, so a missing or wrongly typed
 * view produces an error that points at contentPager, loadingView or loadingScreen.
 */
public class ContentPagerActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity> implements ButterKnife.ViewBinder<T> { @Override public void bind(final  ButterKnife.Finder finder, final T target, Object source) { View view; view = finder.findRequiredView(source, R.id.view_pager_content, "field 'contentPager'"); target.contentPager = (ViewPager) finder.castView(view, R.id.view_pager_content, "field 'contentPager'"); view = finder.findRequiredView(source, R.id.img_loading_content_pager, "field 'loadingView'"); target.loadingView = (ImageView) finder.castView(view, R.id.img_loading_content_pager, "field 'loadingView'"); view = finder.findRequiredView(source, R.id.relative_loading_content_pager, "field 'loadingScreen'"); target.loadingScreen = (RelativeLayout) finder.castView(view, R.id.relative_loading_content_pager, "field 'loadingScreen'"); } @Override public void unbind(T target) { target.contentPager = null; target.loadingView = null; target.loadingScreen = null; } }
