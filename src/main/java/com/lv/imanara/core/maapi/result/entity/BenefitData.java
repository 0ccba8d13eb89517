/*
 * Binds one benefit_data element and adds three derived views: the release day as a DateTime,
 * whether the benefit belongs to a shop, and whether it is individual. The two boolean checks read
 * different fields and are independent, so one item can pass both.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.text.TextUtils;

import com.lv.imanara.core.base.util.MADateTimeUtil;

import org.joda.time.DateTime;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 特典 (benefit_data 要素): benefit_type 1 アプリ特典 / 2 個別特典、shop_id があれば店舗特典。
 * release_day / close_day are yyyyMMddHHmmss (JST).
 */
@Root(name = "benefit_data", strict = false)
public class BenefitData implements java.io.Serializable {

    /** benefit_type of an individual benefit */
    private static final String BENEFIT_TYPE_INDIVIDUAL = "2";

    @Element(name = "benefit_id", required = false) public String benefitId;
    @Element(name = "benefit_type", required = false) public String benefitType;
    @Element(name = "benefit_title", required = false) public String benefitTitle;
    @Element(name = "benefit_text", required = false) public String benefitText;
    @Element(name = "benefit_image", required = false) public String benefitImage;
    @Element(name = "benefit_image_aspect_ratio", required = false) public String benefitImageAspectRatio;
    @Element(name = "category_id", required = false) public String categoryId;
    @Element(name = "category_name", required = false) public String categoryName;
    /**
     * Stays 0 when category_order is absent.
     */
    @Element(name = "category_order", required = false) public int categoryOrder;
    @Element(name = "release_day", required = false) public String releaseDay;
    @Element(name = "close_day", required = false) public String closeDay;
    @Element(name = "company_name", required = false) public String companyName;
    @Element(name = "shop_id", required = false) public String shopId;
    @Element(name = "url", required = false) public String url;

    public BenefitData() {
    }

    /**
     * The result depends entirely on MADateTimeUtil; nothing is parsed here.
     */
    public DateTime getReleaseDayAsDateTime() {
        return MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(releaseDay);
    }

    /**
     * Null and "" both count as no shop, so both give false.
     */
    public boolean isShopBenefit() {
        return !TextUtils.isEmpty(shopId);
    }

    /**
     * The constant sits on the left, so a null benefitType returns false; "1" gives false and "2"
     * gives true.
     */
    public boolean isIndividualBenefit() {
        return BENEFIT_TYPE_INDIVIDUAL.equals(benefitType);
    }
}
