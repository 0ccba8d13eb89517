/*
 * Records on the server that a push message was opened. It sends the push id and type, an optional
 * manage code, the location's latitude and longitude, and how the message was opened. Nothing is
 * sent unless both the push id and the type are non-empty. The reply is only logged: at debug
 * level for ok, and at error level otherwise when an error message is present. start() cancels any
 * earlier request before sending, and stop() cancels it.
 */
package com.lv.imanara.core.base.logic;

import android.text.TextUtils;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiOpenPushMessageResult;
import com.lv.imanara.core.module.data.LVLocation;

import rx.Observer;
import rx.Subscription;

public class OpenPushMessageSender {
    private final String pushId;
    private final String pushIdType;
    private final String openType;
    private final LVLocation lvLocation;

    private final String windowId;
    private final String userAgent;

    /**
     * Kept as given here. An empty value is sent as null when the request is made.
     */
    private String manageCode;
    private Subscription subscription;

    /**
     * Predefined openType values, passed to the server unchanged.
     */
    public static final String OPEN_TYPE_NOTIFICATION = "1";
    public static final String OPEN_TYPE_PUSH_BOX = "2";

    public OpenPushMessageSender(String pushId,
                                 String pushIdType,
                                 String openType,
                                 String manageCode,
                                 LVLocation lvLocation,
                                 String windowId,
                                 String userAgent) {
        this.pushId = pushId;
        this.pushIdType = pushIdType;
        this.openType = openType;
        this.manageCode = manageCode;
        this.lvLocation = lvLocation;

        this.windowId = windowId;
        this.userAgent = userAgent;
    }

    public void start() {
        if (!TextUtils.isEmpty(pushId) && !TextUtils.isEmpty(pushIdType)) {
            stop();
            // lvLocation must be non-null here, because its latitude and longitude are read while
            // building the call.
            subscription = MaBaasApiUtil.execOpenPushMessage(
                    pushId,
                    pushIdType,
                    TextUtils.isEmpty(manageCode) ? null : manageCode,
                    lvLocation.getLat(),
                    lvLocation.getLon(),
                    openType,
                    windowId,
                    userAgent,
                    new Observer<MaBaasApiOpenPushMessageResult>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Request errors are only logged. Nothing is retried or reported to a
                            // caller.
                            LogUtil.e("OpenPushMessageSender: " + e.getMessage());
                        }

                        @Override
                        public void onNext(MaBaasApiOpenPushMessageResult maBaasApiOpenPushMessageResult) {
                            // A null stat counts as not ok.
                            if (TextUtils.equals(maBaasApiOpenPushMessageResult.stat, "ok")) {
                                LogUtil.d("プッシュ開封記録送信OK");
                            } else {
                                // A non-ok reply with an empty errorMsg produces no log at all.
                                if( !TextUtils.isEmpty(maBaasApiOpenPushMessageResult.errorMsg)){
                                    LogUtil.e("OpenPushMessageSender: " + maBaasApiOpenPushMessageResult.errorMsg);
                                }
                            }
                        }
                    }, (e) -> e);
        }
    }

    public void stop() {
        // Does nothing before start(). Unsubscribing drops the reply, so nothing about it is
        // logged.
        if (subscription != null) subscription.unsubscribe();
    }
}
