/*
 * Centralises the app's persisted settings as static getter and setter pairs over
 * SharedPreferencesUtil, with each pair sharing one string key constant. init must run first,
 * because it stores the application context and resolves TAG from a string resource; the accessors
 * themselves call SharedPreferencesUtil directly and never touch context. Getters choose their own
 * fallback for an absent key, such as true, false, 0, "0", "", null or a caller-supplied def.
 * getZoomLevel also consults ModuleSettingManager to pick its fallback. A few methods take the key
 * from the caller, such as a version name or a member attribute name, so those share one namespace
 * with every constant key here.
 */
package com.lv.imanara.core.base.manager;

import android.content.Context;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MapUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.dortalor.R;

/**
 * プリファレンスを管理します。<br>
 *
 */
public class PreferencesManager {


    /** ロゴDL時の保存フラグ */
    private static final String FIRST_INFO_FLAG = "FIRST_INFO_FLAG";

    /** 店舗更新時の保存フラグ */
    private static final String LAST_UPDATE = "LAST_UPD";

    /** クーポンファイルDL保持フラグ */
    private static final String DL_COUPON_FLAG = "DL_COUPON_FLAG";

    /** お知らせ未読保持フラグ */
    private static final String NEWIY_BENEFITS_FLAG = "NEWIY_BENEFITS_FLAG";

    /** 特典更新時日付 */
    private static final String LAST_APP_BENEFITS_UPDATE = "LAST_APP_BENEFITS_UPDATE";

    /** 共通クーポン更新時日付 */
    private static final String LAST_APP_COMMON_COUPON_UPDATE = "LAST_APP_COMMON_COUPON_UPDATE";

    /** アプリ内通知履歴更新日時 */
    private static final String LAST_PUSH_HISTORY_UPDATE = "LAST_PUSH_HISTORY_UPDATE";

    /** アプリ内通知履歴未読保持フラグ */
    private static final String NEWLY_PUSH_HISTORY_FLAG = "NEWLY_PUSH_HISTORY_FLAG";

    /** パカパカ用お気に入りタブ保持 */
    private static final String FAVORITE_COUNT = "FAVORITE_COUNT";

    /** パカパカ用LINKタブ保持 */
    private static final String CM_LINK = "CM_LINK";

    /** パカパカ用テキストタブ保持 */
    private static final String CM_TEXT = "CM_TEXT";

    /** パカパカ用CMIDタブ保持 */
    private static final String CM_ID = "CM_ID";

    /** パカパカ追加 */
    private static final String COMMERCIAL = "COMMERCIAL";

    /** パカパカ用スタートタイムタブ保持 */
    private static final String CM_TIME = "CM_TIME";

    /** パカパカ用CM画像のデータ保持 */
    private static final String CM_IMAGE = "CM_IMAGE";

    /** パカパカ用CM画像遷移保持 */
    private static final String CM_RESUME = "CM_RESUME";

    /** 位置情報緯度 */
    private static final String PREF_KEY_NAME_LAT = "LAT";

    /** 位置情報経度 */
    private static final String PREF_KEY_NAME_LON = "LON";

    /** マップのズームレベル */
    private static final String PREF_KEY_NAME_ZOOM_LEVEL = "ZOOM_LEVEL";

    /** マップの縮尺 */
    private static final String PREF_KEY_NAME_RANGE = "PREF_KEY_NAME_RANGE";

    /** ZIPファイルのバージョン */
    private static final String ZIP_FILE_VERSION = "ZIP_FILE_VERSION";

    /** アプリ識別名 */
    public static String TAG;

    /** 初回起動 */
    private static final String FIRST_BOOT = "FIRST_BOOT";

    /** アプリインストール時に生成されるIDの取得、保存 */
    private static final String INSTALL_ID = "INSTALL_ID";

    /** プッシュ通知ON/OFF **/
    private static final String GCM_CHECK_KEY = "gcm_pref_enable";

    /** 過去アプリバージョン */
    private static final String SAVE_APP_VERSION = "save_app_version";

    /**
     * コンテキスト（アプリケーションコンテキスト）
     */
    public static Context context;

    /**
     * 配信IMANARAID
     */
    private static final String KEY_IMANARA_ID = "IMANARA_ID";

    /** オープニング表示済みかどうか */
    private static final String KEY_INTRODUCTION_ALREADY_DISPLAYED = "isIntroductionAlreadyDisplayed";

    /** 利用規約に同意したかどうか */
    private static final String KEY_AGREE_TO_TERMS = "isAgreeToTerms";

    /** お気に入り追加誘導ダイアログ表示フラグ */
    private static final String KEY_SHOW_INDUCTION_ADD_FAVORITES_DIALOG = "isShowInductionAddFavoritesDialog";

    /**
     * Key for the register-member flag; getIsRegisterMemberAlreadyDisplayed returns the negation
     * of what is stored under it.
     */
    private static final String KEY_REGISTER_MEMBER_ALREADY_DISPLAYED= "isRegisterMemberAlreadyDisplayed";

