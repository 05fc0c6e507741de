package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * State of the preview player: its status, the list row it plays for, the kind of preview and the
 * progress in percent.
 */
public class PlayBackEvent {

    private Constants.PlayerStatus status;
    private int playerIndex;
    private Constants.PreViewType previewType;
    private int seekPosition;

    public PlayBackEvent(Constants.PlayerStatus status) {
        this.status = status;
    }

    public Constants.PlayerStatus getStatus() {
        return status;
    }

    public void setStatus(Constants.PlayerStatus status) {
        this.status = status;
    }

    public int getPlayerIndex() {
        return playerIndex;
    }

    public void setPlayerIndex(int playerIndex) {
        this.playerIndex = playerIndex;
    }

    public Constants.PreViewType getPreViewType() {
        return previewType;
    }

    /**
     * Same as getPreViewType().
     */
    public Constants.PreViewType getType() {
        return previewType;
    }

    public void setPreviewType(Constants.PreViewType previewType) {
        this.previewType = previewType;
    }

    public int getSeekPosition() {
        return seekPosition;
    }

    public void setSeekPosition(int seekPosition) {
        this.seekPosition = seekPosition;
    }
}
