package com.lv.imanara.core.base.util;

import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

@SuppressWarnings("unused")
public class MADateTimeUtil {

    public static final DateTimeZone DATE_TIME_ZONE_JST = DateTimeZone.forID("Asia/Tokyo");

    /**
     * @return JST DateTime Object on now
     */
    public static DateTime nowJSTDateTime() {
        return new DateTime().withZone(DATE_TIME_ZONE_JST);
    }

    /**
     * JST yyyyMMddHHmmssSSS
     *
     * @return DateTime Object
     * null if invalid arguments
     */
    public static DateTime convertFromJSTyyyyMMddHHmmssSSS(String jstyyyyMMddHHmmssSSS) {
        return convertFromJSTString(jstyyyyMMddHHmmssSSS, "yyyyMMddHHmmssSSS");
    }

    /**
     * JST yyyyMMddHHmmss
     *
     * @return DateTime Object
     * null if invalid arguments
     */
    public static DateTime convertFromJSTyyyyMMddHHmmss(String jstyyyyMMddHHmmss) {
        return convertFromJSTString(jstyyyyMMddHHmmss, "yyyyMMddHHmmss");
    }

    /**
     * JST yyyyMMddHHmm
     *
     * @return DateTime Object
     * null if invalid arguments
     */
    public static DateTime convertFromJSTyyyyMMddHHmm(String jstyyyyMMddHHmm) {
        return convertFromJSTString(jstyyyyMMddHHmm, "yyyyMMddHHmm");
    }

    /**
     * JST yyyyMMdd
     *
     * @return DateTime
     * null if invalid arguments
     */
    public static DateTime convertFromJSTyyyyMMdd(String jstyyyyMMdd) {
        return convertFromJSTString(jstyyyyMMdd, "yyyyMMdd");
    }

    /**
     * JST YYYY年MM月DD日HH時mm分
     *
     * @return DateTime
     * null if invalid arguments
     */
    public static DateTime convertFromJSTYyyyMMddHHmm4Japanese(String jstYyyyMMddHHmm) {
        return convertFromJSTString(jstYyyyMMddHHmm, "yyyy年MM月dd日HH時mm分");
    }

    /**
     * DateTime-->JST yyyyMMddHHmmssSSS
     *
     * @return formatted string
     * null if invalid arguments
     */
    public static String convertToJSTyyyyMMddHHmmssSSS(final DateTime dateTime) {
        return convertToJSTString(dateTime, "yyyyMMddHHmmssSSS");
    }

    /**
     * DateTime-->JST yyyyMMddHHmmss
     *
     * @return formatted string
     * null if invalid arguments
     */
    public static String convertToJSTyyyyMMddHHmmss(final DateTime dateTime) {
        return convertToJSTString(dateTime, "yyyyMMddHHmmss");
    }

    /**
     * DateTime-->JST yyyyMMddHHmm
     *
     * @return formatted string
     * null if invalid arguments
     */
    public static String convertToJSTyyyyMMddHHmm(final DateTime dateTime) {
        return convertToJSTString(dateTime, "yyyyMMddHHmm");
    }

    /**
     * DateTime-->JST yyyyMMdd
     *
     * @return formatted string
     * null if invalid arguments
     */
    public static String convertToJSTyyyyMMdd(final DateTime dateTime) {
        return convertToJSTString(dateTime, "yyyyMMdd");
    }

    /**
     * YYYY年MM月DD日HH時mm分
     *
     * @return formatted string
     * null if invalid arguments
     */
    public static String convertToJSTYyyyMMddHHmm4Japanese(final DateTime dateTime) {
        return convertToJSTString(dateTime, "yyyy年MM月dd日HH時mm分");
    }

    public static String convertToJSTPresentationDateTimeString(DateTime dateTime) {
        return convertToJSTString(dateTime, "yyyy年M月d日(E) H:mm");
    }

    public static String convertToJSTPresentationDateString(DateTime dateTime) {
        return convertToJSTString(dateTime, "yyyy年M月d日(E)");
    }

    public static String convertToJSTPresentationTimeString(DateTime dateTime) {
        return convertToJSTString(dateTime, "H:mm");
    }

