/*
 * Shows a screen with a caller's name and a ringback track's name, artist and artwork, filled
 * through an ECNPresenter that onCreate builds from the caller and track objects passed as intent
 * extras. The user can pick one reminder interval from four mutually exclusive checkboxes, toggle
 * a preview of the track through MusicPlayBackIntent, jump to SplashActivity to set the track for
 * the caller, or leave by the close button, an outer tap or a swipe. Preview state is shared
 * through the static MusicPlayBackIntent.isPlaying flag. The activity registers with EventBus when
 * it starts a preview and unregisters on the STOPPED event. Most user actions are also reported as
 * analytics events through Configuration.
 */
package com.vallevel.rbt.baseline.ecn.widget.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.ecn.model.ECNPassingModel;
import com.vallevel.rbt.baseline.ecn.model.IncomingSplCallerDto;
import com.vallevel.rbt.baseline.ecn.widget.presenter.ECNPresenter;
import com.vallevel.rbt.baseline.ecn.widget.presenter.IECNPresenter;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.SwipeDismissTouchListener;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

public class ECNWidgetActivity extends AppCompatActivity implements IECNView {
    @Bind(R.id.imgECNTrack)
    ImageView trackImage;

    @Bind(R.id.txtECNCallerName)
    CustomTextView textCallerName;

    @Bind(R.id.txtECNTrackName)
    CustomTextView textTrackName;

    @Bind(R.id.txtECNArtistName)
    CustomTextView textArtistName;

    @Bind(R.id.lblECNReminder)
    CustomTextView reminderLabelText;
    @Bind(R.id.imgViewEOCNTrackPlayButton)
    public ImageView mPreviewImageView;

    @Bind(R.id.progressMuiscPlayBackIndicator)
    public ProgressWheelIndicator mProgressWheelIndicator;

    @Bind(R.id.radioGroupReminder)
    public LinearLayout reminderRadioGroup;

    @Bind(R.id.layoutReminderTiming)
    public LinearLayout reminderTimingTextLayout;

    @Bind(R.id.radio10Mins)
    public CheckBox checkbox10Min;

    @Bind(R.id.radio15Mins)
    public CheckBox checkbox15Min;
    @Bind(R.id.radio30Mins)
    public CheckBox checkbox30Min;
    @Bind(R.id.radio1Hr)
    public CheckBox checkbox1Hr;
    @Bind(R.id.layoutECNContainer)
    RelativeLayout EOCNMainLayoutContainer;

    @Bind(R.id.layoutECNWidgetView)
    LinearLayout EOCNWidgetView;

    private String contactNumber;
    private RingbackDTO ringbackDTO;
    private IncomingSplCallerDto splCallerDto;
    private Logger sLogger = Logger.getLogger(ECNWidgetActivity.class);

    IECNPresenter presenter;

    /**
     * These are the keys under which onCreate reads the caller and ringback objects. A starter of
     * this activity must put a Serializable IncomingSplCallerDto and RingbackDTO under them.
     */
    public static String SPECIAL_CALLER_INTENT_EXTRA = "special_caller_extra";
    public static String RINGBACK_INTENT_EXTRA = "ringback_extra";

    /**
     * Clears the three boxes other than the one just checked. Calling setChecked(false) on a box
     * that is already clear fires no change callback, so only a box that was actually checked
     * re-enters the listener.
     */
    private void unCheckAllcheckbox(CheckBox unSelect1, CheckBox unSelect2, CheckBox unSelect3) {
        unSelect1.setChecked(false);
        unSelect2.setChecked(false);
        unSelect3.setChecked(false);
    }

