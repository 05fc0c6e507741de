package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

/**
 * Posted when a song was removed from the subscriber's tunes, with the song's id.
 */
public class DeleteSongEvent {

    private String songID;

    public String getSongID() {
        return songID;
    }

    public void setSongID(String songID) {
        this.songID = songID;
    }
}
