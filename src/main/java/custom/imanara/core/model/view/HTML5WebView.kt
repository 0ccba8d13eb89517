/*
 * Wraps a WebView in an inflated layout and sets it up for a host Activity: the WebView sits in
 * one frame, while a second frame and a view in the Activity hold the page's fullscreen video. A
 * private WebChromeClient subclass handles file choosing, camera and location requests, fullscreen
 * video, titles, progress and new-window requests. File choosing and new-window URLs go to a
 * WebViewListener. A JavaScript bridge lets page scripts send analytics events and user
 * properties, turning their JSON strings into maps. The layout fields are set once in init, and
 * mCustomView is set while fullscreen video shows and cleared when it hides.
 */
package custom.imanara.core.model.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.material.appbar.MaterialToolbar
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.EventDateTime
import com.seldedex.ma2.analytics.Latitude
import com.seldedex.ma2.analytics.Longitude
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusAnalyticsEvent
import com.seldedex.ma2.analytics.PreviousEvent
import com.seldedex.ma2.analytics.SegmentId
import com.seldedex.ma2.analytics.SessionId
import com.seldedex.ma2.apputil.AppSettings

import custom.util.Blog

import org.json.JSONArray
import org.json.JSONObject

class HTML5WebView : WebView {
    /** フルスクリーン表示中のカスタムView  */
    private var mCustomView: View? = null

    /** WebViewを含むレイアウト全体  */
    private var rootLayout: FrameLayout? = null

    /** 対象Activity  */
    private var targetActivityContext: Context? = null

    /** 動画再生時のFullScreen表示  */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    /** 動画再生時のFullScreen表示のUI  */
    private var customViewLayout: FrameLayout? = null

    //WebViewリスナー
    private var webViewListener: WebViewListener? = null

    /** WebChromeClient  */
    private var mWebChromeClient: ExtendsWebChromeClient? = null
    /**
     * Callers attach this frame, not the WebView, to their view tree, because init already places
     * the WebView inside it.
     */
    val layout: FrameLayout?
        get() = rootLayout

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    /**
     * Without a listener, file choosing falls back to the WebChromeClient default, and new-window
     * URLs are dropped.
     */
    constructor(context: Context, listener: WebViewListener?) : super(context) {
        init(context, listener)
    }

    /**
     * WebViewの初期化
     *
     * @param context  利用元Context
     * @param listener リスナー
     */
    private fun init(context: Context, listener: WebViewListener?) {
        // The file chooser reads the captured listener parameter, while onCreateWindow reads this
        // field; both hold the same object.
        webViewListener = listener
        targetActivityContext = context

        //UIレイアウト
        val rootView = LayoutInflater.from(context).inflate(R.layout.custom_screen, null) as FrameLayout
        customViewLayout = rootView.findViewById(R.id.fullscreen_custom_content)
        rootLayout = FrameLayout(context).apply {
            addView(rootView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }

        // --- WebChromeClient ここから --- //
        mWebChromeClient =
            object : ExtendsWebChromeClient() {
                override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams
                ): Boolean {
                    // Returning true tells the WebView that the listener now owns filePathCallback
                    // and must invoke it, with null to cancel, to end the request.
                    return if (listener != null) {
                        listener.onShowFileChooser(filePathCallback, fileChooserParams)
                        true
                    } else {
                        super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                    }
                }

                override fun onPermissionRequest(request: PermissionRequest) {
                    // PermissionRequest.RESOURCE_AUDIO_CAPTURE	在僚端的音訊將被訪問
                    // PermissionRequest.RESOURCE_VIDEO_CAPTURE	在僚端的視訊將被訪問
                    // PermissionRequest.RESOURCE_MIDI_SYSEX	存取MIDI的系統裝置
                    // PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID	存取防側拷的保護支援
                    // The setting is the member site's origin (scheme, host, port): the app builds its URLs on it.
                    val origin = request.origin.toString().trimEnd('/')
                    // Both sides drop trailing slashes before the exact string compare. A request
                    // from the member origin ending in "/" still matches, but any other scheme,
                    // host or port is denied at once.
                    if (origin == AppSettings.getEyeCityUrlDomain().trimEnd('/')) {
                        checkCameraPermission(request)
                    } else {
                        request.deny()
                    }
                }
            }
        setWebChromeClient(mWebChromeClient)
        // --- WebChromeClient ここまで --- //
        init()
        //WebViewの追加
        val mainContent = rootView.findViewById<FrameLayout>(R.id.main_web_content)
        // Adding the WebView here gives it a parent, so adding it to another ViewGroup would throw
        // IllegalStateException.
        mainContent.addView(this)
    }

