/*
 * Wires a BaseSingleContentFragment's view fields to views in its inflated layout, and later
 * clears them. bind looks up each view by resource id in the source, casts it to the field's
 * declared type and stores it on the target. It then reads the two caller-label strings from the
 * source's resources. unbind nulls every view field that bind assigned. The fragment's
 * onCreateView reaches bind through ButterKnife.bind(this, view), passing its inflated root as the
 * source.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

/**
 * T is bounded by BaseSingleContentFragment, so the same wiring fills the fields of any subclass
 * instance passed as the target.
 */
public class BaseSingleContentFragment$$ViewBinder<T extends BaseSingleContentFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, which fails with the quoted field description when
   * the id is absent. A layout missing any of these ids therefore fails at bind time instead of
   * leaving a null field. Since the fragment inflates whatever layout its presenter's
   * getContentLayoutResId returns, each such layout must contain all of these ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This single local is reused: each found view is held here only until castView converts it to
    // the field's type.
    View view;
    view = finder.findRequiredView(source, R.id.containerPricingInfoProgress, "field 'pricingInfoContainer'");
    // castView checks the found view against the declared type of pricingInfoContainer. A layout
    // that uses a different widget class under this id fails here, naming the field.
    target.pricingInfoContainer = finder.castView(view, R.id.containerPricingInfoProgress, "field 'pricingInfoContainer'");
    view = finder.findRequiredView(source, R.id.pricingInfoLayout, "field 'mPricingInfoLayout'");
    target.mPricingInfoLayout = finder.castView(view, R.id.pricingInfoLayout, "field 'mPricingInfoLayout'");
    view = finder.findRequiredView(source, R.id.disclaimerTextLayout, "field 'mDisclaimerTextLayout'");
    target.mDisclaimerTextLayout = finder.castView(view, R.id.disclaimerTextLayout, "field 'mDisclaimerTextLayout'");
    view = finder.findRequiredView(source, R.id.callerContainer_all_callers, "field 'callerContainer_all_callers'");
    target.callerContainer_all_callers = finder.castView(view, R.id.callerContainer_all_callers, "field 'callerContainer_all_callers'");
    view = finder.findRequiredView(source, R.id.callerContainer_special, "field 'callerContainer_special'");
    target.callerContainer_special = finder.castView(view, R.id.callerContainer_special, "field 'callerContainer_special'");
    view = finder.findRequiredView(source, R.id.banner_layout, "field 'mImagePreviewLayout'");
    target.mImagePreviewLayout = finder.castView(view, R.id.banner_layout, "field 'mImagePreviewLayout'");
    view = finder.findRequiredView(source, R.id.verticalLine, "field 'divider'");
    // divider is declared as a plain View, so the found view is stored without a cast.
    // verticalLine_all_callers below works the same way.
    target.divider = view;
    view = finder.findRequiredView(source, R.id.listviewCallerList, "field 'mCallerListView'");
    target.mCallerListView = finder.castView(view, R.id.listviewCallerList, "field 'mCallerListView'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBackImageView'");
    target.mBackImageView = finder.castView(view, R.id.back, "field 'mBackImageView'");
    view = finder.findRequiredView(source, R.id.preview, "field 'mPreviewImageView'");
    target.mPreviewImageView = finder.castView(view, R.id.preview, "field 'mPreviewImageView'");
    view = finder.findRequiredView(source, R.id.img_bg, "field 'mMainImageView'");
    target.mMainImageView = finder.castView(view, R.id.img_bg, "field 'mMainImageView'");
    view = finder.findRequiredView(source, R.id.single_content_title, "field 'mSingleContentTitleTextView'");
    target.mSingleContentTitleTextView = finder.castView(view, R.id.single_content_title, "field 'mSingleContentTitleTextView'");
    view = finder.findRequiredView(source, R.id.single_content_sub_title, "field 'mSingleContentSubTitle'");
    target.mSingleContentSubTitle = finder.castView(view, R.id.single_content_sub_title, "field 'mSingleContentSubTitle'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.pricingInfoProgressBar, "field 'pricingInfoProgressBar'");
    target.pricingInfoProgressBar = finder.castView(view, R.id.pricingInfoProgressBar, "field 'pricingInfoProgressBar'");
    view = finder.findRequiredView(source, R.id.disclaimerText, "field 'mDisclaimerTextView'");
    target.mDisclaimerTextView = finder.castView(view, R.id.disclaimerText, "field 'mDisclaimerTextView'");
    view = finder.findRequiredView(source, R.id.progressBarImageloading, "field 'imageLoadingProgress'");
    target.imageLoadingProgress = finder.castView(view, R.id.progressBarImageloading, "field 'imageLoadingProgress'");
    view = finder.findRequiredView(source, R.id.imgViewDownloadSong, "field 'downloadSongToLibrary'");
    target.downloadSongToLibrary = finder.castView(view, R.id.imgViewDownloadSong, "field 'downloadSongToLibrary'");
    view = finder.findRequiredView(source, R.id.pw_spinner, "field 'mProgressWheelIndicator'");
    target.mProgressWheelIndicator = finder.castView(view, R.id.pw_spinner, "field 'mProgressWheelIndicator'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mDeleteImageButton'");
    target.mDeleteImageButton = finder.castView(view, R.id.delete, "field 'mDeleteImageButton'");
    view = finder.findRequiredView(source, R.id.verticalLine_all_callers, "field 'verticalLine_all_callers'");
    target.verticalLine_all_callers = view;
    view = finder.findRequiredView(source, R.id.callerTypeText_all_callers, "field 'callerTypeText_all_callers'");
    target.callerTypeText_all_callers = finder.castView(view, R.id.callerTypeText_all_callers, "field 'callerTypeText_all_callers'");
    view = finder.findRequiredView(source, R.id.caller_type_all_callers, "field 'caller_type_all_callers'");
    target.caller_type_all_callers = finder.castView(view, R.id.caller_type_all_callers, "field 'caller_type_all_callers'");
    view = finder.findRequiredView(source, R.id.rbt_active_all_callers, "field 'rbt_active_all_callers'");
    target.rbt_active_all_callers = finder.castView(view, R.id.rbt_active_all_callers, "field 'rbt_active_all_callers'");
    view = finder.findRequiredView(source, R.id.callerTypeText, "field 'callerTypeText'");
    target.callerTypeText = finder.castView(view, R.id.callerTypeText, "field 'callerTypeText'");
    view = finder.findRequiredView(source, R.id.caller_type, "field 'caller_type'");
    target.caller_type = finder.castView(view, R.id.caller_type, "field 'caller_type'");
    view = finder.findRequiredView(source, R.id.rbt_active, "field 'rbt_active'");
    target.rbt_active = finder.castView(view, R.id.rbt_active, "field 'rbt_active'");
    // The strings are resolved through the Context obtained from the source. They reflect the
    // resources in effect at bind time and are not re-read later.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.all_callers = res.getString(R.string.all_callers);
    target.special_callers = res.getString(R.string.special_callers);
  }

  /**
   * Only the view references are cleared. all_callers and special_callers keep their values, and
   * fields that bind never sets, such as contactHeaderLayout, are left alone.
   */
  @Override public void unbind(T target) {
    target.pricingInfoContainer = null;
    target.mPricingInfoLayout = null;
    target.mDisclaimerTextLayout = null;
    target.callerContainer_all_callers = null;
    target.callerContainer_special = null;
    target.mImagePreviewLayout = null;
    target.divider = null;
    target.mCallerListView = null;
    target.mBackImageView = null;
    target.mPreviewImageView = null;
    target.mMainImageView = null;
    target.mSingleContentTitleTextView = null;
    target.mSingleContentSubTitle = null;
    target.mImageView = null;
    target.pricingInfoProgressBar = null;
    target.mDisclaimerTextView = null;
    target.imageLoadingProgress = null;
    target.downloadSongToLibrary = null;
    target.mProgressWheelIndicator = null;
    target.mDeleteImageButton = null;
    target.verticalLine_all_callers = null;
    target.callerTypeText_all_callers = null;
    target.caller_type_all_callers = null;
    target.rbt_active_all_callers = null;
    target.callerTypeText = null;
    target.caller_type = null;
    target.rbt_active = null;
  }
}
