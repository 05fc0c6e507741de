/*
 * Attaches the activity's twelve view fields to views in its layout and connects three buttons to
 * its click handlers. bind looks up each id with findRequiredView and then casts the view to the
 * field's type with castView. For the yes, no and ok buttons, bind also attaches a listener that
 * calls clickOnYes, clickOnNo or clickOnOK on the target. unbind clears the same twelve fields, so
 * the fields can only be used between bind and unbind.
 */
package com.vallevel.rbt.baseline.offline_cg;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;

public class CustomOfflineCGActivity$$ViewBinder<T extends CustomOfflineCGActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field that the view is for, so a missing id fails here with
    // a message that names that field instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.custom_cg_btns, "field 'mCustomBtnsLayout'");
    target.mCustomBtnsLayout = finder.castView(view, R.id.custom_cg_btns, "field 'mCustomBtnsLayout'");
    view = finder.findRequiredView(source, R.id.cg_verification_failed, "field 'mCGVerificationFailed'");
    target.mCGVerificationFailed = finder.castView(view, R.id.cg_verification_failed, "field 'mCGVerificationFailed'");
    view = finder.findRequiredView(source, R.id.cg_verifying, "field 'mCGVerifying'");
    target.mCGVerifying = finder.castView(view, R.id.cg_verifying, "field 'mCGVerifying'");
    view = finder.findRequiredView(source, R.id.layout_progress, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.layout_progress, "field 'mProgressLayout'");
    // This id serves both a field and a click method, so the view is cast into mYesBtn and then
    // gets the listener.
    view = finder.findRequiredView(source, R.id.yes_btn, "field 'mYesBtn' and method 'clickOnYes'");
    target.mYesBtn = finder.castView(view, R.id.yes_btn, "field 'mYesBtn'");
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call clickOnYes
    // twice; the no and ok buttons below follow the same pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.clickOnYes();
      }
    });
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.title_text, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.verification_failed_text, "field 'mVerificationFailedText'");
    target.mVerificationFailedText = finder.castView(view, R.id.verification_failed_text, "field 'mVerificationFailedText'");
    view = finder.findRequiredView(source, R.id.no_btn, "field 'mNoBtn' and method 'clickOnNo'");
    target.mNoBtn = finder.castView(view, R.id.no_btn, "field 'mNoBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.clickOnNo();
      }
    });
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn' and method 'clickOnOK'");
    target.mOkBtn = finder.castView(view, R.id.ok_btn, "field 'mOkBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.clickOnOK();
      }
    });
    view = finder.findRequiredView(source, R.id.img_bg, "field 'mImageBackgrnd'");
    target.mImageBackgrnd = finder.castView(view, R.id.img_bg, "field 'mImageBackgrnd'");
    view = finder.findRequiredView(source, R.id.pricing_text, "field 'mPricingTxt'");
    target.mPricingTxt = finder.castView(view, R.id.pricing_text, "field 'mPricingTxt'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to the views.
    target.mCustomBtnsLayout = null;
    target.mCGVerificationFailed = null;
    target.mCGVerifying = null;
    target.mProgressLayout = null;
    target.mYesBtn = null;
    target.mTitleText = null;
    target.mVerificationFailedText = null;
    target.mNoBtn = null;
    target.mOkBtn = null;
    target.mImageBackgrnd = null;
    target.mPricingTxt = null;
    target.loadingView = null;
  }
}
