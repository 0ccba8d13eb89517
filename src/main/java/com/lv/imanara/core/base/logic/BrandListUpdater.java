/*
 * Refreshes the user's brand master from the brand list API when the brand member attribute is in
 * use, and tells a registered listener when the attempt is over. A caller registers a listener and
 * then calls update. The listener hears onUpdateFinished when the brand attribute is off, when the
 * call fails and when a result arrives, so the caller cannot tell these outcomes apart. Only one
 * request is kept: a new update unsubscribes the earlier one, which then may never report.
 */
package com.lv.imanara.core.base.logic;

import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiBrandListResult;
import com.lv.imanara.core.model.actor.User;

import rx.Observer;
import rx.Subscription;

/**
 * ブランドリスト更新処理
 */
public class BrandListUpdater {

    //region メンバ変数、フィールド
    /** リソース更新リスナー */
    private BrandListUpdateListener mBrandListUpdateListener;

    /** ブランドリスト取得APIサブスクリプション */
    private Subscription mBrandListApiSubscription;

    /** APIの実行元となるアクティビティ */
    private final MAActivity mActivityContext;

    /**
     * リソース更新リスナー定義
     */
    public interface BrandListUpdateListener {

        /**
         * 更新完了
         */
        void onUpdateFinished();
    }

    //endregion

    //region コンストラクタ
    /**
     * コンストラクタ
     * @param activityContext 呼び元のコンテキスト
     */
    public BrandListUpdater(MAActivity activityContext) {
        mActivityContext = activityContext;
    }
    //endregion

    //region メソッド

    /**
     * イベントリスナー登録
     * @param listener 登録したいリスナーインターフェース
     */
    public void setBrandListUpdateListener(BrandListUpdateListener listener) {
        // Only one listener is held, and a later call replaces the earlier one. Every call site
        // checks for null, so passing null turns notification off.
        mBrandListUpdateListener = listener;
    }

    /**
     * リソース更新実行
     */
    public void update() {

        // When the brand attribute is unused, no request is made and the listener is told at once
        // on the calling thread.
        if (MemberAttributeManager.getProperty("attribute_brand").isUse()) {    // 属性項目のブランドが利用している場合、ブランドを取得
            // An earlier request that is still subscribed is unsubscribed, so its result is no
            // longer delivered alongside the newer one.
            if (mBrandListApiSubscription != null) {
                // API実行中の場合は中断する
                stop();
            }
            // The window id is passed for both of the first two arguments, and the returned
            // subscription is the one stop cancels.
            mBrandListApiSubscription = MaBaasApiUtil.execBrandListApi(
                    mActivityContext.getWindowId(),
                    mActivityContext.getWindowId(),
                    new Observer<MaBaasApiBrandListResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed call is reported exactly as a success is, with no error
                            // detail passed on.
                            if (mBrandListUpdateListener != null) {
                                mBrandListUpdateListener.onUpdateFinished();  // 更新完了
                            }
                        }

                        @Override
                        public void onNext(MaBaasApiBrandListResult maBaasApiBrandListResult) {
                            // The brand master is replaced only for a non-null result whose stat
                            // is "ok". Any other result still ends in onUpdateFinished and leaves
                            // the old master in place.
                            if (maBaasApiBrandListResult != null && "ok".equals(maBaasApiBrandListResult.stat)) {
                                User.getInstance().setBrandMaster(mActivityContext, maBaasApiBrandListResult.brandList);   // ブランドマスタの更新
                            }
                            if (mBrandListUpdateListener != null) {
                                mBrandListUpdateListener.onUpdateFinished();    // 更新完了
                            }
                        }
                    },
                    cause -> {
                        // The error handler returns the cause unchanged.
                        return cause;
                    });
        } else if (mBrandListUpdateListener != null) {
            mBrandListUpdateListener.onUpdateFinished();    // 更新完了
        }
    }

    /**
     * リソース更新処理中断メソッド
     */
    private void stop() {
        // The field is not cleared here; update overwrites it with the next request.
        if (mBrandListApiSubscription != null) {
            mBrandListApiSubscription.unsubscribe(); //中断
        }
    }
    //endregion
}
