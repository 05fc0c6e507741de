/*
 * Abstract base for every list row model: each subclass returns one of these constants from
 * getViewType, and adapters use that value to choose a layout and holder. All rows also carry
 * mutable preview state, and the base is Serializable.
 */
package com.vallevel.rbt.baseline.myrbt.models;

import java.io.Serializable;

public abstract class BaseMyRBTListItem implements Serializable {
    public static final int VIEW_TYPE_USER_STATUS_HEADER = 0;

    public static final int VIEW_TYPE_SECTION_HEADER = 1;
    public static final int VIEW_TYPE_CONTENT_GROUP_HEADER = 2;

    public static final int VIEW_TYPE_RINGBACK_MUSIC_TUNE = 3;
    public static final int VIEW_TYPE_RINGBACK_NAME_TUNE_RECOMMENDED = 4;

    public static final int VIEW_TYPE_RINGBACK_LIBRARY_PROFILE = 5;
    public static final int VIEW_TYPE_RINGBACK_MUSIC_TUNE_LIBRARY = 9;
    public static final int VIEW_TYPE_RINGBACK_LIBRARY_NAMETUNE = 10;

    public static final int VIEW_TYPE_SPECIAL_CALLER = 6;
    public static final int VIEW_TYPE_ALL_CALLERS = 7;

    public static final int VIEW_TYPE_RINGBACK_MUSIC_TUNE_RECOMMENDED = 8;
    public static final int VIEW_TYPE_RINGBACK_LIBRARY_PROFILE_MANUAL = 11;

    /**
     * Must return one of the constants above; adapters switch on this value, and the constants are
     * all distinct (0 to 11), so no two row kinds collide.
     */
    public abstract int getViewType();

    /**
     * Preview state starts as not playing, not buffering, with zero progress.
     */
    public boolean isPreviewPlaying = false;

    public int previewProgress = 0;

    public boolean isPreviewBuffering = false;

}
