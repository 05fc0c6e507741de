/*
 * Stores and queries which contacts (caller number and name) are linked to which song, each row
 * also carrying a set flag and a reference id, in one table of the helper's database. Callers get
 * the shared instance through getInstance, which creates the database helper first; every query
 * then opens a handle through getReadableDatabase or getWritableDatabase on that helper.
 * insertOrUpdateContacts writes rows keyed by caller number, the delete and update methods select
 * rows by song id or by number, and the readers turn cursors into booleans or lists. Each read
 * method closes its cursor before returning.
 */
package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.CONTACT_PROFILE_TUNES_REFERENCE_ID;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.CONTACT_PROFILE_TUNE_NAME;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.CONTACT_PROFILE_TUNE_NUMBER;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.CONTACT_PROFILE_TUNE_SET;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.CONTACT_PROFILE_TUNE_SONG_ID;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.TABLE_CONTACT_PROFILE_TUNES;

public class ContactProfileTuneDataSource {

    /**
     * Cached instance handed out by getInstance; it stays null until the first call.
     */
    public static ContactProfileTuneDataSource dataSource = null;
    private static final Logger sLogger = Logger.getLogger(ContactProfileTuneDataSource.class);
    /**
     * Static, so every instance shares it; each constructor call reassigns it to the helper
     * returned by DatabaseManager.getInstance.
     */
    private static DatabaseManager dbManager;
    public Context mContext;

    /**
     * Keeps the caller's context and obtains the shared helper; no database is opened until a
     * query method runs.
     */
    public ContactProfileTuneDataSource(Context context) {
        dbManager = DatabaseManager.getInstance(context);
        mContext = context;

    }

    /**
     * Only the context passed on the first call is used; later calls return the cached object and
     * ignore their argument.
     */
    public static ContactProfileTuneDataSource getInstance(Context mContext) {
        if (dataSource == null) {
            dataSource = new ContactProfileTuneDataSource(mContext);
        }
        return dataSource;
    }

    public SQLiteDatabase getReadableDatabase() throws SQLException {
        return dbManager.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() throws SQLException {
        return dbManager.getWritableDatabase();
    }

    /**
     * Removes every row whose song id equals songId, whatever its number, and returns how many
     * went; 0 means no row matched.
     */
    public int deleteCallers(String songId) {

        List<ContactDetailsDTO> contactDetailsDTOs = new ArrayList<>();

        int result = getReadableDatabase().delete(TABLE_CONTACT_PROFILE_TUNES,
                CONTACT_PROFILE_TUNE_SONG_ID + " = ?", new String[]{songId});

        if (result > 0) {
            sLogger.e("deleted");
        }

        return result;
    }

    /**
     * Same as deleteCallers but matches on the caller number, so one call can remove that number's
     * rows for several songs.
     */
    public int deleteCallersByCallerNumber(String callerNumber) {

        List<ContactDetailsDTO> contactDetailsDTOs = new ArrayList<>();

        int result = getReadableDatabase().delete(
                TABLE_CONTACT_PROFILE_TUNES,
                CONTACT_PROFILE_TUNE_NUMBER + " = ?", new String[]{callerNumber});
        if (result > 0) {
            sLogger.e("deleted");
        }
        return result;
    }

    public boolean isContactExist(String number) {
        Cursor cursor = getReadableDatabase().query(
                TABLE_CONTACT_PROFILE_TUNES, null, CONTACT_PROFILE_TUNE_NUMBER + " = ?",
                new String[]{number}, null, null, null);

        // A null cursor counts as no match, so the method returns false rather than failing.
        boolean exists = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }

        return exists;
    }

    /**
     * Writes the flag into every row that has this song id; rows for other songs are left
     * unchanged.
     */
    public void updateSetTune(String songId, boolean isSet) {

        SQLiteDatabase db = getWritableDatabase();

        String[] whereArgs = { songId };

        ContentValues contentValues = new ContentValues();
        // SQLite gets the boolean as 1 or 0, which is why isTuneSetForContact compares against 1.
        contentValues.put(CONTACT_PROFILE_TUNE_SET, isSet);

        int result = db.update(TABLE_CONTACT_PROFILE_TUNES, contentValues,
                CONTACT_PROFILE_TUNE_SONG_ID + " = ?", whereArgs);

        if (result > 0) {
            sLogger.e("updated");
        }

    }

    /**
     * Sets the flag on every row whose number equals the argument, across all songs linked to that
     * number.
     */
    public void updateCallerNumber(String number, boolean isSet) {

        SQLiteDatabase db = getWritableDatabase();

        String[] whereArgs = { number };

        ContentValues contentValues = new ContentValues();
        contentValues.put(CONTACT_PROFILE_TUNE_SET, isSet);

        int result = db.update(TABLE_CONTACT_PROFILE_TUNES, contentValues,
                CONTACT_PROFILE_TUNE_NUMBER + " = ?", whereArgs);

        if (result > 0) {
            sLogger.e("updated");
        }

    }

