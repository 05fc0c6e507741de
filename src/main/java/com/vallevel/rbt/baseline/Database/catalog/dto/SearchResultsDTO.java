package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One page of search results. JSON keys: items (ringback tones), item_count (items on this page),
 * total_item_count (all matches) and offset.
 */
public class SearchResultsDTO implements Serializable {

    private static final long serialVersionUID = 6017893306385217125L;

    private List<RingbackDTO> items;

    private int itemCount;

    private int totalItemCount;

    private int offset;

    public int getItemCount() {
        return itemCount;
    }

    public List<RingbackDTO> getItems() {
        return items;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItems(List<RingbackDTO> items) {
        this.items = items;
    }
}
