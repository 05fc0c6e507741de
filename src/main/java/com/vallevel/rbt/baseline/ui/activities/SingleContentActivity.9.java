package com.vallevel.rbt.baseline.ui.activities;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.BindString;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ProfileDurationEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;
import com.vallevel.rbt.baseline.ui.support.ContactsListAdapter;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.ui.support.SpinnerAdapter;
import com.vallevel.rbt.baseline.utils.BlurBuilder;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for a single ringback tune. It shows the tune's art and details, handles event-bus
 * results for the set, profile-tune and name-tune flows, and confirms before a caller is removed.
 */
public class SingleContentActivity extends BaseNetworkActivity  implements View.OnClickListener {

    private boolean isOldPricingModel;
    private boolean showDoubleConfirmationToRemoveRBT;
    RingbackDTO mRingbackDTO;
    RingbackDTO originalRingbackDTO;

    private static final Logger sLogger = Logger.getLogger
            (SingleContentActivity.class);
    private boolean isFromNameTunesMyRBT;
    BaselineApp appObj;
    ContactsListAdapter adapter;
    private List<RingbackDTO> childNameTunes;
    private ContactDetailsDTO selectedContactToDelete;
    @Bind(R.id.update_cancel_tunes)
    RelativeLayout updateCancelLayout;

    private long profileDurationInMilliSeconds;

    @BindString(R.string.congrats_pos_btn_text)
    String congrats_pos_btn;
    @Bind(R.id.listviewCallerList)
    ExpandableHeightListView mCallerListView;
    @Bind(R.id.delete)
    ImageButton mDeleteImageButton;
    String mImagePath;
    @Bind(R.id.image)
    ImageView mImageView;
    boolean mIsLibraryTrack;
    @Bind(R.id.profile_language)
    Spinner mLanguageSpinner;
    @Bind(R.id.single_content_sub_title)
    CustomTextView mSingleContentSubTitle;
    @Bind(R.id.single_content_title)
    CustomTextView mSingleContentTitleTextView;
    String mSongPreview;
    UserRBTToneDTO mUserRBTTone;
    private BitmapImageViewTarget newTarget;
    @BindString(R.string.subscription_title)
    String subscription_title;
    Constants.DialogType mDialogType = null;
    boolean isFromProfileTunes = false;
    boolean isFromUpdateProfileTunes = false;
    boolean isContactsCacheExists = false;
    String mProfileGroupChartId = "";

