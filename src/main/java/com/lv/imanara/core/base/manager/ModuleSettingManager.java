/*
 * Loads a module settings XML text and string resources into one process-wide instance and a set
 * of static fields, then hands out per-module settings by name. init reads ModuleSetting.xml
 * through LocalStorage and runs initParse, which builds a SettingData holding base values,
 * per-module key/value maps, tab bar items and named lists. It then runs initMemberAttributeParse
 * over the same text to fill a static property map, and finally copies resource strings and base
 * values into static fields. getModuleSetting, getList and getSettingFileVersion read the
 * settingData built by the first parse, so init must complete before they are called, and the
 * static fields stay null until then.
 */
package com.lv.imanara.core.base.manager;

import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.MemberAttributeProperty;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.core.module.data.ModuleSettingListItem;
import com.lv.imanara.core.module.data.SettingData;
import com.lv.imanara.core.module.data.TabBarItemData;
import com.dortalor.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 各種ModuleSetting情報を渡すクラス
 */
public class ModuleSettingManager implements IfModuleName, IfListName {

    /**
     * Attribute names read on each element nested in attribute_property by
     * initMemberAttributeParse; key_name becomes the map key and the three numeric attributes
     * become booleans.
     */
    private static final String TAG_USE = "use";
    /**
     * Attribute that names a base_setting value, a func block and a list in initParse.
     */
    private static final String TAG_NAME = "name";
    private static final String TAG_key_name = "key_name";
    private static final String TAG_necessary = "necessary";
    private static final String TAG_update_enable = "update_enable";
    /**
     * Element name that initParse recognizes and passes over without reading.
     */
    private static final String TAG_WINDOW_ID = "window_id";
    private static final String TAG_attribute_property = "attribute_property";


    /**
     * Element and attribute names matched case-insensitively by initParse; the closing TAG_START
     * element ends parsing, so anything after it is never read.
     */
    private static final String TAG_BASE_SETTING_START_TAG = "base_setting";
    private static final String TAG_START = "setting";
    private static final String TAG_FUNC = "func";
    private static final String TAG_TABBAR_ITEM = "tab_bar_item";
    private static final String TAG_VERSION = "MODULE_SETTING_VERSION";
    private static final String TAG_LISTDATA = "list";
    /**
     * Attributes of each item element inside a list; order is also read from tab_bar_item.
     */
    private static final String TAG_NAME_LIST_ITEM_ID                = "id";
    private static final String TAG_NAME_LIST_ITEM_ORDER             = "order";
    private static final String TAG_NAME_LIST_ITEM_NAME              = "name";
    private static final String TAG_NAME_LIST_ITEM_COLOR             = "color";

    /**
     * Assigned only at the end of a complete initParse; it stays null until init succeeds, and a
     * failed parse leaves the previous value in place.
     */
    private SettingData settingData;

    private ModuleSettingManager() {
    }

    /**
     * The constructor is private, so this eagerly created object is the only instance.
     */
    private static final ModuleSettingManager instance = new ModuleSettingManager();

    public static ModuleSettingManager getInstance() {
        return instance;
    }

    /**
     * Looks up a base_setting value by its name attribute; returns null when the document had no
     * such entry.
     */
    private static String getValue(String key) {
        return (String) ModuleSettingManager.getInstance().settingData.getBaseSettingMap().get(key);
    }

    /**
     * Returns the items of the list whose name attribute matches, already sorted ascending by
     * order when the list closed, or null for an unknown name.
     */
    public static ArrayList<ModuleSettingListItem> getList(String name) {
        return (ArrayList) ModuleSettingManager.getInstance().settingData.getListDataMap().get(name);
    }

    /**
     * ショップアカウントのアプリID
     */
    public static String SHOP_ACCOUNT_APP_ID;
    /**
     * URL SCHEME
     */
    private static String URL_SCHEME;

    /**
     * MABAAS
     */
    public static String MA_BAAS_API_URL;
    /**
     * Set by init; the domain is derived from MA_BAAS_API_URL.
     */
    public static String MA_BAAS_API_DOMAIN;
    private static String MA_BAAS_API_VERSION;
    public static String MA_BAAS_API_PREFIX;
    public static String MA_BAAS_REDIRECTOR_URL;
    public static String REDIRECT_PARAM_APP_INTRODUCTION;

