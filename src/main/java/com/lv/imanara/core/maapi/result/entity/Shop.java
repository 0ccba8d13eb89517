/*
 * Holds one shop and its single shop coupon as read from XML, keeping nearly every element as raw
 * text and turning it into display values on demand. The nested optional-info elements stay as
 * wrapper objects whose getters unwrap the id, text or category, giving null when the element is
 * absent. Screens set three boolean flags and may call calculateDistance with a position. toMap
 * then flattens the raw fields, the unwrapped info values, the derived discount and distance texts
 * and the flags into one ordered map, so calculateDistance must run before toMap for the distance
 * key to be non-empty. getLimitTimeText and toShareString build further display text from the same
 * fields.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 店舗 (shop_list の shop 要素)。店舗クーポン (coupon_*, discount_*) を一つまで持つ。
 * Dates coupon_from / coupon_to are yyyyMMddHHmm (JST).
 */
@Root(name = "shop", strict = false)
public class Shop implements Serializable {

    /**
     * The UID is fixed so that a Shop written before fields are added or removed can still be read
     * back. Java serialization also requires the ShopOptionalInfoId and ShopOptionalInfoText
     * objects held here to be serializable when set, or writing the Shop fails.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With required = false, an element missing from the XML leaves its field null. strict = false
     * on the class lets elements not listed here be skipped instead of failing the parse.
     */
    @Element(name = "shop_id", required = false) private String shopId;
    @Element(name = "company_name", required = false) private String companyName;
    @Element(name = "business_name", required = false) private String businessName;
    @Element(name = "address", required = false) private String address;
    @Element(name = "tel", required = false) private String tel;
    @Element(name = "open_time", required = false) private String openTime;
    @Element(name = "holiday", required = false) private String holiday;
    /**
     * Coordinates stay as text. calculateDistance parses them as decimal degrees, and a null,
     * empty or non-numeric value leaves the distance unknown.
     */
    @Element(name = "shop_gps_lat", required = false) private String shopGpsLat;
    @Element(name = "shop_gps_lon", required = false) private String shopGpsLon;
    @Element(name = "shop_image", required = false) private String shopImage;
    @Element(name = "shop_image_s", required = false) private String shopImageS;
    @Element(name = "shop_type", required = false) private String shopType;
    @Element(name = "average_budget1", required = false) private String averageBudget1;
    @Element(name = "average_budget2", required = false) private String averageBudget2;
    @Element(name = "shop_appeal", required = false) private String shopAppeal;
    @Element(name = "shop_copy", required = false) private String shopCopy;
    @Element(name = "icon_id", required = false) private String iconId;
    @Element(name = "rating", required = false) private String rating;
    @Element(name = "coupon_id", required = false) private String couponId;
    /**
     * Read back by toPresentation through getLimitTimeText. That method needs at least 12
     * characters and uses only character positions 4 to 11 (month, day, hour, minute).
     */
    @Element(name = "coupon_from", required = false) private String couponFrom;
    @Element(name = "coupon_to", required = false) private String couponTo;
    /**
     * discount has no getter; within this class its value is read only by toMap's discount key.
     */
    @Element(name = "discount", required = false) private String discount;
    /**
     * discount_word, discount_rate and discount_money feed getDiscountValue, which picks the first
     * non-empty of the three in that order.
     */
    @Element(name = "discount_word", required = false) private String discountWord;
    /**
     * Kept as text; getIntDiscountDiv converts it to a number on each call.
     */
    @Element(name = "discount_div", required = false) private String discountDiv;
    @Element(name = "discount_rate", required = false) private String discountRate;
    @Element(name = "discount_money", required = false) private String discountMoney;
    /**
     * max_sheet and d_count have getters but no setters, so only the XML parse fills them.
     */
    @Element(name = "max_sheet", required = false) private String maxSheet;
    @Element(name = "d_count", required = false) private String dCount;
    @Element(name = "notice_text", required = false) private String noticeText;
    @Element(name = "coupon_contents", required = false) private String couponContents;
    @Element(name = "coupon_pre_condition", required = false) private String couponPreCondition;
    @Element(name = "coupon_use_condition", required = false) private String couponUseCondition;
    @Element(name = "coupon_limit_from", required = false) private String couponLimitFrom;
    @Element(name = "coupon_limit_to", required = false) private String couponLimitTo;
    @Element(name = "hp_shop_url", required = false) private String hpShopUrl;
    @Element(name = "mobile_site_url", required = false) private String mobileSiteUrl;
    @Element(name = "store_id", required = false) private String storeId;
    @Element(name = "tp_coupon_id", required = false) private String tpCouponId;
    @Element(name = "tp_barcode_image", required = false) private String tpBarcodeImage;
    @Element(name = "shop_external_link", required = false) private String shopExternalLink;
    @Element(name = "cipher_code", required = false) private String cipherCode;
    @Element(name = "last_upd", required = false) private String lastUpd;
    /**
     * Each optional info slot pairs an id element with a text element, numbered 1 to 5 for the
     * shop account and again 1 to 5 for the agency. The wrapper objects stay null when their
     * element is absent, and the getters below unwrap them.
     */
    @Element(name = "shop_account_optional_info_id1", required = false) private ShopOptionalInfoId shopAccountOptionalInfoId1;
    @Element(name = "shop_account_info_text1", required = false) private ShopOptionalInfoText shopAccountInfoText1;
    @Element(name = "shop_account_optional_info_id2", required = false) private ShopOptionalInfoId shopAccountOptionalInfoId2;
    @Element(name = "shop_account_info_text2", required = false) private ShopOptionalInfoText shopAccountInfoText2;
    @Element(name = "shop_account_optional_info_id3", required = false) private ShopOptionalInfoId shopAccountOptionalInfoId3;
    @Element(name = "shop_account_info_text3", required = false) private ShopOptionalInfoText shopAccountInfoText3;
    @Element(name = "shop_account_optional_info_id4", required = false) private ShopOptionalInfoId shopAccountOptionalInfoId4;
    @Element(name = "shop_account_info_text4", required = false) private ShopOptionalInfoText shopAccountInfoText4;
    @Element(name = "shop_account_optional_info_id5", required = false) private ShopOptionalInfoId shopAccountOptionalInfoId5;
    @Element(name = "shop_account_info_text5", required = false) private ShopOptionalInfoText shopAccountInfoText5;
    @Element(name = "agency_optional_info_id1", required = false) private ShopOptionalInfoId agencyOptionalInfoId1;
    @Element(name = "agency_info_text1", required = false) private ShopOptionalInfoText agencyInfoText1;
    @Element(name = "agency_optional_info_id2", required = false) private ShopOptionalInfoId agencyOptionalInfoId2;
    @Element(name = "agency_info_text2", required = false) private ShopOptionalInfoText agencyInfoText2;
    @Element(name = "agency_optional_info_id3", required = false) private ShopOptionalInfoId agencyOptionalInfoId3;
    @Element(name = "agency_info_text3", required = false) private ShopOptionalInfoText agencyInfoText3;
    @Element(name = "agency_optional_info_id4", required = false) private ShopOptionalInfoId agencyOptionalInfoId4;
    @Element(name = "agency_info_text4", required = false) private ShopOptionalInfoText agencyInfoText4;
    @Element(name = "agency_optional_info_id5", required = false) private ShopOptionalInfoId agencyOptionalInfoId5;
    @Element(name = "agency_info_text5", required = false) private ShopOptionalInfoText agencyInfoText5;

