package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartableItem;

/**
 * Artist as listed in a chart (JSON key id).
 */
public class ArtistDTO implements ChartableItem {

    private static final long serialVersionUID = -5405658785796493346L;

    private String id;

    @Override
    public String getID() {
        return id;
    }
}