    //Setting up checkbox states. Based on check selection the reminder is set or unset
    CompoundButton.OnCheckedChangeListener timerTimesChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // checkBoxId stays "0" for an id outside the four boxes. Otherwise it becomes the
            // interval in minutes, used as the analytics label.
            String checkBoxId = "0";
            switch (buttonView.getId()) {
                case R.id.radio10Mins:
                    checkBoxId = "10";
                    if (isChecked) {
                        // Unchecking a previously checked box re-enters this listener and calls
                        // unsetReminder, so the other boxes are cleared before setReminder runs.
                        // Example: with 10 checked, checking 15 first fires an unset labelled
                        // "10", then sets 15, and the 15-minute reminder is the last call.
                        unCheckAllcheckbox(checkbox15Min, checkbox30Min, checkbox1Hr);
                        presenter.setReminder(10);
                    } else {
                        // Unchecking the selected box, whether by the user or through
                        // unCheckAllcheckbox, clears the reminder without choosing another.
                        presenter.unsetReminder();
                    }
                    break;
                case R.id.radio15Mins:
                    checkBoxId = "15";
                    if (isChecked) {
                        unCheckAllcheckbox(checkbox10Min, checkbox30Min, checkbox1Hr);
                        presenter.setReminder(15);
                    } else {
                        presenter.unsetReminder();
                    }
                    break;
                case R.id.radio30Mins:
                    checkBoxId = "30";
                    if (isChecked) {
                        unCheckAllcheckbox(checkbox10Min, checkbox15Min, checkbox1Hr);
                        presenter.setReminder(30);
                    } else {
                        presenter.unsetReminder();
                    }
                    break;
                case R.id.radio1Hr:
                    checkBoxId = "60";
                    if (isChecked) {
                        unCheckAllcheckbox(checkbox10Min, checkbox15Min, checkbox30Min);
                        presenter.setReminder(60);
                    } else {
                        presenter.unsetReminder();
                    }
                    break;
            }
            // Sent on every change, checks and unchecks alike, so switching from one interval to
            // another produces two events.
            Configuration.getInstance().doSendGAForEvent(getString(R.string.eocn_screen_name),
                                                    getString(R.string.eocn_category_name),
                                                    getString(R.string.eocn_action_remind), checkBoxId);
        }
    };

    /**
     * presenter.unsetReminder runs once here even when no box was checked. This is in addition to
     * any unset calls the listener makes for boxes that were checked.
     */
    private void unsetAllReminders() {
        unCheckAllcheckbox(checkbox10Min, checkbox15Min, checkbox30Min);
        checkbox1Hr.setChecked(false);
        presenter.unsetReminder();
    }


    @OnClick({R.id.lblECNReminder, R.id.imgECNReminderIcon})
    public void onReminderShowToggle(View v) {
        // Closing the panel also unchecks every box and asks the presenter to unset the reminder.
        // Opening it changes no box.
        if (reminderRadioGroup.getVisibility() == View.VISIBLE) {
            hideReminderLayout();
            unsetAllReminders();
        } else {
            showReminderLayout();
        }
    }

    @Override
    public void hideReminderLayout() {
        // INVISIBLE, unlike GONE, keeps the panel's space in the layout, so surrounding views do
        // not shift when it toggles.
        reminderRadioGroup.setVisibility(View.INVISIBLE);
        reminderTimingTextLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showReminderLayout() {
        reminderRadioGroup.setVisibility(View.VISIBLE);
        reminderTimingTextLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContactName(String callerName) {
        textCallerName.setText(callerName);
    }

    @Override
    public void setTextArtistName(String artistName) {
        textArtistName.setText(artistName);
    }

    @Override
    public void setTextTrackName(String trackName) {
        textTrackName.setText(trackName);
    }

    @Override
    public void setReminder(String reminderText, int timeInMinutes) {
    }

    @Override
    public ImageView getTrackImageView() {
        return trackImage;
    }

    @Override
    public void setTrackImage(String trackArtworkUrl) {
        // DiskCacheStrategy.ALL lets Glide keep the loaded artwork in its disk cache for later
        // loads of the same URL.
        Glide.with(this)
                .load(trackArtworkUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(trackImage);
    }

    @OnClick({R.id.txtECNCallerName, R.id.lblECNSetRBTFor})
    public void onClickSetForCaller(View v) {
        // Requires ringbackDTO and splCallerDto to have been read from the intent extras, because
        // both are dereferenced here without checks.
        String trackName = ringbackDTO.getTrackName();
        String packID = ringbackDTO.getID();
        Configuration.getInstance().doSendGAForEvent(getString(R.string.eocn_screen_name),
                                                getString(R.string.eocn_category_name),
                                                getString(R.string.eocn_action_set_rbt), trackName + " - " + packID);

        // The caller travels as a one-entry map from phone number to name inside an
        // ECNPassingModel. That model is sent as the "value_pass" extra alongside the "from_eocn"
        // flag.
        HashMap<String, String> contacts = new HashMap<>();
        contacts.put(splCallerDto.getPhoneNumber(), splCallerDto.getName());
        ECNPassingModel passingModel = new ECNPassingModel();
        passingModel.setRingbackDTO(ringbackDTO);
        passingModel.setCaller(contacts);
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK clears any existing task before SplashActivity starts
        // as its root. finish then removes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("from_eocn", true);
        intent.putExtra("value_pass", passingModel);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and the views must be bound before
        // hideReminderLayout and the listener setup use them.
        setContentView(R.layout.activity_ecn_widget);
        ButterKnife.bind(this);
        hideReminderLayout();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Utils.setStatusBarColor(ECNWidgetActivity.this);
        }
        Configuration.getInstance().doSendGAForScreen(getString(R.string.eocn_screen_name));
        mProgressWheelIndicator.setSpinSpeed(5);
        // The presenter is created before the checkbox listeners are attached, because the
        // listener calls it on any check change.
        presenter = new ECNPresenter(this);
        checkbox10Min.setOnCheckedChangeListener(timerTimesChangedListener);
        checkbox15Min.setOnCheckedChangeListener(timerTimesChangedListener);
        checkbox30Min.setOnCheckedChangeListener(timerTimesChangedListener);
        checkbox1Hr.setOnCheckedChangeListener(timerTimesChangedListener);
        // A missing extra leaves its field null, and the presenter is initialized with whatever
        // was read.
        if (getIntent() != null) {
            splCallerDto = (IncomingSplCallerDto) getIntent().getSerializableExtra(SPECIAL_CALLER_INTENT_EXTRA);
            ringbackDTO = (RingbackDTO) getIntent().getSerializableExtra(RINGBACK_INTENT_EXTRA);
        }
        presenter.initialize(ringbackDTO, splCallerDto);


        // Swiping the container is always allowed to dismiss. On dismiss the container is removed
        // from its parent, a swipe close event is logged, and the activity finishes.
        EOCNMainLayoutContainer.setOnTouchListener(new SwipeDismissTouchListener(
                EOCNMainLayoutContainer,
                null,
                new SwipeDismissTouchListener.DismissCallbacks() {
                    @Override
                    public boolean canDismiss(Object token) {
                        return true;
                    }

                    @Override
                    public void onDismiss(View view, Object token) {
                        EOCNWidgetView.removeView(EOCNMainLayoutContainer);
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.eocn_screen_name),
                                                                getString(R.string.eocn_category_name),
                                                                getString(R.string.eocn_action_close), getString(R.string.eocn_label_swipe));
                        finish();
                    }
                }));


    }

    /**
     * Closes the widget when the outer layout is tapped
     *
     * @param view the tapped view
     */
    @OnClick(R.id.layoutEOCNOuterLayout)
    public void onOuterLayoutClick(View view) {
        // Tapping outside closes the screen without an analytics event, unlike the close button
        // and the swipe.
        finish();
    }

    @Subscribe
    public void onEventMainThread(PlayBackEvent event) {
        // Delivered by EventBus on the main thread while the activity is registered. Events whose
        // preview type is not EOCN are ignored.
        if (event.getPreViewType().equals(Constants.PreViewType.EOCN)) {
            if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                // STOPPED ends the subscription begun in playSongPreview and resets the play icon,
                // the wheel and the shared isPlaying flag, so the next tap starts a new preview.
                EventBus.getDefault().unregister(this);
                mPreviewImageView.setImageResource(R.drawable.ic_play_big);
                mProgressWheelIndicator.stopSpinning();
                mProgressWheelIndicator.setVisibility(View.GONE);
                MusicPlayBackIntent.isPlaying = false;
            } else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
                // Progress is shown only while the shared flag says a preview is playing.
                if (MusicPlayBackIntent.isPlaying) {
                    mPreviewImageView.setImageResource(R.drawable.ic_stop_big);
                    mProgressWheelIndicator.setVisibility(View.VISIBLE);
                    // The seek position is multiplied by 3.6 and truncated for the wheel. For
                    // example, a position of 50 gives 180, and 100 gives 360.
                    int progress_value = (int) (event.getSeekPosition() * 3.6);
                    mProgressWheelIndicator.incrementProgress(progress_value);
                }
            } else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                mProgressWheelIndicator.stopSpinning();
            } else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                // While the preview is preparing, the icon already shows stop and the wheel spins
                // without progress until BUFFRED stops the spinning.
                mPreviewImageView.setImageResource(R.drawable.ic_stop_big);
                mProgressWheelIndicator.setVisibility(View.VISIBLE);
                mProgressWheelIndicator.spin();

            } else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                UiUtilities.showToast(ECNWidgetActivity.this, getString(R.string.preview_error), true);
            }
        }
    }

    @Override
    protected void onPause() {
        // Stopping before super.onPause keeps a preview from playing on after this screen leaves
        // the foreground.
        stopSongPreview();
        super.onPause();
    }

    public void stopSongPreview() {
        // stopSong is called, with position 0 and the EOCN type, only when the static flag shows a
        // preview playing.
        if (MusicPlayBackIntent.isPlaying) {
            MusicPlayBackIntent.stopSong(0, Constants.PreViewType.EOCN);
        }
    }


    @Override
    @OnClick(R.id.btnCloseECNWidget)
    public void closeButtonClicked() {
        // Logs the close with a button label, which keeps it distinct from the swipe label, then
        // finishes.
        Configuration.getInstance().doSendGAForEvent(getString(R.string.eocn_screen_name),
                                                getString(R.string.eocn_category_name),
                                                getString(R.string.eocn_action_close), getString(R.string.eocn_label_close));

        finish();
    }


    @OnClick(R.id.imgViewEOCNTrackPlayButton)
    public void onPlayButtonClicked(View v) {
        // Requires ringbackDTO, whose track name and ID label the analytics event before the
        // preview is toggled.
        String trackName = ringbackDTO.getTrackName();
        String packID = ringbackDTO.getID();
        Configuration.getInstance().doSendGAForEvent(getString(R.string.eocn_screen_name),
                                                getString(R.string.eocn_category_name),
                                                getString(R.string.eocn_action_preview), trackName + " - " + packID);
        playSongPreview();
    }

    public void playSongPreview() {
        // Acts as a toggle: with no preview playing it starts one, otherwise it stops the current
        // one.
        if (!MusicPlayBackIntent.isPlaying) {
            Intent playBackIntent = new Intent(ECNWidgetActivity.this, MusicPlayBackIntent.class);
            // Returning before register means a missing track leaves the activity unsubscribed and
            // the flag unchanged.
            if (ringbackDTO == null || ringbackDTO.getID() == null) {
                return;
            }
            // Registered before the service starts, so the first playback events reach
            // onEventMainThread.
            EventBus.getDefault().register(ECNWidgetActivity.this);

            PlayBackBundleEvent eocnPlayBackBundleEvent = new PlayBackBundleEvent();
            eocnPlayBackBundleEvent.setMediaId(ringbackDTO.getID());
            eocnPlayBackBundleEvent.setType(Constants.PreViewType.EOCN);
            eocnPlayBackBundleEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
            // The flag is set before the service starts, so a second tap in the meantime stops the
            // preview instead of starting it twice.
            MusicPlayBackIntent.isPlaying = true;
            MusicPlayBackIntent.setEvent(eocnPlayBackBundleEvent, ECNWidgetActivity.this);
            startService(playBackIntent);
        } else {
            stopSongPreview();
        }
    }

}
