package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * The track id configured for one auto-detect profile.
 */
public class ProfileTrackId {

    private final String trackId;
    private final String profileName;

    public ProfileTrackId(String trackId, String profileName) {
        this.trackId = trackId;
        this.profileName = profileName;
    }

    public String getTrackId() {
        return trackId;
    }
}
