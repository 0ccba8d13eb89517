/*
 * Sends screen views and user-action events to both Google Analytics and Firebase Analytics. Each
 * send first makes sure the shared static FirebaseAnalytics exists through prepareFirebaseApp. It
 * then reads member, login and lens state from the EyecityDataManager and
 * EyecityLenzExchangeDataManager singletons and writes each selected value twice: as a numbered GA
 * custom dimension and as a Firebase user property with the same meaning. The GA hit goes out
 * through a tracker built fresh for each call, followed by a Firebase event that carries the
 * category, action and label, or the screen name. Nested enums supply the string codes for
 * screens, categories and actions.
 */
package jp.co.caltavio.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.LogUtil;

import java.util.HashMap;

import jp.co.caltavio.manager.EyecityDataManager;
import jp.co.caltavio.manager.EyecityLenzExchangeDataManager;

/**
 * Google Analytics のイベントを送信するためのユーティリティ
 */
public class EyecityAnalyticsUtil {

    /**
     * Created lazily by prepareFirebaseApp and then kept for the process. Every public send path
     * calls prepareFirebaseApp before its first setUserProperty or logEvent, and that order must
     * be kept because the field is null until then.
     */
    private static FirebaseAnalytics firebaseAnalytics = null;

    /**
     * Firebase event names: openScreen is logged by sendScreen, and userAction by the full send.
     */
    private class LogEvents {
        final static String openScreen = "lv_open_screen";
        final static String userAction = "lv_user_action";
    }

    /**
     * Bundle keys for the Firebase events; screenName goes with openScreen, and the other three go
     * with userAction.
     */
    private class Parameters {
        final static String screenName = "ma_screen_name";
        final static String eventCategory = "ma_category_name";
        final static String eventAction = "ma_action_name";
        final static String eventLabel = "ma_label";
    }

    /**
     * Firebase user property names. Each pairs with the CustomDimension of the same name, and
     * every value is written to both, so the two analytics back ends see the same state.
     */
    private class UserProperty {
        final static String MemberStatus = "member_status";
        final static String LoginStatus = "login_status";
        final static String CheckBox = "check_box";
        final static String LenzType = "lenz_type";
        final static String PushSetting = "push_setting";
    }

    /**
     * Builds a new Tracker from the application-wide GoogleAnalytics instance each time it is
     * called, using the tracking ID from ModuleSettingManager. Both send methods call it once per
     * hit, so the exception-reporting, advertising-ID and auto-activity settings below are applied
     * to every tracker they use.
     */
    private static Tracker createTracker(Context context) {

        // Get tracker.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
        Tracker tracker = analytics.newTracker(ModuleSettingManager.GOOGLE_ANALYTICS_TRACKING_ID);

        // Enable Exception reporting
        tracker.enableExceptionReporting(true);
        // 広告IDの利用を無効化
        tracker.enableAdvertisingIdCollection(false);
        // アクティビティ自動送信を無効化
        tracker.enableAutoActivityTracking(false);

        return tracker;
    }


    /**
     * パラメータの FA_CATEGORY、FA_ACTION、FA_LABEL を見てイベントを送信する
     * 
     * @param context
     * @param entryParam
     */
    public static void send (Context context, HashMap<String, String> entryParam) {
        // FA_CATEGORY、FA_ACTION、FA_LABELが送信されて来た場合
        if (entryParam != null) {
            // Turns the parameter map into at most one info-detail event. A missing key yields
            // null, and TextUtils.equals treats null as unequal to any code, so only the label is
            // required. For example, {FA_CATEGORY: "coupon_list", FA_LABEL: "lens A"} sends
            // info_detail / btn_click_info_detail / "lens A". A map whose FA_CATEGORY is
            // "info_detail", whose FA_ACTION is "btn_click_info_detail", or whose FA_LABEL is
            // empty or absent sends nothing.
            String eventCategory = entryParam.get ("FA_CATEGORY");
            String eventAction = entryParam.get ("FA_ACTION");
            String goodsName = entryParam.get ("FA_LABEL");
            // 送信対象のイベント以外（PVを除いた後のイベント）が送信された場合
            if (!TextUtils.equals (eventCategory, Category.InfoDetail.getValue ()) &&
                    !TextUtils.equals (eventAction, Action.BtnClickInfoDetail.getValue ()) &&
                    !TextUtils.isEmpty (goodsName)) {
                // The incoming category and action are not forwarded, only the label. The call
                // sends no checkbox dimension, turns member and login status on, and leaves lens
                // type and push setting off.
                send (context, Category.InfoDetail, Action.BtnClickInfoDetail, goodsName,
                        null, true, true, false, false);
            }
        }
    }

