/*
 * Wraps a WebView in an inflated frame that also holds a full-screen slot, and moves the page's
 * custom view (such as full-screen video) between that slot and the host activity. The constructor
 * builds the frame, installs the WebChromeClient subclass, applies settings and adds this view to
 * the frame's main content. Callers place the frame returned by getLayout in their own layout.
 * mCustomView and customViewCallback are shared between the outer view and the client. Showing a
 * custom view sets them and hides the web view and bars; hiding clears them and restores both. The
 * context is cast to Activity in the client callbacks, so it must be an Activity.
 */
package com.lv.imanara.core.model.view.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lv.imanara.core.base.util.LogUtil;
import com.dortalor.R;

/**
 * WebView内カスタマイズなど
 *
 */
public class HTML5WebView extends WebView {

    /**
     * Used to inflate views and cast to Activity in the client callbacks.
     */
    private Context targetActivityContext;
    private ExtendsWebChromeClient mWebChromeClient;
    /**
     * Non-null only while a custom view is shown; inCustomView and both client show and hide
     * methods test it.
     */
    private View mCustomView;
    /**
     * Full-screen slot inside the inflated frame; shown with a custom view and hidden again with
     * it.
     */
    private FrameLayout customViewLayout;
    /**
     * Outer holder returned by getLayout; it holds the inflated frame, which holds this web view.
     */
    private FrameLayout webViewLayout;
    /**
     * Callback from the latest accepted onShowCustomView; it is told when that view is hidden.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    public HTML5WebView(Context context) {
        super(context);
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {

        this.targetActivityContext = context;

        LayoutInflater layoutInflater = LayoutInflater.from(targetActivityContext);
        // Inflated with a null root, so no layout params are generated for the frame; MATCH_PARENT
        // params are supplied when it is added to webViewLayout below.
        FrameLayout browserBaseFrameLayout = (FrameLayout) layoutInflater.inflate(R.layout.custom_screen, null);
        customViewLayout = (FrameLayout) browserBaseFrameLayout.findViewById(R.id.fullscreen_custom_content);
        this.webViewLayout = new FrameLayout(context);
        webViewLayout.addView(browserBaseFrameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mWebChromeClient = new ExtendsWebChromeClient();
        setWebChromeClient(mWebChromeClient);
        init();

        FrameLayout addTargetLayer = (FrameLayout) browserBaseFrameLayout.findViewById(R.id.main_content);
        // After this, the view has a parent, so callers must show it through getLayout; adding it
        // directly to another parent would throw.
        addTargetLayer.addView(this);
    }

    /**
     * Applies the WebSettings; it is called from the context-taking init after the chrome client
     * is set.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings webSettings = getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(false);

        // chromeデバッグ有効時のみwebviewの検証可能にする
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Debugging turns on only when the resource string equals exactly "true",
            // case-sensitively. The setter is static, so it affects every WebView in the app.
            if ("true".equals(getContext().getApplicationContext().getString(R.string.webview_set_web_contents_debugging_enabled))) {
                setWebContentsDebuggingEnabled(true);
            }
        }
    }

    /**
     * Reports whether the client currently holds a shown custom view.
     */
    public boolean inCustomView() {
        if(mCustomView == null){
            return false;
        }
        return true;
    }

    public void hideCustomView() {
        // Does nothing when no custom view is shown, because the client returns early.
        mWebChromeClient.onHideCustomView();
    }

    public FrameLayout getLayout(){
        return webViewLayout;
    }

    /**
     * 既定のUserAgentの末尾に文字列を追加する
     * @param userAgent 追加する文字列
     */
    public void setUserAgentPostfix(String userAgent) {
        // Appends to the current string, not to a fixed default, so two calls add the postfix
        // twice, each after a space.
        String defaultUserAgent = getSettings().getUserAgentString();
        getSettings().setUserAgentString(defaultUserAgent + " " + userAgent);

        LogUtil.d("setUserAgentPostfix User-Agent: " + getSettings().getUserAgentString());
    }

    /**
     * カスタマイズ用のWebChromeClient
     *
     */
    private class ExtendsWebChromeClient extends WebChromeClient {