    private fun init() {
        settings.builtInZoomControls = true
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        settings.setGeolocationEnabled(true)
        // Overview mode with a wide viewport makes pages without a viewport tag load zoomed out to
        // fit the screen width.
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true

        // The string resource must be exactly "true". The call is static and turns on remote
        // debugging for every WebView in the process.
        if ("true" == context.applicationContext.getString(R.string.webview_set_web_contents_debugging_enabled)) {
            setWebContentsDebuggingEnabled(true)
        }
        // Page scripts reach the bridge as window.AnalyticsInterface, and they can call only its
        // @JavascriptInterface methods.
        addJavascriptInterface(DearoneAmplitudeWebInterface(), "AnalyticsInterface")
    }

    /**
     * Reports whether a fullscreen view is held. hideCustomView goes through the chrome client so
     * its cleanup runs, and it does nothing when no view is shown.
     */
    fun inCustomView(): Boolean {
        return mCustomView != null
    }

    fun hideCustomView() {
        mWebChromeClient?.onHideCustomView()
    }

    /**
     * カスタマイズしたWebChromeClient
     */
    private open inner class ExtendsWebChromeClient : WebChromeClient() {
        /**
         * Both are built on first request and reused for the life of this client.
         */
        private var mDefaultVideoPoster: Bitmap? = null
        private var mVideoProgressView: View? = null
        /**
         * The WebView and toolbar are hidden first. If a fullscreen view is already held, the new
         * one is refused by calling its callback, and the current one stays.
         */
        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            visibility = GONE
            val activity = targetActivityContext as Activity?
            //ツールバーを消す
            hideTabAndNaviBar(activity)
            //すでに動画が表示されていた場合、表示を終了する
            if (mCustomView != null) {
                callback?.onCustomViewHidden()
                return
            }

            // 動画のレイアウトを追加
            customViewLayout?.addView(view)
            mCustomView = view
            customViewCallback = callback
            //現在表示しているViewを隠して、動画表示用Viewに切り替える
            val parent = mCustomView?.parent as ViewGroup?
            val walletParentLayout =
                activity?.findViewById<View>(R.id.webview_parent) as RelativeLayout?
            parent!!.removeView(mCustomView)
            // The view is added to customViewLayout and then moved: it is removed from there and
            // added to the Activity's webview_parent layout.
            walletParentLayout?.addView(mCustomView)
            customViewLayout?.visibility = VISIBLE
        }

        /**
         * A null mCustomView means nothing is shown, so extra calls return at once. Otherwise the
         * view is detached and the state cleared, the page is told through the stored callback,
         * and the WebView and toolbar are shown again.
         */
        override fun onHideCustomView() {
            if (mCustomView == null) {
                return
            }

            //再生中の動画を非表示にして、元のViewに戻す
            mCustomView?.visibility =  GONE
            (mCustomView?.parent as ViewGroup?)?.removeView(mCustomView)
            mCustomView = null
            customViewLayout?.visibility = GONE
            customViewCallback?.onCustomViewHidden()
            visibility = VISIBLE
            showTabAndNaviBar(targetActivityContext as Activity?)
        }

        override fun getDefaultVideoPoster(): Bitmap? {
            if (mDefaultVideoPoster == null) {
                mDefaultVideoPoster =
                    BitmapFactory.decodeResource(resources, R.drawable.default_video_poster)
            }
            return mDefaultVideoPoster
        }

        override fun getVideoLoadingProgressView(): View? {
            if (mVideoProgressView == null) {
                mVideoProgressView =
                    LayoutInflater.from(targetActivityContext).inflate(R.layout.video_loading_progress, null)
            }
            return mVideoProgressView
        }

