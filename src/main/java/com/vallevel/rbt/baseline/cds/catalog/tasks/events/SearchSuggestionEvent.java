/*
 * An event carrying either a list of search suggestions or an error code, together with the item
 * subtype the suggestions were requested for. getDto(position) gives index-checked access to
 * single suggestions, returning null rather than throwing for the out-of-range cases it tests for.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSuggestionDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.List;

public class SearchSuggestionEvent extends BaseEvent {
	
	private List<SearchSuggestionDTO> mList;
	
	ContentItemType itemSubtype;
	
	public SearchSuggestionEvent(Constants.Result result, ErrorResponse errorResponse, ContentItemType itemSubtype) {
		// errorResponse must be non-null; the list stays null, so getList() returns null and
		// getDto() returns null for every position.
		super(result, errorResponse.getCode());
		this.itemSubtype = itemSubtype ;
	}

	public SearchSuggestionEvent(Constants.Result result, List<SearchSuggestionDTO> list, ContentItemType itemSubtype) {
		super(result);
		// The list is stored through setList as given, so later changes to the caller's list are
		// visible through this event.
		setList(list);
		this.itemSubtype = itemSubtype ;
	}
	
	/**
	 * Returns null when the list is null or empty, when position is -1, or when position is at
	 * least the size. For example, with three items, position 3 gives null and position 2 gives
	 * the third item.
	 */
	public SearchSuggestionDTO getDto(int position) {
		if((mList == null) || (mList.size() <= 0) || (position == -1) || (position >= mList.size()))
			return null;
		return mList.get(position);
	}

	public ContentItemType getItemSubtype() {
		return itemSubtype;
	}

	public List<SearchSuggestionDTO> getList() {
		return mList;
	}

	public void setItemSubtype(ContentItemType itemSubtype) {
		this.itemSubtype = itemSubtype;
	}

	public void setList(List<SearchSuggestionDTO> mList) {
		this.mList = mList;
	}
	
}
