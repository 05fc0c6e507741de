/*
 * Connects MyTuuTuuCallersFragment's layout views and click handlers to the fragment for
 * ButterKnife. bind looks up each required view by id in source, casts it to the field's type and
 * stores it on target. The quoted strings name the field or method to report if a view is missing.
 * unbind clears the view fields again.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.rbt.baseline.R;

public class MyTuuTuuCallersFragment$$ViewBinder<T extends MyTuuTuuCallersFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * ButterKnife calls this with the fragment's inflated view as source; findRequiredView throws
     * instead of returning null when an id is absent, so every field below is non-null after bind
     * returns.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bottomHeaderLayout, "field 'mBottomHeaderLayout'");
        target.mBottomHeaderLayout = finder.castView(view, R.id.bottomHeaderLayout, "field 'mBottomHeaderLayout'");
        view = finder.findRequiredView(source, R.id.gridviewMyTuuTuuCallers, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.gridviewMyTuuTuuCallers, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.containerNoSpecialCallers, "field 'noSpecialCallersContainer'");
        target.noSpecialCallersContainer = finder.castView(view, R.id.containerNoSpecialCallers, "field 'noSpecialCallersContainer'");
        view = finder.findRequiredView(source, R.id.containerDefaultTunePlaying, "field 'defaultToneContainer'");
        target.defaultToneContainer = finder.castView(view, R.id.containerDefaultTunePlaying, "field 'defaultToneContainer'");
        view = finder.findRequiredView(source, R.id.tvNoTunesTitle, "field 'NoTunesSeleted'");
        target.NoTunesSeleted = finder.castView(view, R.id.tvNoTunesTitle, "field 'NoTunesSeleted'");
        view = finder.findRequiredView(source, R.id.tvNoTunesSubTitle, "field 'NoTunesSelectedSubtitle'");
        target.NoTunesSelectedSubtitle = finder.castView(view, R.id.tvNoTunesSubTitle, "field 'NoTunesSelectedSubtitle'");
        view = finder.findRequiredView(source, R.id.imgViewMainNoTunes, "field 'noTunesImageView'");
        target.noTunesImageView = finder.castView(view, R.id.imgViewMainNoTunes, "field 'noTunesImageView'");
        // The two no-tunes action layouts are not stored as fields; they only get listeners.
        // DebouncingOnClickListener drops rapid repeat taps, so each tap reaches the fragment's
        // handler at most once.
        view = finder.findRequiredView(source, R.id.noTunesSearchLayout, "method 'OnClickShowSearchMusic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickShowSearchMusic(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.noTunesLatestMusicLayout, "method 'OnClickShowLatestMusic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickShowLatestMusic(clickedView);
            }
        });
    }

    /**
     * Only the seven view fields are nulled; the click listeners set in bind stay on the views,
     * which still hold a reference to target through them.
     */
    @Override public void unbind(T target) {
        target.mBottomHeaderLayout = null;
        target.mGridView = null;
        target.noSpecialCallersContainer = null;
        target.defaultToneContainer = null;
        target.NoTunesSeleted = null;
        target.NoTunesSelectedSubtitle = null;
        target.noTunesImageView = null;
    }
}
