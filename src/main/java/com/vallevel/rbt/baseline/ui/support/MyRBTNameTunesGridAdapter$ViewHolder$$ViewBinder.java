/*
 * Binds the four widgets of a name-tune grid cell into MyRBTNameTunesGridAdapter.ViewHolder. bind
 * resolves and casts each id; unbind clears the references.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

// ButterKnife finds this binder by its class name.
public class MyRBTNameTunesGridAdapter$ViewHolder$$ViewBinder<T extends MyRBTNameTunesGridAdapter.ViewHolder> implements  ButterKnife.ViewBinder<T>{
    /**
     * findRequiredView fails with the field description if an id is absent from the layout.
     * castView checks the type, for example an ImageView for playImageView.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.titleTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textViewTitleMyRBTNameTuneGridItem, "field 'titleTextView'"), R.id.textViewTitleMyRBTNameTuneGridItem, "field 'titleTextView'");
        target.subTitleTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textViewSubTitleMyRBTNameTuneGridItem, "field 'subTitleTextView'"), R.id.textViewSubTitleMyRBTNameTuneGridItem, "field 'subTitleTextView'");
        target.imgViewSetForAllCallersIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imgViewTuneSetForAllCallersMyRBTNameTuneGridItem, "field 'imgViewSetForAllCallersIcon'"), R.id.imgViewTuneSetForAllCallersMyRBTNameTuneGridItem, "field 'imgViewSetForAllCallersIcon'");
        target.playImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_image_play_center, "field 'playImageView'"), R.id.grid_item_image_play_center, "field 'playImageView'");
    }

    /**
     * Nulls each bound field, so the holder keeps no widgets after its view is released.
     */
    @Override public void unbind(T target) {
        target.titleTextView = null;
        target.subTitleTextView = null;
        target.imgViewSetForAllCallersIcon = null;
        target.playImageView = null;
    }
}
