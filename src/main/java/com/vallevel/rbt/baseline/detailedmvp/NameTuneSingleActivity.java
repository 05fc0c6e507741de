/*
 * Shows the detail screen of a name tune and lets the user switch among its language variants,
 * then confirm or undo the switch. onCreate reads the variant list and the current tune from the
 * launching intent. It fills the language spinner from that list, or asks the presenter for chart
 * data by track name when the list is absent or empty. A language pick runs refreshRingbackDTO,
 * which swaps ringbackDTO, updates the texts and presenter, and decides whether the update/cancel
 * bar shows. Spinner positions index ringbackDtos directly, and the spinner's tag records the last
 * handled position.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.detailedmvp.presenter.NameSingleViewPresenter;
import com.vallevel.rbt.baseline.detailedmvp.views.NametuneSingleContentView;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;
import com.vallevel.rbt.baseline.ui.support.SpinnerAdapter;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NameTuneSingleActivity extends BaseSingleContentActivity implements View.OnClickListener,
        View.OnTouchListener, NametuneSingleContentView

{
    /**
     * The tune passed in the intent. Unlike ringbackDTO it is not reassigned when the language
     * changes, so discard uses its id to find the variant to return to.
     */
    public RingbackDTO changedRingbackDTO;

    @Bind(R.id.red_layout)
    RelativeLayout extraLayout;

    @Bind(R.id.drop_down)
    SpinnerLayout mDrop_down;

    @Bind(R.id.nametune_update)
    CustomTextView mUpdateTune;

    @Bind(R.id.nametune_discard)
    CustomTextView mCancelTune;

    @Bind(R.id.profile_gender_layout)
    SpinnerLayout mGenderLayout;

    @Bind(R.id.profile_language)
    Spinner mLanguageSpinner;

    @Bind(R.id.profile_language_layout)
    SpinnerLayout mProfileLanguageLayout;

    @Bind(R.id.profile_tunes_layout)
    RelativeLayout mProfileTuneLayout;

    @Bind(R.id.profile_duration_layout)
    SpinnerLayout mTimeDurationLayout;

    @Bind(R.id.profile_language_selected)
    CustomTextView mNameTuneLanguageSelected;

    @Bind(R.id.profile_duration_selected)
    CustomTextView mProfileDurationSelected;

    @Bind(R.id.p_voice)
    Spinner mVoiceSpinner;

    @Bind(R.id.daysSpinnerPicker)
    Spinner mDaysPicker;

    @Bind(R.id.hoursSpinnerPicker)
    Spinner mHourPicker;

    @Bind(R.id.minsSpinnerPicker)
    Spinner mMinsPicker;

    @Bind(R.id.duration_layout)
    RelativeLayout mDurationLayout;

    @Bind(R.id.update_cancel_tunes)
    RelativeLayout updateCancelLayout;

    @Bind(R.id.profile_voice_selected)
    CustomTextView mProfileVoiceSelected;

    Logger sLogger = Logger.getLogger(NameTuneSingleActivity.class);
    /**
     * The variant currently shown; each language change replaces it from ringbackDtos at the
     * spinner's position.
     */
    public RingbackDTO ringbackDTO;
    /**
     * Variants in the same order as the spinner entries built from them, so a spinner position is
     * an index into this list.
     */
    private List<RingbackDTO> ringbackDtos;
    private ProfileUtilClass profile_utility;
    private SpinnerAdapter languageSpinnerAdapter;
    private UserRBTToneDTO mUserRBTToneDTO;
    /**
     * The user's tone record for the tune shown before the latest language change. It is left
     * unchanged when the outgoing tune has no record, so it can outlive several changes.
     */
    private UserRBTToneDTO mPreviousDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the presenter is already set while the base setup
        // runs.
        mPresenter = new NameSingleViewPresenter(this, this);
        super.onCreate(savedInstanceState);
        mProfileTuneLayout.setVisibility(View.VISIBLE);
        profile_utility = ProfileUtilClass.getInstance();
        Intent intent = getIntent();
        Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_nametune_detail));
        if (intent != null) {
            // Unchecked cast. getSerializableExtra returns null when the extra is absent, and a
            // null or empty list leads to the chart request below.
            ringbackDtos = (List<RingbackDTO>) intent.getSerializableExtra("name_tunes_list");
            ringbackDTO = (RingbackDTO) intent.getSerializableExtra("trackDetails");
            changedRingbackDTO = ringbackDTO;
        }
        mPresenter.setRingBacktoneDto(ringbackDTO);
        this.loadInitialSetupUI();

        if (ringbackDtos != null && !ringbackDtos.isEmpty()) {
            loadNameTunes(ringbackDtos);
        }
        else {
            // With no variant list, the presenter is asked for data by the current track name.
            // loadNameTunes is the public entry that fills the spinner once a list is available.
            mPresenter.callChartRequestAPI(ringbackDTO.getTrackName());
        }

        mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A tag of -1 marks the initial selection, which must not trigger a refresh
                if ((Integer) mLanguageSpinner.getTag() != -1 && (Integer) mLanguageSpinner.getTag() != position) {
                    // Only a real change, from a known position to a different one, marks the new
                    // entry and refreshes. Example: with tag 2, picking 0 refreshes and sets the
                    // tag to 0; picking 0 again finds tag 0 and does nothing.
                    languageSpinnerAdapter.setSelectedPosition(position);
                    refreshRingbackDTO();
                }
                // Set even when no refresh ran, so the first selection callback replaces a -1 tag
                // and later picks are compared with it.
                mLanguageSpinner.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void loadNameTunes(List<RingbackDTO> ringbackDtos) {
        this.ringbackDtos = ringbackDtos;
        // Marks the presenter's profile as a name tune before the spinner is filled and before any
        // refresh can reach the presenter.
        mPresenter.setProfileSubType(new ProfileSubType(ProfileSubType.SubType.RINGBACK_NAMETUNE));
        this.loadInitialSpinners();
    }

    @Override
    public void loadInitialSpinners() {
        List<String> languageString = new ArrayList<String>();
        for (RingbackDTO rd : ringbackDtos) {

            // Each entry shows the language name for the variant's code and falls back to the raw
            // value when no name maps. An unmapped value "xx" is shown as "xx".
            String language = BaselineApp.getApplication().getLanguageFromCode(rd.getLanguage());
            if (language == null) {
                language = rd.getLanguage();
            }
            languageString.add(language);
        }

        languageSpinnerAdapter = new SpinnerAdapter(this, languageString);
        mLanguageSpinner.setAdapter(languageSpinnerAdapter);
        // Selects the entry of the tune from the intent. indexOf relies on RingbackDTO equality
        // and yields -1 when the tune is not in the list.
        mLanguageSpinner.setSelection(ringbackDtos.indexOf(ringbackDTO));
        // The tag becomes the index in ringbackDtos of the spinner's selected item. A -1 result
        // keeps the listener from refreshing until a selection callback replaces it.
        mLanguageSpinner.setTag(ringbackDtos.indexOf(mLanguageSpinner.getSelectedItem()));
    }

    @Override
    public void loadInitialSetupUI() {
        // Hides the gender and duration pickers and shows only the language picker.
        // restorePreviousTune calls this again to reapply the same state and texts.
        mGenderLayout.setVisibility(View.GONE);
        mTimeDurationLayout.setVisibility(View.GONE);
        mProfileLanguageLayout.setVisibility(View.VISIBLE);
        this.setNametuneTextsOnUi();
        mDrop_down.setOnClickListener(this);
        mUpdateTune.setOnClickListener(this);
        mCancelTune.setOnClickListener(this);
        // Touching the language row goes through onTouch, which either shows extraLayout or opens
        // the spinner.
        mProfileLanguageLayout.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler sees every click first; the switch below acts only on this screen's
        // ids.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.nametune_update:
            // The caller type is set on the presenter before the update request is sent.
            mPresenter.type = Constants.ButtonClick.ALL_CALLERS;
            mPresenter.updateNameTuneRequest();
            // The analytics label comes from the inherited mRingbackDTO, not from ringbackDTO. The
            // action string is chosen by isFromMyRBT.
            if (isFromMyRBT) {
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail),
                        getResources().getString(R.string.category_nametune_update),
                        getResources().getString(R.string.action_nametune_update_detail_myrbt),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
            } else {
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail),
                        getResources().getString(R.string.category_nametune_update),
                        getResources().getString(R.string.action_nametune_update_detail),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
            }
            break;
        case R.id.nametune_discard:
            restorePreviousTune();
            break;
        case R.id.drop_down:
            mUserRBTToneDTO = mPresenter.getUserRbtTonedto();
            // When name tunes are supported and the user's tone is set for special callers,
            // extraLayout shows instead of the spinner. A null tone record always opens the
            // spinner.
            if (mPresenter.isNameTuneSupported() && mUserRBTToneDTO != null && mUserRBTToneDTO.isSetForSpecialCallers()) {
                showExtraLayout(true);

            }
            else {
                performClickOnLanguageSpinner();
            }
            break;
        }
    }

    /**
     * Returns the screen to the tune from the intent. The loop compares ids case-insensitively,
     * and the last matching index wins. With no match, ringbackDTO stays and the current position
     * is selected again. Nothing happens when changedRingbackDTO is null.
     */
    private void restorePreviousTune() {

        if (changedRingbackDTO != null) {

            int selected = mLanguageSpinner.getSelectedItemPosition();
            for (int i = 0; i < ringbackDtos.size(); i++) {
                if (ringbackDtos.get(i).getID().equalsIgnoreCase(String.valueOf(changedRingbackDTO.getID()))) {
                    ringbackDTO = ringbackDtos.get(i);
                    selected = i;
                }
            }
            // The tag is set first so the selection listener does not refresh for this change.
            mLanguageSpinner.setTag(selected);
            languageSpinnerAdapter.setSelectedPosition(selected);
            mLanguageSpinner.setSelection(selected);
            // The presenter is told directly, because the tag keeps the listener from running
            // refreshRingbackDTO for this change.
            mPresenter.changeProfileRingback(ringbackDTO);

            loadInitialSetupUI();
            // The update/cancel bar is hidden after reverting.
            hideProfilesUpdateSetup();
        }
    }

    /**
     * Only ever shows extraLayout; passing false leaves it as it is.
     */
    private void showExtraLayout(boolean status) {
        if (status) {
            extraLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void ModifyTune() {
        // Toggles the duration section on each call, but only while the drop-down is visible;
        // otherwise it only logs.
        if (mDrop_down.getVisibility() == View.VISIBLE) {
            sLogger.v("profile modification - supported");
            if (mDurationLayout.getVisibility() == View.VISIBLE) {
                mDurationLayout.setVisibility(View.GONE);
            }
            else {
                mDurationLayout.setVisibility(View.VISIBLE);
            }
        }
        else {
            sLogger.v("profile modification -not supported");
        }
    }

    @Override
    public void hideProfilesUpdateSetup() {

        updateCancelLayout.setVisibility(View.GONE);
    }

    @Override
    public void showProfilesUpdateSetup() {

        // The bar appears only when three things hold: the previous record is active, its song id
        // differs from the new tune's id (parsed as a long), and the new tune has no active
        // record. Example: previous record active for song 10, switch to variant 11 with no
        // record, and the bar shows; switch back to 10 and it hides.
        if (mPreviousDto != null && mPreviousDto.isActive()) {
            UserRBTToneDTO dto = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(
                    ringbackDTO.getID());
            if (mPreviousDto.getSongId() != Long.valueOf(ringbackDTO.getID())) {
                if (dto == null || !dto.isActive()) {
                    updateCancelLayout.setVisibility(View.VISIBLE);

                }
                else {
                    updateCancelLayout.setVisibility(View.GONE);
                }
            }
            else {
                updateCancelLayout.setVisibility(View.GONE);
            }
        }
        else {
            updateCancelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void performClickOnLanguageSpinner() {
        mLanguageSpinner.performClick();
    }

    @Override
    public void setBannerLayoutParams(float screenWidthDp) {

        // Makes the banner and its image square: full width, with a height equal to the given
        // value cut to an int, so 360.9 gives 360.
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = (int) (screenWidthDp);
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = (int) (screenWidthDp);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Makes the same decision as the drop_down click. Returning false leaves the event
        // unconsumed, and the check runs for every touch event the row receives, not only a tap.
        mUserRBTToneDTO = mPresenter.getUserRbtTonedto();

        if (mPresenter.isNameTuneSupported() && mUserRBTToneDTO != null && mUserRBTToneDTO.isSetForSpecialCallers()) {
            showExtraLayout(true);

        }
        else {
            performClickOnLanguageSpinner();
        }
        return false;
    }

    @Override
    public void refreshRingbackDTO() {

        // The record is looked up for the outgoing tune before ringbackDTO is replaced below, so
        // mPreviousDto describes what was set before the change.
        if (((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(ringbackDTO.getID()) != null) {
            mPreviousDto = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(ringbackDTO.getID());
        }

        if (mPreviousDto != null) {
            sLogger.e("setting previous dto " + mPreviousDto.getSongDetails().getTrackName());
            mPresenter.setPreviousDto(mPreviousDto);
        }

        // Relies on spinner positions matching ringbackDtos indices, as built in
        // loadInitialSpinners.
        ringbackDTO = ringbackDtos.get(mLanguageSpinner.getSelectedItemPosition());

        setNametuneTextsOnUi();
        mPresenter.changeProfileRingback(ringbackDTO);

        // Runs last, once ringbackDTO and mPreviousDto are both current, because its checks
        // compare the two.
        showProfilesUpdateSetup();
    }

    @Override
    public void setNametuneTextsOnUi() {
        // The stored language may be a name or a code. A name that maps to a code is converted
        // first, then the code is shown as its name, or as stored when no name maps.
        String trackLanguage = ringbackDTO.getLanguage();
        if (BaselineApp.getApplication().getCodeFromLanguage(trackLanguage) != null) {
            trackLanguage = BaselineApp.getApplication().getCodeFromLanguage(trackLanguage);
        }
        mNameTuneLanguageSelected.setText(BaselineApp.getApplication().getLanguageFromCode(trackLanguage) == null
                ? trackLanguage : BaselineApp.getApplication().getLanguageFromCode(trackLanguage));

        String languageString = BaselineApp.getApplication().getLanguageFromCode(trackLanguage);
        if (languageString == null) {
            languageString = trackLanguage;
        }
        // The subtitle gets the same text as the language label.
        mSingleContentSubTitle.setText(languageString);
    }

    @Override
    public void setBannerLayoutForAllCallerFeature(int screenWidth) {
        // Applies the same square sizing as setBannerLayoutParams but takes an int width directly.
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = screenWidth;
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = screenWidth;
    }
}
