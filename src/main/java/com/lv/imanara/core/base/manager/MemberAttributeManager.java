/*
 * Manages member attribute data: per-key values kept through PreferencesManager, choice lists for
 * the fixed selectable attributes, and extended attributes defined by an XML string stored in
 * SharedPreferences. Choice lists for gender, blood type, prefecture, job and brand are rebuilt
 * into the shared static masterDataMap on each getMasterData call, from module settings and the
 * brand table. Extended attributes are parsed with the Simple XML Persister, converted into
 * MemberAttributeMultiData entries sorted by their numeric order and keyed by key_name, and the
 * required and updatable checks fall back to that parsed data when a key has no standard property.
 */
package com.lv.imanara.core.base.manager;

import android.content.Context;

import com.lv.imanara.core.base.device.db.dao.MemberAttributeBrandMasterDao;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.module.data.BrandListItemData;
import com.lv.imanara.core.module.data.MemberAttributeMasterDataItem;
import com.lv.imanara.core.module.data.MemberAttributeMultiData;
import com.lv.imanara.core.module.data.MemberAttributeMultiMasterDataItem;
import com.lv.imanara.core.module.data.MemberAttributeMultiProperty;
import com.lv.imanara.core.module.data.MemberAttributeProperty;
import com.lv.imanara.core.module.data.ModuleSettingListItem;
import com.lv.imanara.core.module.data.multi.AppendAttributeProperties;
import com.lv.imanara.core.module.data.multi.Item;
import com.lv.imanara.core.module.data.multi.property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 会員属性マネージャ.
 */
public class MemberAttributeManager {

    /** idとvalue */
    static private final LinkedHashMap<String, List<MemberAttributeMasterDataItem>> masterDataMap = new LinkedHashMap<String, List<MemberAttributeMasterDataItem>>();

    /**
     * Holds the 21 standard attribute keys in a fixed order; it is filled once by the static
     * initializer and handed out only as copies.
     */
    static private final List<String> keyList;

    /** 名前 */
    public final static String ATTRIBUTE_TYPE_NAME = "attribute_name";
    /** 郵便番号 */
    public final static String ATTRIBUTE_TYPE_ZIP_CODE = "attribute_zip_code";
    /** 都道府県 */
    public final static String ATTRIBUTE_TYPE_PREFECTURE = "attribute_prefecture";
    /** 職業 */
    public final static String ATTRIBUTE_TYPE_JOB = "attribute_job";
    /** お気に入りブランド */
    public final static String ATTRIBUTE_TYPE_BRAND = "attribute_brand";
    /** 性別 */
    public final static String ATTRIBUTE_TYPE_GENDER = "attribute_gender";
    /** 誕生年 */
    public final static String ATTRIBUTE_TYPE_BIRTH_YEAR = "attribute_birth_year";
    /** 誕生月 */
    public final static String ATTRIBUTE_TYPE_BIRTH_MONTH = "attribute_birth_month";
    /** 誕生日 */
    public final static String ATTRIBUTE_TYPE_BIRTH_DAY = "attribute_birth_day";
    /** 血液型 */
    public final static String ATTRIBUTE_TYPE_BLOOD_TYPE = "attribute_blood_type";
    /** お買い上げ時担当者コード */
    public final static String ATTRIBUTE_TYPE_MANAGE_CODE = "attribute_manage_code";
    /** 自由項目1 */
    public final static String ATTRIBUTE_TYPE_OPT_1 = "attribute_opt1";
    /** 自由項目2 */
    public final static String ATTRIBUTE_TYPE_OPT_2 = "attribute_opt2";
    /** 自由項目3 */
    public final static String ATTRIBUTE_TYPE_OPT_3 = "attribute_opt3";
    /** 自由項目4 */
    public final static String ATTRIBUTE_TYPE_OPT_4 = "attribute_opt4";
    /** 自由項目5 */
    public final static String ATTRIBUTE_TYPE_OPT_5 = "attribute_opt5";
    /** 自由項目6 */
    public final static String ATTRIBUTE_TYPE_OPT_6 = "attribute_opt6";
    /** 自由項目7 */
    public final static String ATTRIBUTE_TYPE_OPT_7 = "attribute_opt7";
    /** 自由項目8 */
    public final static String ATTRIBUTE_TYPE_OPT_8 = "attribute_opt8";
    /** 自由項目9 */
    public final static String ATTRIBUTE_TYPE_OPT_9 = "attribute_opt9";
    /** 自由項目10 */
    public final static String ATTRIBUTE_TYPE_OPT_10 = "attribute_opt10";

