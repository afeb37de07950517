package com.mm.main.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mm.core.foundation.DateUtil;
import com.mm.main.app.collage.ApiFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses the server's date strings and formats dates for display, analytics and cookies.
 * Day and time patterns use the device zone, like ApiFactory.DateDeserializer.
 */
public final class DateUtils {

    /** Where a date is shown: the conversation list or the chat page's time headers. */
    public enum DateStyle {
        Listing,
        ChatPage
    }

    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "HH:mm";
    /** The server's date forms, tried in order. */
    private static final String[] SERVER_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
    };
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY_MILLIS = 24 * 60 * MINUTE;
    /** Chat messages less than this apart share one time header. */
    private static final long TIME_GROUP = 5 * MINUTE;
    /** The analytics session cookie lives as long as an idle session (AnalyticsManager). */
    private static final long COOKIE_LIFETIME = 30 * MINUTE;
    private static final DateUtils INSTANCE = new DateUtils();

    private final Gson gson = ApiFactory.createGson();

    private DateUtils() {
    }

    public static DateUtils getInstance() {
        return INSTANCE;
    }

    /** A Gson that reads the server's date forms. */
    public Gson getGson() {
        return gson;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Parses with the pattern; null for a null or unparseable value. */
    public static Date parseDate(String value, String pattern) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Parses any of the server's date forms; null when none fits. */
    private static Date parseServerDate(String value) {
        for (String pattern : SERVER_FORMATS) {
            Date date = parseDate(value, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /** Milliseconds of a server date string; 0 when it cannot be read. */
    public static long parseToMillis(String value) {
        Date date = parseServerDate(value);
        return date == null ? 0L : date.getTime();
    }

    /** "2020-01-31"; "" for null. */
    public static String formatDate(Date date) {
        return date == null ? "" : format(date, DAY);
    }

    /** A server date string as "2020-01-31"; the value itself when it cannot be read. */
    public static String formatDate(String value) {
        Date date = parseServerDate(value);
        return date == null ? (value == null ? "" : value) : formatDate(date);
    }

    /** Day and time, "2020-01-31 13:05"; "" for null. */
    public static String formatDate(Context context, Date date) {
        return date == null ? "" : DateUtil.format(date);
    }

    /** A server date string as day and time; the value itself when it cannot be read. */
    public static String formatDate(Context context, String value) {
        Date date = parseServerDate(value);
        return date == null ? (value == null ? "" : value) : formatDate(context, date);
    }

    /**
     * Today's dates show the time only. Older ones show the day in the list and the day and time
     * on the chat page.
     */
    public static String formatDate(Context context, Date date, DateStyle style) {
        if (date == null) {
            return "";
        }
        if (isSameDay(date, new Date())) {
            return format(date, TIME);
        }
        return style == DateStyle.ChatPage ? DateUtil.format(date) : format(date, DAY);
    }

    /** A server date string as "2020-01-31"; null when it cannot be read. */
    public static String formatShortDate(String value) {
        Date date = parseServerDate(value);
        return date == null ? null : formatDate(date);
    }

    /** What stands where a date is unknown. */
    public static String getDefaultDate() {
        return "-";
    }

    /** "13:05"; "" for null. */
    public static String formatTime(Date date) {
        return date == null ? "" : format(date, TIME);
    }

    /** "5 minutes ago" and the like, in the device's language; "" for null. */
    public static String formatRelativeTime(Date date) {
        if (date == null) {
            return "";
        }
        return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(),
                System.currentTimeMillis(), android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** A post's time: relative within a day, then the day. */
    public static String formatPostTime(Date date) {
        return isRecent(new Date(), date) ? formatRelativeTime(date) : formatDate(date);
    }

    public static String formatRecentDate(Date date) {
        return formatRelativeTime(date);
    }

    /** True when date lies less than a day before now. */
    public static boolean isRecent(Date now, Date date) {
        return now != null && date != null && now.getTime() - date.getTime() < DAY_MILLIS;
    }

    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /** Two chat messages less than five minutes apart share one time header. */
    public static boolean isSameTimeGroup(Date a, Date b) {
        return a != null && b != null && Math.abs(a.getTime() - b.getTime()) < TIME_GROUP;
    }

    /** True when now lies between from and to; a null end leaves that side open. */
    public static boolean isWithinPeriod(Date from, Date to) {
        long now = System.currentTimeMillis();
        return (from == null || from.getTime() <= now) && (to == null || now <= to.getTime());
    }

    /** a − b in seconds. */
    public static double secondsBetween(Date a, Date b) {
        return (a.getTime() - b.getTime()) / 1000.0;
    }

    /** a − b in whole days. */
    public static long daysBetween(Date a, Date b) {
        return (a.getTime() - b.getTime()) / DAY_MILLIS;
    }

    /** a − b in days, with the fraction. */
    public static double getDaysBetween(Date a, Date b) {
        return (a.getTime() - b.getTime()) / (double) DAY_MILLIS;
    }

    /** Today as "2020-01-31". */
    public static String getCurrentDateString() {
        return formatDate(new Date());
    }

    /** Now in UTC, "2020-01-31T13:05:00.000Z", as analytics tracks carry it. */
    public static String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    /** The Expires value of the analytics session cookie. */
    public static String getCookieExpiryDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(new Date(System.currentTimeMillis() + COOKIE_LIFETIME));
    }
}
