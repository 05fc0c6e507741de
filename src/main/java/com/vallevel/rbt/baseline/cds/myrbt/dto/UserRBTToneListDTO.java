/*
 * Keeps one user's ringback tones in a single list keyed by numeric song id, and offers lookups,
 * counts, filters and edits over that list. Server play rules come in through mergePlayRuleData,
 * which updates or creates tones, folds in tones persisted through CGPersistence that are still
 * within five minutes of their creation, and saves the cache. setSongDetail later attaches catalog
 * details to a tone. For profile tunes it also syncs the auto or manual profile tune stores and
 * posts a refresh event. Most display filters skip tones whose details lack an ID or a track name.
 */
package com.vallevel.rbt.baseline.cds.myrbt.dto;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AssetList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.detailedmvp.models.HandleSingleContentDatabase;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelConfigValues;
import com.vallevel.rbt.baseline.ecn.playrulecache.UserRBTToneCacheManager;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;
import com.vallevel.rbt.baseline.ui.actions.CGPersistence;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * This class represents the list of RBT tones that a user has under his library, and that are active for one or more contacts
 */
public class UserRBTToneListDTO {
    private static final Logger sLogger = Logger.getLogger(UserRBTToneListDTO.class);

    /**
     * The list every method reads and edits. Song ids act as keys only by convention: the add
     * methods skip ids already present, but setUserRBTToneList and the merges can still leave
     * several tones with one id. The getter and setter share this object by reference, so outside
     * edits change it directly.
     */
    private List<UserRBTToneDTO> userRBTToneList;

    /**
     * Starts with an empty list, so lookups return empty results and counts return 0 before any
     * server data arrives.
     */
    public UserRBTToneListDTO() {
        userRBTToneList = new ArrayList<>();
    }

    /**
     * Does anything only when the ProfileTune module's ProfileTuneFeature value is exactly the
     * string "true" (case-sensitive). A missing module or key yields null from the map and makes
     * the later call throw. Auto-detect songs clear the reference of whichever auto tune is
     * currently set. Other songs have their manual profile and contact rows deleted by the song id
     * written as a decimal string.
     */
    private void deleteProfileTune(long songID) {
        HashMap profileTuneModule = (HashMap) BaselineApp.getApplication().getApplicationConfiguration()
                .get(AppConfigConstants.Modules.ProfileTune.toString());
        String profileTuneFeature = (String) profileTuneModule.get(AppConfigConstants.ProfileTune.ProfileTuneFeature.toString());

        if (profileTuneFeature.contentEquals("true")) {

            Context context = BaselineApp.getApplication().getmContext();


            // isAutoDetect decides the branch from whether the auto profile store knows this song
            // id.
            if (isAutoDetect(songID)) {
                //Inactivate the profile tune that is currently set
                ProfileTunesAutoDetectItemDTO item =
                        AutoProfileTuneDataSource.getInstance(context).AnyTuneIsSet();
                if(item != null) {

                    // Uses the song id of the tune the store reports as set, which need not equal
                    // songID.
                    String songId = item.getSong_id();
                    AutoProfileTuneDataSource.getInstance(BaselineApp.getApplication().getmContext()).
                            updateAutoProfileTuneRefId(songId, false, null);
                }
            }else {
                // Both stores key their rows by the id as a string, so 42 becomes "42".
                ManualProfileTunesHandler.getInstance(BaselineApp.getApplication().getmContext()).deleteManualProfileBySongId(String.valueOf(songID));
                ContactProfileTuneDataSource.getInstance(BaselineApp.getApplication().getmContext()).deleteCallers(String.valueOf(songID));

            }
        }

    }


    /**
     * The returned value comes only from isSongId: true when the auto profile store lists this
     * song id. setSongDetail uses it to pick the auto or the manual profile path.
     */
    private boolean isAutoDetect(long songId) {
        AutoProfileTuneDataSource.getInstance(BaselineApp.getApplication().getmContext()).getTuneIsSet(String.valueOf(songId)).booleanValue();
        boolean isProfileTune = AutoProfileTuneDataSource.getInstance(BaselineApp.getApplication().getmContext()).isSongId(String.valueOf(songId));
        AutoProfileTuneDataSource.getInstance(BaselineApp.getApplication().getmContext()).getAutoTuneIsEnabled(null, String.valueOf(songId));

        return isProfileTune;
    }

