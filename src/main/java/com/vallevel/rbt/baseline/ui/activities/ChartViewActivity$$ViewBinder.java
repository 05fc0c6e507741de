/*
 * Connects ChartViewActivity's annotated view fields to the views in its inflated layout and wires
 * the back button, then clears those fields on unbind. bind looks up each view by id, casts it to
 * the field's declared type and stores it on the target; unbind nulls the same five fields.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.customview.CustomGridView;
import com.vallevel.customview.CustomScrollView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;

// Generated code from Butter Knife. Do not modify!
public class ChartViewActivity$$ViewBinder<T extends ChartViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The required lookup fails at bind time if the id is absent from the layout, so the activity
    // never holds a silently null field; the quoted description names the field in that failure
    // message.
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = (CustomGridView) finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.error_view, "field 'mEmptyTextView'");
    target.mEmptyTextView = (TextView) finder.castView(view, R.id.error_view, "field 'mEmptyTextView'");
    view = finder.findRequiredView(source, R.id.paginationProgressBar, "field 'mPaginationProgressBar'");
    target.mPaginationProgressBar = (ProgressBar) finder.castView(view, R.id.paginationProgressBar, "field 'mPaginationProgressBar'");
    view = finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'");
    target.mActionBarTitle = (CustomTextView) finder.castView(view, R.id.action_bar_title, "field 'mActionBarTitle'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = (CustomScrollView) finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    // The debouncing listener swallows rapid repeat taps, so one double tap does not run
    // onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on the back view, so nothing may read
   * these fields after unbind.
   */
  @Override public void unbind(T target) {
    target.mGridView = null;
    target.mEmptyTextView = null;
    target.mPaginationProgressBar = null;
    target.mActionBarTitle = null;
    target.mScrollView = null;
  }
}
