package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

import java.io.Serializable;

/**
 * Reply of the chart groups request; the app passes it on in its event without reading it.
 */
public class ChartGroupsListDTO implements Serializable {

    private static final long serialVersionUID = -1331780812357924154L;
}
