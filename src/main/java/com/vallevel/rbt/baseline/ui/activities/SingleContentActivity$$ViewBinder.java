/*
 * Connects a SingleContentActivity to the views and strings it uses, through ButterKnife's
 * ViewBinder contract. bind walks a fixed list of view ids: for each one it finds the view in
 * source through the Finder, casts it to the type of the target field and stores it. For the
 * download and delete views it also attaches a click listener that calls back into the activity.
 * After the views it reads fourteen strings from the Resources of the source's Context into target
 * fields. unbind undoes only the view part, setting each view field back to null, while the string
 * fields keep their values.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.rbt.baseline.R;

/**
 * Generic over T, so the same binder serves SingleContentActivity and any subclass of it; because
 * this class writes the target's fields directly, none of those fields can be private.
 */
public class SingleContentActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.activities.SingleContentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target and finder are final because the anonymous click listeners below capture them; how
   * source is searched, and which Context it yields for resources, is up to the Finder.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each pair of lines overwrites it before use, so a
    // view found for one id never reaches the cast for the next.
    View view;
    // findRequiredView throws an exception that quotes the description string when the id is not
    // in the view hierarchy, so every id listed here must exist in the layout the activity has set
    // before bind runs.
    view = finder.findRequiredView(source, R.id.back, "field 'mBackImageView'");
    // castView converts the view to the declared type of mBackImageView; if the layout gives this
    // id to a view of another class, bind fails here with the same description in the message.
    target.mBackImageView = finder.castView(view, R.id.back, "field 'mBackImageView'");
    view = finder.findRequiredView(source, R.id.preview, "field 'mPreviewImageView'");
    target.mPreviewImageView = finder.castView(view, R.id.preview, "field 'mPreviewImageView'");
    view = finder.findRequiredView(source, R.id.single_content_title, "field 'mSingleContentTitleTextView'");
    target.mSingleContentTitleTextView = finder.castView(view, R.id.single_content_title, "field 'mSingleContentTitleTextView'");
    view = finder.findRequiredView(source, R.id.single_content_sub_title, "field 'mSingleContentSubTitle'");
    target.mSingleContentSubTitle = finder.castView(view, R.id.single_content_sub_title, "field 'mSingleContentSubTitle'");
    // The pickers for days, hours and minutes are looked up in that order; because a failed lookup
    // throws, bind stops at the first missing id and every field after it stays unset.
    view = finder.findRequiredView(source, R.id.daysSpinnerPicker, "field 'mDaysPicker'");
    target.mDaysPicker = finder.castView(view, R.id.daysSpinnerPicker, "field 'mDaysPicker'");
    view = finder.findRequiredView(source, R.id.hoursSpinnerPicker, "field 'mHourPicker'");
    target.mHourPicker = finder.castView(view, R.id.hoursSpinnerPicker, "field 'mHourPicker'");
    view = finder.findRequiredView(source, R.id.minsSpinnerPicker, "field 'mMinsPicker'");
    target.mMinsPicker = finder.castView(view, R.id.minsSpinnerPicker, "field 'mMinsPicker'");
    view = finder.findRequiredView(source, R.id.pricingInfoProgressBar, "field 'pricingInfoProgressBar'");
    target.pricingInfoProgressBar = finder.castView(view, R.id.pricingInfoProgressBar, "field 'pricingInfoProgressBar'");
    view = finder.findRequiredView(source, R.id.containerPricingInfoProgress, "field 'pricingInfoContainer'");
    target.pricingInfoContainer = finder.castView(view, R.id.containerPricingInfoProgress, "field 'pricingInfoContainer'");
    // The description names both the field and the click method, so a failed lookup reports that
    // the handler could not be wired either.
    view = finder.findRequiredView(source, R.id.imgViewDownloadSong, "field 'downloadSongToLibrary' and method 'onDownloadSongClicked'");
    target.downloadSongToLibrary = finder.castView(view, R.id.imgViewDownloadSong, "field 'downloadSongToLibrary'");
    // The listener goes on the same view that was just stored in downloadSongToLibrary;
    // DebouncingOnClickListener ignores clicks that arrive before it has re-enabled itself after
    // the previous one, so a quick double tap reaches onDownloadSongClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDownloadSongClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pricingInfoLayout, "field 'mPricingInfoLayout'");
    target.mPricingInfoLayout = finder.castView(view, R.id.pricingInfoLayout, "field 'mPricingInfoLayout'");
    view = finder.findRequiredView(source, R.id.disclaimerTextLayout, "field 'mDisclaimerTextLayout'");
    target.mDisclaimerTextLayout = finder.castView(view, R.id.disclaimerTextLayout, "field 'mDisclaimerTextLayout'");
    view = finder.findRequiredView(source, R.id.disclaimerText, "field 'mDisclaimerTextView'");
    target.mDisclaimerTextView = finder.castView(view, R.id.disclaimerText, "field 'mDisclaimerTextView'");
    view = finder.findRequiredView(source, R.id.img_bg, "field 'mMainImageView'");
    target.mMainImageView = finder.castView(view, R.id.img_bg, "field 'mMainImageView'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.pw_spinner, "field 'mProgressWheelIndicator'");
    target.mProgressWheelIndicator = finder.castView(view, R.id.pw_spinner, "field 'mProgressWheelIndicator'");
    // Same pattern as the download view: the delete button is stored and also wired, so its clicks
    // reach DeleteTrackFromLibrary with the same debouncing.
    view = finder.findRequiredView(source, R.id.delete, "field 'mDeleteImageButton' and method 'DeleteTrackFromLibrary'");
    target.mDeleteImageButton = finder.castView(view, R.id.delete, "field 'mDeleteImageButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.DeleteTrackFromLibrary(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listviewCallerList, "field 'mCallerListView'");
    target.mCallerListView = finder.castView(view, R.id.listviewCallerList, "field 'mCallerListView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mAlbumListview'");
    target.mAlbumListview = finder.castView(view, R.id.listview, "field 'mAlbumListview'");
    view = finder.findRequiredView(source, R.id.lineraLayoutDataContainer, "field 'containerLayout'");
    target.containerLayout = finder.castView(view, R.id.lineraLayoutDataContainer, "field 'containerLayout'");
    view = finder.findRequiredView(source, R.id.profile_language, "field 'mLanguageSpinner'");
    target.mLanguageSpinner = finder.castView(view, R.id.profile_language, "field 'mLanguageSpinner'");
    view = finder.findRequiredView(source, R.id.p_voice, "field 'mPVoiceSpinner'");
    target.mPVoiceSpinner = finder.castView(view, R.id.p_voice, "field 'mPVoiceSpinner'");
    view = finder.findRequiredView(source, R.id.p_language, "field 'mPLanguageSpinner'");
    target.mPLanguageSpinner = finder.castView(view, R.id.p_language, "field 'mPLanguageSpinner'");
    view = finder.findRequiredView(source, R.id.profile_tunes_layout, "field 'mProfileTunesLayout'");
    target.mProfileTunesLayout = finder.castView(view, R.id.profile_tunes_layout, "field 'mProfileTunesLayout'");
    view = finder.findRequiredView(source, R.id.drop_down, "field 'mDrop_down'");
    target.mDrop_down = finder.castView(view, R.id.drop_down, "field 'mDrop_down'");
    view = finder.findRequiredView(source, R.id.profile_language_icon, "field 'mProfileLanguageIcon'");
    target.mProfileLanguageIcon = finder.castView(view, R.id.profile_language_icon, "field 'mProfileLanguageIcon'");
    view = finder.findRequiredView(source, R.id.profile_language_layout, "field 'mProfileLanguageLayout'");
    target.mProfileLanguageLayout = finder.castView(view, R.id.profile_language_layout, "field 'mProfileLanguageLayout'");
    view = finder.findRequiredView(source, R.id.profile_gender_layout, "field 'mProfileGenderLayout'");
    target.mProfileGenderLayout = finder.castView(view, R.id.profile_gender_layout, "field 'mProfileGenderLayout'");
    view = finder.findRequiredView(source, R.id.duration_layout_selection, "field 'mDurationLayoutSelection'");
    target.mDurationLayoutSelection = finder.castView(view, R.id.duration_layout_selection, "field 'mDurationLayoutSelection'");
    view = finder.findRequiredView(source, R.id.profile_duration_layout, "field 'mProfileDurationLayout'");
    target.mProfileDurationLayout = finder.castView(view, R.id.profile_duration_layout, "field 'mProfileDurationLayout'");
    // Several field names do not follow their ids, for example mRootProfileTunesLayout from
    // include_profile_layout, mImagePreviewLayout from banner_layout and extraLayout from
    // red_layout, so search by id when renaming a view in the layout.
    view = finder.findRequiredView(source, R.id.include_profile_layout, "field 'mRootProfileTunesLayout'");
    target.mRootProfileTunesLayout = finder.castView(view, R.id.include_profile_layout, "field 'mRootProfileTunesLayout'");
    view = finder.findRequiredView(source, R.id.banner_layout, "field 'mImagePreviewLayout'");
    target.mImagePreviewLayout = finder.castView(view, R.id.banner_layout, "field 'mImagePreviewLayout'");
    // The three divider views are stored without castView because assigning a View to these fields
    // needs no cast, so no type is checked for them.
    view = finder.findRequiredView(source, R.id.p_language_divider, "field 'pLanguage_divider'");
    target.pLanguage_divider = view;
    view = finder.findRequiredView(source, R.id.p_duration_divider, "field 'pDuration_divider'");
    target.pDuration_divider = view;
    view = finder.findRequiredView(source, R.id.p_duration_picker_divider, "field 'pDuration_picker_divider'");
    target.pDuration_picker_divider = view;
    view = finder.findRequiredView(source, R.id.button_special_callers, "field 'mButtonSpecialCallers'");
    target.mButtonSpecialCallers = finder.castView(view, R.id.button_special_callers, "field 'mButtonSpecialCallers'");
    view = finder.findRequiredView(source, R.id.button_all_callers, "field 'mButtonAllCallers'");
    target.mButtonAllCallers = finder.castView(view, R.id.button_all_callers, "field 'mButtonAllCallers'");
    view = finder.findRequiredView(source, R.id.profile_voice_selected, "field 'mProfileVoiceSelected'");
    target.mProfileVoiceSelected = finder.castView(view, R.id.profile_voice_selected, "field 'mProfileVoiceSelected'");
    view = finder.findRequiredView(source, R.id.profile_duration_selected, "field 'mProfileDurationSelected'");
    target.mProfileDurationSelected = finder.castView(view, R.id.profile_duration_selected, "field 'mProfileDurationSelected'");
    view = finder.findRequiredView(source, R.id.profile_language_selected, "field 'mProfileLanguageSelected'");
    target.mProfileLanguageSelected = finder.castView(view, R.id.profile_language_selected, "field 'mProfileLanguageSelected'");
    view = finder.findRequiredView(source, R.id.setForTextContainer, "field 'mForTextContainer'");
    target.mForTextContainer = finder.castView(view, R.id.setForTextContainer, "field 'mForTextContainer'");
    view = finder.findRequiredView(source, R.id.progressBarImageloading, "field 'imageLoadingProgress'");
    target.imageLoadingProgress = finder.castView(view, R.id.progressBarImageloading, "field 'imageLoadingProgress'");
    view = finder.findRequiredView(source, R.id.update_cancel_tunes, "field 'updateCancelLayout'");
    target.updateCancelLayout = finder.castView(view, R.id.update_cancel_tunes, "field 'updateCancelLayout'");
    view = finder.findRequiredView(source, R.id.nametune_update, "field 'mNametuneUpdate'");
    target.mNametuneUpdate = finder.castView(view, R.id.nametune_update, "field 'mNametuneUpdate'");
    view = finder.findRequiredView(source, R.id.nametune_discard, "field 'mNametuneDiscard'");
    target.mNametuneDiscard = finder.castView(view, R.id.nametune_discard, "field 'mNametuneDiscard'");
    view = finder.findRequiredView(source, R.id.red_layout, "field 'extraLayout'");
    target.extraLayout = finder.castView(view, R.id.red_layout, "field 'extraLayout'");
    // Strings come from the Context that the Finder derives from source, so they reflect that
    // context's locale and configuration at bind time; a later configuration change only refreshes
    // them if bind runs again.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.all_callers = res.getString(R.string.all_callers);
    target.special_callers = res.getString(R.string.special_callers);
    target.subscription_title = res.getString(R.string.subscription_title);
    target.subscription_terms_and_conditions = res.getString(R.string.subscription_terms_and_conditions);
    target.subscription_cancle_button = res.getString(R.string.subscription_cancle_button);
    target.subscription_subscribe_button = res.getString(R.string.subscription_subscribe_button);
    target.congrats_title = res.getString(R.string.congrats_title);
    target.congrats_init_info = res.getString(R.string.congrats_init_info);
    target.congrats_confirm_text = res.getString(R.string.congrats_confirm_text);
    // Field and resource names differ here: congrats_pos_btn is filled from
    // R.string.congrats_pos_btn_text.
    target.congrats_pos_btn = res.getString(R.string.congrats_pos_btn_text);
    target.signup_title = res.getString(R.string.signup_title);
    target.signup_init_info = res.getString(R.string.signup_init_info);
    target.signup_cancle_button = res.getString(R.string.signup_cancle_button);
    target.signup_subscribe_button = res.getString(R.string.signup_subscribe_button);
  }

  /**
   * Clears the view fields in the same order bind set them. The fourteen string fields and the
   * click listeners on the download and delete views are left as they are, and after this any
   * activity code that reads a view field gets null.
   */
  @Override public void unbind(T target) {
    target.mBackImageView = null;
    target.mPreviewImageView = null;
    target.mSingleContentTitleTextView = null;
    target.mSingleContentSubTitle = null;
    target.mDaysPicker = null;
    target.mHourPicker = null;
    target.mMinsPicker = null;
    target.pricingInfoProgressBar = null;
    target.pricingInfoContainer = null;
    target.downloadSongToLibrary = null;
    target.mPricingInfoLayout = null;
    target.mDisclaimerTextLayout = null;
    target.mDisclaimerTextView = null;
    target.mMainImageView = null;
    target.mImageView = null;
    target.mProgressWheelIndicator = null;
    target.mDeleteImageButton = null;
    target.mCallerListView = null;
    target.mAlbumListview = null;
    target.containerLayout = null;
    target.mLanguageSpinner = null;
    target.mPVoiceSpinner = null;
    target.mPLanguageSpinner = null;
    target.mProfileTunesLayout = null;
    target.mDrop_down = null;
    target.mProfileLanguageIcon = null;
    target.mProfileLanguageLayout = null;
    target.mProfileGenderLayout = null;
    target.mDurationLayoutSelection = null;
    target.mProfileDurationLayout = null;
    target.mRootProfileTunesLayout = null;
    target.mImagePreviewLayout = null;
    target.pLanguage_divider = null;
    target.pDuration_divider = null;
    target.pDuration_picker_divider = null;
    target.mButtonSpecialCallers = null;
    target.mButtonAllCallers = null;
    target.mProfileVoiceSelected = null;
    target.mProfileDurationSelected = null;
    target.mProfileLanguageSelected = null;
    target.mForTextContainer = null;
    target.imageLoadingProgress = null;
    target.updateCancelLayout = null;
    target.mNametuneUpdate = null;
    target.mNametuneDiscard = null;
    target.extraLayout = null;
  }
}
