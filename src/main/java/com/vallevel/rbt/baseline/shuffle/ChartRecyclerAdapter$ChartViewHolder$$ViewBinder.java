/*
 * Binds the nine view fields of a chart grid holder and clears them again. For each field, bind
 * looks up a required id in the source view and casts the view to the field's type. unbind sets
 * the same fields back to null, so the holder stops referring to the views. The ids and fields
 * match the @Bind annotations in ChartRecyclerAdapter.ChartViewHolder.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;

public class ChartRecyclerAdapter$ChartViewHolder$$ViewBinder<T extends ChartRecyclerAdapter.ChartViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails, naming the quoted field, when the id is absent from the
   * layout. The fields must therefore stay in step with every id in grid_item. The castView call
   * after it gets its type from the field it is assigned to, so for example `size` receives a
   * TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_item_base_layout, "field 'base'");
    target.base = finder.castView(view, R.id.grid_item_base_layout, "field 'base'");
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
    view = finder.findRequiredView(source, R.id.imgViewToneSetForAllCallers, "field 'callerTypeImageView'");
    target.callerTypeImageView = finder.castView(view, R.id.imgViewToneSetForAllCallers, "field 'callerTypeImageView'");
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.txt_chart_song_count, "field 'size'");
    target.size = finder.castView(view, R.id.txt_chart_song_count, "field 'size'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order. A field added to bind also needs a
   * line here, or the holder keeps that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.base = null;
    target.trackTextView = null;
    target.albumTextView = null;
    target.playImageView = null;
    target.backgroundImage = null;
    target.addImageView = null;
    target.callerTypeImageView = null;
    target.progressWheel = null;
    target.size = null;
  }
}
