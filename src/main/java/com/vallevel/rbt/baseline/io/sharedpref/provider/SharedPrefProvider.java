package com.vallevel.rbt.baseline.io.sharedpref.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Typed access to one shared-preferences file. Objects are stored as their Gson JSON text and
 * read back into the class the caller names; a String written as an object is stored as it is,
 * so getSharedString reads it back unchanged.
 */
public class SharedPrefProvider {

    private static final Map<String, SharedPrefProvider> sInstances = new HashMap<>();
    private final SharedPreferences mPreferences;

    private SharedPrefProvider(Context context, String prefsName) {
        mPreferences = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * The app-wide preferences file, shared with Constants.setSessionToken.
     */
    public static SharedPrefProvider getInstance(Context context) {
        return getInstance(context, Constants.PREFS_NAME);
    }

    /**
     * One provider per preferences file, created on first use.
     */
    public static SharedPrefProvider getInstance(Context context, String prefsName) {
        SharedPrefProvider provider = sInstances.get(prefsName);
        if (provider == null) {
            provider = new SharedPrefProvider(context, prefsName);
            sInstances.put(prefsName, provider);
        }
        return provider;
    }

    public boolean getSharedBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public int getSharedInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public long getSharedLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public <T> T getSharedObjectValue(String key, Class<T> type) {
        String json = mPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, type);
    }

    public String getSharedString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void writeSharedBooleanValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void writeSharedIntValue(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void writeSharedLongValue(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void writeSharedObjectValue(String key, Object value) {
        String text = value instanceof String ? (String) value : new Gson().toJson(value);
        mPreferences.edit().putString(key, text).apply();
    }

    public void writeSharedStringValue(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
