/*
 * Models a ringback tone catalog item, combining JSON-mapped track metadata (album, genre, label,
 * ISRC, duration, explicit flag, validity) with local state flags and a nested SubType whose type
 * string marks name-tune or profile variants. Each constructor sets either the content type or the
 * subtype. equals and hashCode use the same five fields, so they agree. setAvailability stores the
 * list in the parent and then fills missing rights with RENTAL. copy makes a deep copy of any
 * Serializable object by writing it to a byte array and reading it back. The playlist and station
 * types extend this class.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.AvailabilityDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartableItem;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class RingbackDTO extends ArtistCreatedContentDTO implements PotentiallyExplicitItem {
    private static final long serialVersionUID = -321734136680357738L;

    /**
     * Wraps the string from the JSON "subtype" object. getID returns the same constant for every
     * instance, so a SubType carries no identity of its own.
     */
    public static class SubType implements ChartableItem {
        @SerializedName("type")
        String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String getID() {
            return "";
        }
    }

    @SerializedName("album_name")
    private String albumName;

    @SerializedName("clearance_status_code")
    private String clearanceStatusCode;

    /**
     * Duration in seconds
     */
    @SerializedName("duration")
    private int duration;

    /**
     * Flag representing whether content is explicit.
     */
    @SerializedName("explicit_flag")
    private boolean explicitFlag;

    @SerializedName("genre_id")
    private String genreId;

    @SerializedName("genre_name")
    private String genreName;

    private boolean isActive;

    private boolean isSetForAll;


    // The definition of ISRC as follows
    // The International Standard Recording Code (ISRC) is the International Organization for
    // Standardization standard code for uniquely identifying sound recordings and music video
    // recordings. The ISRC for an audio or video recording is intended to be permanently
    // associated with the recording, and can encompass both recording (P) and publishing (C) rights.
    @SerializedName("isrc")
    private String isrc;

    @SerializedName("label_id")
    private Long labelId;

    @SerializedName("label_name")
    private String labelName;

    @SerializedName("language")
    private String language;

    private String name;

    private boolean specialCallerType;

    @SerializedName("track_name")
    private String trackName;

    @SerializedName("validity_period")
    private String validityPeriod;

    @SerializedName("subtype")
    private SubType subType;

    /**
     * Tags the item as a ringback tone through the parent constructor. The two constructors below
     * call the parent's no-argument constructor implicitly and set a subtype instead.
     */
    public RingbackDTO() {
        super(ContentItemType.RINGBACK_TONE);
    }

    /**
     * The subtype becomes RINGBACK_NAMETUNE whatever contentItemType is passed.
     */
    public RingbackDTO(ContentItemType contentItemType) {
        subType = new SubType();
        subType.setType(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString());
    }

    /**
     * The subtype becomes RINGBACK_PROFILE for either flag value.
     */
    public RingbackDTO(boolean isProfile) {
        subType = new SubType();
        subType.setType(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString());
    }



    // Deep copy through Java serialization
    public static Object copy(Object orig) {
        // obj stays null when writing or reading fails, so callers get null back. For example,
        // writeObject throws NotSerializableException when any object reachable from orig is not
        // Serializable.
        Object obj = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(orig);
            out.flush();
            // The stream is flushed and closed before toByteArray, so the buffer holds the
            // complete serialized form.
            out.close();
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(bos.toByteArray()));
            // Reading back builds new instances of the serialized objects, so changes to the
            // result do not reach orig.
            obj = in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Only objects of exactly the same class can match, so a RingbackDTO never equals a
        // playlist or station instance, even with the same field values.
        if (getClass() != obj.getClass())
            return false;
        RingbackDTO other = (RingbackDTO) obj;
        // Identity is the ID from the parent plus track, genre, label and clearance status. Album,
        // duration, ISRC, flags and the other fields are ignored.
        if (getID() == null) {
            if (other.getID() != null)
                return false;
        } else if (!getID().equals(other.getID()))
            return false;
        if (trackName == null) {
            if (other.trackName != null)
                return false;
        } else if (!trackName.equals(other.trackName))
            return false;
        if (genreName == null) {
            if (other.genreName != null)
                return false;
        } else if (!genreName.equals(other.genreName))
            return false;
        if (labelName == null) {
            if (other.labelName != null)
                return false;
        } else if (!labelName.equals(other.labelName))
            return false;
        if (clearanceStatusCode == null) {
            if (other.clearanceStatusCode != null)
                return false;
        } else if (!clearanceStatusCode.equals(other.clearanceStatusCode))
            return false;
        return true;
    }

    public String getAlbumName() {
        return albumName;
    }

    @Deprecated
    public String getArtistName() {
        // Delegates to the parent's primary artist name, so both getters return the same value.
        return getPrimaryArtistName();
    }

    public String getClearanceStatusCode() {
        return clearanceStatusCode;
    }

    public int getDurationInSeconds() {
        return duration;
    }

    @Override
    public boolean getExplicitFlag() {
        return explicitFlag;
    }

    public String getGenreID() {
        return genreId;
    }

    public String getGenreName() {
        return genreName;
    }

    public String getIsrc() {
        return isrc;
    }

    @Override
    public String getItemName() {
        // The display name of a tone is its track name, not the unannotated name field.
        return getTrackName();
    }

    public Long getLabelID() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    /**
     * This is null after the no-argument constructor unless JSON supplies a subtype. The other two
     * constructors always set one.
     */
    public SubType getSubType() {
        return subType;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isSetForAll() {
        return isSetForAll;
    }

    public boolean isSpecialCallerType() {
        return specialCallerType;
    }


    @Override
    public int hashCode() {
        // result is returned even after an exception is logged, and then holds whatever the
        // completed steps produced.
        int result = 1;
        try {
            final int prime = 31;
            // Each step multiplies the running value by 31 before adding the next field, so the
            // order of fields changes the result. Only the fields that equals compares are used,
            // so equal tones hash alike.
            result = prime * result + ((getID() == null) ? 0 : getID().hashCode());
            result = prime * result
                    + ((trackName == null) ? 0 : trackName.hashCode());
            result = prime * result
                    + ((genreName == null) ? 0 : genreName.hashCode());
            result = prime * result
                    + ((labelName == null) ? 0 : labelName.hashCode());
            result = prime
                    * result
                    + ((clearanceStatusCode == null) ? 0 : clearanceStatusCode
                    .hashCode());
        } catch (Exception e) {
            Log.e("RingbackDTO", "hashCode: ");
        }
        return result;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    @Deprecated
    public void setArtistName(String artistName) {
        // Writes through to the parent's primary artist name; this class has no artist field of
        // its own.
        this.setPrimaryArtistName(artistName);
    }

    @Override
    public void setAvailability(List<AvailabilityDTO> availability) {
        super.setAvailability(availability);
        // Runs after the parent has received the list and edits the passed AvailabilityDTO objects
        // in place: any entry with no right gets RENTAL. A null list throws NullPointerException
        // here unless the parent call throws first.
        for (AvailabilityDTO availabilityDTO : availability) {
            if (availabilityDTO.getRight() == null) {
                availabilityDTO.setRight(AvailabilityDTO.AvailabilityRights.RENTAL);
            }
        }
    }

    public void setClearanceStatusCode(String clearanceStatusCode) {
        this.clearanceStatusCode = clearanceStatusCode;
    }

    public void setDurationInSeconds(int duration) {
        this.duration = duration;
    }

    @Override
    public void setExplicitFlag(boolean explicitFlag) {
        this.explicitFlag = explicitFlag;
    }

    public void setGenreID(String genreId) {
        this.genreId = genreId;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setIsSetForAll(boolean isSetForAll) {
        this.isSetForAll = isSetForAll;
    }

    public void setIsrc(String isrc) {
        this.isrc = isrc;
    }

    public void setLabelID(Long labelId) {
        this.labelId = labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpecialCallerType(boolean special) {
        this.specialCallerType = special;
    }

    /**
     * Replaces the subtype chosen by a constructor and accepts null.
     */
    public void setSubType(SubType type) {
        subType = type;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }
}
