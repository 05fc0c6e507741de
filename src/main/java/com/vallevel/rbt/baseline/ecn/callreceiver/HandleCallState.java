/*
 * Turns call events into the post-call widget. Missed calls and ended incoming calls both reach
 * showWidget. showWidget takes the special-caller data from ShowWidgetSharedPrefHandler, looks up
 * a track for that number and opens ECNWidgetActivity with both. The static missedNumber and the
 * per-instance recievedNumber link onMissedCall and onIncomingCallEnded.
 */
package com.vallevel.rbt.baseline.ecn.callreceiver;

import android.content.Context;
import android.content.Intent;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.ecn.ConstantValues;
import com.vallevel.rbt.baseline.ecn.model.IncomingSplCallerDto;
import com.vallevel.rbt.baseline.ecn.showwidget.ShowWidgetSharedPrefHandler;
import com.vallevel.rbt.baseline.ecn.trackselection.TrackSelectionManager;
import com.vallevel.rbt.baseline.ecn.widget.view.ECNWidgetActivity;
import com.vallevel.rbt.baseline.utils.Logger;

public class HandleCallState {


    private Context mContext;
    private static final Logger sLogger = Logger.getLogger(HandleCallState.class);
    private static String missedNumber;
    private String incomingNumber;
    private String recievedNumber;
    private String phoneNum;

    public HandleCallState(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * RECEIVED and MISSED both show the widget. RINGING calls needToShowWidget, which returns
     * false and whose result is ignored, and DISCONNECTED matches no case.
     */
    public void CheckCallState(ConstantValues.PHONE_STATE phone_state){
        switch (phone_state) {
            case RINGING:
                needToShowWidget();
                break;
            case RECEIVED:
                showWidget();
                break;
            case MISSED:
                showWidget();
                break;
        }

    }

    private boolean needToShowWidget(){
        return false;
    }

    /**
     * The activity opens only when a special caller is marked to show and a track is found for
     * that number. The last-shown time is recorded only after the activity starts.
     */
    private void showWidget(){
        IncomingSplCallerDto incomingSplCallerDto = ShowWidgetSharedPrefHandler.showWidget();
        if(incomingSplCallerDto != null && incomingSplCallerDto.isShowWidget()) {
            RingbackDTO ringbackDTO = TrackSelectionManager.getTrackToBeShownForUser(incomingSplCallerDto.getPhoneNumber());
            if(ringbackDTO != null) {
                Intent intent = new Intent(mContext, ECNWidgetActivity.class);
                // NEW_TASK is needed because the context may not be an activity. CLEAR_TASK
                // together with NEW_TASK clears any existing task for the activity first.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(ECNWidgetActivity.SPECIAL_CALLER_INTENT_EXTRA, incomingSplCallerDto);
                intent.putExtra(ECNWidgetActivity.RINGBACK_INTENT_EXTRA, ringbackDTO);
                mContext.startActivity(intent);
                // Remember when the widget was last shown
                ShowWidgetSharedPrefHandler.setWidgetTime(System.currentTimeMillis());
            }
        }
    }



    protected void onIncomingCallStarted(final String number,final Context context) {
        incomingNumber = number;
        ShowWidgetSharedPrefHandler.setSplCaller(number, null, 1, context);
    }

    protected  void onOutgoingCallStarted(final String number) {
    }

    protected  void onOutgoingCallEnded(final String number) {
    }

    /**
     * The caller info is updated before showWidget reads it. recievedNumber is then reset so that
     * a later onMissedCall is not blocked.
     */
    protected  void onIncomingCallEnded(final String number) {
        recievedNumber = number;
        sLogger.d("onIncomingCallEnded: " + missedNumber +" - "+recievedNumber );
        if (recievedNumber != null) {
            ShowWidgetSharedPrefHandler.changeContactInfo(recievedNumber);
            showWidget();
        }
        recievedNumber = null;
    }

    protected void onMissedCall(final String number) {
        sLogger.d("on missed call " + number + recievedNumber);
        missedNumber = number;
        // The widget is shown only while no answered call is pending on this instance.
        if(recievedNumber == null)
        {
            showWidget();
        }

    }


}
