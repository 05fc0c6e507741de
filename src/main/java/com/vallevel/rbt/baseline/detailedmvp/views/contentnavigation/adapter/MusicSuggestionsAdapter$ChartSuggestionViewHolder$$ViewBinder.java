/*
 * Binds the five view fields of a chart-suggestion holder by looking up each id in the source view
 * through ButterKnife's finder, and clears them on unbind. Every lookup is required, so a layout
 * missing any of these ids fails at bind time instead of leaving a field null.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

public class MusicSuggestionsAdapter$ChartSuggestionViewHolder$$ViewBinder<T extends MusicSuggestionsAdapter.ChartSuggestionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rowTitleText, "field 'trackTextView'");
    target.trackTextView = finder.castView(view, R.id.rowTitleText, "field 'trackTextView'");
    view = finder.findRequiredView(source, R.id.rowSubTitleText, "field 'albumTextView'");
    target.albumTextView = finder.castView(view, R.id.rowSubTitleText, "field 'albumTextView'");
    view = finder.findRequiredView(source, R.id.previewBackGround, "field 'backgroundImage'");
    target.backgroundImage = finder.castView(view, R.id.previewBackGround, "field 'backgroundImage'");
    // The view with id remove is stored in the field addImageView.
    view = finder.findRequiredView(source, R.id.remove, "field 'addImageView'");
    target.addImageView = finder.castView(view, R.id.remove, "field 'addImageView'");
    view = finder.findRequiredView(source, R.id.music_preview_control_content_suggestion_item, "field 'musicPreviewControl'");
    target.musicPreviewControl = finder.castView(view, R.id.music_preview_control_content_suggestion_item, "field 'musicPreviewControl'");
  }

  /**
   * Nulling the fields keeps the holder from holding references to views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.trackTextView = null;
    target.albumTextView = null;
    target.backgroundImage = null;
    target.addImageView = null;
    target.musicPreviewControl = null;
  }
}
