/*
 * Binds the fourteen views of one profile-tune row to the fields of the adapter's ViewHolder, and
 * releases them again. ButterKnife runs bind when a holder is built around a freshly inflated row.
 * Each field is resolved from an id in that row's layout. unbind clears the same fields, so the
 * two methods must always name the same set of fields.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;

/**
 * The type bound to MyRbtProfileTunesAdapter.ViewHolder lets this class assign the holder's fields
 * directly. Because this class is separate from the holder, those fields cannot be private.
 */
public class MyRbtProfileTunesAdapter$ViewHolder$$ViewBinder<T extends MyRbtProfileTunesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView searches the row for the id and fails, with the quoted field
        // description, when the layout lacks it. castView then checks the found view against the
        // field's type. As a result, a wrong widget type at an id fails here at bind time rather
        // than later in getView.
        target.mVoiceText = (CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.profile_voice_text, "field 'mVoiceText'"), R.id.profile_voice_text, "field 'mVoiceText'");
        target.mDurationText = (CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.profile_time_text, "field 'mDurationText'"), R.id.profile_time_text, "field 'mDurationText'");
        target.mLanguageText = (CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.profile_lang_text, "field 'mLanguageText'"), R.id.profile_lang_text, "field 'mLanguageText'");
        target.mToggleBtn = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.togglebutton, "field 'mToggleBtn'"), R.id.togglebutton, "field 'mToggleBtn'");
        target.mLanguageIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.profile_lang_icon, "field 'mLanguageIcon'"), R.id.profile_lang_icon, "field 'mLanguageIcon'");
        target.mAutoDetectText = (CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.profile_auto_text, "field 'mAutoDetectText'"), R.id.profile_auto_text, "field 'mAutoDetectText'");
        target.mTitle = (CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.profile_title, "field 'mTitle'"), R.id.profile_title, "field 'mTitle'");
        target.mNowPlaying = (CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.profile_playing, "field 'mNowPlaying'"), R.id.profile_playing, "field 'mNowPlaying'");
        target.playImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_image_play_center, "field 'playImageView'"), R.id.grid_item_image_play_center, "field 'playImageView'");
        target.mAutoRbtImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.auto_detect_myrbt_img, "field 'mAutoRbtImage'"), R.id.auto_detect_myrbt_img, "field 'mAutoRbtImage'");
        target.mCallerIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.all_caller_icon, "field 'mCallerIcon'"), R.id.all_caller_icon, "field 'mCallerIcon'");
        target.progressWheel = (ProgressWheelIndicator) finder.castView((View) finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'"), R.id.progressWheel, "field 'progressWheel'");
        target.MyRbt_Layout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.profile_myrbt_layout, "field 'MyRbt_Layout'"), R.id.profile_myrbt_layout, "field 'MyRbt_Layout'");
        target.mProfileSubtitle = (CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.profile_subtitle, "field 'mProfileSubtitle'"), R.id.profile_subtitle, "field 'mProfileSubtitle'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every reference lets a holder outlive its row without keeping the row's views
        // reachable. Any field added to bind needs a matching line here.
        target.mVoiceText = null;
        target.mDurationText = null;
        target.mLanguageText = null;
        target.mToggleBtn = null;
        target.mLanguageIcon = null;
        target.mAutoDetectText = null;
        target.mTitle = null;
        target.mNowPlaying = null;
        target.playImageView = null;
        target.mAutoRbtImage = null;
        target.mCallerIcon = null;
        target.progressWheel = null;
        target.MyRbt_Layout = null;
        target.mProfileSubtitle = null;
    }
}
