/*
 * Binds one grid cell's views to the fields of a ChartViewAdapter.ViewHolder and clears them
 * again. bind runs once per newly inflated cell, with source being that cell's root layout, so
 * each id is looked up inside the cell rather than in the whole activity.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;

// Generated code from Butter Knife. Do not modify!
public class ChartViewActivity$ChartViewAdapter$ViewHolder$$ViewBinder<T extends ChartViewActivity.ChartViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so a grid item layout missing any of these seven ids fails
    // when the holder is created, not later when getView touches the field.
    view = finder.findRequiredView(source, R.id.grid_item_text_tune, "field 'trackTextView'");
    target.trackTextView = (CustomTextView) finder.castView(view, R.id.grid_item_text_tune, "field 'trackTextView'");
    view = finder.findRequiredView(source, R.id.grid_item_text_album, "field 'albumTextView'");
    target.albumTextView = (CustomTextView) finder.castView(view, R.id.grid_item_text_album, "field 'albumTextView'");
    view = finder.findRequiredView(source, R.id.grid_item_image_play_center, "field 'playImageView'");
    target.playImageView = (ImageView) finder.castView(view, R.id.grid_item_image_play_center, "field 'playImageView'");
    view = finder.findRequiredView(source, R.id.imgViewTrackItemImage, "field 'backgroundImage'");
    target.backgroundImage = (ImageView) finder.castView(view, R.id.imgViewTrackItemImage, "field 'backgroundImage'");
    view = finder.findRequiredView(source, R.id.grid_item_image_add_bottom_left, "field 'addImageView'");
    target.addImageView = (ImageView) finder.castView(view, R.id.grid_item_image_add_bottom_left, "field 'addImageView'");
    view = finder.findRequiredView(source, R.id.imgViewToneSetForAllCallers, "field 'callerTypeImageView'");
    target.callerTypeImageView = (ImageView) finder.castView(view, R.id.imgViewToneSetForAllCallers, "field 'callerTypeImageView'");
    // The cast to ProgressWheelIndicator means the progressWheel id must name that custom view
    // type in the item layout, or castView fails with this field's description.
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = (ProgressWheelIndicator) finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
  }

  /**
   * Nulling the fields drops the holder's references to cell views; the views themselves stay
   * owned by the grid.
   */
  @Override public void unbind(T target) {
    target.trackTextView = null;
    target.albumTextView = null;
    target.playImageView = null;
    target.backgroundImage = null;
    target.addImageView = null;
    target.callerTypeImageView = null;
    target.progressWheel = null;
  }
}
