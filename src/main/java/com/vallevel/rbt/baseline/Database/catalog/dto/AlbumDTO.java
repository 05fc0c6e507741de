package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Catalog album; its name comes from the JSON key name.
 */
public class AlbumDTO extends ArtistCreatedContentDTO {

    private static final long serialVersionUID = 6914520376870217715L;

    private String name;

    public AlbumDTO() {
        super(ContentItemType.ALBUM);
    }

    @Override
    public String getItemName() {
        return name;
    }
}
