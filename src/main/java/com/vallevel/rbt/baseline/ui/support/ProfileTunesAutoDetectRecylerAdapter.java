/*
 * Drives a RecyclerView list of automatic profile tunes for the silent, low battery and roaming
 * tags, each row showing a title, a subtitle, artwork, an enable checkbox and a preview play
 * button. Touching the checkbox stops any preview and then leads to sign-up, a pricing request or
 * a yes/no dialog, whose yes button calls startReceiver or stopReceiver. Those two persist the
 * row's enabled flag through AutoProfileTuneDataSource and start or stop AutoDetectService. The
 * play button calls playTune, which subscribes this adapter to EventBus and starts
 * MusicPlayBackIntent; onEventMainThread then writes player status into the row's DTO and rebinds.
 * mPosition, the index of the previewing row or -1, is shared by playTune, both stopMusic methods
 * and the event handler.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelConfigValues;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.pushnotification.receivers.AutoDetectService;
import com.vallevel.rbt.baseline.pushnotification.receivers.LowBatteryReceiver;
import com.vallevel.rbt.baseline.pushnotification.receivers.RoamingReceiver;
import com.vallevel.rbt.baseline.pushnotification.receivers.SilentProfileReceiver;
import com.vallevel.rbt.baseline.ui.actions.PricingAPI_Request;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.fragments.ProfileTunesAutoDetectTabFragment;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.MessageFormat;
import java.util.List;

public class ProfileTunesAutoDetectRecylerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Logger sLogger = Logger.getLogger(ProfileTunesAutoDetectRecylerAdapter.class);
	/**
	 * Read on every checkbox touch to choose between the dialog-only flow and the flow that can
	 * send new users to pricing.
	 */
	SingleViewModelConfigValues configValues;

	Context mContext;
	/**
	 * Backing list read by index on each bind; the adapter changes its DTOs' enabled and preview
	 * fields in place and rebinds with notifyDataSetChanged.
	 */
	List<ProfileTunesAutoDetectItemDTO> profileTunesAutoDetectItemDTOs;

	/**
	 * Receives the receiver class and index of enabled rows while binding, and answers
	 * registration, new-user and pricing checks, cancels alarms and deletes rules.
	 */
	private final ProfileTuneUtilities mProfileTuneUtilities;
    /**
     * One intent serves both starting and stopping the service; each call overwrites its AUTO_TAG
     * extra before use.
     */
    private Intent autoDetectIntent;

    /**
     * Index of the row whose preview this adapter started, or -1 when none is active.
     */
    public int mPosition = -1;

	/**
	 * Extra key under which startReceiver and stopReceiver put the PROFILE_TUNES tag.
	 */
	public static String AUTO_TAG="auto_tag";
	public ProfileTunesAutoDetectRecylerAdapter(Context context, List<ProfileTunesAutoDetectItemDTO> profileTunesAutoDetectItemDTOs,
                                                ProfileTunesAutoDetectTabFragment profileTunesAutoDetectTabFragment,ProfileTuneUtilities mProfileTuneUtilities) {
		this.mContext = context;
		this.profileTunesAutoDetectItemDTOs = profileTunesAutoDetectItemDTOs;
		this.mProfileTuneUtilities = mProfileTuneUtilities;
		configValues = new SingleViewModelConfigValues();
        autoDetectIntent=new Intent(context,AutoDetectService.class);

	}

	@Override
	public int getItemCount() {
		return profileTunesAutoDetectItemDTOs.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		// Safe cast because onCreateViewHolder only creates ItemViewHolder.
		final ItemViewHolder listViewHolder = (ItemViewHolder) holder;

		// The checkbox view id is set to the row index, so it changes whenever the holder is
		// rebound to another row.
		listViewHolder.checkboxAutoDetectProfileTunesItem.setId(position);
		listViewHolder.titleAutoDetectProfileTunesItem.setText(profileTunesAutoDetectItemDTOs.get(position)
				.getAutoDetectTitle());
		// Tags are compared by identity, which works for enum constants; any other tag leaves the
		// subtitle text unchanged.
		if(profileTunesAutoDetectItemDTOs.get(position).getTag()== Constants.PROFILE_TUNES.SILENT)
			listViewHolder.subTitleAutoDetectProfileTunesItem.setText("Callers hear you’re on silent mode.");
		else if(profileTunesAutoDetectItemDTOs.get(position).getTag()== Constants.PROFILE_TUNES.LOW_BATTERY)
			listViewHolder.subTitleAutoDetectProfileTunesItem.setText("Callers hear your battery is dying.");
		else if(profileTunesAutoDetectItemDTOs.get(position).getTag()== Constants.PROFILE_TUNES.ROAMING)
			listViewHolder.subTitleAutoDetectProfileTunesItem.setText("Callers hear you’re on roaming.");



		// Defaults for the preview controls; the preview state block at the end of this method
		// sets the final icon and wheel state.
		listViewHolder.playImageView.setImageResource(R.drawable.ic_play_big);
		listViewHolder.progressWheel.setVisibility(View.GONE);



		// The click passes the holder's current layout position as the index, but the DTO captured
		// for the bound position.
		listViewHolder.playImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = listViewHolder.getLayoutPosition();
				playTune(pos, profileTunesAutoDetectItemDTOs.get(position));
			}
		});

		listViewHolder.checkboxAutoDetectProfileTunesItem.setChecked(profileTunesAutoDetectItemDTOs.get(position)
				.isEnabled());

		// Each enabled row pushes its receiver class and index into the utilities, so when several
		// rows are enabled the last one bound is what remains set.
		if(profileTunesAutoDetectItemDTOs.get(position).isEnabled()){
			mProfileTuneUtilities.setComponent(mProfileTuneUtilities.getClass(profileTunesAutoDetectItemDTOs.get(position).getTag(), position));
			mProfileTuneUtilities.setPosition(position);
		}

		// Artwork is requested at half the screen width.
		int width = Utils.getScreenWidth(mContext);
		final String imageUrl = Utils.getFitableImage(mContext,
				profileTunesAutoDetectItemDTOs.get(position).getImg_url(), width / 2);
		sLogger.v("imageUrl : " + imageUrl);

		// The holder's current drawable serves as placeholder, so a recycled row keeps showing its
		// previous artwork until the new image loads; failures show default_album_art.
		Glide.with(mContext)
				.load(imageUrl).placeholder(listViewHolder.mBackgroundImg.getDrawable()!=null?listViewHolder.mBackgroundImg.getDrawable():null)
				.error(R.drawable.default_album_art)
				.into(listViewHolder.mBackgroundImg);

		// The listener returns true for every event, so the checkbox never toggles itself; its
		// checked state changes only when the DTO's enabled flag changes and the row is rebound.
		listViewHolder.checkboxAutoDetectProfileTunesItem.setOnTouchListener(new View.OnTouchListener() {

		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
			    if(MusicPlayBackIntent.isPlaying){
				    stopMusic(position);
				    notifyDataSetChanged();
			    }

		        // Only ACTION_DOWN runs the enable/disable flow, so one touch gesture runs it once
		        // rather than for each move and up event.
		        if (event.getAction() == MotionEvent.ACTION_DOWN) {
				    stopMusic(position);
				    notifyDataSetChanged();

		            Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_auto_home),
		                    mContext.getString(R.string.category_auto_home_screen),
		                    mContext.getString(R.string.action_auto_home_screen),  profileTunesAutoDetectItemDTOs.get(position).getAutoDetectTitle() + " - "+profileTunesAutoDetectItemDTOs.get(position).getSong_id());
		            listViewHolder.checkboxAutoDetectProfileTunesItem.setId(position);

		            sLogger.e(profileTunesAutoDetectItemDTOs.get(position).getTag().toString());
		            // With the selection model on, unregistered users see the sign-up dialog and
		            // registered users the confirmation dialog.
		            if (configValues.isSelectionModelConfigValueEnabled()) {
			            if(!mProfileTuneUtilities.checkIfUserIsReg()){
				            showSignUpDialog();
			            }else{
				            showAlertDialog( profileTunesAutoDetectItemDTOs.get(position) , position);}
		            }
		            else { // selection model disabled
			            // With it off, registered users who count as new go to the pricing request
			            // and have this row's receiver recorded; other registered users get the
			            // confirmation dialog.
			            if(!mProfileTuneUtilities.checkIfUserIsReg())
				            showSignUpDialog();
			            else{
				            if(mProfileTuneUtilities.checkIfUserIsNew()) {
					            mProfileTuneUtilities.showProgressSearch(mContext, false);
					            if (mProfileTuneUtilities.checkIsPricingDetailsEnabled()) {
					            	mProfileTuneUtilities.makePricingAPI_Request(profileTunesAutoDetectItemDTOs.get(position).getSong_id(), true, false);
					            } else {
						            PricingAPI_Request pricingAPI_Request = new PricingAPI_Request(false,mContext,true, false);
                                    pricingAPI_Request.getBaselinePricingDetails();
					            }
					            mProfileTuneUtilities.setComponent(mProfileTuneUtilities.getClass(profileTunesAutoDetectItemDTOs.get(position).getTag(), position));
					            mProfileTuneUtilities.setPosition(position);
				            }else showAlertDialog(profileTunesAutoDetectItemDTOs.get(position), position);
			            }
		            }
		        }
		        return true;
		    }
		});

		// Preview state is applied last so it overrides the defaults set above.
		ProfileTunesAutoDetectItemDTO dto=profileTunesAutoDetectItemDTOs.get(position);

		// While playing, the wheel is shown static at previewProgress, the value onEventMainThread
		// computed from the seek position.
		if (dto.isPreviewPlaying) {
			listViewHolder.playImageView.setImageResource(R.drawable.ic_stop_big);
			listViewHolder.progressWheel.setVisibility(View.VISIBLE);
			listViewHolder.progressWheel.stopSpinning();
			listViewHolder.progressWheel.incrementProgress(dto.previewProgress);
		} else {

			listViewHolder.playImageView.setImageResource(R.drawable.ic_play_big);
			listViewHolder.progressWheel.setVisibility(View.INVISIBLE);
			listViewHolder.progressWheel.stopSpinning();
			listViewHolder.progressWheel.incrementProgress(0);
		}

		// Buffering is checked after playing, so a buffering row always shows the spinning wheel
		// at speed 5 with the stop icon.
		if (dto.isPreviewBuffering) {
			listViewHolder.playImageView.setImageResource(R.drawable.ic_stop_big);
			listViewHolder.progressWheel.setVisibility(View.VISIBLE);
			listViewHolder.progressWheel.setSpinSpeed(5);
			listViewHolder.progressWheel.spin();
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches item views itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_tunes_auto_detect, parent,
				false);
		return new ItemViewHolder(v);
	}

	/**
	 * Starts or stops a preview; -1 is the value getLayoutPosition returns when the holder has no
	 * position, so the tap is ignored.
	 */
	private void playTune(int position, ProfileTunesAutoDetectItemDTO dto) {
		if (position == -1) {
			return;
		}

		// Starts only when the tapped row differs from mPosition and nothing is marked playing.
		// Example: idle, tap row 2 starts it and sets mPosition to 2; tap row 2 again stops it;
		// tap row 3 while row 2 plays also goes to the stop branch, since isPlaying is true.
		if (mPosition != position && !MusicPlayBackIntent.isPlaying) {
			sLogger.d("playtune - play tune clicked" + mPosition);
			Configuration.getInstance().doSendGAForEvent(
					mContext.getString(R.string.screen_auto_home),
					mContext.getString(R.string.category_profile_tune_preview),
					mContext.getString(R.string.action_auto_preview),
					dto.getAutoDetectTitle() + " - "+dto.getSong_id());
			// Registered before the service starts so the first player events reach this adapter.
			// The adapter stays registered until its preview's events end, so register only once.
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
			// The event is handed to the service through setEvent before startService, and
			// isPlaying is set first so a second tap before any player event arrives takes the
			// stop branch.
			Intent intent = new Intent(mContext, MusicPlayBackIntent.class);
			PlayBackBundleEvent event = new PlayBackBundleEvent();
			event.setMediaId(String.valueOf(dto.getSong_id()));
			event.setType(Constants.PreViewType.AUTO_DETECT_PROFILE);
			event.setPlayerStatus(Constants.PlayerStatus.STARTED);
			event.setPosition(position);
			MusicPlayBackIntent.isPlaying = true;
			MusicPlayBackIntent.setEvent(event, mContext);
			mContext.startService(intent);

			mPosition = position;
		} else {
			sLogger.d("playtune - stop tune clicked" + mPosition);
			stopMusic(position);
		}

	}
	/**
	 * Runs on the main thread, so DTO changes and notifyDataSetChanged happen where the list may
	 * be touched.
	 */
	@Subscribe
	public void onEventMainThread(PlayBackEvent event) {

		sLogger.d("check the state " + event.getStatus() + " - " + event.getPreViewType().toString());
		// stopMusic already cleared the row index, so finish that stop without reading a row.
		if (mPosition == -1) {
			EventBus.getDefault().unregister(this);
			for (ProfileTunesAutoDetectItemDTO item : profileTunesAutoDetectItemDTOs) {
				item.isPreviewPlaying = false;
				item.isPreviewBuffering = false;
				item.previewProgress = 0;
			}
			notifyDataSetChanged();
			return;
		}
		// The row is looked up by mPosition, which playTune set when this preview started.
		ProfileTunesAutoDetectItemDTO dto = profileTunesAutoDetectItemDTOs.get(mPosition);

		// A STOPPED event of any preview type ends this adapter's preview: it unsubscribes, clears
		// mPosition and the shared playing flag, and resets the row.
		if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
			sLogger.d("STOPPED");

			EventBus.getDefault().unregister(this);

			mPosition = -1;
			MusicPlayBackIntent.isPlaying = false;
			dto.isPreviewPlaying = false;
			dto.isPreviewBuffering = false;
			dto.previewProgress = 0;

		}
		// Only auto-detect preview events change row state and trigger a rebind.
		if (event.getPreViewType().equals(Constants.PreViewType.AUTO_DETECT_PROFILE)) {
			if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
				sLogger.d("STOPPED");

				EventBus.getDefault().unregister(this);
				mPosition = -1;
				MusicPlayBackIntent.isPlaying = false;
				dto.isPreviewPlaying = false;
				dto.isPreviewBuffering = false;
				dto.previewProgress = 0;

			} else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
				// Example: a seek position of 50 gives previewProgress 180.
				sLogger.d("PLAYING" + ((int) (event.getSeekPosition() * 3.6)));
				dto.isPreviewPlaying = true;
				dto.isPreviewBuffering = false;
				dto.previewProgress = (int) (event.getSeekPosition() * 3.6);
			} else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
				sLogger.d("PREPARING");
				dto.isPreviewPlaying = false;
				dto.isPreviewBuffering = true;
				dto.previewProgress = 0;
			} else if (event.getStatus().equals(Constants.PlayerStatus.PAUSED)) {
				sLogger.d("PAUSED");
				dto.isPreviewPlaying = false;
				dto.isPreviewBuffering = false;
				dto.previewProgress = 0;
				MusicPlayBackIntent.isPlaying = false;
			} else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
				sLogger.d("ERROR");
				EventBus.getDefault().unregister(this);

				mPosition = -1;
				MusicPlayBackIntent.isPlaying = false;
				dto.isPreviewPlaying = false;
				dto.isPreviewBuffering = false;
				dto.previewProgress = 0;
				UiUtilities.showToast(mContext, mContext.getString(R.string.preview_error), true);
			}
			// Rebinding every row applies the new DTO state to whichever holder shows it.
			notifyDataSetChanged();
		}
	}

	/**
	 * ButterKnife fills these views in the constructor from item_profile_tunes_auto_detect.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.tvTitleAutoDetectProfileTunesItem) CustomTextView titleAutoDetectProfileTunesItem;

		@Bind(R.id.tvSubTitleAutoDetectProfileTunesItem) CustomTextView subTitleAutoDetectProfileTunesItem;

		@Bind(R.id.checkboxAutoDetectProfileTunesItem) AppCompatCheckBox checkboxAutoDetectProfileTunesItem;

		@Bind(R.id.grid_item_image_play_center) ImageView playImageView;
		int id ;
		@Bind(R.id.auto_detect_img) ImageView mBackgroundImg;
		@Bind(R.id.progressWheel) public ProgressWheelIndicator progressWheel;


		public ItemViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);
		}

	}

	/**
	 * Marks the DTO enabled in memory before persisting; the service start and the rebind happen
	 * only when the database update reports success, otherwise the in-memory flag stays true.
	 */
	public void startReceiver(final ProfileTunesAutoDetectItemDTO profileTunesAutoDetectItemDTO, Constants.PROFILE_TUNES tag ) {
		profileTunesAutoDetectItemDTO.setEnabled(true);
		boolean check = AutoProfileTuneDataSource.getInstance(mContext).updateStatusEnabled(profileTunesAutoDetectItemDTO.getSong_id(), true);

		if (check) {
			autoDetectIntent.putExtra(AUTO_TAG, tag);
			mContext.startService(autoDetectIntent);
			notifyDataSetChanged();
		}
	}
	/**
	 * The cast needs mContext to be a HomeActivity, because the registration screen is started for
	 * a result from it.
	 */
	private void showSignUpDialog() {
		final HomeActivity appContext = (HomeActivity) mContext;

		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sLogger.e(" " + which);
				switch (which) {
					// The static flags are set before RegistrationActivity starts so that screen
					// sees them; it is opened for result code 101 with CLEAR_TOP and CAN_SKIP.
					case AlertDialog.BUTTON_POSITIVE:
						RegistrationActivity.initExplore = false;
						AutoReadOtpFragment.isRegistrationFromRBTSetup = true;
						Intent registrationIntent = new Intent(mContext, RegistrationActivity.class);
						registrationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						registrationIntent.putExtra("CAN_SKIP", true);
						appContext.startActivityForResult(registrationIntent, 101);
						appContext.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
						break;

					case AlertDialog.BUTTON_NEGATIVE:
						dialog.dismiss();
						break;
				}
			}
		};

		UiUtilities.showAlertDialog(appContext, onClickListener, mContext.getString(R.string.signup_title),
				mContext.getString(R.string.signup_init_info), null,
				mContext.getString(R.string.signup_subscribe_button), mContext.getString(R.string.signup_cancle_button),
				Constants.DialogType.SIGN_UP);
	}

	/**
	 * Builds and shows the enable or disable confirmation for one row; yes applies the change and
	 * no only closes the dialog.
	 */
	private void showAlertDialog(final ProfileTunesAutoDetectItemDTO profileTunesAutoDetectItemDTO, final int position) {

			ComponentName mComponentName=null;
			String mSourceTag=null,mAction=null;
			final Constants.PROFILE_TUNES tag=profileTunesAutoDetectItemDTO.getTag();
			// Tags other than the three listed leave mSourceTag and mAction null.
			switch (tag) {
				case LOW_BATTERY:
					mSourceTag="Low battery";
					mAction="low battery";
					mComponentName = new ComponentName(mContext, LowBatteryReceiver.class);
					break;
				case ROAMING:
					mSourceTag="Roaming";
					mAction="roaming";
					mComponentName = new ComponentName(mContext, RoamingReceiver.class);
					break;
				case SILENT:
					mSourceTag="Silent";
					mAction="silent";
					mComponentName = new ComponentName(mContext, SilentProfileReceiver.class);
					break;
			}

			String positiveButtonText , negativeButtonText;
			// negativeButtonText holds the title pattern and positiveButtonText the message
			// pattern; which pair is used depends on whether the row is enabled now.
			if (!profileTunesAutoDetectItemDTO.isEnabled()) {
				negativeButtonText = mContext.getString(R.string.auto_detect_enable_title);
				positiveButtonText = mContext.getString(R.string.auto_detect_text_enable);
			} else {
				negativeButtonText = mContext.getString(R.string.auto_detect_disable_title);
				positiveButtonText = mContext.getString(R.string.auto_detect_text_disable);
			}

			// MessageFormat fills the patterns' placeholders, the lowercase action going into the
			// title and the capitalized source name into the message.
			String titleText = MessageFormat.format(negativeButtonText, mAction);
			String messageText = MessageFormat.format(positiveButtonText, mSourceTag);

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(titleText);
			builder.setMessage(messageText);
			// Not cancelable, so the user must answer yes or no.
			builder.setCancelable(false);
			builder.setPositiveButton(com.vallevel.rbt.baseline.R.string.button_default_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sLogger.e("started");
					// Yes toggles the current state: a disabled row goes through startReceiver and
					// an analytics event, an enabled row through stopReceiver.
					if (!profileTunesAutoDetectItemDTO.isEnabled()) {
						startReceiver(profileTunesAutoDetectItemDTO, tag);
						Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_auto_home),
								mContext.getString(R.string.category_auto_confirm),
								mContext.getString(R.string.action_auto_confirm), profileTunesAutoDetectItemDTO.getAutoDetectTitle());
					} else {
						stopReceiver(profileTunesAutoDetectItemDTO, position, tag);
					}
				}
			});

			builder.setNegativeButton(com.vallevel.rbt.baseline.R.string.button_default_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.create();
			builder.show();


	}

	/**
	 * Acts only when the player reports a current position; it passes mPosition with the MYRBT
	 * preview type and clears mPosition.
	 */
	public void stopMusic() {
		if(MusicPlayBackIntent.getCurrentPlayerPosition() != -1){
			MusicPlayBackIntent.stopSong(mPosition, Constants.PreViewType.MYRBT);
			mPosition = -1;
		}
	}

	/**
	 * Acts only while this adapter has a preview; it stops whatever position the player reports
	 * and clears mPosition, so the resulting player event takes the mPosition == -1 branch in
	 * onEventMainThread.
	 */
	public void stopMusic(int currSelectedItem) {
		sLogger.d("stop music - mPosition"+ mPosition);
		if(mPosition != -1){

			int currentPlayingPosition = MusicPlayBackIntent.getCurrentPlayerPosition();
			MusicPlayBackIntent.stopSong(currentPlayingPosition, Constants.PreViewType.AUTO_DETECT_PROFILE);
			mPosition = -1;
		}
	}
	/**
	 * First clears the app's per-tag notification-received flag, then disables the row in memory
	 * and persists it; the follow-up work runs only when that update succeeds.
	 */
	public void stopReceiver(final ProfileTunesAutoDetectItemDTO profileTunesAutoDetectItemDTO , int position ,Constants.PROFILE_TUNES tag ) {
		switch (tag)
		{
			case LOW_BATTERY:
				BaselineApp.getApplication().mRoamingNotificationReceived = false;
				break;
			case SILENT:
				BaselineApp.getApplication().mSilentNotificationReceived = false;
				break;
			case ROAMING:
				BaselineApp.getApplication().mRoamingNotificationReceived = false;
				break;
		}
		profileTunesAutoDetectItemDTO.setEnabled(false);
		boolean check = AutoProfileTuneDataSource.getInstance(mContext).updateStatusEnabled(profileTunesAutoDetectItemDTO.getSong_id(), false);
		if (check) {
			autoDetectIntent.putExtra(AUTO_TAG,tag);
			// The intent carries the tag here too, although stopService ends the service whatever
			// its extras.
			mContext.stopService(autoDetectIntent);
			notifyDataSetChanged();

			// getTuneIsSet is read before updateNotificationStatus, so the rule deletion decision
			// uses the stored state from before this call.
			mProfileTuneUtilities.cancelAlarmReceiver(profileTunesAutoDetectItemDTO.getSong_id());
			if (AutoProfileTuneDataSource.getInstance(mContext).getTuneIsSet(profileTunesAutoDetectItemDTO.getSong_id())) {
				mProfileTuneUtilities.DeleteApiRule(profileTunesAutoDetectItemDTO.getAutoDetectTitle(), Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
			}
			AutoProfileTuneDataSource.getInstance(mContext).updateNotificationStatus(profileTunesAutoDetectItemDTO.getSong_id(), false);

			// Tells EventBus subscribers to refresh their lists locally after the change.
			EventBus.getDefault().post(new RefreshMyRBTLocally(Constants.Result.SUCCESS));
		}

	}

}
