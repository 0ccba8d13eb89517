/*
 * Collects static helpers that hand work to other apps and system services through intents: map
 * routes, store pages, browsers, mail, the dialer and other installed apps. It also unpacks ZIP
 * archives and reads and writes serialized objects in app-private storage, draws EAN-13 and QR
 * bitmaps, builds redirector URLs and does Base64 conversion. Most methods stand alone. The
 * brightness helpers share three static fields: brightnessIncrease records the window and the
 * prior level and schedules backToUserSetBrightness ten seconds later, which restores the level
 * and clears them. startWebBrowser decodes its URL, optionally wraps it with
 * initImanaraContentsUrl, and then picks one of two private launchers.
 */
package com.lv.imanara.core.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsIntent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;

import com.dortalor.BuildConfig;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ApiConnectManager;
import com.lv.imanara.core.base.manager.IfLiteral;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.module.data.ApiRequestHeaderData;
import com.lv.imanara.core.module.data.InternalWebBrowserSetting;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.module.basic.WebServiceActivity;
import com.lv.imanara.module.scratch.ScratchManager;
import com.dortalor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Holds only static members, so no instance state exists; the class is used through its static
 * methods.
 */
public class CoreUtil implements IfLiteral {

    /**
     * Size in bytes of each read while copying a ZIP entry, 32 KiB.
     */
    private static final int CHUNK_SIZE = 32768;
    /**
     * One copy buffer shared by every unzipFile call, so unzipFile should not run on several
     * threads at once.
     */
    static final byte[] _fileIOBuffer = new byte[CHUNK_SIZE];

    //ユーザー設定輝度を使わない時の値
    private static final float Invalid = -1;
    //アプリ上で上げられる明るさの最大値。これ以上色が明るくなることはない
    private static final float MaxBrightness = 0.95f;

    //ユーザーが設定した明るさ
    private static float userSetBrightness = Invalid;
    //輝度を変更したwindow,ユーザー設定の輝度に戻された場合にnullになる
    private static Window brightnessIncreaseWindow = null;

    //アプリ上でのみ輝度を上げるmax時間の為のHandler,ユーザー設定の輝度に戻された場合にnullになる
    private static Handler backBrightnessHandler = null;


