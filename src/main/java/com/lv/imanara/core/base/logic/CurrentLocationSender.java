/*
 * Keeps the server told where the user is, at most once a minute across all instances. The
 * constructor wires a Handler into a LocationManager, and start() asks that manager for a
 * location. Each result comes back to the handler, which stores the fix on the User singleton,
 * tells the optional listener, and sends the stored location if the shared lastUpdate time is more
 * than 60000 ms old. stop() halts location updates and drops any save request still pending.
 */
package com.lv.imanara.core.base.logic;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiSaveLocationResult;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.LocationManager;
import com.lv.imanara.core.module.data.LVLocation;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

/**
 * 現在地の送信を担当
 */
public class CurrentLocationSender {

    /** 更新間隔: 1 分 */
    private final static int INTERVAL_SECOND = 60000;

    /** 最終更新時刻(ms) */
    private static long lastUpdate = 0;

    /** 位置情報クラスの Interface */
    private final LocationManager mLocationManager;

    /** イベント通知を行うエンティティ */
    private OnLocationFoundListener mOnLocationFoundListener;

    /**
     * 位置情報送信のサブスクリプション
     */
    private Subscription mSaveLocationSubscription;

    /**
     * 位置情報を取得したタイミングに処理を呼び出すために必要な MAActivity
     */
    private final MAActivity mMAActivity;

    /**
     * 現在地取得・送信のインスタンスを生成
     * @param maActivity 呼び出し元の画面
     */
    public CurrentLocationSender(MAActivity maActivity) {
        LogUtil.d(CurrentLocationSender.class.getSimpleName() + " const: MAActivity:" + maActivity.getClass().getName());
        mMAActivity = maActivity;

        LogUtil.i("現在地を取得");
        // The Handler is built without a Looper, so it binds to the calling thread's Looper; the
        // constructor must run on a thread that has one. A message with what -1 means the lookup
        // failed, and any other message carries a Location in obj.
        Handler callBackLocationHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // -1 は位置情報の取得失敗
                if (msg.what == -1) {
                    LogUtil.e("位置情報が取得できませんでした");
                } else {
                    Location location = (Location) msg.obj;

                    if (location != null) {
                        String lat = String.valueOf(location.getLatitude());
                        String lng = String.valueOf(location.getLongitude());
                        LVLocation currentLocation = new LVLocation(lat, lng);
                        // The fix is stored on the User singleton, and the send step below reads
                        // it back from there.
                        User.getInstance().setCurrentLocation(currentLocation);

                        if (mOnLocationFoundListener != null) {
                            mOnLocationFoundListener.onLocationFound(location);
                        }
                    }

                    // 最終の送信時間と比較して、送信可能か判断する
                    if (shouldSendLocation()) {
                        // lastUpdate is static, so every CurrentLocationSender shares one
                        // throttle. It is set before the request is made, so a send that fails
                        // still blocks the next one for a minute.
                        lastUpdate = MADateTimeUtil.nowJSTDateTime().getMillis();
                        // The sent value comes from User, not from this message, so a message
                        // whose Location is null still sends whatever location User already held.
                        LVLocation currentLocation = User.getInstance().getCurrentLocation();
                        sendLocation(currentLocation);
                    }
                }
                return true;
            }
        });

        // The manager is created after the handler because it delivers its results through that
        // handler.
        mLocationManager = new LocationManager(mMAActivity, callBackLocationHandler);
    }

    /**
     * 位置情報の取得を開始
     */
    public void start() {
        LogUtil.d(CurrentLocationSender.class.getSimpleName() + " start");
        mLocationManager.startOnce(mMAActivity);
    }

    /**
     * 位置情報の取得を停止
     */
    public void stop() {
        LogUtil.d(CurrentLocationSender.class.getSimpleName() + " stop");
        mLocationManager.stop();
        if (mSaveLocationSubscription != null) {
            // Cancels a save request that is still pending, so its observer no longer runs after
            // stop.
            mSaveLocationSubscription.unsubscribe();
        }
    }

    /**
     * 位置情報取得後にイベントを通知する Listener を設定
     * @param onLocationFoundListener 通知先
     */
    public void setOnLocationFoundListener(OnLocationFoundListener onLocationFoundListener) {
        mOnLocationFoundListener = onLocationFoundListener;
    }

    /**
     * 位置情報取得時にイベントを通知する Interface
     */
    public interface OnLocationFoundListener {
        /**
         * 位置情報が取得された場合のみ呼ばれる
         * @param location 取得した位置情報
         */
        void onLocationFound(Location location);
    }

    /**
     * 位置情報を送信
     * @param location 送信する位置情報
     */
    private void sendLocation(LVLocation location) {
        // Dropping the previous subscription keeps at most one save request pending at a time.
        if (mSaveLocationSubscription != null) {
            mSaveLocationSubscription.unsubscribe();
        }
        // Every callback only logs, so the server's response never changes any state in this
        // class.
        mSaveLocationSubscription = MaBaasApiUtil.execSaveLocation(location.getLat(), location.getLon(), mMAActivity.getWindowId(), mMAActivity.getUserAgent(), new Observer<MaBaasApiSaveLocationResult>() {
            @Override
            public void onCompleted() {
                LogUtil.d(CurrentLocationSender.class.getSimpleName() + " execSaveLocation onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d(CurrentLocationSender.class.getSimpleName() + " execSaveLocation onError:" + e.getMessage());
            }

            @Override
            public void onNext(MaBaasApiSaveLocationResult maBaasApiSaveLocationResult) {
                LogUtil.d(CurrentLocationSender.class.getSimpleName() + " onNext execSaveLocation");
            }
        }, new ErrorHandler() {
            @Override
            public Throwable handleError(RetrofitError cause) {
                LogUtil.d(CurrentLocationSender.class.getSimpleName() + " execSaveLocation handleError:" + cause.getMessage());
                // Returns the RetrofitError unchanged, so the error passed on is the original one.
                return cause;
            }
        });
    }

    /**
     * 位置情報の更新が可能か判定する
     * @return 前回送信から更新間隔を超えていれば true
     */
    private boolean shouldSendLocation() {
        long now = MADateTimeUtil.nowJSTDateTime().getMillis();
        LogUtil.d(CurrentLocationSender.class.getSimpleName() + " shouldSendLocation now(long): " + now);
        LogUtil.d(CurrentLocationSender.class.getSimpleName() + " shouldSendLocation last update: " + lastUpdate);

        // Example: with lastUpdate 1,000,000 and now 1,050,000, the check 1,050,000 > 1,060,000 is
        // false, so nothing is sent. With the initial lastUpdate of 0, the first fix is always
        // sent.
        return now > lastUpdate + INTERVAL_SECOND;
    }
}
