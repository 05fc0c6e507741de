/*
 * Copies the views of NameTuneSingleActivity's layout into its fields and clears them again. bind
 * lets the BaseSingleContentActivity binder fill the inherited fields first. It then looks up each
 * id in source through the finder and casts the view to the field's declared type. unbind works
 * the other way: once the parent has cleared its fields, every field set here is reset to null, so
 * the activity no longer holds the views.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;

// Auto generated class by ButterKnife
public class NameTuneSingleActivity$$ViewBinder<T extends NameTuneSingleActivity> extends
        BaseSingleContentActivity$$ViewBinder<T> {

    /**
     * Each lookup uses findRequiredView, so a missing id stops binding with an exception whose
     * message carries the quoted field description. castView fails the same way when the view is
     * not of the field's type. Fields assigned before such a failure keep their views.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // The parent binder runs first, so inherited fields are set before any subclass field, and
        // a failure there stops binding before these lookups run.
        super.bind(finder, target, source);
        target.mProfileLanguageLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.profile_language_layout, "field 'mProfileLanguageLayout'"), R.id.profile_language_layout,
                "field 'mProfileLanguageLayout'");
        target.mProfileTuneLayout = finder.castView((View) finder.findRequiredView(source, R.id.profile_tunes_layout,
                "field 'mProfileTuneLayout'"), R.id.profile_tunes_layout, "field 'mProfileTuneLayout'");
        target.mGenderLayout = finder.castView(
                (View) finder.findRequiredView(source, R.id.profile_gender_layout, "field 'mGenderLayout'"),
                R.id.profile_gender_layout, "field 'mGenderLayout'");
        target.mTimeDurationLayout = finder.castView(
                (View) finder.findRequiredView(source, R.id.profile_duration_layout, "field 'mTimeDurationLayout'"),
                R.id.profile_duration_layout, "field 'mTimeDurationLayout'");
        target.mDurationLayout = finder.castView(
                (View) finder.findRequiredView(source, R.id.duration_layout, "field 'mDurationLayout'"),
                R.id.duration_layout, "field 'mDurationLayout'");
        target.mVoiceSpinner = finder.castView((View) finder.findRequiredView(source, R.id.p_voice, "field 'mVoiceSpinner'"),
                R.id.p_voice, "field 'mVoiceSpinner'");
        target.mLanguageSpinner = finder.castView(
                (View) finder.findRequiredView(source, R.id.profile_language, "field 'mLanguageSpinner'"),
                R.id.profile_language, "field 'mLanguageSpinner'");
        target.mProfileVoiceSelected = finder.castView(
                (View) finder.findRequiredView(source, R.id.profile_voice_selected, "field 'mProfileVoiceSelected'"),
                R.id.profile_voice_selected, "field 'mProfileVoiceSelected'");
        target.mNameTuneLanguageSelected = finder.castView((View) finder.findRequiredView(source,
                R.id.profile_language_selected, "field 'mNameTuneLanguageSelected'"), R.id.profile_language_selected,
                "field 'mNameTuneLanguageSelected'");
        target.mDaysPicker = finder.castView((View) finder.findRequiredView(source, R.id.daysSpinnerPicker,
                "field 'mDaysPicker'"), R.id.daysSpinnerPicker, "field 'mDaysPicker'");
        target.mHourPicker = finder.castView((View) finder.findRequiredView(source, R.id.hoursSpinnerPicker,
                "field 'mHourPicker'"), R.id.hoursSpinnerPicker, "field 'mHourPicker'");
        target.mMinsPicker = finder.castView((View) finder.findRequiredView(source, R.id.minsSpinnerPicker,
                "field 'mMinsPicker'"), R.id.minsSpinnerPicker, "field 'mMinsPicker'");
        target.mProfileDurationSelected = finder.castView((View) finder.findRequiredView(source,
                R.id.profile_duration_selected, "field 'mProfileDurationSelected'"), R.id.profile_duration_selected,
                "field 'mProfileDurationSelected'");
        target.mDrop_down = finder.castView((View) finder.findRequiredView(source, R.id.drop_down, "field 'mDrop_down'"),
                R.id.drop_down, "field 'mDrop_down'");
        // extraLayout is bound to red_layout, so the id and the field name differ. A renamed
        // layout id has to change both here and in the field's @Bind annotation.
        target.extraLayout = finder.castView((View) finder.findRequiredView(source, R.id.red_layout, "field 'extraLayout'"),
                R.id.red_layout, "field 'extraLayout'");
        target.updateCancelLayout = finder.castView(
                (View) finder.findRequiredView(source, R.id.update_cancel_tunes, "field 'updateCancelLayout'"),
                R.id.update_cancel_tunes, "field 'updateCancelLayout'");
        target.mUpdateTune = finder.castView((View) finder.findRequiredView(source, R.id.nametune_update, "field 'mUpdateTune'"),
                R.id.nametune_update, "field 'mUpdateTune'");
        target.mCancelTune = finder.castView((View) finder.findRequiredView(source, R.id.nametune_discard, "field 'mCancelTune'"),
                R.id.nametune_discard, "field 'mCancelTune'");
    }

    /**
     * Clears the fields in the same order bind assigned them: the parent unbind first, then each
     * of the eighteen fields set above.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Any activity method that reaches these views after unbind meets null, so view access
        // belongs between bind and unbind.
        target.mProfileLanguageLayout = null;
        target.mProfileTuneLayout = null;
        target.mGenderLayout = null;
        target.mTimeDurationLayout = null;
        target.mDurationLayout = null;
        target.mVoiceSpinner = null;
        target.mLanguageSpinner = null;
        target.mProfileVoiceSelected = null;
        target.mNameTuneLanguageSelected = null;
        target.mDaysPicker = null;
        target.mHourPicker = null;
        target.mMinsPicker = null;
        target.mProfileDurationSelected = null;
        target.mDrop_down = null;
        target.extraLayout = null;
        target.updateCancelLayout = null;
        target.mUpdateTune = null;
        target.mCancelTune = null;
    }
}
