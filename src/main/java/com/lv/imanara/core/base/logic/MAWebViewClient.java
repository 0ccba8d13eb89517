/*
 * Handles WebView navigation for an MAActivity. Every link the page tries to follow goes to
 * Dispatcher, and its return value decides whether the WebView loads the link itself. Page starts
 * are checked for one fixed query that ends an animation, acted on at most once per client
 * instance. Page finishes are forwarded to MACommonResourceHtmlActivity hosts, and load errors
 * replace the page with a blank one.
 */
package com.lv.imanara.core.base.logic;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lv.imanara.core.base.util.LogUtil;

import java.net.URI;
import java.net.URISyntaxException;

public class MAWebViewClient extends WebViewClient {
    private final MAActivity mMAActivity;
    /**
     * Starts false and is set when the finish-animation URL is first seen, so later matching URLs
     * are neither dispatched again nor stopped.
     */
    private boolean animeFinishFlag;

    public MAWebViewClient(MAActivity maActivity) {
        mMAActivity = maActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d("MAWebViewClient shouldOverrideUrlLoading url: " + url);
        return Dispatcher.dispatch(mMAActivity, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.d("MAWebViewClient onPageStarted url: " + url);

        checkFinishAnimeMethod(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtil.d("MAWebViewClient onPageFinished url: " + url);

        super.onPageFinished(view, url);

        if (mMAActivity instanceof MACommonResourceHtmlActivity) {
            ((MACommonResourceHtmlActivity) mMAActivity).onWebViewLoadFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtil.d("MAWebViewClient onPageStarted errorCode: " + errorCode
                + " description: " + description
                + " failingUrl: " + failingUrl);

        // Loading a blank page replaces whatever the WebView would otherwise display for the
        // failed URL.
        view.loadUrl("about:blank");
    }


    private void checkFinishAnimeMethod(WebView view, String url) {
        if (!animeFinishFlag) {
            try {
                URI uri = new URI(url);
                String query = uri.getQuery();
                if (query != null) {
                    // The whole query string must match exactly. Extra or reordered parameters,
                    // such as "method=finishAnime&logic=Logic", do not match.
                    if (query.equals("logic=Logic&method=finishAnime")) {
                        // メソッドアクセスによりアニメーション終了
                        animeFinishFlag = true;
                        // The URL is sent to Dispatcher directly and its page load is stopped, so
                        // it acts as a command rather than as a page.
                        Dispatcher.dispatch(mMAActivity, url);
                        view.stopLoading();
                    }
                }
            } catch (URISyntaxException e) {
                // A malformed URL is only logged. The page keeps loading and the flag stays unset.
                LogUtil.d(e.getMessage());
            }
        }
    }
}
