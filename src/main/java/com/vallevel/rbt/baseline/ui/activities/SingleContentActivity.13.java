package com.vallevel.rbt.baseline.ui.activities;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ActiveUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.UpgradeUser;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchRequestForNameTuneLanguages;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.ProfileSpinnerAdapter;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import java.util.ArrayList;
import java.util.List;

public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener
{

    private static final Logger sLogger = Logger.getLogger(SingleContentActivity.class);


    private String mTrackId;
    UserRBTToneDTO mUserRBTTone;
    RingbackDTO mRingbackDTO;

    private List<RingbackDTO> childNameTunes;
    private boolean isFromNameTunesMyRBT;

    @Bind(R.id.setForTextContainer)
    LinearLayout mForTextContainer;

    @Bind(R.id.update_cancel_tunes)
    RelativeLayout updateCancelLayout;

    //Profile tune current status
    @Bind(R.id.duration_layout_selection)
    LinearLayout mDurationLayoutSelection;

    @Bind(R.id.p_language_divider)
    View pLanguage_divider;

    @Bind(R.id.p_duration_divider)
    View pDuration_divider;

    @Bind(R.id.p_duration_picker_divider)
    View pDuration_picker_divider;

    @Bind(R.id.p_language)
    Spinner mPLanguageSpinner;

    @Bind(R.id.p_voice)
    Spinner mPVoiceSpinner;

    @Bind(R.id.daysSpinnerPicker)
    Spinner mDaysPicker;

    @Bind(R.id.hoursSpinnerPicker)
    Spinner mHourPicker;

    @Bind(R.id.minsSpinnerPicker)
    Spinner mMinsPicker;

    @Bind(R.id.profile_language_layout)
    SpinnerLayout mProfileLanguageLayout;

    @Bind(R.id.profile_language_icon)
    ImageView mProfileLanguageIcon;

    @Bind(R.id.profile_language)
    Spinner mLanguageSpinner;

    @Bind(R.id.pricingInfoLayout)
    LinearLayout mPricingInfoLayout;
    @Bind(R.id.red_layout)
    RelativeLayout extraLayout;

    @Bind(R.id.disclaimerText)
    CustomTextView mDisclaimerTextView;


    @Bind(R.id.containerPricingInfoProgress)
    LinearLayout pricingInfoContainer;

    @Bind(R.id.button_special_callers)
    RelativeLayout mButtonSpecialCallers;

    @Bind(R.id.button_all_callers)
    RelativeLayout mButtonAllCallers;

    @Bind(R.id.listviewCallerList)
    ExpandableHeightListView mCallerListView;

    boolean isFromProfileTunes = false;
    boolean isNewUser;
    boolean  isMigratedUser;
    boolean isContactsCacheExists = false;
    private long profileDurationInMilliSeconds;
    private String profileDurationFormat; //  Profile Tunes Duration
    private long[] profileDurationArray = {0, 0, 0}; // 0 : For Days , 1 : For Hours , 2 : For Minutes
    private boolean isProgressBarShowing;

    public void setSelectorForProfile(final ImageView image, boolean key, long time){
        if(key){
            image.setPressed(true);
        }else {
            // The Handler binds to the looper of the calling thread, so the delayed reset runs on
            // that thread. The delay is in milliseconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    image.setPressed(false);
                }
            },time);

        }
    }


    public void setTouchListenersForNameTunesSpinnerLayout(){
        if(mProfileLanguageLayout != null) {
            mProfileLanguageLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A My RBT name tune that is set for special callers cannot change language
                    // here. Only the extra layout is shown, and the picker is never opened.
                    if (isFromNameTunesMyRBT && isNametuneModificationSupported() && mUserRBTTone != null && mUserRBTTone.isSetForSpecialCallers()) {
                        extraLayout.setVisibility(View.VISIBLE);
                    } else{
                        setSelectorForProfile(mProfileLanguageIcon, true, 100);
                       if(isFromNameTunesMyRBT){
                           // A single child tune means there is no other language to offer yet.
                           // The alternatives are searched by track name, up to 35 results, which
                           // needs mRingbackDTO to be set. With more than one child, the spinner
                           // already holds the choices.
                           if (childNameTunes != null && childNameTunes.size() == 1) {
                               showProgressSearch(SingleContentActivity.this, false);
                               SearchRequestForNameTuneLanguages.newRequest()
                                       .query(mRingbackDTO.getTrackName())
                                       .max(35)
                                       .offset(0)
                                       .itemType(ContentItemType.RINGBACK_TONE)
                                       .itemSubtype(ContentItemType.RINGBACK_NAMETUNE)
                                       .build(SingleContentActivity.this)
                                       .execute();
                           } else{
                               mLanguageSpinner.performClick();
                           }
                       }else{
                           mLanguageSpinner.performClick();
                       }
                       // The press set just above is cleared 100 ms later, so the icon flashes as
                       // touch feedback.
                       setSelectorForProfile(mProfileLanguageIcon, false, 100);
                    }
                    // Returning false leaves the event unconsumed, so the layout's own touch
                    // handling still runs.
                    return false;
                }
            });
        }
    }

    public void showHideGeneralProgressBar(boolean yesOrNo) {
        // The flag keeps show and dismiss paired. Repeated calls with the same value do nothing,
        // so two progress dialogs are never stacked and a dismiss never runs without a matching
        // show.
        if(yesOrNo && !isProgressBarShowing) {
            showProgressSearch(this, false);
            isProgressBarShowing = true;
        } else if(!yesOrNo && isProgressBarShowing){
            dismissProgressSearch();
            isProgressBarShowing = false;
        }
    }

    public void showNonSupportedUserMessage(String userStatus) {
        // An unsupported operator always gets the operator message, whatever the user status is.
        if(!isOperaterSupported()){
            UiUtilities.showToast(this, getString(R.string.non_tim_user_BRT_Setup), true);
        }else{
            if(isUserStatusSupported(userStatus)) {
                UiUtilities.showToast(this, getNonSupportedUserMessage(userStatus), true);
            }
        }
    }


    public void showPricingInfo(boolean isUpgradeUser) {
        if (!checkIfUserIsNew()) {
            // For existing users, any previous pricing views are replaced with a progress
            // placeholder. validateUserRbtSubscription then fills in the active-user or
            // upgrade-user pricing.
            mPricingInfoLayout.removeAllViews();
            View v = getLayoutInflater().inflate(R.layout.progress_bar_general, null);
            mPricingInfoLayout.addView(v);
            pricingInfoContainer.setVisibility(View.GONE);
            validateUserRbtSubscription(isUpgradeUser);
        } else{
            isNewUser=true;
            pricingInfoContainer.setVisibility(View.GONE);
            NewUser newUser = BaselineApp.getApplication().getContentPriceDTO().getNewUser();
            // When no new-user pricing is configured, the pricing layout is left as it was.
            if (newUser != null) {
                setPricingInfoLayout(newUser.getShortPricingInfo(), newUser.getDisclaimerText());
            }
        }
    }

    public void showProfilesUpdateSetup() {
        if (isFromProfileTunes) {
            mDurationLayoutSelection.setVisibility(View.VISIBLE);
            pLanguage_divider.setVisibility(View.VISIBLE);
            pDuration_divider.setVisibility(View.VISIBLE);

            pDuration_picker_divider.setVisibility(View.VISIBLE);
            // A profile tune that can be modified shows update/cancel in place of caller
            // selection, pricing and disclaimer. The two sets of views are always toggled in
            // opposite directions.
            if (canModifyProfileTunes(mRingbackDTO.getID())) {
                updateCancelLayout.setVisibility(View.VISIBLE);
                mButtonSpecialCallers.setVisibility(View.GONE);
                mButtonAllCallers.setVisibility(View.GONE);
                mPricingInfoLayout.setVisibility(View.GONE);

                mDisclaimerTextView.setVisibility(View.GONE);
                mForTextContainer.setVisibility(View.GONE);

                // The caller list may be absent from this layout, so it is null-checked before
                // use.
                if (mCallerListView != null)
                    mCallerListView.setVisibility(View.GONE);

            } else {
                updateCancelLayout.setVisibility(View.GONE);
                mButtonSpecialCallers.setVisibility(View.VISIBLE);
                mButtonAllCallers.setVisibility(View.VISIBLE);
                mPricingInfoLayout.setVisibility(View.VISIBLE);
                mDisclaimerTextView.setVisibility(View.VISIBLE);
                mForTextContainer.setVisibility(View.VISIBLE);

                if (mCallerListView != null){
                    mCallerListView.setVisibility(View.VISIBLE);
                    // The special caller list is reloaded only when contacts are already cached.
                    if(isContactsCacheExists)
                        loadSpecialCallerListViewFromProfileTune();
                }
            }
        }
    }

    public void showSongCallersSettings() {
        mButtonSpecialCallers.setVisibility(View.VISIBLE);
        mButtonAllCallers.setVisibility(View.VISIBLE);
        mPricingInfoLayout.setVisibility(View.VISIBLE);
        mDisclaimerTextView.setVisibility(View.VISIBLE);
        mForTextContainer.setVisibility(View.VISIBLE);
        if (mCallerListView != null)
            mCallerListView.setVisibility(View.VISIBLE);
    }

    public void showSwitchOnWiFiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getWifiDialogMessage());
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showToasterConfirmationForManualProfileTune() {

        String string;
        String toasterDurationText;

        string = getString(R.string.manual_profile_tunes_confirmation_text);
        toasterDurationText = ProfileTuneUtilities.getToasterDuration(mDaysPicker.getSelectedItemPosition(), mHourPicker.getSelectedItemPosition(), mMinsPicker.getSelectedItemPosition());
        UiUtilities.showToast(this, string, true);
    }

    @Override
    protected void startNetworkTask() {
        // The network request is skipped when there is no track id, whether it is null or empty.
        if(mTrackId != null && mTrackId.length()>0) {
            getTrackContent();
        }
    }

    public void stopSongPreview(){
        // The preview is stopped only when one is actually playing.
        if(MusicPlayBackIntent.isPlaying)
            MusicPlayBackIntent.stopSong(0, Constants.PreViewType.TRACK);
    }

    /**
     * Takes a count of minutes and splits it into days:hours:minutes with no zero padding. For
     * example, 1500 gives "1:1:0", because 1500/1440 is 1 day, (1500/60)%24 is 1 hour and 1500%60
     * is 0 minutes.
     */
    public String timeConvert(int time) {
        return time/24/60+":"+time/60%24+":"+time%60;
    }

    //Setting Profile Tunes Static Multiple format
    public void totalDMH(long Days, long Hours, long Min){

        // The array order must stay days, hours, minutes, matching the index comment on the field.
        profileDurationArray[0] = Days;
        profileDurationArray[1] = Hours;
        profileDurationArray[2] = Min;
        StringBuilder dmhMultipleValue = new StringBuilder();
        dmhMultipleValue.append(Days).append("DT").append(Hours).append("H").append(Min).append("M");
        // Builds an ISO 8601 duration with a fixed zero-seconds part. For example, 1 day, 2 hours
        // and 30 minutes give "P1DT2H30M0S". The days part and the "T" separator are always
        // written, even when a value is 0.
        profileDurationFormat = "P"+dmhMultipleValue.toString()+"0S";
        profileDurationInMilliSeconds = ProfileTuneUtilities.toMilliSeconds(Days,Hours,Min);
        sLogger.v("profileDuration:::"+ dmhMultipleValue.toString());

    }

    public void updateProfileTunesSetup(List<String> voiceList, List<String> languageList) {

        ProfileSpinnerAdapter dataAdapter = new ProfileSpinnerAdapter(this, voiceList);
        dataAdapter.setSelectedPosition(0);
        mPVoiceSpinner.setAdapter(dataAdapter);

        List<String> languageShortNames = new ArrayList<>();

        for (int i = 0; i < languageList.size(); i++) {
            // Language codes are shown as display names. A code with no known name is shown as the
            // raw code.
            languageShortNames.add(BaselineApp.getApplication().getLanguageFromCode(languageList.get(i)) == null ? languageList.get(i) : BaselineApp.getApplication().getLanguageFromCode(languageList.get(i)));
        }

        ProfileSpinnerAdapter langAdapter = new ProfileSpinnerAdapter(this, languageShortNames);
        // Both spinners start on their first entry.
        langAdapter.setSelectedPosition(0);
        mPLanguageSpinner.setAdapter(langAdapter);

    }

    public void validateUserRbtSubscription(boolean isUpgradeUser) {
        if (!isUpgradeUser) {
            isMigratedUser = false;
            sLogger.e("Validate User Rbt Subscription Active User");
            ActiveUser activeUser = BaselineApp.getApplication().getContentPriceDTO().getActiveUser();
            if (activeUser != null) {
                setPricingInfoLayout(activeUser.getShortPricingInfo(), activeUser.getDisclaimerText());
            }

        } else {
            // isMigratedUser records which pricing path was taken, so later steps can tell upgrade
            // users apart from active users.
            isMigratedUser = true;
            sLogger.e("Validate User Rbt Subscription Upgrade User");
            UpgradeUser upgradeUser = BaselineApp.getApplication().getContentPriceDTO().getUpgradeUser();
            if (upgradeUser != null) {
                setPricingInfoLayout(upgradeUser.getShortPricingInfo(), upgradeUser.getDisclaimerText());
            }
        }
        // The container is hidden whether or not pricing data was found.
        pricingInfoContainer.setVisibility(View.GONE);

    }


}
