/*
 * Contract for a chart presenter that sets up, fetches charts by URL and request type, and takes
 * loaded chart events.
 */
package com.vallevel.rbt.baseline.shuffle;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;

public interface IChartPresenter {

    public void init();

    public void fetchCharts(String requestUrl, int requestType);

    public void loadCharts(ChartEvent chartEvent);
}
