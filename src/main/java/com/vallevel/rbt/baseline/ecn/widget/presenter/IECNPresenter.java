package com.vallevel.rbt.baseline.ecn.widget.presenter;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.ecn.model.IncomingSplCallerDto;

/**
 * <h1>IECNPresenter</h1>
 * Declares all methods to be exposed to the view.
 */
public interface IECNPresenter {

    /**
     * Call this first; setReminder and unsetReminder use the contact passed here.
     */
    void initialize(RingbackDTO ringbackDTO, IncomingSplCallerDto incomingSplCallerDto);

    void onSetRBTForCallerClicked();

    /**
     * The delay is given in minutes.
     */
    void setReminder(int requestReminderInMinutes);

    void unsetReminder();
}
