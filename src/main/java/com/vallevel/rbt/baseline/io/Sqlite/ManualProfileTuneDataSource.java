package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vallevel.rbt.baseline.Database.catalog.dto.ManualProfileTunesDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.MANUAL_PROFILE_TUNES_CHART_ID;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.MANUAL_PROFILE_TUNES_COLUMN_DESCRIPTION;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.MANUAL_PROFILE_TUNES_COLUMN_EXPIRATION_DURATION;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.MANUAL_PROFILE_TUNES_COLUMN_INIT_TIME;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.MANUAL_PROFILE_TUNES_COLUMN_IS_ENABLED;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.MANUAL_PROFILE_TUNES_COLUMN_NAME;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.MANUAL_PROFILE_TUNES_COLUMN_NEXT_TIME;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.MANUAL_PROFILE_TUNES_COLUMN_NOTIFICATION_RCV;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.MANUAL_PROFILE_TUNES_COLUMN_SET_TUNE;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.MANUAL_PROFILE_TUNES_COLUMN_SONG_ID;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.MANUAL_PROFILE_TUNES_COLUMN_SPECIAL_CALLERS_LIST;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.MANUAL_PROFILE_TUNES_IMAGE_URL;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.MANUAL_PROFILE_TUNES_LANGUAGE;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.MANUAL_PROFILE_TUNES_REFERENCE_ID;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.MANUAL_PROFILE_TUNES_VOICE;
import static com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager.TABLE_MANUAL_PROFILE_TUNES;

/**
 * Reads and writes the manual_profile_tunes table, one row per song. A tune is "set" while its
 * set_tune flag is 1; rows are read back as ManualProfileTunesDTO, which also fills the
 * auto-detect item fields (tag MANUAL, title, start time, duration) that the profile lists show.
 */
public class ManualProfileTuneDataSource {
    private static final Logger sLogger = Logger.getLogger(ManualProfileTuneDataSource.class);

    public static ManualProfileTuneDataSource dataSource = null;
    private static DatabaseManager dbManager;

    /**
     * Each construction replaces the static dbManager shared by all instances.
     */
    public ManualProfileTuneDataSource(Context context) {
        dbManager = DatabaseManager.getInstance(context);
    }

    /**
     * Created on first call; later calls ignore their argument.
     */
    public static ManualProfileTuneDataSource getInstance(Context context) {
        if (dataSource == null) {
            dataSource = new ManualProfileTuneDataSource(context);
        }
        return dataSource;
    }

    /**
     * True when at least one manual tune is set.
     */
    public boolean AnyTuneIsSet() {
        return !getSetManualProfileTunesAsAutoDetectItem().isEmpty();
    }

