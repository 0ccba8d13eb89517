/*
 * Keeps the lens-exchange and next-purchase timer data in shared preferences through
 * SharedPreferencesUtil.INSTANCE, under one key per value. The singleton has no instance fields,
 * so each getter reads preferences afresh and each setter writes at once. Dates are stored as
 * strings made by TimerDateUtil.INSTANCE with its yyyyMMddHHmm methods and parsed back with the
 * matching method. Each clear method resets its timer's type, date and notice values as
 * applicable. It then moves that timer's migration status from MA1_TIMER_RELEASE to FINISHED and
 * leaves other statuses alone.
 */
package custom.view.timer;

import android.text.TextUtils;

import custom.util.SharedPreferencesUtil;

import org.joda.time.DateTime;

/**
 * レンズ交換・コンタクト次回購入のタイマーデータをまとめる
 */
public class EyecityLenzExchangeDataManager{


    //region 定数群

    /** リレンズのタイプを保持しておくためのキー */
    private static final String KEY_LENS_TYPE = "MBSg5Fm-b7Bf4ywGy4rJ";

    /** リレンズの期限日を保持しておくためのキー */
    private static final String KEY_LENS_EXCHANGE_DATE = "sSEFj-GuSFZwHub3XkQp";

    /** レンズ交換期日の通知を行うかどうかを保存するためのキー */
    private static final String KEY_LENS_EXCHANGE_NOTICE = "nkjai7uECBdRTs6JWGPn";

    /** コンタクトの次回日を保持しておくためのキー */
    private static final String KEY_LENS_NEXT_BUY_DATE = "m4CzmBcbTQ4sooQIxCG4";

    /** コンタクトの次回日お知らせを行うかを保持しておくためのキー*/
    private static final String KEY_LENS_NEXT_NOTICE = "aEiKdhAEcsGgAN0S3D2I";

    /** マイグレーションで旧現ver版タイマー設定の存在、もしくは解除(アプリアップデート前からタイマーが存在していたユーザ用の対応)が有効か、のステータス (リレンズタイマー用) */
    private static final String KEY_LENS_EXCHANGE_MIGRATION_STATUS = "ATIoemek63ktpqy";

    /** マイグレーションで旧現ver版タイマー設定の存在、もしくは解除(アプリアップデート前からタイマーが存在していたユーザ用の対応)が有効か、のステータス (コンタクト購入用タイマー用) */
    private static final String KEY_LENS_PURCHASE_MIGRATION_STATUS = "nazep3IHhRJJk3l";

    //endregion

    //region  静的フィールド

    private static EyecityLenzExchangeDataManager instance;

    //endregion

    //region コンストラクタ

    private EyecityLenzExchangeDataManager() {
    }

    /**
     * Creates the instance lazily on the first call and returns the same object on every later
     * call.
     */
    public static EyecityLenzExchangeDataManager getInstance() {
        if (instance == null) {
            instance = new EyecityLenzExchangeDataManager();
        }
        return instance;
    }

    //endregion

    /**
     * リレンズ交換のお知らせがあるかを判定します.
     * @return リレンズ交換の期日が設定されている場合true
     */
    public boolean hasNotice() {
        // True only when getLensExchangeDate returns non-null, which it never does for an absent
        // or empty stored string.
        final DateTime dateTime = this.getLensExchangeDate();
        return dateTime != null;
    }

    //region リレンズ交換のデータ
    /**
     *   リレンズ交換の種類を保存する
     * @param type リレンズ交換種類
     */
    public void setLensExchangeType(final LensType type) {
        // Stores getValue rather than getCode, because getLensExchangeType reads the number back
        // through LensType.getLensType, which also matches on getValue.
        SharedPreferencesUtil.INSTANCE.setInt( KEY_LENS_TYPE, type.getValue());
    }

    /**
     * リレンズ交換の種類を取得する
     * @return リレンズ交換種類
     */
    public LensType getLensExchangeType() {
        // With nothing stored, the default is Week's value, so the result is Week. A stored number
        // that matches no type yields null. Example: a stored 30 gives Month.
        final int value = SharedPreferencesUtil.INSTANCE.getInt(KEY_LENS_TYPE, LensType.Week.getValue());
        return LensType.getLensType(value);
    }

