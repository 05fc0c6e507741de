/*
 * Connects BaseChartActivity's chart RecyclerView and action bar title to their layout views. bind
 * looks up each required view by id and casts it into the target's field, and unbind sets both
 * fields back to null.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;

public class BaseChartActivity$$ViewBinder<T extends BaseChartActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is used in the error ButterKnife raises when the id is absent from
        // the layout.
        view = finder.findRequiredView(source, R.id.recycler_chart, "field 'mChartRecycler'");
        target.mChartRecycler = finder.castView(view, R.id.recycler_chart, "field 'mChartRecycler'");
        view = finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'");
        target.mActionBarTitle = finder.castView(view, R.id.action_bar_title, "field 'mActionBarTitle'");
    }

    @Override public void unbind(T target) {
        target.mChartRecycler = null;
        target.mActionBarTitle = null;
    }
}
