/*
 * Binds SpinnerAdapter.ViewHolder fields through ButterKnife. bind finds the title text and its
 * container by ID in the source, casts each to its field type and fails when one is missing.
 * unbind nulls both so the holder lets go of the row.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

public class SpinnerAdapter$ViewHolder$$ViewBinder<T extends SpinnerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_title, "field 'spinner_title'");
    target.spinner_title = (TextView) finder.castView(view, R.id.spinner_title, "field 'spinner_title'");
    view = finder.findRequiredView(source, R.id.spinner_item_container, "field 'spinner_item_container'");
    target.spinner_item_container = (RelativeLayout) finder.castView(view, R.id.spinner_item_container, "field 'spinner_item_container'");
  }

  @Override public void unbind(T target) {
    target.spinner_title = null;
    target.spinner_item_container = null;
  }
}
