/*
 * Hosts an in-app web view that loads a URL from the launching Intent, optionally sending member
 * values as GET query text or as a POST body, and diverts special links away from the page.
 * onCreateCalled builds the toolbar, the progress overlay and the HTML5WebView, then either
 * restores saved history or calls callInitialRequest, which passes the Intent's flags to
 * execInitialRequest. The inner WebViewClient catches hook URLs and opens the login or top
 * screens, or runs a token check and reloads the my-page with credentials. It also hands tel:,
 * mailto: and intent: links to other apps, and drives the progress overlay and the error flag. A
 * successful login result comes back through onActivityResult and sends the same
 * credential-bearing request.
 */
package com.lv.imanara.module.basic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dortalor.BuildConfig;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.cipher.CreateMd5;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.HTML5WebView;
import com.dortalor.R;

import java.net.URISyntaxException;

import jp.co.caltavio.activity.EyecityLoginActivity;
import jp.co.caltavio.activity.EyecityTopActivity;
import jp.co.caltavio.common.EyecityApiErrorType;
import jp.co.caltavio.common.EyecityCipher;
import jp.co.caltavio.common.MemberStatus;
import jp.co.caltavio.manager.EyecityDataManager;

/**
 * Lifecycle callbacks pause, resume and save the single mWebView. The back key and the toolbar up
 * button share one order: close a fullscreen custom view first, then step back in web history, and
 * finish only when there is no history left.
 */
public class WebServiceActivity extends MAActivity {

    /**
     * GAに送信するスクリーン名
     */
    private static final String SCREEN_NAME = "WebView";

    /**
     * Intent extra keys read in onCreateCalled and callInitialRequest. The five append flags below
     * default to false when absent, and their combination chooses both the HTTP method and the
     * parameters.
     */
    public static final String EXTRA_KEY_TITLE = "TITLE";

    public static final String EXTRA_KEY_URL = "url";

    public static final String EXTRA_KEY_APPEND_CID = "appendCID";

    public static final String EXTRA_KEY_APPEND_IMANARA_ID = "appendImanaraID";

    public static final String EXTRA_KEY_APPEND_SCRATCH_IDS = "appendScratchIDs";

    public static final String EXTRA_KEY_APPEND_MEMBERS_NO = "appendMembersNo";

    public static final String EXTRA_KEY_APPEND_APP_TOKEN = "appendAppToken";

    /**
     * Passed to setWindowId only when the extra is present.
     */
    public static final String EXTRA_KEY_WINDOW_ID = "WINDOW_ID";

    /**
     * Read with a default of true when the extra is absent.
     */
    public static final String EXTRA_KEY_ENABLE_UP_BUTTON = "SHOW_BACK_BUTTON";

    /**
     * Delay before progressRun hides the overlay after a page finishes. startProgress cancels a
     * pending hide, so if another page starts within 500 ms the overlay stays visible without
     * flickering.
     */
    private static final int PROGRESS_DELAY_MILLISECOND = 500;

    /**
     * Compared with equals in execInitialRequest to choose between loadUrl and postUrl.
     */
    private static final String HTTP_METHOD_POST = "POST";

    private static final String HTTP_METHOD_GET = "GET";

    // ログイン後の遷移先URLを取得するためのキー
    public static final String BACK_URL = "BackUrl";

    /**
     * 会員ログイン後、新たに遷移するURLを取得するためのキー
     */
    public static final String RETURN_URL = "ReturnUrl";

    /**
     * Created in onCreateCalled, so the lifecycle callbacks null-check it in case they run before
     * creation.
     */
    private HTML5WebView mWebView;

    private LinearLayout progressBarLayout;

