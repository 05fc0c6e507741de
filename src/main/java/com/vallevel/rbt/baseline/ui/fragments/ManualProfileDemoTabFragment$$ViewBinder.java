/*
 * Connects ManualProfileDemoTabFragment's annotated fields to views in an inflated layout and
 * wires its click handler. bind takes the view ids one at a time: it looks each one up as a
 * required view, casts it to the field's declared type and stores it on the target. Four of the
 * views (the view-all button, previous, preview icon and next) get a debouncing listener that
 * forwards to the fragment's single OnClickViewAllTunes method, which switches on the clicked id.
 * unbind clears the same eleven fields, so the fragment must not touch them afterwards.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daimajia.slider.library.NoSwipeLayout;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;

public class ManualProfileDemoTabFragment$$ViewBinder<T extends ManualProfileDemoTabFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root passed to ButterKnife.bind. findRequiredView throws, naming the description
   * string, when an id is not found, so every id here must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup. Each listener is attached to whatever view this holds at that
    // moment, so an assignment and its setOnClickListener must stay next to each other.
    View view;
    view = finder.findRequiredView(source, R.id.bProfileTunesViewAllTunes, "field 'viewAllTunes' and method 'OnClickViewAllTunes'");
    target.viewAllTunes = finder.castView(view, R.id.bProfileTunesViewAllTunes, "field 'viewAllTunes'");
    // Butter Knife's DebouncingOnClickListener ignores further clicks until its reset has run on
    // the main thread, so a fast double tap reaches OnClickViewAllTunes once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.OnClickViewAllTunes(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.viewDemoFlipper, "field 'mBannerFlipper'");
    target.mBannerFlipper = finder.castView(view, R.id.viewDemoFlipper, "field 'mBannerFlipper'");
    // Previous, preview icon and next share the view-all button's handler; the fragment tells them
    // apart by the id of clickedView.
    view = finder.findRequiredView(source, R.id.prof_demo_prev, "field 'mProfDemoPrev' and method 'OnClickViewAllTunes'");
    target.mProfDemoPrev = finder.castView(view, R.id.prof_demo_prev, "field 'mProfDemoPrev'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.OnClickViewAllTunes(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tvProfileTunesFirstTimeTitle, "field 'mProfileTunesFirstTimeTitle'");
    target.mProfileTunesFirstTimeTitle = finder.castView(view, R.id.tvProfileTunesFirstTimeTitle, "field 'mProfileTunesFirstTimeTitle'");
    view = finder.findRequiredView(source, R.id.tvProfileTunesFirstTimeDescriptionText, "field 'mProfileTunesFirstTimeDescriptionText'");
    target.mProfileTunesFirstTimeDescriptionText = finder.castView(view, R.id.tvProfileTunesFirstTimeDescriptionText, "field 'mProfileTunesFirstTimeDescriptionText'");
    view = finder.findRequiredView(source, R.id.profileTunesFirstTimePreviewContainer, "field 'mProfileTunesFirstTimePreviewContainer'");
    target.mProfileTunesFirstTimePreviewContainer = finder.castView(view, R.id.profileTunesFirstTimePreviewContainer, "field 'mProfileTunesFirstTimePreviewContainer'");
    // The progress wheel is bound to the prof_demo_play id but gets no listener; the fragment
    // changes it from its playback event handler.
    view = finder.findRequiredView(source, R.id.prof_demo_play, "field 'mProgressWheelIndicator'");
    target.mProgressWheelIndicator = finder.castView(view, R.id.prof_demo_play, "field 'mProgressWheelIndicator'");
    view = finder.findRequiredView(source, R.id.demo_preview_icon, "field 'Demo_Preview_Icon' and method 'OnClickViewAllTunes'");
    target.Demo_Preview_Icon = finder.castView(view, R.id.demo_preview_icon, "field 'Demo_Preview_Icon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.OnClickViewAllTunes(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.prof_demo_next, "field 'mProfDemoNext' and method 'OnClickViewAllTunes'");
    target.mProfDemoNext = finder.castView(view, R.id.prof_demo_next, "field 'mProfDemoNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.OnClickViewAllTunes(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.checkboxDontShowTutorialAgain, "field 'dontShowAgainAppCompatCheckBox'");
    target.dontShowAgainAppCompatCheckBox = finder.castView(view, R.id.checkboxDontShowTutorialAgain, "field 'dontShowAgainAppCompatCheckBox'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
  }

  /**
   * Only the field references are cleared. Listeners set in bind stay on the views and still point
   * to the target captured when bind ran.
   */
  @Override public void unbind(T target) {
    target.viewAllTunes = null;
    target.mBannerFlipper = null;
    target.mProfDemoPrev = null;
    target.mProfileTunesFirstTimeTitle = null;
    target.mProfileTunesFirstTimeDescriptionText = null;
    target.mProfileTunesFirstTimePreviewContainer = null;
    target.mProgressWheelIndicator = null;
    target.Demo_Preview_Icon = null;
    target.mProfDemoNext = null;
    target.dontShowAgainAppCompatCheckBox = null;
    target.mRootLayout = null;
  }
}
