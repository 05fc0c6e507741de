/*
 * Provides a two-column grid screen of ringback charts, with the layout and presenter supplied by
 * a subclass. onCreate binds the views, then the presenter's init calls back into init, which
 * builds the grid and reads the chart id from the intent; only after that is fetchCharts started.
 * Chart results arrive as a ChartEvent on the main thread, go to the presenter, and come back
 * through loadCharts, which appends them to the adapter's list.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.ui.activities.BaseNetworkActivity;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChartActivity extends BaseNetworkActivity implements IChartView {

    @Bind(R.id.recycler_chart)   RecyclerView mChartRecycler;
    @Bind(R.id.action_bar_title)   CustomTextView mActionBarTitle;
    public static final String CHART_ID = "ChartID";

    protected String mChartId;
    private int mOffSet;
    private boolean mIsLoaded;
    private int mLayoutResID;
    private BaseChartPresenter mPresenter;
    /**
     * Shared with the adapter, so loadCharts adds to this list rather than replacing it and then
     * notifies the adapter.
     */
    private ArrayList<RingbackDTO> mCharts;
    private ChartRecyclerAdapter mChartRecyclerAdapter;
    protected ChartDTO mChartDTO;

    @Override
    public void init() {
        mChartRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        mCharts = new ArrayList<>();
        mChartRecyclerAdapter = new ChartRecyclerAdapter(this, mCharts);
        mChartRecycler.setAdapter(mChartRecyclerAdapter);
        // The offset later passed to fetchCharts is the configured page size.
        mOffSet = Configuration.max;
        Intent intent = getIntent();
        if(intent != null) {
            mChartId = intent.getStringExtra(CHART_ID);
        }
    }

    @Override
    public void loadCharts(List<RingbackDTO> ringbackList) {
        mIsLoaded = true;
        mCharts.addAll(ringbackList);
        mChartRecyclerAdapter.notifyDataSetChanged();
    }


    public abstract int getLayoutResID();

    public abstract BaseChartPresenter getPresenter();

    @Override protected void startNetworkTask() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        // Views must be bound before the presenter's init, because init configures mChartRecycler;
        // init must also come before fetchCharts, because it sets mChartId.
        ButterKnife.bind(this);
        mPresenter = getPresenter();
        mPresenter.init();
        mPresenter.fetchCharts(mChartId, mOffSet);
    }

    @Subscribe
    public void onEventMainThread(ChartEvent chartEvent){
        mPresenter.loadCharts(chartEvent);
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            showProgressSearch(this, true);
        } else {
            dismissProgressSearch();
        }
    }
}