    /**
     * convert to ISODateTime Default Format
     * <p>
     * for example:
     * "2014-03-02T01:23:45+09:00"
     * </p>
     *
     * @param dateTime
     * @return ISODateTime String
     */
    public static String convertToISODateTimeFormatString(DateTime dateTime) {
        return (dateTime == null) ? null : ISODateTimeFormat.dateTimeNoMillis().print(dateTime);
    }

    /**
     * 過去の日時かをチェック
     *
     * @param target target DateTime
     * @return whether given DateTime is past
     * @see #isFutureDateTime(DateTime)
     */
    public static boolean isPastDateTime(DateTime target) {
        return target != null && target.isBeforeNow();
    }

    /**
     * 未来の日時か
     *
     * @param target target DateTime
     * @return whether given DateTime is future
     * @see #isPastDateTime(DateTime)
     */
    public static boolean isFutureDateTime(DateTime target) {
        return target != null && target.isAfterNow();
    }

    /**
     * return duration (dateTime2 - dateTime1)
     *
     * @return milliseconds
     */
    public static long getDurationMillis(DateTime dateTime1, DateTime dateTime2) {

        Duration duration = new Duration(dateTime1, dateTime2);
        return duration.getMillis();
    }

    /**
     * String-->DateTime JST
     *
     * @param jSTString input string of date time
     * @param format    ex.
     *                  yyyyMMddHHmmss
     *                  yyyyMMdd
     * @return DateTime on java time (Asia/Tokyo)
     * null if invalid arguments
     * @see #convertToJSTString(DateTime, String)
     */
    private static DateTime convertFromJSTString(String jSTString, String format) {
        DateTime dateTime = null;
        if (!TextUtils.isEmpty(jSTString) && !TextUtils.isEmpty(format) && jSTString.length() == format.length()) {
            try {
                dateTime = DateTime.parse(jSTString, DateTimeFormat.forPattern(format).withZone(DATE_TIME_ZONE_JST));
            } catch (Throwable ignored) {
            }
        }
        return dateTime;
    }

    /**
     * DateTime-->String JST
     *
     * @param dateTime DateTime Object
     * @param format   target format string
     *                 ex.
     *                 yyyyMMddHHmmss
     *                 yyyyMMdd
     *                 <p>
     *                 see {@link org.joda.time.format.DateTimeFormat}
     *                 "z" or "Z" can display time difference
     * @return formatted string
     * null if invalid arguments
     * @see #convertFromJSTString(String, String)
     */
    private static String convertToJSTString(final DateTime dateTime, String format) {
        String jSTString = null;
        if (dateTime != null && format != null) {
            try {
                jSTString = dateTime.toDateTime(DATE_TIME_ZONE_JST).toString(format);
            } catch (Throwable ignored) {
            }
        }
        return jSTString;
    }

    public static String couponCloseDateFormat(final DateTime dateTime) {
        return convertToJSTString(dateTime, "yyyy/MM/dd");
    }

    public static String nowJSTTimeFormat() {
        return convertToJSTString(nowJSTDateTime(), "HH:mm:ss");
    }

    public static String lensExchangeDateFormat(final DateTime dateTime) {
        return convertToJSTString(dateTime, "yyyy/MM/dd");
    }

    public static String lensExchangeTimeFormat(final DateTime dateTime) {
        return convertToJSTString(dateTime, "HH時mm分");
    }

    public static String lensExchangeTimeHourFormat(final DateTime dateTime) {
        return convertToJSTString(dateTime, "HH時00分");
    }

    public static String lensNextBuyDateFormat(final DateTime dateTime) {
        return convertToJSTString(dateTime, "yyyy年MM月dd日");
    }

    /**
     * @param dateStr 対象の日付文字列
     * @param form    対象の日付文字列のフォームートパターン文字列
     * @param to      変換後のフォームートパターン文字列
     * @return 変換後の日付文字列
     */
    public static String convertDateFormat(String dateStr, String form, String to) {
        DateTime date = convertFromJSTString(dateStr, form);
        return date != null ? convertToJSTString(date, to) : "-";
    }
}
