package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Catalog full track; its name comes from the JSON key track_name.
 */
public class TrackDTO extends ArtistCreatedContentDTO {

    private static final long serialVersionUID = -4478317640437960468L;

    private String trackName;

    public TrackDTO() {
        super(ContentItemType.TRACK);
    }

    @Override
    public String getItemName() {
        return trackName;
    }
}