    /**
     * リレンズ交換タイマーの設定情報をリセットします.
     */
    public void clearLensExchange() {
        //region リレンズ交換に必要な情報を初期化する
        setLensExchangeType(LensType.Week);
        // Clears the date by passing null through setLensExchangeDate, so the stored string is
        // whatever TimerDateUtil returns for null.
        setLensExchangeDate(null);
        setLensExchangeNotice(false);
        //endregion

        //region マイグレーションで旧現ver版の有効なタイマー設定の解除情報がある場合、マイグレーションステータスを完了にする
        if (getMA1LensExchangeMigrationStatus() == EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.MA1_TIMER_RELEASE) {
            // When the status was never written, the read default of -1 maps to null, which is not
            // MA1_TIMER_RELEASE, so nothing is written. Only a stored 1 is changed, and it becomes
            // 2.
            setMA1LensExchangeMigrationStatus(EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.FINISHED);
        }
        //endregion
    }

    /**
     *   リレンズ交換の期日を登録する
     * @param datetime 期日
     */
    public void setLensExchangeDate(final DateTime datetime) {
        final String dateTimeString = TimerDateUtil.INSTANCE.convertToJSTyyyyMMddHHmm(datetime);
        SharedPreferencesUtil.INSTANCE.setString(KEY_LENS_EXCHANGE_DATE, dateTimeString);
    }

    /**
     * リレンズ交換の期日を取得する
     * @return リレンズ交換期日
     */
    public DateTime getLensExchangeDate() {
        final String dateTimeString = SharedPreferencesUtil.INSTANCE.getString(KEY_LENS_EXCHANGE_DATE);
        // An absent or empty string is treated as no date without calling the parser.
        if (TextUtils.isEmpty(dateTimeString)) {
            return null;
        }

        return TimerDateUtil.INSTANCE.convertFromJSTyyyyMMddHHmm(dateTimeString);
    }

    /**
     *   リレンズ交換の期日の通知を行うフラグを設定する
     * @param isNotice true:通知する
     */
    public void setLensExchangeNotice(final boolean isNotice) {
        SharedPreferencesUtil.INSTANCE.setBoolean(KEY_LENS_EXCHANGE_NOTICE, isNotice);
    }

    /**
     *   リレンズ交換の期日の通知を行うフラグを取得する
     * @return true:通知する
     */
    public boolean getLensExchangeNotice() {
        // Defaults to true when never written, so an exchange timer notifies unless this is turned
        // off. clearLensExchange writes false explicitly.
        return SharedPreferencesUtil.INSTANCE.getBoolean(KEY_LENS_EXCHANGE_NOTICE, true);
    }

    //endregion

    //region コンタクトの次回購入日のデータ

    /**
     * 次回購入のお知らせがあるかを判定します.
     * @return 次回購入日が設定されている場合true
     */
    public boolean hasNextBuy() {
        final DateTime dateTime = this.getLensNextBuyDate();
        return dateTime != null;
    }

    /**
     * コンタクトの次回購入日を登録する
     * @param datetime 次回購入日
     */
    public void setLensNextBuyDate(final DateTime datetime) {
        final String dateTimeString = TimerDateUtil.INSTANCE.convertToJSTyyyyMMddHHmm(datetime);
        SharedPreferencesUtil.INSTANCE.setString(KEY_LENS_NEXT_BUY_DATE, dateTimeString);
    }

    /**
     * コンタクトの次回購入日を取得する
     * @return 次回購入日
     */
    public DateTime getLensNextBuyDate() {
        final String dateTimeString = SharedPreferencesUtil.INSTANCE.getString(KEY_LENS_NEXT_BUY_DATE);
        if (TextUtils.isEmpty(dateTimeString)) {
            return null;
        }

        return TimerDateUtil.INSTANCE.convertFromJSTyyyyMMddHHmm(dateTimeString);
    }

    /**
     *   コンタクト購入次回日の期日とフラグをリセットする
     */
    public void cleaLensNextBuy() {
        //region コンタクト購入に必要な情報を初期化する
        setLensNextBuyDate(null);
        // Same reset pattern as clearLensExchange, but there is no type to reset for this timer.
        setLensNextBuyNotice(false);
        //endregion

        //region マイグレーションで旧現ver版の有効なタイマー設定の解除情報がある場合、マイグレーションステータスを完了にする
        if (getMA1LensPurchaseMigrationStatus() == EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.MA1_TIMER_RELEASE) {
            setMA1LensPurchaseMigrationStatus(EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.FINISHED);
        }
        //endregion
    }

