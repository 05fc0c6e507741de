/*
 * Keeps the positions of the music, profile, name tune and my-tunes tabs in the private shared
 * preferences file "MyPrefs", mirrored in public static fields. Each getter reads its key from
 * that file and falls back to the field's initial value (0, 1, 2 or 3). It then overwrites the
 * static field with the result. Each setter updates the static field and then commits the value,
 * so a later getter anywhere in the app reads it back.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallevel.rbt.baseline.application.BaselineApp;

public class TabPositionChecker {

    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * These initial values double as the getters' defaults. Every get and set call replaces the
     * fields, so reading them directly gives the last value fetched or stored.
     */
    public static int MUSIC_TAB_INDEX = 0;
    public static int PROFILE_TAB_INDEX = 1;
    public static int NAMETUNE_TAB_INDEX = 2;
    public static int MYTUNES_TAB_INDEX = 3;
    public static String MUSIC_TAB_INDEX_KEY = "music_tab";
    public static String PROFILE_TAB_INDEX_KEY = "profile_tab";
    public static String NAMETUNE_TAB_INDEX_KEY = "nametune_tab";
    public static String MYTUNES_TAB_INDEX_KEY = "mytunes_tab";
    /**
     * Reassigned on every setter call; they hold the last preferences handle and editor used.
     */
    static SharedPreferences sharedpreferences;
    static SharedPreferences.Editor editor;

    public static int getMusicTabIndex() {
        // Example: before any setMusicTabIndex call the key is absent and this returns 0; after
        // setMusicTabIndex(2) it returns 2.
        MUSIC_TAB_INDEX = BaselineApp.getApplication().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getInt(MUSIC_TAB_INDEX_KEY, 0);
        return MUSIC_TAB_INDEX;
    }

    public static int getMytunesTabIndex() {
        MYTUNES_TAB_INDEX = BaselineApp.getApplication().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getInt(MYTUNES_TAB_INDEX_KEY, 3);
        return MYTUNES_TAB_INDEX;
    }

    public static int getNametuneTabIndex() {
        NAMETUNE_TAB_INDEX = BaselineApp.getApplication().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getInt(NAMETUNE_TAB_INDEX_KEY, 2);
        return NAMETUNE_TAB_INDEX;
    }

    public static int getProfileTabIndex() {

        PROFILE_TAB_INDEX = BaselineApp.getApplication().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getInt(PROFILE_TAB_INDEX_KEY, 1);
        return PROFILE_TAB_INDEX;

    }

    public static void setMusicTabIndex(int position) {
        MUSIC_TAB_INDEX = position;
        sharedpreferences = BaselineApp.getApplication().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putInt(MUSIC_TAB_INDEX_KEY, MUSIC_TAB_INDEX);
        // commit() writes synchronously on the calling thread, so the index is stored before the
        // setter returns.
        editor.commit();
    }

    public static void setMytunesTabIndex(int position) {

        MYTUNES_TAB_INDEX = position;
        sharedpreferences = BaselineApp.getApplication().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putInt(MYTUNES_TAB_INDEX_KEY, MYTUNES_TAB_INDEX);
        editor.commit();

    }

    public static void setNametuneTabIndex(int position) {
        NAMETUNE_TAB_INDEX = position;
        sharedpreferences = BaselineApp.getApplication().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putInt(NAMETUNE_TAB_INDEX_KEY, NAMETUNE_TAB_INDEX);
        editor.commit();

    }

    public static void setProfileTabIndex(int position) {

        PROFILE_TAB_INDEX = position;
        sharedpreferences = BaselineApp.getApplication().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putInt(PROFILE_TAB_INDEX_KEY, PROFILE_TAB_INDEX);
        editor.commit();

    }


}
