/*
 * Connects a MobileNoFragment to the views of its inflated layout. bind looks up each required
 * view by id through the ButterKnife finder, casts it to the field's widget type and stores it on
 * the target. It also routes the OK button's clicks to clickedOnOKButton. unbind clears the same
 * eight fields when the view goes away, so the fragment stops holding the old views.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomEditText;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;

public class MobileNoFragment$$ViewBinder<T extends MobileNoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks this id, findRequiredView throws an exception naming the quoted field,
    // so every id below must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.mobile_no_editor, "field 'mMobileNumberEditText'");
    target.mMobileNumberEditText = (CustomEditText) finder.castView(view, R.id.mobile_no_editor, "field 'mMobileNumberEditText'");
    view = finder.findRequiredView(source, R.id.okButton, "field 'mOkButton' and method 'clickedOnOKButton'");
    target.mOkButton = (CustomButton) finder.castView(view, R.id.okButton, "field 'mOkButton'");
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap does not run
    // clickedOnOKButton twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.clickedOnOKButton(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.registration_help_text1, "field 'mHelpView'");
    target.mHelpView = (CustomTextView) finder.castView(view, R.id.registration_help_text1, "field 'mHelpView'");
    view = finder.findRequiredView(source, R.id.registration_skip, "field 'mRegSkip'");
    target.mRegSkip = (CustomTextView) finder.castView(view, R.id.registration_skip, "field 'mRegSkip'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = (LinearLayout) finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.error_message2, "field 'mErrorMessageTextView'");
    target.mErrorMessageTextView = (CustomTextView) finder.castView(view, R.id.error_message2, "field 'mErrorMessageTextView'");
    view = finder.findRequiredView(source, R.id.footer_layout, "field 'mFooterView'");
    target.mFooterView = (LinearLayout) finder.castView(view, R.id.footer_layout, "field 'mFooterView'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = (ScrollView) finder.castView(view, R.id.scrollView, "field 'mScrollView'");
  }

  /**
   * Only the fields are cleared here; the click listener set in bind stays attached to the OK
   * button view.
   */
  @Override public void unbind(T target) {
    target.mMobileNumberEditText = null;
    target.mOkButton = null;
    target.mHelpView = null;
    target.mRegSkip = null;
    target.mErrorLayout = null;
    target.mErrorMessageTextView = null;
    target.mFooterView = null;
    target.mScrollView = null;
  }
}
