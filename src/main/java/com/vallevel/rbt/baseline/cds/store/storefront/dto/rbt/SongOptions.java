package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

/**
 * Options of a song in the library. No field is read.
 */
public class SongOptions {
}
