/*
 * Runs the app's one-time startup work: it initializes Joda time and preferences, deletes leftover
 * serialized selections, and compares stored version flags to detect the first launch of a new app
 * version. When the first-boot flag is set, it extracts the bundled HTML into local storage, then
 * initializes module settings, literals, the database, API connections and notification channels.
 * It caches the version strings of the extracted zip, the module settings and the literals for
 * callers. It also holds URL-scheme launch state (command, query parameters, launched flag) and a
 * push payload for other components. checkVersion must run before the first-boot check, because it
 * can set the flag that triggers re-extraction.
 */
package com.lv.imanara.core.base.logic;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.dortalor.BuildConfig;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.device.db.helper.DatabaseHelper;
import com.lv.imanara.core.base.manager.ApiConnectManager;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.NotificationHelper;
import com.lv.imanara.core.module.data.PushPayload;

import java.util.HashMap;

import net.danlew.android.joda.JodaTimeAndroid;

public class MAApplication extends MultiDexApplication {
    /**
     * These three versions are filled only near the end of init, so they stay null if init throws
     * earlier.
     */
    private String zipFileVersion;
    private String mouduleSettingFileVersion;
    private String literalFileVersion;
    private String schemeCommand;
    private PushPayload payload;
    private boolean launchedByURLScheme = false;

    /**
     * Accumulates across addSchemeQuery calls until clearSchemeQuery; a later value for the same
     * parameter name overwrites the earlier one.
     */
    HashMap<String, String> schemeQuery = new HashMap<>();

    /**
     * Example: an installed app updated to a new VERSION_NAME has no init flag for it and first
     * boot false, so versionUpFirst becomes true; the second block then sets first boot so init
     * re-extracts html.zip. On the next launch of that version the flag is set, and neither block
     * runs.
     */
    private static void checkVersion() {
        LogUtil.d("MAApplication#checkVersion called: VERSION_NAME: " + BuildConfig.VERSION_NAME);

        PreferencesManager.setSavedAppVersionName(BuildConfig.VERSION_NAME);

        // アップデートし、まだかつ、初回起動ではない場合に、アップデートの処理をする(一箇所でする)
        if(!PreferencesManager.getVersionUpInitFlag(BuildConfig.VERSION_NAME) && !PreferencesManager.isFirstBoot()) {
            LogUtil.e("MAApplication#checkVersion version_up_first_boot");
            PreferencesManager.setVersionUpFirst(true);
        }

        // 今までにない現在のアプリのバージョンに初めてアップデートした場合
        if(!PreferencesManager.getVersionUpInitFlag(BuildConfig.VERSION_NAME)) {
            LogUtil.d("MAApplication#checkVersion \u6d3e\u751f\u30a2\u30d7\u30ea\u306e\u30d0\u30fc\u30b8\u30e7\u30f3\u30a2\u30c3\u30d7\u6709\u308a \u6d3e\u751f\u30a2\u30d7\u30ea\u306e\u5171\u901a\u30ea\u30bd\u30fc\u30b9\u66f4\u65b0\u51e6\u7406");
            // アプリのアップデートを行う
            PreferencesManager.setFirstBoot(true);
            // アップデートフラグを立てる
            PreferencesManager.setVersionUpInitFlag(BuildConfig.VERSION_NAME);

            // 今までにない現在のアプリのバージョンに初めてアップデートした場合にだけHTMLからのイントロダクション表示フラグをfalseへ変更
            PreferencesManager.setIsIntroductionAlreadyDisplayed(false);
        }else{
            LogUtil.d("MAApplication#checkVersion \u6d3e\u751f\u30a2\u30d7\u30ea\u306e\u30d0\u30fc\u30b8\u30e7\u30f3\u30a2\u30c3\u30d7\u7121\u3057");
        }
    }

    public String getZipFileVersion() {
        return zipFileVersion;
    }

    private void setZipFileVersion(String zipFileVersion) {
        this.zipFileVersion = zipFileVersion;
    }

    public String getMouduleSettingFileVersion() {
        return mouduleSettingFileVersion;
    }

    private void setMouduleSettingFileVersion(String mouduleSettingFileVersion) {
        this.mouduleSettingFileVersion = mouduleSettingFileVersion;
    }

    public String getLiteralFileVersion() {
        return literalFileVersion;
    }

    private void setLiteralFileVersion(String literalFileVersion) {
        this.literalFileVersion = literalFileVersion;
    }