    /**
     * Key for the attribute-registered flag, read and written as given by isRegisterAttribute and
     * setRegisterAttribute.
     */
    private static final String KEY_REGISTER_ATTRIBUTE = "register_attribute";

    /**
     * Key for the install-ID flag; isValidInstallId returns the negation of the stored value.
     */
    private static final String KEY_VALID_INSTALL_ID = "valid_install_id";

    /** バージョンアップ時に表示するメッセージ */
    private static final String KEY_VERSION_UP_FIRST = "version_up_first";

    /** 共通クーポンバッチ処理実行 */
    private static final String KEY_COMMON_COUPON_BATCH = "key_common_coupon_batch";

    /** OCRチュートリアル表示済みかどうか */
    public static final String KEY_OCR_TUTORIAL_HAS_SHOWN = "key_ocr_tutorial_has_shown";


    /**
     * インスタンスの初期化処理。
     *
     * @param applicatonContext アプリケーションコンテキスト
     */
    public static void init(Context applicatonContext) {
        // Kept in a public static field so any class can reach it after init; until init runs, the
        // field is null.
        context = applicatonContext;
        // Dereferences the argument, so calling init with null throws a NullPointerException here
        // and leaves TAG unset.
        TAG = context.getString(R.string.app_identify_name);
    }


    /**
     * DB作成のフラグ取得
     *
     * @return true：DB作成したくない
     */
    public static boolean getCreateDbFlag() {
        // CREATE_DB_FLAG is declared far below; a static final constant may be referenced from a
        // method body regardless of its position. The one-argument getBoolean decides the
        // absent-key value.
        return SharedPreferencesUtil.getBoolean(CREATE_DB_FLAG);
    }

    /**
     * Createフラグをセット
     *
     * @param flag true:DB作成したくない, false:DB作成したい
     */
    public static void setCreateDbFlag(boolean flag) {
        SharedPreferencesUtil.setBoolean(CREATE_DB_FLAG, flag);
    }

    /**
     * ロゴDLフラグ
     *
     * @return true:初回起動, false:初回起動ではない
     */
    public static boolean getFirstInfoFlag() {
        // Passes true as the fallback, so before any setFirstInfoFlag call this reads true.
        return SharedPreferencesUtil.getBoolean(FIRST_INFO_FLAG, true);
    }

    /**
     * ロゴDLフラグのセット
     *
     * @param flag true:初回起動しない, false:初回起動
     */
    public static void setFirstInfoFlag(boolean flag) {
        SharedPreferencesUtil.setBoolean(FIRST_INFO_FLAG, flag);
    }

    /**
     * 店舗更新時日付取得
     *
     * @param def デフォルト値 null等
     * @return 初回：null
     */
    public static String getLastUpdateDate(String def) {
        // The caller's def comes back when nothing is stored, so passing null lets a first run
        // detect "never updated" as null.
        return SharedPreferencesUtil.getString(LAST_UPDATE, def);
    }

    /**
     * 店舗更新の日付を保存
     *
     * @param value 店舗リスト画面の更新時の日付
     */
    public static void setLastUpdateDate(String value) {
        // Overwrites any earlier date; the string is stored as given, with no format check.
        SharedPreferencesUtil.setString(LAST_UPDATE, value);
    }

    /**
     * クーポンファイルDLフラグ取得
     *
     * @return true:初回ダウンロード しない, false:ダウンロード済
     */
    public static boolean getDLCouponFlag() {
        // Uses the one-argument getBoolean, so the value before the first setDLCouponFlag is
        // whatever SharedPreferencesUtil defaults to.
        return SharedPreferencesUtil.getBoolean(DL_COUPON_FLAG);
    }

    /**
     * クーポンファイルDLフラグセット
     *
     * @param flag true:ダウンロード完了 したくない, false:ダウンロード未完了
     */
    public static void setDLCouponFlag(boolean flag) {
        SharedPreferencesUtil.setBoolean(DL_COUPON_FLAG, flag);
    }

    /**
     * 特典のお知らせの未読フラグ取得
     *
     * @return true：未読中, false:既読済
     */
    public static boolean getNewlyBenefitsFlag() {
        // The key constant is spelled NEWIY; changing its string would stop this from finding
        // values already saved under the current key.
        return SharedPreferencesUtil.getBoolean(NEWIY_BENEFITS_FLAG);
    }

    /**
     * 特典（お知らせ）未読フラグセット
     *
     * @param flag true:未読中 したくない, false:既読済
     */
    public static void setNewlyBenefitsFlag(boolean flag) {
        // Writes the same misspelled key the getter reads, so the two stay paired.
        SharedPreferencesUtil.setBoolean(NEWIY_BENEFITS_FLAG, flag);
    }

    /**
     * 特典更新時日付を取得
     *
     * @param def デフォルト値 null等
     * @return 初回：null
     */
    public static String getLastAppBenefitsUpdateDate(String def) {
        // Returns def when the benefits date has never been saved.
        return SharedPreferencesUtil.getString(LAST_APP_BENEFITS_UPDATE, def);
    }

    /**
     * 特典更新の日付を保存
     *
     * @param value 特典リスト画面の更新時の日付
     */
    public static void setLastAppBenefitsUpdateDate(String value) {
        SharedPreferencesUtil.setString(LAST_APP_BENEFITS_UPDATE, value);
    }