    /**
     * Treats the two numbers as the same when the CG number ends with the whole RBT number, so
     * prefixes such as a country code are ignored. Example: RBT "9876543210" and CG
     * "+919876543210": the CG number is 13 characters long, its last 10 are "9876543210", and
     * these match, so the result is true. When the CG number is shorter than the RBT number the
     * result is false. A null argument throws.
     */
    private boolean isContactNumnerSame(String contactNumberRBT, String contactNumberCG) {

        if (contactNumberCG.length() >= contactNumberRBT.length()) {
            String checkContactNumberCG = contactNumberCG.substring(contactNumberCG.length() - contactNumberRBT.length());
            Log.d("phone test",  "rbt contact - " + checkContactNumberCG + " : cg contact " + contactNumberCG);

            if (checkContactNumberCG.contentEquals(contactNumberRBT)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Guards against missing details and a missing subtype, then compares the subtype name
     * case-insensitively with RINGBACK_NAMETUNE. A null type string inside the subtype would still
     * throw.
     */
    private boolean isTuneNameTune(UserRBTToneDTO userRBTToneDTO) {
        RingbackDTO songDetails = userRBTToneDTO.getSongDetails();
        return songDetails != null && songDetails.getSubType() != null
                && userRBTToneDTO.getSongDetails().getSubType().getType()
                .equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString());
    }

    /**
     * Edits both lists in place. Each CG contact that the API list already holds, matched by
     * suffix through isContactNumnerSame, is dropped from the CG list because the server now
     * reports it. An unmatched contact older than five minutes is dropped as expired. A younger
     * one is appended to the API list so it shows while still pending. Both lists must support
     * remove and add.
     */
    private void mergeCGContactDetailsForSong(List<ContactDetailsDTO> userRBTToneListCG,
                                              List<ContactDetailsDTO> userRBTToneListAPIResponse) {

        Iterator<ContactDetailsDTO> userRBTToneListCGIterator = userRBTToneListCG.iterator();

        while (userRBTToneListCGIterator.hasNext()) {

            ContactDetailsDTO contactDetailsCG = userRBTToneListCGIterator.next();
            boolean contactDetailsEqual = false;

            // A new iterator is made for each CG contact, so contacts appended in earlier rounds
            // are compared too. A later CG contact with the same number as one already appended
            // matches it and is removed.
            Iterator<ContactDetailsDTO> userRBTToneListAPIResponseIterator = userRBTToneListAPIResponse
                    .iterator();

            while (userRBTToneListAPIResponseIterator.hasNext()) {

                ContactDetailsDTO contactDetailsAPI = userRBTToneListAPIResponseIterator
                        .next();

                String rbtContactNumber = contactDetailsAPI
                        .getCallerNumber();
                String cgContactNumber = contactDetailsCG
                        .getCallerNumber();
                boolean isSame = isContactNumnerSame(
                        rbtContactNumber, cgContactNumber);

                if (isSame) {
                    contactDetailsEqual = true;
                    userRBTToneListCGIterator.remove();
                    // Only one API match is needed to settle this contact.
                    break;
                }
            }

            if (!contactDetailsEqual) {

                // Cloning keeps the stored creation time unchanged while 300000 ms (five minutes)
                // is added. Example: a contact created at 10:00:00 has a cutoff of 10:05:00, so at
                // 10:05:01 it is removed and at 10:04:59 it is kept.
                Calendar createdTime = (Calendar) contactDetailsCG
                        .getCreatedTimeByCG().clone();
                createdTime.add(Calendar.MILLISECOND, 300000);
                Calendar currentTime = Calendar.getInstance();

                long currentTimeToMilliSeconds = currentTime
                        .getTimeInMillis();
                long deleteCGTimeToMilliSeconds = createdTime
                        .getTimeInMillis();

                if (currentTimeToMilliSeconds > deleteCGTimeToMilliSeconds) {
                    userRBTToneListCGIterator.remove();
                    // continue skips the add below, so an expired contact never reaches the API
                    // list.
                    continue;
                }

                // The API list is the caller list of the matching server tone, so the pending
                // contact appears among that tone's callers.
                userRBTToneListAPIResponse.add(contactDetailsCG);
            }

        }
    }

    /**
     * Reconciles tones saved through CGPersistence with the server tones already in this list. A
     * persisted tone whose song the server sets for all callers is discarded. A persisted tone
     * whose song the server sets for some callers has its contacts merged, and it is discarded
     * once none remain. A persisted tone the server does not report yet is appended to this list
     * as it stands. The pruned persisted list is then written back.
     */
    private void mergePlayRuleWithCGProcessingSongs() {
        UserRBTToneListDTO userRBTToneListDTO = CGPersistence.getUserRBTListDTOForCG();
        List<UserRBTToneDTO> userRBTToneListCGPersisted = userRBTToneListDTO.getUserRBTToneList();

        // Expired tones are pruned and saved first, so they can never be appended to this list
        // below.
        removeExpiredSongs(userRBTToneListCGPersisted);

        //Checks for CG Tunes
        if (userRBTToneListCGPersisted.size() > 0) {
            Iterator<UserRBTToneDTO> userRBTToneListCGPersistedIterator = userRBTToneListCGPersisted
                    .iterator();

            //Iterate through the tunes persisted from CG
            while (userRBTToneListCGPersistedIterator.hasNext()) {
                UserRBTToneDTO userRBTToneDTO = userRBTToneListCGPersistedIterator
                        .next();

                if (userRBTToneDTO != null) {
                    boolean songPresentInList = false;
                    // Compares against this object's list, which already holds the server tones
                    // from mergePlayRuleData.
                    Iterator<UserRBTToneDTO> userRBTToneListAPIResponseIterator = this.userRBTToneList
                            .iterator();

                    //Check if the tune is already being returned in the API response. We do not add them in the list.
                    while (userRBTToneListAPIResponseIterator.hasNext()) {
                        UserRBTToneDTO userRBTToneDTOFromAPIResponseList = userRBTToneListAPIResponseIterator
                                .next();
                        if (userRBTToneDTOFromAPIResponseList.getSongId() == userRBTToneDTO
                                .getSongId()) {

                            songPresentInList = true;

                            //Check if the tune from the API response is applied for all contacts
                            if (userRBTToneDTOFromAPIResponseList
                                    .isSetForAllCallers()) {
                                userRBTToneListCGPersistedIterator.remove();
                            } else {
                                // A failure during the contact merge is printed and this tone
                                // stays in the persisted list. Contacts moved before the failure
                                // stay moved.
                                try {
                                    List<ContactDetailsDTO> userRBTToneListCG = userRBTToneDTO
                                            .getCallerIds();
                                    List<ContactDetailsDTO> userRBTToneListAPI = userRBTToneDTOFromAPIResponseList
                                            .getCallerIds();

                                    mergeCGContactDetailsForSong(userRBTToneListCG, userRBTToneListAPI);

                                    // Every pending contact was either confirmed by the server or
                                    // expired, so nothing remains to show for this song.
                                    if (userRBTToneListCG.size() == 0) {
                                        userRBTToneListCGPersistedIterator.remove();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Only the first server tone with this song id is compared.
                            break;
                        }
                    }

                    if (!songPresentInList) {
                        // The same object stays in the persisted list, so the write below still
                        // includes it.
                        this.userRBTToneList.add(userRBTToneDTO);
                    }
                }
            }

            UserRBTToneListDTO userRBTToneListDTOCG = new UserRBTToneListDTO();
            userRBTToneListDTOCG.setUserRBTToneList(userRBTToneListCGPersisted);

            // The write runs only when the persisted list was non-empty after pruning;
            // removeExpiredSongs has already saved the pruned list in any case.
            CGPersistence.writeCGUserRBTToneList(userRBTToneListDTOCG);
        }
    }

    /**
     * Removes every tone whose creation time is more than 300000 ms (five minutes) in the past and
     * keeps tones with no creation time. It then writes the list through CGPersistence even when
     * nothing was removed. Any exception is logged and skips that write, and tones already removed
     * from the passed list stay removed.
     */
    private void removeExpiredSongs(List<UserRBTToneDTO> userRBTToneListCGPersisted) {
        try {
            Iterator<UserRBTToneDTO> userRBTToneListCGPersistedIterator = userRBTToneListCGPersisted.iterator();

            while (userRBTToneListCGPersistedIterator.hasNext()) {
                UserRBTToneDTO userRBTToneDTO = userRBTToneListCGPersistedIterator.next();
                if (userRBTToneDTO.getCreatedTimeByCG() != null) {
                    Calendar currentTimeCalendar = Calendar.getInstance();
                    Calendar deleteCGTimeCalendar = userRBTToneDTO.getCreatedTimeByCG();

                    // Used only to format the two log lines: day, month and 12-hour time, with no
                    // year.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM hh:mm a");

                    // Moves this calendar forward by five minutes to form the expiry cutoff.
                    deleteCGTimeCalendar.add(Calendar.MILLISECOND, 300000);

                    String deleteCGTime = sdf.format(deleteCGTimeCalendar.getTime());
                    String currentTime = sdf.format(currentTimeCalendar.getTime());


                    Log.d(UserRBTToneListDTO.class.getSimpleName(), "cg time : " + deleteCGTime);
                    Log.d(UserRBTToneListDTO.class.getSimpleName(), "current time : " + currentTime);
                    Log.d(UserRBTToneListDTO.class.getSimpleName(), "cg mills : " + deleteCGTimeCalendar.getTimeInMillis());
                    Log.d(UserRBTToneListDTO.class.getSimpleName(), "current mills : " + currentTimeCalendar.getTimeInMillis());

                    // Strictly greater, so a tone exactly at its cutoff millisecond is kept.
                    if (currentTimeCalendar.getTimeInMillis() > deleteCGTimeCalendar.getTimeInMillis()) {
                        userRBTToneListCGPersistedIterator.remove();
                        Log.d(UserRBTToneListDTO.class.getSimpleName(), "cg song removed");
                        Log.d(UserRBTToneListDTO.class.getSimpleName(), "cg song removed");
                        continue;
                    }
                    // Undoes the five-minute shift for kept tones, so a calendar shared with the
                    // tone ends with its original value.
                    deleteCGTimeCalendar.add(Calendar.MILLISECOND, -300000);

                }
            }

            Log.d(UserRBTToneListDTO.class.getSimpleName(), "cg size" + userRBTToneListCGPersisted.size());

            UserRBTToneListDTO userRBTToneListDTOCG = new UserRBTToneListDTO();
            userRBTToneListDTOCG.setUserRBTToneList(userRBTToneListCGPersisted);


            CGPersistence.writeCGUserRBTToneList(userRBTToneListDTOCG);
        } catch (Exception e) {
            Log.e(UserRBTToneDTO.class.getSimpleName(), "CG remove expired songs");
        }

    }



    /**
     * This function adds callers from the passed playRule to the actual UserRBTToneDto
     * @param selectedPlayRule The current selected active play rule
     * @return UserRBTToneDto
     */
    public UserRBTToneDTO addCallersinfoToUserRbtToneDto(PlayRule selectedPlayRule) {

        // Builds a new tone and leaves the list unchanged. The play rule id is the asset's
        // reference id. The tone is set for all callers exactly when the calling party type is
        // DEFAULT, and it always starts active.
        long songID =  selectedPlayRule.getAsset().getId();
        UserRBTToneDTO userRBTToneDTO = new UserRBTToneDTO(songID);

        userRBTToneDTO.setPlayRuleId(selectedPlayRule.getAsset().getReference_id());
        userRBTToneDTO.setIsSetForAllCallers(selectedPlayRule.getCallingparty().getType().equals(CallingParty.CallingPartyType.DEFAULT));
        userRBTToneDTO.setIsActive(true);

        // A caller is recorded only for a non-default rule with a non-zero calling party id. The
        // id is stored as its decimal string, with the party name and the reference id.
        if(!userRBTToneDTO.isSetForAllCallers() && selectedPlayRule.getCallingparty().getId()!= 0) {
            userRBTToneDTO.addCaller(Long.toString(selectedPlayRule.getCallingparty().getId()), selectedPlayRule.getCallingparty().getName(), selectedPlayRule.getAsset().getReference_id());
        }

        return userRBTToneDTO;

    }



    /**
     * Returns a new, always active name-tune tone built from constant values and set for all
     * callers. The list is unchanged. It relies on the typed constructor giving non-null song
     * details, because the three setters dereference them at once.
     */
    public UserRBTToneDTO addJunkDataCallersInfoToUserRbtToneDto() {

        long songID =  100105;
        UserRBTToneDTO userRBTToneDTO = new UserRBTToneDTO(songID, ContentItemType.RINGBACK_NAMETUNE);

        userRBTToneDTO.getSongDetails().setLanguage("eng");
        userRBTToneDTO.getSongDetails().setTrackName("Titto");
        userRBTToneDTO.getSongDetails().setID("100105");

        userRBTToneDTO.setPlayRuleId("abc");
        userRBTToneDTO.setIsSetForAllCallers(true);
        userRBTToneDTO.setIsActive(true);

        return userRBTToneDTO;

    }





    /**
     * This function sets the PT details on the tone when it has none, or when its current PT details belong to a different song ID
     * @param songID The songId in the selectedPlayRule
     * @param pt_DetailsInfoToUserRBTToneList The PT details to be added
     * @param userRBTToneDTO The tone holding the already existing PT Details
     */
    public void addPT_DetailsToUserRbtToneDTO(long songID , ProfileTunesMyRbtItemDTO pt_DetailsInfoToUserRBTToneList , UserRBTToneDTO userRBTToneDTO){
        // A null tone makes this a no-op. The song ids are compared as text ignoring case, so
        // details for "100" stay when songID is 100 and are replaced when songID is 101. A null
        // song id inside the existing details throws.
        if(userRBTToneDTO!=null) {
            ProfileTunesMyRbtItemDTO pt_Details = userRBTToneDTO.getProfileTunesMyRbtItemDTO();

            if (pt_Details != null) {
                String songIDOfTuneInPTList = pt_Details.getSongId();

                if (!songIDOfTuneInPTList.equalsIgnoreCase(songID + "")) {
                    //replace the pt_Details
                    userRBTToneDTO.setProfileTunesMyRbtItemDTO(pt_DetailsInfoToUserRBTToneList);
                }
            }
            else
                userRBTToneDTO.setProfileTunesMyRbtItemDTO(pt_DetailsInfoToUserRBTToneList);
        }

    }



    /**
     * This function adds a tone for the given song ID, unless it is already in the list
     * @param songID The songID of the tone we are adding
     */
    public void addSong(long songID) {
        // Linear scan by song id, so calling addSong(42) twice leaves one tone. A new tone carries
        // only its song id until other data is merged in.
        boolean songAlreadyPresent = false;
        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            if(userRBTToneDTO.getSongId() == songID) {
                songAlreadyPresent = true;
                break;
            }
        }

        if(!songAlreadyPresent) {
            UserRBTToneDTO userRBTToneDTO = new UserRBTToneDTO(songID);
            userRBTToneList.add(userRBTToneDTO);
        }
    }

    public void addSongByAssetList(AssetList assetList) {
        // A null asset collection adds nothing. Assets are added in order, and repeated ids are
        // skipped by addSong.
        if(assetList.getAssets() != null) {
            Iterator<Asset> assetIte = assetList.getAssets().iterator();

            while(assetIte.hasNext()) {
                Asset asset = assetIte.next();
                long songId = asset.getId();
                addSong(songId);
            }
        }
    }

    public void addUserRBTTone(UserRBTToneDTO userRBTToneDTOFromResponse) {
        // Duplicates are judged by song id alone through isRBTPresent; the fields of the tone
        // already in the list are left as they are.
        if(!isRBTPresent(userRBTToneDTOFromResponse)) {
            userRBTToneList.add(userRBTToneDTOFromResponse);
        }
    }

    /**
     * When the song id is new, the tone is appended. Otherwise the first tone with that id is
     * removed and the given tone appended, so the replacement moves to the end of the list.
     */
    public void addUserRBTToneForCG(UserRBTToneDTO userRBTToneDTOFromResponse) {
        if(!isRBTPresent(userRBTToneDTOFromResponse)) {
            userRBTToneList.add(userRBTToneDTOFromResponse);
        }else {
            Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

            while(userRBTToneListIte.hasNext()) {
                UserRBTToneDTO userRBTToneDTOFromCache = userRBTToneListIte.next();

                if(userRBTToneDTOFromResponse.getSongId() == userRBTToneDTOFromCache.getSongId()) {
                }
            }

            // Removes only the first tone with this id; any later duplicates stay beside the new
            // one.
            removeUserRBTToneFromList(userRBTToneDTOFromResponse.getSongId());
            userRBTToneList.add(userRBTToneDTOFromResponse);
        }
    }

    /**
     * When the song id is new, the tone is appended. Otherwise every cached tone with that id is
     * updated; there is no break, so duplicates are all handled. A response set for all callers
     * replaces the cached tone at the same index. Any other response activates the cached tone and
     * appends the response's first caller to it.
     */
    public void addUserRBTToneForCallers(UserRBTToneDTO userRBTToneDTOFromResponse) {
        if(!isRBTPresent(userRBTToneDTOFromResponse)) {
            userRBTToneList.add(userRBTToneDTOFromResponse);
        } else {
            for(int i=0; i < userRBTToneList.size(); i++) {
                UserRBTToneDTO userRBTToneDTOFromCache = userRBTToneList.get(i);

                if(userRBTToneDTOFromCache != null) {
                    if(userRBTToneDTOFromResponse.getSongId() == userRBTToneDTOFromCache.getSongId()) {
                        if(userRBTToneDTOFromResponse.isSetForAllCallers()) {
                            userRBTToneList.set(i, userRBTToneDTOFromResponse);
                        }else {
                            userRBTToneDTOFromCache.setActive(true);
                            // The response must carry at least one caller, or get(0) throws. The
                            // caller is appended without checking whether the cached tone already
                            // has it.
                            userRBTToneDTOFromCache.getCallerIds().add(userRBTToneDTOFromResponse.getCallerIds().get(0));
                        }
                    }
                }
            }
        }
    }

    /**
     * Method to add tones that have been set for all callers/one contact from the library
     * so that they reflect there.
     *
     * @param playRuleList List of active play rules
     */
    public void checkAndPlayRuleToLibList(PlayRuleList playRuleList) {
        long songId = 0;
        List<UserRBTToneDTO> userRBTToneList = getUserRBTToneList();
        List<PlayRule> playRules = playRuleList.getPlayrules();

        for(int i = 0 ; i < playRules.size(); i++) {
            PlayRule playRule = playRules.get(i);

            songId = playRule.getAsset().getId();

            // Iterating a copy lets addSong append to the live list without a
            // ConcurrentModificationException. On an empty list the inner loop never runs and
            // nothing is added.
            Iterator<UserRBTToneDTO> userRBTToneIte = new ArrayList<>(userRBTToneList).iterator();

            while(userRBTToneIte.hasNext()) {
                UserRBTToneDTO userRBTToneDTO = userRBTToneIte.next();

                if(userRBTToneDTO.getSongId() == songId) {
                    return;
                } else {
                    addSong(songId);
                }
            }
        }
    }

    /**
     * @return List of songs in the library that are active.
     */
    public List<UserRBTToneDTO> getAllActiveTunesFromLibrary() {
        // Returns a new list of active tones whose details have both an ID and a track name, in
        // list order. Song details are assumed non-null.
        List<UserRBTToneDTO> userRBTToneDTOList = new ArrayList<UserRBTToneDTO>();

        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {

            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            if(userRBTToneDTO.isActive()) {

                if (userRBTToneDTO.getSongDetails().getID() != null && userRBTToneDTO.getSongDetails().getTrackName() != null) {
                    userRBTToneDTOList.add(userRBTToneDTO);
                }

            }
        }

        return userRBTToneDTOList;
    }

    /**
     * Returns the caller list of the first tone with this song id, or a new empty list when no
     * tone has it. Callers should treat the returned list as possibly belonging to the tone.
     */
    public List<ContactDetailsDTO> getAllCallersForSong(long songId) {

        List<ContactDetailsDTO> callerDetailsList = new ArrayList<ContactDetailsDTO>();

        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {

            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();
            if(userRBTToneDTO.getSongId() == songId) {
                callerDetailsList = userRBTToneDTO.getCallerIds();
                break;
            }
        }

        return callerDetailsList;
    }

    /**
     * Collects distinct contacts from active or inactive tones that are set for specific callers,
     * have callers, and have a track name and ID. Duplicates are found by caller number ignoring
     * case, and the first one seen is kept. Example: tone A with callers X and Y and tone B with
     * callers Y and Z give X, Y (from A) and Z.
     */
    public List<ContactDetailsDTO> getAllContacts() {

        List<ContactDetailsDTO> contactDetailList = new ArrayList<>();

        for (UserRBTToneDTO userRBTToneDTO : userRBTToneList) {

            if (!userRBTToneDTO.isSetForAllCallers()
                    && userRBTToneDTO.getCallerIds().size() > 0
                    && userRBTToneDTO.getSongDetails().getTrackName() != null
					&& userRBTToneDTO.getSongDetails().getID() != null) {

                for (ContactDetailsDTO contactDetailsDTO : userRBTToneDTO.getCallerIds()) {

                    boolean doesContactExists = false;

                    for (ContactDetailsDTO eachContactDetailsDTO : contactDetailList) {

                        // Quadratic in the number of contacts; a null caller number on a collected
                        // contact would throw here.
                        if (eachContactDetailsDTO.getCallerNumber().equalsIgnoreCase(contactDetailsDTO.getCallerNumber())) {

                            doesContactExists = true;
                            break;
                        }

                    }

                    if (!doesContactExists) {

                        contactDetailList.add(contactDetailsDTO);
                    }

                }

            }

        }

        return contactDetailList;
    }
    /**
     * Always returns an empty list when the selection-mode config value is enabled. Otherwise it
     * returns inactive tones whose details have both an ID and a track name.
     */
    public List<UserRBTToneDTO> getAllInactiveSongs() {

        boolean isSelectionModeConfigValueEnabled = new SingleViewModelConfigValues().isSelectionModelConfigValueEnabled();
        List<UserRBTToneDTO> userRBTToneDTOList = new ArrayList<UserRBTToneDTO>();

        if (!isSelectionModeConfigValueEnabled) {

            Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

            while (userRBTToneListIte.hasNext()) {

                UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

                if (!userRBTToneDTO.isActive()) {

                    if (userRBTToneDTO.getSongDetails().getID() != null && userRBTToneDTO.getSongDetails().getTrackName() != null) {
                        userRBTToneDTOList.add(userRBTToneDTO);
                    }
                }
            }
        }
        return userRBTToneDTOList;
    }

    /**
     * Same gates as getAllInactiveSongs, and it also requires a subtype whose name is not
     * RINGBACK_PROFILE. Tones with no subtype are left out as well.
     */
    public List<UserRBTToneDTO> getAllInactiveSongsExceptProfile() {

        boolean isSelectionModeConfigValueEnabled = new SingleViewModelConfigValues().isSelectionModelConfigValueEnabled();
        List<UserRBTToneDTO> userRBTToneDTOList = new ArrayList<UserRBTToneDTO>();

        if (!isSelectionModeConfigValueEnabled) {

            Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

            while (userRBTToneListIte.hasNext()) {

                UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

                if (!userRBTToneDTO.isActive()) {

                    if( userRBTToneDTO.getSongDetails() != null &&
                            userRBTToneDTO.getSongDetails().getSubType() != null &&
                            !userRBTToneDTO.getSongDetails().getSubType().getType().
                                    equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString())) {
                        if (userRBTToneDTO.getSongDetails().getID() != null && userRBTToneDTO.getSongDetails().getTrackName() != null) {
                            userRBTToneDTOList.add(userRBTToneDTO);
                        }
                    }
                }
            }
        }
        return userRBTToneDTOList;
    }

    /**
     * Returns name tunes, as judged by isTuneNameTune, that also have an ID and a track name,
     * whether active or not.
     */
    public List<UserRBTToneDTO> getAllNameTunes() {
        List<UserRBTToneDTO> userRBTToneDTOList = new ArrayList<UserRBTToneDTO>();

        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while (userRBTToneListIte.hasNext()) {

            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            if (isTuneNameTune(userRBTToneDTO) && userRBTToneDTO.getSongDetails().getID() != null && userRBTToneDTO.getSongDetails().getTrackName() != null) {
                userRBTToneDTOList.add(userRBTToneDTO);
            }

        }

        return userRBTToneDTOList;
    }

    /**
     * Returns tones that are neither profile tunes nor name tunes and have a details ID. A track
     * name is not required here. The subtype of every tone is logged at error level as it is
     * scanned.
     */
    public List<UserRBTToneDTO> getMyLibrarySongs() {

        List<UserRBTToneDTO> userRBTToneDTOList = new ArrayList<UserRBTToneDTO>();
        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {

            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            boolean isNameTune = false;

            if (userRBTToneDTO.getSongDetails().getSubType() != null && userRBTToneDTO.getSongDetails().getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString())) {
                isNameTune = true;
            }

            sLogger.e(" " + userRBTToneDTO.getSongDetails().getSubType());

            if (!userRBTToneDTO.isProfileTune()
                    && !isNameTune && userRBTToneDTO.getSongDetails() != null
                    && userRBTToneDTO.getSongDetails().getID() != null) {

                userRBTToneDTOList.add(userRBTToneDTO);
            }

        }



        return userRBTToneDTOList;

    }

    /**
     * Keeps every tone that is not flagged as a profile tune and has a details ID, name tunes
     * included.
     */
    public List<UserRBTToneDTO> getMyProfileTunesSongsList() {

        List<UserRBTToneDTO> userRBTToneDTOList = new ArrayList<UserRBTToneDTO>();
        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {

            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            if(!userRBTToneDTO.isProfileTune()){
               if (userRBTToneDTO.getSongDetails() != null && userRBTToneDTO.getSongDetails().getID() != null)
                   userRBTToneDTOList.add(userRBTToneDTO);

            }
        }



        return userRBTToneDTOList;
    }


    /**
     * Counts active tones of every kind, with no details check.
     */
    public int getNumberOfActiveSongs() {
        int i = 0;
        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            i = userRBTToneDTO.isActive()? i+1 : i;
        }

        return i;
    }

    /**
     * Counts active tones set for all callers, profile and name tunes included, unlike
     * getSongsForAllCallers.
     */
    public int getNumberOfSongsSetForAllCallers() {
        int i = 0;
        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            if(userRBTToneDTO.isActive()) {
                i = userRBTToneDTO.isSetForAllCallers() ? i+1 : i;
            }
        }

        return i;
    }


