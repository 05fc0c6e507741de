/*
 * Checks on each broadcast whether the active network is roaming and keeps the roaming auto
 * profile tune in step with that. While roaming, with the roaming tune enabled and not already in
 * use, it may show a roaming notification, subject to NotificationUtils' interval check against
 * the stored notification time. Otherwise it resets that time and, if the roaming tune is the one
 * in use, queues a RetryJob. RefreshMyRBTLocally is posted on every path except roaming with the
 * roaming tune already in use.
 */
package com.vallevel.rbt.baseline.pushnotification.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.NotificationHandler;
import com.vallevel.rbt.baseline.pushnotification.NotificationUtils;
import com.vallevel.rbt.baseline.pushnotification.jobqueue.RetryJob;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTLocally;

import de.greenrobot.event.EventBus;

public class RoamingReceiver extends BroadcastReceiver {
	private Context mContext;
	private Constants.PROFILE_TUNES mTag;

	/**
	 * Returns true only when an active network exists, is connected and reports roaming; no
	 * network or a disconnected one counts as not roaming.
	 */
	public boolean checkRoaming(Context iContext) {
		boolean isInRoam = false;
		ConnectivityManager cm = (ConnectivityManager) iContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		if (info != null) {
			if (info.isConnected() == true) {
				NetworkInfo network = cm.getActiveNetworkInfo();
				isInRoam = network.isRoaming() ? network.isRoaming() : false;
			}
		}
		return isInRoam;
	}
	@Override
	public void onReceive(Context iContext, Intent intent) {
		mContext = iContext;
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(mContext, RoamingReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
		boolean isRoaming = checkRoaming(iContext);
		if(isRoaming && AutoProfileTuneDataSource.getInstance(iContext).getAutoTuneIsEnabled(mContext.getString(R.string.roaming), null)){
				ProfileTunesAutoDetectItemDTO itemDTO = AutoProfileTuneDataSource.getInstance(mContext).AnyTuneIsSet();
				if(itemDTO != null){
					mTag = itemDTO.getTag();
				}
			  	// A null mTag, as when no tune has been set on this receiver, is treated the same
			  	// as some other tune being in use.
			  	if(mTag == null || mTag != Constants.PROFILE_TUNES.ROAMING){
			  		// Reads the stored roaming notification time; doCheckTimeInterval compares it
			  		// with now to decide whether the notification may be shown.
			  		long millis = AutoProfileTuneDataSource.getInstance(mContext).getNotificationTime(mContext.getString(R.string.roaming));
			  		NotificationUtils notificationUtils = new NotificationUtils(mContext);
			  		if(notificationUtils.doCheckTimeInterval(millis, System.currentTimeMillis(), Constants.PROFILE_TUNES.ROAMING)){
			  			NotificationHandler notificationHandler = new NotificationHandler(iContext);
			  			notificationHandler.showNotification(Constants.NotifyRcverPhoneState.ROAMING);
			  		}
			  		// The refresh event is posted whether or not the notification was shown.
			  		EventBus.getDefault().post(new RefreshMyRBTLocally(Constants.Result.SUCCESS));
			  	}
		}else{ // Not roaming or roaming tune disabled: reset the notification time
			AutoProfileTuneDataSource.getInstance(iContext).updateNotificationTime(0, mContext.getString(R.string.roaming), false);
			ProfileTunesAutoDetectItemDTO itemDTO = AutoProfileTuneDataSource.getInstance(mContext).AnyTuneIsSet();
			// Only when the roaming tune is the one currently set: a RetryJob deletes its rule.
			if (itemDTO != null && itemDTO.getTag() == Constants.PROFILE_TUNES.ROAMING) {
				BaselineApp.getApplication().getJobManager().addJobInBackground(new RetryJob(iContext, mContext.getString(R.string.roaming)));
			}
			EventBus.getDefault().post(new RefreshMyRBTLocally(Constants.Result.SUCCESS));
		}

	}



}
