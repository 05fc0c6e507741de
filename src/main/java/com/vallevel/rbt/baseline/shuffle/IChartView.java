/*
 * Contract for a chart screen that sets up, toggles a progress indicator, and displays a list of
 * ringbacks.
 */
package com.vallevel.rbt.baseline.shuffle;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.util.List;

public interface IChartView {

    public void init();

    public void showProgress(boolean show);

    public void loadCharts(List<RingbackDTO> ringbacks);
}
