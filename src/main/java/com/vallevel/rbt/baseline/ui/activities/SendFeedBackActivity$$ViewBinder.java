/*
 * Wires the feedback screen's views into a SendFeedBackActivity: bind looks up each of seven views
 * by layout id in source, casts it and stores it in the matching field of the target, and unbind
 * sets those same fields back to null.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.vallevel.customview.CustomEditText;
import com.vallevel.rbt.baseline.R;

public class SendFeedBackActivity$$ViewBinder<T extends SendFeedBackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required, so if the layout lacks one of these ids, or holds a view of
   * another type, the finder throws instead of leaving a field null; the description string names
   * that field in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel_fb, "field 'mCancel'");
    target.mCancel = (Button) finder.castView(view, R.id.cancel_fb, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.submit_fb, "field 'mSubmit'");
    target.mSubmit = (Button) finder.castView(view, R.id.submit_fb, "field 'mSubmit'");
    view = finder.findRequiredView(source, R.id.contactName, "field 'mName'");
    target.mName = (EditText) finder.castView(view, R.id.contactName, "field 'mName'");
    view = finder.findRequiredView(source, R.id.contactNumber, "field 'mNum'");
    // The view with this id must be a CustomEditText, not a plain EditText, or the cast fails.
    target.mNum = (CustomEditText) finder.castView(view, R.id.contactNumber, "field 'mNum'");
    view = finder.findRequiredView(source, R.id.contactEmailId, "field 'mEmail'");
    target.mEmail = (EditText) finder.castView(view, R.id.contactEmailId, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.contactMessage, "field 'mMsg'");
    target.mMsg = (EditText) finder.castView(view, R.id.contactMessage, "field 'mMsg'");
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = (CoordinatorLayout) finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
  }

  @Override public void unbind(T target) {
    target.mCancel = null;
    target.mSubmit = null;
    target.mName = null;
    target.mNum = null;
    target.mEmail = null;
    target.mMsg = null;
    target.coordinatorLayout = null;
  }
}