    /**
     * 共通クーポン更新時日付を取得
     *
     * @param def デフォルト値 null等
     * @return 初回：null
     */
    public static String getLastAppCommonCouponUpdateDate(String def) {
        // Returns def when the common-coupon date has never been saved; passing null yields null
        // on first run.
        return SharedPreferencesUtil.getString(LAST_APP_COMMON_COUPON_UPDATE, def);
    }

    /**
     * 共通クーポン更新の日付を保存
     *
     * @param value 最終の更新時の日付
     */
    public static void setLastAppCommonCouponUpdateDate(String value) {
        SharedPreferencesUtil.setString(LAST_APP_COMMON_COUPON_UPDATE, value);
    }

    /**
     * お気に入りタブの数を保持
     *
     * @param value 件数値
     */
    public static void setFavoriteCount(int value) {
        // Stores the raw count; no range check is applied, so negative values persist as given.
        SharedPreferencesUtil.setInt(FAVORITE_COUNT, value);
    }

    /**
     * お気に入りタブの数を取得
     *
     * @return 件数値(int)
     */
    public static int getFavoriteCount() {
        // The one-argument getInt leaves the absent-key value to SharedPreferencesUtil, unlike
        // getRange and the badge getters, which pass 0 explicitly.
        return SharedPreferencesUtil.getInt(FAVORITE_COUNT);
    }

    public static String getCM_LINK() {
        // Falls back to "" rather than null, so callers can test emptiness without a null check
        // when nothing has been stored.
        String link = SharedPreferencesUtil.getString(CM_LINK, "");
        return link;
    }

    public static void setCM_LINK(String link) {
        SharedPreferencesUtil.setString(CM_LINK, link);
    }

    public static String getCOMMERCIAL() {
        String commercial = SharedPreferencesUtil.getString(COMMERCIAL, "");
        // Logs every read through LogUtil.d, so frequent calls add a debug line each time.
        LogUtil.d("CM getCOMMERCIAL: " + commercial);
        return commercial;
    }

    public static void setCOMMERCIAL(String commercial) {
        // Logs before writing, so the log line appears even if the write itself fails.
        LogUtil.d("CM setCOMMERCIAL: " + commercial);
        SharedPreferencesUtil.setString(COMMERCIAL, commercial);
    }

    public static String getCM_ID() {
        // Unlike CM_LINK and CM_TEXT, this uses the one-argument getString, so its absent-key
        // result is whatever SharedPreferencesUtil returns.
        return SharedPreferencesUtil.getString(CM_ID);
    }

    public static void setCM_ID(String cmId) {
        SharedPreferencesUtil.setString(CM_ID, cmId);
    }

    public static String getCM_TEXT() {
        // Falls back to "" when no text is stored.
        return SharedPreferencesUtil.getString(CM_TEXT, "");
    }

    public static void setCM_TEXT(String text) {
        SharedPreferencesUtil.setString(CM_TEXT, text);
    }

    public static float getZoomLevel() {
        // The setting object is only tested for null below; none of its fields are read here.
        final ModuleSettingData setting = ModuleSettingManager.getInstance().getShopCouponSearchSetting();
        // デフォルトのズームレベル
        double zoomLevel = 14.0;
        // Example: with no shop-coupon search setting the fallback stays 14.0; with a setting
        // present it becomes MapUtil's default.
        if (setting != null) {
            // Boxes the helper's value into a Double, which is unboxed back to double on the next
            // line.
            Double d = (double) MapUtil.getDefaultZoomLevel();
            zoomLevel = d;
        }
        // A stored zoom always wins; the computed fallback matters only when no zoom has been
        // saved. For example, after setZoomLevel(16.5f) this returns 16.5 whatever the module
        // setting says.
        return (float)SharedPreferencesUtil.getFloat(PREF_KEY_NAME_ZOOM_LEVEL, (float)zoomLevel);
    }

    public static void setZoomLevel(float value) {
        // Persisted as a float, matching the type getZoomLevel reads back.
        SharedPreferencesUtil.setFloat(PREF_KEY_NAME_ZOOM_LEVEL, value);
    }

    /**
     * 表示している地図の縮尺を保存

     *
     * @param range マップの縮尺
     */
    public static void setRange(int range){
        // Saves the scale as an int, under a key separate from the zoom level.
        SharedPreferencesUtil.setInt(PREF_KEY_NAME_RANGE, range);
    }

    /**
     * 表示している地図の縮尺を取得
     *
     * @return マップの縮尺
     */
    public static int getRange(){
        // Returns 0 when no scale has been saved.
        return SharedPreferencesUtil.getInt(PREF_KEY_NAME_RANGE, 0);
    }

    /**
     * CMのスタートタイムを取得する為のSharedPreferences
     *
     * @return スタートタイム
     */
    public static long getCM_TIME() {

        // Returns 0 when no start time has been saved, so a caller computing elapsed time from it
        // gets the full current value.
        long value = SharedPreferencesUtil.getLong(CM_TIME, 0);
        // Logs each read at debug level.
        LogUtil.d("PreferencesManager getCM_TIME: " + value);
        return value;
    }

