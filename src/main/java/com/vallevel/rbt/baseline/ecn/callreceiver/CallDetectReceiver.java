/*
 * Detects phone call transitions and hands missed, answered and outgoing calls to HandleCallState.
 * onReceive saves the reported state and caller number in shared preferences, then registers a
 * single static PhonecallStartEndDetector. The detector reads the saved number back on each
 * callback. It uses lastState to classify a move to IDLE: after RINGING the call was missed, and
 * otherwise isIncoming tells an answered call from an outgoing one.
 */
package com.vallevel.rbt.baseline.ecn.callreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.ecn.ECNSharedPrefConstants;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.utils.Logger;

import java.util.Calendar;

public class CallDetectReceiver extends BroadcastReceiver {

	private static final Logger sLogger = Logger.getLogger(CallDetectReceiver.class);
	private TelephonyManager telephony;
	private boolean callRcved=false;
	/**
	 * It is static because onReceive creates it only when it is null, and CallDetectService uses
	 * it to stop listening. The inner listener stays bound to the receiver instance that first
	 * created it, and that instance's fields hold the tracked state.
	 */
	public static PhonecallStartEndDetector listener;
	private String mLastState = null;
	private String mState = null;
	private String incomingNumber = null;
	private String outgoingNumber = null;
	public boolean isIncoming;
	private HandleCallState handleCallState;
	public int lastState = TelephonyManager.CALL_STATE_IDLE;
	private long lastRingingStateTime;
	public Context mContext;
	public String savedNumber = null;



	@Override
	public void onReceive(Context context, Intent intent){
		sLogger.e("call detect ");
		handleCallState = new HandleCallState(context);

		mContext = context;
		try {
			if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {

				// When EXTRA_PHONE_NUMBER is present, only the in-memory field changes, and
				// nothing is written to preferences on this path.
				if(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER) != null) {
					incomingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				}
				else {
					mState = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);

					incomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

					sLogger.e(" 1 state " +mState);
					sLogger.e("saved number "+ incomingNumber);
					// State and number are persisted because the listener reads them from
					// preferences, not from this receiver's fields. A missing or blank number
					// leaves the previously stored number in place.
					if(mState != null){
						SharedPrefProvider.getInstance(BaselineApp.getApplication()).writeSharedObjectValue(ECNSharedPrefConstants.CALL_STATE, mState);
					}
					if(incomingNumber != null && incomingNumber.trim().length()>0){
						SharedPrefProvider.getInstance(BaselineApp.getApplication()).writeSharedObjectValue(ECNSharedPrefConstants.INCOMING_NUMBER, incomingNumber);
					}

				}

				if(listener == null) {
					listener = new PhonecallStartEndDetector();
				}
				if(telephony == null) {
					telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				}
				telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);


			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class PhonecallStartEndDetector extends PhoneStateListener
	{

		@Override
		public void onCallStateChanged(int state,final String incomingNumber)
		{

			sLogger.e("2 state " + state +" "+lastState);
			savedNumber = SharedPrefProvider.getInstance(BaselineApp.getApplication()).getSharedString(ECNSharedPrefConstants.INCOMING_NUMBER, null);
			mState = SharedPrefProvider.getInstance(BaselineApp.getApplication()).getSharedString(ECNSharedPrefConstants.CALL_STATE, null);

			sLogger.e("state " +incomingNumber+ " "+savedNumber);

			// Repeated callbacks with an unchanged state are ignored, so every call end resets
			// lastState to IDLE.
			if(lastState != state) {


				switch (state) {
					case TelephonyManager.CALL_STATE_RINGING:
						lastRingingStateTime = Calendar.getInstance().getTimeInMillis();
						sLogger.e("ringing + " + savedNumber);
						isIncoming = true;

						// A ring while off-hook is a second call arriving during an active one.
						// Only a non-empty callback number is reported for it, and the stored
						// number is ignored.
						if(lastState != TelephonyManager.CALL_STATE_OFFHOOK) {


							// A non-empty callback number overrides the stored one, so the stored
							// number is used only when the callback gives none.
							if(savedNumber == null){
								if(incomingNumber != null && incomingNumber.trim().length() > 0){
									savedNumber = incomingNumber;
								}
							}else {
								if(incomingNumber != null && incomingNumber.trim().length() > 0){
									if(!savedNumber.equalsIgnoreCase(incomingNumber)){
										savedNumber = incomingNumber;
										sLogger.e("saved number" + savedNumber);
									}
								}
							}

							handleCallState.onIncomingCallStarted(savedNumber, mContext);
						}else{
							if(incomingNumber != null && incomingNumber.trim().length() > 0){
								handleCallState.onIncomingCallStarted(incomingNumber, mContext);
							}
						}
						lastState = state;
						sLogger.e(" state ringing");
						break;


					case TelephonyManager.CALL_STATE_OFFHOOK:
						sLogger.e("state offhook");
						// OFFHOOK straight from IDLE means this phone placed the call. After
						// RINGING the call was answered, and isIncoming stays true.
						if (lastState != TelephonyManager.CALL_STATE_RINGING) {
							isIncoming = false;
							handleCallState.onOutgoingCallStarted(savedNumber);

						}
						lastState = state;

						break;


					case TelephonyManager.CALL_STATE_IDLE:
						//Went to idle-  this is the end of a call.  What type depends on previous state(s)
						if ((lastState == TelephonyManager.CALL_STATE_RINGING)) {
							//Ring but no pickup-  a miss
							sLogger.e("idle 1");
							long currTime = Calendar.getInstance().getTimeInMillis();
							sLogger.e(currTime + " - " +lastRingingStateTime+ " - diff - "+ (currTime - lastRingingStateTime));
							// If the phone goes idle within 1000 ms of ringing, no missed call is
							// reported. For example, ringing at 5000
							// and idle at 5800 gives a difference of 800, so nothing is reported.
							if((currTime - lastRingingStateTime) > 1000) {
								sLogger.e("idle after ringing ");
								handleCallState.onMissedCall(savedNumber);
								sLogger.e(" state missed "+ savedNumber);
							}
							lastState = TelephonyManager.CALL_STATE_IDLE;
						} else {
							// Here lastState was OFFHOOK. The callback parameter decides whether
							// onIncomingCallEnded runs, so an empty number skips it.
							if (isIncoming) {
								if(incomingNumber != null && incomingNumber.trim().length() > 0){
									savedNumber=incomingNumber;
									sLogger.e( " state recevd call ended");
									sLogger.e("idle 2");
									handleCallState.onIncomingCallEnded(savedNumber);
								}
								lastState = TelephonyManager.CALL_STATE_IDLE;
							} else {
								sLogger.e(" state outgoing call ended");
								sLogger.e("idle 3");
								handleCallState.onOutgoingCallEnded(savedNumber);
								lastState = TelephonyManager.CALL_STATE_IDLE;
							}
						}
						break;
				}
			}
		}

	}
}
