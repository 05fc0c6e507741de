/*
 * Shows the auto-detected profile tunes in a RecyclerView and runs the flow for subscribing to
 * one. onCreateView binds the views and builds the helpers and dialog listener, so it must run
 * before onActivityCreated. onActivityCreated either sends a batch track request, whose callback
 * stores the result and posts a refresh event that leads to loadList, or calls loadList directly.
 * A PricingDetailsAction event sets isNewUser, isMigratedUser, appSubscriberId and mRingbackDTO
 * and shows a dialog. Its positive button starts a subscription, and the resulting
 * UserSubscriptionActionEvent enables the selected tune and reloads the list.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.UpgradeUser;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.analytics.BaseAppAnalytics;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AutoProfileTracksListBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.events.ProfileTuneAutoDetectRefreshEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AutoProfileTrackBatchRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AutoProfileTracksRequestHandler;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.ui.actions.PricingDetailsAction;
import com.vallevel.rbt.baseline.ui.actions.UserSubscriptionAction;
import com.vallevel.rbt.baseline.ui.actions.events.UserSubscriptionActionEvent;
import com.vallevel.rbt.baseline.ui.fragments.support.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.FloaterController;
import com.vallevel.rbt.baseline.ui.support.ProfileTunesAutoDetectListAdapter;
import com.vallevel.rbt.baseline.ui.support.ProfileTunesAutoDetectRecylerAdapter;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ProfileTunesAutoDetectTabFragment extends BaseFragment implements AutoProfileTracksRequestHandler, ProfileTunesAutoDetectListAdapter.OnAutoDetectProfileTuneEnableListener {

    /**
     * These fields are package-private so the companion view binder can assign them in bind and
     * null them in unbind.
     */
    @Bind(R.id.lvAutoDetectProfileTunes)
    RecyclerView mAutoDetectTunesListView;
    @Bind(R.id.autoProgressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.root_layout)
    RelativeLayout mRootLayout;
    ProfileTunesAutoDetectRecylerAdapter mAutoDetectListAdapter;
    /**
     * Holds the app-wide item list taken in loadList; setRingBackTone and the subscription result
     * handler both index into it.
     */
    List<ProfileTunesAutoDetectItemDTO> mProfileTunesAutoDetectItemDTOList;
    private Context mContext;
    public boolean isPlaying = false;
    private FloaterController mFloater;
    private boolean isProfileTunesFeatureEnabled;
    ProfileTuneUtilities mProfileTuneUtilities;
    /**
     * Set by setRingBackTone from the pricing event; subscribeNewUser only proceeds when it is
     * non-null.
     */
    private RingbackDTO mRingbackDTO;
    DialogInterface.OnClickListener dialogListener;
    /**
     * appSubscriberId, isMigratedUser and isNewUser are written by the pricing event handler and
     * read later by subscribeNewUser and the subscription result handler.
     */
    String appSubscriberId;
    boolean isMigratedUser, isNewUser;

    /**
     * Assigned in onActivityCreated, so every method that logs depends on that call having already
     * run.
     */
    Logger sLogger;

    /**
     * With a null or empty list nothing changes: the progress bar stays up and any previous
     * adapter is kept. For an inactive user, every stored tune is marked disabled before
     * loadAutoDetectTuneDetails reads the flags back, so all rows show as off.
     */
    private void loadList() {
        mProfileTunesAutoDetectItemDTOList = BaselineApp.getApplication().getProfileTunesAutoDetectItemDTOList();

        if (mProfileTunesAutoDetectItemDTOList != null && mProfileTunesAutoDetectItemDTOList.size() > 0) {
            mProfileTuneUtilities.dismissProgressSearch();
            if (!BaselineApp.isActiveUser()) {
                AutoProfileTuneDataSource.getInstance(mContext).updateAllStatusEnabled(false);
            }
            mAutoDetectListAdapter = new ProfileTunesAutoDetectRecylerAdapter(getActivity(), loadAutoDetectTuneDetails(mProfileTunesAutoDetectItemDTOList), this, mProfileTuneUtilities);
            mProgressBar.setVisibility(View.GONE);
            mAutoDetectTunesListView.setAdapter(mAutoDetectListAdapter);
        }

    }

    private void setRingBackTone(String songID) {

        // IF song ID == ringbackID
        // The loop does not stop at a match, so the last item with an equal song id wins. With no
        // match, or a null songID, mRingbackDTO keeps its previous value.
        for (int index = 0; index < mProfileTunesAutoDetectItemDTOList.size(); index++) {
            ProfileTunesAutoDetectItemDTO item = mProfileTunesAutoDetectItemDTOList.get(index);
            if (item.getSong_id().equalsIgnoreCase(songID)) {
                mRingbackDTO = item.getSongDetails();
            }
        }
    }

    /**
     * Reads the user id from settings and starts the subscription with the new-user flag and
     * subscriber id left by the pricing handler. The progress shown here is dismissed by the
     * UserSubscriptionActionEvent handler.
     */
    private void subscribeNewUser() {
        sLogger.e("till here working");
        String userId = UserSettingsDataSource.getInstance(getActivity()).getUserSettings("USER_ID").getValue();
        if (mRingbackDTO != null) {
            UserSubscriptionAction mUserSubscriptionAction = new UserSubscriptionAction(getActivity(), userId, isNewUser, appSubscriberId, Constants.DialogType.ALL_CALLERS);
            mUserSubscriptionAction.execute();
            mProfileTuneUtilities.showProgressSearch(getActivity(), false);
        } else {
            sLogger.e("ringback isn null");
        }
    }


    /**
     * On success with a null or empty list, the same batch request is sent again with this
     * fragment as handler, so it keeps retrying until tracks arrive. The list is still stored and
     * a refresh event posted; this fragment's refresh handler answers that event by calling
     * loadList.
     */
    @Override
    public void autoBatchRequestCallback(AutoProfileTracksListBatchEvent event) {

        if (event.getResult() == Constants.Result.SUCCESS) {
            List<RingbackDTO> mRingbackDTOList = event.getmDto();
            if (mRingbackDTOList == null || mRingbackDTOList.size() == 0) {
                BatchRequestListDTO s = BaselineApp.getApplication().getAutoProfileTunesTrackDetails();
                AutoProfileTrackBatchRequest.newRequest().requestBody(s, this).build(Utils.mContext).execute();
            }
            BaselineApp.getApplication().setAutoProfileTunesList(mRingbackDTOList);
            EventBus.getDefault().post(new ProfileTuneAutoDetectRefreshEvent(Constants.Result.SUCCESS));
        } else {
            UiUtilities.showToast(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);
        }
    }

    /**
     * A user counts as new unless RBT_STATUS matches ACTIVE or ACTIVATIONPENDING, ignoring case.
     * For example, "active" gives false, while any other status gives true.
     */
    public boolean checkIfUserIsNew() {
        String currentRbtStatus = UserSettingsDataSource.getInstance(mContext).getUserSettings("RBT_STATUS").getValue();

        sLogger.v("RBT Status" + currentRbtStatus);

        return !currentRbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) &&
                !currentRbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString());
    }

    /**
     * Only a stored IS_USER_SUBSCRIBED of "true", in any case, reaches showPricingInfo, which may
     * set isNewUser or isMigratedUser.
     */
    public void initPricingDetails(boolean isMigratedUser) {
        String isUserSubscribed = UserSettingsDataSource.getInstance(mContext).getUserSettings("IS_USER_SUBSCRIBED").getValue();

        if (isUserSubscribed.equalsIgnoreCase("TRUE")) {
            showPricingInfo(isMigratedUser);
        } else {
            BaselineApp.getApplication().getContentPriceDTO().getUnknownUser();
        }
    }


    /**
     * The passed items are changed in place: each gets its tag and enabled flag from the data
     * source, looked up by song id. The returned list holds the same objects in the same order, so
     * the adapter and mProfileTunesAutoDetectItemDTOList share items.
     */
    public List<ProfileTunesAutoDetectItemDTO> loadAutoDetectTuneDetails(List<ProfileTunesAutoDetectItemDTO> mItemDTOs) {

        List<ProfileTunesAutoDetectItemDTO> mProfileTunesAutoDetectItemDTOs = new ArrayList<>();

        for (int x = 0; x < mItemDTOs.size(); x++) {
            ProfileTunesAutoDetectItemDTO mItemDTO = mItemDTOs.get(x);
            mItemDTO.setTag(AutoProfileTuneDataSource.getInstance(mContext).getAutoProfileTuneTag(mItemDTO.getSong_id()));
            mItemDTO.setEnabled(AutoProfileTuneDataSource.getInstance(mContext).getAutoTuneIsEnabled(null, mItemDTO.getSong_id()));
            mProfileTunesAutoDetectItemDTOs.add(mItemDTO);
        }
        return mProfileTunesAutoDetectItemDTOs;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads the ProfileTune module's feature key from the app configuration. contentEquals is
        // case-sensitive, so "TRUE" leaves the feature off.
        String profileTuneFeature = BaselineApp.getApplication().getApplicationConfiguration().get(AppConfigConstants.Modules.ProfileTune.toString()).get(AppConfigConstants.ProfileTune.ProfileTuneFeature.toString());
        isProfileTunesFeatureEnabled = profileTuneFeature.contentEquals("true");

        if (isProfileTunesFeatureEnabled) {

            // When storeAutoDetectProfileTune reports true, the list is shown later through
            // autoBatchRequestCallback; otherwise the list already held by the app is shown now.
            if (BaselineApp.getApplication().storeAutoDetectProfileTune()) {
                BatchRequestListDTO s = BaselineApp.getApplication().getAutoProfileTunesTrackDetails();
                AutoProfileTrackBatchRequest.newRequest().requestBody(s, this).build(Utils.mContext).execute();
            } else {
                loadList();
            }
        }

        sLogger = Logger.getLogger(getClass());
        // The floater's RBT status is refreshed when the user is not active or the floater is
        // visible.
        if (!BaselineApp.isActiveUser() || mFloater.getVisibility()) {
            mFloater.refreshRBTStatus();
        }

        sLogger.e("is visible " + BaselineApp.ProfileTuneAutoDetectFragisVisisble);

    }

    @Override
    public void onAutoDetectProfileTuneEnabled(ProfileTunesAutoDetectItemDTO dto) {
        sLogger.e(dto.getAutoDetectTitle() + " " + dto.isEnabled() + " " + dto.getTag());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        View view = inflater.inflate(R.layout.fragment_profile_tunes_auto_detect, parent, false);
        ButterKnife.bind(this, view);
        mProfileTuneUtilities = new ProfileTuneUtilities(getActivity());
        // Only BUTTON_POSITIVE triggers a subscription; any other button index is logged and
        // ignored. All three pricing dialogs share this listener.
        dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                sLogger.e(" " + i);
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        subscribeNewUser();
                        break;
                }
            }
        };

        mFloater = new FloaterController(getActivity(), view);
        mContext = getActivity();
        mProfileTuneUtilities = new ProfileTuneUtilities(mContext);
        // A RecyclerView lays out nothing without a layout manager, so one is set before loadList
        // attaches the adapter.
        mAutoDetectTunesListView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaselineApp.ProfileTuneAutoDetectFragisVisisble=true;

        return view;
    }

    /**
     * Switching tabs stops any tune preview playing through the adapter.
     */
    @Subscribe
    public void onEventMainThread(TabScrolledEvent event) {
        stopMusicService();
    }

    @Subscribe
    public void onEventMainThread(ProfileTuneAutoDetectRefreshEvent event) {
        sLogger.e("refreshed");
        loadList();
    }

    /**
     * The progress indicator is dismissed for every pricing event, but the event is handled only
     * when it comes from this auto-detect screen and not from the My RBT profile screen.
     */
    @Subscribe
    public void onEventMainThread(PricingDetailsAction action) {
        sLogger.e("check pricing api");
        mProfileTuneUtilities.dismissProgressSearch();

        if (action.isFromProfileAutoDetectFrag() && !action.isFromMyRbtProfileFrag()) {
            if (action.getResult().equals(Constants.Result.SUCCESS)) {
                setRingBackTone(action.getSongId());
                String desciptionText = action.getLongTextMessage();

                // With the pricing flag off, initPricingDetails may set isNewUser to true. It
                // never resets it to false, so an earlier true stays.
                if (action.isPricingFlagEnabled() == false) {
                    isMigratedUser = action.isMigratedUser();
                    initPricingDetails(isMigratedUser);
                    if (isMigratedUser) {
                        appSubscriberId = action.getMigratedSubscriptionId();
                    } else {
                        appSubscriberId = ((PricingDetailsAction) action).getAppSubscriptionId();
                    }
                } else {
                    // With the pricing flag on, an active user is neither new nor migrated.
                    // Otherwise the helper decides whether the user is new, and the subscriber id
                    // comes from the matching field of the action.
                    if (action.isIsActiveUser()) {
                        isMigratedUser = false;
                        isNewUser = false;
                    } else {
                        isNewUser = mProfileTuneUtilities.checkIfUserIsNew();
                        isMigratedUser = action.isMigratedUser();
                        if (isNewUser) {
                            appSubscriberId = action.getAppSubscriptionId();
                        } else if (isMigratedUser) {
                            appSubscriberId = action.getMigratedSubscriptionId();
                        }
                    }
                }

                // When the configuration has a new-user catalog subscription id for profile tunes,
                // it replaces whatever appSubscriberId the branches above chose.
                AppConfigDTO mAppConfigDTO = BaselineApp.getApplication().getAppConfiguration();
                if (mAppConfigDTO.getSubscriptionInfoDTO() != null) {
                    if (mAppConfigDTO.getSubscriptionInfoDTO().getProfiletune() != null) {
                        if (mAppConfigDTO.getSubscriptionInfoDTO().getProfiletune().getNewUser() != null) {
                            if (mAppConfigDTO.getSubscriptionInfoDTO().getProfiletune().getNewUser().getCatalogSubscriptionId() != null) {
                                appSubscriberId = mAppConfigDTO.getSubscriptionInfoDTO().getProfiletune().getNewUser().getCatalogSubscriptionId();
                            }
                        }
                    }
                }
                // isNewUser is checked first, so a user who is both new and migrated gets the
                // subscription dialog. If the price DTO lacks the needed entry, the dialog message
                // stays null.
                if (isNewUser) {
                    String msgTitle = getString(R.string.subscription_title);
                    String mubmsg = null;
                    if (mProfileTuneUtilities.checkIsPricingDetailsEnabled()) {
                        mubmsg = desciptionText + "\n" + getString(R.string.subscription_terms_and_conditions);
                    } else {
                        NewUser pricingDetailsModelNewUser = BaselineApp.getApplication().getContentPriceDTO().getNewUser();
                        if (pricingDetailsModelNewUser != null) {
                            mubmsg = pricingDetailsModelNewUser.getLongPricingInfo() + "\n" + getString(R.string.subscription_terms_and_conditions);
                        }
                    }
                    String checkboxMessage = getString(R.string.checkbox_message_set_rbt_charge);
                    UiUtilities.showAlertDialog(getActivity(), dialogListener, msgTitle, mubmsg, checkboxMessage,
                            getActivity().getString(R.string.subscription_subscribe_button),
                            getActivity().getString(R.string.subscription_cancle_button),
                            Constants.DialogType.PURCHASE_SONG
                    );
                } else if (isMigratedUser) {
                    String msgTitle = getString(R.string.upgrade_title);
                    String mubmsg = null;
                    if (mProfileTuneUtilities.checkIsPricingDetailsEnabled()) {
                        mubmsg = desciptionText + "\n" + getString(R.string.subscription_terms_and_conditions);
                    } else {
                        UpgradeUser mUpgradeUser = BaselineApp.getApplication().getContentPriceDTO().getUpgradeUser();
                        if (mUpgradeUser != null) {
                            mubmsg = mUpgradeUser.getLongPricingInfo() + "\n" + getString(R.string.subscription_terms_and_conditions);
                        }
                    }
                    String checkboxMessage = getString(R.string.checkbox_message_subscribe);
                    UiUtilities.showAlertDialog(getActivity(), dialogListener, msgTitle, mubmsg, checkboxMessage,
                            getActivity().getString(R.string.subscription_subscribe_button),
                            getActivity().getString(R.string.subscription_cancle_button),
                            Constants.DialogType.PURCHASE_SONG
                    );
                } else {
                    // A user who is neither new nor migrated gets a plain pricing dialog with the
                    // action's description text.
                    UiUtilities.showAlertDialog(getActivity(), dialogListener, null, desciptionText, null,
                            getActivity().getString(R.string.button_default_ok),
                            getActivity().getString(R.string.subscription_cancle_button),
                            Constants.DialogType.PRICING_DIALOG);
                }
            } else {
                // A failure without an error response is shown as INVALID_PARAMETER, so a toast
                // always appears.
                ErrorResponse mErrorResponse = action.getErrorResponse();
                if (mErrorResponse == null) {
                    mErrorResponse = new ErrorResponse();
                    mErrorResponse.setCode(ErrorCode.INVALID_PARAMETER);
                }
                UiUtilities.showToast(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(mErrorResponse), true);
            }
        }
    }

    /**
     * The row is taken from the position kept in mProfileTuneUtilities and is marked enabled in
     * memory. The component is enabled only if the database update reports success; DONT_KILL_APP
     * keeps the app running through that change. Since loadList builds a new adapter,
     * notifyDataSetChanged acts on that new one.
     */
    @Subscribe
    public void onEventMainThread(UserSubscriptionActionEvent event) {
        sLogger.e("subscribed");
        mProfileTuneUtilities.dismissProgressSearch();

        if (event.getResult() == Constants.Result.SUCCESS) {
            // set status col = yes and COMPONENT ENABLE

            ProfileTunesAutoDetectItemDTO selected = mProfileTunesAutoDetectItemDTOList.get(mProfileTuneUtilities.getPosition());
            selected.setEnabled(true);

            if (AutoProfileTuneDataSource.getInstance(getActivity()).updateStatusEnabled(selected.getSong_id(), true)) {
                    getActivity().getPackageManager().setComponentEnabledSetting(mProfileTuneUtilities.getComponent(),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                loadList();
                mAutoDetectListAdapter.notifyDataSetChanged();
            }

            // The subscribed analytics event is posted only for users who are not migrating.
            if (!isMigratedUser) {
                BaseAppAnalytics.getInstance().postUserSubscribedEvent();
            }
        } else {
            ErrorResponse mErrorResponse = event.getErrorResponse();
            UiUtilities.showToast(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(mErrorResponse), true);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        sLogger.e("on pause called");
        // Playback is stopped whenever the fragment leaves the foreground.
        stopMusicService();
    }

    @Override
    public void onResume() {
        super.onResume();
        sLogger.e("on resume called");
    }

    @Override
    public void onStop() {
        super.onStop();
        sLogger.e("on stop called");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // screen visible GA

        if (isVisibleToUser && getActivity() != null) {
            Configuration config = Configuration.getInstance();
            config.doSendGAForScreen(getActivity().getString(R.string.screen_auto_home));
        }
    }

    /**
     * A new user gets isNewUser set to true; any other user has isMigratedUser copied from the
     * argument, and isNewUser is left as it was.
     */
    public void showPricingInfo(boolean isMigratedUser) {
        boolean isOfferNewUser = checkIfUserIsNew();

        if (!isOfferNewUser) {
            validateUserRbtSubscription(isMigratedUser);
        } else {
            isNewUser = true;
        }

    }

    public void stopMusicService() {
        // The adapter exists only after loadList has found items, so this call does nothing before
        // then.
        if (mAutoDetectListAdapter != null) {
            mAutoDetectListAdapter.stopMusic();
        }
    }

    /**
     * Copies the argument into the isMigratedUser field; only the non-migrated case is logged.
     */
    public void validateUserRbtSubscription(boolean isMigratedUser) {
        if (isMigratedUser == false) {
            this.isMigratedUser = false;
            sLogger.e("Validate User Rbt Subscription Active User");

        } else {
            this.isMigratedUser = true;
        }

    }

}
