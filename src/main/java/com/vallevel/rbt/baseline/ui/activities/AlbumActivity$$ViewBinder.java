/*
 * Binds AlbumActivity's header, list and button views into its fields by resource id, and routes
 * taps on the delete and back buttons to the activity's onClick. bind looks up each view in source
 * through the Finder, casts it to the field's type and assigns it. unbind clears the same fields.
 * The quoted description names the field or method that the binding serves, so an error from a
 * failed lookup or cast says which one broke.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.rbt.baseline.R;

public class AlbumActivity$$ViewBinder<T extends AlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the layout lacks this id,
    // so every id here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.paginationProgressBar, "field 'mPaginationProgressBar'");
    target.mPaginationProgressBar = finder.castView(view, R.id.paginationProgressBar, "field 'mPaginationProgressBar'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.preview, "field 'preview'");
    target.preview = finder.castView(view, R.id.preview, "field 'preview'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    // DebouncingOnClickListener drops a repeat click that arrives before the current one has been
    // handled, so a double tap reaches target.onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.single_content_title, "field 'single_content_title'");
    target.single_content_title = finder.castView(view, R.id.single_content_title, "field 'single_content_title'");
    view = finder.findRequiredView(source, R.id.single_content_sub_title, "field 'single_content_sub_title'");
    target.single_content_sub_title = finder.castView(view, R.id.single_content_sub_title, "field 'single_content_sub_title'");
    view = finder.findRequiredView(source, R.id.img_bg, "field 'img_bg_container'");
    target.img_bg_container = finder.castView(view, R.id.img_bg, "field 'img_bg_container'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.single_content_set_for, "field 'setForText'");
    target.setForText = finder.castView(view, R.id.single_content_set_for, "field 'setForText'");
    view = finder.findRequiredView(source, R.id.progressBarImageloading, "field 'imageLoadingProgress'");
    target.imageLoadingProgress = finder.castView(view, R.id.progressBarImageloading, "field 'imageLoadingProgress'");
    // Back has no field, only a click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the fields are nulled here; the click listeners set on the delete and back views stay
   * attached to those views.
   */
  @Override public void unbind(T target) {
    target.mPaginationProgressBar = null;
    target.mScrollView = null;
    target.listview = null;
    target.preview = null;
    target.delete = null;
    target.single_content_title = null;
    target.single_content_sub_title = null;
    target.img_bg_container = null;
    target.image = null;
    target.setForText = null;
    target.imageLoadingProgress = null;
  }
}
