/*
 * Fills a grid of the user's profile tunes, both manual tunes and auto-detected ones (low battery,
 * silent, roaming). Each row gets a preview play button and an enable/disable switch. getView
 * fills a recycled row from the item list, using a ViewHolder stored as the row's tag. A touch on
 * the switch works out a reference id for the tune and then shows either an error dialog or a
 * confirmation dialog built by showAlertDialog. The dialog's Yes button hands the enable or
 * disable request to the shared ProfileTuneUtilities. Which request is sent depends on the tag, on
 * any stored special callers, and on the SelectionModel setting read once in the constructor.
 * mPosition and the static MusicPlayBackIntent.isPlaying flag together decide whether a play tap
 * starts or stops a preview.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallevel.customview.CustomGridView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.ui.actions.PricingAPI_Request;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.support.BaseLineBaseAdapter;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyRbtProfileTunesAdapter extends BaseLineBaseAdapter {
    /**
     * Reassigned on every getView call, so between calls it only points at the holder of the row
     * drawn last.
     */
    private ViewHolder holder;
    CustomGridView mListView;
    private Context mcontext;
    private final Logger sLogger = Logger.getLogger(ProfileTunesMyRbtTab.class);
    /**
     * Index of the row whose preview was started from this adapter, or -1 when there is none.
     * getView shows the stop icon and progress wheel for that row only.
     */
    public int mPosition = -1;
    private List<ProfileTunesMyRbtItemDTO> myRbtItemDTOArrayList;
    private Context mContext;
    UserRBTToneDTO mUserRBTTone;
    /**
     * Read once in the constructor. In showAlertDialog it selects between the pricing flow and the
     * direct play-rule or delete calls.
     */
    private boolean selectionModelEnabled = false;

    /**
     * Receives every enable and delete request. It also records which row and song the switch was
     * last touched on.
     */
    ProfileTuneUtilities profileTuneUtilities;

    public MyRbtProfileTunesAdapter(Context context, List<ProfileTunesMyRbtItemDTO> list, ProfileTuneUtilities profileTuneUtilities) {
        this.mContext = context;
        this.myRbtItemDTOArrayList = list;
        this.profileTuneUtilities = profileTuneUtilities;
        // The application configuration must contain a MainApp map with a SelectionModel string.
        // If either is missing, a NullPointerException is thrown while the adapter is being built.
        HashMap appConfiguration = ((BaselineApp) Utils.mContext).getApplicationConfiguration();
        HashMap forMainApp = (HashMap) appConfiguration.get(AppConfigConstants.Modules.MainApp.toString());
        String selectiomModel = (String) forMainApp.get(AppConfigConstants.MainApp.SelectionModel.toString());
        // Comparison ignores case, so "true" and "TRUE" both enable the model. Any other value
        // disables it.
        selectionModelEnabled = selectiomModel.equalsIgnoreCase("TRUE");
    }

    @Override
    public int getCount() {
        return myRbtItemDTOArrayList.size();
    }

    @Override
    public ProfileTunesMyRbtItemDTO getItem(int position) {
        return this.myRbtItemDTOArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The parent's context is kept for the analytics call and the dialog started from the
        // switch listener. The constructor's context is used for inflation, strings and the data
        // sources.
        mcontext = parent.getContext();
        Constants.PROFILE_TUNES tag = myRbtItemDTOArrayList.get(position).getTag();
        // The parent must be a CustomGridView, otherwise this cast throws.
        mListView = (CustomGridView) parent;

        final ProfileTunesMyRbtItemDTO mDtoItem = myRbtItemDTOArrayList.get(position);
        holder = null;

        // Inflates and binds only when the grid offers no row to reuse. A reused row carries its
        // holder as its tag, so the id lookups are skipped.
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.myrbt_profiletune_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches are needed because a recycled row keeps the icon and wheel state of the
        // item it last showed.
        if (mPosition == position) {
            holder.playImageView.setImageResource(R.drawable.ic_stop_big);
            holder.progressWheel.setVisibility(View.VISIBLE);
        } else {
            holder.playImageView.setImageResource(R.drawable.ic_play_big);
            holder.progressWheel.setVisibility(View.GONE);
        }

        final String songId = mDtoItem.getSongId();
        mUserRBTTone = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(songId);

        holder.mTitle.setText(mDtoItem.getTitle());
        holder.mVoiceText.setText(mDtoItem.getVoice());
        holder.mProfileSubtitle.setText(BaselineApp.getApplication().getLanguageFromCode(mDtoItem.getLanguage()));

        holder.mLanguageText.setText(BaselineApp.getApplication().getLanguageFromCode(mDtoItem.getLanguage()));
        int width = Utils.getScreenWidth(mContext);
        // The image is requested at half the screen width. For example, a width of 1080 asks for a
        // 540-wide image, with the default album art shown while loading and on error.
        String url = Utils.getFitableImage(mContext, mDtoItem.getImgUrl(), width / 2);
        Glide.with(mContext).load(url).placeholder(R.drawable.default_album_art).error(R.drawable.default_album_art).into(holder.mAutoRbtImage);

        // Reset for every row because the MANUAL branch hides the auto-detect text, and a recycled
        // row would otherwise keep it hidden.
        holder.mTitle.setVisibility(View.VISIBLE);
        holder.mAutoDetectText.setVisibility(View.VISIBLE);


        // The three auto tags replace the item title with the fixed auto-detect name, show the
        // matching duration string, and hide the language line.
        if (tag == Constants.PROFILE_TUNES.LOW_BATTERY) {
            holder.mDurationText.setText(mContext.getString(R.string.my_rbt_profile_tunes_low_battery));
            holder.mLanguageText.setVisibility(View.GONE);
            holder.mLanguageIcon.setVisibility(View.GONE); //If lower battery is active
            holder.mTitle.setText(mContext.getString(R.string.profile_tunes_page_auto_detect_name_low_battery));

        } else if (tag == Constants.PROFILE_TUNES.SILENT) {
            holder.mDurationText.setText(mContext.getString(R.string.my_rbt_profile_tunes_silent));
            holder.mLanguageText.setVisibility(View.GONE);
            holder.mLanguageIcon.setVisibility(View.GONE); ///if silence is active
            holder.mTitle.setText(mContext.getString(R.string.profile_tunes_page_auto_detect_name_silent));

        } else if (tag == Constants.PROFILE_TUNES.ROAMING) {
            holder.mDurationText.setText(mContext.getString(R.string.my_rbt_profile_tunes_roaming));
            holder.mLanguageText.setVisibility(View.GONE);
            holder.mLanguageIcon.setVisibility(View.GONE); //If roaming is active
            holder.mTitle.setText(mContext.getString(R.string.profile_tunes_page_auto_detect_name_roaming));
        } else if (tag == Constants.PROFILE_TUNES.MANUAL) {

            final String duration = mDtoItem.getDuration();

            if (duration != null) {

                // Start time and duration are strings of milliseconds. For example, a start of
                // "1000" and a duration of "3600000" end at 3601000 ms after the epoch, formatted
                // in the default time zone. Only a null duration gives empty text. A missing or
                // non-numeric start time throws NumberFormatException.
                Long time = Long.parseLong(mDtoItem.getStart_time()) + Long.parseLong(duration);
                Date date = new Date(time);
                final String dateString = new SimpleDateFormat("dd MMM hh:mm a").format(date);
                holder.mDurationText.setText(mContext.getString(R.string.profile_duration_txt) + " " + dateString);
            } else {
                holder.mDurationText.setText("");
            }

            holder.mLanguageText.setVisibility(View.VISIBLE);
            holder.mLanguageIcon.setVisibility(View.VISIBLE);
            // Manual rows never show the now-playing label; the check near the end of getView
            // hides it as well.
            holder.mNowPlaying.setVisibility(View.GONE);
            holder.mAutoDetectText.setVisibility(View.GONE);


            // Shows the special-callers icon when any contact rows are stored for this song, and
            // the all-callers icon otherwise.
            if (ContactProfileTuneDataSource.getInstance(mContext).isSongIdExists(mDtoItem.getSongId())) {
                holder.mCallerIcon.setImageResource(R.drawable.ic_spcl_callers_white);
            } else {
                holder.mCallerIcon.setImageResource(R.drawable.ic_all_callers_white);
            }
        }

        //ToggleButton OnTouchEvent

        holder.mToggleBtn.setTag(position);
        // Acts only on ACTION_DOWN but returns true for every event. The switch therefore never
        // flips itself: its state changes only through setChecked when the row is redrawn from the
        // item data.
        holder.mToggleBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SwitchCompat toggleButton = (SwitchCompat) v;


                    sLogger.e("touch event " + toggleButton.isChecked());

                    String category;
                    String label;
                    if (myRbtItemDTOArrayList.get(position).getTag() == Constants.PROFILE_TUNES.MANUAL) {
                        category = " Manual Profile tune";
                        label = myRbtItemDTOArrayList.get(position).getTitle();
                    } else {
                        category = " Auto Profile tune";
                        label = myRbtItemDTOArrayList.get(position).getTitle() + " - " + myRbtItemDTOArrayList.get(position).getTag();
                    }

                    // A checked switch means the tap is a request to disable, so the reported
                    // action is the opposite of the current state.
                    String action = toggleButton.isChecked() ? "My RBT Disable tune" : "My RBT Enable tune";
                    Configuration.getInstance().doSendGAForEvent(mcontext.getString(R.string.screen_my_rbt_profile_tune), action, category, label);

                    String referenceId;
                    // Manual tunes take their id from the manual table, unless contacts are stored
                    // for the song. Auto tunes take theirs from the auto table.
                    if(mDtoItem.getTag() == Constants.PROFILE_TUNES.MANUAL){
                        referenceId = ManualProfileTuneDataSource.getInstance(mContext).getReferenceId(mDtoItem.getSongId());

                        if(ContactProfileTuneDataSource.getInstance(mContext).isSongIdExists(mDtoItem.getSongId())){
                            List<ContactDetailsDTO> listContactDetails = ContactProfileTuneDataSource.getInstance(mContext).getAllCallerDetails(mDtoItem.getSongId());

                            if(listContactDetails.size() == 1){
                                //A single contact: use its play rule id
                                referenceId = listContactDetails.get(0).getPlayRuleId();
                            } else {
                                //Several contacts: use a placeholder reference id
                                referenceId = "1";
                            }
                        }
                    } else {
                        referenceId = AutoProfileTuneDataSource.getInstance(mContext).getAutoProfileTuneReferenceId(songId);
                    }

                    // The error dialog appears only when the id is non-null, the item is enabled
                    // and the id is empty. A null id or a disabled item falls through to the
                    // confirmation dialog.
                    if(referenceId != null && mDtoItem.getEnabled() && referenceId.equals("")){
                        UiUtilities.showAlertDialog((HomeActivity) mContext, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, mContext.getString(R.string.error_profile_tune), null, null, mContext.getString(R.string.congrats_pos_btn_text), null, Constants.DialogType.CONGRATULATIONS);
                    } else {
                        showAlertDialog(mcontext, mDtoItem.getTag(), toggleButton.isChecked(), position);
                    }

                    // These run right away, before the user answers either dialog, because showing
                    // a dialog does not block.
                    profileTuneUtilities.setMyRbtProfilePosition(position);
                    profileTuneUtilities.setSongId(mDtoItem.getSongId());

                }
                return true;
            }
        });


        holder.playImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Example: with nothing playing, tapping row 2 starts its preview and sets
                // mPosition to 2, and a second tap on row 2 stops it and resets mPosition to -1.
                // Tapping row 5 while isPlaying is still true takes the stop branch instead, so
                // starting row 5 takes another tap.
                if (mPosition != position && !MusicPlayBackIntent.isPlaying) {

                    Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_my_rbt_profile_tune),mContext.getString(R.string.category_profile_tune_preview),
                            mContext.getString(R.string.action_my_rbt_profile_tune_preview),mDtoItem.getTitle()+" - "+mDtoItem.getSongId());

                    Intent playbackIntent = new Intent(mContext, MusicPlayBackIntent.class);

                    PlayBackBundleEvent bundleEvent = new PlayBackBundleEvent();
                    bundleEvent.setMediaId(songId);
                    bundleEvent.setType(Constants.PreViewType.AUTO_DETECT_PROFILE);
                    bundleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
                    bundleEvent.setPosition(position);
                    // The flag and the event are stored statically before the service is started.
                    MusicPlayBackIntent.isPlaying = true;
                    MusicPlayBackIntent.setEvent(bundleEvent,mContext);

                    mContext.startService(playbackIntent);

                    // No redraw is requested here, so the icon and wheel follow mPosition only
                    // when getView next runs for the row.
                    mPosition = position;

                } else {
                    stopMusicService(mPosition);
                    mPosition = -1;
                }

            }
        });

        // Together with the consumed touch events, this is the only place the switch state is set.
        holder.mToggleBtn.setChecked(mDtoItem.getEnabled());
        // The green now-playing label shows only for enabled auto tunes.
        if (mDtoItem.getEnabled() && tag != Constants.PROFILE_TUNES.MANUAL) {
            holder.mNowPlaying.setVisibility(View.VISIBLE);
            holder.mNowPlaying.setTextColor(Color.parseColor("#49b601"));
            holder.mNowPlaying.setText(mContext.getString(R.string.profile_playing_now));
        } else {
            holder.mNowPlaying.setVisibility(View.GONE);
        }

        return convertView;
    }

    /*PLAY RULE*/
    public void showAlertDialog(final Context context, final Constants.PROFILE_TUNES tag, final boolean isAlreadyEnabled, final int position) {
        String title = null;
        String message = null;
        String autoDetectTitle = null;
        String autoDetectTitleSmallCase = null;


        // Any tag outside these four cases leaves both names null.
        switch (tag) {
            case LOW_BATTERY:
                autoDetectTitle = mContext.getString(R.string.profile_tunes_page_auto_detect_name_low_battery);
                autoDetectTitleSmallCase = mContext.getString(R.string.profile_tunes_page_auto_detect_name_low_battery).toLowerCase();
                break;
            case SILENT:
                autoDetectTitle = mContext.getString(R.string.profile_tunes_page_auto_detect_name_silent);
                autoDetectTitleSmallCase = mContext.getString(R.string.profile_tunes_page_auto_detect_name_silent).toLowerCase();
                break;
            case ROAMING:
                autoDetectTitle = mContext.getString(R.string.profile_tunes_page_auto_detect_name_roaming);
                autoDetectTitleSmallCase = mContext.getString(R.string.profile_tunes_page_auto_detect_name_roaming).toLowerCase();
                break;
            case MANUAL:
                // The manual title uses the item's title unchanged, not lower-cased, and leaves
                // autoDetectTitle null.
                autoDetectTitleSmallCase = myRbtItemDTOArrayList.get(position).getTitle();
                break;

        }


        // For auto tags, MessageFormat fills the placeholder of the title pattern with the
        // lower-case name and the placeholder of the message with the name as shown. Manual titles
        // are built by concatenation and end in " ?".
        if (tag != Constants.PROFILE_TUNES.MANUAL) {
            title = isAlreadyEnabled ? context.getString(R.string.myrbt_profile_tunes_alertdialog_disable_title) : context.getString(R.string.myrbt_profile_tunes_alertdialog_enable_title);
            title = MessageFormat.format(title, autoDetectTitleSmallCase);
            message = isAlreadyEnabled ? context.getString(R.string.myrbt_profile_tunes_alertdialog_disable_text) : context.getString(R.string.myrbt_profile_tunes_alertdialog_enable_text);

            message = MessageFormat.format(message, autoDetectTitle);
        } else {
            title = isAlreadyEnabled ? context.getString(R.string.manual_tune_disable_title) + " " + autoDetectTitleSmallCase + " ?" : context.getString(R.string.manual_tune_enable_title) + " " + autoDetectTitleSmallCase + " ?";
            message = isAlreadyEnabled ? context.getString(R.string.manual_tune_disable) : context.getString(R.string.manual_tune_enable);
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.button_default_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // The song id is read again from the list at click time, using the
                                // position captured when the dialog was built.
                                String songIdValue = myRbtItemDTOArrayList.get(position).getSongId();
                                sLogger.e("started");
                                if (!isAlreadyEnabled) {
                                    // When enabling, the progress indicator is shown before any
                                    // request is chosen.
                                    profileTuneUtilities.showProgressSearch(mContext,false);
                                    if(selectionModelEnabled){

                                        // With the selection model on, enabling always goes
                                        // through pricing. It uses the utility's request when
                                        // pricing details are enabled, and a standalone
                                        // PricingAPI_Request otherwise.
                                        if(profileTuneUtilities.checkIsPricingDetailsEnabled()){
                                            profileTuneUtilities.makePricingAPI_Request(songIdValue, false, true);
                                        } else {
                                            new PricingAPI_Request(false,mContext,false,true).getBaselinePricingDetails();
                                        }

                                    } else {
                                        List<ContactDetailsDTO> list = ContactProfileTuneDataSource.getInstance(mContext).getAllCallerDetails(songIdValue);

                                        // Only a manual tune with stored callers is enabled
                                        // through the special-callers call. Auto tunes, and manual
                                        // tunes without callers, get a plain play rule.
                                        if (tag == Constants.PROFILE_TUNES.MANUAL && list != null && list.size() > 0) {
                                            profileTuneUtilities.SetSpecialCallersApi(myRbtItemDTOArrayList.get(position));
                                        } else {
                                            profileTuneUtilities.setPlayRuleForProfileTune(songIdValue);
                                        }
                                    }


                                } else {

                                    if (tag == Constants.PROFILE_TUNES.MANUAL) {
                                        if(selectionModelEnabled){
                                            profileTuneUtilities.setType(Constants.Play_Rule_Type.PROFILE_RBT_MANUAL);
                                        // Read before the callers are checked, but used only when
                                        // there are no stored callers.
                                        String referenceId = ManualProfileTuneDataSource.getInstance(context).getReferenceId(songIdValue);

                                        List<ContactDetailsDTO> list =  ContactProfileTuneDataSource.getInstance(mContext).getAllCallerDetails(songIdValue);

                                        if (list != null && list.size() > 0) {

                                            // Example: two callers with play rule ids "a" and an
                                            // empty id set the flag. The toast is then shown and
                                            // the handler returns before any delete call or
                                            // progress indicator.
                                            boolean isReferenceIdFilledToHandleFailures = false;
                                            //A caller without a play rule id blocks the deletion
                                            for(int i=0; i<list.size(); i++){
                                                if(list.get(i).getPlayRuleId().equals("")){
                                                    isReferenceIdFilledToHandleFailures = true;
                                                    break;
                                                }
                                            }

                                            if(isReferenceIdFilledToHandleFailures){
                                                UiUtilities.showToast(context, context.getString(R.string.tune_processed_by_cg), true);
                                                return;
                                            }

                                            profileTuneUtilities.DeleteSpecialCallerApi(list, songIdValue);
                                            profileTuneUtilities.showProgressSearch(mContext, false);

                                        } else {

                                            // With no stored callers, a missing or empty manual
                                            // reference id also only shows the toast.
                                            if (referenceId == null || referenceId.equals("")) {
                                                UiUtilities.showToast(context, context.getString(R.string.tune_processed_by_cg), true);
                                            } else {
                                                profileTuneUtilities.DeleteApiRule(songIdValue, Constants.Play_Rule_Type.PROFILE_RBT_MANUAL);
                                                profileTuneUtilities.showProgressSearch(mContext, false);
                                            }
                                        }
                                        } else {
                                            // Without the selection model, no reference-id checks
                                            // are made. The callers' rules are deleted if any
                                            // callers exist, and the manual rule is deleted
                                            // otherwise.
                                            profileTuneUtilities.setType(Constants.Play_Rule_Type.PROFILE_RBT_MANUAL);
                                            List<ContactDetailsDTO> list = ContactProfileTuneDataSource.getInstance(mContext).getAllCallerDetails(myRbtItemDTOArrayList.get(position).getSongId());

                                            if (list != null && list.size() > 0) {
                                                profileTuneUtilities.DeleteSpecialCallerApi(list, songIdValue);
                                                profileTuneUtilities.showProgressSearch(mContext, false);
                                            } else {
                                                profileTuneUtilities.DeleteApiRule(myRbtItemDTOArrayList.get(position).getSongId(), Constants.Play_Rule_Type.PROFILE_RBT_MANUAL);
                                                profileTuneUtilities.showProgressSearch(mContext, false);
                                            }
                                        }
                                    } else {
                                        // Both branches delete the auto rule and show progress.
                                        // Only without the selection model is the type also set,
                                        // and it is set after the delete call.
                                        if (selectionModelEnabled){
                                            profileTuneUtilities.DeleteApiRule(songIdValue, Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
                                            profileTuneUtilities.showProgressSearch(mContext, false);
                                        } else {
                                            profileTuneUtilities.DeleteApiRule(songIdValue,Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
                                            profileTuneUtilities.showProgressSearch(mContext, false);
                                            profileTuneUtilities.setType(Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
                                        }
                                    }
                                }
                            }
                        }
                )
                .setNegativeButton(R.string.button_default_no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }
                );


        alertDialogBuilder.create();
        alertDialogBuilder.show();

    }

    /**
     * Stops the preview at the player position that MusicPlayBackIntent reports, and only while
     * its isPlaying flag is set. Callers reset mPosition themselves.
     */
    public void stopMusicService(int position) {
        if (MusicPlayBackIntent.isPlaying) {
            MusicPlayBackIntent.stopSong(MusicPlayBackIntent.getCurrentPlayerPosition(), Constants.PreViewType.AUTO_DETECT_PROFILE);
        }
    }

    /**
     * Built once per inflated row and kept as that row's tag. ButterKnife.bind fills the annotated
     * fields through the generated binder, which is why no field may be private.
     */
    class ViewHolder {

        @Bind(R.id.progressWheel)
        public ProgressWheelIndicator progressWheel;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.grid_item_image_play_center)
        ImageView playImageView;

        @Bind(R.id.profile_voice_text)
        CustomTextView mVoiceText;
        @Bind(R.id.profile_time_text)
        CustomTextView mDurationText;
        @Bind(R.id.profile_lang_text)
        CustomTextView mLanguageText;
        @Bind(R.id.togglebutton)
        SwitchCompat mToggleBtn;
        @Bind(R.id.profile_lang_icon)
        ImageView mLanguageIcon;
        @Bind(R.id.profile_auto_text)
        CustomTextView mAutoDetectText;
        @Bind(R.id.profile_title)
        CustomTextView mTitle;
        @Bind(R.id.profile_playing)
        CustomTextView mNowPlaying;
        @Bind(R.id.auto_detect_myrbt_img)
        ImageView mAutoRbtImage;
        @Bind(R.id.all_caller_icon)
        ImageView mCallerIcon;
        @Bind(R.id.profile_myrbt_layout)
        public RelativeLayout MyRbt_Layout;
        @Bind(R.id.profile_subtitle)
        public CustomTextView mProfileSubtitle;
    }

}