        /**
         * The title goes to the Activity's toolbar_title view. Nothing happens when the context is
         * not an Activity or has no such view.
         */
        override fun onReceivedTitle(view: WebView?, title: String?) {
            var activity: Activity? = null
            if (targetActivityContext is Activity) {
                activity = targetActivityContext as Activity?
            }
            val webTitle = activity?.findViewById<TextView>(R.id.toolbar_title)
            webTitle?.text = title
        }

        /**
         * Window progress runs from 0 to 10000, while the WebView reports 0 to 100, hence the
         * factor: 50 percent becomes 5000.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            val activity = targetActivityContext as Activity?
            activity?.window?.setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100)
        }

        /**
         * Answers at once without a prompt. The last argument, false, means the answer is not
         * remembered, so the page asks again next time.
         */
        override fun onGeolocationPermissionsShowPrompt(
            origin: String?,
            callback: GeolocationPermissions.Callback?
        ) {
            // As for the camera, only the member site's origin gets the location.
            callback?.invoke(origin, origin?.trimEnd('/') == AppSettings.getEyeCityUrlDomain().trimEnd('/'), false)
        }

        //ツールバーを消す
        private fun hideTabAndNaviBar(targetActivity: Activity?) {
            changeTabAndNaviBarVisibleStatus(targetActivity, false)
        }

        //ツールバーを表示する
        private fun showTabAndNaviBar(targetActivity: Activity?) {
            changeTabAndNaviBarVisibleStatus(targetActivity, true)
        }

        /**
         * A showFlag of true makes the Activity's toolbar VISIBLE, and false makes it GONE.
         */
        private fun changeTabAndNaviBarVisibleStatus(
            targetActivity: Activity?,
            showFlag: Boolean
        ) {
            val statusBar = (targetActivityContext as Activity).findViewById<MaterialToolbar>(R.id.toolbar)
            val status = if (showFlag) View.VISIBLE else View.GONE
            statusBar?.visibility = status
        }

