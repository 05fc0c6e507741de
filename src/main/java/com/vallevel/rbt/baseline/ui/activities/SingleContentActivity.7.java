package com.vallevel.rbt.baseline.ui.activities;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchRequestForNameTuneLanguages;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.contact_list.IndexTableActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;
import com.vallevel.rbt.baseline.ui.actions.PurchaseComboApiAction;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for one ringback tone. It handles both view clicks and dialog button clicks, so the
 * DialogInterface onClick relies on the base class for shared dialog handling first.
 */
public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {

    private static final Logger sLogger = Logger.getLogger(SingleContentActivity.class);
    @Bind(R.id.red_layout)
    RelativeLayout extraLayout;
    @Bind(R.id.profile_language_icon)
    ImageView mProfileLanguageIcon;
    @Bind(R.id.profile_language)
    Spinner mLanguageSpinner;
    @Bind(R.id.update_cancel_tunes)
    RelativeLayout updateCancelLayout;
    Constants.DialogType mDialogType = null;
    boolean isTrackDeleteRequesting;
    RingbackDTO mRingbackDTO;
    String migratedSubscriberId;
    boolean isFromPush = false;
    UserRBTToneDTO mUserRBTTone;
    boolean isAllSpecialCallerDeleteRequesting;
    boolean isFromProfileTunes = false;
    private boolean isFromNameTunes = false;
    private boolean isFromNameTunesMyRBT;
    private List<RingbackDTO> childNameTunes;
    boolean isFromUpdateProfileTunes = false;
    String mProfileGroupChartId = "";
    private long[] profileDurationArray = {0, 0, 0};
    private ContactDetailsDTO selectedContactToDelete;
    private boolean isDownloadSongButtonPressed;

    /**
     * Builds the user's tone record locally from the purchase request body instead of refetching
     * it. A calling party of type DEFAULT means the tone is set for all callers. mRingbackDTO must
     * be set, and its ID must be numeric, or Long.parseLong throws.
     */
    public void manualSetUserRBTDTO(ComboApiRequestBodySubscriptionPurchaseSelectDto comboApiRequestBodySubscriptionPurchaseSelectDto) {
        boolean isSetForAllCallers = comboApiRequestBodySubscriptionPurchaseSelectDto.getPlayRule().getCallingparty().getType() == CallingParty.CallingPartyType.DEFAULT;
        UserRBTToneDTO userRBTToneDTO = new UserRBTToneDTO();
        userRBTToneDTO.setSongId(Long.parseLong(mRingbackDTO.getID()));
        userRBTToneDTO.setSongDetails(mRingbackDTO);
        userRBTToneDTO.setIsActive(true);
        UserSettings settings = new UserSettings("RBT_STATUS", "ACTIVE");
        // save RBT Status Key value and associated value in local DB
        UserSettingsDataSource.getInstance(Utils.mContext).updateSettings(settings);
        // A migrated subscriber ID must be numeric, or Integer.parseInt throws. When it is null,
        // the app-wide subscription is left unchanged.
        if (migratedSubscriberId != null) {
            Subscription subscription = new Subscription();
            subscription.setCatalogSubscriptionID(Integer.parseInt(migratedSubscriberId));
            BaselineApp.getApplication().setRbtSubscription(subscription);
        }
        if (!isSetForAllCallers) {
            userRBTToneDTO.setIsSetForAllCallers(false);
            PlayRule playRule = comboApiRequestBodySubscriptionPurchaseSelectDto.getPlayRule();
            // This clears the ID on the request's own PlayRule object, and that same object is
            // then stored as the caller rule.
            playRule.setId("");
            userRBTToneDTO.addCaller(playRule);
        } else {
            userRBTToneDTO.setPlayRuleId("");
            userRBTToneDTO.setIsSetForAllCallers(true);
        }
        //to see whether the song is set as profile tune or not.
        if (mRingbackDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString())) {
            ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = new ProfileTunesMyRbtItemDTO();
            profileTunesMyRbtItemDTO.setSongId(mRingbackDTO.getID());
            profileTunesMyRbtItemDTO.setTag(Constants.PROFILE_TUNES.MANUAL);
            // With the default array {0, 0, 0}, the total is 0 and both duration strings are built
            // from 0.
            long totalDuration = ProfileTuneUtilities.getProfileTuneDurationInms(profileDurationArray);
            String profileTuneDuration = ProfileTuneUtilities.toDaysHoursAndMinutes(totalDuration);
            String profileTuneDuationInMS = ProfileTuneUtilities.toNoOfDaysHoursAndMinutes(totalDuration);
            // set duration as string
            profileTunesMyRbtItemDTO.setDuration(profileTuneDuration);
            profileTunesMyRbtItemDTO.setDurationInMilliSecs(profileTuneDuationInMS);
            profileTunesMyRbtItemDTO.setLanguage(mRingbackDTO.getLanguage());
            profileTunesMyRbtItemDTO.setVoice(mRingbackDTO.getPrimaryArtistName());
            profileTunesMyRbtItemDTO.setManualProfile(false);
            userRBTToneDTO.setProfileTune(true);
            userRBTToneDTO.setProfileTunesMyRbtItemDTO(profileTunesMyRbtItemDTO);
            /*   now Update the selected songId with profile duration into the DB.   */
            long startTime = System.currentTimeMillis();
            String songName = mRingbackDTO.getTrackName();
            String songPrimaryArtistName = mRingbackDTO.getPrimaryArtistName();
            String songLanguage = mRingbackDTO.getLanguage();
            String songImageUrl = mRingbackDTO.getImageURL();
            //should do it for all callers.
            List<String> listOfUserNames = new ArrayList<>();
            // One empty name goes in for the whole caller ID list.
            listOfUserNames.add("");
            ContactProfileTuneDataSource.getInstance(this).insertOrUpdateContacts(userRBTToneDTO.getCallerIds(), mRingbackDTO.getID(), true, listOfUserNames);

            ManualProfileTunesHandler.getInstance(this).updateManualProfileStatusWithChartId(mProfileGroupChartId, Long.parseLong(mRingbackDTO.getID()), startTime, totalDuration, totalDuration, songName, "ALL_CALLERS", songPrimaryArtistName, songLanguage, songImageUrl, "");

            /*
             * make the previous profile set All_Callers songs callers to
             * false.
             */
            if (userRBTToneDTO != null && userRBTToneDTO.isSetForAllCallers()) {
                AutoProfileTuneDataSource.getInstance(this).updateAutoProfileTuneRefId(null, false, null);
            }
            showToasterConfirmationForManualProfileTune();
            // notify listeners to refresh the profile tune details
            EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
        }

        ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().addUserRBTToneForCallers(userRBTToneDTO);
        initializeUi();
        EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
        BaselineApp.IsMyRBTScreenToBeRefreshed = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result is read. On any other result code, data is not touched and
        // nothing changes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Keys are caller numbers and values are names, matching the put below.
                    HashMap<String, String> selectedClients = ((HashMap<String, String>) data.getSerializableExtra("Contact list"));
                    // check if it is from update profile tune , then you add the already exsisting callers also.
                    if (isFromUpdateProfileTunes) {
                        // When updating a profile tune, existing callers are merged in. put
                        // overwrites on a matching number, so each number appears once.
                        List<ContactDetailsDTO> contactDetailsDTOs = ContactProfileTuneDataSource.getInstance(this).getAllCallerDetails(mRingbackDTO.getID());
                        if (contactDetailsDTOs.size() >= 1) {
                            for (int count = 0; count < contactDetailsDTOs.size(); count++) {
                                selectedClients.put(contactDetailsDTOs.get(count).getCallerNumber(), contactDetailsDTOs.get(count).getUsename());
                            }
                        }
                    }
                    contactPicked(selectedClients);
                    break;
                default:
                    break;
            }
        } else {
            sLogger.e("MainActivity Failed to pick contact");
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass runs first. The home screen is then opened only when the screen came from
        // a push, and the transition override applies to this exit.
        super.onBackPressed();
        if (isFromPush) {
            showHomeScreen(SingleContentActivity.this, true);
        }
        if (Configuration.getInstance().PUSH_BOOLEAN) {
            // reset the PUSH_BOOLEAN to false if it is true
            Configuration.getInstance().PUSH_BOOLEAN = false;
        }
        stopSongPreview();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                if (mDialogType == Constants.DialogType.ALL_CALLERS_REMOVE)
                    isTrackDeleteRequesting = false;
                isTrackDeleteRequesting = false;
                isDownloadSongButtonPressed = false;
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // mDialogType must be set before a positive click; switching on a null enum throws
                // NullPointerException.
                switch (mDialogType) {
                    case ALL_CALLERS:
                        setRbtForAllCallers(mDialogType);
                        break;
                    case SPECIAL_CALLERS:
                        setRbtForSplCallers(mDialogType);
                        break;
                    case PURCHASE_SONG:
                        // The purchase goes either through the combo API or through a plain
                        // library add, never both.
                        if (!isToBeProcessedByPurchaseComboApi(mDialogType)) {
                            AddSongToLibrary(Constants.DialogType.PURCHASE_SONG);
                        } else {
                            new PurchaseComboApiAction(this, mRingbackDTO, true, true, false, Constants.DialogType.PURCHASE_SONG).execute();
                        }
                        break;
                    case ALL_CALLERS_REMOVE:
                        deleteAllCallers(false);
                        break;
                    case SPECIAL_CALLERS_REMOVE_ALL:
                        deleteSpecialCallers(false);
                        break;
                    case SPECIAL_CALLERS_REMOVE_SINGLE:
                        showHideGeneralProgressBar(true);
                        // Marks this as a single-caller delete rather than a delete of all special
                        // callers.
                        isAllSpecialCallerDeleteRequesting = false;
                        // Needs both selectedContactToDelete and mUserRBTTone to be non-null.
                        DeleteDefaultPlayRuleRequest.newRequest().playruleId(selectedContactToDelete.getPlayRuleId())
                                .isCallerDeleteReq(true)
                                .songId(Long.toString(mUserRBTTone.getSongId()))
                                .callerId(selectedContactToDelete.getCallerNumber())
                                .build(this).execute();
                        break;
                    case SPECIAL_CALLERS_REMOVE_PROFILE_TUNE:
                        // Removing a profile-tune caller only changes local tables and sends no
                        // network request.
                        isAllSpecialCallerDeleteRequesting = false;
                        // delete the selected caller from the contact Profile Tunes table
                        ContactProfileTuneDataSource.getInstance(mActivity).deleteCallersByCallerNumber(selectedContactToDelete.getCallerNumber());
                        // after deleting, if song is not exists then remove the songId from manual profile table
                        if (!ContactProfileTuneDataSource.getInstance(mActivity).isSongIdExists(mRingbackDTO.getID())) {
                            // delete the manual profile tune entry from manual profile table if no callers available for profile tune
                            ManualProfileTuneDataSource.getInstance(mActivity).deleteManualProfileBySongId(mRingbackDTO.getID());
                        }
                        loadSpecialCallerListViewFromProfileTune();
                        // notify listeners to refresh the profile tune details
                        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));
                        break;
                    case SIGN_UP:
                        // Static flags are set before the registration screen opens so that screen
                        // can read them.
                        RegistrationActivity.initExplore = false;
                        AutoReadOtpFragment.isRegistrationFromRBTSetup = true;
                        showRegistrationScreen(SingleContentActivity.this, 101, false);
                        break;
                    case CONGRATULATIONS:
                        // Pricing is checked before the dialog is dismissed.
                        checkAndInitSongPricingDetails();
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        String actionTrackName;
        switch (v.getId()) {
            case R.id.back:
                stopSongPreview();
                onBackPressed();
                break;
            case R.id.preview:
                if (mRingbackDTO != null) {
                    if (isFromProfileTunes) {
                        // Analytics label takes the form "<track name> - <id>".
                        actionTrackName = mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID();
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_add_tune), getString(R.string.category_profile_tune_preview), getString(R.string.action_profile_tune_preview), actionTrackName);
                    } else {
                        actionTrackName = mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID();
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_name_preview), getString(R.string.category_preview), getString(R.string.action_preview), actionTrackName);
                    }
                    playSongPreview();
                }
                break;
            case R.id.callerContainer_all_callers:
                // Caller options are ignored unless the update/cancel bar is fully GONE, so an
                // INVISIBLE bar also blocks them.
                if (updateCancelLayout.getVisibility() == View.GONE) {
                    //Stop the preview if started.
                    stopSongPreview();
                    onAllCallerButtonClicked();
                }

                break;
            case R.id.callerContainer_special:
                if (updateCancelLayout.getVisibility() == View.GONE) {
                    //Stop the preview if started.
                    stopSongPreview();
                    onSpecialCallerButtonClicked();
                }
                break;
            case R.id.profile_tunes_layout:
                checkAndEnableProfileDuration();
                break;
            case R.id.headerContactList:
                // Unlike the caller buttons, this acts whenever the bar is not VISIBLE.
                // mRingbackDTO is used here without a null check.
                if (updateCancelLayout.getVisibility() != View.VISIBLE) {
                    if (isFromProfileTunes) {
                        actionTrackName = mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID();
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_add_tune), getString(R.string.category_add_special_caller), getString(R.string.action_add_special_caller), actionTrackName);
                    } else if (!isFromProfileTunes && !isFromNameTunes) {
                        actionTrackName = mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID();
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screenname_add_spl), getResources().getString(R.string.category_add_special_caller), getResources().getString(R.string.action_add_special_caller), actionTrackName);
                    }
                    Intent intent = new Intent(this, IndexTableActivity.class);
                    intent.putExtra("isFromProfileTunes", isFromProfileTunes);
                    // Request code 100 is the only one onActivityResult handles. The flag lets the
                    // contact list know it was opened for a profile tune.
                    startActivityForResult(intent, 100);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
                break;
            case R.id.drop_down:
                if (isFromNameTunes) {
                    // A name tune from My RBT that is already set for special callers and can be
                    // modified shows the extra layout instead of the language picker.
                    if (isFromNameTunesMyRBT && isNametuneModificationSupported()
                            && mUserRBTTone != null && mUserRBTTone.isSetForSpecialCallers()) {
                        extraLayout.setVisibility(View.VISIBLE);
                    } else {
                        // The icon selector is turned on before the picker opens and turned off
                        // afterwards.
                        setSelectorForProfile(mProfileLanguageIcon, true, 100);
                        if (isFromNameTunesMyRBT) {
                            // With exactly one child name tune, there is nothing local to choose
                            // from, so languages are fetched from the server (first page, up to 35
                            // items). Otherwise the spinner opens directly.
                            if (childNameTunes != null && childNameTunes.size() == 1) {
                                showProgressSearch(this, false);
                                SearchRequestForNameTuneLanguages.newRequest().query(mRingbackDTO.getTrackName()).max(35).offset(0).itemType(ContentItemType.RINGBACK_TONE)
                                        .itemSubtype(ContentItemType.RINGBACK_NAMETUNE).build(this).execute();
                            } else {
                                mLanguageSpinner.performClick();
                            }
                        } else {
                            mLanguageSpinner.performClick();
                        }
                        setSelectorForProfile(mProfileLanguageIcon, false, 100);
                    }
                }
                // Runs on every drop-down click, including clicks that are not for name tunes.
                checkAndEnableProfileDuration();
                break;
            default:
                break;
        }
    }

}
