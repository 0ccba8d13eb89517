/*
 * Stores one shop search condition in SharedPreferences in two independent slots, temporary and
 * current, by appending the slot suffix to every key name. Callers edit through
 * setTemporaryShopSearchCondition and then call
 * overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition, which loads the temporary
 * slot and saves it into the current slot. The current setter is private, so that copy is the only
 * public way to change the current slot. Loading always builds a new ShopSearchCondition. Keys
 * that were never written come back as null, false or 0, and the centre is left unset when either
 * coordinate key is missing.
 */
package com.lv.imanara.core.base.manager;

import com.google.android.gms.maps.model.LatLng;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.module.data.ShopSearchCondition;

/**
 * お店検索の検索条件に関わるユーティリティをまとめたクラスです。
 * 検索条件はSharedPreferencesを使って保存します。
 */
public class ShopSearchConditionUtil {

    // 一時領域に保存する場合のIDです。
    private final static String CONDITION_ID_TEMPORARY = "_OF_CONDITION_TEMPORARY";
    // 現在領域に保存する場合のIDです。
    private final static String CONDITION_ID_CURRENT = "_OF_CONDITION_CURRENT";

    /**
     * 一時領域用の検索条件をセットします。
     * @param temporaryCondition セットしたい検索条件
     */
    public static void setTemporaryShopSearchCondition(ShopSearchCondition temporaryCondition){
        // The argument must be non-null, because toString() runs here before the save step's null
        // guard could skip it.
        LogUtil.d("setTemporaryShopSearchCondition:"+temporaryCondition.toString());
        saveShopSearhConditionToSharedPreference(CONDITION_ID_TEMPORARY, temporaryCondition);
    }

    /**
     * 一時領域用の検索条件を取得します。
     * @return 一時領域用の検索条件
     */
    public static ShopSearchCondition getTemporaryShopSearchCondition(){
        // Each call builds a new object from the stored keys, so changes made to it are kept only
        // after it is passed back to the setter.
        return loadShopSearchConditionFromSharedPreference(CONDITION_ID_TEMPORARY);
    }

    /**
     * 現在領域用の検索条件をセットします。
     * @param currentCondition セットしたい検索条件
     */
    private static void setCurrentShopSearchCondition(ShopSearchCondition currentCondition){
        LogUtil.d("setCurrentShopSearchCondition:"+currentCondition.toString());
        saveShopSearhConditionToSharedPreference(CONDITION_ID_CURRENT, currentCondition);
    }

    /**
     * 現在領域用の検索条件を取得します。
     * @return 現在領域用の検索条件
     */
    public static ShopSearchCondition getCurrentShopSearchCondition(){
        return loadShopSearchConditionFromSharedPreference(CONDITION_ID_CURRENT);
    }


    /**
     * 一時領域に保存されたお店検索条件で現在領域の検索条件を上書きします。
     */
    public static void overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition(){
        // The loaded temporary condition is never null, so every current key is rewritten. If the
        // temporary slot was never saved, the current slot receives the load defaults and its
        // centre keys are removed.
        setCurrentShopSearchCondition(getTemporaryShopSearchCondition());
    }

