/*
 * Requests a chart group of ringback stations and hands the result to the chart view, showing
 * progress while the request runs.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.utils.Utils;

public class BaseChartPresenter implements IChartPresenter {

    private final Context mContext;
    private final IChartView mView;

    public BaseChartPresenter(Context context, IChartView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void fetchCharts(String id, int offset) {
        mView.showProgress(true);
        // Images are requested at half the screen width; for example, a 1080-pixel-wide screen
        // asks for 540-pixel images.
        int width = Utils.getScreenWidth(mContext)/2;
        GetChartRequest.newRequest().offset(0)
            .max(Configuration.max)
            .imageWidth(width)
            .groupName(id)
            .mode(ContentItemType.RINGBACK_STATION.toString())
            .build(mContext).execute();
    }

    @Override
    public void init() {
        mView.init();
    }

    @Override
    public void loadCharts(ChartEvent chartEvent) {
        // Progress is hidden only when the event carries a non-null item list; if any part is
        // missing, the spinner stays visible and nothing is loaded.
        if (chartEvent != null
            && chartEvent.getDto() != null
            && chartEvent.getDto().getItems() != null) {
            mView.showProgress(false);
            mView.loadCharts(chartEvent.getDto().getItems());
        }
    }
}