    /**
     * Collects the non-null profile tune items in list order, one per tone that has one.
     */
    public List<ProfileTunesMyRbtItemDTO> getPT_DetailsToUserRbtToneDTO (){
        List<ProfileTunesMyRbtItemDTO> pt_DetailsList = new ArrayList<ProfileTunesMyRbtItemDTO>();
        for(int i = 0; i<userRBTToneList.size(); i++){
            ProfileTunesMyRbtItemDTO pt_Details  = userRBTToneList.get(i).getProfileTunesMyRbtItemDTO();
            if(pt_Details!=null){
                pt_DetailsList.add(pt_Details);
            }

        }

        return pt_DetailsList;
    }

    /**
     * A null songId always returns null. The comparison is on the decimal text, so "007" never
     * matches song 7.
     */
    public UserRBTToneDTO getRBTToneForSong(String songId) {
        UserRBTToneDTO userRBTToneDTOFound = null;

        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        // The last matching tone in the list is returned
        while(userRBTToneListIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();


            if(songId != null && Long.toString(userRBTToneDTO.getSongId()).contentEquals(songId)) {
                userRBTToneDTOFound = userRBTToneDTO;
            }
        }

        return userRBTToneDTOFound;
    }

    /**
     * Active tones set for all callers that are neither profile nor name tunes, and whose details
     * have an ID and a track name. Each subtype is logged at error level.
     */
    public List<UserRBTToneDTO> getSongsForAllCallers() {
        List<UserRBTToneDTO> userRBTToneDTOList = new ArrayList<UserRBTToneDTO>();

        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {

            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            sLogger.e(" " + userRBTToneDTO.getSongDetails().getSubType());

            if(userRBTToneDTO.isActive()) {

                if (userRBTToneDTO.isSetForAllCallers() && !userRBTToneDTO.isProfileTune() && !isTuneNameTune(userRBTToneDTO)) {

                    if (userRBTToneDTO.getSongDetails().getID() != null && userRBTToneDTO.getSongDetails().getTrackName() != null)
                        userRBTToneDTOList.add(userRBTToneDTO);
                }

            }
        }

        return userRBTToneDTOList;
    }

