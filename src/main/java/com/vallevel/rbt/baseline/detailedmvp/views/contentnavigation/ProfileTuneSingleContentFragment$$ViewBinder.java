/*
 * Generated view binding for the profile-tune detail fragment. bind finds each layout view by its
 * resource id and stores it in the matching package-visible field of the target, and unbind sets
 * those same fields back to null. Both methods call the base binder first, so the base fragment's
 * fields are handled before this subclass's. bind has to run before any fragment code reads these
 * fields, and after unbind they are null until the next bind.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.R;

/**
 * The type bound is tied to the fragment subtype, so the fields assigned below must exist with
 * compatible types on ProfileTuneSingleContentFragment.
 */
public class ProfileTuneSingleContentFragment$$ViewBinder<T extends ProfileTuneSingleContentFragment> extends BaseSingleContentFragment$$ViewBinder<T> {
    /**
     * Each field takes two steps. findRequiredView fails with an error naming the quoted field if
     * the id is missing from the source hierarchy. castView then converts the plain View to the
     * field's declared type, again naming the field if the cast fails.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Binds the base class's views first, so the inherited fields are already set when the
        // subclass fields are filled.
        super.bind(finder, target, source);

        // A single holder reused for every lookup; each value is cast straight into its field
        // before the next lookup replaces it.
        View view;
        view = finder.findRequiredView(source, R.id.profile_tunes_layout, "field 'mProfileTuneLayout'");
        target.mProfileTuneLayout = finder.castView(view, R.id.profile_tunes_layout, "field 'mProfileTuneLayout'");
        view = finder.findRequiredView(source, R.id.duration_layout, "field 'mDurationLayout'");
        target.mDurationLayout = finder.castView(view, R.id.duration_layout, "field 'mDurationLayout'");
        view = finder.findRequiredView(source, R.id.activity_content_callers, "field 'mCallersButton'");
        target.mCallersButton = finder.castView(view, R.id.activity_content_callers, "field 'mCallersButton'");
        view = finder.findRequiredView(source, R.id.red_layout, "field 'extraLayout'");
        target.extraLayout = finder.castView(view, R.id.red_layout, "field 'extraLayout'");
        view = finder.findRequiredView(source, R.id.update_cancel_tunes, "field 'updateCancelLayout'");
        target.updateCancelLayout = finder.castView(view, R.id.update_cancel_tunes, "field 'updateCancelLayout'");
        view = finder.findRequiredView(source, R.id.profile_language_layout, "field 'mProfileLanguageLayout'");
        target.mProfileLanguageLayout = finder.castView(view, R.id.profile_language_layout, "field 'mProfileLanguageLayout'");
        view = finder.findRequiredView(source, R.id.profile_gender_layout, "field 'mGenderLayout'");
        target.mGenderLayout = finder.castView(view, R.id.profile_gender_layout, "field 'mGenderLayout'");
        view = finder.findRequiredView(source, R.id.profile_duration_layout, "field 'mTimeDurationLayout'");
        target.mTimeDurationLayout = finder.castView(view, R.id.profile_duration_layout, "field 'mTimeDurationLayout'");
        // The spinners bound from here on have tags and listeners that the fragment's spinner
        // setup reads and writes, so binding must finish before loadInitialSpinners runs.
        view = finder.findRequiredView(source, R.id.p_voice, "field 'mVoiceSpinner'");
        target.mVoiceSpinner = finder.castView(view, R.id.p_voice, "field 'mVoiceSpinner'");
        view = finder.findRequiredView(source, R.id.p_language, "field 'mLanguageSpinner'");
        target.mLanguageSpinner = finder.castView(view, R.id.p_language, "field 'mLanguageSpinner'");
        view = finder.findRequiredView(source, R.id.profile_voice_selected, "field 'mProfileVoiceSelected'");
        target.mProfileVoiceSelected = finder.castView(view, R.id.profile_voice_selected, "field 'mProfileVoiceSelected'");
        view = finder.findRequiredView(source, R.id.profile_language_selected, "field 'mProfileLanguageSelected'");
        target.mProfileLanguageSelected = finder.castView(view, R.id.profile_language_selected, "field 'mProfileLanguageSelected'");
        view = finder.findRequiredView(source, R.id.daysSpinnerPicker, "field 'mDaysPicker'");
        target.mDaysPicker = finder.castView(view, R.id.daysSpinnerPicker, "field 'mDaysPicker'");
        view = finder.findRequiredView(source, R.id.hoursSpinnerPicker, "field 'mHourPicker'");
        target.mHourPicker = finder.castView(view, R.id.hoursSpinnerPicker, "field 'mHourPicker'");
        view = finder.findRequiredView(source, R.id.minsSpinnerPicker, "field 'mMinsPicker'");
        target.mMinsPicker = finder.castView(view, R.id.minsSpinnerPicker, "field 'mMinsPicker'");
        view = finder.findRequiredView(source, R.id.profile_duration_selected, "field 'mProfileDurationSelected'");
        target.mProfileDurationSelected = finder.castView(view, R.id.profile_duration_selected, "field 'mProfileDurationSelected'");
        view = finder.findRequiredView(source, R.id.drop_down, "field 'mDrop_down'");
        target.mDrop_down = finder.castView(view, R.id.drop_down, "field 'mDrop_down'");
        view = finder.findRequiredView(source, R.id.nametune_update, "field 'mUpdateTune'");
        target.mUpdateTune = finder.castView(view, R.id.nametune_update, "field 'mUpdateTune'");
        view = finder.findRequiredView(source, R.id.nametune_discard, "field 'mCancelTune'");
        target.mCancelTune = finder.castView(view, R.id.nametune_discard, "field 'mCancelTune'");
    }

    /**
     * Drops every reference that bind stored, after the base binder clears its own fields, so the
     * target stops holding the old view hierarchy.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        // Fields are cleared in the same order they were bound, so the two lists can be compared
        // entry by entry.
        target.mProfileTuneLayout = null;
        target.mDurationLayout = null;
        target.mCallersButton = null;
        target.extraLayout = null;
        target.updateCancelLayout = null;
        target.mProfileLanguageLayout = null;
        target.mGenderLayout = null;
        target.mTimeDurationLayout = null;
        target.mVoiceSpinner = null;
        target.mLanguageSpinner = null;
        target.mProfileVoiceSelected = null;
        target.mProfileLanguageSelected = null;
        target.mDaysPicker = null;
        target.mHourPicker = null;
        target.mMinsPicker = null;
        target.mProfileDurationSelected = null;
        target.mDrop_down = null;
        target.mUpdateTune = null;
        target.mCancelTune = null;
    }
}
