/*
 * Fetches the extra profile-item definitions from the server when the module setting enables them,
 * stores them as XML through MemberAttributeManager, and reports the outcome to an optional
 * listener. A failed call or a non-ok reply still counts as success if XML from an earlier fetch
 * is already stored. Only when nothing is stored does it run the shared API failure handling and
 * report failure. When the setting is off or absent, success is reported at once with no request.
 * Calling start() again restarts the fetch, and cancel() drops the pending reply.
 */
package com.lv.imanara.core.base.logic;

import android.text.TextUtils;

import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiMemberInfoMultiListResult;
import com.lv.imanara.core.module.data.multi.AppendAttributeProperties;

import java.io.ByteArrayOutputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import rx.Observer;
import rx.Subscription;

/**
 * 追加プロフィール項目データ取得
 */
public class MemberInfoMultiListUpdater {

    private final MAActivity mMAActivity;
    /**
     * Holds the in-flight request so that a later start() or cancel() can unsubscribe it.
     */
    private Subscription mMemberInfoMultiApiSubscription;

    private final MemberInfoMultiListUpdateListener mMemberInfoMultiFetchedListener;

    public MemberInfoMultiListUpdater(MAActivity activity,
                                      MemberInfoMultiListUpdateListener memberInfoMultiFetchedListener) {
        mMAActivity = activity;
        mMemberInfoMultiFetchedListener = memberInfoMultiFetchedListener;
    }

    /**
     * 取得開始
     */
    public void start() {
        // The feature counts as off unless the setting object exists and its use flag is true.
        // Either off case reports success immediately through the else branch.
        if (ModuleSettingManager.getInstance().getMemberInfoMult() != null
                && ModuleSettingManager.getInstance().getMemberInfoMult().getUse()) {
            // Unsubscribing the previous request first stops an older reply from reaching the
            // listener after a restart.
            if (mMemberInfoMultiApiSubscription != null) {
                mMemberInfoMultiApiSubscription.unsubscribe();
            }
            mMemberInfoMultiApiSubscription = MaBaasApiUtil.execMemberInfoMulti(mMAActivity.getWindowId(), mMAActivity.getUserAgent(), new Observer<MaBaasApiMemberInfoMultiListResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    //情報の保存はしていておかしなデータではないので
                    //すでに取得したデータがあれば先に進む
                    if (TextUtils.isEmpty(MemberAttributeManager.getMultiSelectData())) {
                        MaBaasApiUtil.checkApiFailure(null, mMAActivity, null);
                        if (mMemberInfoMultiFetchedListener != null) {
                            mMemberInfoMultiFetchedListener.onFailed();
                        }
                    } else {
                        if (mMemberInfoMultiFetchedListener != null) {
                            mMemberInfoMultiFetchedListener.onSucceeded();
                        }
                    }
                }

                @Override
                public void onNext(MaBaasApiMemberInfoMultiListResult maBaasApiMemberInfoMultiResult) {
                    // Only a non-null result whose stat equals "ok" is saved. A null result falls
                    // through to the same stored-data check that errors use.
                    if (maBaasApiMemberInfoMultiResult != null && "ok".equals(maBaasApiMemberInfoMultiResult.stat)) {
                        //保存
                        saveXml(maBaasApiMemberInfoMultiResult.appendAttributeProperties);
                        if (mMemberInfoMultiFetchedListener != null) {
                            mMemberInfoMultiFetchedListener.onSucceeded();
                        }
                    } else {
                        //情報の保存はしていおかしなデータではないので
                        //すでに取得したデータがあれば先に進む
                        if (TextUtils.isEmpty(MemberAttributeManager.getMultiSelectData())) {
                            // The result passed on here may be null when the reply itself was
                            // null.
                            MaBaasApiUtil.checkApiFailure(maBaasApiMemberInfoMultiResult, mMAActivity, null);
                            if (mMemberInfoMultiFetchedListener != null) {
                                mMemberInfoMultiFetchedListener.onFailed();
                            }
                        } else {
                            if (mMemberInfoMultiFetchedListener != null) {
                                mMemberInfoMultiFetchedListener.onSucceeded();
                            }
                        }
                    }
                }
            }, (e) -> e);
        } else {
            if (mMemberInfoMultiFetchedListener != null) {
                mMemberInfoMultiFetchedListener.onSucceeded();
            }
        }
    }

    /**
     * Only unsubscribes. The listener gets no callback for a cancelled request.
     */
    public void cancel() {
        if (mMemberInfoMultiApiSubscription != null) {
            mMemberInfoMultiApiSubscription.unsubscribe();
        }
    }

    private void saveXml(AppendAttributeProperties appendAttributeProperties) {
        if (appendAttributeProperties != null) {
            MemberAttributeManager.setMultiSelectData(getXmlText(appendAttributeProperties));
        }
    }

    /**
     * Serializes with Simple XML into a byte buffer, then decodes it with the platform default
     * charset. Any exception is printed and null is returned, and saveXml then passes that null to
     * the setter.
     */
    private String getXmlText(AppendAttributeProperties appendAttributeProperties) {
        String xmlText = null;
        try {
            Serializer serializer = new Persister();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            serializer.write(appendAttributeProperties, baos);
            xmlText = baos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlText;
    }

    /**
     * 追加プロフィール項目 取得リスナー
     */
    public interface MemberInfoMultiListUpdateListener {
        /**
         * Called after a fresh save, after a failure that stored data covers, or when the feature
         * is disabled.
         */
        void onSucceeded();

        /**
         * Called only when the fetch fails and no stored data exists, after the shared failure
         * handling has run.
         */
        void onFailed();
    }
}
