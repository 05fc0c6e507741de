/*
 * Connects each view field of the profile tune screen to its view in the layout, and clears them
 * again afterwards. bind() first lets the parent binder fill the base screen's fields. It then
 * finds each required view by resource id in the source, casts it to the field's declared type and
 * stores it on the target. unbind() runs the parent's unbind and sets the same fields to null, so
 * the target stops holding those views once the pairing ends.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;

/**
 * Binds the profile tune views of {@link ProfileTuneSingleActivity}.
 */

public class ProfileTuneSingleActivity$$ViewBinder<T extends ProfileTuneSingleActivity> extends BaseSingleContentActivity$$ViewBinder<T> {
    /**
     * Every lookup goes through findRequiredView, so a layout that lacks one of these ids fails
     * here instead of leaving a null field for later code. The quoted string names the field for
     * that failure message. castView turns the view into the field's type (SpinnerLayout, Spinner,
     * RelativeLayout or CustomTextView), so a view of another class also fails at bind time.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The parent binds the base screen's own fields before this class adds its own.
        super.bind(finder, target, source);
        target.mProfileLanguageLayout = finder.castView(finder.findRequiredView(source, R.id.profile_language_layout, "field 'mProfileLanguageLayout'"), R.id.profile_language_layout, "field 'mProfileLanguageLayout'");
        target.mGenderLayout =finder.castView(finder.findRequiredView(source, R.id.profile_gender_layout, "field 'mGenderLayout'"), R.id.profile_gender_layout, "field 'mGenderLayout'");
        target.mTimeDurationLayout = finder.castView(finder.findRequiredView(source, R.id.profile_duration_layout, "field 'mTimeDurationLayout'"), R.id.profile_duration_layout, "field 'mTimeDurationLayout'");
        target.mProfileTuneLayout = finder.castView(finder.findRequiredView(source, R.id.profile_tunes_layout, "field 'mProfileTuneLayout'"), R.id.profile_tunes_layout, "field 'mProfileTuneLayout'");
        target.mDurationLayout = finder.castView(finder.findRequiredView(source, R.id.duration_layout, "field 'mDurationLayout'"), R.id.duration_layout, "field 'mDurationLayout'");
        // The callers button shares its space with the update/cancel row, and the activity shows
        // one or the other.
        target.mCallersButton = finder.castView(finder.findRequiredView(source, R.id.activity_content_callers, "field 'mCallersButton'"), R.id.activity_content_callers, "field 'mCallersButton'");
        // The voice and language spinners are only attached here. The activity later gives them
        // adapters, selections and position tags.
        target.mVoiceSpinner = finder.castView(finder.findRequiredView(source, R.id.p_voice, "field 'mVoiceSpinner'"), R.id. p_voice, "field 'mVoiceSpinner'");
        target.mLanguageSpinner = finder.castView(finder.findRequiredView(source, R.id.p_language, "field 'mLanguageSpinner'"), R.id.p_language, "field 'mLanguageSpinner'");
        target.mProfileVoiceSelected = finder.castView(finder.findRequiredView(source, R.id.profile_voice_selected, "field 'mProfileVoiceSelected'"), R.id.profile_voice_selected, "field 'mProfileVoiceSelected'");
        target.mProfileLanguageSelected = finder.castView(finder.findRequiredView(source, R.id.profile_language_selected, "field 'mProfileLanguageSelected'"), R.id.profile_language_selected, "field 'mProfileLanguageSelected'");
        // The day, hour and minute pickers make up the duration chooser. The activity reads their
        // selected positions directly as counts.
        target.mDaysPicker = finder.castView(finder.findRequiredView(source, R.id.daysSpinnerPicker, "field 'mDaysPicker'"), R.id.daysSpinnerPicker, "field 'mDaysPicker'");
        target.mHourPicker = finder.castView(finder.findRequiredView(source, R.id.hoursSpinnerPicker, "field 'mHourPicker'"), R.id.hoursSpinnerPicker, "field 'mHourPicker'");
        target.mMinsPicker = finder.castView(finder.findRequiredView(source, R.id.minsSpinnerPicker, "field 'mMinsPicker'"), R.id.minsSpinnerPicker, "field 'mMinsPicker'");
        target.mProfileDurationSelected = finder.castView(finder.findRequiredView(source, R.id.profile_duration_selected, "field 'mProfileDurationSelected'"), R.id.profile_duration_selected, "field 'mProfileDurationSelected'");
        // The visibility of drop_down decides whether the activity allows the profile to be
        // modified at all.
        target.mDrop_down = finder.castView(finder.findRequiredView(source, R.id.drop_down, "field 'mDrop_down'"), R.id.drop_down, "field 'mDrop_down'");
        // The field name extraLayout differs from its layout id red_layout, so search by the id
        // when tracing this view in XML.
        target.extraLayout = finder.castView(finder.findRequiredView(source, R.id.red_layout, "field 'extraLayout'"), R.id .red_layout, "field 'extraLayout'");
        target.updateCancelLayout = finder.castView(finder.findRequiredView(source, R.id.update_cancel_tunes, "field 'updateCancelLayout'"), R.id.update_cancel_tunes, "field 'updateCancelLayout'");
        target.mUpdateTune = finder.castView(finder.findRequiredView(source, R.id.nametune_update, "field 'mUpdateTune'"), R.id.nametune_update, "field 'mUpdateTune'");
        target.mCancelTune = finder.castView(finder.findRequiredView(source, R.id.nametune_discard, "field 'mCancelTune'"), R.id.nametune_discard, "field 'mCancelTune'");
    }

    /**
     * Clears all 19 fields that bind() sets, in the same order, after the parent's unbind. Any
     * field added to bind() needs a matching line here, or the target keeps a reference to that
     * view.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mProfileLanguageLayout = null;
        target.mGenderLayout = null;
        target.mTimeDurationLayout = null;
        target.mProfileTuneLayout = null;
        target.mDurationLayout = null;
        target.mCallersButton = null;
        target.mVoiceSpinner =null;
        target.mLanguageSpinner =null;
        target.mProfileVoiceSelected =null;
        target.mProfileLanguageSelected =null;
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
