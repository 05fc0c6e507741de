/*
 * Connects ECNWidgetActivity to the views of its inflated layout. bind looks up each required view
 * by resource id, casts it into the matching activity field, and attaches debouncing click
 * listeners that forward taps to the activity's handler methods. unbind later clears the same
 * fields so the activity no longer holds the views. bind must run after the layout is set, because
 * every lookup is required and a missing id fails with the description string naming the field or
 * method.
 */
package com.vallevel.rbt.baseline.ecn.widget.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.rbt.baseline.R;

/**
 * T is bounded by ECNWidgetActivity, so target may be the activity or a subclass. The binder
 * assigns its package-visible fields directly, which works because it is declared in the same
 * package.
 */
public class ECNWidgetActivity$$ViewBinder<T extends ECNWidgetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, and finder decides how to search it. Each step
   * reuses the single local variable view, so a lookup's result must be used before the next
   * lookup overwrites it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgECNTrack, "field 'trackImage'");
    target.trackImage = finder.castView(view, R.id.imgECNTrack, "field 'trackImage'");
    // This view both fills a field and gets a listener, so the description names both uses for a
    // failed lookup. Tapping the caller name reaches the same handler as the set-for label bound
    // further down.
    view = finder.findRequiredView(source, R.id.txtECNCallerName, "field 'textCallerName' and method 'onClickSetForCaller'");
    target.textCallerName = finder.castView(view, R.id.txtECNCallerName, "field 'textCallerName'");
    // The listener is debounced, so rapid repeat taps are filtered before they reach the activity.
    // target is final so the anonymous class can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClickSetForCaller(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.txtECNTrackName, "field 'textTrackName'");
    target.textTrackName = finder.castView(view, R.id.txtECNTrackName, "field 'textTrackName'");
    view = finder.findRequiredView(source, R.id.txtECNArtistName, "field 'textArtistName'");
    target.textArtistName = finder.castView(view, R.id.txtECNArtistName, "field 'textArtistName'");
    // The reminder label and the reminder icon bound later both toggle the reminder panel through
    // onReminderShowToggle.
    view = finder.findRequiredView(source, R.id.lblECNReminder, "field 'reminderLabelText' and method 'onReminderShowToggle'");
    target.reminderLabelText = finder.castView(view, R.id.lblECNReminder, "field 'reminderLabelText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onReminderShowToggle(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.imgViewEOCNTrackPlayButton, "field 'mPreviewImageView' and method 'onPlayButtonClicked'");
    target.mPreviewImageView = finder.castView(view, R.id.imgViewEOCNTrackPlayButton, "field 'mPreviewImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onPlayButtonClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.progressMuiscPlayBackIndicator, "field 'mProgressWheelIndicator'");
    target.mProgressWheelIndicator = finder.castView(view, R.id.progressMuiscPlayBackIndicator, "field 'mProgressWheelIndicator'");
    view = finder.findRequiredView(source, R.id.radioGroupReminder, "field 'reminderRadioGroup'");
    target.reminderRadioGroup = finder.castView(view, R.id.radioGroupReminder, "field 'reminderRadioGroup'");
    view = finder.findRequiredView(source, R.id.layoutReminderTiming, "field 'reminderTimingTextLayout'");
    target.reminderTimingTextLayout = finder.castView(view, R.id.layoutReminderTiming, "field 'reminderTimingTextLayout'");
    view = finder.findRequiredView(source, R.id.radio10Mins, "field 'checkbox10Min'");
    target.checkbox10Min = finder.castView(view, R.id.radio10Mins, "field 'checkbox10Min'");
    view = finder.findRequiredView(source, R.id.radio15Mins, "field 'checkbox15Min'");
    target.checkbox15Min = finder.castView(view, R.id.radio15Mins, "field 'checkbox15Min'");
    view = finder.findRequiredView(source, R.id.radio30Mins, "field 'checkbox30Min'");
    target.checkbox30Min = finder.castView(view, R.id.radio30Mins, "field 'checkbox30Min'");
    view = finder.findRequiredView(source, R.id.radio1Hr, "field 'checkbox1Hr'");
    target.checkbox1Hr = finder.castView(view, R.id.radio1Hr, "field 'checkbox1Hr'");
    view = finder.findRequiredView(source, R.id.layoutECNContainer, "field 'EOCNMainLayoutContainer'");
    target.EOCNMainLayoutContainer = finder.castView(view, R.id.layoutECNContainer, "field 'EOCNMainLayoutContainer'");
    view = finder.findRequiredView(source, R.id.layoutECNWidgetView, "field 'EOCNWidgetView'");
    target.EOCNWidgetView = finder.castView(view, R.id.layoutECNWidgetView, "field 'EOCNWidgetView'");
    // These last views have no field, only a click listener, so unbind has nothing to clear for
    // them and their listeners stay on the views.
    view = finder.findRequiredView(source, R.id.layoutEOCNOuterLayout, "method 'onOuterLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onOuterLayoutClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.imgECNReminderIcon, "method 'onReminderShowToggle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onReminderShowToggle(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.lblECNSetRBTFor, "method 'onClickSetForCaller'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClickSetForCaller(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btnCloseECNWidget, "method 'closeButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        // closeButtonClicked takes no view argument, so the clicked view is dropped here.
        target.closeButtonClicked();
      }
    });
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order. Click listeners are left on
   * the views and still reference target.
   */
  @Override public void unbind(T target) {
    target.trackImage = null;
    target.textCallerName = null;
    target.textTrackName = null;
    target.textArtistName = null;
    target.reminderLabelText = null;
    target.mPreviewImageView = null;
    target.mProgressWheelIndicator = null;
    target.reminderRadioGroup = null;
    target.reminderTimingTextLayout = null;
    target.checkbox10Min = null;
    target.checkbox15Min = null;
    target.checkbox30Min = null;
    target.checkbox1Hr = null;
    target.EOCNMainLayoutContainer = null;
    target.EOCNWidgetView = null;
  }
}
