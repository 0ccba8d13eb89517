// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the in-app browser.
package com.seldedex.ma2.view.in_app_browser

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.browser.NautilusWebHelper
import org.json.JSONObject

/** Who is browsing: passed along with a redirect key. [core] is the initialised SDK core. */
class NautilusInAppBrowserSetting(val pId: String?, val cId: String?, val core: NautilusCore)

class NautilusInAppBrowserOption(val title: String? = null, val javaScriptEnabled: Boolean = true)

/**
 * Lets a page in the in-app browser report analytics events: window.<interfaceName>.sendEvent(name, json)
 * hands the event, with the JSON object's members as its properties, to NautilusAnalytics.
 */
class NautilusAnalyticsJavaScriptInterface(private val context: Context, val interfaceName: String) {
    @JavascriptInterface
    fun sendEvent(eventName: String, propertiesJson: String?) {
        val json = propertiesJson?.let { runCatching { JSONObject(it) }.getOrNull() }
        val properties = json?.keys()?.asSequence()?.associateWith { json.opt(it) } ?: emptyMap()
        Plank.d("${context.packageName}: web event $eventName $properties")
        Handler(Looper.getMainLooper()).post {
            NautilusAnalytics.sendEvent(object : NautilusBasicAnalyticsEvent.WithProperties(eventName, properties) {})
        }
    }
}

class NautilusInAppBrowserActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = intent.getBooleanExtra(EXTRA_JS, true)
        NautilusWebHelper.javascriptInterfaces.forEach { webView.addJavascriptInterface(it, it.interfaceName) }
        setContentView(webView)
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_JS = "javaScriptEnabled"

        fun createIntent(context: Context, url: String, title: String?, javaScriptEnabled: Boolean): Intent =
            Intent(context, NautilusInAppBrowserActivity::class.java)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_JS, javaScriptEnabled)
    }
}