    /**
     * static イニシャライザー
     */
    static {
        // The order of these adds is the order getKeyList returns: name, zip code and prefecture
        // first, the ten free items last.
        keyList = new ArrayList<String>();
        keyList.add(ATTRIBUTE_TYPE_NAME);
        keyList.add(ATTRIBUTE_TYPE_ZIP_CODE);
        keyList.add(ATTRIBUTE_TYPE_PREFECTURE);
        keyList.add(ATTRIBUTE_TYPE_JOB);
        keyList.add(ATTRIBUTE_TYPE_BRAND);
        keyList.add(ATTRIBUTE_TYPE_GENDER);
        keyList.add(ATTRIBUTE_TYPE_BIRTH_YEAR);
        keyList.add(ATTRIBUTE_TYPE_BIRTH_MONTH);
        keyList.add(ATTRIBUTE_TYPE_BIRTH_DAY);
        keyList.add(ATTRIBUTE_TYPE_BLOOD_TYPE);
        keyList.add(ATTRIBUTE_TYPE_MANAGE_CODE);
        keyList.add(ATTRIBUTE_TYPE_OPT_1);
        keyList.add(ATTRIBUTE_TYPE_OPT_2);
        keyList.add(ATTRIBUTE_TYPE_OPT_3);
        keyList.add(ATTRIBUTE_TYPE_OPT_4);
        keyList.add(ATTRIBUTE_TYPE_OPT_5);
        keyList.add(ATTRIBUTE_TYPE_OPT_6);
        keyList.add(ATTRIBUTE_TYPE_OPT_7);
        keyList.add(ATTRIBUTE_TYPE_OPT_8);
        keyList.add(ATTRIBUTE_TYPE_OPT_9);
        keyList.add(ATTRIBUTE_TYPE_OPT_10);
    }

    /**
     * 値取得.
     *
     * @param key
     * @return value
     */
    static public String getValue(String key) {
        // Extended attribute keys are read through this same call in convertAttributeMap and
        // getMultiSelectValue, so standard and extended values share one store.
        return PreferencesManager.getMemberAttributeValue(key);
    }

    /**
     * 値設定.
     *
     * @param key
     * @param value
     */
    static public void setValue(String key, String value) {
        PreferencesManager.setMemberAttributeValue(key, value);
    }

    /**
     * 会員登録したかどうか.
     *
     * @return
     */
    public static boolean isRegisterAttribute() {
        // Gives the same answer as isRegister; both read PreferencesManager.isRegisterAttribute.
        return PreferencesManager.isRegisterAttribute();
    }

    /**
     * キーのリスト.
     *
     * @return keyList
     */
    public static List<String> getKeyList() {
        // Returns a new list on each call, so a caller that edits the result leaves the shared
        // keyList unchanged.
        return new ArrayList<String>(keyList);
    }


