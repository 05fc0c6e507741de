/*
 * Binds the seven widgets of a library grid cell into the fields of
 * MyLibraryGridAdapter.ViewHolder, and clears them again. bind resolves each id under the source
 * view and then casts it to the field's type; unbind drops every reference.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

// ButterKnife finds this binder by its class name.
public class MyLibraryGridAdapter$ViewHolder$$ViewBinder<T extends MyLibraryGridAdapter.ViewHolder> implements  ButterKnife.ViewBinder<T>{
    /**
     * Each lookup goes through findRequiredView, which fails with the quoted field description if
     * the id is missing from the inflated layout. castView then checks that the view is of the
     * field's declared type, for example a RelativeLayout for gridBaseLayout.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.gridBaseLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_base_layout, "field 'gridBaseLayout'"), R.id.grid_item_base_layout, "field 'gridBaseLayout'");
        target.titleTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_text_tune, "field 'titleTextView'"), R.id.grid_item_text_tune, "field 'titleTextView'");
        target.albumTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_text_album, "field 'albumTextView'"), R.id.grid_item_text_album, "field 'albumTextView'");
        target.playImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_image_play_center, "field 'playImageView'"), R.id.grid_item_image_play_center, "field 'playImageView'");
        target.addImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_image_add_bottom_left, "field 'addImageView'"), R.id.grid_item_image_add_bottom_left, "field 'addImageView'");
        target.backgroundImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imgViewTrackItemImage, "field 'backgroundImage'"), R.id.imgViewTrackItemImage, "field 'backgroundImage'");
        target.imgViewSetForAllCallersIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imgViewToneSetForAllCallers, "field 'imgViewSetForAllCallersIcon'"), R.id.imgViewToneSetForAllCallers, "field 'imgViewSetForAllCallersIcon'");
    }

    /**
     * Sets every bound field back to null, so a holder that outlives its view no longer holds any
     * of that view's widgets.
     */
    @Override public void unbind(T target) {
        target.gridBaseLayout = null;
        target.titleTextView = null;
        target.albumTextView = null;
        target.playImageView = null;
        target.addImageView = null;
        target.backgroundImage = null;
        target.imgViewSetForAllCallersIcon = null;
    }
}
