/*
 * Binds the views of a contact row to the ContactsAdapter.ViewHolder fields by resource id and
 * clears them again. The ButterKnife.bind call in the ViewHolder constructor reaches bind, which
 * finds each view and casts it to the field's type. unbind sets the same six fields to null.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;

public class ContactsAdapter$ViewHolder$$ViewBinder<T extends ContactsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if the row layout lacks one of the ids, and castView fails if the view
   * is not of the field's type; the quoted text names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.grid_item_base_layout, "field 'gridBaseLayout'");
    target.gridBaseLayout = (ImageView) finder.castView(view, R.id.grid_item_base_layout, "field 'gridBaseLayout'");
    view = (View) finder.findRequiredView(source, R.id.grid_item_text_tune, "field 'titleTextView'");
    target.titleTextView = (CustomTextView) finder.castView(view, R.id.grid_item_text_tune, "field 'titleTextView'");
    view = (View) finder.findRequiredView(source, R.id.grid_item_text_album, "field 'albumTextView'");
    target.albumTextView = (CustomTextView) finder.castView(view, R.id.grid_item_text_album, "field 'albumTextView'");
    view = (View) finder.findRequiredView(source, R.id.grid_item_image_add_bottom_left, "field 'deleteImageView'");
    target.deleteImageView = (ImageView) finder.castView(view, R.id.grid_item_image_add_bottom_left, "field 'deleteImageView'");
    view = (View) finder.findRequiredView(source, R.id.containerAllCallerTone, "field 'allCallersToneContainer'");
    target.allCallersToneContainer = (RelativeLayout) finder.castView(view, R.id.containerAllCallerTone, "field 'allCallersToneContainer'");
    view = (View) finder.findRequiredView(source, R.id.tvToneSetForAllCallersLabel, "field 'tonesSetForAllCaller'");
    target.tonesSetForAllCaller = (TextView) finder.castView(view, R.id.tvToneSetForAllCallersLabel, "field 'tonesSetForAllCaller'");
  }

  /**
   * Drops all six view references so the holder no longer keeps the row's views alive.
   */
  @Override public void unbind(T target) {
    target.gridBaseLayout = null;
    target.titleTextView = null;
    target.albumTextView = null;
    target.deleteImageView = null;
    target.allCallersToneContainer = null;
    target.tonesSetForAllCaller = null;
  }
}
