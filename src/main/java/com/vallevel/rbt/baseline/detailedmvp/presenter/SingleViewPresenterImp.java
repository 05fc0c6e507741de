/*
 * Drives a single-tune detail screen. It loads the tune, its pricing text and its preview art, and
 * decides each button's state from the user's tone record in the application-wide list on
 * BaselineApp. Button clicks become set, remove, purchase, subscription or special-caller batch
 * requests through the model. The model's results come back through the handler methods here,
 * which update that shared tone list, rebuild the buttons and refresh other screens through
 * EventBus posts and a delayed alarm. The type field carries the last requested action from the
 * click, through any confirmation dialog, into setRBT and the response handlers.
 * setRingBacktoneDto must run first, because it creates gaHandling and sets trackId, and later
 * requests rely on both.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ActiveUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonSupportedUserTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.UnknownUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.UpgradeUser;
import com.vallevel.rbt.baseline.analytics.BaseAppAnalytics;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.DeleteSongEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteTrackMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseContentEvent;
import com.vallevel.rbt.baseline.detailedmvp.BaseSingleContentActivity;
import com.vallevel.rbt.baseline.detailedmvp.GAHandlingMethods;
import com.vallevel.rbt.baseline.detailedmvp.models.PricingDetailsEvent;
import com.vallevel.rbt.baseline.detailedmvp.models.SetandDeleteRequestModel;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModel;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelConfigValues;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelImp;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentView;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.purchase_combo_api.ComboAPICallImp;
import com.vallevel.rbt.baseline.pushnotification.receivers.RefreshMyRBTReceiver;
import com.vallevel.rbt.baseline.ui.actions.CGPersistence;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiAssetDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiPurchaseDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiSubscriptionDto;
import com.vallevel.rbt.baseline.ui.actions.dto.PurchaseComboResponseDto;
import com.vallevel.rbt.baseline.ui.actions.events.ConsentWebViewEvent;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTLocally;
import com.vallevel.rbt.baseline.ui.support.RefreshSingleContentActivityEvent;
import com.vallevel.rbt.baseline.utils.ActivityNavigationUtils;
import com.vallevel.rbt.baseline.utils.ApiGenerator;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SingleViewPresenterImp implements SingleViewPresenter {
    private static final Logger sLogger = Logger.getLogger(SingleViewPresenterImp.class);
    /**
     * Feature and policy switches read by almost every branch below; created in
     * initSingleViewModel together with the model.
     */
    public SingleViewModelConfigValues configValues;
    GAHandlingMethods gaHandling;
    /**
     * Last requested action. The click handlers and setRBT set it, and setRBT, setTunePlayRule and
     * the response handlers read it to choose between all-caller and special-caller handling.
     */
    public Constants.ButtonClick type;
    public RingbackDTO mRingbackDTO;
    /**
     * The user's tone record for mRingbackDTO from the application-wide list, or null when the
     * song is not in the library; it is read again from the list each time that list changes here.
     */
    public UserRBTToneDTO mUserRBTTone;
    /**
     * Contact numbers picked for special callers, keyed by number with the contact name as value;
     * contactPicked replaces it, and setSplCallerTune and specialCallerBatchRequest turn it into
     * play rules.
     */
    public HashMap<String, String> subscribingNumbers;
    /**
     * Gate for the set, remove and download actions; only pricingInfoSuccess changes it.
     */
    public boolean isPricingDetailsRecieved = false;
    /**
     * When true, a successful play-rule removal is followed by deleting the song from the
     * purchased list; RemoveCallerRequest and the trash case set it, and deleteTrackFromLib clears
     * it.
     */
    public boolean isTrackDeleteRequesting;
    /**
     * Passed to the view's pricingErrorMessage when pricing was not received; it becomes true only
     * for an error code or invalid pricing details.
     */
    public boolean noValidPricingDetailsFound = false;
    public String mLongTextMessage = null;
    public String mShortTextMessage = null;
    /**
     * Current song ID as a string; setTunePlayRule parses it as an integer, so it must be set
     * before any play rule is built.
     */
    public String trackId = null;
    public Context mContext;
    public String mProfileChartId;
    public SingleViewModel singleViewModel;
    public SetandDeleteRequestModel setandDeleteRequestModel;
    public String profileDuration;
    /**
     * Returned unchanged by getProfileDuration.
     */
    public long profileDurationInMillis;
    public ComboAPICallImp conscentAPICall;
    public ProfileSubType subtype;
    public boolean isSubscriptionSuccess = false;
    public boolean isRBTSetSuccess = false;
    protected SingleContentView singleContentActivityView;
    /**
     * Refreshed from the model in setRBT and makePricingAPI_Request.
     */
    private String msisdn;
    private BitmapImageViewTarget newTarget;
    private UserRBTToneDTO mPreviousDto;
    /**
     * Combo response kept by callOnlineConsentCGActivity so updateUserRbtToneList can finish the
     * tone update when the offline CG event arrives.
     */
    private PurchaseComboResponseDto mPurchaseComboResponseDto;
    private ComboApiRequestBodySubscriptionPurchaseSelectDto mDto;
    private String userId = null;
    /**
     * True when the song already has a tone record for this user; it decides between purchase and
     * select-only requests and controls delete button visibility.
     */
    private boolean mIsLibraryTrack = false;
    boolean isTrackFromLib = false;
    /**
     * Contact chosen in removeIndividualContact, read later by setRBT's SINGLE_CONTACT_DEL case.
     */
    private ContactDetailsDTO selectedContactToDelete;
    /**
     * Catalog subscription ID from the last successful pricing result; every subscription DTO
     * carries it, and the library-track subscription path in setSplCallerTune needs it.
     */
    protected String mSubscriptionId = null;
    /**
     * The presenter starts with no song. setRingBacktoneDto must be called before any click
     * handler, because those handlers read mRingbackDTO, mUserRBTTone and gaHandling.
     */
    public SingleViewPresenterImp(SingleContentView singleContentView, Context context) {

        this.singleContentActivityView = singleContentView;
        initSingleViewModel();
        subscribingNumbers = new HashMap<>();
        this.mContext = context;

    }

    /**
     * Creates the model, the config values and the request model; none of them gets the context
     * here, so running before mContext is stored does no harm.
     */
    private void initSingleViewModel() {
        singleViewModel = new SingleViewModelImp();
        configValues = new SingleViewModelConfigValues();
        setandDeleteRequestModel = new SetandDeleteRequestModel();
    }

    @Override
    public void loadLayout() {

        if (configValues.isAllCallerFeatureEnabled()) {
            singleContentActivityView.setLayout(R.layout.activity_single_contentview_all_caller);
        } else {
            singleContentActivityView.setLayout(R.layout.activity_single_contentview);

        }
        if (configValues.isAllCallerFeatureEnabled()) {
            singleContentActivityView.setBannerLayoutForAllCallerFeature(Utils.getScreenWidth(mContext));
        } else {
            singleContentActivityView.setBannerLayoutParams(Utils.getScreenWidth(mContext));

        }
    }

    /**
     * Looks the song up in the application-wide tone list and refreshes mUserRBTTone and
     * mIsLibraryTrack as a side effect, which initializeDeleteBtn relies on. The button shows as
     * set only for a tone marked for all callers. Otherwise its text depends on whether the user
     * can set a tune without signing up or subscribing.
     */
    public void initializeAllCallersButton() {
        singleContentActivityView.showProgressBar(false);
        singleContentActivityView.hideProfilesUpdateSetup();
        if (mRingbackDTO != null) {
            // Utils.mContext must be the BaselineApp instance for this cast.
            mUserRBTTone = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
            mIsLibraryTrack = (mUserRBTTone != null);

            // Unlike the special-caller button, this check does not require the tone to be active.
            if (mUserRBTTone != null && mUserRBTTone.isSetForAllCallers()) {
                singleContentActivityView.loadAllCallersButton(true);
                if (configValues.isAllCallerFeatureEnabled()) {
                    singleContentActivityView.setAllCallerButtonText(mContext.getString(R.string.specailcaller_feature_all_caller_button_user_subscribed_already_set_song));
                }
            } else {
                singleContentActivityView.loadAllCallersButton(false);
                if (configValues.isAllCallerFeatureEnabled()) {
                    if (!singleViewModel.userNeedsSubscription() && !singleViewModel.userNeedsSignUp()) {
                        singleContentActivityView.setAllCallerButtonText(mContext.getString(R.string.specailcaller_feature_all_caller_button_user_subscribed));
                        // Screen analytics are sent only when a song is loaded; the outer else
                        // branch sets the same texts without them.
                        Configuration.getInstance().doSendGAForScreen(mContext.getString(R.string.all_caller_feature_screen_name_subscribe_user));

                    } else {
                        singleContentActivityView.setAllCallerButtonText(mContext.getString(R.string.specailcaller_feature_all_caller_button_user_not_subscribed));
                        Configuration.getInstance().doSendGAForScreen(mContext.getString(R.string.all_caller_feature_screen_name_new_user));

                    }
                }
            }
        } else {
            if (configValues.isAllCallerFeatureEnabled()) {
                if (!singleViewModel.userNeedsSubscription() && !singleViewModel.userNeedsSignUp()) {
                    singleContentActivityView.setAllCallerButtonText(mContext.getString(R.string.specailcaller_feature_all_caller_button_user_subscribed));
                } else {
                    singleContentActivityView.setAllCallerButtonText(mContext.getString(R.string.specailcaller_feature_all_caller_button_user_not_subscribed));

                }
            }
        }
    }


    /**
     * Shows the special-caller button as set only when the tone is marked for special callers and
     * is active, and it lists contacts only when at least one caller ID is stored. With no song
     * loaded, it only hides the progress bar and the profile setup.
     */
    public void initializeSplCallersButton() {
        singleContentActivityView.showProgressBar(false);
        singleContentActivityView.hideProfilesUpdateSetup();
        if (mRingbackDTO != null) {

            mUserRBTTone = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
            mIsLibraryTrack = (mUserRBTTone != null);
            if (mUserRBTTone != null && mUserRBTTone.isSetForSpecialCallers() && mUserRBTTone.isActive()) {
                singleContentActivityView.loadSpecialCallersButton(true, mUserRBTTone);
                if (mUserRBTTone.getCallerIds().size() > 0) {
                    singleContentActivityView.loadSpecialCallerListView(mUserRBTTone);
                }

            } else {
                singleContentActivityView.loadSpecialCallersButton(false, mUserRBTTone);

            }
        }
    }


    /**
     * mRingbackDTO must already be set, because the log line reads it. The model formats the
     * picked numbers, which then replace any earlier selection. The same status check used by the
     * all-callers path then chooses between a dialog and a direct setRBT.
     */
    @Override
    public void contactPicked(HashMap<String, String> cNumbers, Constants.ButtonClick type) {
        sLogger.e("song id" + mRingbackDTO.getTrackName());
        subscribingNumbers = singleViewModel.FormatContactNumber(cNumbers);

        userIsSubscribed(type);
    }

    /**
     * Reads mIsLibraryTrack and mUserRBTTone as the two initialize...Button calls left them, so it
     * must run after them. The trash icon is shown only for library tracks and only when
     * configuration allows it. The caller list is reloaded for active tones that have callers.
     */
    public void initializeDeleteBtn() {
        if (mIsLibraryTrack) {
            if (!configValues.needToShowTrashIcon()) {
                singleContentActivityView.showDeleteImg(false);
            } else {
                singleContentActivityView.showDeleteImg(true);
            }

            if (mUserRBTTone != null && mUserRBTTone.getCallerIds().size() > 0 && mUserRBTTone.isActive()) {
                singleContentActivityView.loadSpecialCallerListView(mUserRBTTone);
            }
        } else {
            singleContentActivityView.showDeleteImg(false);
        }
    }

    /**
     * Call order matters: the first two calls refresh the library state that the delete and
     * download buttons read.
     */
    public void initializeUIofButtons() {
        initializeAllCallersButton();
        initializeSplCallersButton();
        initializeDeleteBtn();
        singleContentActivityView.loadDownloadBtn(configValues.isSongDownloadOptionEnabled(), mIsLibraryTrack);
    }


    /**
     * trackId is assigned after the buttons and before initializePricingInfo, which sends it with
     * the pricing request.
     */
    @Override
    public void initializeUIofSingleContent() {
        singleContentActivityView.loadInitialUI(mRingbackDTO);
        initializeUIofButtons();
        trackId = mRingbackDTO.getID();
        initializePricingInfo();

    }

    /**
     * With pricing configuration on, the user ID is read fresh from the model. Otherwise the model
     * is called with the flag false and with the userId field as it stands, which is null unless
     * an earlier configured call stored one.
     */
    @Override
    public void initializePricingInfo() {

        if (configValues.isPricingConfigValueEnabled()) {
            userId = singleViewModel.getUserId();
            makePricingAPI_Request(userId, trackId);
        } else {
            singleViewModel.pricingAPICall(this, false, userId, trackId);
        }
    }

    /**
     * Skipped entirely while the activity window is not attached. Glide loads the album art as a
     * bitmap into a target that forwards start, success and failure to the view. The same default
     * art serves as both placeholder and error image.
     */
    @Override
    public void loadPreviewImage() {
        if (BaseSingleContentActivity.isWindowAttached) {
            newTarget = new BitmapImageViewTarget(singleContentActivityView.getPreviewImageView()) {

                @Override
                @SuppressWarnings("deprecation")
                public void onLoadFailed(java.lang.Exception e, Drawable drawable) {
                    sLogger.d("Glide failed loading image");
                    // On failure the drawable is the error image set below, a bitmap resource,
                    // which the BitmapDrawable cast depends on; it is shown in place of the art.
                    Bitmap b = ((BitmapDrawable) drawable).getBitmap();
                    onPreviewImageFailed(b);
                }

                @Override
                @SuppressWarnings("deprecation")
                public void onLoadStarted(Drawable placeholder) {
                    sLogger.d("Glide started loading image");
                    singleContentActivityView.showPreviewImageLoadingProgress();

                }

                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                    sLogger.d("Glide loaded image");
                    onPreviewImageLoaded(bitmap);
                }
            };

            String tempURL = mRingbackDTO.getImageURL();
            // Requested width handed to Utils.getFitableImage, which returns the URL to load.
            int width = 720;
            String fullImageURL = Utils.getFitableImage(mContext, tempURL, width);
            Glide.with(mContext).load(fullImageURL).asBitmap().placeholder(R.drawable.default_preview_album_art).error(R.drawable.default_preview_album_art).into((newTarget));
        }
    }

    @Override
    public void onPreviewImageLoaded(Bitmap bitmap) {
        singleContentActivityView.setPreViewImage(bitmap);
        singleContentActivityView.hidePreviewImageLoadingProgress();

    }

    @Override
    public void onPreviewImageLoadStarted(Bitmap bitmap) {
        singleContentActivityView.setPreViewImage(bitmap);
        singleContentActivityView.showPreviewImageLoadingProgress();
    }

    /**
     * Failure still shows a bitmap, the fallback art, and ends the loading indicator just as
     * success does.
     */
    @Override
    public void onPreviewImageFailed(Bitmap bitmap) {

        singleContentActivityView.setPreViewImage(bitmap);
        singleContentActivityView.hidePreviewImageLoadingProgress();

    }

    /**
     * Stops any preview first, then records SPL_CALLERS in type for the dialog and setRBT that may
     * follow. The checks run in order: operator support, user status, pricing received,
     * registration. For an active library tone not set for all callers, the click starts removal,
     * unless the tone is processed by CG. For an all-callers tone it only warns. In every other
     * case the contact picker opens.
     */
    @Override
    public void onClickSpclCallers() {
        stopSongPreview();
        type = Constants.ButtonClick.SPL_CALLERS;
        // isUserStatusSupported works as a block here: when it is true, the user gets the
        // non-supported message instead.
        if (singleViewModel.isOperatorSupported() && !singleViewModel.isUserStatusSupported()) {
            if (isPricingDetailsRecieved) {
                if (singleViewModel.checkUserIsRegistered()) {
                    if (mIsLibraryTrack && mUserRBTTone != null && mUserRBTTone.isActive()) {
                        if (!mUserRBTTone.isSetForAllCallers()) {
                            if (mUserRBTTone.isProcessingByCG()) {

                                singleContentActivityView.showToast(mContext.getString(R.string.tune_processed_by_cg));
                            } else {
                                RemoveCallerRequest(false, type);
                            }
                        } else {
                            singleContentActivityView.showToast(mContext.getString(R.string.warning_all_callers_to_special_callers_selection));

                        }
                    } else {
                        singleContentActivityView.startContactPickingActivity();
                    }
                } else {
                    // A registered check that fails when no sign-up is needed leaves the click
                    // with no response.
                    if (singleViewModel.userNeedsSignUp()) {
                        singleContentActivityView.showDialog(mContext.getString(R.string.signup_title),
                                mContext.getString(R.string.signup_init_info), null,
                                mContext.getString(R.string.signup_subscribe_button), mContext.getString(R.string.contact_cancel));
                    }
                }
            } else {
                singleContentActivityView.pricingErrorMessage(noValidPricingDetailsFound);
            }
        } else if (!singleViewModel.isOperatorSupported()) {
            singleContentActivityView.showToast(mContext.getString(R.string.non_tim_user_BRT_Setup));
        } else if (singleViewModel.isUserStatusSupported()) {
            singleContentActivityView.showNonSupportedUserMessage(singleViewModel.getRbtStatus());
        }
    }

    /**
     * Only shows the confirm dialog; the title changes when the song is the user's last library
     * track.
     */
    @Override
    public void onClickTrashButton() {
        ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().isLastActiveRBT();
        String title = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().isLastLibraryTrack() ? mContext.getString(R.string.remove_last_tune) :
                mContext.getString(R.string.remove_tune);
        String message = mContext.getString(R.string.remove_tune_message_specail_callers);

        singleContentActivityView.showDialog(title, message, null,
                mContext.getString(R.string.button_confirm), mContext.getString(R.string.contact_cancel));
    }

    /**
     * Same gate chain as onClickSpclCallers, with ALL_CALLERS. An active library tone already set
     * for all callers is switched off through the removal dialog, and the analytics event depends
     * on the static flags that tell which screen opened this one. A special-caller tone only
     * warns. Anything else goes through userIsSubscribed.
     */
    @Override
    public void onClickAllCallers() {
        stopSongPreview();
        type = Constants.ButtonClick.ALL_CALLERS;
        if (singleViewModel.isOperatorSupported() && !singleViewModel.isUserStatusSupported()) {
            if (isPricingDetailsRecieved) {
                if (singleViewModel.checkUserIsRegistered()) {
                    if (mIsLibraryTrack && mUserRBTTone != null && mUserRBTTone.isActive()) {
                        if (mUserRBTTone.isSetForAllCallers()) {
                            if (mUserRBTTone.isProcessingByCG()) {

                                singleContentActivityView.showToast(mContext.getString(R.string.tune_processed_by_cg));
                            } else {
                                RemoveCallerRequest(false, type);
                                if (BaseSingleContentActivity.isFromProfile) {
                                    // MessageFormat inserts "All Callers" into the action_add_tune
                                    // pattern.
                                    String addTune = MessageFormat.format(mContext.getString(R.string.action_add_tune), "All Callers");
                                    Configuration.getInstance().doSendGAForEvent(
                                            mContext.getString(R.string.screen_add_tune),
                                            mContext.getString(R.string.category_remove_tune),
                                            addTune,
                                            mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID()
                                    );
                                } else if (BaseSingleContentActivity.isFromMusic) {
                                    Configuration.getInstance().doSendGAForEvent(
                                            mContext.getString(R.string.screen_name_remove),
                                            mContext.getString(R.string.category_removecaller),
                                            mContext.getString(R.string.action_removecaller_all),
                                            mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID()
                                    );
                                }
                            }
                        } else {
                            singleContentActivityView.showToast(mContext.getString(R.string.warning_spcl_callers_to_all_callers_selection));

                        }
                    } else {
                        userIsSubscribed(type);
                    }
                } else {
                    if (singleViewModel.userNeedsSignUp()) {
                        singleContentActivityView.showDialog(mContext.getString(R.string.signup_title),
                                mContext.getString(R.string.signup_init_info), null,
                                mContext.getString(R.string.signup_subscribe_button), mContext.getString(R.string.contact_cancel));
                    }
                }
            } else {
                singleContentActivityView.pricingErrorMessage(noValidPricingDetailsFound);
            }
        } else if (!singleViewModel.isOperatorSupported()) {
            singleContentActivityView.showToast(mContext.getString(R.string.non_tim_user_BRT_Setup));
        } else if (singleViewModel.isUserStatusSupported()) {
            singleContentActivityView.showNonSupportedUserMessage(singleViewModel.getRbtStatus());
        }
    }

    /**
     * Same gates as the caller buttons, but it neither stops the preview nor changes type. A
     * library track is already owned. Otherwise the user's status picks the purchase dialog (with
     * a checkbox), the subscription dialog or the upgrade dialog.
     */
    @Override
    public void onDownloadBtnClicked() {
        if (singleViewModel.isOperatorSupported() && !singleViewModel.isUserStatusSupported()) {
            if (isPricingDetailsRecieved) {
                if (singleViewModel.checkUserIsRegistered()) {
                    if (mIsLibraryTrack) {
                        singleContentActivityView.showToast(mContext.getString(R.string.song_already_downloaded));
                    } else if (singleViewModel.userIsActiveUser()) {
                        singleContentActivityView.showDialog(mContext.getString(R.string.dialog_title_purchase_song),
                                mContext.getString(R.string.dialog_message_purchase_song),
                                mContext.getString(R.string.checkbox_text_purchase_song),
                                mContext.getString(R.string.subscription_subscribe_button),
                                mContext.getString(R.string.subscription_cancle_button));
                    } else if (singleViewModel.userNeedsSubscription()) {
                        showSubscriptionDialog();
                    } else if (singleViewModel.userNeedsToUpgrade()) {
                        showUpgradeDialog();
                    }
                } else {
                    // Unlike the caller buttons, an unregistered user always gets the sign-up
                    // dialog here, with a confirm button instead of subscribe.
                    singleContentActivityView.showDialog(mContext.getString(R.string.signup_title),
                            mContext.getString(R.string.signup_init_info), null,
                            mContext.getString(R.string.button_confirm), mContext.getString(R.string.contact_cancel));
                }
            } else {
                singleContentActivityView.pricingErrorMessage(noValidPricingDetailsFound);
            }
        } else if (!singleViewModel.isOperatorSupported()) {
            singleContentActivityView.showToast(mContext.getString(R.string.non_tim_user_BRT_Setup));
        } else if (singleViewModel.isUserStatusSupported()) {
            singleContentActivityView.showNonSupportedUserMessage(singleViewModel.getRbtStatus());
        }
    }

    /**
     * Builds the removal confirmation and records whether the library entry should be deleted too.
     * The first matching case wins: last tune under the old pricing model, then last tune with
     * removal disallowed, then last tune, then the all-callers or special-callers text. Checkbox
     * text is set only when double confirmation is configured.
     */
    private void RemoveCallerRequest(boolean isTrackDeleting, Constants.ButtonClick type) {

        String checkBox = null, message = null, title = null, postiveButton = mContext.getString(R.string.button_confirm),
                cancleButton = mContext.getString(R.string.contact_cancel);

        boolean isLastTune = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().isLastActiveRBT();
        // Example: last tune, old pricing model off, allowRemovalOfLastTune false. The second case
        // gives error_remove_last_item, the cancel text from
        // dialog_error_remove_last_item_ok_button and a null positive button, so only one button
        // appears.
        if (isLastTune && configValues.isOldPricingModel()) {
            title = mContext.getString(R.string.dialog_title_remove_last_unsubscribe);
            message = mContext.getString(R.string.dialog_message_remove_last_unsubscribe);
            checkBox = configValues.showDoubleConfirmationToRemoveRBT() ? mContext.getString(R.string.checkbox_message_remove_last_unsubscribe) : null;
        } else if (!configValues.allowRemovalOfLastTune() && isLastTune) {
            message = mContext.getString(R.string.error_remove_last_item);
            cancleButton = mContext.getString(R.string.dialog_error_remove_last_item_ok_button);
            postiveButton = null;
        } else if (isLastTune) {
            title = mContext.getString(R.string.remove_last_tune);
            message = mContext.getString(R.string.remove_last_tune_message);
            if (type == Constants.ButtonClick.ALL_CALLERS) {
                checkBox = configValues.showDoubleConfirmationToRemoveRBT() ? mContext.getString(R.string.checkbox_text_remove_all_callers) : null;
            } else
                checkBox = configValues.showDoubleConfirmationToRemoveRBT() ? mContext.getString
                        (R.string.checkbox_message_remove_all_special_callers) : null;

        } else if (type == Constants.ButtonClick.ALL_CALLERS) {
            title = mContext.getString(R.string.remove_tune);
            message = mContext.getString(R.string.remove_tune_message_all_callers);
            checkBox = configValues.showDoubleConfirmationToRemoveRBT() ? mContext.getString(R.string.checkbox_text_remove_all_callers) : null;
        } else {
            title = mContext.getString(R.string.remove_tune);
            message = mContext.getString(R.string.remove_tune_message_specail_callers);
            checkBox = configValues.showDoubleConfirmationToRemoveRBT() ? mContext.getString
                    (R.string.checkbox_message_remove_all_special_callers) : null;

        }

        // Both click handlers pass false, so the flag here follows
        // removeSongFromLibraryAfterUnset; the delete handlers read it once the play rule is gone.
        isTrackDeleteRequesting = isTrackDeleting || configValues.removeSongFromLibraryAfterUnset();


        singleContentActivityView.showDialog(title, message, checkBox, postiveButton, cancleButton);
    }

    /**
     * Stores the pricing outcome that gates every later action, and fills the pricing text. On
     * success the model derives mSubscriptionId from the app and user subscription IDs; the local
     * userId here shadows the field.
     */
    @Override
    public void pricingInfoSuccess(PricingDetailsEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            isPricingDetailsRecieved = true;
            noValidPricingDetailsFound = false;
            String appId = event.getAppSubscriptionId();
            String userId = event.getUserSubscriptionId();
            mSubscriptionId = singleViewModel.setUserStatus(appId, userId);
            // With the event's pricing flag, the server texts are used and the long text is kept
            // for the subscription and upgrade dialogs. Otherwise the texts come from the cached
            // content price entry that matches the user's category.
            if (event.isPricingFlagEnabled()) {
                singleContentActivityView.setPricingInfoLayout(event.getShortTextMessage(), "", false);
                mLongTextMessage = event.getLongTextMessage();
                mShortTextMessage = event.getShortTextMessage();
            } else {
                // userIsKnownUser returns a string, compared case-insensitively with TRUE; any
                // other value counts as an unknown user.
                if (singleViewModel.userIsKnownUser().equalsIgnoreCase("TRUE")) {
                    if (singleViewModel.userNeedsSubscription()) {
                        NewUser newUser = BaselineApp.getApplication().getContentPriceDTO().getNewUser();
                        if (newUser != null) {
                            singleContentActivityView.setPricingInfoLayout(newUser.getShortPricingInfo(), newUser.getDisclaimerText(), false);
                            mShortTextMessage = newUser.getShortPricingInfo();
                        }
                    } else {
                        // The layout is first reset with the hide flag, then filled again if an
                        // active or upgrade entry exists; with no entry it stays reset.
                        singleContentActivityView.setPricingInfoLayout(null, null, true);
                        if (singleViewModel.userIsActiveUser()) {
                            ActiveUser activeUser = BaselineApp.getApplication().getContentPriceDTO().getActiveUser();
                            if (activeUser != null) {
                                singleContentActivityView.setPricingInfoLayout(activeUser.getShortPricingInfo(), activeUser.getDisclaimerText(), false);
                                mShortTextMessage = activeUser.getShortPricingInfo();
                            }

                        } else {
                            UpgradeUser upgradeUser = BaselineApp.getApplication().getContentPriceDTO().getUpgradeUser();
                            if (upgradeUser != null) {
                                singleContentActivityView.setPricingInfoLayout(upgradeUser.getShortPricingInfo(), upgradeUser.getDisclaimerText(), false);
                                mShortTextMessage = upgradeUser.getShortPricingInfo();
                            }
                        }
                    }
                } else {
                    UnknownUser unknownUser = BaselineApp.getApplication().getContentPriceDTO().getUnknownUser();
                    if (unknownUser != null) {
                        singleContentActivityView.setPricingInfoLayout(unknownUser.getShortPricingInfo(), unknownUser.getDisclaimerText(), false);
                        mShortTextMessage = unknownUser.getShortPricingInfo();
                    }
                }
            }
        } else {
            // Failure has three cases. An error code or invalid pricing details mark pricing as
            // not valid, which changes what pricingErrorMessage shows later. Any other failure
            // leaves noValidPricingDetailsFound as it was and shows a toast for the failure type.
            if (event.getErrorCode() != null) {
                singleContentActivityView.showToast(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorCode()));
                noValidPricingDetailsFound = true;
                isPricingDetailsRecieved = false;
                singleContentActivityView.setPricingInfoLayout("", "", false);
                mShortTextMessage = "";

            } else if (!event.isValidPricingDetails()) {
                noValidPricingDetailsFound = true;
                isPricingDetailsRecieved = false;
                String pricing = mContext.getString(R.string.pricing_info_not_found);
                singleContentActivityView.setPricingInfoLayout(pricing, "", false);
                mShortTextMessage = pricing;
            } else {
                isPricingDetailsRecieved = false;
                singleContentActivityView.setPricingInfoLayout("", "", false);
                mShortTextMessage = "";
                singleContentActivityView.showToast(ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()));
            }

        }
    }

    /**
     * Userid must not be null, because isEmpty is called on it. Pricing progress is hidden when
     * the tone is active and configuration hides pricing after selection. A subscribed user with
     * no ID gets one from the model first. When the model has not retrieved the user request, the
     * call is skipped and a toast is shown.
     */
    public void makePricingAPI_Request(String Userid, String TrackId) {

        if (HidePricingInfoAfterSelection())
            singleContentActivityView.loadPricingProgress(false);//hide pricing info
        else
            singleContentActivityView.loadPricingProgress(true);//show pricing info
        if (singleViewModel.isUserSubscribed() && Userid.isEmpty()) {
            msisdn = singleViewModel.getMsisdn();
            if (singleViewModel.isUserRequestRetrieved()) {
                Userid = singleViewModel.getUserId();
                singleViewModel.pricingAPICall(this, true, Userid, TrackId);
            } else {
                singleContentActivityView.showToast(Utils.mContext.getString(R.string.cant_reach_server));
            }
        } else {
            singleViewModel.pricingAPICall(this, true, Userid, TrackId);
        }


    }

    /**
     * The sub type goes into every play rule and combo asset built afterwards; it stays null until
     * set.
     */
    @Override
    public void setProfileSubType(ProfileSubType profileSubType) {
        this.subtype = profileSubType;
    }

    /**
     * Switches to another tune without reloading the initial UI or the preview image, unlike
     * setRingBacktoneDto; gaHandling keeps the previous song.
     */
    public void changeProfileRingback(RingbackDTO rdto) {
        mRingbackDTO = rdto;
        initializeUIofButtons();
        trackId = mRingbackDTO.getID();
        initializePricingInfo();
        return;

    }

    /**
     * Returns null when the user type has no entry.
     */
    public String getNonSupportedUserMessage(String userType) {

        NonSupportedUserTypeDTO message = (NonSupportedUserTypeDTO) BaselineApp.getNonSupportedUserType().get(userType);
        return message != null ? message.getMessage() : null;
    }

    /**
     * Only new users set isSubscriptionSuccess and post the analytics event; onRbtSetSuccess then
     * shows the combined congratulations.
     */
    @Override
    public void onSubscriptionSuccess() {

        if (singleViewModel.isUserIsNew()) {
            isSubscriptionSuccess = true;
            BaseAppAnalytics.getInstance().postUserSubscribedEvent();
        }

    }

    /**
     * Congratulations dialog with the message appended, or a plain toast, depending on
     * configuration.
     */
    private void showMessage(String message) {
        if (configValues.showCongratsDialogOnSubscription()) {
            singleContentActivityView.showDialog(mContext.getString(R.string.congrats_title),
                    mContext.getString(R.string.congrats_init_info) + message, null,
                    null, mContext.getString(R.string.button_default_ok));
        } else {
            singleContentActivityView.showToast(message);
        }
    }

    @Override
    public void onSubscriptionFailed(String message) {
        singleContentActivityView.showToast(message);
    }

    /**
     * Sends the pending special-caller numbers as one batch after subscribing, only when the
     * selection model is off; with no pending numbers nothing is sent.
     */
    @Override
    public void onSubscribePurchaseSuccess() {
        if (!subscribingNumbers.isEmpty() && !configValues.isSelectionModelConfigValueEnabled()) {
            specialCallerBatchRequest();
        }
    }

    /**
     * Keeps the combo request body from the event and gives the URL to a new ComboAPICallImp,
     * built with this presenter and the model.
     */
    @Override
    public void consentUrlHandler(ConsentWebViewEvent event) {
        mDto = event.getComboApiRequestBodySubscriptionPurchaseSelectDto();
        conscentAPICall = new ComboAPICallImp(this, singleViewModel);
        conscentAPICall.executeURLRequest(event);


    }

    /**
     * Message text is chosen in this order: the all-caller feature text, then the server long text
     * when pricing configuration is on, then the cached new-user long text plus terms. When the
     * confirmation dialog is switched off, the dialog is skipped and setRBT runs with the current
     * type.
     */
    public void showSubscriptionDialog() {
        String msgText = "";
        String title = configValues.isAllCallerFeatureEnabled() ? mContext.getString(R.string.specailcaller_feature_subscription_title) :
                mContext.getString(R.string.subscription_title);
        if (configValues.isAllCallerFeatureEnabled()) {
            msgText = mContext.getString(R.string.specailcaller_feature_subscription_message);
        } else {
            if (configValues.isPricingConfigValueEnabled()) {
                // mLongTextMessage is filled only when the pricing response had its pricing flag
                // set.
                msgText = mLongTextMessage + "\n" + mContext.getString(R.string.subscription_terms_and_conditions);
            } else {
                NewUser newUser = BaselineApp.getApplication().getContentPriceDTO().getNewUser();
                if (newUser != null) {
                    msgText = newUser.getLongPricingInfo() + "\n" + mContext.getString(R.string.subscription_terms_and_conditions);
                }
            }
        }

        if (configValues.showSubscriptionConfirmationDialog())
            singleContentActivityView.showDialog(title, msgText, null, mContext.getString(R.string.subscription_subscribe_button), mContext.getString(R.string.subscription_cancle_button));
        else {
            setRBT(type);
        }
    }

    /**
     * Always shows a dialog; unlike the subscription dialog, no configuration skips it. Both
     * branches of the title pick the same string.
     */
    public void showUpgradeDialog() {
        String msgText = "";
        mContext.getString(R.string.checkbox_message_subscribe);
        String title = configValues.isAllCallerFeatureEnabled() ? mContext.getString(R.string.upgrade_title) :
                mContext.getString(R.string.upgrade_title);
        String titleText = title;
        if (configValues.isPricingConfigValueEnabled()) {
            msgText = mLongTextMessage + "\n" + mContext.getString(R.string.subscription_terms_and_conditions);
        } else {
            UpgradeUser upgradeDto = BaselineApp.getApplication().getContentPriceDTO().getUpgradeUser();
            if (upgradeDto != null) {
                msgText = upgradeDto.getLongPricingInfo() + "\n" + mContext.getString(R.string.subscription_terms_and_conditions);
            }
        }

        singleContentActivityView.showDialog(titleText, msgText, null, mContext.getString(R.string.subscription_subscribe_button),
                mContext.getString(R.string.subscription_cancle_button));
    }

    /**
     * True only when configuration hides pricing after selection and the current tone exists and
     * is active.
     */
    public boolean HidePricingInfoAfterSelection() {
        return configValues.hidePricingInfoAfterSelection() && mUserRBTTone != null &&
                mUserRBTTone.isActive();
    }

    /**
     * On success the track counts as owned at once, so the download button reloads in its owned
     * state before the other screens refresh. On failure the error is tagged with the song
     * purchase key before it is turned into a message.
     */
    @Override
    public void purchaseHandler(PurchaseContentEvent event) {

        if (event.getResult() == Constants.Result.SUCCESS) {
            singleContentActivityView.showProgressBar(false);
            mIsLibraryTrack = true;
            singleContentActivityView.loadDownloadBtn(configValues.isSongDownloadOptionEnabled(), mIsLibraryTrack);

            refreshTheApp();

        } else {
            singleContentActivityView.showProgressBar(false);
            ErrorResponse errorResponse = event.getErrorResponse();
            errorResponse.setApiKey(ApiKey.SONG_PURCHASE_API);
            singleContentActivityView.showToast(ErrorHandler.getErrorMessageFromErrorCode(errorResponse));
        }

    }

    /**
     * Ends the delete cycle by clearing isTrackDeleteRequesting whatever the result. The song ID
     * must parse as a long. Buttons are rebuilt only when no active song remains.
     */
    @Override
    public void deleteTrackFromLib(DeleteTrackMessageEvent event) {

        isTrackDeleteRequesting = false;
        singleContentActivityView.showProgressBar(false);
        if (event.getResult() == Constants.Result.SUCCESS) {
            ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().removeUserRBTToneFromList(Long.parseLong(mRingbackDTO.getID()));
            BaselineApp.IsMyRBTScreenToBeRefreshed = true;
            boolean isLastTune = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getNumberOfActiveSongs() == 0;
            if (isLastTune) {
                initializeUIofButtons();
            }
            refreshTheApp();
            singleContentActivityView.showToast(mContext.getString(R.string.confirmation_after_delete));

        } else if (event.getErrorResponse() != null) {
            ErrorResponse errorResponse = event.getErrorResponse();
            errorResponse.setApiKey(ApiKey.DELETE_SONG_API);
            singleContentActivityView.showToast(ErrorHandler.getErrorMessageFromErrorCode(errorResponse));
        } else {
            singleContentActivityView.showToast(mContext.getString(R.string.error_deleting_track));
        }
    }

    /**
     * Same flag rule as loadLayout.
     */
    @Override
    public int getContentLayoutResId() {
        if (configValues.isAllCallerFeatureEnabled())
            return R.layout.activity_single_contentview_all_caller;
        else
            return R.layout.activity_single_contentview;
    }

    /**
     * The status and caller lists are read together by index, so the response must keep them the
     * same length and order. Callers with a SUCCESS status are removed from the tone, with the
     * song ID parsed as an int.
     */
    @Override
    public void deleteSplCallersHandler(DeletePlayRuleBatchEvent event) {

        StringBuilder sp = new StringBuilder();
        sp.append("\n");
        if (event.getResult() == Constants.Result.SUCCESS) {

            boolean isError = false;

            String songId = event.getmDto().getSongId();
            for (int callerindex = 0; callerindex < event.getmDto().getStatus().size(); callerindex++) {
                String status = event.getmDto().getStatus().get(callerindex);
                String callerId = (String) event.getmDto().getCallers().get(callerindex);
                if (status.equalsIgnoreCase("SUCCESS")) {
                    ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().removeCallerForTone(Integer.parseInt(songId), callerId);
                }
            }
            // Numbering starts at 1: two errors give the lines "1. name - callers" and "2. name -
            // callers" after a leading newline.
            for (int errorIndex = 0, count = 1; errorIndex < event.getmDto().getErrors().size(); errorIndex++, count++) {
                PlayRuleError errorDTO = (PlayRuleError) event.getmDto().getErrors().get(errorIndex);
                sp.append(count + ". " + errorDTO.getCallerName() + " - " + errorDTO.getCallers() + "\n");
                isError = true;
            }


            // Any error shows one dialog and skips both the library delete and the confirmation
            // toast, while the successful removals above stay applied.
            if (isError) {
                String initInfo = mContext.getString(R.string.error_spl_del_body);
                singleContentActivityView.showDialog(mContext.getString(R.string.error_spl_del_tittle),
                        initInfo + "\n" + sp, null, null, mContext.getString(R.string.button_default_ok));
            } else {
                if (isTrackDeleteRequesting) {
                    singleViewModel.deleteSongFromPurchasedRBTList(this, mUserRBTTone.getSongId(), configValues.isSelectionModelConfigValueEnabled());
                } else {
                    singleContentActivityView.showToast(mContext.getString(R.string.confirmation_after_delete));

                    // A screen opened from MyRBT drops its page only when the tone is now
                    // inactive.
                    if (singleContentActivityView.isScreenNavigatedFromMyRBT()) {
                        UserRBTToneDTO userRBTToneDTO = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong
                                (songId);
                        if (userRBTToneDTO != null && !userRBTToneDTO.isActive()) {
                            notifyContentPagerForPageRemoval();
                        }
                    }
                }

            }
            // Runs for every successful result, errors included; a non-success result does nothing
            // in this method.
            initializeUIofButtons();
            refreshTheApp();
        }
    }

    /**
     * Turns the batch error response into a toast; no state changes.
     */
    @Override
    public void deleteSplCallersErrorHandler(PlayRuleBatchEvent event) {

        singleContentActivityView.showToast(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()));

    }

    public void onNegativeClick() {

    }

    /**
     * Starts removal of one special caller. mUserRBTTone must be set and must hold that caller,
     * because the first reads use it directly. The contact is stored for setRBT's
     * SINGLE_CONTACT_DEL case. It counts as the last tune when the song is the last active one and
     * has exactly one caller left. Then removal is refused, confirmed with a last-tune message, or
     * sent straight to setRBT when confirmation pop-ups are off.
     */
    @Override
    public void removeIndividualContact(ContactDetailsDTO ContactDetailsDTO) {

        mUserRBTTone.getCaller(ContactDetailsDTO.getCallerNumber()).getPlayRuleId();
        type = Constants.ButtonClick.SINGLE_CONTACT_DEL;
        singleContentActivityView.setType(type);
        if (mUserRBTTone.isSongProcessingByCG())
            UiUtilities.showToast(mContext, mContext.getString(R.string.tune_processed_by_cg), true);
        else {
            selectedContactToDelete = ContactDetailsDTO;
            if (mUserRBTTone != null && mUserRBTTone.getCaller(ContactDetailsDTO.getCallerNumber()) != null) {
                boolean isLastTune = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().isLastActiveRBT()
                        && ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(Long.toString(mUserRBTTone.getSongId()))
                        .getCallerIds().size() == 1;
                if (!configValues.allowRemovalOfLastTune() && isLastTune) {
                    singleContentActivityView.showDialog(null, mContext.getString(R.string.error_remove_last_item), null,
                            null, mContext.getString(R.string.dialog_error_remove_last_item_ok_button));
                } else {
                    if (configValues.showConfirmationPopUpEnabled()) {
                        if (isLastTune) {
                            singleContentActivityView.showDialog(mContext.getString(R.string.remove_last_tune),
                                    mContext.getString(R.string.remove_last_tune_for_spcl_caller_message), null,
                                    mContext.getString(R.string.button_confirm),
                                    mContext.getString(R.string.contact_cancel));
                        } else {
                            singleContentActivityView.showDialog(mContext.getString(R.string.remove_specialcaller_dialog_title),
                                    mContext.getString(R.string.remove_specialcaller_dialog_message), null,
                                    mContext.getString(R.string.button_confirm),
                                    mContext.getString(R.string.contact_cancel));
                        }
                    } else {
                        setRBT(Constants.ButtonClick.SINGLE_CONTACT_DEL);
                    }
                }

            }
        }
    }

    /**
     * Only track previews update this screen's play image; other preview types are ignored.
     */
    @Override
    public void handlePreviewPlay(PlayBackEvent event) {
        if (event.getPreViewType().equals(Constants.PreViewType.TRACK)) {
            singleContentActivityView.changePreviewImg(event.getStatus(), event.getSeekPosition());

        }

    }

    /**
     * The service is stopped only when the shared isPlaying flag says it is playing, but the view
     * is always reset.
     */
    @Override
    public void stopSongPreview() {
        if (MusicPlayBackIntent.isPlaying) {
            MusicPlayBackIntent.stopSong(0, Constants.PreViewType.TRACK);
        }
        singleContentActivityView.stopSongPreview();
    }


    /**
     * Works as a toggle on the static MusicPlayBackIntent.isPlaying flag. The flag is set before
     * the service starts, and nothing starts when the song or its ID is missing.
     */
    @Override
    public void playSongPreview() {
        if (!MusicPlayBackIntent.isPlaying) {
            Intent intent = new Intent(mContext, MusicPlayBackIntent.class);
            if (null != mRingbackDTO && null != mRingbackDTO.getID()) {
                PlayBackBundleEvent dto = new PlayBackBundleEvent();
                dto.setMediaId(mRingbackDTO.getID());
                dto.setType(Constants.PreViewType.TRACK);
                dto.setPlayerStatus(Constants.PlayerStatus.STARTED);
                MusicPlayBackIntent.isPlaying = true;
                MusicPlayBackIntent.setEvent(dto, mContext, this);
                mContext.startService(intent);
            }
        } else {
            stopSongPreview();
        }

    }

    /**
     * Completes an all-callers removal. On success, the library delete runs first when requested,
     * then the tone is removed from or marked inactive in the list, and the UI and other screens
     * refresh. On failure the error is tagged with the play-rule removal key before it is shown.
     */
    @Override
    public void deleteAllCallersHandler(DeleteMessageEvent event) {

        sLogger.e("base tune presenter");
        if (event.getResult() == Constants.Result.SUCCESS) {
            if (isTrackDeleteRequesting)
                singleViewModel.deleteSongFromPurchasedRBTList(this, mUserRBTTone.getSongId(), configValues.isSelectionModelConfigValueEnabled());

            // Under the selection model the library delete above may already have reset mUserRBTTone.
            if (configValues.isSelectionModelConfigValueEnabled())
                ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().removeUserRBTToneFromList(Long.parseLong(mRingbackDTO.getID()));
            else
                ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().setSongInactive(mUserRBTTone.getSongId());

            onRbtUnsetSuccess();
            initializeUIofButtons();
            refreshTheApp();

            // From MyRBT the page is always removed here, unlike the special-caller path, which
            // first checks that the tone is inactive.
            if (singleContentActivityView.isScreenNavigatedFromMyRBT()) {
                notifyContentPagerForPageRemoval();
            }

        } else {
            singleContentActivityView.showProgressBar(false);
            ErrorResponse errorResponse = event.getErrorResponse();
            errorResponse.setApiKey(ApiKey.REMOVE_PALYRULE_API);
            singleContentActivityView.showToast(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()));
        }

    }

    /**
     * Posts the song ID on the default EventBus so subscribers receive which song was removed.
     */
    protected void notifyContentPagerForPageRemoval() {

        DeleteSongEvent deleteSongEvent = new DeleteSongEvent();
        deleteSongEvent.setSongID(mRingbackDTO.getID());
        de.greenrobot.event.EventBus.getDefault().post
                (deleteSongEvent);

    }

    /**
     * Builds or updates the tone record after a single play rule was created. SPL_CALLERS and
     * ADD_MORE add the returned rule as a caller. ALL_CALLERS stores its ID as the tone's play
     * rule. Any other type only marks the tone active. A new record needs a numeric song ID.
     */
    @Override
    public void handleSingleSelection(PlayRuleEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            PlayRule dto = event.getDto();
            UserRBTToneDTO activeSong = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
            if (activeSong == null) {
                activeSong = new UserRBTToneDTO();
                activeSong.setSongId(Long.parseLong(mRingbackDTO.getID()));
                activeSong.setSongDetails(mRingbackDTO);
            }
            if (type == Constants.ButtonClick.SPL_CALLERS) {
                activeSong.setIsSetForAllCallers(false);
                activeSong.addCaller(dto);
            } else if (type == Constants.ButtonClick.ALL_CALLERS) {
                activeSong.setPlayRuleId(dto.getId());
                activeSong.setIsSetForAllCallers(true);
            } else if (type == Constants.ButtonClick.ADD_MORE) {
                activeSong.setIsSetForAllCallers(false);
                activeSong.addCaller(dto);
            }
            activeSong.setIsActive(true);
            addRingbacktoneDTOToList(activeSong);
        } else {
            singleContentActivityView.showToast(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()));
        }

    }

    @Override
    public void handleRequestChartId(ManualProfileChartEvent event) {

    }

    /**
     * Main entry point for a tune: it creates gaHandling, which setRBT and onRbtSetSuccess call,
     * and rebuilds the whole screen. ringbackDto must not be null, because
     * initializeUIofSingleContent reads its ID.
     */
    @Override
    public void setRingBacktoneDto(RingbackDTO ringbackDto) {
        mRingbackDTO = ringbackDto;
        if (mRingbackDTO != null) {
            mUserRBTTone = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
            gaHandling = new GAHandlingMethods(mContext, mRingbackDTO);
        }
        mIsLibraryTrack = (mUserRBTTone != null);
        initializeUIofSingleContent();
        loadPreviewImage();
    }

    /**
     * Stores the record in the application-wide list and makes it current before the buttons
     * rebuild, so they show the new state. onRbtSetSuccess can also call refreshTheApp, so one set
     * can refresh twice.
     */
    @Override
    public void addRingbacktoneDTOToList(UserRBTToneDTO dto) {
        ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().addUserRBTTone(dto);
        mUserRBTTone = dto;
        initializeUIofButtons();
        onRbtSetSuccess();
        refreshTheApp();
    }

    /**
     * Picks the confirmation in this order: congratulations after a fresh subscription, then the
     * all-caller feature text (dialog or toast), then a congratulations dialog for active users,
     * then a plain toast. Example: congratulations on, isSubscriptionSuccess false, feature off
     * gives the third branch with congrats_init_active.
     */
    @Override
    public void onRbtSetSuccess() {
        if (configValues.showCongratsDialogOnSubscription() && isSubscriptionSuccess) {
            isRBTSetSuccess = true;
            singleContentActivityView.showDialog(mContext.getString(R.string.congrats_title),
                    mContext.getString(R.string.congrats_init_info) + " " + mContext.getString(R.string.confirmation_after_setting_rbt), null,
                    null, mContext.getString(R.string.button_default_ok));
            refreshTheApp();
        } else if (configValues.isAllCallerFeatureEnabled()) {
            if (configValues.showCongratsDialogOnSubscription()) {
                isRBTSetSuccess = true;
                singleContentActivityView.showDialog(mContext.getString(R.string.congrats_title),
                        mContext.getString(R.string.congrats_init_info) + " " +
                                mContext.getString(R.string.specailcaller_feature_confirmation_after_setting_rbt), null,
                        null, mContext.getString(R.string.button_default_ok));
                // gaHandling must exist, which setRingBacktoneDto ensures.
                gaHandling.congratsDialogEvent();
                refreshTheApp();
            } else {
                singleContentActivityView.showToast(mContext.getString(R.string.specailcaller_feature_confirmation_after_setting_rbt));
            }

        } else if (configValues.showCongratsDialogOnSubscription()) {
            isRBTSetSuccess = true;
            singleContentActivityView.showDialog(mContext.getString(R.string.congrats_title),
                    mContext.getString(R.string.congrats_init_active), null,
                    null, mContext.getString(R.string.button_default_ok));
        } else {
            singleContentActivityView.showToast(mContext.getString(R.string.confirmation_after_setting_rbt));
        }
    }

    /**
     * Toast text follows the all-caller feature flag.
     */
    @Override
    public void onRbtUnsetSuccess() {
        if (configValues.isAllCallerFeatureEnabled()) {
            singleContentActivityView.showToast(mContext.getString(R.string.specailcaller_feature_confirmation_after_delete));
        } else {
            singleContentActivityView.showToast(mContext.getString(R.string.confirmation_after_delete));
        }
    }

    @Override
    public void onRbtSetFailure(ErrorResponse errorCode) {
        singleContentActivityView.showProgressBar(false);
        UiUtilities.showToast(mContext, ErrorHandler.getErrorMessageFromErrorCode(errorCode), true);
    }

    public void updateNameTuneRequest() {
        return;

    }


    /**
     * Central dispatcher for every confirmed action, and the progress bar is shown first. A null
     * argument reuses the stored type; type must then be non-null, because switching on null
     * throws NullPointerException.
     */
    @Override
    public void setRBT(Constants.ButtonClick buttonclick) {
        singleContentActivityView.showProgressBar(true);
        if (buttonclick != null) {
            type = buttonclick;
        }
        msisdn = singleViewModel.getMsisdn();
        switch (type) {
            case ALL_CALLERS:
                if (isPricingDetailsRecieved) {
                    // All callers on a tone already active for all callers removes its play rule
                    // instead of setting it.
                    if (mUserRBTTone != null && mUserRBTTone.isSetForAllCallers() && mUserRBTTone.isActive()) {
                        singleViewModel.deleteAllCallersRBT(mUserRBTTone.getPlayRuleId(), Long.toString(mUserRBTTone.getSongId()), this);
                        gaHandling.deleteRBTAllCallers();
                    } else {
                        if (singleViewModel.checkUserIsRegistered()) {
                            // Users with nothing to buy must be active to go on. A library track
                            // only needs a DEFAULT play rule selected; a new track is bought and
                            // selected in one combo call without subscription data.
                            if (!singleViewModel.userNeedsSubscription() && !singleViewModel.userNeedsToUpgrade()) {
                                if (singleViewModel.userIsActiveUser()) {
                                    gaHandling.setRBTActiveAllCallers();
                                    if (mIsLibraryTrack)
                                        singleViewModel.selectAlreadyPurchasedRBT(CallingParty.CallingPartyType.DEFAULT,
                                                setTunePlayRule(false, 0, null, null, getSchedule(),subtype), SingleViewPresenterImp.this);
                                    else {
                                        singleViewModel.requestPurchaseComboAPI(SingleViewPresenterImp.this, setTuneAsset(),
                                                setTunePlayRule(false, 0, null, null, getSchedule(), subtype),
                                                setTunePurchaseDto(), null);
                                    }
                                }
                            } else {
                                // Users needing subscription or upgrade get one combo call that
                                // also subscribes with mSubscriptionId; for a library track the
                                // purchase part is left out.
                                gaHandling.setRBTNewUserCallers(singleViewModel.userNeedsSubscription(), singleViewModel.userNeedsToUpgrade());
                                if (mIsLibraryTrack) {
                                    singleViewModel.requestPurchaseComboAPI(SingleViewPresenterImp.this, setTuneAsset(),
                                            setTunePlayRule(false, 0, null, null, getSchedule(),subtype),
                                            null, setSubscribeDto(null, mSubscriptionId));
                                } else {
                                    singleViewModel.requestPurchaseComboAPI(SingleViewPresenterImp.this, setTuneAsset(),
                                            setTunePlayRule(false, 0, null, null, getSchedule(), subtype),
                                            setTunePurchaseDto(), setSubscribeDto(null, mSubscriptionId));
                                }

                            }
                        } else {
                            // Unregistered users who need sign-up go to registration; the two
                            // static flags are set before navigating.
                            if (singleViewModel.userNeedsSignUp()) {
                                RegistrationActivity.initExplore = false;
                                AutoReadOtpFragment.isRegistrationFromRBTSetup=true;
                                ActivityNavigationUtils.showRegistrationScreen((Activity) mContext,
                                        101, false);

                            }
                        }
                    }


                } else {
                    singleContentActivityView.pricingErrorMessage(noValidPricingDetailsFound);
                }
                break;
            case SPL_CALLERS:
                if (isPricingDetailsRecieved) {
                    // Removal applies only when no new numbers were picked; with pending numbers
                    // the call adds callers even when a special-caller tone exists.
                    if (mUserRBTTone != null && mUserRBTTone.isSetForSpecialCallers()
                            && mUserRBTTone.isActive() && subscribingNumbers.size() == 0) {
                        singleViewModel.deleteSplCallerRBT(mUserRBTTone.getPlayRuleId(),
                                Long.toString(mUserRBTTone.getSongId()), this);
                        gaHandling.deleteRBTSplCallers();
                    } else {
                        if (singleViewModel.checkUserIsRegistered()) {
                            setSplCallerTune();
                        } else {
                            if (singleViewModel.userNeedsSignUp()) {
                                RegistrationActivity.initExplore = false;
                                AutoReadOtpFragment.isRegistrationFromRBTSetup=true;
                                ActivityNavigationUtils.showRegistrationScreen((Activity) mContext,
                                        101, false);
                            }
                        }
                    }

                } else {
                    singleContentActivityView.pricingErrorMessage(noValidPricingDetailsFound);
                }
                break;
            case TRASH_BTN:

                // && binds tighter than ||, so this reads: last active RBT and either an active
                // all-callers tone or exactly one caller on the stored record. mUserRBTTone and
                // its record in the list must exist here.
                boolean isLastTune = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().isLastActiveRBT()
                        && (mUserRBTTone.isActive() && mUserRBTTone.isSetForAllCallers()
                        || ((BaselineApp) Utils.mContext).getUserRbtToneListDTO()
                        .getRBTToneForSong(Long.toString(mUserRBTTone.getSongId()))
                        .getCallerIds().size() == 1);
                if (!configValues.allowRemovalOfLastTune() && isLastTune) {
                    singleContentActivityView.showDialog(null, mContext.getString(R.string.error_remove_last_item), null,
                            null, mContext.getString(R.string.dialog_error_remove_last_item_ok_button));
                    break;
                }
                // An active tone has its play rule removed first, with isTrackDeleteRequesting set
                // so the handler then deletes the song; an inactive one is deleted from the
                // library directly.
                if (mUserRBTTone.isActive()) {
                    isTrackDeleteRequesting = true;
                    if (mUserRBTTone.isSetForAllCallers()) {
                        singleViewModel.deleteAllCallersRBT(mUserRBTTone.getPlayRuleId(),
                                Long.toString(mUserRBTTone.getSongId()), this);
                    } else {
                        singleViewModel.deleteSplCallerRBT(mUserRBTTone.getPlayRuleId(),
                                Long.toString(mUserRBTTone.getSongId()), this);
                    }
                } else
                    singleViewModel.deleteSongFromPurchasedRBTList(this, mUserRBTTone.getSongId(),
                            configValues.isSelectionModelConfigValueEnabled());

                break;
            case DOWNLOAD_BTN:

                // Missing pricing only shows a toast here, not the pricingErrorMessage used by the
                // other cases. With nothing to buy, an active user purchases and others are
                // offered sign-up. A user needing subscription or upgrade gets a combo request
                // with purchase and subscription but no play rule.
                if (isPricingDetailsRecieved) {
                    if (!singleViewModel.userNeedsSubscription() && !singleViewModel.userNeedsToUpgrade()) {
                        if (singleViewModel.userIsActiveUser())
                            singleViewModel.purchaseTheRBT(mRingbackDTO.getID(), SingleViewPresenterImp.this);
                        else {
                            if (singleViewModel.userNeedsSignUp()) {
                                RegistrationActivity.initExplore = false;
                                AutoReadOtpFragment.isRegistrationFromRBTSetup=true;
                                ActivityNavigationUtils.showRegistrationScreen((Activity) mContext,
                                        101, false);


                            }
                        }
                    } else {
                        singleViewModel.requestPurchaseComboAPI(SingleViewPresenterImp.this,
                                setTuneAsset(), null, setTunePurchaseDto(),
                                setSubscribeDto(null, mSubscriptionId));
                    }

                } else {
                    singleContentActivityView.showToast(mContext.getString(R.string.pricing_info_not_found));
                }

                break;
            // Skips the pricing check and goes straight to adding the picked callers.
            case ADD_MORE:
                setSplCallerTune();
                break;
            case SINGLE_CONTACT_DEL:

                // Uses the contact stored by removeIndividualContact.
                if (isPricingDetailsRecieved) {
                    singleViewModel.deleteSplCallerSingleRBT(selectedContactToDelete.getPlayRuleId(), selectedContactToDelete,
                            Long.toString(mUserRBTTone.getSongId()), this);
                } else {
                    singleContentActivityView.pricingErrorMessage(noValidPricingDetailsFound);
                }

                break;
            default:
                break;
        }
    }

    /**
     * The loop leaves the last entry's number and name, which matter only when exactly one number
     * is picked. Under the selection model, a single number goes out as one combo request with its
     * caller play rule. More numbers, or no selection model, take the paths below. Number keys
     * must parse as a long.
     */
    private void setSplCallerTune() {
        Iterator it = subscribingNumbers.entrySet().iterator();
        String calleeName = null, calleeNumberOnly = null;
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            calleeNumberOnly = pairs.getKey().toString();
            calleeName = pairs.getValue().toString();
        }

        if (subscribingNumbers.size() == 1 && configValues.isSelectionModelConfigValueEnabled()) {
            if (singleViewModel.userNeedsSubscription() || singleViewModel.userNeedsToUpgrade()) {
                gaHandling.setRBTNewUserCallers(singleViewModel.userNeedsSubscription(), singleViewModel.userNeedsToUpgrade());
                singleViewModel.requestPurchaseComboAPI(SingleViewPresenterImp.this,
                        setTuneAsset(), setTunePlayRule(true,
                                Long.parseLong(calleeNumberOnly), calleeName, calleeNumberOnly, getSchedule(),subtype),
                        setTunePurchaseDto(), setSubscribeDto(null, mSubscriptionId));

            } else if (singleViewModel.userIsActiveUser()) {
                gaHandling.setRBTActiveSplCallers();
                singleViewModel.requestPurchaseComboAPI(SingleViewPresenterImp.this,
                        setTuneAsset(), setTunePlayRule(true, Long.parseLong(calleeNumberOnly),
                                calleeName, calleeNumberOnly, getSchedule(),subtype), setTunePurchaseDto(), null);

            }


        } else {
            // With no picked numbers nothing is sent. A library track with no mSubscriptionId also
            // sends nothing.
            if (!subscribingNumbers.isEmpty()) {
                if (singleViewModel.userNeedsSubscription() || singleViewModel.userNeedsToUpgrade()) {
                    // A track not yet in the library is bought and subscribed in one combo call,
                    // with no play rule. A library track only subscribes here. onSubscribePurchaseSuccess
                    // then sends the batch for every number, and only when the selection model is off.
                    if (!mIsLibraryTrack){
                        singleViewModel.requestPurchaseComboAPI(SingleViewPresenterImp.this,
                                setTuneAsset(), null, setTunePurchaseDto(),
                                setSubscribeDto(null, mSubscriptionId));
                    }else if (mSubscriptionId != null){
                        singleViewModel.subscriptionAPIRequest(this,mSubscriptionId);

                    }
                } else {
                    // Users with nothing to buy send the batch at once.
                    specialCallerBatchRequest();
                }
            }
        }
    }

    /**
     * Turns every picked number into one batch item, with IDs counting from 1. It also passes
     * lists of numbers and names built in the same HashMap iteration order, so the i-th caller
     * matches batch item i+1; two numbers give items 1 and 2.
     */
    private void specialCallerBatchRequest() {
        List<String> callers = new ArrayList<>();
        List<String> calleeNames = new ArrayList<>();
        BatchRequestListDTO dto = new BatchRequestListDTO();
        int id = 1;
        for (Map.Entry entry : subscribingNumbers.entrySet()) {
            String calleeName = (String) entry.getValue();
            dto.batchItems.add(generateRequestObject(
                    setTunePlayRule(true, Long.parseLong((String) entry.getKey()), calleeName,
                            (String) entry.getKey(),getSchedule(),subtype), id++));
            callers.add((String) entry.getKey());
            calleeNames.add(calleeName);
        }
        singleViewModel.specialCallerBatchRequest(this, dto, callers, calleeNames);
    }

    /**
     * Describes one POST to the playrules endpoint inside a batch body. The body is the play rule
     * serialized by Gson, with a single JSON Content-Type header.
     */
    private BatchItemRequestDTO generateRequestObject(PlayRule playRuleDTO, int id) {

        new UserSettingsDataSource(Utils.mContext);
        String mHostURL = ApiGenerator.getHostUrlForBatchBody();

        // URL: batch host, then store server name, API version and ringback/subs/playrules, with
        // the storefront ID and credential token as query parameters. The token comes from
        // BaselineApp when it has one, else from the model.
        String uri = Uri.parse(mHostURL).buildUpon()
                .appendPath(Configuration.SERVER_NAME_STORE)
                .appendPath(Configuration.getVersion())
                .appendPath("ringback")
                .appendPath("subs")
                .appendPath("playrules")
                .appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID()))
                .appendQueryParameter("cred.token", BaselineApp.getToken() == null ?
                        singleViewModel.getToken().getToken() : BaselineApp.getToken().getToken()
                ).build().toString();
        // the query carries the credential token, so only the path is logged
        sLogger.e("uri  : " + Uri.parse(uri).getPath());

        BatchItemRequestDTO batchRequestObject = new BatchItemRequestDTO();
        List<Map<String, String>> headerList = new ArrayList<>();
        Map<String, String> header = new HashMap<>();
        header.put("name", "Content-Type");
        header.put("value", "application/json");
        headerList.add(header);
        batchRequestObject.id = id;
        batchRequestObject.url = uri;
        batchRequestObject.method = "POST";
        Gson gson = new Gson();
        batchRequestObject.body = gson.toJson(playRuleDTO);
        batchRequestObject.headers = headerList;
        return batchRequestObject;

    }

    /**
     * Schedules RefreshMyRBTReceiver 5 × 60 × 1000 = 300000 ms from now, waking the device through
     * RTC_WAKEUP.
     */
    private void triggerAlarmManager() {
        Calendar calendar = Calendar.getInstance();
        AlarmManager alM = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mContext, RefreshMyRBTReceiver.class);
        // The request code is the current millisecond within the second, 0 to 999. Calls in
        // different milliseconds get separate pending intents; two calls with the same value share
        // one, and the later alarm replaces the earlier.
        PendingIntent p = PendingIntent.getBroadcast(mContext, calendar.get(Calendar.MILLISECOND), intent, 0);
        alM.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5 * 60 * 1000L, p);
    }

    /**
     * Sets the static refresh flag, schedules the delayed alarm and posts two SUCCESS refresh
     * events at once.
     */
    public void refreshTheApp() {
        BaselineApp.IsMyRBTScreenToBeRefreshed = true;
        triggerAlarmManager();
        EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
        EventBus.getDefault().post(new RefreshMyRBTLocally(Constants.Result.SUCCESS));
    }

    public void showDialogSplCaller(final HashMap<String, String> map, final String purchasing) {

    }

    @Override
    public void addCallersToDTO(List<PlayRule> playRule) {

    }

    /**
     * checkBoxText stays null, so this dialog has no checkbox; the title and message follow the
     * all-caller feature flag.
     */
    public void showSetForAllCallerDialog() {
        String titleText, msgText, checkBoxText = null;
        if (configValues.isAllCallerFeatureEnabled()) {
            titleText = mContext.getString(R.string.specailcaller_feature_all_caller_dialog_title);
            msgText = mContext.getString(R.string.specailcaller_feature_all_caller_dialog_message);
        } else {
            titleText = mContext.getString(R.string.subscription_title_detail);
            msgText = mContext.getString(R.string.subscription_body_detail);
        }
        singleContentActivityView.showDialog(titleText, msgText, checkBoxText, mContext.getString(R.string.button_confirm),
                mContext.getString(R.string.contact_cancel));
    }


    public void showSetForSpecialCallerDialog() {
        String msgText = mContext.getString(R.string.alert_dialog_message);
        singleContentActivityView.showDialog(mContext.getString(R.string.alert), msgText, null, mContext.getString(R.string.button_confirm),
                mContext.getString(R.string.contact_cancel));
    }

    /**
     * Active users confirm when pop-ups are on, or else go straight to setRBT. Users needing
     * subscription or upgrade see the matching dialog, and any other status gets no response.
     * buttonClick reaches setRBT only on the direct path; the dialogs rely on the stored type.
     */
    public void userIsSubscribed(Constants.ButtonClick buttonClick) {
        if (singleViewModel.userIsActiveUser()) {
            if (configValues.showConfirmationPopUpEnabled()) {
                if (buttonClick == Constants.ButtonClick.ALL_CALLERS) {
                    showSetForAllCallerDialog();
                } else {
                    showSetForSpecialCallerDialog();
                }
            } else {
                setRBT(buttonClick);
            }
        } else if (singleViewModel.userNeedsSubscription()) {
            showSubscriptionDialog();
        } else if (singleViewModel.userNeedsToUpgrade()) {
            showUpgradeDialog();
        }
    }

    /**
     * Every caller in this class passes null as the app subscription ID and mSubscriptionId as the
     * catalog one.
     */
    @Override
    public ComboApiSubscriptionDto setSubscribeDto(String rUrlAppSubscriptionId, String rUrlCatalogSubscriptionId) {
        ComboApiSubscriptionDto dto = new ComboApiSubscriptionDto(rUrlAppSubscriptionId, rUrlCatalogSubscriptionId);
        return dto;
    }

    /**
     * Decides whether the CG consent screen may start. Off Wi-Fi it always starts. On Wi-Fi it
     * starts when offline CG is enabled or CG works on Wi-Fi. Otherwise the Wi-Fi dialog is shown
     * with the configured message, or a default when that is null or empty.
     */
    @Override
    public void handleWifiEnable(PurchaseComboResponseDto purchaseComboResponseDto, ComboApiRequestBodySubscriptionPurchaseSelectDto mDto) {
        if (Utils.isWifiConnected(mContext)) {
            if (configValues.isCgOfflineIsEnable())
                callOnlineConsentCGActivity(purchaseComboResponseDto, mDto);
            else {
                if (Utils.isCgSupportedOnWifi())
                    callOnlineConsentCGActivity(purchaseComboResponseDto, mDto);
                else {
                    String message = Utils.getCG_WifiMessage();
                    if (message == null || message.isEmpty())
                        message = mContext.getString(R.string.wifi_dialog_text);
                    // With showDialogForNewUser on, only new users see the dialog and others go
                    // on; with it off, everyone sees it.
                    if (configValues.showDialogForNewUser()) {
                        if (singleViewModel.isUserIsNew())
                            singleContentActivityView.showSwitchOnWiFiDialog(message);
                        else
                            callOnlineConsentCGActivity(purchaseComboResponseDto, mDto);
                    } else {
                        singleContentActivityView.showSwitchOnWiFiDialog(message);

                    }
                }
            }
        } else
            callOnlineConsentCGActivity(purchaseComboResponseDto, mDto);
    }

    /**
     * Keeps the response for updateUserRbtToneList, which runs on a successful offline CG event,
     * and passes the short pricing text to the consent screen.
     */
    private void callOnlineConsentCGActivity(PurchaseComboResponseDto purchaseComboResponseDto, ComboApiRequestBodySubscriptionPurchaseSelectDto mDto) {
        mPurchaseComboResponseDto = purchaseComboResponseDto;
        singleContentActivityView.callConsentCGActivity(configValues.isCgOfflineIsEnable(), purchaseComboResponseDto, mDto,
                mShortTextMessage);
    }

    /**
     * The calling-party type follows the stored type, not isSetSpecialCaller: SPL_CALLERS and
     * ADD_MORE produce a CALLER party carrying the callee ID, and everything else DEFAULT. The
     * asset ID is trackId parsed as an integer, so trackId must be numeric. The rule ID is
     * Configuration.playRuleId as a string, and reverse is always false.
     */
    @Override
    public PlayRule setTunePlayRule(boolean isSetSpecialCaller, long calleeId, String calleeName, String calleeNumberOnly, Schedule schedule, ProfileSubType profileType) {
        Asset asset = new Asset(Asset.AssetType.SONG);
        boolean isReverse = false;
        asset.setId(new Integer(trackId));
        List<CallingParty.CallingPartyType> playableTypeList = new ArrayList<>();

        CallingParty callingParty = new CallingParty(calleeId, calleeName, calleeNumberOnly, null);
        if (type == Constants.ButtonClick.SPL_CALLERS || type == Constants.ButtonClick.ADD_MORE) {
            callingParty.setType(CallingParty.CallingPartyType.CALLER);
            callingParty.setId(calleeId);
        } else {
            callingParty.setType(CallingParty.CallingPartyType.DEFAULT);
        }
        playableTypeList.add(callingParty.getType());

        // The schedule goes into the constructor and is set again just below.
        PlayRule playRule = new PlayRule(Configuration.playRuleId + "", schedule);
        playRule.setCallingparty(callingParty);
        playRule.setSchedule(schedule);
        playRule.setAsset(asset);
        playRule.setSubtype(profileType);
        playRule.setReverse(isReverse);

        return playRule;
    }

    /**
     * DEFAULT schedule whose type value and ID come from Configuration.
     */
    @Override
    public Schedule getSchedule() {
        Schedule.ScheduleType scheduletype = Schedule.ScheduleType.DEFAULT;
        Schedule schedule = new Schedule(scheduletype, Configuration.scheduleType);
        schedule.setId(Configuration.scheduleID);
        return schedule;
    }

    /**
     * Price is the configured currency's string form; the other two values are fixed.
     */
    @Override
    public ComboApiPurchaseDto setTunePurchaseDto() {

        String price = Configuration.getCurrency().toString();
        ComboApiPurchaseDto dto = new ComboApiPurchaseDto(price, "1", "34");
        return dto;
    }

    /**
     * Built from mRingbackDTO rather than trackId; its ID must parse as an Integer. The sub type
     * is whatever setProfileSubType stored, possibly null.
     */
    @Override
    public ComboApiAssetDto setTuneAsset() {
        ComboApiAssetDto asset = new ComboApiAssetDto();
        asset.setId((Integer.valueOf(mRingbackDTO.getID())));
        asset.setType(String.valueOf(Asset.AssetType.SONG));
        asset.setStatus("AVAILABLE");
        asset.setSubType(subtype);
        return asset;
    }

    /**
     * Applies a successful combo response. A returned catalog subscription ID marks the
     * subscription and updates the model. The tone record is then built and read again from the
     * list for CG persistence. A success with no response body does nothing.
     */
    @Override
    public void rUrlResponse(Constants.Result result, PurchaseComboResponseDto purchaseComboResponseDto) {
        sLogger.e("rUrlResponse " + mRingbackDTO.getTrackName());
        if (result == Constants.Result.SUCCESS) {
            if (purchaseComboResponseDto != null) {
                if (purchaseComboResponseDto.getSubscriptionDto() != null && purchaseComboResponseDto.getSubscriptionDto().getCatalogSubscriptionId() != null) {
                    onSubscriptionSuccess();
                    singleViewModel.updateUserSubscription(purchaseComboResponseDto.getSubscriptionDto().getCatalogSubscriptionId());
                }
                handleNewRingbacktoneDTO(purchaseComboResponseDto);
                mUserRBTTone = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
                CGPersistence.handleCGEventForPersistence(mUserRBTTone);
            }
        } else {
            singleContentActivityView.showToast(mContext.getString(R.string.RURL_API_ERROR));
        }

    }

    /**
     * Finishes the flow started by callOnlineConsentCGActivity; mPurchaseComboResponseDto must be
     * set by then.
     */
    @Override
    public void offlineCgEvent(OfflineCGSetTuneEvent offlineCGSetTuneEvent) {
        if (offlineCGSetTuneEvent.getResult().equals(Constants.Result.SUCCESS))
            updateUserRbtToneList();

    }

    @Override
    public void onBackPress() {
        stopSongPreview();

    }

    @Override
    public UserRBTToneDTO getUserRbtTonedto() {
        return mUserRBTTone;
    }

    /**
     * Same steps as rUrlResponse, applied to the stored combo response.
     */
    private void updateUserRbtToneList() {
        if (mPurchaseComboResponseDto.getSubscriptionDto() != null && mPurchaseComboResponseDto.getSubscriptionDto().getCatalogSubscriptionId() != null) {
            onSubscriptionSuccess();
            singleViewModel.updateUserSubscription(mPurchaseComboResponseDto.getSubscriptionDto().getCatalogSubscriptionId());
        }
        handleNewRingbacktoneDTO(mPurchaseComboResponseDto);
        mUserRBTTone = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
        CGPersistence.handleCGEventForPersistence(mUserRBTTone);
    }

    /**
     * Creates a tone record when the song is not in the list yet. For a new record, a third-party
     * consent in the response marks it as processed by CG and blanks the returned play rule's ID
     * before it is stored below. An existing record keeps its CG state. Then the stored type
     * decides the caller setup, as in handleSingleSelection.
     */
    @Override
    public void handleNewRingbacktoneDTO(PurchaseComboResponseDto purchaseComboResponseDto) {

        sLogger.e("handleNewRingbacktoneDTO " + mRingbackDTO.getTrackName());

        UserRBTToneDTO activeSong = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(mRingbackDTO.getID());
        if (activeSong == null) {
            activeSong = new UserRBTToneDTO();
            activeSong.setSongId(Long.parseLong(mRingbackDTO.getID()));
            activeSong.setSongDetails(mRingbackDTO);
            if (purchaseComboResponseDto.getThirdpartyconsent() != null) { // set cg
                activeSong.setProcessingByCG(true);
                purchaseComboResponseDto.getPlayrule().setId("");
            }

        }

        if (type == Constants.ButtonClick.SPL_CALLERS) {
            activeSong.setIsSetForAllCallers(false);
            activeSong.addCaller(purchaseComboResponseDto.getPlayrule());
        } else if (type == Constants.ButtonClick.ALL_CALLERS) {
            activeSong.setPlayRuleId(purchaseComboResponseDto.getPlayrule().getId());
            activeSong.setIsSetForAllCallers(true);
        } else if (type == Constants.ButtonClick.ADD_MORE) {
            activeSong.setIsSetForAllCallers(false);
            activeSong.addCaller(purchaseComboResponseDto.getPlayrule());
        }
        activeSong.setIsActive(true);
        addRingbacktoneDTOToList(activeSong);
    }

    /**
     * Handles the special-caller batch result; created rules go to addCallersToDTO. Errors are
     * split: those whose sub code is SUBALREADYOWNSCONTENT go to an already-owned list and the
     * rest to a failure list, each numbered from 1. Both dialogs can show for one response, and
     * the progress bar is hidden only when at least one does.
     */
    @Override
    public void handlePlayruleBatchRequest(PlayRuleBatchEvent event) {

        PlayRuleBatchResponse dto = event.getmDto();
        List<PlayRule> playRuleList = dto.getPlayRule();
        List<PlayRuleError> errorList = dto.getPlayRuleError();
        if (!playRuleList.isEmpty()) {
            addCallersToDTO(playRuleList);
        }

        StringBuilder errorMessage = new StringBuilder();
        errorMessage.append("\n");
        StringBuilder alreadyEnabled = new StringBuilder();
        alreadyEnabled.append("\n");
        boolean isError = false;
        boolean errorEnabled = false;
        if (!errorList.isEmpty()) {
            for (int index = 0, alreadyEnabledCount = 0, errorEnabledCount = 0; index < errorList.size(); index++) {
                if (errorList.get(index).getErrorResponse().getSubCode() != null && errorList.get(index).getErrorResponse().getSubCode()
                        .equals(ErrorSubCode.SUBALREADYOWNSCONTENT)) {
                    alreadyEnabled.append(++alreadyEnabledCount + ". " + errorList.get(index).getCallerName() + " - "
                            + errorList.get(index).getCallers() + "\n");
                    errorEnabled = true;
                } else {
                    errorMessage.append(++errorEnabledCount + ". " + errorList.get(index).getCallerName() + " - "
                            + errorList.get(index).getCallers() + "\n");
                    isError = true;
                }
            }
        }
        if (isError) {
            singleContentActivityView.showProgressBar(false);
            String initInfo = mContext.getString(R.string.error_spl_init_info);
            singleContentActivityView.showDialog(mContext.getString(R.string.error_spl_title),
                    initInfo + "\n" + errorMessage, null, null, mContext.getString(R.string.button_default_ok));
        }
        if (errorEnabled) {
            singleContentActivityView.showProgressBar(false);
            String alreadyEnabledInfo = mContext.getString(R.string.error_spl_already_downloaded);
            singleContentActivityView.showDialog(mContext.getString(R.string.error_spl_already_tittle),
                    alreadyEnabledInfo + "\n" + alreadyEnabled,
                    null, null, mContext.getString(R.string.button_default_ok));

        }

        if (errorList.isEmpty()) {


        }
    }

    @Override
    public void handleNameTuneLanguage(SearchNameTuneLanguageEvent event) {

    }

    @Override
    public boolean isNameTuneSupported() {
        return configValues.isNametuneModificationSupported();
    }

    public UserRBTToneDTO getPreviousDto() {
        return mPreviousDto;
    }


    public void setPreviousDto(UserRBTToneDTO dto) {
        mPreviousDto = dto;
    }

    /***********start: update profile tune*******************/
    @Override
    public boolean NeedToshowProfilesUpdateSetup() {
        return configValues.isProfileTuneCanModify();
    }

    public void getRingBackDetails(String trackId) {

    }

    @Override
    public void setProfileDuration(long duration) {
        return;
    }

    public void callChartRequestAPI(String chartId) {
        return;
    }

    /**
     * Returns the stored duration; profileId is not consulted.
     */
    public long getProfileDuration(String profileId) {
        return profileDurationInMillis;
    }

    /**
     * On success the fetched song becomes current through setRingBacktoneDto. On failure the error
     * code is shown as a toast, and when the context is an Activity it is finished after 2000 ms.
     * The Handler is created on the calling thread, which must have a Looper.
     */
    @Override
    public void handleRequestRingbackToneDetails(RingbackEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            mRingbackDTO = event.getDto();
            setRingBacktoneDto(mRingbackDTO);
        } else {
            singleContentActivityView.showToast(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse().getCode()));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContext != null && mContext instanceof Activity)
                        ((Activity) mContext).finish();
                }
            }, 2000);
        }
    }

    /**
     * Reloads the current song only while BaseSingleContentActivity's static visible flag is set
     * and a song is loaded.
     */
    public void refreshSingleContentActivity(RefreshSingleContentActivityEvent event) {
        if (BaseSingleContentActivity.isVisible) {
            if (mRingbackDTO != null) {
                setRingBacktoneDto(mRingbackDTO);
            }

        }
    }

    /**
     * Acts only under the selection model. It sends a set-then-delete request with a DEFAULT play
     * rule for this track, and adds the subscription DTO when the user needs subscription or
     * upgrade. Other statuses send nothing.
     */
    @Override
    public void UpdateProfileTuneRequest() {
        if (configValues.isSelectionModelConfigValueEnabled()) {
            if (singleViewModel.userNeedsSubscription() || singleViewModel.userNeedsToUpgrade()) {
                singleViewModel.setThenDeleteTune(this, setTuneAsset(),
                        setTunePlayRule(false, 0, null, null, getSchedule(), subtype),
                        setTunePurchaseDto(), setSubscribeDto(null, mSubscriptionId));

            } else if (singleViewModel.userIsActiveUser()) {
                singleViewModel.setThenDeleteTune(this, setTuneAsset(),
                        setTunePlayRule(false, 0, null, null, getSchedule(),subtype),
                        setTunePurchaseDto(), null);

            }
        }
    }

    /***********end: update profile tune*******************/


}
