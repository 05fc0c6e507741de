/*
 * Connects an OTPFragment to its inflated layout. bind looks up each required view by resource id
 * through the ButterKnife Finder, casts it to the field's declared type and stores it on the
 * target. It also attaches debounced click listeners that send the resend and confirm views to the
 * target's clickAction. unbind nulls the same fourteen fields, so the fragment drops its view
 * references. bind must run before any of these fields are read, and unbind reverses it field for
 * field.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomEditText;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.LetterSpacingTextView;
import com.vallevel.rbt.baseline.R;

public class OTPFragment$$ViewBinder<T extends OTPFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, using the given description, when an id is missing from source, and
   * castView throws when the view's type does not match the field. The description strings only
   * feed those error messages. The single local view is reused for every lookup, so each listener
   * must be attached right after its own lookup and before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.otp_header_msg, "field 'headerNumber'");
    target.headerNumber = finder.castView(view, R.id.otp_header_msg, "field 'headerNumber'");
    view = finder.findRequiredView(source, R.id.otp_resend, "field 'reSendOTP' and method 'clickAction'");
    target.reSendOTP = finder.castView(view, R.id.otp_resend, "field 'reSendOTP'");
    // DebouncingOnClickListener ignores a click that follows another before the first has been
    // handled, so a quick double tap on resend reaches clickAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_confirm, "field 'btnConfirm' and method 'clickAction'");
    target.btnConfirm = finder.castView(view, R.id.button_confirm, "field 'btnConfirm'");
    // Confirm shares clickAction with resend, and that method tells the two apart by the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.otp_editor, "field 'otp_editor'");
    target.otp_editor = finder.castView(view, R.id.otp_editor, "field 'otp_editor'");
    view = finder.findRequiredView(source, R.id.confirm_otp, "field 'confirm_otp'");
    target.confirm_otp = finder.castView(view, R.id.confirm_otp, "field 'confirm_otp'");
    view = finder.findRequiredView(source, R.id.otp_help_layout, "field 'otp_help_layout'");
    target.otp_help_layout = finder.castView(view, R.id.otp_help_layout, "field 'otp_help_layout'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loadingView, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.enter_otp_text, "field 'enter_otp_text'");
    target.enter_otp_text = finder.castView(view, R.id.enter_otp_text, "field 'enter_otp_text'");
    view = finder.findRequiredView(source, R.id.registration_skip, "field 'mRegSkip'");
    target.mRegSkip = finder.castView(view, R.id.registration_skip, "field 'mRegSkip'");
    view = finder.findRequiredView(source, R.id.registration_help_text1, "field 'mHelpView'");
    target.mHelpView = finder.castView(view, R.id.registration_help_text1, "field 'mHelpView'");
    view = finder.findRequiredView(source, R.id.registration_help_layout, "field 'mRegHelpLayout'");
    target.mRegHelpLayout = finder.castView(view, R.id.registration_help_layout, "field 'mRegHelpLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.otp_header_icon, "field 'otp_header_icon'");
    target.otp_header_icon = finder.castView(view, R.id.otp_header_icon, "field 'otp_header_icon'");
    view = finder.findRequiredView(source, R.id.mobile_verification_progress, "field 'mobile_verification_progress'");
    target.mobile_verification_progress = finder.castView(view, R.id.mobile_verification_progress, "field 'mobile_verification_progress'");
  }

  /**
   * Must null exactly the fields bind sets. A field bound above but left out here would keep its
   * view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.headerNumber = null;
    target.reSendOTP = null;
    target.btnConfirm = null;
    target.otp_editor = null;
    target.confirm_otp = null;
    target.otp_help_layout = null;
    target.mLoadingView = null;
    target.enter_otp_text = null;
    target.mRegSkip = null;
    target.mHelpView = null;
    target.mRegHelpLayout = null;
    target.mScrollView = null;
    target.otp_header_icon = null;
    target.mobile_verification_progress = null;
  }
}
