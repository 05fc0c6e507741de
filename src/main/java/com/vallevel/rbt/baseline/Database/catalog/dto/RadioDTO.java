package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartableItem;

/**
 * Radio as listed in a chart (JSON key id).
 */
public class RadioDTO implements ChartableItem {

    private static final long serialVersionUID = 4002409436386346745L;

    private String id;

    @Override
    public String getID() {
        return id;
    }
}
