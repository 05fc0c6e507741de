/*
 * Fills and clears the activity's _recyclerView field. bind looks up the required view by id,
 * casts it to RecyclerView and assigns it to the target. unbind sets the field back to null.
 */
package com.vallevel.rbt.baseline.myrbt;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

public class DetailListScreenActivity$$ViewBinder<T extends DetailListScreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    RecyclerView view;
    // ButterKnife's findRequiredView fails with the field description in its message if the
    // inflated layout has no view with this id.
    view = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.allCallersRecyclerView, "field '_recyclerView'"), R.id.allCallersRecyclerView, "field '_recyclerView'");
    target._recyclerView = view;
  }

  @Override public void unbind(T target) {
    target._recyclerView = null;
  }
}
