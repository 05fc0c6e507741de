package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

import java.io.Serializable;
import java.util.List;

/**
 * A chart group: JSON key charts, a list of {id, name}.
 */
public class ChartGroupDTO implements Serializable {

    private static final long serialVersionUID = 1915212497395233785L;

    private List<ChartReferenceDTO> charts;

    public List<ChartReferenceDTO> getCharts() {
        return charts;
    }
}
