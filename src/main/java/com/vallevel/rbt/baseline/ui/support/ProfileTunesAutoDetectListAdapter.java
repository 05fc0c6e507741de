/*
 * Backs a list of auto-detect profile tunes (silent, low battery and roaming), drawing one row per
 * item with a title, a subtitle chosen by tag, an image, a preview play button and an enable
 * checkbox. getView wires the play button to the static MusicPlayBackIntent player and records the
 * previewing row in mPosition. It also wires a touch on the checkbox to one of three actions,
 * depending on configuration and the user's state: a sign-up dialog, a pricing request or a
 * confirm dialog. Confirming calls startReceiver or stopReceiver. These flip the item's enabled
 * flag, persist it through AutoProfileTuneDataSource and start or stop AutoDetectService with the
 * tag on the shared autoDetectIntent. The checkbox id carries the row position, which the confirm
 * dialog reads back to find the item.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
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
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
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
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.List;

public class ProfileTunesAutoDetectListAdapter extends BaseLineBaseAdapter {

    private final Logger sLogger = Logger.getLogger(ProfileTunesAutoDetectListAdapter.class);
    boolean isChecked[];
    /**
     * A value of -1 means no row is previewing; getView shows the stop icon and progress wheel
     * only on the row equal to this value.
     */
    public int mPosition = -1;  //current item for which player is on(aross all list)
    /**
     * The caller's list itself, not a copy; startReceiver and stopReceiver change the enabled flag
     * of its items in place.
     */
    List<ProfileTunesAutoDetectItemDTO> mAutoDetectItemDTOList;
    private Context mContext;
    private OnAutoDetectProfileTuneEnableListener mOnAutoDetectProfileTuneEnableListener;
    /**
     * Shared by all rows and reassigned on every getView call, so it holds the holder of the row
     * bound most recently.
     */
    private ViewHolder holder;
    /**
     * Fixed at construction from the app configuration; when true, a registered user goes straight
     * to the confirm dialog with no new-user pricing step.
     */
    public boolean selectionModelEnabled = false;
    private ProfileTuneUtilities profileTuneUtilities;

    /**
     * Extra key under which startReceiver and stopReceiver put the tune's tag on autoDetectIntent.
     */
    public static String AUTO_TAG="auto_tag";
    /**
     * One intent reused for every start and stop; each call overwrites its AUTO_TAG extra before
     * use.
     */
    private Intent autoDetectIntent;

    public interface OnAutoDetectProfileTuneEnableListener {
        void onAutoDetectProfileTuneEnabled(ProfileTunesAutoDetectItemDTO profileTunesAutoDetectItemDTO);
    }

    public ProfileTunesAutoDetectListAdapter(Context context, List<ProfileTunesAutoDetectItemDTO> mAutoDetectItemDTOList, Fragment fragment, ProfileTuneUtilities profileTuneUtilities) {
        mContext = context;
        this.mAutoDetectItemDTOList = mAutoDetectItemDTOList;
        // The fragment must implement OnAutoDetectProfileTuneEnableListener, or this cast throws
        // ClassCastException.
        mOnAutoDetectProfileTuneEnableListener = (OnAutoDetectProfileTuneEnableListener) fragment;
        isChecked = new boolean[]{false, false, false};
        this.profileTuneUtilities = profileTuneUtilities;
        // True only when the configured SelectionModel value equals "TRUE" ignoring case; for
        // example, "true" and "True" both enable it.
        selectionModelEnabled = ((BaselineApp) Utils.mContext).getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.SelectionModel.toString()).equalsIgnoreCase("TRUE");

        autoDetectIntent = new Intent(mContext, AutoDetectService.class);
    }

    /**
     * Casts mContext to HomeActivity, so this adapter must be built with that activity as its
     * context whenever a sign-up can be offered.
     */
    private void showSignUpDialog() {

        final HomeActivity baseActivity = (HomeActivity) mContext;
        UiUtilities.showAlertDialog(baseActivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sLogger.e(" " + which);
                switch (which) {
                    case AlertDialog.BUTTON_NEGATIVE:

                        dialog.dismiss();

                        break;
                    case AlertDialog.BUTTON_POSITIVE:

                        // These static flags are set before the launch, where RegistrationActivity
                        // and AutoReadOtpFragment can read them. The result returns to
                        // HomeActivity under request code 101.
                        RegistrationActivity.initExplore = false;

                        AutoReadOtpFragment.isRegistrationFromRBTSetup = true;
                        Intent regIntent = new Intent(mContext, RegistrationActivity.class);
                        regIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        regIntent.putExtra("CAN_SKIP", true);
                        baseActivity.startActivityForResult(regIntent, 101);
                        baseActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        break;
                }


            }
        }, mContext.getString(R.string.signup_title),
                mContext.getString(R.string.signup_init_info), null, mContext.getString(R.string.signup_subscribe_button), mContext.getString(R.string.signup_cancle_button), Constants.DialogType.SIGN_UP);
    }

    @Override
    public int getCount() {
        return mAutoDetectItemDTOList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAutoDetectItemDTOList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the item's own id, not from its position.
        return mAutoDetectItemDTOList.get(position).getId();
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        final ProfileTunesAutoDetectItemDTO profileTunesAutoDetectItemDTO = mAutoDetectItemDTOList.get(position);
        // Reuses the holder stored in the tag of a recycled row, so the inflate step and the
        // ButterKnife binding run only for new rows.
        holder = null;
        if (itemView == null) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_profile_tunes_auto_detect, null);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        // The position is stored as the checkbox id because the confirm dialog passes
        // checkBox.getId() to startReceiver as a list index. It must be reset on every bind, or a
        // recycled row would point at its old item.
        holder.checkboxAutoDetectProfileTunesItem.setId(position);
        holder.titleAutoDetectProfileTunesItem.setText(profileTunesAutoDetectItemDTO.getAutoDetectTitle());

        // Tags other than these three leave the subtitle text unchanged, so a recycled row keeps
        // whatever subtitle it showed before.
        if (profileTunesAutoDetectItemDTO.getTag() == Constants.PROFILE_TUNES.SILENT) {
            holder.subTitleAutoDetectProfileTunesItem.setText(
                    "Callers hear you’re on silent mode.");
        } else if (profileTunesAutoDetectItemDTO.getTag() == Constants.PROFILE_TUNES.LOW_BATTERY) {
            holder.subTitleAutoDetectProfileTunesItem.setText(
                    "Callers hear your battery is dying.");
        } else if (profileTunesAutoDetectItemDTO.getTag() == Constants.PROFILE_TUNES.ROAMING) {
            holder.subTitleAutoDetectProfileTunesItem.setText(
                    "Callers hear you’re on roaming.");
        }


        // The item's enabled flag alone sets the checkbox state on each bind, since the touch
        // listener consumes every event and the box never toggles by itself.
        holder.checkboxAutoDetectProfileTunesItem.setChecked(mAutoDetectItemDTOList.get(position).isEnabled());
        if (profileTunesAutoDetectItemDTO.isEnabled()) {

            // Every enabled row that gets bound stores its component and position in
            // profileTuneUtilities, so when several are enabled the last one bound is the one
            // kept.
            profileTuneUtilities.setComponent(profileTuneUtilities.getClass(profileTunesAutoDetectItemDTO.getTag(), position));
            profileTuneUtilities.setPosition(position);

        }

        // The image is requested at half the screen width; for example, a 1080 px wide screen asks
        // for a 540 px image.
        int width = Utils.getScreenWidth(mContext);
        String imageUrl = Utils.getFitableImage(mContext, profileTunesAutoDetectItemDTO.getImg_url(), width/2);
        sLogger.v("imageUrl : " + imageUrl);
        // The row's current drawable serves as the placeholder, so a recycled row keeps its old
        // image until the new one loads; a failed load shows default_album_art.
        Glide.with(mContext).load(imageUrl)
                .placeholder(holder.mBackgroundImg.getDrawable() != null ? holder.mBackgroundImg.getDrawable() : null)
                .error(R.drawable.default_album_art).into(holder.mBackgroundImg);

        if (mPosition == position) {
            holder.playImageView.setImageResource(R.drawable.ic_stop_big);
            holder.progressWheel.setVisibility(View.VISIBLE);
        } else {
            holder.playImageView.setImageResource(R.drawable.ic_play_big);
            holder.progressWheel.setVisibility(View.GONE);
        }
        holder.playImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A preview starts only when this row is not the one playing and no player is
                // active. Any other tap stops playback instead. For example, with row 1 playing, a
                // tap on row 2 stops row 1 and sets mPosition to -1 rather than starting row 2.
                if (mPosition != position && !MusicPlayBackIntent.isPlaying) {

                    Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_auto_home), mContext.getString(R.string.category_profile_tune_preview), mContext.getString(R.string.action_auto_preview), profileTunesAutoDetectItemDTO.getAutoDetectTitle() + " - " + profileTunesAutoDetectItemDTO.getSong_id());

                    Intent musicServiceIntent = new Intent(mContext, MusicPlayBackIntent.class);
                    PlayBackBundleEvent playBackBundleEvent = new PlayBackBundleEvent();
                    playBackBundleEvent.setMediaId(String.valueOf(profileTunesAutoDetectItemDTO.getSong_id()));
                    playBackBundleEvent.setType(Constants.PreViewType.AUTO_DETECT_PROFILE);
                    playBackBundleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
                    playBackBundleEvent.setPosition(position);
                    // isPlaying is set before the service starts, so a second tap that arrives in
                    // the meantime falls into the stop branch.
                    MusicPlayBackIntent.isPlaying = true;
                    MusicPlayBackIntent.setEvent(playBackBundleEvent, mContext);
                    mContext.startService(musicServiceIntent);
                    mPosition = position;

                } else {

                    stopMusicService(mPosition);
                    mPosition = -1;

                }

            }
        });


        // Returning true consumes every touch, so the checkbox is never checked or unchecked by
        // the touch itself; it changes only when getView rebinds from the item's enabled flag.
        holder.checkboxAutoDetectProfileTunesItem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {

                // Runs for every motion event, not just the press, stopping any playing preview
                // and redrawing the rows.
                if (MusicPlayBackIntent.isPlaying) {

                    stopMusicService(mPosition);
                    notifyDataSetChanged();
                }
                // The rest runs only on ACTION_DOWN, so one tap sends one analytics event and
                // opens at most one dialog or request.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_auto_home), mContext.getString(R.string.category_auto_home_screen), mContext.getString(R.string.action_auto_home_screen), profileTunesAutoDetectItemDTO.getAutoDetectTitle() + " - " + profileTunesAutoDetectItemDTO.getSong_id());
                    holder.checkboxAutoDetectProfileTunesItem.setId(position);
                    sLogger.e(profileTunesAutoDetectItemDTO.getTag().toString());
                    final AppCompatCheckBox checkBox = (AppCompatCheckBox) v;

                    // With the selection model on, registered users always get the confirm dialog,
                    // whether or not they are new.
                    if (selectionModelEnabled) {
                        if (! profileTuneUtilities.checkIfUserIsReg()) {
                            showSignUpDialog();
                        } else
                            showAlertDialog(mContext, profileTunesAutoDetectItemDTO, checkBox.isChecked(),
                                    position, mAutoDetectItemDTOList, checkBox);

                    }else{

                        if (! profileTuneUtilities.checkIfUserIsReg()) {

                            showSignUpDialog();

                    } else if (profileTuneUtilities.checkIfUserIsNew()) {

                        // A new registered user gets a progress indicator and a pricing request
                        // instead of the confirm dialog. When pricing details are enabled the
                        // request carries this row's song id; otherwise a PricingAPI_Request
                        // fetches the baseline pricing details.
                        profileTuneUtilities.showProgressSearch(mContext, false);

                        if(profileTuneUtilities.checkIsPricingDetailsEnabled())
                        {
                            profileTuneUtilities.makePricingAPI_Request(mAutoDetectItemDTOList.get(position).getSong_id(), true, false);
                        }else {

                            PricingAPI_Request pricingAPI_request = new PricingAPI_Request(false, mContext, true, false);
                            pricingAPI_request.getBaselinePricingDetails();
                        }

                        // Stores this row's component and position, the same way getView does for
                        // enabled rows.
                        profileTuneUtilities.setComponent(profileTuneUtilities.getClass(profileTunesAutoDetectItemDTO.getTag(), position));
                        profileTuneUtilities.setPosition(position);
                    } else {
                        // A registered user who is not new goes straight to the confirm dialog.
                        showAlertDialog(mContext, profileTunesAutoDetectItemDTO, checkBox.isChecked(),
                                position, mAutoDetectItemDTOList, checkBox);
                    }
                }

                }
                return true;
            }
        });

        return itemView;
    }

    /**
     * Asks the user to confirm enabling or disabling an auto detect profile tune.
     *
     * @param context                 {@link Context}
     * @param profileTunesAutoDetectItemDTO the item the dialog is shown for
     * @param isChecked               managing the state of checkbox
     * @param pos                     position of item in list
     * @param mAutoDetectItemDTOList  list of profileTunesAutoDetectItemDTO
     * @param checkBox                the checkbox of the item
     */
    public void showAlertDialog(final Context context, final ProfileTunesAutoDetectItemDTO profileTunesAutoDetectItemDTO,
                                final boolean isChecked, final int pos, final List<ProfileTunesAutoDetectItemDTO> mAutoDetectItemDTOList, final AppCompatCheckBox checkBox) {

        // Tags outside the three cases leave these null, and MessageFormat then inserts the text
        // "null" into the dialog.
        ComponentName componentName = null;
        String title = null, tune = null;

        final Constants.PROFILE_TUNES tag = profileTunesAutoDetectItemDTO.getTag();

        switch (tag) {
            case LOW_BATTERY:
                tune = "low battery";
                title = "Low battery";
                componentName = new ComponentName(mContext, LowBatteryReceiver.class);
                break;
            case SILENT:
                tune = "silent";
                title = "Silent";
                componentName = new ComponentName(mContext, SilentProfileReceiver.class);
                break;
            case ROAMING:
                tune = "roaming";
                title = "Roaming";
                componentName = new ComponentName(mContext, RoamingReceiver.class);
                break;
        }

        String alertTitlePattern, alertMessagePattern;
        // The enable or disable wording follows the item's stored enabled flag, not the checkbox
        // passed in.
        if (!profileTunesAutoDetectItemDTO.isEnabled()) {
            alertTitlePattern = context.getString(R.string.auto_detect_enable_title);
        } else
            alertTitlePattern = context.getString(R.string.auto_detect_disable_title);

        if (!profileTunesAutoDetectItemDTO.isEnabled()) {
            alertMessagePattern = context.getString(R.string.myrbt_profile_tunes_alertdialog_enable_text);
        } else
            alertMessagePattern = context.getString(R.string.myrbt_profile_tunes_alertdialog_disable_text);

        // The title receives the lower-case tune name and the message the capitalised one; for
        // LOW_BATTERY, a {0} in each pattern becomes "low battery" and "Low battery".
        String alertTitle = MessageFormat.format(alertTitlePattern, tune);
        String alertMessage = MessageFormat.format(alertMessagePattern, title);
        final ComponentName finalComponentName = componentName;

        // Not cancelable, so the dialog closes only through Yes or No; No does nothing and leaves
        // the item unchanged.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(alertTitle).setMessage(alertMessage).setCancelable(false).setPositiveButton(R.string.button_default_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                sLogger.e("started");



                // The enabled flag is read again when Yes is pressed and decides between starting
                // and stopping.
                if (!profileTunesAutoDetectItemDTO.isEnabled()) {

                    // checkBox.getId() holds the row position set in getView, so it indexes
                    // mAutoDetectItemDTOList.
                    startReceiver(tag, checkBox.getId(), checkBox);

                    Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_auto_home), mContext.getString(R.string.category_auto_confirm), mContext.getString(R.string.action_auto_confirm), profileTunesAutoDetectItemDTO.getAutoDetectTitle());

                } else {
                    stopReceiver(finalComponentName, pos, tag, checkBox);
                }

            }
        }).setNegativeButton(R.string.button_default_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Enables the item at the given position and starts {@link AutoDetectService} for its tag.
     */
    public void startReceiver(Constants.PROFILE_TUNES tag, int poss, AppCompatCheckBox checkBox) {

        // poss must be a valid index into the list, or get throws IndexOutOfBoundsException.
        ProfileTunesAutoDetectItemDTO profileTunesAutoDetectItemDTO = mAutoDetectItemDTOList.get(poss);

        // The in-memory flag is set before the database write and stays true even if
        // updateStatusEnabled returns false.
        profileTunesAutoDetectItemDTO.setEnabled(true);

        // The service starts and the rows redraw only when the database update reports success.
        if (AutoProfileTuneDataSource.getInstance(mContext).updateStatusEnabled(profileTunesAutoDetectItemDTO.getSong_id(), true)) {

            autoDetectIntent.putExtra(AUTO_TAG, tag);

            mContext.startService(autoDetectIntent);
            notifyDataSetChanged();

        }



    }

    /**
     * Stops the preview at the player's current position, not at a row index, and clears
     * mPosition; it does nothing when no preview is playing.
     */
    public void stopMusicService(int pos)
    {
        if (MusicPlayBackIntent.isPlaying)
        {
            MusicPlayBackIntent.stopSong(MusicPlayBackIntent.getCurrentPlayerPosition(),Constants.PreViewType.AUTO_DETECT_PROFILE);
            mPosition = -1;
        }
    }

    /**
     * Disables the item at the given position, stops {@link AutoDetectService}, cancels its alarm
     * and removes its play rule if one was set.
     */
    public void stopReceiver(ComponentName name, int pos, Constants.PROFILE_TUNES tag, AppCompatCheckBox checkBox1) {


        // Resets an app-wide notification-received flag picked by tag; any other tag resets
        // nothing.
        switch (tag) {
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
        // The item is marked disabled in memory even if the database update below fails.
        ProfileTunesAutoDetectItemDTO profileTunesAutoDetectItemDTO = mAutoDetectItemDTOList.get(pos);

        profileTunesAutoDetectItemDTO.setEnabled(false);

        // Every later step, from stopping the service to posting the refresh event, runs only when
        // the database update reports success.
        if (AutoProfileTuneDataSource.getInstance(mContext).updateStatusEnabled(profileTunesAutoDetectItemDTO.getSong_id(), false)) {

            autoDetectIntent.putExtra(AUTO_TAG, tag);

            // stopService matches the intent's service component, so the tag extra put on just
            // before does not change which service stops.
            mContext.stopService(autoDetectIntent);
            notifyDataSetChanged();

            // The alarm scheduled for this song id is cancelled.
            profileTuneUtilities.cancelAlarmReceiver(profileTunesAutoDetectItemDTO.getSong_id());

            // The play rule is deleted only if the data source says the tune is set. This check
            // runs before the notification status is reset on the next step.
            if (AutoProfileTuneDataSource.getInstance(mContext).getTuneIsSet(profileTunesAutoDetectItemDTO.getSong_id())) {

                profileTuneUtilities.DeleteApiRule(mAutoDetectItemDTOList.get(pos).getAutoDetectTitle(), Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
            }

            AutoProfileTuneDataSource.getInstance(mContext).updateNotificationStatus(profileTunesAutoDetectItemDTO.getSong_id(), false);

            // Posted on the default EventBus with SUCCESS, so subscribers to RefreshMyRBTLocally
            // refresh after a tune is disabled.
            EventBus.getDefault().post(new RefreshMyRBTLocally(Constants.Result.SUCCESS));

        }


    }

    /**
     * @brief class to hold the reference for views of list item {@link ProfileTunesAutoDetectListAdapter}
     */
    static class ViewHolder {

        @Bind(R.id.tvTitleAutoDetectProfileTunesItem)
        CustomTextView titleAutoDetectProfileTunesItem;
        @Bind(R.id.tvSubTitleAutoDetectProfileTunesItem)
        CustomTextView subTitleAutoDetectProfileTunesItem;
        @Bind(R.id.checkboxAutoDetectProfileTunesItem)
        AppCompatCheckBox checkboxAutoDetectProfileTunesItem;

        @Bind(R.id.grid_item_image_play_center)
        ImageView playImageView;

        @Bind(R.id.auto_detect_img)
        ImageView mBackgroundImg;

        @Bind(R.id.progressWheel)
        public ProgressWheelIndicator progressWheel;

        int id;
        /**
         * view holder constructor
         *
         * @param view the item view whose children are bound
         */
        public ViewHolder(View view) {
            // Fills the six annotated fields through the matching ViewBinder, which needs every
            // bound id to be present in the view.
            ButterKnife.bind(this, view);
        }
    }
}
