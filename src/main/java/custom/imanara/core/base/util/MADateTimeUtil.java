package custom.imanara.core.base.util;

import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * StringとDateTimeの相互変換機能を提供します。
 */
public class MADateTimeUtil {

    /**
     * デフォルトのタイムゾーン[日本時間]。
     */
    public static final DateTimeZone DATE_TIME_ZONE_JST = DateTimeZone.forID("Asia/Tokyo");

    /**
     * 現在時刻をDateTime形式にして返却します。
     *
     * @return 現在時刻
     */
    public static DateTime nowJSTDateTime() {
        // The instant is the same as the system clock's; only the zone used for field access and
        // printing becomes JST.
        return new DateTime().withZone(DATE_TIME_ZONE_JST);
    }

    /**
     * (JST)yyyyMMddHHmmssSSS形式の文字列からDateTimeオブジェクトを生成して返却します。
     *
     * @param yyyyMMddHHmmssSSS (JST)yyyyMMddHHmmssSSSフォーマットでの日時
     * @return 変換された日時
     */
    public static DateTime convertFromJSTyyyyMMddHHmmssSSS(final String yyyyMMddHHmmssSSS) {
        return convertFromJSTString(yyyyMMddHHmmssSSS, "yyyyMMddHHmmssSSS");
    }

    /**
     * (JST)yyyyMMddHHmmss形式の文字列からDateTimeオブジェクトを生成して返却します。
     *
     * @param yyyyMMddHHmmss (JST)yyyyMMddHHmmssフォーマットでの日時
     * @return 変換された日時
     */
    public static DateTime convertFromJSTyyyyMMddHHmmss(final String yyyyMMddHHmmss) {
        return convertFromJSTString(yyyyMMddHHmmss, "yyyyMMddHHmmss");
    }

    /**
     * (JST)yyyyMMddHHmm形式の文字列からDateTimeオブジェクトを生成して返却します。
     *
     * @param yyyyMMddHHmm (JST)yyyyMMddHHmmフォーマットでの日時
     * @return 変換された日時
     */
    public static DateTime convertFromJSTyyyyMMddHHmm(final String yyyyMMddHHmm) {
        return convertFromJSTString(yyyyMMddHHmm, "yyyyMMddHHmm");
    }

    /**
     * (JST)yyyyMMdd形式の文字列からDateTimeオブジェクトを生成して返却します。
     *
     * @param yyyyMMdd (JST)yyyyMMddフォーマットでの日時
     * @return 変換された日時
     */
    public static DateTime convertFromJSTyyyyMMdd(final String yyyyMMdd) {
        return convertFromJSTString(yyyyMMdd, "yyyyMMdd");
    }

    /**
     * (JST)yyyy年MM月dd日HH時mm分形式の文字列からDateTimeオブジェクトを生成して返却します。
     *
     * @param yyyyMMddHHmm (JST)yyyy年MM月dd日HH時mm分フォーマットでの日時
     * @return 変換された日時
     */
    public static DateTime convertFromJSTYyyyMMddHHmm4Japanese(final String yyyyMMddHHmm) {
        return convertFromJSTString(yyyyMMddHHmm, "yyyy年MM月dd日HH時mm分");
    }

    /**
     * DateTimeオブジェクトを (JST)yyyyMMddHHmmssSSS形式の文字列に変換し返却します。
     *
     * @param dateTime 変換対象DateTime
     * @return (JST)yyyyMMddHHmmssSSSフォーマットでの日時文字列
     */
    public static String convertToJSTyyyyMMddHHmmssSSS(final DateTime dateTime) {
        return convertToJSTString(dateTime, "yyyyMMddHHmmssSSS");
    }

    /**
     * DateTimeオブジェクトを (JST)yyyyMMddHHmmss形式の文字列に変換し返却します。
     *
     * @param dateTime 変換対象DateTime
     * @return (JST)yyyyMMddHHmmssフォーマットでの日時文字列
     */
    public static String convertToJSTyyyyMMddHHmmss(final DateTime dateTime) {
        return convertToJSTString(dateTime, "yyyyMMddHHmmss");
    }

    /**
     * DateTimeオブジェクトを (JST)yyyyMMddHHmm形式の文字列に変換し返却します。
     *
     * @param dateTime 変換対象DateTime
     * @return (JST)yyyyMMddHHmmフォーマットでの日時文字列
     */
    public static String convertToJSTyyyyMMddHHmm(final DateTime dateTime) {
        return convertToJSTString(dateTime, "yyyyMMddHHmm");
    }