    /**
     * Returns false when no row has this number.
     */
    public boolean isTuneSetForContact(String number) {

        Cursor cursor = getReadableDatabase().query(
                TABLE_CONTACT_PROFILE_TUNES, null, CONTACT_PROFILE_TUNE_NUMBER + " = ?",
                new String[]{number}, null, null, null);

        boolean isSet = false;

        if (cursor != null && cursor.getCount() > 0) {
            // Each row overwrites isSet, so only the last row the cursor returns decides; rows
            // with flags 1 then 0 give false.
            while (cursor.moveToNext()) {
                isSet = cursor.getInt(cursor.getColumnIndex(CONTACT_PROFILE_TUNE_SET)) == 1;
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return isSet;

    }

    /**
     * Upsert keyed on caller number only: for each contact an update is tried first and an insert
     * follows only when no row matched.
     */
    public void insertOrUpdateContacts(List<ContactDetailsDTO> contactDetailsDTOs, String songId,
                                       boolean isSet, List<String> songIds) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        for (int i = 0; i < contactDetailsDTOs.size(); i++) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(CONTACT_PROFILE_TUNE_NAME, contactDetailsDTOs.get(i).getUsename());
            contentValues.put(CONTACT_PROFILE_TUNE_SONG_ID, songId);
            contentValues.put(CONTACT_PROFILE_TUNE_NUMBER, contactDetailsDTOs.get(i).getCallerNumber());
            contentValues.put(CONTACT_PROFILE_TUNE_SET, isSet);
            contentValues.put(CONTACT_PROFILE_TUNES_REFERENCE_ID, contactDetailsDTOs.get(i).getPlayRuleId());
            // Because the match is on number alone, an existing row for that number is moved to
            // the new songId and all its columns are rewritten.
            int rowAffected = sqLiteDatabase.update(DatabaseManager.TABLE_CONTACT_PROFILE_TUNES, contentValues,
                    CONTACT_PROFILE_TUNE_NUMBER + " = ?", new String[]{contactDetailsDTOs.get(i).getCallerNumber()});
            if (rowAffected > 0) {
                sLogger.e("updated");
            } else {
                // Reached when the number has no row yet; the _id column is left unset here.
                sqLiteDatabase.insert(DatabaseManager.TABLE_CONTACT_PROFILE_TUNES, null, contentValues);
            }
        }
    }

    /**
     * Builds one DTO per row linked to songId, filled with number, name and reference id; returns
     * an empty list, never null, when nothing matches.
     */
    public List<ContactDetailsDTO> getAllCallerDetails(String songId) {
        List<ContactDetailsDTO> contactDetailsDTOs = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(
                TABLE_CONTACT_PROFILE_TUNES, null, CONTACT_PROFILE_TUNE_SONG_ID + " = ?",
                new String[]{songId}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ContactDetailsDTO contactDetailsDTO = new ContactDetailsDTO();
                String number = cursor.getString(cursor.getColumnIndex(CONTACT_PROFILE_TUNE_NUMBER));
                String name = cursor.getString(cursor.getColumnIndex(CONTACT_PROFILE_TUNE_NAME));
                String refId = cursor.getString(cursor.getColumnIndex(CONTACT_PROFILE_TUNES_REFERENCE_ID));
                contactDetailsDTO.setCallerNumber(number);
                contactDetailsDTO.setUsename(name);
                contactDetailsDTO.setPlayRuleId(refId);
                contactDetailsDTOs.add(contactDetailsDTO);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactDetailsDTOs;
    }

    public boolean isSongIdExists(String mSongId) {
        boolean isExist = true;
        SQLiteDatabase db = getWritableDatabase();
        String[] selectionArgs = new String[] { mSongId };
        String query = "select * from " + TABLE_CONTACT_PROFILE_TUNES + " "
                + "where " + CONTACT_PROFILE_TUNE_SONG_ID + " = ?";

        Cursor cursor = null;

        try {

            // The finally block closes the cursor even if the query or getCount throws.
            cursor = db.rawQuery(query, selectionArgs);

            if (cursor != null && cursor.getCount() > 0)
                isExist = true;
            else
                isExist = false;

        } finally {

            if (cursor != null)
                cursor.close();
        }

        return isExist;
    }

    /**
     * Reads every row, so a song linked to three contacts appears three times in the result.
     */
    public List<String> getAllSongIds() {
        List<String> songIds = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(
                TABLE_CONTACT_PROFILE_TUNES, null, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String sId = cursor.getString(cursor.getColumnIndex(CONTACT_PROFILE_TUNE_SONG_ID));
                songIds.add(sId);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return songIds;
    }

}
