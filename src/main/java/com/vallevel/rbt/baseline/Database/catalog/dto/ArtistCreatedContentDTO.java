package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Content made by an artist (albums, tracks, ring tones, ringback tones). JSON keys
 * primary_artist_name and preview_url; the preview URL is relative to the store end point.
 */
public abstract class ArtistCreatedContentDTO extends ContentDTO {

    private static final long serialVersionUID = -2517744718632415523L;

    private String primaryArtistName;

    private String previewUrl;

    public ArtistCreatedContentDTO() {
    }

    public ArtistCreatedContentDTO(ContentItemType type) {
        super(type);
    }

    public String getPreviewURL() {
        return previewUrl;
    }

    public String getPrimaryArtistName() {
        return primaryArtistName;
    }

    public void setPreviewURL(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setPrimaryArtistName(String primaryArtistName) {
        this.primaryArtistName = primaryArtistName;
    }
}
