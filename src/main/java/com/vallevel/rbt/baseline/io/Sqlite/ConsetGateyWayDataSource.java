/*
 * Keeps song ids in the cg_set_songs table along with the time each was set, and treats each entry
 * as valid for three hours after that. checkSongExists reports whether a fresh entry exists and
 * deletes an expired one on the way. removeExpiredSongs runs that check for each tone in the
 * application's user RBT tone list. Every method that opens the database through the shared
 * DatabaseManager closes that handle before returning.
 */
package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.utils.DateUtils;
import com.vallevel.rbt.baseline.utils.Logger;

import java.util.Date;
import java.util.Iterator;

public class ConsetGateyWayDataSource {

    private static final Logger sLogger = Logger.getLogger(ConsetGateyWayDataSource.class);

    /**
     * Static, so each call to the constructor replaces the manager for all instances.
     */
    private static DatabaseManager dbManager;
    public static ConsetGateyWayDataSource dataSource = null;
    private String[] allColumns = {"song_id", "song_set_time"};

    public ConsetGateyWayDataSource(Context context) {
        dbManager = DatabaseManager.getInstance(context);
    }

    public static ConsetGateyWayDataSource getInstance(Context context) {
        if (dataSource == null) {
            dataSource = new ConsetGateyWayDataSource(context);
        }
        return dataSource;
    }

    public long addSong(String mSongId) {
        SQLiteDatabase database = getWritableDatabase();
        // insert returns the new row id, or -1 when the insert fails.
        long id = database.insert("cg_set_songs", null, getContentValue(mSongId));
        sLogger.v("manual_profile_tunes no Of songs inserted " + id + " Song Id " + mSongId);
        database.close();
        return id;
    }

    public boolean checkSongExists(String mSONG_ID) {
        SQLiteDatabase database = getWritableDatabase();
        boolean songStatus = false;
        // A null id becomes the text "null" through String.valueOf. Only the first matching row is
        // read.
        Cursor cursor = database.query("cg_set_songs", allColumns, "song_id=?", new String[]{String.valueOf(mSONG_ID)}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            songStatus = true;

            String datetime = cursor.getString(cursor.getColumnIndex("song_set_time"));

            // The cursor and database are closed before deleteSong runs, because deleteSong opens
            // and closes its own handle.
            cursor.close();
            database.close();

            Date dateSave = DateUtils.getDateTimeFromString(datetime);
            // Entries expire three hours after the song was set
            Date newDate = DateUtils.addHours(dateSave, 3);
            Date currentdate = new Date();
            // The check is strictly after, so an entry set at 10:00 is still valid at exactly
            // 13:00 and is deleted at 13:00:01 or later.
            if (currentdate.compareTo(newDate) > 0) {
                deleteSong(mSONG_ID);
                songStatus = false;
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }

        return songStatus;
    }

    public void close() {
        dbManager.close();
    }


    public void deleteSong(String mSongId) {
        SQLiteDatabase database = getWritableDatabase();
        int ret = database.delete("cg_set_songs", "song_id = ?", new String[]{String.valueOf(mSongId)});
        sLogger.v("cg_set_songs no Of Rows deleted " + ret + " Song Id " + mSongId);
        database.close();
    }

    public ContentValues getContentValue(String mSongId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("song_id", mSongId);
        // The stored time text is later parsed back by DateUtils.getDateTimeFromString in
        // checkSongExists, so the two formats must agree.
        contentValues.put("song_set_time", DateUtils.getDateTime());
        return contentValues;
    }

    public SQLiteDatabase getReadableDatabase() throws SQLException {
        return dbManager.getReadableDatabase();
    }


    public SQLiteDatabase getWritableDatabase() throws SQLException {
        return dbManager.getWritableDatabase();
    }

    public void removeExpiredSongs() {
        // Each song id is turned into text with "" +. The result of checkSongExists is ignored, so
        // only the deletion of expired entries matters here.
        Iterator iterator = BaselineApp.getApplication().getUserRbtToneListDTO().getUserRBTToneList().iterator();
        while (iterator.hasNext()) {
            UserRBTToneDTO tune = (UserRBTToneDTO) iterator.next();
            String songId = "" + tune.getSongId();
            checkSongExists(songId);
        }
    }
}
