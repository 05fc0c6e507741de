package com.vallevel.rbt.baseline.myrbt;

/**
 * Implemented by recommended items that can be inserted into the list of the user songs
 * at the position given by their index.
 */
public interface IRecommended {
    /**
     * The position at which this item goes in the user's song list. IndexComparator sorts by it.
     */
    int getIndex();
}