    /**
     * Only NORMAL_RBT batches are handled; other types fall through untouched. On success, applied
     * rules and rejected callers are handled independently, so one response can both update the
     * tone and raise error dialogs.
     */
    @Subscribe
    public void onEventMainThread(PlayRuleBatchEvent event) {

        if (event.getType() == Constants.Play_Rule_Type.NORMAL_RBT) {
            showHideGeneralProgressBar(false);

            String callerName, callerNo;
            boolean otherDialogVisisble=false,alreadyOwnedDialogVisible=false;
            if (event.getResult() == Constants.Result.SUCCESS) {
                PlayRuleBatchResponse playRuleBatchResponse = event.getmDto();

                List<String> playRuleIdList = new ArrayList<>();

                List<PlayRule> playRuleList = playRuleBatchResponse
                        .getPlayRule();
                List<PlayRuleError> playRuleErrorList = playRuleBatchResponse
                        .getPlayRuleError();

                if (!playRuleList.isEmpty()) {
                    // If song is newly downloaded
                    if(!mIsLibraryTrack) {
                        mIsLibraryTrack=true;
                        addToUserRbtToneListDTO(playRuleList);
                    }

                    mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(
                            mRingbackDTO.getID());

                    // Every returned rule marks the tone active. Only CALLER rules clear the
                    // all-callers flag and add the caller, so a batch with no CALLER rules leaves
                    // that flag as it was.
                    for (int i = 0; i < playRuleList.size(); i++) {
                        mUserRBTTone.setIsActive(true);
                        if (playRuleList.get(i).getCallingPartyType() ==
                                CallingParty.CallingPartyType.CALLER) {
                            mUserRBTTone.setIsSetForAllCallers(false);
                            mUserRBTTone.addCaller(playRuleList.get(i));
                        }

                        // One entry is added per returned rule, each holding the tone's current
                        // play-rule ID, so this list is as long as playRuleList.
                        if(isFromProfileTunes) {
                            /**
                             * Make another array to update the contact
                             * database
                             */
                            playRuleIdList.add(mUserRBTTone.getPlayRuleId());
                        }

                    }
                    initInclude(R.id.button_special_callers);

                    /**
                     * Check if you are setting the tone from
                     * profiletunes section or from normal setupflow
                     */
                    if (isFromProfileTunes)
                    {
                            // The song ID must be numeric here; parseInt throws
                            // NumberFormatException otherwise.
                            int songId = Integer.parseInt(mRingbackDTO.getID());
                            ProfileTunesMyRbtItemDTO profileTune = new ProfileTunesMyRbtItemDTO();
                            profileTune.setSongId(mRingbackDTO.getID());
                            profileTune.setTag(Constants.PROFILE_TUNES.MANUAL);

                            // Both strings are derived from the same millisecond duration and
                            // stored together on the profile tune.
                            String durationFormatted = ProfileTuneUtilities.toDaysHoursAndMinutes
                                    (profileDurationInMilliSeconds);
                            String duration = ProfileTuneUtilities
                                    .toNoOfDaysHoursAndMinutes(profileDurationInMilliSeconds);
                            profileTune.setDuration(durationFormatted);
                            profileTune.setDurationInMilliSecs(duration);
                            profileTune.setLanguage(mRingbackDTO.getLanguage());
                            profileTune.setVoice(mRingbackDTO.getPrimaryArtistName());
                            profileTune.setManualProfile(false);
                            profileTune.setImgUrl(mRingbackDTO.getImageURL());
                            mUserRBTTone.setProfileTune(true);
                            mUserRBTTone.setProfileTunesMyRbtItemDTO(profileTune);


                            // The current time is the starting point and
                            // profileDurationInMilliSeconds is the span of the manual profile.
                            long deactivationTime = System.currentTimeMillis();
                            long deactivationDuration = profileDurationInMilliSeconds;
                            String songName = mRingbackDTO.getTrackName();
                            String artistName = mRingbackDTO.getPrimaryArtistName();
                            String language = mRingbackDTO.getLanguage();
                            String imgUrl = mRingbackDTO.getImageURL();

                            // The contact table gets the tone's caller IDs and the play-rule IDs
                            // collected above, marked active.
                            ContactProfileTuneDataSource
                                    .getInstance(mActivity)
                                    .insertOrUpdateContacts(
                                            mUserRBTTone.getCallerIds(),
                                            mRingbackDTO.getID(),
                                            true,playRuleIdList);

                            // Records the manual profile under mProfileGroupChartId for all
                            // callers.
                            ManualProfileTunesHandler.getInstance(
                                    SingleContentActivity.this).
                                    updateManualProfileStatusWithChartId
                                            (mProfileGroupChartId, songId,
                                                    deactivationTime, deactivationDuration, deactivationDuration,
                                                    songName, "ALL_CALLERS",
                                                    artistName, language, imgUrl,"");


                        String chartId = ManualProfileTunesHandler.getInstance
                                (BaselineApp.getApplication().getmContext()).
                                getProfileTuneChartIdBySongId("" + songId);

                            sLogger.e("chartid " + chartId);


                        showToasterConfirmationForManualProfileTune();
                        // With a contacts cache the caller list is rebuilt from profile-tune data,
                        // otherwise from the tone's own callers.
                        if (isContactsCacheExists)
                            loadSpecialCallerListViewFromProfileTune();
                        else
                            loadSpecialCallerListView();
                        // Tells profile-tune views to reload after the manual profile is stored.
                        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt
                                (Constants.Result.SUCCESS, null));
                    } else {
                        // The normal flow only flags My RBT for refresh and reloads the caller
                        // list.
                        BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                        loadSpecialCallerListView();
                    }
                    // Posted whenever at least one rule was applied, in either flow.
                    EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                }


                // Already-owned errors and other errors go to separate buffers, each numbered from
                // 1. For example, two owned and one other give "1. A - n" and "2. B - m" in the
                // first buffer and "1. C - p" in the second. The leading newline puts the list
                // under the dialog message.
                StringBuilder multiErrorMessage1 = new StringBuilder("\n");
                StringBuilder multiErrorMessage2 = new StringBuilder("\n");
                if (!playRuleErrorList.isEmpty()) {
                    int index = 0;
                    int k = 0;
                    for (int j = 0; j < playRuleErrorList.size(); j++) {
                        // A null sub-code counts as an "other" error.
                        if (playRuleErrorList.get(j).getErrorResponse().getSubCode() != null
                                && playRuleErrorList.get(j).getErrorResponse().getSubCode()
                                .equals(ErrorSubCode.SUBALREADYOWNSCONTENT)) {
                            index++;
                            callerName = playRuleErrorList.get(j).getCallerName();
                            callerNo = playRuleErrorList.get(j).getCallers();
                            multiErrorMessage1
                                    .append(index + ". " + callerName + " - " + callerNo + "\n");
                            alreadyOwnedDialogVisible = true;
                        } else {
                            k++;
                            callerName = playRuleErrorList.get(j).getCallerName();
                            callerNo = playRuleErrorList.get(j).getCallers();
                            multiErrorMessage2
                                    .append(k + ". " + callerName + " - " + callerNo + "\n");
                            otherDialogVisisble=true;
                        }
                    }
                }

                // The caller list is hidden once the tone has no caller IDs.
                if (mUserRBTTone != null && mUserRBTTone.getCallerIds()
                        .size() == 0) {
                    mCallerListView.setVisibility(View.GONE);
                }

                // Both dialogs can appear in one pass. The already-owned one is shown second, so
                // its type is what mDialogType keeps, and subscription_title is overwritten each
                // time.
                if (otherDialogVisisble) {
                    subscription_title = getString(R.string.error_spl_title);

                    String alert_out_star_msg = getString(R.string.error_spl_init_info);
                    mDialogType = UiUtilities.showAlertDialog(this,
                            SingleContentActivity.this,
                            subscription_title, alert_out_star_msg + "\n" +
                                    multiErrorMessage2, null, congrats_pos_btn, null,
                            Constants.DialogType.CONGRATULATIONS);
                }

                if (alreadyOwnedDialogVisible) {
                    subscription_title = getString(R.string.error_spl_already_tittle);

                    String alert_out_star_msg = getString(R.string.error_spl_already_downloaded);
                    mDialogType = UiUtilities.showAlertDialog(this,
                            SingleContentActivity.this,
                            subscription_title, alert_out_star_msg + "\n" +
                                    multiErrorMessage1, null, congrats_pos_btn, null,
                            Constants.DialogType.CONGRATULATIONS);
                }

                // The success dialog appears only when there are no rule errors at all.
                if(playRuleErrorList.isEmpty()) {
                    onSetRBTSuccess(Constants.DialogType.SPECIAL_CALLERS);
                }

            } else if (event.getResult() == Constants.Result.FAILURE) {
                UiUtilities.showToast(this,
                        ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
                // On failure in the name-tune flow, the previous tune is restored and the
                // update/cancel buttons are shown again.
                if (isFromNameTunesMyRBT) {
                    updateCancelLayout.setVisibility(View.VISIBLE);
                    mRingbackDTO = originalRingbackDTO;
                }
            }
            // Runs after both success and failure.
            if(isFromUpdateProfileTunes){
                hideProfilesUpdateSetup();
            }
        }
    }


