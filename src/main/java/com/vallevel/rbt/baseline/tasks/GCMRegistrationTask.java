/*
 * Registers the device with Google Cloud Messaging off the main thread and reports the outcome on
 * it. doInBackground fetches an InstanceID token, hands it to subscribeTopics, and then gets a
 * registration id from GoogleCloudMessaging.register. That id, not the InstanceID token, is the
 * task's result. An IOException from any step is kept in mException, and onPostExecute then calls
 * onFailure instead of onSuccess. A null listener means the outcome is dropped.
 */
package com.vallevel.rbt.baseline.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.vallevel.rbt.baseline.R;

import java.io.IOException;

public class GCMRegistrationTask extends AsyncTask<Void, Void, String> {

	private final Context mContext;
	private final GCMRegistrationListener mListener;
	private Exception mException;
	private final String mSenderID;
	private final static String FIXED_RESPONSE = "YOUR_API_KEY";
	private final static boolean TEST_FIXED_RESPONSE = false;

	public GCMRegistrationTask(Context applicationContext, String senderID,
			GCMRegistrationListener listener) {
		mContext = applicationContext;
		mListener = listener;
		mSenderID = senderID;
	}

	private void subscribeTopics(String token) throws IOException {
		GcmPubSub pubSub = GcmPubSub.getInstance(mContext);
		try {
			pubSub.subscribe(token, "/topics/", null);
		} catch (IllegalArgumentException ex) {
			// "/topics/" names no topic, so it is refused; the token is still fetched.
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		String token = null;
		try {
			InstanceID instanceID = InstanceID.getInstance(mContext);
			// Both calls read the sender id from the gcm_defaultSenderId string resource; the
			// constructor's senderID is only stored in mSenderID.
			String token1 = instanceID.getToken(mContext.getResources().getString(R.string.gcm_defaultSenderId),
					"GCM", null);
			subscribeTopics(token1);
			token = GoogleCloudMessaging.getInstance(mContext).register(mContext.getResources().getString(R.string.gcm_defaultSenderId));
		} catch (IOException ex) {
			// token stays null here, but onPostExecute decides between onSuccess and onFailure by
			// mException, not by a null result.
			mException = ex;
		}
		return token;
	}

	@Override
	protected void onPostExecute(String result) {
		if (mListener != null) {
			if (mException == null) {
				mListener.onSuccess(result);
			} else {
				mListener.onFailure(mException);
			}
		}
	}

	public interface GCMRegistrationListener {

		void onSuccess(String gcmKey);

		void onFailure(Exception exception);

	}
}
