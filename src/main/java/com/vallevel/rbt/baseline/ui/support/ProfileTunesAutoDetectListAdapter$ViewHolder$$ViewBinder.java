/*
 * Binds the six child views of one auto-detect profile tune row to the matching fields of
 * ProfileTunesAutoDetectListAdapter.ViewHolder, and releases them again. bind runs through
 * ButterKnife.bind in the holder's constructor and fills each field from the given source view.
 * unbind sets the same six fields back to null, so the holder stops referencing the row's views.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;

public class ProfileTunesAutoDetectListAdapter$ViewHolder$$ViewBinder<T extends ProfileTunesAutoDetectListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every one
    // of these ids must exist in the inflated row layout. castView then converts the found view to
    // the declared type of the target field.
    view = finder.findRequiredView(source, R.id.tvTitleAutoDetectProfileTunesItem, "field 'titleAutoDetectProfileTunesItem'");
    target.titleAutoDetectProfileTunesItem = finder.castView(view, R.id.tvTitleAutoDetectProfileTunesItem, "field 'titleAutoDetectProfileTunesItem'");
    view = finder.findRequiredView(source, R.id.tvSubTitleAutoDetectProfileTunesItem, "field 'subTitleAutoDetectProfileTunesItem'");
    target.subTitleAutoDetectProfileTunesItem = finder.castView(view, R.id.tvSubTitleAutoDetectProfileTunesItem, "field 'subTitleAutoDetectProfileTunesItem'");
    view = finder.findRequiredView(source, R.id.checkboxAutoDetectProfileTunesItem, "field 'checkboxAutoDetectProfileTunesItem'");
    target.checkboxAutoDetectProfileTunesItem = finder.castView(view, R.id.checkboxAutoDetectProfileTunesItem, "field 'checkboxAutoDetectProfileTunesItem'");
    view = finder.findRequiredView(source, R.id.grid_item_image_play_center, "field 'playImageView'");
    target.playImageView = finder.castView(view, R.id.grid_item_image_play_center, "field 'playImageView'");
    view = finder.findRequiredView(source, R.id.auto_detect_img, "field 'mBackgroundImg'");
    target.mBackgroundImg = finder.castView(view, R.id.auto_detect_img, "field 'mBackgroundImg'");
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.titleAutoDetectProfileTunesItem = null;
    target.subTitleAutoDetectProfileTunesItem = null;
    target.checkboxAutoDetectProfileTunesItem = null;
    target.playImageView = null;
    target.mBackgroundImg = null;
    target.progressWheel = null;
  }
}