        /**
         * Decoded on first request and reused afterwards.
         */
        private Bitmap mDefaultVideoPoster;
        /**
         * Inflated on first request without a parent and reused afterwards.
         */
        private View mVideoProgressView;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The web view and bars are hidden before the check below, so this also runs when a
            // custom view is already shown.
            HTML5WebView.this.setVisibility(GONE);

            // ボトムバーやTOPナビゲーションが出ているので消す。
            Activity activity = (Activity)targetActivityContext;
            hideTabAndNaviBar(activity);

            // A custom view is already shown, so the new one is declined at once through its own
            // callback and the current one stays.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customViewLayout.addView(view);
            mCustomView = view;
            customViewCallback = callback;
            // The activity layout must contain a RelativeLayout with id webview_parent to receive
            // the custom view.
            RelativeLayout webViewParent = (RelativeLayout)activity
                    .findViewById(R.id.webview_parent);
            // カスタムビューを現在の親から外す。
            ViewGroup parent = (ViewGroup) mCustomView.getParent();
            // The view was just added to customViewLayout. It is detached here because a view that
            // already has a parent cannot be added to a second one.
            if (parent != null) {
                parent.removeView(mCustomView);
            }
            webViewParent.addView(mCustomView);
            customViewLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Nothing is shown, so return without calling the stored callback or changing any
            // visibility.
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            // Detaches the view from whichever parent holds it now, which is webview_parent after
            // a show.
            ViewGroup customViewParent = (ViewGroup) mCustomView.getParent();
            if (customViewParent != null) {
                customViewParent.removeView(mCustomView);
            }
            // Clearing this makes inCustomView false and lets the next onShowCustomView accept a
            // view.
            mCustomView = null;
            customViewLayout.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            HTML5WebView.this.setVisibility(View.VISIBLE);
            Activity activity = (Activity)targetActivityContext;
            showTabAndNaviBar(activity);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            if (mDefaultVideoPoster == null) {
                mDefaultVideoPoster = BitmapFactory.decodeResource(
                        HTML5WebView.this.getResources(), R.drawable.default_video_poster);
            }
            return mDefaultVideoPoster;
        }

        @Override
        public View getVideoLoadingProgressView() {
            if (mVideoProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(targetActivityContext);
                mVideoProgressView = inflater.inflate(R.layout.video_loading_progress, null);
            }
            return mVideoProgressView;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            ((Activity)targetActivityContext).setTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            ((Activity)targetActivityContext).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress*100);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Only the member site (the my page's scheme and host) gets the location.
            Uri target = Uri.parse(origin);
            // Location is granted only when both host and scheme match the my-page URL, ignoring
            // case; port and path are not compared. The final false keeps the answer from being
            // remembered, so each request asks again.
            Uri myPage = Uri.parse(getContext().getString(R.string.eyecity_url_my_page));
            callback.invoke(origin, myPage.getHost().equalsIgnoreCase(target.getHost())
                    && myPage.getScheme().equalsIgnoreCase(target.getScheme()), false);
        }

        /**
         * ツールバー・ボトムバーを非表示にする。
         * @param targetActivity
         */
        private void hideTabAndNaviBar(Activity targetActivity){
            changeTabAndNaviBarVisibleStatus(targetActivity, false);
        }

        /**
         * ツールバー・ボトムバーを表示にする。
         * @param targetActivity
         */
        private void showTabAndNaviBar(Activity targetActivity){
            changeTabAndNaviBarVisibleStatus(targetActivity, true);
        }

        /**
         * ツールバー・ボトムバーの可視の状態を制御する。
         * @param targetActivity
         * @param showFlag
         */
        private void changeTabAndNaviBarVisibleStatus(Activity targetActivity, boolean showFlag) {
            // Either bar may be absent from the activity layout; an absent bar is skipped.
            View navigationBar = targetActivity.findViewById(R.id.tool_bar);
            View tabBar = targetActivity.findViewById(R.id.ah_bottom_navigation);
            // GONE rather than INVISIBLE, so the hidden bars also give up their layout space.
            int visibility = showFlag ? View.VISIBLE : View.GONE;
            if(navigationBar != null){
                navigationBar.setVisibility(visibility);
            }
            if(tabBar != null){
                tabBar.setVisibility(visibility);
            }
        }
    }
}
