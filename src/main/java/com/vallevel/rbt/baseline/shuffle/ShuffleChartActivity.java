/*
 * Chart screen titled "Shuffle" that supplies the activity_chart layout and a fresh
 * BaseChartPresenter, passing itself as both constructor arguments. Everything else is inherited
 * from BaseChartActivity.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.os.Bundle;

import com.vallevel.rbt.baseline.R;

public class ShuffleChartActivity extends BaseChartActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.activity_chart;
    }

    @Override
    public BaseChartPresenter getPresenter() {
        return new BaseChartPresenter(this, this);
    }

    @Override
    public void init() {
        super.init();
        mActionBarTitle.setText("Shuffle");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
