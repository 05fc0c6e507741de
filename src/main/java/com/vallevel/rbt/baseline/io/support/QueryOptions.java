package com.vallevel.rbt.baseline.io.support;

/**
 * One query parameter of a request: a key and its value. The request interceptors add it to the
 * URL as key=value, with the value's string form taken as it is (already encoded where needed).
 */
public class QueryOptions {

    private final String key;
    private final Object value;

    public QueryOptions(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
