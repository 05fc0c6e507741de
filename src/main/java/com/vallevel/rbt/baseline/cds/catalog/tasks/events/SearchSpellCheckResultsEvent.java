package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSpellCheckResultsDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a search with spell check.
 */
public class SearchSpellCheckResultsEvent extends BaseEvent {

    private SearchSpellCheckResultsDTO mDto;

    public SearchSpellCheckResultsEvent(Constants.Result result, SearchSpellCheckResultsDTO dto) {
        super(result);
        mDto = dto;
    }

    public SearchSpellCheckResultsDTO getDto() {
        return mDto;
    }
}