    /**
     * GCM sender id
     */
    private static String GOOGLE_CLOUD_MESSAGING_SENDER_ID;

    /**
     * GOOGLE ANALYTICS Tracking ID
     */
    public static String GOOGLE_ANALYTICS_TRACKING_ID;

    /**
     * GooglePlay URL
     */
    public static String GOOGLE_PLAY_URL;
    /**
     * GOOGLE_PLAY_URL is this prefix followed by the application package name; both are assigned
     * in init.
     */
    public static String GOOGLE_PLAY_URL_PREFIX_FOR_DOWNLOAD_APP;

    /**
     * Google Map API URL
     */
    public static String GOOGLE_MAP_API_KEY;
    public static String GOOGLE_MAP_API_URL_FOR_ROUTE_SEARCH_ON_SHOP_DETAIL;
    public static String GOOGLE_MAP_API_URL_FOR_ROUTE_SEARCH_ON_SHARE_BY_MAIL;
    private static String GOOGLE_MAP_API_URL_FOR_GEOCODING;

    /**
     * 問い合わせ先のメールアドレス
     */
    public static String INQUIRY_MAIL_ADDRESS;

    /**
     * IMANARA DETAIL URL
     */
    private static String IMANARA_WEBSITE_URL_FOR_SHOW_SHOP_DETAIL;

    /**
     * カラーCode
     */
    public static String COLOR_MAIN_BACKGROUND;
    /**
     * The color fields below are copied in init from base_setting entries of the same name; a
     * color missing from the document leaves its field null.
     */
    public static String COLOR_MAIN_TEXT;
    public static String COLOR_MAIN_TEXT_SUB;
    public static String COLOR_NORMAL_BACKGROUND;
    public static String COLOR_NORMAL_TEXT;
    public static String COLOR_NORMAL_DARK_BACKGROUND;
    public static String COLOR_ACCENT;
    public static String COLOR_ACCENT_OPPOSITE;
    public static String COLOR_NORMAL_TEXT_SUB;
    public static String COLOR_NORMAL_BORDER;
    public static String COLOR_NORMAL_DARK_TEXT;
    public static String COLOR_NORMAL_DARK_TEXT_SUB;
    private static String COLOR_MAIN_DARK_BACKGROUND;
    private static String COLOR_MAIN_DARK_TEXT;
    public static String COLOR_NORMAL_FRAME;
    public static String COLOR_FILTER_LIGHT;
    private static String COLOR_FILTER_DARK;

    public static String COLOR_TABBAR_BACKGROUND_ANDROID;
    public static String COLOR_TABBAR_ACTIVE_ANDROID;
    public static String COLOR_TABBAR_NON_ACTIVE_ANDROID;

    /**
     * メンバー属性プロパティ
     */
    private static final Map<String, MemberAttributeProperty> map = new HashMap<String, MemberAttributeProperty>();

    /**
     * メンバー属性プロパティを登録します
     * @param target フィールド名
     * @param name 登録するプロパティ
     */
    private static void addAttributeProperty(String target, MemberAttributeProperty name) {
        // Stores into a static map that init never clears, so a repeated key_name replaces the
        // earlier property and entries from an earlier init survive a later one unless
        // overwritten.
        map.put(target, name);
    }
    /**
     * フィールド名に対応するメンバー属性プロパティを返します
     * @param target 取得したいフィールド名
     * @return MemberAttributeProperty
     */
    public static MemberAttributeProperty getAttribute(String target) {
        // Returns null for a name that no attribute_property child declared.
        return map.get(target);
    }


    /**
     * 指定したモジュールのモジュール設定クラスを返します。
     *
     * @param moduleName モジュール名
     * @return ModuleSettingData
     */
    public ModuleSettingData getModuleSetting(String moduleName) {
        // Wraps the tag-to-text map of the func block whose name attribute equals moduleName;
        // returns null when no such block exists, so each named getter below can return null.
        ModuleSettingData setting = null;
        Map<String, Map<String, String>> map = settingData.getSettingMap();
        if (map != null) {
            Map<String, String> detail = map.get(moduleName);
            if (detail != null) {
                setting = new ModuleSettingData(detail);
            }
        }

        return setting;
    }
    /**
     * モジュール定義書のバージョンを返します。
     *
     * @return String
     */
    public String getSettingFileVersion() {
        // Returns "" when the document had no MODULE_SETTING_VERSION element.
        return settingData.getSettingFileVersion();
    }

