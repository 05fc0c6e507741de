/*
 * Static accessors that persist app settings in Android SharedPreferences, split across two
 * private stores: the "terms" file for terms-acceptance entries and the "BaselineApplication" file
 * for everything else. init must be called with the Application before any other method, because
 * every accessor reaches the stores through that static reference. Each setter opens an editor,
 * writes one or a few entries and commits synchronously, so the values are on disk when the call
 * returns. Subscription and time sheriff entries are kept per SubscriptionType by suffixing a base
 * key with the lower-cased enum name. For those entries the long getters return -1 and the status
 * getter returns null when nothing has been stored.
 */
package com.vallevel.rbt.baseline.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription.SubscriptionType;
import com.vallevel.rbt.baseline.utils.Logger;

import java.util.Date;
import java.util.Locale;

public class Preferences {

    /**
     * Keys in the "terms" store. PREFERENCE_TERMS_ACCEPTED holds the acceptance timestamp in
     * milliseconds, or 0 after a decline; the next two hold the accepted version number and the
     * version date, all as longs.
     */
    public static final String PREFERENCE_TERMS_ACCEPTED = "terms.accepted";

    public static final String PREFERENCE_TERMS_VERSION = "terms.version";

    public static final String PREFERENCE_TERMS_VERSION_DATE = "terms.version.date";

    public static final String PREFERENCE_NOTIFICATION_LANGUAGE = "notification.language";

    public static final String PREFERENCE_NOTIFICATION_SETUP_STATE = "notification.setup_state";

    public static final String PREFERENCE_OFFPEAK_START = "offpeak.start_time";

    public static final String PREFERENCE_OFFPEAK_END = "offpeak.end_time";

    /**
     * Read with getInt and a default of 0, so it must be written with putInt, as
     * setLastNotificationPostId does.
     */
    public static final String PREFERENCE_LAST_NOTIFICATION_POST_ID = "last_notification_postId";

    public static final String PREFERENCE_NOTIFICATION_KEY = "notification_key";

    public static final String PREFERENCE_NOTIFICATION_PREFERENCE_DIALOG_DONE = "notification_preference_dialog_done";

    /**
     * Name of the separate preferences file holding the three terms entries; every other entry
     * lives in the file named "BaselineApplication".
     */
    public static final String PREFERENCES_TERMS = "terms";

    /**
     * Base keys for per-type entries. The key helpers below append "_" and the lower-cased
     * SubscriptionType name, so each type gets its own set of entries.
     */
    private static final String SUBSCRIPTION_STATUS = "subscription_status";

    private static final String SUBSCRIPTION_END_DATE = "subscription_end_date";

    private static final String SUBSCRIPTION_LAST_CHECKED = "subscription_last_checked";

    private static final String TAKE_DOWNS_LAST_CHECKED = "take_downs_last_checked";

    private static final String TIME_SHERIFF = "time_sheriff";

    /**
     * Changing this or any other key string orphans values already saved under the old text, and
     * the matching getter would fall back to its default.
     */
    private static final String DOWNLOADS_NOTIFICATION_LAST_CLEARED = "downloads_notifaction_last_cleared";
    
    private static final String RENTAL_DATABASE_KEY = "rental_database_key";

    private static final String sTag = Logger.getLogTag(Preferences.class);

    /**
     * Set by init. Every accessor dereferences it, so any call made before init throws
     * NullPointerException.
     */
    private static Application sApplication;

    /**
     * Stores the Application used to open both preference files; call it before any other method
     * in this class.
     */
    public static void init(Application application) {
        Preferences.sApplication = application;
    }