    /**
     * タブ表示を切り替えたタイミングの時間の長さ差分
     *
     * @param time スタート時間
     */
    public static void setCM_TIME(long time) {

        // Logs the value before persisting it.
        LogUtil.d("PreferencesManager setCM_TIME: " + time);
        // Stored as a long, so millisecond timestamps fit without truncation.
        SharedPreferencesUtil.setLong(CM_TIME, time);
    }

    /**
     * CM画像からの遷移フラグ
     *
     * @return true:CM画像から遷移している, false:遷移していない
     */
    public static boolean getCM_RESUME() {
        // Absent-key value comes from the one-argument getBoolean.
        return SharedPreferencesUtil.getBoolean(CM_RESUME);
    }

    /**
     * CM画像からの遷移状況をセット
     *
     * @param flag true:CM画像から遷移した, false:CM画像は遷移していない
     */
    public static void setCM_RESUME(boolean flag) {
        // The caller must reset this to false itself; nothing here clears it after it is read.
        SharedPreferencesUtil.setBoolean(CM_RESUME, flag);
    }

    /**
     * CM画像URLを保持する
     *
     * @return URL
     */
    public static String getCM_IMAGE() {
        // One-argument getString; the fallback comes from SharedPreferencesUtil, not from this
        // class.
        return SharedPreferencesUtil.getString(CM_IMAGE);
    }

    /**
     * CM画像URLをセット
     *
     * @param image URL
     */
    public static void setCM_IMAGE(String image) {
        // Replaces any previously stored image value.
        SharedPreferencesUtil.setString(CM_IMAGE, image);
    }

    /**
     * 緯度を保持
     *
     * @return "0"
     */
    public static String getLat() {
        // Latitude is kept as a string and falls back to "0", so callers that parse it get 0.0
        // before any location is saved.
        return SharedPreferencesUtil.getString(PREF_KEY_NAME_LAT, "0");
    }

    /**
     * 緯度をセット
     *
     * @param lat 緯度（デフォルト 0）
     */
    public static void setLat(String lat) {
        // Stored as given, with no numeric check.
        SharedPreferencesUtil.setString(PREF_KEY_NAME_LAT, lat);
    }

    /**
     * 経度を保持
     *
     * @return "0"
     */
    public static String getLon() {
        // Falls back to "0", just as getLat does.
        return SharedPreferencesUtil.getString(PREF_KEY_NAME_LON, "0");
    }

    /**
     * 経度をセット
     *
     * @param lon 経度（デフォルト 0）
     */
    public static void setLon(String lon) {
        // Stored as given, with no numeric check.
        SharedPreferencesUtil.setString(PREF_KEY_NAME_LON, lon);
    }

    /**
     * ZIPファイルのバージョン取得
     *
     * @return  "" or null or 値が入っている
     */
    public static String getZipFileVersion() {
        // As the javadoc notes, the result may be empty, null or a value, depending on what
        // SharedPreferencesUtil returns for an absent key.
        return SharedPreferencesUtil.getString(ZIP_FILE_VERSION);
    }

    /**
     * ZIPファイルのバージョン設定
     *
     * @param version バージョン
     */
    public static void setZipFileVersion(String version) {
        // Overwrites the stored version string.
        SharedPreferencesUtil.setString(ZIP_FILE_VERSION, version);
    }

    /**
     * このデバイスでの初回起動かどうか。
     *
     * @return true:初回起動 、false:初回起動ではない
     */
    public static boolean isFirstBoot() {
        // Reads through getBooleanNonKeyTrue, the same helper isShowInductionAddFavoritesDialog
        // uses, rather than the plain getBoolean.
        return SharedPreferencesUtil.getBooleanNonKeyTrue(FIRST_BOOT);
    }

    /**
     * このデバイスでの初回起動フラグを設定する。
     *
     * @param value true:初回起動 or false::初回以外
     */
    public static void setFirstBoot(boolean value) {
        // Writing false here is what makes later isFirstBoot calls report a non-first boot.
        SharedPreferencesUtil.setBoolean(FIRST_BOOT, value);
    }

    /**
     * インストールID(GCMに登録するIDと同じ)
     *
     * @return 保存してあるID
     */
    public static String getInstallId() {
        // Explicit null fallback, so callers must handle null until setInstallId has run.
        return SharedPreferencesUtil.getString(INSTALL_ID, null);
    }

    /**
     * インストールID(GCMに登録するIDと同じ)
     *
     * @param value GCMに登録時に生成されるリストID
     */
    public static void setInstallId(String value) {
        // Overwrites any earlier ID.
        SharedPreferencesUtil.setString(INSTALL_ID, value);
    }

    /**
     * プッシュ通知の有効/無効をチェック
     *
     * @return true:有効, false:無効
     */
    public static boolean getGCMCheckKey(){
        // Same key as getGCMCheckKeyDefaultFalse but a true fallback. With nothing stored, this
        // returns true and the other returns false; once a value is stored, both return it.
        return SharedPreferencesUtil.getBoolean(GCM_CHECK_KEY, true);
    }

