package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;

/**
 * One row of the manual_profile_tunes table. The song id, enabled and set flags, reference id,
 * callers list, voice, language and image URL live in the auto-detect item fields it extends; the
 * rest are the manual profile's own columns. Times and durations are in milliseconds.
 */
public class ManualProfileTunesDTO extends ProfileTunesAutoDetectItemDTO {

    private String chartId;
    private String songName;
    private String description;
    private long initTime;
    private long nextTime;
    private boolean notificationRcv;
    private long expDuration;

    /**
     * The int flags are the table's bit columns: 1 is true, anything else false.
     */
    public ManualProfileTunesDTO(String songName, String songId, String description, int isEnabled, long initTime,
            long nextTime, int notificationRcv, int setTune, long expDuration, String refId) {
        this.songName = songName;
        setSong_id(songId);
        this.description = description;
        setEnabled(isEnabled == 1);
        this.initTime = initTime;
        this.nextTime = nextTime;
        this.notificationRcv = notificationRcv == 1;
        setSet(setTune == 1);
        this.expDuration = expDuration;
        setRef_id(refId);
    }

    public ManualProfileTunesDTO(String chartId, String songName, String songId, String description, int isEnabled,
            long initTime, long nextTime, int notificationRcv, int setTune, long expDuration, String refId) {
        this(songName, songId, description, isEnabled, initTime, nextTime, notificationRcv, setTune, expDuration, refId);
        this.chartId = chartId;
    }

    public String getChartID() {
        return chartId;
    }

    public String getDescription() {
        return description;
    }

    public long getExpDuration() {
        return expDuration;
    }

    public long getInitTime() {
        return initTime;
    }

    public long getNextTime() {
        return nextTime;
    }

    public String getSongName() {
        return songName;
    }

    public boolean isNotificationRcv() {
        return notificationRcv;
    }

    public void setChartID(String chartId) {
        this.chartId = chartId;
    }

    public void setExpDuration(long expDuration) {
        this.expDuration = expDuration;
    }

    /**
     * Same field as setImg_url.
     */
    public void setImageUrl(String imageUrl) {
        setImg_url(imageUrl);
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }
}
