/*
 * Connects the views of an inflated layout to an AutoReadOtpFragment. bind looks up each view by
 * resource id, casts it to the field's type and stores it on the target. For the manual-entry text
 * and the OK button it also attaches click listeners that forward taps to the fragment's
 * clickAction. unbind sets the same sixteen fields back to null, so the fragment keeps no view
 * references once the binding is released.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.rbt.baseline.R;

public class AutoReadOtpFragment$$ViewBinder<T extends AutoReadOtpFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from the layout. The description string names the
   * field, and the method where there is one, for that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single local is reused for every lookup. Each setOnClickListener call right after a
    // lookup relies on it still holding the view just found.
    View view;
    view = finder.findRequiredView(source, R.id.mobile_number, "field 'mobile_number'");
    target.mobile_number = finder.castView(view, R.id.mobile_number, "field 'mobile_number'");
    view = finder.findRequiredView(source, R.id.mobile_number_invalid, "field 'mobile_number_invalid'");
    target.mobile_number_invalid = finder.castView(view, R.id.mobile_number_invalid, "field 'mobile_number_invalid'");
    view = finder.findRequiredView(source, R.id.mobile_verification_progress, "field 'mobile_verification_progress'");
    target.mobile_verification_progress = finder.castView(view, R.id.mobile_verification_progress, "field 'mobile_verification_progress'");
    view = finder.findRequiredView(source, R.id.otp_status_text, "field 'otp_status_text'");
    target.otp_status_text = finder.castView(view, R.id.otp_status_text, "field 'otp_status_text'");
    view = finder.findRequiredView(source, R.id.otp_status_text_time, "field 'otp_status_text_time'");
    target.otp_status_text_time = finder.castView(view, R.id.otp_status_text_time, "field 'otp_status_text_time'");
    view = finder.findRequiredView(source, R.id.mobile_no_error_message, "field 'mobile_no_error_message'");
    target.mobile_no_error_message = finder.castView(view, R.id.mobile_no_error_message, "field 'mobile_no_error_message'");
    view = finder.findRequiredView(source, R.id.init_otp_manualtext, "field 'init_otp_manualtext' and method 'clickAction'");
    target.init_otp_manualtext = finder.castView(view, R.id.init_otp_manualtext, "field 'init_otp_manualtext'");
    // The listener goes on the looked-up view, not the cast field. DebouncingOnClickListener
    // ignores further taps until the current one has been dispatched, so a quick double tap calls
    // clickAction once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          // target is captured as final so the anonymous listener can reach it. clickAction then
          // tells the two sources apart by the view's id.
          target.clickAction(v);
        }
      });
    view = finder.findRequiredView(source, R.id.error_icon, "field 'error_icon'");
    target.error_icon = finder.castView(view, R.id.error_icon, "field 'error_icon'");
    view = finder.findRequiredView(source, R.id.mobile_error_icon, "field 'mobile_error_icon'");
    target.mobile_error_icon = finder.castView(view, R.id.mobile_error_icon, "field 'mobile_error_icon'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loadingView, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.mobile_no_editor, "field 'mMobileNumberEditText'");
    target.mMobileNumberEditText = finder.castView(view, R.id.mobile_no_editor, "field 'mMobileNumberEditText'");
    // The OK button shares clickAction with init_otp_manualtext, which is why both descriptions
    // name that method.
    view = finder.findRequiredView(source, R.id.okButton, "field 'mOkButton' and method 'clickAction'");
    target.mOkButton = finder.castView(view, R.id.okButton, "field 'mOkButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clickAction(v);
        }
      });
    view = finder.findRequiredView(source, R.id.registration_skip, "field 'mRegSkip'");
    target.mRegSkip = finder.castView(view, R.id.registration_skip, "field 'mRegSkip'");
    view = finder.findRequiredView(source, R.id.registration_help_text1, "field 'mHelpView'");
    target.mHelpView = finder.castView(view, R.id.registration_help_text1, "field 'mHelpView'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.registration_help_layout, "field 'mRegHelpLayout'");
    target.mRegHelpLayout = finder.castView(view, R.id.registration_help_layout, "field 'mRegHelpLayout'");
  }

  /**
   * The fields are cleared in the same order they were bound. Any fragment code that touches these
   * views after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.mobile_number = null;
    target.mobile_number_invalid = null;
    target.mobile_verification_progress = null;
    target.otp_status_text = null;
    target.otp_status_text_time = null;
    target.mobile_no_error_message = null;
    target.init_otp_manualtext = null;
    target.error_icon = null;
    target.mobile_error_icon = null;
    target.mLoadingView = null;
    target.mMobileNumberEditText = null;
    target.mOkButton = null;
    target.mRegSkip = null;
    target.mHelpView = null;
    target.mScrollView = null;
    target.mRegHelpLayout = null;
  }
}
