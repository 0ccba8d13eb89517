/*
 * Holds one coupon as read from XML by the Simple framework, and carries it between Android
 * components as a Parcelable or through Java serialization. XML fills the annotated fields, while
 * status, searchWord and the two image byte arrays have no annotation and are set by other code.
 * The Parcel constructor and writeToParcel must handle fields in the same order. The query methods
 * derive display states from status, couponType, isActive, maxSheet and closeDate.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lv.imanara.core.base.util.MADateTimeUtil;

import java.io.Serializable;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * クーポン
 */

@Root(name = CommonCoupon.TAG_KEY_S_SHOP, strict = false)
public class CommonCoupon implements Serializable, Parcelable {

    // DB保存用キー
    public static final String DB_COLUMN_COMMON_COUPON_IMAGE_BINARY = "common_coupon_image_binary";
    /**
     * These are column names for storing the coupon and barcode image bytes in a database, and
     * nothing in this class reads them.
     */
    public static final String DB_COLUMN_BARCODE_IMAGE_BINARY       = "barcode_image_binary";

    /**
     * This is the root element name of a coupon, and MaBaasApiPublishCouponResult also uses it as
     * the name of its nested coupon element.
     */
    public static final String TAG_KEY_S_SHOP                       = "common_coupon";
    public static final String TAG_KEY_CATEGORY_ID                  = "category_id";
    public static final String TAG_KEY_CATEGORY_NAME                = "category_name";
    public static final String TAG_KEY_CATEGORY_ORDER               = "category_order";

    public static final String TAG_KEY_COMMON_COUPON_ID             = "common_coupon_id";
    public static final String TAG_KEY_COMMON_COUPON_TITLE          = "common_coupon_title";
    public static final String TAG_KEY_COMMON_COUPON_IMAGE          = "common_coupon_image";
    public static final String TAG_KEY_COMMON_COUPON_TEXT           = "common_coupon_text";
    public static final String TAG_KEY_NOTICE_TEXT                  = "notice_text";
    public static final String TAG_KEY_RELEASE_DATE                 = "release_date";
    public static final String TAG_KEY_CLOSE_DATE                   = "close_date";
    public static final String TAG_KEY_BARCODE                      = "barcode";
    public static final String TAG_KEY_BARCODE_IMAGE                = "barcode_image";
    public static final String TAG_KEY_COMMON_COUPON_NUMBER         = "common_coupon_number";
    public static final String TAG_KEY_URL                          = "url";
    public static final String TAG_KEY_COMMON_COUPON_OUTLINE        = "common_coupon_outline";
    public static final String TAG_KEY_MAX_SHEET                    = "max_sheet";
    public static final String TAG_KEY_EXCHANGE_TYPE                = "exchange_type";
    public static final String TAG_KEY_EXPIRE_LIMIT                 = "expire_limit";
    public static final String TAG_KEY_DOWNLOAD_COUNT               = "download_count";
    public static final String TAG_KEY_EXCHANGE_COUNT               = "exchange_count";
    public static final String TAG_KEY_COUPON_TYPE                  = "coupon_type";
    public static final String TAG_KEY_INACTIVE_IMAGE               = "inactive_image";
    public static final String TAG_KEY_INACTIVE_TEXT                = "inactive_text";
    public static final String TAG_KEY_INACTIVE_TITLE               = "inactive_title";
    public static final String TAG_KEY_IS_ACTIVE                    = "is_active";
    public static final String TAG_KEY_COMMON_COUPON_DOWNLOAD_ID    = "common_coupon_download_id";
    public static final String TAG_KEY_EXCHANGE_ID                  = "exchange_id";
    public static final String TAG_KEY_STATUS                       = "status";
    public static final String TAG_KEY_SEARCH_WORD                  = "searchword";

    // ///////////////////////////////////////////////////
    // クーポン種別
    // ///////////////////////////////////////////////////
    // 通常クーポン
    public static final String COUPON_TYPE_NORMAL = "1";
    // 個別クーポン
    public static final String COUPON_TYPE_INDIVIDUAL = "2";
    // チェックインのみで使えるクーポン
    public static final String COUPON_TYPE_ACTIVATE_BY_CHECK_IN = "3";
    // 個別クーポン(チェックインのみで使えるクーポン)
    public static final String COUPON_TYPE_INDIVIDUAL_AND_ACTIVATE_BY_CHECK_IN = "4";
    // 景品交換のみで使えるクーポン
    public static final String COUPON_TYPE_EXCHANGED_BY_PRIZE = "5";
    // ポイント交換で使えるクーポン
    public static final String COUPON_TYPE_EXCHANGED_BY_POINT_PRIZE = "6";
    // 特典で使えるクーポン
    public static final String COUPON_TYPE_EXCHANGED_BY_BENEFIT_PRIZE = "7";

