package com.telberia.bao.baojia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具. The screens show and send dates as yyyy-MM-dd, and times as yyyy-MM-dd HH:mm:ss
 * (yyyy-MM-dd HH:mm in the car history list).
 */
public class DateUtils {

    private static final String YMD = "yyyy-MM-dd";
    private static final String YMDHM = "yyyy-MM-dd HH:mm";
    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * date in the given pattern; a null date gives "".
     */
    public static String dateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static Date stringToDate(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    /**
     * A server time, "yyyy-MM-dd HH:mm:ss" or just "yyyy-MM-dd"; null when it is neither.
     */
    public static Date stringToDateTwo(String text) {
        try {
            return stringToDate(text, text.trim().length() > YMD.length() ? YMDHMS : YMD);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Milliseconds of text read in the given pattern.
     */
    public static long stringToLong(String text, String pattern) throws ParseException {
        return stringToDate(text, pattern).getTime();
    }

    /**
     * 明天的日期, yyyy-MM-dd.
     */
    public static String getTomoData() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return dateToString(calendar.getTime(), YMD);
    }

    /**
     * Seconds since 1970 of a yyyy-MM-dd date, 0 when the text is not one.
     */
    public static long getSecondsFromDate(String date) {
        try {
            return stringToLong(date, YMD) / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * true when the yyyy-MM-dd date one is later than two; equal dates give false.
     */
    public static boolean isDateOneBigger(String one, String two) {
        return getSecondsFromDate(one) > getSecondsFromDate(two);
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatYMD_(Date date) {
        return dateToString(date, YMD);
    }

    /**
     * The date part, yyyy-MM-dd, of a server time.
     */
    public static String formatYMD(String time) {
        return dateToString(toDate(time), YMD);
    }

    /**
     * yyyy-MM-dd HH:mm of a time in milliseconds; null gives "".
     */
    public static String formatYMDT_(Long millis) {
        return millis == null ? "" : dateToString(new Date(millis), YMDHM);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatYMDT_NEW(Date date) {
        return dateToString(date, YMDHMS);
    }

    /**
     * yyyy-MM-dd HH:mm:ss of a time in milliseconds; null gives "".
     */
    public static String formatYMDT_NEW(Long millis) {
        return millis == null ? "" : dateToString(new Date(millis), YMDHMS);
    }

    /**
     * yyyy-MM-dd HH:mm:ss of a server time.
     */
    public static String formatYMDT_NEW(String time) {
        return dateToString(toDate(time), YMDHMS);
    }

    // A server time given as milliseconds or as text (see stringToDateTwo); null when neither.
    private static Date toDate(String time) {
        if (time == null) {
            return null;
        }
        if (time.matches("\\d+")) {
            return new Date(Long.parseLong(time));
        }
        return stringToDateTwo(time);
    }
}
