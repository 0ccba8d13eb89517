/*
 * Runs a point prize exchange through a remote API for one activity and prize, shows a spinner
 * while it runs, then updates local coupon storage and tells the user the outcome. The caller
 * constructs the exchanger and then calls exchange(). exchange() opens a cancellable progress
 * dialog, starts the API call and keeps its Subscription. The observer callbacks dismiss the
 * dialog, reload the activity's contents, and either show a result dialog or pass the failure to
 * MaBaasApiUtil.checkApiFailure. stop() is shared by dialog cancel, completion and error; it
 * null-checks both fields, so it can run before or after a result arrives.
 */
package com.lv.imanara.module.point;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.lv.imanara.core.base.device.db.dao.CommonCouponDao;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiPointPrizeExchangeResult;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.core.maapi.result.entity.PrizeData;

import java.util.HashMap;

import rx.Observer;
import rx.Subscription;

public class PointPrizeExchanger {
    final MAActivity mActivityContext;
    private final PrizeData mTargetPrizeData;

    /**
     * ポイント景品交換API実行中Subscription
     */
    private Subscription mExchangeStampPrizeApiSubscription;

    /**
     * プログレスダイアログ
     */
    ProgressDialog mProgressDialog;

    /**
     * コンストラクタ
     *
     * @param activityContext
     * @param targetPrizeData
     */
    public PointPrizeExchanger(MAActivity activityContext, PrizeData targetPrizeData) {
        mActivityContext = activityContext;
        mTargetPrizeData = targetPrizeData;
    }

    /**
     * Looks up a display string by key through the activity; every dialog text in this class comes
     * from here.
     */
    final String getStr(String key) {
        return mActivityContext.getStr(key);
    }

