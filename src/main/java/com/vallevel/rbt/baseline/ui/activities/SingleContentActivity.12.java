package com.vallevel.rbt.baseline.ui.activities;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.BindString;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.UpgradeUser;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.LanguageSelectedEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.SpinnerAdapter;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import java.util.List;

public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {

    private static final Logger sLogger = Logger.getLogger(SingleContentActivity.class);
    BaselineApp appObj;
    Constants.DialogType mDialogType = null;
    @Bind(R.id.banner_layout)
    RelativeLayout mImagePreviewLayout;
    boolean mIsLibraryTrack;
    boolean isFromProfileTunes = false;
    boolean isFromUpdateProfileTunes = false;
    @Bind(R.id.include_profile_layout)
    RelativeLayout mRootProfileTunesLayout;
    @Bind(R.id.img_bg)
    ImageView mMainImageView;
    @Bind(R.id.single_content_title)
    CustomTextView mSingleContentTitleTextView;
    @Bind(R.id.red_layout)
    RelativeLayout extraLayout;
    @Bind(R.id.single_content_sub_title)
    CustomTextView mSingleContentSubTitle;
    @Bind(R.id.disclaimerText)
    CustomTextView mDisclaimerTextView;
    @Bind(R.id.pricingInfoLayout)
    LinearLayout mPricingInfoLayout;
    @Bind(R.id.profile_gender_layout)
    SpinnerLayout mProfileGenderLayout;
    @Bind(R.id.profile_language)
    Spinner mLanguageSpinner;
    @Bind(R.id.profile_duration_layout)
    SpinnerLayout mProfileDurationLayout;
    @Bind(R.id.profile_duration_selected)
    CustomTextView mProfileDurationSelected;
    @Bind(R.id.hoursSpinnerPicker)
    Spinner mHourPicker;
    @Bind(R.id.minsSpinnerPicker)
    Spinner mMinsPicker;
    @Bind(R.id.daysSpinnerPicker)
    Spinner mDaysPicker;
    // Layout to show when profile in update/cancel mode
    @Bind(R.id.update_cancel_tunes)
    RelativeLayout updateCancelLayout;
    // Layout to show when profile in profile tunes setup mode
    @Bind(R.id.duration_layout_selection)
    LinearLayout mDurationLayoutSelection;
    @Bind(R.id.drop_down)
    SpinnerLayout mDrop_down;
        @Bind(R.id.profile_language_selected)
    CustomTextView mProfileLanguageSelected;
    @Bind(R.id.profile_voice_selected)
    CustomTextView mProfileVoiceSelected;
    private boolean isInit_Profiles_Loaded;
    private List<String> mProfileVoiceList;
    private List<String> mProfileLanguageList;
    private String defaultProfileDurationValue;
    UserRBTToneDTO mUserRBTTone;
    public UserRBTToneDTO originalUserRBTToneDTO;
    RingbackDTO mRingbackDTO;

    RingbackDTO changedRingbackDTO;
        String mSongPreview;

    @BindString(R.string.signup_init_info)
    String signup_init_info;
    @BindString(R.string.signup_title)
    String signup_title;
    @BindString(R.string.signup_subscribe_button)
    String signup_subscribe_button;
    @BindString(R.string.signup_cancle_button)
    String signup_cancle_button;
    @BindString(R.string.subscription_cancle_button)
    String subscription_cancle_button;
    @BindString(R.string.subscription_subscribe_button)
    String subscription_subscribe_button;
    @BindString(R.string.subscription_terms_and_conditions)
    String subscription_terms_and_conditions;
    private String mLongTextMessage;
    private boolean showDoubleConfirmationToSetRBT;
    private boolean showConfirmationPopup;
    private boolean noValidPricingDetailsFound;

    public void playSongPreview ()
    {
        // This toggles playback. If a preview is playing, the tap stops it; otherwise a preview
        // starts. If there is no song or song ID, nothing happens.
        if (!MusicPlayBackIntent.isPlaying) {
            Intent intent = new Intent(this, MusicPlayBackIntent.class);
            if (mRingbackDTO != null && mRingbackDTO.getID() != null) {
                PlayBackBundleEvent playBackBundleEvent = new PlayBackBundleEvent();
                playBackBundleEvent.setMediaId(mRingbackDTO.getID());
                playBackBundleEvent.setType(Constants.PreViewType.TRACK);
                playBackBundleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
                // The flag is set before the service starts, so a second tap stops the preview
                // instead of starting another one.
                MusicPlayBackIntent.isPlaying = true;
                MusicPlayBackIntent.setEvent(playBackBundleEvent, this);
                startService(intent);
            }
        }
        else
        {
            stopSongPreview();
        }
    }

    boolean isMigratedUser;
    boolean isNewUser;

    // Check pricing details error message for different scenario
    public void pricingErrorMessage() {
       // Nothing is shown when pricing is hidden after selection. Otherwise the message tells "no
       // pricing found" apart from "still fetching".
       if(!HidePricingInfoAfterSelection()) {
            if (noValidPricingDetailsFound) {
                UiUtilities.showToast(this, getString(R.string.pricing_info_not_found), true);
            } else {
                UiUtilities.showToast(this, getString(R.string.fetching_pricing_details), true);
            }
        }
    }

    // set profile tune duration when drop down is hide
    public void refreshDurationSpinner(String durationValue) {
        // The value must have the form "days:hours:mins", for example "1:2:30", which gives days
        // 1, hours 2 and mins 30. Fewer than three parts throws ArrayIndexOutOfBoundsException,
        // and a non-numeric part throws NumberFormatException.
        String[] totalColon = durationValue.split(":");
        if (totalColon != null) {
            int days = Integer.parseInt("" + totalColon[0]);
            int hours = Integer.parseInt("" + totalColon[1]);
            int mins = Integer.parseInt("" + totalColon[2]);
            sLogger.v("duration days" + days);
            sLogger.v("duration hours" + hours);
            sLogger.v("duration mins" + mins);

            // Each value is used directly as a spinner position, so the item at position n of each
            // picker must stand for the value n. For example, mins 30 selects position 30.
            mDaysPicker.setSelection(days);
            mHourPicker.setSelection(hours);
            mMinsPicker.setSelection(mins);

            String totaldayStr = ProfileTuneUtilities.getUserReadableDurationFormat(days, hours, mins);
            mProfileDurationSelected.setText(totaldayStr);
        }
    }

    RingbackDTO previousRingbackDTO;

    // Remove profile tune drop down and show user selected setting in case
    // Profile tunes is not set/supported
    public void removeProfileDropDownIcon (UserRBTToneDTO mUserRBTTone)
    {
        // In update mode, the drop-down shows only when the profile can be modified. Otherwise the
        // same rule applies only if a manual profile is already set for this song, and the
        // drop-down is always shown when none is set.
        if (isFromUpdateProfileTunes)
        {
            if (isProfileModificationSupported(mUserRBTTone))
            {
                mDrop_down.setVisibility(View.VISIBLE);
            }
            else
            {
                mDrop_down.setVisibility(View.GONE);
            }
        }
        else {
            // mRingbackDTO must be non-null here.
            if (checkIfManualProfileIsAlreadySet(mRingbackDTO.getID()))// remove drop down and show user selected profile tune duration
            {
                if (isProfileModificationSupported(mUserRBTTone))
                {
                    mDrop_down.setVisibility(View.VISIBLE);
                }
                else
                {
                    mDrop_down.setVisibility(View.GONE);
                }
            } else// allow user to select profile tune duration
            {
                mDrop_down.setVisibility(View.VISIBLE);
            }
        }
    }

    RingbackDTO originalRingbackDTO;
    private boolean nametuneLanguageAdapterRestAfterLanguageApiReq = false;
    private SpinnerAdapter nametuneLanguageSpinnerAdapter;

    public void revertNametuneUpdate() {
        try {
            mRingbackDTO = (RingbackDTO) RingbackDTO.copy(originalRingbackDTO);
            mUserRBTTone = (UserRBTToneDTO) UserRBTToneDTO.copy(originalUserRBTToneDTO);

            // This is set before the spinner selection below changes, because setSelection can
            // fire the spinner's selection listener.
            nametuneLanguageAdapterRestAfterLanguageApiReq = true;
            int position = 0;
            List<String> languageList = nametuneLanguageSpinnerAdapter.getItems ();
            // The last matching entry wins. When nothing matches, the first language (position 0)
            // is selected.
            for (int i=0; i<languageList.size (); i++)
            {
                if (languageList.get(i).equalsIgnoreCase(BaselineApp.getApplication().getLanguageFromCode(mRingbackDTO.getLanguage())))
                    position = i;
            }
            mLanguageSpinner.setSelection(position);
            mProfileLanguageSelected.setText(BaselineApp.getApplication().getLanguageFromCode(mRingbackDTO.getLanguage()) == null ? mRingbackDTO.getLanguage() : BaselineApp.getApplication().getLanguageFromCode(mRingbackDTO.getLanguage()));
            initializeUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFont(CustomTextView customTextView, int resource) {
        // The string resource must name a font file in assets. A new Typeface is created on every
        // call.
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), getString(resource));
        customTextView.setTypeface(typeface);
    }

    // change the selected nametune language
    public void setLanguageSelected(int language, boolean initLoad) {
        showHideGeneralProgressBar(false);
        String selectedCode;
        // A list entry may already be a code. When no code maps to the entry, the entry itself is
        // used as the code.
        if (BaselineApp.getApplication().getCodeFromLanguage(mProfileLanguageList.get(language)) == null)
            selectedCode = mProfileLanguageList.get(language);
        else selectedCode = BaselineApp.getApplication().getCodeFromLanguage(mProfileLanguageList.get(language));

        // The display name for the code is shown, falling back to the raw code when no name is
        // mapped.
        mProfileLanguageSelected.setText(BaselineApp.getApplication().getLanguageFromCode(selectedCode) == null ? selectedCode : BaselineApp.getApplication().getLanguageFromCode(selectedCode));

        // The full setup runs only once. The flag is set at the end of this branch, so if
        // getSongDetailsByLanguage returns null the flag stays false and the next call retries the
        // whole setup.
        if (!isInit_Profiles_Loaded) // first load of the profile details
        {
            previousRingbackDTO = mRingbackDTO;
            mRingbackDTO = getSongDetailsByLanguage(selectedCode);
            changedRingbackDTO = mRingbackDTO;
            if (mRingbackDTO != null) {
                mSingleContentTitleTextView.setText(mRingbackDTO.getTrackName());
                mSingleContentSubTitle.setText(mRingbackDTO.getPrimaryArtistName());
                mSongPreview = mRingbackDTO.getPreviewURL();
                checkAndInitSongPricingDetails();
                if (mRingbackDTO != null && !isInit_Profiles_Loaded) {
                    String totalDuration = null, chartName = null;
                    // The tone record and the duration are looked up by the ID of the song for the
                    // newly selected language, not the previous one.
                    mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
                    ProfileTuneUtilities profileTuneUtilities = new ProfileTuneUtilities(SingleContentActivity.this);
                    totalDuration = profileTuneUtilities.getDurationBySongId(mRingbackDTO.getID());
                    chartName = ManualProfileTunesHandler.getInstance(this).getProfileTuneChartIdBySongId(mRingbackDTO.getID());
                    sLogger.v("server reruns duration " + totalDuration);
                    sLogger.v("chartName " + chartName);
                    if (totalDuration == null || totalDuration.isEmpty()) {
                        // The configured default is applied only while the minutes picker is still
                        // at position 0, so a minute value the user has already chosen is kept.
                        if (mMinsPicker.getSelectedItemPosition() == 0 ) {
                            String durationMins = Configuration.getManual_Profile_Tunes_Default_Duration();
                            // The configured default is a count of minutes. Non-numeric
                            // configuration throws here. For example, "30" shows "30 " plus the
                            // unit text and calls totalDMH(0, 0, 30).
                            long mins = Long.parseLong(durationMins);
                            mProfileDurationSelected.setText(Configuration.getManual_Profile_Tunes_Default_Duration() + " " + defaultProfileDurationValue);
                            totalDMH(0, 0, mins);
                        }
                    } else {
                        String durationInMilli = profileTuneUtilities.getDurationInMilliSecondsBySongId(mRingbackDTO.getID());
                        // The stored duration is applied only when it is in colon form. Any other
                        // form leaves the current duration unchanged.
                        if (durationInMilli.contains(":")) {
                            setProfileDurationFormat(durationInMilli);
                        }
                    }
                    // A track counts as a library track only when the user already has a tone
                    // record for this song.
                    mIsLibraryTrack = mUserRBTTone != null;
                    // Special callers come from the tone record when it has any caller IDs.
                    // Otherwise the list is built from the profile tune data.
                    if (mUserRBTTone != null && mUserRBTTone.getCallerIds().size() > 0) {
                        loadSpecialCallerListView();
                    } else {
                        intiSpecialCallersView();
                        loadSpecialCallerListViewFromProfileTune();
                    }

                    initInclude(R.id.button_special_callers);
                    initInclude(R.id.button_all_callers);

                    if (initLoad) {
                        // On initial load, an active tone set for special callers shows the extra
                        // layout. In every other case the profile update setup is shown.
                        if (mUserRBTTone != null && mUserRBTTone.isActive() && mUserRBTTone.isSetForSpecialCallers()) {
                            extraLayout.setVisibility(View.VISIBLE);
                        } else {
                            showProfilesUpdateSetup();
                        }
                    } else {
                        updateCancelLayout.setVisibility(View.GONE);
                        mDurationLayoutSelection.setVisibility(View.GONE);
                    }
                    initDurationValues();
                    // This must run after mUserRBTTone is fetched above, because the drop-down
                    // visibility depends on it.
                    removeProfileDropDownIcon(mUserRBTTone);
                    isInit_Profiles_Loaded = true;
                }
            }
        }
        else // later language changes
        {
            // On later language changes, only the title, artist, preview and pricing are
            // refreshed. Duration and callers keep their values from the first load.
            previousRingbackDTO = mRingbackDTO;
            mRingbackDTO = getSongDetailsByLanguage(selectedCode);
            changedRingbackDTO = getSongDetailsByLanguage(selectedCode);
            mSingleContentTitleTextView.setText(changedRingbackDTO.getTrackName());
            mSingleContentSubTitle.setText(changedRingbackDTO.getPrimaryArtistName());
            mSongPreview = changedRingbackDTO.getPreviewURL();
            // Pricing is fetched for the newly selected song ID.
            checkAndInitSongPricingDetails(changedRingbackDTO.getID());
        }
        dismissProgressSearch();
    }

    // set Name tune layout
    public void setNameTunesLayoutParams() {

        mRootProfileTunesLayout.setVisibility(View.VISIBLE);
        float screenWidth = Utils.getScreenWidthInDp(this);
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The banner is made square, with its height equal to the screen width. For example, a 360
        // dp wide screen gives a height of dpToPx(360).
        mImagePreviewLayout.getLayoutParams().height = dpToPx(screenWidth);
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = dpToPx(screenWidth);
        mProfileGenderLayout.setVisibility(View.GONE);
        mProfileDurationLayout.setVisibility(View.GONE);
    }

    // set on Signup dialog
    public void setOnSignUp() {
        mDialogType = UiUtilities.showAlertDialog(this, this, signup_title,
                signup_init_info, null, signup_subscribe_button,
                signup_cancle_button, Constants.DialogType.SIGN_UP);
    }

    // Set on subscription dialog
    public void setOnSubscription(Constants.DialogType dialogType) {
        boolean isSetRBT = false;
        String title = "";
        String detail = "";
        String checkBoxText = null;

        // A migrated user takes precedence over a new user. Only users who are neither reach the
        // add-to-library flow.
        if (isMigratedUser) {
            isSetRBT = true;
            title = getString(R.string.upgrade_title);
            if (checkIsPricingDetailsEnabled()) {
                if (subscription_terms_and_conditions!=null && subscription_terms_and_conditions.isEmpty())
                    detail = mLongTextMessage;
                else detail = mLongTextMessage + "\n" + subscription_terms_and_conditions;
            } else {
                UpgradeUser objects = BaselineApp.getApplication().getContentPriceDTO().getUpgradeUser();
                // sanity check
                if (objects != null) {
                    detail = objects.getLongPricingInfo();
                    if (subscription_terms_and_conditions==null || !subscription_terms_and_conditions.isEmpty())
                        detail += "\n" + subscription_terms_and_conditions;
                }
            }
            checkBoxText = getString(R.string.checkbox_message_subscribe);
        } else if (isNewUser) {
            isSetRBT = true;
            title = getString(R.string.subscription_title);
            if (checkIsPricingDetailsEnabled()) {
                detail = mLongTextMessage + "\n" + subscription_terms_and_conditions;
            } else {
                NewUser newUser = BaselineApp.getApplication().getContentPriceDTO().getNewUser();
                if (newUser != null)
                    detail = newUser.getLongPricingInfo() + "\n" + subscription_terms_and_conditions;
            }
            checkBoxText = getString(R.string.checkbox_message_set_rbt_charge);
        } else // Add to library specific code
        {
            // These overwrite the button label fields, so any later dialog shown from this
            // activity also uses these labels.
            subscription_subscribe_button = getString(R.string.sunscription_signup_confirm).toUpperCase();
            subscription_cancle_button = getString(R.string.sunscription_signup_cancle);

            // When the confirmation popup is off, the tone is set directly and no dialog appears.
            // A dialogType other than these three cases shows nothing.
            switch (dialogType) {
                case ALL_CALLERS:
                    if (showConfirmationPopup) {
                        isSetRBT = true;
                        title = getString(R.string.subscription_title_detail);
                        detail = getString(R.string.subscription_body_detail);
                        checkBoxText = getString(R.string.checkbox_message_set_rbt_charge);
                    } else {
                       setRbtForAllCallers(Constants.DialogType.ALL_CALLERS);
                    }
                    break;
                case SPECIAL_CALLERS:
                    if (showConfirmationPopup) {
                        isSetRBT = true;
                        title = getString(R.string.alert);
                        detail = getString(R.string.alert_dialog_message);
                        checkBoxText = getString(R.string.checkbox_message_set_rbt_charge);
                    } else {
                        setRbtForSplCallers(Constants.DialogType.SPECIAL_CALLERS);
                    }
                    break;
                case PURCHASE_SONG:
                    isSetRBT = true;
                    title = getString(R.string.dialog_title_purchase_song);
                    detail = getString(R.string.dialog_message_purchase_song);
                    checkBoxText = getString(R.string.checkbox_text_purchase_song);
                    break;
            }

            // Null is passed instead of the checkbox text when double confirmation is off.
            if (isSetRBT)
                mDialogType = UiUtilities.showAlertDialog(this, this, title, detail,
                        !showDoubleConfirmationToSetRBT ? null : checkBoxText,
                        subscription_subscribe_button,
                        subscription_cancle_button, dialogType);
            // The early return keeps the shared dialog call below from showing a second time.
            return;
        }

        if (isSetRBT)
            mDialogType = UiUtilities.showAlertDialog(this, this, title, detail,
                !showDoubleConfirmationToSetRBT ? null : checkBoxText, subscription_subscribe_button,
                subscription_cancle_button, dialogType);
    }

    // set pricing info on Single content screen layout
    public void setPricingInfoLayout(String shortDescription, String pricingMessage) {

        // For profile tunes, the short description comes from app configuration, chosen by whether
        // the user is new. If any step of that path is null, the NullPointerException is caught
        // and the caller's value is kept.
        if (isFromProfileTunes && checkIfUserIsNew()) {
            try {
                shortDescription = BaselineApp.getApplication().getAppConfiguration().getSubscriptionInfoDTO().getProfiletune().getNewUser().getNewUserPrice().getShortDescription();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (isFromProfileTunes) {
            try {
                shortDescription = BaselineApp.getApplication().getAppConfiguration().getSubscriptionInfoDTO().getProfiletune().getActiveUser().getNewUserPrice().getShortDescription();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        View pricingInfoView;
        CustomTextView pricingMessageTextView;
        // Hiding the layout does not stop the rows below from being rebuilt. They stay hidden but
        // current.
        if (HidePricingInfoAfterSelection())// hide the pricing layout after selection and show only in confirmation dialog
        {
            mPricingInfoLayout.setVisibility(View.GONE);
        }

        if (shortDescription != null) {
            String[] priceTextInLines = getPricingTextInLines(shortDescription);
            // Old rows are cleared first so repeated calls do not stack duplicate price lines.
            mPricingInfoLayout.removeAllViews();
            for (int i = 0; i < priceTextInLines.length; i++) {
                pricingInfoView = getLayoutInflater().inflate(R.layout.price_view_child, null);
                pricingMessageTextView = (CustomTextView) pricingInfoView.findViewById(R.id.charges_text);
                pricingMessageTextView.setText(priceTextInLines[i]);
                setFont(pricingMessageTextView, R.string.font_roboto_regular);
                mPricingInfoLayout.addView(pricingInfoView);
            }
        }
        // The disclaimer is set on every call, even when shortDescription is null.
        mDisclaimerTextView.setText(pricingMessage);
    }

    // set duration when pop up hide
    public void setProfileDurationFormat(String profileDuration) {
        // This expects the same "days:hours:mins" form as refreshDurationSpinner. Here the parts
        // go only to totalDMH and the pickers are not touched.
        String[] totalColon = profileDuration.split(":");
        if (totalColon != null) {
            int days = Integer.parseInt("" + totalColon[0]);
            int hours = Integer.parseInt("" + totalColon[1]);
            int mins = Integer.parseInt("" + totalColon[2]);
            totalDMH(days, hours, mins);
        }
    }

    public void setProfileDurationOnSelection() {
        // Spinner positions are read back as values, which mirrors how refreshDurationSpinner
        // selects them.
        final int days = mDaysPicker.getSelectedItemPosition();
        final int hours = mHourPicker.getSelectedItemPosition();
        final int mins = mMinsPicker.getSelectedItemPosition();
        String totaldayStr = ProfileTuneUtilities.getUserReadableDurationFormat(days, hours, mins);
        mProfileDurationSelected.setText(totaldayStr);
        // The values are captured as finals now, so spinner changes made during the 500 ms delay
        // do not alter this call. The label updates at once, but totalDMH runs later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                totalDMH(days, hours, mins);
            }
        }, 500);
    }

    // set profile tune layout
    public void setProfileTunesLayoutParams() {
        mRootProfileTunesLayout.setVisibility(View.VISIBLE);
        float screenWidth = Utils.getScreenWidthInDp(this);
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // This is the same square sizing as the name tune layout: height equals screen width.
        mImagePreviewLayout.getLayoutParams().height = dpToPx(screenWidth);
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = dpToPx(screenWidth);
        mDurationLayoutSelection.setVisibility(View.GONE);
    }

    // set voice selected
    public void setSelectedVoice(int voice, boolean isLoad) {
        // The index must be within the voice list. The selected voice reaches other components
        // only through the EventBus event, with isLoad marking the initial load.
        String selectedVoice = mProfileVoiceList.get(voice);
        mProfileVoiceSelected.setText(selectedVoice);
        LanguageSelectedEvent languageSelectedEvent = new LanguageSelectedEvent(Constants.Result.SUCCESS);
        languageSelectedEvent.setLanguageSelected(selectedVoice);
        languageSelectedEvent.setInitLoad(isLoad);
        EventBus.getDefault().post(languageSelectedEvent);
    }
}
