package com.lv.imanara.module.coupon.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lv.imanara.core.base.device.db.dao.CommonCouponDao;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 共通クーポンの表示と端末に保存したクーポンの扱い。
 */
public class CommonCouponUtils {

    private CommonCouponUtils() {
    }

    /**
     * The downloaded coupons in the database that have not expired.
     */
    public static List<CommonCoupon> getActiveCouponsFromDB(Context context) {
        List<CommonCoupon> result = new ArrayList<>();
        for (CommonCoupon coupon : new CommonCouponDao(context).selectAllDLCommonCoupon()) {
            if (!coupon.isExpired()) {
                result.add(coupon);
            }
        }
        return result;
    }

    public static boolean existsActiveCouponsInDB(Context context) {
        return !getActiveCouponsFromDB(context).isEmpty();
    }

    /**
     * True when a downloaded coupon is still waiting to be used: the coupon tab's badge.
     */
    public static boolean existsUnusedCouponsInDB(Context context) {
        for (CommonCoupon coupon : getActiveCouponsFromDB(context)) {
            if (!coupon.isExchanged()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The downloaded tab is shown when coupons can be downloaded at all.
     */
    public static boolean isAppendDownloadList() {
        return ModuleSettingManager.getInstance().getModuleSetting("common_coupon").getBoolean("show_download_button");
    }

    /**
     * Unused coupons first, then the newest release first; the list itself is sorted and returned.
     */
    public static Collection<CommonCoupon> sortCouponList(List<CommonCoupon> coupons) {
        Collections.sort(coupons, (left, right) -> {
            if (left.isExchanged() != right.isExchanged()) {
                return left.isExchanged() ? 1 : -1;
            }
            DateTime l = left.getReleaseDayAsDateTime();
            DateTime r = right.getReleaseDayAsDateTime();
            if (l == null || r == null) {
                return l == null ? (r == null ? 0 : 1) : -1;
            }
            return r.compareTo(l);
        });
        return coupons;
    }

    /**
     * The coupon's picture: the stored bytes when it was downloaded, else its URL; the progress bar
     * shows until it is loaded, the cover frame dims a used or sold-out coupon.
     */
    public static void initCommonCouponImage(Context context, ImageView image, FrameLayout coverFrame,
                                             ProgressBar progress, CommonCoupon coupon) {
        if (coverFrame != null) {
            coverFrame.setVisibility(coupon.isExchanged() || coupon.isSold() ? View.VISIBLE : View.GONE);
            coverFrame.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_FILTER_LIGHT));
        }
        if (coupon.commonCouponImageByteArray != null && coupon.commonCouponImageByteArray.length > 0) {
            image.setImageBitmap(BitmapFactory.decodeByteArray(coupon.commonCouponImageByteArray, 0,
                    coupon.commonCouponImageByteArray.length));
            if (progress != null) progress.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(coupon.commonCouponImageUrl)) {
            if (progress != null) progress.setVisibility(View.GONE);
            return;
        }
        if (progress != null) progress.setVisibility(View.VISIBLE);
        Picasso.with(context).load(coupon.commonCouponImageUrl).into(image, new Callback() {
            @Override
            public void onSuccess() {
                if (progress != null) progress.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                if (progress != null) progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The barcode of a downloaded coupon that is shown at the till; hidden otherwise.
     */
    public static void initCommonCouponBarcode(Context context, ImageView barcode, CommonCoupon coupon) {
        if (coupon.barcodeImageByteArray != null && coupon.barcodeImageByteArray.length > 0) {
            barcode.setImageBitmap(BitmapFactory.decodeByteArray(coupon.barcodeImageByteArray, 0,
                    coupon.barcodeImageByteArray.length));
            barcode.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(coupon.barcodeImageUrl)) {
            Picasso.with(context).load(coupon.barcodeImageUrl).into(barcode);
            barcode.setVisibility(View.VISIBLE);
        } else {
            barcode.setVisibility(View.GONE);
        }
    }

    /**
     * The mark of a coupon made for this member alone.
     */
    public static void initCommonCouponIndividualIcon(ImageView icon, CommonCoupon coupon) {
        boolean individual = CommonCoupon.COUPON_TYPE_INDIVIDUAL.equals(coupon.couponType)
                || CommonCoupon.COUPON_TYPE_INDIVIDUAL_AND_ACTIVATE_BY_CHECK_IN.equals(coupon.couponType);
        icon.setVisibility(individual ? View.VISIBLE : View.GONE);
    }

    /**
     * The title, in at most maxLines lines (0: no limit); an inactive coupon shows its inactive title.
     */
    public static void initCommonCouponTitle(int maxLines, TextView title, CommonCoupon coupon) {
        String text = coupon.isActiveAsBoolean() || TextUtils.isEmpty(coupon.inactiveTitle)
                ? coupon.commonCouponTitle : coupon.inactiveTitle;
        title.setText(text);
        if (maxLines > 0) {
            title.setMaxLines(maxLines);
        }
        title.setTextColor(getDialogContentsTextColor(coupon));
    }

    /**
     * "downloaded / max" for a coupon with a limited number of sheets; invisible otherwise.
     */
    public static void initCommonCouponDownloadCount(TextView count, CommonCoupon coupon) {
        if (coupon.maxSheet <= 0) {
            count.setVisibility(View.INVISIBLE);
            return;
        }
        count.setText(coupon.downloadCount + " / " + coupon.maxSheet);
        count.setVisibility(View.VISIBLE);
    }

    /**
     * The last day of use, yyyy/MM/dd; gone when the coupon has none.
     */
    public static void initCommonCouponCloseDate(TextView closeDate, CommonCoupon coupon) {
        String date = closeDateText(coupon);
        if (date == null) {
            closeDate.setVisibility(View.GONE);
            return;
        }
        closeDate.setText("〜" + date);
        closeDate.setTextColor(getDialogContentsTextColor(coupon));
        closeDate.setVisibility(View.VISIBLE);
    }

    /**
     * The detail screen's close date, with its label.
     */
    public static void initCommonCouponDetailCloseDate(TextView closeDate, CommonCoupon coupon) {
        String date = closeDateText(coupon);
        if (date == null) {
            closeDate.setVisibility(View.GONE);
            return;
        }
        closeDate.setText(LiteralManager.getInstance().getStr("expiration_date_of_exchanged_coupon") + " " + date);
        closeDate.setVisibility(View.VISIBLE);
    }

    /**
     * A used coupon's text is greyed.
     */
    public static int getDialogContentsTextColor(CommonCoupon coupon) {
        return CoreUtil.createColorCode(coupon.isExchanged()
                ? ModuleSettingManager.COLOR_NORMAL_TEXT_SUB : ModuleSettingManager.COLOR_NORMAL_TEXT);
    }

    private static String closeDateText(CommonCoupon coupon) {
        if (TextUtils.isEmpty(coupon.closeDate)) {
            return null;
        }
        DateTime close = MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(coupon.closeDate);
        return close == null ? null : MADateTimeUtil.couponCloseDateFormat(close);
    }
}
