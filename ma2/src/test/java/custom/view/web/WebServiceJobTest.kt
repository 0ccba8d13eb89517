/*
 * Runs the app under Robolectric and checks the web-content screen from outside: a visitor's My
 * Page tap that passes through login and ends in an encrypted POST, in-page links that switch to
 * native screens, and the page's geolocation and file-chooser requests. Every WebView here is the
 * PostingWebView shadow, whose companion field keeps the last postUrl call so a test can wait for
 * it and replay its body against the posted URL. The follow helper hands the page's client a link
 * tap, then idles so the navigation it triggers finishes.
 */
package custom.view.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.StartedApp
import com.seldedex.ma2.app.StartedApp.find
import com.seldedex.ma2.app.StartedApp.idle
import com.seldedex.ma2.app.StartedApp.launch
import com.seldedex.ma2.app.StartedApp.screen
import com.seldedex.ma2.app.StartedApp.view
import com.seldedex.ma2.app.StartedApp.waitFor
import com.seldedex.ma2.app.StartedApp.waitForScreen
import com.seldedex.ma2.apputil.AppSettings
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil
import custom.view.WebServiceFragment
import custom.view.login.EyeCityLoginFragment
import custom.view.registration.EyeCityNetRegisterSendMailFragment
import java.net.URLDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebServiceJobTest.PostingWebView::class])
class WebServiceJobTest {

    @get:Rule val process = StartedApp.process

    /** Robolectric's WebView, also recording what the page is POSTed with. */
    @Implements(WebView::class)
    class PostingWebView : ShadowWebView() {
        @Implementation
        protected fun postUrl(url: String, postData: ByteArray) {
            // Only the URL and the body are kept, the body decoded with Kotlin's default UTF-8; a
            // later POST overwrites an earlier one.
            posted = url to String(postData)
        }

        companion object {
            /**
             * Companion state outlives a single test, so the first test clears it before its flow
             * and a stale value cannot end the wait for the POST.
             */
            var posted: Pair<String, String>? = null
        }
    }

    private fun webView(main: MainActivity): WebView = find(waitForScreen<WebServiceFragment>(main).requireView(), WebView::class.java)!!

    /** The page asks for [url], as a link tap inside the page does. */
    private fun follow(main: MainActivity, url: String) {
        val web = webView(main)
        // Calls the client's URL hook directly with a main-frame GET that carries a user gesture;
        // its boolean result is not checked, only the screen it leads to.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        idle()
    }

    @Test
    fun myPageSendsAVisitorToLoginThenPostsTheEncryptedIdsAndBackGoesToTheTop() {
        val main = launch()
        PostingWebView.posted = null
        EyeCityUtil.transEyeCityMyPage(main, "WEB_FROM_NATIVE") // the top screen's My Page button
        idle()
        val login = waitForScreen<EyeCityLoginFragment>(main)
        // A visible need-login explanation shows the flow began with no member logged in.
        assertEquals(View.VISIBLE, view<TextView>(login, R.id.text_login_explanation_need_login).visibility)
        view<EditText>(login, R.id.edit_login_card_number).setText("1000000001")
        view<EditText>(login, R.id.edit_login_password).setText("pass1234")
        view<TextView>(login, R.id.btn_login).performClick()

        waitForScreen<WebServiceFragment>(main)
        waitFor("the POST") { PostingWebView.posted != null }
        val (url, body) = PostingWebView.posted!!
        assertEquals(AppSettings.eyeCityUrlMyPage, url)
        // Each pair splits at its first '=', and the rest is URL-decoded and then decrypted; for
        // example "cid=ab%2Bc" gives key cid and decrypts "ab+c". A repeated key keeps its last
        // value.
        val fields = body.split("&").associate { it.substringBefore("=") to stub.server.Cipher.decrypt(URLDecoder.decode(it.substringAfter("="), "UTF-8")) }
        assertEquals("1000000001", fields["members_no"])
        assertEquals(EyeCityDataManager.getToken(), fields["app_token"])
        assertEquals(com.seldedex.ma2.identify.NautilusIdentify.getCurrentCId(), fields["cid"])
        // the member site's page (the stand-in server) names the member of the posted token
        val page = (java.net.URL(url).openConnection() as java.net.HttpURLConnection).run {
            doOutput = true
            outputStream.use { it.write(body.toByteArray()) }
            inputStream.bufferedReader().readText()
        }
        assertTrue(page, page.contains("/web/mypage: 山田 太郎"))

        main.onBackPressedDispatcher.onBackPressed()
        // The null check stops a moment with no screen at all from passing as the top screen.
        waitFor("the top screen") { screen(main) !is WebServiceFragment && screen(main) != null }
    }

    @Test
    fun pageHooksOpenNetRegistrationAndTheTopTab() {
        val main = launch()
        EyeCityUtil.transEyeCityUrlToWebContents(main, main.getString(R.string.eyecity_url_rule), "SOURCE")
        idle()
        waitFor("the GET") { webView(main).url == main.getString(R.string.eyecity_url_rule) }

        follow(main, StartedApp.server.baseUrl() + "/join_member?BackUrl=abc")
        waitForScreen<EyeCityNetRegisterSendMailFragment>(main)
        // Going back must return to the web screen, because the next follow waits for it before
        // finding the WebView.
        main.onBackPressedDispatcher.onBackPressed()
        idle()

        follow(main, StartedApp.server.baseUrl() + "/web/top")
        waitFor("the top tab") { screen(main) !is WebServiceFragment }
        // selectedItemId is the chosen menu item's id, not its position, so this check relies on
        // the top tab's item having id 2.
        assertEquals(2, main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.home_navigation).selectedItemId)
    }

    @Test
    fun onlyTheMemberSiteGetsTheLocationAndACancelledFileChoiceAnswersThePage() {
        val main = launch()
        EyeCityUtil.transEyeCityUrlToWebContents(main, main.getString(R.string.eyecity_url_rule), "SOURCE")
        idle()
        val chrome = shadowOf(webView(main)).webChromeClient!!
        val allowed = mutableListOf<Boolean>()
        val callback = GeolocationPermissions.Callback { _, allow, _ -> allowed.add(allow) }
        // Trimming every trailing '/' and adding one back gives the same origin whether the domain
        // ends in one slash or two; the list must then show this origin allowed and the other
        // denied, in call order.
        chrome.onGeolocationPermissionsShowPrompt(AppSettings.getEyeCityUrlDomain().trimEnd('/') + "/", callback)
        chrome.onGeolocationPermissionsShowPrompt("https://maps.example.com/", callback)
        assertEquals(listOf(true, false), allowed)

        // the page's file input opens the chooser; the user backs out of it
        var chosen: Array<Uri>? = arrayOf()
        chrome.onShowFileChooser(webView(main), { chosen = it }, object : WebChromeClient.FileChooserParams() {
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
        })
        val chooser = shadowOf(main).nextStartedActivityForResult
        // The chooser the client started for a result is answered with RESULT_CANCELED and no
        // data.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null)
        assertNull(chosen)
    }
}
