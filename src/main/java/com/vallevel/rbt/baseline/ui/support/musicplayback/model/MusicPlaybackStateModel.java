package com.vallevel.rbt.baseline.ui.support.musicplayback.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview state of one list row: buffering, playing, and the progress in degrees (0 to 360).
 */
public class MusicPlaybackStateModel {

    private boolean previewPlaying = false;
    private boolean previewBuffering = false;
    private int previewProgress = 0;

    /**
     * One idle state per row, for a list of the given size.
     */
    public static List<MusicPlaybackStateModel> generateMusicStateListenerModelList(int size) {
        List<MusicPlaybackStateModel> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(new MusicPlaybackStateModel());
        }
        return list;
    }

    public boolean isPreviewPlaying() {
        return previewPlaying;
    }

    public void setPreviewPlaying(boolean previewPlaying) {
        this.previewPlaying = previewPlaying;
    }

    public boolean isPreviewBuffering() {
        return previewBuffering;
    }

    public void setPreviewBuffering(boolean previewBuffering) {
        this.previewBuffering = previewBuffering;
    }

    public int getPreviewProgress() {
        return previewProgress;
    }

    public void setPreviewProgress(int previewProgress) {
        this.previewProgress = previewProgress;
    }
}