    /**
     * Reads html/version.txt from local storage and returns its trimmed content. It returns "Z00"
     * when the file is missing or empty; for example, content " 5\n" yields "5".
     */
    public static String getZipFileVersion(Context context)
    {
        String version = "Z00";
        if (!LocalStorage.exists(context, "html/version.txt")) {
            version = "Z00";
        } else {
            String readString = LocalStorage.readFile(context, "html/version.txt");
            if (!TextUtils.isEmpty(readString)) {
                version = readString.trim();
            }
        }
        return version;
    }

    public String getSchemeCommand() {
        return schemeCommand;
    }

    public void setSchemeCommand(String command) {
        this.schemeCommand = command;
    }

    public HashMap<String, String> getSchemeQuery() {
        // A copy is returned, so callers cannot alter the stored parameters.
        return new HashMap<>(schemeQuery);
    }

    public void addSchemeQuery(Uri uri) {
        // A null uri is ignored; for a repeated parameter name, getQueryParameter yields only its
        // first value.
        if (uri != null) {
            for (String parameterName : uri.getQueryParameterNames()) {
                schemeQuery.put(parameterName, uri.getQueryParameter(parameterName));
            }
        }
    }

    public void clearSchemeQuery() {
        schemeQuery.clear();
    }

    public void setPushPayload(PushPayload payload) {
        this.payload = payload;
    }

    public PushPayload getPushPayload() {
        return payload;
    }

    public boolean isLaunchedByURLScheme() {
        return launchedByURLScheme;
    }

    public void setLaunchedByURLScheme(boolean launchedByURLScheme) {
        this.launchedByURLScheme = launchedByURLScheme;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("MAApplication#onCreate called");
        // Any Throwable from init, including Errors, is only logged, so the app keeps starting
        // with whatever steps completed.
        try {
            init();
        } catch(Throwable e) {
            LogUtil.d("MAApplication#onCreate Throwable:" + e);
        }
    }

    private void init() throws Throwable {
        LogUtil.d("MAApplication#init called");

        // joda-time初期化
        JodaTimeAndroid.init(getApplicationContext());

        // 各種マネージャーをコード上の値で初期化
        PreferencesManager.init(getApplicationContext());

        // 前回起動時のセーブデータが存在していたら、削除する
        deleteSavedSerializeData();

        // 派生アプリのバージョン管理のチェック
        // 今までにないバージョンにアップデートしたバージョンかどうかのチェック処理
        checkVersion();

        // 初回起動時のみ、ローカルストレージにHTMLを展開する
        if (PreferencesManager.isFirstBoot()) {
            LogUtil.d("\u521d\u56de\u8d77\u52d5\u306e\u307f\u3001\u30d5\u30a1\u30a4\u30eb\u3092\u30b3\u30d4\u30fc\u3059\u308b");
            // assetsフォルダにあるファイルをコピーする
            // html.zipファイルを展開する
            LocalStorage.copyFromAssets(this.getApplicationContext());
            LocalStorage.deCompress(this.getApplicationContext(), "html.zip");
            LogUtil.i("Zip Load OK");

            // 展開したZIPファイルのバージョンを保存
            PreferencesManager.setZipFileVersion(getZipFileVersion(MAApplication.this.getApplicationContext()));

            // フラグをずらす
            PreferencesManager.setFirstBoot(false);
        }

        // モジュール設定の初期化
        ModuleSettingManager.getInstance().init(getApplicationContext());

        // 文言の初期化
        LiteralManager.getInstance().init(getApplicationContext());

        // SQLite生成
        DatabaseHelper.getInstance(getApplicationContext());
        // getInstance receives the context just before this; its return value is unused.
        DatabaseHelper.createDatabase();

        // 初期化して起きたいAPIコネクトの設定
        ApiConnectManager.init(getApplicationContext());

        // バージョン情報を取得
        setZipFileVersion(PreferencesManager.getZipFileVersion());
        setMouduleSettingFileVersion(ModuleSettingManager.getInstance().getSettingFileVersion());
        setLiteralFileVersion(LiteralManager.getInstance().getLiteralFileVersion());

        // android8の時の通知設定の一括生成
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.createDefaultNotificationChannel(getApplicationContext());
        }
    }

    /**
     * 前回アプリ起動時に、セーブした各種保存データが存在する場合、起動時に削除する
     */
    private void deleteSavedSerializeData() {
        // Runs on every launch, so these three files never survive a process restart.
        LogUtil.d("MAApplication#deleteSavedSerializeData called");
        CoreUtil.deleteSerialData(getApplicationContext(), "selectDownloadCoupon.dat");
        CoreUtil.deleteSerialData(getApplicationContext(), "selectShopEntity.dat");
        CoreUtil.deleteSerialData(getApplicationContext(), "selectMenuData.dat");
    }
}
