/*
 * Binds four views of the splash layout into the activity's fields and releases them again: bind
 * looks each id up as a required view and casts it to the field's type, and unbind sets the same
 * four fields back to null.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

public class SplashActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.activities.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // inflated layout, so bind has to run after the activity's setContentView.
    view = finder.findRequiredView(source, R.id.loadingView, "field 'LoadingView'");
    target.LoadingView = finder.castView(view, R.id.loadingView, "field 'LoadingView'");
    view = finder.findRequiredView(source, R.id.splash_text, "field 'mSplashText'");
    target.mSplashText = finder.castView(view, R.id.splash_text, "field 'mSplashText'");
    view = finder.findRequiredView(source, R.id.registration_help_text1, "field 'registration_help_text1'");
    target.registration_help_text1 = finder.castView(view, R.id.registration_help_text1, "field 'registration_help_text1'");
    view = finder.findRequiredView(source, R.id.registration_help_text2, "field 'registration_help_text2'");
    target.registration_help_text2 = finder.castView(view, R.id.registration_help_text2, "field 'registration_help_text2'");
  }

  @Override
  public void unbind(T target) {
    target.LoadingView = null;
    target.mSplashText = null;
    target.registration_help_text1 = null;
    target.registration_help_text2 = null;
  }
}
