/*
 * Abstract base Activity that fills an HTML template from local storage and shows it in a WebView,
 * then passes JSON data to the page's JavaScript. onCreateCalled sets up the toolbar, tab bar and
 * WebView, and lets the subclass register keywords through onAddingKeywords. It adds OS and
 * environment keywords, converts the template with MustacheConverter, and loads it.
 * executeJavaScriptFunction queues data, but nothing is sent until the page signals readiness
 * through onJsReady. An Rx combineLatest pairs that readiness signal with new-message signals, so
 * flushMessagesToWebView runs once both have fired at least once, and again on every later signal.
 * reload clears readiness, so messages wait for the reloaded page.
 */
package com.lv.imanara.core.base.logic;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.AssetUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MustacheConverter;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.MemberAttributeToJsonData;
import com.dortalor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * 共通リソースを使用したHTML画面を表示するActivity。
 * ViewにWebViewを使用。
 */
public abstract class MACommonResourceHtmlActivity extends MAActivity {
    private static final String MIME_TYPE = "text/html";

    private WebView mWebView;

    /**
     * Keywords persist across loads, so reload reuses the subclass keywords; the OS and
     * environment keys are simply re-put each load.
     */
    private final MustacheConverter mMustacheConverter = new MustacheConverter();

    /**
     * Set only by onJsReady and cleared only by reload; flushing is skipped while it is false.
     */
    private boolean jsReady = false;
    /**
     * Messages stay here until a flush runs while jsReady is true.
     */
    private final ArrayList<MessageForWebView> messageQueue = new ArrayList<MessageForWebView>();
    private Subscription nativeToJSMessageSubscription;
    /**
     * Both listeners are null until the combineLatest subscription in onCreateCalled stores them;
     * calls before that skip notification.
     */
    private NativeMessageListener mNativeMessageListener;
    private JsReadyListener mjsReadyListener;
    private String jsonTrace;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        LogUtil.d("MACommonResourceHtmlActivity onCreateCalled: " + this.getClass().getName());

        setContentView(R.layout.activity_base_html);

        // タイトル色をセットする
        setToolbarTitleTextColor();

        // Toolbarのセットアップ
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // タブバーもセットアップ
        addTabBar();

        // WebViewのセットアップ
        mWebView = (WebView) findViewById(R.id.topWebView);

        setupWebView(mWebView);

        // Activity側で任意に実装する場合に使用
        // 例） addKeyword("KEY", "VALUE");
        // 使用する値は { の + KEY + } 例）　POINT_VALUE　→　{POINT_VALUE}
        onAddingKeywords();

        // WebViewにHTMLを読み込みセットするまでの処理をまとめたメソッド
        loadHtmlIntoWebView(mWebView);

