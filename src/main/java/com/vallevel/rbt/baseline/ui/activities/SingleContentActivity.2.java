package com.vallevel.rbt.baseline.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import com.google.gson.Gson;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetRingbackRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.UpdateUserSubscriptionRequest;
import com.vallevel.rbt.baseline.contact_list.IndexTableActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.support.ContactsListAdapter;
import com.vallevel.rbt.baseline.utils.ApiGenerator;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {

    private static final Logger sLogger = Logger.getLogger(SingleContentActivity.class);
    RingbackDTO mRingbackDTO;
    boolean mIsLibraryTrack;
    UserRBTToneDTO mUserRBTTone;
    View listViewHeader;
    LinearLayout contactHeaderLayout;
    @Bind(R.id.listviewCallerList)
    ExpandableHeightListView mCallerListView;
    BaselineApp appObj;
    List<ContactDetailsDTO> contactList;
    ContactsListAdapter adapter;
    boolean isTrackDeleteRequesting;
    Constants.DialogType mDialogType = null;
    HashMap<String, String> subscribingContactNumber;
    boolean isFromProfileTunes = false;
    private String mTrackId;

    private boolean isFromNameTunes;

    private boolean showDoubleConfirmationToRemoveRBT;

    private boolean removeSongFromLibraryAfterUnset;

    boolean isMigratedUser;

    boolean isNewUser;

    private boolean isOldPricingModel;

    boolean isFromUpdateProfileTunes = false;

    private boolean isPricingDetailsRecieved;


    private void RemoveAllSpecialCallerRequest(boolean removeAllSpecialTune) {
        String dialogMsg = null, checkBoxMsg = null, dialogTitle = null;
        String label = null;

        if (isFromProfileTunes) {
            label = MessageFormat.format(getString(R.string.action_add_tune), "Special Callers");
            Configuration.getInstance().doSendGAForEvent(
                    getString(R.string.screen_add_tune),
                    getString(R.string.category_remove_tune),
                    label,
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());

        } else if (!isFromNameTunes && !isFromProfileTunes) {
            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_name_remove),
                    getResources().getString(R.string.category_removecaller),
                    getResources().getString(R.string.action_removecaller_spl),
                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
        }

        // There are three dialogs. Last active tune under the old pricing model warns about
        // unsubscribing. Last active tune otherwise warns about removing the last tune. Any other
        // tune gets the ordinary removal text. The checkbox text is set only when double
        // confirmation is enabled and stays null otherwise.
        boolean isLastActiveTune = appObj.getUserRbtToneListDTO().isLastActiveRBT();
        if (isLastActiveTune && isOldPricingModel) {

            dialogTitle = getString(R.string.dialog_title_remove_last_unsubscribe);
            dialogMsg = getString(R.string.dialog_message_remove_last_unsubscribe);
            if (showDoubleConfirmationToRemoveRBT) {
                checkBoxMsg = getString(R.string.checkbox_message_remove_last_unsubscribe);
            }

        } else if (isLastActiveTune) {
            dialogTitle = getString(R.string.remove_last_tune);
            dialogMsg = getString(R.string.remove_last_tune_for_spcl_caller_message);
            if (showDoubleConfirmationToRemoveRBT) {
                checkBoxMsg = getString(R.string.checkbox_message_remove_all_special_callers);
            }


        } else {
            dialogTitle = getString(R.string.remove_tune);
            dialogMsg = getString(R.string.remove_tune_message_specail_callers);

            if (showDoubleConfirmationToRemoveRBT) {
                checkBoxMsg = getString(R.string.checkbox_message_remove_all_special_callers);
            }
        }
        // Decided before the dialog opens, so it already holds the choice when the dialog is
        // answered. It is true when all special tunes are to be removed, or when removal from the
        // library after unset applies outside the profile tunes flow.
        isTrackDeleteRequesting = removeAllSpecialTune || (removeSongFromLibraryAfterUnset && !isFromProfileTunes);
        // The returned type is kept in mDialogType. This activity is passed as the dialog's
        // listener.
        mDialogType = UiUtilities.showAlertDialog(this, this, dialogTitle, dialogMsg, checkBoxMsg,
                getString(R.string.button_confirm), getString(R.string.contact_cancel), Constants.DialogType.SPECIAL_CALLERS_REMOVE_ALL);
    }

    private void UnSubscribeUser() {
        // The progress bar is shown before the asynchronous cancel request. The request sets the
        // current catalog subscription's type to CANCELED.
        showHideGeneralProgressBar(true);
        UpdateUserSubscriptionRequest.newRequest()
                .subscriptionId(BaselineApp.getApplication().getRbtSubscription().getCatalogSubscriptionID())
                .type("CANCELED")
                .build(this)
                .execute();
    }

    /*
    * @description Method to store play rule list
    *
    * */
    private UserRBTToneDTO addPlayRuleSetFromCGToUserEBTToneList(ComboApiRequestBodySubscriptionPurchaseSelectDto comboApiRequestBodySubscriptionPurchaseSelectDto) {

        boolean isSetForAllCallers = false;
        // A DEFAULT calling party means the tone plays for all callers. Any other type is treated
        // as special callers.
        if (comboApiRequestBodySubscriptionPurchaseSelectDto.getPlayRule().getCallingparty().getType() == CallingParty.CallingPartyType.DEFAULT) {

            isSetForAllCallers = true;
        } else {
            isSetForAllCallers = false;
        }
        // The tone is built from the current ringback only when none is held yet. An existing tone
        // is updated in place.
        if (mUserRBTTone == null) {
            mUserRBTTone = new UserRBTToneDTO();
            mUserRBTTone.setSongDetails(mRingbackDTO);
            mUserRBTTone.setSongId(Long.valueOf(mRingbackDTO.getID()));
        }
        mUserRBTTone.setIsSetForAllCallers(isSetForAllCallers);
        mUserRBTTone.setIsActive(true);
        mUserRBTTone.setProcessingByCG(true);

        PlayRule playRule = null;
        // The play rule id is blanked on the tone. On the special caller path it is also blanked
        // on the rule object from the request DTO itself, so that DTO is changed too.
        mUserRBTTone.setPlayRuleId("");
        if (!isSetForAllCallers) {
            playRule = comboApiRequestBodySubscriptionPurchaseSelectDto.getPlayRule();
            playRule.setId("");
            mUserRBTTone.addCallerForCG(playRule);
        } else {
            // All callers entries get the current time as their creation time. Special caller
            // entries get the rule added as a caller instead.
            Calendar calendar = Calendar.getInstance();
            mUserRBTTone.setCreatedTimeByCG(calendar);
        }
        // The tone goes into the app-wide tone list, so other screens see it marked as processing
        // by CG.
        BaselineApp.getApplication().getUserRbtToneListDTO().addUserRBTToneForCG(mUserRBTTone);
        return mUserRBTTone;
    }


    public static boolean checkIfUserIsNew() {
        String fRbtStatus = UserSettingsDataSource.getInstance(Utils.mContext).getUserSettings("RBT_STATUS").getValue();
        sLogger.v("RBT Status" + fRbtStatus);
        // Case-insensitive: any status other than ACTIVE or ACTIVATIONPENDING counts as a new
        // user.
        if (!fRbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) &&
                !fRbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())) {
            return true;
        } else {
            return false;
        }
    }

    private void contactPicked(HashMap<String, String> subscribingContactNumber) {
        try {
            this.subscribingContactNumber = subscribingContactNumber;
            // The raw picked map is replaced by the formatted one. A null result stops the flow,
            // and any exception shows a read error toast instead.
            this.subscribingContactNumber = FormateContactNumber();
            if (this.subscribingContactNumber != null) {
                setOnSubscription(Constants.DialogType.SPECIAL_CALLERS);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UiUtilities.showToast(this, getString(R.string.error_read_contact_info), true);
        }
    }

    private BatchItemRequestDTO deleteBatchRequest(ContactDetailsDTO contactDetailsDTO, int count) {
        String uri = Uri.parse(ApiGenerator.getHostUrlForBatchBody()).buildUpon()
                .appendPath(Configuration.SERVER_NAME_STORE)
                .appendPath(Configuration.getVersion())
                .appendPath("ringback")
                .appendPath("subs")
                .appendPath("playrules")
                .appendPath(contactDetailsDTO.getPlayRuleId())
                .appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID()))
                .appendQueryParameter("cred.token", BaselineApp.getToken() == null ? getToken().getToken() : BaselineApp.getToken().getToken())
                .build()
                .toString();

        BatchItemRequestDTO dto = new BatchItemRequestDTO();
        // count becomes the batch item id, which tells the items of one batch apart.
        dto.id = count;
        dto.method = "DELETE";
        dto.url = uri;

        return dto;
    }

    private BatchItemRequestDTO generateRequestObject(PlayRule rule, int count) {

        UserSettingsDataSource userSettingsDataSource = new UserSettingsDataSource(Utils.mContext);

        String uri = Uri.parse(ApiGenerator.getHostUrlForBatchBody()).buildUpon()
                .appendPath(Configuration.SERVER_NAME_STORE)
                .appendPath(Configuration.getVersion())
                .appendPath("ringback")
                .appendPath("subs")
                .appendPath("playrules")
                .appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID()))
                .appendQueryParameter("cred.token", BaselineApp.getToken() == null ? userSettingsDataSource.getUserSettings("token").getValue() : BaselineApp.getToken().getToken()).build()
                .toString();

        BatchItemRequestDTO dto = new BatchItemRequestDTO();
        List<Map<String, String>> headers = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", "Content-Type");
        map.put("value", "application/json");
        headers.add(map);

        dto.id = count;
        dto.url = uri;
        dto.method = "POST";
        // The whole play rule is serialized as the JSON body, matching the Content-Type header set
        // above.
        dto.body = new Gson().toJson(rule);
        dto.headers = headers;

        return dto;
    }

    private ManualProfileTunesHandler getManualProfileTunesHandler(Context mContext) {
        return ManualProfileTunesHandler.getInstance(mContext);
    }

    private AuthenticationToken getToken() {
        UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(this);
        String msisdn = userSettingsDataSource.getUserSettings("MSISDN").getValue();
        // executeSync blocks until the token request returns. The result is stored in BaselineApp
        // so later requests reuse it.
        AuthenticationToken token = (AuthenticationToken) AuthenticationTokenRequestSync
                .newRequest()
                .msisdn(msisdn)
                .storeId(Integer.toString(Configuration.getStorefrontID()))
                .build(Utils.mContext)
                .executeSync();
        BaselineApp.setToken(token);
        return token;

    }

    private void getTrackContent() {
        showHideGeneralProgressBar(true);
        // The ringback is loaded by mTrackId asynchronously, with the progress bar shown until the
        // result arrives.
        GetRingbackRequest.newRequest()
                .itemID(mTrackId)
                .build(this)
                .execute();
    }

    /*
    * @description This method is invoked after the api call failure
    *
    * */
    private static String handleAddPlayRuleApiError(ErrorResponse errorResponse) {

        String message;

        // A null code or subcode falls back to the general network error. Only RBT_ERROR with
        // SUBALREADYOWNSCONTENT gives the already-downloaded message. Any other RBT_ERROR subcode
        // gives the init info message.
        if (errorResponse.getCode() != null)
            switch (errorResponse.getCode()) {
                case RBT_ERROR:
                    if (errorResponse.getSubCode() != null)
                        switch (errorResponse.getSubCode()) {
                            case SUBALREADYOWNSCONTENT:
                                message = Utils.mContext.getString(R.string.error_spl_already_downloaded);
                                break;
                            default:
                                message = Utils.mContext.getString(R.string.error_spl_init_info);
                        }
                    else
                        message = Utils.mContext.getString(R.string.error_handler_general_network_error);

                    break;
                default:
                    message = Utils.mContext.getString(R.string.error_handler_general_network_error);
            }
        else {
            message = Utils.mContext.getString(R.string.error_handler_general_network_error);
        }
        return message;
    }


    /*
    * @description Method to check whether the request is to be processed by the purchase combo api
    * */

    private boolean isToBeProcessedByPurchaseComboApi(Constants.DialogType dialogType) {
        boolean isToBeCalled = false;

        if (dialogType == Constants.DialogType.PURCHASE_SONG) {
            // PURCHASE_SONG uses the combo API only for new or migrated users. ALL_CALLERS always
            // does.
            if (isNewUser || isMigratedUser) {
                isToBeCalled = true;
            }
        } else if (dialogType == Constants.DialogType.ALL_CALLERS) {
            isToBeCalled = true;
        } else if (dialogType == Constants.DialogType.SPECIAL_CALLERS && subscribingContactNumber.size() <= 1) {
            isToBeCalled = true;
        }
        return isToBeCalled;
    }

    /*
    * @Desciption: Method to handle the special caller list
    * */
    private void loadSpecialCallerListView() {
        mCallerListView.setVisibility(View.VISIBLE);
        // This expects the app-wide list to hold a tone for this song, since its caller ids are
        // read directly.
        mUserRBTTone = appObj.getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
        contactList = mUserRBTTone.getCallerIds();
        adapter = new ContactsListAdapter(SingleContentActivity.this, R.layout.list_item_caller, contactList, isFromProfileTunes);
        adapter.setSongName(mRingbackDTO.getTrackName());
        contactHeaderLayout = (LinearLayout) listViewHeader.findViewById(R.id.headerContactList);
        contactHeaderLayout.setOnClickListener(this);
        mCallerListView.setExpanded(true);

        // This method can run again for the same screen. The header is added only once, while the
        // adapter is rebuilt each time.
        if (mCallerListView.getHeaderViewsCount() < 1) {
            mCallerListView.addHeaderView(listViewHeader);
        }
        mCallerListView.setAdapter(adapter);
    }

    /*
    * @Description Method to load caller list to from db for song detail selected from profile tunes
    * */
    private void loadSpecialCallerListViewFromProfileTune() {
        // Only the update flow forces the list visible. Otherwise the list loads only if it was
        // already visible.
        if (isFromUpdateProfileTunes) {
            mCallerListView.setVisibility(View.VISIBLE);
        }

        if (mCallerListView.getVisibility() == View.VISIBLE) {

            contactList = ContactProfileTuneDataSource.getInstance(SingleContentActivity.this).getAllCallerDetails(mRingbackDTO.getID());
            // An empty caller list leaves the current adapter and header untouched.
            if (contactList.size() > 0) {
                adapter = new ContactsListAdapter(SingleContentActivity.this, R.layout.list_item_caller, contactList, isFromProfileTunes);
                adapter.setSongName(mRingbackDTO.getTrackName());
                contactHeaderLayout = (LinearLayout) listViewHeader.findViewById(R.id.headerContactList);
                contactHeaderLayout.setOnClickListener(this);
                mCallerListView.setExpanded(true);

                if (mCallerListView.getHeaderViewsCount() < 1) {
                    mCallerListView.addHeaderView(listViewHeader);
                }
                mCallerListView.setAdapter(adapter);
            }
        }
    }

    /*
    * @description Method to build the subscribing contact map from the contact list
    * */
    private void loadSubscribingContactListFromContactList() {
        subscribingContactNumber = new HashMap<>();

        // Keyed by caller number. If a number appears twice, the last name wins.
        for (int i = 0; i < contactList.size(); i++) {
            ContactDetailsDTO dto = contactList.get(i);
            subscribingContactNumber.put(dto.getCallerNumber(), dto.getUsename());
        }
    }

    private boolean needToGetUserTunesData() {
        // Tunes data is fetched only for existing users, neither migrated nor new, whose status is
        // ACTIVE or ACTIVATIONPENDING.
        return (!isMigratedUser && !isNewUser && (UserSettingsDataSource.getInstance(SingleContentActivity.this).getUserSettings("RBT_STATUS").getValue().equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) || UserSettingsDataSource.getInstance(SingleContentActivity.this).getUserSettings("RBT_STATUS").getValue().equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())));
    }

    /*
    * @description Method to check the user status on click of all caller button
    * */

    private void onAllCallerButtonClicked() {
        String rbtStatus = UserSettingsDataSource.getInstance(this).getUserSettings("RBT_STATUS").getValue();

        // Checks run in order: operator and user status, then pricing details, then subscription.
        // An unsubscribed user is sent to sign-up.
        if (isOperaterSupported() && !isUserStatusSupported(rbtStatus)) {

            if (isPricingDetailsRecieved) {
                if (UserSettingsDataSource.getInstance(SingleContentActivity.this).checkIfSubscribed(SingleContentActivity.this)) {
                    // An active all-callers library tune is offered for removal. It is blocked
                    // with a toast while CG is still processing it.
                    if (mIsLibraryTrack && mUserRBTTone != null && mUserRBTTone.isActive() && mUserRBTTone.isSetForAllCallers()) {
                        if (mUserRBTTone.isSongProcessingByCG()) {
                            UiUtilities.showToast(this, getString(R.string.tune_processed_by_cg), true);
                        } else {
                            RemoveAllCallerRequest(false);
                        }

                    } else if (mIsLibraryTrack && mUserRBTTone != null && mUserRBTTone.isActive() && !mUserRBTTone.isSetForAllCallers()) {
                        UiUtilities.showToast(this, getString(R.string.warning_spcl_callers_to_all_callers_selection), false);
                    } else {
                        String label;

                        if (isFromProfileTunes) {
                            label = MessageFormat.format(getString(R.string.action_add_tune), "All Callers");
                            Configuration.getInstance().doSendGAForEvent(
                                    getString(R.string.screen_add_tune),
                                    getString(R.string.category_add_tune),
                                    label,
                                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                        } else if (isFromNameTunes) {
                            label = MessageFormat.format(getString(R.string.action_nametune_detail), "All Callers");
                            Configuration.getInstance().doSendGAForEvent(
                                    getResources().getString(R.string.screen_nametune_detail),
                                    getResources().getString(R.string.category_nametune_add),
                                    label,
                                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                        } else {
                            Configuration.getInstance().doSendGAForEvent(
                                    getResources().getString(R.string.screen_name_addsong),
                                    getResources().getString(R.string.category_addsong),
                                    getResources().getString(R.string.action_addsong),
                                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                        }
                        if (isFromProfileTunes) {
                            // In profile tunes, nothing proceeds unless the profile duration is
                            // valid.
                            if (isValidProfileDuration()) {
                                setOnSubscription(Constants.DialogType.ALL_CALLERS);
                            }
                        } else {
                            setOnSubscription(Constants.DialogType.ALL_CALLERS);
                        }
                    }

                } else {
                    setOnSignUp();
                }
            } else {
                pricingErrorMessage();
            }
        } else {
            showNonSupportedUserMessage(rbtStatus);
        }
    }


    private void onSpecialCallerButtonClicked() {
        String rbtStatus = UserSettingsDataSource.getInstance(this).getUserSettings("RBT_STATUS").getValue();

        if (isOperaterSupported() && !isUserStatusSupported(rbtStatus)) {
            if (isPricingDetailsRecieved) {
                if (UserSettingsDataSource.getInstance(SingleContentActivity.this).checkIfSubscribed(SingleContentActivity.this)) {
                    // Any existing special callers lead to the remove-all flow, whether or not the
                    // tone is marked active.
                    if (mIsLibraryTrack && mUserRBTTone != null && mUserRBTTone.getCallerIds().size() > 0) {

                        if (mUserRBTTone.isSongProcessingByCG()) {
                            UiUtilities.showToast(this, getString(R.string.tune_processed_by_cg), true);
                        } else {
                            RemoveAllSpecialCallerRequest(false);
                        }
                    } else if (mIsLibraryTrack && mUserRBTTone != null && mUserRBTTone.isActive() && mUserRBTTone.isSetForAllCallers()) {
                        UiUtilities.showToast(this, getString(R.string.warning_all_callers_to_special_callers_selection), true);
                    } else {
                        String label;
                        if (isFromProfileTunes) {

                            label = MessageFormat.format(getString(R.string.action_add_tune), "Special Callers");
                            Configuration.getInstance().doSendGAForEvent(
                                    getString(R.string.screen_add_tune),
                                    getString(R.string.category_add_tune),
                                    label,
                                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());

                        } else if (isFromNameTunes) {
                            label = MessageFormat.format(getString(R.string.action_nametune_detail), "Spl Callers");
                            Configuration.getInstance().doSendGAForEvent(
                                    getString(R.string.screen_nametune_detail),
                                    getString(R.string.category_nametune_add),
                                    label,
                                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                        } else {
                            Configuration.getInstance().doSendGAForEvent(
                                    getString(R.string.screen_name_addsong),
                                    getString(R.string.category_addsong),
                                    getString(R.string.action_addsong_spl),
                                    mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                        }
                        if (isFromProfileTunes) {

                            if (isValidProfileDuration()) {
                                Intent mIntent = new Intent(this, IndexTableActivity.class);
                                mIntent.putExtra("isFromProfileTunes", isFromProfileTunes);
                                // Request code 100 marks the result coming back from the contact
                                // picker.
                                startActivityForResult(mIntent, 100);
                                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                            }
                        } else {
                            Intent mIntent = new Intent(this, IndexTableActivity.class);
                            mIntent.putExtra("isFromProfileTunes", isFromProfileTunes);
                            startActivityForResult(mIntent, 100);
                            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        }
                    }
                } else {
                    setOnSignUp();
                }
            } else {
                pricingErrorMessage();
            }
        } else {
            showNonSupportedUserMessage(rbtStatus);
        }
    }

}