    /**
     * マスターデータマップ初期化.
     *
     * @param context
     */
    static private void initial(Context context) {

        // クリア
        masterDataMap.clear();

        // 性別
        List<ModuleSettingListItem> genderMaster = ModuleSettingManager.getList("member_attribute_gender_master");
        // Each module setting row becomes an item holding its id and value, in the order the
        // settings list gives them; the same copy loop is repeated for blood type, prefecture and
        // job.
        List<MemberAttributeMasterDataItem> genderList = new ArrayList<MemberAttributeMasterDataItem>();
        for (ModuleSettingListItem item : genderMaster) {
            genderList.add(new MemberAttributeMasterDataItem(item.getId(), item.getValue()));
        }
        masterDataMap.put(ATTRIBUTE_TYPE_GENDER, genderList);
        // 血液型
        List<ModuleSettingListItem> bloodTypeMaster = ModuleSettingManager.getList("member_attribute_blood_type_master");
        List<MemberAttributeMasterDataItem> bloodTypeList = new ArrayList<MemberAttributeMasterDataItem>();
        for (ModuleSettingListItem item : bloodTypeMaster) {
            bloodTypeList.add(new MemberAttributeMasterDataItem(item.getId(), item.getValue()));
        }
        masterDataMap.put(ATTRIBUTE_TYPE_BLOOD_TYPE, bloodTypeList);
        // 都道府県
        List<ModuleSettingListItem> prefectureMaster = ModuleSettingManager.getList("member_attribute_prefecture");
        List<MemberAttributeMasterDataItem> prefectureList = new ArrayList<MemberAttributeMasterDataItem>();
        for (ModuleSettingListItem item : prefectureMaster) {
            prefectureList.add(new MemberAttributeMasterDataItem(item.getId(), item.getValue()));
        }
        masterDataMap.put(ATTRIBUTE_TYPE_PREFECTURE, prefectureList);
        // 職業
        List<ModuleSettingListItem> jobMaster = ModuleSettingManager.getList("member_attribute_job_master");
        List<MemberAttributeMasterDataItem> jobList = new ArrayList<MemberAttributeMasterDataItem>();
        for (ModuleSettingListItem item : jobMaster) {
            jobList.add(new MemberAttributeMasterDataItem(item.getId(), item.getValue()));
        }
        masterDataMap.put(ATTRIBUTE_TYPE_JOB, jobList);
        // ブランド
        MemberAttributeBrandMasterDao dao = new MemberAttributeBrandMasterDao(context);
        // Brand choices come from the local database instead of module settings, and the brand id
        // is used as the item id.
        List<BrandListItemData> brandMaster = dao.selectBrandAll();
        List<MemberAttributeMasterDataItem> brandList = new ArrayList<MemberAttributeMasterDataItem>();
        for (BrandListItemData item : brandMaster) {
            brandList.add(new MemberAttributeMasterDataItem(item.getBrandId(), item.getValue()));
        }
        masterDataMap.put(ATTRIBUTE_TYPE_BRAND, brandList);
    }

    /**
     * キーに関するマスターデータを取得する.
     * @param context
     * @param key
     * @return
     */
    static public List<MemberAttributeMasterDataItem> getMasterData(Context context, String key) {

        // masterDataMap is cleared and refilled on every call, so the result reflects the settings
        // and brand table at that moment. Lists returned by earlier calls are separate objects and
        // are not emptied by the clear.
        initial(context);

        // Only the gender, blood type, prefecture, job and brand keys are filled, so any other
        // key, such as attribute_name, gives null.
        return masterDataMap.get(key);
    }

    /**
     * プロパティ取得.
     *
     * @param key
     * @return
     */
    static public MemberAttributeProperty getProperty(String key) {
        return ModuleSettingManager.getAttribute(key);
    }

    /**
     * 必須かどうかを判定する.
     *
     * @param key キー文字列
     * @return true:必須、false:必須なし
     */
    static public boolean isNecessaryFromAttribute(String key) {
        MemberAttributeProperty property = ModuleSettingManager.getAttribute(key);
        // A null property sends the key to the extended attributes. A key that is found in neither
        // place gives false.
        return property != null ? property.isNessesary() : isNecessaryFromAttributeMulti(key);
    }

    /**
     * 修正が可能かどうかを判定する.
     *
     * @param key キー文字列
     * @return true:修正可能、false:修正不可能
     */
    static public boolean isUpdateFromAttribute(String key) {
        MemberAttributeProperty property = ModuleSettingManager.getAttribute(key);
        // Follows the same fallback as isNecessaryFromAttribute; an unknown key is reported as not
        // updatable.
        return property != null ? property.isUpdateEnable() : isUpdateFromAttributeMulti(key);
    }

    /**
     * 会員登録済みかどうかを判定する.
     *
     * @return true:登録済み、false:未登録
     */
    static public boolean isRegister() {
        // Gives the same answer as isRegisterAttribute.
        return PreferencesManager.isRegisterAttribute();
    }

    // ---------------------------------------------------------------------------
    // 拡張会員属性対応
    // ---------------------------------------------------------------------------
    static private final String MULTI_SELECT_DATA = "multi_select_data";

    /**
     * Returns the raw extended-attribute XML string that getAppendAttributePropertiesPOJO parses.
     */
    static public String getMultiSelectData() {
        return SharedPreferencesUtil.getString(MULTI_SELECT_DATA);
    }

    /**
     * A new string takes effect on the next parse, because every extended-attribute getter
     * re-reads this value.
     */
    static public void setMultiSelectData(String value) {
        SharedPreferencesUtil.setString(MULTI_SELECT_DATA, value);
    }

