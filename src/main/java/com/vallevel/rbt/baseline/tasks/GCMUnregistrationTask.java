/*
 * Unregisters the device from Google Cloud Messaging on a background thread. Then, on the main
 * thread, it tells the listener onSuccess, or onFailure with the IOException it caught. If the
 * listener is null, the outcome is not reported.
 */
package com.vallevel.rbt.baseline.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GCMUnregistrationTask extends AsyncTask<Void, Void, Void> {

    private final Context mContext;
    private final GCMUnregistrationListener mListener;
    private Exception mException;

    public GCMUnregistrationTask(Context applicationContext, GCMUnregistrationListener listener) {
        mContext = applicationContext;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            GoogleCloudMessaging.getInstance(mContext).unregister();
        } catch (IOException ex) {
            // Kept for onPostExecute, since the listener is called on the main thread and not from
            // here.
            mException = ex;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (mListener != null) {
            if (mException == null) {
                mListener.onSuccess();
            } else {
                mListener.onFailure(mException);
            }
        }
    }

    public interface GCMUnregistrationListener{

        void onSuccess();
        void onFailure(Exception exception);

    }
}
