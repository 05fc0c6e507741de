/*
 * Extends the shared single-content view contract with music-tune hooks: expanding and collapsing
 * pricing text, feeding a ChartDTO of suggested content and navigating with one, separate progress
 * indicators for suggestions and for their pagination, and two preview-play click entry points.
 */
package com.vallevel.rbt.baseline.detailedmvp.views;

import android.graphics.Bitmap;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;

public interface MusicSingleContentView extends SingleContentView {
    void setPricingTextToExpanded();

    void setPricingTextToCollapsed();

    void hidePricingIcon();

    void setPreViewImageForAllCallerFeature(Bitmap captureFrame);

    void updateSuggestedMusicList(ChartDTO contentChart);

    void hideMusicSuggestionLayout();

    void onTrackPreviewPlayButtonClicked();

    void navigateToChartViewActivity(ChartDTO chartDTO);

    void showPricingAndContentSuggestions();

    void showPricingAndContentSuggestionsProgress();

    void showContentSuggestionProgress();

    void hideContentSuggestionProgress();

    void onContentSuggestionPreviewPlayButtonClicked();

    void showContentSuggestionPaginationProgress();

    void hideContentSuggestionPaginationProgress();

    void setUIofMusicTune();
}