    /**
     * プッシュ通知設定の有効/無効
     *
     * @param flag true:有効にする, false:無効にする
     */
    public static void setGCMCheckKey(boolean flag){
        // Logs at error level on every call, whether flag is true or false.
        LogUtil.e("GCMを登録する:" + flag);
        // The stored value is what both GCM getters return from then on.
        SharedPreferencesUtil.setBoolean(GCM_CHECK_KEY, flag);
    }

    /**
     * 初回のプッシュ通知の有効/無効のチェック
     * と画面トグルON
     * @return false:無効, true:有効
     */
    public static boolean getGCMCheckKeyDefaultFalse(){
        // Returns false only while the key is unset or was set to false, which lets a caller tell
        // an untouched setting apart from an explicit choice.
        return SharedPreferencesUtil.getBoolean(GCM_CHECK_KEY, false);
    }

    /**
     * 保存してあるバージョン名を取得
     *
     * @return 現在のバージョン名
     */
    public static String getSavedAppVersionName(){
        // Absent-key value comes from the one-argument getString.
        return SharedPreferencesUtil.getString(SAVE_APP_VERSION);
    }

    /**
     * 現在のバージョン名をセット
     *
     * @param version バージョン名
     */
    public static void setSavedAppVersionName(String version){
        // Replaces the saved version name.
        SharedPreferencesUtil.setString(SAVE_APP_VERSION, version);
    }

    /**
     * バージョンアップ時に表示
     * @param versionName バージョン名
     */
    public static void setVersionUpInitFlag(String versionName){
        // The version name itself becomes the preference key. For example, "2.0" stores true under
        // key "2.0", so a version string equal to any constant key here would overwrite that
        // setting.
        SharedPreferencesUtil.setBoolean(versionName, true);
    }

    /**
     * バージョンアップ通知のON/OFF
     * @param versionName バージョン名
     * @return true:ON, false:OFF
     */
    public static Boolean getVersionUpInitFlag(String versionName){
        // Reads the boolean stored under the version-name key and autoboxes it into Boolean.
        return SharedPreferencesUtil.getBoolean(versionName);
    }

    /**
     * 配信IMANARAIDをセットする
     *
     * @param cid IMANARAID
     */
    public static void setImanaraID(String cid) {
        // Stored under a fixed key, replacing any earlier ID.
        SharedPreferencesUtil.setString(KEY_IMANARA_ID, cid);
    }

    /**
     * 配信IMANARAIDを取得する
     *
     * @return IMANARAID
     */
    public static String getImanaraId() {
        // Absent-key value comes from the one-argument getString.
        return SharedPreferencesUtil.getString(KEY_IMANARA_ID);
    }

    /**
     * オープニングを既に表示したかどうかの判定
     *
     * @return true:表示済, false:未表示
     */
    public static boolean getIsIntroductionAlreadyDisplayed() {
        // Absent-key value comes from the one-argument getBoolean.
        return SharedPreferencesUtil.getBoolean(KEY_INTRODUCTION_ALREADY_DISPLAYED);
    }

    /**
     * オープニングを既に表示したかどうかをセット
     *
     * @param flag true:表示済にする, false:未にする
     */
    public static void setIsIntroductionAlreadyDisplayed(boolean flag) {
        // Stores the flag exactly as passed.
        SharedPreferencesUtil.setBoolean(KEY_INTRODUCTION_ALREADY_DISPLAYED, flag);
    }

    /**
     * set agree to terms
     *
     * @param flag true : agree to terms
     */
    public static void setAgreeToTerms(boolean flag) {
        // Stores the flag as given, while isAgreedToTerms reads it negated.
        SharedPreferencesUtil.setBoolean(KEY_AGREE_TO_TERMS, flag);
    }

    /**
     * get agree to terms
     *
     * @return negation of the stored flag
     */
    public static boolean isAgreedToTerms() {
        // Returns the inverse of what was stored. For example, after setAgreeToTerms(true) this
        // returns false, and after setAgreeToTerms(false) it returns true.
        return !SharedPreferencesUtil.getBoolean(KEY_AGREE_TO_TERMS);
    }

    /**
     * Indicates whether to show AddFavoritesDialog
     *
     * @return true : show dialog otherwhise not
     */
    public static boolean isShowInductionAddFavoritesDialog() {
        // Reads through getBooleanNonKeyTrue, the same helper isFirstBoot uses.
        return SharedPreferencesUtil.getBooleanNonKeyTrue(KEY_SHOW_INDUCTION_ADD_FAVORITES_DIALOG);
    }

    /**
     * set flag for add favorite dialog
     */
    public static void setShowFavoriteDialog(boolean value) {
        // Writes the key that isShowInductionAddFavoritesDialog reads.
        SharedPreferencesUtil.setBoolean(KEY_SHOW_INDUCTION_ADD_FAVORITES_DIALOG, value);
    }

    /**
     * Returns the negation of the stored flag, so setIsRegisterMemberAlreadyDisplayed(true) makes
     * this return false.
     */
    public static boolean getIsRegisterMemberAlreadyDisplayed() {
        return !SharedPreferencesUtil.getBoolean(KEY_REGISTER_MEMBER_ALREADY_DISPLAYED);
    }

