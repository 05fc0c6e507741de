/*
 * Binds the contact detail activity's views to its fields and wires its click handlers. bind looks
 * up each required view by id and casts it to the field's type, then attaches debouncing click
 * listeners to the delete and back views, both forwarding to the activity's onClick(View). unbind
 * clears the bound fields once the activity no longer needs them.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;

public class ContactDetailActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.activities.ContactDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field or method in the failure message.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.imgViewBackgroundImage, "field 'backgroundImage'");
    target.backgroundImage = finder.castView(view, R.id.imgViewBackgroundImage, "field 'backgroundImage'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    // The debouncing listener suppresses rapid repeat clicks before the activity's handler runs,
    // so one tap on delete opens a single dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.single_content_title, "field 'titleLabel'");
    target.titleLabel = finder.castView(view, R.id.single_content_title, "field 'titleLabel'");
    view = finder.findRequiredView(source, R.id.single_content_sub_title, "field 'subTitleLabel'");
    target.subTitleLabel = finder.castView(view, R.id.single_content_sub_title, "field 'subTitleLabel'");
    view = finder.findRequiredView(source, R.id.img_container, "field 'mainImageContainer'");
    target.mainImageContainer = finder.castView(view, R.id.img_container, "field 'mainImageContainer'");
    view = finder.findRequiredView(source, R.id.button_all_callers, "field 'allCallersLayout'");
    target.allCallersLayout = finder.castView(view, R.id.button_all_callers, "field 'allCallersLayout'");
    view = finder.findRequiredView(source, R.id.button_special_callers, "field 'specialCallersLayout'");
    target.specialCallersLayout = finder.castView(view, R.id.button_special_callers, "field 'specialCallersLayout'");
    // Back gets only a click listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears all eight view fields that bind assigned; the click listeners stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.backgroundImage = null;
    target.delete = null;
    target.titleLabel = null;
    target.subTitleLabel = null;
    target.mainImageContainer = null;
    target.allCallersLayout = null;
    target.specialCallersLayout = null;
  }
}