        // jsReadyListener と nativeMessageListener の両方を受け取ってから、 flushMessages を呼ぶ
        this.nativeToJSMessageSubscription = Observable
                .combineLatest(
                        Observable.create(subscriber -> {
                            // The create body runs at subscription and only stores a listener that
                            // pushes into this stream; neither stream ever completes.
                            mjsReadyListener = () -> subscriber.onNext(true);
                        }),
                        Observable.create(subscriber -> {
                            mNativeMessageListener = () -> subscriber.onNext(true);
                        }),
                        (aBoolean, aBoolean2) -> true)  //any mapping
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        flushMessagesToWebView();
                    }
                });

    }

    /**
     * 呼び出し元の画面で値をキーワードを追加する必要がある場合は、このメソッドをオーバーライドして実装する。
     */
    protected abstract void onAddingKeywords();

    /**
     * OnRestoreinstanceStateが呼ばれた時に、WebViewの状態も復元する
     *
     * @param savedInstanceState 復元対象のインスタンス
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            getWebView().restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // WebViewのタイマーを動かす
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }

        // PauseからResumeした時に、JSの準備完了を再通知する
        if(jsReady){
            onJsReady();
        }

        // member_attributeを追加する
        addMemberAttributeJsonString();

    }

    /**
     * ActivityがPauseになる時の処理
     */
    @Override
    protected void onPause() {
        super.onPause();
        // WebViewのタイマーを止める
        if (mWebView != null) {
            mWebView.pauseTimers();
            mWebView.onPause();
        }
        // 画面の輝度をユーザーの設定したものへと戻す
        CoreUtil.backToUserSetBrightness();
    }

    /**
     * 画面を解放する
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // WebViewを壊す
        if (mWebView != null) {
            mWebView.destroy();
        }
        if (nativeToJSMessageSubscription != null) {
            // Stops listener signals from triggering flushes after the Activity is destroyed.
            nativeToJSMessageSubscription.unsubscribe();
        }
    }

    /**
     * ツールバーに指定した文字列を表示する
     */
    protected void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * ツールバーの表示、非表示を切り替える
     */
    protected void setToolbarVisible(boolean toolbarVisible) {
        if (toolbarVisible) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }
    }

    /**
     * WebViewに表示するHTMLテンプレート内容に{key}部分を置き換えたい場合に使用する
     *
     * @param key キーとなる文字列
     * @param value 置き換える値
     */
    protected void addKeyword(String key, String value) {
        mMustacheConverter.addKeyword(key, value);
    }

    public void addList(Object obj) {
        mMustacheConverter.addList(obj);
    }


    /**
     * 現在登録されているキーワードをクリアする
     * MACommonResourceHtmlActivityクラスでは使用しない
     * 必要に応じて、子クラスでAccessModifier変更すること
     */
    protected void clearKeyWord() {
        mMustacheConverter.clear();
    }

    /**
     * WebViewに対して表示する際の初期設定をする
     *
     * @param webView 設定をするWebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(WebView webView) {

        // 背景色を設定する
        webView.setBackgroundColor( CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND) );

        // LongTap を無効にする
        webView.setOnLongClickListener(view1 -> true);

        // MAWebViewClientをセットする
        webView.setWebViewClient(new MAWebViewClient(this));

        // JavaScript を使用したい場合 webSettigsを変更する
        webView.getSettings().setJavaScriptEnabled(true);

        // WebViewのアプリキャッシュを無効にする
        webView.getSettings().setAppCacheEnabled(false);

        // html5_local_storageを使用する場合
        webView.getSettings().setDomStorageEnabled(true);

        // リモートデバッグは、リソースで有効にされていて、かつAndroid4.4以降の場合
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && "true".equals(getString(R.string.webview_set_web_contents_debugging_enabled))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * 表示ページをWebViewに読み込む
     * HTMLのファイル名を作る
     * ルール:アクティビティのファイル名を元に、.htmlを追加する
     * 例)BankPolicyActivity -> BankPolicyActivity.html
     *
     * @param webView 表示対象のWebView
     */
    private void loadHtmlIntoWebView(WebView webView) {

        // OSと環境を識別するキーと値を追加する
        addOSAndEnvironmentKeywords();

        // HTMLを置き換えた状態でセットする
        try{
            if (false) {
                // 読み込み例外の捕捉を残すため
                throw new IOException();
            }
            // ローカルストレージのHTMLファイルを読み込む
            String loadHtmlFileName = this.getClass().getSimpleName() + ".html";
            loadFileFromLocalStorage(webView, loadHtmlFileName);
        }catch (IOException ioe) {
            // 読み込み例外発生時
            Toast.makeText(this, "HTML\u30d5\u30a1\u30a4\u30eb\u3092\u8868\u793a\u3067\u304d\u307e\u305b\u3093", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * loadHtmlIntoWebViewから呼び出される実際にHTMLファイルをassetsから読み込んでWebViewへセットする
     *
     * @param webView          表示対象のWebView
     * @param loadHtmlFileName 読み込むHTMLファイル名
     */
    private void loadFileFromAssets(WebView webView, String loadHtmlFileName) throws IOException {
        // The assets base URL lets relative links in the page resolve inside the assets html
        // folder.
        String html = AssetUtil.getAssetsFile(this, "html/" + loadHtmlFileName);
        // keywordMapをもとに文字列置換してHTMLに表示
        html = mMustacheConverter.convert(html);
        // HTMLをWebViewに読み込む
        webView.loadDataWithBaseURL("file:///android_asset/html/", html, MIME_TYPE, "UTF-8", null);
    }

    /**
     * HTMLをローカルストレージから取得して表示する
     */
    private void loadFileFromLocalStorage(WebView webView, String loadHtmlFileName) {
        String htmlPath = "html/" + loadHtmlFileName;
        // ファイルが存在しているのかを確認
        // ちゃんとしたフローであれば、存在しないことはないが、一応確認
        if (LocalStorage.exists(this, htmlPath)) {
            String html = LocalStorage.readFile(this, htmlPath);
            // keywordMapをもとに文字列置換してHTMLに表示
            html = mMustacheConverter.convert(html);

            // HTMLをWebViewに読み込む
            webView.loadDataWithBaseURL(LocalStorage.getLocalStorageURIPathToHTML(this), html, MIME_TYPE, "UTF-8", null);

        } else {
            LogUtil.e("\u30ed\u30fc\u30ab\u30eb\u30b9\u30c8\u30ec\u30fc\u30b8\u306b\u5b58\u5728\u3057\u306a\u3044" + htmlPath);
        }
    }


    /**
     * HTML内のWebViewを取得する
     *
     * @return WebView
     */
    protected WebView getWebView() {
        // Looks the view up by id on each call; after setContentView this is the same view held in
        // mWebView.
        return (WebView) findViewById(R.id.topWebView);
    }

    /**
     * WebViewのリロード
     */
    protected void reload() {
        // Cleared before loading, so queued messages wait for the new page to signal readiness.
        jsReady = false;
        loadHtmlIntoWebView(mWebView);
    }

    /**
     * 会員属性を JavaScript の member_attribute として追加する。
     */
    protected void addMemberAttributeJsonString() {
        MemberAttributeToJsonData memberAttributeJson = User.getInstance().getMemberAttributeJsonString(getApplicationContext());
        // Sent as {"member_attribute": <attributes>} through the message queue.
        executeJavaScriptFunction("member_attribute", memberAttributeJson);
    }

    private void addOSAndEnvironmentKeywords() {
        // OSを識別できるようするため
        addKeyword("OS", "android");

        // 追加して、各環境で表示を変える
        addKeyword("iOS", "false");
        addKeyword("Android", "true");
        addKeyword("AndroidOSVersion", Build.VERSION.RELEASE);
        addKeyword("AndroidAPILevel", Integer.toString(Build.VERSION.SDK_INT));
        addKeyword("iOSVersion", ""); // 初期化しておく

        // 表示に使用しているコンポーネントの種類
        addKeyword("ViewComponent","WebView");

        // LVとExtの環境文字列を渡す
        addKeyword("LVEnvironment", getString(R.string.environment_lv_system));
        addKeyword("ExtEnvironment", getString(R.string.environment_external_system));

        // Exposed to the template as the {CoreVersion} keyword.
        addKeyword("CoreVersion", "1.27.0");
    }

    protected void executeJavaScriptFunction(String name, Object jsonData) {
        Map<String, Object> keyValueMap = new HashMap<>();
        // Wraps the value in a single-entry map, so ("x", data) becomes {"x": data}.
        keyValueMap.put(name, jsonData);
        executeJavaScriptFunction(keyValueMap);
    }

    protected void executeJavaScriptFunction(Map<String, Object> keyValue) {
        // serializeNulls keeps null entries; a null value is written as {"member_attribute":null}
        // instead of {}.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String jsonString = gson.toJson(keyValue);

        LogUtil.d("MACommonResourceHtmlActivity executeJavaScriptFunction JSON Data:" + jsonString);

        MessageForWebView message = new MessageForWebView(jsonString);
        messageQueue.add(message);

        // 通知
        if (mNativeMessageListener != null) {
            mNativeMessageListener.onNativeMessage();
        }
    }

    private synchronized void flushMessagesToWebView() {
        LogUtil.d("MACommonResourceHtmlActivity flushMessagesToWebView: messageQueue.size(): " + messageQueue.size());
        // When not ready or the queue is empty, the queue is left untouched for a later flush.
        if (jsReady && !messageQueue.isEmpty()) {
            for (MessageForWebView msg : messageQueue) {
                try {
                    if (mWebView != null) {
                        String funcName = "updateAsync.setData";
                        // Each message becomes javascript:updateAsync.setData(<json>). Percent
                        // signs are escaped as %25 because loadUrl percent-decodes javascript:
                        // URLs, so "50%" reaches the script intact. The JSON goes in as a format
                        // argument, so its own % signs are not parsed as format specifiers.
                        String formatted = String.format("javascript:" + funcName + "(%s);", msg.message.replace("%", "%25"));
                        LogUtil.d("MACommonResourceHtmlActivity flushMessagesToWebView formatted:" + formatted);
                        mWebView.loadUrl(formatted);
                    }
                } catch (Exception e) {
                    LogUtil.d("MACommonResourceHtmlActivity flushMessagesToWebView error:" + e);
                }
            }
            messageQueue.clear();
        }
    }

    /**
     * Public hook that only logs here; subclasses can override it to react to page load.
     */
    public void onWebViewLoadFinished(WebView view, String url) {
        LogUtil.d("MACommonResourceHtmlActivity onWebViewLoadFinished");
    }

    public void onJsReady() {
        LogUtil.d("MACommonResourceHtmlActivity onJsReady");
        // jsReady is set to true here and reset on reload, so once JS has signalled, later resumes
        // re-emit readiness.
        jsReady = true;
        // The listener is present only after onCreateCalled subscribed; the flag above is set
        // regardless.
        if (mjsReadyListener != null) {
            mjsReadyListener.onJSReady();
        }
    }

    private interface NativeMessageListener {
        void onNativeMessage();
    }

    private interface JsReadyListener {
        void onJSReady();
    }
}
