package com.vallevel.rbt.baseline.profile_tunes;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

public class ProfileTunesManualTabAdapter$ItemViewHolder$$ViewBinder<T extends com.vallevel.rbt.baseline.profile_tunes.ProfileTunesManualTabAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_item_base_layout, "field 'gridBaseLayout'");
    target.gridBaseLayout = finder.castView(view, R.id.grid_item_base_layout, "field 'gridBaseLayout'");
    view = finder.findRequiredView(source, R.id.grid_item_text_tune, "field 'trackTextView'");
    target.trackTextView = finder.castView(view, R.id.grid_item_text_tune, "field 'trackTextView'");
    view = finder.findRequiredView(source, R.id.grid_item_text_album, "field 'albumTextView'");
    target.albumTextView = finder.castView(view, R.id.grid_item_text_album, "field 'albumTextView'");
    view = finder.findRequiredView(source, R.id.grid_item_image_play_center, "field 'playImageView'");
    target.playImageView = finder.castView(view, R.id.grid_item_image_play_center, "field 'playImageView'");
    view = finder.findRequiredView(source, R.id.imgViewTrackItemImage, "field 'backgroundImage'");
    target.backgroundImage = finder.castView(view, R.id.imgViewTrackItemImage, "field 'backgroundImage'");
    view = finder.findRequiredView(source, R.id.grid_item_image_add_bottom_left, "field 'addImageView'");
    target.addImageView = finder.castView(view, R.id.grid_item_image_add_bottom_left, "field 'addImageView'");
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.imgViewToneSetForAllCallers, "field 'callerTypeImageView'");
    target.callerTypeImageView = finder.castView(view, R.id.imgViewToneSetForAllCallers, "field 'callerTypeImageView'");
  }

  @Override public void unbind(T target) {
    target.gridBaseLayout = null;
    target.trackTextView = null;
    target.albumTextView = null;
    target.playImageView = null;
    target.backgroundImage = null;
    target.addImageView = null;
    target.progressWheel = null;
    target.callerTypeImageView = null;
  }
}