    /** metres from the point given to calculateDistance; negative until then */
    private double distance = -1;
    /** set by the screens before the shop goes to a page: the coupon has started, is downloaded, the shop is a favourite */
    private boolean couponStarted;
    /**
     * None of the three flags is read except by toMap, which copies them under coupon_started,
     * already_downloaded and already_added_to_favorite; each is false until its setter runs.
     */
    private boolean alreadyDownloaded;
    private boolean alreadyAddedToFavorite;

    /**
     * This empty constructor lets the XML deserializer create the instance before it fills the
     * annotated fields.
     */
    public Shop() {
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getHoliday() {
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    public String getShopGpsLat() {
        return shopGpsLat;
    }

    public void setShopGpsLat(String shopGpsLat) {
        this.shopGpsLat = shopGpsLat;
    }

    public String getShopGpsLon() {
        return shopGpsLon;
    }

    public void setShopGpsLon(String shopGpsLon) {
        this.shopGpsLon = shopGpsLon;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public String getShopImageS() {
        return shopImageS;
    }

    public void setShopImageS(String shopImageS) {
        this.shopImageS = shopImageS;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getAverageBudget1() {
        return averageBudget1;
    }

    public void setAverageBudget1(String averageBudget1) {
        this.averageBudget1 = averageBudget1;
    }

    public String getAverageBudget2() {
        return averageBudget2;
    }

    public void setAverageBudget2(String averageBudget2) {
        this.averageBudget2 = averageBudget2;
    }

    public String getShopAppeal() {
        return shopAppeal;
    }

    public void setShopAppeal(String shopAppeal) {
        this.shopAppeal = shopAppeal;
    }

    public String getShopCopy() {
        return shopCopy;
    }

    public void setShopCopy(String shopCopy) {
        this.shopCopy = shopCopy;
    }

    /**
     * iconId, like discount, cipherCode and lastUpd, has a setter but no getter; within this class
     * its value is read only by toMap.
     */
    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponFrom() {
        return couponFrom;
    }

    public void setCouponFrom(String couponFrom) {
        this.couponFrom = couponFrom;
    }

    public String getCouponTo() {
        return couponTo;
    }

    public void setCouponTo(String couponTo) {
        this.couponTo = couponTo;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountWord() {
        return discountWord;
    }

    public void setDiscountWord(String discountWord) {
        this.discountWord = discountWord;
    }

    public String getDiscountDiv() {
        return discountDiv;
    }

    public void setDiscountDiv(String discountDiv) {
        this.discountDiv = discountDiv;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    public String getMaxSheet() {
        return maxSheet;
    }

    public String getdCount() {
        return dCount;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public String getCouponContents() {
        return couponContents;
    }

    public void setCouponContents(String couponContents) {
        this.couponContents = couponContents;
    }

    public String getCouponPreCondition() {
        return couponPreCondition;
    }

    public void setCouponPreCondition(String couponPreCondition) {
        this.couponPreCondition = couponPreCondition;
    }

    public String getCouponUseCondition() {
        return couponUseCondition;
    }

    public void setCouponUseCondition(String couponUseCondition) {
        this.couponUseCondition = couponUseCondition;
    }

    public String getCouponLimitFrom() {
        return couponLimitFrom;
    }

    public void setCouponLimitFrom(String couponLimitFrom) {
        this.couponLimitFrom = couponLimitFrom;
    }

    public String getCouponLimitTo() {
        return couponLimitTo;
    }

    public void setCouponLimitTo(String couponLimitTo) {
        this.couponLimitTo = couponLimitTo;
    }

    public String getHpShopUrl() {
        return hpShopUrl;
    }

    public void setHpShopUrl(String hpShopUrl) {
        this.hpShopUrl = hpShopUrl;
    }

    public String getMobileSiteUrl() {
        return mobileSiteUrl;
    }

    public void setMobileSiteUrl(String mobileSiteUrl) {
        this.mobileSiteUrl = mobileSiteUrl;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getTpCouponId() {
        return tpCouponId;
    }

    public void setTpCouponId(String tpCouponId) {
        this.tpCouponId = tpCouponId;
    }

    public String getTpBarcodeImage() {
        return tpBarcodeImage;
    }

    public void setTpBarcodeImage(String tpBarcodeImage) {
        this.tpBarcodeImage = tpBarcodeImage;
    }

    public String getShopExternalLink() {
        return shopExternalLink;
    }

    public void setShopExternalLink(String shopExternalLink) {
        this.shopExternalLink = shopExternalLink;
    }

    public void setCipherCode(String cipherCode) {
        this.cipherCode = cipherCode;
    }

    public void setLastUpd(String lastUpd) {
        this.lastUpd = lastUpd;
    }

    /**
     * Returns the id inside the wrapper, or null when shop_account_optional_info_id1 was absent.
     * The same null-checked unwrap repeats for every numbered id, text and category getter below.
     */
    public String getShopAccountOptionalInfoId1() {
        return shopAccountOptionalInfoId1 == null ? null : shopAccountOptionalInfoId1.id;
    }

    /**
     * Reads category from the same wrapper as the id, so an absent element makes both getters
     * return null.
     */
    public String getShopAccountOptionalInfoId1Category() {
        return shopAccountOptionalInfoId1 == null ? null : shopAccountOptionalInfoId1.category;
    }

    /**
     * Setters replace the whole wrapper; passing null makes both the value getter and the category
     * getter of that slot return null.
     */
    public void setShopAccountOptionalInfoId1(ShopOptionalInfoId shopAccountOptionalInfoId1) {
        this.shopAccountOptionalInfoId1 = shopAccountOptionalInfoId1;
    }

    /**
     * Text slots hold a ShopOptionalInfoText and return its text field rather than an id.
     */
    public String getShopAccountInfoText1() {
        return shopAccountInfoText1 == null ? null : shopAccountInfoText1.text;
    }

    public String getShopAccountInfoText1Category() {
        return shopAccountInfoText1 == null ? null : shopAccountInfoText1.category;
    }

    public void setShopAccountInfoText1(ShopOptionalInfoText shopAccountInfoText1) {
        this.shopAccountInfoText1 = shopAccountInfoText1;
    }

    public String getShopAccountOptionalInfoId2() {
        return shopAccountOptionalInfoId2 == null ? null : shopAccountOptionalInfoId2.id;
    }

    public String getShopAccountOptionalInfoId2Category() {
        return shopAccountOptionalInfoId2 == null ? null : shopAccountOptionalInfoId2.category;
    }

    public void setShopAccountOptionalInfoId2(ShopOptionalInfoId shopAccountOptionalInfoId2) {
        this.shopAccountOptionalInfoId2 = shopAccountOptionalInfoId2;
    }

    public String getShopAccountInfoText2() {
        return shopAccountInfoText2 == null ? null : shopAccountInfoText2.text;
    }

    public String getShopAccountInfoText2Category() {
        return shopAccountInfoText2 == null ? null : shopAccountInfoText2.category;
    }

    public void setShopAccountInfoText2(ShopOptionalInfoText shopAccountInfoText2) {
        this.shopAccountInfoText2 = shopAccountInfoText2;
    }

    public String getShopAccountOptionalInfoId3() {
        return shopAccountOptionalInfoId3 == null ? null : shopAccountOptionalInfoId3.id;
    }

    public String getShopAccountOptionalInfoId3Category() {
        return shopAccountOptionalInfoId3 == null ? null : shopAccountOptionalInfoId3.category;
    }

    public void setShopAccountOptionalInfoId3(ShopOptionalInfoId shopAccountOptionalInfoId3) {
        this.shopAccountOptionalInfoId3 = shopAccountOptionalInfoId3;
    }

    public String getShopAccountInfoText3() {
        return shopAccountInfoText3 == null ? null : shopAccountInfoText3.text;
    }

    public String getShopAccountInfoText3Category() {
        return shopAccountInfoText3 == null ? null : shopAccountInfoText3.category;
    }

    public void setShopAccountInfoText3(ShopOptionalInfoText shopAccountInfoText3) {
        this.shopAccountInfoText3 = shopAccountInfoText3;
    }

    public String getShopAccountOptionalInfoId4() {
        return shopAccountOptionalInfoId4 == null ? null : shopAccountOptionalInfoId4.id;
    }

    public String getShopAccountOptionalInfoId4Category() {
        return shopAccountOptionalInfoId4 == null ? null : shopAccountOptionalInfoId4.category;
    }

    public void setShopAccountOptionalInfoId4(ShopOptionalInfoId shopAccountOptionalInfoId4) {
        this.shopAccountOptionalInfoId4 = shopAccountOptionalInfoId4;
    }

    public String getShopAccountInfoText4() {
        return shopAccountInfoText4 == null ? null : shopAccountInfoText4.text;
    }

    public String getShopAccountInfoText4Category() {
        return shopAccountInfoText4 == null ? null : shopAccountInfoText4.category;
    }

    public void setShopAccountInfoText4(ShopOptionalInfoText shopAccountInfoText4) {
        this.shopAccountInfoText4 = shopAccountInfoText4;
    }

    public String getShopAccountOptionalInfoId5() {
        return shopAccountOptionalInfoId5 == null ? null : shopAccountOptionalInfoId5.id;
    }

    public String getShopAccountOptionalInfoId5Category() {
        return shopAccountOptionalInfoId5 == null ? null : shopAccountOptionalInfoId5.category;
    }

    public void setShopAccountOptionalInfoId5(ShopOptionalInfoId shopAccountOptionalInfoId5) {
        this.shopAccountOptionalInfoId5 = shopAccountOptionalInfoId5;
    }

    public String getShopAccountInfoText5() {
        return shopAccountInfoText5 == null ? null : shopAccountInfoText5.text;
    }

    public String getShopAccountInfoText5Category() {
        return shopAccountInfoText5 == null ? null : shopAccountInfoText5.category;
    }

    public void setShopAccountInfoText5(ShopOptionalInfoText shopAccountInfoText5) {
        this.shopAccountInfoText5 = shopAccountInfoText5;
    }

    /**
     * Agency slots mirror the shop account slots one for one, with the same null handling.
     */
    public String getAgencyOptionalInfoId1() {
        return agencyOptionalInfoId1 == null ? null : agencyOptionalInfoId1.id;
    }

    public String getAgencyOptionalInfoId1Category() {
        return agencyOptionalInfoId1 == null ? null : agencyOptionalInfoId1.category;
    }

    public void setAgencyOptionalInfoId1(ShopOptionalInfoId agencyOptionalInfoId1) {
        this.agencyOptionalInfoId1 = agencyOptionalInfoId1;
    }

    public String getAgencyInfoText1() {
        return agencyInfoText1 == null ? null : agencyInfoText1.text;
    }

    public String getAgencyInfoText1Category() {
        return agencyInfoText1 == null ? null : agencyInfoText1.category;
    }

    public void setAgencyInfoText1(ShopOptionalInfoText agencyInfoText1) {
        this.agencyInfoText1 = agencyInfoText1;
    }

    public String getAgencyOptionalInfoId2() {
        return agencyOptionalInfoId2 == null ? null : agencyOptionalInfoId2.id;
    }

    public String getAgencyOptionalInfoId2Category() {
        return agencyOptionalInfoId2 == null ? null : agencyOptionalInfoId2.category;
    }

    public void setAgencyOptionalInfoId2(ShopOptionalInfoId agencyOptionalInfoId2) {
        this.agencyOptionalInfoId2 = agencyOptionalInfoId2;
    }

    public String getAgencyInfoText2() {
        return agencyInfoText2 == null ? null : agencyInfoText2.text;
    }

    public String getAgencyInfoText2Category() {
        return agencyInfoText2 == null ? null : agencyInfoText2.category;
    }

    public void setAgencyInfoText2(ShopOptionalInfoText agencyInfoText2) {
        this.agencyInfoText2 = agencyInfoText2;
    }

    public String getAgencyOptionalInfoId3() {
        return agencyOptionalInfoId3 == null ? null : agencyOptionalInfoId3.id;
    }

    public String getAgencyOptionalInfoId3Category() {
        return agencyOptionalInfoId3 == null ? null : agencyOptionalInfoId3.category;
    }

    public void setAgencyOptionalInfoId3(ShopOptionalInfoId agencyOptionalInfoId3) {
        this.agencyOptionalInfoId3 = agencyOptionalInfoId3;
    }

    public String getAgencyInfoText3() {
        return agencyInfoText3 == null ? null : agencyInfoText3.text;
    }

    public String getAgencyInfoText3Category() {
        return agencyInfoText3 == null ? null : agencyInfoText3.category;
    }

    public void setAgencyInfoText3(ShopOptionalInfoText agencyInfoText3) {
        this.agencyInfoText3 = agencyInfoText3;
    }

    public String getAgencyOptionalInfoId4() {
        return agencyOptionalInfoId4 == null ? null : agencyOptionalInfoId4.id;
    }

    public String getAgencyOptionalInfoId4Category() {
        return agencyOptionalInfoId4 == null ? null : agencyOptionalInfoId4.category;
    }

    public void setAgencyOptionalInfoId4(ShopOptionalInfoId agencyOptionalInfoId4) {
        this.agencyOptionalInfoId4 = agencyOptionalInfoId4;
    }

    public String getAgencyInfoText4() {
        return agencyInfoText4 == null ? null : agencyInfoText4.text;
    }

    public String getAgencyInfoText4Category() {
        return agencyInfoText4 == null ? null : agencyInfoText4.category;
    }

    public void setAgencyInfoText4(ShopOptionalInfoText agencyInfoText4) {
        this.agencyInfoText4 = agencyInfoText4;
    }

    public String getAgencyOptionalInfoId5() {
        return agencyOptionalInfoId5 == null ? null : agencyOptionalInfoId5.id;
    }

    public String getAgencyOptionalInfoId5Category() {
        return agencyOptionalInfoId5 == null ? null : agencyOptionalInfoId5.category;
    }

    public void setAgencyOptionalInfoId5(ShopOptionalInfoId agencyOptionalInfoId5) {
        this.agencyOptionalInfoId5 = agencyOptionalInfoId5;
    }

    public String getAgencyInfoText5() {
        return agencyInfoText5 == null ? null : agencyInfoText5.text;
    }

    public String getAgencyInfoText5Category() {
        return agencyInfoText5 == null ? null : agencyInfoText5.category;
    }

    public void setAgencyInfoText5(ShopOptionalInfoText agencyInfoText5) {
        this.agencyInfoText5 = agencyInfoText5;
    }

    /** discount_div as a number; 0 when absent or not a number */
    public int getIntDiscountDiv() {
        // Integer.parseInt throws NumberFormatException for null as well as for empty or
        // non-numeric text, so one catch covers each bad case. For example, "2" gives 2, while
        // null, "" and "2 " each give 0.
        try {
            return Integer.parseInt(discountDiv);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The discount as shown in lists: the discount word, else "10%OFF" or "500円OFF". */
    public String getDiscountValue() {
        // TextUtils.isEmpty treats null and "" the same, so an empty discount_word falls through
        // to the rate.
        if (!TextUtils.isEmpty(discountWord)) {
            return discountWord;
        }
        // The rate is checked before the money amount: with discount_rate "10" and discount_money
        // "500" both set, the result is "10%OFF".
        if (!TextUtils.isEmpty(discountRate)) {
            return discountRate + "%OFF";
        }
        // With none of the three set the result is "", and no branch returns null, so toMap's
        // discount_value key always holds a string.
        return TextUtils.isEmpty(discountMoney) ? "" : discountMoney + "円OFF";
    }

    /** A shop coupon with a closing time. */
    public boolean hasLimitedCoupon() {
        // Both must be non-empty. A coupon_id with no coupon_to, or a coupon_to without a
        // coupon_id, counts as not limited.
        return !TextUtils.isEmpty(couponId) && !TextUtils.isEmpty(couponTo);
    }

    /** The coupon's term, e.g. "4/1 10:00～4/30 23:59", shown until it starts. */
    public String getLimitTimeText() {
        // Each end is formatted on its own. A missing or short couponFrom yields "～" followed by
        // only the end time, and with both missing the result is just "～".
        return toPresentation(couponFrom) + "～" + toPresentation(couponTo);
    }

    private static String toPresentation(String yyyyMMddHHmm) {
        // Null or fewer than 12 characters gives "". Longer values such as yyyyMMddHHmmss are
        // accepted, and anything after the minutes is ignored.
        if (yyyyMMddHHmm == null || yyyyMMddHHmm.length() < 12) {
            return "";
        }
        // parseInt drops leading zeros from month and day, while hour and minute keep theirs. A
        // value with month 04, day 01, hour 09 and minute 05 becomes "4/1 09:05". A non-digit in
        // the month or day makes parseInt throw NumberFormatException, which is not caught here.
        return Integer.parseInt(yyyyMMddHHmm.substring(4, 6)) + "/" + Integer.parseInt(yyyyMMddHHmm.substring(6, 8))
                + " " + yyyyMMddHHmm.substring(8, 10) + ":" + yyyyMMddHHmm.substring(10, 12);
    }

    public void setCouponStarted(boolean couponStarted) {
        this.couponStarted = couponStarted;
    }

    public void setAlreadyDownloaded(boolean alreadyDownloaded) {
        this.alreadyDownloaded = alreadyDownloaded;
    }

    public void setAlreadyAddedToFavorite(boolean alreadyAddedToFavorite) {
        this.alreadyAddedToFavorite = alreadyAddedToFavorite;
    }

    /** Great-circle distance from (lat, lon) to the shop; left unknown when the shop has no position. */
    public void calculateDistance(double lat, double lon) {
        // Double.parseDouble throws NullPointerException for null and NumberFormatException for
        // empty or non-numeric text, which is why both are caught below.
        try {
            double shopLat = Double.parseDouble(shopGpsLat);
            double shopLon = Double.parseDouble(shopGpsLon);
            // This is the degrees-to-radians factor; both positions are taken to be in degrees.
            double p = Math.PI / 180;
            // Haversine term: sin² of half the latitude difference plus cos(lat1)·cos(lat2)·sin²
            // of half the longitude difference, which lies between 0 and 1 for real coordinates.
            double a = Math.pow(Math.sin((shopLat - lat) * p / 2), 2)
                    + Math.cos(lat * p) * Math.cos(shopLat * p) * Math.pow(Math.sin((shopLon - lon) * p / 2), 2);
            // 6371000 is the mean Earth radius in metres, so the result is in metres. For example,
            // two points 0.01 degrees of latitude apart on the same meridian are about 1112 m
            // apart.
            distance = 2 * 6371000 * Math.asin(Math.sqrt(a));
        } catch (NullPointerException | NumberFormatException e) {
            // Resetting to -1 keeps a failed call from leaving an earlier distance in place, and
            // makes getDistanceForPresentation return "".
            distance = -1;
        }
    }

    /** "850m", "1.2km", or "" before calculateDistance. */
    public String getDistanceForPresentation() {
        // Any negative value, including the initial -1, means no distance has been computed.
        if (distance < 0) {
            return "";
        }
        if (distance < 1000) {
            // Math.round returns a long, so 849.6 shows as "850m". A distance from 999.5 up to
            // just under 1000 rounds to "1000m" rather than switching to km.
            return Math.round(distance) + "m";
        }
        // Locale.JAPAN fixes the decimal separator as '.' whatever the device locale. 1234 m
        // becomes "1.2km" and 15678 m becomes "15.7km".
        return String.format(Locale.JAPAN, "%.1fkm", distance / 1000);
    }

    /** The shop for the HTML pages, keyed by the element names (plus "distance"). */
    public Map<String, Object> toMap() {
        // LinkedHashMap keeps keys in insertion order, so anything iterating the map sees them in
        // the order written below. Null values are allowed, so absent elements still appear as
        // keys mapped to null.
        Map<String, Object> map = new LinkedHashMap<>();

        map.put("shop_id", shopId);
        map.put("company_name", companyName);
        map.put("business_name", businessName);
        map.put("address", address);
        map.put("tel", tel);
        map.put("open_time", openTime);
        map.put("holiday", holiday);
        map.put("shop_gps_lat", shopGpsLat);
        map.put("shop_gps_lon", shopGpsLon);
        map.put("shop_image", shopImage);
        map.put("shop_image_s", shopImageS);
        map.put("shop_type", shopType);
        map.put("average_budget1", averageBudget1);
        map.put("average_budget2", averageBudget2);
        map.put("shop_appeal", shopAppeal);
        map.put("shop_copy", shopCopy);
        map.put("icon_id", iconId);
        map.put("rating", rating);
        map.put("coupon_id", couponId);
        map.put("coupon_from", couponFrom);
        map.put("coupon_to", couponTo);
        map.put("discount", discount);
        map.put("discount_word", discountWord);
        map.put("discount_div", discountDiv);
        map.put("discount_rate", discountRate);
        map.put("discount_money", discountMoney);
        map.put("max_sheet", maxSheet);
        map.put("d_count", dCount);
        map.put("notice_text", noticeText);
        map.put("coupon_contents", couponContents);
        map.put("coupon_pre_condition", couponPreCondition);
        map.put("coupon_use_condition", couponUseCondition);
        map.put("coupon_limit_from", couponLimitFrom);
        map.put("coupon_limit_to", couponLimitTo);
        map.put("hp_shop_url", hpShopUrl);
        map.put("mobile_site_url", mobileSiteUrl);
        map.put("store_id", storeId);
        map.put("tp_coupon_id", tpCouponId);
        map.put("tp_barcode_image", tpBarcodeImage);
        map.put("shop_external_link", shopExternalLink);
        map.put("cipher_code", cipherCode);
        map.put("last_upd", lastUpd);
        // Wrapper fields go through their getters, so each slot becomes two plain string keys, the
        // value and its _category, both null when the element was absent.
        map.put("shop_account_optional_info_id1", getShopAccountOptionalInfoId1());
        map.put("shop_account_optional_info_id1_category", getShopAccountOptionalInfoId1Category());
        map.put("shop_account_info_text1", getShopAccountInfoText1());
        map.put("shop_account_info_text1_category", getShopAccountInfoText1Category());
        map.put("shop_account_optional_info_id2", getShopAccountOptionalInfoId2());
        map.put("shop_account_optional_info_id2_category", getShopAccountOptionalInfoId2Category());
        map.put("shop_account_info_text2", getShopAccountInfoText2());
        map.put("shop_account_info_text2_category", getShopAccountInfoText2Category());
        map.put("shop_account_optional_info_id3", getShopAccountOptionalInfoId3());
        map.put("shop_account_optional_info_id3_category", getShopAccountOptionalInfoId3Category());
        map.put("shop_account_info_text3", getShopAccountInfoText3());
        map.put("shop_account_info_text3_category", getShopAccountInfoText3Category());
        map.put("shop_account_optional_info_id4", getShopAccountOptionalInfoId4());
        map.put("shop_account_optional_info_id4_category", getShopAccountOptionalInfoId4Category());
        map.put("shop_account_info_text4", getShopAccountInfoText4());
        map.put("shop_account_info_text4_category", getShopAccountInfoText4Category());
        map.put("shop_account_optional_info_id5", getShopAccountOptionalInfoId5());
        map.put("shop_account_optional_info_id5_category", getShopAccountOptionalInfoId5Category());
        map.put("shop_account_info_text5", getShopAccountInfoText5());
        map.put("shop_account_info_text5_category", getShopAccountInfoText5Category());
        map.put("agency_optional_info_id1", getAgencyOptionalInfoId1());
        map.put("agency_optional_info_id1_category", getAgencyOptionalInfoId1Category());
        map.put("agency_info_text1", getAgencyInfoText1());
        map.put("agency_info_text1_category", getAgencyInfoText1Category());
        map.put("agency_optional_info_id2", getAgencyOptionalInfoId2());
        map.put("agency_optional_info_id2_category", getAgencyOptionalInfoId2Category());
        map.put("agency_info_text2", getAgencyInfoText2());
        map.put("agency_info_text2_category", getAgencyInfoText2Category());
        map.put("agency_optional_info_id3", getAgencyOptionalInfoId3());
        map.put("agency_optional_info_id3_category", getAgencyOptionalInfoId3Category());
        map.put("agency_info_text3", getAgencyInfoText3());
        map.put("agency_info_text3_category", getAgencyInfoText3Category());
        map.put("agency_optional_info_id4", getAgencyOptionalInfoId4());
        map.put("agency_optional_info_id4_category", getAgencyOptionalInfoId4Category());
        map.put("agency_info_text4", getAgencyInfoText4());
        map.put("agency_info_text4_category", getAgencyInfoText4Category());
        map.put("agency_optional_info_id5", getAgencyOptionalInfoId5());
        map.put("agency_optional_info_id5_category", getAgencyOptionalInfoId5Category());
        map.put("agency_info_text5", getAgencyInfoText5());
        map.put("agency_info_text5_category", getAgencyInfoText5Category());
        // Derived keys: discount_value is never null, and distance is "" unless calculateDistance
        // succeeded before this call, since the map holds the text as it is at this moment.
        map.put("discount_value", getDiscountValue());
        map.put("distance", getDistanceForPresentation());
        // The boolean flags are boxed into the Object-valued map as Boolean.
        map.put("coupon_started", couponStarted);
        map.put("already_downloaded", alreadyDownloaded);
        map.put("already_added_to_favorite", alreadyAddedToFavorite);
        return map;
    }

    /** Name, address, phone and web page, one a line. */
    public String toShareString() {
        StringBuilder sb = new StringBuilder();
        // Only these four fields, in this order, are used; null or empty ones are skipped.
        for (String line : new String[]{companyName, address, tel, hpShopUrl}) {
            if (!TextUtils.isEmpty(line)) {
                // A newline goes only between present items, so there is no leading or trailing
                // newline. With just companyName and tel set, the result is the name, a newline,
                // then the phone number; with none set, it is "".
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        }
        return sb.toString();
    }
}
