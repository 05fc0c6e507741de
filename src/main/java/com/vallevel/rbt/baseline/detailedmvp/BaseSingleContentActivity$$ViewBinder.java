/*
 * Fills the view fields of a BaseSingleContentActivity (or a subclass) from the source and loads
 * two string fields. bind looks up each view by id through the ButterKnife Finder, casts it to the
 * field's declared type and writes it straight into the target's field. It then reads the
 * all-callers and special-callers labels from the resources of the context the finder gets from
 * source. bind must run after a layout holding every one of these ids is in place. unbind later
 * nulls the same view fields, so the target stops holding those views, but leaves the two strings
 * as they are.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;

/**
 * T is bounded by BaseSingleContentActivity, so one binder serves that class and any subclass; the
 * fields are written directly, so they must stay visible to this package and not be private.
 */
public class BaseSingleContentActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.detailedmvp.BaseSingleContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description, such as field 'pricingInfoContainer', only labels the error; the id
    // passed with it decides which view is found.
    view = finder.findRequiredView(source, R.id.containerPricingInfoProgress, "field 'pricingInfoContainer'");
    target.pricingInfoContainer = (LinearLayout) finder.castView(view, R.id.containerPricingInfoProgress, "field 'pricingInfoContainer'");
    view = finder.findRequiredView(source, R.id.pricingInfoLayout, "field 'mPricingInfoLayout'");
    target.mPricingInfoLayout = (LinearLayout) finder.castView(view, R.id.pricingInfoLayout, "field 'mPricingInfoLayout'");
    view = finder.findRequiredView(source, R.id.disclaimerTextLayout, "field 'mDisclaimerTextLayout'");
    target.mDisclaimerTextLayout = (ViewGroup) finder.castView(view, R.id.disclaimerTextLayout, "field 'mDisclaimerTextLayout'");
    view = finder.findRequiredView(source, R.id.callerContainer_all_callers, "field 'callerContainer_all_callers'");
    target.callerContainer_all_callers = (RelativeLayout) finder.castView(view, R.id.callerContainer_all_callers, "field 'callerContainer_all_callers'");
    view = finder.findRequiredView(source, R.id.callerContainer_special, "field 'callerContainer_special'");
    target.callerContainer_special = (RelativeLayout) finder.castView(view, R.id.callerContainer_special, "field 'callerContainer_special'");
    view = finder.findRequiredView(source, R.id.banner_layout, "field 'mImagePreviewLayout'");
    target.mImagePreviewLayout = (RelativeLayout) finder.castView(view, R.id.banner_layout, "field 'mImagePreviewLayout'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBackImageView'");
    target.mBackImageView = (ImageView) finder.castView(view, R.id.back, "field 'mBackImageView'");
    view = finder.findRequiredView(source, R.id.preview, "field 'mPreviewImageView'");
    target.mPreviewImageView = (ImageView) finder.castView(view, R.id.preview, "field 'mPreviewImageView'");
    view = finder.findRequiredView(source, R.id.img_bg, "field 'mMainImageView'");
    target.mMainImageView = (ImageView) finder.castView(view, R.id.img_bg, "field 'mMainImageView'");
    view = finder.findRequiredView(source, R.id.single_content_title, "field 'mSingleContentTitleTextView'");
    target.mSingleContentTitleTextView = (CustomTextView) finder.castView(view, R.id.single_content_title, "field 'mSingleContentTitleTextView'");
    view = finder.findRequiredView(source, R.id.single_content_sub_title, "field 'mSingleContentSubTitle'");
    target.mSingleContentSubTitle = (CustomTextView) finder.castView(view, R.id.single_content_sub_title, "field 'mSingleContentSubTitle'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = (ImageView) finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.pricingInfoProgressBar, "field 'pricingInfoProgressBar'");
    target.pricingInfoProgressBar = (ProgressBar) finder.castView(view, R.id.pricingInfoProgressBar, "field 'pricingInfoProgressBar'");
    view = finder.findRequiredView(source, R.id.disclaimerText, "field 'mDisclaimerTextView'");
    target.mDisclaimerTextView = (CustomTextView) finder.castView(view, R.id.disclaimerText, "field 'mDisclaimerTextView'");
    view = finder.findRequiredView(source, R.id.progressBarImageloading, "field 'imageLoadingProgress'");
    target.imageLoadingProgress = (ProgressBar) finder.castView(view, R.id.progressBarImageloading, "field 'imageLoadingProgress'");
    view = finder.findRequiredView(source, R.id.imgViewDownloadSong, "field 'downloadSongToLibrary'");
    target.downloadSongToLibrary = (ImageView) finder.castView(view, R.id.imgViewDownloadSong, "field 'downloadSongToLibrary'");
    view = finder.findRequiredView(source, R.id.pw_spinner, "field 'mProgressWheelIndicator'");
    target.mProgressWheelIndicator = (ProgressWheelIndicator) finder.castView(view, R.id.pw_spinner, "field 'mProgressWheelIndicator'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mDeleteImageButton'");
    target.mDeleteImageButton = (ImageButton) finder.castView(view, R.id.delete, "field 'mDeleteImageButton'");
    view = finder.findRequiredView(source, R.id.listviewCallerList, "field 'mCallerListView'");
    target.mCallerListView = (ExpandableHeightListView) finder.castView(view, R.id.listviewCallerList, "field 'mCallerListView'");
    // verticalLine_all_callers and divider are declared as plain View, so the found view is stored
    // without a cast.
    view = finder.findRequiredView(source, R.id.verticalLine_all_callers, "field 'verticalLine_all_callers'");
    target.verticalLine_all_callers = view;
    view = finder.findRequiredView(source, R.id.callerTypeText_all_callers, "field 'callerTypeText_all_callers'");
    target.callerTypeText_all_callers = (CustomTextView) finder.castView(view, R.id.callerTypeText_all_callers, "field 'callerTypeText_all_callers'");
    view = finder.findRequiredView(source, R.id.caller_type_all_callers, "field 'caller_type_all_callers'");
    target.caller_type_all_callers = (ImageView) finder.castView(view, R.id.caller_type_all_callers, "field 'caller_type_all_callers'");
    view = finder.findRequiredView(source, R.id.rbt_active_all_callers, "field 'rbt_active_all_callers'");
    target.rbt_active_all_callers = (ImageView) finder.castView(view, R.id.rbt_active_all_callers, "field 'rbt_active_all_callers'");
    view = finder.findRequiredView(source, R.id.verticalLine, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.callerTypeText, "field 'callerTypeText'");
    target.callerTypeText = (CustomTextView) finder.castView(view, R.id.callerTypeText, "field 'callerTypeText'");
    view = finder.findRequiredView(source, R.id.caller_type, "field 'caller_type'");
    target.caller_type = (ImageView) finder.castView(view, R.id.caller_type, "field 'caller_type'");
    view = finder.findRequiredView(source, R.id.rbt_active, "field 'rbt_active'");
    target.rbt_active = (ImageView) finder.castView(view, R.id.rbt_active, "field 'rbt_active'");
    // Resources come from the context the finder derives from source, and the labels are read once
    // per bind, not per use.
    Resources res = finder.getContext(source).getResources();
    // These two strings feed the caller-button labels, and special_callers is also the prefix of
    // the counted label.
    target.all_callers = res.getString(R.string.all_callers);
    target.special_callers = res.getString(R.string.special_callers);
  }

  @Override
  public void unbind(T target) {
    target.pricingInfoContainer = null;
    target.mPricingInfoLayout = null;
    target.mDisclaimerTextLayout = null;
    target.callerContainer_all_callers = null;
    target.callerContainer_special = null;
    target.mImagePreviewLayout = null;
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
    target.mCallerListView = null;
    target.verticalLine_all_callers = null;
    target.callerTypeText_all_callers = null;
    target.caller_type_all_callers = null;
    target.rbt_active_all_callers = null;
    target.divider = null;
    target.callerTypeText = null;
    target.caller_type = null;
    target.rbt_active = null;
  }
}