    // ///////////////////////////////////////////////////
    // クーポンステータス
    // ///////////////////////////////////////////////////
    public static final int STATUS_NONE       = 0;
    /**
     * These are the values of status: isDownloaded counts both 1 and 2, and isExchanged counts
     * only 2.
     */
    public static final int STATUS_DOWNLOADED = 1;
    public static final int STATUS_EXCHANGED  = 2;

    // ///////////////////////////////////////////////////
    // クーポン交換タイプ
    // ///////////////////////////////////////////////////
    public static final int EXCHANGE_TYPE_NONE                  = 0;
    /**
     * These are the values exchange_type may hold, and no method in this class checks them.
     */
    public static final int EXCHANGE_TYPE_EXCHANGE_NOT_USE_CODE = 1;
    public static final int EXCHANGE_TYPE_EXCHANGE_USE_CODE     = 2;


    @Element(name = "shop_account_id", required = false)                   public String shopAccountId;
    /**
     * This element is required because it lacks required = false, so Simple rejects coupon XML
     * that has no common_coupon_id; couponType below is required in the same way.
     */
    @Element(name = TAG_KEY_COMMON_COUPON_ID)                             public String commonCouponId;
    @Element(name = TAG_KEY_COMMON_COUPON_TITLE, required = false)         public String commonCouponTitle;
    @Element(name = TAG_KEY_COMMON_COUPON_IMAGE, required = false)         public String commonCouponImageUrl;
    @Element(name = TAG_KEY_COMMON_COUPON_TEXT, required = false)          public String commonCouponText;
    @Element(name = TAG_KEY_NOTICE_TEXT, required = false)                 public String noticeText;
    /**
     * The release and close dates are kept as raw text and converted to DateTime only when
     * getReleaseDayAsDateTime or isExpired runs.
     */
    @Element(name = TAG_KEY_RELEASE_DATE, required = false)                public String releaseDate;
    @Element(name = TAG_KEY_CLOSE_DATE, required = false)                  public String closeDate;
    @Element(name = TAG_KEY_BARCODE, required = false)                     public String barcode;
    @Element(name = TAG_KEY_BARCODE_IMAGE, required = false)               public String barcodeImageUrl;
    @Element(name = TAG_KEY_COMMON_COUPON_NUMBER, required = false)        public String commonCouponNumber;
    @Element(name = TAG_KEY_URL, required = false)                         public String url;
    @Element(name = TAG_KEY_COMMON_COUPON_OUTLINE, required = false)       public String commonCouponOutline;
    /**
     * Optional int elements, here and in the counts, usePoint and categoryOrder, stay 0 when
     * absent, and isSold reads a maxSheet of 0 as no sheet limit.
     */
    @Element(name = TAG_KEY_MAX_SHEET, required = false)                   public int maxSheet;
    @Element(name = TAG_KEY_EXCHANGE_TYPE, required = false)               public int exchangeType;
    @Element(name = TAG_KEY_EXPIRE_LIMIT, required = false)                public String expireLimit;
    @Element(name = TAG_KEY_DOWNLOAD_COUNT, required = false)              public int downloadCount;
    @Element(name = TAG_KEY_EXCHANGE_COUNT, required = false)              public int exchangeCount;
    /**
     * couponType is compared to the COUPON_TYPE_ values with String.equals, so a value with
     * leading zeros or spaces matches none of them.
     */
    @Element(name = TAG_KEY_COUPON_TYPE)                                 public String couponType;
    @Element(name = TAG_KEY_INACTIVE_IMAGE, required = false)              public String inactiveImage;
    @Element(name = TAG_KEY_INACTIVE_TEXT, required = false)               public String inactiveText;
    @Element(name = TAG_KEY_INACTIVE_TITLE, required = false)              public String inactiveTitle;
    @Element(name = TAG_KEY_IS_ACTIVE, required = false)                   public String isActive;
    @Element(name = TAG_KEY_EXCHANGE_ID, required = false)                 public String exchangeId;
    @Element(name = TAG_KEY_COMMON_COUPON_DOWNLOAD_ID, required = false)   public String downloadId;
    @Element(name = "common_coupon_exchange_id", required = false) public String commonCouponExchangeId;
    @Element(name = "use_point", required = false)                    public int usePoint;

