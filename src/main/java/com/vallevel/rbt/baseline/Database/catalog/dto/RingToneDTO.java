package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Catalog ring tone; its name comes from the JSON key track_name.
 */
public class RingToneDTO extends ArtistCreatedContentDTO {

    private static final long serialVersionUID = 2236709412306358810L;

    private String trackName;

    public RingToneDTO() {
        super(ContentItemType.RING_TONE);
    }

    @Override
    public String getItemName() {
        return trackName;
    }
}
