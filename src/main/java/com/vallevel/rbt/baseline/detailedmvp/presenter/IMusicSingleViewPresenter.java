/*
 * Presenter operations for the music detail screen: open a chart by group name, page through track
 * suggestions, and clear the pricing and suggestion load flags.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

public interface IMusicSingleViewPresenter {
    void loadChartDetails(String groupName);
    void loadMoreSuggestedContent(int offset);
    void loadMusicSuggestionsContent(RingbackDTO ringbackDTO);
    void resetMusicContentSuggestionPricingLoadFlag();


}
