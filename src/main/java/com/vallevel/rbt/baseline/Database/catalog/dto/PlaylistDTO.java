package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Catalog playlist; its name comes from the JSON key name.
 */
public class PlaylistDTO extends ContentDTO {

    private static final long serialVersionUID = -1750954316950339421L;

    private String name;

    public PlaylistDTO() {
        super(ContentItemType.PLAYLIST);
    }

    @Override
    public String getItemName() {
        return name;
    }
}