    /**
     * Writes into the "BaselineApplication" file, not the "terms" file. Passing null removes the
     * entry.
     */
    public static void setNotificationLanguage(String locale) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCE_NOTIFICATION_LANGUAGE, locale);
        editor.commit();
    }

    /**
     * Returns the date of the accepted terms version, or null when terms were never accepted, were
     * declined (timestamp 0) or no positive version date is stored. It first probes both long
     * entries and deletes any that hold another type, so the reads that follow cannot throw
     * ClassCastException.
     */
    public static Date getAcceptedTermsVersionDate() {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences(PREFERENCES_TERMS, Context.MODE_PRIVATE);
        Date termsDate = null;
        // Created only when a mistyped entry is found, so the commit below runs only if something
        // was removed.
        Editor editor = null;

        // drop values stored with the wrong type
        try {
            if (sharedPreferences.contains(PREFERENCE_TERMS_ACCEPTED)) {
                // The result is discarded. The call only tests the stored type and throws
                // ClassCastException if the value was saved as, say, a string or an int.
                sharedPreferences.getLong(PREFERENCE_TERMS_ACCEPTED, 0);
            }
        } catch (ClassCastException e) {
            if (editor == null) {
                editor = sharedPreferences.edit();
            }
            editor.remove(PREFERENCE_TERMS_ACCEPTED);
        }

        try {
            if (sharedPreferences.contains(PREFERENCE_TERMS_VERSION_DATE)) {
                sharedPreferences.getLong(PREFERENCE_TERMS_VERSION_DATE, 0);
            }
        } catch (ClassCastException e) {
            if (editor == null) {
                editor = sharedPreferences.edit();
            }
            editor.remove(PREFERENCE_TERMS_VERSION_DATE);
        }

        // Removals must be committed before the reads below. Reads do not see uncommitted editor
        // changes, so contains would still find the mistyped entry and getLong would throw.
        if (editor != null)
            editor.commit();

        // return result
        if (sharedPreferences.contains(PREFERENCE_TERMS_ACCEPTED)
                && sharedPreferences.getLong(PREFERENCE_TERMS_ACCEPTED, 0) > 0
                && sharedPreferences.contains(PREFERENCE_TERMS_VERSION_DATE)
                && sharedPreferences.getLong(PREFERENCE_TERMS_VERSION_DATE, 0) > 0) {
            // Both entries must be positive. For example, accepted = 5000 and version date = 3000
            // gives new Date(3000). Accepted = 0 after a decline gives null even though a version
            // date is still stored.
            termsDate = new Date(sharedPreferences.getLong(PREFERENCE_TERMS_VERSION_DATE, 0));
        }
        return termsDate;
    }

    /**
     * Returns the accepted version as an int, or null when terms are not accepted or no positive
     * version is stored. The long is narrowed with a cast, so a stored value above
     * Integer.MAX_VALUE would wrap. Values written by setAcceptedTermsVersion come from an Integer
     * and always fit.
     */
    public static Integer getAcceptedTermsVersion() {
        // Reads the "terms" file; the "BaselineApplication" file holds none of these entries.
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences(PREFERENCES_TERMS, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(PREFERENCE_TERMS_ACCEPTED)
                && sharedPreferences.getLong(PREFERENCE_TERMS_ACCEPTED, 0) > 0
                && sharedPreferences.contains(PREFERENCE_TERMS_VERSION)
                && sharedPreferences.getLong(PREFERENCE_TERMS_VERSION, 0) > 0) {
            // the version is stored as a long
            return (int) sharedPreferences.getLong(PREFERENCE_TERMS_VERSION, 0);
        } else {
            return null;
        }
    }

    /**
     * True once setAcceptedTermsVersionDate has stored a positive timestamp; a decline stores 0
     * and makes this false. Stored versions are not compared, so the result reflects only the last
     * accept or decline call.
     */
    public static boolean areLatestKnownTermsAccepted() {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences(PREFERENCES_TERMS, Context.MODE_PRIVATE);
        return sharedPreferences.contains(PREFERENCE_TERMS_ACCEPTED)
                && sharedPreferences.getLong(PREFERENCE_TERMS_ACCEPTED, 0) > 0;
    }

    /**
     * Records acceptance by storing the current clock time under PREFERENCE_TERMS_ACCEPTED, which
     * is positive and so passes the "> 0" checks in the getters. A null date leaves any earlier
     * version date in place.
     */
    public static void setAcceptedTermsVersionDate(Date date) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences(PREFERENCES_TERMS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(PREFERENCE_TERMS_ACCEPTED, now);
        if (date != null) {
            editor.putLong(PREFERENCE_TERMS_VERSION_DATE, date.getTime());
        }
        editor.commit();
    }

    /**
     * Marks terms as declined by storing 0 as the acceptance timestamp, which makes all three
     * terms getters report not accepted. A non-null date still updates the stored version date.
     */
    public static void setDeclinedTermsVersionDate(Date date) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences(PREFERENCES_TERMS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(PREFERENCE_TERMS_ACCEPTED, 0);
        if (date != null) {
            editor.putLong(PREFERENCE_TERMS_VERSION_DATE, date.getTime());
        }
        editor.commit();
    }

    /**
     * Stores the version widened to a long, matching the getLong reads. A null version writes
     * nothing, though the commit still runs.
     */
    public static void setAcceptedTermsVersion(Integer version) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences(PREFERENCES_TERMS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (version != null) {
            editor.putLong(PREFERENCE_TERMS_VERSION, version);
        }
        editor.commit();
    }

    /**
     * Locale.ENGLISH keeps the lower-casing independent of the device locale, so the key text is
     * the same on every device. For a constant FOO the key is subscription_status_foo.
     */
    private static String getSubscriptionStatusKey(SubscriptionType subscriptionType) {
        return SUBSCRIPTION_STATUS + "_" + subscriptionType.name().toLowerCase(Locale.ENGLISH);
    }

    private static String getSubscriptionEndDateKey(SubscriptionType subscriptionType) {
        return SUBSCRIPTION_END_DATE + "_" + subscriptionType.name().toLowerCase(Locale.ENGLISH);
    }

    private static String getSubscriptionLastCheckedKey(SubscriptionType subscriptionType) {
        return SUBSCRIPTION_LAST_CHECKED + "_" + subscriptionType.name().toLowerCase(Locale.ENGLISH);
    }

    /**
     * Returns null when no status has been stored for this type.
     */
    public static String getSubscriptionStatus(SubscriptionType subscriptionType) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        return sharedPreferences.getString(getSubscriptionStatusKey(subscriptionType), null);
    }

    /**
     * Returns -1 when no end date is stored, for instance after clearSubscription.
     */
    public static long getSubscriptionEndDate(SubscriptionType subscriptionType) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        return sharedPreferences.getLong(getSubscriptionEndDateKey(subscriptionType), -1);
    }

    public static long getSubscriptionLastChecked(SubscriptionType subscriptionType) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        return sharedPreferences.getLong(getSubscriptionLastCheckedKey(subscriptionType), -1);
    }

    /**
     * Writes the status, end date and last-checked time in one commit. A null status keeps the
     * previously stored status. A null endDate is replaced by lastChecked plus 86,400,000 ms (24
     * hours): lastChecked = 1,000,000 gives an end date of 87,400,000.
     */
    public static void updateSubscriptionStatus(SubscriptionType subscriptionType, String subscriptionStatus, Long endDate,
                                                long lastChecked) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        if (subscriptionStatus != null) {
            editor.putString(getSubscriptionStatusKey(subscriptionType), subscriptionStatus);
        }
        if (endDate != null) {
            editor.putLong(getSubscriptionEndDateKey(subscriptionType), endDate);
        } else {
            editor.putLong(getSubscriptionEndDateKey(subscriptionType), 86400000L + lastChecked);
        }
        editor.putLong(getSubscriptionLastCheckedKey(subscriptionType), lastChecked);
        editor.commit();
    }

    /**
     * Behaves like updateSubscriptionStatus with the same arguments, including the 24-hour
     * fallback, but never touches the stored status.
     */
    public static void updateSubscription(SubscriptionType subscriptionType, Long endDate, long lastChecked) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        if (endDate != null) {
            editor.putLong(getSubscriptionEndDateKey(subscriptionType), endDate);
        } else {
            editor.putLong(getSubscriptionEndDateKey(subscriptionType), 86400000L + lastChecked);
        }
        editor.putLong(getSubscriptionLastCheckedKey(subscriptionType), lastChecked);
        editor.commit();
    }

    /**
     * Reads the type, status and end date from the Subscription, which must be non-null. The Date
     * end date is stored as epoch milliseconds through getTime, with the same lastChecked +
     * 86,400,000 fallback when it is null.
     */
    public static void updateSubscriptionStatus(Subscription subscription, long lastChecked) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // Status is written only when present, so a Subscription without a status keeps the
        // earlier stored one.
        if (subscription.getStatus() != null) {
            editor.putString(getSubscriptionStatusKey(subscription.getType()), subscription.getStatus());
        }
        if (subscription.getEndDate() != null) {
            editor.putLong(getSubscriptionEndDateKey(subscription.getType()), subscription.getEndDate().getTime());
        } else {
            editor.putLong(getSubscriptionEndDateKey(subscription.getType()), 86400000L + lastChecked);
        }
        editor.putLong(getSubscriptionLastCheckedKey(subscription.getType()), lastChecked);
        editor.commit();
    }

    /**
     * Works like the Subscription overload above but leaves the stored status untouched.
     */
    public static void updateSubscription(Subscription subscription, long lastChecked) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        if (subscription.getEndDate() != null) {
            editor.putLong(getSubscriptionEndDateKey(subscription.getType()), subscription.getEndDate().getTime());
        } else {
            editor.putLong(getSubscriptionEndDateKey(subscription.getType()), 86400000L + lastChecked);
        }
        editor.putLong(getSubscriptionLastCheckedKey(subscription.getType()), lastChecked);
        editor.commit();
    }

    /**
     * Removes only the end date and last-checked entries for the type. The status string and the
     * time sheriff value remain, and both long getters return -1 afterwards.
     */
    public static void clearSubscription(SubscriptionType subscriptionType) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.remove(getSubscriptionEndDateKey(subscriptionType));
        editor.remove(getSubscriptionLastCheckedKey(subscriptionType));
        editor.commit();
    }

    /**
     * Stored as a long in the "BaselineApplication" file; getTakeDownsLastChecked returns -1 until
     * this has been called.
     */
    public static void setTakeDownsLastChecked(long date) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putLong(TAKE_DOWNS_LAST_CHECKED, date);
        editor.commit();
    }

    public static long getTakeDownsLastChecked() {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        return sharedPreferences.getLong(TAKE_DOWNS_LAST_CHECKED, -1);
    }

    /**
     * Returns 0 when no post id has been stored.
     */
    public static int getLastNotificationPostId() {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(PREFERENCE_LAST_NOTIFICATION_POST_ID, 0);
    }

    public static void setLastNotificationPostId(int lastNotificationPostId) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt(PREFERENCE_LAST_NOTIFICATION_POST_ID, lastNotificationPostId);
        editor.commit();
    }

    /**
     * Stores notification key
     *
     * @param notificationKey The notification key
     */
    public static void setNotificationKey(String notificationKey) {
        SharedPreferences sharedPreferences =
                sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null notificationKey removes the entry, so getNotificationKey returns null again.
        editor.putString(PREFERENCE_NOTIFICATION_KEY, notificationKey);
        editor.commit();
    }

    /**
     * Gets notification key
     *
     * @return The notification key - may be null
     */
    public static String getNotificationKey() {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        return sharedPreferences.getString(PREFERENCE_NOTIFICATION_KEY, null);
    }

    /**
     * Set whether the notification preference dialog has been completed
     *
     * @param isDone If true, dialog has already been shown so don't show it again
     */
    public static void setNotificationPreferenceDialogDone(boolean isDone) {
        SharedPreferences sharedPreferences =
                sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREFERENCE_NOTIFICATION_PREFERENCE_DIALOG_DONE, isDone);
        editor.commit();
    }

    /**
     * Get whether the notification preference dialog has been completed before
     *
     * @return True if dialog already been shown so don't show again
     */
    public static boolean getNotificationPreferenceDialogDone() {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCE_NOTIFICATION_PREFERENCE_DIALOG_DONE, false);
    }

    /**
     * Get the time at which the downloads notification was last cleared
     *
     * @return The time in milliseconds at which downloads were cleared, or -1 if never set
     */
    public static long getDownloadsNotificationLastCleared() {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);

        return sharedPreferences.getLong(DOWNLOADS_NOTIFICATION_LAST_CLEARED, -1);
    }

    /**
     * Set the time at which downloads notification was last cleared
     *
     * @param timeInMilliseconds The time in milliseconds at which downloads were cleared
     */
    public static void setDownloadsNotificationLastCleared(long timeInMilliseconds) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(DOWNLOADS_NOTIFICATION_LAST_CLEARED, timeInMilliseconds);
        editor.commit();
    }

    /**
     * Retrieves the stored time sheriff value for a subscription type.
     *
     * @param subscriptionType The subscription type to get the value for
     * @return The stored time in milliseconds or -1 if it's never been set
     */
    public static long getTimeSheriff(SubscriptionType subscriptionType) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        // The key comes from getTimeSheriffKey, one entry per subscription type. These entries are
        // separate from the ones clearSubscription removes, so clearing a subscription keeps this
        // value.
        return sharedPreferences.getLong(getTimeSheriffKey(subscriptionType), -1);
    }

    /**
     * Stores the time sheriff value for a subscription type.
     *
     * @param subscriptionType The subscription type to store the value for
     * @param serverTime       The time in milliseconds
     */
    public static void setTimeSheriff(SubscriptionType subscriptionType, long serverTime) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putLong(getTimeSheriffKey(subscriptionType), serverTime);
        editor.commit();
    }

    /**
     * Uses the same scheme as the subscription keys ("_" plus the lower-cased enum name), so each
     * type has its own value.
     */
    private static String getTimeSheriffKey(SubscriptionType subscriptionType) {
        return TIME_SHERIFF + "_" + subscriptionType.name().toLowerCase(Locale.ENGLISH);
    }

    /**
     * Stores the rental database key
     * @param databaseKey the rental database key
     */
    public static void setRentalDatabaseKey(String databaseKey) {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // A null databaseKey removes the entry rather than storing null, and getRentalDatabaseKey
        // then returns null.
        editor.putString(RENTAL_DATABASE_KEY, databaseKey);
        editor.commit();
    }

    /**
     * Gets the rental database key
     * @return the stored rental database key, or null if none is stored
     */
    public static String getRentalDatabaseKey() {
        SharedPreferences sharedPreferences = sApplication.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        return sharedPreferences.getString(RENTAL_DATABASE_KEY, null);
    }

}
