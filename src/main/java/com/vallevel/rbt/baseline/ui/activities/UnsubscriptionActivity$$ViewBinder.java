/*
 * Binds the views of the unsubscription screen to the matching fields of an UnsubscriptionActivity
 * and clears them again. bind looks up each view by its resource id in the given source and casts
 * it to the field's declared type. unbind sets the same thirteen fields back to null. bind can
 * only succeed once the layout holding all thirteen ids has been inflated into the source.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

public class UnsubscriptionActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.activities.UnsubscriptionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is absent, and the quoted field
   * name goes into that failure message. So every one of these views must exist in the layout, or
   * binding stops at the first missing one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylcler_unsubscription, "field 'myTunesRecycler'");
    // castView converts the found view to the type of myTunesRecycler. The id and field name are
    // repeated so that a type mismatch can report which binding failed.
    target.myTunesRecycler = finder.castView(view, R.id.recylcler_unsubscription, "field 'myTunesRecycler'");
    view = finder.findRequiredView(source, R.id.viewFlipper, "field 'mBannerFlipper'");
    target.mBannerFlipper = finder.castView(view, R.id.viewFlipper, "field 'mBannerFlipper'");
    view = finder.findRequiredView(source, R.id.custom_indicator, "field 'mPagerIndicator'");
    target.mPagerIndicator = finder.castView(view, R.id.custom_indicator, "field 'mPagerIndicator'");
    view = finder.findRequiredView(source, R.id.txt_unsubscription_button, "field 'unsubButton'");
    target.unsubButton = finder.castView(view, R.id.txt_unsubscription_button, "field 'unsubButton'");
    view = finder.findRequiredView(source, R.id.txt_unsubscription_cancel_button, "field 'unsubCancelButton'");
    target.unsubCancelButton = finder.castView(view, R.id.txt_unsubscription_cancel_button, "field 'unsubCancelButton'");
    view = finder.findRequiredView(source, R.id.relative_unsubscription_confirmation_base, "field 'unsubConfirmationBase'");
    target.unsubConfirmationBase = finder.castView(view, R.id.relative_unsubscription_confirmation_base, "field 'unsubConfirmationBase'");
    view = finder.findRequiredView(source, R.id.view_unsubscription_success_base, "field 'unsubSuccessBase'");
    // No cast is needed here because unsubSuccessBase is declared as a plain View.
    target.unsubSuccessBase = view;
    view = finder.findRequiredView(source, R.id.progressBar_unsub, "field 'progress'");
    target.progress = finder.castView(view, R.id.progressBar_unsub, "field 'progress'");
    view = finder.findRequiredView(source, R.id.txt_unsub_confirmation_title_1, "field 'confirmationBannerTitle1'");
    target.confirmationBannerTitle1 = finder.castView(view, R.id.txt_unsub_confirmation_title_1, "field 'confirmationBannerTitle1'");
    view = finder.findRequiredView(source, R.id.txt_unsub_confirmation_title_2, "field 'confirmationBannerTitle2'");
    target.confirmationBannerTitle2 = finder.castView(view, R.id.txt_unsub_confirmation_title_2, "field 'confirmationBannerTitle2'");
    view = finder.findRequiredView(source, R.id.txt_unsub_acknowledgement_title, "field 'acknowledgementBannerTitle'");
    target.acknowledgementBannerTitle = finder.castView(view, R.id.txt_unsub_acknowledgement_title, "field 'acknowledgementBannerTitle'");
    view = finder.findRequiredView(source, R.id.txt_unsub_acknowledgement_description, "field 'acknowledgementBannerDesc'");
    target.acknowledgementBannerDesc = finder.castView(view, R.id.txt_unsub_acknowledgement_description, "field 'acknowledgementBannerDesc'");
    view = finder.findRequiredView(source, R.id.txt_unsub_acknowledgement_cust_care, "field 'customerCareInfo'");
    target.customerCareInfo = finder.castView(view, R.id.txt_unsub_acknowledgement_cust_care, "field 'customerCareInfo'");
  }

  /**
   * Nulls exactly the fields bind fills, in the same order, so the target keeps no references to
   * views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.myTunesRecycler = null;
    target.mBannerFlipper = null;
    target.mPagerIndicator = null;
    target.unsubButton = null;
    target.unsubCancelButton = null;
    target.unsubConfirmationBase = null;
    target.unsubSuccessBase = null;
    target.progress = null;
    target.confirmationBannerTitle1 = null;
    target.confirmationBannerTitle2 = null;
    target.acknowledgementBannerTitle = null;
    target.acknowledgementBannerDesc = null;
    target.customerCareInfo = null;
  }
}
