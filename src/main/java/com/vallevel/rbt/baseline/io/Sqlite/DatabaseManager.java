/*
 * Owns the app's single SQLite file and defines its table and column names along with the SQL that
 * builds them. The Android open helper runs onCreate the first time the file is created, and
 * onUpgrade when the stored version is lower than DATABASE_VERSION. onUpgrade drops the
 * profile-tune, contact and consent-gateway tables, then calls onCreate to build the current
 * schema again, so rows in those tables are lost. The user settings table is not dropped, and its
 * create statement uses IF NOT EXISTS, so its rows outlive an upgrade. The rest of the app reads
 * these name constants, ContactProfileTuneDataSource among them.
 */
package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallevel.rbt.baseline.utils.Logger;

public class DatabaseManager extends SQLiteOpenHelper {

    private static final Logger sLogger = Logger.getLogger(DatabaseManager.class);
    // Database name
    private static final String DATABASE_NAME = "appStore.db";
    /**
     * Raising this number makes the helper call onUpgrade on devices that hold an older file,
     * which wipes the tables onUpgrade drops.
     */
    private static final int DATABASE_VERSION = 2;
    public static final String TABLE_USER_SETTINGS = "userSettings";
    public static final String USER_SETTINGS_COLUMN_ID = "_id";
    public static final String USER_SETTINGS_COLUMN_KEY = "key";
    public static final String USER_SETTINGS_COLUMN_VALUE = "value";

    public static final String CG_ID = "_id";
    public static final String CG_SONG_ID = "song_id";
    public static final String CG_SONG_SET_TIME = "song_set_time";

    // Auto Profile tunes database
    public static final String TABLE_AUTO_PROFILE_TUNES = "auto_profile_tunes";
    public static final String AUTO_PROFILE_TUNES_COLUMN_ID = "_id";
    public static final String AUTO_PROFILE_TUNES_COLUMN_TAG = "tag";
    public static final String AUTO_PROFILE_TUNES_COLUMN_SONG_ID = "song_id";
    public static final String AUTO_PROFILE_TUNES_COLUMN_TITLE = "title";
    public static final String AUTO_PROFILE_TUNES_COLUMN_URL = "img_url";
    public static final String AUTO_PROFILE_TUNES_COLUMN_IS_ENABLED = "is_enabled";
    public static final String AUTO_PROFILE_TUNES_COLUMN_INIT_TIME = "init_time";
    public static final String AUTO_PROFILE_TUNES_COLUMN_NEXT_TIME = "next_time";
    public static final String AUTO_PROFILE_TUNES_COLUMN_NOTIFICATION_RCV = "notification_rcv";
    public static final String AUTO_PROFILE_TUNES_COLUMN_SET_TUNE = "set_tune";
    public static final String AUTO_PROFILE_TUNES_COLUMN_REFERENCE_ID = "reference_id";
    public static final String AUTO_PROFILE_TUNES_COLUMN_CHART_ID = "chart_id";


    // Manual profile tunes database
    public static final String TABLE_MANUAL_PROFILE_TUNES = "manual_profile_tunes";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_ID = "_id";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_NAME = "name";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_SONG_ID = "song_id";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_DESCRIPTION = "description";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_IS_ENABLED = "is_enabled";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_INIT_TIME = "init_time";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_NEXT_TIME = "next_time";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_NOTIFICATION_RCV = "notification_rcv";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_SET_TUNE = "set_tune";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_EXPIRATION_DURATION = "exp_duration";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_SPECIAL_CALLERS_LIST = "callers_list";
    public static final String MANUAL_PROFILE_TUNES_VOICE = "voice";
    public static final String MANUAL_PROFILE_TUNES_IMAGE_URL = "image_url";
    public static final String MANUAL_PROFILE_TUNES_LANGUAGE = "language";
    public static final String MANUAL_PROFILE_TUNES_REFERENCE_ID = "reference_id";
    public static final String MANUAL_PROFILE_TUNES_CHART_ID = "chart_id";

