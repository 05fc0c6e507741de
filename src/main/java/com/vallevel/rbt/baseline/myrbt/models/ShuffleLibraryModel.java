/*
 * Shuffle library row that reuses the parent's row type unchanged.
 */
package com.vallevel.rbt.baseline.myrbt.models;

public class ShuffleLibraryModel extends RingbackMusicTuneLibraryModel {

    @Override
    public int getViewType() {
        return super.getViewType();
    }
}