    /**
     * 交換実行（主処理）
     */
    public void exchange() {
        // バリデーション
        if (mTargetPrizeData == null) {
            // Both checks return before any dialog or API call exists, so a later stop() finds
            // nothing to unsubscribe or dismiss.
            return;
        }
        if (mActivityContext == null) {
            return;
        }

        // プログレスダイアログ生成
        mProgressDialog = new ProgressDialog(mActivityContext);
        mProgressDialog.setMessage(getStr("prize_exchange_progress"));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Backing out of the spinner calls stop(), which unsubscribes the running API call as well
        // as closing the dialog.
        mProgressDialog.setOnCancelListener((dialogInterface) -> {
            // API実行中止用
            this.stop();
        });
        mProgressDialog.show();

        // マイストAPI実行
        mExchangeStampPrizeApiSubscription = MaBaasApiUtil.execPointPrizeExchange(
                mTargetPrizeData.prizeId,
                mTargetPrizeData.prizeType,
                mActivityContext.getWindowId(),
                mActivityContext.getUserAgent(),
                new Observer<MaBaasApiPointPrizeExchangeResult>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext on a normal finish; stop() here releases the
                        // subscription and dismisses the dialog if onNext has not already done so.
                        Log.d(PointPrizeExchanger.this.getClass().getPackage().getName(), "onCompleted");

                        // 中止処理
                        PointPrizeExchanger.this.stop();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // checkApiFailure is given a null result, so it handles this failure
                        // without any response data; stop() has already dismissed the dialog
                        // before the later dismiss runs again.
                        Log.d(PointPrizeExchanger.this.getClass().getPackage().getName(), "Error : " + e.toString());
                        // 再表示
                        mActivityContext.onReloadContents();

                        // API失敗
                        MaBaasApiUtil.checkApiFailure(null, mActivityContext, null);
                        // 中止処理
                        PointPrizeExchanger.this.stop();
                        // プログレスダイアログを閉じる
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(MaBaasApiPointPrizeExchangeResult maBaasApiPointPrizeExchangeResult) {
                        Log.d(PointPrizeExchanger.this.getClass().getPackage().getName(), "onNext");
                        // The spinner is closed first, so it is gone before any result dialog or
                        // failure handling appears.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }

                        // Only a non-null result whose stat equals "ok" counts as success; a null
                        // result or any other stat goes to the failure branch below.
                        if (maBaasApiPointPrizeExchangeResult != null && "ok".equals(maBaasApiPointPrizeExchangeResult.stat)) {
                            // ok
                            if (maBaasApiPointPrizeExchangeResult.commonCouponList != null && maBaasApiPointPrizeExchangeResult.commonCouponList.size() > 0) {
                                // 当選
                                CommonCoupon wonCoupon = maBaasApiPointPrizeExchangeResult.commonCouponList.get(0);
                                // Coupons with exchangeType 0 are not stored. Any other value is
                                // saved as used (status 1). The delete step first removes a row
                                // with the same coupon id, coupon type and exchange id, so the
                                // insert replaces that row instead of adding a second one. For
                                // example, exchangeType 2 leads to delete then insert.
                                if (wonCoupon.exchangeType != 0) { // 引換券などの場合
                                    wonCoupon.status = 1; // 使用済にする。
                                    CommonCouponDao commonCouponDao = new CommonCouponDao(mActivityContext);
                                    commonCouponDao.deleteDLCommonCoupon(
                                            wonCoupon.commonCouponId,
                                            wonCoupon.couponType,
                                            wonCoupon.exchangeId
                                    );
                                    commonCouponDao.insertDLCommonCoupon(wonCoupon);
                                }
                                // 画面更新
                                mActivityContext.onReloadContents();
                                // GA送信
                                GoogleAnalyticsUtil.send(mActivityContext.getApplicationContext(), "SUCCEEDED_EXCHANGE", "");


                                // メッセージ表示
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivityContext);
                                // The message joins the completed text, a space, usePoint, and
                                // then the completion text; usePoint 100 gives completed text,
                                // then " 100", then completion text.
                                alertDialogBuilder.setMessage(
                                        getStr("prize_exchange_completed") + " " + wonCoupon.usePoint + getStr("point_prize_exchange_complete")
                                )
                                        .setCancelable(true)
                                        .setPositiveButton(getStr("prize_exchange_coupon_button"), (dialog, which) -> {
                                            dialog.dismiss();
                                            // The positive button opens the common coupon list,
                                            // passing the won coupon's ids as parameters, and then
                                            // finishes the current activity.
                                            Logic logic = new Logic(mActivityContext);
                                            HashMap<String, String> params = new HashMap<>();
                                            if (wonCoupon != null) {
                                                params.put("common_coupon_id", wonCoupon.commonCouponId);
                                                params.put("coupon_type", wonCoupon.couponType);
                                                params.put("exchangeId", wonCoupon.exchangeId);
                                            }
                                            logic.transCommonCouponList(params);
                                            mActivityContext.finish();
                                        })
                                        .setNeutralButton(getStr("button_close"), (dialog, which) -> dialog.dismiss())
                                        .setOnCancelListener((dialog) -> {
                                            dialog.dismiss();
                                        })
                                        .create()
                                        .show();
                            } else {
                                // 画面更新
                                mActivityContext.onReloadContents();

                                // 当落無し
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivityContext);
                                // Reached when stat is "ok" but the coupon list is null or empty;
                                // the user sees the failure message with only a close button.
                                alertDialogBuilder.setMessage(getStr("prize_exchange_failed"))
                                        .setCancelable(true)
                                        .setNeutralButton(getStr("button_close"), (dialog, which) -> dialog.dismiss())
                                        .setOnCancelListener((dialog) -> {
                                            dialog.dismiss();
                                        })
                                        .create()
                                        .show();
                            }
                        } else {
                            // 画面更新
                            mActivityContext.onReloadContents();
                            // A non-ok result or null result is passed to the shared failure
                            // handler after the contents reload; no result dialog is shown.
                            MaBaasApiUtil.checkApiFailure(maBaasApiPointPrizeExchangeResult, mActivityContext, null);
                            return;
                        }

                    }
                },
                (cause) -> cause
        );
    }

    /**
     * 処理停止
     */
    public void stop() {
        // Unsubscribing lets this method run from the cancel listener as well as the callbacks,
        // whichever comes first.
        if (mExchangeStampPrizeApiSubscription != null) {
            mExchangeStampPrizeApiSubscription.unsubscribe();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
