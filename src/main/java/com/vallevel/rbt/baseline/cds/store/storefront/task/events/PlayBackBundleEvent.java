/*
 * Mutable holder for one playback update: codec and media ids, player status, an int position and
 * a preview type, each read and written through plain accessors. The fields are package-visible,
 * so code in this package can also set them directly, and nothing checks or defaults them beyond
 * Java's null and zero.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.helpers.Constants;

public class PlayBackBundleEvent {

    String codecId;
    String mediaId;
    Constants.PlayerStatus playerStatus;
    int position;
    Constants.PreViewType type;

    public String getCodecId() {
        return codecId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public Constants.PlayerStatus getPlayerStatus() {
        return playerStatus;
    }

    public int getPosition() {
        return position;
    }

    public Constants.PreViewType getType() {
        return type;
    }

    public void setCodecId(String codecId) {
        this.codecId = codecId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setPlayerStatus(Constants.PlayerStatus playerStatus) {
        this.playerStatus = playerStatus;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(Constants.PreViewType type) {
        this.type = type;
    }
}