    public static void setIsRegisterMemberAlreadyDisplayed(boolean flag) {
        // Stores the flag uninverted.
        SharedPreferencesUtil.setBoolean(KEY_REGISTER_MEMBER_ALREADY_DISPLAYED, flag);
    }

    /**
     * set attribute
     */
    public static void setMemberAttributeValue(String key, String value) {
        // The caller's key is used unchanged with no prefix, so it shares one namespace with every
        // constant key in this class.
        SharedPreferencesUtil.setString(key, value);
    }

    /**
     * get attribute
     */
    public static String getMemberAttributeValue(String key) {
        // Falls back to "" when the attribute was never set.
        return SharedPreferencesUtil.getString(key, "");
    }

    /**
     * @return true : attribute registered
     */
    public static boolean isRegisterAttribute() {
        // Absent-key value comes from the one-argument getBoolean.
        return SharedPreferencesUtil.getBoolean(KEY_REGISTER_ATTRIBUTE);
    }

    /**
     * set flag attribute registered
     */
    public static void setRegisterAttribute(boolean value) {
        // Stores the flag as given.
        SharedPreferencesUtil.setBoolean(KEY_REGISTER_ATTRIBUTE, value);
    }

    public static boolean isValidInstallId() {
        // Returns the inverse of the stored flag. For example, after setValidInstallId(true) this
        // returns false.
        return !SharedPreferencesUtil.getBoolean(KEY_VALID_INSTALL_ID);
    }

    public static void setValidInstallId(boolean value) {
        // Stores the value uninverted, unlike the read in isValidInstallId.
        SharedPreferencesUtil.setBoolean(KEY_VALID_INSTALL_ID, value);
    }

    public static boolean isVersionUpFirst() {
        // Absent-key value comes from the one-argument getBoolean.
        return SharedPreferencesUtil.getBoolean(KEY_VERSION_UP_FIRST);
    }

    public static void setVersionUpFirst(boolean value) {
        // Stores the value as given.
        SharedPreferencesUtil.setBoolean(KEY_VERSION_UP_FIRST, value);
    }

    /**
     * 共通クーポンバッチを実行中かどうか
     *
     * @return true:を実行中
     */
    public static boolean isCommonCouponBach() {
        // Reads the flag as given; nothing here resets it, so a stored true stays true until
        // setCommonCouponBach(false) runs.
        return SharedPreferencesUtil.getBoolean(KEY_COMMON_COUPON_BATCH);
    }

    /**
     * 共通クーポンバッチの実行中フラグをセットします。
     *
     * @param flag true:実行中, false:未実行
     */
    public static void setCommonCouponBach(boolean flag) {
        // Persisted, so the flag survives a process restart.
        SharedPreferencesUtil.setBoolean(KEY_COMMON_COUPON_BATCH, flag);
    }

    /**
     * アプリ内通知履歴更新時日付取得
     *
     * @param def デフォルト値 null等
     * @return 初回：null
     */
    public static String getLastPushHistoryUpdateDate(String def) {
        // Returns def until a push-history date is saved.
        return SharedPreferencesUtil.getString(LAST_PUSH_HISTORY_UPDATE, def);
    }

    /**
     * アプリ内通知履歴の日付を保存
     *
     * @param value アプリ内通知履歴画面の更新時の日付
     */
    public static void setLastPushHistoryUpdateDate(String value) {
        // Replaces any earlier date.
        SharedPreferencesUtil.setString(LAST_PUSH_HISTORY_UPDATE, value);
    }

    /**
     * アプリ内通知履歴の未読フラグ取得
     *
     * @return true：未読中, false:既読済
     */
    public static boolean getNewlyPushHistoryFlag() {
        // Absent-key value comes from the one-argument getBoolean.
        return SharedPreferencesUtil.getBoolean(NEWLY_PUSH_HISTORY_FLAG);
    }

    /**
     * アプリ内通知履歴未読フラグセット
     *
     * @param flag true:未読中 したくない, false:既読済
     */
    public static void setNewlyPushHistoryFlag(boolean flag) {
        // Stores the unread flag as given.
        SharedPreferencesUtil.setBoolean(NEWLY_PUSH_HISTORY_FLAG, flag);
    }

    /**
     * Keys declared mid-class; as static final constants they are usable from methods written
     * above them.
     */
    private static final String PREF_CURRENT_STATE_OF_SHOP_SEARCH_RESULT_VIEW = "PREF_CURRENT_STATE_OF_SHOP_SEARCH_RESULT_VIEW";
    private static final String PREF_CURRENT_STATE_OF_SHOP_SEARCH_CONDITION_VIEW = "PREF_CURRENT_STATE_OF_SHOP_SEARCH_CONDITION_VIEW";


    /**
     * 店舗検索結果画面の表示状態（地図/リスト）。
     *
     * @return true：リスト，false：地図，<br>
     * デフォルトは「地図」
     */
    public static boolean getCurrentStateOfShopSearchResultView() {
        // An explicit false fallback means the map view is chosen when no state has been saved.
        return SharedPreferencesUtil.getBoolean(PREF_CURRENT_STATE_OF_SHOP_SEARCH_RESULT_VIEW, false);
    }

