/*
 * Handles an alarm broadcast for one profile tune and removes everything tied to the song id in
 * the "profileTuneID" extra. It deletes the manual-profile entry, the matching entry in the app's
 * in-memory tone list, and any special-caller rules, both through ProfileTuneUtilities and in the
 * local table. It then posts a SUCCESS MyRBTRefreshEvent so subscribers reload.
 */
package com.vallevel.rbt.baseline.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRBTRefreshEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

	private static final Logger sLogger = Logger.getLogger(AlarmReceiver.class);

	@Override
	public void onReceive(Context context, Intent intent) {

		sLogger.v("ALARM Fired !!!");

		String songId = intent.getStringExtra("profileTuneID");

		ManualProfileTunesHandler.getInstance(context)
				.deleteManualProfileBySongId(songId);

		// Utils.mContext must hold the BaselineApp instance for this cast. Removal happens only
		// when the list has a tone for this id, and the id must be numeric text or Long.parseLong
		// throws.
		if (((BaselineApp) Utils.mContext).getUserRbtToneListDTO()
				.getRBTToneForSong(songId) != null)
			((BaselineApp) Utils.mContext).getUserRbtToneListDTO()
					.removeUserRBTToneFromList(Long.parseLong(songId));

		// The caller list is read from the local table before deleteCallers runs, because deleting
		// first would leave nothing to send to DeleteSpecialCallerApi.
		if (ContactProfileTuneDataSource.getInstance(context).isSongIdExists(
				songId)) {
			List<ContactDetailsDTO> contactDetailsList = ContactProfileTuneDataSource
					.getInstance(context).getAllCallerDetails(songId);
			ProfileTuneUtilities profileObj = new ProfileTuneUtilities(context);
			profileObj.DeleteSpecialCallerApi(contactDetailsList, songId);
			ContactProfileTuneDataSource.getInstance(context).deleteCallers(
					songId);
		}

		// Posted on every alarm, even when none of the steps above found anything to remove.
		EventBus.getDefault().post(
				new MyRBTRefreshEvent(Constants.Result.SUCCESS));
	}

}