    public static final String TABLE_PROFILE_TUNES = "table_profile_tunes";

    public static final String TABLE_CONTACT_PROFILE_TUNES = "table_contact_profile_tunes";

    public static final String CONTACT_PROFILE_TUNE_ID = "_id";
    public static final String CONTACT_PROFILE_TUNE_SONG_ID = "song_id";
    public static final String CONTACT_PROFILE_TUNE_NAME = "name";
    public static final String CONTACT_PROFILE_TUNE_NUMBER = "number";
    public static final String CONTACT_PROFILE_TUNE_SET = "set_tune";
    public static final String CONTACT_PROFILE_TUNES_REFERENCE_ID ="reference_id";

    public static final String TABLE_CONSENT_GATEWAY_SET_SONGS = "cg_set_songs";

    /**
     * IF NOT EXISTS lets onCreate run again after onUpgrade without failing on this table, which
     * onUpgrade keeps.
     */
    private static final String DATABASE_CREATE = "create table IF NOT EXISTS "
            + TABLE_USER_SETTINGS + "(" + USER_SETTINGS_COLUMN_ID
            + " integer primary key autoincrement, "
            + USER_SETTINGS_COLUMN_KEY + " text not null, "
            + USER_SETTINGS_COLUMN_VALUE + " text not null)";
    /**
     * Song id is the primary key, so a second row for the same song is rejected; the set time is
     * filled by SQLite with the current UTC timestamp when omitted.
     */
    private static final String CREATE_CG_SET_SONGS_TABLE = "create table "
            + TABLE_CONSENT_GATEWAY_SET_SONGS + "(" + CG_SONG_ID
            + " TEXT NOT NULL PRIMARY KEY, " + CG_SONG_SET_TIME
            + " DATETIME DEFAULT CURRENT_TIMESTAMP)";

    private static final String CREATE_AUTO_PROFILE_TUNES = "create table "
            + TABLE_AUTO_PROFILE_TUNES + "("
            + AUTO_PROFILE_TUNES_COLUMN_ID + " integer primary key autoincrement, "
            + AUTO_PROFILE_TUNES_COLUMN_TAG + " text not null, "
            + AUTO_PROFILE_TUNES_COLUMN_SONG_ID + " text, "
            + AUTO_PROFILE_TUNES_COLUMN_TITLE + " text, "
            + AUTO_PROFILE_TUNES_COLUMN_URL + " text, "
            + AUTO_PROFILE_TUNES_COLUMN_IS_ENABLED + " bit not null default 0, "
            + AUTO_PROFILE_TUNES_COLUMN_INIT_TIME + " integer, "
            + AUTO_PROFILE_TUNES_COLUMN_NEXT_TIME + " integer, "
            + AUTO_PROFILE_TUNES_COLUMN_NOTIFICATION_RCV + " bit not null default 0, "
            + AUTO_PROFILE_TUNES_COLUMN_SET_TUNE + " bit not null default 0, "
            + AUTO_PROFILE_TUNES_COLUMN_REFERENCE_ID + " text )" ;

    /**
     * The _id here is a plain integer, not a primary key, so SQLite does not assign it
     * automatically.
     */
    private static final String CREATE_MANUAL_PROFILE_TUNES = "create table "
            + TABLE_MANUAL_PROFILE_TUNES + "("
            + MANUAL_PROFILE_TUNES_COLUMN_ID + " integer , "
            + MANUAL_PROFILE_TUNES_COLUMN_NAME + " text not null, "
            + MANUAL_PROFILE_TUNES_COLUMN_SONG_ID + " text, "
            + MANUAL_PROFILE_TUNES_COLUMN_DESCRIPTION + " text not null, "
            + MANUAL_PROFILE_TUNES_COLUMN_IS_ENABLED + " bit not null default 0, "
            + MANUAL_PROFILE_TUNES_COLUMN_INIT_TIME + " integer, "
            + MANUAL_PROFILE_TUNES_COLUMN_NEXT_TIME + " integer, "
            + MANUAL_PROFILE_TUNES_COLUMN_NOTIFICATION_RCV + " bit not null default 0, "
            + MANUAL_PROFILE_TUNES_COLUMN_SET_TUNE + " bit not null default 0, "
            + MANUAL_PROFILE_TUNES_COLUMN_EXPIRATION_DURATION + " integer ,"
            + MANUAL_PROFILE_TUNES_COLUMN_SPECIAL_CALLERS_LIST + " text, "
            + MANUAL_PROFILE_TUNES_VOICE + " text, "
            + MANUAL_PROFILE_TUNES_IMAGE_URL + " text, "
            + MANUAL_PROFILE_TUNES_LANGUAGE + " text, "
            + MANUAL_PROFILE_TUNES_REFERENCE_ID + " text )" ;

