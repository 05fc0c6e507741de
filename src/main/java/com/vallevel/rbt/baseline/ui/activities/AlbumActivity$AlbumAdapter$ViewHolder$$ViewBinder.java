/*
 * Fills the six view fields of an AlbumAdapter row holder from the row's root view, and nulls them
 * on unbind. Each lookup and cast fails with the quoted field name if the row layout lacks that id
 * or the view has another type.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

public class AlbumActivity$AlbumAdapter$ViewHolder$$ViewBinder<T extends AlbumActivity.AlbumAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rowTitleText, "field 'title'");
    target.title = finder.castView(view, R.id.rowTitleText, "field 'title'");
    view = finder.findRequiredView(source, R.id.rowSubTitleText, "field 'subTitle'");
    target.subTitle = finder.castView(view, R.id.rowSubTitleText, "field 'subTitle'");
    // The view with id remove fills addView, which the adapter uses as the add or active-tone
    // button.
    view = finder.findRequiredView(source, R.id.remove, "field 'addView'");
    target.addView = finder.castView(view, R.id.remove, "field 'addView'");
    view = finder.findRequiredView(source, R.id.play, "field 'playView'");
    target.playView = finder.castView(view, R.id.play, "field 'playView'");
    view = finder.findRequiredView(source, R.id.previewBackGround, "field 'playViewBg'");
    target.playViewBg = finder.castView(view, R.id.previewBackGround, "field 'playViewBg'");
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.subTitle = null;
    target.addView = null;
    target.playView = null;
    target.playViewBg = null;
    target.progressWheel = null;
  }
}
