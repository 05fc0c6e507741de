/*
 * Wires a ProfileTunesAutoDetectTabFragment to its layout: bind looks up the list, progress bar
 * and root layout by id and writes them into the fragment's fields, and unbind sets the same three
 * fields back to null.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

public class ProfileTunesAutoDetectTabFragment$$ViewBinder<T extends ProfileTunesAutoDetectTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is missing from the
    // source, and castView fails when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.lvAutoDetectProfileTunes, "field 'mAutoDetectTunesListView'");
    target.mAutoDetectTunesListView = finder.castView(view, R.id.lvAutoDetectProfileTunes, "field 'mAutoDetectTunesListView'");
    view = finder.findRequiredView(source, R.id.autoProgressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.autoProgressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
  }

  @Override public void unbind(T target) {
    target.mAutoDetectTunesListView = null;
    target.mProgressBar = null;
    target.mRootLayout = null;
  }
}
