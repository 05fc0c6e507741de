package com.vallevel.rbt.baseline.cds.profiletunes.dtos;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.io.Serializable;

/**
 * A profile tune in the user's list: the song and its details, the play rule's schedule, the
 * duration as display text and in milliseconds (both strings), and whether it is an auto-detect or
 * a manual profile.
 */
public class ProfileTunesMyRbtItemDTO implements Serializable {

    private static final long serialVersionUID = -4306418305377946912L;

    private String songId;
    private Schedule schedule;
    private String title;
    private String voice;
    private String language;
    private String imgUrl;
    private String duration;
    private String durationInMilliSecs;
    private String start_time;
    private boolean enabled;
    private boolean isProfile;
    private boolean isManualProfile;
    private Constants.PROFILE_TUNES tag;

    public ProfileTunesMyRbtItemDTO() {
    }

    public ProfileTunesMyRbtItemDTO(String songId, Schedule schedule) {
        this.songId = songId;
        this.schedule = schedule;
    }

    public String getDuration() {
        return duration;
    }

    public String getDurationInMilliSecs() {
        return durationInMilliSecs;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLanguage() {
        return language;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public String getSongId() {
        return songId;
    }

    public String getStart_time() {
        return start_time;
    }

    public Constants.PROFILE_TUNES getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getVoice() {
        return voice;
    }

    public boolean isProfile() {
        return isProfile;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDurationInMilliSecs(String durationInMilliSecs) {
        this.durationInMilliSecs = durationInMilliSecs;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setManualProfile(boolean manualProfile) {
        this.isManualProfile = manualProfile;
    }

    public void setProfile(boolean profile) {
        this.isProfile = profile;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTag(Constants.PROFILE_TUNES tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
