package com.lv.imanara.core.base.logic;

import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiCommercialResult;

import rx.Observer;
import rx.Subscription;

/**
 * Asks the platform API for the floating advertisement (commercial) before the first screen; the
 * listener hears when the answer (or a failure) arrives. An answer stores the advertisement (or its absence)
 * for FloatingAdvertisement.
 */
public class FloatingAdvertisementFetcher {

    public interface OnFetchFinishedListener {
        void onFetchFinished();
    }

    private final MAActivity mActivity;
    private final OnFetchFinishedListener mListener;
    private Subscription mSubscription;

    public FloatingAdvertisementFetcher(MAActivity activity, OnFetchFinishedListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void fetch() {
        mSubscription = MaBaasApiUtil.execCommercial(null, mActivity.getWindowId(), mActivity.getUserAgent(),
                new Observer<MaBaasApiCommercialResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mListener.onFetchFinished();
                    }

                    @Override
                    public void onNext(MaBaasApiCommercialResult result) {
                        if ("ok".equals(result.stat)) {
                            PreferencesManager.setCM_ID(result.cmId);
                            PreferencesManager.setCM_TEXT(result.cmText);
                            PreferencesManager.setCM_IMAGE(result.cmImage);
                            PreferencesManager.setCM_LINK(result.cmLink);
                        }
                        mListener.onFetchFinished();
                    }
                }, e -> e);
    }

    /**
     * The listener hears nothing after this.
     */
    public void cancel() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
