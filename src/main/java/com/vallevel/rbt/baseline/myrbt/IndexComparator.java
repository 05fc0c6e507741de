package com.vallevel.rbt.baseline.myrbt;

import java.util.Comparator;

/**
 * This comparator is used to sort the IRecommended items which have an integer index property. Based on this index
 * the item needs to be set at a particular position in the list
 */
public class IndexComparator implements Comparator<IRecommended> {
    @Override
    public int compare(IRecommended r1, IRecommended r2) {
        // Sorts in ascending order of index. Items with equal indexes compare as 0.
        return ( r1.getIndex() - r2.getIndex());
    }
}
