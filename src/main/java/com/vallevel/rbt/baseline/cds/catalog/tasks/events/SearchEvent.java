/*
 * An event carrying the outcome of a search: the result status and either a results DTO or an
 * error code. It also holds the item subtype and flags saying whether the request was a pagination
 * request and whether it came from the create-nametune page or MyRBT. Setters let a handler change
 * any of these after construction.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class SearchEvent extends BaseEvent {

	SearchResultsDTO mDto;
	ContentItemType itemSubtype;
	boolean paginationRequest;
	boolean isFromCreateNametunePage;
	boolean isFromMyRBT;

	/**
	 * Leaves the DTO and subtype null and every flag false, with the result left to BaseEvent's
	 * no-argument constructor.
	 */
	public SearchEvent() {
	}

	public SearchEvent(Constants.Result result, SearchResultsDTO searchResultsDTO, ContentItemType itemSubtype,
	                   boolean paginationRequest, boolean isFromCreateNametunePage, boolean isFromMyRBT) {
		super(result);
		mDto = searchResultsDTO;
		this.itemSubtype = itemSubtype;
		this.paginationRequest = paginationRequest;
		this.isFromCreateNametunePage = isFromCreateNametunePage;
		this.isFromMyRBT = isFromMyRBT;
	}
	
	public SearchEvent(Constants.Result result, ErrorResponse errorResponse, ContentItemType itemSubtype,
	                   boolean paginationRequest, boolean isFromCreateNametunePage, boolean isFromMyRBT) {
		// Only the error code is passed on, so errorResponse must be non-null; mDto stays null,
		// and getDto() returns null for failures.
		super(result, errorResponse.getCode());
		this.itemSubtype = itemSubtype;
		this.paginationRequest = paginationRequest;
		this.isFromCreateNametunePage = isFromCreateNametunePage;
		this.isFromMyRBT = isFromMyRBT;
	}

	public SearchResultsDTO getDto() {
		return mDto;
	}

	public ContentItemType getItemSubtype() {
		return itemSubtype;
	}

	public boolean isFromCreateNametunePage() {
		return isFromCreateNametunePage;
	}

	public boolean isFromMyRBT() {
		return isFromMyRBT;
	}

	public boolean isPaginationRequest() {
		return paginationRequest;
	}

	public void setDto(SearchResultsDTO DTO) {
		this.mDto = DTO;
	}

	public void setFromCreateNametunePage(boolean isFromCreateNametunePage) {
		this.isFromCreateNametunePage = isFromCreateNametunePage;
	}

	public void setFromMyRBT(boolean isFromMyRBT) {
		this.isFromMyRBT = isFromMyRBT;
	}

	public void setItemSubtype(ContentItemType itemSubtype) {
		this.itemSubtype = itemSubtype;
	}

	public void setPaginationRequest(boolean paginationRequest) {
		this.paginationRequest = paginationRequest;
	}
}
