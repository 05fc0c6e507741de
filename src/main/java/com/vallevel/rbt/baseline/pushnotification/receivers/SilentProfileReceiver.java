/*
 * Keeps the silent auto profile tune in step with the phone's ringer mode on each broadcast.
 * Silent and vibrate both count as silent: if the silent tune is enabled and not in use, a silent
 * notification may be shown after NotificationUtils' interval check, and RefreshMyRBTLocally is
 * posted. Normal mode resets the stored silent notification time. It then either records the
 * silent tune's song id and queues a RetryJob, when the silent tune is in use, or posts
 * RefreshMyRBTLocally. The two blocks cover AudioManager's three ringer modes between them.
 */
package com.vallevel.rbt.baseline.pushnotification.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.NotificationHandler;
import com.vallevel.rbt.baseline.pushnotification.NotificationUtils;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.pushnotification.jobqueue.RetryJob;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTLocally;
import com.vallevel.rbt.baseline.utils.Logger;

import de.greenrobot.event.EventBus;

public class SilentProfileReceiver extends BroadcastReceiver {
	private Constants.PROFILE_TUNES mTag;
	private Context mContext;
	private Logger sLogger;
	@Override
	public void onReceive(Context iContext, Intent intent) {
		mContext = iContext;
		sLogger = Logger.getLogger(SilentProfileReceiver.class);
		sLogger.e("working");
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(mContext, SilentProfileReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
		AudioManager audio = (AudioManager) iContext.getSystemService(Context.AUDIO_SERVICE);
		if(audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT || audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){
		AudioManager audioManager = (AudioManager) iContext.getSystemService(Context.AUDIO_SERVICE);
 		if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){
 			sLogger.e("silent profile");
			// The in-use tune is looked up before the enabled check so mTag is set for the
			// comparison below; with no tune set mTag stays null, which counts as silent not being
			// in use.
			ProfileTunesAutoDetectItemDTO itemDTO = AutoProfileTuneDataSource.getInstance(mContext).AnyTuneIsSet();
			long millis;
			if(itemDTO != null){
				mTag = itemDTO.getTag();
			}

			if(AutoProfileTuneDataSource.getInstance(mContext).getAutoTuneIsEnabled(mContext.getString(R.string.silent), null)){
			  	if(mTag == null || mTag != Constants.PROFILE_TUNES.SILENT){ 		
			  		millis = AutoProfileTuneDataSource.getInstance(mContext).getNotificationTime(mContext.getString(R.string.silent));
			  		NotificationUtils notificationUtils = new NotificationUtils(mContext);
			  		// The notification shows only when the interval check against the stored
			  		// silent time passes, but the refresh event below is posted either way.
			  		if(notificationUtils.doCheckTimeInterval(millis, System.currentTimeMillis(), Constants.PROFILE_TUNES.SILENT)){
			  			NotificationHandler notificationHandler = new NotificationHandler(iContext);
			  			notificationHandler.showNotification(Constants.NotifyRcverPhoneState.SILENT);
			  		}
			  		EventBus.getDefault().post(new RefreshMyRBTLocally(Constants.Result.SUCCESS));
			  	}
			}
 		}
		}
		AudioManager audioManager = (AudioManager) iContext.getSystemService(Context.AUDIO_SERVICE);
		if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
			sLogger.e("general mode");
	  		// Back to normal ringer mode: reset the notification time
	  		AutoProfileTuneDataSource.getInstance(iContext).updateNotificationTime(0, mContext.getString(R.string.silent), false);
	  		ProfileTunesAutoDetectItemDTO itemDTO = AutoProfileTuneDataSource.getInstance(mContext).AnyTuneIsSet();
			// The silent tune's song id is found in two steps: getTag gives the chart id stored
			// for SILENT, and getSongId looks the song id up by that chart id.
			String chartId = AutoProfileTuneDataSource.getInstance(mContext).getTag(Constants.PROFILE_TUNES.SILENT);
			String songid = AutoProfileTuneDataSource.getInstance(mContext).getSongId(chartId);
			// When silent is the tune in use, its song id is handed to a ProfileTuneUtilities
			// before the RetryJob is queued with the silent tag, and no refresh event is posted on
			// this path.
			if(itemDTO != null && itemDTO.getTag() == Constants.PROFILE_TUNES.SILENT){
		  			ProfileTuneUtilities profileTuneUtilities = new ProfileTuneUtilities(mContext);
		  			profileTuneUtilities.setSongId(songid);
		  			sLogger.e("song id "+new ProfileTuneUtilities(mContext).getSongId());
		  			BaselineApp.getApplication().getJobManager().addJobInBackground(new RetryJob(iContext, mContext.getString(R.string.silent)));
		  	}else{
		  			EventBus.getDefault().post(new RefreshMyRBTLocally(Constants.Result.SUCCESS));
		  		}
		}
	}

}
