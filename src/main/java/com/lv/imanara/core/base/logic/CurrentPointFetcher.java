/*
 * Asks the server for the point-history total and hands a successful result to an optional
 * listener. start() cancels any earlier request before issuing a new one, and cancel() drops the
 * pending one. Failures, whether thrown or a response whose stat is not "ok", go to
 * MaBaasApiUtil.checkApiFailure and never reach the listener.
 */
package com.lv.imanara.core.base.logic;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryTotalResult;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

/**
 * - お買い物ポイントを取得
 * - お買い物ポイントを管理する
 */
public class CurrentPointFetcher {

    private final MAActivity mMAActivity;
    /**
     * Holds only the latest request; each start() replaces it.
     */
    private Subscription mPointSummarySubscription;
    private OnCurrentPointFetchedListener mOnCurrentPointFetchedListener;

    public CurrentPointFetcher(MAActivity maActivity) {
        mMAActivity = maActivity;
    }

    /**
     * お買い物ポイント取得を開始
     */
    public void start() {
        // Unsubscribing first means a response to an earlier start() is no longer delivered.
        if (mPointSummarySubscription != null) {
            mPointSummarySubscription.unsubscribe();
        }
        mPointSummarySubscription = MaBaasApiUtil.execGetPointHistoryTotal(
                mMAActivity.getWindowId(), mMAActivity.getUserAgent(), new Observer<MaBaasApiGetPointHistoryTotalResult>() {
            @Override
            public void onCompleted() {
                LogUtil.d(mMAActivity.getClass().getName() + " onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d(mMAActivity.getClass().getName() + " onError: " + e.getMessage());
                // A thrown error has no result object, so null is passed to the same failure check
                // that non-ok responses use below.
                MaBaasApiUtil.checkApiFailure(null, mMAActivity, null);
            }

            @Override
            public void onNext(MaBaasApiGetPointHistoryTotalResult maBaasApiGetPointHistoryTotalResult) {
                // The listener is called only when the result is non-null and stat equals "ok". In
                // every other case it hears nothing, so a caller waiting on it gets no callback on
                // failure.
                if (null != maBaasApiGetPointHistoryTotalResult && "ok".equals(maBaasApiGetPointHistoryTotalResult.stat)) {
                    LogUtil.d(mMAActivity.getClass().getName() + " onNext 1");
                    if (null != mOnCurrentPointFetchedListener) {
                        mOnCurrentPointFetchedListener.onCurrentPointFetched(maBaasApiGetPointHistoryTotalResult);
                    }
                    LogUtil.d(mMAActivity.getClass().getName() + " onNext 2");
                } else {
                    LogUtil.d(mMAActivity.getClass().getName() + " onNext 3");
                    MaBaasApiUtil.checkApiFailure(maBaasApiGetPointHistoryTotalResult ,mMAActivity, null);
                }
            }
        }, new ErrorHandler() {
            @Override
            public Throwable handleError(RetrofitError cause) {
                LogUtil.d(mMAActivity.getClass().getName() + " ErrorHandler cause: " + cause);
                return cause;
            }
        });
    }

    /**
     * お買い物ポイント取得をキャンセル
     */
    public void cancel() {
        if (mPointSummarySubscription != null) {
            mPointSummarySubscription.unsubscribe();
        }
    }

    /**
     * The field is read when the response arrives, so the listener can be set after start() as
     * long as that happens before the response.
     */
    public void setOnCurrentPointFetchedListener(OnCurrentPointFetchedListener onCurrentPointFetchedListener) {
        mOnCurrentPointFetchedListener = onCurrentPointFetchedListener;
    }

    public interface OnCurrentPointFetchedListener {
        void onCurrentPointFetched(MaBaasApiGetPointHistoryTotalResult result);
    }
}
