/*
 * Holds one child row's data and its preview state: the text shown for the row, the song id used
 * to start a preview and to look up the user's tone, whether that tone is active, and the
 * preparing, playing and progress values that the adapter sets from playback callbacks and redraws
 * from.
 */
package com.vallevel.rbt.baseline.ui.support;

public class ExpandableListViewChildItem {

    /**
     * Fields are package-private; the adapter reads isPlaying, isPreparingToPlay and songId
     * directly.
     */
    int progressStatus = 0;
    boolean isActive;
    boolean isPlaying = false;
    boolean isPreparingToPlay = false;
    String language;
    String songId;

    /**
     * Leaves language and song id null; isActive defaults to false.
     */
    public ExpandableListViewChildItem() {
        this.progressStatus = 0;
        this.isPlaying = false;
    }

    public ExpandableListViewChildItem(String language, String songID) {
        this.language = language;
        this.songId = songID;
        this.progressStatus = 0;
        this.isPlaying = false;
        this.isPreparingToPlay = false;
    }

    public String getLanguage() {
        return language;
    }

    public int getProgressStatus() {
        return progressStatus;
    }

    public String getSongId() {
        return songId;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isPreparingToPlay() {
        return isPreparingToPlay;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setPreparingToPlay(boolean preparingToPlay) {
        isPreparingToPlay = preparingToPlay;
    }

    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }
}
