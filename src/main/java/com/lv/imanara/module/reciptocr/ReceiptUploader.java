/*
 * start writes each photo to the cache directory and builds one multipart entry per photo. It then
 * subscribes to the upload call and reports success or failure to the listener. cancel
 * unsubscribes, so after it the listener hears nothing more.
 */
package com.lv.imanara.module.reciptocr;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiUploadReceiptResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit.mime.TypedFile;
import rx.Observer;
import rx.Subscription;

/**
 * Sends the receipt photos to the platform API (parts rc_image1, rc_image2 ...) and tells the
 * listener how it went; a cancelled upload tells nothing.
 */
public class ReceiptUploader {

    public interface ReceiptUploadFinishListener {
        void onReceiptUploadFinished();

        void onReceiptUploadFailed(String message, String errorCode);
    }

    private final MAActivity mMAActivity;
    private final ArrayList<MAReceiptImage> mImages;
    private final ReceiptUploadFinishListener mListener;
    /**
     * Set by start and cleared by cancel; it is null before start and after a cancel.
     */
    private Subscription mSubscription;

    public ReceiptUploader(MAActivity activity, ArrayList<MAReceiptImage> images, ReceiptUploadFinishListener listener) {
        mMAActivity = activity;
        mImages = images;
        mListener = listener;
    }

    /**
     * For example, with two images, part rc_image1 is receipt1.jpg and part rc_image2 is
     * receipt2.jpg. The same file names are rewritten on each start.
     */
    public void start() {
        HashMap<String, TypedFile> parts = new HashMap<>();
        try {
            // An empty image list sends an empty parts map.
            for (int i = 0; i < mImages.size(); i++) {
                File file = mImages.get(i).writeToCache(mMAActivity, "receipt" + (i + 1) + ".jpg");
                parts.put("rc_image" + (i + 1), new TypedFile("image/jpeg", file));
            }
        } catch (IOException e) {
            LogUtil.e("ReceiptUploader: " + e);
            // A local write failure has no server error code, so null is passed; nothing is sent.
            mListener.onReceiptUploadFailed(e.getMessage(), null);
            return;
        }
        mSubscription = MaBaasApiUtil.execUploadReceipt(parts, mMAActivity.getWindowId(), mMAActivity.getUserAgent(),
                new Observer<MaBaasApiUploadReceiptResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("ReceiptUploader onError: " + e);
                        mListener.onReceiptUploadFailed(e.getMessage(), null);
                    }

                    @Override
                    public void onNext(MaBaasApiUploadReceiptResult result) {
                        // Only stat "ok" counts as success; a null result is reported as a failure
                        // with a null message and a null code.
                        if (result != null && "ok".equals(result.stat)) {
                            mListener.onReceiptUploadFinished();
                        } else {
                            mListener.onReceiptUploadFailed(result == null ? null : result.errorMsg,
                                    result == null ? null : result.errorCode);
                        }
                    }
                },
                cause -> cause);
    }

    /**
     * Calling this before start, or a second time, does nothing because of the null check.
     */
    public void cancel() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