    /**
     * Writes the tune into the row of its song, or inserts a row when the song has none. The chart
     * id is written only when withChartId is true, so an update without it keeps the stored one.
     * Returns true when the row was already there.
     */
    public boolean addOrUpdateManualProfileTunes(ManualProfileTunesDTO dto, boolean withChartId) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MANUAL_PROFILE_TUNES_COLUMN_NAME, dto.getSongName());
        values.put(MANUAL_PROFILE_TUNES_COLUMN_SONG_ID, dto.getSong_id());
        values.put(MANUAL_PROFILE_TUNES_COLUMN_DESCRIPTION, dto.getDescription());
        values.put(MANUAL_PROFILE_TUNES_COLUMN_IS_ENABLED, dto.isEnabled());
        values.put(MANUAL_PROFILE_TUNES_COLUMN_INIT_TIME, dto.getInitTime());
        values.put(MANUAL_PROFILE_TUNES_COLUMN_NEXT_TIME, dto.getNextTime());
        values.put(MANUAL_PROFILE_TUNES_COLUMN_NOTIFICATION_RCV, dto.isNotificationRcv());
        values.put(MANUAL_PROFILE_TUNES_COLUMN_SET_TUNE, dto.isSet());
        values.put(MANUAL_PROFILE_TUNES_COLUMN_EXPIRATION_DURATION, dto.getExpDuration());
        values.put(MANUAL_PROFILE_TUNES_COLUMN_SPECIAL_CALLERS_LIST, dto.getCallersList());
        values.put(MANUAL_PROFILE_TUNES_VOICE, dto.getVoice());
        values.put(MANUAL_PROFILE_TUNES_IMAGE_URL, dto.getImg_url());
        values.put(MANUAL_PROFILE_TUNES_LANGUAGE, dto.getLanguage());
        values.put(MANUAL_PROFILE_TUNES_REFERENCE_ID, dto.getRef_id());
        if (withChartId) {
            values.put(MANUAL_PROFILE_TUNES_CHART_ID, dto.getChartID());
        }
        int updated = database.update(TABLE_MANUAL_PROFILE_TUNES, values,
                MANUAL_PROFILE_TUNES_COLUMN_SONG_ID + " = ?", new String[]{dto.getSong_id()});
        if (updated > 0) {
            sLogger.v("manual_profile_tunes updated Song Id " + dto.getSong_id());
            return true;
        }
        long rowId = database.insert(TABLE_MANUAL_PROFILE_TUNES, null, values);
        sLogger.v("manual_profile_tunes inserted row " + rowId + " Song Id " + dto.getSong_id());
        return false;
    }

    public void deleteAllManualProfileTunes() {
        int deleted = getWritableDatabase().delete(TABLE_MANUAL_PROFILE_TUNES, null, null);
        sLogger.v("manual_profile_tunes rows deleted " + deleted);
    }

    public void deleteManualProfile(String songId) {
        deleteManualProfileBySongId(songId);
    }

    /**
     * Returns the number of rows deleted, 0 when the song had none.
     */
    public int deleteManualProfileBySongId(String songId) {
        int deleted = getWritableDatabase().delete(TABLE_MANUAL_PROFILE_TUNES,
                MANUAL_PROFILE_TUNES_COLUMN_SONG_ID + " = ?", new String[]{songId});
        sLogger.v("manual_profile_tunes rows deleted " + deleted + " Song Id " + songId);
        return deleted;
    }

    public List<ManualProfileTunesDTO> getAllManualProfileTunes() {
        return query(null, null);
    }

    public List<ProfileTunesAutoDetectItemDTO> getAllManualProfileTunesAsAutoDetectItem() {
        return new ArrayList<ProfileTunesAutoDetectItemDTO>(query(null, null));
    }

    /**
     * One entry per row, in table order.
     */
    public List<String> getAllSongIds() {
        List<String> songIds = new ArrayList<>();
        for (ManualProfileTunesDTO dto : query(null, null)) {
            songIds.add(dto.getSong_id());
        }
        return songIds;
    }

    /**
     * The tunes that are set; the same rows as getSetManualProfileTunesAsAutoDetectItem.
     */
    public List<ProfileTunesAutoDetectItemDTO> getManualProfileSetTunes() {
        return getSetManualProfileTunesAsAutoDetectItem();
    }

    /**
     * Stored duration of the song's tune in milliseconds; 0 when the song has no row.
     */
    public long getManualProfileTuneDuration(String songId) {
        ManualProfileTunesDTO dto = getManualProfileTunesAsAutoDetectItem(songId);
        return dto != null ? dto.getExpDuration() : 0;
    }

    /**
     * The song's row; null when it has none.
     */
    public ManualProfileTunesDTO getManualProfileTunesAsAutoDetectItem(String songId) {
        List<ManualProfileTunesDTO> rows = query(MANUAL_PROFILE_TUNES_COLUMN_SONG_ID + " = ?", new String[]{songId});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<ProfileTunesAutoDetectItemDTO> getManualProfileUnSetTunes() {
        return new ArrayList<ProfileTunesAutoDetectItemDTO>(query(MANUAL_PROFILE_TUNES_COLUMN_SET_TUNE + " = ?", new String[]{"0"}));
    }

    /**
     * Chart (profile group) the song's tune was chosen from; null when the song has no row or
     * none was stored.
     */
    public String getProfileTuneChartIdBySongId(String songId) {
        ManualProfileTunesDTO dto = getManualProfileTunesAsAutoDetectItem(songId);
        return dto != null ? dto.getChartID() : null;
    }

    public SQLiteDatabase getReadableDatabase() throws SQLException {
        return dbManager.getReadableDatabase();
    }

    /**
     * Play rule id of the song's tune; null when the song has no row.
     */
    public String getReferenceId(String songId) {
        ManualProfileTunesDTO dto = getManualProfileTunesAsAutoDetectItem(songId);
        return dto != null ? dto.getRef_id() : null;
    }

    public List<ProfileTunesAutoDetectItemDTO> getSetManualProfileTunesAsAutoDetectItem() {
        return new ArrayList<ProfileTunesAutoDetectItemDTO>(query(MANUAL_PROFILE_TUNES_COLUMN_SET_TUNE + " = ?", new String[]{"1"}));
    }

    public SQLiteDatabase getWritableDatabase() throws SQLException {
        return dbManager.getWritableDatabase();
    }

    public boolean isSongIdExists(String songId) {
        return getManualProfileTunesAsAutoDetectItem(songId) != null;
    }

    public boolean isTuneSetForSong(String songId) {
        ManualProfileTunesDTO dto = getManualProfileTunesAsAutoDetectItem(songId);
        return dto != null && dto.isSet();
    }

    /**
     * Clears the set flag of every manual tune.
     */
    public void UnsetTune() {
        ContentValues values = new ContentValues();
        values.put(MANUAL_PROFILE_TUNES_COLUMN_SET_TUNE, false);
        int updated = getWritableDatabase().update(TABLE_MANUAL_PROFILE_TUNES, values, null, null);
        sLogger.v("manual_profile_tunes unset " + updated);
    }

    /**
     * Sets or clears the song's tune with its start time, end time and play rule id; a null refId
     * clears the stored one.
     */
    public void updateManualProfileTuneIsSet(String songId, boolean isSet, long startTime, long endTime, String refId) {
        ContentValues values = new ContentValues();
        values.put(MANUAL_PROFILE_TUNES_COLUMN_SET_TUNE, isSet);
        values.put(MANUAL_PROFILE_TUNES_COLUMN_INIT_TIME, startTime);
        values.put(MANUAL_PROFILE_TUNES_COLUMN_NEXT_TIME, endTime);
        values.put(MANUAL_PROFILE_TUNES_REFERENCE_ID, refId);
        int updated = getWritableDatabase().update(TABLE_MANUAL_PROFILE_TUNES, values,
                MANUAL_PROFILE_TUNES_COLUMN_SONG_ID + " = ?", new String[]{songId});
        sLogger.v("manual_profile_tunes set " + isSet + " Song Id " + songId + " rows " + updated);
    }

    /**
     * Switches the song's tune on or off (its set flag) without touching its times.
     */
    public void updateStatus(String songId, boolean status) {
        ContentValues values = new ContentValues();
        values.put(MANUAL_PROFILE_TUNES_COLUMN_SET_TUNE, status);
        int updated = getWritableDatabase().update(TABLE_MANUAL_PROFILE_TUNES, values,
                MANUAL_PROFILE_TUNES_COLUMN_SONG_ID + " = ?", new String[]{songId});
        sLogger.v("manual_profile_tunes status " + status + " Song Id " + songId + " rows " + updated);
    }

    /**
     * The rows matching the selection, in table order; all rows for a null selection.
     */
    private List<ManualProfileTunesDTO> query(String selection, String[] selectionArgs) {
        List<ManualProfileTunesDTO> rows = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_MANUAL_PROFILE_TUNES, null, selection, selectionArgs,
                null, null, null);
        while (cursor.moveToNext()) {
            rows.add(toManualProfileTune(cursor));
        }
        cursor.close();
        return rows;
    }

    private static ManualProfileTunesDTO toManualProfileTune(Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndex(MANUAL_PROFILE_TUNES_COLUMN_NAME));
        long initTime = cursor.getLong(cursor.getColumnIndex(MANUAL_PROFILE_TUNES_COLUMN_INIT_TIME));
        long expDuration = cursor.getLong(cursor.getColumnIndex(MANUAL_PROFILE_TUNES_COLUMN_EXPIRATION_DURATION));
        ManualProfileTunesDTO dto = new ManualProfileTunesDTO(
                cursor.getString(cursor.getColumnIndex(MANUAL_PROFILE_TUNES_CHART_ID)),
                name,
                cursor.getString(cursor.getColumnIndex(MANUAL_PROFILE_TUNES_COLUMN_SONG_ID)),
                cursor.getString(cursor.getColumnIndex(MANUAL_PROFILE_TUNES_COLUMN_DESCRIPTION)),
                cursor.getInt(cursor.getColumnIndex(MANUAL_PROFILE_TUNES_COLUMN_IS_ENABLED)),
                initTime,
                cursor.getLong(cursor.getColumnIndex(MANUAL_PROFILE_TUNES_COLUMN_NEXT_TIME)),
                cursor.getInt(cursor.getColumnIndex(MANUAL_PROFILE_TUNES_COLUMN_NOTIFICATION_RCV)),
                cursor.getInt(cursor.getColumnIndex(MANUAL_PROFILE_TUNES_COLUMN_SET_TUNE)),
                expDuration,
                cursor.getString(cursor.getColumnIndex(MANUAL_PROFILE_TUNES_REFERENCE_ID)));
        dto.setCallersList(cursor.getString(cursor.getColumnIndex(MANUAL_PROFILE_TUNES_COLUMN_SPECIAL_CALLERS_LIST)));
        dto.setVoice(cursor.getString(cursor.getColumnIndex(MANUAL_PROFILE_TUNES_VOICE)));
        dto.setLanguage(cursor.getString(cursor.getColumnIndex(MANUAL_PROFILE_TUNES_LANGUAGE)));
        dto.setImg_url(cursor.getString(cursor.getColumnIndex(MANUAL_PROFILE_TUNES_IMAGE_URL)));
        // The auto-detect item view of the row, as the profile lists read it.
        dto.setTag(Constants.PROFILE_TUNES.MANUAL);
        dto.setAutoDetectTitle(name);
        dto.setStart_time(initTime);
        dto.setDuration(expDuration);
        return dto;
    }
}
