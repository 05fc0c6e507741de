package com.vallevel.rbt.baseline.ecn.trackselection;

import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.ecn.ECNSharedPrefConstants;
import com.vallevel.rbt.baseline.ecn.model.ECNRingbackDto;
import com.vallevel.rbt.baseline.ecn.model.ECNRingbackListDto;
import com.vallevel.rbt.baseline.ecn.playrulecache.UserRBTToneCacheManager;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

import java.util.List;

/**
 * <h1>TrackSelectionManager</h1>
 *
 * This class contains methods to read track lsit from Shared Pref and get the next track to be shown <br>
 *
 */
public class TrackSelectionManager {

    /**------- Debug Constants------**/
    private static String TAG = TrackSelectionManager.class.getSimpleName();

    /**
     * List of Tracks cached in local shared pref.
     */
    private static List<ECNRingbackDto> ecnRingbackListDtos;

    /**
     * Returns the number of tracks cached in shared pref.
     *
     * @return number of cached tracks, 0 if there are none.
     */
    public static int getEOCNCachedTrackCount() {
        ECNRingbackListDto ecnRingbackListDto = (ECNRingbackListDto) SharedPrefProvider.getInstance(BaselineApp.getApplication()).getSharedObjectValue(ECNSharedPrefConstants.ECN_TRACK_LIST, ECNRingbackListDto.class);

        //The cached object may exist while its track list is NULL
        if(ecnRingbackListDto != null && ecnRingbackListDto.getEcnRingbackDtoList() != null) {
            return ecnRingbackListDto.getEcnRingbackDtoList().size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the first track in the list
     *
     * @return {@link RingbackDTO} track to be shown for user.
     */
    public static RingbackDTO getFirstTRack() {
        ECNRingbackListDto ecnRingbackListDto = (ECNRingbackListDto) SharedPrefProvider.getInstance(BaselineApp.getApplication()).getSharedObjectValue(ECNSharedPrefConstants.ECN_TRACK_LIST, ECNRingbackListDto.class);
        // The cached list must exist and hold at least one track, for example when
        // getEOCNCachedTrackCount() is above 0. Nothing here checks for null or empty.
        ECNRingbackDto ecnRingbackDto = ecnRingbackListDto.getEcnRingbackDtoList().get(0);
        return ecnRingbackDto.getRingbackDTO();
    }

    /**
     * Finds the next track int eh track list shown to user.
     *
     * @param nextIndexToBeShown - the index from which to find the next track.
     *
     * @return {@link RingbackDTO} the track to be shown to user.
     */
    private static RingbackDTO getNextTrackToBeShown(int nextIndexToBeShown, String contactNumber) {

        int listSize = ecnRingbackListDtos.size();
        // Wraps the start index into the list range, so an index saved for a longer list stays
        // usable. For example, index 4 with 3 tracks starts at 1.
        int trackMaxIndex = nextIndexToBeShown % listSize;
        RingbackDTO ringbackDTOToBeShown = null;
        // Makes at most one full pass, so each track is checked once, starting from the wrapped
        // index.
        for (int i = 0; i < ecnRingbackListDtos.size(); i++) {
            boolean isImageAvailable = false;
            ECNRingbackDto ecnRingbackDto = ecnRingbackListDtos.get(trackMaxIndex);
            isImageAvailable = ecnRingbackDto.isPreviewImageAvailable();
            // A track qualifies only if it has a preview image and is not already set for all
            // callers or for this contact. A non-numeric ID makes parseLong throw.
            if (isImageAvailable && !UserRBTToneCacheManager.isSongSetForAllCaller(Long.parseLong(ecnRingbackDto.getRingbackDTO().getID())) && !UserRBTToneCacheManager.isSongSetForCaller(Long.parseLong(ecnRingbackDto.getRingbackDTO().getID()), contactNumber)) {
                Log.d(TAG, "getNextTrackToBeShown: track found with image at index - " + trackMaxIndex + " " + ecnRingbackDto.getRingbackDTO().getID());
                // Saving the chosen index makes the next call resume after this track, which
                // rotates through the list.
                SharedPrefProvider.getInstance(BaselineApp.getApplication()).writeSharedIntValue(ECNSharedPrefConstants.ECN_LAST_TRACK_SHOWN_INDEX, trackMaxIndex);
                ringbackDTOToBeShown = ecnRingbackDto.getRingbackDTO();
                break;
            }
            // Steps past the last index back to 0.
            trackMaxIndex = (trackMaxIndex + 1) % listSize;
        }
        // Null when no track qualifies. The saved index is then left unchanged.
        return ringbackDTOToBeShown;
    }

    /**
     * Returns the track to be shown to user
     *
     * @return {@link RingbackDTO} track to be shown for user.
     */
    public static RingbackDTO getTrackToBeShownForUser(String contactNumber) {

        Log.d(TAG, "inside getTrackToBeShownForUser: ");

        // Defaults to -1 when nothing has been shown yet, so the first search starts at index 0.
        int lastTrackShownIndex = SharedPrefProvider.getInstance(BaselineApp.getApplication()).getSharedInt(ECNSharedPrefConstants.ECN_LAST_TRACK_SHOWN_INDEX, -1);
        ECNRingbackListDto ecnTrackListObject = (ECNRingbackListDto) SharedPrefProvider.getInstance(BaselineApp.getApplication()).getSharedObjectValue(ECNSharedPrefConstants.ECN_TRACK_LIST, ECNRingbackListDto.class);
        if (ecnTrackListObject != null) {
            // getNextTrackToBeShown reads this static field, so it must be set before that call.
            ecnRingbackListDtos = ecnTrackListObject.getEcnRingbackDtoList();

            if (ecnRingbackListDtos != null && ecnRingbackListDtos.size() > 0) {

                Log.d(TAG, "inside getTrackToBeShownForUser ecnTrackList > 0");

                int offeSet = 1;
                int size = ecnRingbackListDtos.size();
                // With several tracks this is the last index plus 1; for example, 2 with 3 tracks
                // gives 3, which wraps to 0. With one track the offset is 0, so the same track is
                // checked again.
                int nextIndexToBeShown = lastTrackShownIndex + (offeSet % size);

                Log.d(TAG, "inside getTrackToBeShownForUser next track to be shown index : " + nextIndexToBeShown);
                return getNextTrackToBeShown(nextIndexToBeShown, contactNumber);

            } else {
                Log.d(TAG, "inside getTrackToBeShownForUser null val");
            }
        }
        return null;
    }
}
