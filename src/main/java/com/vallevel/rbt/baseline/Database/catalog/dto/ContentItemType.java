package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Kinds of catalog content. Each constant carries the type string used on the wire (the "type"
 * value of a content item or chart, the "mode", "itemType" and "itemSubtype" query values and the
 * content type of a push or deep link), which is its name in lower case, for example
 * "ringback_tone". toString returns that string, so the lower-case enum adapter reads it back to
 * the constant whether it goes by name or by toString.
 */
public enum ContentItemType {
    ALBUM("album"),
    TRACK("track"),
    BUNDLE("bundle"),
    PLAYLIST("playlist"),
    RINGBACK_TONE("ringback_tone"),
    RINGBACK_NAMETUNE("ringback_nametune"),
    RINGBACK_STATION("ringback_station"),
    RINGBACK_PLAYLIST("ringback_playlist"),
    RING_TONE("ring_tone"),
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
