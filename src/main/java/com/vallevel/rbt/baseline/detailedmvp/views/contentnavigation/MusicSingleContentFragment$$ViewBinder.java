/*
 * Copies each layout view that the fragment's suggestion list, progress bars, scroll container and
 * pricing section need into the matching fragment field, and clears those fields again. Both
 * methods first run the base binder, so the base class's fields are handled before the ones added
 * here. Each view is looked up in the source by resource id and cast to the field's declared type.
 * Unbinding nulls the same ten fields after the base fields have been released.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableTextView;
import com.vallevel.rbt.baseline.R;

public class MusicSingleContentFragment$$ViewBinder<T extends MusicSingleContentFragment> extends BaseSingleContentFragment$$ViewBinder<T> {
  /**
   * Looks up each required view in the source, then casts it to the field's declared type. The
   * quoted description names the field in the error that is raised when a view is missing or of
   * the wrong type, so binding stops at the first missing id instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so that the base fragment's shared views are already bound before these views are
    // filled in.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recyclerViewMusicSuggestions, "field 'musicSuggestionRecyclerView'");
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

  /**
   * Drops every reference set in bind so that the fragment no longer holds views from a destroyed
   * layout. Any later use of these fields before the next bind will see null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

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