    /**
     * Returns an empty map when the extended feature is off or the XML cannot be parsed, never
     * null.
     */
    static public LinkedHashMap<String, MemberAttributeMultiData> getMultiSelectMap() {

        // POJOマッピング取得.
        AppendAttributeProperties attributeProperties = getAppendAttributePropertiesPOJO();

        // マップに変換
        LinkedHashMap<String, MemberAttributeMultiData> map = convertAttributeMap(attributeProperties);

        return map;
    }

    /**
     * XMLをPOJOでマッピングする.
     * XMLのパースを行う.
     *
     * @return
     */
    private static AppendAttributeProperties getAppendAttributePropertiesPOJO() {

        // 指定されてない場合は初期値なし.
        if (ModuleSettingManager.getInstance().getMemberInfoMult() == null || !ModuleSettingManager.getInstance().getMemberInfoMult().getUse()) {
            // A null return here is handled by every caller as no extended attributes.
            return null;
        }

        // XMLのパース.
        Serializer serializer = new Persister();
        // The whole stored XML string is logged at error level on every parse.
        LogUtil.e("task:" + getMultiSelectData());
        AppendAttributeProperties result = null;
        try {
            // Any exception from read, for example on malformed XML, is only printed. The method
            // then returns null and callers behave as if nothing were configured.
            result = serializer.read(AppendAttributeProperties.class, getMultiSelectData());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 拡張会員属性をキーごとのマップに変換する.
     *
     * @param attributeProperties
     * @return キー名と属性データのマップ
     */
    static private LinkedHashMap<String, MemberAttributeMultiData> convertAttributeMap(AppendAttributeProperties attributeProperties) {

        LinkedHashMap<String, MemberAttributeMultiData> resultMap = new LinkedHashMap<String, MemberAttributeMultiData>();

        // 指定されてない場合は初期値なし.
        if (attributeProperties == null) {
            return resultMap;
        }

        List<MemberAttributeMultiData> memberAttributeMultiDataList = new ArrayList<>();

        // Each property element becomes one MemberAttributeMultiData, and its key_name becomes the
        // map key.
        for (property item : attributeProperties.property) {

            String key = item.key_name;

            // The necessary and update_enable fields count as true only when they equal exactly 1;
            // 0, 2 or any other number means false.
            MemberAttributeMultiProperty memberAttributeMultiProperty = new MemberAttributeMultiProperty(true, item.necessary == 1, item.update_enable == 1);
            memberAttributeMultiProperty.field_type = item.field_type;
            memberAttributeMultiProperty.order = item.order;
            memberAttributeMultiProperty.select = item.select;
            memberAttributeMultiProperty.text_min = item.text_min;
            memberAttributeMultiProperty.text_max = item.text_max;
            memberAttributeMultiProperty.keyName = key;

            // プロパティのリスト
            List<MemberAttributeMasterDataItem> memberAttributeMasterDataItems = new ArrayList<>();

            // When a property has no list element, the choice list stays empty and is passed on as
            // null at the constructor below.
            if (item.list != null) {
                // マスター情報リスト
                for (Item multiItem : item.list.list) {
                    MemberAttributeMultiMasterDataItem newItem = new MemberAttributeMultiMasterDataItem(multiItem.id, multiItem.item);
                    newItem.setCategory(multiItem.category);
                    memberAttributeMasterDataItems.add(newItem);
                }
            }
            // ソート
            Collections.sort(memberAttributeMasterDataItems, (lhs, rhs) -> {

                // Choices are ordered by their order string read as an integer. Null items and
                // items with a null order go after all ordered ones, and tie with each other. An
                // order that is not an integer string makes parseInt throw, and the exception
                // leaves getMultiSelectMap.
                if (lhs == null && rhs == null) {
                    // 等しい場合は0
                    return 0;
                }
                // orderがnullの場合不正
                if (lhs == null || ((MemberAttributeMultiMasterDataItem) lhs).order == null) {
                    // orderがnullの場合不正
                    return (rhs == null || ((MemberAttributeMultiMasterDataItem) rhs).order == null) ? 0 : 1;
                }
                if (rhs == null || ((MemberAttributeMultiMasterDataItem) rhs).order == null) {
                    // orderがnullの場合不正
                    return -1;
                }

                // Orders are compared as numbers, not text: with "2" and "10", Integer.compare(2,
                // 10) is negative, so "2" comes first, while a text comparison would put "10"
                // first.
                return Integer.compare(Integer.parseInt(((MemberAttributeMultiMasterDataItem) lhs).order), Integer.parseInt(((MemberAttributeMultiMasterDataItem) rhs).order));
            });

            // valueの設定.
            String value = MemberAttributeManager.getValue(key);

            // An empty choice list is turned into null, so a text-type attribute carries no list.
            MemberAttributeMultiData memberAttributeMultiData = new MemberAttributeMultiData(memberAttributeMultiProperty, value, memberAttributeMasterDataItems.size() > 0 ? memberAttributeMasterDataItems : null);
            memberAttributeMultiData.title = item.title;
            memberAttributeMultiData.description = item.description;
            memberAttributeMultiDataList.add(memberAttributeMultiData);
        }

        // ソート
        Collections.sort(memberAttributeMultiDataList, (lhs, rhs) -> {

            // Attributes follow the same rule as their choices: numeric order, null order last.
            // Collections.sort is stable, so attributes with equal order keep their XML order.
            if (lhs == null && rhs == null) {
                // 等しい場合は0
                return 0;
            }
            // orderがnullの場合不正
            if (lhs == null || lhs.order == null) {
                // orderがnullの場合不正
                return (rhs == null || rhs.order == null) ? 0 : 1;
            }
            if (rhs == null || rhs.order == null) {
                // orderがnullの場合不正
                return -1;
            }

            // For example, attributes with order "3", "1" and null end up ordered as "1", "3",
            // then the null one.
            return Integer.compare(Integer.parseInt(lhs.order), Integer.parseInt(rhs.order));
        });

        // Entries go into the map in sorted order. If two properties share a key_name, the later
        // one's data replaces the earlier one, while the key keeps the position where it was first
        // inserted.
        for (MemberAttributeMultiData data : memberAttributeMultiDataList) {
            MemberAttributeProperty memberAttributeProperty = data.getProperty();
            if (memberAttributeProperty instanceof MemberAttributeMultiProperty) {
                resultMap.put(((MemberAttributeMultiProperty) memberAttributeProperty).keyName, data);
            }
        }

        return resultMap;
    }

    /**
     * Returns the key names in XML document order, unsorted and with any duplicates kept, unlike
     * the sorted getMultiSelectMap.
     */
    static public List<String> getMultiSelectKeyList() {

        // Parses the XML again on every call; the result is empty when the feature is off or
        // parsing fails.
        List<String> list = new ArrayList<>();

        // POJOマッピング取得.
        AppendAttributeProperties attributeProperties = getAppendAttributePropertiesPOJO();

        // 指定されてない場合は初期値なし.
        if (attributeProperties == null) {
            return list;
        }

        for (property item : attributeProperties.property) {

            String key = item.key_name;

            list.add(key);
        }

        return list;
    }

    /**
     * Maps each extended key, in XML order, to its current stored value. No order sorting or
     * master data building is done here.
     */
    static public LinkedHashMap<String, String> getMultiSelectValue() {

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        // POJOマッピング取得.
        AppendAttributeProperties attributeProperties = getAppendAttributePropertiesPOJO();

        // 指定されてない場合は初期値なし.
        if (attributeProperties == null) {
            return map;
        }

        for (property item : attributeProperties.property) {

            String key = item.key_name;

            String value = getValue(key);

            // A duplicated key_name is stored once, with its value read again and its first
            // position kept.
            map.put(key, value);
        }

        return map;
    }

    /**
     * Builds the whole extended map, including parsing and sorting, just to read one flag, so each
     * call pays the full parse.
     */
    static private boolean isNecessaryFromAttributeMulti(String key) {

        LinkedHashMap<String, MemberAttributeMultiData> map = getMultiSelectMap();

        MemberAttributeMultiData data = map.get(key);

        // A key missing from the extended map is reported as not required, rather than causing an
        // error.
        return data != null && data.getProperty().isNessesary();
    }

    static private boolean isUpdateFromAttributeMulti(String key) {

        LinkedHashMap<String, MemberAttributeMultiData> map = getMultiSelectMap();

        MemberAttributeMultiData data = map.get(key);

        // A key missing from the extended map is reported as not updatable.
        return data != null && data.getProperty().isUpdateEnable();
    }
}
