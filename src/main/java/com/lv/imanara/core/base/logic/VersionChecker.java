/*
 * Asks the version API whether the app and its downloaded resources are current and turns the
 * answer into VersionCheckListener callbacks. check() cancels any request already in flight and
 * sends the zip, module setting and literal file versions held by MAApplication, along with the
 * window id and user agent. cancel() drops the current request.
 */
package com.lv.imanara.core.base.logic;

import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiVersionResult;

import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

public class VersionChecker {

    private final MAActivity mMAActivity;

    /** バージョンチェック用リスナ */
    private final VersionCheckListener mListener;

    /** バージョンチェック用リクエストのSubscription */
    private Subscription mVersionApiSubscription;

    /**
     * The listener may be null; each callback below checks for it, so with a null listener results
     * are simply discarded.
     */
    public VersionChecker(MAActivity activity, VersionCheckListener listener) {
        mMAActivity = activity;
        mListener = listener;
    }

    /**
     * VersionAPIを叩く
     */
    public void check() {
        // Unsubscribing the earlier request first means a repeated check() reports only the newest
        // response.
        if(mVersionApiSubscription != null) {
            mVersionApiSubscription.unsubscribe();
        }

        // getApplicationContext() must return an MAApplication, or these casts throw
        // ClassCastException.
        mVersionApiSubscription = MaBaasApiUtil.execVersionApi(
                ((MAApplication) mMAActivity.getApplicationContext()).getZipFileVersion(),
                ((MAApplication) mMAActivity.getApplicationContext()).getMouduleSettingFileVersion(),
                ((MAApplication) mMAActivity.getApplicationContext()).getLiteralFileVersion(),
                mMAActivity.getWindowId(),
                mMAActivity.getUserAgent(),
                new Observer<MaBaasApiVersionResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MaBaasApiUtil.checkApiFailure(null, mMAActivity, null);
                        if(mListener != null){
                            mListener.onCheckFailed();
                        }
                    }

                    @Override
                    public void onNext(MaBaasApiVersionResult versionResult) {
                        if (versionResult != null && "ok".equals(versionResult.stat)) {
                            // commonResourceUpdate is true only for "1". A status of "1" means a
                            // newer version is available, "2" means a required update, and any
                            // other value, including null, counts as a normal result.
                            final boolean commonResourceUpdate = "1".equals(versionResult.commonResourceUpdate);
                            if ("1".equals(versionResult.status)) {
                                if(mListener != null){
                                    mListener.onNewerVersionAvailable(commonResourceUpdate);
                                }
                            }else if("2".equals(versionResult.status)) {
                                if(mListener != null){
                                    mListener.onMustVersionUp(commonResourceUpdate);
                                }
                            } else {
                                if(mListener != null){
                                    mListener.onChecked(commonResourceUpdate);
                                }
                            }
                        } else {
                            // A missing result, or a stat other than "ok", takes the same path as
                            // onError but passes the result to checkApiFailure, and the listener
                            // gets onCheckFailed.
                            MaBaasApiUtil.checkApiFailure(versionResult, mMAActivity, null);
                            if(mListener != null){
                                mListener.onCheckFailed();
                            }
                        }
                    }
                },
                (RetrofitError cause) -> cause);
    }

    /**
     * Does nothing before the first check(). The reference is kept after unsubscribing, so the
     * next check() unsubscribes it once more.
     */
    public void cancel() {
        if (mVersionApiSubscription != null) {
            mVersionApiSubscription.unsubscribe();
        }
    }

    /**
     * For each response or error received, one callback is made: one of the first three for an
     * "ok" result, and onCheckFailed otherwise.
     */
    public interface VersionCheckListener {
        void onNewerVersionAvailable(boolean commonResourceUpdate);
        void onMustVersionUp(boolean commonResourceUpdate);
        void onChecked(boolean commonResourceUpdate);
        void onCheckFailed();
    }
}