    /**
     * Same as getSongsForAllCallers without the ID and track-name requirement, so tones whose
     * details are not filled yet are included.
     */
    public List<UserRBTToneDTO> getSongsForAllCallersCachedData() {
        List<UserRBTToneDTO> userRBTToneDTOList = new ArrayList<UserRBTToneDTO>();

        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {

            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            sLogger.e(" " + userRBTToneDTO.getSongDetails().getSubType());

            if(userRBTToneDTO.isActive()) {

                if (userRBTToneDTO.isSetForAllCallers() && !userRBTToneDTO.isProfileTune() && !isTuneNameTune(userRBTToneDTO)) {

                    userRBTToneDTOList.add(userRBTToneDTO);
                }

            }
        }

        return userRBTToneDTOList;
    }

    /**
     * Returns null, not an empty list, when the field was set to null. Otherwise it returns active
     * special-caller tones that are neither profile nor name tunes and have an ID and a track
     * name.
     */
    public List<UserRBTToneDTO> getSongsForSpecialCallers() {
        List<UserRBTToneDTO> userRBTToneDTOList = null;


        if(userRBTToneList != null) {
            userRBTToneDTOList = new ArrayList<UserRBTToneDTO>();

            Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

            while (userRBTToneListIte.hasNext()) {

                UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

                if (userRBTToneDTO.isActive()) {

                    if (userRBTToneDTO.isSetForSpecialCallers() && !userRBTToneDTO.isProfileTune() && !isTuneNameTune(userRBTToneDTO)) {

                        if (userRBTToneDTO.getSongDetails().getID() != null && userRBTToneDTO.getSongDetails().getTrackName() != null)
                            userRBTToneDTOList.add(userRBTToneDTO);
                    }
                }
            }
        }

        return userRBTToneDTOList;
    }