    /**
     * Shorthand with the same defaults as the map-based overload: no checkbox, member and login
     * status sent, lens and push dimensions skipped.
     */
    public static void send(Context context, Category category, Action action, String label) {
       send(context, category, action, label, null, true, true,false , false);
    }

    /**
     * Sends one event. sendCheckBox is a Boolean, so it has three states: null omits the checkbox
     * dimension, while true and false send "1" and "0". Each boolean flag adds its dimension and
     * user property only when it is set.
     */
    public static void send (Context context,
                             Category category,
                             Action action,
                             String label,
                             Boolean sendCheckBox,
                             boolean sendMemberStatus,
                             boolean sendLoginStatus,
                             boolean sendLenzType,
                             boolean sendPushSetting) {
        // Logs the requested values before anything is sent; category and action must be non-null
        // because getValue is called on them here.
        LogUtil.d ("ga:category" + category.getValue ()
                + " action:" + action.getValue ()
                + " label:"  + label
                + " sendCheckBox:" + sendCheckBox
                + " sendMemberStatus:" + sendMemberStatus
                + " sendLoginStatus:" + sendLoginStatus
                + " sendLenzType:" + sendLenzType
                + " sendPushSetting:" + sendPushSetting
        );

        // FirebaseApp初期化
        prepareFirebaseApp(context);

        // The GA label may be null; only the Firebase bundle below replaces a null label with an
        // empty string.
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(category.getValue())
                .setAction(action.getValue())
                .setLabel(label);

        EyecityDataManager dataManager = EyecityDataManager.getInstance();
        EyecityLenzExchangeDataManager lenzDataManager = EyecityLenzExchangeDataManager.getInstance();

        // 会員状態
        if (sendMemberStatus) {
            // Stays null for a status that matches none of the three cases, and that null is
            // passed to both the dimension and the user property. A null from getMemberStatus
            // would make the enum switch throw NullPointerException.
            String strMemberStatus = null;
            switch (dataManager.getMemberStatus()) {
                case NOT_MEMBER:  strMemberStatus = "no_member"; break;
                case MEMBER:      strMemberStatus = "member"; break;
                case TMP_MEMBER:  strMemberStatus = "temp_member"; break;
                default:
                    break;
            }
            eventBuilder.setCustomDimension (CustomDimension.MemberStatus.getValue(), strMemberStatus);
            // Set User properties
            firebaseAnalytics.setUserProperty(UserProperty.MemberStatus, strMemberStatus);
        }

        // ログイン状態
        if (sendLoginStatus) {
            // Counts as logged in when the stored ID and password are both non-empty, or when a
            // token is present. ID "a" with an empty password and empty token gives "no_login",
            // while an empty ID and password with token "t" gives "login". The getters are
            // dereferenced with equals, so they must not return null.
            if ((!dataManager.getLoginId ().equals ("") &&
                    !dataManager.getLoginPw ().equals ("")) ||
                    !dataManager.getToken ().equals ("")) {
                eventBuilder.setCustomDimension (CustomDimension.LoginStatus.getValue (), "login");
                // Set User properties
                firebaseAnalytics.setUserProperty(UserProperty.LoginStatus, "login");
            } else {
                eventBuilder.setCustomDimension (CustomDimension.LoginStatus.getValue (), "no_login");
                // Set User properties
                firebaseAnalytics.setUserProperty(UserProperty.LoginStatus, "no_login");
            }
        }

        // チェックボックス
        if (sendCheckBox != null) {
            // This unboxing is reached only after the null check above, so a null Boolean never
            // throws; it just skips the dimension.
            if (sendCheckBox) {
                eventBuilder.setCustomDimension (CustomDimension.CheckBox.getValue (), "1");
                // Set User properties
                firebaseAnalytics.setUserProperty(UserProperty.CheckBox, "1");
            } else {
                eventBuilder.setCustomDimension (CustomDimension.CheckBox.getValue (), "0");
                // Set User properties
                firebaseAnalytics.setUserProperty(UserProperty.CheckBox, "0");
            }
        }

        // タイマー種別（レンズ）
        if (sendLenzType) {
            // Month maps to "1m" and Week to "2w"; with no default, any other exchange type leaves
            // the value null, which is then sent.
            String strTimerType = null;
            switch (lenzDataManager.getLensExchangeType()) {
                case Month: strTimerType = "1m"; break;
                case Week:  strTimerType = "2w"; break;
            }
            eventBuilder.setCustomDimension(CustomDimension.LenzType.getValue(), strTimerType);
            // Set User properties
            firebaseAnalytics.setUserProperty(UserProperty.LenzType, strTimerType);
        }

        // プッシュ通知設定
        if (sendPushSetting) {
            String strPushSetting = null;
            // Chooses which notice flag to report from the label itself: "buy_lens" reports the
            // next-buy notice and "change_lens" the exchange notice, each as "1" or "0", and any
            // other label leaves null. A switch on a null String throws NullPointerException, so
            // callers that set sendPushSetting must pass a non-null label.
            switch (label) {
                case BUY_LENS:
                    strPushSetting = lenzDataManager.getLensNextBuyNotice() ? "1" : "0";
                    break;
                case CHANGE_LENS:
                    strPushSetting = lenzDataManager.getLensExchangeNotice() ? "1" : "0";
                    break;
            }
            eventBuilder.setCustomDimension(CustomDimension.PushSetting.getValue(), strPushSetting);
            // Set User properties
            firebaseAnalytics.setUserProperty(UserProperty.PushSetting, strPushSetting);
        }


        // Get tracker and send event.
        Tracker tracker = createTracker(context);
        // The GA hit is sent before the Firebase event; the tracker is dropped after this call and
        // a new one is built next time.
        tracker.send(eventBuilder.build());

        // Firebase event
        Bundle bundle = new Bundle();
        bundle.putString(Parameters.eventCategory, category.getValue());
        bundle.putString(Parameters.eventAction, action.getValue());
        // Firebase receives an empty string instead of a null label, unlike the GA hit above.
        bundle.putString (Parameters.eventLabel, label == null ? "" : label);
        firebaseAnalytics.logEvent(LogEvents.userAction, bundle);
    }

