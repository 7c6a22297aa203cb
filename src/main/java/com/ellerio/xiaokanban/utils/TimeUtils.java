package com.ellerio.xiaokanban.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times are epoch milliseconds unless the name says seconds.
 */
public class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static long timestamp() {
        return System.currentTimeMillis();
    }

    /**
     * "MM-dd HH:mm" within the current year, "yyyy-MM-dd HH:mm" otherwise.
     */
    public static String formatTime(long time) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(time);
        String pattern = calendar.get(Calendar.YEAR) == year ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        return format(pattern, time);
    }

    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Deadlines before now have expired.
     */
    public static long getExpiredDeadline() {
        return now();
    }

    /**
     * The end of tomorrow.
     */
    public static long getTomorrowDeadline() {
        return endOfDayAfter(Calendar.DAY_OF_YEAR, 1);
    }

    /**
     * The end of the same day next week.
     */
    public static long getNextWeekDeadline() {
        return endOfDayAfter(Calendar.WEEK_OF_YEAR, 1);
    }

    /**
     * The end of the same day next month.
     */
    public static long getNextMonthDeadline() {
        return endOfDayAfter(Calendar.MONTH, 1);
    }

    private static long endOfDayAfter(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }
}
