/*
 * Shared instance whose addSong always returns 0 and whose deleteSong does nothing. The context
 * passed to getInstance is not used.
 */
package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.Context;

import com.vallevel.rbt.baseline.utils.Logger;

public class CGSongsToBeProcessedDataSource {

    private static final Logger sLogger = Logger.getLogger(CGSongsToBeProcessedDataSource.class);

    public static CGSongsToBeProcessedDataSource dataSource = null;

    /**
     * Lazily created on the first call, without synchronization.
     */
    public static CGSongsToBeProcessedDataSource getInstance(Context context) {
        if (dataSource == null) {
            dataSource = new CGSongsToBeProcessedDataSource();
        }
        return dataSource;
    }

    public long addSong(String mSongId) {
        return 0;
    }


    public void deleteSong(String mSongId) {
    }

}