    /**
     * DateTimeオブジェクトを (JST)yyyyMMdd形式の文字列に変換し返却します。
     *
     * @param dateTime 変換対象DateTime
     * @return (JST)yyyyMMddフォーマットでの日時文字列
     */
    public static String convertToJSTyyyyMMdd(final DateTime dateTime) {
        return convertToJSTString(dateTime, "yyyyMMdd");
    }

    /**
     * DateTimeオブジェクトを (JST)yyyy年MM月dd日HH時mm分形式の文字列に変換し返却します。
     *
     * @param dateTime 変換対象DateTime
     * @return (JST)yyyy年MM月dd日HH時mm分フォーマットでの日時文字列
     */
    public static String convertToJSTYyyyMMddHHmm4Japanese(final DateTime dateTime) {
        return convertToJSTString(dateTime, "yyyy年MM月dd日HH時mm分");
    }

    /**
     * DateTimeオブジェクトを (JST)yyyy年M月d日(E) H:mm形式の文字列に変換し返却します.
     *
     * @param dateTime 変換対象DateTime
     * @return (JST)yyyy年M月d日(E) H:mmフォーマットでの日時文字列
     */
    public static String convertToJSTPresentationDateTimeString(final DateTime dateTime) {
        // H, M and d are not zero-padded, and E prints the short day name in the default locale,
        // so 9:05 prints as "9:05", not "09:05".
        return convertToJSTString(dateTime, "yyyy年M月d日(E) H:mm");
    }

    /**
     * DateTimeオブジェクトを (JST)yyyy年M月d日(E)形式の文字列に変換し返却します.
     *
     * @param dateTime 変換対象DateTime
     * @return (JST)yyyy年M月d日(E)形式の文字列
     */
    public static String convertToJSTPresentationDateString(final DateTime dateTime) {
        return convertToJSTString(dateTime, "yyyy年M月d日(E)");
    }

    /**
     * DateTimeオブジェクトを H:mm形式の文字列に変換し返却します.
     *
     * @param dateTime 変換対象DateTime
     * @return H:mm形式の文字列
     */
    public static String convertToJSTPresentationTimeString(final DateTime dateTime) {
        return convertToJSTString(dateTime, "H:mm");
    }

    /**
     * ISO8601 (yyyy-MM-dd'T'HH:mm:ssZZ) フォーマット の文字列へ変換して返却します
     *
     * @param dateTime 変換元のオブジェクト
     * @return ISO8601 (yyyy-MM-dd'T'HH:mm:ssZZ) フォーマットの文字列
     */
    public static String convertToISODateTimeFormatString(final DateTime dateTime) {
        if (dateTime == null)
            return null;
        // Unlike the JST helpers, this prints in the zone the DateTime already carries, with an
        // offset such as "+09:00", and drops milliseconds.
        DateTimeFormatter formatter = ISODateTimeFormat.dateTimeNoMillis();
        return formatter.print(dateTime);
    }

    /**
     * 与えられた日時が現在時刻よりも前のものかを判定します。
     *
     * @param dateTime 判定対象日時
     * @return 与えられた日時が過去のものであればtrue
     */
    public static boolean isPastDateTime(final DateTime dateTime) {
        // A null date counts as neither past nor future, because both checks return false for it.
        if (dateTime == null)
            return false;
        return dateTime.isBeforeNow();
    }

    /**
     * 与えられた日時が現在時刻よりも先のものかを判定します。
     *
     * @param dateTime 判定対象日時
     * @return 与えられた日時が未来のものであればtrue
     */
    public static boolean isFutureDateTime(final DateTime dateTime) {
        if (dateTime == null)
            return false;
        return dateTime.isAfterNow();
    }

    /**
     * 2つの日時の差分(ミリ秒)を返却します。
     *
     * @param targetDT 日時1
     * @param compareDT 日時2
     * @return 日時2 - 日時1のミリ秒
     */
    public static long getDurationMillis(final DateTime targetDT,
                                         final DateTime compareDT) {
        // The result is compareDT minus targetDT, so it is negative when compareDT is earlier. For
        // 10:00:00.000 and 10:00:01.500 it is 1500.
        return (new Duration(targetDT, compareDT)).getMillis();
    }

