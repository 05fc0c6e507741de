/*
 * Shows the detail screen for a single ringback tone and acts as the view side of a presenter
 * pair. A SingleViewPresenterImp is handed in through initializePresenter and picks the layout in
 * onCreate, then drives the screen through the SingleContentView callbacks: initial UI, caller
 * buttons, pricing rows, preview player state and dialogs. Taps in onClick go back to presenter
 * methods. Consent, offline-consent and contact-picking screens are started for a result, and
 * onActivityResult routes their replies to the presenter. The field type records which button
 * started a flow, and static flags shared by all instances record which subclass was last created
 * and whether a window is attached.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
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
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelConfigValues;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SingleViewPresenterImp;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentView;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.offline_cg.CustomOfflineCGActivity;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.actions.dto.PurchaseComboResponseDto;
import com.vallevel.rbt.baseline.ui.actions.events.ConsentWebViewEvent;
import com.vallevel.rbt.baseline.ui.activities.BaseNetworkActivity;
import com.vallevel.rbt.baseline.ui.activities.ConscentWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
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

/**
 * This is the base Activity to be used for Music / EOCNMusic / Profile / NameTune single
 * activities. Controls the player service & tone downloads. Override this class
 * to get the functionalities
 */
public class BaseSingleContentActivity extends BaseNetworkActivity implements View.OnClickListener, SingleContentView {
	private final static Logger sLogger = Logger.getLogger(BaseSingleContentActivity.class);
	@Bind(R.id.preview) ImageView mPreviewImageView;
	@Bind(R.id.pricingInfoLayout) LinearLayout mPricingInfoLayout;
	@Bind(R.id.containerPricingInfoProgress) LinearLayout pricingInfoContainer;
	@Bind(R.id.pricingInfoProgressBar) ProgressBar pricingInfoProgressBar;
	@Bind(R.id.disclaimerText) CustomTextView mDisclaimerTextView;
	@Bind(R.id.disclaimerTextLayout) ViewGroup mDisclaimerTextLayout;
	@Bind(R.id.image) ImageView mImageView;
	@Bind(R.id.progressBarImageloading) ProgressBar imageLoadingProgress;
	@Bind(R.id.img_bg) ImageView mMainImageView;
	@Bind(R.id.delete) ImageButton mDeleteImageButton;
	@Bind(R.id.single_content_sub_title) CustomTextView mSingleContentSubTitle;
	@Bind(R.id.pw_spinner) ProgressWheelIndicator mProgressWheelIndicator;
	@Bind(R.id.single_content_title) CustomTextView mSingleContentTitleTextView;
	/**
	 * Filled on bind from string resources and used as the labels of the two caller buttons.
	 */
	@BindString(R.string.all_callers) String all_callers;
	@BindString(R.string.special_callers) String special_callers;
	@Bind(R.id.callerContainer_all_callers) RelativeLayout callerContainer_all_callers;
	@Bind(R.id.callerContainer_special) RelativeLayout callerContainer_special;
	@Bind(R.id.banner_layout) RelativeLayout mImagePreviewLayout;
	@Bind(R.id.imgViewDownloadSong) ImageView downloadSongToLibrary;
	@Bind(R.id.listviewCallerList) ExpandableHeightListView mCallerListView;
	@Bind(R.id.verticalLine_all_callers) View verticalLine_all_callers;
	@Bind(R.id.callerTypeText_all_callers) CustomTextView callerTypeText_all_callers;
	@Bind(R.id.caller_type_all_callers) ImageView caller_type_all_callers;
	@Bind(R.id.rbt_active_all_callers) ImageView rbt_active_all_callers;
	@Bind(R.id.back) ImageView mBackImageView;
	@Bind(R.id.verticalLine) View divider;
	@Bind(R.id.callerTypeText) CustomTextView callerTypeText;
	@Bind(R.id.caller_type) ImageView caller_type;
	@Bind(R.id.rbt_active) ImageView rbt_active;
	/**
	 * Last button that started a flow, set by onClick or setType; it is read when contacts come
	 * back and when the dialog's positive button sets the tone.
	 */
	public Constants.ButtonClick type;
	ContactsListAdapter adapter;
	LinearLayout contactHeaderLayout;
	View listViewHeader;
	/**
	 * Static and so shared by every instance: set true only in onCreate, and false after onStop or
	 * onDestroy of any instance.
	 */
	public static boolean isWindowAttached = true;
	/**
	 * Static flags written in onCreate from the concrete subclass; onClick uses isFromProfile and
	 * isFromMusic to choose analytics events.
	 */
	public static boolean isFromProfile = false, isFromNameTunes = false, isFromMusic = false, isFromEOCN = false;
	private boolean isProgressBarShowing = false;
	protected BitmapImageViewTarget newTarget;
	private String TAG = BaseSingleContentActivity.class.getSimpleName();
	SingleViewPresenterImp mPresenter;
	/**
	 * Set in loadInitialUI; onClick, the offline consent launch and the dialog analytics read it,
	 * so they assume that method has run.
	 */
	protected RingbackDTO mRingbackDTO;
	boolean isFromMyRBT = false;
	public ProfileUtilClass profileUtility;

