package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

/**
 * A chart named inside a chart group: JSON keys id and name.
 */
public class ChartReferenceDTO implements ChartableItem {

    private static final long serialVersionUID = -6219187826035426380L;

    private String id;

    private String name;

    @Override
    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }
}
