package com.vallevel.rbt.baseline.ui.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.customview.CustomGridView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.UpgradeUser;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.analytics.BaseAppAnalytics;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.myrbt.events.NoTunesActionsClickEvent;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGReturnURLRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.detailedmvp.BaseSingleContentActivity;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;
import com.vallevel.rbt.baseline.pushnotification.receivers.RefreshMyRBTReceiver;
import com.vallevel.rbt.baseline.ui.actions.CGPersistence;
import com.vallevel.rbt.baseline.ui.actions.PricingAPI_Request;
import com.vallevel.rbt.baseline.ui.actions.PricingDetailsAction;
import com.vallevel.rbt.baseline.ui.actions.PurchaseComboApiAction;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.actions.events.ConsentWebViewEvent;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.fragments.support.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.AdapterPreviewController;
import com.vallevel.rbt.baseline.ui.support.FloaterController;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProfileTunesMyRbtTab extends BaseFragment {

    private final Logger sLogger = Logger.getLogger(ProfileTunesMyRbtTab.class);
    @Bind(R.id.myrbtAutoDetectProfileTunes)
    CustomGridView mListView;
    @Bind(R.id.tvNoProfileTunesTitle)
    CustomTextView NoTunesSeleted;
    @Bind(R.id.tvNoProfileTunesSubTitle)
    CustomTextView NoTunesSelectedSubtitle;
    ViewGroup mContainer;
    /**
     * Gates progress updates for PLAYING preview events; the playback handler clears it when the
     * preview stops or pauses.
     */
    public boolean isPlaying = false;
    /**
     * Value of the RBT_STATUS user setting read in onActivityCreated; setList shows the subscriber
     * or non-subscriber empty-state text depending on whether it is empty.
     */
    String status;
    @Bind(R.id.root_layout)
    RelativeLayout mRootLayout;
    @Bind(R.id.container_no_tune_layoutPlaying)
    RelativeLayout mContainer_No_Tune_Layout_Playing;
    @Bind(R.id.noTunesAutoLayout)
    LinearLayout mNoTunesAutoLayout;
    @Bind(R.id.noTunesLatestManualLayout)
    LinearLayout mNoTunesLatestManualLayout;

    /**
     * Profile type derived from the notification id in onActivityCreated; a MANUAL value lets a
     * manual tune with contacts be bought for SPECIAL_CALLERS.
     */
    private Constants.PROFILE_TUNES tag;
    /**
     * Tag of the auto-detect tune currently set, used by showDialog as the new state it reports.
     */
    private Constants.PROFILE_TUNES activeProfileTune;
    /**
     * Song id from the last successful pricing result; the dialog listener, the RUrl handler and
     * getRingBackDTO all act on this song.
     */
    private String mSongId;
    /**
     * Type returned by the last showAlertDialog call; the shared dialogListener reads it to tell
     * the pricing-error dialog from the purchase dialogs.
     */
    private Constants.DialogType mDialogType;
    /**
     * Notification id, 0 when there is none; onCreateView takes it from the container tag, and
     * onResume replaces it from BaselineApp.auto_notification_id or the activity's intent.
     */
    int id;
    private Context mActivity;
    private ProfileTuneUtilities mProfileTuneUtilities;
    /**
     * Combined auto and manual source rows that setList converts into mListItems.
     */
    private List<ProfileTunesAutoDetectItemDTO> list;
    private List<ProfileTunesMyRbtItemDTO> mItems;
    /**
     * Rows backing the grid; item clicks and several event handlers index into it by position, so
     * its order must match what the adapter shows.
     */
    private List<ProfileTunesMyRbtItemDTO> mListItems;
    /**
     * Stays null until setList finds at least one row; stopMusicService checks for that.
     */
    private MyRbtProfileTunesAdapter mAdapter;
    private AdapterPreviewController mAdapterPreviewController;
    private Constants.Play_Rule_Type type;
    private Constants.DialogType dialogType;
    private UserRBTToneDTO mUserRBTToneDTO;
    private FloaterController mFloater;
    private Context mContext;
    private String mProfileDuration;
    /**
     * Subscription id chosen by the pricing handler; it is passed to both purchase calls and
     * parsed as an int once the RUrl response succeeds.
     */
    String appSubscriberId;
    DialogInterface.OnClickListener dialogListener;
    /**
     * True when the SelectionModel config value equals "TRUE" ignoring case; it routes purchases
     * through pricing and enables the post-purchase refresh alarm.
     */
    private boolean selectionModelEnabled;
    boolean isMigratedUser = false, isNewUser = false;
    private long[] profileDurationArray = new long[]{0, 0, 0};
    public static boolean ProfileTunemyRbtisVisible;
    /**
     * When true, setList lists only manual tunes that are currently set instead of every stored
     * manual tune.
     */
    private boolean removeManualProfileTune = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding happens right after inflation, so every @Bind field is non-null for the rest of
        // this method and for later lifecycle calls.
        View view = inflater.inflate(R.layout.fragment_myrbt_profiletune, container, false);
        ButterKnife.bind(this, view);
        mItems = new ArrayList<ProfileTunesMyRbtItemDTO>();
        mListItems = new ArrayList<ProfileTunesMyRbtItemDTO>();
        mActivity = getActivity();
        mContext = getActivity();
        mProfileTuneUtilities = new ProfileTuneUtilities(getActivity());

        mContainer = container;
        // Each flag is true only when its configured string equals "TRUE" ignoring case; any other
        // value, such as "yes", counts as false.
        selectionModelEnabled = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.SelectionModel.toString()).equalsIgnoreCase("TRUE");
        removeManualProfileTune = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.RemoveManualProfileTuneFromMyRbt.toString()).equalsIgnoreCase("TRUE");


        // The container's tag is cast to Integer, so a tag of any other type throws
        // ClassCastException here.
        if (container.getTag() != null && container.getId() != 0) {
            sLogger.e("this fragment is working " + container.getTag());
            id = (Integer) container.getTag();


            // With the selection model on and a notification pending, pricing is fetched at once;
            // this fragment reacts to pricing results in its PricingDetailsAction handler.
            if (selectionModelEnabled && id != 0) {
                if (mProfileTuneUtilities.checkIsPricingDetailsEnabled()) {
                    mProfileTuneUtilities.makePricingAPI_Request(mProfileTuneUtilities.getSongfromDB(id), false, true);
                } else {
                    new PricingAPI_Request(false,mContext, false, true).getBaselinePricingDetails();
                }

            }

        }


        // Progress started here is dismissed at the end of onActivityCreated.
        showProgressSearch(getActivity(), false);
        mFloater = new FloaterController(getActivity(), view);
        // The preview controller drives the per-row players inside the grid, and the playback and
        // scroll handlers reach those players through it.
        mAdapterPreviewController = new AdapterPreviewController(getActivity(), mListView);
        mContext = getActivity();


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaselineApp appContext = ((BaselineApp) getActivity().getApplicationContext());
        sLogger.debug("ActivityCreated");
        appContext.setmContext(getActivity());

        // Shared by the subscribe, upgrade and pricing-error dialogs. On the error dialog the
        // positive button only dismisses; otherwise it picks PROFILE_RBT_AUTO for all callers when
        // the song is in the auto table, or PROFILE_RBT_MANUAL, which goes to SPECIAL_CALLERS only
        // when tag is MANUAL and the song has contact rows, and then starts the subscribing combo
        // purchase.
        dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sLogger.e(" " + which);

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Yes button clicked
                        if (mDialogType.equals(Constants.DialogType.PRICING_DIALOG_ERROR)) {
                            dialog.dismiss();
                            // This break leaves the switch, so the purchase steps below run only
                            // for the purchase dialogs.
                            break;
                        } else {

                            if (AutoProfileTuneDataSource.getInstance(mContext).isSongId(mSongId)) {
                                type = Constants.Play_Rule_Type.PROFILE_RBT_AUTO;
                                dialogType = Constants.DialogType.ALL_CALLERS;

                            } else {
                                type = Constants.Play_Rule_Type.PROFILE_RBT_MANUAL;
                                List<ContactDetailsDTO> ContactsOfProfileTunes = ContactProfileTuneDataSource.getInstance(mContext).getAllCallerDetails(mSongId);

                                if (tag == Constants.PROFILE_TUNES.MANUAL && ContactsOfProfileTunes != null && ContactsOfProfileTunes.size() > 0) {
                                    dialogType = Constants.DialogType.SPECIAL_CALLERS;
                                } else {
                                    dialogType = Constants.DialogType.ALL_CALLERS;
                                }
                            }
                            subscribeComboApiCall(type, dialogType, mProfileDuration);
                            mProfileTuneUtilities.showProgressSearch(mContext, false);

                            break;
                        }

                    case DialogInterface.BUTTON_NEGATIVE:
                        // No button clicked, nothing to do
                        break;
                }
            }
        };


        // Only MANUAL rows react to a tap; auto rows are ignored. The tap opens the single-content
        // screen in either update or plain mode.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                ProfileTunesMyRbtItemDTO dto = mListItems.get(position);
                sLogger.e(" pos " + dto.getTag());
                sLogger.e(" which is " + position);

                sLogger.e("is visible " + BaselineApp.ProfileTuneAutoDetectFragisVisisble);


                if (dto.getTag() == Constants.PROFILE_TUNES.MANUAL) {
                    // Stores the tapped position in the utilities so later results can locate the
                    // same row.
                    mProfileTuneUtilities.setPosition(position);

                    String songId = mListItems.get(position).getSongId();

                    sLogger.e(" which is " + songId);
                    String artistName = "";
                    String language = "";
                    String imgUrl = "";
                    String trackName = "";

                    // Metadata comes from the shared tone list when the song already has a tone
                    // entry; otherwise it comes from the grid row, and the track name then stays
                    // empty.
                    UserRBTToneDTO userRBTToneDTO = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(songId);


                    if (userRBTToneDTO != null) {

                        artistName = userRBTToneDTO.getProfileTunesMyRbtItemDTO().getVoice();
                        language = userRBTToneDTO.getProfileTunesMyRbtItemDTO().getLanguage();
                        imgUrl = userRBTToneDTO.getProfileTunesMyRbtItemDTO().getImgUrl();
                        trackName = userRBTToneDTO.getProfileTunesMyRbtItemDTO().getTitle();
                    } else {
                        artistName = mListItems.get(position).getVoice();
                        language = mListItems.get(position).getLanguage();
                        imgUrl = mListItems.get(position).getImgUrl();
                    }


                    RingbackDTO trackDetails = new RingbackDTO();
                    trackDetails.setID(songId + "");
                    trackDetails.setTrackName(trackName);
                    trackDetails.setPrimaryArtistName(artistName);
                    trackDetails.setImageURL(imgUrl);

                    RingbackDTO.SubType subType = new RingbackDTO.SubType();
                    subType.setType(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString());
                    trackDetails.setSubType(subType);

                    sLogger.e(" which is " + imgUrl);


                    // The active flag mirrors the manual database record's set state for this
                    // song.
                    trackDetails.setIsActive(ManualProfileTuneDataSource.getInstance(mContext).getManualProfileTunesAsAutoDetectItem(songId).isSet());
                    String profile_group_id = ManualProfileTunesHandler.getInstance(BaselineApp.getApplication()
                            .getmContext()).getProfileTuneChartIdBySongId(songId + "");
                    String duration = mProfileTuneUtilities.getDurationBySongId(songId);

                    boolean isProfileActive = ManualProfileTuneDataSource.getInstance(mContext).isTuneSetForSong(songId);


                    // Update mode is chosen when the song has a non-empty profile group id or a
                    // manual tune is set for it, and it adds title, duration and playing-state
                    // extras.
                    boolean canUpdateProfiles = canUpdateProfiles(isProfileActive, profile_group_id);

                    if (canUpdateProfiles) {
                        Intent i = new Intent(mContext, BaseSingleContentActivity.class);
                        i.putExtra("profile_group_id", profile_group_id);
                        i.putExtra("title", trackName);
                        i.putExtra("isFromProfileTunes", true);
                        i.putExtra("isFromProfileTunes_Update", true);
                        i.putExtra("isContactsCacheExist", true);
                        i.putExtra("profile_image_url", imgUrl);
                        i.putExtra("isFromProfileTunes_Voice", artistName);
                        i.putExtra("duration", duration);
                        i.putExtra("isFromProfileTunes_Language", language);
                        i.putExtra("trackDetails", trackDetails);
                        i.putExtra("isProfilePlaying", isProfileActive);


                        // The context is cast to HomeActivity for the slide transition, so this
                        // fragment must be hosted by that activity.
                        mContext.startActivity(i);
                        ((HomeActivity) mContext).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

                    } else {
                        Intent i = new Intent(getActivity(), BaseSingleContentActivity.class);
                        i.putExtra("profile_group_id", profile_group_id);
                        i.putExtra("profile_image_url", imgUrl);
                        i.putExtra("isFromProfileTunes", true);
                        i.putExtra("isContactsCacheExist", true);
                        i.putExtra("isFromProfileTunes_Language", language);
                        i.putExtra("isFromProfileTunes_Voice", artistName);
                        i.putExtra("trackDetails", trackDetails);
                        mContext.startActivity(i);
                        ((HomeActivity) mContext).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    }
                }
            }
        });


        // Refreshes the floater status when the user is not active or the floater is already
        // showing.
        if (BaselineApp.isActiveUser()==false || mFloater.getVisibility() == true) {
            mFloater.refreshRBTStatus();
        }
        // The stored status string is kept for setList, which only tests whether it is empty.
        UserSettings userMsisdnSettings = UserSettingsDataSource.getInstance(getActivity()).getUserSettings("RBT_STATUS");
        status = userMsisdnSettings.getValue();

        // If an auto tune is set and the pending notification maps to a different profile, the
        // user is asked to switch; for example, with SILENT active and a ROAMING notification,
        // showDialog runs.
        ProfileTunesAutoDetectItemDTO tune = AutoProfileTuneDataSource.getInstance(getActivity()).AnyTuneIsSet();

        if (tune != null) {
            activeProfileTune = tune.getTag();
            tag = mProfileTuneUtilities.getTagToNotification(id);
            if (id != 0 && tag != activeProfileTune) {
                showDialog();
            }
        }

        // The refresh event leads the refresh handler to reconcile the databases and rebuild the
        // grid.
        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));
        dismissProgressSearch();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Progress left open by an earlier request is dismissed whenever the tab resumes.
        mProfileTuneUtilities.dismissProgressSearch();
        // Registering only when not already registered avoids the exception EventBus throws for a
        // duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            registerEventBus(this);
        }


        sLogger.e("on resume profile tune");
        if (selectionModelEnabled) {
            // The app-wide auto notification id takes priority; the activity intent's
            // NOTIFICATION_ID extra is consulted only when that id is 0.
            id = (int) BaselineApp.auto_notification_id;

            if (id == 0) {
                id = getActivity().getIntent().getIntExtra("NOTIFICATION_ID", 0);
            }
            // A non-zero id restarts the pricing request, the same path onCreateView takes for a
            // tagged container.
            if (id != 0) {

                if (mProfileTuneUtilities.checkIsPricingDetailsEnabled()) {
                    mProfileTuneUtilities.makePricingAPI_Request(mProfileTuneUtilities.getSongfromDB(id), false, true);
                } else {
                    new PricingAPI_Request(false,mContext, false, true).getBaselinePricingDetails();
                }
            }

        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        String screenName;
        // The activity check matters because this hint can arrive before the fragment is attached,
        // when getActivity() returns null.
        if (isVisibleToUser && getActivity() != null) {
            screenName = getActivity().getString(R.string.screen_my_rbt_profile_tune);
            Configuration.getInstance().doSendGAForScreen(screenName);
        }
    }

    @Subscribe
    public void onEventMainThread(PlayRuleBatchEvent event) {
        // Handles the batch result of setting a manual profile tune for callers. Each returned
        // rule marks its caller number as set in the contact table, and CALLER rules are attached
        // to the existing tone entry; when no entry exists, one caller-specific entry per rule is
        // created.
        if (event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO || event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_MANUAL) {
            boolean hasErrors = false;
            if (event.getResult() == Constants.Result.SUCCESS) {
                PlayRuleBatchResponse response = event.getmDto();
                List<PlayRule> playRules = response.getPlayRule();
                List playRuleErrors = response.getPlayRuleError();
                // The song is the row at the stored profile position, so that row must still be in
                // mListItems when the result arrives.
                String songId = mListItems.get(mProfileTuneUtilities.getMyRbtProfilePosition()).getSongId();
                ProfileTunesMyRbtItemDTO itemDTO = mListItems.get(mProfileTuneUtilities.getMyRbtProfilePosition());
                mUserRBTToneDTO = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(songId);

                if (!playRules.isEmpty() && playRules.size() > 0) {
                    for (int i = 0; i < playRules.size(); i++) {
                        ContactProfileTuneDataSource.getInstance(mContext).updateCallerNumber(playRules.get(i).getCallingparty().getPhone_number(), true);
                        if (mUserRBTToneDTO != null && playRules.get(i).getCallingPartyType() == CallingParty.CallingPartyType.CALLER) {
                            mUserRBTToneDTO.setIsActive(true);
                            mUserRBTToneDTO.addCaller(playRules.get(i));
                            mUserRBTToneDTO.setIsSetForAllCallers(false);
                            mUserRBTToneDTO.setProfileTunesMyRbtItemDTO(itemDTO);
                        }
                    }
                    if (mUserRBTToneDTO == null) {
                        addToUserRbtToneListDTO(songId, playRules);
                    }
                }

                // The entry is looked up again because addToUserRbtToneListDTO may just have
                // created it; the stored manual duration is then copied onto its item DTO.
                mUserRBTToneDTO = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(songId);
                long millis = System.currentTimeMillis();
                long duration = ManualProfileTuneDataSource.getInstance(mContext).getManualProfileTuneDuration(songId);
                if (mUserRBTToneDTO != null) {
                    ProfileTunesMyRbtItemDTO toneItemDTO = mUserRBTToneDTO.getProfileTunesMyRbtItemDTO();
                    toneItemDTO.setManualProfile(true);
                    toneItemDTO.setDuration(String.valueOf(duration));
                    mUserRBTToneDTO.setProfileTunesMyRbtItemDTO(toneItemDTO);
                }

                // Long.parseLong throws NumberFormatException for a non-numeric song id.
                ManualProfileTunesHandler.getInstance(BaselineApp.getApplication().getmContext()).updateManualProfileStatus(Long.parseLong(songId), millis, duration, duration, itemDTO.getTitle(), "ALL_CALLERS", itemDTO.getVoice(), itemDTO.getLanguage(), itemDTO.getImgUrl(), "");
                ManualProfileTunesHandler.getInstance(BaselineApp.getApplication().getmContext()).getProfileTuneChartIdBySongId("" + songId);

                // Setting the flag and posting RefreshMyRBTFragmentEvent asks the main My RBT list
                // to reload as well as this tab.
                BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
                ManualProfileTuneDataSource.getInstance(mContext).updateManualProfileTuneIsSet(songId, true, 0, 0, null);

                StringBuilder builder = new StringBuilder();
                builder.append("\n");
                new StringBuilder().append("\n");

                // Only errors whose response carries a code are listed, numbered from 1 as "1.
                // callerName - callers"; for example, two errors where only the second has a code
                // give a single line starting "1.".
                if (!playRuleErrors.isEmpty() && playRuleErrors.size() > 0) {
                    int arg = 0;
                    hasErrors = false;
                    for (int i = 0; i < playRuleErrors.size(); i++) {
                        PlayRuleError error = (PlayRuleError) playRuleErrors.get(i);
                        if (error.getErrorResponse().getCode() != null) {
                            arg++;
                            hasErrors = true;
                            builder.append(arg + ". " + error.getCallerName() + " - " + error.getCallers() + "\n");
                        }
                    }
                }

                // Any listed error shows an alert with the lines built above under the
                // special-callers error text.
                if (hasErrors) {
                    String errorInfo = getString(R.string.error_spl_init_info);
                    mDialogType = UiUtilities.showAlertDialog((HomeActivity) mContext, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, mContext.getString(R.string.error_spl_title), errorInfo + "\n" + builder, null, mContext.getString(R.string.congrats_pos_btn_text), null, Constants.DialogType.CONGRATULATIONS);
                }

                mProfileTuneUtilities.dismissProgressSearch();
                mProfileTuneUtilities.dismissProgressSearch();
                EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
            } else if (event.getResult() == Constants.Result.FAILURE) {
                mProfileTuneUtilities.dismissProgressSearch();
                UiUtilities.showToast(mContext, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(MyRbtProfileTuneRefreshEvnt event) {
        sLogger.e("refresh called");
        mProfileTuneUtilities.dismissProgressSearch();
        // Reconciles local state with the shared tone list before redrawing. A non-active user has
        // every auto tune disabled. The tune checked is the set auto tune or, failing that, the
        // only set manual tune; two or more set manual tunes leave dto null, so nothing is
        // cleared.
        if (event.getResult() == Constants.Result.SUCCESS) {

            if(!BaselineApp.isActiveUser()){
                AutoProfileTuneDataSource.getInstance(mContext).updateAllStatusEnabled(false);
            }
            ProfileTunesAutoDetectItemDTO dto = AutoProfileTuneDataSource.getInstance(mContext).AnyTuneIsSet();
            if (dto == null) {
                List<ProfileTunesAutoDetectItemDTO> manualProfileTunesList = ManualProfileTuneDataSource.getInstance(mContext).getSetManualProfileTunesAsAutoDetectItem();
                if (manualProfileTunesList.size() == 1) {
                    dto = manualProfileTunesList.get(0);
                }

            }
            UserRBTToneListDTO mdto = BaselineApp.getApplication().getUserRbtToneListDTO();
            // With tones in the shared list, a set tune is cleared only when the list has no entry
            // for it; with an empty list, the set tune is cleared unconditionally, and an auto
            // tune also loses its notification status.
            if (mdto.getUserRBTToneList().size() > 0) {
                if (dto != null) {
                    if (mdto.getRBTToneForSong(dto.getSong_id()) == null) {
                        if (AutoProfileTuneDataSource.getInstance(mContext).isSongId(dto.getSong_id())) {

                            AutoProfileTuneDataSource.getInstance(mContext).updateAutoProfileTuneRefId(dto.getSong_id(), false, null);


                        } else {
                            ManualProfileTuneDataSource.getInstance(mContext).updateManualProfileTuneIsSet(dto.getSong_id(), false, 0, 0, null);
                        }

                    }
                }

            } else {

                if (dto != null) {
                    if (AutoProfileTuneDataSource.getInstance(mContext).isSongId(dto.getSong_id())) {
                        AutoProfileTuneDataSource.getInstance(mContext).updateAutoProfileTuneRefId(dto.getSong_id(), false, null);
                        AutoProfileTuneDataSource.getInstance(mContext).updateNotificationStatus(dto.getSong_id(), false);

                    } else {
                        ManualProfileTuneDataSource.getInstance(mContext).updateManualProfileTuneIsSet(dto.getSong_id(), false, 0, 0, null);
                    }
                }
            }
            // setList touches views, so it runs directly on the main thread and is otherwise
            // posted to the activity's UI thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // current thread is the ui thread
                sLogger.e("yes");
                setList();
            } else {
                sLogger.e("No");
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        setList();
                    }
                });
            }


        }
    }

    @Subscribe
    public void onEventMainThread(RUrlResponseEvent event) {

        // Only auto-profile consent returns are handled, and a status code of 0 is treated as
        // success.
        if (event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
            mProfileTuneUtilities.dismissProgressSearch();
            if (event.getResult() == Constants.Result.SUCCESS) {
                if (event.getrUrlResponseDto().getStatusCode() == 0) {
                    sLogger.e("rurl event");
                    // Marks the user ACTIVE in settings, which also changes the empty-state text
                    // setList shows.
                    UserSettings msisnSettings = new UserSettings("RBT_STATUS", "ACTIVE");
                    UserSettingsDataSource.getInstance(Utils.mContext).updateSettings(msisnSettings);

                    if (appSubscriberId != null) {

                        Subscription mSubscription = new Subscription();
                        // Integer.parseInt throws NumberFormatException when appSubscriberId is
                        // not numeric.
                        mSubscription.setCatalogSubscriptionID(Integer.parseInt(appSubscriberId));
                        BaselineApp.getApplication().setRbtSubscription(mSubscription);
                        BaseAppAnalytics.getInstance().postUserSubscribedEvent();
                    }
                    // Builds a play rule for mSongId with an empty reference id and posts it as a
                    // successful PROFILE_RBT_AUTO PlayRuleEvent, which this fragment's own
                    // PlayRuleEvent handler also receives.
                    PlayRule playRule = new PlayRule();
                    playRule.setId(mSongId);
                    Asset asset = new Asset();
                    asset.setId(Long.parseLong(mSongId));
                    asset.setReference_id("");
                    playRule.setAsset(asset);

                    PlayRuleEvent Rulevent = new PlayRuleEvent(Constants.Result.SUCCESS, playRule);
                    Rulevent.setType(Constants.Play_Rule_Type.PROFILE_RBT_AUTO);

                    EventBus.getDefault().post(Rulevent);
                    UiUtilities.showToast(getActivity(), getString(R.string.confirmation_after_setting_rbt), true);

                }

            }

        }

    }

    @Subscribe
    public void onEventMainThread(final DeleteMessageEvent event) {
        // Handles deletion of a profile tune. For auto, the set tune's song id is recorded in the
        // utilities, its ref id is cleared and its alarm cancelled; for manual, the row at the
        // stored position is marked unset.
        if (event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO || event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_MANUAL) {
            sLogger.e("deleted");
            if (event.getResult() == Constants.Result.SUCCESS) {
                if (event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {

                    ProfileTunesAutoDetectItemDTO dto2 = AutoProfileTuneDataSource.getInstance(mContext).AnyTuneIsSet();

                    if (dto2 != null) {

                        String songId = AutoProfileTuneDataSource.getInstance(mContext).AnyTuneIsSet().getSong_id();
                        if (songId == null) {
                            // Falls back to the row at the stored profile position when the set
                            // tune has no song id.
                            songId = mListItems.get(mProfileTuneUtilities.getMyRbtProfilePosition()).getSongId();
                        }
                        mProfileTuneUtilities.setSongId(songId);

                        mUserRBTToneDTO = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(songId);


                        AutoProfileTuneDataSource.getInstance(mActivity).updateAutoProfileTuneRefId(null, false, null);
                        mProfileTuneUtilities.cancelAlarmReceiver(mProfileTuneUtilities.getSongId());
                    }
                } else {

                    String songId = mListItems.get(mProfileTuneUtilities.getMyRbtProfilePosition()).getSongId();
                    mUserRBTToneDTO = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(songId);
                    ManualProfileTuneDataSource.getInstance(mActivity).updateManualProfileTuneIsSet(mListItems.get(mProfileTuneUtilities.getMyRbtProfilePosition()).getSongId(), false, 0, 0, null);


                }

                // The deleted tone is removed from the shared list before the refresh event, so
                // the refresh handler sees the list without it.
                if (mUserRBTToneDTO != null) {
                    BaselineApp.getApplication().getUserRbtToneListDTO().removeUserRBTToneFromList((mUserRBTToneDTO.getSongId()));

                }
                int size = BaselineApp.getApplication().getUserRbtToneListDTO().getUserRBTToneList().size();
                sLogger.e("size " + size);


                EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
            } else {
                mProfileTuneUtilities.dismissProgressSearch();
                UiUtilities.showToast(mContext, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            }
        }

    }

    @Subscribe
    public void onEventMainThread(TabScrolledEvent event) {
        // Stops any row preview when the user scrolls to another tab.
        stopMusicService();
    }

    @Subscribe
    public void onEventMainThread(final DeletePlayRuleBatchEvent event) {

        // Handles removal of a tune from some callers. The status and caller lists are read as
        // parallel lists: for example, statuses [SUCCESS, FAILED] with callers [A, B] remove only
        // A from the shared tone entry.
        if (event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO || event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_MANUAL) {
            sLogger.e("batch request completed");
            StringBuilder builder = new StringBuilder();

            builder.append("\n");

            if (event.getResult() == Constants.Result.SUCCESS) {
                int position = mProfileTuneUtilities.getMyRbtProfilePosition();
                String songId = mListItems.get(position).getSongId();
                mUserRBTToneDTO = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(songId);

                for (int i = 0; i < event.getmDto().getStatus().size(); i++) {
                    String toStatus = event.getmDto().getStatus().get(i);
                    String tocallers = (String) event.getmDto().getCallers().get(i);
                    if (toStatus.equalsIgnoreCase("SUCCESS")) {
                        ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().removeCallerForTone(Integer.parseInt(mListItems.get(mProfileTuneUtilities.getMyRbtProfilePosition()).getSongId()), tocallers);
                    }

                }


                boolean isShareArg = false;
                int arg = 1;
                for (int i = 0; i < event.getmDto().getErrors().size(); i++) {

                    PlayRuleError error = (PlayRuleError) event.getmDto().getErrors().get(i);

                    builder.append(arg + ". " + error.getCallerName() + " - " + error.getCallers() + "\n");
                    ++arg;
                    isShareArg = true;

                }

                // Any error leaves the manual and contact rows marked set and shows a generic
                // toast; only an error-free batch unsets both tables for this song.
                if (isShareArg) {

                    UiUtilities.showToast(mContext, "Error Occurred", true);
                } else {
                    ManualProfileTuneDataSource.getInstance(mActivity).updateManualProfileTuneIsSet(mListItems.get(mProfileTuneUtilities.getMyRbtProfilePosition()).getSongId(), false, 0, 0, null);
                    ContactProfileTuneDataSource.getInstance(mContext).updateSetTune(mListItems.get(mProfileTuneUtilities.getMyRbtProfilePosition()).getSongId(), false);
                }


                // Both refresh events are posted whether or not errors occurred, so the grid and
                // the main My RBT list reload either way.
                EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
                EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));


            } else {
                mProfileTuneUtilities.dismissProgressSearch();
                UiUtilities.showToast(mContext, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void stopMusicService() {

        // A position of -1 from the playback intent means no preview is playing, so nothing is
        // stopped.
        if (mAdapter != null) {
            int position = MusicPlayBackIntent.getCurrentPlayerPosition();
            if (position != -1) {
                mAdapterPreviewController.stopPlayer(position, Constants.PreViewType.MY_RBT_PROFILE);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(PlayBackEvent event) {
        // Only AUTO_DETECT_PROFILE previews are handled. STOPPED and PAUSED reset the row and set
        // the adapter's mPosition to -1, BUFFRED stops the progress, PREPARING spins it, and ERROR
        // shows a toast; the grid is redrawn after each of these.
        if (event.getPreViewType().equals(Constants.PreViewType.AUTO_DETECT_PROFILE)) {
            if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                mAdapterPreviewController.resetChildView(event.getPlayerIndex());
                mAdapter.mPosition = -1;
                isPlaying = false;
            } else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
                // Progress updates are applied only while isPlaying is true.
                if (isPlaying) {
                    mAdapterPreviewController.updatedPlayerProgress(event.getPlayerIndex(), event);

                }
            } else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                mAdapterPreviewController.stopPlayerProgress(event.getPlayerIndex(), event);

            } else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                mAdapterPreviewController.spinPlayerProgress(event.getPlayerIndex(), event);
            } else if (event.getStatus().equals(Constants.PlayerStatus.PAUSED)) {
                isPlaying = false;
                mAdapterPreviewController.resetChildView(event.getPlayerIndex());
                mAdapter.mPosition = -1;
            } else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                UiUtilities.showToast(mContext, mRootLayout, getString(R.string.preview_error), true);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    /**
     * To update list after play_rule for caller is set or deleted
     *
     * @param event
     */
    public void onEventMainThread(PlayRuleEvent event) {

        // An auto rule stores its reference id, unsets the single all-caller manual tune and
        // starts the alarm receiver. A manual rule stamps the current time and stored duration on
        // the manual row and clears any auto tune, so at most one of the two kinds stays set
        // through this path.
        if (event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO || event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_MANUAL) {
            sLogger.e("db updated");

            if (event.getResult() == Constants.Result.SUCCESS) {
                // The asset id gives the song id, and its reference id is the play rule id kept on
                // the tone entry.
                String songId = String.valueOf(event.getDto().getAsset().getId());

                String refId = event.getDto().getAsset().getReference_id();

                List<PlayRule> dto = new ArrayList<>();

                dto.add(event.getDto());
                if (event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
                    AutoProfileTuneDataSource.getInstance(mActivity).updateAutoProfileTuneRefId(String.valueOf(event.getDto().getAsset().getId()), true, refId);

                    disableManualProfileTuneAllCaller(songId);

                    mProfileTuneUtilities.startAlarmReceiver(songId, selectionModelEnabled);

                } else {

                    long millis = System.currentTimeMillis();
                    long duration = ManualProfileTuneDataSource.getInstance(mContext).getManualProfileTuneDuration(songId);
                    ManualProfileTuneDataSource.getInstance(mContext).updateManualProfileTuneIsSet(songId, true, millis, duration, refId);
                    AutoProfileTuneDataSource.getInstance(mActivity).updateAutoProfileTuneRefId(null, false, null);
                }

                mUserRBTToneDTO = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(String.valueOf(event.getDto().getAsset().getId()));


                // An existing tone entry gets the new play rule id and is added again; otherwise
                // an all-callers entry is built from the stored tune data.
                if (mUserRBTToneDTO != null) {


                    mUserRBTToneDTO.setPlayRuleId(String.valueOf(event.getDto().getAsset().getReference_id()));
                    mUserRBTToneDTO.setSongId(Long.parseLong(songId));

                    ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().addUserRBTTone(mUserRBTToneDTO);
                } else {
                    addToUserRbtToneListDTO(songId, String.valueOf(event.getDto().getAsset().getReference_id()));
                    mUserRBTToneDTO = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(String.valueOf(event.getDto().getAsset().getId()));


                }

                // In the selection model the entry is persisted for consent handling, both lists
                // are refreshed, and a follow-up refresh is scheduled for five minutes later.
                if (selectionModelEnabled) {


                    CGPersistence.handleCGEventForPersistence(mUserRBTToneDTO);
                    BaselineApp.IsMyRBTScreenToBeRefreshed = true;
                    EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));

                    triggerAlarmManager();
                }


                EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));

            } else {
                // On failure the grid is rebuilt from the databases so the row shows its unchanged
                // state.
                setList();
                mProfileTuneUtilities.dismissProgressSearch();
                UiUtilities.showToast(mContext, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            }


        }


    }
    /**
     * Used when the user already has a subscription; it differs from subscribeComboApiCall only in
     * passing false as the third argument and in using getContext().
     */
    private void selectionComboApiCall(Constants.Play_Rule_Type playRuleType, Constants.DialogType dialogType, String duration) {
        new PurchaseComboApiAction(getContext(), getRingBackDTO(), false, true, true, appSubscriberId, dialogType, "", "", duration, playRuleType).execute();

    }
    /**
     * Runs only when the auto song has no contact rows. Manual song ids without contact rows count
     * as all-caller tunes, and exactly one of them is unset: for example, manual {1, 2, 3} minus
     * contact {2} leaves {1, 3}, two ids, so nothing changes.
     */
    private void disableManualProfileTuneAllCaller(String songId) {


        if (!ContactProfileTuneDataSource.getInstance(mContext).isSongIdExists(songId)) {
            List<String> contactSongIds = ContactProfileTuneDataSource.getInstance(mContext).getAllSongIds();
            List<String> manualSongIds = ManualProfileTuneDataSource.getInstance(mContext).getAllSongIds();


            // removeAll mutates the list returned by the data source; this method does not use
            // that list afterwards.
            manualSongIds.removeAll(contactSongIds);

            sLogger.e(" subtraction "+manualSongIds.size());


            if (manualSongIds.size() == 1) {
                String allCallerManualSongId = manualSongIds.get(0);
                ManualProfileTuneDataSource.getInstance(mActivity).updateManualProfileTuneIsSet(allCallerManualSongId, false, 0, 0, null);

                mUserRBTToneDTO = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(allCallerManualSongId);

                if (mUserRBTToneDTO != null) {

                    mUserRBTToneDTO.setIsActive(false);


                }


            }
        }
    }

    /**
     * Runs after the user confirms the subscribe or upgrade dialog, passing true as the third
     * argument.
     */
    private void subscribeComboApiCall(Constants.Play_Rule_Type playRuleType, Constants.DialogType dialogType, String duration) {
        sLogger.e("pricing called");
        new PurchaseComboApiAction(getActivity(), getRingBackDTO(), true, true, true, appSubscriberId, dialogType, "", "", duration, playRuleType).execute();
    }

    @Subscribe
    public void onEventMainThread(PricingDetailsAction pricingInfo) {
        sLogger.e("check pricing api");
        mProfileTuneUtilities.dismissProgressSearch();
        // Only pricing results flagged for the My RBT profile tab and not for the auto-detect
        // screen are handled.
        if (pricingInfo.isFromMyRbtProfileFrag() && !pricingInfo.isFromProfileAutoDetectFrag()) {

            if (pricingInfo.getResult().equals(Constants.Result.SUCCESS)) {
                mSongId = pricingInfo.getSongId();


                String priceMsg = null;
                // With the pricing flag, an active user is neither new nor migrated. Otherwise the
                // message for a new user comes from the app configuration, and a
                // NullPointerException anywhere in that chain falls back to the response's long
                // text.
                if (pricingInfo.isPricingFlagEnabled()) {
                    if (pricingInfo.isIsActiveUser()) {

                        isNewUser = false;
                        isMigratedUser = false;
                    } else {

                        isNewUser = mProfileTuneUtilities.checkIfUserIsNew();
                        isMigratedUser = pricingInfo.isMigratedUser();
                        try {

                            if (isNewUser) {
                                priceMsg = BaselineApp.getApplication().getAppConfiguration().getSubscriptionInfoDTO().getProfiletune().getNewUser().getNewUserPrice().getDescription();
                            } else {
                                priceMsg = pricingInfo.getLongTextMessage();
                            }

                        } catch (NullPointerException e) {
                            priceMsg = pricingInfo.getLongTextMessage();
                            e.printStackTrace();
                        }
                        if (isNewUser) {
                            appSubscriberId = pricingInfo.getAppSubscriptionId();
                        } else if (isMigratedUser) {
                            appSubscriberId = pricingInfo.getMigratedSubscriptionId();
                        }
                    }
                } else {
                    // Without the pricing flag, the subscriber id is the migrated one for migrated
                    // users and the app one for everyone else; isNewUser is not assigned here, so
                    // it keeps the value from an earlier event, false at first.
                    isMigratedUser = pricingInfo.isMigratedUser();
                    if (isMigratedUser) {
                        appSubscriberId = pricingInfo.getMigratedSubscriptionId();
                    } else {

                        appSubscriberId = pricingInfo.getAppSubscriptionId();
                    }
                }
                // A new user gets the subscribe dialog and a migrated user the upgrade dialog,
                // both handled by dialogListener; detailMsg stays null when the matching price
                // configuration is absent.
                if (isNewUser) {
                    String dialogTitle = getString(R.string.subscription_title);
                    String detailMsg = null;
                    if (mProfileTuneUtilities.checkIsPricingDetailsEnabled()) {

                        detailMsg = priceMsg + "\n" + getString(R.string.subscription_terms_and_conditions);
                    } else {
                        NewUser newUser = BaselineApp.getApplication().getContentPriceDTO().getNewUser();
                        if (newUser != null)
                            detailMsg = newUser.getLongPricingInfo() + "\n" + getString(R.string.subscription_terms_and_conditions);

                    }
                    String checboxString = getString(R.string.checkbox_message_set_rbt_charge);
                    mDialogType = UiUtilities.showAlertDialog(getActivity(), dialogListener, dialogTitle, detailMsg, null, getActivity().getString(R.string.subscription_subscribe_button), getActivity().getString(R.string.subscription_cancle_button), Constants.DialogType.PURCHASE_SONG);


                } else if (isMigratedUser) {
                    String dialogTitle = getString(R.string.upgrade_title);
                    String detailMsg = null;
                    if (mProfileTuneUtilities.checkIsPricingDetailsEnabled()) {


                        detailMsg = priceMsg + "\n" + getString(R.string.subscription_terms_and_conditions);
                    } else {
                        UpgradeUser upgradeUser = BaselineApp.getApplication().getContentPriceDTO().getUpgradeUser();
                        if (upgradeUser != null)

                            detailMsg = upgradeUser.getLongPricingInfo() + "\n" + getString(R.string.subscription_terms_and_conditions);
                    }

                    String checkBoxString = getString(R.string.checkbox_message_subscribe);

                    mDialogType = UiUtilities.showAlertDialog(getActivity(), dialogListener, dialogTitle, detailMsg, null, getActivity().getString(R.string.subscription_subscribe_button), getActivity().getString(R.string.subscription_cancle_button), Constants.DialogType.PURCHASE_SONG);
                } else {


                    // An existing subscriber skips the dialog: the duration and play-rule type are
                    // resolved with the same rules as dialogListener, and the purchase starts at
                    // once.
                    mProfileDuration = mProfileTuneUtilities.getDuration(mSongId);

                    if (AutoProfileTuneDataSource.getInstance(mContext).isSongId(mSongId)) {
                        type = Constants.Play_Rule_Type.PROFILE_RBT_AUTO;
                        dialogType = Constants.DialogType.ALL_CALLERS;
                    } else {
                        type = Constants.Play_Rule_Type.PROFILE_RBT_MANUAL;
                        List<ContactDetailsDTO> ContactsOfProfileTunes = ContactProfileTuneDataSource.getInstance(mContext).getAllCallerDetails(mSongId);

                        if (tag == Constants.PROFILE_TUNES.MANUAL && ContactsOfProfileTunes != null && ContactsOfProfileTunes.size() > 0) {
                            dialogType = Constants.DialogType.SPECIAL_CALLERS;
                        } else {
                            dialogType = Constants.DialogType.ALL_CALLERS;
                        }
                    }
                    selectionComboApiCall(type, dialogType, mProfileDuration);
                    mProfileTuneUtilities.showProgressSearch(mContext, false);
                }
            } else {
                // The PRICING_DIALOG_ERROR type makes dialogListener treat the positive button as
                // a plain dismiss.
                mDialogType = UiUtilities.showAlertDialog(getActivity(), dialogListener, null, getActivity().getString(R.string.app_error_pricing_api), null, getActivity().getString(R.string.button_default_ok), null, Constants.DialogType.PRICING_DIALOG_ERROR);

            }

        }
    }


    @Subscribe
    public void onEventMainThread(ConsentWebViewEvent event) {
        // Only auto-profile consent results are handled; on success the return URL and the
        // purchase body are sent on in a CG return-URL request typed PROFILE_RBT_AUTO.
        if (event.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
            mProfileTuneUtilities.dismissProgressSearch();
            if (event.getResult() == Constants.Result.SUCCESS) {
                ComboApiRequestBodySubscriptionPurchaseSelectDto selectDto = event.getComboApiRequestBodySubscriptionPurchaseSelectDto();

                CGReturnURLRequest.newRequest().returnUrl(event.getrUrl()).purchaseComboBody(selectDto).setType(Constants.Play_Rule_Type.PROFILE_RBT_AUTO).build(Utils.mContext).execute();
                sLogger.e("purchase combo api");
            }
        }
    }




    /**
     * Rebuilds the grid: auto tunes whose notification was received come first, then manual tunes,
     * which are all manual tunes or only the set ones depending on removeManualProfileTune. Each
     * row copies tag, song id, set state, duration and start time; voice and language come from
     * the source item, or from the app catalog when either is null, and the source title overrides
     * the catalog title.
     */
    private void setList() {

        list = new ArrayList<ProfileTunesAutoDetectItemDTO>();
        List<ProfileTunesMyRbtItemDTO> mTempList = new ArrayList<ProfileTunesMyRbtItemDTO>();
        List<ProfileTunesAutoDetectItemDTO> autoDetectList = null;
        autoDetectList = AutoProfileTuneDataSource.getInstance(mActivity).getNotificationIsRcv();
        List<ProfileTunesAutoDetectItemDTO> manualProfileList;

        if (removeManualProfileTune) {
            manualProfileList = ManualProfileTuneDataSource.getInstance(mActivity).getSetManualProfileTunesAsAutoDetectItem();
        } else {
            manualProfileList = ManualProfileTuneDataSource.getInstance(mActivity).getAllManualProfileTunesAsAutoDetectItem();
        }

        sLogger.e(" " + manualProfileList.size());
        if (autoDetectList != null) {
            list.addAll(autoDetectList);
        }

        if (manualProfileList != null) {
            // Before the rows are built, contact rows are synced for manual tunes that are set for
            // specific callers.
            updateDatabase(manualProfileList, true);
        }

        list.addAll(manualProfileList);

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ProfileTunesMyRbtItemDTO dto = new ProfileTunesMyRbtItemDTO();
                ProfileTunesAutoDetectItemDTO autoDto = list.get(i);

                dto.setTag(autoDto.getTag());
                dto.setSongId(autoDto.getSong_id());
                dto.setEnabled(autoDto.isSet());
                // The numeric duration becomes text, so 30 becomes "30".
                dto.setDuration("" + autoDto.getDuration());
                dto.setEnabled(list.get(i).isSet());
                if (autoDto.getStart_time() + "" != null) {
                    dto.setStart_time(autoDto.getStart_time() + "");
                }

                if (autoDto.getVoice() != null && autoDto.getLanguage() != null) {
                    dto.setVoice(autoDto.getVoice());
                    dto.setLanguage(autoDto.getLanguage());
                } else {
                    ProfileTunesAutoDetectItemDTO itemDto = ((BaselineApp) Utils.mContext).getProfileTunesAutoDetectItem(autoDto.getSong_id());
                    if (itemDto != null) {
                        dto.setVoice(itemDto.getVoice());
                        dto.setLanguage(itemDto.getLanguage());
                        dto.setTitle(itemDto.getAutoDetectTitle());
                    }

                }

                if (autoDto.getAutoDetectTitle() != null) {
                    dto.setTitle(autoDto.getAutoDetectTitle());
                }
                dto.setImgUrl(autoDto.getImg_url());
                mTempList.add(dto);
            }
        }
        // Clearing and refilling keeps the same List instance, so code holding mListItems sees the
        // new rows.
        mListItems.clear();
        mListItems.addAll(mTempList);

        mProfileTuneUtilities.dismissProgressSearch();

        // A non-empty list gets a fresh adapter each time; an empty one hides the grid and shows
        // the no-tunes layout.
        if (!mListItems.isEmpty() && mListItems.size() > 0) {
            mAdapter = new MyRbtProfileTunesAdapter(getActivity(), mListItems, mProfileTuneUtilities);
            mListView.setVisibility(View.VISIBLE);
            mContainer_No_Tune_Layout_Playing.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
            mListView.setAdapter(mAdapter);
        } else {
            mListView.setVisibility(View.GONE);
            mContainer_No_Tune_Layout_Playing.setVisibility(View.VISIBLE);
            // Any non-empty RBT status selects the subscriber texts; an empty status selects the
            // non-subscriber texts.
            if (!status.isEmpty()) {


                NoTunesSeleted.setText(getString(R.string.no_tunes_music_subscriber_title));
                NoTunesSelectedSubtitle.setText(R.string.no_tunes_music_subscriber_sub_title);

            } else {


                NoTunesSeleted.setText(getString(R.string.no_tunes_music_non_subscriber_title));
                NoTunesSelectedSubtitle.setText(R.string.no_tunes_music_non_subscriber_sub_title);
            }
        }


    }

    /**
     * For each manual tune whose shared tone entry is not set for all callers, its play rule id is
     * appended and the caller ids are written to the contact table with flag b. playRuleIds is
     * shared across iterations, so the second matching tune is written with both play rule ids.
     */
    private void updateDatabase(List<ProfileTunesAutoDetectItemDTO> manualProfileList, boolean b) {

        UserRBTToneDTO dto;
        List<String> playRuleIds = new ArrayList<>();

        for (int i = 0; i < manualProfileList.size(); i++) {
            ProfileTunesAutoDetectItemDTO dtoProfile = manualProfileList.get(i);
            dto = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(dtoProfile.getSong_id());
            if (dto != null) {
                if (!dto.isSetForAllCallers()) {
                    playRuleIds.add(dto.getPlayRuleId());
                    ContactProfileTuneDataSource.getInstance(mContext).insertOrUpdateContacts(dto.getCallerIds(), dtoProfile.getSong_id(), b, playRuleIds);
                }
            }

        }

    }


    /**
     * Reached through the debounced listener from the view binder; it posts AUTO_NO_ACTION for the
     * host to act on.
     */
    @OnClick(R.id.noTunesAutoLayout)
    public void OnClickNoAutoTunes(View v) {
        EventBus.getDefault().post(new NoTunesActionsClickEvent(Constants.Result.SUCCESS, NoTunesActionsClickEvent.ActionType.AUTO_NO_ACTION));

    }

    /**
     * The manual counterpart posts MANUAL_NO_ACTION.
     */
    @OnClick(R.id.noTunesLatestManualLayout)
    public void OnClickNoManualTunes(View v) {
        EventBus.getDefault().post(new NoTunesActionsClickEvent(Constants.Result.SUCCESS, NoTunesActionsClickEvent.ActionType.MANUAL_NO_ACTION));

    }

    private void showDialog() {
        String newState = null, prevState = null;

        // The new state comes from the active auto tune and the previous state from the
        // notification id; an id that matches none of the three leaves both previous values null,
        // which MessageFormat prints as "null".
        if (activeProfileTune == Constants.PROFILE_TUNES.SILENT) {
            newState = "Silent";
        } else if (activeProfileTune == Constants.PROFILE_TUNES.LOW_BATTERY) {
            newState = "Low battery";
        } else if (activeProfileTune == Constants.PROFILE_TUNES.ROAMING) {
            newState = "Roaming";

        }


        String tempPreviousTitle = null;

        if (id == Constants.NotifyRcverPhoneState.SILENT.getValue()) {
            tempPreviousTitle = "Silent";
            prevState = "Silent";
        }
        if (id == Constants.NotifyRcverPhoneState.LOW_BATTERY.getValue()) {
            tempPreviousTitle = "Low Battery";
            prevState = "Low battery";
        }
        if (id == Constants.NotifyRcverPhoneState.ROAMING.getValue()) {
            tempPreviousTitle = "Roaming";
            prevState = "Roaming";
        }

        String title = getActivity().getString(R.string.auto_detect_title_already_enable);
        String messageFormat = getActivity().getString(R.string.auto_detect_text_already_enable);
        // The title fills {0} with the previous title, and the description fills {0} with the new
        // state and {1} with the previous one; for example, active SILENT with a ROAMING id gives
        // ("Silent", "Roaming").
        title = MessageFormat.format(title, tempPreviousTitle);
        String description = MessageFormat.format(messageFormat, newState, prevState);

        // The dialog cannot be cancelled. Yes either reprices (selection model) or sets the play
        // rule for the auto tune of tag directly, and No only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(description).setCancelable(false).setPositiveButton(R.string.button_default_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sLogger.e("alert dialog");
                if (selectionModelEnabled) {

                    if (mProfileTuneUtilities.checkIsPricingDetailsEnabled()) {
                        mProfileTuneUtilities.makePricingAPI_Request(mProfileTuneUtilities.getSongfromDB(id), false, true);
                    } else {
                        new PricingAPI_Request(false,mContext, false, true).getBaselinePricingDetails();
                    }
                } else {
                    mProfileTuneUtilities.setPlayRuleForProfileTune(AutoProfileTuneDataSource.getInstance(mContext).getSongId(mProfileTuneUtilities.getTag(tag)));


                    mProfileTuneUtilities.showProgressSearch(mContext, false);
                }
                new ProfileTuneUtilities(BaselineApp.getApplication().getmContext()).dismissProgressSearch();
            }
        })
                .setNegativeButton(R.string.button_default_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });


        builder.create();
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sLogger.e("working");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void triggerAlarmManager() {
        // The request code is the current millisecond, 0 to 999, so two calls in the same
        // millisecond share a PendingIntent and the later set replaces the earlier alarm.
        Calendar cal = Calendar.getInstance();
        AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), RefreshMyRBTReceiver.class);
        PendingIntent pintent = PendingIntent.getBroadcast(getActivity(), cal.get(Calendar.MILLISECOND), intent, 0);
        // Fires RefreshMyRBTReceiver 1000 * 60 * 5 = 300000 ms, or five minutes, from now, waking
        // the device if it is asleep.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * 5), pintent);
    }

    /**
     * The song is looked up in the manual table first and then in the app's auto-detect catalog;
     * when neither has it, nothing is added. A match becomes an active, all-callers profile entry
     * that carries refId as its play rule id.
     */
    public void addToUserRbtToneListDTO(String songId, String refId) {


        ProfileTunesAutoDetectItemDTO dto = ManualProfileTuneDataSource.getInstance(mContext).getManualProfileTunesAsAutoDetectItem(songId);
        if (dto == null) {
            List<ProfileTunesAutoDetectItemDTO> profileTunesDTO = BaselineApp.getApplication().getProfileTunesAutoDetectItemDTOList();
            for (int i = 0; i < profileTunesDTO.size(); i++) {
                if (profileTunesDTO.get(i).getSong_id().equals(songId)) {
                    dto = profileTunesDTO.get(i);
                    break;
                }
            }

        }

        if (dto != null) {

            ProfileTunesMyRbtItemDTO rbtItemDTO = new ProfileTunesMyRbtItemDTO();
            UserRBTToneDTO userRBTToneDTO = new UserRBTToneDTO();
            // Long.parseLong throws NumberFormatException for a non-numeric song id.
            userRBTToneDTO.setSongId(Long.parseLong(songId));
            if (dto.getLanguage() != null && dto.getVoice() != null) {

                rbtItemDTO.setLanguage(dto.getLanguage());
                rbtItemDTO.setVoice(dto.getVoice());
            }

            RingbackDTO trackDetails = new RingbackDTO(true);
            trackDetails.setID(songId);
            trackDetails.setTrackName(dto.getAutoDetectTitle());
            trackDetails.setPreviewURL(dto.getPreviewUrl());
            trackDetails.setImageURL(dto.getImg_url());

            userRBTToneDTO.setProfileTune(true);
            userRBTToneDTO.setProfileTunesMyRbtItemDTO(rbtItemDTO);
            userRBTToneDTO.setSongDetails(trackDetails);
            userRBTToneDTO.setIsSetForAllCallers(true);
            userRBTToneDTO.setIsActive(true);
            userRBTToneDTO.setPlayRuleId(refId);


            ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().addUserRBTTone(userRBTToneDTO);


        }

    }

    /**
     * Adds one active, caller-specific entry per play rule, each holding that single caller; only
     * the manual table is consulted, so a song missing there adds nothing.
     */
    public void addToUserRbtToneListDTO(String songId, List<PlayRule> userRBTToneDTOList) {


        for (int i = 0; i < userRBTToneDTOList.size(); i++) {
            ProfileTunesAutoDetectItemDTO dto = ManualProfileTuneDataSource.getInstance(mContext).getManualProfileTunesAsAutoDetectItem(songId);

            if (dto != null) {

                ProfileTunesMyRbtItemDTO rbtItemDTO = new ProfileTunesMyRbtItemDTO();
                UserRBTToneDTO userRBTToneDTO = new UserRBTToneDTO();
                userRBTToneDTO.setSongId(Long.parseLong(songId));
                if (dto.getLanguage() != null && dto.getVoice() != null) {

                    rbtItemDTO.setLanguage(dto.getLanguage());
                    rbtItemDTO.setVoice(dto.getVoice());
                }

                RingbackDTO trackDetails = new RingbackDTO(true);
                trackDetails.setID(songId);
                trackDetails.setTrackName(dto.getAutoDetectTitle());
                trackDetails.setPreviewURL(dto.getPreviewUrl());
                trackDetails.setImageURL(dto.getImg_url());

                userRBTToneDTO.setProfileTune(true);
                userRBTToneDTO.setProfileTunesMyRbtItemDTO(rbtItemDTO);
                userRBTToneDTO.setSongDetails(trackDetails);
                userRBTToneDTO.setIsActive(true);
                userRBTToneDTO.addCaller(userRBTToneDTOList.get(i));
                userRBTToneDTO.setIsSetForAllCallers(false);


                ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().addUserRBTTone(userRBTToneDTO);


            }

        }

    }

    /**
     * Returns true when the group id is non-empty or a tune is set, so ("", false) gives false;
     * profile_group_id must not be null.
     */
    public boolean canUpdateProfiles(boolean isProfileActive, String profile_group_id) {

        if (!profile_group_id.isEmpty()) {
            return true;
        } else if (isProfileActive) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Builds the track details used by both purchase calls. mSongId is searched in the auto-detect
     * catalog first and then in the manual table, and it must be found in one of them before the
     * fields are read.
     */
    public RingbackDTO getRingBackDTO() {

        List<ProfileTunesAutoDetectItemDTO> mItems = BaselineApp.getApplication().getProfileTunesAutoDetectItemDTOList();
        ProfileTunesAutoDetectItemDTO dto = null;
        for (int i = 0; i < mItems.size(); i++) {

            if (mItems.get(i).getSong_id().equals(mSongId)) {
                dto = mItems.get(i);
                break;
            }


        }
        if (dto == null) {
            dto = ManualProfileTuneDataSource.getInstance(mContext).getManualProfileTunesAsAutoDetectItem(mSongId);

        }

        ProfileTunesMyRbtItemDTO rbtItemDTO = new ProfileTunesMyRbtItemDTO();

        if (dto.getLanguage() != null && dto.getVoice() != null) {

            rbtItemDTO.setLanguage(dto.getLanguage());
            rbtItemDTO.setVoice(dto.getVoice());
        }

        RingbackDTO trackDetails = new RingbackDTO(true);
        trackDetails.setID(mSongId);
        trackDetails.setTrackName(dto.getAutoDetectTitle());
        trackDetails.setPreviewURL(dto.getPreviewUrl());
        trackDetails.setImageURL(dto.getImg_url());


        return trackDetails;

    }

}
