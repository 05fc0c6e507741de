/*
 * Fills the three view fields of a ProfileLanguageSpinnerAdapter.ViewHolder from an inflated row,
 * and clears them again when unbinding.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

public class ProfileLanguageSpinnerAdapter$ViewHolder$$ViewBinder<T extends ProfileLanguageSpinnerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found by id within source and cast to its declared type. A missing id, or a view
   * of another type, fails with a message that names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.spinner_title = finder.castView((View) finder.findRequiredView(source, R.id.spinner_title, "field 'spinner_title'"), R.id.spinner_title, "field 'spinner_title'");
    target.spinner_rec_id = finder.castView((View) finder.findRequiredView(source, R.id.spinner_rec_id, "field 'spinner_rec_id'"), R.id.spinner_rec_id, "field 'spinner_rec_id'");
    target.spinner_item_container = finder.castView((View) finder.findRequiredView(source, R.id.spinner_item_container, "field 'spinner_item_container'"), R.id.spinner_item_container, "field 'spinner_item_container'");
  }

  /**
   * Drops every bound view reference by setting each field to null.
   */
  @Override public void unbind(T target) {
    target.spinner_title = null;
    target.spinner_rec_id = null;
    target.spinner_item_container = null;
  }
}