    //ロケーションまでのルート検索
    //GoogleAppが起動出来ない場合はGooglePlayに飛ばす
    public static void startRouteNavigation(Activity activity, LVLocation shopLocation) {
        // The format string receives latitude and then longitude, both as doubles.
        String urlFormat = ModuleSettingManager.GOOGLE_MAP_API_URL_FOR_ROUTE_SEARCH_ON_SHOP_DETAIL;
        String url = String.format(urlFormat,
                shopLocation.getLatToDouble(), shopLocation.getLonToDouble());
        LogUtil.d("接続URL:" + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Pinning the Maps app package makes startActivity throw ActivityNotFoundException when
        // that app is absent, which is what sends control to the store fallback below.
        intent.setPackage("com.google.android.apps.maps");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // The market scheme opens the Maps listing in a store app; if no store app exists
            // either, the second failure is only logged and the method returns normally.
            Uri storeUri = Uri.parse("market://details?id=com.google.android.apps.maps");
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, storeUri);
            storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(storeIntent);
            } catch (ActivityNotFoundException e) {
                //ストアアプリが利用出来ないのでストア移動が出来ない
                //諦めます…
                if (!TextUtils.isEmpty(e.getMessage())) {
                    LogUtil.e("CoreUtil: " + e.getMessage());
                }
            }
        }
    }

    /**
     * GooglePlay起動
     */
    public static void startGooglePlay(Context context){
        String googlePlayUrl = ModuleSettingManager.GOOGLE_PLAY_URL;
        // A null setting makes this a no-op; an empty string is not checked here and goes on to
        // Uri.parse.
        if (googlePlayUrl == null) {
            return;
        }
        Uri uri = Uri.parse(googlePlayUrl);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        context.startActivity(it);
    }

    //リソースのIDを取得する
    //リソースの種類と名前を貰う
    //種類はlayout等
    //画像の場合はdrawableと指定する
    public static int getViewId(Context context, String tagName, String viewName) {
        Resources resource = context.getResources();
        // getIdentifier returns 0 when nothing matches. For example, tagName "drawable" and
        // viewName "icon" look up R.drawable.icon in this app's own package.
        return resource.getIdentifier(viewName, tagName, context.getPackageName());
    }

    /**
     * Drawable ID文字列から実ID(参照値)を取得
     *
     * @param context          アクティビティコンテキスト
     * @param drawableIdString ドローアブルID文字列
     * @return drawableの実ID(参照値)
     */
    public static int getDrawableIdByDrawableIdString(Context context, String drawableIdString) {
        // Returns 0 when no drawable of that name exists, so callers should check for 0 before
        // using the ID.
        return getViewId(context, "drawable", drawableIdString);
    }

    //動的なメソッド呼び出しを行う(引数1個の場合)
    public static boolean CallFunction(String methodName, HashMap<String, String> param, MAActivity maActivity) {
        // Returns true only when the reflective call finishes. Any Throwable leaves it false: a
        // missing method, or an exception thrown inside the target, which arrives wrapped so that
        // its cause is logged separately.
        boolean result = false;
        if (!TextUtils.isEmpty(methodName)) {
            try {
                Logic logic = new Logic(maActivity);
                // getMethod finds only public methods, and the parameter must be declared exactly
                // as HashMap; a Map parameter would not match. A new Logic bound to maActivity is
                // built for each call.
                Method method = Logic.class.getMethod(methodName, HashMap.class);
                method.invoke(logic, param);
                result = true;
            } catch (Throwable e) {
                LogUtil.d("CoreUtil#CallFunction " + e.toString());
                LogUtil.d("CoreUtil#CallFunction " + e.getCause());
            }
        }
        return result;
    }

    /**
     * ZIPファイル解凍
     */
    public static void unzipFile(Context context, String unzipFilePath, File unzipTargetDir) throws IOException {
        LogUtil.v("解凍ファイル:" + unzipFilePath);
        LogUtil.v("解凍フォルダ:" + unzipTargetDir);
        ZipInputStream in = null;
        FileOutputStream os = null;
        // The canonical target directory is resolved once. Every entry's canonical path must start
        // with it plus a separator, so an entry name such as "../x" that resolves outside stops
        // the whole extraction with an IOException, and files already written remain.
        String DIR = unzipTargetDir.getCanonicalPath();
        File file;
        try {
            in = new ZipInputStream(context.openFileInput(unzipFilePath));
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                String name = entry.getName();
                LogUtil.d("ZIP内ファイル名：" + name);

                //ディレクトリ以外
                if (!entry.isDirectory()) {
                    LogUtil.e("ファイル作成:" + name);
                    // Parent directories are not created here, so the archive must list a
                    // directory entry before the files inside it, or opening the output stream
                    // fails.
                    file = new File(DIR, name);
                    if (!file.getCanonicalPath().startsWith(DIR + File.separator))
                        throw new IOException();

                    if (file.exists()) {
                        LogUtil.e("ファイルが既に存在するので削除:" + file.getName());
                        file.delete();
                    }

                    os = new FileOutputStream(file);
                    // ZipInputStream.read returns -1 at the end of the current entry, so each file
                    // receives exactly its own entry's bytes.
                    for (int n; (n = in.read(_fileIOBuffer)) != -1; )
                        os.write(_fileIOBuffer, 0, n);
                    os.close();

                } else {
                    file = new File(DIR, name);
                    if (!file.getCanonicalPath().startsWith(DIR + File.separator))
                        throw new IOException();

                    if (!file.exists()) {
                        LogUtil.e("フォルダ作成:" + file.getPath());
                        // mkdirs also creates missing intermediate directories; a failure is only
                        // logged and extraction goes on with the next entry.
                        if (file.mkdirs()) {
                            LogUtil.e("フォルダ作成成功:" + file.getPath());
                        } else {
                            LogUtil.e("フォルダ作成失敗");
                        }
                    }
                }
            }
            LogUtil.e("全ファイルコピー完了");
        } finally {
            // Closing an already closed FileOutputStream has no effect, so closing os again after
            // the in-loop close does no harm.
            if (in != null)
                in.close();
            if (os != null)
                os.close();
        }
    }

    /**
     * テスト用：ContentValuesの内容をデバックする
     */
    public static void debugShowContentValues(ContentValues contentValues){
        // Logs each key and value pair at info level; an empty ContentValues logs nothing.
        Set<Map.Entry<String,Object>> set = contentValues.valueSet();
        Iterator<Map.Entry<String, Object>> ite = set.iterator();
        while(ite.hasNext()){
            Map.Entry<String,Object> cur = ite.next();
            LogUtil.i("キー名：" + cur.getKey() + ":値:" + cur.getValue());
        }
    }

    //メール送信
    public static void sendMail(Activity targetActivity, String targetMail, String title, String mailText) {
        // The address is concatenated without encoding. ACTION_SENDTO with a mailto URI limits the
        // choice to mail handlers, and if none exists, ActivityNotFoundException reaches the
        // caller.
        Uri uri = Uri.parse("mailto:" + targetMail);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, mailText);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetActivity.startActivity(intent);
    }

    /**
     * Base64の文字列に変換する
     */
    public static String getBase64Encode(String targetValue) {
        // getBytes uses the platform default charset. The DEFAULT flag adds line breaks and a
        // trailing newline, so "abc" becomes "YWJj\n".
        return  Base64.encodeToString(targetValue.getBytes(), Base64.DEFAULT);
    }

    /**
     * Base64でデコードする
     */
    public static byte[] getBase64Decode(String targetValue) {
        // Malformed input, such as bad padding, makes Base64.decode throw
        // IllegalArgumentException, which this method does not catch.
        return Base64.decode(targetValue, Base64.DEFAULT);
    }

    /**
     * Base64でデコードしてバイト列を文字列に変換する
     */
    public static String getBase64DecodeToStr(String targetValue) {
        // The decoded bytes are turned into text with the platform default charset.
        return new String(Base64.decode(targetValue, Base64.DEFAULT));
    }

    /**
     * URLからWEBブラウザを開く
     */
    public static void startWebBrowser(Context context, String url, String redirectURL, boolean isInternal, InternalWebBrowserSetting setting) {

        //URLがある場合はURL、URLリダイレクトがある場合はURLリダイレクト
        //二重で設定されている場合は処理しない
        boolean existData = url != null && !"".equals(url) ? true : false;
        boolean existExt = redirectURL != null && !"".equals(redirectURL) ? true : false;

        // Exactly one of url and redirectURL must be non-empty; when both or neither are set, the
        // method returns without doing anything.
        if (!existData && !existExt) {
            return;
        }
        if (existData && existExt) {
            return;
        }

        try {
            if (existExt) {
                // The redirect target is wrapped as redirector + "url=" + target +
                // "&os=android&ver=<version>" before the whole string is URL-decoded. An encoded
                // target such as "https%3A%2F%2Fh%2Fp" therefore appears decoded inside the final
                // URL.
                redirectURL = initImanaraContentsUrl(redirectURL);

                // URL decode (UTF-8)
                redirectURL = URLDecoder.decode(redirectURL, "UTF-8");
            } else {
                // A plain url is only URL-decoded and gets no redirector wrapping.
                url = URLDecoder.decode(url, "UTF-8");
            }
            LogUtil.d("startWebBrowser URL:" + (existExt ? redirectURL : url));
            // isInternal chooses the in-app WebServiceActivity; otherwise the page opens in a
            // Custom Tab.
            if (isInternal) {
                startInternalWebBrowser(context, (existExt ? redirectURL : url), setting);
            } else {
                startExternalWebBrowser(context, (existExt ? redirectURL : url));
            }

        } catch (Exception ue) {
            // Any failure, including a decoding error or a failure while launching, is logged and
            // ends here.
            LogUtil.d("CoreUtil#startWebBrowser " + ue.toString());
            return;
        }
    }

    /**
     * Opens the URL in a Custom Tab whose toolbar takes COLOR_MAIN_BACKGROUND and shows the page
     * title. A null URL or context does nothing.
     */
    private static void startExternalWebBrowser(Context context, String internalURL) {

        //URLがnullの場合は処理しない
        if (internalURL != null && context != null) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            // createColorCode falls back to white when the color setting is null.
            builder.setToolbarColor(createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
            builder.setShowTitle(true);
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(context, Uri.parse(internalURL));

        }


    }

    /**
     * アプリ内部のブラウザを起動する
     *
     * @param context
     * @param internalURL
     */
    private static void startInternalWebBrowser(Context context, String internalURL, InternalWebBrowserSetting setting) {
        if (internalURL == null || internalURL.length() == 0) {
            return;
        }
        if (setting == null) {
            return;
        }

        try{
            // Whether scratch IDs are appended depends on the URL and is decided before the
            // activity starts, then passed along as a boolean extra.
            boolean appendScratchIDs = ScratchManager.isURLNeedsInstallID(internalURL, context);
            LogUtil.d("startInternalWebBrowser: URL:" + internalURL);
            LogUtil.d("startInternalWebBrowser: appendScratchIDs:" + appendScratchIDs);
            Intent intent = new Intent(context, WebServiceActivity.class);
            intent.putExtra("TITLE", setting.getTitle());
            intent.putExtra("url", internalURL);
            intent.putExtra("appendCID", setting.isAppendCID());
            intent.putExtra("appendImanaraID", setting.isAppendImanaraID());
            intent.putExtra("appendScratchIDs", appendScratchIDs);
            intent.putExtra("appendAppToken", setting.isAppendAppToken());
            intent.putExtra("appendMembersNo", setting.isAppendMembersNo());
            intent.putExtra("SHOW_BACK_BUTTON", setting.isUpButtonEnable());
            // This string flag is the inverse of the up button: an enabled up button gives
            // "false", a disabled one gives "true".
            intent.putExtra("PARAM_TAB_PUSH_FLAG", setting.isUpButtonEnable() ? "false" : "true");
            // WINDOW_ID is added only when present, so the receiving activity sees the extra as
            // absent rather than null.
            if (setting.getWindowID() != null) {
                intent.putExtra("WINDOW_ID", setting.getWindowID());
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (Throwable e){
            LogUtil.d("startInternalWebBrowser catch：" + e.toString());
        }
    }

    /**
     * 指定パッケージ名（package name)のGoogleMarketを開くためのUri生成
     *
     * @param packageName パッケージ名
     * @return Uri
     */
    public static Uri parseOtherAppliMarketUri(String packageName) {

        // The package name is appended to the prefix without encoding; for example,
        // "com.example.app" is placed directly after the prefix.
        Uri uri = Uri.parse(ModuleSettingManager.GOOGLE_PLAY_URL_PREFIX_FOR_DOWNLOAD_APP + packageName);
        return uri;
    }

    /**
     * アプリはインストール済みか判定
     *
     * @param packageName パッケージ名
     * @return 真偽値
     */
    public static boolean isAlreadyInstallApplication(Context context, String packageName) {

        boolean isAlreadyInstallApp = false;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            // Flags 0 ask for no extra data. NameNotFoundException means the package is not
            // installed and yields false.
            ai = packageManager.getApplicationInfo(packageName, 0);

            if (ai != null) {
                isAlreadyInstallApp = true;
            } else {
                isAlreadyInstallApp = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isAlreadyInstallApp = false;
        }

        return isAlreadyInstallApp;
    }

    /**
     * Shorthand that passes null for className, the start-app title and moveUriIntent, so the
     * dialogs have no title and the default intents are used.
     */
    private static void startSimpleConfirmOtherAppli(Context context, String packageName, String startAppMessage,
            String moveUriTitle, String moveUriMessage, Uri uri, Intent startAppIntent) {
        startConfirmOtherAppli(context, packageName, null, null, startAppMessage, moveUriTitle, moveUriMessage, uri,
                startAppIntent, null);
    }

    /**
     * 確認ダイアログを表示してから他のアプリを起動する<br>
     * インストールされていない場合は確認ダイアログを表示してから指定Uriへ移動する
     */
    public static void startConfirmOtherAppli(Context targetActivityContext, String packageName, String className,
            String startAppTitle, String startAppMessage, String moveUriTitle, String moveUriMessage, Uri uri,
            Intent startAppIntent, Intent moveUriIntent) {
        // uri is required even when the app is installed, although only the not-installed branch
        // uses it. The context must also be an Activity, because it is cast to one for the dialog.
        if (targetActivityContext == null || TextUtils.isEmpty(packageName) || uri == null) {
            LogUtil.d("ImanaraCore", "必須パラメータがセットされていません");
            return;
        }

        if (isAlreadyInstallApplication(targetActivityContext, packageName)) {
            // The intent is chosen in this order: a caller-supplied startAppIntent, then an
            // explicit component from className, then the package's launcher intent.
            if (startAppIntent == null && className != null) {
                Intent appIntent = new Intent();
                appIntent.setClassName(packageName, className);
                startAppIntent = appIntent;
            }
            if (startAppIntent == null) {
                PackageManager pm = targetActivityContext.getPackageManager();
                startAppIntent = pm.getLaunchIntentForPackage(packageName);
            }
            final Intent intent = startAppIntent;
            DialogUtil.showAlertDialog((Activity) targetActivityContext, startAppTitle, startAppMessage,
                    DialogUtil.getStr("button_ok"), (dialog, which) -> {
                        // A package with no launcher activity and no class name gives no intent.
                        if (intent != null) {
                            targetActivityContext.startActivity(intent);
                        }
                        dialog.dismiss();
                    },
                    DialogUtil.getStr("button_cancel"), (dialog, which) -> dialog.dismiss(), null, null, true);
        } else {
            // Without a caller intent, a VIEW intent for uri with NEW_TASK is built, typically a
            // store or web page.
            if (moveUriIntent == null) {
                Intent uriIntent = new Intent(Intent.ACTION_VIEW, uri);
                uriIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                moveUriIntent = uriIntent;
            }
            final Intent intent = moveUriIntent;
            DialogInterface.OnClickListener okListener = (dialog, which) -> {
                targetActivityContext.startActivity(intent);
                dialog.dismiss();
            };
            DialogInterface.OnClickListener cancelListener = (dialog, which) -> dialog.dismiss();
            DialogUtil.showAlertDialog((Activity) targetActivityContext, moveUriTitle, moveUriMessage,
                    DialogUtil.getStr("button_ok"), okListener, DialogUtil.getStr("button_cancel"), cancelListener,
                    null, null, true);
        }
    }

    /**
     * 指定した他のアプリをGoogleMarketを開くことなく起動する<br>
     * 他のアプリが起動できなかった場合はブラウザを起動するが、GoogleMarketを開くことはない
     *
     * @param targetActivityContext   実行アクティビティ
     * @param packageName             パッケージ名
     * @param className               クラス名
     * @param url                     URL
     */
    public static void startOtherAppli(Context targetActivityContext, String packageName, String className, String url) {
        // With both names set, an explicit component is started; any exception falls back to
        // opening url in a Custom Tab, and a failure there is only logged.
        if (packageName != null && className != null) {

            try {
                Intent intent = new Intent();
                intent.setClassName(packageName, className);
                targetActivityContext.startActivity(intent);
            } catch (Exception e) {
                try {
                    startExternalWebBrowser(targetActivityContext, url);
                } catch (Throwable w1) {
                    if (!TextUtils.isEmpty(w1.getMessage())) {
                        LogUtil.e("CoreUtil: " + w1.getMessage());
                    }
                }
            }
        } else
        {
            // パッケージ名を指定したときにクラスパスの指定がなかった場合
            try {
                // A null packageName does nothing here, even if className is set. With only a
                // package, its launcher intent is used, and any exception while starting falls
                // back to url.
                if (packageName != null && className == null) {
                    PackageManager pm = targetActivityContext.getPackageManager();
                    Intent intent = pm.getLaunchIntentForPackage(packageName);
                    targetActivityContext.startActivity(intent);
                }
            } catch (Exception ex) {
                try {
                    startExternalWebBrowser(targetActivityContext, url);
                } catch (Throwable w1) {
                    if (!TextUtils.isEmpty(w1.getMessage())) {
                        LogUtil.e("CoreUtil: " + w1.getMessage());
                    }
                }
            }
        }
    }

    // 「このアプリについて」の対象URL取得
    public static String imanaraAppIntroductionUrl() {

        // Yields redirector + "url=" + REDIRECT_PARAM_APP_INTRODUCTION + "&os=android&ver=<app
        // version>".
        return initImanaraContentsUrl(ModuleSettingManager.REDIRECT_PARAM_APP_INTRODUCTION);
    }

    // 本部WEBページURL生成
    public static String initImanaraContentsUrl(String redirectUrl) {

        // The target is appended as-is after "url=", and both the OS and version parameters are
        // always added.
        String targetUrl = ModuleSettingManager.MA_BAAS_REDIRECTOR_URL + "url=" + redirectUrl;
        return initImanaraContentsUrl(targetUrl, true, true);
    }

    /**
     *  本部WEBページURL生成
     *
     * @param targetUrl　ベースURL
     * @param addOs os=android
     * @param addVersion ver=バージョン
     * @return String　本部WEBページURL生成結果
     */
    public static String initImanaraContentsUrl(String targetUrl, boolean addOs, boolean addVersion) {

        // Header data comes from the ApiConnectManager singleton; only the app version is read
        // from it, and only when addVersion is set.
        ApiRequestHeaderData headerData = ApiConnectManager.getInstance().getHeaderData();

        StringBuilder url = new StringBuilder(targetUrl);
        if (addOs) {
            // Parameters always begin with "&", so targetUrl should already carry a query. For
            // example, "h/p?a=1" with both flags becomes "h/p?a=1&os=android&ver=1.0" when the
            // version is 1.0.
            url.append("&os=android");
        }

        if (addVersion) {
            url.append("&ver=" + headerData.getAppVersion());
        }
        return url.toString();
    }

    /**
     * 電話をかける
     *
     * @param context   実行アクティビティ
     * @param serviceID 電話番号
     */
    public static void callTelephone(Context context, String serviceID) {
        // ACTION_DIAL only fills in the dialer and places no call, so no call permission is
        // needed. serviceID is appended to "tel:" unencoded.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + serviceID));
        context.startActivity(intent);
    }

    //テキストの色をコードからint値に変換する
    public static int createColorCode(String hexCode) {
        // hexCode comes without "#": "FF0000" becomes "#FF0000", which is red, and eight digits
        // include alpha. Null gives white, and an invalid code makes parseColor throw
        // IllegalArgumentException.
        return (hexCode != null) ? Color.parseColor(String.format("#%s", hexCode)) : Color.WHITE;
    }

    // Google Play servicesが端末にあるかを確認
    public static boolean checkGooglePlayServiceUser(Activity targetActivity) {

        // Returns true only for SUCCESS; every other result returns false.
        int retCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(targetActivity);
        boolean returnValue = true;

        if (ConnectionResult.SUCCESS == retCode) {
        } else if (GoogleApiAvailability.getInstance().isUserResolvableError(retCode)) {
            // For user-resolvable errors, the system dialog is shown with request code 1005, and
            // cancelling it finishes the activity.
            GoogleApiAvailability.getInstance().getErrorDialog(targetActivity, retCode, 1005,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            targetActivity.finish();
                        }
                    }).show();
            returnValue = false;

        } else {
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * シリアライズバイナリデータを削除する
     *
     * @param context
     */
    public static boolean deleteSerialData(Context context, String fileName) {
        // Returns true only when the named file in the private files directory existed and was
        // deleted.
        return context.deleteFile(fileName);
    }

    /**
     * シリアライズしたデータをバイナリファイルとして内部ファイルに書き込む
     *
     * @param context 使用するアプリケーションコンテキスト
     * @param entity  書き込む内容（シリアライズしていること）
     * @param name    ファイル名
     */
    public static void saveSerialData(Context context, Serializable entity, String name) {
        // A null context or name is ignored. The whole object graph must be serializable, or
        // writeObject fails, and the failure is only logged.
        if (context == null || name == null) {
            return;
        }

        FileOutputStream fileOutStream = null;
        ObjectOutputStream objOutStrem = null;
        try {
            // MODE_PRIVATE replaces any existing file of the same name.
            fileOutStream = context.openFileOutput(name, Context.MODE_PRIVATE);
            objOutStrem = new ObjectOutputStream(fileOutStream);
            objOutStrem.writeObject(entity);
            objOutStrem.close();
        } catch (Exception e) {
            LogUtil.e("seri_file_write_ng:" + e.toString());
        } finally {
            try {
                if (fileOutStream != null) {
                    fileOutStream.close();
                }

                if (objOutStrem != null) {
                    objOutStrem.close();
                }
            } catch (Exception e) {
                LogUtil.e("seri_file_close_ng:" + e.toString());
            }
        }
    }

    /**
     * ファイル名からシリアライズバイナリデータを読み込んでインスタンスを返す
     *
     * @param context アプリケーションコンテキスト
     * @param fileName  読み込むファイル名
     * @return インスタンス
     */
    public static Object loadSerialData(Context context, String fileName) {
        // Returns null for null arguments, a missing file or any read or class failure, so callers
        // must check for null before casting the result.
        if (context == null || fileName == null) {
            return null;
        }

        FileInputStream fileInputStream = null;
        ObjectInputStream objInputStream = null;
        Object obj = null;
        try {
            fileInputStream = context.openFileInput(fileName);
            objInputStream = new ObjectInputStream(fileInputStream);
            obj = objInputStream.readObject();
            objInputStream.close();
        } catch (Exception e) {
            LogUtil.e("seri_file_load_ng:" + e.toString());
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }

                if (objInputStream != null) {
                    objInputStream.close();
                }
            } catch (Exception e) {
                LogUtil.e("seri_file_load_close_ng:" + e.toString());
            }
        }

        return obj;
    }

    /**
     * 文字列より拡張子を取得
     *
     * @param str ".xxx"のような文字列
     * @return 拡張子
     */
    public static String getExtension(final String str) {
        String result = null;

        if (str != null) {
            // Uses the last dot: "a.tar.gz" gives "gz", "abc." gives "", and "abc" gives null.
            int pos = str.lastIndexOf(".");
            if (pos != -1) {
                result = str.substring(pos + 1);
            }
        }
        return result;
    }

    /**
     * ファイル名より拡張子を取得
     *
     * @param file 拡張子(.xxx)のような形
     * @return 拡張子
     */
    public static String getExtension(final File file) {
        String result = null;
        String fileName = null;

        // ディレクトリの場合拡張子はなしとする
        if (file.isDirectory()) {
            return null;
        }

        fileName = file.getName();
        result = CoreUtil.getExtension(fileName);
        return result;
    }

    /**
     * バーコード生成
     *
     * @param codeStr JANコード
     * @return 生成されたEANバーコード画像(Bitmap)
     */
    public static Bitmap createBarcodeImage(String codeStr) {
        // Only the length is checked here. Content the EAN-13 writer rejects raises an exception
        // that the catch below absorbs, so the method returns null.
        if (codeStr == null || codeStr.length() != 13) {
            LogUtil.i("CoreUtil#createBarcodeImage パラメーターエラー");
            return null;
        }
        Bitmap image = null;

        try {
            EAN13Writer ean13Writer = new EAN13Writer();
            // Requests 608 by 80 pixels. The actual size is read back from the matrix, because the
            // writer decides the final dimensions.
            int width = 304 * 2, height = 40 * 2;
            BitMatrix bm = ean13Writer.encode(codeStr, BarcodeFormat.EAN_13, width, height);
            int w = bm.getWidth();
            int h = bm.getHeight();
            // Pixels are row-major with index y * w + x; a set module is black and a clear one is
            // white.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = bm.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // RGB_565 stores two bytes per pixel without alpha, which is enough for black and
            // white.
            image = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            image.setPixels(pixels, 0, w, 0, 0, w, h);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }

        return image;
    }

    /**
     * JANバーコード画像をPNGとしてLocalStorageに保存
     *
     * @param barcodeNumber JANコード
     * @param context       コンテキスト
     * @return 保存成否（成：true, 否：false）
     */
    public static boolean saveBarcodeImage(String barcodeNumber, Context context) {
        try {
            Bitmap btmp = createBarcodeImage(barcodeNumber);
            if (btmp != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                btmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] imageFileByteArray = stream.toByteArray();
                // The file is named after the code, for example "4901234567894.png". The method
                // returns true once the write call returns without throwing.
                String fileKey = barcodeNumber + ".png";
                LocalStorage.writeBinaryFile(context, imageFileByteArray, fileKey);
                return true;
            }
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return false;
    }

    /**
     * QRCode生成
     *
     * @param codeStr QRコードにする文字列
     * @return 生成されたQRコード画像(Bitmap)
     */
    public static Bitmap createQRCodeImage(String codeStr) {
        // Accepts only text of 1 to 122 characters; anything else returns null before encoding
        // starts.
        if (codeStr == null || codeStr.length() == 0 || 122 < codeStr.length()) {
            LogUtil.i("CoreUtil#createQRCodeImage パラメーターエラー");
            return null;
        }
        Bitmap image = null;

        try {
            QRCodeWriter ean13Writer = new QRCodeWriter();
            // Requests a 512 by 512 image, and the real size again comes from the matrix.
            int width = (255 + 1) * 2, height = (255 + 1) * 2;

            BitMatrix bm = ean13Writer.encode(codeStr, BarcodeFormat.QR_CODE, width, height);
            int w = bm.getWidth();
            int h = bm.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = bm.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            image = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            image.setPixels(pixels, 0, w, 0, 0, w, h);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return image;
    }

    //現在の輝度を変更する。10秒の制限がある
    public static void brightnessIncrease(Activity activity) {

        LogUtil.i("CoreUtil#brightnessIncrease");
        try {
            String brightStr = Settings.System.getString(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);

            // The system value is read as an integer out of 255. Null, empty or "0" skip the
            // change. For example, "128" gives 128 / 255, about 0.50.
            if (brightStr != null && brightStr.length() != 0 && !"0".equals(brightStr)) {
                //現在の端末の輝度を取得
                float existBright = Float.parseFloat(brightStr) / 255.0f;
                //設定輝度が最大値以上の時はいじらない
                if (existBright < MaxBrightness) {
                    // Runs only when the current level is below 0.95; "250" gives about 0.98, and
                    // the window is left unchanged.
                    Window window = activity.getWindow();

                    //変更をアプリに適応するLayoutParamsを取得
                    WindowManager.LayoutParams lp = window.getAttributes();
                    //アプリ縛りで輝度変更
                    lp.screenBrightness = MaxBrightness;
                    //アプリ輝度変更
                    window.setAttributes(lp);

                    //元に戻すために元の設定情報を格納
                    userSetBrightness = existBright;
                    //さっきいじったwindowの保存
                    brightnessIncreaseWindow = window;
                    //10秒後に元の値に戻すハンドラ
                    backBrightnessHandler = new Handler();
                    // The Handler binds to the calling thread's Looper. On a thread without one,
                    // it throws, the catch runs, and the brightness is restored at once.
                    backBrightnessHandler.postDelayed(() -> backToUserSetBrightness(), 10000);
                }
            }
        } catch (Exception e) {
            //Settings.System.getString error発生
            LogUtil.e(e.toString());

            //アプリ縛りの輝度変更が出来たかもしれないので輝度情報を初期化
            backToUserSetBrightness();
        }
    }

    //ユーザー設定の輝度情報に戻す
    public static void backToUserSetBrightness() {
        LogUtil.i("CoreUtil#backToUserSetBrightness");

        //ハンドラークリア
        if (backBrightnessHandler != null) {
            // Removes the pending 10-second restore, so calling this method by hand also cancels
            // the timer.
            backBrightnessHandler.removeCallbacksAndMessages(null);
            backBrightnessHandler = null;
        }

        //無効値以外は保存しているユーザー設定輝度をwindowに適応して無効値に変更
        if (userSetBrightness != Invalid) {

            // Writes the saved fraction back to the window that was changed and then drops the
            // reference; the saved value is reset to Invalid, so repeated calls do nothing.
            if (brightnessIncreaseWindow != null) {
                WindowManager.LayoutParams lp = brightnessIncreaseWindow.getAttributes();
                lp.screenBrightness = userSetBrightness;
                brightnessIncreaseWindow.setAttributes(lp);
                brightnessIncreaseWindow = null;
            }

            userSetBrightness = Invalid;
        }
    }

    //店舗リストでの「おトク店舗」の数を取得
    public static int getShopListHasCouponValue(List<Shop> shops) {
        // Counts non-null shops whose discount value is above zero; a null list gives 0.
        if (shops == null) {
            return 0;
        }

        int result = 0;
        for (Shop shop : shops) {
            if (shop != null) {
                if (shop.getIntDiscountDiv() > 0) {
                    result++;
                }
            }
        }

        return result;
    }

    /**
     * Puts the text on the primary clipboard labelled "text_data" with MIME type text/uri-list,
     * replacing the current clip.
     */
    public static void copyStringToClipBoard(String clipBoardText, @NonNull Context context) {
        //クリップボードにclipBoardTextに入っている情報をコピー
        //クリップボードの作成
        ClipData.Item item = new ClipData.Item(clipBoardText);
        String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_URILIST};
        ClipData cd = new ClipData(new ClipDescription("text_data", clipDescription), item);
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(cd);
    }


    /**
     * Builds "<app name>/<version> Android/<model> Network/<URL-encoded SSID>". Without a context,
     * a fixed identifier replaces the app name, and the Network part is left out.
     */
    public static String getUserAgent(Context context) {

        StringBuilder builder = new StringBuilder();

        if (context != null) {
            builder.append(context.getString(R.string.app_identify_name) + "/" + BuildConfig.VERSION_NAME);
        } else {
            builder.append("jp.co.example.app" + "/" + BuildConfig.VERSION_NAME);
        }

        builder.append(" ");
        builder.append("Android/" + Build.MODEL);
        if (context != null) {
            try {
                builder.append(" ");
                // The SSID is URL-encoded, so quotes and spaces become escapes. Any failure, such
                // as missing Wi-Fi information, is only logged and leaves the trailing space
                // already appended.
                builder.append("Network/" + URLEncoder.encode(((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID(), "UTF-8"));
            } catch (Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    LogUtil.e("CoreUtil: " + e.getMessage());
                }
            }
        }

        return builder.toString();
    }

    /**
     * マニフェストに登録したGoogleMaps apiキーを取得してそれを返す
     */
    public static String getGoogleApiKey(Context context) {
        // An empty string is returned if the package lookup fails.
        String apiKey = "";

        try {
            ApplicationInfo appliInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Bundle.getString returns null when this meta-data key is absent, so the method can
            // also return null.
            apiKey = appliInfo.metaData.getString("com.google.android.maps.v2.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return apiKey;
    }

}
