package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Content that may be flagged as explicit.
 */
public interface PotentiallyExplicitItem {

    boolean getExplicitFlag();

    void setExplicitFlag(boolean explicitFlag);
}
