package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Result of a name tune search over the languages.
 */
public class SearchNameTuneLanguageEvent extends BaseEvent {

    private SearchResultsDTO mDto;

    public SearchNameTuneLanguageEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public SearchNameTuneLanguageEvent(Constants.Result result, SearchResultsDTO dto) {
        super(result);
        mDto = dto;
    }

    public SearchResultsDTO getDto() {
        return mDto;
    }
}
