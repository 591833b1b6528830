/*
 * Turns dates into text in two ways. One uses a pattern, the default locale and a time zone that
 * is shared and can be changed. The other writes a span relative to the current time.
 */
package com.bralanor.billingapp.datetimeutils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {
    /**
     * Shared by every formatDate call, so setTimeZone changes the output of all later calls.
     */
    public static TimeZone timeZone = TimeZone.getDefault();

    public static void setTimeZone(String zoneId) {
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise.
        timeZone = TimeZone.getTimeZone(zoneId);
    }

    public static String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(Date date, String pattern) {
        // Building a new formatter on each call means no formatter is shared between threads, and
        // each one reads the current default locale.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    public static String formatWithStyle(Context context, Date date, DateTimeStyle style) {
        // Minute resolution: a date 90 seconds in the past reads as "1 minute ago".
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
