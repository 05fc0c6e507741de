/*
 * Fills an ECN view with a ringback track's name, artist and image and with a caller line, then
 * schedules or cancels a reminder alarm for the caller. initialize must run before setReminder or
 * unsetReminder, because it stores the caller that the alarm handlers receive.
 */
package com.vallevel.rbt.baseline.ecn.widget.presenter;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelConfigValues;
import com.vallevel.rbt.baseline.ecn.alarmreceivers.ReminderAlarmHandler;
import com.vallevel.rbt.baseline.ecn.model.IncomingSplCallerDto;
import com.vallevel.rbt.baseline.ecn.widget.view.IECNView;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.concurrent.TimeUnit;

/**
 * <h1>ECNPresenter</h1>
 * Implements {@link IECNPresenter}
 *
 */
public class ECNPresenter implements IECNPresenter {
    private final IECNView ecnView;
    private SingleViewModelConfigValues configValues;
    /**
     * Static, so it is shared by every presenter instance; the latest initialize on any instance
     * sets the caller that all reminders use.
     */
    static IncomingSplCallerDto contactInfo;

    public ECNPresenter(IECNView ecnView) {
        this.ecnView = ecnView;
    }

    @Override
    public void initialize(RingbackDTO ringbackDTO, IncomingSplCallerDto incomingSplCallerDto) {
        // Rebuilt on each initialize; its all-caller flag chooses between a fixed string resource
        // and the caller's name for the contact line.
        configValues = new SingleViewModelConfigValues();
        /**
         * Set contact Info
         */
        this.contactInfo = incomingSplCallerDto;
        /**
         * Set Track Name
         */
        ecnView.setTextTrackName(ringbackDTO.getTrackName());
        /**
         * Set Artist Name
         */
        ecnView.setTextArtistName(ringbackDTO.getPrimaryArtistName());
        /**
         * Set Caller Name
         */
        ecnView.setContactName(configValues.isAllCallerFeatureEnabled() ? Utils.mContext.getString(R.string.eocn_set_for_your_callers) : incomingSplCallerDto.getName());
        /**
         * Set Track Image
         */
        String url = Utils.getFitableImage(BaselineApp.getApplication(), ringbackDTO.getImageURL(), 720);
        ecnView.setTrackImage(url);
    }

    @Override
    public void onSetRBTForCallerClicked() {
    }

    @Override
    public void setReminder(int requestReminderInMinutes) {
        // Minutes become milliseconds for the handler, so 15 gives 900000.
        ReminderAlarmHandler reminderAlarmHandler = new ReminderAlarmHandler(TimeUnit.MINUTES.toMillis(requestReminderInMinutes), contactInfo);
        reminderAlarmHandler.createAlarm();
    }

    @Override
    public void unsetReminder() {
        // The handler gets a zero delay because only cancelAlarm is called on it.
        ReminderAlarmHandler reminderAlarmHandler = new ReminderAlarmHandler(TimeUnit.MINUTES.toMillis(0), contactInfo);
        reminderAlarmHandler.cancelAlarm();
    }
}
