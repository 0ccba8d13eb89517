/*
 * Holds the key names used in push payload bundles, plus two helpers.
 * isGooglePlayServicesAvailable reduces the Play services check to a boolean and treats any thrown
 * error as unavailable. initFCMMessage reads the bundle stored under INTENT_KEY in the launching
 * activity's intent and cancels the matching notification. If the push ID, ID type and message are
 * all non-empty, it stores a PushPayload and the command on the MAApplication, where later code
 * can read them.
 */
package com.lv.imanara.core.base.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lv.imanara.core.base.logic.MAApplication;
import com.lv.imanara.core.module.data.PushPayload;
import com.lv.imanara.module.eventlist.AlarmReceiver;

/**
 * FCM用の文字列群と処理をまとめたクラスです。
 */
public class FCMUtil {

    /**
     * 画像のためのURLです。
     */
    public static final String IMAGE_URL = "image_url";

    /**
     * メッセージの中身です。
     */
    public static final String MAIN_CONTENT = "message";

    /**
     * コマンドです。
     */
    public static final String FCM_COMMAND = "cmd_trans";

    /**
     * 通知音設定のためのKeyです。
     */
    public static final String SOUND_MODE = "sound";

    /**
     * タイトルです。
     */
    public static final String PUSH_TITLE = "title";

    /**
     * Intentのkeyです。
     */
    public static final String INTENT_KEY = "this_is_FCM_key";

    /**
     * プッシュのためのid要素です。
     */
    private static final String PUSH_ID = "push_id";

    /**
     * プッシュのためのid_type要素です。
     */
    private static final String PUSH_ID_TYPE = "push_id_type";

    /**
     * ご利用の端末がGoogle Play ServicesをサポートしているかチェックするUtilです。
     *
     * @param context コンテキスト
     * @return true：利用可能な場合、 false：利用できない場合
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        try {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
            // Any other result code, such as a missing or disabled service, falls through to the
            // final false.
            if (resultCode == ConnectionResult.SUCCESS) {
                // Google Play Services is available.
                return true;
            }
        } catch (Throwable e) {
            // Google Play Servicesの確認に失敗した場合は利用できないものとします。
            return false;
        }

        // 問題があるとみなす。
        return false;
    }

    /**
     * FCMのmessageを取得します。
     *
     * @param activity 開くActivity
     */
    public static void initFCMMessage(Activity activity) {
        // FCMメッセージの中身を取得する
        LogUtil.e("FCMメッセージの中身を取得する");

        //ペイロードからデータを取得
        Bundle bundle = activity.getIntent().getBundleExtra(INTENT_KEY);

        // Without a bundle under INTENT_KEY, nothing is cancelled and nothing is stored on the
        // application.
        if (bundle != null) {

            // The flags are tested in order, and getBoolean defaults to false. A bundle with both
            // flags cancels only today's alert, and one with neither is handled as a normal push.
            if (bundle.getBoolean(AlarmReceiver.IS_CALENDAR_TODAY_ALERT)) {
                // 本日の予定通知をキャンセルします。
                NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(AlarmReceiver.NOTIFICATION_ID_TODAY_ALERT);
            } else if (bundle.getBoolean(AlarmReceiver.IS_CALENDAR_TOMORROW_ALERT)) {
                // 翌日の予定通知をキャンセルします。
                NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(AlarmReceiver.NOTIFICATION_ID_TOMORROW_ALERT);
            } else {
                // 通常のプッシュのnotificationをキャンセルします。
                NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                // cancel removes only a notification that was posted with this same ID and no tag.
                notificationManager.cancel(11111);
            }

            // PUSH_ID, PUSH_ID_TYPE, MAIN_CONTENT, FCM_COMMANDの4つを取得して、PushPayloadへセットして、アプリケーションへ保持させます。
            String pushId = bundle.getString(PUSH_ID);
            String pushIdType = bundle.getString(PUSH_ID_TYPE);
            String pushMessage = bundle.getString(MAIN_CONTENT);
            // Only the ID, ID type and message decide validity below. A null command is still
            // passed to PushPayload and setSchemeCommand. The application context must be an
            // MAApplication for the casts that follow.
            String command = bundle.getString(FCM_COMMAND);

            LogUtil.d("initFCMMessage pushId: " + pushId);
            LogUtil.d("initFCMMessage pushIdType: " + pushIdType);
            LogUtil.d("initFCMMessage message: " + pushMessage);
            LogUtil.d("initFCMMessage command: " + command);

            // pushId、pushIdType、pushMessageに値があれば、有効なpushとみなします。
            if (!TextUtils.isEmpty(pushId) && !TextUtils.isEmpty(pushIdType) && !TextUtils.isEmpty(pushMessage)) {
                // コマンドは無くても気にせずにとりあえずインスタンスを生成します。
                PushPayload pushPayload = new PushPayload(pushId, pushIdType, pushMessage, command);
                // アプリケーションへ保持させておきます。
                ((MAApplication) activity.getApplicationContext()).setSchemeCommand(command);
                ((MAApplication) activity.getApplicationContext()).setPushPayload(pushPayload);
            }
        }
    }
}
