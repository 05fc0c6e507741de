package com.vallevel.rbt.baseline.ui.activities;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.BindString;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.UnknownUser;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ProfileDurationEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.support.ProfileSpinnerAdapter;
import com.vallevel.rbt.baseline.ui.support.SpinnerAdapter;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SingleContentActivity extends BaseNetworkActivity implements
        View.OnClickListener {

    private static final Logger sLogger = Logger
            .getLogger(SingleContentActivity.class);

    RingbackDTO mRingbackDTO;
    UserRBTToneDTO mUserRBTTone;
    boolean mIsLibraryTrack;

    /** Language of the tune selected before the current spinner change */
    String mLanguageAlreadySelected;

    @BindString(R.string.all_callers)
    String all_callers;

    @BindString(R.string.special_callers)
    String special_callers;
    RingbackDTO changedRingbackDTO;
    boolean isFromProfileTunes = false;

    @Bind(R.id.single_content_sub_title)
    CustomTextView mSingleContentSubTitle;

    @Bind(R.id.profile_language)
    Spinner mLanguageSpinner;

    @Bind(R.id.profile_language_selected)
    CustomTextView mProfileLanguageSelected;

    @Bind(R.id.daysSpinnerPicker)
    Spinner mDaysPicker;

    @Bind(R.id.hoursSpinnerPicker)
    Spinner mHourPicker;

    @Bind(R.id.minsSpinnerPicker)
    Spinner mMinsPicker;

    @Bind(R.id.p_language)
    Spinner mPLanguageSpinner;

    @Bind(R.id.duration_layout_selection)
    LinearLayout mDurationLayoutSelection;

    @Bind(R.id.pricingInfoLayout)
    LinearLayout mPricingInfoLayout;

    @Bind(R.id.p_language_divider)
    View pLanguage_divider;

    @Bind(R.id.p_duration_divider)
    View pDuration_divider;

    @Bind(R.id.p_duration_picker_divider)
    View pDuration_picker_divider;

    @Bind(R.id.update_cancel_tunes)
    RelativeLayout updateCancelLayout;

    @Bind(R.id.containerPricingInfoProgress)
    LinearLayout pricingInfoContainer;

    @Bind(R.id.imgViewDownloadSong)
    ImageView downloadSongToLibrary;

    private ProfileSpinnerAdapter languageSpinnerAdapter;
    private SpinnerAdapter nametuneLanguageSpinnerAdapter;
    private HashMap<String, List<RingbackDTO>> mLanguageMap;
    private HashMap<String, List<RingbackDTO>> mVoiceMap;
    private boolean isFromNameTunes;
    private List<RingbackDTO> childNameTunes;
    private boolean nametuneLanguageAdapterRestAfterLanguageApiReq = false;

    private boolean isSongDownloadOptionEnabled;

    public String getWifiDialogMessage() {
        String cg_WifiMessage = Utils.getCG_WifiMessage();
        // A null or empty configured message falls back to the bundled string.
        if (cg_WifiMessage == null || cg_WifiMessage.isEmpty()) {
            return getResources().getString(R.string.wifi_dialog_text);
        }
        return cg_WifiMessage;
    }

    public void hideProfilesUpdateSetup() {
        // These controls are hidden only for profile tunes. Caller settings are shown in their
        // place.
        if (isFromProfileTunes) {
            mDurationLayoutSelection.setVisibility(View.GONE);
            updateCancelLayout.setVisibility(View.GONE);
            pLanguage_divider.setVisibility(View.GONE);
            pDuration_divider.setVisibility(View.GONE);
            pDuration_picker_divider.setVisibility(View.GONE);
            showSongCallersSettings();
        }
    }

    public void initDefaultDurationInMinutes() {
        String defaultDuration = Configuration
                .getManual_Profile_Tunes_Default_Duration();
        // The configured default must be an integer string, otherwise parseInt throws
        // NumberFormatException.
        String duration = timeConvert(Integer.parseInt(defaultDuration));
        String[] timeStr = duration.split(":");
        refreshDurationSpinner(duration);
    }

    public void initDurationSpinnerPicker() {
        List<String> dayslist = new ArrayList<String>();
        List<String> hourslist = new ArrayList<String>();
        List<String> minslist = new ArrayList<String>();

        // A single pass fills all three lists. Each list stops at its own bound: days 0–31, hours
        // 0–23, minutes 0–59.
        for (int i = 0; i < 60; i++) {
            if (i < 32) {
                dayslist.add(i
                        + getString(R.string.manul_profile_duration_days));
            }
            if (i < 24)
                hourslist
                        .add(i
                                + getString(R.string.manual_profile_duration_hours));
            if (i < 60)
                minslist.add(i
                        + getString(R.string.manul_profile_duration_mins));
        }

        final ProfileSpinnerAdapter daysSpinnerAdapter = new ProfileSpinnerAdapter(
                this, dayslist);
        // The spinners have 32, 24 and 60 entries, so a position equals its numeric value:
        // position 5 in the hours spinner means 5 hours.
        final ProfileSpinnerAdapter hoursSpinnerAdapter = new ProfileSpinnerAdapter(
                this, hourslist);
        final ProfileSpinnerAdapter minsSpinnerAdapter = new ProfileSpinnerAdapter(
                this, minslist);

        daysSpinnerAdapter.setSelectedPosition(0);
        hoursSpinnerAdapter.setSelectedPosition(0);

        mDaysPicker.setAdapter(daysSpinnerAdapter);
        mHourPicker.setAdapter(hoursSpinnerAdapter);
        mMinsPicker.setAdapter(minsSpinnerAdapter);

        // Every selection posts a ProfileDurationEvent, including the one Android delivers when
        // the adapter is first attached. Subscribers must tolerate an event before the user
        // touches the picker.
        mDaysPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                daysSpinnerAdapter.setSelectedPosition((int) position);
                ProfileDurationEvent presenter = new ProfileDurationEvent(
                        Constants.Result.SUCCESS);
                EventBus.getDefault().post(presenter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mHourPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                hoursSpinnerAdapter.setSelectedPosition(position);
                ProfileDurationEvent presenter = new ProfileDurationEvent(
                        Constants.Result.SUCCESS);
                EventBus.getDefault().post(presenter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mMinsPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                minsSpinnerAdapter.setSelectedPosition((int) position);
                ProfileDurationEvent presenter = new ProfileDurationEvent(
                        Constants.Result.SUCCESS);
                EventBus.getDefault().post(presenter);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public List<String> groupItemsByLanguage(String primaryartist) {
        List<String> sList = new ArrayList<String>();
        // The map is rebuilt on every call, so this check always passes and groups from earlier
        // calls are discarded.
        mLanguageMap = new HashMap<String, List<RingbackDTO>>();

        if (mLanguageMap.isEmpty()) {

            // groupItemsByVoice must run first so that mVoiceMap exists, and primaryartist must be
            // one of its keys. Otherwise voiceTunes is null and the loop throws.
            List<RingbackDTO> voiceTunes = mVoiceMap.get(primaryartist);

            for (int i = 0; i < voiceTunes.size(); i++) {
                RingbackDTO tune = voiceTunes.get(i);

                String language = tune.getLanguage();

                // The returned list keeps first-seen order with no duplicates. For example, tunes
                // in languages hi, en, hi give ["hi", "en"], and mLanguageMap maps hi to two tunes
                // and en to one.
                if (!mLanguageMap.containsKey(language)) {
                    sList.add(language);
                    List<RingbackDTO> list = new ArrayList<RingbackDTO>();
                    list.add(tune);
                    mLanguageMap.put(language, list);
                } else {
                    List<RingbackDTO> list = mLanguageMap.get(language);
                    list.add(tune);
                }
            }
        }
        return sList;
    }

    public List<String> groupItemsByVoice(List<RingbackDTO> childSameTone) {
        // This replaces any earlier grouping. groupItemsByLanguage reads the artist lists stored
        // here.
        mVoiceMap = new HashMap<String, List<RingbackDTO>>();

        for (int i = 0; i < childSameTone.size(); i++) {
            RingbackDTO tune = childSameTone.get(i);

            String mPrimaryArtist = tune.getPrimaryArtistName();

            // A tune with a null primary artist is still grouped, under a null key, because
            // HashMap accepts null keys.
            if (!mVoiceMap.containsKey(mPrimaryArtist)) {

                List<RingbackDTO> list = new ArrayList<RingbackDTO>();
                list.add(tune);
                mVoiceMap.put(mPrimaryArtist, list);

            } else {
                List<RingbackDTO> list = mVoiceMap.get(mPrimaryArtist);
                list.add(tune);
            }
        }

        Set<String> set = mVoiceMap.keySet();

        // The order follows the HashMap key set, not the input order, so artist order can differ
        // between runs with the same tunes.
        List<String> sList = new ArrayList<String>(set);

        return sList;

    }

    public void initDurationValues() {

        if (mUserRBTTone != null) {
            ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = mUserRBTTone
                    .getProfileTunesMyRbtItemDTO();
            // Only a tune flagged as a profile carries a server duration. Every other case falls
            // back to the cached duration.
            if (profileTunesMyRbtItemDTO != null
                    && profileTunesMyRbtItemDTO.isProfile()) {
                String serverDuration = profileTunesMyRbtItemDTO
                        .getDurationInMilliSecs();

                sLogger.v("server duration" + serverDuration);
                refreshDurationSpinner(serverDuration);

            } else {
                checkAndInitDurationFromCache();
            }
        } else {
            checkAndInitDurationFromCache();
        }
    }

    public void initInclude(int viewId) {
        RelativeLayout include = (RelativeLayout) findViewById(viewId);
        // The download icon shows only when both conditions hold. Its image tells whether the
        // track is already in the library.
        if (isSongDownloadOptionEnabled && canProfileTunesPurchasable()) {
            downloadSongToLibrary.setVisibility(View.VISIBLE);
            if (mIsLibraryTrack) {
                downloadSongToLibrary
                        .setImageResource(R.drawable.ic_download_enabled);
            } else {
                downloadSongToLibrary.setImageResource(R.drawable.ic_download);
            }
        } else {
            downloadSongToLibrary.setVisibility(View.GONE);
        }

        switch (include.getId()) {
        case R.id.button_all_callers:
            View verticalLine = findViewById(R.id.verticalLine_all_callers);
            CustomTextView callerType = (CustomTextView) findViewById(R.id.callerTypeText_all_callers);
            ImageView imageCallerType = (ImageView) findViewById(R.id.caller_type_all_callers);
            ImageView imageRbtActive = (ImageView) findViewById(R.id.rbt_active_all_callers);
            RelativeLayout callerContainer = (RelativeLayout) findViewById(R.id.callerContainer_all_callers);

            setFont(callerType, R.string.font_roboto_regular);

            // Short-circuiting means mUserRBTTone is read only for library tracks, so a library
            // track must come with a non-null mUserRBTTone. Non-library tracks always get the
            // inactive "add" styling.
            if (!mIsLibraryTrack || !mUserRBTTone.isActive()
                    || !mUserRBTTone.isSetForAllCallers()) {

                // set image icon selector
                imageCallerType
                        .setImageResource(R.drawable.ic_allcallers_normal);

                if (callerContainer != null) {
                    callerContainer
                            .setBackgroundResource(R.drawable.callers_button_borders_inactive);
                }
                callerType.setText(all_callers);
                callerType.setTextColor(getResources().getColor(
                        R.color.black_color));
                verticalLine.setBackgroundColor(getResources().getColor(
                        R.color.callers_divider_color_normal));
                imageRbtActive
                        .setImageResource(R.drawable.ic_plus_grey);
                callerContainer.setOnClickListener(this);
            } else {

                imageCallerType
                        .setImageResource(R.drawable.ic_allcallers_selected);

                // set image icon selector
                imageCallerType
                        .setImageResource(R.drawable.ic_allcallers_selected);
                if (callerContainer != null) {
                    callerContainer
                            .setBackgroundResource(R.drawable.callers_button_border_active);
                }
                callerType.setText(all_callers);
                callerType
                        .setTextColor(getResources()
                                .getColor(
                                        R.color.callers_border_color_orange));
                verticalLine.setBackgroundColor(getResources().getColor(
                        R.color.callers_divider_color_selected));
                imageRbtActive
                        .setImageResource(R.drawable.ic_remove_selected);
                callerContainer.setOnClickListener(this);
            }

            if (HidePricingInfoAfterSelection()) {
                mPricingInfoLayout.setVisibility(View.GONE);
            } else {
                mPricingInfoLayout.setVisibility(View.VISIBLE);
            }
            break;

        case R.id.button_special_callers:
            View verticalLines = findViewById(R.id.verticalLine);
            CustomTextView callerTypes = (CustomTextView) findViewById(R.id.callerTypeText);
            ImageView imageCallerTypes = (ImageView) findViewById(R.id.caller_type);
            ImageView imageRbtActives = (ImageView) findViewById(R.id.rbt_active);
            RelativeLayout callerContainers = (RelativeLayout) findViewById(R.id.callerContainer_special);

            setFont(callerTypes, R.string.font_roboto_regular);

            // The special-callers button is active only for an active library tone with at least
            // one caller id.
            if (!mIsLibraryTrack || !mUserRBTTone.isActive()
                    || mUserRBTTone.getCallerIds().size() <= 0) {

                imageCallerTypes
                        .setImageResource(R.drawable.ic_spccallers_normal);

                // set image icon selector
                if (callerContainers != null) {
                    callerContainers
                            .setBackgroundResource(R.drawable.callers_button_borders_inactive);
                }
                callerTypes.setText(special_callers);
                callerTypes.setTextColor(getResources().getColor(
                        R.color.black_color));
                verticalLines.setBackgroundColor(getResources().getColor(
                        R.color.callers_divider_color_normal));
                imageRbtActives
                        .setImageResource(R.drawable.ic_plus_grey);
                callerContainers.setOnClickListener(this);

            } else {
                // set image icon selector
                imageCallerTypes
                        .setImageResource(R.drawable.ic_spccallers_selected);

                if (callerContainers != null) {
                    callerContainers
                            .setBackgroundResource(R.drawable.callers_button_border_active);
                }
                // The caller count is appended in brackets, for example "Special callers [3]" for
                // three caller ids.
                callerTypes
                        .setText(special_callers
                                + " ["
                                + mUserRBTTone.getCallerIds().size()
                                + "]");
                callerTypes
                        .setTextColor(getResources()
                                .getColor(
                                        R.color.callers_border_color_orange));
                verticalLines.setBackgroundColor(getResources().getColor(
                        R.color.callers_divider_color_selected));
                imageRbtActives
                        .setImageResource(R.drawable.ic_remove_selected);
                callerContainers.setOnClickListener(this);
            }
            if (HidePricingInfoAfterSelection()) {
                mPricingInfoLayout.setVisibility(View.GONE);
            } else {
                mPricingInfoLayout.setVisibility(View.VISIBLE);
            }
            break;
        }

        // The include is made visible only after its icons, colours and listener have been set.
        include.setVisibility(View.VISIBLE);
    }

    public void initPricingDetails(boolean isTrue) {
        // The container is hidden first. It appears again only through the pricing calls below.
        pricingInfoContainer.setVisibility(View.GONE);
        UserSettingsDataSource mUserSettingsDataSource;
        mUserSettingsDataSource = UserSettingsDataSource
                .getInstance(SingleContentActivity.this);
        String userState = mUserSettingsDataSource.getUserSettings(
                "IS_USER_SUBSCRIBED").getValue();

        // The setting is compared case-insensitively with "TRUE". Any other value is treated as an
        // unknown user.
        if (userState.equalsIgnoreCase("TRUE")) {
            showPricingInfo(isTrue);
        } else {
            // Display pricing info when user state is
            // unknown(unsubscribed user is a unknown user)
            UnknownUser unknownUser = BaselineApp.getApplication()
                    .getContentPriceDTO().getUnknownUser();

            // With no unknown-user pricing, nothing is set and the pricing layout keeps its
            // current state.
            if (unknownUser != null) {

                setPricingInfoLayout(unknownUser.getShortPricingInfo(),
                        unknownUser.getDisclaimerText());

            }
        }

    }

    public void initialiseLanguageSpinner(List<String> langitems, boolean firstTImeSelection) {
        List<String> languagelist = new ArrayList<String>();

        for (int i = 0; i < langitems.size(); i++) {
            // Each code is shown by its display name, or by the raw code when no name is known.
            // Index i in the spinner matches index i in langitems.
            languagelist
                    .add(BaselineApp.getApplication().getLanguageFromCode(
                            langitems.get(i)) == null ? langitems.get(i)
                            : BaselineApp.getApplication().getLanguageFromCode(
                                    langitems.get(i)));
        }

        languageSpinnerAdapter = new ProfileSpinnerAdapter(this, languagelist);

        int langPosition = getIndexBySelectedLanguage(langitems);
        languageSpinnerAdapter.setSelectedPosition(langPosition);
        mPLanguageSpinner.setAdapter(languageSpinnerAdapter);
        // The tag holds the last position already handled. The setSelection call below and the
        // spinner's initial callback then match it and do not call setLanguageSelected with true.
        mPLanguageSpinner.setTag(Integer.valueOf(langPosition));

        // On first setup the listener would suppress the initial position, so the selection is
        // applied directly here with false.
        if (firstTImeSelection) {
            setLanguageSelected(langPosition, false);
        }

        mPLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {

                int currentPosition = position;
                // The tag is updated even when the position is unchanged, so a repeated selection
                // of the same item is ignored.
                if (((Integer) mPLanguageSpinner.getTag())
                        .intValue() != currentPosition) {
                    languageSpinnerAdapter
                            .setSelectedPosition(currentPosition);
                    setLanguageSelected(position, true);
                }
                mPLanguageSpinner.setTag(Integer.valueOf(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mPLanguageSpinner.setSelection(langPosition);
    }

    public void initialiseNameTunesLanguageSpinnerAdapter(final List<RingbackDTO> nameTunes) {
        List<String> nameTunesList = new ArrayList<String>();


        for (RingbackDTO dto : nameTunes) {
            nameTunesList
                    .add(BaselineApp.getApplication().getLanguageFromCode(
                            dto.getLanguage()) == null ? dto.getLanguage()
                            : BaselineApp.getApplication().getLanguageFromCode(
                            dto.getLanguage()));
        }

        nametuneLanguageSpinnerAdapter = new SpinnerAdapter(this, nameTunesList);
        mLanguageSpinner.setAdapter(nametuneLanguageSpinnerAdapter);

        int selectedIndex = 0;
        // The last matching entry wins, and index 0 is used when none match. The comparison uses
        // display names, so a current language with no known name never matches and falls to index
        // 0.
        for (int index = 0, count = nameTunesList.size(); index < count; index++) {
            selectedIndex = nameTunesList.get(index).equalsIgnoreCase(
                    BaselineApp.getApplication().getLanguageFromCode(mRingbackDTO.getLanguage())) ? index : selectedIndex;
        }

        mLanguageSpinner.setSelection(selectedIndex);

        mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                sLogger.e("on item click");
                // This flag swallows exactly one selection event and is then cleared.
                if (nametuneLanguageAdapterRestAfterLanguageApiReq) {
                    nametuneLanguageAdapterRestAfterLanguageApiReq = false;
                } else if (isFromNameTunes && mIsLibraryTrack) {
                    // The position indexes childNameTunes directly, so childNameTunes must have
                    // the same order and size as the list given to this adapter.
                    changedRingbackDTO = childNameTunes.get((int) position);
                    // For a library track the current tone is kept and the choice goes into
                    // changedRingbackDTO. Pricing is looked up by the new tune's id.
                    checkAndInitSongPricingDetails(changedRingbackDTO.getID());
                    mSingleContentSubTitle.setText(BaselineApp.getApplication()
                            .getLanguageFromCode(changedRingbackDTO.getLanguage()) == null ?
                            changedRingbackDTO.getLanguage() : BaselineApp.getApplication()
                            .getLanguageFromCode(changedRingbackDTO.getLanguage()));
                    mProfileLanguageSelected.setText(BaselineApp.getApplication()
                            .getLanguageFromCode(changedRingbackDTO.getLanguage()) == null ?
                            changedRingbackDTO.getLanguage() : BaselineApp.getApplication()
                            .getLanguageFromCode(changedRingbackDTO.getLanguage()));
                    // With a null language the update/cancel layout keeps its current visibility.
                    // Otherwise it shows only when the language differs from the one already
                    // selected.
                    if (null != changedRingbackDTO.getLanguage()) {
                        if (!changedRingbackDTO.getLanguage().equalsIgnoreCase(mLanguageAlreadySelected)) {
                            updateCancelLayout.setVisibility(View.VISIBLE);
                        } else {
                            updateCancelLayout.setVisibility(View.GONE);
                        }
                    }
                    setUpdateCancleClickListener();
                } else if (isFromNameTunes) {
                    mRingbackDTO = childNameTunes.get((int) position);
                    // The chosen tune becomes the current one. Its language is recorded before
                    // initializeUi runs, so later changes are compared against it.
                    mLanguageAlreadySelected = mRingbackDTO.getLanguage();
                    initializeUi();
                    mProfileLanguageSelected.setText(BaselineApp.getApplication()
                            .getLanguageFromCode(mRingbackDTO.getLanguage()) == null ?
                            mRingbackDTO.getLanguage() : BaselineApp.getApplication()
                            .getLanguageFromCode(mRingbackDTO.getLanguage()));
                    checkAndInitSongPricingDetails();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