    /**
     *   コンタクトの次回期日の通知を行うフラグを設定する
     * @param isNotice true:通知する
     */
    public void setLensNextBuyNotice(final boolean isNotice) {
        SharedPreferencesUtil.INSTANCE.setBoolean(KEY_LENS_NEXT_NOTICE,isNotice);
    }

    /**
     *   コンタクトの次回期日の通知を行うフラグを取得する
     * @return true:通知する
     */
    public boolean getLensNextBuyNotice() {
        // Defaults to false, unlike the exchange flag, so next-buy notices stay off until
        // setLensNextBuyNotice(true) is called.
        return SharedPreferencesUtil.INSTANCE.getBoolean(KEY_LENS_NEXT_NOTICE,false);
    }

    //endregion

    //region マイグレーションステータスのセット/ゲット


    /** 旧現ver版からのアプリ更新ユーザへのタイマー対応で使うマイグレーションステータス (プッシュ通知タイマー用) */
    public enum MA1PushTimerMigrationStatus {

        /** 旧現ver版に有効なタイマー設定が存在し、まだデータを新タイマーに引き継いでいないことを意味する */
        MA1_TIMER_SETTING_EXIST(0),

        /** 旧現ver版の有効なタイマー設定は解除されたものとし、マイグレーションも完了したことを意味する */
        MA1_TIMER_RELEASE(1),

        /** 以下の条件を満たすときのマイグレーションステータスを意味する
         *    1. 初めてアプリをインストールしたユーザ(旧現ver版に未ログイン)か、旧現ver版からアプリを更新したユーザ かつ旧現ver版で有効なタイマーが存在しないユーザ
         *    2. 旧現ver版からのアプリ更新ユーザ かつ旧現ver版で有効なタイマーが有るユーザ(引継ぎを完了しているの状態) か 有効なタイマーが解除されたユーザ */
        FINISHED(2);

        /**
         * The int persisted in preferences for each status. Only 0, 1 and 2 map back to a
         * constant.
         */
        private final int rawValue;

        MA1PushTimerMigrationStatus(int rawValue) {
            this.rawValue = rawValue;
        }

        /**
         * Checks each constant in turn and returns the one whose rawValue equals the argument. Any
         * other number gives null, including the -1 default used when no status is stored.
         */
        static MA1PushTimerMigrationStatus rawValueToStatus(int rawValue) {
            MA1PushTimerMigrationStatus status = MA1_TIMER_SETTING_EXIST;
            if (rawValue == status.rawValue) {
                return status;
            }
            status = MA1_TIMER_RELEASE;
            if (rawValue == status.rawValue) {
                return status;
            }
            status = FINISHED;
            if (rawValue == status.rawValue) {
                return status;
            }
            return null;
        }
    }

    /** リレンズタイマーに関するマイグレーションステータスを指定する */
    public void setMA1LensExchangeMigrationStatus(MA1PushTimerMigrationStatus status) {
        // Persists rawValue, so the stored numbers stay tied to the constructor arguments rather
        // than to the declaration order.
        SharedPreferencesUtil.INSTANCE.setInt(KEY_LENS_EXCHANGE_MIGRATION_STATUS, status.rawValue);
    }

    /** リレンズタイマーに関するマイグレーションステータスを取得する */
    public MA1PushTimerMigrationStatus getMA1LensExchangeMigrationStatus() {
        // Reading -1 when the key is absent makes the result null rather than a constant, so
        // callers must be ready for null.
        final int code = SharedPreferencesUtil.INSTANCE.getInt(KEY_LENS_EXCHANGE_MIGRATION_STATUS, -1);
        return MA1PushTimerMigrationStatus.rawValueToStatus(code);
    }

    /** コンタクト購入タイマーに関するマイグレーションステータスを指定する */
    public void setMA1LensPurchaseMigrationStatus(MA1PushTimerMigrationStatus status) {
        SharedPreferencesUtil.INSTANCE.setInt(KEY_LENS_PURCHASE_MIGRATION_STATUS, status.rawValue);
    }

    /** コンタクト購入タイマーに関するマイグレーションステータスを取得する */
    public MA1PushTimerMigrationStatus getMA1LensPurchaseMigrationStatus() {
        // Uses the same mapping as the lens-exchange status but under its own key, so the two
        // timers migrate independently.
        final int code = SharedPreferencesUtil.INSTANCE.getInt(KEY_LENS_PURCHASE_MIGRATION_STATUS, -1);
        return MA1PushTimerMigrationStatus.rawValueToStatus(code);
    }

    //endregion
}
