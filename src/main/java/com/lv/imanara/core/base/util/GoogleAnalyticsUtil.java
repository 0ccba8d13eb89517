/*
 * Collects the action-name strings that screens pass to send, the Firebase event and parameter
 * names, and a lazily created FirebaseAnalytics handle. send(context, action) forwards to the
 * three-argument form with a null label. The three-argument send, sendScreen and
 * sendIfNeededCustomScreen have empty bodies, so calls to them end there. prepareFirebaseApp
 * initializes the default FirebaseApp on demand and caches the analytics instance in a static
 * field that the whole process shares.
 */
package com.lv.imanara.core.base.util;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lv.imanara.core.base.manager.ModuleSettingManager;

public class GoogleAnalyticsUtil {

    // アプリ起動（プッシュ通知から）
    public static final String ACTION_BOOT_FROM_PUSH_NOTIFICATION = "BOOT_FROM_PUSH_NOTIFICATION";

    // アプリ起動（URLスキーム経由）
    public static final String ACTION_BOOT_FROM_URL_SCHEME = "ACTION_BOOT_FROM_URL_SCHEME";

    public static final String ACTION_TAPPED_BENEFIT_APP_LIST_ITEM = "TAPPED_BENEFIT_APP_LIST_ITEM";

    public static final String ACTION_TAPPED_BENEFIT_SHOP_LIST_ITEM = "TAPPED_BENEFIT_SHOP_LIST_ITEM";

    public static final String ACTION_TAPPED_STAMPRALLY_CHECKPOINT = " TAPPED_STAMPRALLY_CHECKPOINT ";

    public static final String ACTION_TAPPED_STAMPRALLY_CHECKIN = " TAPPED_STAMPRALLY_CHECKIN ";

    public static final String ACTION_TAPPED_STAMPCARD_CHECKIN = " TAPPED_STAMPCARD_CHECKIN ";

    public static final String ACTION_TAPPED_STAMPRALLY_DETAIL = " TAPPED_STAMPRALLY_DETAIL ";

    public static final String ACTION_TAPPED_STAMPRALLY_DESCRIPTION_URL = "TAPPED_STAMPRALLY_DESCRIPTION_URL";

    public static final String ACTION_TAPPED_STAMPCARD_DETAIL = " TAPPED_STAMPCARD_DETAIL ";

    public static final String ACTION_TAPPED_STAMPCARD_DESCRIPTION_URL = "TAPPED_STAMPCARD_DESCRIPTION_URL";

    public static final String ACTION_TAPPED_STAMPCARD_EXCHANGE = " TAPPED_STAMPCARD_EXCHANGE ";

    public static final String ACTION_TAPPED_CHECKIN_COMPLETED_TO_STAMPCARD = "TAPPED_CHECKIN_COMPLETED_TO_STAMPCARD";

    public static final String ACTION_TAPPED_STAMPCARD_CARDCHANGE = " TAPPED_STAMPCARD_CARDCHANGE ";

    public static final String ACTION_TAPPED_STAMPRALLY_EXCHANGE = " TAPPED_STAMPRALLY_EXCHANGE ";

    public static final String ACTION_TAPPED_CHECKIN_COMPLETED_TO_STAMPRALLY = "TAPPED_CHECKIN_COMPLETED_TO_STAMPRALLY";

    public static final String ACTION_TAPPED_CHECKIN_COMPLETED_TO_COUPON = "TAPPED_CHECKIN_COMPLETED_TO_COUPON";

    public static final String ACTION_TAPPED_STAMPRALLY_CARDCHANGE = " TAPPED_STAMPRALLY_CARDCHANGE ";

    public static final String ACTION_TAPPED_POINTCARD_EXCHANGE = "TAPPED_POINTCARD_EXCHANGE";

    public static final String ACTION_TAPPED_C_COUPON_CHECKIN = "TAPPED_C_COUPON_CHECKIN";

    public static final String ACTION_TAPPED_C_COUPON_DETAIL_LINK = "TAPPED_C_COUPON_DETAIL_LINK";

    public static final String ACTION_TAPPED_C_COUPON_DL_BUTTON = "TAPPED_C_COUPON_DL_BUTTON";

    public static final String ACTION_TAPPED_C_COUPON_EXCHANGED_BUTTON = "TAPPED_C_COUPON_EXCHANGED_BUTTON";

    public static final String ACTION_TAPPED_C_COUPON_LIST_ITEM = "TAPPED_C_COUPON_LIST_ITEM";

    // レシートOCR
    public static final String ACTION_TAPPED_RECEIPT_OCR_START_READ = "TAPPED_RECEIPT_OCR_START_READ";

    public static final String ACTION_TAPPED_RECEIPT_OCR_HINT = "TAPPED_RECEIPT_OCR_HINT";

    public static final String ACTION_TAPPED_RECEIPT_OCR_DESCRIPTION = "TAPPED_RECEIPT_OCR_DESCRIPTION";

    // チェックイン完了
    public static final String ACTION_SUCCEEDED_CHECKIN = "SUCCEEDED_CHECKIN";
    // 交換完了
    public static final String ACTION_SUCCEEDED_EXCHANGE = "SUCCEEDED_EXCHANGE";

    public static final String ACTION_TAPPED_SHOP_SEARCH_RESULT_ITEM = "TAPPED_SHOP_SEARCH_RESULT_ITEM";

