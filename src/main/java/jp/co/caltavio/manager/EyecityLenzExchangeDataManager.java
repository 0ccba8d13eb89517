/*
 * Keeps the lens exchange and next-purchase reminders in SharedPreferencesUtil: a lens type, two
 * dates stored as JST yyyyMMddHHmm strings, and two notice switches. Setters write through and
 * getters parse back, so the has methods report whether a date is currently stored. Each clear
 * method resets one reminder group together.
 */
package jp.co.caltavio.manager;

import android.text.TextUtils;

import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;

import jp.co.caltavio.common.LensType;

import org.joda.time.DateTime;

public class EyecityLenzExchangeDataManager {

    /**
     * Opaque key strings; renaming any of them leaves values saved earlier unreadable.
     */
    private static final String KEY_LENS_TYPE = "MBSg5Fm-b7Bf4ywGy4rJ";
    private static final String KEY_LENS_EXCHANGE_NOTICE = "nkjai7uECBdRTs6JWGPn";
    private static final String KEY_LENS_NEXT_NOTICE = "aEiKdhAEcsGgAN0S3D2I";
    private static final String KEY_LENS_EXCHANGE_DATE = "sSEFj-GuSFZwHub3XkQp";
    private static final String KEY_LENS_NEXT_BUY_DATE = "m4CzmBcbTQ4sooQIxCG4";

    private static EyecityLenzExchangeDataManager instance = null;

    public static EyecityLenzExchangeDataManager getInstance() {
        if (instance == null) {
            instance = new EyecityLenzExchangeDataManager();
        }
        return instance;
    }

    private EyecityLenzExchangeDataManager() {
    }

    public boolean hasNotice() {
        DateTime lensExchangeDate = getLensExchangeDate();
        return lensExchangeDate != null;
    }

    public void setLensExchangeType(LensType lensType) {
        SharedPreferencesUtil.setInt(KEY_LENS_TYPE, lensType.getValue());
    }

    public LensType getLensExchangeType() {
        // Falls back to Week when no type is stored, the same value clearLensExchange writes back.
        return LensType.getLensType(SharedPreferencesUtil.getInt(KEY_LENS_TYPE, LensType.Week.getValue()));
    }


    public void clearLensExchange() {
        setLensExchangeType(LensType.Week);
        setLensExchangeDate(null);
        setLensExchangeNotice(false);
    }

    //交換日を設定
    public void setLensExchangeDate(DateTime exchangeDate) {
        SharedPreferencesUtil.setString(KEY_LENS_EXCHANGE_DATE, MADateTimeUtil.convertToJSTyyyyMMddHHmm(exchangeDate));
    }

    /**
     * Returns null when the stored string is missing or empty, which is what hasNotice tests;
     * otherwise it parses the text as a JST date.
     */
    public DateTime getLensExchangeDate() {
        String ret = SharedPreferencesUtil.getString(KEY_LENS_EXCHANGE_DATE);
        if (TextUtils.isEmpty(ret)) {
            return null;
        }

        return MADateTimeUtil.convertFromJSTyyyyMMddHHmm(ret);
    }

    //交換通知を設定
    public void setLensExchangeNotice(boolean enable) {
        SharedPreferencesUtil.setBoolean(KEY_LENS_EXCHANGE_NOTICE, enable);
    }

    public boolean getLensExchangeNotice() {
        // Defaults to true, so exchange notices are on until set false; the next-buy switch below
        // defaults to false instead.
        return SharedPreferencesUtil.getBoolean(KEY_LENS_EXCHANGE_NOTICE, true);
    }


    public boolean hasNextBuy() {
        DateTime lensNextBuyDate = getLensNextBuyDate();
        return lensNextBuyDate != null;
    }

    //次回購入日を設定
    public void setLensNextBuyDate(DateTime nextBuyDate) {
        SharedPreferencesUtil.setString(KEY_LENS_NEXT_BUY_DATE, MADateTimeUtil.convertToJSTyyyyMMddHHmm(nextBuyDate));
    }

    public DateTime getLensNextBuyDate() {
        String ret = SharedPreferencesUtil.getString(KEY_LENS_NEXT_BUY_DATE);
        if (TextUtils.isEmpty(ret)) {
            return null;
        }

        return MADateTimeUtil.convertFromJSTyyyyMMddHHmm(ret);
    }

    /**
     * Resets both the next purchase date and its notice, the counterpart of clearLensExchange for
     * the other reminder.
     */
    public void cleaLensNextBuy() {
        setLensNextBuyDate(null);
        setLensNextBuyNotice(false);
    }

    //次回購入通知を設定
    public void setLensNextBuyNotice(boolean enable) {
        SharedPreferencesUtil.setBoolean(KEY_LENS_NEXT_NOTICE, enable);
    }

    public boolean getLensNextBuyNotice() {
        return SharedPreferencesUtil.getBoolean(KEY_LENS_NEXT_NOTICE, false);
    }
}
