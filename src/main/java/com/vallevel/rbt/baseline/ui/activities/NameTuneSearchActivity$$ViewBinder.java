/*
 * Connects the activity's progress bar, scroll view and create button to views in its inflated
 * layout, and sends the button's clicks to the activity's create handler; unbind clears those same
 * three fields so the activity stops holding the views.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.customview.CustomScrollView;
import com.vallevel.rbt.baseline.R;

public class NameTuneSearchActivity$$ViewBinder<T extends NameTuneSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain all three views.
    view = finder.findRequiredView(source, R.id.paginationProgressBar, "field 'mPaginationProgressBar'");
    target.mPaginationProgressBar = finder.castView(view, R.id.paginationProgressBar, "field 'mPaginationProgressBar'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.bCreateNameTunesSearchNameTunesActivity, "field 'createNameTuneButton' and method 'OnCreateNameTuneClicked'");
    target.createNameTuneButton = finder.castView(view, R.id.bCreateNameTunesSearchNameTunesActivity, "field 'createNameTuneButton'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap opens the create screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnCreateNameTuneClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mPaginationProgressBar = null;
    target.mScrollView = null;
    target.createNameTuneButton = null;
  }
}
