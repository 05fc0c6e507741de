/*
 * Shows the detail screen for one ringback tune: banner and preview images, title and artist, a
 * preview play button with a progress wheel, all-callers and special-callers buttons, a
 * special-caller list, and pricing and disclaimer text. onCreate builds a SingleViewPresenterImp
 * around this fragment, onCreateView inflates the layout id that presenter supplies and binds the
 * views, and onActivityCreated calls the presenter's loadLayout. The SingleContentView overrides
 * are the hooks that update these views, while clicks and activity results are forwarded to
 * presenter methods. The type field carries which button started a flow, so a later dialog answer
 * or picked contact can be passed on with it.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.contact_list.IndexTableActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileUtilClass;
import com.vallevel.rbt.baseline.detailedmvp.SingleContentConstants;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelConfigValues;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SingleViewPresenterImp;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentView;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.offline_cg.CustomOfflineCGActivity;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.actions.dto.PurchaseComboResponseDto;
import com.vallevel.rbt.baseline.ui.actions.events.ConsentWebViewEvent;
import com.vallevel.rbt.baseline.ui.activities.ConscentWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.fragments.support.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.ContactsListAdapter;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.ui.support.RefreshSingleContentActivityEvent;
import com.vallevel.rbt.baseline.utils.BlurBuilder;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

public class BaseSingleContentFragment extends BaseFragment implements View.OnClickListener,SingleContentView {
    public static final String BUNDLE_KEY_RINGBACK_DTO = "ringbackDTO";
    /**
     * Both static flags are overwritten in onActivityCreated from the runtime class of the
     * instance. Every fragment instance shares them, so they reflect whichever fragment's activity
     * was created last.
     */
    public static boolean isFromProfile = false;
    public static boolean isFromMusic = false;
    private static final Logger sLogger = Logger.getLogger(BaseSingleContentFragment.class);
    @Bind(R.id.containerPricingInfoProgress)
    LinearLayout pricingInfoContainer;
    @Bind(R.id.pricingInfoLayout)
    LinearLayout mPricingInfoLayout;
    @Bind(R.id.disclaimerTextLayout)
    ViewGroup mDisclaimerTextLayout;
    @Bind(R.id.callerContainer_all_callers)
    RelativeLayout callerContainer_all_callers;
    @Bind(R.id.callerContainer_special)
    RelativeLayout callerContainer_special;
    @Bind(R.id.banner_layout)
    RelativeLayout mImagePreviewLayout;
    @Bind(R.id.verticalLine)
    View divider;
    @Bind(R.id.listviewCallerList)
    ExpandableHeightListView mCallerListView;
    /**
     * Not bound by ButterKnife: it is taken from the header inflated in loadInitialUI, and it
     * stays null until that method has run.
     */
    LinearLayout contactHeaderLayout;
    @Bind(R.id.back)
    ImageView mBackImageView;
    @Bind(R.id.preview)
    ImageView mPreviewImageView;
    @Bind(R.id.img_bg)
    ImageView mMainImageView;
    @Bind(R.id.single_content_title)
    CustomTextView mSingleContentTitleTextView;
    @Bind(R.id.single_content_sub_title)
    CustomTextView mSingleContentSubTitle;
    @Bind(R.id.image)
    ImageView mImageView;
    @Bind(R.id.pricingInfoProgressBar)
    ProgressBar pricingInfoProgressBar;
    @Bind(R.id.disclaimerText)
    CustomTextView mDisclaimerTextView;
    @Bind(R.id.progressBarImageloading)
    ProgressBar imageLoadingProgress;
    @Bind(R.id.imgViewDownloadSong)
    ImageView downloadSongToLibrary;
    @Bind(R.id.pw_spinner)
    ProgressWheelIndicator mProgressWheelIndicator;
    @Bind(R.id.delete)
    ImageButton mDeleteImageButton;
    @Bind(R.id.verticalLine_all_callers)
    View verticalLine_all_callers;
    @Bind(R.id.callerTypeText_all_callers)
    CustomTextView callerTypeText_all_callers;
    @Bind(R.id.caller_type_all_callers)
    ImageView caller_type_all_callers;
    @Bind(R.id.rbt_active_all_callers)
    ImageView rbt_active_all_callers;
    /**
     * Assigned in onCreateView from ProfileUtilClass.getInstance().
     */
    public ProfileUtilClass profileUtility;
    @Bind(R.id.callerTypeText)
    CustomTextView callerTypeText;
    @Bind(R.id.caller_type)
    ImageView caller_type;
    @Bind(R.id.rbt_active)
    ImageView rbt_active;
    @BindString(R.string.all_callers)
    String all_callers;
    @BindString(R.string.special_callers)
    String special_callers;
    /**
     * Records which control started the current flow. The positive dialog button passes it to
     * setRBT, and a picked-contact result passes it to contactPicked. onClick and setType are the
     * only places in this class that write it.
     */
    public Constants.ButtonClick type;
    protected BitmapImageViewTarget newTarget;
    /**
     * Set only by loadInitialUI. The preview and header click handlers, callConsentCGActivity and
     * the negative dialog button all dereference it, so loadInitialUI must run before any of them.
     */
    protected RingbackDTO mRingbackDTO;
    ContactsListAdapter adapter;
    SingleViewPresenterImp mPresenter;
    private boolean isProgressBarShowing = false;
    private String TAG = BaseSingleContentFragment.class.getSimpleName();
    /**
     * Read from the hosting activity's "from_my_rbt" intent extra; defaults to false. It picks the
     * home tab in gotoHomePage and is returned by isScreenNavigatedFromMyRBT.
     */
    boolean isFromMyRBT = false;
    /**
     * Mirrors the last setUserVisibleHint value. It starts true, so a fragment that never receives
     * a hint still shows toasts and handles refresh events.
     */
    private boolean isVisible = true;

    /**
     * Replaces the presenter that onCreate created. Every later forwarded call then goes to the
     * replacement.
     */
    @Override
    public void initializePresenter(SingleViewPresenterImp presenter) {
        mPresenter = presenter;
    }
    /**
     * Inflated in loadInitialUI and added to the caller list as a header only while the list has
     * no header yet.
     */
    View listViewHeader;

    /**
     * When the static AutoReadOtpFragment flag is set, the progress indicator is dismissed and the
     * flag is cleared before reloading. Clearing it first means a later resume does not repeat the
     * reload. Pricing and button states are then reloaded, and a RefreshMyRBTFragmentEvent with
     * SUCCESS is posted.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AutoReadOtpFragment.isRegistrationFromRBTSetup) {
            showProgressBar(false);
            AutoReadOtpFragment.isRegistrationFromRBTSetup = false;
            mPresenter.initializePricingInfo();
            mPresenter.initializeUIofButtons();
            EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
        }

    }

    /**
     * Dispatches on the clicked view's id. Several cases store type before calling the presenter,
     * so a later dialog or result knows which control started the flow.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                // The preview is stopped before navigating back, so playback does not outlive the
                // screen.
                mPresenter.stopSongPreview();
                getActivity().onBackPressed();
                break;
            case R.id.delete:
                type = Constants.ButtonClick.TRASH_BTN;
                mPresenter.onClickTrashButton();
                break;
            case R.id.imgViewDownloadSong:
                type = Constants.ButtonClick.DOWNLOAD_BTN;
                mPresenter.onDownloadBtnClicked();
                break;
            case R.id.callerContainer_all_callers:
                type = Constants.ButtonClick.ALL_CALLERS;
                mPresenter.onClickAllCallers();
                break;
            case R.id.callerContainer_special:
                type = Constants.ButtonClick.SPL_CALLERS;
                mPresenter.onClickSpclCallers();
                break;
            case R.id.preview:
                // The analytics screen and category depend on whether this is a
                // ProfileTuneSingleContentFragment. The label joins track name and id, e.g. "Song
                // - 42".
                String screenName = "";
                if (this instanceof ProfileTuneSingleContentFragment) {
                    screenName = Utils.mContext.getResources().getString(R.string.screen_add_tune);
                    Configuration.getInstance().doSendGAForEvent(screenName, getString(R.string.category_profile_tune_preview), getString(R.string.action_profile_tune_preview), mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                } else {
                    screenName = Utils.mContext.getResources().getString(R.string.screen_name_preview);
                    Configuration.getInstance().doSendGAForEvent(screenName, getString(R.string.category_preview), getString(R.string.action_preview), mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                }

                mPresenter.playSongPreview();
                break;
            // This id belongs to the list header inflated in loadInitialUI. It only receives this
            // listener inside loadSpecialCallerListView.
            case R.id.headerContactList:
                type = Constants.ButtonClick.ADD_MORE;
                // Any running preview is stopped before the contact picker opens. A profile-tune
                // or music subclass also sends an add-special-caller event; other subclasses send
                // nothing.
                if (MusicPlayBackIntent.isPlaying)
                    MusicPlayBackIntent.stopSong(0, Constants.PreViewType.TRACK);
                startContactPickingActivity();
                // The event depends on which subclass this instance is.
                if (this instanceof ProfileTuneSingleContentFragment) {
                    Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_add_tune), getString(R.string.category_add_special_caller), getString(R.string.action_add_special_caller), mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                } else if (this instanceof MusicSingleContentFragment) {
                    Configuration.getInstance().doSendGAForEvent(Utils.mContext.getResources().getString(R.string.screenname_add_spl), Utils.mContext.getResources().getString(R.string.category_add_special_caller), Utils.mContext.getResources().getString(R.string.action_add_special_caller), mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                }
                break;
        }
    }

    @Override
    public void setType(Constants.ButtonClick type) {
        this.type = type;
    }

    /**
     * Stores the tune, fills the title and subtitle, sets the back and play icons, and attaches
     * click listeners. It also inflates the contact-list header with no parent, which
     * loadSpecialCallerListView later needs.
     */
    @Override
    public void loadInitialUI(RingbackDTO mRingbackDTO) {
        mProgressWheelIndicator.setSpinSpeed(5);
        this.mRingbackDTO = mRingbackDTO;
        mBackImageView.setImageResource(R.drawable.ic_song_detail_back);
        mPreviewImageView.setImageResource(R.drawable.ic_play_big);
        mSingleContentTitleTextView.setText(this.mRingbackDTO.getTrackName());
        mSingleContentSubTitle.setText(this.mRingbackDTO.getPrimaryArtistName());
        mPreviewImageView.setOnClickListener(this);
        callerContainer_all_callers.setOnClickListener(this);
        callerContainer_special.setOnClickListener(this);
        mBackImageView.setOnClickListener(this);
        listViewHeader = getActivity().getLayoutInflater().inflate(R.layout.item_contactlist_header_, null);
        contactHeaderLayout = (LinearLayout) listViewHeader.findViewById(R.id.headerContactList);

    }

    /**
     * Switches the all-callers button between two looks. Both keep the all_callers label and a
     * click listener. Selected uses orange text, the selected divider color and a remove icon;
     * unselected uses black text, the normal divider color and a plus icon. This also overwrites
     * any text set earlier by setAllCallerButtonText.
     */
    @Override
    public void loadAllCallersButton(boolean isAllcallers) {
        if (isAllcallers) {
            caller_type_all_callers.setImageResource(R.drawable.ic_allcallers_selected);
            caller_type_all_callers.setImageResource(R.drawable.ic_allcallers_selected);
            if (callerContainer_all_callers != null) {
                callerContainer_all_callers.setBackgroundResource(R.drawable.callers_button_border_active);
            }
            callerTypeText_all_callers.setText(all_callers);
            callerTypeText_all_callers.setTextColor(Utils.mContext.getResources().getColor(R.color.callers_border_color_orange));
            verticalLine_all_callers.setBackgroundColor(Utils.mContext.getResources().getColor(R.color.callers_divider_color_selected));
            rbt_active_all_callers.setImageResource(R.drawable.ic_remove_selected);
            callerContainer_all_callers.setOnClickListener(this);
        } else {
            caller_type_all_callers.setImageResource(R.drawable.ic_allcallers_normal);
            if (callerContainer_all_callers != null) {
                callerContainer_all_callers.setBackgroundResource(R.drawable.callers_button_borders_inactive);
            }
            callerTypeText_all_callers.setText(all_callers);
            callerTypeText_all_callers.setTextColor(Utils.mContext.getResources().getColor(R.color.black_color));
            verticalLine_all_callers.setBackgroundColor(Utils.mContext.getResources().getColor(R.color.callers_divider_color_normal));
            rbt_active_all_callers.setImageResource(R.drawable.ic_plus_grey);
            callerContainer_all_callers.setOnClickListener(this);


        }
    }

    /**
     * The selected look needs both the flag and a non-empty caller list. toneDTO is only
     * dereferenced when the flag is true, so it may be null when the flag is false. For example,
     * with 3 caller ids the label reads special_callers followed by " [3]". The unselected branch
     * also hides the caller list.
     */
    @Override
    public void loadSpecialCallersButton(boolean isSpecialCallersAdded, UserRBTToneDTO toneDTO) {
        if (isSpecialCallersAdded && toneDTO.getCallerIds().size() > 0) {
            caller_type.setImageResource(R.drawable.ic_spccallers_selected);
            if (callerContainer_special != null) {
                callerContainer_special.setBackgroundResource(R.drawable.callers_button_border_active);
            }
            callerTypeText.setText(special_callers + " [" + toneDTO.getCallerIds().size() + "]");
            callerTypeText.setTextColor(Utils.mContext.getResources().getColor(R.color.callers_border_color_orange));
            divider.setBackgroundColor(Utils.mContext.getResources().getColor(R.color.callers_divider_color_selected));
            rbt_active.setImageResource(R.drawable.ic_remove_selected);
            callerContainer_special.setOnClickListener(this);

        } else {
            mCallerListView.setVisibility(View.GONE);
            caller_type.setImageResource(R.drawable.ic_spccallers_normal);
            if (callerContainer_special != null) {
                callerContainer_special.setBackgroundResource(R.drawable.callers_button_borders_inactive);
            }
            callerTypeText.setText(special_callers);
            callerTypeText.setTextColor(Utils.mContext.getResources().getColor(R.color.black_color));
            divider.setBackgroundColor(Utils.mContext.getResources().getColor(R.color.callers_divider_color_normal));
            rbt_active.setImageResource(R.drawable.ic_plus_grey);
            callerContainer_special.setOnClickListener(this);

        }
    }

    @Override
    public void hideProfilesUpdateSetup() {

    }

    @Override
    public void showProfilesUpdateSetup() {

    }

    /**
     * Builds a fresh ContactsListAdapter over the tone's caller ids on every call and shows the
     * list. The header click is wired here to start contact picking. The header is added only when
     * the list has none, so repeated calls do not stack headers. It needs loadInitialUI to have
     * run first, because contactHeaderLayout and listViewHeader are created there.
     */
    @Override
    public void loadSpecialCallerListView(UserRBTToneDTO toneDTO) {
        UserRBTToneDTO userRBTToneDTO = toneDTO;
        mCallerListView.setVisibility(View.VISIBLE);
        List<ContactDetailsDTO> callerIds = toneDTO.getCallerIds();

        adapter = new ContactsListAdapter(getActivity(), R.layout.list_item_caller, callerIds, false, mPresenter);
        adapter.setSongName(userRBTToneDTO.getSongDetails().getTrackName());
        contactHeaderLayout.setOnClickListener(this);
        if (mCallerListView == null) {
            contactHeaderLayout = (LinearLayout) listViewHeader.findViewById(R.id.headerContactList);
        }
        mCallerListView.setExpanded(true);
        if (mCallerListView.getHeaderViewsCount() < 1)
            mCallerListView.addHeaderView(listViewHeader);
        mCallerListView.setAdapter(adapter);
    }

    /**
     * The indeterminate drawable is tinted on every call. Hiding uses INVISIBLE, so the spinner
     * keeps its space in the layout.
     */
    @Override
    public void loadImgProgress(boolean progress) {
        imageLoadingProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(Utils.mContext, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        if (progress) {
            imageLoadingProgress.setVisibility(View.VISIBLE);
        } else {
            imageLoadingProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the all-callers label until the next loadAllCallersButton call resets it to
     * all_callers.
     */
    @Override
    public void setAllCallerButtonText(String days) {
        callerTypeText_all_callers.setText(days);
    }

    /**
     * STOPPED restores the play icon, hides the wheel and clears the static
     * MusicPlayBackIntent.isPlaying. PREPARING shows the stop icon and an indeterminate spin, and
     * BUFFRED only stops the spin. PlAYING advances the wheel only while isPlaying is true,
     * passing previewPlaytime times 3.6 truncated to int: 50 becomes 180. ERROR only shows a toast
     * and leaves the icon unchanged.
     */
    @Override
    public void changePreviewImg(Constants.PlayerStatus status, int previewPlaytime) {
        Log.d(TAG, "changePreviewImg: status" + status + "seek position - "+ previewPlaytime);
        if (status.equals(Constants.PlayerStatus.STOPPED)) {
            mPreviewImageView.setImageResource(R.drawable.ic_play_big);
            mProgressWheelIndicator.stopSpinning();
            mProgressWheelIndicator.setVisibility(View.GONE);
            MusicPlayBackIntent.isPlaying = false;
        } else if (status.equals(Constants.PlayerStatus.PlAYING)) {
            if (MusicPlayBackIntent.isPlaying) {
                mPreviewImageView.setImageResource(R.drawable.ic_stop_big);
                mProgressWheelIndicator.setVisibility(View.VISIBLE);
                mProgressWheelIndicator.incrementProgress((int) (previewPlaytime * 3.6));
            }
        } else if (status.equals(Constants.PlayerStatus.BUFFRED)) {
            mProgressWheelIndicator.stopSpinning();
        } else if (status.equals(Constants.PlayerStatus.PREPARING)) {
            mPreviewImageView.setImageResource(R.drawable.ic_stop_big);
            mProgressWheelIndicator.setVisibility(View.VISIBLE);
            mProgressWheelIndicator.spin();
        } else if (status.equals(Constants.PlayerStatus.ERROR)) {
            UiUtilities.showToast(getActivity(), getString(R.string.preview_error), true);
        }

    }

    @Override
    public void showDeleteImg(boolean isDefaultTune) {
        // The listener is attached whichever way the flag goes. When hidden, the button is
        // INVISIBLE, so it keeps its layout space.
        mDeleteImageButton.setOnClickListener(this);
        if (isDefaultTune) {
            mDeleteImageButton.setVisibility(View.VISIBLE);
        } else {
            mDeleteImageButton.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void loadInitialSpinners() {

    }

    /**
     * A non-RBT item removes the download icon from layout with GONE. An RBT item shows the
     * enabled or plain icon depending on isDownload. The click listener is attached in both cases.
     */
    @Override
    public void loadDownloadBtn(boolean isRBT, boolean isDownload) {
        if (isRBT){
            downloadSongToLibrary.setVisibility(View.VISIBLE);
            if (isDownload) {
                downloadSongToLibrary.setImageResource(R.drawable.ic_download_enabled);
            } else {
                downloadSongToLibrary.setImageResource(R.drawable.ic_download);
            }

        }else {
            downloadSongToLibrary.setVisibility(View.GONE);
        }
        downloadSongToLibrary.setOnClickListener(this);

    }

    @Override
    public void ModifyTune() {

    }
    /**
     * Returns the large background image, not the small play button that mPreviewImageView refers
     * to.
     */
    @Override
    public ImageView getPreviewImageView() {
        return mMainImageView;
    }

    /**
     * The presenter has to exist here, because onCreateView asks it for the layout id before any
     * view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SingleViewPresenterImp(this, getActivity());

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutResId = mPresenter.getContentLayoutResId();
        profileUtility = ProfileUtilClass.getInstance();
        View view = inflater.inflate(layoutResId, container, false);
        ButterKnife.setDebug(true);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * loadLayout runs after the views are bound. The hosting activity's intent is checked for null
     * before the from_my_rbt extra is read.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.loadLayout();
        isFromProfile = (this instanceof ProfileTuneSingleContentFragment);
        isFromMusic = (this instanceof MusicSingleContentFragment);
        if (getActivity().getIntent()!=null)
        isFromMyRBT = getActivity().getIntent().getBooleanExtra("from_my_rbt", false);
    }
    /**
     * Picks one of three routes, each starting an activity for a result. With soft consent and a
     * null or empty consent url, the offline consent screen opens with image, price text and
     * redirect url, under RESULT_OFFLINE_CONSENT_ACTIVITY. Soft consent with a url, and every
     * non-soft case, open ConscentWebViewActivity with url, return url and request body, under
     * RESULT_CONSENT_ACTIVITY. getThirdpartyconsent() must be non-null, because it is read before
     * any branch.
     */
    @Override
    public void callConsentCGActivity(boolean isHeaderEnrichmentSoftConsent, PurchaseComboResponseDto comboResponseDto, ComboApiRequestBodySubscriptionPurchaseSelectDto getRequestBodyDto, String priceTextTop) {
        String cosenturl = comboResponseDto.getThirdpartyconsent().getCoscentUrl();
        if (isHeaderEnrichmentSoftConsent) {
            if (cosenturl == null || cosenturl.isEmpty()) {
                Intent intent = new Intent(Utils.mContext, CustomOfflineCGActivity.class);
                intent.putExtra(CustomOfflineCGActivity.INTENT_EXTRA_IMAGE_URL, mRingbackDTO.getImageURL());
                intent.putExtra(CustomOfflineCGActivity.INTENT_EXTRA_PRICING_TEXT, priceTextTop);
                intent.putExtra(CustomOfflineCGActivity.INTENT_EXTRA_RURL, comboResponseDto.getThirdpartyconsent().getRedirectUrl());
                startActivityForResult(intent, SingleContentConstants.RESULT_OFFLINE_CONSENT_ACTIVITY);
                return;
            } else {
                Intent consentIntent = new Intent(Utils.mContext, ConscentWebViewActivity.class);
                consentIntent.putExtra("third_party_url", comboResponseDto.getThirdpartyconsent().getCoscentUrl());
                consentIntent.putExtra("return_url", comboResponseDto.getThirdpartyconsent().getRedirectUrl());
                consentIntent.putExtra("request_body", getRequestBodyDto);
                startActivityForResult(consentIntent, SingleContentConstants.RESULT_CONSENT_ACTIVITY);
                return;
            }
        }
        Intent consentIntent = new Intent(Utils.mContext, ConscentWebViewActivity.class);
        consentIntent.putExtra("third_party_url", comboResponseDto.getThirdpartyconsent().getCoscentUrl());
        consentIntent.putExtra("return_url", comboResponseDto.getThirdpartyconsent().getRedirectUrl());
        consentIntent.putExtra("request_body", getRequestBodyDto);
        startActivityForResult(consentIntent, SingleContentConstants.RESULT_CONSENT_ACTIVITY);
    }
    /**
     * Any result other than RESULT_OK only dismisses the progress indicator. On OK, data is
     * dereferenced without a check, so each of the three request codes expects its extra to be
     * present. Unknown request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sLogger.e("working activity result");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SingleContentConstants.RESULT_CONSENT_ACTIVITY) {
                // The consent screen returns a serialized ConsentWebViewEvent. Success hands it to
                // the presenter. Failure shows a non-cancelable dialog whose title is the event's
                // error, or the default title when that is null.
                ConsentWebViewEvent webViewEvent = (ConsentWebViewEvent) data.getSerializableExtra("rurl_interface");
                if (webViewEvent.getResult() == Constants.Result.SUCCESS) {
                    mPresenter.consentUrlHandler(webViewEvent);
                } else {
                    String title = null;
                    if (webViewEvent.getError() != null) {
                        title = webViewEvent.getError();
                    } else {
                        title = getString(R.string.consent_webview_error_title);
                    }

                    String message = getString(R.string.consent_webview_error_message);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User clicked OK button
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else if (requestCode == SingleContentConstants.RESULT_PICK_CONTACT) {
                // The picked contacts arrive as a string map under "Contact list" and are passed
                // on with the current type.
                HashMap<String, String> paramsMap = (HashMap<String, String>) data.getSerializableExtra("Contact list");
                mPresenter.contactPicked(paramsMap, type);
            } else if (requestCode == SingleContentConstants.RESULT_OFFLINE_CONSENT_ACTIVITY) {
                // Only a result string equal to "success", ignoring case, becomes a SUCCESS
                // OfflineCGSetTuneEvent. Null or any other value just dismisses the progress
                // indicator.
                String result = data.getStringExtra("rurl_offline_interface");
                isProgressBarShowing = true;
                showProgressBar(false);
                if (result != null && result.equalsIgnoreCase("success")) {
                    OfflineCGSetTuneEvent offlineCGSetTuneEvent = new OfflineCGSetTuneEvent(Constants.Result.SUCCESS);
                    mPresenter.offlineCgEvent(offlineCGSetTuneEvent);
                }

            }

        } else {
            isProgressBarShowing = true;
            showProgressBar(false);
        }
    }

    /**
     * The progress indicator is always dismissed, but the toast appears only while this fragment
     * is marked visible.
     */
    @Override
    public void showToast(String title) {
        showProgressBar(false);
        if (isVisible)
            UiUtilities.showToast(getActivity(), title, true);
    }

    @Override
    public void startConsentActivity(String url, String redirectURL, ComboApiRequestBodySubscriptionPurchaseSelectDto request) {
        Intent i = new Intent(getActivity(), ConscentWebViewActivity.class);
        i.putExtra("third_party_url", url);
        i.putExtra("return_url", redirectURL);
        i.putExtra("request_body", request);
        startActivityForResult(i, SingleContentConstants.RESULT_CONSENT_ACTIVITY);
    }
    @Override
    public void startContactPickingActivity() {
        // The picker's result returns through onActivityResult under RESULT_PICK_CONTACT. The
        // slide-up transition is applied right after starting it.
        startActivityForResult(new Intent(Utils.mContext, IndexTableActivity.class), SingleContentConstants.RESULT_PICK_CONTACT);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }
    /**
     * Negative dismisses the dialog and the progress indicator, then checks two feature flags.
     * With the all-caller feature on and a successful subscription, it sends two analytics events.
     * With congrats-on-subscription on and an RBT set successfully, it navigates home.
     * mPresenter.onNegativeClick is called last in every case. Positive calls setRBT with the
     * stored type, so type must still name the control that led to this dialog.
     */
    @Override
    public void showDialog(final String title, String alertMessage, String positivebtn, String negativeButton, String neutralbtn) {
        UiUtilities.showAlertDialog(getActivity(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        sLogger.e("btn -");
                        dialog.dismiss();
                        showProgressBar(false);
                        if (new SingleViewModelConfigValues().isAllCallerFeatureEnabled() && mPresenter.isSubscriptionSuccess){
                            Configuration.getInstance().doSendGAForEvent(Utils.mContext.getString(R.string.all_caller_feature_screen_name_subscribe_user),Utils.mContext.getString(R.string.all_caller_feature_category_add_caller),Utils.mContext.getString(R.string.all_caller_feature_eocn_action_subscribe_user),mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                        }

                        if (new SingleViewModelConfigValues().isAllCallerFeatureEnabled() && mPresenter.isSubscriptionSuccess){
                            Configuration.getInstance().doSendGAForEvent(Utils.mContext.getString(R.string.all_caller_feature_screen_name_subscribe_user),Utils.mContext.getString(R.string.all_caller_feature_category_congrats),Utils.mContext.getString(R.string.all_caller_feature_action_congrats),mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
                        }

                        if (new SingleViewModelConfigValues().showCongratsDialogOnSubscription() && mPresenter.isRBTSetSuccess){
                            //Sending the user to home page when setting the tune from single content screen
                            gotoHomePage();
                        }
                        mPresenter.onNegativeClick();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        sLogger.e("btn +");
                        mPresenter.setRBT(type);
                        if(title.equalsIgnoreCase(getString(R.string.specailcaller_feature_all_caller_dialog_title))){
                        }
                        dialog.dismiss();
                        break;

                }
            }
        }, title, alertMessage, positivebtn, negativeButton, neutralbtn, null);

    }

    /**
     * Reopens HomeActivity with CLEAR_TOP and SINGLE_TOP, which reuses an existing instance in the
     * task and closes the activities above it. The tab defaults to 1. Coming from My RBT selects
     * 3. Otherwise a music fragment selects 0, a profile-tune fragment keeps 1, and any other
     * class selects 3.
     */
    private void gotoHomePage() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("DontShowUpgradePopup", true);
        intent.putExtra("rbtSetSuccess", true);
        int tabId = 1;
        if(isFromMyRBT) {
            tabId = 3;
        } else {
           if (this instanceof MusicSingleContentFragment) {
               tabId = 0;
           } else if (this instanceof ProfileTuneSingleContentFragment) {
               // profile tunes keep the default tab
           } else {
               tabId = 3;
           }
        }

        intent.putExtra("fromTab", tabId);
        startActivity(intent);
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        UiUtilities.showToast(getActivity(),errorMessage, true);
    }

    @Override
    public void stopSongPreview() {

    }

    /**
     * true shows the pricing spinner container and hides the disclaimer; false hides the container
     * and shows the disclaimer again.
     */
    @Override
    public void loadPricingProgress(boolean status) {
        if (status) {
            pricingInfoContainer.setVisibility(View.VISIBLE);
            pricingInfoProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(Utils.mContext, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
            mDisclaimerTextLayout.setVisibility(View.GONE);
            if (pricingInfoProgressBar != null) {
                try {
                    pricingInfoProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(Utils.mContext, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
                }catch (Exception e){

                }
            }
        } else {
            pricingInfoContainer.setVisibility(View.GONE);
            mDisclaimerTextLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void refreshRingbackDTO() {

    }

    /**
     * The height is truncated to int, e.g. 240.7 becomes 240. The params objects are changed in
     * place, so the new size applies on the next layout pass.
     */
    @Override
    public void setBannerLayoutParams(float imgHeight) {
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = (int) imgHeight;
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = (int) imgHeight;
    }

    /**
     * imgHeight is in dp and is converted to pixels by ProfileUtilClass.dpToPx before it is
     * applied to both views.
     */
    @Override
    public void setBannerLayoutForAllCallerFeature(int imgHeight) {
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = ProfileUtilClass.getInstance().dpToPx(imgHeight);
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = ProfileUtilClass.getInstance().dpToPx(imgHeight);
    }

    /**
     * If the presenter says pricing should hide after selection, the whole block is hidden. While
     * preloading, its children are replaced by one general progress view and pricingInfoContainer
     * is hidden. Otherwise each line of pricingInfoText becomes one price_view_child row, and the
     * disclaimer is set. A null pricing text leaves the existing rows in place. Rows are inflated
     * through mPresenter.mContext cast to Activity, so that context must be an Activity.
     */
    @Override
    public void setPricingInfoLayout(String pricingInfoText, String disclaimerText, boolean preloading) {
        //If tune is selected then just hide layout else proceed to show the pricing info
        if (mPresenter.HidePricingInfoAfterSelection()) {
            mPricingInfoLayout.setVisibility(View.GONE);
        } else {
            if (preloading) {
                mPricingInfoLayout.removeAllViews();
                View progressBar=getActivity().getLayoutInflater().inflate(R.layout.progress_bar_general,null);
                mPricingInfoLayout.addView(progressBar);
                pricingInfoContainer.setVisibility(View.GONE);
            } else {
                if (pricingInfoText!=null) {
                    String[] pricingInfoTexts = getPricingTextInLines(pricingInfoText);
                    mPricingInfoLayout.removeAllViews();
                    for (int i = 0; i < pricingInfoTexts.length; i++) {
                        View singlePrice = ((Activity) mPresenter.mContext).getLayoutInflater().inflate(R.layout.price_view_child, null);
                        ((CustomTextView) singlePrice.findViewById(R.id.charges_text)).setText(pricingInfoTexts[i]);
                        mPricingInfoLayout.addView(singlePrice);
                    }
                }
                mDisclaimerTextView.setText(disclaimerText);
            }
        }
    }

    /**
     * Splits on newline characters, e.g. "Rs 2\nvalid 30 days" gives two lines. Text without a
     * newline becomes one element. Because String.split drops trailing empty strings, "Rs 2\n"
     * yields just one line.
     */
    public String[] getPricingTextInLines(String pricingText) {
        String[] pricingData;
        if (pricingText.contains("\n")) {
            pricingData = pricingText.split("\n");
        } else {
            pricingData = new String[1];
            pricingData[0] = pricingText;
        }
        return pricingData;

    }

    @Override
    public void loadInitialSetupUI() {

    }

    /**
     * Images at least 720 px wide fill the background directly and hide the foreground image.
     * Narrower ones, e.g. 480 px wide, are shown sharp in mImageView over a blurred copy from
     * BlurBuilder.fastblur as the background.
     */
    @Override
    public void setPreViewImage(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        if( width>= 720){
            mImageView.setVisibility(View.INVISIBLE);
            mMainImageView.setImageBitmap(image);

        }else {
            mImageView.setImageBitmap(image);
            mImageView.setVisibility(View.VISIBLE);
            mMainImageView.setImageBitmap(BlurBuilder.fastblur(image,2, 25));

        }
    }

    @Override
    public void showPreviewImageLoadingProgress() {
        imageLoadingProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(Utils.mContext, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        imageLoadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePreviewImageLoadingProgress() {
        imageLoadingProgress.setVisibility(View.INVISIBLE);
    }
    /**
     * Delegates to the BaseFragment progress helpers: true shows the dialog tied to the current
     * activity, false dismisses it.
     */
    @Override
    public void showProgressBar(boolean show) {
            if (show){
                showProgressSearch(getActivity(), false);
            }else {
            dismissProgressSearch();
            }

    }

    @Override
    public void showSwitchOnWiFiDialog(String message) {
        // Any running progress indicator is closed first, so the dialog is not hidden behind it.
        // The dialog cannot be cancelled and has only an OK button.
        showProgressBar(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean isScreenNavigatedFromMyRBT() {
        return isFromMyRBT;
    }

    /**
     * Any exception from building the message is logged and swallowed, so in that case no toast
     * appears.
     */
    @Override
    public void showNonSupportedUserMessage(String message) {
        try {
            showToast(mPresenter.configValues.getNonSupportedUserMessage(message));
        } catch (Exception e) {
            Log.e(TAG, "showNonSupportedUserMessage: " + e.toString());
        }
    }

    @Override
    public void pricingErrorMessage(boolean isNotFound) {
        // true reports that pricing was not found; false shows the fetching-pricing-details text.
        if (isNotFound) {
            showToast(getString(R.string.pricing_info_not_found));
        } else {
            showToast(getString(R.string.fetching_pricing_details));
        }
    }

    @Override
    public void setLayout(int layout) {


    }

    /**
     * Android may call this before onCreate, when mPresenter is still null, hence the check.
     * Becoming hidden calls the presenter's onBackPress.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (!isVisibleToUser) {
            if (mPresenter != null) {
                mPresenter.onBackPress();
            }
        }
    }

    /**
     * The refresh event is forwarded to the presenter only while the fragment is marked visible;
     * otherwise it is dropped.
     */
    @Subscribe
    public void onEventMainThread(RefreshSingleContentActivityEvent event) {
        sLogger.e("this is called");
        if (isVisible)
            mPresenter.refreshSingleContentActivity(event);
    }
}
