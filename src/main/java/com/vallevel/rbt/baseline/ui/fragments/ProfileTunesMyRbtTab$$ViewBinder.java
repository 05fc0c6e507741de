/*
 * Wires the fragment's views from a ButterKnife finder. Each required view is looked up by id in
 * the source, cast to the field's type, and stored in the matching package-visible field of the
 * target. The two no-tunes layouts also get click listeners that forward to the fragment's
 * OnClickNoAutoTunes and OnClickNoManualTunes handlers. When a view is missing, findRequiredView
 * fails, and the quoted description names the field or method that needed it. unbind clears the
 * same seven fields.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.customview.CustomGridView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;

public class ProfileTunesMyRbtTab$$ViewBinder<T extends ProfileTunesMyRbtTab> implements ButterKnife.ViewBinder<T> {
  /**
   * The view local is reused for each lookup; the cast and the click listener both use the value
   * just found before it is overwritten.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvNoProfileTunesTitle, "field 'NoTunesSeleted'");
    target.NoTunesSeleted = finder.castView(view, R.id.tvNoProfileTunesTitle, "field 'NoTunesSeleted'");
    view = finder.findRequiredView(source, R.id.tvNoProfileTunesSubTitle, "field 'NoTunesSelectedSubtitle'");
    target.NoTunesSelectedSubtitle = finder.castView(view, R.id.tvNoProfileTunesSubTitle, "field 'NoTunesSelectedSubtitle'");
    view = finder.findRequiredView(source, R.id.myrbtAutoDetectProfileTunes, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.myrbtAutoDetectProfileTunes, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.container_no_tune_layoutPlaying, "field 'mContainer_No_Tune_Layout_Playing'");
    target.mContainer_No_Tune_Layout_Playing = finder.castView(view, R.id.container_no_tune_layoutPlaying, "field 'mContainer_No_Tune_Layout_Playing'");
    view = finder.findRequiredView(source, R.id.noTunesAutoLayout, "field 'mNoTunesAutoLayout' and method 'OnClickNoAutoTunes'");
    target.mNoTunesAutoLayout = finder.castView(view, R.id.noTunesAutoLayout, "field 'mNoTunesAutoLayout'");
    // ButterKnife's debouncing listener drops a second tap that arrives before the first is
    // handled, so a double tap posts one no-tunes event rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.OnClickNoAutoTunes(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.noTunesLatestManualLayout, "field 'mNoTunesLatestManualLayout' and method 'OnClickNoManualTunes'");
    target.mNoTunesLatestManualLayout = finder.castView(view, R.id.noTunesLatestManualLayout, "field 'mNoTunesLatestManualLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.OnClickNoManualTunes(clicked);
      }
    });
  }

  /**
   * Nulls every field bind set, so the fragment stops referencing the inflated views after its
   * view is torn down; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.NoTunesSeleted = null;
    target.NoTunesSelectedSubtitle = null;
    target.mListView = null;
    target.mRootLayout = null;
    target.mContainer_No_Tune_Layout_Playing = null;
    target.mNoTunesAutoLayout = null;
    target.mNoTunesLatestManualLayout = null;
  }
}
