package com.vallevel.rbt.baseline.cds.catalog.deserialize.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackStationDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.TrackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartReferenceDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartableItem;

import org.junit.Test;

/**
 * The catalog replies the Music screens rest on, read through the app's own Gson: a chart's items
 * tell ringback tones from sub-charts by their "type" wire name.
 */
public class GsonFactoryCatalogTest {

    private final Gson gson = GsonFactoryCatalog.getGson();

    @Test
    public void chartItemsReadTheirContentTypeFromTheWireName() {
        ChartDTO chart = gson.fromJson("{\"chart_id\":\"101\",\"chart_name\":\"Top\",\"type\":\"chart\","
                + "\"display_type\":\"grid\",\"offset\":0,\"total_item_count\":2,\"items\":["
                + "{\"id\":\"5001\",\"type\":\"ringback\",\"track_name\":\"Song A\",\"primary_artist_name\":\"Artist\","
                + "\"image_url\":\"/i/a.png\",\"preview_url\":\"/p/a.mp3\",\"subtype\":{\"type\":\"RINGBACK_MUSICTUNE\"}},"
                + "{\"id\":\"102\",\"type\":\"chart\",\"name\":\"Sub chart\",\"image_url\":\"/i/s.png\"}]}", ChartDTO.class);

        assertEquals("101", chart.getChartID());
        assertEquals(ContentItemType.CHART.toString(), chart.getType());
        assertEquals("grid", chart.getDisplayType());
        assertEquals(2, chart.getTotalItemCount());
        RingbackDTO tune = chart.getItems().get(0);
        assertEquals(ContentItemType.RINGBACK_TONE, tune.getType());
        assertEquals("Song A", tune.getTrackName());
        assertEquals("Artist", tune.getPrimaryArtistName());
        assertEquals("/p/a.mp3", tune.getPreviewURL());
        assertEquals("RINGBACK_MUSICTUNE", tune.getSubType().getType());
        RingbackDTO subChart = chart.getItems().get(1);
        assertEquals(ContentItemType.CHART, subChart.getType());
        assertEquals("Sub chart", subChart.getName());
        assertEquals(1, chart.getRingbackTunes().size());
    }

    @Test
    public void polymorphicItemsPickTheirClassByType() {
        ChartableItem chart = gson.fromJson("{\"type\":\"chart\",\"id\":\"9\",\"name\":\"Pop\"}", ChartableItem.class);
        assertTrue(chart instanceof ChartReferenceDTO);
        assertEquals("Pop", ((ChartReferenceDTO) chart).getName());

        ChartableItem station = gson.fromJson("{\"type\":\"ringback_station\",\"id\":\"10\"}", ChartableItem.class);
        assertTrue(station instanceof RingbackStationDTO);
        assertEquals(ContentItemType.RINGBACK_STATION, ((RingbackStationDTO) station).getType());

        ContentDTO track = gson.fromJson("{\"type\":\"track\",\"id\":\"11\"}", ContentDTO.class);
        assertTrue(track instanceof TrackDTO);
        assertEquals("{\"type\":\"track\",\"id\":\"11\"}", gson.toJson(track, ContentDTO.class));
    }
}
