/*
 * Detail screen for a profile ringback tune. The user picks a voice, then a language entry for
 * that voice, then a days/hours/minutes duration, and can confirm or discard the change. Arguments
 * read in onCreateView, or a chart request made through the presenter, provide a map from voice
 * name to tone entries. setUIofProfileTune then fills the text summaries and the spinners. Each
 * spinner keeps its last known position in its view tag, so its listener reacts only to real
 * changes. Every user change goes to the presenter, and showProfilesUpdateSetup decides whether
 * the update/cancel buttons or the callers button is shown.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.Bind;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileUtilClass;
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

/**
 * Handles clicks on the drop-down and the update and discard buttons, and touches on the tune
 * layout. It implements the view interface the presenter calls to redraw the screen.
 */
public class ProfileTuneSingleContentFragment extends BaseSingleContentFragment implements
        View.OnClickListener,
        View.OnTouchListener,
        ProfileTuneSingleContentView
{

    public static final String PROFILE_CHART_ID = "profileChartId";
    /**
     * The logger is tagged with the activity class, not this fragment class.
     */
    Logger sLogger = Logger.getLogger(ProfileTuneSingleActivity.class);

    @Bind(R.id.profile_tunes_layout)
    ViewGroup                       mProfileTuneLayout;
    @Bind(R.id.duration_layout)
    ViewGroup                       mDurationLayout;
    @Bind(R.id.activity_content_callers)
    ViewGroup                       mCallersButton;
    @Bind(R.id.red_layout)
    ViewGroup                       extraLayout;
    @Bind(R.id.update_cancel_tunes)
    ViewGroup                       updateCancelLayout;

    @Bind(R.id.profile_language_layout)
    SpinnerLayout                   mProfileLanguageLayout;
    @Bind(R.id.profile_gender_layout)
    SpinnerLayout                   mGenderLayout;
    @Bind(R.id.profile_duration_layout)
    SpinnerLayout                   mTimeDurationLayout;

    @Bind(R.id.p_voice)
    Spinner                         mVoiceSpinner;
    @Bind(R.id.p_language)
    Spinner                         mLanguageSpinner;

    @Bind(R.id.profile_voice_selected)
    CustomTextView                  mProfileVoiceSelected;
    @Bind(R.id.profile_language_selected)
    CustomTextView                  mProfileLanguageSelected;

    @Bind(R.id.daysSpinnerPicker)
    Spinner                         mDaysPicker;
    @Bind(R.id.hoursSpinnerPicker)
    Spinner                         mHourPicker;
    @Bind(R.id.minsSpinnerPicker)
    Spinner                         mMinsPicker;

    @Bind(R.id.profile_duration_selected)
    CustomTextView                  mProfileDurationSelected;

    @Bind(R.id.drop_down)
    SpinnerLayout                   mDrop_down;
    @Bind(R.id.nametune_update)
    CustomTextView                  mUpdateTune;
    @Bind(R.id.nametune_discard)
    CustomTextView                  mCancelTune;

    private List<String>            mVoiceList;
    private List<RingbackDTO>       mRingBackDTOs;
    /**
     * Maps each voice (primary artist name) to its tone entries. It comes from the arguments, from
     * setUIofProfileTune, or from a one-entry map built in onActivityCreated.
     */
    private HashMap<String,List<RingbackDTO>> voiceMapDtos;
    private ProfileLanguageSpinnerAdapter languageSpinnerAdapter;
    private ProfileSpinnerAdapter   daysSpinnerAdapter,hoursSpinnerAdapter,minsSpinnerAdapter;
    private ProfileSpinnerAdapter   voiceSpinnerAdapter;
    private UserRBTToneDTO mUserRBTToneDTO;

    private boolean isFromPush = false;
    public  String profileImgPath = null;

    private int voicePosition;
    /**
     * The tone currently shown. It is replaced when the user picks another language entry or
     * discards a change.
     */
    private RingbackDTO ringbackDTO;
    private View view;
    private ProfileUtilClass         utilClass;
    private String profileManualChartId;
    /**
     * Set to true by the first user change on a duration picker. No code in this class sets it
     * back to false. It makes the duration text and the update/cancel button state prefer the
     * edited value.
     */
    private boolean durationUpdated=false;
    private long durationNewInMillis;
    private String profileDurationFormat;
    /**
     * The tone passed in the arguments. restorePreviousTune goes back to this tone when the user
     * discards.
     */
    private RingbackDTO changedRingbackDTO;
    private UserRBTToneDTO                mPreviousDto; //maintains the dto info for the active profile
    /**
     * Fills the three duration pickers from the tone's stored duration, or from the configured
     * default when the stored value is 0, and shows the matching text. Listeners are attached
     * last, so the selections made here are not treated as user edits.
     */
    private void initDurationSpinner() {
        sLogger.e("duration from db "+ ProfileUtilClass.toDaysHoursAndMinutes(mPresenter.getProfileDuration(ringbackDTO.getID()))+"");
        daysSpinnerAdapter = new ProfileSpinnerAdapter(getActivity(),profileUtility.getDaysForSpinner());
        hoursSpinnerAdapter = new ProfileSpinnerAdapter(getActivity(),profileUtility.getHoursForSpinner());
        minsSpinnerAdapter  = new ProfileSpinnerAdapter(getActivity(), profileUtility.getMinsForSpinner());
        mDaysPicker.setAdapter(daysSpinnerAdapter);
        mHourPicker.setAdapter(hoursSpinnerAdapter);
        mMinsPicker.setAdapter(minsSpinnerAdapter);
        // A default of "30" minutes becomes 1,800,000 ms and is split into days, hours and
        // minutes. A default that is not numeric makes parseLong throw NumberFormatException.
        int[] durationArray = mPresenter.getProfileDuration(ringbackDTO.getID()) != 0 ? profileUtility.toDaysHoursAndMinutesDurationArray(mPresenter.getProfileDuration(ringbackDTO.getID())) :
                profileUtility
                        .toDaysHoursAndMinutesDurationArray(TimeUnit.MINUTES
                                .toMillis(Long
                                        .parseLong(Configuration
                                                .getManual_Profile_Tunes_Default_Duration())));
        // Each count is used directly as the spinner position. The tags below instead store the
        // index of that count in the picker's list, and a tag of -1 means the count was not found.
        mDaysPicker.setSelection(durationArray[0]);
        mHourPicker.setSelection(durationArray[1]);
        mMinsPicker.setSelection(durationArray[2]);
        mDaysPicker.setTag(profileUtility.getDaysForSpinner().indexOf(durationArray[0]));
        mHourPicker.setTag(profileUtility.getHoursForSpinner().indexOf(durationArray[1]));
        mMinsPicker.setTag(profileUtility.getMinsForSpinner().indexOf(durationArray[2]));
        setDurationText(durationArray[0],durationArray[1],durationArray[2]);
        setDurationSpinnerItemSelected();
    }

    /**
     * Rebuilds the language list for a newly chosen voice and then switches to the entry the new
     * adapter selects. The tag is reset to that entry so the language listener does not count the
     * rebuild as a change.
     */
    private void refreshLanguageSpinner(String Voice) {
        mRingBackDTOs = profileUtility.getRingbackToneList(voiceMapDtos,Voice);
        languageSpinnerAdapter = new ProfileLanguageSpinnerAdapter(getActivity(),mRingBackDTOs);
        mLanguageSpinner.setAdapter(languageSpinnerAdapter);
        mLanguageSpinner.setTag(mRingBackDTOs.indexOf(mLanguageSpinner.getSelectedItem()));
        refreshRingbackDTO();
    }

    /**
     * Discard action. It looks up the argument tone by a case-insensitive ID match in the current
     * language list and keeps the current tone if none matches. It then collapses the edit panels
     * and redraws the summaries. It does nothing when no argument tone was given.
     */
    private void restorePreviousTune() {
        if(changedRingbackDTO != null){
            for (int i=0;i<mRingBackDTOs.size();i++)
            {
                if(mRingBackDTOs.get(i).getID().equalsIgnoreCase(String.valueOf(changedRingbackDTO.getID())))
                {
                    ringbackDTO=mRingBackDTOs.get(i);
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
     * The same gate is used for all three pickers. A callback acts only when the stored tag is not
     * -1 and differs from the new position. The tag is always updated afterwards, so a picker
     * whose starting value was not found ignores one callback and reacts from then on.
     */
    private void setDurationSpinnerItemSelected()
    {
        mDaysPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if ((int) mDaysPicker.getTag() != -1 && (int) mDaysPicker.getTag() != position) {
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

                if ((int) mHourPicker.getTag() != -1 && (int) mHourPicker.getTag() != position) {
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

                if ((int) mMinsPicker.getTag() != -1 && (int) mMinsPicker.getTag() != position) {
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
     * The listener is registered through post(), so it is attached after the spinner's pending
     * work on the UI thread. The tag check also filters out a callback for the position that is
     * already shown.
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
     * The voice listener follows the same post-and-tag pattern. A real voice change rebuilds the
     * language spinner, and that in turn replaces the current tone.
     */
    private void setVoiceSpinnerItemSelected() {

        mVoiceSpinner.post(new Runnable() {
            @Override
            public void run() {
                mVoiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        sLogger.e("adapter spinner working");
                        if((int) mVoiceSpinner.getTag() != position) {
                            voiceSpinnerAdapter.setSelectedPosition(position);
                            refreshLanguageSpinner(mVoiceSpinner.getSelectedItem().toString());
                        }
                        else Log.d("spinner", "nochange");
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
     * Opens or closes the edit panel when modification is supported, which is shown by the
     * drop-down being visible. It closes the panel if the duration panel is open. Otherwise it
     * shows the extra layout instead of the panel, either when the presenter says no update setup
     * is needed, or when the user's tone is active and set for special callers.
     */
    @Override
    public void ModifyTune() {
        // The button listeners are registered on every call, so they exist before the first click
        // on update or discard.
        mUpdateTune.setOnClickListener(this);
        mCancelTune.setOnClickListener(this);
        if (mDrop_down.getVisibility() == View.VISIBLE) {
            sLogger.v("profile modification - supported");
            if (mDurationLayout.getVisibility() == View.VISIBLE) {
                hideProfilesUpdateSetup();
            } else {
                UserRBTToneDTO userRbtTonedto = mPresenter.getUserRbtTonedto();
                if(mPresenter.NeedToshowProfilesUpdateSetup()){
                    if (userRbtTonedto!=null && userRbtTonedto.isActive() && userRbtTonedto.isSetForSpecialCallers()) {
                        extraLayout.setVisibility(View.VISIBLE);
                    } else {
                        showProfilesUpdateSetup();
                    }
                }else {
                    extraLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            sLogger.v("profile modification -not supported");
        }
    }

    @Override
    public void hideProfilesUpdateSetup() {
        mDurationLayout.setVisibility(View.GONE);
        updateCancelLayout.setVisibility(View.GONE);
        mCallersButton.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards the presenter field that onCreate set, not the parameter, to the base class.
     */
    @Override
    public void initializePresenter(SingleViewPresenterImp presenter) {
        super.initializePresenter(mPresenter);
    }


    /**
     * Fills the voice, language and duration summaries from the current tone; it has no effect on
     * the spinners.
     */
    @Override
    public void loadInitialSetupUI() {
        mGenderLayout.setVisibility(View.VISIBLE);
        mTimeDurationLayout.setVisibility(View.VISIBLE);
        mProfileLanguageLayout.setVisibility(View.VISIBLE);

        mProfileVoiceSelected.setText(ringbackDTO.getPrimaryArtistName());
        String selectedLanguage = ringbackDTO.getLanguage();
        // The stored language may be a name or a code. It is turned into a code when the app knows
        // a mapping, and then shown as its display name if one exists, or as the raw value
        // otherwise.
        if(BaselineApp.getApplication().getCodeFromLanguage(selectedLanguage) != null)
            selectedLanguage = BaselineApp.getApplication().getCodeFromLanguage(selectedLanguage);
        mProfileLanguageSelected.setText(BaselineApp.getApplication().getLanguageFromCode(selectedLanguage) != null ? BaselineApp.getApplication().getLanguageFromCode(selectedLanguage) :selectedLanguage );

        // With an active earlier tone and no duration edit, the text shows that tone's stored
        // duration. In every other case it shows the presenter's in-memory duration.
        if(mPreviousDto != null && mPreviousDto.isActive())
        {
            if (durationUpdated){
                mProfileDurationSelected.setText(ProfileUtilClass.toDaysHoursAndMinutes(mPresenter.profileDurationInMillis));
            }

            else  {
                mProfileDurationSelected.setText(ProfileUtilClass.toDaysHoursAndMinutes(mPresenter.getProfileDuration(String.valueOf(mPreviousDto.getSongId()))));
            }
        }
        else
        {
            mProfileDurationSelected.setText(ProfileUtilClass.toDaysHoursAndMinutes(mPresenter.profileDurationInMillis));
        }
        mDrop_down.setOnClickListener(this);

    }

    /**
     * Order matters here. The voice is selected first, then the language list is built for that
     * voice, the current tone is selected, and the duration pickers are filled. The listeners come
     * last, so none of these programmatic selections start a refresh.
     */
    @Override
    public void loadInitialSpinners() {
        mVoiceList = profileUtility.getVoiceKeys(voiceMapDtos);
        voiceSpinnerAdapter = new ProfileSpinnerAdapter(getActivity(),mVoiceList);
        mVoiceSpinner.setAdapter(voiceSpinnerAdapter);
        mVoiceSpinner.setSelection(mVoiceList.indexOf(ringbackDTO.getPrimaryArtistName()));
        // The tag holds the position actually shown, so the voice listener's first callback for it
        // is ignored.
        mVoiceSpinner.setTag(mVoiceList.indexOf(mVoiceSpinner.getSelectedItem()));
        mRingBackDTOs = profileUtility.getRingbackToneList(voiceMapDtos, mVoiceSpinner.getSelectedItem().toString());
        languageSpinnerAdapter = new ProfileLanguageSpinnerAdapter(getActivity(),mRingBackDTOs);
        mLanguageSpinner.setAdapter(languageSpinnerAdapter);
        String lan = ringbackDTO.getLanguage();
        mLanguageSpinner.setSelection(mRingBackDTOs.indexOf(ringbackDTO));
        mLanguageSpinner.setTag(mRingBackDTOs.indexOf(mLanguageSpinner.getSelectedItem()));
        initDurationSpinner();
        setVoiceSpinnerItemSelected();
        setLanguageSpinnerItemSelected();
    }

    /**
     * Runs after onCreateView has read the arguments. It sends the tone to the presenter and then
     * draws the UI from the voice map. When there is no map, it asks the presenter for the chart
     * if a chart id exists, or else builds a one-entry map keyed by the tone's artist name.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (ringbackDTO != null){
            mPresenter.setRingBacktoneDto(ringbackDTO);
        }
        if (voiceMapDtos ==null) {
            if(profileManualChartId != null && !profileManualChartId.trim().isEmpty()) {
                mPresenter.callChartRequestAPI(profileManualChartId);
            } else if (ringbackDTO != null){
                List<RingbackDTO> ringbackDTOList = new ArrayList<>();
                ringbackDTOList.add(ringbackDTO);
                voiceMapDtos = new HashMap<>();
                voiceMapDtos.put(ringbackDTO.getPrimaryArtistName(), ringbackDTOList);
                setUIofProfileTune(voiceMapDtos,ringbackDTO);
            }
        } else {
            setUIofProfileTune(voiceMapDtos,ringbackDTO);
        }
        // Clears the app-wide flag that marks a profile chart as in the foreground.
        BaselineApp.isProfileChartForeground=false;
        mProfileTuneLayout.setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The base class handles the click first; these cases add the fragment's own handling of
        // its buttons.
        switch (view.getId()){

            case R.id.drop_down:
                ModifyTune();
                break;
            case R.id.nametune_discard:
                restorePreviousTune();
                break;
            // Update closes the panel and marks the request as for all callers. It sends the
            // request only once pricing has arrived, and otherwise shows the presenter's pricing
            // error. The analytics action differs only by whether the screen was opened from My
            // RBT.
            case R.id.nametune_update:
                hideProfilesUpdateSetup();
                mPresenter.type = Constants.ButtonClick.ALL_CALLERS;
                if(mPresenter.isPricingDetailsRecieved){
                    mPresenter.UpdateProfileTuneRequest();
                    if (isFromMyRBT) {
                        Configuration.getInstance()
                                .doSendGAForEvent(getResources().getString(R.string.screen_my_rbt_profile_tune),
                                getResources().getString(R.string.category_profile_update),
                                getResources().getString(R.string.action_profile_update_detail_myrbt),
                                mRingbackDTO.getTrackName()+" - "+mRingbackDTO.getID());
                    } else {
                        Configuration.getInstance()
                                .doSendGAForEvent(getResources().getString(R.string.screen_my_rbt_profile_tune),
                                getResources().getString(R.string.category_profile_update),
                                getResources().getString(R.string.action_profile_update_detail),
                                mRingbackDTO.getTrackName()+" - "+mRingbackDTO.getID());
                    }
                }
                else{
                    pricingErrorMessage(mPresenter.noValidPricingDetailsFound);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here because onCreateView already writes the chart id into it.
        mPresenter = new ProfileSingleViewPresenter(this,getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view creation must have bound the views, because the layout fields are used
        // right after it.
        view = super.onCreateView(inflater,container,savedInstanceState);
        mProfileTuneLayout.setVisibility(View.VISIBLE);
        mCallersButton.setVisibility(View.VISIBLE);
        utilClass = ProfileUtilClass.getInstance();
        Bundle b = getArguments();
        if(b != null) {
            // Reads the voice map, the tone and the chart id from the arguments. The tone is also
            // kept as changedRingbackDTO so a discard can go back to it. Without arguments these
            // stay null and onActivityCreated draws nothing.
            voiceMapDtos = (HashMap)b.getSerializable("allprofiletunes");
            ringbackDTO = (RingbackDTO) b.getSerializable("trackDetails");
            changedRingbackDTO = ringbackDTO;
            profileManualChartId = b.getString("profile_group_id");
            mPresenter.mProfileChartId = profileManualChartId;
            profileImgPath = b.getString("profile_img_path");
        }
        return view;
    }

    /**
     * Every touch on the tune layout runs ModifyTune. Returning false leaves the event unconsumed,
     * so the usual touch and click handling still runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ModifyTune();
        return false;
    }

    /**
     * Switches to the language entry now selected in the spinner. The user's existing tone is
     * looked up with the ID of the entry shown before the switch. mPreviousDto is only replaced
     * when that lookup finds something. The selected position must be valid in mRingBackDTOs,
     * because an empty list gives position -1 and get would throw.
     */
    @Override
    public void refreshRingbackDTO()
    {
        if(((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(ringbackDTO.getID())!=null)
            mPreviousDto = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(ringbackDTO.getID());
        sLogger.e("setting previous dto "+ringbackDTO.getTrackName());
        if(mPreviousDto != null){
            sLogger.e("setting previous dto "+mPreviousDto.getSongDetails().getTrackName());
            mPresenter.setPreviousDto(mPreviousDto);
        }
        // This runs after the earlier-tone lookup, so mPreviousDto refers to the tone that was
        // shown before this change.
        ringbackDTO = mRingBackDTOs.get(mLanguageSpinner.getSelectedItemPosition());
        mPresenter.changeProfileRingback(ringbackDTO);
        showProfilesUpdateSetup();
        loadInitialSetupUI();
    }


    /**
     * Stretches the banner preview and main image to full width at the given height. The new
     * layout params are set in place on the existing objects.
     */
    @Override
    public void setBannerLayoutForAllCallerFeature(int height) {
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = (int) height;

        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = (int) height;
    }

    /**
     * Same as the int version, but a float height is truncated by the cast; for example, 123.7
     * becomes 123 pixels.
     */
    @Override
    public void setBannerLayoutParams(float height) {
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = (int) height;
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = (int) height;
    }

    /**
     * Turns the picked counts into milliseconds, shows the readable form, and stores the new value
     * in the presenter. Whatever was shown before is replaced, and the presenter uses this value
     * for the update request.
     */
    public void setDurationText(int days,int hours, int mins){
        durationNewInMillis = profileUtility.toMilliSeconds(days,hours,mins);
        String durationString = profileUtility.getUserReadableDurationFormat(days, hours, mins);
        mProfileDurationSelected.setText(durationString);
        sLogger.e("check dur "+durationString+" "+mPresenter.profileDurationInMillis+"");
        mPresenter.setProfileDuration(durationNewInMillis);
    }

    /**
     * Called for a user change on any picker. Update/cancel replaces the callers button only when
     * the presenter holds an active user tone. The selected positions are passed as the day, hour
     * and minute counts.
     */
    public void setProfileDurationOnSelection(){
        if( mPresenter.mUserRBTTone !=null && mPresenter.mUserRBTTone.isActive()) {
            updateCancelLayout.setVisibility(View.VISIBLE);
            mCallersButton.setVisibility(View.GONE);
        }
        durationUpdated = true;
        setDurationText(mDaysPicker.getSelectedItemPosition(), mHourPicker.getSelectedItemPosition(),
                mMinsPicker.getSelectedItemPosition());
    }
    /**
     * Entry point used to draw the screen from a voice map. It stores the map and tone and sets
     * the ringback profile subtype, then fills the summaries before building the spinners.
     */
    @Override
    public void setUIofProfileTune(HashMap<String, List<RingbackDTO>> voiceMapDtos, RingbackDTO ringbackDTO) {
        this.voiceMapDtos = voiceMapDtos;
        mPresenter.setRingBacktoneDto(ringbackDTO);
        this.ringbackDTO = ringbackDTO;
        List<String> voiceList = new ArrayList<>(this.voiceMapDtos.keySet());
        voicePosition = voiceList.indexOf(ringbackDTO.getLanguage());
        mPresenter.setProfileSubType(new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE));
        loadInitialSetupUI();
        loadInitialSpinners();
    }

    /**
     * Shows the duration panel and picks which button row appears. Update/cancel appears when
     * there is an active earlier tone and either the duration was edited, or a different song is
     * chosen that is not itself an active user tone. For example, with an active earlier song 100
     * and chosen song 200 that the user does not hold, update/cancel is shown. In all other cases
     * the callers button is shown.
     */
    @Override
    public void showProfilesUpdateSetup() {
        mDurationLayout.setVisibility(View.VISIBLE);
        if(mPreviousDto != null && mPreviousDto.isActive()){
            UserRBTToneDTO tempUserToneDto = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(ringbackDTO.getID());
            // The chosen tone's ID is parsed as a long for the comparison, so an ID that is not
            // numeric throws here.
            if(mPreviousDto.getSongId() != Long.valueOf(ringbackDTO.getID()).longValue())
            {
                if(tempUserToneDto != null && tempUserToneDto.isActive() && !durationUpdated){
                    updateCancelLayout.setVisibility(View.GONE);
                    mCallersButton.setVisibility(View.VISIBLE);
                } else {
                    updateCancelLayout.setVisibility(View.VISIBLE);
                    mCallersButton.setVisibility(View.GONE);
                }
            } else if (durationUpdated){
                updateCancelLayout.setVisibility(View.VISIBLE);
                mCallersButton.setVisibility(View.GONE);
            } else {
                updateCancelLayout.setVisibility(View.GONE);
                mCallersButton.setVisibility(View.VISIBLE);
            }
        } else {
            updateCancelLayout.setVisibility(View.GONE);
            mCallersButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null message means the manual-profile confirmation. Its placeholder is filled with the
     * duration built from the three pickers' selected positions. Any other message is passed
     * through unchanged.
     */
    @Override
    public void showToast(String msg)
    {
        if(msg == null) {
            super.showToast(MessageFormat.format(
                    getString(R.string.manual_profile_tunes_confirmation_text),
                    ProfileTuneUtilities.getToasterDuration(mDaysPicker.getSelectedItemPosition(),
                            mHourPicker.getSelectedItemPosition(),
                            mMinsPicker.getSelectedItemPosition())));
        } else {
            super.showToast(msg);
        }
    }

    /**
     * Builds the same confirmation text and shows it through showToast, so it always takes the
     * non-null branch.
     */
    public void showToasterConfirmationForManualProfileTune() {
        showToast(MessageFormat.format(
                getString(R.string.manual_profile_tunes_confirmation_text),
                ProfileTuneUtilities.getToasterDuration(mDaysPicker.getSelectedItemPosition(),
                        mHourPicker.getSelectedItemPosition(),
                        mMinsPicker.getSelectedItemPosition())));
    }

    /**
     * Tells the user the minimum duration, formatting the configured default duration into the
     * message placeholder.
     */
    @Override
    public void showToasterMinValidation() {
        showToast(MessageFormat.format(
                getString(R.string.manual_profile_mininum_duration_validation),
                Configuration.getManual_Profile_Tunes_Default_Duration()));
    }

}
