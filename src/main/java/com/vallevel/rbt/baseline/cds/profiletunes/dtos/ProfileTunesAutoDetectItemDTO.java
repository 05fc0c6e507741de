/*
 * Holds one profile-tune auto-detect entry as a plain mutable bean, where each private field has a
 * getter and setter that read or store it as given, with no checks or derived values. The song
 * itself is kept as a RingbackDTO, reached through getSongDetails, alongside its subtype, tag,
 * caller list and timing values. Three public fields hold preview playback state, which whoever
 * plays the preview reads and writes directly.
 */
package com.vallevel.rbt.baseline.cds.profiletunes.dtos;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ProfileTunesAutoDetectItemDTO {

    private int id;
    private String img_url,callersList;
    private String autoDetectTitle,autoDetectSubTitle,song_id,ref_id,voice,language,previewUrl;
    private boolean enabled;
    /**
     * startTime and start_time are separate fields with separate accessor pairs, getStartTime and
     * getStart_time, so setting one leaves the other unchanged.
     */
    private long duration,startTime,endTime,start_time;
    /**
     * The capitalised Tag field is reached only through getTag and setTag.
     */
    private Constants.PROFILE_TUNES Tag;
    /**
     * Both flags start false, isSet by default and isSetForSpecialCaller by its initializer; their
     * setters are named setSet and setSetForSpecialCaller.
     */
    private boolean isSet,isSetForSpecialCaller = false;

    /**
     * These preview fields are public and used directly, not through accessors, and nothing in
     * this class ever changes them.
     */
    public boolean isPreviewPlaying = false;
    public int previewProgress = 0;
    public boolean isPreviewBuffering = false;

    /**
     * Stored under the name mDto but read and written through getSongDetails and setSongDetails.
     */
    private RingbackDTO mDto;

    private RingbackDTO.SubType subType;

    /**
     * Leaves every field at its default: null for strings and objects, 0 for numbers and false for
     * flags, so callers fill it in through the setters.
     */
    public ProfileTunesAutoDetectItemDTO() {


    }



    public String getAutoDetectSubTitle() {
        return autoDetectSubTitle;
    }

    public void setAutoDetectSubTitle(String autoDetectSubTitle) {
        this.autoDetectSubTitle = autoDetectSubTitle;
    }

    public String getAutoDetectTitle() {
        return autoDetectTitle;
    }

    public void setAutoDetectTitle(String autoDetectTitle) {
        this.autoDetectTitle = autoDetectTitle;
    }

    public String getCallersList() {
        return callersList;
    }

    public void setCallersList(String callersList) {
        this.callersList = callersList;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getRef_id() {
        return ref_id;
    }

    public void setRef_id(String ref_id) {
        this.ref_id = ref_id;
    }

    public boolean isSet() {
        return isSet;
    }

    public void setSet(boolean set) {
        isSet = set;
    }

    public boolean isSetForSpecialCaller() {
        return isSetForSpecialCaller;
    }

    public void setSetForSpecialCaller(boolean setForSpecialCaller) {
        isSetForSpecialCaller = setForSpecialCaller;
    }

    public RingbackDTO getSongDetails() {
        return mDto;
    }

    public void setSongDetails(RingbackDTO mDto) {
        this.mDto = mDto;
    }

    public String getSong_id() {
        return song_id;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns the underscore-named start field, which is separate from the value returned by
     * getStartTime.
     */
    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public RingbackDTO.SubType getSubType() {
        return subType;
    }

    public void setSubType(RingbackDTO.SubType subType) {
        this.subType = subType;
    }

    public Constants.PROFILE_TUNES getTag() {
        return Tag;
    }

    public void setTag(Constants.PROFILE_TUNES tag) {
        Tag = tag;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }


}