    /**
     * Sends a screen view with both the member and login status dimensions included.
     */
    public static void sendScreen(Context context, String screenName) {
       sendScreen(context, screenName, true, true);
    }

    /**
     * Screen views carry only the member and login dimensions; the checkbox, lens and push setting
     * values are available only through send.
     */
    public static void sendScreen (Context context, String screenName, boolean sendMemberStatus, boolean sendLoginStatus) {
        LogUtil.d ("ga:screenName" + screenName
                + " sendMemberStatus:" + sendMemberStatus
                + " sendLoginStatus:" + sendLoginStatus
        );

        // FirebaseApp初期化
        prepareFirebaseApp(context);

        HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        EyecityDataManager dataManager = EyecityDataManager.getInstance();
        // 会員状態
        if (sendMemberStatus) {
            // Same mapping and null rules as in send: unmatched statuses give null.
            String strMemberStatus = null;
            switch (dataManager.getMemberStatus()) {
                case NOT_MEMBER:  strMemberStatus = "no_member"; break;
                case MEMBER:      strMemberStatus = "member"; break;
                case TMP_MEMBER:  strMemberStatus = "temp_member"; break;
                default:
                    break;
            }
            screenViewBuilder.setCustomDimension (CustomDimension.MemberStatus.getValue (), strMemberStatus);
            // Set User properties
            firebaseAnalytics.setUserProperty(UserProperty.MemberStatus, strMemberStatus);
        }

        // ログイン状態
        if (sendLoginStatus) {
            // Same login rule as in send, so the two methods report the same status for the same
            // stored credentials.
            if ((!dataManager.getLoginId ().equals ("") &&
                    !dataManager.getLoginPw ().equals ("")) ||
                    !dataManager.getToken ().equals ("")) {
                screenViewBuilder.setCustomDimension (CustomDimension.LoginStatus.getValue (), "login");
                // Set User properties
                firebaseAnalytics.setUserProperty(UserProperty.LoginStatus, "login");
            } else {
                screenViewBuilder.setCustomDimension (CustomDimension.LoginStatus.getValue (), "no_login");
                // Set User properties
                firebaseAnalytics.setUserProperty(UserProperty.LoginStatus, "no_login");
            }
        }

        // Get tracker and set screen name and send a screen view.
        Tracker tracker = createTracker(context);
        // The screen name is set on the fresh tracker before send, so the hit built from
        // screenViewBuilder is attributed to it.
        tracker.setScreenName(screenName);
        tracker.send(screenViewBuilder.build());

        // Firebase screen
        Bundle bundle = new Bundle();
        // The Firebase screen event carries only the screen name; the member and login values
        // reach Firebase as user properties instead.
        bundle.putString(Parameters.screenName, screenName);
        firebaseAnalytics.logEvent(LogEvents.openScreen, bundle);
    }

