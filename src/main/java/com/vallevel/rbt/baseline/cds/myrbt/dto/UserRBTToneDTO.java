/*
 * Holds one ringback tone in the user's collection: its song id and RingbackDTO details, whether
 * it is active and whether it plays for all callers or for a list of ContactDetailsDTO callers,
 * each with its own play rule id. The addCaller variants that take a PlayRule or an offline caller
 * first remove that caller from the app-wide tone list held by BaselineApp, then resolve contact
 * names through ContactDetailProvider before adding it here. The CG flags and timestamp mark a
 * tone whose change is still being processed, and isSongProcessingByCG reads empty play rule ids
 * for the same purpose. copy makes a deep copy by serialising and reading back.
 */
package com.vallevel.rbt.baseline.cds.myrbt.dto;

import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.contact_list.ContactUser;
import com.vallevel.rbt.baseline.ecn.ConstantValues;
import com.vallevel.rbt.baseline.utils.ContactDetailProvider;
import com.vallevel.rbt.baseline.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class UserRBTToneDTO implements Serializable {

    private String TAG = UserRBTToneDTO.class.getSimpleName();

    ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO;

    private long songId;
    private boolean isActive = false;
    private boolean isProfileTune;                  // for profile tune and song distinguishing.
    private boolean isAutoProfile;

    private SubType subType;
    private boolean isSetForAllCallers = false;
    private boolean isProcessingByCG;
    private Calendar createdTimeByCG;

    /**
     * Starts empty; setCallerIds swaps in the given list reference itself, so later additions also
     * appear in the list the caller passed in.
     */
    private List<ContactDetailsDTO> callerIds = new ArrayList<ContactDetailsDTO>();    // all callerIds for which the song is set.
    private String playRuleId;

    private Asset asset;

    private RingbackDTO songDetails;

    /**
     * Every constructor creates songDetails, because setIsActive and setIsSetForAllCallers write
     * through to it.
     */
    public UserRBTToneDTO() {
        songDetails = new RingbackDTO();
    }

    public UserRBTToneDTO(long songId) {
        this.songId = songId;
        songDetails = new RingbackDTO();
    }

    public UserRBTToneDTO(
            long songId,
            ContentItemType type
    ) {
        this.songId = songId;
        songDetails = new RingbackDTO(type);
    }

    /**
     * Deep copy by a serialisation round trip, so every object reachable from orig must be
     * Serializable. Any IOException (including a non-serialisable member) or
     * ClassNotFoundException is printed and null is returned, and the caller must cast the result.
     */
    public static Object copy(Object orig) {
        Object obj = null;
        try {
            // Write the object out to a byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(orig);
            out.flush();
            out.close();

            // Make an input stream from the byte array and read
            // a copy of the object back in.
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(bos.toByteArray()));
            obj = in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Removing the caller from the app-wide list first keeps one caller from being attached to
     * several tones. If the contact lookup yields the localised "unknown" name, every device
     * contact is scanned for a matching number.
     */
    public void addCaller(PlayRule playRule) {

        CallingParty callingParty = playRule.getCallingparty();
        ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().removeExistingCaller(Long.toString(callingParty.getId()));

        ContactDetailsDTO contactParam = new ContactDetailsDTO(callingParty, playRule);
        ContactDetailProvider.retrieveContactDetails(Utils.mContext, contactParam);

        if (contactParam.getUsename().equalsIgnoreCase(Utils.mContext.getString(R.string.unknown))) {

            String phnumParam = contactParam.getCallerNumber();
            // Keeps only the trailing digits so prefixes such as a country code don't prevent a
            // match; with a trim length of 10, "911234567890" becomes "1234567890".
            if (contactParam.getCallerNumber().length() > ConstantValues.EOCN_PHONE_NUMBER_TRIM_LENGTH) {
                phnumParam = contactParam.getCallerNumber().substring(contactParam.getCallerNumber().length() - ConstantValues.EOCN_PHONE_NUMBER_TRIM_LENGTH);
            }

            try {
                // Look the number up among all device contacts to find a name
                List<ContactUser> contacts = (List<ContactUser>) (List) new ContactDetailProvider.GetAllContactsSync(Utils.mContext)
                        .execute(new Void[0]).get();

                // There is no break, so when several contacts contain the number, the last one in
                // the list supplies the name.
                for (ContactUser user : contacts) {

                    if (user.getPhone().contains(phnumParam)) {

                        contactParam.setUsename(user.getName());
                    }

                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }

        callerIds.add(contactParam);
    }

    /**
     * Adds a bare number with no play rule and no name lookup, and does nothing if an identical
     * number is already present.
     */
    public void addCaller(String callerId) {
        for (ContactDetailsDTO callerParam : callerIds) {
            if (callerParam.getCallerNumber().contentEquals(callerId)) {
                return;     //already has the caller with the same callerId.
            }
        }

        ContactDetailsDTO contactParam = new ContactDetailsDTO(callerId);
        callerIds.add(contactParam);
    }

    /**
     * For an existing caller, only its play rule id is replaced; no duplicate entry is created.
     */
    public void addCaller(
            String callerId,
            String playRuleId
    ) {
        for (ContactDetailsDTO callerParam : callerIds) {
            if (callerParam.getCallerNumber().contentEquals(callerId)) {

                callerParam.setPlayRuleId(playRuleId);

                return;     //already has the caller, hence return.
            }
        }

        ContactDetailsDTO contactParam = new ContactDetailsDTO(callerId, playRuleId);
        callerIds.add(contactParam);
    }

    /**
     * Matches the two-argument form, except that a new caller also gets its contact details
     * resolved before it is added.
     */
    public void addCaller(
            String callerId,
            String callerName,
            String playRuleId
    ) {
        for (ContactDetailsDTO callerParam : callerIds) {
            if (callerParam.getCallerNumber().contentEquals(callerId)) {
                callerParam.setPlayRuleId(playRuleId);
                return;     //already has the caller, hence return.
            }
        }

        ContactDetailsDTO contactParam = new ContactDetailsDTO(callerId, playRuleId);
        ContactDetailProvider.retrieveContactDetails(Utils.mContext, contactParam);
        callerIds.add(contactParam);
    }

    /**
     * Marks the tone as pending, stamps the current time and then follows the full PlayRule path,
     * including the app-wide removal.
     */
    public void addCallerForCG(PlayRule playRule) {

        isProcessingByCG = true;
        createdTimeByCG = Calendar.getInstance();

        addCaller(playRule);
    }

    public void addCallerFromOfflineCG(String callerId, String callerName, String playRuleID) {

        // Long.parseLong throws NumberFormatException for a caller id that is not a plain signed
        // integer. The contact is built with a null play rule.
        CallingParty callingParty = new CallingParty(Long.parseLong(callerId), callerName, null);
        ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().removeExistingCaller(Long.toString(callingParty.getId()));
        ContactDetailsDTO contactParam = new ContactDetailsDTO(callingParty, null);
        ContactDetailProvider.retrieveContactDetails(Utils.mContext, contactParam);
        callerIds.add(contactParam);
    }

    /**
     * Exact text match only; returns null when no caller has this number.
     */
    public ContactDetailsDTO getCaller(String callerId) {

        for (ContactDetailsDTO contactParam : callerIds)
            if (callerId.contentEquals(contactParam.getCallerNumber()))
                return contactParam;

        return null;
    }

    public List<ContactDetailsDTO> getCallerIds() {
        return callerIds;
    }

    public Calendar getCreatedTimeByCG() {
        return createdTimeByCG;
    }

    public String getPlayRuleId() {
        return playRuleId;
    }

    public ProfileTunesMyRbtItemDTO getProfileTunesMyRbtItemDTO() {
        return profileTunesMyRbtItemDTO;
    }

    public RingbackDTO getSongDetails() {
        return songDetails;
    }

    public long getSongId() {
        return songId;
    }

    public SubType getSubType() {
        return subType;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isAutoProfile() {
        return isAutoProfile;
    }

    /**
     * Guards against a null list, unlike the other lookups, and uses an exact match rather than
     * the suffix match of isSongSetForCaller.
     */
    public boolean isCallerAlreadyExists(String callerId) {
        if (callerIds != null) {
            for (ContactDetailsDTO caller : callerIds) {
                if (caller.getCallerNumber().contentEquals(callerId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isProcessingByCG() {
        return isProcessingByCG;
    }

    public boolean isProfileTune() {
        return isProfileTune;
    }

    public boolean isSetForAllCallers() {
        return isSetForAllCallers;
    }

    /**
     * Simply the inverse flag, so it is true even when callerIds is empty.
     */
    public boolean isSetForSpecialCallers() {
        return !isSetForAllCallers;
    }

    /**
     * A tone counts as pending only while active and only when a play rule id is the empty string
     * (null does not count): the tone-level id when it is set for all callers, otherwise any
     * single caller's id.
     */
    public boolean isSongProcessingByCG() {

        if (!isActive)
            return false;

        if (isSetForAllCallers) {
            if (playRuleId != null) {
                if (playRuleId.isEmpty()) {
                    return true;
                }
            }
        } else {
            for (ContactDetailsDTO callerParam : callerIds) {
                if (callerParam.getPlayRuleId() != null) {
                    if (callerParam.getPlayRuleId().isEmpty()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Compares by suffix: the queried number is cut to the stored number's length, so stored
     * "9876543210" matches "+919876543210". A query shorter than the stored number is compared
     * whole and so matches only if equal. Always false for an all-callers tone.
     */
    public boolean isSongSetForCaller(String callerId) {

        if (isSetForAllCallers)
            return false;

        if (callerIds != null && callerIds.size() > 0) {
            for (ContactDetailsDTO callerParam : callerIds) {

                if (callerParam.getCallerNumber() != null) {
                    String cNum = callerParam.getCallerNumber();
                    String cNum1 = callerId;

                    if (cNum1.length() >= cNum.length()) {
                        cNum1 = cNum1.substring(cNum1.length() - cNum.length());
                    }

                    Log.d(TAG, "isSongSetForCaller: contact detail num = " + cNum + " contact param num = " + cNum1);
                    if (cNum.contentEquals(cNum1)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Changes only this flag; setIsActive also copies the value into songDetails.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    public void setAutoProfile(boolean autoProfile) {
        isAutoProfile = autoProfile;
    }

    public void setCallerIds(List<ContactDetailsDTO> callerIds) {
        this.callerIds = callerIds;
    }

    public void setCreatedTimeByCG(Calendar createdTimeByCG) {
        this.createdTimeByCG = createdTimeByCG;
    }

    public void setIsActive(boolean active) {
        isActive = active;
        songDetails.setIsActive(active);
    }

    /**
     * Mirrors the flag into songDetails so both objects agree.
     */
    public void setIsSetForAllCallers(boolean setForAll) {
        isSetForAllCallers = setForAll;
        songDetails.setIsSetForAll(setForAll);
    }

    public void setPlayRuleId(String playRuleId) {
        this.playRuleId = playRuleId;
    }

    public void setProcessingByCG(boolean processingByCG) {
        isProcessingByCG = processingByCG;
    }

    public void setProfileTune(boolean profileTune) {
        isProfileTune = profileTune;
    }

    public void setProfileTunesMyRbtItemDTO(ProfileTunesMyRbtItemDTO profileTuneMyRbtDTO) {
        this.profileTunesMyRbtItemDTO = profileTuneMyRbtDTO;
    }

    public void setSongDetails(RingbackDTO songDetails) {
        this.songDetails = songDetails;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setSubType(SubType subType) {
        this.subType = subType;
    }


    /**
     * Each constant's text equals its own name; toString returns it.
     */
    public enum SubType {

        RINGBACK_PROFILE("RINGBACK_PROFILE"),
        RINGBACK_NAMETUNE("RINGBACK_NAMETUNE"),
        RINGBACK_COOLTUNE("RINGBACK_COOLTUNE"),
        RINGBACK_DEVOTIONAL("RINGBACK_DEVOTIONAL"),
        RINGBACK_MUSICTUNE("RINGBACK_MUSICTUNE"),
        RINGBACK_NONMUSICTUNE("RINGBACK_NONMUSICTUNE");

        private final String name;

        private SubType(String s) {
            name = s;
        }

        /**
         * An overload taking a String, separate from equals(Object), so it is only chosen when the
         * argument's static type is String; null gives false.
         */
        public boolean equals(String otherName) {
            return otherName == null ? false : name.equals(otherName);
        }

        public String toString() {
            return this.name;
        }
    }
}
