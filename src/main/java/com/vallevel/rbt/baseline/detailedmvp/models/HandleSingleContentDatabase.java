/*
 * Gives the single-content screen one place to read and clear profile-tune state kept in the
 * manual, auto and contact SQLite tables. The data sources and the manual handler are singletons
 * fetched through Utils.mContext when an instance is built. unsetPreviousManual first marks
 * all-callers tones as inactive in the application's in-memory tone list, then clears the manual
 * tune. getSongfromDB turns a phone-state value into a localized state name and uses that name to
 * look up the auto-profile song.
 */
package com.vallevel.rbt.baseline.detailedmvp.models;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.List;

public class HandleSingleContentDatabase extends SingleViewModelImp {
    /**
     * These are resolved at field initialisation from Utils.mContext, so that context must already
     * be set when the class is instantiated.
     */
    ManualProfileTuneDataSource manualProfileTuneDb = ManualProfileTuneDataSource.getInstance(Utils.mContext);
    ManualProfileTunesHandler manualProfileTuneHandler = ManualProfileTunesHandler.getInstance(Utils.mContext);
    AutoProfileTuneDataSource autoProfileTuneDb = AutoProfileTuneDataSource.getInstance(Utils.mContext);
    ContactProfileTuneDataSource contactProfileTuneDb = ContactProfileTuneDataSource.getInstance(Utils.mContext);
    SingleViewModelConfigValues configValues = new SingleViewModelConfigValues() ;
    /**
     * Walks every song in the manual profile table and looks it up in the application's tone list;
     * only tones found and set for all callers are marked inactive and written back with
     * addUserRBTTone. An empty table leaves the list unchanged.
     */
    private void checkUserRBToneList()
    {

        List<ProfileTunesAutoDetectItemDTO> manualProfileTunesHistory = manualProfileTuneDb.getManualProfileSetTunes();
        if(manualProfileTunesHistory.size()>0)
        {

            for(int i=0;i<manualProfileTunesHistory.size();i++)
            {

                UserRBTToneDTO userRBTToneDTO = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(manualProfileTunesHistory.get(i).getSong_id());
                if(userRBTToneDTO!=null && userRBTToneDTO.isSetForAllCallers()) {

                    userRBTToneDTO.setActive(false);
                    ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().addUserRBTTone(userRBTToneDTO);
                }

            }
        }
    }

    public boolean checkSongExistsContactDb(String song_Id)
    {

        // Returns true only when the song is present and deleteCallers reports more than zero
        // rows, so a call both deletes the song's contacts and reports whether any were removed;
        // an unknown song yields 0 and false.
        return (contactProfileTuneDb.isSongIdExists(song_Id) ? contactProfileTuneDb.deleteCallers(song_Id) : 0) > 0;

    }

    public void deleteManualProfile(String songId)
    {
        manualProfileTuneDb.deleteManualProfileBySongId(songId);
    }

    public void deleteSongFromContactDb(String songId)
    {
        // Same deletion as checkSongExistsContactDb, without reporting a count.
        if (contactProfileTuneDb.isSongIdExists(songId))
            contactProfileTuneDb.deleteCallers(songId);
    }

    public long getDurationFromDbinMs(String songId)
    {
        // A song with no manual tune set gets a duration of 0 rather than a stored value.
        if (manualProfileTuneDb.isTuneSetForSong(songId))
            return manualProfileTuneDb.getManualProfileTuneDuration(songId);
        else
            return 0;
    }

    public String getSongfromDB(int statevalue)
    {

        // Any state value other than silent, low battery or roaming leaves stateName null, and
        // that null is passed straight to getSongId.
        String stateName = null;
        if (statevalue == Constants.NotifyRcverPhoneState.SILENT.getValue()) {
            stateName = Utils.mContext.getString(R.string.silent);
        }else if (statevalue == Constants.NotifyRcverPhoneState.LOW_BATTERY.getValue()) {
            stateName = Utils.mContext.getString(R.string.low_battery);
        }else if (statevalue == Constants.NotifyRcverPhoneState.ROAMING.getValue()) {
            stateName = Utils.mContext.getString(R.string.roaming);
        }
        return AutoProfileTuneDataSource.getInstance(Utils.mContext).getSongId(stateName);
    }

    public void unSetAutoProfileTune()
    {

        // Only clears the reference when some auto tune is currently set; the null, false, null
        // arguments reset it.
        if (autoProfileTuneDb.AnyTuneIsSet() != null)
            autoProfileTuneDb.updateAutoProfileTuneRefId(null, false, null);

    }

    public void unsetPreviousManual()
    {
        if(manualProfileTuneDb.AnyTuneIsSet())
        {
            // Runs while the manual tune is still set, before UnsetTune changes the table that
            // checkUserRBToneList reads from.
            checkUserRBToneList();
            manualProfileTuneDb.UnsetTune();
        }
    }

    public void updateContactDb(List<ContactDetailsDTO> callerList, String setDefaultRefId, List<String> mContactLists)
    {
        contactProfileTuneDb.insertOrUpdateContacts(callerList,setDefaultRefId,true,mContactLists);
    }

    public void updateManualProfileTune(String songId,long mStarTime,long mEndTime,long selectedPack,long setId,String playRuleId,String contactType,String language,String voice, String setForAllCallersStatus,String promoId)
    {
        // Goes through the notification handler rather than the table, passing every argument
        // through unchanged.
        manualProfileTuneHandler.updateManualProfileStatusWithChartId(songId,mStarTime, mEndTime, selectedPack,
                setId,playRuleId,contactType,language,voice,setForAllCallersStatus, promoId);

    }

    public void updateManualProfileTuneisSet(String songId,boolean value,long mStarTime,long mEndTime,String playRuleId)
    {

        manualProfileTuneDb.updateManualProfileTuneIsSet(songId, value,mStarTime,mEndTime,playRuleId);

    }

}