        /**
         * Instead of opening a window, hands the target URL to the listener. Only user-gesture
         * requests are handled, and others return false so no window opens. The hit test's extra
         * holds the URL, but for an image inside a link it is the image source, so
         * requestFocusNodeHref fills a message with the link's "url" and that is used instead.
         * True is returned even when no listener is set.
         */
        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            var url: String? = null
            if (isUserGesture) {
                if (view == null) {
                    return false
                }
                val result = view.hitTestResult ?: return false
                url = result.extra ?: return false
                if (WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE == view.hitTestResult.type) {
                    val href = view.handler.obtainMessage()
                    view.requestFocusNodeHref(href)
                    url = href.data.getString("url")
                }
            } else {
                return false
            }
            if (url != null) {
                //新しいウィンドウで開かず、リスナーに通知する。
                webViewListener?.openUrlFromCreateWindow(url)
            }
            return true
        }
    }

    /**
     * Each call appends to whatever string is current, separated by a space, so two calls leave
     * both postfixes in the user agent.
     */
    fun setUserAgentPostfix(postfix: String?) {
        val userAgent = settings.userAgentString
        settings.userAgentString = "$userAgent $postfix"
        Blog.d("setUserAgentPostfix User-Agent: ${settings.userAgentString}")
    }

    /**
     * onShowFileChooser must eventually answer filePathCallback. openUrlFromCreateWindow receives
     * the link that a page tried to open in a new window.
     */
    interface WebViewListener {
        fun onShowFileChooser(
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        )

        fun openUrlFromCreateWindow(url: String)
    }

    /**
     * TedPermission checks CAMERA and asks the user if needed. The WebView request is then either
     * granted for every resource the page listed, not only video capture, or denied for all.
     */
    private fun checkCameraPermission(request: PermissionRequest) {
        val permissionListener = object : PermissionListener {
            override fun onPermissionGranted() {
                // 権限取得
                Blog.d("[WebView] camera requestCameraPermissionWithCheck: onPermitted")
                request.grant(request.resources)
            }

            override fun onPermissionDenied(deniedPermissions: MutableList<String>) {
                Blog.d("[WebView] camera permission deny")
                request.deny() // Access denied.
            }
        }
        TedPermission.create()
            .setPermissionListener(permissionListener)
            .setPermissions(Manifest.permission.CAMERA)
            .check()
    }

    /**
     * When a page calls these methods, they run on a WebView background thread, not the main
     * thread.
     */
    class DearoneAmplitudeWebInterface() {
        //---- log

        @JavascriptInterface
        fun logEvent(eventName: String, eventProperties: String?) {
            // eventProperties is a JSON object string or null. Null sends the event without page
            // properties, and malformed JSON throws JSONException before anything is sent.
            NautilusAnalytics.sendEvent(
                WebBridgingEvent(
                    eventName,
                    stringToMap(eventProperties)
                )
            )
        }

        //---- identify

        @JavascriptInterface
        fun identify(userProperties: String) {
            // Each property is routed to the setUserProperty overload for its runtime type, and
            // all are then sent together by sendUserProperty. A JSON whole number too big for Int
            // arrives as Long and, like a JSON null, falls to the else branch and is only logged.
            val map = stringToMap(userProperties)
            if (map == null) {
                Blog.w("web bridging: no user properties error")
                return
            }
            for (one in map) {
                when (val property = one.value) {
                    is Boolean ->
                        NautilusAnalytics.setUserProperty(one.key, property)

                    is Int ->
                        NautilusAnalytics.setUserProperty(one.key, property)

                    is Float ->
                        NautilusAnalytics.setUserProperty(one.key, property)

                    is Double ->
                        NautilusAnalytics.setUserProperty(one.key, property)

                    is String ->
                        NautilusAnalytics.setUserProperty(one.key, property)

                    is List<*> ->
                        NautilusAnalytics.setUserProperty(one.key, property)

                    is Map<*, *> -> {
                        // The cast is unchecked, so keys are not verified here; the catch only
                        // logs the map's class.
                        try {
                            @Suppress("UNCHECKED_CAST")
                            NautilusAnalytics.setUserProperty(one.key, property as Map<String, Any?>)
                        } catch (e: Exception) {
                            Blog.w("web bridging: invalid Map generics type error:" + property::class.java.getName())
                        }
                    }

                    else -> Blog.w("web bridging: unsupported type error:" + property?.javaClass?.name)
                }
            }
            NautilusAnalytics.sendUserProperty()
        }

        /**
         * Json 文字列をMap<String, Any?>の形に変換
         * @param jsonString   Json 文字列
         * @return Map<String, Object>形
         */
        private fun stringToMap(jsonString: String?): Map<String, Any?>? {
            // A null string gives null: logEvent passes it on, and identify treats it as an error.
            return if (jsonString == null) {
                null
            } else {
                toMap(JSONObject(jsonString))
            }
        }

        /**
         * Turns a JSONObject into plain Kotlin values recursively. Nested objects become maps,
         * JSONObject.NULL becomes null, and arrays become lists. An array is first keyed by index
         * into a map, wrapped in a JSONObject and run through toMap, so nested arrays and objects
         * in it are converted too. Example: {"a":[1,{"b":2}],"c":null} gives a=[1,{b=2}], c=null.
         */
        private fun toMap(json: JSONObject): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            for (key in json.keys()) {
                var value: Any? = json.get(key)
                if (value is JSONArray) {
                    val tmp = mutableMapOf<String, Any?>()
                    for (i in 0 until value.length()) {
                        tmp[i.toString()] = value.get(i)
                    }
                    value = toMap(JSONObject(tmp)).values.toList()
                } else if (value is JSONObject) {
                    value = toMap(value)
                } else if (value == JSONObject.NULL) {
                    value = null
                }
                result[key] = value
            }
            return result
        }

        companion object {
            /**
             * Matches the name the bridge is registered under in init.
             */
            const val TAG = "AnalyticsInterface"
        }
    }

    /**
     * Carries a page event's name and its parsed properties, which buildEventProperties adds on
     * top of the base properties.
     */
    class WebBridgingEvent : NautilusAnalyticsEvent {

        override val eventName : String
        val eventProperty: Map<out String, Any?>?

        constructor(
            eventName : String,
            eventProperty: Map<out String, Any?>?,
        ) : super() {
            this.eventName = eventName
            this.eventProperty = eventProperty
        }

        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // Page properties are put after the fixed channel type, so a page key with the same
            // name, this one included, replaces the earlier value.
            _eventProperties["チャネルタイプ"] = "Web in APP"
            eventProperty?.let {
                _eventProperties.putAll(it)
            }
        }
    }
}
