/*
 * Obtains one device location from the fused location provider and posts it to a Handler within a
 * time limit. startOnce checks Play services; start then connects the client and arms a 10-second
 * timer, and onConnected requests high-accuracy updates. Whichever comes first, the first update
 * or the timer's end, posts a Message and calls stop. stop cancels the timer, removes updates and
 * disconnects. A Message with a Location in obj means success; an empty message whose what is
 * STATUS_NON_LOCATION means no location was found.
 */
package com.lv.imanara.core.model.view.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.lv.imanara.core.base.util.LogUtil;

public class LocationManager implements
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    // 変化通知する場合、timingに関して指定されたINTERVAL毎に取得するが、最初だけFIRST_LOCATION_GET_WAIT_TIME_VALUEの値を取得する
    // ただし以下の値を取得するタイミングまたは値の変化量を満たさなければ、情報を取得しにこない(最後に取得した値のonLocationChangedが呼び出される)
    private static final int FIRST_LOCATION_GET_WAIT_TIME_VALUE = 5 * 1000;
    /**
     * Regular update interval; the first-location constant is the fastest interval, so both are 5
     * seconds.
     */
    private static final int LOCATION_GET_WAIT_TIME_VALUE = 5 * 1000;
    /**
     * Smallest displacement, in meters, needed before another update is delivered.
     */
    private static final int LOCATION_GET_MOVE_DISTANCE = 1;

    // 位置情報が取得等で問題が発生した場合の戻り値
    public static final int STATUS_NON_LOCATION = -1;

    /**
     * GPS探索用カウントダウンタイマの総時間
     */
    private static final int VALUE_SEARCH_GPS_COUNT_DOWN = 10 * 1000; // 結局10秒で強制的に終了させる。

    /**
     * カウントダウンインターバル
     * 10秒毎にカウントダウンする。
     */
    private static final int VALUE_SEARCH_GPS_COUNT_DOWN_INTERVAL = 10 * 1000;

    // GPS探索用カウントダウンタイマ
    private CountDownTimer gpsSearchTimer;

    // Googleプレイサービス
    private final GoogleApiClient mLocClient;

    // 結果を親情報にコールバックするためのハンドラ
    private final Handler resultCallBackHandler;

    // リスナーからreconnectを許可するかどうかのフラグ
    private boolean mReconnect = false;

    /**
     * Only builds the client; nothing connects until startOnce. Every result goes to
     * callBackHandler.
     */
    public LocationManager(Context context,Handler callBackHandler) {
        mLocClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .build();

        resultCallBackHandler=callBackHandler;
    }

    public void startOnce(Activity targetActivity) {
        // If Play services are unavailable, only the error dialog appears and the result handler
        // receives no message.
        if(isUserGooglePlayService(targetActivity, null)) {
            start();
        }
    }

    /**
     * location取得を始める
     */
    private void start() {
        // A call while connected or connecting does nothing, so the timer is not restarted either.
        if(!mLocClient.isConnected() && !mLocClient.isConnecting()) {
            // 接続が完了するまでreconnectは許可しないようにする
            mReconnect = false;
            // Connecting is asynchronous; the outcome arrives in onConnected or
            // onConnectionFailed.
            mLocClient.connect();
            // The timer starts together with the connection attempt, so the 10-second limit
            // includes connecting time.
            startGpsSearchTimer();
        }
    }

    /**
     * 以後reconnectを許可しない(カウンタまで停止)
     */
    public void stop() {
        // Cleared so that onConnectionSuspended no longer calls start.
        mReconnect = false;
        stopGpsSearchTimer();

        // Updates are requested only in onConnected, so while the client is still connecting there
        // is nothing to remove and disconnect alone is enough.
        if(mLocClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mLocClient, this);
            mLocClient.disconnect();
        } else if(mLocClient.isConnecting()) {
            mLocClient.disconnect();
        }
    }

    /**
     * GPS検索用カウンタをストップする
     */
    private void stopGpsSearchTimer(){
        LogUtil.e("GPSのタイマーをキャンセルします");
        if(gpsSearchTimer != null){
            gpsSearchTimer.cancel();
        }
    }

    /**
     * GPS検索用カウンタを起動する
     */
    private void startGpsSearchTimer() {

        LogUtil.e("GPSのタイマーをセットします");

        // カウントダウンのタイマーが存在する場合、一回止める。
        if (gpsSearchTimer != null) {
            gpsSearchTimer.cancel();
        }

        // タイマー起動
        gpsSearchTimer = new CountDownTimer(VALUE_SEARCH_GPS_COUNT_DOWN,VALUE_SEARCH_GPS_COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long resultCounter) {
            }

            @Override
            public void onFinish() {
                LogUtil.e("タイマーオーバー");
                // Null unless the client has connected by now; in that case the failure status is
                // sent instead.
                Location lastLocation = getLastKnown();
                if (lastLocation != null) {
                    LogUtil.e("最後の位置情報が取得できた");
                    // A new Message has what 0, so receivers tell success apart by the Location in
                    // obj.
                    Message msg = new Message();
                    msg.obj = lastLocation;
                    resultCallBackHandler.sendMessage(msg);
                }
                else{
                    LogUtil.e("最後の位置情報が取得できない");
                    resultCallBackHandler.sendEmptyMessage(STATUS_NON_LOCATION);
                }

                // GPSの取得処理を終了
                LocationManager.this.stop();
            }
        };
        gpsSearchTimer.start();
    }

    private Location getLastKnown() {
        Location location;
        if(mLocClient != null && mLocClient.isConnected()) {
            location = LocationServices.FusedLocationApi.getLastLocation(mLocClient);
        }
        else{
            location = null;
        }
        return location;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // 接続が完了したので次接続時に呼ばれるまでリコネクトを許可する
        mReconnect = true;
        LocationRequest req = LocationRequest.create();
        // Only the first update is used, because onLocationChanged calls stop.
        req.setFastestInterval(FIRST_LOCATION_GET_WAIT_TIME_VALUE);
        req.setInterval(LOCATION_GET_WAIT_TIME_VALUE);
        req.setSmallestDisplacement(LOCATION_GET_MOVE_DISTANCE);
        req.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationServices.FusedLocationApi.requestLocationUpdates(mLocClient, req, this);
    }

    /**
     * No action is taken here. The timer still fires, finds the client unconnected, gets null from
     * getLastKnown and sends STATUS_NON_LOCATION.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // 接続に失敗した時
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // 要求に従ってリコネクトを指示
        if(mReconnect) {
            // start also sets mReconnect to false and restarts the 10-second timer.
            start();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        LogUtil.i("onLocationChanged");
        Message msg = new Message();
        msg.obj = location;
        // The location is posted before stop; stop cancels the timer and removes further updates.
        resultCallBackHandler.sendMessage(msg);

        // 取得が成功したのでgpsは停止する。
        stop();
    }

    /**
     * Google Playサービスが利用可能か調べる
     * @param activity
     * @return
     */
    private boolean isUserGooglePlayService(Activity activity, Handler callbackHandler){

        boolean userGooglePlayService = false;

        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity.getApplicationContext());
        if (ConnectionResult.SUCCESS == resultCode) {
            userGooglePlayService = true;
        } else {
            // Request code 0. On cancel, the listener sends an empty message with what 0 to
            // callbackHandler; startOnce passes null, so nothing is sent there.
            Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode, 0, (DialogInterface dialog) -> {
                if(callbackHandler != null) {
                    callbackHandler.sendEmptyMessage(0);
                }
            });
            // When no dialog is returned, nothing is shown and the method still returns false.
            if(errorDialog != null) {
                errorDialog.show();
            }
        }

        return userGooglePlayService;
    }
}
