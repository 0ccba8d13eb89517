/*
 * Asks the common resource API for newer resources and writes back whatever the response carries.
 * The request sends the versions of the zip package, module setting file and literal file that the
 * application currently holds. The listener hears onFailed for an error, a non-ok result or an
 * exception while applying. For a good result it hears onProceed before the files are touched and
 * onSucceeded after all of them are written. execute and cancel share one subscription, so a new
 * execute drops any request still pending.
 */
package com.lv.imanara.core.base.logic;

import android.content.Context;

import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetCommonResourceResult;

import rx.Observer;
import rx.Subscription;

public class CommonResourceUpdater {

    /**
     * onFailed receives null for network errors and non-ok results, and receives the exception
     * only when applying the response throws.
     */
    public interface CommonResourceFetchedListener {
        void onFailed(Throwable e);
        void onProceed();
        void onSucceeded();
    }

    private final MAActivity mMAActivity;
    private final CommonResourceFetchedListener mCommonResourceFetchedListener;
    private Subscription mGetCommonResourceApiSubscription;

    public CommonResourceUpdater( MAActivity maActivity, CommonResourceFetchedListener commonResourceFetchedListener) {
        mMAActivity = maActivity;
        mCommonResourceFetchedListener = commonResourceFetchedListener;
    }

