/*
 * Holds the shop-list search filters and turns them into display text. Prefecture, municipality
 * and business category are each set as an id and name pair, while keyword and coupon-only are set
 * alone. hasNoLimits checks only the name fields, the keyword and the coupon flag.
 * getConditionDescriptionString uses it to choose between the caller's all-shops text and a
 * space-joined summary. The map centre, range and place name are stored and printed by toString
 * but play no part in either text.
 */
package com.lv.imanara.core.module.data;

import com.google.android.gms.maps.model.LatLng;

/**
 * 店舗一覧画面での検索条件を保持します。<br />
 */
public class ShopSearchCondition {
    public final static int SHOP_SEARCH_LIMIT = 30;

    /**
     * 検索キーワード
     */
    private String keyword = null;

    /**
     * 都道府県を特定するためのID
     */
    private String prefectureId = null;
    /**
     * 都道府県名
     */
    private String prefectureName = null;

    /**
     * 市区町村を特定するためのID
     */
    private String municipalityId = null;

    /**
     * 市区町村名
     */
    private String municipalityName = null;

    /**
     * 業態・カテゴリを特定するためのID
     */
    private String businessCategoryId = null;

    /**
     * 業態・カテゴリ名
     */
    private String businessCategoryName = null;

    /**
     * クーポンのみを検索したい場合はtrueとなります。<br />
     */
    private boolean couponOnlySearch = false;

    /**
     * centerLatLng, range and nameOfPlace are not read by hasNoLimits or the description methods;
     * range starts at 0.
     */
    private LatLng centerLatLng = null;

    private long range = 0;

    private String nameOfPlace = null;

    /**
     * デフォルトコンストラクタです。<br />
     * 何も指定されていないので、取得する場合は全件取得となります。<br />
     */
    public ShopSearchCondition() {

    }

    public long getRange() {
        return range;
    }

    public void setRange(long range) {
        this.range = range;
    }

    public String getNameOfPlace() {
        return nameOfPlace;
    }

    public void setNameOfPlace(String nameOfPlace) {
        this.nameOfPlace = nameOfPlace;
    }

    public LatLng getCenterLatLng() {
        return centerLatLng;
    }

    public void setCenterLatLng(LatLng centerLatLng) {
        this.centerLatLng = centerLatLng;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ShopSearchCondition{");
        sb.append("keyword='").append(keyword).append('\'');
        sb.append(", prefectureId='").append(prefectureId).append('\'');
        sb.append(", prefectureName='").append(prefectureName).append('\'');
        sb.append(", municipalityId='").append(municipalityId).append('\'');
        sb.append(", municipalityName='").append(municipalityName).append('\'');
        sb.append(", businessCategoryId='").append(businessCategoryId).append('\'');
        sb.append(", businessCategoryName='").append(businessCategoryName).append('\'');
        sb.append(", couponOnlySearch=").append(couponOnlySearch);
        sb.append(", centerLatLng=").append(centerLatLng);
        sb.append(", range=").append(range);
        sb.append(", nameOfPlace='").append(nameOfPlace).append('\'');
        sb.append('}');
        return sb.toString();
    }

    // Accessors
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isCouponOnlySearch() {
        return couponOnlySearch;
    }

    public void setCouponOnlySearch(boolean couponOnlySearch) {
        this.couponOnlySearch = couponOnlySearch;
    }


    /**
     * Id and name are replaced together, as in setMunicipality and setBusinessCategory, so passing
     * two nulls clears both.
     */
    public void setPrefecture(String id, String name) {
        prefectureId = id;
        prefectureName = name;
    }

    public void setMunicipality(String id, String name) {
        municipalityId = id;
        municipalityName = name;
    }

    public void setBusinessCategory(String id, String name) {
        businessCategoryId = id;
        businessCategoryName = name;
    }

    public String getPrefectureId() {
        return prefectureId;
    }

    public String getPrefectureName() {
        return prefectureName;
    }

    public String getMunicipalityId() {
        return municipalityId;
    }

    public String getMunicipalityName() {
        return municipalityName;
    }

    public String getBusinessCategoryId() {
        return businessCategoryId;
    }

    public String getBusinessCategoryName() {
        return businessCategoryName;
    }

    /**
     * 都道府県と市区町村のセットで表現します。<br />
     * 未設定の場合は空のStringを返します。<br />
     */
    public String getPrefectureAndMunicipalityName() {
        StringBuilder result = new StringBuilder("");
        // A municipality is shown only under a set prefecture. Prefecture "A" with municipality
        // "B" gives "AB", while a null or empty prefecture gives "" whatever the municipality is.
        if (prefectureName != null && !"".equals(prefectureName)) {
            result.append(prefectureName);
            if (municipalityName != null && !"".equals(municipalityName)) {
                result.append(municipalityName);
            }
        }
        // 未設定のパターンも考慮して、最後にtrimする
        return result.toString().trim();
    }



    /**
     * 現在の検索条件をStringで取得します。<br />
     */
    public String getConditionDescriptionString(String stringShopAll,String separator,String couponOnlyString) {
        // 全店舗に該当するかを確認
        StringBuilder result = new StringBuilder("");
        // When any limit is set, the result starts with the separator and each part is followed by
        // a space; trimming removes only the outer spaces. With separator ":", keyword "k", no
        // place, no category and coupon text "C", the parts build ":k  C ", which trims to ":k
        // C".
        if (hasNoLimits() == true) {
            // 全店舗
            result.append(stringShopAll);
        } else {
            // どれか1つ以上指定されている
            result.append(separator);

            if (keyword != null && !"".equals(keyword)) {
                result.append(keyword).append(" ");
            }
            // Appended even when empty, so a missing place name still adds one space inside the
            // result.
            result.append(getPrefectureAndMunicipalityName()).append(" ");

            if (businessCategoryName != null && !"".equals(businessCategoryName)) {
                result.append(businessCategoryName).append(" ");
            }

            if (couponOnlySearch) {
                result.append(couponOnlyString).append(" ");
            }
        }
        // 最後にtrim
        return result.toString().trim();
    }

    /**
     * 制限条件を1つも指定していないかを確認します。<br />
     */
    private boolean hasNoLimits() {
        // Only names are checked, not ids: a prefecture set with an id but an empty name still
        // counts as no limit.
        if ((keyword == null || "".equals(keyword))
                && (businessCategoryName == null || "".equals(businessCategoryName))
                && couponOnlySearch == false
                && (prefectureName == null || "".equals(prefectureName))
                && (municipalityName == null || "".equals(municipalityName))
                ) {
            // Keyword：null もしくはEmptyString
            // BCName：nullもしくはEmptyString
            // couponOnlySearch == false
            // 都道府県・市区町村が指定されていない
            return true;
        }
        return false;
    }



}
