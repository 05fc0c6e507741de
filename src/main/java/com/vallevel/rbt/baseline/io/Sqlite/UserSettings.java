package com.vallevel.rbt.baseline.io.Sqlite;

/**
 * One row of the userSettings table: a key and its value, both stored as text.
 */
public class UserSettings {

    private String key;
    private String value;

    public UserSettings() {
    }

    public UserSettings(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