    public void execute() {
        if (mGetCommonResourceApiSubscription != null) {
            mGetCommonResourceApiSubscription.unsubscribe();
        }
        // The application context is cast to MAApplication to read the three current versions. The
        // window id and user agent are sent along with them.
        mGetCommonResourceApiSubscription = MaBaasApiUtil.execGetCommonResource(
                ((MAApplication) mMAActivity.getApplicationContext()).getZipFileVersion(),
                ((MAApplication) mMAActivity.getApplicationContext()).getMouduleSettingFileVersion(),
                ((MAApplication) mMAActivity.getApplicationContext()).getLiteralFileVersion(),
                mMAActivity.getWindowId(),
                mMAActivity.getUserAgent(),
                new Observer<MaBaasApiGetCommonResourceResult>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is not passed on: both checkApiFailure and the listener
                        // receive null.
                        MaBaasApiUtil.checkApiFailure(null, mMAActivity, null);
                        if (mCommonResourceFetchedListener != null) {
                            mCommonResourceFetchedListener.onFailed(null);
                        }
                    }

                    @Override
                    public void onNext(MaBaasApiGetCommonResourceResult maBaasApiGetCommonResourceResult) {
                        // A missing result or any stat other than "ok" counts as failure and goes
                        // to checkApiFailure.
                        if (maBaasApiGetCommonResourceResult == null || !"ok".equals(maBaasApiGetCommonResourceResult.stat)) {
                            MaBaasApiUtil.checkApiFailure(maBaasApiGetCommonResourceResult, mMAActivity, null);
                            if (mCommonResourceFetchedListener != null) {
                                mCommonResourceFetchedListener.onFailed(null);
                            }
                        } else {

                            try {
                                if (mCommonResourceFetchedListener != null) {
                                    // onProceed is called before any file is rewritten, and an
                                    // exception it throws falls into the catch below.
                                    mCommonResourceFetchedListener.onProceed();
                                }

                                renewCommonResource(maBaasApiGetCommonResourceResult);
                                // The local is cleared only after renewal returns. If onSucceeded
                                // then throws, the catch passes null rather than the result to
                                // checkApiFailure.
                                maBaasApiGetCommonResourceResult = null;

                                if (mCommonResourceFetchedListener != null) {
                                    mCommonResourceFetchedListener.onSucceeded();
                                }

                            } catch (Exception e) {
                                // An exception from any step, including a listener callback,
                                // reaches onFailed with the exception itself and is logged.
                                MaBaasApiUtil.checkApiFailure(maBaasApiGetCommonResourceResult, mMAActivity, null);
                                if (mCommonResourceFetchedListener != null) {
                                    mCommonResourceFetchedListener.onFailed(e);
                                }
                                LogUtil.d("CommonResourceUpdater#onNext: " + e.toString());
                            }
                        }
                    }
                },
                cause -> {
                    return cause;
                });
    }

    /**
     * 更新処理中断.
     */
    public void cancel() {
        // Cancelling only unsubscribes, and the listener gets no callback for the dropped request.
        if (mGetCommonResourceApiSubscription != null) {
            mGetCommonResourceApiSubscription.unsubscribe();
        }
    }

    // region private

    /**
     * ZIPデータ、設定ファイル、文言ファイルを更新.
     */
    private void renewCommonResource(MaBaasApiGetCommonResourceResult maBaasApiGetCommonResourceResult) throws Exception {

        // Resources are applied in the order binary, settings, literals, and each null field
        // leaves that resource as it is. An exception from one step skips the later steps but
        // keeps the earlier writes.
        if (maBaasApiGetCommonResourceResult != null) {
            LogUtil.e("更新バイナリバージョン：" + maBaasApiGetCommonResourceResult.zipFileVersion);
            LogUtil.e("更新バイナリデータ　　：" + maBaasApiGetCommonResourceResult.zipFileData);
            LogUtil.e("更新設定：" + maBaasApiGetCommonResourceResult.moduleSettingData);
            LogUtil.e("更新リテラル：" + maBaasApiGetCommonResourceResult.literalData);

            // バイナリ
            if (maBaasApiGetCommonResourceResult.zipFileVersion != null
                    && maBaasApiGetCommonResourceResult.zipFileData != null) {
                // The binary is written only when both version and data are present. The data
                // arrives Base64 encoded and is decoded to bytes first.
                byte[] data = CoreUtil.getBase64Decode(maBaasApiGetCommonResourceResult.zipFileData);
                writeAndReloadBinaryData(mMAActivity.getApplicationContext(), data);
                // The version saved to preferences is read back from MAApplication after the
                // write, not taken from the response's zipFileVersion.
                PreferencesManager.setZipFileVersion(MAApplication.getZipFileVersion(mMAActivity.getApplicationContext()));
            }

            // 設定ファイル
            if (maBaasApiGetCommonResourceResult.moduleSettingData != null) {
                // Settings and literals arrive Base64 encoded and are decoded to strings before
                // being written.
                final String settingData = CoreUtil.getBase64DecodeToStr(maBaasApiGetCommonResourceResult.moduleSettingData);
                LogUtil.e("設定ファイルの更新:" + settingData);
                writeAndReloadModuleSettingFileData(mMAActivity.getApplicationContext(), settingData);
            }

            // 文言ファイル
            if (maBaasApiGetCommonResourceResult.literalData != null) {
                final String literalData = CoreUtil.getBase64DecodeToStr(maBaasApiGetCommonResourceResult.literalData);
                LogUtil.e("文言ファイルの更新:" + literalData);
                writeAndReloadLiteralFileData(mMAActivity.getApplicationContext(), literalData);
            }
        }

    }

    /**
     * バイナリ情報の保存.
     * @param context 呼び元
     * @param data データ
     */
    private void writeAndReloadBinaryData(Context context, byte[] data) throws Exception {
        // The archive is saved as html.zip first because deCompress works on that same file name.
        LocalStorage.writeBinaryFile(context, data, "html.zip");     // バイナリファイルの保存
        LocalStorage.deCompress(context, "html.zip");                // バイナリファイルの解凍
    }

    /**
     * 設定ファイル情報の保存.
     * @param context 呼び元
     * @param data データ
     */
    private void writeAndReloadModuleSettingFileData(Context context, String data) throws Exception {
        // init is called after the write, so it runs against the new ModuleSetting.xml content.
        LocalStorage.write(context, "ModuleSetting.xml", data);
        ModuleSettingManager.getInstance().init(context);
    }

    /**
     * 文言ファイル情報の保存.
     * @param context 呼び元
     * @param data データ
     */
    private void writeAndReloadLiteralFileData(Context context, String data) throws Exception {
        // As with the settings file, Literal.xml is written before init runs.
        LocalStorage.write(context, "Literal.xml", data);
        LiteralManager.getInstance().init(context);
    }
    // endregion
}
