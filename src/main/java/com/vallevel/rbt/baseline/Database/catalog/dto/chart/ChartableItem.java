package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

import java.io.Serializable;

/**
 * Anything a chart can list. Serializable because chart items travel inside Serializable DTOs and
 * Intent extras.
 */
public interface ChartableItem extends Serializable {

    String getID();
}