    /**
     * タブバーアイテムのリストを返します
     *
     * @return List<TabBarItemData>
     */
    public List<TabBarItemData> getTabBarItemDataList() {
        // Unlike the other getters this returns null when init has not run; otherwise the items
        // are sorted ascending by order.
        return settingData != null ? settingData.getTabBarItemDataList() : null;
    }

    /**
     * SHARE系のモジュール設定
     *
     * @return ModuleSettingData
     */
    public ModuleSettingData getSHARE() {
        // Each getter from here on is a fixed-name lookup through getModuleSetting and returns
        // null if the document has no func with that name.
        return getModuleSetting("share");
    }

    /**
     * Foo!MoOのモジュール設定を返します
     *
     * @return ModuleSettingData
     */
    public ModuleSettingData getFooMoo() {
        return getModuleSetting("foomoo");
    }
    /**
     * ショップクーポン検索のモジュール設定を返します
     *
     * @return ModuleSettingData
     */
    public ModuleSettingData getShopCouponSearchSetting() { return getModuleSetting("shop_coupon_search"); }

    /**
     * transWebContents_TabBar1
     *
     * @return ModuleSettingData
     */
    public ModuleSettingData getTransWebContentsTabBar1 () { return getModuleSetting("transWebContents_TabBar1"); }
    /**
     * transWebContents_TabBar2
     *
     * @return ModuleSettingData
     */
    public ModuleSettingData getTransWebContentsTabBar2() { return getModuleSetting("transWebContents_TabBar2"); }
    /**
     * transWebContents_TabBar3
     *
     * @return ModuleSettingData
     */
    public ModuleSettingData getTransWebContentsTabBar3() { return getModuleSetting("transWebContents_TabBar3"); }
    /**
     * transWebContents_TabBar4
     *
     * @return ModuleSettingData
     */
    public ModuleSettingData getTransWebContentsTabBar4() { return getModuleSetting("transWebContents_TabBar4"); }
    /**
     * transWebContents_TabBar5
     *
     * @return ModuleSettingData
     */
    public ModuleSettingData getTransWebContentsTabBar5() { return getModuleSetting("transWebContents_TabBar5"); }

    /**
     * Q_A
     * Q&Aのモジュール設定を返します
     *
     * @return ModuleSettingData
     */
    public ModuleSettingData getQ_and_A() {
        return getModuleSetting("q_and_a");
    }

    /**
     * イベントリスト
     *
     * @return ModuleSettingData
     */
    public ModuleSettingData getEventList() {
        return getModuleSetting("eventlist");
    }

    /**
     * カレンダー
     *
     * @return ModuleSettingData
     */
    public ModuleSettingData getCalendar() {
        return getModuleSetting("calendar");
    }


    /**
     * アプリ起動ダイレクトモジュール
     */
    public ModuleSettingData getDirectLaunchSetting() { return getModuleSetting("direct_launch"); }


    /**
     * 起動画像
     */
    public ModuleSettingData getOpening() {
        return getModuleSetting("opening");
    }

    /**
     * 汎用モジュール1〜5のデータを返す
     */
    public ModuleSettingData getMultipurpose1() { return getModuleSetting("multipurpose1"); }
    public ModuleSettingData getMultipurpose2() { return getModuleSetting("multipurpose2"); }
    public ModuleSettingData getMultipurpose3() { return getModuleSetting("multipurpose3"); }
    public ModuleSettingData getMultipurpose4() { return getModuleSetting("multipurpose4"); }
    public ModuleSettingData getMultipurpose5() { return getModuleSetting("multipurpose5"); }


    /**
     * coupon_list
     * 共通クーポンのモジュール設定を返します
     */
    public ModuleSettingData getCommonCouponList() {
        return getModuleSetting("common_coupon");
    }

