/*
 * Fills the title and container fields of a NametuneLanguageSpinnerAdapter.ViewHolderItem. It
 * binds no image, so a layout needs only these two ids.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

public class NametuneLanguageSpinnerAdapter$ViewHolderItem$$ViewBinder<T extends NametuneLanguageSpinnerAdapter.ViewHolderItem> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id, or a view of the wrong type, fails with an error naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.spinner_title = finder.castView((View) finder.findRequiredView(source, R.id.spinner_title, "field 'spinner_title'"), R.id.spinner_title, "field 'spinner_title'");
    target.spinner_item_container = finder.castView((View) finder.findRequiredView(source, R.id.spinner_item_container, "field 'spinner_item_container'"), R.id.spinner_item_container, "field 'spinner_item_container'");
  }

  @Override public void unbind(T target) {
    target.spinner_title = null;
    target.spinner_item_container = null;
  }
}
