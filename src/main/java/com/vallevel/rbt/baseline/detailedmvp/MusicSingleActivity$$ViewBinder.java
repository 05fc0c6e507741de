/*
 * Binds the ten annotated view fields of MusicSingleActivity to views found by resource id in the
 * given source, after the parent binder has bound the base activity's fields. unbind releases the
 * same ten fields after the parent releases its own. The activity's code reads these fields
 * directly, so bind must have run before any of them is used.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

public class MusicSingleActivity$$ViewBinder<T extends MusicSingleActivity> extends BaseSingleContentActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the fields inherited from BaseSingleContentActivity are
    // bound along with the ones below.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error that names the quoted field if the layout has no view
    // with this id, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.recyclerViewMusicSuggestions, "field 'musicSuggestionRecyclerView'");
    // castView converts the found view to the field's declared type; the same description string
    // appears in the error if the view has a different type.
    target.musicSuggestionRecyclerView = finder.castView(view, R.id.recyclerViewMusicSuggestions, "field 'musicSuggestionRecyclerView'");
    view = finder.findRequiredView(source, R.id.expand_text_view, "field 'pricingExpandableView'");
    target.pricingExpandableView = finder.castView(view, R.id.expand_text_view, "field 'pricingExpandableView'");
    view = finder.findRequiredView(source, R.id.disclaimerTextFirstLine, "field 'pricingTextFirstLine'");
    target.pricingTextFirstLine = finder.castView(view, R.id.disclaimerTextFirstLine, "field 'pricingTextFirstLine'");
    view = finder.findRequiredView(source, R.id.image_button_pricing_layout_expand, "field 'pricingExpandImageButton'");
    target.pricingExpandImageButton = finder.castView(view, R.id.image_button_pricing_layout_expand, "field 'pricingExpandImageButton'");
    view = finder.findRequiredView(source, R.id.progress_bar_suggestion, "field 'progressBarMusicSuggestions'");
    target.progressBarMusicSuggestions = finder.castView(view, R.id.progress_bar_suggestion, "field 'progressBarMusicSuggestions'");
    view = finder.findRequiredView(source, R.id.progress_bar_suggestion_pagination, "field 'progressBarMusicSuggestionsPagination'");
    target.progressBarMusicSuggestionsPagination = finder.castView(view, R.id.progress_bar_suggestion_pagination, "field 'progressBarMusicSuggestionsPagination'");
    view = finder.findRequiredView(source, R.id.layout_content_suggestion, "field 'layoutContentSuggestion'");
    target.layoutContentSuggestion = finder.castView(view, R.id.layout_content_suggestion, "field 'layoutContentSuggestion'");
    view = finder.findRequiredView(source, R.id.scroll_view_music_single_content_fragment, "field 'nestedScrollView'");
    target.nestedScrollView = finder.castView(view, R.id.scroll_view_music_single_content_fragment, "field 'nestedScrollView'");
    view = finder.findRequiredView(source, R.id.pricing_layout, "field 'pricingLayout'");
    target.pricingLayout = finder.castView(view, R.id.pricing_layout, "field 'pricingLayout'");
    view = finder.findRequiredView(source, R.id.image_view_pricing_info_icon, "field 'pricingTagIcon'");
    target.pricingTagIcon = finder.castView(view, R.id.image_view_pricing_info_icon, "field 'pricingTagIcon'");
  }

  @Override public void unbind(T target) {
    // The parent's fields are cleared first, then this class's ten fields.
    super.unbind(target);

    // Nulling each bound field drops the activity's references to views from the released layout.
    target.musicSuggestionRecyclerView = null;
    target.pricingExpandableView = null;
    target.pricingTextFirstLine = null;
    target.pricingExpandImageButton = null;
    target.progressBarMusicSuggestions = null;
    target.progressBarMusicSuggestionsPagination = null;
    target.layoutContentSuggestion = null;
    target.nestedScrollView = null;
    target.pricingLayout = null;
    target.pricingTagIcon = null;
  }
}