    /**
     * 店舗検索結果画面の表示状態（地図/リスト）。
     *
     * @param mapIsFalseListIsTrue true：リスト，false：地図，<br>
     * デフォルトは「地図」
     */
    public static void setCurrentStateOfShopSearchResultView(final boolean mapIsFalseListIsTrue) {
        // true saves the list view and false saves the map view.
        SharedPreferencesUtil.setBoolean(PREF_CURRENT_STATE_OF_SHOP_SEARCH_RESULT_VIEW, mapIsFalseListIsTrue);
    }

    /**
     * 店舗検索条件画面の表示状態（条件表示/条件非表示）。
     *
     * @return true：検索条件表示中，false：検索条件非表示中(default)
     */
    public static boolean getCurrentStateOfShopSearchConditionView() {
        // Defaults to the condition panel being closed.
        return SharedPreferencesUtil.getBoolean(PREF_CURRENT_STATE_OF_SHOP_SEARCH_CONDITION_VIEW, false);
    }

    /**
     * 店舗検索条件画面の表示状態（条件表示/条件非表示）。
     *
     * @param viewIsOpen true：検索条件表示中，false：検索条件非表示中(default)
     */
    public static void setCurrentStateOfShopSearchConditionView(final boolean viewIsOpen) {
        // Stores the open or closed state as given.
        SharedPreferencesUtil.setBoolean(PREF_CURRENT_STATE_OF_SHOP_SEARCH_CONDITION_VIEW, viewIsOpen);
    }


    /**
     * Key for the chosen calendar ID, read and written only by the two methods below.
     */
    private static final String PREF_GARBAGE_CALENDAR_SELECTED_CALENDAR_ID = "PREF_GARBAGE_CALENDAR_SELECTED_CALENDAR_ID";

    /**
     * 選択されたgoogleカレンダーID。
     * <br>
     * 未選択は null。
     *
     * @return googleカレンダーID
     */
    public static String getSelectedCalendarId() {
        // A named local makes the null fallback explicit, so null means no calendar has been
        // chosen.
        final String NOT_SELECTED = null;
        // Returns null when nothing has been stored.
        return SharedPreferencesUtil.getString(PREF_GARBAGE_CALENDAR_SELECTED_CALENDAR_ID, NOT_SELECTED);
    }

    /**
     * 選択されたgoogleカレンダーID。
     * <br>
     * 未選択は null。
     *
     * @param calendarId googleカレンダーID
     */
    public static void setSelectedCalendarId(final String calendarId) {
        // Replaces any earlier selection.
        SharedPreferencesUtil.setString(PREF_GARBAGE_CALENDAR_SELECTED_CALENDAR_ID, calendarId);
    }

    ///////////////////////////////////////////////////////////////////////////////
    /** 初回起動時の表示状態、お問い合わせパスワード取得中フラグ **/
    public static final String PREF_ALERT_ALTERNATIVE_FLAG = "PREF_ALERT_ALTERNATIVE_FLAG";

    // Prefに使用するキー
    private static final String CREATE_DB_FLAG = "CreateDbFlag";


    /**
     * These shop-search keys are public, so other classes can rely on their exact strings;
     * changing a string would lose values already stored under it.
     */
    public static final String PREF_SHOP_SEARCH_CONDITION_PREFECTURE_NAME = "PREF_SHOP_SEARCH_CONDITION_PREFECTURE_NAME";
    public static final String PREF_SHOP_SEARCH_CONDITION_PREFECTURE_ID = "PREF_SHOP_SEARCH_CONDITION_PREFECTURE_ID";
    public static final String PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_NAME = "PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_NAME";
    public static final String PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_ID = "PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_ID";
    public static final String PREF_SHOP_SEARCH_CONDITION_RANGE_OF_PLACE = "PREF_SHOP_SEARCH_CONDITION_RANGE_OF_PLACE";
    /** 指定場所の名称 **/
    public static final String PREF_SHOP_SEARCH_CONDITION_NAME_OF_PLACE = "PREF_SHOP_SEARCH_CONDITION_NAME_OF_PLACE";
    /**
     * The field name spells LONGTITUDE, and the key string repeats that spelling.
     */
    public static final String PREF_SHOP_SEARCH_CONDITION_CENTRAL_LATITUDE_OF_PLACE = "PREF_SHOP_SEARCH_CONDITION_CENTRAL_LATITUDE_OF_PLACE";
    public static final String PREF_SHOP_SEARCH_CONDITION_CENTRAL_LONGTITUDE_OF_PLACE = "PREF_SHOP_SEARCH_CONDITION_CENTRAL_LONGTITUDE_OF_PLACE";
    public static final String PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_NAME = "PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_NAME";
    public static final String PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_ID = "PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_ID";
    public static final String PREF_SHOP_SEARCH_CONDITION_KEYWORD = "PREF_SHOP_SEARCH_CONDITION_KEYWORD";
    public static final String PREF_SHOP_SEARCH_CONDITION_COUPON_ONLY_SEARCH = "PREF_SHOP_SEARCH_CONDITION_COUPON_ONLY_SEARCH";