    /**
     * my_coupon
     * マイクーポンのモジュール設定を返します
     */
    public ModuleSettingData getMyCoupon() {
        return getModuleSetting("my_coupon");
    }

    /**
     * shop
     * 店舗モジュールの設定を返します
     */
    public ModuleSettingData getShop() {
        return getModuleSetting("shop");
    }

    /**
     * limit_coupon
     * 期間限定クーポンモジュールの設定を返します
     */
    public ModuleSettingData getLimitCoupon() {
        return getModuleSetting("limit_coupon");
    }

    /**
     * member_info_mult
     * 複数人用会員詳細モジュールの設定を返します
     */
    public ModuleSettingData getMemberInfoMult() {
        // The func name looked up is member_info_multi.
        return getModuleSetting("member_info_multi");
    }

    /**
     * GA計測用画面名の上書き設定を返します
     */
    public ModuleSettingData getGaScreenOverWriteName() {
        return getModuleSetting("ga_screen_overwrite_name");
    }


    /**
     * ModuleSettingを読み込みます
     *
     * @param context
     */
    public void init(Context context) throws IOException {
        // The same XML text feeds both parses; the two environment strings select which func
        // children are kept.
        String moduleXml  = LocalStorage.read(context, "ModuleSetting.xml");
        // initParse must run first because the getValue calls below read the settingData it
        // builds; if it throws, init stops and none of the static fields below are assigned.
        initParse(moduleXml, "UTF-8", context.getString(R.string.environment_lv_system), context.getString(R.string.environment_external_system));

        //メンバーの属性検索のパースを追加-------------------------------------------------------
        // 主にモジュールのupdate_enable,visibleを含める
        initMemberAttributeParse(moduleXml,"UTF-8");
        //-------------------------------------------------------
        SHOP_ACCOUNT_APP_ID = context.getString(R.string.shop_account_app_id);

        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.app_url_scheme_scheme));
        sb.append("://");
        if (context.getString(R.string.app_url_scheme_host).length() > 0) {
            sb.append(context.getString(R.string.app_url_scheme_host));
        }
        if (context.getString(R.string.app_url_scheme_pathprefix).length() > 0) {
            sb.append(context.getString(R.string.app_url_scheme_pathprefix));
        }
        URL_SCHEME = sb.toString();

        MA_BAAS_API_URL = context.getString(R.string.ma_baas_api_url);
        // Keeps only the scheme and authority (host plus any user info and port) of the API URL,
        // dropping its path, query and fragment.
        Uri uri = Uri.parse(context.getString(R.string.ma_baas_api_url));

        StringBuilder apiDomainBuilder = new StringBuilder();
        apiDomainBuilder.append(uri.getScheme()).append("://");
        apiDomainBuilder.append(uri.getAuthority());
        MA_BAAS_API_DOMAIN = apiDomainBuilder.toString();

        MA_BAAS_API_VERSION = context.getString(R.string.ma_baas_api_version);
        MA_BAAS_API_PREFIX = context.getString(R.string.ma_baas_api_prefix);

        MA_BAAS_REDIRECTOR_URL = context.getString(R.string.ma_baas_redirector_url);
        REDIRECT_PARAM_APP_INTRODUCTION = context.getString(R.string.redirect_param_app_introduction);
        GOOGLE_CLOUD_MESSAGING_SENDER_ID = context.getString(R.string.google_cloud_messaging_sender_id);
        GOOGLE_ANALYTICS_TRACKING_ID = context.getString(R.string.google_analytics_tracking_id);

        // The package name comes from the application context, so it is the app's own package
        // whatever Context was passed.
        GOOGLE_PLAY_URL = context.getString(R.string.google_play_url_prefix_for_download_app) + context.getApplicationContext().getPackageName();
        GOOGLE_PLAY_URL_PREFIX_FOR_DOWNLOAD_APP = context.getString(R.string.google_play_url_prefix_for_download_app);
        GOOGLE_MAP_API_URL_FOR_ROUTE_SEARCH_ON_SHOP_DETAIL = context.getString(R.string.google_map_api_url_for_route_search_on_shop_detail);
        GOOGLE_MAP_API_URL_FOR_ROUTE_SEARCH_ON_SHARE_BY_MAIL = context.getString(R.string.google_map_api_url_for_route_search_on_share_by_mail);
        GOOGLE_MAP_API_URL_FOR_GEOCODING = context.getString(R.string.google_map_api_url_for_geocoding);
        INQUIRY_MAIL_ADDRESS = context.getString(R.string.inquiry_mail_address);

        IMANARA_WEBSITE_URL_FOR_SHOW_SHOP_DETAIL =context.getString(R.string.imanara_website_url_for_show_shop_detail);

        // Each color is the text of the base_setting element with this name.
        COLOR_MAIN_BACKGROUND = getValue("COLOR_MAIN_BACKGROUND");
        COLOR_MAIN_TEXT = getValue("COLOR_MAIN_TEXT");
        COLOR_MAIN_TEXT_SUB = getValue("COLOR_MAIN_TEXT_SUB");
        COLOR_NORMAL_BACKGROUND = getValue("COLOR_NORMAL_BACKGROUND");
        COLOR_NORMAL_TEXT = getValue("COLOR_NORMAL_TEXT");
        COLOR_NORMAL_DARK_BACKGROUND = getValue("COLOR_NORMAL_DARK_BACKGROUND");
        COLOR_ACCENT = getValue("COLOR_ACCENT");
        COLOR_ACCENT_OPPOSITE = getValue("COLOR_ACCENT_OPPOSITE");
        COLOR_NORMAL_TEXT_SUB = getValue("COLOR_NORMAL_TEXT_SUB");
        COLOR_NORMAL_BORDER = getValue("COLOR_NORMAL_BORDER");
        COLOR_NORMAL_DARK_TEXT = getValue("COLOR_NORMAL_DARK_TEXT");
        COLOR_NORMAL_DARK_TEXT_SUB = getValue("COLOR_NORMAL_DARK_TEXT_SUB");
        COLOR_MAIN_DARK_BACKGROUND = getValue("COLOR_MAIN_DARK_BACKGROUND");
        COLOR_MAIN_DARK_TEXT = getValue("COLOR_MAIN_DARK_TEXT");
        COLOR_NORMAL_FRAME = getValue("COLOR_NORMAL_FRAME");
        COLOR_FILTER_LIGHT = getValue("COLOR_FILTER_LIGHT");
        COLOR_FILTER_DARK = getValue("COLOR_FILTER_DARK");

        COLOR_TABBAR_BACKGROUND_ANDROID = getValue("COLOR_TABBAR_BACKGROUND_ANDROID");
        COLOR_TABBAR_ACTIVE_ANDROID = getValue("COLOR_TABBAR_ACTIVE_ANDROID");
        COLOR_TABBAR_NON_ACTIVE_ANDROID = getValue("COLOR_TABBAR_NON_ACTIVE_ANDROID");

        LogUtil.i("ModuleSetting Load OK");
    }

    /**
     * ModuleSettingをxmlから読み込み、アプリ起動中保持するSettingDataへ投げ込みます
     *
     * @param in XML文字列
     * @throws IOException
     */
    private void initParse(String in, String enc, String envLVSystem, String envExtSystem) throws IOException {

        // Each container kind has a pair of flags: the *Flag one marks being inside the container,
        // and the init* one marks that the current START_TAG is the container itself, which the
        // child handling below must skip.
        boolean initFunc = false;
        boolean functionFlag = false;
        boolean initTabBarItem = false;
        boolean tabFlag = false;
        boolean initList = false;
        boolean listFlag = false;

        // Stays "" if no MODULE_SETTING_VERSION element appears.
        String settingFileVersion = "";
        Map<String, Map<String, String>> mapAppSetting = null;
        Map<String, String> baseSettingMap = null;
        Map<String, ArrayList<ModuleSettingListItem>> listDataMap = null;
        Map<String, String> functionMap = null;
        String name = null;
        String listName = null;
        ArrayList<ModuleSettingListItem>itemList = null;

        String currentLVSysEnvironment = envLVSystem;
        String currentExtSysEnvironment = envExtSystem;

        List<TabBarItemData> tabBarItemDataList = null;
        TabBarItemData tabBarItemData = null;
        // Set when the closing setting tag is reached; the loop then stops without reading
        // further.
        boolean endFlag = false;

        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(stringToInputStream(in, enc), enc);
            String startTagName = null;
            String endTagName = null;
            // Each iteration handles one parser event. nextText calls in the body consume a leaf
            // element's text and its END_TAG, so END_TAG events seen here come from containers or
            // from leaves whose text was not read.
            for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT && !endFlag; eventType = xmlPullParser
                    .next()) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The collections are created on START_DOCUMENT, the first event, so they
                        // exist before any tag is handled.
                        mapAppSetting = new HashMap<String, Map<String, String>>();
                        tabBarItemDataList = new ArrayList<TabBarItemData>();
                        baseSettingMap = new HashMap<String, String>();
                        listDataMap = new HashMap<String,  ArrayList<ModuleSettingListItem> >();
                        break;
                    case XmlPullParser.START_TAG:
                        startTagName = xmlPullParser.getName();
                        // A base_setting without a name attribute is skipped before its text is
                        // read; a repeated name overwrites the earlier value.
                        if (startTagName.equalsIgnoreCase(TAG_BASE_SETTING_START_TAG)) {
                            String baseSettingName = xmlPullParser.getAttributeValue(null, TAG_NAME);
                            if(baseSettingName == null){
                                break;//タイトル情報を取得できませんでした
                            }
                            String value = xmlPullParser.nextText();
                            LogUtil.e("タイトル："+baseSettingName+":"+value);

                            baseSettingMap.put(baseSettingName, value);
                        } else if (startTagName.equalsIgnoreCase(TAG_FUNC)) {
                            // Starts a new module map; name may be null if the func has no name
                            // attribute, and it becomes the key when the func closes.
                            initFunc = true;
                            functionFlag = true;
                            functionMap = new HashMap<String, String>();
                            name = xmlPullParser.getAttributeValue(null, TAG_NAME);
                        } else if (startTagName.equalsIgnoreCase(TAG_TABBAR_ITEM)) {
                            tabBarItemData = new TabBarItemData();
                            initTabBarItem = true;
                            tabFlag = true;
                            xmlPullParser.getAttributeValue(null, TAG_NAME);
                            String tabBarItemOrderKey = TAG_NAME_LIST_ITEM_ORDER;
                            String order = xmlPullParser.getAttributeValue(null, tabBarItemOrderKey);
                            // A missing or non-numeric order on a tab bar item falls back to 0,
                            // which sorts it before items with positive orders.
                            try {
                                tabBarItemData.setOrder(Integer.parseInt(order));
                            } catch (Throwable t) {
                                tabBarItemData.setOrder(0);
                            }
                        } else if (startTagName.equalsIgnoreCase(TAG_WINDOW_ID)) {
                            // window_id は読み飛ばす
                        } else if (startTagName.equalsIgnoreCase(TAG_VERSION)) {
                            // A later version element replaces an earlier one.
                            settingFileVersion = xmlPullParser.nextText();
                        }
                        else if (startTagName.equalsIgnoreCase(TAG_LISTDATA)) {
                            initList = true;
                            listFlag = true;
                            itemList = new ArrayList<ModuleSettingListItem>();
                            listName = xmlPullParser.getAttributeValue(null, TAG_NAME);
                        }
                        // Every start tag inside a list except the list tag itself becomes an
                        // item; the break leaves the switch, so the list tag is not also offered
                        // to the func and tab handling. Items need a numeric order attribute: a
                        // missing or non-numeric one makes parseInt throw, which aborts the whole
                        // parse as an IOException. id, name and color may be null.
                        if(listFlag) {
                            if (initList) { // init SKIP
                                initList = false;
                                break;
                            }
                            String listItemIdKey = TAG_NAME_LIST_ITEM_ID;
                            String id = xmlPullParser.getAttributeValue(null, listItemIdKey);

                            String listItemOrderKey = TAG_NAME_LIST_ITEM_ORDER;
                            String orderString = xmlPullParser.getAttributeValue(null, listItemOrderKey);
                            int order = Integer.parseInt(orderString);

                            String listItemNameKey = TAG_NAME_LIST_ITEM_NAME;
                            String listItemName = xmlPullParser.getAttributeValue(null, listItemNameKey);

                            String listItemColorKey = TAG_NAME_LIST_ITEM_COLOR;
                            String backGroundColor = xmlPullParser.getAttributeValue(null, listItemColorKey);

                            // nextText consumes the item's text and closing tag, so the item's
                            // END_TAG never reaches the END_TAG case.
                            String listItemValue = xmlPullParser.nextText();

                            ModuleSettingListItem listItem = new ModuleSettingListItem(id, order, listItemName, listItemValue, backGroundColor);
                            LogUtil.d(listItem.toString());
                            itemList.add(listItem);
                        }


                        // Same skip pattern for func: the func tag itself only opens the map, and
                        // every later start tag until its closing tag is a candidate entry keyed
                        // by its tag name.
                        if (functionFlag) {
                            if (initFunc) {
                                initFunc = false;
                                break;
                            }
                            String environmentLVSystemAttr = xmlPullParser.getAttributeValue(null,
                                    "environment_lv_system");
                            String environmentExternalSystemAttr = xmlPullParser.getAttributeValue(null,
                                    "environment_external_system");
                            LogUtil.d("environmentLVSystemAttr: " + environmentLVSystemAttr);
                            LogUtil.d("environmentExtSystemAttr: " + environmentExternalSystemAttr);
                            LogUtil.d("currentLVSysEnvironment" + currentLVSysEnvironment);
                            LogUtil.d("currentExtSysEnvironment: " + currentExtSysEnvironment);

                            // A child is kept only if each environment attribute is absent, empty
                            // or equal to the current value. With current values "prod" and
                            // "ext1", a child marked environment_lv_system="prod" and nothing else
                            // is kept, one marked "dev" is skipped, and an unmarked one is always
                            // kept. A skipped child's text is never read, so the loop walks past
                            // its TEXT and END_TAG events.
                            if ((environmentExternalSystemAttr == null || "".equals(environmentExternalSystemAttr)
                                    || currentExtSysEnvironment.equals(environmentExternalSystemAttr))
                                    && (environmentLVSystemAttr == null || "".equals(environmentLVSystemAttr)
                                    || currentLVSysEnvironment.equals(environmentLVSystemAttr))) {

                                String value = xmlPullParser.nextText();
                                LogUtil.d("functionMap put: name: " + startTagName + " value: " + value);
                                // A later kept child with the same tag name overwrites an earlier
                                // one, so document order decides which value wins when an unmarked
                                // default is followed by an environment-specific entry.
                                functionMap.put(startTagName, value);
                            }
                        }
                        // Only the five recognized child tags set fields on the current item;
                        // other children are ignored.
                        if (tabFlag) {
                            if (initTabBarItem) {
                                initTabBarItem = false;
                                break;
                            }
                            if (startTagName.equalsIgnoreCase("reflection")) {
                                tabBarItemData.setReflectionMethodName(xmlPullParser.nextText());
                            }
                            if (startTagName.equalsIgnoreCase("base_window_id")) {
                                tabBarItemData.setBaseWindowId(xmlPullParser.nextText());
                            }
                            if (startTagName.equalsIgnoreCase("ga_event")) {
                                tabBarItemData.setGaEventName(xmlPullParser.nextText());
                            }
                            if (startTagName.equalsIgnoreCase("title")) {
                                tabBarItemData.setTitle(xmlPullParser.nextText());
                            }
                            if (startTagName.equalsIgnoreCase("badge")) {
                                tabBarItemData.setBadge(xmlPullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        endTagName = xmlPullParser.getName();
                        // The module map is stored only on the func's closing tag, so the map is
                        // added once the whole block has been read.
                        if (endTagName.equalsIgnoreCase(TAG_FUNC) && functionFlag) {
                            functionFlag = false;
                            LogUtil.d("追加されるモジュール名：" + name);
                            mapAppSetting.put(name, functionMap);
                        }
                        else if (endTagName.equalsIgnoreCase(TAG_LISTDATA) && listFlag) {
                            listFlag = false;

                            //itemListをorderでソート
                            Collections.sort(itemList, (lhs, rhs) -> Integer.compare(lhs.getOrder(), rhs.getOrder()));

                            listDataMap.put(listName, itemList);
                        }

                        else if (endTagName.equalsIgnoreCase(TAG_START)) {
                            // Makes the loop condition stop further parsing even if more document
                            // follows.
                            endFlag = true;
                        } else if (endTagName.equalsIgnoreCase(TAG_TABBAR_ITEM)) {
                            // The item is appended only on its closing tag; sorting happens after
                            // the whole parse.
                            tabFlag = false;
                            initTabBarItem = false;
                            tabBarItemDataList.add(tabBarItemData);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Any failure, including a bad order number or malformed XML, is rethrown as
            // IOException with the cause's text appended; the lines below are then skipped and
            // settingData keeps its earlier value.
            throw  new IOException("モジュール設定ファイルの読み込みに失敗しました" + e.toString());
        }

        // Ascending by order by subtraction; the sort is stable, so equal orders, including the 0
        // fallback, keep document order.
        Collections.sort(tabBarItemDataList, (left, right) -> left.getOrder() - right.getOrder());
        // settingData is replaced only after the full parse and both sorts have finished.
        settingData = new SettingData(settingFileVersion, baseSettingMap, mapAppSetting, tabBarItemDataList,listDataMap);
    }

    /**
     * The string is encoded with enc and the parser is given the same enc, so the bytes decode
     * back to the original text; an unknown encoding name throws UnsupportedEncodingException.
     */
    private InputStream stringToInputStream(String in, String enc) throws UnsupportedEncodingException {
        return new ByteArrayInputStream(in.getBytes(enc));
    }


    /**
     * ModuleSettingをxmlから読み込み、メンバー属性プロパティを登録します
     *
     * @param in XML文字列
     * @throws IOException
     */
    private void initMemberAttributeParse(String in, String enc) throws IOException {
        LogUtil.d("----------------------------");

        // True between the attribute_property start tag and its closing tag.
        boolean attributePropertyFlag = false;

        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(stringToInputStream(in, enc), enc);
            String startTagName;

            // Unlike initParse this walks the whole document with no stop at the closing setting
            // tag, so attribute_property blocks anywhere are read.
            for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser
                    .next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        startTagName = xmlPullParser.getName();

                        // Checked before the flag is set below, so the attribute_property tag
                        // itself is not read as a property, while every start tag nested inside it
                        // at any depth is. Each needs integer necessary, use and update_enable
                        // attributes; a missing or non-integer one throws and aborts the parse.
                        if (attributePropertyFlag) {
                            String key_name = xmlPullParser.getAttributeValue(null, TAG_key_name);

                            int necessary = Integer.parseInt(xmlPullParser.getAttributeValue(null, TAG_necessary));
                            int use = Integer.parseInt(xmlPullParser.getAttributeValue(null, TAG_USE));
                            int update_enable = Integer.parseInt(xmlPullParser.getAttributeValue(null, TAG_update_enable));

                            //MemberAttributePropertyCreate
                            LogUtil.e ("p:necessary:" + necessary);
                            LogUtil.e ("p:use      :" + use);
                            LogUtil.e ("p:update_enable:" + update_enable);

                            // The constructor receives use, necessary and update_enable in that
                            // order, which differs from the order they are parsed above.
                            MemberAttributeProperty getter = new MemberAttributeProperty(toBoolean(use), toBoolean(necessary),toBoolean(update_enable));

                            addAttributeProperty(key_name,getter);
                        }
                        // Matched case-sensitively, unlike the tag names in initParse.
                        if (startTagName.equals(TAG_attribute_property)) {
                            attributePropertyFlag = true;
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (xmlPullParser.getName().equals(TAG_attribute_property)) {
                            attributePropertyFlag = false;
                        }

                        break;
                }
            }
        } catch (Exception e) {
            // Properties registered before the failure stay in the static map.
            throw  new IOException("モジュール設定ファイルの読み込みに失敗しました" + e.toString());
        }
        LogUtil.e("parse_finish!");
    }
    /**
     * Only exactly 1 maps to true; 0, 2 or -1 all give false.
     */
    private boolean toBoolean(int value) {
        if (value == 1) return true;
        return false;
    }

}
