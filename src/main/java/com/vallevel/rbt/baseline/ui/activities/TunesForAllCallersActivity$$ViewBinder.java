/*
 * Lets ButterKnife fill the grid and back-button fields of a TunesForAllCallersActivity: bind
 * finds and casts both views by id and sends back-button clicks to OnBackButtonClicked, and unbind
 * sets both fields back to null.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.rbt.baseline.R;

public class TunesForAllCallersActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.activities.TunesForAllCallersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridviewViewTunesForAll, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridviewViewTunesForAll, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.back, "field 'backButton' and method 'OnBackButtonClicked'");
    target.backButton = finder.castView(view, R.id.back, "field 'backButton'");
    // The listener is debounced, so rapid repeated taps on back reach OnBackButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBackButtonClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.gridview = null;
    target.backButton = null;
  }
}
