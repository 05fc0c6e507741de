/*
 * Attaches MyRBTNameTunesFragment to its layout. bind stores the bottom header in
 * mBottomHeaderLayout and routes debounced clicks on the no-tunes search area to
 * OnClickShowSearchMusic. unbind clears only that one field, since the search area is never
 * stored.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.rbt.baseline.R;

public class MyRBTNameTunesFragment$$ViewBinder<T extends MyRBTNameTunesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottomHeaderLayout, "field 'mBottomHeaderLayout'");
    target.mBottomHeaderLayout = (RelativeLayout) finder.castView(view, R.id.bottomHeaderLayout, "field 'mBottomHeaderLayout'");
    view = finder.findRequiredView(source, R.id.noTunesSearchLayout, "method 'OnClickShowSearchMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.OnClickShowSearchMusic(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBottomHeaderLayout = null;
  }
}
