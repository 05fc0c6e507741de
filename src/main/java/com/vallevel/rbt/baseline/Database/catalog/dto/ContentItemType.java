package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Kinds of catalog content. Each constant carries the type string used on the wire (the "type"
 * value of a content item or chart, the "mode", "itemType" and "itemSubtype" query values and the
 * content type of a push or deep link): its name in lower case, but "ringback" for a ringback tone
 * (the content path segment) and "realtone" for a ring tone, as banners name them. toString returns
 * that string, which the lower-case enum adapter reads and writes.
 */
public enum ContentItemType {
    ALBUM("album"),
    TRACK("track"),
    BUNDLE("bundle"),
    PLAYLIST("playlist"),
    RINGBACK_TONE("ringback"),
    RINGBACK_NAMETUNE("ringback_nametune"),
    RINGBACK_STATION("ringback_station"),
    RINGBACK_PLAYLIST("ringback_playlist"),
    RING_TONE("realtone"),
    ARTIST("artist"),
    CHART("chart"),
    PROFILE_TUNE_CHART("profile_tune_chart");

    private final String typeString;

    private ContentItemType(String typeString) {
        this.typeString = typeString;
    }

    public String getTypeString() {
        return typeString;
    }

    @Override
    public String toString() {
        return typeString;
    }
}
