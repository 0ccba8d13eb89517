/*
 * Opens a URL either in the app's own web fragment or in a Custom Tab. startWebBrowser accepts
 * exactly one non-empty source, either url or redirectParameter, URL-decodes it and dispatches on
 * openByInternalBrowser. The internal path packs the setting flags, the encrypted URL and the
 * caller tag into a colon-separated navigation command, and noStack chooses between navigatePop
 * and navigate.
 */
package custom.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import com.seldedex.ma2.R
import com.seldedex.ma2.appnavigation.NautilusNavigation
import java.net.URLDecoder

object CoreUtil {
    /**
     * Returns without doing anything when both url and redirectParameter are non-empty or both are
     * empty.
     */
    fun startWebBrowser(
        activity: Activity,
        url: String?,
        redirectParameter: String?,
        openByInternalBrowser: Boolean,
        setting: InternalWebBrowserSetting?,
        called: String?,
        noStack: Boolean = false
    ) {
        val existUrl = url != null && "" != url
        val existRedirectParameter =
            redirectParameter != null && "" != redirectParameter

        if (existUrl && existRedirectParameter) {
            // urlとリダイレクト用パラメータ、どちらも指定が有る場合はリターン
            return
        }

        if (!existUrl && !existRedirectParameter) {
            // 指定がない場合はリターン
            return
        }

        // Any exception here, such as bad percent-encoding in the URL, is logged and no browser
        // opens.
        try {
            // Both sources are decoded as UTF-8, so "%2F" becomes "/" and a literal "+" becomes a
            // space.
            val strUrl = if (existRedirectParameter) {
                // リダイレクト用パラメータが指定されている場合
                URLDecoder.decode(redirectParameter, "UTF-8")
            } else {
                // 通常URL指定の場合
                URLDecoder.decode(url, "UTF-8")
            }
            Blog.d("startWebBrowser URL:$strUrl")

            if (openByInternalBrowser) {
                startInternalWebBrowser(
                    activity = activity,
                    url = strUrl,
                    setting = setting,
                    called = called,
                    noStack = noStack
                )
            } else {
                startExternalWebBrowser(activity, strUrl)
            }

        } catch (e: Exception) {
            Blog.d("startWebBrowser catch：$e")
        }
    }

    /**
     * Returns silently when the URL is null or empty or when no setting is given.
     */
    private fun startInternalWebBrowser(
        activity: Activity,
        url: String?,
        setting: InternalWebBrowserSetting?,
        called: String?,
        noStack: Boolean = false
    ) {
        if (url.isNullOrEmpty()) {
            return
        }
        if (setting == null) {
            return
        }
        try {
            Blog.d("startInternalWebBrowser: URL:$url")
            // Fields are positional and the URL appears only in encrypted form. A null called is
            // written as the text "null" by the string template.
            val cmd = "webServiceFragment:${setting.title}:${setting.isAppendCID}:${setting.isAppendAppToken}:${setting.isAppendMembersNo}:${setting.isUpButtonEnable}:${setting.windowID}:${EyeCityCipher.encrypt(url)}:${called}"
            if (noStack) {
                NautilusNavigation.navigatePop(cmd, R.id.fragment_container, null)
            } else {
                NautilusNavigation.navigate(cmd, R.id.fragment_container, null)
            }
        } catch (e: Throwable) {
            Blog.d("startInternalWebBrowser catch：$e")
        }
    }

    /**
     * Does nothing when either the activity or the URL is null.
     */
    private fun startExternalWebBrowser(activity: Activity?, url: String?) {
        if (url != null && activity != null) {
            val customTabColorSchemeParams = CustomTabColorSchemeParams.Builder()
                .setNavigationBarColor(activity.getColor(R.color.black))
                .setToolbarColor(activity.getColor(R.color.eye_city_color))
                .setSecondaryToolbarColor(activity.getColor(R.color.white))
                .build()

            val builder = CustomTabsIntent.Builder()
            builder.setDefaultColorSchemeParams(customTabColorSchemeParams)
            builder.setShowTitle(true)
            val customTabsIntent = builder.build()
            // Assigning flags replaces any flags the builder had already set on the intent.
            customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            customTabsIntent.launchUrl(activity, Uri.parse(url))
        }
    }
}