    /**
     * Opens HomeActivity with the tab to show in the fromTab extra, using CLEAR_TOP with
     * SINGLE_TOP so an existing HomeActivity in the task is reused. The tab follows the concrete
     * class: MusicSingleActivity gives 0, ProfileTuneSingleActivity 1, NameTuneSingleActivity 2
     * and any other class 3. When from_my_rbt was set, the tab is 3 whatever the class.
     */
    private void gotoHomePage() {

        int position = 1;

        Intent myIntent = new Intent(getApplicationContext(), HomeActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        myIntent.putExtra("DontShowUpgradePopup", true);

        myIntent.putExtra("rbtSetSuccess", true);

        if (!isFromMyRBT) {
            if (this instanceof MusicSingleActivity) {
                position = 0;
            } else if (this instanceof ProfileTuneSingleActivity) {
                position = 1;
            } else if (this instanceof NameTuneSingleActivity) {
                position = 2;
            } else {
                position = 3;
            }
        } else {
            position = 3;
        }

        myIntent.putExtra("fromTab", position);

        startActivity(myIntent);

    }

	@Override
	public void ModifyTune() {

	}

	@Override
	public void callConsentCGActivity(boolean isConsentRequired, PurchaseComboResponseDto comboResponseDto, ComboApiRequestBodySubscriptionPurchaseSelectDto requestData, String pricingInfo) {

		String thirdPartyUrl = comboResponseDto.getThirdpartyconsent().getCoscentUrl();
		if(isConsentRequired) {
			// Consent is required but there is no consent URL, so the offline CG screen is used.
			// Its result goes to the offline-consent branch of onActivityResult.
			if (null == thirdPartyUrl || thirdPartyUrl.isEmpty()){
				Intent intent = new Intent(Utils.mContext, CustomOfflineCGActivity.class);
				intent.putExtra(CustomOfflineCGActivity.INTENT_EXTRA_IMAGE_URL,mRingbackDTO.getImageURL());
				intent.putExtra(CustomOfflineCGActivity.INTENT_EXTRA_PRICING_TEXT,pricingInfo);
				intent.putExtra(CustomOfflineCGActivity.INTENT_EXTRA_RURL,comboResponseDto.getThirdpartyconsent().getRedirectUrl());
				startActivityForResult(intent, SingleContentConstants.RESULT_OFFLINE_CONSENT_ACTIVITY);
			} else {
				Intent intent = new Intent(Utils.mContext, ConscentWebViewActivity.class);
				intent.putExtra("third_party_url", comboResponseDto.getThirdpartyconsent().getCoscentUrl());
				intent.putExtra("return_url", comboResponseDto.getThirdpartyconsent().getRedirectUrl());
				intent.putExtra("request_body", requestData);
				startActivityForResult(intent, SingleContentConstants.RESULT_CONSENT_ACTIVITY);
			}
		} else {
			Intent intent = new Intent(Utils.mContext, ConscentWebViewActivity.class);
			intent.putExtra("third_party_url", comboResponseDto.getThirdpartyconsent().getCoscentUrl());
			intent.putExtra("return_url", comboResponseDto.getThirdpartyconsent().getRedirectUrl());
			intent.putExtra("request_body", requestData);
			startActivityForResult(intent, SingleContentConstants.RESULT_CONSENT_ACTIVITY);

		}
	}

	@Override
	public void changePreviewImg(Constants.PlayerStatus status, int seekPosition) {
		Log.d(TAG, "changePreviewImg: status" + status + "seek position - " + seekPosition);
		if (status.equals(Constants.PlayerStatus.STOPPED)) {
			mPreviewImageView.setImageResource(R.drawable.ic_play_big);
			mProgressWheelIndicator.stopSpinning();
			mProgressWheelIndicator.setVisibility(View.GONE);

			MusicPlayBackIntent.isPlaying = false;


		} else if (status.equals(Constants.PlayerStatus.PlAYING)) {
			// Progress is drawn only while the shared flag is true, so a PlAYING update that
			// arrives after STOPPED cleared the flag leaves the button unchanged.
			if (MusicPlayBackIntent.isPlaying == true) {
				mPreviewImageView.setImageResource(R.drawable.ic_stop_big);
				mProgressWheelIndicator.setVisibility(View.VISIBLE);
				// The seek position is scaled by 3.6 and truncated to int: 50 gives 180 and 25
				// gives 90.
				mProgressWheelIndicator.incrementProgress((int) (seekPosition * 3.6));
			}
		} else if (status.equals(Constants.PlayerStatus.BUFFRED)) {

			mProgressWheelIndicator.stopSpinning();
		} else if (status.equals(Constants.PlayerStatus.PREPARING)) {
			mPreviewImageView.setImageResource(R.drawable.ic_stop_big);
			mProgressWheelIndicator.setVisibility(View.VISIBLE);
			mProgressWheelIndicator.spin();

		} else if (status.equals(Constants.PlayerStatus.ERROR)) {

			UiUtilities.showToast(BaseSingleContentActivity.this, getString(R.string.preview_error), true);
		}

	}

	@Override
	public ImageView getPreviewImageView() {
		return mMainImageView;
	}

	/**
	 * Splits pricing text into one entry per line. "A\nB" gives two entries, and text without a
	 * newline gives a one-element array holding the whole text. String.split drops trailing empty
	 * pieces, so "A\n" gives just "A". A null argument throws NullPointerException, which is why
	 * setPricingInfoLayout checks for null before calling this.
	 */
	public String[] getPricingTextInLines(String pricingText) {
		String[] pricingTextInLines = {};
		if (pricingText.contains("\n"))
			pricingTextInLines = pricingText.split("\n");
		else
			pricingTextInLines = new String[]{pricingText};
		return pricingTextInLines;
	}

	@Override
	public void hidePreviewImageLoadingProgress() {
		imageLoadingProgress.setVisibility(View.INVISIBLE);
	}

	@Override
	public void hideProfilesUpdateSetup() {

	}

	@Override
	public void initializePresenter(SingleViewPresenterImp mPresenter) {
		this.mPresenter = mPresenter;
	}

	@Override
	public boolean isScreenNavigatedFromMyRBT() {
		return isFromMyRBT;
	}

	@Override
	public void loadAllCallersButton(boolean isSelected) {
		if (isSelected) {
			caller_type_all_callers.setImageResource(R.drawable.ic_allcallers_selected);
			caller_type_all_callers.setImageResource(R.drawable.ic_allcallers_selected);

			if (null != callerContainer_all_callers)
				callerContainer_all_callers.setBackgroundResource(R.drawable.callers_button_border_active);

			callerTypeText_all_callers.setText(all_callers);
			callerTypeText_all_callers.setTextColor(getResources().getColor(R.color.callers_border_color_orange));

			verticalLine_all_callers.setBackgroundColor(getResources().getColor(R.color.callers_divider_color_selected));
			rbt_active_all_callers.setImageResource(R.drawable.ic_remove_selected);
			callerContainer_all_callers.setOnClickListener(this);
		} else {
			caller_type_all_callers.setImageResource(R.drawable.ic_allcallers_normal);

			if (null != callerContainer_all_callers)
				callerContainer_all_callers.setBackgroundResource(R.drawable.callers_button_borders_inactive);

			callerTypeText_all_callers.setText(all_callers);
			callerTypeText_all_callers.setTextColor(getResources().getColor(R.color.black_color));

			verticalLine_all_callers.setBackgroundColor(getResources().getColor(R.color.callers_divider_color_normal));
			rbt_active_all_callers.setImageResource(R.drawable.ic_plus_grey);
			callerContainer_all_callers.setOnClickListener(this);
		}
	}

	@Override
	public void loadDownloadBtn(boolean shouldVisible, boolean isEnabled) {
		if (shouldVisible) {
			downloadSongToLibrary.setVisibility(View.VISIBLE);
			if (isEnabled)
				downloadSongToLibrary.setImageResource(R.drawable.ic_download_enabled);
			else {
				downloadSongToLibrary.setImageResource(R.drawable.ic_download);
			}
		} else {
			downloadSongToLibrary.setVisibility(View.GONE);
		}
		downloadSongToLibrary.setOnClickListener(this);
	}

	//region implemented methods
	@Override
	public void loadImgProgress(boolean shouldVisible) {
		imageLoadingProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), android.graphics.PorterDuff.Mode.MULTIPLY);
		if (shouldVisible)
			imageLoadingProgress.setVisibility(View.VISIBLE);
		else
			imageLoadingProgress.setVisibility(View.INVISIBLE);
	}

	@Override
	public void loadInitialSetupUI() {

	}

	@Override
	public void loadInitialSpinners() {

	}

	@Override
	public void loadInitialUI(RingbackDTO mRingbackDTO) {
		mProgressWheelIndicator.setSpinSpeed(5);
		this.mRingbackDTO = mRingbackDTO;
		mBackImageView.setImageResource(R.drawable.ic_song_detail_back);
		mPreviewImageView.setImageResource(R.drawable.ic_play_big);

		mSingleContentTitleTextView.setText(this.mRingbackDTO.getTrackName());
		mSingleContentSubTitle.setText(this.mRingbackDTO.getPrimaryArtistName());

		setFont(mSingleContentTitleTextView, R.string.font_roboto_medium);
		setFont(mSingleContentSubTitle, R.string.font_roboto_light);
		setFont(mDisclaimerTextView, R.string.font_roboto_regular);
		setFont(callerTypeText_all_callers, R.string.font_roboto_regular);
		mPreviewImageView.setOnClickListener(this);

		callerContainer_all_callers.setOnClickListener(this);
		callerContainer_special.setOnClickListener(this);
		mBackImageView.setOnClickListener(this);

		listViewHeader = getLayoutInflater().inflate(R.layout.item_contactlist_header_, null);
		contactHeaderLayout = (LinearLayout) listViewHeader.findViewById(R.id.headerContactList);


	}

	@Override
	public void loadPricingProgress(boolean shouldVisible) {
		if (shouldVisible) {
			pricingInfoContainer.setVisibility(View.VISIBLE);
			mDisclaimerTextLayout.setVisibility(View.GONE);

			pricingInfoProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), android.graphics.PorterDuff.Mode.MULTIPLY);
		} else {
			pricingInfoContainer.setVisibility(View.GONE);
			mDisclaimerTextLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void loadSpecialCallerListView(UserRBTToneDTO userRBTToneDTO) {
		mCallerListView.setVisibility(View.VISIBLE);
		List<ContactDetailsDTO> callerList = userRBTToneDTO.getCallerIds();
		adapter = new ContactsListAdapter(BaseSingleContentActivity.this, R.layout.list_item_caller, callerList, false, mPresenter);
		adapter.setSongName(userRBTToneDTO.getSongDetails().getTrackName());
		contactHeaderLayout.setOnClickListener(this);
		if (null == mCallerListView)
			contactHeaderLayout = (LinearLayout) listViewHeader.findViewById(R.id.headerContactList);

		mCallerListView.setExpanded(true);
		// The header is added only when the list has none yet, so repeated calls still keep a
		// single header above the rows.
		if (mCallerListView.getHeaderViewsCount() < 1)
			mCallerListView.addHeaderView(listViewHeader);
		mCallerListView.setAdapter(adapter);
	}

	@Override
	public void loadSpecialCallersButton(boolean isSelected, UserRBTToneDTO userRBTToneDTO) {
		setFont(callerTypeText, R.string.font_roboto_regular);
		if (isSelected && userRBTToneDTO.getCallerIds().size() > 0) {
			caller_type.setImageResource(R.drawable.ic_spccallers_selected);
			if (null != callerContainer_special)
				callerContainer_special.setBackgroundResource(R.drawable.callers_button_border_active);
			callerTypeText.setText(special_callers + " [" + userRBTToneDTO.getCallerIds().size() + "]");
			callerTypeText.setTextColor(getResources().getColor(R.color.callers_border_color_orange));
			divider.setBackgroundColor(getResources().getColor(R.color.callers_divider_color_selected));
			rbt_active.setImageResource(R.drawable.ic_remove_selected);
			callerContainer_special.setOnClickListener(this);
		} else {
			mCallerListView.setVisibility(View.GONE);
			caller_type.setImageResource(R.drawable.ic_spccallers_normal);
			if (null != callerContainer_special)
				callerContainer_special.setBackgroundResource(R.drawable.callers_button_borders_inactive);
			callerTypeText.setText(special_callers);
			callerTypeText.setTextColor(getResources().getColor(R.color.black_color));
			divider.setBackgroundColor(getResources().getColor(R.color.callers_divider_color_normal));
			rbt_active.setImageResource(R.drawable.ic_plus_grey);
			callerContainer_special.setOnClickListener(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sLogger.e("working activity result");

		if (resultCode == Activity.RESULT_OK) {
			// For every OK result the blocking progress is shown while the presenter continues.
			// Only the offline-consent result and a failed consent result dismiss it here.
			isProgressBarShowing = false;
			showProgressBar(true);

			// For the consent web view reply, the event in rurl_interface goes to the presenter on
			// SUCCESS. Any other result dismisses the progress and shows an error dialog that
			// cannot be cancelled.
			if (requestCode == SingleContentConstants.RESULT_CONSENT_ACTIVITY) {
				ConsentWebViewEvent consentWebViewEvent = (ConsentWebViewEvent) data.getSerializableExtra("rurl_interface");

				if (consentWebViewEvent.getResult() == Constants.Result.SUCCESS) {
					mPresenter.consentUrlHandler(consentWebViewEvent);


				} else {
					isProgressBarShowing = true;
					showProgressBar(false);
					String errorMessage = null;
					String errorTitle = null;

					// The event's error text becomes the title when it is present; otherwise the
					// title and the message both come from resources.
					if (consentWebViewEvent.getError() != null) {
						errorTitle = consentWebViewEvent.getError();
						errorMessage = getString(R.string.consent_webview_error_message);
					} else {
						errorTitle = getString(R.string.consent_webview_error_title);
						errorMessage = getString(R.string.consent_webview_error_message);
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(errorTitle);
					builder.setMessage(errorMessage);
					builder.setCancelable(false);
					builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();

				}
			} else if (requestCode == SingleContentConstants.RESULT_PICK_CONTACT) {
				// For the contact picker reply, the map from the "Contact list" extra is passed on
				// together with type, the button recorded by the last click or by setType.
				HashMap selectedContactListMap = (HashMap) data.getSerializableExtra("Contact list");

				mPresenter.contactPicked(selectedContactListMap, type);
			} else if (requestCode == SingleContentConstants.RESULT_OFFLINE_CONSENT_ACTIVITY) {


				// Only a status equal to "success", ignoring case, is forwarded to the presenter;
				// a null or any other status simply leaves the progress dismissed.
				String status = data.getStringExtra("rurl_offline_interface");
				isProgressBarShowing = true;
				showProgressBar(false);
				if (null != status && status.equalsIgnoreCase("success")) {
					OfflineCGSetTuneEvent event = new OfflineCGSetTuneEvent(Constants.Result.SUCCESS);
					mPresenter.offlineCgEvent(event);
				}

			}

		} else {
			// Cancelled or failed results of any request only dismiss the progress.
			isProgressBarShowing = true;
			showProgressBar(false);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		mPresenter.onBackPress();
		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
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
			// Profile tunes log under the add-tune screen and profile preview names; every other
			// subclass logs under the general preview names.
			if (this instanceof ProfileTuneSingleActivity) {
				Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_add_tune), getString(R.string.category_profile_tune_preview),
						getString(R.string.action_profile_tune_preview), mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
			} else {
				Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_name_preview), getString(R.string.category_preview),
						getString(R.string.action_preview), mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
			}
			mPresenter.playSongPreview();
			break;

		case R.id.back:
			// The preview is stopped before the back handling runs.
			mPresenter.stopSongPreview();
			onBackPressed();
			break;

		case R.id.headerContactList:
			type = Constants.ButtonClick.ADD_MORE;
			startContactPickingActivity();
			// Header taps from name-tune or EOCN screens send no event; only the profile and music
			// screens log one.
			if (isFromProfile)
				Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_add_tune), getString(R.string.category_add_special_caller),
						getString(R.string.action_add_special_caller), mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
			else if (isFromMusic)
				Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screenname_add_spl), getResources().getString(R.string.category_add_special_caller),
						getResources().getString(R.string.action_add_special_caller), mRingbackDTO.getTrackName() + " - " + mRingbackDTO.getID());
			break;

		default:
			break;
		}
	}  //endregion implemented methods


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// let presenter decide which layout to inflate.
		mPresenter.loadLayout();
		// The check keeps registration to one, since EventBus throws when a subscriber registers
		// twice.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		isWindowAttached = true;
		profileUtility = ProfileUtilClass.getInstance();

		// Each new instance overwrites these static flags, so they always describe the most
		// recently created screen.
		isFromProfile = (this instanceof ProfileTuneSingleActivity) ? true : false;
		isFromNameTunes = (this instanceof NameTuneSingleActivity) ? true : false;
		isFromMusic = (this instanceof MusicSingleActivity) ? true : false;
		isFromEOCN = (this instanceof EOCNMusicSingleActivity) ? true : false;

		// from_my_rbt defaults to false; it feeds the tab choice in gotoHomePage and
		// isScreenNavigatedFromMyRBT.
		if (getIntent() != null)
			isFromMyRBT = getIntent().getBooleanExtra("from_my_rbt", false);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		isWindowAttached = false;
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onEventMainThread(RefreshSingleContentActivityEvent event) {
		sLogger.e("this is called");
		if (!isVisible) {
			return;
		} else {
			mPresenter.refreshSingleContentActivity(event);
		}


	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AutoReadOtpFragment.isRegistrationFromRBTSetup) {
			showProgressBar(false);
			AutoReadOtpFragment.isRegistrationFromRBTSetup = false;
			mPresenter.initializePricingInfo();
			mPresenter.initializeUIofButtons();
			EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isWindowAttached = false;
	}

	@Override
	public void pricingErrorMessage(boolean isErrorMessageRequired) {
		if (isErrorMessageRequired)
			showToast(getString(R.string.pricing_info_not_found));
		else
			showToast(getString(R.string.fetching_pricing_details));
	}

	@Override
	public void refreshRingbackDTO() {
	}

	@Override
	public void setAllCallerButtonText(String text) {
		callerTypeText_all_callers.setText(text);
	}

	@Override
	public void setBannerLayoutForAllCallerFeature(int height) {
		mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		mImagePreviewLayout.getLayoutParams().height = ProfileUtilClass.getInstance().dpToPx(height);
		mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		mMainImageView.getLayoutParams().height = ProfileUtilClass.getInstance().dpToPx(height);
	}

	@Override
	public void setBannerLayoutParams(float dpvalue) {
		mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		mImagePreviewLayout.getLayoutParams().height = ProfileUtilClass.getInstance().dpToPx(dpvalue);

		mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		mMainImageView.getLayoutParams().height = ProfileUtilClass.getInstance().dpToPx(dpvalue);
	}

	/**
	 * Loads the typeface from the asset path held in the string resource fontId, creating a new
	 * Typeface on each call.
	 */
	public void setFont(CustomTextView view, int fontId) {
		Typeface typeface = Typeface.createFromAsset(getAssets(), getString(fontId));
		view.setTypeface(typeface);
	}

	@Override
	public void setLayout(int layoutId) {
		setContentView(layoutId);
		ButterKnife.bind(this);
	}

	@Override
	public void setPreViewImage(Bitmap bitmap) {
		int width = bitmap.getWidth();
		bitmap.getHeight();
		if (width >= 720) {
			// Large image: hide the small image view and show it as the banner
			mImageView.setVisibility(View.INVISIBLE);
			mMainImageView.setImageBitmap(bitmap);
		} else {
			mImageView.setImageBitmap(bitmap);
			mImageView.setVisibility(View.VISIBLE);
			mMainImageView.setImageBitmap(BlurBuilder.fastblur(bitmap, 2f, 25));
		}
	}

	@SuppressWarnings("WrongViewCast")
	@Override
	public void setPricingInfoLayout(String pricingInfo, String disclaimerMessage, boolean showProgressbar) {
		// When the presenter asks to hide pricing after a selection, the layout is set to gone and
		// the disclaimer is left untouched.
		if (mPresenter.HidePricingInfoAfterSelection()) {
			mPricingInfoLayout.setVisibility(View.GONE);
			return;
		}

		// In the loading state the rows are replaced by a single progress view, and the separate
		// pricing progress container is hidden.
		if (showProgressbar) {
			mPricingInfoLayout.removeAllViews();
			View progressView = getLayoutInflater().inflate(R.layout.progress_bar_general, null);
			mPricingInfoLayout.addView(progressView);
			pricingInfoContainer.setVisibility(View.GONE);
			return;
		}

		// The text is rebuilt as one price_view_child row per line, so "A\nB" gives two rows; null
		// pricing keeps the old rows.
		if (null != pricingInfo) {
			String[] pricingTextInLines = getPricingTextInLines(pricingInfo);
			mPricingInfoLayout.removeAllViews();
			for (int i = 0; i < pricingTextInLines.length; i++) {
				View priceViewChild = getLayoutInflater().inflate(R.layout.price_view_child, null);
				CustomTextView priceTextView = (CustomTextView) priceViewChild.findViewById(R.id.charges_text);
				priceTextView.setText(pricingTextInLines[i]);
				setFont(priceTextView, R.string.font_roboto_regular);
				mPricingInfoLayout.addView(priceViewChild);
			}

		}
		// The disclaimer is set even when pricingInfo is null, but not in either of the
		// early-return cases above.
		mDisclaimerTextView.setText(disclaimerMessage);
	}

	@Override
	public void setType(Constants.ButtonClick buttonClick) {
		this.type = buttonClick;
	}

	@Override
	public void showDeleteImg(boolean shouldVisible) {
		if (shouldVisible)
			mDeleteImageButton.setVisibility(View.VISIBLE);
		else
			//Keep id object invisible to keep relative position
			mDeleteImageButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showDialog(final String title, String message, String actionMessage1, String actionMessage2, String actionMessage3) {
		UiUtilities.showAlertDialog(this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Here is button positive implementation. Fire event here to set tone
					sLogger.e("btn +");
					mPresenter.setRBT(type);
					if (title.equalsIgnoreCase(getString(R.string.specailcaller_feature_all_caller_dialog_title))) {

					}
					dialog.dismiss();
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					sLogger.e("btn -");
					dialog.dismiss();
					showProgressBar(false);
					// A congrats event is sent when the all-caller feature is on and the presenter
					// has marked the subscription as successful.
					if (new SingleViewModelConfigValues().isAllCallerFeatureEnabled() && mPresenter.isSubscriptionSuccess) {

						Configuration.getInstance().doSendGAForEvent(Utils.mContext.getString(R.string.all_caller_feature_screen_name_subscribe_user),
								Utils.mContext.getString(R.string.all_caller_feature_category_congrats), Utils.mContext.getString(R.string.all_caller_feature_action_congrats),
								mRingbackDTO.getTrackName());
					}

					// A second event is sent when the feature is on and the dialog's title matches
					// the all-caller dialog title, ignoring case.
					if (new SingleViewModelConfigValues().isAllCallerFeatureEnabled() && Utils.mContext.getString(R.string.specailcaller_feature_all_caller_dialog_title).equalsIgnoreCase(title))
						Configuration.getInstance().doSendGAForEvent(Utils.mContext.getString(R.string.all_caller_feature_screen_name_subscribe_user),
								Utils.mContext.getString(R.string.all_caller_feature_category_add_caller), Utils.mContext.getString(R.string.all_caller_feature_eocn_action_subscribe_user),
								mRingbackDTO.getTrackName());


					// The screen returns home only after a successful tone set with the
					// congrats-on-subscription setting on, and this still happens before
					// onNegativeClick runs.
					if (new SingleViewModelConfigValues().showCongratsDialogOnSubscription() && mPresenter.isRBTSetSuccess) {
						gotoHomePage();
					}


					mPresenter.onNegativeClick();
					break;
				}
			}
		}, title, message, actionMessage1, actionMessage2, actionMessage3, null);
	}

	@Override
	public void showErrorMessage(String message) {
		UiUtilities.showToast(this, message, true);
	}

	@Override
	public void showNonSupportedUserMessage(String message) {

		try {
			// Any exception thrown while building the message is logged and swallowed, so no toast
			// is shown in that case.
			showToast(mPresenter.configValues.getNonSupportedUserMessage(message));
		} catch (Exception e) {
			Log.e(TAG, "showNonSupportedUserMessage: " + e.toString());

		}

	}

	@Override
	public void showPreviewImageLoadingProgress() {
		// Same effect as loadImgProgress(true): the drawable is tinted and the spinner is shown.
		imageLoadingProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
		imageLoadingProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void showProfilesUpdateSetup() {

	}

	@Override
	public void showProgressBar(boolean shouldVisible) {
		if (shouldVisible)
			showProgressSearch(BaseSingleContentActivity.this, false);
		else
			dismissProgressSearch();
	}

	@Override
	public void showSwitchOnWiFiDialog(String message) {

		showProgressBar(false);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);

		builder.setCancelable(false);
		builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	@Override
	public void showToast(String message) {
		showProgressBar(false);
		UiUtilities.showToast(this, message, true);
	}

	@Override
	public void startConsentActivity(String coscentUrl, String redirectUrl, ComboApiRequestBodySubscriptionPurchaseSelectDto data) {
		Intent intent = new Intent(this, ConscentWebViewActivity.class);

		intent.putExtra("third_party_url", coscentUrl);
		intent.putExtra("return_url", redirectUrl);
		intent.putExtra("request_body", data);
		startActivityForResult(intent, SingleContentConstants.RESULT_CONSENT_ACTIVITY);
	}

	@Override
	public void startContactPickingActivity() {
		Intent intent = new Intent(this, IndexTableActivity.class);
		startActivityForResult(intent, SingleContentConstants.RESULT_PICK_CONTACT);
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
	}

	@Override
	protected void startNetworkTask() {

	}

	@Override
	public void stopSongPreview() {

	}

}
