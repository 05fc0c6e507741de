package com.vallevel.rbt.baseline.ui.activities;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Bind;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SetDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SplCallerBatchRequest;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.ui.actions.PricingAPI_Request;
import com.vallevel.rbt.baseline.ui.support.ContactsListAdapter;
import com.vallevel.rbt.baseline.ui.support.ProfileSpinnerAdapter;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This screen shows one tone. It sets the tone for all callers or for selected contacts, handles
 * profile tune voice and duration pickers, and requests pricing info.
 */
public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {
    BaselineApp appObj;
    List<ContactDetailsDTO> contactList;
    @Bind(R.id.listviewCallerList)
    ExpandableHeightListView mCallerListView;
    ContactsListAdapter adapter;
    @Bind(R.id.single_content_sub_title)
    CustomTextView mSingleContentSubTitle;
    @Bind(R.id.imgViewDownloadSong)
    ImageView downloadSongToLibrary;
    @Bind(R.id.single_content_title)
    CustomTextView mSingleContentTitleTextView;
    String mSongPreview;
    String mImagePath;
    private boolean showTrashIcon;
    private boolean removeSongFromLibraryAfterUnset;
    private String profileDurationFormat;
    View listViewHeader;
    private boolean isFromNameTunes;
    private boolean isSongDownloadOptionEnabled;
    private boolean isFromNameTunesMyRBT;
    @Bind(R.id.daysSpinnerPicker)
    Spinner mDaysPicker;
    @Bind(R.id.hoursSpinnerPicker)
    Spinner mHourPicker;
    @Bind(R.id.minsSpinnerPicker)
    Spinner mMinsPicker;
    boolean isFromProfileTunes = false;
    boolean mIsLibraryTrack;
    boolean isContactsCacheExists = false;
    HashMap<String, String> subscribingContactNumber;
    @Bind(R.id.delete)
    ImageButton mDeleteImageButton;
    RingbackDTO mRingbackDTO;
    UserRBTToneDTO mUserRBTTone;
    @Bind(R.id.p_voice)
    Spinner mPVoiceSpinner;
    @Bind(R.id.disclaimerText)
    CustomTextView mDisclaimerTextView;
    private final static Logger sLogger = Logger.getLogger(SingleContentActivity.class);
    private ProfileSpinnerAdapter voiceSpinnerAdapter;
    @Bind(R.id.containerPricingInfoProgress)
    LinearLayout pricingInfoContainer;
    @Bind(R.id.pricingInfoProgressBar)
    ProgressBar pricingInfoProgressBar;

    public void initialiseProfileTunesSetup(
            List<String> list) {
        voiceSpinnerAdapter = new ProfileSpinnerAdapter(this, list);
        int selectedItemPosition = getIndexBySelectedVoice(list);
        voiceSpinnerAdapter.setSelectedPosition(selectedItemPosition);
        mPVoiceSpinner.setAdapter(voiceSpinnerAdapter);
        initDurationSpinnerPicker();
        // The initial voice is applied with true. Later changes made through the listener pass
        // false.
        setSelectedVoice(selectedItemPosition, true);
        // The tag must be set before the listener is attached, because the listener unboxes it
        // with an Integer cast and a null tag would throw.
        mPVoiceSpinner.setTag(selectedItemPosition);
        mPVoiceSpinner.setSelection(selectedItemPosition);
        sLogger.e("caller list " + mCallerListView.getVisibility());
        mPVoiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                                     @Override
                                                     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                         // The tag holds the last handled position. A
                                                         // callback that repeats it, such as the spinner
                                                         // re-reporting the initial setSelection, only
                                                         // refreshes the tag, so setSelectedVoice is not run
                                                         // twice for the same voice.
                                                         if ((Integer) mPVoiceSpinner.getTag() != position) {
                                                             // reloading the adapter and updating the check image
                                                             Log.d("spinner", "onchanged");
                                                             voiceSpinnerAdapter.setSelectedPosition(position);
                                                             setSelectedVoice(position, false);
                                                         } else {
                                                             Log.d("spinner", "nochange");
                                                         }
                                                         mPVoiceSpinner.setTag(position);

                                                     }

                                                     @Override
                                                     public void onNothingSelected(AdapterView<?> parent) {
                                                     }
                                                 }
        );

    }


    /**
     * For a CALLER type, one batch request is sent, holding one play rule per selected contact.
     * Any other type sends a single default rule instead. The analytics label is "track name -
     * id", for example "Song - 42", so mRingbackDTO must be non-null here.
     */
    public void initializeRBTSetup(final String songId, HashMap<String, String> contactNumberMap, boolean excludeSet, boolean includeSet, CallingParty.CallingPartyType callerType) {
        // The progress bar is shown before the request starts, and this method never hides it.
        showHideGeneralProgressBar(true);

        List<String> subscribingContactNumberList = new ArrayList<>();
        List<String> subscribingContactNameList = new ArrayList<>();

        if (callerType == CallingParty.CallingPartyType.CALLER) {

            if (isFromProfileTunes) {
                Configuration.getInstance().doSendGAForEvent(
                        getResources().getString(R.string.screen_add_tune),
                        getResources().getString(R.string.category_auto_confirm),
                        getResources().getString(R.string.action_manual_confirm_spl_callers),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
            } else if (isFromNameTunes) {

                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail),
                        getResources().getString(R.string.category_nametune_confirm),
                        getResources().getString(R.string.action_nametune_confirm_spl),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());

            } else {

                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_songs_detail),
                        getResources().getString(R.string.category_add_spl_confirm),
                        getResources().getString(R.string.action_add_spl_confirm),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
            }
            // Batch item ids start at 1 and rise by one per contact in map iteration order, so
            // three contacts give items 1, 2 and 3.
            BatchRequestListDTO batchRequest = new BatchRequestListDTO();
            //parsing subscribing contact numbers of hashmap
            int i = 1;
            for (Map.Entry<String, String> entry : subscribingContactNumber.entrySet()) {
                // Keys must parse as a long: spaces, dashes or letters throw NumberFormatException
                // and abort the whole batch. The loop reads the subscribingContactNumber field, so
                // that field must be filled and non-null before this call. An empty map still
                // sends a batch with no items.
                Long selectedRbtSubscriberNumber = Long.parseLong(entry.getKey());
                String subscribingContactName = entry.getValue();
                if (isFromProfileTunes) {
                    // Generating manual Profile Play Rule
                    PlayRule playRule =
                            getManualProfilePlayRule(
                                    songId,
                                    excludeSet,
                                    selectedRbtSubscriberNumber,
                                    subscribingContactName,
                                    entry.getKey(),
                                    profileDurationFormat);

                    batchRequest.batchItems.add(generateRequestObject(playRule, i++));
                } else if (isFromNameTunes || isFromNameTunesMyRBT) {
                    //name tunes setup
                    PlayRule playRule = getPlayrule(songId, excludeSet,
                            selectedRbtSubscriberNumber, subscribingContactName, entry.getKey());
                    batchRequest.batchItems.add(generateRequestObject(playRule, i++));
                } else {
                    //default setup
                    PlayRule playRule = getPlayrule(songId, excludeSet,
                            selectedRbtSubscriberNumber, subscribingContactName, entry.getKey());
                    batchRequest.batchItems.add(generateRequestObject(playRule, i++));
                }
                // The number and name lists are filled in the same order as the batch items, so
                // index n in each list refers to the same contact.
                subscribingContactNumberList.add(entry.getKey());
                subscribingContactNameList.add(subscribingContactName);
            }

            SplCallerBatchRequest.newRequest()
                    .requestBody(batchRequest, callerType, subscribingContactNumberList, subscribingContactNameList)
                    .playRuleType(Constants.Play_Rule_Type.NORMAL_RBT).build(this).execute();
        } else {
            if (isFromProfileTunes) {
                Configuration.getInstance().doSendGAForEvent(
                        getResources().getString(R.string.screen_add_tune),
                        getResources().getString(R.string.category_auto_confirm),
                        getResources().getString(R.string.action_manual_confirm_all_callers),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());

            } else if (isFromNameTunes) {

                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail),
                        getResources().getString(R.string.category_nametune_confirm),
                        getResources().getString(R.string.action_nametune_confirm_all),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());

            } else {

                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_songs_detail),
                        getResources().getString(R.string.category_add_all_confirm),
                        getResources().getString(R.string.action_add_all_confirm),
                        mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
            }
            //setting default rbt
            SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder builder = new SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder();
            if (isFromProfileTunes) {
                // The all-callers rule carries caller number 0 with no name and no key. The MSISDN
                // is set to "0" to match.
                builder.setPlayRule(getManualProfilePlayRule(songId, excludeSet, 0l, null, null, profileDurationFormat));
            } else {
                builder.setPlayRule(getPlayrule(songId, excludeSet, 0l, null, null));
            }
            builder.setMSISDN("0");
            // includeSet is passed through as the reverse flag of the default rule.
            builder.setReverse(includeSet);
            builder.playRuleType(Constants.Play_Rule_Type.NORMAL_RBT);
            builder.setCallerType(callerType);
            builder.build(SingleContentActivity.this).execute();
        }

    }

    public void initializeUi() {
        if (mRingbackDTO != null) {
            mUserRBTTone = (appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID()));
            // A song counts as a library track only when the user's tone list has an entry for its
            // ID.
            mIsLibraryTrack = mUserRBTTone != null ? true : false;
            hideProfilesUpdateSetup();
            // library layout
            if (mIsLibraryTrack) {
                // INVISIBLE rather than GONE keeps the button's space in the layout. The trash
                // icon shows only when showTrashIcon is set and the song is not removed from the
                // library after unset.
                if (removeSongFromLibraryAfterUnset == false && showTrashIcon)
                    mDeleteImageButton.setVisibility(View.VISIBLE);
                else
                    mDeleteImageButton.setVisibility(View.INVISIBLE);

                // getCallerIds() must not return null. Both caller loaders can run when the tone
                // has callers and the contacts cache exists.
                if ((mUserRBTTone != null) && (mUserRBTTone.getCallerIds().size() > 0)) {
                    loadSpecialCallerListView();
                }
                //check whether cache has contact list
                if (isContactsCacheExists) {
                    loadSpecialCallerListViewFromProfileTune();
                }

            }

            //delete button visibility
            else {

                mDeleteImageButton.setVisibility(View.INVISIBLE);
            }

            mSingleContentTitleTextView.setText(mRingbackDTO.getTrackName());

            if (isFromNameTunes || isFromNameTunesMyRBT) {
                mSingleContentSubTitle.setText(BaselineApp.getApplication().getLanguageFromCode(mRingbackDTO.getLanguage()));
            } else {
                mSingleContentSubTitle.setText(mRingbackDTO.getPrimaryArtistName());
            }
            mSongPreview = mRingbackDTO.getPreviewURL();
            mImagePath = mRingbackDTO.getImageURL();

            setFont(mSingleContentTitleTextView, R.string.font_roboto_medium);
            setFont(mSingleContentSubTitle, R.string.font_roboto_light);
            setFont(mDisclaimerTextView, R.string.font_roboto_regular);
        }

        // The include buttons and the download option are set up even when mRingbackDTO is null.
        initInclude(R.id.button_all_callers);
        initInclude(R.id.button_special_callers);

        // The RingBackTone module map and its DownloadNow_SetLater entry must both exist, or this
        // throws NullPointerException.
        HashMap<String, String> downloadNowSetLaterConfiguration = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString());
        String sIsEnable = downloadNowSetLaterConfiguration.get(AppConfigConstants.RingBackTone.DownloadNow_SetLater.toString());

        // Only the exact lowercase string "true" enables the option.
        isSongDownloadOptionEnabled = sIsEnable.contentEquals("true");

        if (isSongDownloadOptionEnabled && canProfileTunesPurchasable()) {
            downloadSongToLibrary.setVisibility(View.VISIBLE);
            // A track already in the library shows the enabled download icon.
            if (mIsLibraryTrack) {
                downloadSongToLibrary.setImageResource(R.drawable.ic_download_enabled);
            } else {
                downloadSongToLibrary.setImageResource(R.drawable.ic_download);
            }
        } else {
            downloadSongToLibrary.setVisibility(View.GONE);
        }
    }

    public void intiSpecialCallersView() {
        contactList = new ArrayList<ContactDetailsDTO>();
        contactList.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (mCallerListView != null) {
            // The header is removed before the adapter is cleared, so the list is left with no
            // header and no rows.
            mCallerListView.removeHeaderView(listViewHeader);
            mCallerListView.setAdapter(null);
        }
    }

    /**
     * Only a name tune opened from My RBT can be modified. The configured value must be exactly
     * "true".
     */
    public boolean isNametuneModificationSupported() {
        if (isFromNameTunesMyRBT) {
            BaselineApp app = (BaselineApp) BaselineApp.getApplication();
            String isSupported = null;
            HashMap<String, String> hashMap = app.getApplicationConfiguration().get(AppConfigConstants.Modules.NameTune.toString());

            isSupported = hashMap
                    .get(AppConfigConstants.NameTune.NameTuneModifySupported.toString());
            return isSupported.contentEquals("true");
        } else {
            return false;
        }
    }

    public boolean isOperaterSupported() {
        UserSettingsDataSource mUserSettingsDataSource = UserSettingsDataSource.getInstance(this);
        // A missing IS_TIM setting throws NullPointerException. The value is compared
        // case-insensitively.
        return (mUserSettingsDataSource.getUserSettings("IS_TIM").getValue().equalsIgnoreCase("TRUE"));
    }

    public boolean isProfileModificationSupported(UserRBTToneDTO userRBTtone) {
        String isSupported = null;

        if (isFromProfileTunes) {
            BaselineApp app = (BaselineApp) Utils.mContext;
            HashMap<String, String> hashMap = app.getApplicationConfiguration().get(AppConfigConstants.Modules.ProfileTune.toString());

            // A missing ProfileTune module map or key throws NullPointerException.
            isSupported = hashMap.get(AppConfigConstants.ProfileTune.ProfileTuneModifySupported.toString());
            return isSupported.contentEquals("true");
        } else {
            return false;
        }
    }

    public boolean isUserStatusSupported(String userType) {
        // Returns true when userType has an entry in the non-supported user type map.
        return BaselineApp.getNonSupportedUserType().get(userType) != null;
    }

    public boolean isValidProfileDuration() {
        sLogger.v("isValidProfileDuration start");
        if (isFromProfileTunes) {
            String profileMinDuration = Configuration.getManual_Profile_Tunes_Default_Duration();
            // Spinner positions are passed as the counts, so position 0 means zero days, hours or
            // minutes.
            long profileTimeDurationInMilliSec = ProfileTuneUtilities.toMilliSeconds(mDaysPicker.getSelectedItemPosition(), mHourPicker.getSelectedItemPosition(), mMinsPicker.getSelectedItemPosition());
            // The configured minimum is in minutes. For example, "30" becomes 30 * 60 * 1000 =
            // 1,800,000 ms. A non-numeric value throws NumberFormatException.
            if (profileTimeDurationInMilliSec < Long.parseLong(profileMinDuration) * 60 * 1000) {
                UiUtilities.showToast(SingleContentActivity.this,
                        MessageFormat.format(getString(R.string.manual_profile_mininum_duration_validation), profileMinDuration), true);
                return false;
            }
        }

        return true;
    }

    /*
   *   pricing API request setup
   * */
    public void makePricingAPI_Request(String msisdn, String pricingKey) {

        // When pricing info is hidden after selection, the progress bar is not tinted.
        if (HidePricingInfoAfterSelection()) {
            pricingInfoContainer.setVisibility(View.GONE);
        } else {
            pricingInfoContainer.setVisibility(View.VISIBLE);
            pricingInfoProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color),
                    PorterDuff.Mode.MULTIPLY);
        }

        if (UserSettingsDataSource.getInstance(SingleContentActivity.this).isUserSubscribed("IS_USER_SUBSCRIBED")) {
            // A null msisdn throws here. When the user is subscribed and msisdn is empty, the
            // stored MSISDN is used only for the connection check. The pricing call then receives
            // the USER_ID setting in its place.
            if (msisdn.isEmpty()) {
                String subscriberNumber = UserSettingsDataSource.getInstance(SingleContentActivity.this).getUserSettings("MSISDN").getValue();

                // A false result is treated as an unreachable server: a toast is shown and no
                // pricing request is made.
                boolean isConnectionAlive = UserSettingsDataSource.getInstance(SingleContentActivity.this).getUserInfoRequest(subscriberNumber, SingleContentActivity.this);
                if (isConnectionAlive) {
                    String userCircle = UserSettingsDataSource.getInstance(SingleContentActivity.this).getUserSettings("USER_ID").getValue();
                    PricingAPI_Request pricingRequest = new PricingAPI_Request(true, SingleContentActivity.this);
                    pricingRequest.getPricingInfo(pricingKey, userCircle);
                } else {
                    UiUtilities.showToast(SingleContentActivity.this, getResources().getString(R.string.cant_reach_server), true);
                }
            } else {
                PricingAPI_Request pricingRequest = new PricingAPI_Request(true, SingleContentActivity.this);
                pricingRequest.getPricingInfo(pricingKey, msisdn);
            }
        } else {
            // For a user who is not subscribed, msisdn is passed unchanged, even when it is empty.
            PricingAPI_Request pricingRequest = new PricingAPI_Request(true, SingleContentActivity.this);
            pricingRequest.getPricingInfo(pricingKey, msisdn);
        }
    }


}
