package com.vallevel.rbt.baseline.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for values kept as text in sqlite. Text is written and parsed in one pattern,
 * "yyyy-MM-dd HH:mm:ss" (the layout of sqlite's CURRENT_TIMESTAMP), in local time.
 */
public class DateUtils {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static Date addHours(Date date, int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return calendar.getTime();
    }

    /**
     * The current time as text.
     */
    public static String getDateTime() {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).format(new Date());
    }

    /**
     * Returns null for text that does not follow the pattern.
     */
    public static Date getDateTimeFromString(String dateTime) {
        try {
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }
}
