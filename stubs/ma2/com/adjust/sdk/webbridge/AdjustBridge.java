// Stand-in for com.adjust.sdk:adjust-android-webbridge (no registry serves it).
package com.adjust.sdk.webbridge;

import android.annotation.SuppressLint;
import android.app.Application;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets a page in a WebView track Adjust events: window.AdjustBridge.trackEvent(json) with
 * eventToken (and optionally revenue and currency) hands the event to the served Adjust SDK.
 */
public final class AdjustBridge {

    private static final String INTERFACE_NAME = "AdjustBridge";
    private static AdjustBridgeInstance instance;

    private AdjustBridge() {}

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public static synchronized AdjustBridgeInstance registerAndGetInstance(Application application, WebView webView) {
        unregister();
        instance = new AdjustBridgeInstance(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(instance, INTERFACE_NAME);
        return instance;
    }

    public static synchronized void unregister() {
        if (instance != null) {
            instance.webView.removeJavascriptInterface(INTERFACE_NAME);
            instance = null;
        }
    }

    public static final class AdjustBridgeInstance {
        private final WebView webView;

        AdjustBridgeInstance(WebView webView) {
            this.webView = webView;
        }

        /**
         * Only eventToken, revenue and currency are read in this stub; Adjust's web bridge also
         * takes an event's other fields, such as callback and partner parameters, which are
         * dropped here.
         */
        @JavascriptInterface
        public void trackEvent(String eventJson) {
            try {
                JSONObject json = new JSONObject(eventJson);
                AdjustEvent event = new AdjustEvent(json.getString("eventToken"));
                if (json.has("revenue") && json.has("currency")) {
                    event.setRevenue(json.getDouble("revenue"), json.getString("currency"));
                }
                Adjust.trackEvent(event);
            } catch (JSONException e) {
                AdjustFactory.getLogger().error("AdjustBridge: bad event %s", eventJson);
            }
        }
    }
}