    @Subscribe
    public void onEventMainThread(ProfileDurationEvent event) {

        if (event.getResult() == Constants.Result.SUCCESS) {
            setProfileDurationOnSelection();
        }
    }

    /**
     * On receiving song details
     *
     * @param event RingbackEvent
     */
    @Subscribe
    public void onEventMainThread(RingbackEvent event) {

        // The progress bar and profile update UI are hidden whatever the result.
        showHideGeneralProgressBar(false);
        hideProfilesUpdateSetup();
        if (event.getResult().equals(Constants.Result.SUCCESS)) {

            RingbackDTO ringbackDTO = event.getDto();

            if (ringbackDTO != null) {
                mSingleContentTitleTextView.setText(ringbackDTO.getTrackName());
                mSingleContentSubTitle.setText(ringbackDTO.getPrimaryArtistName());
                mSongPreview = ringbackDTO.getPreviewURL();
                mImagePath = ringbackDTO.getImageURL();
                mRingbackDTO = ringbackDTO;

                checkAndInitSongPricingDetails();

                if (mRingbackDTO != null) {
                    mUserRBTTone = appObj.getUserRbtToneListDTO()
                            .getRBTToneForSong(mRingbackDTO.getID());
                    // A track counts as in the library only if the user's list holds a tone for
                    // this ID. Delete is offered only then, and the caller list loads only if the
                    // tone has callers.
                    mIsLibraryTrack = (mUserRBTTone != null);

                    if (mIsLibraryTrack) {
                        mDeleteImageButton.setVisibility(View.VISIBLE);
                        if (mUserRBTTone != null
                                && mUserRBTTone.getCallerIds()
                                .size() > 0) {
                            loadSpecialCallerListView();
                        }

                    } else {
                        mDeleteImageButton.setVisibility(View.INVISIBLE);
                    }

                    // Both buttons are initialised after mIsLibraryTrack is settled.
                    initInclude(R.id.button_special_callers);
                    initInclude(R.id.button_all_callers);

                    // The 720 width asked for here matches the threshold the bitmap target uses to
                    // choose between the full-background and blurred layouts.
                    String imageUrl = Utils.getFitableImage(
                            SingleContentActivity.this, mImagePath, 720);
                    sLogger.v("imageUrl : " + imageUrl);
                    Glide.with(SingleContentActivity.this)
                            .load(imageUrl)
                            .placeholder(R.drawable
                                    .default_preview_album_art)
                            .error(R.drawable
                                    .default_preview_album_art)
                            .into(mImageView);

                    // A second load fetches the same URL as a bitmap for the background. Art at
                    // least 720 px wide fills the background and the foreground view is hidden.
                    // Narrower art is shown in the foreground over a blurred copy of the same
                    // bitmap.
                    newTarget = new BitmapImageViewTarget(mMainImageView) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                            super.onResourceReady(bitmap, anim);
                            int width = bitmap.getWidth();
                            bitmap.getHeight();
                            // Wide images fill the background; smaller ones show over a blurred copy
                            if (width >= 720) {
                                mImageView.setVisibility(View.INVISIBLE);
                                mMainImageView.setImageBitmap(bitmap);
                            } else {
                                mImageView.setImageBitmap(bitmap);
                                mImageView.setVisibility(View.VISIBLE);
                                mMainImageView.setImageBitmap(BlurBuilder.fastblur(bitmap,
                                        2.0F,
                                        25));
                            }

                        }
                    };

                    Glide.with(SingleContentActivity.this)
                            .load(imageUrl)
                            .asBitmap()
                            .placeholder(R.drawable
                                    .default_preview_album_art)
                            .error(R.drawable
                                    .default_preview_album_art)
                            .into(newTarget);
                }
            }
        }
    }

    /**
     * Set true after a language list loads.
     */
    private boolean nametuneLanguageAdapterRestAfterLanguageApiReq = false;

    @Subscribe
    public void onEventMainThread(SearchNameTuneLanguageEvent event) {
        dismissProgressSearch();
        if (event.getResult() == Constants.Result.SUCCESS) {
            nametuneLanguageAdapterRestAfterLanguageApiReq = true;
            childNameTunes = event.getDto().getItems();
            List<String> childTuneLang = new ArrayList<>();
            // A language code with no mapped name is shown as the raw code.
            for (RingbackDTO childRingbackDTO : childNameTunes) {
                childTuneLang.add(BaselineApp.getApplication().getLanguageFromCode(childRingbackDTO
                        .getLanguage()) == null ? childRingbackDTO
                        .getLanguage() : BaselineApp.getApplication().getLanguageFromCode
                        (childRingbackDTO.getLanguage()));
            }

            SpinnerAdapter spinnerNamesAdapter = new SpinnerAdapter
                    (SingleContentActivity.this, childTuneLang);
            mLanguageSpinner.setAdapter(spinnerNamesAdapter);
            // The last matching index wins. If no language matches, the spinner stays at position
            // 0.
            int initialSelectedPosition = 0;
            for (int i = 0; i < childTuneLang.size(); i++) {
                initialSelectedPosition = (childTuneLang.get(i)
                        .equalsIgnoreCase(BaselineApp
                                .getApplication()
                                .getLanguageFromCode(mRingbackDTO.getLanguage())) ? i : initialSelectedPosition);
            }
            mLanguageSpinner.setSelection(initialSelectedPosition);

            // The Handler is bound to the looper of the thread running this method. The helper
            // thread only schedules the work, so the second performClick runs on that looper 300
            // ms after the first.
            final Handler h = new Handler();
            mLanguageSpinner.performClick();

            final Thread performSelectionThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLanguageSpinner.performClick();
                        }
                    }, 300);

                }
            });

            performSelectionThread.start();
        }
    }


    /**
     * On receiving the contact selected to delete
     *
     * @param selectedContactToDelete ContactDetailsDTO
     */
    @Subscribe
    public void onEventMainThread(final ContactDetailsDTO selectedContactToDelete) {
        {
            // While isSongProcessingByCG() is true, only a toast is shown and no removal dialog
            // opens.
            if (mUserRBTTone != null && mUserRBTTone.isSongProcessingByCG()) {
                UiUtilities.showToast(SingleContentActivity.this,
                        getString(R.string.tune_processed_by_cg), true);

            } else {
                SingleContentActivity.this.selectedContactToDelete = selectedContactToDelete;
                String dialog_title = null, dialog_msg = null, checkbox_msg = null, btn_positive = null, btn_negative = null;
                // The caller is on this tone, so the wording depends on whether this removal would
                // leave no tone active. That holds only when the list reports the last active RBT
                // and this song has exactly one caller ID.
                if (mUserRBTTone != null && mUserRBTTone.getCaller(selectedContactToDelete
                        .getCallerNumber()) != null) {
                    boolean isLastSetTone = (appObj.getUserRbtToneListDTO().isLastActiveRBT()
                            && appObj.getUserRbtToneListDTO().getRBTToneForSong
                            ("" + mUserRBTTone.getSongId()).getCallerIds().size() == 1);

                    // The old pricing model uses the unsubscribe wording for the last tune.
                    if (isLastSetTone && isOldPricingModel) {
                        dialog_title = getString(R.string
                                .dialog_title_remove_last_unsubscribe);
                        dialog_msg = getString(R.string
                                .dialog_message_remove_last_unsubscribe);
                        // The confirmation checkbox appears only when double confirmation is
                        // enabled; a null message means no checkbox.
                        checkbox_msg = (showDoubleConfirmationToRemoveRBT ?
                                getString(R.string.checkbox_message_remove_last_unsubscribe) : null);
                    } else if (isLastSetTone) {
                        dialog_title = getString(R.string.remove_last_tune);
                        dialog_msg = getString(R.string
                                .remove_last_tune_for_spcl_caller_message);
                        checkbox_msg = (showDoubleConfirmationToRemoveRBT ?
                                getString(R.string.checkbox_message_remove_single_caller) : null);
                    } else {
                        dialog_title = getString(R.string
                                .remove_specialcaller_dialog_title);
                        dialog_msg = getString(R.string
                                .remove_specialcaller_dialog_message);
                        checkbox_msg = (showDoubleConfirmationToRemoveRBT ?
                                getString(R.string.checkbox_message_remove_single_caller) : null);
                    }
                    this.selectedContactToDelete = selectedContactToDelete;
                    btn_positive = getString(R.string.button_confirm);
                    btn_negative = getString(R.string.contact_cancel);
                    mDialogType = UiUtilities.showAlertDialog(this, SingleContentActivity.this, dialog_title, dialog_msg, checkbox_msg, btn_positive,
                            btn_negative, Constants.DialogType.SPECIAL_CALLERS_REMOVE_SINGLE);
                } else {
                    // A caller not on this tone gets the same text but the profile-tune removal
                    // dialog type, so the confirm action differs.
                    dialog_title = getString(R.string.remove_specialcaller_dialog_title);
                    dialog_msg = getString(R.string.remove_specialcaller_dialog_message);
                    checkbox_msg = (showDoubleConfirmationToRemoveRBT ?
                            getString(R.string.checkbox_message_remove_single_caller) : null);
                    btn_positive = getString(R.string.button_confirm);
                    btn_negative = getString(R.string.contact_cancel);
                    mDialogType = UiUtilities.showAlertDialog(this, SingleContentActivity.this, dialog_title, dialog_msg, checkbox_msg, btn_positive,
                            btn_negative, Constants.DialogType.SPECIAL_CALLERS_REMOVE_PROFILE_TUNE);
                }
            }
        }
    }

    @Bind(R.id.img_bg)
    ImageView mMainImageView;
}
