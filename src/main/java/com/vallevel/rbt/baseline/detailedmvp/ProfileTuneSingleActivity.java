/*
 * Shows one ringback profile tune and lets the user change its voice, language and duration before
 * sending an update. onCreate creates the presenter, reads the tune, a voice-to-tunes map and a
 * chart id from the intent, then either uses the map, builds a one-entry map, or asks the
 * presenter to fetch the chart. setUIofProfileTune fills the labels and then the spinners. Each
 * spinner stores its last handled position in its view tag, so its callback reacts only to a real
 * change. A voice pick reloads the languages, a language pick swaps the tune, and a duration pick
 * stores milliseconds in the presenter.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;

import com.onesignal.OneSignal;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.detailedmvp.presenter.ProfileSingleViewPresenter;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SingleViewPresenterImp;
import com.vallevel.rbt.baseline.detailedmvp.views.ProfileTuneSingleContentView;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;
import com.vallevel.rbt.baseline.ui.support.ProfileLanguageSpinnerAdapter;
import com.vallevel.rbt.baseline.ui.support.ProfileSpinnerAdapter;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProfileTuneSingleActivity extends BaseSingleContentActivity implements View.OnClickListener, View.OnTouchListener, ProfileTuneSingleContentView {
    public static final String PROFILE_CHART_ID = "profileChartId";
    Logger sLogger = Logger.getLogger(ProfileTuneSingleActivity.class);
    @Bind(R.id.profile_language_layout)
    SpinnerLayout mProfileLanguageLayout;
    @Bind(R.id.profile_gender_layout)
    SpinnerLayout mGenderLayout;
    @Bind(R.id.profile_duration_layout)
    SpinnerLayout mTimeDurationLayout;
    @Bind(R.id.profile_tunes_layout)
    RelativeLayout mProfileTuneLayout;
    @Bind(R.id.duration_layout)
    RelativeLayout mDurationLayout;
    @Bind(R.id.activity_content_callers)
    RelativeLayout mCallersButton;
    @Bind(R.id.p_voice)
    Spinner mVoiceSpinner;
    @Bind(R.id.p_language)
    Spinner mLanguageSpinner;
    @Bind(R.id.profile_voice_selected)
    CustomTextView mProfileVoiceSelected;
    @Bind(R.id.profile_language_selected)
    CustomTextView mProfileLanguageSelected;
    @Bind(R.id.daysSpinnerPicker)
    Spinner mDaysPicker;
    @Bind(R.id.hoursSpinnerPicker)
    Spinner mHourPicker;
    @Bind(R.id.minsSpinnerPicker)
    Spinner mMinsPicker;
    @Bind(R.id.profile_duration_selected)
    CustomTextView mProfileDurationSelected;
    @Bind(R.id.drop_down)
    SpinnerLayout mDrop_down;
    @Bind(R.id.red_layout)
    RelativeLayout extraLayout;
    @Bind(R.id.update_cancel_tunes)
    RelativeLayout updateCancelLayout;
    @Bind(R.id.nametune_update)
    CustomTextView mUpdateTune;
    @Bind(R.id.nametune_discard)
    CustomTextView mCancelTune;
    private List<String> mVoiceList;
    /**
     * Holds the tunes for the voice that is currently selected. Positions in the language spinner
     * index into this list, so it must be replaced together with the language adapter.
     */
    private List<RingbackDTO> mRingBackDTOs;
    private ProfileSpinnerAdapter daysSpinnerAdapter;
    private ProfileSpinnerAdapter hoursSpinnerAdapter;
    private ProfileSpinnerAdapter minsSpinnerAdapter;
    private ProfileSpinnerAdapter voiceSpinnerAdapter;
    private ProfileLanguageSpinnerAdapter languageSpinnerAdapter;
    /**
     * Maps a voice name to its tunes. When onCreate builds the map itself, the single key is the
     * tune's primary artist name.
     */
    private HashMap<String, List<RingbackDTO>> voiceMapDtos;
    private int voicePosition;
    /**
     * Holds the tune currently shown. It is replaced on every language change and reset by
     * restorePreviousTune.
     */
    private RingbackDTO ringbackDTO;
    /**
     * Holds the tune the screen was opened with. restorePreviousTune looks up its id again.
     */
    private RingbackDTO changedRingbackDTO;
    private Intent intent;
    private ProfileUtilClass utilClass;
    private String profileManualChartId;
    /**
     * Holds the user's existing tone for a song, taken from the app's user tone list.
     * refreshRingbackDTO overwrites it only when a lookup finds a match, so an earlier match can
     * remain.
     */
    private UserRBTToneDTO mPreviousDto;
    private boolean isFromPush = false;
    public String profileImgPath = null;
    private UserRBTToneDTO mUserRBTToneDTO;
    private String profileDurationFormat;
    private long durationNewInMillis;
    /**
     * Becomes true once the user changes any duration picker and is not cleared anywhere in this
     * class. It switches both the duration label source and the update-row decision.
     */
    private boolean durationUpdated = false;


    /**
     * Fills the three duration pickers and preselects the stored duration for the current tune.
     * When that stored value is 0, it uses the configured default in minutes instead. For example,
     * a config value of "30" becomes 1,800,000 ms through TimeUnit before it is split into days,
     * hours and minutes. A config value that is not numeric makes Long.parseLong throw.
     */
    private void initDurationSpinner() {
        sLogger.e("duration from db " + ProfileUtilClass.toDaysHoursAndMinutes(mPresenter.getProfileDuration(ringbackDTO.getID())));
        daysSpinnerAdapter = new ProfileSpinnerAdapter(this, profileUtility.getDaysForSpinner());
        hoursSpinnerAdapter = new ProfileSpinnerAdapter(this, profileUtility.getHoursForSpinner());
        minsSpinnerAdapter = new ProfileSpinnerAdapter(this, profileUtility.getMinsForSpinner());

        mDaysPicker.setAdapter(daysSpinnerAdapter);
        mHourPicker.setAdapter(hoursSpinnerAdapter);
        mMinsPicker.setAdapter(minsSpinnerAdapter);

        int[] dayHourMin;

        if (mPresenter.getProfileDuration(ringbackDTO.getID()) != 0) {
            dayHourMin = profileUtility.toDaysHoursAndMinutesDurationArray(mPresenter.getProfileDuration(ringbackDTO.getID()));
        } else {
            dayHourMin = profileUtility.toDaysHoursAndMinutesDurationArray(TimeUnit.MINUTES.toMillis(Long.parseLong(Configuration.getManual_Profile_Tunes_Default_Duration())));
        }

        // Counts are passed straight in as positions. setProfileDurationOnSelection reads
        // positions back as counts, so the two stay consistent.
        mDaysPicker.setSelection(dayHourMin[0]);
        mHourPicker.setSelection(dayHourMin[1]);
        mMinsPicker.setSelection(dayHourMin[2]);

        // If a value is not in its list, indexOf returns -1. The listeners treat a -1 tag as
        // "ignore the next callback", so a selection event fired by the setup above is not counted
        // as a user change.
        mDaysPicker.setTag(profileUtility.getDaysForSpinner().indexOf(dayHourMin[0]));
        mHourPicker.setTag(profileUtility.getHoursForSpinner().indexOf(dayHourMin[1]));
        mMinsPicker.setTag(profileUtility.getMinsForSpinner().indexOf(dayHourMin[2]));

        // Also pushes the initial duration into the presenter, so an update sent without touching
        // the pickers still carries a duration. The label written by loadInitialSetupUI is
        // replaced here.
        setDurationText(dayHourMin[0], dayHourMin[1], dayHourMin[2]);

        setDurationSpinnerItemSelected();
    }

    /**
     * Reloads the language list for the newly picked voice. The new adapter begins on its first
     * item, so the tag is set to that item's index, and refreshRingbackDTO switches to that tune.
     * For example, a voice with three tunes lands on position 0 with tag 0 and tune 0. The
     * language listener then sees tag 0 equal to position 0 and ignores the callback.
     */
    private void refreshLanguageSpinner(String voiceKey) {

        mRingBackDTOs = this.profileUtility.getRingbackToneList(voiceMapDtos, voiceKey);

        languageSpinnerAdapter = new ProfileLanguageSpinnerAdapter(this, mRingBackDTOs);
        mLanguageSpinner.setAdapter(languageSpinnerAdapter);
        mLanguageSpinner.setTag(mRingBackDTOs.indexOf(mLanguageSpinner.getSelectedItem()));
        refreshRingbackDTO();
    }

    /**
     * Does nothing if no tune came in the intent. It searches the current language list for the
     * original tune's id, comparing as case-insensitive strings, and the last match wins. If the
     * user has switched voice so that the id is missing, the currently selected tune stays. The
     * spinners themselves are not moved back; only the rows, the presenter and the labels are
     * reset.
     */
    private void restorePreviousTune() {
        if (changedRingbackDTO != null) {
            for (int i = 0; i < mRingBackDTOs.size(); i++) {
                if (mRingBackDTOs.get(i).getID().equalsIgnoreCase(String.valueOf(changedRingbackDTO.getID()))) {
                    ringbackDTO = mRingBackDTOs.get(i);
                }
            }
            mDurationLayout.setVisibility(View.GONE);
            updateCancelLayout.setVisibility(View.GONE);
            mCallersButton.setVisibility(View.VISIBLE);
            mPresenter.changeProfileRingback(ringbackDTO);
            loadInitialSetupUI();
        }
    }

    /**
     * Attaches three listeners that follow the same rule. The adapter position is set and the
     * duration recomputed only when the tag is neither -1 nor the same position. The tag is then
     * overwritten with the new position either way, so a -1 tag suppresses exactly one callback.
     * For example, with tag 2 and a pick of 5, the duration is recomputed and the tag becomes 5.
     * Picking 5 again does nothing.
     */
    private void setDurationSpinnerItemSelected() {

        mDaysPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if ((int) mDaysPicker.getTag() == -1 || (int) mDaysPicker.getTag() == position) {

                } else {
                    daysSpinnerAdapter.setSelectedPosition(position);
                    setProfileDurationOnSelection();
                }

                mDaysPicker.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        mHourPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if ((int) mHourPicker.getTag() == -1 || (int) mHourPicker.getTag() == position) {

                } else {
                    hoursSpinnerAdapter.setSelectedPosition(position);
                    setProfileDurationOnSelection();
                }

                mHourPicker.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        mMinsPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if ((int) mMinsPicker.getTag() == -1 || (int) mMinsPicker.getTag() == position) {

                } else {
                    minsSpinnerAdapter.setSelectedPosition(position);
                    setProfileDurationOnSelection();
                }
                mMinsPicker.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    /**
     * post() defers attaching the listener until the view's message queue runs this Runnable,
     * after the current setup. Unlike the duration pickers, a -1 tag is not special here: any
     * position that differs from the tag counts as a change and swaps the tune.
     */
    private void setLanguageSpinnerItemSelected() {
        mLanguageSpinner.post(new Runnable() {
            @Override
            public void run() {
                mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if ((int) mLanguageSpinner.getTag() != position) {
                            languageSpinnerAdapter.setSelectedPosition(position);
                            refreshRingbackDTO();
                        }
                        mLanguageSpinner.setTag(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }
        });
    }

    /**
     * A real voice change rebuilds the language spinner through refreshLanguageSpinner, which in
     * turn replaces the current tune. An unchanged position only logs.
     */
    private void setVoiceSpinnerItemSelected() {
        mVoiceSpinner.post(new Runnable() {
            @Override
            public void run() {
                mVoiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        sLogger.e("adapter spinner working");
                        if ((int) mVoiceSpinner.getTag() != position) {
                            voiceSpinnerAdapter.setSelectedPosition(position);
                            refreshLanguageSpinner(mVoiceSpinner.getSelectedItem().toString());
                        } else {
                            Log.d("spinner", "nochange");
                        }
                        mVoiceSpinner.setTag(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });

    }

    /**
     * Runs on a drop-down click and on touches of the profile tune layout, and only while
     * drop_down is visible. An open duration layout is hidden, which makes this a toggle.
     * Otherwise, extraLayout appears when the presenter says no setup is needed, or when the
     * user's tone is active and set for special callers. In every other case the update setup is
     * shown. The update and cancel click listeners are registered again on each call.
     */
    @Override
    public void ModifyTune() {

        mUpdateTune.setOnClickListener(this);
        mCancelTune.setOnClickListener(this);

        int isSetupPresent = mDrop_down.getVisibility();
        if (isSetupPresent == View.VISIBLE) {
            sLogger.v("profile modification - supported");
            if (mDurationLayout.getVisibility() == View.VISIBLE) {
                hideProfilesUpdateSetup();

            } else {
                UserRBTToneDTO dto = mPresenter.getUserRbtTonedto();
                if (mPresenter.NeedToshowProfilesUpdateSetup()) {
                    if (dto != null && dto.isActive() && dto.isSetForSpecialCallers()) {
                        extraLayout.setVisibility(View.VISIBLE);
                    } else {

                        showProfilesUpdateSetup();
                    }
                } else {

                    extraLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            sLogger.v("profile modification -not supported");
        }

    }

    /**
     * Mirror of showProfilesUpdateSetup. It hides the duration and update rows and brings back the
     * callers button.
     */
    @Override
    public void hideProfilesUpdateSetup() {
        mDurationLayout.setVisibility(View.GONE);
        updateCancelLayout.setVisibility(View.GONE);
        mCallersButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the parent the field mPresenter, which onCreate creates before the parent runs, rather
     * than the argument.
     */
    @Override
    public void initializePresenter(SingleViewPresenterImp singleViewPresenterImp) {

        super.initializePresenter(mPresenter);

    }

    /**
     * The language may arrive as a name or as a code. It is turned into a code when a mapping
     * exists and then into a display name, and it falls back to the raw string when either lookup
     * is null. The duration label shows the stored duration of the previous tone's song only while
     * that tone is active and the user has not changed the duration. Otherwise it shows the
     * presenter's current value.
     */
    @Override
    public void loadInitialSetupUI() {
        mGenderLayout.setVisibility(View.VISIBLE);
        mTimeDurationLayout.setVisibility(View.VISIBLE);
        mProfileLanguageLayout.setVisibility(View.VISIBLE);
        mProfileVoiceSelected.setText(ringbackDTO.getPrimaryArtistName());

        String lang = ringbackDTO.getLanguage();
        if (BaselineApp.getApplication().getCodeFromLanguage(lang) != null) {
            lang = BaselineApp.getApplication().getCodeFromLanguage(lang);
        }
        mProfileLanguageSelected.setText((BaselineApp.getApplication().getLanguageFromCode(lang) != null) ? BaselineApp.getApplication().getLanguageFromCode(lang) : lang);
        if (mPreviousDto != null && mPreviousDto.isActive()) {
            if (durationUpdated) {
                mProfileDurationSelected.setText(ProfileUtilClass.toDaysHoursAndMinutes(mPresenter.profileDurationInMillis));
            } else {
                mProfileDurationSelected.setText(ProfileUtilClass.toDaysHoursAndMinutes(mPresenter.getProfileDuration(String.valueOf(mPreviousDto.getSongId()))));
            }
        } else {
            mProfileDurationSelected.setText(ProfileUtilClass.toDaysHoursAndMinutes(mPresenter.profileDurationInMillis));
        }

        mDrop_down.setOnClickListener(this);
    }

    /**
     * Selects the voice by the tune's artist name and the language by the tune itself, using
     * indexOf and so the DTO's equals. Each tag is set to the selected index, so the first
     * callbacks match and are ignored. Adapters, selections and tags are all in place before the
     * listeners are attached at the end.
     */
    @Override
    public void loadInitialSpinners() {
        mVoiceList = this.profileUtility.getVoiceKeys(voiceMapDtos);
        voiceSpinnerAdapter = new ProfileSpinnerAdapter(this, mVoiceList);
        mVoiceSpinner.setAdapter(voiceSpinnerAdapter);
        mVoiceSpinner.setSelection(mVoiceList.indexOf(ringbackDTO.getPrimaryArtistName()));
        mVoiceSpinner.setTag(mVoiceList.indexOf(mVoiceSpinner.getSelectedItem()));

        mRingBackDTOs = this.profileUtility.getRingbackToneList(voiceMapDtos, mVoiceSpinner.getSelectedItem().toString());
        languageSpinnerAdapter = new ProfileLanguageSpinnerAdapter(this, mRingBackDTOs);
        mLanguageSpinner.setAdapter(languageSpinnerAdapter);
        ringbackDTO.getLanguage();
        mLanguageSpinner.setSelection(mRingBackDTOs.indexOf(ringbackDTO));
        mLanguageSpinner.setTag(mRingBackDTOs.indexOf(mLanguageSpinner.getSelectedItem()));

        initDurationSpinner();
        setVoiceSpinnerItemSelected();
        setLanguageSpinnerItemSelected();
    }

    /**
     * The parent handles back first. A screen opened from a push then also navigates home with a
     * slide-down animation. The flag is cleared first so this happens only once.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isFromPush) {
            isFromPush = false;
            showHomeScreen(this, true);
            overridePendingTransition(R.anim.slide_in_down,R.anim.slide_out_down);
        }

    }

    /**
     * The parent sees every click first. An update is sent only after pricing details have
     * arrived, and otherwise the presenter's pricing error is shown. The analytics label uses the
     * inherited mRingbackDTO, not ringbackDTO, formatted as track name, " - ", id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.drop_down:
                ModifyTune();
                break;
            case R.id.nametune_update:
                hideProfilesUpdateSetup();
                mPresenter.type = Constants.ButtonClick.ALL_CALLERS;
                if(mPresenter.isPricingDetailsRecieved) {
                    mPresenter.UpdateProfileTuneRequest();
                    if (isFromMyRBT) {
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_my_rbt_profile_tune), getResources().getString(R.string.category_profile_update), getResources().getString(R.string.action_profile_update_detail_myrbt), (mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID()));
                    } else {
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_my_rbt_profile_tune), getResources().getString(R.string.category_profile_update), getResources().getString(R.string.action_profile_update_detail), (mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID()));
                    }
                }else {
                    pricingErrorMessage(mPresenter.noValidPricingDetailsFound);
                }
                break;
            case R.id.nametune_discard:
                restorePreviousTune();
                break;
        }
    }


    /**
     * The presenter is created before super.onCreate, so the field is set for the parent's setup,
     * including initializePresenter, which passes this field on. The bound views are used only
     * after super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = new ProfileSingleViewPresenter(this, this);
        super.onCreate(savedInstanceState);
        mProfileTuneLayout.setVisibility(View.VISIBLE);
        mCallersButton.setVisibility(View.VISIBLE);
        intent = getIntent();
        utilClass = ProfileUtilClass.getInstance();

        Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_add_tune));

        if (intent != null) {
            // The map arrives as a Serializable extra and is cast without checking. A missing
            // extra leaves it null, which selects the paths below.
            voiceMapDtos = (HashMap<String, List<RingbackDTO>>) intent.getSerializableExtra("allprofiletunes");
            ringbackDTO = ((RingbackDTO) intent.getSerializableExtra("trackDetails"));
            changedRingbackDTO = ringbackDTO;
            profileManualChartId = intent.getStringExtra("profile_group_id");
            mPresenter.mProfileChartId = profileManualChartId;
            profileImgPath = intent.getStringExtra("profile_img_path");
            // A push launch is remembered for onBackPressed, and the app's OneSignal notifications
            // are cleared.
            if (intent.hasExtra("push_received")) {
                isFromPush = intent.getBooleanExtra("push_received", false);
                OneSignal.clearOneSignalNotifications();
            }
        }


        if (ringbackDTO != null) {
            mPresenter.setRingBacktoneDto(ringbackDTO);
        }

        if (voiceMapDtos == null) {


            // With no map and no chart id, a one-entry map keyed by artist name is built from the
            // tune. If the tune is also null, no UI is set up. With a chart id, the presenter is
            // asked to fetch that chart instead.
            if (profileManualChartId == null || profileManualChartId.trim().isEmpty()) {
                if (ringbackDTO != null) {
                    List<RingbackDTO> ringbackDTOs = new ArrayList<>();
                    ringbackDTOs.add(ringbackDTO);
                    voiceMapDtos = new HashMap<String, List<RingbackDTO>>();
                    voiceMapDtos.put(ringbackDTO.getPrimaryArtistName(), ringbackDTOs);
                    setUIofProfileTune(voiceMapDtos, ringbackDTO);
                }
            } else {
                mPresenter.callChartRequestAPI(profileManualChartId);
            }

        } else {
            setUIofProfileTune(voiceMapDtos, ringbackDTO);
        }
        BaselineApp.isProfileChartForeground = false;
        // From here on, touches on the tune layout call ModifyTune through onTouch.
        mProfileTuneLayout.setOnTouchListener(this);
    }

    /**
     * Runs for every touch event the layout delivers. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ModifyTune();
        return false;
    }


    /**
     * The user-tone lookup uses the id of the tune shown before the switch, because ringbackDTO is
     * reassigned only afterwards. mPreviousDto therefore describes the outgoing tune. The new tune
     * is then taken at the language spinner's selected position, given to the presenter, and the
     * update row and labels are re-evaluated.
     */
    @Override
    public void refreshRingbackDTO() {
        if (((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(ringbackDTO.getID()) != null) {
            mPreviousDto = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(ringbackDTO.getID());
        }
        sLogger.e("setting previous dto " + ringbackDTO.getTrackName());
        if (mPreviousDto != null) {
            sLogger.e("setting previous dto " + mPreviousDto.getSongDetails().getTrackName());
            mPresenter.setPreviousDto(mPreviousDto);
        }
        ringbackDTO = mRingBackDTOs.get(mLanguageSpinner.getSelectedItemPosition());
        mPresenter.changeProfileRingback(ringbackDTO);
        showProfilesUpdateSetup();
        loadInitialSetupUI();
    }

    @Override
    public void setBannerLayoutForAllCallerFeature(int statusBarHeight) {
        mImagePreviewLayout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = statusBarHeight;
        mMainImageView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = statusBarHeight;
    }

    /**
     * The float height is truncated by the int cast, so 24.9 becomes 24.
     */
    @Override
    public void setBannerLayoutParams(float statusBarHeight) {
        mImagePreviewLayout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = (int) statusBarHeight;
        mMainImageView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = (int) statusBarHeight;
    }

    /**
     * Converts the counts to milliseconds and a readable label, and stores the milliseconds in the
     * presenter. It runs both during picker setup and on each user pick.
     */
    public void setDurationText(int days, int hours, int mins) {
        durationNewInMillis = ProfileUtilClass.toMilliSeconds(days, hours, mins);
        String userReadableDurationFormat = ProfileUtilClass.getUserReadableDurationFormat(days, hours, mins);
        mProfileDurationSelected.setText(userReadableDurationFormat);

        sLogger.e("check dur " + userReadableDurationFormat + " " + mPresenter.profileDurationInMillis);

        mPresenter.setProfileDuration(durationNewInMillis);
    }

    /**
     * When the presenter's user tone is active, the update row replaces the callers button. The
     * selected positions are read as day, hour and minute counts.
     */
    public void setProfileDurationOnSelection() {

        if (mPresenter.mUserRBTTone != null) {
            if (mPresenter.mUserRBTTone.isActive()) {
                updateCancelLayout.setVisibility(View.VISIBLE);
                mCallersButton.setVisibility(View.GONE);
            }
        }
        durationUpdated = true;
        setDurationText(mDaysPicker.getSelectedItemPosition(), mHourPicker.getSelectedItemPosition(),
                mMinsPicker.getSelectedItemPosition());
    }

    /**
     * Keeps the map and the tune both here and in the presenter, and marks the subtype as a
     * ringback profile. The labels are filled before the spinners, and the picker setup then
     * rewrites the duration label.
     */
    @Override
    public void setUIofProfileTune(HashMap<String, List<RingbackDTO>> voiceMapDtos, RingbackDTO ringbackDTO) {
        this.voiceMapDtos = voiceMapDtos;
        mPresenter.setRingBacktoneDto(ringbackDTO);
        this.ringbackDTO = ringbackDTO;
        List<String> voices = new ArrayList<>(this.voiceMapDtos.keySet());
        // Holds -1 when the tune's language is not one of the map's keys.
        voicePosition = voices.indexOf(ringbackDTO.getLanguage());
        mPresenter.setProfileSubType(new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE));
        loadInitialSetupUI();
        loadInitialSpinners();

    }

    /**
     * The callers button shows when there is no active previous tone. With an active previous tone
     * for the same song, the update row shows only after a duration change. For a different song,
     * the update row shows unless the current tune has its own active tone and the duration is
     * unchanged. For example, with an active tone on song 10 and a switch to a tune with no tone,
     * the update row shows. Long.valueOf throws if the tune id is not numeric.
     */
    @Override
    public void showProfilesUpdateSetup() {
        mDurationLayout.setVisibility(View.VISIBLE);

        if (mPreviousDto != null && mPreviousDto.isActive()) {

            UserRBTToneDTO userRBTTone = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(ringbackDTO.getID());
            if (mPreviousDto.getSongId() != Long.valueOf(ringbackDTO.getID())) {
                if (userRBTTone != null && userRBTTone.isActive() && !durationUpdated) {
                    updateCancelLayout.setVisibility(View.GONE);
                    mCallersButton.setVisibility(View.VISIBLE);
                } else {
                    updateCancelLayout.setVisibility(View.VISIBLE);
                    mCallersButton.setVisibility(View.GONE);
                }
            } else {

                if (durationUpdated) {
                    updateCancelLayout.setVisibility(View.VISIBLE);
                    mCallersButton.setVisibility(View.GONE);
                } else {
                    updateCancelLayout.setVisibility(View.GONE);
                    mCallersButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            updateCancelLayout.setVisibility(View.GONE);
            mCallersButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A null message means the manual profile confirmation: the picker positions are turned into a
     * duration text and inserted into that string. Any other message is shown as given.
     */
    @Override
    public void showToast(String toastMessage) {
        if (toastMessage == null) {
            super.showToast(MessageFormat.format(getString(R.string.manual_profile_tunes_confirmation_text),
                    ProfileTuneUtilities.getToasterDuration(mDaysPicker.getSelectedItemPosition(),
                            mHourPicker.getSelectedItemPosition(),
                            mMinsPicker.getSelectedItemPosition())));
        } else {
            super.showToast(toastMessage);
        }
    }

    /**
     * Builds the same confirmation text explicitly, so showToast receives a non-null message.
     */
    public void showToasterConfirmationForManualProfileTune() {
        showToast(MessageFormat.format(getString(R.string.manual_profile_tunes_confirmation_text),
                ProfileTuneUtilities.getToasterDuration(mDaysPicker.getSelectedItemPosition(),
                        mHourPicker.getSelectedItemPosition(),
                        mMinsPicker.getSelectedItemPosition())));
    }

    /**
     * Inserts the configured default duration into the minimum-duration message with
     * MessageFormat.
     */
    @Override
    public void showToasterMinValidation() {
        showToast(MessageFormat.format(getString(R.string.manual_profile_mininum_duration_validation), Configuration.getManual_Profile_Tunes_Default_Duration()));
    }

    @Override
    protected void startNetworkTask() {
        sLogger.e("this is first");
    }
}
