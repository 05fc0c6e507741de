/*
 * Connects the fragment's fields to the views of its inflated layout and wires four of those views
 * to one click handler. `bind` looks up each view by id inside `source`, casts it to the field's
 * type and stores it on `target`. The view-all button, the previous and next arrows and the
 * preview icon each get a debounced listener that calls `OnClickViewAllTunes`, which then branches
 * on the clicked view's id. `unbind` sets every field that `bind` assigned back to null, so the
 * target keeps no reference to those views.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.rbt.baseline.R;

public class AutoProfileDemoTabFragment$$ViewBinder<T extends AutoProfileDemoTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` fails with an error built from the quoted description when the id is not
    // in the layout, so every id listed here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.bProfileTunesViewAllTunes, "field 'viewAllTunes' and method 'OnClickViewAllTunes'");
    target.viewAllTunes = finder.castView(view, R.id.bProfileTunesViewAllTunes, "field 'viewAllTunes'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap produces only one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickViewAllTunes(v);
      }
    });
    view = finder.findRequiredView(source, R.id.viewDemoFlipper, "field 'mBannerFlipper'");
    target.mBannerFlipper = finder.castView(view, R.id.viewDemoFlipper, "field 'mBannerFlipper'");
    view = finder.findRequiredView(source, R.id.prof_demo_prev, "field 'mProfDemoPrev' and method 'OnClickViewAllTunes'");
    target.mProfDemoPrev = finder.castView(view, R.id.prof_demo_prev, "field 'mProfDemoPrev'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickViewAllTunes(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvProfileTunesFirstTimeTitle, "field 'mProfileTunesFirstTimeTitle'");
    target.mProfileTunesFirstTimeTitle = finder.castView(view, R.id.tvProfileTunesFirstTimeTitle, "field 'mProfileTunesFirstTimeTitle'");
    view = finder.findRequiredView(source, R.id.tvProfileTunesFirstTimeDescriptionText, "field 'mProfileTunesFirstTimeDescriptionText'");
    target.mProfileTunesFirstTimeDescriptionText = finder.castView(view, R.id.tvProfileTunesFirstTimeDescriptionText, "field 'mProfileTunesFirstTimeDescriptionText'");
    // The progress wheel field is bound from the `prof_demo_play` id; the field name and the id
    // name do not match.
    view = finder.findRequiredView(source, R.id.prof_demo_play, "field 'mProgressWheelIndicator'");
    target.mProgressWheelIndicator = finder.castView(view, R.id.prof_demo_play, "field 'mProgressWheelIndicator'");
    view = finder.findRequiredView(source, R.id.demo_preview_icon, "field 'Demo_Preview_Icon' and method 'OnClickViewAllTunes'");
    target.Demo_Preview_Icon = finder.castView(view, R.id.demo_preview_icon, "field 'Demo_Preview_Icon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickViewAllTunes(v);
      }
    });
    view = finder.findRequiredView(source, R.id.prof_demo_next, "field 'mProfDemoNext' and method 'OnClickViewAllTunes'");
    target.mProfDemoNext = finder.castView(view, R.id.prof_demo_next, "field 'mProfDemoNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickViewAllTunes(v);
      }
    });
    view = finder.findRequiredView(source, R.id.checkboxDontShowTutorialAgain, "field 'dontShowAgainAppCompatCheckBox'");
    target.dontShowAgainAppCompatCheckBox = finder.castView(view, R.id.checkboxDontShowTutorialAgain, "field 'dontShowAgainAppCompatCheckBox'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
  }

  /**
   * Must mirror `bind`: any field added there needs a matching null assignment here.
   */
  @Override public void unbind(T target) {
    target.viewAllTunes = null;
    target.mBannerFlipper = null;
    target.mProfDemoPrev = null;
    target.mProfileTunesFirstTimeTitle = null;
    target.mProfileTunesFirstTimeDescriptionText = null;
    target.mProgressWheelIndicator = null;
    target.Demo_Preview_Icon = null;
    target.mProfDemoNext = null;
    target.dontShowAgainAppCompatCheckBox = null;
    target.mRootLayout = null;
  }
}