    /**
     * Numeric slot passed to setCustomDimension for each value; the paired UserProperty name is
     * used for the Firebase side.
     */
    private enum CustomDimension {
        MemberStatus (1),                 // 会員状態
        LoginStatus (2),                  // ログイン状態
        CheckBox (3),                     // チェックボックス
        LenzType (4),                     // タイマー種別（レンズ）
        PushSetting (5);                  // プッシュ通知（レンズ）設定

        private final int value;

        CustomDimension (int value) {
            this.value = value;
        }

        public int getValue () {
            return value;
        }
    }

    /**
     * Label values that the push-setting switch in send recognises; they also serve as event
     * labels.
     */
    public static final String CHANGE_LENS = "change_lens";
    public static final String BUY_LENS = "buy_lens";

    /**
     * Screen Name(画面マスタより）
     */
    public enum Screen {
        /**
         * Screen name codes. sendScreen takes a plain String, so these reach it only through
         * getValue. CouponDetail and InfoDetail end with "_", unlike their Category counterparts.
         */
        Splash ("splash"),                          // スプラッシュ
        Intro ("intro"),                            // イントロ
        ReqPermissionPushNotification ("req_permission_push_notification"),    // プッシュ通知許可画面
        TOP ("top"),                                // TOP（会員カードロック画面）
        DlgSendMemberId ("dlg_send_member_id"),     // ID送付ダイアログ
        CardScan ("card_scan"),                     // カードスキャン画面
        Login ("login"),                            // ログイン画面
        ConfirmHolder ("confirm_holder"),           // 名前+生年月日本人確認画面
        RegTempMember ("reg_temp_member"),          // 仮登録画面
        MemberCard ("member_card"),                 // 会員カード画面
        CouponList ("coupon_list"),                 // クーポン一覧画面
        CouponDetail ("coupon_detail_"),            // クーポン詳細画面
        OtherList ("other_list"),                   // その他一覧画面
        PushNotificationList ("push_notification_list"),    // プッシュ通知一覧画面
        InfoList ("info_list"),                     // お知らせ一覧画面
        InfoDetail ("info_detail_"),                // お知らせ詳細画面
        SetReplaceLensTimer ("set_replace_lens_timer"),             // カートレンズタイマー 設定画面
        ConfirmReplaceLensTimer ("confirm_replace_lens_timer"),     // カートレンズタイマー 確認画面
        ChangeReplaceLensTimer ("change_replace_lens_timer"),       // カートレンズタイマー 変更確認画面
        SetBuyLensTimer ("set_buy_lens_timer"),                     // 処方レンズタイマー 設定画面
        ConfirmBuyLensTimer ("confirm_buy_lens_timer"),             // 処方レンズタイマー 確認画面
        ChangeBuyLensTimer ("change_buy_lens_timer");               // 処方レンズタイマー 変更確認画面

        private final String value;

        Screen (String value) {
            this.value = value;
        }

