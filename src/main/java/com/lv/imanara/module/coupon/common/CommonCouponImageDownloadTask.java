/*
 * Loads a coupon image or barcode image as a Bitmap in the background and puts it into an
 * ImageView, hiding a ProgressBar when finished. Bytes are looked up in three places in turn: the
 * array already held on the coupon entity, then CommonCouponImageCacheManager under the image URL,
 * then a network download. Bytes found in the cache or downloaded are stored on the entity, and
 * downloaded bytes are also written to the cache. A static lock serializes the work of all
 * instances, and the view's tag is recorded at construction so a result is applied only if the
 * view still shows the same item.
 */
package com.lv.imanara.module.coupon.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lv.imanara.core.base.manager.CommonCouponImageCacheManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class CommonCouponImageDownloadTask extends AsyncTask<CommonCoupon, Void, Bitmap> {

    /**
     * Values for downloadType: 1 selects the barcode URL and bytes, 0 the coupon image; any other
     * value makes connectAndSave throw, which doInBackground turns into a null result.
     */
    public static final int TYPE_DOWNLOAD_IMAGE_BARCODE = 1;
    private static final int TYPE_DOWNLOAD_IMAGE_COMMON_COUPON = 0;
    /**
     * 40 * 1000 = 40000 ms, applied as the connection timeout.
     */
    private static final int CONNECT_DATA_GET_TIMEOUT_VALUE = 40 * 1000;
    /**
     * Shared by every instance, so only one task at a time runs the lookup, download and decode,
     * even when tasks run on a multi-threaded executor.
     */
    private static final Object lock = new Object();
    private final int downloadType;
    private final ImageView mImageView;
    private final ProgressBar mProgressBar;
    private final Drawable noImg;
    /**
     * Tag of the view when the task was created; onPostExecute compares it with the current tag to
     * detect that the view was reused for another item.
     */
    private String matchTag;

    public CommonCouponImageDownloadTask(int downloadType, ImageView imageView, ProgressBar progressbar, Drawable noImg) {
        this.downloadType = downloadType;
        mImageView = imageView;
        mProgressBar = progressbar;
        this.noImg = noImg;
        if (imageView != null && imageView.getTag() != null) {
            matchTag = imageView.getTag().toString();
        }
    }

    /**
     * バックグランド実行
     */
    @Override
    protected Bitmap doInBackground(CommonCoupon... params) {
        synchronized (lock) {  //同期化
            Bitmap ret = null;
            try {
                // Only the first coupon passed to execute is used; any exception, including the
                // IllegalArgumentException for an unknown type, is swallowed and yields null.
                ret = this.connectAndSave(params[0]);
            } catch (Exception e) {
            }
            return ret;
        }
    }

    // doInBackgroundの返り値
    @Override
    protected void onPostExecute(Bitmap result) {
        if (mImageView != null) {
            // The placeholder is set first unless the tag changed, so it stays on failure or when
            // the view had no tag.
            if (matchTag == null || matchTag.equals(mImageView.getTag())) {
                mImageView.setImageDrawable(noImg);
            }
            if (matchTag != null && matchTag.equals(mImageView.getTag()) //tagの値が変わった場合はそもそも処理しない
                    && result != null) {
                mImageView.setImageBitmap(result);
            }
        }
        // The progress bar is hidden whether or not a bitmap was produced.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    // URLに接続しバイナリ取得
    private byte[] connect(String targetImageUrl) throws IOException {

        // The URL string comes from the coupon entity field chosen by downloadType.
        URL url = new URL(targetImageUrl);
        URLConnection connect = url.openConnection();
        connect.setConnectTimeout(CONNECT_DATA_GET_TIMEOUT_VALUE);
        connect.connect();

        InputStream in = connect.getInputStream();
        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int len = 0;

        try {
            // Copies the stream in 1024-byte chunks until read returns -1, so the whole image is
            // held in memory.
            while (true) {
                len = in.read(buffer);
                if (len < 0) break;
                bout.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        //debug
        LogUtil.e("CC:" + "byte_size:" + bout.toByteArray().length);
        // Cached under the URL so later tasks for the same image skip the network.
        CommonCouponImageCacheManager.setImage(targetImageUrl, bout.toByteArray()); //以降使いまわす

        return bout.toByteArray();
    }

    private Bitmap connectAndSave(CommonCoupon coupon) {
        LogUtil.e("outof:start_do");
        Bitmap resultBmp = null;
        byte[] targetImageBinary = null;
        String targetImageUrl = null;
        if (coupon != null) {
            // 該当URL/バイナリ選択
            if (this.downloadType == TYPE_DOWNLOAD_IMAGE_COMMON_COUPON) {
                targetImageUrl = coupon.commonCouponImageUrl;
                targetImageBinary = coupon.commonCouponImageByteArray;
            } else if (this.downloadType == TYPE_DOWNLOAD_IMAGE_BARCODE) {
                targetImageUrl = coupon.barcodeImageUrl;
                targetImageBinary = coupon.barcodeImageByteArray;
            } else {
                // 対応する画像も存在しない
                throw new IllegalArgumentException();
            }
            // Without a URL the result is null, even if the entity already holds bytes.
            if (targetImageUrl != null) {
                if (targetImageBinary != null) {
                    resultBmp = createBitmap(targetImageBinary);
                } else {
                    //キャッシュ未取得時のみダウンロード動作
                    try {
                        byte[] imageCach = CommonCouponImageCacheManager.getImage(targetImageUrl);
                        if (imageCach != null) {
                            // Keeping the bytes on the entity lets later tasks for the same coupon
                            // skip the cache lookup.
                            setEntityBinary(coupon, imageCach);
                            resultBmp = this.createBitmap(imageCach);
                        } else {
                            byte[] tmp = this.connect(targetImageUrl);
                            if (tmp != null) {
                                setEntityBinary(coupon, tmp);
                                resultBmp = this.createBitmap(tmp);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return resultBmp;
    }

    private void setEntityBinary(CommonCoupon coupon, byte[] tmp) {
        if (this.downloadType == TYPE_DOWNLOAD_IMAGE_COMMON_COUPON) {
            coupon.commonCouponImageByteArray = tmp;
        } else if (this.downloadType == TYPE_DOWNLOAD_IMAGE_BARCODE) {
            coupon.barcodeImageByteArray = tmp;
        }
    }

    /**
     * Bitmap作成
     */
    private Bitmap createBitmap(byte[] imageByte) {
        Bitmap result;
        // A cancelled task skips decoding and returns null.
        if (isCancelled())
            result = null;
        else {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // decodeByteArray returns null when the bytes are not a decodable image, which leaves
            // the placeholder in place.
            result = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length, options);
        }
        return result;
    }
}
