/*
 * Shows the ringback tunes set for one contact and lets the user preview them, remove one tune, or
 * remove all of this caller's tunes. onCreate reads config flags, binds views and loads the
 * contact from the intent, and initializeUi then fills the header and list from the app-wide tone
 * list. A remove action opens a confirmation dialog whose type is stored in mDailogType, and its
 * positive button sends a batch play-rule delete. Results arrive as EventBus events on the main
 * thread: they update the shared tone list, may lead to a song delete and then an unsubscribe, and
 * close the screen when nothing remains. Playback events drive the progress wheel in the matching
 * visible row.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TrackDeleteBatchEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayruleDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.BatchDeletePlayruleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.BatchDeleteSongFromPurchasedRBTListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.UpdateUserSubscriptionRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.UpdateSubscriptionDetailEvent;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelConfigValues;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.fragments.support.OnButtonClickListener;
import com.vallevel.rbt.baseline.ui.support.CallerTunesListAdapter;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTLocally;
import com.vallevel.rbt.baseline.ui.support.RefreshSingleContentActivityEvent;
import com.vallevel.rbt.baseline.utils.ContactDetailProvider;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactDetailActivity extends BaseNetworkActivity implements AdapterView.OnItemClickListener, OnButtonClickListener {

	private static final Logger sLogger = Logger.getLogger(ContactDetailActivity.class);

	@Bind(R.id.listview) ListView listview ;	
	@Bind(R.id.imgViewBackgroundImage) ImageView backgroundImage;	
	@Bind(R.id.delete) ImageView delete;
	@Bind(R.id.single_content_title) CustomTextView titleLabel;
	@Bind(R.id.single_content_sub_title) CustomTextView subTitleLabel;
	@Bind(R.id.img_container) ImageView mainImageContainer;
	
	@Bind(R.id.button_all_callers) RelativeLayout allCallersLayout;
	@Bind(R.id.button_special_callers) RelativeLayout specialCallersLayout;
	
	/**
	 * Set only when the intent's ACTIVITY_TYPE extra is CONTACT_DETAIL, and initializeUi does
	 * nothing for any other value.
	 */
	String activityType;
	BaselineApp appObj;
	CallerTunesListAdapter adapter;
	ContactDetailsDTO contactDetail;
	/**
	 * The same list object is handed to the adapter, and the delete handler refills it in place
	 * with clear and addAll, so the instance the adapter was given is the one that changes.
	 */
	List<RingbackDTO> tunes;
	Bitmap contactPic;
	
	/**
	 * Holds the song picked in onRemoveClick until the dialog's positive button builds the delete
	 * request from it.
	 */
	private String songId;
	/**
	 * Guards showHideGeneralProgressBar so that repeated show or hide calls do not show or dismiss
	 * the progress view twice.
	 */
	private boolean isProgressBarShowing;
	private boolean showDoubleConfirmationToRemoveRBT;
	/**
	 * Holds the value returned by showAlertDialog, and onClick(DialogInterface, int) switches on
	 * it to decide which delete to send.
	 */
	private Constants.DialogType mDailogType;
	private SingleViewModelConfigValues configValues;
	/**
	 * These flags are filled by setAppConfigurationFlags in onCreate, and each is true only when
	 * its config string equals TRUE, ignoring case.
	 */
	private boolean removeSongFromLibraryAfterUnset;
	private boolean isOldPricingModel;
	private boolean selectionModelEnabled;


	/**
	 * Sends the request that drops inactive songs from the purchased list. The spinner started
	 * here is hidden by the TrackDeleteBatchEvent handler, which receives the result.
	 */
	private void DeleteInactiveSongs(List<Long> assets) {
        showHideGeneralProgressBar(true);
        BatchDeleteSongFromPurchasedRBTListRequest batchDeleteSongFromPurchasedRBTListRequest = new BatchDeleteSongFromPurchasedRBTListRequest(this, assets,selectionModelEnabled);
        batchDeleteSongFromPurchasedRBTListRequest.execute();
    }
	
	/**
	 * Sets the shared static flag and posts a success event so that the MyRBT tab reloads.
	 */
	private void RefreshMyRBTTab() {
		BaselineApp.IsMyRBTScreenToBeRefreshed = true;
        EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Constants.Result.SUCCESS));
    }
	
	/**
	 * Requests cancelling the RBT subscription. The outcome returns as
	 * UpdateSubscriptionDetailEvent, whose handler hides the spinner.
	 */
	private void UnSubscribeUser() {
        showHideGeneralProgressBar(true);
		UpdateUserSubscriptionRequest.newRequest()
				.subscriptionId(BaselineApp.getApplication().getRbtSubscription().getCatalogSubscriptionID())
				.type("CANCELED").build(this).execute();
    }

	/**
	 * Counts this caller's tunes whose play rule id is present but empty, the same test
	 * onRemoveClick uses before showing the tune_processed_by_cg toast. For example, with 3 tunes
	 * of which 1 has an empty id, count is 1, which differs from 3, so the confirmation opens. If
	 * all 3 have empty ids, only the toast appears.
	 */
	private void deleteAllTunesSetForCurrentCaller() {
		int count = 0;
		for(RingbackDTO tune : tunes){
			UserRBTToneDTO rbtTone = ((BaselineApp)Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(tune.getID());
			ContactDetailsDTO tempCaller = rbtTone.getCaller(contactDetail.getCallerNumber());
			if(tempCaller != null && tempCaller.getPlayRuleId() != null && tempCaller.getPlayRuleId().isEmpty()){
				count++;
			}
		}

		if(count != tunes.size()){
			/*
            1. Last song to be removed (in where the remove this rbt option is still available - using above written code) and
            2. Product model is old pricing model then the last RBT sub song removed will trigger unsub popup
             */
			boolean isLastSubTune = appObj.getUserRbtToneListDTO().isActiveSongsNotAvailableAfterDeletingPlayruleForCaller(tunes, contactDetail.getCallerNumber()) && isOldPricingModel;

			String title = isLastSubTune ? getString(R.string.dialog_title_remove_last_unsubscribe) : getString(R.string.contact_tunes_activity_remove_last_caller_title);
			String message = isLastSubTune ? getString(R.string.dialog_message_remove_last_unsubscribe) : getString(R.string.contact_tunes_activity_remove_last_caller_message);
			String checkBoxMessage = isLastSubTune ? getString(R.string.checkbox_message_remove_last_unsubscribe) : getString(R.string.checkbox_message_contact_screen_remove_contact);
			// The checkbox text is passed only when double confirmation is enabled, and null means
			// no checkbox. The returned type makes the positive button run the
			// CONTACT_REMOVE_CALLER branch.
			mDailogType = UiUtilities.showAlertDialog(this, this, title, message, showDoubleConfirmationToRemoveRBT ? checkBoxMessage : null, 
					getString(R.string.button_confirm), getString(R.string.contact_cancel),Constants.DialogType.CONTACT_REMOVE_CALLER);
		}else{
			UiUtilities.showToast(this, getString(R.string.tune_processed_by_cg), true) ;
		}
	}

	/**
	 * Fills the header and list only for CONTACT_DETAIL. Blurring sits in its own try, so a
	 * failure there is only logged and the name, number and list are still set. This method also
	 * runs again on RefreshSingleContentActivityEvent.
	 */
	private void initializeUi(){
		if(activityType.contentEquals("CONTACT_DETAIL")){
			contactPic = ContactDetailProvider.getContactImage(this, contactDetail);
			mainImageContainer.setImageBitmap(contactPic);
			try {
			Bitmap blurredbitmap = UiUtilities.getBlurredBitmap(contactPic); 
			backgroundImage.setImageBitmap(blurredbitmap);
			} catch (Exception e) {
				sLogger.e("ContactDetailActivity : " + e.toString());
			} 
			titleLabel.setText(contactDetail.getUsename());
			subTitleLabel.setText(contactDetail.getCallerNumber());
			showListViewCallerTunes();
		}
	}

	/**
	 * Both caller-type buttons stay hidden on this screen.
	 */
	private void initializeViewsVisibility(){
		allCallersLayout.setVisibility(View.GONE);
		specialCallersLayout.setVisibility(View.GONE);
	}

	/**
	 * Reads string flags from the RingBackTone and MainApp config maps. It must run before any
	 * remove action, because the dialogs and the delete handlers read these fields.
	 */
	private void setAppConfigurationFlags(){
		HashMap<String, String> rbtModule = ((BaselineApp)Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString());
		showDoubleConfirmationToRemoveRBT = rbtModule.get(AppConfigConstants.RingBackTone.ShowDoubleConfirmationToRemoveRBT.toString()).equalsIgnoreCase("TRUE");
		
		removeSongFromLibraryAfterUnset = rbtModule.get(AppConfigConstants.RingBackTone.RemoveRBTFromLibraryOnUnSettingPlayRule.toString()).equalsIgnoreCase("TRUE");
		
		isOldPricingModel = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.RingBackTone.toString())
                .get(AppConfigConstants.RingBackTone.PricingModelOld.toString()).equalsIgnoreCase("TRUE");
		
		selectionModelEnabled = (((BaselineApp)Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString())
				.get(AppConfigConstants.MainApp.SelectionModel.toString())).equalsIgnoreCase("TRUE");
		
	}

	/**
	 * Takes a fresh list of this caller's tunes from the app-wide tone list and attaches a new
	 * adapter, which reports remove taps back through onRemoveClick.
	 */
	private void showListViewCallerTunes() {
		tunes = appObj.getUserRbtToneListDTO().getTonesForCaller(contactDetail.getCallerNumber());
		adapter = new CallerTunesListAdapter(ContactDetailActivity.this, tunes, listview);
		adapter.setButtonClickListener(ContactDetailActivity.this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	/**
	 * getChildAt counts only the row views currently laid out, so position indexes among visible
	 * rows, and the method returns null when no view is there. As a side effect it switches that
	 * row's play icon to the stop icon.
	 */
	public ProgressWheelIndicator getProgressViewByPosition(int position, ListView listView) {
		ProgressWheelIndicator progressWheelIndicator = null;
		View v = listView.getChildAt(position);
		if (v != null) {
			progressWheelIndicator = (ProgressWheelIndicator) v.findViewById(R.id.progressWheel);
			ImageView playButton = (ImageView) v.findViewById(R.id.play);
			playButton.setImageResource(R.drawable.ic_stop_small);
		}
		return progressWheelIndicator;
	}

	/**
	 * Clears the adapter's static playing flag on leaving, as the back button and onStop also do.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
		CallerTunesListAdapter.isPlaying = false;
	}

	/**
	 * Only the positive button does work. The branch is chosen by mDailogType, which the most
	 * recent showAlertDialog call set.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		List<DeletePlayruleDTO> playRulesToBeDeactivated;
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			String playRuleId = "";
			switch (mDailogType) {
			case CONTACT_REMOVE_CALLER:
				// Adds a delete entry for each tune whose play rule for this caller is non-empty
				// and skips tunes with an empty id. If no entry results, no request is sent and no
				// spinner is shown.
				playRulesToBeDeactivated = new ArrayList<DeletePlayruleDTO>();
				for(RingbackDTO tune : tunes){
					UserRBTToneDTO rbtTone = BaselineApp.getApplication().getUserRbtToneListDTO().getRBTToneForSong(tune.getID());
					ContactDetailsDTO tempCaller = ((BaselineApp)Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(tune.getID()).getCaller(contactDetail.getCallerNumber());
					if(tempCaller != null && tempCaller.getPlayRuleId() != null && !tempCaller.getPlayRuleId().isEmpty()){
						playRuleId = tempCaller.getPlayRuleId();
						DeletePlayruleDTO dto = new DeletePlayruleDTO();
						// parseLong needs the tune id to be a decimal number, and the parsed value
						// becomes the request's asset id.
						dto.setAssetId(Long.parseLong(tune.getID()));
						dto.setCallerNumber(tempCaller.getCallerNumber());
						dto.setPlayRuleId(playRuleId);
						playRulesToBeDeactivated.add(dto);
					}
				}
				if(playRulesToBeDeactivated.size() > 0){
					showHideGeneralProgressBar(true);
					BatchDeletePlayruleRequest assetPlayRuleRequest = new BatchDeletePlayruleRequest(this, playRulesToBeDeactivated);
					assetPlayRuleRequest.execute();
				}
				break;
			// Removes one tune. songId was stored by onRemoveClick just before the dialog opened,
			// and the play rule id is looked up again from the shared tone list when the user
			// confirms.
			case CONTACT_REMOVE_TUNE:
				showHideGeneralProgressBar(true);
				ContactDetailsDTO callerdto = ((BaselineApp)Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(songId).getCaller(contactDetail.getCallerNumber());
				playRuleId = callerdto.getPlayRuleId();
				playRulesToBeDeactivated = new ArrayList<DeletePlayruleDTO>();
				DeletePlayruleDTO dto = new DeletePlayruleDTO();
				dto.setAssetId(Long.parseLong(songId));
				dto.setCallerNumber(contactDetail.getCallerNumber());
				dto.setPlayRuleId(playRuleId);
                playRulesToBeDeactivated.add(dto);
				BatchDeletePlayruleRequest assetPlayRuleRequest = new BatchDeletePlayruleRequest(this, playRulesToBeDeactivated);
				assetPlayRuleRequest.execute();
				break;

			default:
				break;
			}
			break;
		}
	}

	@OnClick({R.id.back, R.id.delete})
	public void onClick(View v){
		// Reached through the view binder's debouncing listeners. Back clears the playing flag and
		// closes the screen, while delete offers to remove all of this caller's tunes.
		switch(v.getId()){
		case R.id.back: {
			CallerTunesListAdapter.isPlaying = false;
			this.finish();
			break;
		}
		case R.id.delete:{
			Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_name_delete), getString(R.string.category_delete), getString(R.string.action_delete), getString(R.string.label_delete));
			// The bulk removal goes ahead only when an active all-callers tune exists or another
			// special contact is set. Otherwise a one-button error dialog is shown, and every
			// button case in it just dismisses.
			boolean hasAllSongsCallerInSongsSet = appObj.getUserRbtToneListDTO().isActiveAllCallerRBTPresent();
			if (hasAllSongsCallerInSongsSet || appObj.getUserRbtToneListDTO().isThereOtherSpecialContactSet(contactDetail.getCallerNumber())) {
				deleteAllTunesSetForCurrentCaller();
			} else {
				UiUtilities.showAlertDialog(this, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							dialog.dismiss();
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							ContactDetailActivity.sLogger.e("btn -");
							dialog.dismiss();
							break;
						default:
							break;
						}
					}
				}, null, Utils.mContext.getString(R.string.error_remove_last_item),null, null, Utils.mContext.getString(R.string.dialog_error_remove_last_item_ok_button), null);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * setContentView must come before ButterKnife.bind so the views exist, and binding must
	 * precede initializeViewsVisibility. appObj and contactDetail must be set before initializeUi,
	 * which reads both.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caller_detail);
		ButterKnife.bind(this);
		setAppConfigurationFlags();
		Configuration.getInstance().doSendGAForScreen(getString(R.string.screenname_my_rbt_caller));
		initializeViewsVisibility();
		appObj = (BaselineApp)getApplicationContext();
		configValues = new SingleViewModelConfigValues();
		// Only ACTIVITY_TYPE CONTACT_DETAIL is recognised, and that intent also carries the
		// serialized contact under CONTACT_DETAIL_EXTRA.
		if (getIntent().hasExtra("ACTIVITY_TYPE")) {
			switch (getIntent().getStringExtra("ACTIVITY_TYPE")) {
			case "CONTACT_DETAIL":
				activityType = "CONTACT_DETAIL";
				contactDetail = (ContactDetailsDTO) getIntent().getSerializableExtra("CONTACT_DETAIL_EXTRA");
				break;
			default:
				break;           
			}
		}
		initializeUi();
	}

	@Subscribe
	public void onEventMainThread(DeletePlayRuleBatchEvent playRuleDeleteEvent) {
		showHideGeneralProgressBar(false);
		if (playRuleDeleteEvent.getResult() == Constants.Result.SUCCESS) {
			List<Long> assets = new ArrayList<>();
			for (DeletePlayruleDTO dto : playRuleDeleteEvent.getmDto().getmPlayrulesRemoved()) {
				appObj.getUserRbtToneListDTO().removeCallerForTone(dto.getAssetId(), dto.getCallerNumber());
				String assetId = dto.getAssetId() + "";
				UserRBTToneDTO userRBTToneDTO = appObj.getUserRbtToneListDTO().getRBTToneForSong(assetId);
				if (userRBTToneDTO != null) {
					if (!userRBTToneDTO.isActive()) {
						assets.add(dto.getAssetId());
					}
				}
			}
			// Refills the existing list in place and notifies the adapter so that the removed rows
			// disappear.
			tunes.clear();
			tunes.addAll(appObj.getUserRbtToneListDTO().getTonesForCaller(contactDetail.getCallerNumber()));
			adapter.notifyDataSetChanged();

			// When config asks to remove unset songs from the library and some became inactive,
			// the flow continues in DeleteInactiveSongs and its event handler, which then does the
			// tab refresh and closing. Otherwise both happen here.
			if (removeSongFromLibraryAfterUnset && assets.size() > 0) {
				DeleteInactiveSongs(assets);
			} else {
				if (playRuleDeleteEvent.getmDto().getmPlayrulesRemoved().size() > 0) {
					RefreshMyRBTTab();
				}
				if (tunes.size() == 0) {
					this.finish();
				}else if(playRuleDeleteEvent.getmDto().getmPlayrulesRemoved().size() != playRuleDeleteEvent.getmDto().getmPlayRulesToBeRemoved().size()){
					UiUtilities.showToast(this, Utils.mContext.getString(R.string.error_handler_general_network_error), true) ;
				}
			}
			// Posted on every success, including when a song delete follows.
			EventBus.getDefault().post(new RefreshMyRBTLocally(Constants.Result.SUCCESS));
		} else {
			// The error is tagged with the play-rule API key before it is turned into a message.
			playRuleDeleteEvent.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
			UiUtilities.showToast(this, ErrorHandler.getErrorMessageFromErrorCode(playRuleDeleteEvent.getErrorResponse()), true);
		}
	}

	@Subscribe
	public void onEventMainThread(TrackDeleteBatchEvent trackDeleteEvent) {
		showHideGeneralProgressBar(false);
		if (trackDeleteEvent.getResult() == Constants.Result.SUCCESS) {
			for (Long asset : trackDeleteEvent.getmDto().getAssetsRemoved()) {
				appObj.getUserRbtToneListDTO().removeUserRBTToneFromList(asset);
				try {
					ManualProfileTunesHandler manualProfileHandler = ManualProfileTunesHandler.getInstance(BaselineApp.getApplication().getmContext());
					manualProfileHandler.deleteManualProfileBySongId(String.valueOf(asset));
					ContactProfileTuneDataSource contactProfileTuneDataSource = ContactProfileTuneDataSource.getInstance(BaselineApp.getApplication().getmContext());
					contactProfileTuneDataSource.deleteCallers(String.valueOf(asset));
				} catch (Exception ex) {
				}
			}
			if (trackDeleteEvent.getmDto().getAssetsRemoved().size() > 0)
				RefreshMyRBTTab();
			// With no errors, losing the last active song under the old pricing model starts
			// UnSubscribeUser, whose handler closes the screen. Otherwise the screen closes if
			// tunes, which the play-rule handler already refilled, is empty.
			if(!trackDeleteEvent.getmDto().isErrorInRemovingAsset()) {
				boolean mIsLastActiveTune = ((BaselineApp)Utils.mContext).getUserRbtToneListDTO().getNumberOfActiveSongs() == 0;
				if(mIsLastActiveTune && isOldPricingModel){
					UnSubscribeUser();
				}else if(tunes.size() == 0){
					this.finish();
				}
			}else{
				UiUtilities.showToast(this, getString(R.string.error_deleting_track), true);
			}
			EventBus.getDefault().post(new RefreshMyRBTLocally(Constants.Result.SUCCESS));
		} else {
			// A failure can arrive without an error response, and in that case the generic
			// track-delete message is shown.
			if(trackDeleteEvent.getErrorResponse() != null) {
				trackDeleteEvent.getErrorResponse().setApiKey(ApiKey.DELETE_SONG_API);
				UiUtilities.showToast(this, ErrorHandler.getErrorMessageFromErrorCode(trackDeleteEvent.getErrorResponse()), true);
			}
			else {
				UiUtilities.showToast(this, getString(R.string.error_deleting_track), true);
			}
		}
	}

	@Subscribe
	public void onEventMainThread(PlayBackEvent event) {
		if (event.getPreViewType().equals(Constants.PreViewType.CONTACT_TUNES)) {
			if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
				resetChildView(event.getPlayerIndex(), listview);
				CallerTunesListAdapter.isPlaying = false;
			} else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
				// Progress is drawn only while the static playing flag is set, and both the
				// stopped and paused branches clear that flag.
				if(CallerTunesListAdapter.isPlaying) {
					updatedPlayerProgress(event.getPlayerIndex(), listview, event);
				}
			} else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
				stopPlayerProgress(event.getPlayerIndex(), listview, event);
			} else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
				spinPlayerProgress(event.getPlayerIndex(), listview, event);
			} else if(event.getStatus().equals(Constants.PlayerStatus.PAUSED)){
				CallerTunesListAdapter.isPlaying = false;
				resetChildView(event.getPlayerIndex(), listview);
			}else if(event.getStatus().equals(Constants.PlayerStatus.ERROR)){
				UiUtilities.showToast(this, getString(R.string.preview_error), true);
			}
		}
	}

	@Subscribe
	public void onEventMainThread(UpdateSubscriptionDetailEvent event) {
		showHideGeneralProgressBar(false);
		if (event.getResult() == Constants.Result.SUCCESS) {
			BaselineApp.getApplication().setRbtSubscription(event.getDto());
			UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("RBT_STATUS",""));
			this.finish();
		} else {
			UiUtilities.showToast(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
		}
	}

	@Subscribe
	public void onEventMainThread(RefreshSingleContentActivityEvent refreshEvent) {
		// Rebuilds the header and list only while BaseActivity.isVisible is set.
		if (BaseActivity.isVisible) {
			initializeUi();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Replaces the tapped row's click listener with one that has an empty body.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void onRemoveClick(View v, String songId) {
		ContactDetailsDTO tempCaller = ((BaselineApp)Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(songId).getCaller(contactDetail.getCallerNumber());
		boolean tuneHasRemoveProcessedCG = tempCaller != null && tempCaller.getPlayRuleId() != null && tempCaller.getPlayRuleId().isEmpty();
		if(tuneHasRemoveProcessedCG){
			UiUtilities.showToast(this, getString(R.string.tune_processed_by_cg), true) ;
		} else {
			boolean isLastSpecialCaller = BaselineApp.getApplication().getUserRbtToneListDTO().isLastSpecialCallers();
			
			RingbackDTO tune = new RingbackDTO();
			tune.setID(songId);
			// A one-item list holding just the id lets the same check used for bulk removal test
			// this single song. The local tunes variable shadows the field.
			List<RingbackDTO> tunes = new ArrayList<RingbackDTO>();
			tunes.add(tune);
			boolean isLastSubTune = appObj.getUserRbtToneListDTO().isActiveSongsNotAvailableAfterDeletingPlayruleForCaller(tunes, contactDetail.getCallerNumber()) && isOldPricingModel;
			
			String title = null, message, positiveButtonText = getString(R.string.button_confirm), negativeButtonText = getString(R.string.contact_cancel),checkBoxMessage;
			
			if(isLastSubTune){
				title = getString(R.string.dialog_title_remove_last_unsubscribe);
				message = getString(R.string.dialog_message_remove_last_unsubscribe);
				checkBoxMessage = showDoubleConfirmationToRemoveRBT ? getString(R.string.checkbox_message_remove_last_unsubscribe) : null;
			}else if(!configValues.allowRemovalOfLastTune() && isLastSpecialCaller){
				title = null;
				message = getString(R.string.error_remove_last_item);
				// The positive text is null here, so the error dialog passes only the OK text, as
				// its negative button.
				positiveButtonText = null;
				negativeButtonText = getString(R.string.dialog_error_remove_last_item_ok_button);
				checkBoxMessage = null;
			}else if(isLastSpecialCaller){
				title = getString(R.string.contact_tunes_activity_remove_last_caller_title);
				message = getString(R.string.contact_tunes_activity_remove_last_caller_message);
				checkBoxMessage = showDoubleConfirmationToRemoveRBT ? getString(R.string.checkbox_message_remove_single_caller) : null;
			}else{
				title = getString(R.string.contact_details_remove_tune_title);
				message = getString(R.string.contact_tunes_activity_remove_last_caller_message);
				checkBoxMessage = showDoubleConfirmationToRemoveRBT ? getString(R.string.checkbox_message_remove_single_caller) : null;

			}
			// Stored before the dialog opens so that the positive button knows which song to
			// remove. The dialog type is CONTACT_REMOVE_TUNE in every case, including the error
			// case.
			this.songId = songId;
			mDailogType = UiUtilities.showAlertDialog(this, this, title, message, checkBoxMessage, positiveButtonText, negativeButtonText, Constants.DialogType.CONTACT_REMOVE_TUNE);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		CallerTunesListAdapter.isPlaying = false;
		MusicPlayBackIntent.stopSong(0, Constants.PreViewType.CONTACT_TUNES);
	}

	/**
	 * Returns a row to idle by zeroing the wheel's progress, stopping and hiding it, and restoring
	 * the play icon. The icon is set after getProgressViewByPosition, because that call switches
	 * it to stop.
	 */
	public void resetChildView(int position, ListView listView) {
		View v = listView.getChildAt(position);
		if (v != null) {
			ProgressWheelIndicator wheel = getProgressViewByPosition(position, listView);
			wheel.incrementProgress(0);
			wheel.stopSpinning();
			wheel.setVisibility(View.GONE);
			ImageView playButton = (ImageView) v.findViewById(R.id.play);
			playButton.setImageResource(R.drawable.ic_play_small);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each change happens once: the view is shown only when hidden and dismissed only when shown,
	 * so extra calls from the requests and event handlers have no further effect.
	 */
	public void showHideGeneralProgressBar(boolean show) {
		if (show && !isProgressBarShowing) {
			showProgressSearch(this, false);
			isProgressBarShowing = true;
		} else if (!show && isProgressBarShowing) {
			dismissProgressSearch();
			isProgressBarShowing = false;
		}
	}

	/**
	 * On PREPARING, shows the row's wheel spinning at speed 5 and does nothing when the row is not
	 * laid out.
	 */
	public void spinPlayerProgress(int index, ListView listView, PlayBackEvent event) {
		ProgressWheelIndicator wheel = getProgressViewByPosition(index, listView);
		if (wheel != null) {
			wheel.setVisibility(View.VISIBLE);
			wheel.setSpinSpeed(5);
			wheel.spin();
			wheel.invalidate();
		}
	}

	@Override
	protected void startNetworkTask() {
		
	}

	/**
	 * On BUFFRED, keeps the wheel visible but stops the spin before playback progress starts.
	 */
	public void stopPlayerProgress(int index, ListView listView, PlayBackEvent event) {
		ProgressWheelIndicator wheel = getProgressViewByPosition(index, listView);
		if (wheel != null) {
			wheel.setVisibility(View.VISIBLE);
			wheel.stopSpinning();
			wheel.invalidate();
		}
	}
	
	/**
	 * Draws playback progress by scaling the seek position by 3.6, so a seek value of 50 gives 180
	 * and 100 gives 360.
	 */
	public void updatedPlayerProgress(int index, ListView listView, PlayBackEvent event) {
		ProgressWheelIndicator wheel = getProgressViewByPosition(index, listView);
		if (wheel != null) {
			wheel.setVisibility(View.VISIBLE);
			wheel.stopSpinning();
			wheel.incrementProgress((int) (event.getSeekPosition()*3.6));
			wheel.invalidate();
		}
	}
	
}