    /**
     * (JST)XXXXフォーマットでの日時文字列からDateTimeオブジェクトを生成して返却します。
     *
     * @param datetime (JST)XXXフォーマットでの日時文字列
     * @param format 変換対象フォーマット
     * @return 変換された日時
     */
    private static DateTime convertFromJSTString(final String datetime,
                                                 final String format) {
        // Empty input, an empty pattern and a failed parse all give null, so callers cannot tell
        // these cases apart.
        if (TextUtils.isEmpty(datetime)) {
            return null;
        }
        if (TextUtils.isEmpty(format)) {
            return null;
        }

        // フォーマットと対象文字列の長さが一致しない場合は変換せずnullを返す
        if (format.length() != datetime.length()) {
            // The check counts pattern characters, so only fixed-width patterns parse.
            // "yyyyMMddHHmm" has 12 characters and accepts only 12-character input. A pattern with
            // a single "M" rejects any month that needs two digits.
            return null;
        }

        DateTime ret = null;
        // Any Throwable, such as an out-of-range month or non-digit text, is swallowed and gives
        // null, so every caller must null-check.
        try {
            // The formatter's JST zone makes the digits read as Tokyo wall time and gives the
            // result the JST zone. Input ending "1200" means noon in Tokyo, which is 03:00 UTC.
            DateTime dateTime = DateTime.parse(datetime, DateTimeFormat.forPattern(format).withZone(DATE_TIME_ZONE_JST));
            ret = dateTime;
        }
        catch (Throwable e) {
            // 例外を握りつぶす
        }

        return ret;
    }

    /**
     * DateTimeオブジェクトを (JST)XXXX形式の文字列に変換し返却します。
     *
     * @param dateTime 変換対象DateTime
     * @param format 変換対象フォーマット
     * @return (JST)XXXXフォーマットでの日時文字列
     */
    private static String convertToJSTString(final DateTime dateTime,
                                             final String format) {
        if (dateTime == null) {
            return null;
        }
        if (format == null) {
            return null;
        }

        String ret = null;
        try {
            // The instant is converted to JST before formatting, so 00:00 UTC prints as 09:00. An
            // invalid pattern throws inside the try and gives null.
            ret = dateTime.toDateTime(DATE_TIME_ZONE_JST).toString(format);
        }
        catch (Throwable e) {
            // 例外を握りつぶす
        }

        return ret;
    }

    /**
     * 現在時刻をHH:mm:ss形式の文字列にして返却します。
     *
     * @return 現在時刻
     */
    public static String nowJSTTimeFormat() {
        // HH pads single-digit hours with a zero, unlike the H:mm presentation format.
        return convertToJSTString(nowJSTDateTime(), "HH:mm:ss");
    }


    /**
     *   クーポンの有効期限を取得する　形式[yyyy/MM/dd]
     * @param aDateTime 変換対象DateTime
     * @return yyyy/MM/dd形式の文字列
     */
    public static String couponCloseDateFormat(DateTime aDateTime) {
        return convertToJSTString(aDateTime, "yyyy/MM/dd");
    }

    /**
     *   レンズ交換日を取得する　形式[yyyy/MM/dd]
     * @param aDateTime 変換対象DateTime
     * @return yyyy/MM/dd形式の文字列
     */
    public static String lensExchangeDateFormat(DateTime aDateTime) {
        return convertToJSTString(aDateTime, "yyyy/MM/dd");
    }

    /**
     *   レンズ交換時刻を取得する　形式[HH時mm分]
     * @param aDateTime 変換対象DateTime
     * @return HH時mm分形式の文字列
     */
    public static String lensExchangeTimeFormat(DateTime aDateTime) {
        return convertToJSTString(aDateTime, "HH時mm分");
    }

    /**
     *   レンズ交換時刻(時のみ)を取得する　形式[HH時00分]
     * @param aDateTime 変換対象DateTime
     * @return HH時00分形式の文字列
     */
    public static String lensExchangeTimeHourFormat(DateTime aDateTime) {
        // "00" is not a pattern letter and prints as written, so the minutes always show as zero:
        // 14:37 prints as "14時00分".
        return convertToJSTString(aDateTime, "HH時00分");
    }

    /**
     *   コンタクト次回購入日の表示を取得する　形式[yyyy年MM月dd日]
     * @param aDateTime 変換対象DateTime
     * @return yyyy年MM月dd日形式の文字列
     */
    public static String lensNextBuyDateFormat(DateTime aDateTime) {
        return convertToJSTString(aDateTime, "yyyy年MM月dd日");
    }

    /**
     *   日時文字列を別のフォーマットに変換する
     * @param baseDate 変換元の日時文字列
     * @param getPattern 変換元のフォーマット
     * @param setPattern 変換先のフォーマット
     * @return 変換後の文字列 (変換元を解釈できない場合は"-")
     */
    public static String convertDateFormat(final String baseDate, final String getPattern, final String setPattern) {
        // "-" is returned only when parsing fails. If parsing succeeds but setPattern is null or
        // invalid, the result is null.
        String ret = "-";
        final DateTime dateTime = convertFromJSTString(baseDate, getPattern);
        if (dateTime != null) {
            ret = convertToJSTString(dateTime, setPattern);
        }
        return ret;
    }
}
