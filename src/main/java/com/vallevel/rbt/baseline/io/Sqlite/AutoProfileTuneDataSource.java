/*
 * Reads and writes the auto_profile_tunes SQLite table through the shared DatabaseManager. Each
 * row links a profile tag (silent, low battery or roaming) to a song and holds flags for enabled,
 * set and notification received, plus a reference id, title, image URL and init time. Tags are
 * stored as resource strings and translated to and from Constants.PROFILE_TUNES by the two getTag
 * overloads, so stored rows only match while those strings stay the same. Most single-value
 * lookups walk every matching row and keep the last one. getManualProfileTune also draws on the
 * contact and manual profile-tune data sources.
 */
package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vallevel.rbt.baseline.Database.catalog.dto.error.AutoDetectProfileIdDTO;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutoProfileTuneDataSource {
    private static final Logger sLogger = Logger.getLogger(AutoProfileTuneDataSource.class);

    /**
     * Lazily created shared instance; creation is not synchronized, and the Context of the first
     * caller is the one kept.
     */
    public static AutoProfileTuneDataSource dataSource = null;
    /**
     * Static, so every call to the constructor replaces the manager used by all instances.
     */
    private static DatabaseManager dbManager;
    /**
     * Used to resolve tag resource strings and to reach the other data sources in
     * getManualProfileTune.
     */
    public Context mContext;

    public AutoProfileTuneDataSource(Context context) {
        dbManager = DatabaseManager.getInstance(context);
        mContext = context;
    }

    /**
     * Later calls ignore their context and return the first instance.
     */
    public static AutoProfileTuneDataSource getInstance(Context context) {
        if (dataSource == null) {
            dataSource = new AutoProfileTuneDataSource(context);
        }
        return dataSource;
    }

    /**
     * Builds one DTO per row and closes the cursor afterwards. A null cursor gives null and an
     * empty cursor gives an empty list. Every DTO gets callersList "ALL_CALLERS" and special
     * caller false, whatever the row holds.
     */
    private List<ProfileTunesAutoDetectItemDTO> getProfileTunesAutoDetectItemDTOsFromCursors(Cursor cursor) {
        List<ProfileTunesAutoDetectItemDTO> mProfileTunesAutoDetectItemDTOs = null;
        if (cursor != null) {
            mProfileTunesAutoDetectItemDTOs = new ArrayList<>();
            while (cursor.moveToNext()) {
                ProfileTunesAutoDetectItemDTO mProfileTunesAutoDetectItemDTO = new ProfileTunesAutoDetectItemDTO();
                String db_Tag = cursor.getString(cursor.getColumnIndex("tag"));
                mProfileTunesAutoDetectItemDTO.setAutoDetectTitle(cursor.getString(cursor.getColumnIndex("title")));
                mProfileTunesAutoDetectItemDTO.setEnabled(cursor.getInt(cursor.getColumnIndex("is_enabled")) == 1);
                mProfileTunesAutoDetectItemDTO.setSet(cursor.getInt(cursor.getColumnIndex("set_tune")) == 1);
                mProfileTunesAutoDetectItemDTO.setRef_id(cursor.getString(cursor.getColumnIndex("reference_id")));
                mProfileTunesAutoDetectItemDTO.setSong_id(cursor.getString(cursor.getColumnIndex("song_id")));
                mProfileTunesAutoDetectItemDTO.setImg_url(cursor.getString(cursor.getColumnIndex("img_url")));
                // A tag that matches none of the three resource strings leaves the DTO's tag null.
                Constants.PROFILE_TUNES tag = getTag(db_Tag);
                mProfileTunesAutoDetectItemDTO.setTag(tag);
                mProfileTunesAutoDetectItemDTO.setCallersList("ALL_CALLERS");
                mProfileTunesAutoDetectItemDTO.setSetForSpecialCaller(false);
                mProfileTunesAutoDetectItemDTOs.add(mProfileTunesAutoDetectItemDTO);
            }
            cursor.close();
        }
        return mProfileTunesAutoDetectItemDTOs;
    }

    /**
     * Compares the stored text with the current resource strings and returns null when nothing
     * matches; a null db_Tag throws NullPointerException at equals.
     */
    private Constants.PROFILE_TUNES getTag(String db_Tag) {
        Constants.PROFILE_TUNES mPROFILE_TUNES = null;
        if (db_Tag.equals(mContext.getString(R.string.silent))) {
            mPROFILE_TUNES = Constants.PROFILE_TUNES.SILENT;
        } else if (db_Tag.equals(mContext.getString(R.string.low_battery))) {
            mPROFILE_TUNES = Constants.PROFILE_TUNES.LOW_BATTERY;
        } else if (db_Tag.equals(mContext.getString(R.string.roaming))) {
            mPROFILE_TUNES = Constants.PROFILE_TUNES.ROAMING;
        }
        return mPROFILE_TUNES;
    }

    /**
     * Fills a single DTO from every row with set_tune = 1, so when several rows are set the last
     * one overwrites the earlier ones. Returns null when no row is set. Unlike the list builder,
     * it leaves callersList and special caller unset.
     */
    public ProfileTunesAutoDetectItemDTO AnyTuneIsSet() {
        SQLiteDatabase database = getReadableDatabase();
        String table_name = "auto_profile_tunes";
        ProfileTunesAutoDetectItemDTO mProfileTunesAutoDetectItemDTO = null;
        Cursor cursor = database.rawQuery("select * from " + table_name + " where set_tune = 1", null);
        if (cursor != null && cursor.getCount() > 0) {
            mProfileTunesAutoDetectItemDTO = new ProfileTunesAutoDetectItemDTO();
            while (cursor.moveToNext()) {
                mProfileTunesAutoDetectItemDTO.setAutoDetectTitle(cursor.getString(cursor.getColumnIndex("title")));
                mProfileTunesAutoDetectItemDTO.setEnabled(cursor.getInt(cursor.getColumnIndex("is_enabled")) == 1);
                mProfileTunesAutoDetectItemDTO.setSet(cursor.getInt(cursor.getColumnIndex("set_tune")) == 1);
                mProfileTunesAutoDetectItemDTO.setRef_id(cursor.getString(cursor.getColumnIndex("reference_id")));
                mProfileTunesAutoDetectItemDTO.setSong_id(cursor.getString(cursor.getColumnIndex("song_id")));
                String tag = cursor.getString(cursor.getColumnIndex("tag"));
                mProfileTunesAutoDetectItemDTO.setTag(getTag(tag));
                mProfileTunesAutoDetectItemDTO.setImg_url(cursor.getString(cursor.getColumnIndex("img_url")));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return mProfileTunesAutoDetectItemDTO;

    }

    public void close() {
        dbManager.close();
    }

    /**
     * Reads every row and column in the table's natural order.
     */
    public List<ProfileTunesAutoDetectItemDTO> getAllAutoDetect() {
        SQLiteDatabase database = getReadableDatabase();
        String table_name = "auto_profile_tunes";
        Cursor cursor = database.query(table_name, null, null, null, null, null, null);
        List<ProfileTunesAutoDetectItemDTO> mProfileTunesAutoDetectItemDTOs = getProfileTunesAutoDetectItemDTOsFromCursors(cursor);
        return mProfileTunesAutoDetectItemDTOs;
    }

    /**
     * Returns the reference_id of the last row with this song, or null when there is none.
     */
    public String getAutoProfileTuneReferenceId(String songId) {
        SQLiteDatabase database = getReadableDatabase();
        String table_name = "auto_profile_tunes";
        Cursor cursor = database.query(table_name, null, "song_id = ?", new String[]{songId}, null, null, null);
        String refId = null;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                refId = cursor.getString(cursor.getColumnIndex("reference_id"));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        sLogger.e(" auto tune " + refId);
        return refId;
    }

    /**
     * Returns the enum for the last matching row's tag; the result is null when there is no row or
     * the tag text is not recognised.
     */
    public Constants.PROFILE_TUNES getAutoProfileTuneTag(String songId) {
        SQLiteDatabase database = getReadableDatabase();
        String table_name = "auto_profile_tunes";
        Cursor cursor = database.query(table_name, null,
                "song_id = ?", new String[]{songId}, null, null, null);
        Constants.PROFILE_TUNES tag = null;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String db_Tag = cursor.getString(cursor.getColumnIndex("tag"));
                tag = getTag(db_Tag);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        sLogger.e(" auto tune " + tag);
        return tag;
    }

    /**
     * A non-null tag takes precedence and is matched as raw text against the tag column. The song
     * id is used only when the tag is null. With both null, no query runs and the result is false.
     */
    public boolean getAutoTuneIsEnabled(String tag, String songId) {
        SQLiteDatabase database = getReadableDatabase();
        String table_name = "auto_profile_tunes";
        Cursor cursor = null;
        if (tag != null) {
            cursor = database.query(table_name, null, "tag = ?", new String[]{tag}, null, null, null);
        } else if (songId != null) {
            cursor = database.query(table_name, null,
                    "song_id = ?", new String[]{songId}, null, null, null);
        }
        boolean isEnabled = false;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                isEnabled = cursor.getInt(cursor.getColumnIndex("is_enabled")) == 1;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        sLogger.e(" auto tune " + isEnabled);
        return isEnabled;
    }

    public String getImgUrl(Constants.PROFILE_TUNES tag) {
        SQLiteDatabase database = getReadableDatabase();
        String table_name = "auto_profile_tunes";
        // The enum is turned into its resource text first, because rows store the tag as that
        // text.
        Cursor cursor = database.query(table_name, null, "tag = ?", new String[]{getTag(tag)}, null, null, null);
        String imgUrl = null;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                imgUrl = cursor.getString(cursor.getColumnIndex("img_url"));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        sLogger.e(" auto tune url" + imgUrl);
        return imgUrl;
    }

    /**
     * Takes the manual-profile song ids and removes those also held by the contact profile source.
     * Only when exactly one id remains, and that id is absent from this table, is it returned;
     * otherwise the result is null. For example, manual {A, B} and contact {B} leave {A}, and A is
     * returned if no row has song_id A.
     */
    public String getManualProfileTune(String mProfileTune) {
        ContactProfileTuneDataSource mContactProfileTuneDataSource = ContactProfileTuneDataSource.getInstance(mContext);
        List<String> allSongIds = mContactProfileTuneDataSource.getAllSongIds();

        ManualProfileTuneDataSource mManualProfileTuneDataSource = ManualProfileTuneDataSource.getInstance(mContext);
        List<String> manualProfileallSongIds = mManualProfileTuneDataSource.getAllSongIds();
        manualProfileallSongIds.removeAll(allSongIds);
        sLogger.e(" subtraction " + manualProfileallSongIds.size());
        String no_exist_tune = null;
        if (manualProfileallSongIds.size() == 1) {
            boolean m_exist = isSongId(manualProfileallSongIds.get(0));
            if (!m_exist) {
                no_exist_tune = manualProfileallSongIds.get(0);
            }
        }
        return no_exist_tune;
    }

    /**
     * Rows with notification_rcv = 1 take precedence; rows with set_tune = 1 are used only when
     * there are none. The result is null when both queries are empty. Both queries run up front,
     * and the isClosed checks stop a second close of the cursor the list builder already closed.
     */
    public List<ProfileTunesAutoDetectItemDTO> getNotificationIsRcv() {
        SQLiteDatabase database = getReadableDatabase();
        String table_name = "auto_profile_tunes";
        List<ProfileTunesAutoDetectItemDTO> mProfileTunesAutoDetectItemDTOs = null;
        Cursor cursor = database.rawQuery("select * from " + table_name + " where notification_rcv = 1", null);
        Cursor cursor1 = database.rawQuery("select * from " + table_name + " where set_tune = 1", null);
        if (cursor != null && cursor.getCount() > 0) {
            mProfileTunesAutoDetectItemDTOs = getProfileTunesAutoDetectItemDTOsFromCursors(cursor);
        } else if (cursor1 != null && cursor1.getCount() > 0) {
            mProfileTunesAutoDetectItemDTOs = getProfileTunesAutoDetectItemDTOsFromCursors(cursor1);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (cursor1 != null && !cursor1.isClosed()) {
            cursor1.close();
        }
        return mProfileTunesAutoDetectItemDTOs;
    }

    /**
     * Reads init_time from the first row with this tag and returns -1 when there is none.
     */
    public long getNotificationTime(String mTag) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Cursor mCursor = writableDatabase.rawQuery("select * from auto_profile_tunes where tag = ?", new String[]{mTag});
        long init_time_db = -1;
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            init_time_db = mCursor.getLong(mCursor.getColumnIndex("init_time"));
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return init_time_db;
    }

    public SQLiteDatabase getReadableDatabase() throws SQLException {
        return dbManager.getReadableDatabase();
    }

    /**
     * Returns the song_id of the last row with this tag, or null.
     */
    public String getSongId(String mTag) {
        SQLiteDatabase database = getReadableDatabase();
        String table_name = "auto_profile_tunes";
        Cursor cursor = database.query(table_name, null, "tag = ?", new String[]{mTag}, null, null, null);
        String songId = null;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                songId = cursor.getString(cursor.getColumnIndex("song_id"));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        sLogger.e(" auto tune " + songId);
        return songId;
    }

    /**
     * Inverse of getTag(String): maps each of the three enum values to its resource text, and
     * returns null for any other input, including null.
     */
    public String getTag(Constants.PROFILE_TUNES mPROFILE_TUNES) {
        String Tag = null;
        if (mPROFILE_TUNES == Constants.PROFILE_TUNES.SILENT) {
            Tag = mContext.getString(R.string.silent);
        } else if (mPROFILE_TUNES == Constants.PROFILE_TUNES.LOW_BATTERY) {
            Tag = mContext.getString(R.string.low_battery);
        } else if (mPROFILE_TUNES == Constants.PROFILE_TUNES.ROAMING) {
            Tag = mContext.getString(R.string.roaming);
        }
        return Tag;
    }

    /**
     * mTag is matched against the song_id column, not the tag column. The result is false when no
     * row matches, otherwise the set_tune flag of the last matching row.
     */
    public Boolean getTuneIsSet(String mTag) {
        SQLiteDatabase database = getReadableDatabase();
        String table_name = "auto_profile_tunes";
        Cursor cursor = database.query(table_name, null,
                "song_id = ?", new String[]{mTag}, null, null, null);
        Boolean isSet = false;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                isSet = cursor.getInt(cursor.getColumnIndex("set_tune")) == 1;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return isSet;
    }

    public SQLiteDatabase getWritableDatabase() throws SQLException {
        return dbManager.getWritableDatabase();
    }

    /**
     * For each map key, sets song_id on the row with that tag, and inserts a new row with just the
     * tag and song_id when no row was updated. For example, {silent: track 7} updates the silent
     * row, or creates it when it is missing. Always returns true, and a null map value throws at
     * getmTrackId.
     */
    public boolean insertOrUpdateAutoDetect(HashMap<String, AutoDetectProfileIdDTO> mHashMap) {
        SQLiteDatabase database = getWritableDatabase();
        String table_name = "auto_profile_tunes";
        String[] keys = mHashMap.keySet().toArray(new String[mHashMap.keySet().size()]);
        for (int x = 0; x < keys.length; x++) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("tag", keys[x]);
            contentValues.put("song_id", mHashMap.get(keys[x]).getmTrackId());
            int i = database.update(table_name, contentValues, "tag = ?", new String[]{keys[x]});
            if (i > 0) {
                sLogger.e("updated");
            } else {
                long l = database.insert(table_name, null, contentValues);
            }
        }
        return true;
    }

    /**
     * True when at least one row holds this song_id.
     */
    public boolean isSongId(String songId) {
        SQLiteDatabase database = getReadableDatabase();
        String table_name = "auto_profile_tunes";
        Cursor mCursor = database.rawQuery("select * from " + table_name + " where song_id = ?", new String[]{songId});
        boolean exists = mCursor != null && mCursor.getCount() > 0;
        if (mCursor != null) {
            mCursor.close();
        }
        return exists;
    }

    /**
     * Writes set_tune, not is_enabled, on every row, stored as 1 or 0. Returns true only when at
     * least one row changed.
     */
    public boolean updateAllStatusEnabled(boolean isOn) {
        boolean flag = false;
        SQLiteDatabase database = getReadableDatabase();
        String table_name = "auto_profile_tunes";
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("set_tune", isOn);
        int i = database.update(table_name, mContentValues, null, null);
        if (i > 0) {
            sLogger.e("Updated");
            flag = true;
        }
        return flag;
    }

    /**
     * Updates only title and img_url, matched by song id; the result is false when no row has that
     * song.
     */
    public boolean updateAutoDetectProfileTune(ProfileTunesAutoDetectItemDTO mProfileTunesAutoDetectItemDTO) {
        boolean result = true;
        SQLiteDatabase database = getReadableDatabase();
        String table_name = "auto_profile_tunes";
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("title", mProfileTunesAutoDetectItemDTO.getAutoDetectTitle());
        mContentValues.put("img_url", mProfileTunesAutoDetectItemDTO.getImg_url());

        int i = database.update(table_name, mContentValues, "song_id = ?", new String[]{mProfileTunesAutoDetectItemDTO.getSong_id()});
        if (i > 0) {
            sLogger.e("Updated");
        } else {
            result = false;
        }
        return result;
    }

    /**
     * First clears set_tune and reference_id on every row, then sets them on the rows for songId.
     * This leaves only those rows marked set. With a null songId the method only clears.
     */
    public void updateAutoProfileTuneRefId(String songId, boolean setTune, String referenceKey) {
        SQLiteDatabase database = getWritableDatabase();
        String table_name = "auto_profile_tunes";
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("set_tune", 0);
        mContentValues.putNull("reference_id");
        int i = database.update(table_name, mContentValues, null, null);
        sLogger.e("set all" + i);

        if (songId != null) {
            ContentValues values = new ContentValues();
            values.put("set_tune", setTune);
            if (referenceKey != null) {
                values.put("reference_id", referenceKey);
            } else {
                values.putNull("reference_id");
            }
            int check = database.update(table_name, values, "song_id = ?", new String[]{songId});
            sLogger.e(" update " + check);
        }
    }

    /**
     * A null songId changes nothing.
     */
    public void updateNotificationStatus(String songId, boolean status) {
        SQLiteDatabase database = getWritableDatabase();
        String table_name = "auto_profile_tunes";
        if (songId != null) {
            ContentValues values = new ContentValues();
            values.put("notification_rcv", status);

            int check = database.update(table_name, values, "song_id = ?", new String[]{songId});
            sLogger.e(" " + check);
        }
    }

    /**
     * A milliTimeAdd of 0 leaves init_time as it is while still writing notification_rcv.
     */
    public void updateNotificationTime(long milliTimeAdd, String mTag, boolean status) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues mContentValues = new ContentValues();
        if (milliTimeAdd != 0) {
            mContentValues.put("init_time", milliTimeAdd);
        }
        mContentValues.put("notification_rcv", status);
        int check = writableDatabase.update("auto_profile_tunes", mContentValues,
                "tag = ?", new String[]{mTag});
        sLogger.e(" check " + check);
    }

    /**
     * Sets is_enabled for the song and returns false when no row has that song id.
     */
    public boolean updateStatusEnabled(String songId, boolean status) {
        boolean result = true;
        SQLiteDatabase database = getReadableDatabase();
        String table_name = "auto_profile_tunes";
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("is_enabled", status);

        int i = database.update(table_name, mContentValues, "song_id = ?", new String[]{songId});
        if (i > 0) {
            sLogger.e("Updated");
        } else {
            result = false;
        }
        return result;
    }
}
