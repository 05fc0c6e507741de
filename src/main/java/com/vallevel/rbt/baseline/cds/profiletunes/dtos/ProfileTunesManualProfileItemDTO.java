package com.vallevel.rbt.baseline.cds.profiletunes.dtos;

/**
 * One manual profile tune kept in shared preferences; nothing in the app builds or reads one yet.
 */
public class ProfileTunesManualProfileItemDTO {
}
