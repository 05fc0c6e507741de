/*
 * Binds the search row's views into a SearchListAdapter.Holder through ButterKnife. bind looks up
 * each view by ID in the source, casts it to the field's type and assigns it. unbind sets every
 * field back to null so the holder stops referring to the row.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;

public class SearchListAdapter$Holder$$ViewBinder<T extends SearchListAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rowTitleText, "field 'title'");
    target.title = (CustomTextView) finder.castView(view, R.id.rowTitleText, "field 'title'");
    view = finder.findRequiredView(source, R.id.rowSubTitleText, "field 'subTitle'");
    target.subTitle = (CustomTextView) finder.castView(view, R.id.rowSubTitleText, "field 'subTitle'");
    // R.id.remove backs addView, R.id.preview_img backs playView and R.id.track_img backs
    // playViewBg. Each quoted string names the field in the error ButterKnife raises when a
    // required view is missing.
    view = finder.findRequiredView(source, R.id.remove, "field 'addView'");
    target.addView = (ImageView) finder.castView(view, R.id.remove, "field 'addView'");
    view = finder.findRequiredView(source, R.id.preview_img, "field 'playView'");
    target.playView = (ImageView) finder.castView(view, R.id.preview_img, "field 'playView'");
    view = finder.findRequiredView(source, R.id.track_img, "field 'playViewBg'");
    target.playViewBg = (ImageView) finder.castView(view, R.id.track_img, "field 'playViewBg'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.subTitle = null;
    target.addView = null;
    target.playView = null;
    target.playViewBg = null;
  }
}