    /**
     * Parses with the pattern "yyyy-MM-dd HH:mm:ss Z", so the text must hold a date, a time with
     * seconds and a numeric zone offset such as +0000. The GMT zone applies only to fields the
     * text does not supply. Unparseable text prints a stack trace and returns 0, and a null
     * argument also throws.
     */
    public long getTimeInMilliseconds(String date) {

        SimpleDateFormat df_ISO_8601_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        df_ISO_8601_2.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date d;
        Calendar c = null;

        long milliseconds = 0L;
        try {
            d = df_ISO_8601_2.parse(date);
            milliseconds = d.getTime();

            // The Calendar round trip returns the same epoch milliseconds that the parse gave.
            c = Calendar.getInstance();
            c.setTime(d);

            milliseconds = c.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliseconds;
    }

    /**
     * Returns the details of active tones set for specific callers that list this exact caller
     * number, case-sensitive. Each tone adds its details at most once because of the break. A null
     * callerNumber throws when a tone has callers.
     */
    public List<RingbackDTO> getTonesForCaller(String callerNumber) {
        List<RingbackDTO> songDetailsList = new ArrayList<>();

        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            if(userRBTToneDTO.isActive() && !userRBTToneDTO.isSetForAllCallers()) {
                Iterator<ContactDetailsDTO> contactDetailsListIte = userRBTToneDTO.getCallerIds().iterator();

                while(contactDetailsListIte.hasNext()) {
                    ContactDetailsDTO contactDetailsDTO = contactDetailsListIte.next();

                    if(callerNumber.contentEquals(contactDetailsDTO.getCallerNumber())) {
                        songDetailsList.add(userRBTToneDTO.getSongDetails());
                        break;
                    }
                }
            }
        }

        return songDetailsList;
    }

    /**
     * Returns the live list, so changes made by the caller change this object.
     */
    public List<UserRBTToneDTO> getUserRBTToneList() {
        return userRBTToneList;
    }

    /**
     * True when any active tone is set for all callers, counting profile and name tunes too,
     * unlike isTonesSetForAllCallers.
     */
    public boolean isActiveAllCallerRBTPresent() {
        boolean isSongActive = false;
        int numberOfSongsSetForAllCaller = 0;
        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while (userRBTToneListIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            if (userRBTToneDTO.isSetForAllCallers() && userRBTToneDTO.isActive()) {
                numberOfSongsSetForAllCaller++;
            }
        }

        if (numberOfSongsSetForAllCaller > 0) {
            isSongActive = true;
        }

        return isSongActive;
    }

    /**
     * Stops at the first active tone, whatever its kind.
     */
    public boolean isActiveSongsAvailableInList() {
        boolean isSongPresent = false;

        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            if(userRBTToneDTO.isActive()) {
                isSongPresent = true;
                break;
            }
        }

