/*
 * Connects a SearchActivity instance to its views. bind looks up each required view by resource id
 * in the source and casts it into the matching target field. It also attaches click listeners that
 * forward to the target's handler methods. unbind nulls the same seven fields afterwards. The
 * description strings passed to the finder name the field or method each id serves.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.rbt.baseline.R;

/**
 * Typed on the activity so each target field and handler is reached directly, which requires those
 * members to be non-private.
 */
public class SearchActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.activities.SearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.paginationProgressBar, "field 'mPaginationProgressBar'");
        target.mPaginationProgressBar = finder.castView(view, R.id.paginationProgressBar, "field 'mPaginationProgressBar'");
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
        // The know-why text is both stored in a field and wired to onClick, so its finder
        // description names both uses.
        view = finder.findRequiredView(source, R.id.know_why_text, "field 'knowWhyTextView' and method 'onClick'");
        target.knowWhyTextView = finder.castView(view, R.id.know_why_text, "field 'knowWhyTextView'");
        // The debouncing listener guards against a burst of rapid clicks running the handler more
        // than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.edt_tool_search, "field 'edtToolSearch'");
        target.edtToolSearch = finder.castView(view, R.id.edt_tool_search, "field 'edtToolSearch'");
        view = finder.findRequiredView(source, R.id.list_search, "field 'listSearch'");
        target.listSearch = finder.castView(view, R.id.list_search, "field 'listSearch'");
        view = finder.findRequiredView(source, R.id.parent_toolbar_search, "field 'listSearchLayout' and method 'onClickDismiss'");
        target.listSearchLayout = finder.castView(view, R.id.parent_toolbar_search, "field 'listSearchLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickDismiss();
            }
        });
        view = finder.findRequiredView(source, R.id.search_layout, "field 'searchLayout'");
        target.searchLayout = finder.castView(view, R.id.search_layout, "field 'searchLayout'");
        // The back and cancel icons are looked up only to attach listeners and are kept in no
        // field, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.img_tool_back, "method 'onClickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBack();
            }
        });
        view = finder.findRequiredView(source, R.id.img_tool_cancel, "method 'onClickCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickCancel();
            }
        });
    }

    /**
     * Clears only the view fields; the click listeners set in bind stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.mPaginationProgressBar = null;
        target.mScrollView = null;
        target.knowWhyTextView = null;
        target.edtToolSearch = null;
        target.listSearch = null;
        target.listSearchLayout = null;
        target.searchLayout = null;
    }
}