        public String getValue () {
            return value;
        }
    }

    /**
     * EventCategory(イベントマスタより）
     */
    public enum Category {
        /**
         * Category codes sent as the GA event category and as the Firebase ma_category_name
         * parameter. InfoDetail's "info_detail" is also the value the map-based send compares
         * FA_CATEGORY against.
         */
        TAB ("tab"),                                // タブ
        PushNotificationAppLaunch("push_notification_app_launch"),    // プッシュ通知からアプリ起動
        TOP ("top"),                                // TOP（会員カードロック画面）
        DlgSendMemberId ("dlg_send_member_id"),     // ID送付ダイアログ
        CardScan ("card_scan"),                     // カードスキャン画面
        LOGIN ("login"),                            // ログイン画面
        ConfirmHolder ("confirm_holder"),           // 名前+生年月日本人確認画面
        RegTempMember ("reg_temp_member"),          // 仮登録画面
        MemberCard ("member_card"),                 // 会員カード・カードロック画面
        CouponList ("coupon_list"),                 // クーポン一覧画面
        CouponDetail ("coupon_detail"),             // クーポン詳細画面
        InfoList ("info_list"),                     // お知らせ一覧画面
        InfoDetail ("info_detail"),                 // 商品詳細画面
        PushNotificationList ("push_notification_list"),    // プッシュ通知一覧画面
        OtherList ("other_list"),                   // その他一覧画面
        SetReplaceLensTimer ("set_replace_lens_timer"),             // カートレンズタイマー 設定画面
        ConfirmReplaceLensTimer ("confirm_replace_lens_timer"),     // カートレンズタイマー 確認画面
        ChangeReplaceLensTimer ("change_replace_lens_timer"),       // カートレンズタイマー 変更確認画面
        SetBuyLensTimer ("set_buy_lens_timer"),                     // 処方レンズタイマー 設定画面
        ConfirmBuyLensTimer ("confirm_buy_lens_timer"),             // 処方レンズタイマー 確認画面
        ChangeBuyLensTimer ("change_buy_lens_timer");               // 処方レンズタイマー 変更確認画面

        private final String value;

        Category (String value) {
            this.value = value;
        }

        public String getValue () {
            return value;
        }
    }