    public static final String ACTION_TAPPED_SHOP_LIST_ITEM = "TAPPED_SHOP_LIST_ITEM";

    public static final String ACTION_TAPPED_NEWS_LIST_ITEM = "TAPPED_NEWS_LIST_ITEM";

    // ギャラリー
    public static final String ACTION_TAPPED_GALLERY_LINK = "TAPPED_GALLERY_LINK";

    public static final String ACTION_VIEWED_GALLERY_ITEM = "VIEWED_GALLERY_ITEM";

    public static final String ACTION_TAPPED_AD_LINK = "TAPPED_AD_LINK";

    // イベントカレンダー
    public static final String ACTION_TAPPED_EVENT_LINK = "TAPPED_EVENT_LINK";

    public static final String ACTION_TAPPED_EVENT_ADD_CALENDAR = "TAPPED_EVENT_ADD_CALENDAR";

    public static final String ACTION_TAPPED_EVENT_IMAGE = "TAPPED_EVENT_IMAGE";

    public static final String ACTION_TAPPED_EVENT_LOCATION = "TAPPED_EVENT_LOCATION";

    // カレンダー
    public static final String ACTION_TAPPED_CALENDAR_ALERT_SETTING = "TAPPED_CALENDAR_ALERT_SETTING";

    public static final String ACTION_TAPPED_CALENDAR_ID_SELECT = "TAPPED_CALENDAR_ID_SELECT";


    public static final String ACTION_TAPPED_CALENDAR_WEB1 = "TAPPED_CALENDAR_WEB1";

    public static final String ACTION_TAPPED_CALENDAR_WEB2 = "TAPPED_CALENDAR_WEB2";


    public static final String ACTION_TAPPED_CALENDAR_EVENT_CATEGORY_EXPLAIN = "TAPPED_CALENDAR_EVENT_CATEGORY_EXPLAIN";

    public static final String ACTION_TAPPED_PUSHBOX_LIST_ITEM = "TAPPED_PUSHBOX_LIST_ITEM";

    public static final String ACTION_TAPPED_FAVORITE_LIST_ITEM = "TAPPED_FAVORITE_LIST_ITEM";

    public static final String ACTION_TAPPED_CONTACT_CD = "TAPPED_CONTACT_CD";


    // 送信先カテゴリー
    private static final String CATEGORY = "USER_ACTION";

    // Firebaseへ送信するイベント名
    private class LogEvents {
        /**
         * LogEvents and Parameters hold only string constants, so code refers to them as
         * LogEvents.SCREEN_OPEN or Parameters.EVENT_LABEL without creating an instance.
         */
        static final String SCREEN_OPEN = "ma_screen_open";
        static final String USER_ACTION = "ma_user_action";
    }

    // Firebaseへ送信するパラメーター名
    private class Parameters {
        static final String SCREEN_NAME = "ma_screen_name";
        static final String EVENT_CATEGORY = "ma_event_category";
        static final String EVENT_ACTION = "ma_event_action";
        static final String EVENT_LABEL = "ma_event_label";
    }

    // Firebase Analyticsのインスタンス
    private static FirebaseAnalytics firebaseAnalytics = null;

    /**
     * トラッキングIDを取得します。
     *
     * @return トラッキングID
     */
    private static String getTrackingId() {
        // The tracking ID comes from ModuleSettingManager, so changing it there changes what this
        // returns.
        return ModuleSettingManager.GOOGLE_ANALYTICS_TRACKING_ID;
    }

    /**
     * ラベル無しでユーザー操作を送信します。
     *
     * @param context
     * @param action アクション名
     */
    public static void send(Context context, String action) {
        // A null label selects the unlabelled case of the three-argument send.
        send(context, action, null);
    }

    /**
     * ユーザー操作を送信します。現在は何も送信しません。
     *
     * @param context
     * @param action アクション名
     * @param label  ラベル
     */
    public static void send(Context context, String action, String label) {
    }

    /**
     * スクリーン名を送信します。現在は何も送信しません。
     *
     * @param context    コンテキスト
     * @param screenName スクリーン名
     */
    public static void sendScreen(Context context, String screenName) {
    }


    /**
     * 必要であればカスタムされたスクリーン名を送信します。現在は何も送信しません。
     *
     * @param context       コンテキスト
     * @param screenName    現在のスクリーン名
     * @param customNameKey カスタム名のキー
     */
    public static void sendIfNeededCustomScreen(Context context, String screenName, String customNameKey) {
    }

    /**
     * Firebaseの準備をします。
     *
     * @param context コンテキスト
     */
    private static void prepareFirebaseApp(Context context) {

        // Only the first call does any work. Once firebaseAnalytics is set, later calls return at
        // once and reuse it.
        if (firebaseAnalytics == null) {

            try {
                // getInstance throws when no default FirebaseApp has been initialized. The catch
                // treats any exception as that case and initializes the app.
                FirebaseApp app = FirebaseApp.getInstance();
                LogUtil.i("FA", "App: " + app.getName());
            } catch (Exception e) {
                // The application context is used so that the Firebase objects keep no reference
                // to a short-lived activity.
                FirebaseApp.initializeApp(context.getApplicationContext());
            }

            // The instance is held in a static field, so every caller in the process shares it.
            firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        }
    }
}