    /**
     * Public keys for the today and tomorrow notification switches; no accessor in this class
     * reads them.
     */
    public static final String PREF_GARBAGE_CALENDAR_TODAY_NOTIFICATION_ENABLE = "PREF_GARBAGE_CALENDAR_TODAY_NOTIFICATION_ENABLE";
    public static final String PREF_GARBAGE_CALENDAR_TOMORROW_NOTIFICATION_ENABLE = "PREF_GARBAGE_CALENDAR_TOMORROW_NOTIFICATION_ENABLE";

    /**
     * ごみカレンダーの予定
     */
    public static final String PREF_GARBAGE_CALENDAR_TODAY_NOTIFICATION_TIME = "PREF_GARBAGE_CALENDAR_TODAY_NOTIFICATION_TIME";
    /**
     * Public key for tomorrow's notification time, paired with the today key above.
     */
    public static final String PREF_GARBAGE_CALENDAR_TOMORROW_NOTIFICATION_TIME = "PREF_GARBAGE_CALENDAR_TOMORROW_NOTIFICATION_TIME";

    /**
     * ごみカレンダーの設定ファイルの実行処理結果が変更されているかどうか、チェックするためのフラグ
     */
    public static final String PREF_GARBAGE_CALENDAR_EXEC_INITIAL_FETCH_FLAG = "PREF_GARBAGE_CALENDAR_EXEC_INITIAL_FETCH_FLAG";
    /**
     * ごみカレンダーのアラート機能の対象のイベントID
     */
    public static final String PREF_GARBAGE_CALENDAR_SELECTED_ALERT_EVENT_IDS = "PREF_GARBAGE_CALENDAR_SELECTED_ALERT_EVENT_IDS";

    /**
     * 未読バッジ数（最新の一覧）
     */
    private static final String PREF_LASTPOS_BADGE_NUM = "PREF_LASTPOS_BADGE_NUM";
    /**
     * 未読バッジ数（住民お知らせ）
     */
    private static final String PREF_NEWS_BADGE_NUM = "PREF_NEWS_BADGE_NUM";

    /** CM表示時送信のcmid **/
    private static final String PREF_LATEST_CMVIEW_SENT_ID = "PREF_LATEST_CMVIEW_SENT_ID";
    /** CM表示時送信時の時間(millis) **/
    private static final String PREF_LATEST_CMVIEW_SENT_MILLIS = "PREF_LATEST_CMVIEW_SENT_MILLIS";

    /**
     * 未読バッジ数（最新の一覧）を取得します。
     */
    public static int getLastPosBadgeNum() {
        // Returns 0 when no badge count has been saved.
        return SharedPreferencesUtil.getInt(PREF_LASTPOS_BADGE_NUM, 0);
    }

    /**
     * 未読バッジ数（最新の一覧）をセットします。
     */
    public static void setLastPosBadgeNum(final int num) {
        // Stores the count as given; no range check is applied.
        SharedPreferencesUtil.setInt(PREF_LASTPOS_BADGE_NUM, num);
    }

    /**
     * 未読バッジ数（住民お知らせ）を取得します。
     */
    public static int getNewsBadgeNum() {
        // Returns 0 when no badge count has been saved.
        return SharedPreferencesUtil.getInt(PREF_NEWS_BADGE_NUM, 0);
    }

    /**
     * 未読バッジ数（住民お知らせ）をセットします。
     */
    public static void setNewsBadgeNum(final int num) {
        // Stores the count as given, under a key separate from the latest-list badge.
        SharedPreferencesUtil.setInt(PREF_NEWS_BADGE_NUM, num);
    }

    /** 前回CM表示時に送信したcmid **/
    public static String getLatestCMViewSentCmid() {
        // Absent-key value comes from the one-argument getString.
        return SharedPreferencesUtil.getString(PREF_LATEST_CMVIEW_SENT_ID);
    }

    /** 前回CM表示時に送信したmillis **/
    public static long getLatestCMViewSentMillis() {
        // Returns 0 when nothing has been sent, so elapsed time measured against it equals the
        // full current time in milliseconds.
        return SharedPreferencesUtil.getLong(PREF_LATEST_CMVIEW_SENT_MILLIS, 0);
    }

    /** 今回CM表示時に送信したcmid **/
    public static void setLatestCMViewSentCmid(String latestCMViewSentCmid) {
        // Stored separately from the timestamp, so callers that record a send set both values with
        // two calls.
        SharedPreferencesUtil.setString(PREF_LATEST_CMVIEW_SENT_ID, latestCMViewSentCmid);
    }

    /** 今回CM表示時に送信したmillis **/
    public static void setLatestCMViewSentMillis(long latestCMViewSentMillis) {
        // Stored as a long, which holds millisecond timestamps without overflow.
        SharedPreferencesUtil.setLong(PREF_LATEST_CMVIEW_SENT_MILLIS, latestCMViewSentMillis);
    }
}