        return isSongPresent;
    }

    /**
     * Answers whether removing callerNumber leaves no active tone among the given songs. A tone
     * whose details ID matches a given song counts as matched when it is active, set for specific
     * callers and has callerNumber as its only caller. Any other tone that matches a given song is
     * collected. The result is true when the matched count equals the number of given songs and no
     * collected tone is active.
     */
    public boolean isActiveSongsNotAvailableAfterDeletingPlayruleForCaller(List<RingbackDTO> songDetailsList, String callerNumber) {
        Set<UserRBTToneDTO> userRBTToneDTOsSet = new HashSet<UserRBTToneDTO>();

        int tuneMatched = 0;

        for(int k=0; k < userRBTToneList.size(); k++) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneList.get(k);
            boolean tuneNeedsToBeAdded = false;

            Iterator<RingbackDTO> songDetailsListIte = songDetailsList.iterator();

            while(songDetailsListIte.hasNext()) {
                RingbackDTO songDetails = songDetailsListIte.next();

                if(songDetails.getID() != null && userRBTToneDTO.getSongDetails() != null && userRBTToneDTO.getSongDetails().getID() != null && songDetails.getID().contentEquals(""+userRBTToneDTO.getSongDetails().getID())) {
                    // Example: songs A and B, each active with only caller X, give two matches and
                    // an empty set, so the result for X is true. If B also had caller Y, B would
                    // be collected and active, and the result would be false.
                    if(userRBTToneDTO.isActive() && !userRBTToneDTO.isSetForAllCallers() && userRBTToneDTO.getCallerIds().size() == 1 && userRBTToneDTO.getCallerIds().get(0) != null && userRBTToneDTO.getCallerIds().get(0).getCallerNumber().contentEquals(callerNumber)) {
                        tuneMatched++;
                        // break means a tone counts once even when the same ID appears twice in
                        // songDetailsList. With A listed twice the count is 1 against a size of 2,
                        // so the result is false.
                        break;
                    } else {
                        tuneNeedsToBeAdded = true;
                    }
                }
            }

            if(tuneNeedsToBeAdded) {
                userRBTToneDTOsSet.add(userRBTToneDTO);
            }
        }

        boolean activeRBTPresent = false;
        Iterator<UserRBTToneDTO> userRBTToneDTOsSetIte = userRBTToneDTOsSet.iterator();

        while(userRBTToneDTOsSetIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneDTOsSetIte.next();

            if(userRBTToneDTO.isActive()) {
                activeRBTPresent = true;
                break;
            }
        }

        // An empty songDetailsList matches 0 against 0 and collects nothing, so the result is
        // true.
        if(tuneMatched == songDetailsList.size() && !activeRBTPresent) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when exactly one tone of any kind is active; zero active tones give false.
     */
    public boolean isLastActiveRBT() {
        boolean isLast = false;
        int numberOfActiveRBT = 0;
        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            numberOfActiveRBT = userRBTToneDTO.isActive() ? numberOfActiveRBT+1 : numberOfActiveRBT;
        }

        if(numberOfActiveRBT == 1) {
            isLast = true;
        }

        return isLast;
    }

    /**
     * Counts tones whose details have an ID, active or not, and is true only when exactly one
     * does.
     */
    public boolean isLastLibraryTrack() {
        boolean isLast = false;
        int numberOfTracksLeftInList = 0;
        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            numberOfTracksLeftInList = userRBTToneDTO.getSongDetails().getID() != null ? numberOfTracksLeftInList+1 : numberOfTracksLeftInList;
        }

        if(numberOfTracksLeftInList == 1) {
            isLast = true;
        }

        return isLast;
    }

    /**
     * Counts active tones of every kind, just like isLastActiveRBT, and is true only when exactly
     * one is active.
     */
    public boolean isLastRBTToneForSpecialCallers() {
        boolean isLast = false;
        int numberOfActiveRBT = 0;
        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            numberOfActiveRBT = userRBTToneDTO.isActive() ? numberOfActiveRBT+1 : numberOfActiveRBT;
        }

        if(numberOfActiveRBT == 1) {
            isLast = true;
        }

        return isLast;
    }

    /**
     * True only when exactly one active tone is set for specific callers and that tone has exactly
     * one caller, so one contact's rule is the last special one.
     */
    public boolean isLastSpecialCallers() {
        boolean isLastSpecialCallers = false;
        int numberOfProcessingSpecialCallers = 0;
        UserRBTToneDTO lastUserRBTToneDTO = null;
        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            if(!userRBTToneDTO.isSetForAllCallers() && userRBTToneDTO.isActive()) {
                numberOfProcessingSpecialCallers++;
                lastUserRBTToneDTO = userRBTToneDTO;
            }
        }

        if(numberOfProcessingSpecialCallers == 1 && lastUserRBTToneDTO != null && lastUserRBTToneDTO.getCallerIds().size() == 1) {
            isLastSpecialCallers = true;
        }

        return isLastSpecialCallers;
    }

    /**
     * Matches by song id only. A null element ends the scan with false, so tones after it are not
     * checked. A null argument throws once the list has a non-null element.
     */
    public boolean isRBTPresent(UserRBTToneDTO userRBTToneDTO) {
        boolean thisUserRBTToneDTOIsPresent = false;

        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTOFromList = userRBTToneListIte.next();
            if(userRBTToneDTOFromList == null) {
                return thisUserRBTToneDTOIsPresent = false;
            }

            if(userRBTToneDTO.getSongId() == userRBTToneDTOFromList.getSongId()) {
                thisUserRBTToneDTOIsPresent = true;
                break;
            }
        }

        return thisUserRBTToneDTOIsPresent;
    }

    /**
     * Compares the subtype name case-insensitively with RINGBACK_MUSICTUNE; missing details or a
     * missing subtype throw.
     */
    public boolean isRingBackMusic(UserRBTToneDTO userRBTToneDTO) {
        return (userRBTToneDTO.getSongDetails().getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString())) ;
    }

    /**
     * Returns true at the first caller whose number differs from callerNumber, among active
     * special-caller tones. Callers with null numbers are skipped. Example: a tone with callers X
     * and Y checked with X finds Y, so the result is true.
     */
    public boolean isThereOtherSpecialContactSet(String callerNumber) {
        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            if(userRBTToneDTO.isActive() && userRBTToneDTO.isSetForSpecialCallers()) {
                Iterator<ContactDetailsDTO> callerIdsListIte = userRBTToneDTO.getCallerIds().iterator();

                while(callerIdsListIte.hasNext()) {
                    ContactDetailsDTO contactDetailsDTO = callerIdsListIte.next();

                    if(contactDetailsDTO.getCallerNumber() != null && !contactDetailsDTO.getCallerNumber().contentEquals(callerNumber)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Unlike isActiveAllCallerRBTPresent, it ignores profile and name tunes.
     */
    public boolean isTonesSetForAllCallers() {
        boolean anyToneSetForAll = false;
        Iterator<UserRBTToneDTO> userRBTToneIte = userRBTToneList.iterator();

        while(userRBTToneIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneIte.next();

            if(userRBTToneDTO.isSetForAllCallers() && userRBTToneDTO.isActive() && !userRBTToneDTO.isProfileTune() && !isTuneNameTune(userRBTToneDTO)) {
                anyToneSetForAll = true;
                break;
            }
        }

        return anyToneSetForAll;
    }

    /**
     * True when any tone has at least one caller, whether active or inactive and whatever its
     * set-for-all flag.
     */
    public boolean isTonesSetForSpecialCallers() {
        boolean anyToneSetForSpecial = false;
        Iterator<UserRBTToneDTO> userRBTToneIte = userRBTToneList.iterator();

        while(userRBTToneIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneIte.next();

            if(userRBTToneDTO.getCallerIds().size() > 0) {
                anyToneSetForSpecial = true;
                break;
            }
        }

        return anyToneSetForSpecial;
    }

    /**
     * Applies each server play rule to every tone with the same song id; there is no break, so
     * duplicates are all updated. Rules for songs not in the list create new tones through
     * addCallersinfoToUserRbtToneDto. The order of the two final calls matters: pending tones are
     * merged against the updated server state, and the cache is saved last so it includes them.
     */
    public void mergePlayRuleData(PlayRuleList playRuleList) {
        List<PlayRule> playRules = playRuleList.getPlayrules();

        Iterator<PlayRule> playRuleIte = playRules.iterator();

        while(playRuleIte.hasNext()) {
            PlayRule playRule = playRuleIte.next();

            boolean isSongInList = false;

            Iterator<UserRBTToneDTO> userRBTToneIte = userRBTToneList.iterator();

            while(userRBTToneIte.hasNext()) {
                UserRBTToneDTO userRBTToneDTO = userRBTToneIte.next();

                // When several rules share a song, the last one wins for the play rule id, the
                // set-for-all flag and the profile item. Example: rule one DEFAULT and rule two
                // for one contact on song 5 leave the tone not set for all callers, with that
                // contact, and with rule two's schedule.
                if(userRBTToneDTO.getSongId() == playRule.getAsset().getId()) {
                    userRBTToneDTO.setPlayRuleId(playRule.getAsset().getReference_id());
                    userRBTToneDTO.setIsSetForAllCallers(playRule.getCallingparty().getType().equals(CallingParty.CallingPartyType.DEFAULT));
                    // Any rule makes the tone active; tones with no rule keep their previous flag.
                    userRBTToneDTO.setIsActive(true);

                    if(!userRBTToneDTO.isSetForAllCallers() && playRule.getCallingparty().getId() != 0) {
                        userRBTToneDTO.addCaller(Long.toString(playRule.getCallingparty().getId()), playRule.getCallingparty().getName(), playRule.getAsset().getReference_id());
                    }


                    // A new profile tune item built from the asset id text and the rule's schedule
                    // replaces any earlier one, for every rule.
                    ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = new ProfileTunesMyRbtItemDTO(playRule.getAsset().getId() + "", playRule.getSchedule());
                    userRBTToneDTO.setProfileTunesMyRbtItemDTO(profileTunesMyRbtItemDTO);

                    isSongInList = true;
                }
            }

            if(!isSongInList) {
                UserRBTToneDTO userRBTToneDTO =  addCallersinfoToUserRbtToneDto(playRule);
                userRBTToneList.add(userRBTToneDTO);

                ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = new ProfileTunesMyRbtItemDTO(playRule.getAsset().getId() + "", playRule.getSchedule());
                userRBTToneDTO.setProfileTunesMyRbtItemDTO(profileTunesMyRbtItemDTO);
            }
        }

        mergePlayRuleWithCGProcessingSongs();

        UserRBTToneCacheManager.saveUserRBTToneToCache();
    }

    /**
     * Removes the first caller with this exact number from each tone. Tones left with no callers
     * are then removed from the list. Tones that had no callers to begin with are never removed
     * here.
     */
    public void removeAllTunesForCaller(String contactNumber) {
        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();
        List<Integer> positionsToRemove = new ArrayList<Integer>();

        int tunePosition = 0;
        while(userRBTToneListIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();
            // Positions are counted from 1 and taken after the increment, so position 1 is list
            // index 0.
            tunePosition++;

            Iterator<ContactDetailsDTO> contactDetailsListIte = userRBTToneDTO.getCallerIds().iterator();

            while(contactDetailsListIte.hasNext()) {
                ContactDetailsDTO contactDetailsDTO = contactDetailsListIte.next();

                if(contactDetailsDTO.getCallerNumber().contentEquals(contactNumber)) {
                    // Removing from the caller list and then breaking at once means the iterator
                    // is never advanced again, so it raises no ConcurrentModificationException.
                    userRBTToneDTO.getCallerIds().remove(contactDetailsDTO);

                    if(userRBTToneDTO.getCallerIds().size() == 0) {
                        // Inserting at the front stores positions in descending order. Example:
                        // tones at positions 2 and 4 give [4, 2], so index 3 is removed before
                        // index 1, and no removal shifts a later target.
                        positionsToRemove.add(0, tunePosition);
                    }

                    break;
                }
            }
        }

        Iterator<Integer> positionsToRemoveIte = positionsToRemove.iterator();

        while(positionsToRemoveIte.hasNext()) {
            Integer position = positionsToRemoveIte.next();

            // Integer minus 1 unboxes to an int, so this removes by index, not by object.
            userRBTToneList.remove(position - 1);
        }
    }

    /**
     * Acts only on the first tone with this song id and removes only the first caller with this
     * exact number. A tone left with no callers is made inactive but stays in the list, unlike
     * removeAllTunesForCaller.
     */
    public void removeCallerForTone(long songId, String callerNumber) {
        Iterator<UserRBTToneDTO> userRBTToneIte = userRBTToneList.iterator();

        while(userRBTToneIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneIte.next();

            if(userRBTToneDTO.getSongId() == songId) {

                Iterator<ContactDetailsDTO> contactDetailsIte = userRBTToneDTO.getCallerIds().iterator();

                while(contactDetailsIte.hasNext()) {
                    ContactDetailsDTO contactDetailsDTO = contactDetailsIte.next();

                    if(contactDetailsDTO.getCallerNumber().contentEquals(callerNumber)) {
                        userRBTToneDTO.getCallerIds().remove(contactDetailsDTO);

                        if(userRBTToneDTO.getCallerIds().size() == 0) {
                            userRBTToneDTO.setIsActive(false);
                        }

                        break;
                    }
                }

                break;
            }
        }
    }

    /**
     * Removes only the first matching caller found across all tones set for specific callers, then
     * returns. Another tone with the same caller keeps it. A tone left with no callers is made
     * inactive and stays listed.
     */
    public void removeExistingCaller(String callerNumber) {
        Iterator<UserRBTToneDTO> userRBTToneIte = userRBTToneList.iterator();

        while(userRBTToneIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneIte.next();

            if(!userRBTToneDTO.isSetForAllCallers() && userRBTToneDTO.getCallerIds().size() > 0) {
                for(int i=0; i < userRBTToneDTO.getCallerIds().size() ; i++ ) {
                    ContactDetailsDTO contactDetailsDTO = userRBTToneDTO.getCallerIds().get(i);

                    if(contactDetailsDTO.getCallerNumber().contentEquals(callerNumber)) {
                        userRBTToneDTO.getCallerIds().remove(i);

                        if(userRBTToneDTO.getCallerIds().size() == 0) {
                            userRBTToneDTO.setIsActive(false);
                        }

                        return;
                    }
                }
            }
        }
    }

    /**
     * Removes only the first tone with this id, found by a 1-based position. It is set inactive
     * first, so anyone still holding the object sees it inactive.
     */
    public void removeUserRBTToneFromList(long songId) {
        int index = 0;
        boolean isSongFound = false;
        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();
            index++;

            if(userRBTToneDTO.getSongId() == songId) {
                userRBTToneDTO.setIsActive(false);
                isSongFound = true;
                break;
            }
        }

        if(isSongFound) {
            // Removing after the loop has ended keeps the iterator from seeing a changed list.
            userRBTToneList.remove(index-1);
        }
    }

    /**
     * Attaches catalog details to the first tone whose song id equals the details' ID, by subtype.
     * Music and name tunes only get their details and subtype. A profile tune also fills its PT
     * item, but only when that item belongs to the same song. It then updates the auto or manual
     * profile stores and posts a refresh event. Any exception, for example from a null subtype, is
     * logged and swallowed, so earlier steps stay applied. The list is then saved to the widget's
     * cache again, whose special-caller tones need these details.
     */
    public void setSongDetail(RingbackDTO songDetails) {

        try {
            for (int k = 0; k < userRBTToneList.size(); k++) {
                UserRBTToneDTO userRBTToneDTO = userRBTToneList.get(k);
                long songId = userRBTToneDTO.getSongId();

                // The id is compared as decimal text, and the loop breaks after the first match,
                // so only one tone gets these details.
                if (songDetails.getID() != null && String.valueOf(songId).contentEquals(songDetails.getID())) {

                    if (userRBTToneDTO == null || songDetails == null) {
                        return;
                    }

                    // A missing subtype throws here; the catch below logs it and the cache is
                    // still saved.
                    String subType = songDetails.getSubType().getType();


                    if (subType.equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString())) {

                        userRBTToneDTO.setSongDetails(songDetails);
                        userRBTToneDTO.setSubType(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE);

                    } else if (subType.equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString())) {

                        userRBTToneDTO.setSubType(UserRBTToneDTO.SubType.RINGBACK_PROFILE);
                        userRBTToneDTO.setSongDetails(songDetails);
                        userRBTToneDTO.setProfileTune(true);

                        String imgUrl = songDetails.getImageURL();
                        String songLanguage = songDetails.getLanguage();
                        String songVoice = songDetails.getPrimaryArtistName();
                        String songTitle = songDetails.getTrackName();

                        ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = userRBTToneDTO.getProfileTunesMyRbtItemDTO();

                        if (profileTunesMyRbtItemDTO != null) {

                            String songIDInPT_Details = profileTunesMyRbtItemDTO.getSongId();

                            // The profile item is filled only when it belongs to this song;
                            // otherwise only the subtype, details and profile flag are set.
                            if(songIDInPT_Details !=null && songIDInPT_Details.equalsIgnoreCase(String.valueOf(songId))) {

                                profileTunesMyRbtItemDTO.setLanguage(songLanguage);
                                profileTunesMyRbtItemDTO.setVoice(songVoice);
                                profileTunesMyRbtItemDTO.setProfile(true);
                                profileTunesMyRbtItemDTO.setImgUrl(imgUrl);
                                profileTunesMyRbtItemDTO.setTitle(songTitle);

                                // The item's enabled flag mirrors whether the tone is active.
                                profileTunesMyRbtItemDTO.setEnabled(userRBTToneDTO.isActive());

                                String endDate = profileTunesMyRbtItemDTO.getSchedule().getDateRange().getEndDate();
                                String startDate = profileTunesMyRbtItemDTO.getSchedule().getDateRange().getStartDate();
                                String fromTime = profileTunesMyRbtItemDTO.getSchedule().getTimeRange().getFromTime();
                                String toTime = profileTunesMyRbtItemDTO.getSchedule().getTimeRange().getToTime();

                                // Dates and times come from the schedule joined with a space and
                                // parsed by getTimeInMilliseconds. When either side fails to
                                // parse, it counts as 0, so the duration becomes the other value
                                // itself or its negative.
                                long startDateTimeInMsec = getTimeInMilliseconds(startDate + " " + fromTime);
                                long endDateTimeInMsec = getTimeInMilliseconds(endDate + " " + toTime);
                                long durationInMillis = endDateTimeInMsec - startDateTimeInMsec;

                                String durationText = ProfileTuneUtilities.toDaysHoursAndMinutes(durationInMillis);
                                String durationInMilliSecs = ProfileTuneUtilities.toNoOfDaysHoursAndMinutes(durationInMillis);

                                profileTunesMyRbtItemDTO.setDuration(durationText);
                                profileTunesMyRbtItemDTO.setDurationInMilliSecs(durationInMilliSecs);

                                Log.v("check mp ", " " + userRBTToneDTO.isSetForSpecialCallers() + userRBTToneDTO.isSetForAllCallers());

                                if (isAutoDetect(songId)) {

                                    userRBTToneDTO.setAutoProfile(true);
                                    profileTunesMyRbtItemDTO.setManualProfile(false);
                                    // The item already belongs to this song id, so
                                    // addPT_DetailsToUserRbtToneDTO keeps it; the next line sets
                                    // it again anyway.
                                    addPT_DetailsToUserRbtToneDTO(songId, profileTunesMyRbtItemDTO, userRBTToneDTO);
                                    userRBTToneDTO.setProfileTunesMyRbtItemDTO(profileTunesMyRbtItemDTO);
                                    // The auto store row for this song gets the tone's play rule
                                    // id and is marked enabled.
                                    AutoProfileTuneDataSource.getInstance(BaselineApp.getApplication().getmContext()).updateAutoProfileTuneRefId(String.valueOf(userRBTToneDTO.getSongId()), true, userRBTToneDTO.getPlayRuleId());
                                    AutoProfileTuneDataSource.getInstance(BaselineApp.getApplication().getmContext()).updateStatusEnabled(String.valueOf(userRBTToneDTO.getSongId()), true);

                                    new HandleSingleContentDatabase();

                                }else{

                                    userRBTToneDTO.setAutoProfile(false);

                                    // The manual flag and the MANUAL tag mark the item for the
                                    // manual store path.
                                    profileTunesMyRbtItemDTO.setManualProfile(true);
                                    profileTunesMyRbtItemDTO.setTag(Constants.PROFILE_TUNES.MANUAL);

                                    addPT_DetailsToUserRbtToneDTO(songId, profileTunesMyRbtItemDTO, userRBTToneDTO);
                                    userRBTToneDTO.setProfileTunesMyRbtItemDTO(profileTunesMyRbtItemDTO);

                                    if(userRBTToneDTO.isSetForAllCallers()) {

                                        // The config value is read, but its result is not used
                                        HashMap mainAppModule = (HashMap) ((BaselineApp) Utils.mContext).getApplicationConfiguration()
                                                .get(AppConfigConstants.Modules.MainApp.toString());
                                        ((String) mainAppModule.get(AppConfigConstants.MainApp.RemoveManualProfileTuneFromMyRbt.toString()))
                                                .equalsIgnoreCase("TRUE");

                                        // The same duration value is passed in two argument slots.
                                        // The caller label is "ALL_CALLERS", and the tone's play
                                        // rule id goes with it.
                                        ManualProfileTunesHandler.getInstance(BaselineApp.getApplication().getmContext()).updateManualProfileStatus(songId, startDateTimeInMsec, durationInMillis, durationInMillis, songTitle, "ALL_CALLERS", songVoice, songLanguage, imgUrl, userRBTToneDTO.getPlayRuleId());

                                    }else{

                                        //Add the tone for the specified callers
                                        List<String> playRuleIds = new ArrayList<>();
                                        // Special-caller tunes are stored with an empty caller
                                        // label and play rule id; the per-contact rows come next.
                                        ManualProfileTunesHandler.getInstance(BaselineApp.getApplication().getmContext()).updateManualProfileStatus(songId, startDateTimeInMsec, durationInMillis, durationInMillis, songTitle, "", songVoice, songLanguage, imgUrl, "");

                                        // Play rule ids follow the order of the callers, so the
                                        // contact store can pair them by position.
                                        for (int i=0; i<userRBTToneDTO.getCallerIds().size(); i++){
                                            playRuleIds.add(userRBTToneDTO.getCallerIds().get(i).getPlayRuleId());
                                        }
                                        ContactProfileTuneDataSource.getInstance(BaselineApp.getApplication().getmContext()).insertOrUpdateContacts(userRBTToneDTO.getCallerIds(), songDetails.getID(), userRBTToneDTO.isActive(), playRuleIds);

                                    }

                                    //Logs the profile tune chart group id of the song
                                    Log.v(" profileChartGroupID  ", ManualProfileTunesHandler.getInstance(BaselineApp.getApplication().getmContext()).getProfileTuneChartIdBySongId(songId+""));

                                }

                                // The refresh event is posted only for profile tunes whose item
                                // matched this song.
                                EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
                            }
                        }

                    } else if (subType.equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString())) {

                        userRBTToneDTO.setSongDetails(songDetails);
                        userRBTToneDTO.setSubType(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE);

                    }
                    // Music and name tunes change only their details and subtype; an unknown
                    // subtype changes nothing but still ends the loop.
                    break;
                }
            }
        }catch (Exception e){
            Log.e("UserRBTToneListDto", "setSongDetail: error");
        }

        // The cache is saved on every path except the early return above, even after an exception.
        UserRBTToneCacheManager.saveUserRBTToneToCache();
    }

    /**
     * Acts on the first tone with this id; it also clears set-for-all but keeps its callers and
     * its place in the list.
     */
    public void setSongInactive(long songId) {
        Iterator<UserRBTToneDTO> userRBTToneListIte = userRBTToneList.iterator();

        while(userRBTToneListIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTO = userRBTToneListIte.next();

            if(userRBTToneDTO.getSongId() == songId) {
                userRBTToneDTO.setIsActive(false);
                userRBTToneDTO.setIsSetForAllCallers(false);
                break;
            }
        }
    }

    /**
     * Stores the given list by reference. A null list makes most methods throw, while
     * getSongsForSpecialCallers returns null.
     */
    public void setUserRBTToneList(List<UserRBTToneDTO> userRBTToneList) {
        this.userRBTToneList = userRBTToneList;
    }

    /**
     * Replaces the first tone with the same song id, and the new tone goes to the end of the list.
     * If no tone has that id, nothing is added.
     */
    public void updateUserRBTTune(UserRBTToneDTO userRBTToneDTO) {
        int index = 0;
        Iterator<UserRBTToneDTO> userRBTToneIte = userRBTToneList.iterator();

        while(userRBTToneIte.hasNext()) {
            UserRBTToneDTO userRBTToneDTOFromList = userRBTToneIte.next();
            index++;

            if(userRBTToneDTOFromList.getSongId() == userRBTToneDTO.getSongId()) {
                userRBTToneList.remove(index-1);
                userRBTToneList.add(userRBTToneDTO);
                // Breaking right after changing the list keeps the iterator from raising a
                // ConcurrentModificationException.
                break;
            }
        }
    }


}
