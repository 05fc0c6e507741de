/*
 * Copies the fragment's layout views into its annotated fields, and clears them again later. bind
 * looks up each view by resource id inside source through the finder, then casts it to the field's
 * type. The quoted field name is the description used if a lookup or cast fails. unbind nulls the
 * same ten fields. bind must run after the fragment's layout has been inflated, because every
 * lookup here is a required one.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

public class ChildFragment$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.fragments.ChildFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One temporary holds each looked-up view between the find and the cast, so the pairs of lines
    // must stay together.
    View view;
    // findRequiredView fails with an exception rather than returning null when the id is absent
    // from source. A layout missing any of these ids therefore stops binding at that pair.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.viewFlipper, "field 'mBannerFlipper'");
    target.mBannerFlipper = finder.castView(view, R.id.viewFlipper, "field 'mBannerFlipper'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.error_view, "field 'mEmptyTextView'");
    target.mEmptyTextView = finder.castView(view, R.id.error_view, "field 'mEmptyTextView'");
    view = finder.findRequiredView(source, R.id.paginationProgress, "field 'mPaginationProgressBar'");
    target.mPaginationProgressBar = finder.castView(view, R.id.paginationProgress, "field 'mPaginationProgressBar'");
    view = finder.findRequiredView(source, R.id.bottomHeaderLayout, "field 'mBottomHeaderLayout'");
    target.mBottomHeaderLayout = finder.castView(view, R.id.bottomHeaderLayout, "field 'mBottomHeaderLayout'");
    view = finder.findRequiredView(source, R.id.viewFlipperLayout, "field 'viewFlipperLayout'");
    target.viewFlipperLayout = finder.castView(view, R.id.viewFlipperLayout, "field 'viewFlipperLayout'");
    view = finder.findRequiredView(source, R.id.layoutProgressChildFragment, "field 'progressBarLayout'");
    target.progressBarLayout = finder.castView(view, R.id.layoutProgressChildFragment, "field 'progressBarLayout'");
    view = finder.findRequiredView(source, R.id.progressBarChildFragment, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBarChildFragment, "field 'progressBar'");
  }

  @Override
  public void unbind(T target) {
    // unbind must clear exactly the fields that bind sets, so the fragment stops referencing views
    // it no longer owns.
    target.mRootLayout = null;
    target.mGridView = null;
    target.mBannerFlipper = null;
    target.mScrollView = null;
    target.mEmptyTextView = null;
    target.mPaginationProgressBar = null;
    target.mBottomHeaderLayout = null;
    target.viewFlipperLayout = null;
    target.progressBarLayout = null;
    target.progressBar = null;
  }
}
