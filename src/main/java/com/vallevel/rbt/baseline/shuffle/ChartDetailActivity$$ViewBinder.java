/*
 * Connects ChartDetailActivity's eight view fields to their layout views. bind looks up each id as
 * a required view and casts it to the field's declared type, so a missing id or a view of the
 * wrong type fails during bind. unbind sets every field back to null so the views are no longer
 * held.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

public class ChartDetailActivity$$ViewBinder<T extends ChartDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The two recyclers are bound first: one for the station's ringbacks and one for the grid
        // of charts.
        view = finder.findRequiredView(source, R.id.recylcler_chart_Detail_rinbacks, "field 'ringbackRecycler'");
        target.ringbackRecycler = finder.castView(view, R.id.recylcler_chart_Detail_rinbacks, "field 'ringbackRecycler'");
        view = finder.findRequiredView(source, R.id.recylcler_chart_detail_shuffles, "field 'chartRecycler'");
        target.chartRecycler = finder.castView(view, R.id.recylcler_chart_detail_shuffles, "field 'chartRecycler'");
        // The header image and its progress bar are bound next to each other, since the image
        // loader toggles the bar's visibility.
        view = finder.findRequiredView(source, R.id.img_chart_detail, "field 'chartImage'");
        target.chartImage = finder.castView(view, R.id.img_chart_detail, "field 'chartImage'");
        view = finder.findRequiredView(source, R.id.progressBar_chart_detail, "field 'imageProgress'");
        target.imageProgress = finder.castView(view, R.id.progressBar_chart_detail, "field 'imageProgress'");
        view = finder.findRequiredView(source, R.id.txt_chart_detail_title, "field 'title'");
        target.title = finder.castView(view, R.id.txt_chart_detail_title, "field 'title'");
        // The back, see-more and set-shuffle controls are bound last; the activity attaches their
        // click listeners afterwards.
        view = finder.findRequiredView(source, R.id.img_chart_detail_back, "field 'backButton'");
        target.backButton = finder.castView(view, R.id.img_chart_detail_back, "field 'backButton'");
        view = finder.findRequiredView(source, R.id.btn_chart_detail_see_more, "field 'seeMoreBtn'");
        target.seeMoreBtn = finder.castView(view, R.id.btn_chart_detail_see_more, "field 'seeMoreBtn'");
        view = finder.findRequiredView(source, R.id.txt_chart_detail_set_shuffle_btn, "field 'setShuffleBtn'");
        target.setShuffleBtn = finder.castView(view, R.id.txt_chart_detail_set_shuffle_btn, "field 'setShuffleBtn'");
    }

    /**
     * Clears the fields in the same order they were bound.
     */
    @Override public void unbind(T target) {
        target.ringbackRecycler = null;
        target.chartRecycler = null;
        target.chartImage = null;
        target.imageProgress = null;
        target.title = null;
        target.backButton = null;
        target.seeMoreBtn = null;
        target.setShuffleBtn = null;
    }
}