    /**
     * EventAction(イベントマスタより）
     */
    public enum Action {
        /**
         * Action codes sent as the GA event action and as the Firebase ma_action_name parameter.
         * BtnClickInfoDetail is the value compared with FA_ACTION in the map-based send.
         */
        BtnClickTop ("btn_click_top"),                                      // タブ
        BtnClickCouponList ("btn_click_coupon_list"),                       // クーポンボタン押下
        BtnClickInfoList ("btn_click_info_list"),                           // お知らせボタン
        BtnClickPushNotificationList ("btn_click_push_notification_list"),  //　プッシュ通知ボタン押下
        BtnClickMemberCard ("btn_click_member_card"),                       // 会員カードボタン押下
        BtnClickBrowser ("btn_click_browser"),                              // ブラウザボタン
        BtnClickBannerDetail ("btn_click_banner_detail"),                   // お知らせバナー
        BtnClickCouponDetail ("btn_click_coupon_detail"),                   // 商品画像（リンク）
        BtnClickMember("btn_click_member"),                                 // 会員登録ボタン
        BtnClickRegTempMember ("btn_click_reg_temp_member"),                // 仮会員登録ボタン
        BtnClickNetOrder ("btn_click_net_order"),                           // ネット注文ボタン
        BtnClickTimer ("btn_click_timer"),                                  // タイマーボタン
        BtnClickOtherList ("btn_click_other_list"),                         // その他タブ
        BtnClickSend ("btn_click_send"),                                    // 送信
        BtnClickClose ("btn_click_close"),                                  // 閉じる
        ScanComplete ("scan_complete"),                                     // 読み取り完了
        BtnClickManualInputMemberId ("btn_click_manual_input_member_id"),   // 手動入力ボタン
        BtnClickInquiryLoginid ("btn_click_inquiry_loginid"),               // ログインID 問い合わせ
        BtnClickLoginExecute ("btn_click_login_execute"),                   // ログインするボタン
        BtnClickConfirmHolder ("btn_click_confirm_holder"),                 // 入力した生年月日が正しい場合
        BtnClickInquiryLoginpw ("btn_click_inquiry_loginpw"),               // ログインPW 問い合わせ
        BtnClickConfirmHolderExecute ("btn_click_confirm_holder_execute"),  // 同意して登録する
        BtnClickRegTempMemberExecute ("btn_click_reg_temp_member_execute"), // 登録と会員証ボタン:
        BtnClickMypage ("btn_click_mypage"),                                // マイページ
        BtnClickUseCoupon ("btn_click_use_coupon"),                         // クーポンの利用ボタン
        BtnClickWebCouponDetail ("btn_click_web_coupon_detail"),            // クーポン詳細ボタン
        BtnClickInfoDetail ("btn_click_info_detail"),                       // お知らせ詳細
        BtnClickWebInfoDetail ("btn_click_web_info_detail"),                // お知らせ詳細
        BtnClickSendNumberId ("btn_click_send_number_id"),                  // メールを送るボタン
        BtnClickLogin ("btn_click_login"),                                  // ログインするボタン
        BtnClickLogout ("btn_click_logout"),                                // ログアウトボタン
        BtnClickInitializeMemberCard ("btn_click_initialize_member_card"),  // 会員カードの初期化ボタン
        BtnClickSearchShop ("btn_click_search_shop"),                       // お近くのお店をさがすボタン
        BtnClickIntro ("btn_click_intro"),                                  // アプリとは
        BtnClickHowto ("btn_click_howto"),                                  // つかいかた
        BtnClickFaq ("btn_click_faq"),                                      // よくある質問
        BtnClickInquiry ("btn_click_inquiry"),                              // お問い合わせ
        BtnClickAppTerms ("btn_click_app_terms"),                           // アプリ利用規約
        BtnClickMemberTerms ("btn_click_member_terms"),                     // 会員規約
        BtnClickPrivacy ("btn_click_privacy"),                              // 個人情報について
        BtnClickRecruitStaff ("btn_click_recruit_staff"),                   // サンプルプレゼントスタッフ募集
        BtnClickStartReplaceLensTimer ("btn_click_start_replace_lens_timer"),   // カートレンズタイマー 設定ボタン
        BtnClickChangeReplaceLensTimer ("btn_click_change_replace_lens_timer"), // カートレンズ 変更ボタン
        BtnClickDeleteReplaceLensTimer ("btn_click_delete_replace_lens_timer"), // カートレンズ 削除ボタン
        BtnClickCancelChangeReplaceLensTimer ("btn_click_cancel_change_replace_lens_timer"), // カートレンズ やめるボタン
        BtnClickStartBuyLensTimer ("btn_click_start_buy_lens_timer"),       // 処方レンズタイマー 設定ボタン
        BtnClickChangeBuyLensTimer ("btn_click_change_buy_lens_timer"),     // 処方レンズ 変更ボタン
        BtnClickDeleteBuyLensTimer ("btn_click_delete_buy_lens_timer"),     // 処方レンズ 削除ボタン
        BtnClickCancelChangeBuyLensTimer ("btn_click_cancel_change_buy_lens_timer");    // 処方レンズ やめるボタン

        private final String value;

        Action (String value) {
            this.value = value;
        }

        public String getValue () {
            return value;
        }
    }


    /**
     * FirebaseAnalytics初期化
     * @param context  context
     */
    private static void prepareFirebaseApp(Context context) {
        // Runs the setup once: after the first call the field is non-null, and later calls return
        // at once.
        if (firebaseAnalytics == null) {
            // FirebaseApp が未初期化なら初期化する
            try{
                // FirebaseApp.getInstance throws when the default app has not been initialized, so
                // the catch block serves as the initialization path; when it succeeds, only the
                // app name is logged.
                FirebaseApp app = FirebaseApp.getInstance();
                LogUtil.i("FA", "App: "+app.getName());
            } catch (Exception e) {
                FirebaseApp.initializeApp(context.getApplicationContext());
            }

            // Uses the application context, the same one used for initialization above.
            firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        }
    }

}
