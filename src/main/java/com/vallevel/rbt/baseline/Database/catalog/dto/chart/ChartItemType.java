package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

/**
 * Kinds of chart items. Each type string is that of the ContentItemType for the same kind of
 * content (RBT_STATION is "ringback_station"), so a chart item's "type" also reads as its
 * ContentItemType.
 */
public enum ChartItemType {
    ARTIST("artist"),
    ALBUM("album"),
    TRACK("track"),
    RINGBACK_TONE("ringback"),
    RING_TONE("realtone"),
    CHART("chart"),
    BUNDLE("bundle"),
    PLAYLIST("playlist"),
    RADIO("radio"),
    RBT_STATION("ringback_station"),
    RBT_PLAYLIST("ringback_playlist");

    private final String typeString;

    private ChartItemType(String typeString) {
        this.typeString = typeString;
    }

    public String getTypeString() {
        return typeString;
    }
}