    @Element(name = TAG_KEY_CATEGORY_ID, required = false)                 public String categoryId;
    @Element(name = TAG_KEY_CATEGORY_NAME, required = false)             public String categoryName;
    @Element(name = TAG_KEY_CATEGORY_ORDER, required = false)             public int categoryOrder;

    // 検索結果のマッチ条件
    public String searchWord;

    /**
     * クーポンステータス
     * 0:ダウンロードされていない / 1:ダウンロード済み(未使用) / 2:ダウンロード済み(利用済み)
     */
    public int status;

    /**
     * These are raw image bytes filled outside XML parsing; they travel in the parcel and in
     * serialization, and toString prints every byte.
     */
    public byte[] commonCouponImageByteArray;

    public byte[] barcodeImageByteArray;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later read and corrupts the object.
     */
    protected CommonCoupon(Parcel in) {
        shopAccountId = in.readString();
        commonCouponId = in.readString();
        commonCouponTitle = in.readString();
        commonCouponImageUrl = in.readString();
        commonCouponText = in.readString();
        noticeText = in.readString();
        releaseDate = in.readString();
        closeDate = in.readString();
        barcode = in.readString();
        barcodeImageUrl = in.readString();
        commonCouponNumber = in.readString();
        url = in.readString();
        commonCouponOutline = in.readString();
        maxSheet = in.readInt();
        exchangeType = in.readInt();
        expireLimit = in.readString();
        downloadCount = in.readInt();
        exchangeCount = in.readInt();
        couponType = in.readString();
        inactiveImage = in.readString();
        inactiveText = in.readString();
        inactiveTitle = in.readString();
        isActive = in.readString();
        exchangeId = in.readString();
        downloadId = in.readString();
        commonCouponExchangeId = in.readString();
        usePoint = in.readInt();
        status = in.readInt();
        // createByteArray gives back null for an array written as null, so a missing image
        // survives the round trip.
        commonCouponImageByteArray = in.createByteArray();
        barcodeImageByteArray = in.createByteArray();

        // The category fields and searchWord come after the byte arrays, matching their position
        // in writeToParcel.
        categoryId = in.readString();
        categoryName = in.readString();
        categoryOrder = in.readInt();

        searchWord = in.readString();

    }

    /**
     * This write order is the contract for the Parcel constructor, so the two must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopAccountId);
        dest.writeString(commonCouponId);
        dest.writeString(commonCouponTitle);
        dest.writeString(commonCouponImageUrl);
        dest.writeString(commonCouponText);
        dest.writeString(noticeText);
        dest.writeString(releaseDate);
        dest.writeString(closeDate);
        dest.writeString(barcode);
        dest.writeString(barcodeImageUrl);
        dest.writeString(commonCouponNumber);
        dest.writeString(url);
        dest.writeString(commonCouponOutline);
        dest.writeInt(maxSheet);
        dest.writeInt(exchangeType);
        dest.writeString(expireLimit);
        dest.writeInt(downloadCount);
        dest.writeInt(exchangeCount);
        dest.writeString(couponType);
        dest.writeString(inactiveImage);
        dest.writeString(inactiveText);
        dest.writeString(inactiveTitle);
        dest.writeString(isActive);
        dest.writeString(exchangeId);
        dest.writeString(downloadId);
        dest.writeString(commonCouponExchangeId);
        dest.writeInt(usePoint);
        // status is written even though XML never fills it, so a status set after parsing survives
        // the trip.
        dest.writeInt(status);
        dest.writeByteArray(commonCouponImageByteArray);
        dest.writeByteArray(barcodeImageByteArray);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(categoryOrder);

        dest.writeString(searchWord);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android uses to rebuild coupons and coupon arrays from a Parcel.
     */
    public static final Parcelable.Creator<CommonCoupon> CREATOR = new Parcelable.Creator<CommonCoupon>() {
        @Override
        public CommonCoupon createFromParcel(Parcel in) {
            return new CommonCoupon(in);
        }

        @Override
        public CommonCoupon[] newArray(int size) {
            return new CommonCoupon[size];
        }
    };

    /**
     * This no-argument constructor leaves every field at its default, for code such as the XML
     * mapping that fills fields after creation.
     */
    public CommonCoupon() {
    }

