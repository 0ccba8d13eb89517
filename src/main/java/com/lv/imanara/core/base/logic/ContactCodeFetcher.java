/*
 * Fetches a contact code from the API while an indefinite "通信中" snackbar is shown, then passes the
 * code to a listener. start and cancel share one subscription and one snackbar. start drops any
 * earlier request, and the snackbar is dismissed on a result, an error or cancel. After an error
 * the listener is still called with null. A result whose stat is not "ok" goes only to
 * checkApiFailure, and the listener is not called.
 */
package com.lv.imanara.core.base.logic;

import android.support.design.widget.Snackbar;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetContactCodeResult;

import rx.Observer;
import rx.Subscription;

public class ContactCodeFetcher {
    /**
     * The interface is package-private, so only types in this package can supply the listener.
     */
    interface OnContactCodeFetchedListener{
        void onContactCodeFetched(String contactCode);
    }


    private final MAActivity mMAActivity;
    private final OnContactCodeFetchedListener mOnContactCodeFetchedListener;
    private Subscription mContactCodeSubscription;
    /**
     * The snackbar is held so that the result handlers and cancel can dismiss the indicator that
     * start shows.
     */
    private Snackbar mSnackBar;

    public ContactCodeFetcher(final MAActivity maActivity, final OnContactCodeFetchedListener onContactCodeFetchedListener) {
        mMAActivity = maActivity;
        mOnContactCodeFetchedListener = onContactCodeFetchedListener;
    }

    public void start() {
        if (mContactCodeSubscription != null) {
            mContactCodeSubscription.unsubscribe();
        }
        // LENGTH_INDEFINITE keeps the snackbar up until one of the dismiss calls runs.
        mSnackBar = Snackbar.make(mMAActivity.getSnackBarParent(), "通信中", Snackbar.LENGTH_INDEFINITE);
        mSnackBar.show();
        mContactCodeSubscription = MaBaasApiUtil.execGetContactCd(
                mMAActivity.getWindowId(),
                mMAActivity.getUserAgent(),
                new Observer<MaBaasApiGetContactCodeResult>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(mMAActivity.getClass().getName() + " onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(mMAActivity.getClass().getName() + " onError: " + e.getMessage());
                        // IDが取れなくても先に進む
                        if (mSnackBar != null) {
                            mSnackBar.dismiss();
                        }
                        MaBaasApiUtil.checkApiFailure(null, mMAActivity, null);

                        // Passing null lets the caller go on without a contact code.
                        if(mOnContactCodeFetchedListener != null){
                            mOnContactCodeFetchedListener.onContactCodeFetched(null);
                        }
                    }

                    @Override
                    public void onNext(MaBaasApiGetContactCodeResult maBaasApiGetContactCodeResult) {
                        if (mSnackBar != null) {
                            mSnackBar.dismiss();
                        }
                        // Unlike onError, a missing result or a non-ok stat gets no listener call.
                        if (maBaasApiGetContactCodeResult == null || !"ok".equals(maBaasApiGetContactCodeResult.stat)) {
                            LogUtil.d(mMAActivity.getClass().getName() + " onNext 3");
                            MaBaasApiUtil.checkApiFailure(maBaasApiGetContactCodeResult, mMAActivity, null);
                        } else {
                            LogUtil.d(mMAActivity.getClass().getName() + " onNext 1");
                            if (mOnContactCodeFetchedListener != null) {
                                mOnContactCodeFetchedListener.onContactCodeFetched(maBaasApiGetContactCodeResult.contactCode);
                            }
                            LogUtil.d(mMAActivity.getClass().getName() + " onNext 2");
                        }

                    }
                },
                cause -> {
                    // The error handler logs the cause and returns it unchanged.
                    LogUtil.d(mMAActivity.getClass().getName() + " ErrorHandler cause: " + cause);
                    return cause;
                });

    }

    public void cancel() {
        // The snackbar is dismissed here directly, because an unsubscribed request delivers no
        // callback that would dismiss it.
        if (mSnackBar != null) {
            mSnackBar.dismiss();
        }
        if (mContactCodeSubscription != null) {
            mContactCodeSubscription.unsubscribe();
        }
    }
}