    /**
     * お店検索条件の値をそれぞれPreferenceに保存します。
     * 中心座標が無い場合は保存済みの中心座標を削除します。
     *
     * @param conditionId 保存先領域のID
     * @param condition 保存したい検索条件
     */
    private static void saveShopSearhConditionToSharedPreference(String conditionId, ShopSearchCondition condition) {

        // A null condition or a null slot ID writes nothing and leaves any earlier values in
        // place.
        if(condition==null){
            return;
        }

        if(conditionId==null){
            return;
        }

        // Each key is a fixed prefix plus the slot ID; for example, the temporary keyword lives
        // under PREF_SHOP_SEARCH_CONDITION_KEYWORD_OF_CONDITION_TEMPORARY. Load must build exactly
        // the same names to find it.
        SharedPreferencesUtil.setString("PREF_SHOP_SEARCH_CONDITION_KEYWORD" + conditionId, condition.getKeyword());
        SharedPreferencesUtil.setString("PREF_SHOP_SEARCH_CONDITION_PREFECTURE_ID" + conditionId, condition.getPrefectureId());
        SharedPreferencesUtil.setString("PREF_SHOP_SEARCH_CONDITION_PREFECTURE_NAME" + conditionId, condition.getPrefectureName());
        SharedPreferencesUtil.setString("PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_ID" + conditionId, condition.getMunicipalityId());
        SharedPreferencesUtil.setString("PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_NAME" + conditionId, condition.getMunicipalityName());
        SharedPreferencesUtil.setString("PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_ID" + conditionId, condition.getBusinessCategoryId());
        SharedPreferencesUtil.setString("PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_NAME" + conditionId, condition.getBusinessCategoryName());
        SharedPreferencesUtil.setBoolean("PREF_SHOP_SEARCH_CONDITION_COUPON_ONLY_SEARCH" + conditionId, condition.isCouponOnlySearch());
        SharedPreferencesUtil.setString("PREF_SHOP_SEARCH_CONDITION_NAME_OF_PLACE" + conditionId, condition.getNameOfPlace());

        // Coordinates are removed when the centre is null so that a centre from an earlier save
        // cannot reappear, since load decides presence with contains.
        if(condition.getCenterLatLng()!=null){
            SharedPreferencesUtil.setDouble("PREF_SHOP_SEARCH_CONDITION_CENTRAL_LATITUDE_OF_PLACE"+conditionId, condition.getCenterLatLng().latitude);
            SharedPreferencesUtil.setDouble("PREF_SHOP_SEARCH_CONDITION_CENTRAL_LONGTITUDE_OF_PLACE"+conditionId, condition.getCenterLatLng().longitude);
        }else{
            SharedPreferencesUtil.remove("PREF_SHOP_SEARCH_CONDITION_CENTRAL_LATITUDE_OF_PLACE"+conditionId);
            SharedPreferencesUtil.remove("PREF_SHOP_SEARCH_CONDITION_CENTRAL_LONGTITUDE_OF_PLACE"+conditionId);
        }
        // The range is written whether or not a centre exists.
        SharedPreferencesUtil.setLong("PREF_SHOP_SEARCH_CONDITION_RANGE_OF_PLACE"+conditionId, condition.getRange());
    }


    /**
     * お店検索条件の値をSharedPreferencesから取得し、ShopSearchConditionにして返します。
     * @param conditionId 取得元領域のID
     * @return ShopSearchCondition
     */
    private static ShopSearchCondition loadShopSearchConditionFromSharedPreference(String conditionId){

        // A new instance is filled field by field, so callers never share the object between
        // loads.
        ShopSearchCondition condition = new ShopSearchCondition();
        condition.setKeyword(SharedPreferencesUtil.getString("PREF_SHOP_SEARCH_CONDITION_KEYWORD"+conditionId, null));
        condition.setPrefecture(SharedPreferencesUtil.getString("PREF_SHOP_SEARCH_CONDITION_PREFECTURE_ID" + conditionId, null),
                SharedPreferencesUtil.getString("PREF_SHOP_SEARCH_CONDITION_PREFECTURE_NAME" + conditionId, null));
        condition.setMunicipality(SharedPreferencesUtil.getString("PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_ID" + conditionId, null),
                SharedPreferencesUtil.getString("PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_NAME" + conditionId, null));
        condition.setBusinessCategory(SharedPreferencesUtil.getString("PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_ID" + conditionId, null),
                SharedPreferencesUtil.getString("PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_NAME" + conditionId, null));
        condition.setCouponOnlySearch(SharedPreferencesUtil.getBoolean("PREF_SHOP_SEARCH_CONDITION_COUPON_ONLY_SEARCH" + conditionId, false));
        condition.setNameOfPlace(SharedPreferencesUtil.getString("PREF_SHOP_SEARCH_CONDITION_NAME_OF_PLACE"+conditionId, null));

        // Both coordinate keys must exist before a LatLng is built. With one or none, the centre
        // stays as the new object has it, and the 0 arguments to getDouble serve only as
        // fallbacks.
        if(SharedPreferencesUtil.contains("PREF_SHOP_SEARCH_CONDITION_CENTRAL_LATITUDE_OF_PLACE"+conditionId) && SharedPreferencesUtil.contains("PREF_SHOP_SEARCH_CONDITION_CENTRAL_LONGTITUDE_OF_PLACE" + conditionId)){
            LatLng latLng = new LatLng(SharedPreferencesUtil.getDouble("PREF_SHOP_SEARCH_CONDITION_CENTRAL_LATITUDE_OF_PLACE"+conditionId, 0),
                    SharedPreferencesUtil.getDouble("PREF_SHOP_SEARCH_CONDITION_CENTRAL_LONGTITUDE_OF_PLACE" + conditionId, 0));
            condition.setCenterLatLng(latLng);
        }

        // The range loads as 0 when it was never saved for this slot.
        condition.setRange(SharedPreferencesUtil.getLong("PREF_SHOP_SEARCH_CONDITION_RANGE_OF_PLACE" + conditionId, 0));
        return condition;
    }
}
