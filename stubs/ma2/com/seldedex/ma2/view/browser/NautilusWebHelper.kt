// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): opening web pages from the app.
package com.seldedex.ma2.view.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.seldedex.ma2.core.NautilusBackend
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.in_app_browser.NautilusAnalyticsJavaScriptInterface
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserActivity
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserSetting

enum class URLBrowseType { CHROME_CUSTOM_TABS, EXTERNAL_BROWSER, IN_APP_BROWSER }

object NautilusWebHelper {

    internal val javascriptInterfaces = mutableListOf<NautilusAnalyticsJavaScriptInterface>()

    fun launchUrl(context: Context, uri: Uri, type: URLBrowseType) {
        val newTask = if (context is Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK
        when (type) {
            URLBrowseType.CHROME_CUSTOM_TABS -> CustomTabsIntent.Builder().build().apply {
                intent.addFlags(newTask)
            }.launchUrl(context, uri)
            URLBrowseType.EXTERNAL_BROWSER -> context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(newTask))
            URLBrowseType.IN_APP_BROWSER ->
                context.startActivity(NautilusInAppBrowserActivity.createIntent(context, uri.toString(), null, true).addFlags(newTask))
        }
    }

    /** Opens the page that the redirect key names (the backend's "redirects") in the in-app browser. */
    fun launchUrl(activity: Activity, redirectKey: String, setting: NautilusInAppBrowserSetting, option: NautilusInAppBrowserOption) {
        val url = NautilusBackend.section("redirects").optString(redirectKey, "")
        if (url.isEmpty()) {
            Plank.w("no page for redirect key $redirectKey (user ${setting.pId})")
            return
        }
        activity.startActivity(NautilusInAppBrowserActivity.createIntent(activity, url, option.title, option.javaScriptEnabled))
    }

    /** Every in-app browser page gets this interface under its name. */
    fun addJavascriptInterface(jsInterface: NautilusAnalyticsJavaScriptInterface) {
        javascriptInterfaces.add(jsInterface)
    }
}