    /**
     * Adds the chart (profile group) a manual tune was chosen from to the table created above.
     */
    private static final String ADD_MANUAL_PROFILE_TUNES_CHART_ID = "alter table "
            + TABLE_MANUAL_PROFILE_TUNES + " add column "
            + MANUAL_PROFILE_TUNES_CHART_ID + " text";

    /**
     * Number has no unique constraint; one number per row is kept only by insertOrUpdateContacts
     * updating before it inserts.
     */
    private static final String CREATE_CONTACT_PROFILE_TUNES =
            "create table "
                    + TABLE_CONTACT_PROFILE_TUNES
                    + "("
                    + CONTACT_PROFILE_TUNE_ID
                    + " integer , "
                    + CONTACT_PROFILE_TUNE_SONG_ID + " text not null, "
                    + CONTACT_PROFILE_TUNE_NAME + " text, "
                    + CONTACT_PROFILE_TUNE_NUMBER + " text , "
                    + CONTACT_PROFILE_TUNE_SET + " bit not null default 0, "
                    + CONTACT_PROFILE_TUNES_REFERENCE_ID + " text" + ")";

    /**
     * Holds the helper from the first getInstance call; the open helper opens and reuses one
     * connection through it.
     */
    private static DatabaseManager sInstance;
    boolean isProfileTunesFeatureEnabled;
    private Context mContext;

    public DatabaseManager(Context aContext) {
        super(aContext, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = aContext;
    }

    /**
     * The context from the first call is the one the helper keeps; later contexts are ignored.
     */
    public static DatabaseManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseManager(context);
        }
        return sInstance;
    }

    /**
     * The helper calls this only when the database file is new, and onUpgrade calls it again after
     * dropping tables.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
        database.execSQL(CREATE_CG_SET_SONGS_TABLE);
        database.execSQL(CREATE_AUTO_PROFILE_TUNES);
        database.execSQL(CREATE_MANUAL_PROFILE_TUNES);
        // Has to follow CREATE_MANUAL_PROFILE_TUNES, because the alter fails if the table does not
        // exist yet.
        database.execSQL(ADD_MANUAL_PROFILE_TUNES_CHART_ID);
        database.execSQL(CREATE_CONTACT_PROFILE_TUNES);
    }

    /**
     * Ignores both version numbers, so any upgrade path does the same thing: drop these tables and
     * rebuild them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        sLogger.v("userSettings" + "Upgrading database from version "
                + oldVersion + " to " + newVersion
                + "which will destroy all old data");
        // IF EXISTS keeps the drop from failing when a table was never created on this device.
        db.execSQL("DROP TABLE IF EXISTS table_profile_tunes");
        db.execSQL("DROP TABLE IF EXISTS manual_profile_tunes");
        db.execSQL("DROP TABLE IF EXISTS auto_profile_tunes");
        db.execSQL("DROP TABLE IF EXISTS table_contact_profile_tunes");
        db.execSQL("DROP TABLE IF EXISTS cg_set_songs");
        // Rebuilds every dropped table, and the user settings create is skipped because that table
        // is still there.
        onCreate(db);
    }
}
