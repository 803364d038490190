package com.zendevo.cloudipc.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts.
 */
public class TimeUtils {

    /**
     * yyyy-MM-dd.
     */
    public static String formatDate(long millis) {
        return formatTime(millis, "yyyy-MM-dd");
    }

    /**
     * The same from milliseconds as text; "" when the text is not a number.
     */
    public static String formatDate(String millis) {
        try {
            return formatDate(Long.parseLong(millis));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /**
     * Now as yyyy-MM-dd HH:mm:ss.
     */
    public static String getCurrentTime() {
        return formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Today as yyyyMMdd.
     */
    public static String getTodayDate() {
        return formatTime(System.currentTimeMillis(), "yyyyMMdd");
    }

    /**
     * Local midnight of the day, in seconds. month is 0-based.
     */
    public static long getDayTimestamp(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Now as yyyy-MM-dd-HH-mm-ss.
     */
    public static String getDateTimeString() {
        return formatTime(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss");
    }

    /**
     * One day of a schedule: bit n set means the half hour from n * 30 minutes. Each run of set
     * bits gives its start and end as HH:mm, so 0x1C (bits 2..4) gives "01:00", "02:30".
     */
    public static ArrayList<String> toTimeList(long schedule) {
        ArrayList<String> times = new ArrayList<String>();
        int bit = 0;
        while (bit < 48) {
            if ((schedule >> bit & 1) == 1) {
                int start = bit;
                while (bit < 48 && (schedule >> bit & 1) == 1) {
                    bit++;
                }
                times.add(halfHourText(start));
                times.add(halfHourText(bit));
            } else {
                bit++;
            }
        }
        return times;
    }

    private static String halfHourText(int halfHours) {
        return String.format(Locale.US, "%02d:%02d", halfHours / 2, halfHours % 2 * 30);
    }
}
