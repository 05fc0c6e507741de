package com.vallevel.rbt.baseline.utils;

import android.util.Log;

/**
 * Thin wrapper around android.util.Log. Every message of one logger goes out under the tag of the
 * class it was created for.
 */
public class Logger {

    private final String mTag;

    private Logger(String tag) {
        mTag = tag;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(getLogTag(cls));
    }

    /**
     * The tag is the simple class name, e.g. "SplashActivity".
     */
    public static String getLogTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public void d(String message) {
        Log.d(mTag, message);
    }

    public void debug(String message) {
        Log.d(mTag, message);
    }

    public void e(String message) {
        Log.e(mTag, message);
    }

    public void e(String message, Throwable throwable) {
        Log.e(mTag, message, throwable);
    }

    public void i(String message) {
        Log.i(mTag, message);
    }

    public void v(String message) {
        Log.v(mTag, message);
    }

    public void w(String message, Throwable throwable) {
        Log.w(mTag, message, throwable);
    }
}