    /**
     * Coupons of type "3" or "4" are active only when isActive is exactly "true", and every other
     * type, null included, is active. For example, type "3" with isActive "false" gives false,
     * type "1" with isActive null gives true, and "TRUE" does not match.
     */
    public boolean isActiveAsBoolean() {
        return !(COUPON_TYPE_ACTIVATE_BY_CHECK_IN.equals(couponType) || COUPON_TYPE_INDIVIDUAL_AND_ACTIVATE_BY_CHECK_IN.equals(couponType)) || "true".equals(isActive);
    }

    /**
     * Returns true for status 1 or 2, so an exchanged coupon also counts as downloaded, while 0 or
     * any other value gives false.
     */
    public boolean isDownloaded() {
        return (STATUS_DOWNLOADED == status) || (STATUS_EXCHANGED == status);
    }

    public boolean isExchanged() {
        return STATUS_EXCHANGED == status;
    }

    /**
     * A maxSheet of 0 never sells out. Otherwise the coupon counts as sold when downloadCount
     * equals maxSheet, for example 100 of 100.
     */
    public boolean isSold() {
        return (maxSheet != 0) && (maxSheet == downloadCount);
    }

    /**
     * A null or empty closeDate means no expiry. Otherwise the converted close date counts as
     * expired when MADateTimeUtil.isFutureDateTime does not report it as future.
     */
    public boolean isExpired() {
        boolean isExpired = false;

        if (!TextUtils.isEmpty(closeDate)) {
            DateTime expiredDateTIme = MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(closeDate);
            if (!MADateTimeUtil.isFutureDateTime(expiredDateTIme)) {
                isExpired = true;
            }
        }

        return isExpired;
    }

    /**
     * Unlike isExpired, this makes no empty check, so releaseDate goes to the converter as it is,
     * null included.
     */
    public DateTime getReleaseDayAsDateTime() {
        return MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(releaseDate);
    }

    /**
     * Builds debug text listing every field, with the image arrays printed byte by byte, so the
     * string grows with the images.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CommonCoupon{");
        sb.append("shopAccountId='").append(shopAccountId).append('\'');
        sb.append(", commonCouponId='").append(commonCouponId).append('\'');
        sb.append(", commonCouponTitle='").append(commonCouponTitle).append('\'');
        sb.append(", commonCouponImageUrl='").append(commonCouponImageUrl).append('\'');
        sb.append(", commonCouponText='").append(commonCouponText).append('\'');
        sb.append(", noticeText='").append(noticeText).append('\'');
        sb.append(", releaseDate='").append(releaseDate).append('\'');
        sb.append(", closeDate='").append(closeDate).append('\'');
        sb.append(", barcode='").append(barcode).append('\'');
        sb.append(", barcodeImageUrl='").append(barcodeImageUrl).append('\'');
        sb.append(", commonCouponNumber='").append(commonCouponNumber).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", commonCouponOutline='").append(commonCouponOutline).append('\'');
        sb.append(", maxSheet=").append(maxSheet);
        sb.append(", exchangeType=").append(exchangeType);
        sb.append(", expireLimit='").append(expireLimit).append('\'');
        sb.append(", downloadCount=").append(downloadCount);
        sb.append(", exchangeCount=").append(exchangeCount);
        sb.append(", couponType='").append(couponType).append('\'');
        sb.append(", inactiveImage='").append(inactiveImage).append('\'');
        sb.append(", inactiveText='").append(inactiveText).append('\'');
        sb.append(", inactiveTitle='").append(inactiveTitle).append('\'');
        sb.append(", isActive='").append(isActive).append('\'');
        sb.append(", exchangeId='").append(exchangeId).append('\'');
        sb.append(", downloadId='").append(downloadId).append('\'');
        sb.append(", usePoint='").append(usePoint).append('\'');
        sb.append(", status=").append(status);
        sb.append(", commonCouponImageByteArray=").append(Arrays.toString(commonCouponImageByteArray));
        sb.append(", barcodeImageByteArray=").append(Arrays.toString(barcodeImageByteArray));

        sb.append(", categoryId=").append(categoryId).append('\'');
        sb.append(", categoryName=").append(categoryName).append('\'');
        sb.append(", categoryOrder=").append(categoryOrder).append('\'');
        sb.append(", searchword=").append(searchWord).append('\'');

        sb.append('}');
        return sb.toString();
    }
}