    /**
     * Bound to the looper of the thread that constructs the activity, so progressRun runs on that
     * thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * Hides the overlay. finishProgress posts it with a delay and startProgress removes it. The
     * null check covers a run before the layout has been looked up.
     */
    private final Runnable progressRun = new Runnable() {
        @Override
        public void run() {
            if (progressBarLayout != null) {
                progressBarLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Set by onReceivedError and cleared in onPageStarted. onPageFinished reads it to hide the
     * view and show a toast, so an error only counts for the page that is currently loading.
     */
    private boolean mErrorReceived = false;

    /**
     * True when a non-empty title extra was passed. While it is true, page titles never replace
     * the toolbar title.
     */
    private boolean mFixedTitle = false;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {

        setContentView(R.layout.web_service_activity);

        // タイトルを設定
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_KEY_TITLE);
        boolean enableUpButton = intent.getBooleanExtra(EXTRA_KEY_ENABLE_UP_BUTTON, true);

        // ツールバーの設定
        final Toolbar tb = (Toolbar) findViewById(R.id.tool_bar);
        tb.setTitle(title);
        tb.setVisibility(View.VISIBLE);
        setToolbarTitleTextColor();

        // タイトルが渡ってきた場合はWebViewのタイトルで上書きしないようにフラグを立てる
        if (title != null && !"".equals(title)) {
            mFixedTitle = true;
        }

        // プログレスバーを設定
        progressBarLayout = (LinearLayout) findViewById(R.id.progress_layout);

        // Applied only when present, so any window id the base class already has is left unchanged
        // otherwise.
        String windowId = intent.getStringExtra(EXTRA_KEY_WINDOW_ID);
        if (windowId != null) {
            setWindowId(windowId);
        }
        addTabBar();

        // init flag
        mErrorReceived = false;

        // WebViewを設定
        CookieSyncManager.createInstance(this);
        // Sync is started and cookies are accepted before the web view is created, so the first
        // request can already send and store cookies.
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().removeExpiredCookie();

        // Built in code rather than inflated, then inserted into the webview_parent container
        // below.
        mWebView = new HTML5WebView(this);
        mWebView.setWebViewClient(new InternalBrowserWebViewClient());
        // 「User-Agent」の後方にアプリ識別名を追加
        mWebView.setUserAgentPostfix(getString(R.string.app_identify_name) + "/" + BuildConfig.VERSION_NAME);
        // ダウンロードProcessorを追加
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            // Downloads are handed to whichever app handles ACTION_VIEW for the URL and MIME type.
            // If no app can handle it, the download is only logged and the user sees nothing.
            Intent download_intent = new Intent(Intent.ACTION_VIEW);
            download_intent.setDataAndType(Uri.parse(url), mimeType);
            try {
                startActivity(download_intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.d("no activity for download: " + url);
            }
        });

        // The no-cache mode is applied only on API 19 and above. Older devices keep the default
        // cache mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // キャッシュを使用しない設定に変更する
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // A View that already has a parent cannot be added to another one (addView would throw
        // IllegalStateException), so it is detached first.
        ViewGroup parentView = (ViewGroup) mWebView.getParent();
        if (parentView != null) {
            parentView.removeView(mWebView);
        }

        // WebViewをレイアウトに追加
        parentView = (ViewGroup) findViewById(R.id.webview_parent);
        if (parentView != null) {
            parentView.addView(mWebView);
        }

        if ("true".equals(getString(R.string.screen_orientation_unspecified))) {
            // 画面の向きを変えたらactivityが再生成される場合は、同じurlが再度リクエストされても良いようにStateから復帰はしない。
            callInitialRequest(intent);
        } else {
            // restoreState brings back the back/forward list that onSaveInstanceState stored, so
            // no new request is sent.
            if (savedInstanceState != null) {
                mWebView.restoreState(savedInstanceState);
            } else {
                callInitialRequest(intent);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        //Google Analytics 対応 START

        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), WebServiceActivity.SCREEN_NAME);

        //Google Analytics 対応 END

    }

    /**
     * Reads the URL and the five flags, each defaulting to false. If the url extra is missing,
     * execInitialRequest does nothing and the page stays blank.
     */
    private void callInitialRequest(Intent intent) {

        String url = intent.getStringExtra(EXTRA_KEY_URL);
        boolean appendCID = intent.getBooleanExtra(EXTRA_KEY_APPEND_CID, false);
        boolean appendImanaraID = intent.getBooleanExtra(EXTRA_KEY_APPEND_IMANARA_ID, false);
        boolean appendScratchID = intent.getBooleanExtra(EXTRA_KEY_APPEND_SCRATCH_IDS, false);
        boolean appendAppToken = intent.getBooleanExtra(EXTRA_KEY_APPEND_APP_TOKEN, false);
        boolean appendMembersNo = intent.getBooleanExtra(EXTRA_KEY_APPEND_MEMBERS_NO, false);

        execInitialRequest(mWebView, url, appendCID, appendImanaraID, appendScratchID, appendAppToken, appendMembersNo);
    }

    /**
     * The first matching branch wins, so flag combinations are checked from most to least
     * specific. If appendScratchID is set, every other flag is ignored. Example: CID and membersNo
     * true, appToken false skips the third branch and takes the fourth, giving a POST body of
     * cidName=value&membersName=value. An appToken flag without both membersNo and CID adds
     * nothing. With all flags false, the url is loaded by GET unchanged.
     */
    private void execInitialRequest(WebView webView, String url, boolean appendCID, boolean appendImanaraID, boolean appendScratchID, boolean appendAppToken, boolean appendMembersNo) {

        if (url != null) {
            StringBuilder params = new StringBuilder();
            String method;

            // Install id and shop app id are sent as plain text in a query string; this branch
            // uses no encryption helper.
            if (appendScratchID) {
                method = HTTP_METHOD_GET;

                // install_id
                params.append("a_install_id=");
                params.append(PreferencesManager.getInstallId());

                // app_id
                params.append("&n_shop_account_app_id=");
                params.append(getString(R.string.shop_account_app_id));

            } else if (appendImanaraID && appendCID) {
                method = HTTP_METHOD_POST;

                //CID
                params.append(getCIDKeyValue());

                // imanara_id
                params.append("&");
                params.append(getImanaraIDKeyValue());

            } else if (appendMembersNo && appendAppToken && appendCID) {
                method = HTTP_METHOD_POST;

                //CID
                params.append(getCIDKeyValue());

                //app_token
                params.append("&");
                params.append(getAppTokenKeyValue());

                //members_no
                params.append("&");
                params.append(getMembersNoKeyValue());

            } else if (appendMembersNo && appendCID) {
                method = HTTP_METHOD_POST;

                //CID
                params.append(getCIDKeyValue());

                //members_no
                params.append("&");
                params.append(getMembersNoKeyValue());

            } else if (appendCID) {
                method = HTTP_METHOD_POST;

                //CID
                params.append(getCIDKeyValue());

            } else if (appendImanaraID) {
                method = HTTP_METHOD_GET;

                // imanara_id
                params.append(getImanaraIDKeyValue());
            } else {
                method = HTTP_METHOD_GET;
            }

            String parameters = params.toString();

            // GETのときurlをロード
            if (method.equals(HTTP_METHOD_GET)) {
                StringBuilder builder = new StringBuilder();
                builder.append(url);
                builder.append(parameters);
                LogUtil.d("GET URL: " + builder.toString());
                webView.loadUrl(builder.toString());
            }
            // POSTのときurlとパラメーターをロード
            if (method.equals(HTTP_METHOD_POST)) {
                LogUtil.d("POST URL: " + url);
                LogUtil.d("POST Parameters: " + parameters);
                // postUrl expects form-encoded bytes, which the key=value&key=value string already
                // provides. getBytes uses the platform default charset.
                webView.postUrl(url, parameters.getBytes());
            }
        }
    }

    private void finishProgress() {
        // Posting with a delay rather than hiding at once lets startProgress cancel the hide if a
        // redirect starts the next page right away.
        mHandler.postDelayed(progressRun, PROGRESS_DELAY_MILLISECOND);
    }

    /**
     * 指定URLがマイページと同じスキーム・ホストかどうかを返す
     */
    private boolean isMyPageOrigin(String url) {
        Uri target = Uri.parse(url);
        Uri myPage = Uri.parse(getString(R.string.eyecity_url_my_page));
        return target.getHost() != null
                && target.getHost().equalsIgnoreCase(myPage.getHost())
                && target.getScheme() != null
                && target.getScheme().equalsIgnoreCase(myPage.getScheme());
    }

    private void startProgress() {
        // Must run after onCreateCalled has assigned progressBarLayout. It shows the overlay and
        // then cancels any hide still waiting from the previous page.
        LogUtil.e("プログレス_START");
        progressBarLayout.setVisibility(View.VISIBLE);
        mHandler.removeCallbacks(progressRun);
    }

    /**
     * The parameter name comes from a resource. The id is passed through CreateMd5 with the key
     * array only when that array has entries; with an empty array the raw id is appended.
     */
    private String getImanaraIDKeyValue() {

        StringBuilder params = new StringBuilder();

        // imanara_id
        params.append(getString(R.string.imanara_id_request_parameter_name));
        params.append("=");
        String valueOfImanaraID = User.getInstance().getImanaraId();
        int[] imanaraIDCryptKeyArray = getResources().getIntArray(R.array.imanara_id_crypt_key_array);

        if (imanaraIDCryptKeyArray.length > 0) {
            params.append(CreateMd5.createImanaraIdCipher(valueOfImanaraID, imanaraIDCryptKeyArray));
        } else {
            params.append(valueOfImanaraID);
        }
        return params.toString();
    }

    /**
     * CIDのキーと値を結合して返す
     */
    private String getCIDKeyValue() {
        // A null CID still produces "name=" with an empty value, so the key is always present in
        // the request.
        StringBuilder params = new StringBuilder();

        // cid
        params.append(getString(R.string.eyecity_web_view_post_cid_name));
        params.append("=");
        String valueOfCID = User.getInstance().getCID();
        if (valueOfCID != null) {
            params.append(EyecityCipher.encryptWithUrlEncode(valueOfCID));
        } else {
            params.append("");
        }
        return params.toString();
    }

    /**
     * app_tokenのキーと値を結合して返す
     */
    private String getAppTokenKeyValue() {
        // Same shape as getCIDKeyValue, but the value is the token held by EyecityDataManager. A
        // null token gives an empty value.
        StringBuilder params = new StringBuilder();

        // app_token
        params.append(getString(R.string.app_token_request_parameter_name));
        params.append("=");
        String valueOfAppToken = EyecityDataManager.getInstance().getToken();
        if (valueOfAppToken != null) {
            params.append(EyecityCipher.encryptWithUrlEncode(valueOfAppToken));
        } else {
            params.append("");
        }
        return params.toString();
    }

    /**
     * members_noのキーと値を結合して返す
     */
    private String getMembersNoKeyValue() {
        StringBuilder params = new StringBuilder();

        // members_no
        params.append(getString(R.string.members_no_request_parameter_name));
        params.append("=");
        // Despite its name, this local holds the card number from getCardNumber.
        String valueOfAppToken = EyecityDataManager.getInstance().getCardNumber();
        if (valueOfAppToken != null) {
            params.append(EyecityCipher.encryptWithUrlEncode(valueOfAppToken));
        } else {
            params.append("");
        }
        return params.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            // Undoes onPause. resumeTimers is process-wide, so it restarts JavaScript timers for
            // every WebView in the app, not just this one.
            mWebView.onResume();
            mWebView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("WebServiceActivity onPause called");

        if (mWebView != null) {
            // Loading is stopped and the whole cache is cleared, including files on disk
            // (clearCache(true)). Every return to this screen therefore fetches resources again.
            mWebView.stopLoading();
            mWebView.clearCache(true);
            mWebView.destroyDrawingCache();
            // pauseTimers is process-wide, and onResume relies on resumeTimers to undo it.
            mWebView.pauseTimers();
            // Closes any fullscreen custom view so it does not stay attached while the activity is
            // in the background.
            mWebView.hideCustomView();
            mWebView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebView != null) {
            mWebView.stopLoading();
        }
        // createInstance is called again so that getInstance has an instance even if this process
        // never ran onCreateCalled. sync then writes cookies to storage.
        CookieSyncManager.createInstance(this);
        CookieManager cm = CookieManager.getInstance();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void enableToolbarUpButton(boolean isEnable) {

        super.enableToolbarUpButton(isEnable);

        if (isEnable) {
            final Toolbar tb = (Toolbar) findViewById(R.id.tool_bar);
            // Follows the same order as the back key in onKeyDown, so the up button and the back
            // key behave the same.
            tb.setNavigationOnClickListener(v -> {
                if (mWebView != null && mWebView.inCustomView()) {
                    mWebView.hideCustomView();
                } else {
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A back press is always consumed, returning true, whether it closes a custom view, goes
        // back in history or finishes the activity. Other keys go to the superclass.
        boolean sReturn = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mWebView != null && mWebView.inCustomView()) {
                    mWebView.hideCustomView();
                } else {
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }

                break;
            default:
                sReturn = super.onKeyDown(keyCode, event);
                break;
        }
        return sReturn;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebView != null) {
            // Stores the web history that onCreateCalled restores when the screen-orientation
            // resource is not "true".
            mWebView.saveState(outState);
        }
    }

    /**
     * Returning true from shouldOverrideUrlLoading keeps the web view from loading the link.
     * Returning false lets it load normally.
     */
    private class InternalBrowserWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

            LogUtil.d("shouldOverrideUrlLoading: URL: " + url);
            // The lowercased copy is used only for hook matching. The original url is used for
            // query values and scheme checks, so startsWith("file:") is case-sensitive while hook
            // matching is not.
            String urlString = url.toLowerCase();

            boolean isLoadURLOverride = false;
            // Both the hook prefix and the login marker must appear somewhere in the URL. A URL
            // matching both the login and top markers takes this branch first.
            if (urlString.contains(getString(R.string.eyecity_url_hook_prefix)) &&
                    urlString.contains(getString(R.string.eyecity_url_hook_login))) {

                EyecityDataManager eyecityDataManager = EyecityDataManager.getInstance();
                UrlQuerySanitizer sanitzer = new UrlQuerySanitizer(url);
                // フックURLパラメータのReturnUrlパラメータを取得
                String returnUrl = sanitzer.getValue(RETURN_URL);

                // フックさせるURLのみ、処理を続行
                if (returnUrl != null) {
                    returnUrl = returnUrl.toLowerCase();
                    if (returnUrl.contains(getString(R.string.eyecity_return_url_not_hook_app_members))) {
                        return false;
                    }
                }

                // Non-members go straight to login with BackUrl and request code 0.
                // onActivityResult reloads the page once login succeeds.
                if (eyecityDataManager.getMemberStatus() != MemberStatus.MEMBER) {

                    String backUrl = sanitzer.getValue(BACK_URL);
                    EyecityLoginActivity.startForResultWithBackURL(
                            WebServiceActivity.this,
                            0,
                            EyecityLoginActivity.LayoutType.REQUIRED_WITH_EXPLANATION,
                            backUrl);

                } else {

                    // The token check runs asynchronously, and its callbacks later replace the
                    // page that is currently shown.
                    new Logic(WebServiceActivity.this).checkToken(new Logic.CheckEnableTokenCallback() {
                        @Override
                        public void enableToken() {

                            UrlQuerySanitizer sanitzer = new UrlQuerySanitizer(url);
                            String backUrl = sanitzer.getValue(BACK_URL);
                            String returnUrl = sanitzer.getValue(RETURN_URL);

                            // Example: a hook with BackUrl on the my-page host and no ReturnUrl
                            // POSTs to BackUrl. Any ReturnUrl, or another host, falls back to the
                            // my-page. The flags (true, false, false, true, true) pick the CID,
                            // app token and members number branch.
                            if (!TextUtils.isEmpty(backUrl) && TextUtils.isEmpty(returnUrl) && isMyPageOrigin(backUrl)) {
                                execInitialRequest(mWebView, backUrl, true, false, false, true, true);
                            } else {
                                execInitialRequest(mWebView, getString(R.string.eyecity_url_my_page), true, false, false, true, true);
                            }
                        }

                        @Override
                        public void disabledToken(EyecityApiErrorType errorType, String errorMsg) {

                            //ログイン画面へ遷移
                            UrlQuerySanitizer sanitzer = new UrlQuerySanitizer(url);
                            // With a rejected token the user goes to login just as a non-member
                            // would, and the result comes back through onActivityResult.
                            String backUrl = sanitzer.getValue(BACK_URL);
                            EyecityLoginActivity.startForResultWithBackURL(
                                    WebServiceActivity.this,
                                    0,
                                    EyecityLoginActivity.LayoutType.REQUIRED_WITH_EXPLANATION,
                                    backUrl);
                        }
                    });
                }

                // Set for members and non-members alike, so the login hook URL itself is never
                // loaded here.
                isLoadURLOverride = true;

            } else if (urlString.contains(getString(R.string.eyecity_url_hook_prefix)) &&
                    urlString.contains(getString(R.string.eyecity_url_hook_top))) {
                // フックさせるURL
                EyecityTopActivity.start(WebServiceActivity.this);
                // The top hook opens EyecityTopActivity, and the hook URL is not loaded.
                isLoadURLOverride = true;

            } else if (url.startsWith("file:")) {
                // file: links are dropped: nothing is loaded and nothing is launched.
                isLoadURLOverride = true;

            } else if (url.startsWith("tel:") || url.startsWith("mailto:")) {
                // These links always open in another app and never in the page. If no app handles
                // them, they are only logged.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    WebServiceActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.d("no activity for url: " + url);
                }
                isLoadURLOverride = true;

            } else if (url.startsWith("intent:")) {
                // Set before parsing so that a parse failure also drops the link.
                isLoadURLOverride = true;
                Intent intent;
                try {
                    // intent://からはじまるURLをIntentオブジェクトにパースする
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    // parse時にエラーが起きた時は処理を終わる
                    return isLoadURLOverride;
                }
                // The browsable category, together with clearing the component and selector, makes
                // the intent resolve through intent filters rather than through a target named in
                // the link.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                // setSelector is only available from API 15.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                try {
                    // intent:// からはじまるURLを起動
                    WebServiceActivity.this.startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    // アプリが対応できない場合、マーケットで検索する

                    // intentのpackageを取得して、storeで検索
                    String packageName = intent.getPackage();
                    // The store page is tried only when the link names a package. Without one, the
                    // failed link does nothing.
                    if (packageName != null) {
                        Uri marketUri = Uri.parse("market://details?id=" + packageName);
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            WebServiceActivity.this.startActivity(marketIntent);
                        } catch (ActivityNotFoundException ex) {
                            LogUtil.d("no activity for market: " + marketUri);
                        }
                    }

                } finally {

                    // Runs whether or not an app was launched. It stops any load and steps back
                    // once when there is history.
                    mWebView.stopLoading();
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }
                }
            }
            return isLoadURLOverride;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // エラー内容をログ出力
            LogUtil.d("onReceivedError errorCode:" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
            // On API 19, ERR_CACHE_MISS does not set the error flag. Example: a cache miss on API
            // 21 still sets mErrorReceived, and the page is then hidden.
            if (Build.VERSION.SDK_INT == 19 && description != null && description.contains("ERR_CACHE_MISS")) {
                // ERR_CACHE_MISSの場合はエラーフラグを立てない

            } else {
                // その他の場合はエラーフラグを立てる
                mErrorReceived = true;
            }
        }

        @Override
        public void onPageStarted(final WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            LogUtil.d("onPageStarted url:" + url);
            // Clearing the flag and showing the view undoes the hiding that a failed earlier page
            // caused in onPageFinished.
            mErrorReceived = false;
            mWebView.setVisibility(View.VISIBLE);
            startProgress();

            // タイトルが渡ってきていない場合のみWebViewのタイトルを設定
            if (!mFixedTitle) {
                final Toolbar tb = (Toolbar) findViewById(R.id.tool_bar);
                tb.setTitle(view.getTitle());
            }
        }

        @Override
        public void onPageFinished(final WebView view, String url) {

            super.onPageFinished(view, url);
            LogUtil.d("onPageFinished url:" + url);

            // An error during this load hides the web view entirely and shows a long toast. The
            // next onPageStarted shows the view again.
            if (mErrorReceived) {
                mWebView.setVisibility(View.GONE);
                MAToast.makeText(view.getContext(), "通信できませんでした", Toast.LENGTH_LONG).show();
            }

            // タイトルが渡ってきていない場合のみ終了時のWebViewのタイトルを設定
            if (!mFixedTitle) {
                final Toolbar tb = (Toolbar) findViewById(R.id.tool_bar);
                tb.setTitle(view.getTitle());
            }

            // Hides the overlay after PROGRESS_DELAY_MILLISECOND, whether or not the page failed.
            finishProgress();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

            // Every HTTP auth challenge goes through showBasicAuthenticationDialog, which uses
            // stored credentials before asking the user.
            showBasicAuthenticationDialog(view, handler, host, realm);
        }
    }

    /**
     * Stored credentials are tried only when the handler reports them usable, which is false once
     * the server has rejected them for this request. They must come back as exactly two entries
     * with both non-null; otherwise a dialog opens with no default values.
     */
    private void showBasicAuthenticationDialog(WebView webView, HttpAuthHandler handler, String host, String realm) {

        String username = null;
        String password = null;

        // Attempt to use any credentials we may have saved
        if (handler.useHttpAuthUsernamePassword() && webView != null) {
            String[] haup = webView.getHttpAuthUsernamePassword(host, realm);
            if (haup != null && haup.length == 2) {
                username = haup[0];
                password = haup[1];
            }
        }

        if (username != null && password != null) {
            // We already have some credentials we can use to attempt a login
            handler.proceed(username, password);

        } else {
            // We have no credentials, so ask the user
            DialogUtil.showHttpAuthDialog(
                    WebServiceActivity.this,
                    webView,
                    handler,
                    host,
                    realm,
                    null,
                    null,
                    null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Acts on any RESULT_OK, whatever the requestCode. In the code shown, the only requests
        // issued are the code-0 login starts.
        if (Activity.RESULT_OK == resultCode) {// ログイン成功

            String urlBack = data.getStringExtra("KEY_INTENT_EXTRA_BACK_URL");

            // BackUrl is loaded only when it is non-empty and on the my-page scheme and host;
            // otherwise the my-page itself is loaded. Both cases send CID, app token and members
            // number by POST.
            if (TextUtils.isEmpty(urlBack) || !isMyPageOrigin(urlBack)) {

                execInitialRequest(mWebView, getString(R.string.eyecity_url_my_page), true, false, false, true, true);

            } else {

                execInitialRequest(mWebView, urlBack, true, false, false, true, true);
            }
        }

    }
}
