/*
 * Shows a web page inside an HTML5WebView. The URL and settings arrive as string arguments, and
 * the URL is encrypted. The first load can be a POST carrying an encrypted CID, app token and
 * member number. onViewCreated reads the arguments and builds the WebView with its listener,
 * client, download handler and key handler, then either restores saved state or calls
 * callInitialRequest, which feeds execInitialRequest. In-page navigation and new-window requests
 * both pass through handleUrl. It either lets the WebView load or consumes the URL to navigate
 * natively, start an external activity, check the token or record a withdrawal. mErrorReceived
 * links onReceivedError to onPageFinished, mFixedTitle decides whether page titles replace the
 * toolbar text, and isWithdrew makes the toolbar and key back paths pop the fragment instead of
 * walking web history.
 */
package custom.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.HttpAuthHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.webkit.ProxyConfig
import androidx.webkit.ProxyController
import androidx.webkit.WebViewFeature

import com.adjust.sdk.webbridge.AdjustBridge
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.BuildConfig
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.databinding.FragmentWebServiceBinding
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType

import custom.imanara.core.model.view.HTML5WebView
import custom.util.Blog
import custom.util.DialogUtil
import custom.util.EyeCityApiErrorType
import custom.util.EyeCityCipher
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil
import custom.view.login.EyeCityLoginConstants

import java.net.URISyntaxException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * WebViewを使って指定したURLのページを表示する画面。
 */
class WebServiceFragment : Fragment() {

    /**
     * Holds the binding only from onCreateView until onDestroyView sets it back to null. The
     * binding getter goes through checkNotNull, so any read outside that window throws
     * IllegalStateException.
     */
    private var _binding: FragmentWebServiceBinding? = null
    private val binding: FragmentWebServiceBinding get() = checkNotNull(_binding) // get binding

    /** プログレスバー */
    private var progressBarLayout: LinearLayout? = null

    /** タイトルを固定で上書きするかどうか */
    private var mFixedTitle = false

    /** エラーの受信状態 */
    private var mErrorReceived = false

    /** WebViewの取得 */
    internal var mWebView: HTML5WebView? = null

    /** ファイル選択の場合に使用 */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null

    /** 会員退会したかの状態 */
    private var isWithdrew: Boolean = false

    /**
     * Kept so onDetach can remove the same callback that onAttach registered.
     */
    private var mBackPressedCallback: OnBackPressedCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentWebServiceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The callback is registered with this fragment as lifecycle owner, so it is enabled from
        // creation but only receives back presses while the fragment is at least STARTED. It
        // checks neither web history nor isWithdrew; it always leaves the screen. When the focused
        // WebView's key listener consumes BACK first, the activity does not treat the key as a
        // back press, so this callback is not reached.
        mBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when (EyeCityLoginConstants.Destination.getDestination(arguments?.getString(EXTRA_KEY_WEB_PAGE_CALLED))) {
                    // 特定の遷移元の場合、バックスタックをクリアしてNautilusNavigationでトップへ遷移する
                    EyeCityLoginConstants.Destination.WEB_FROM_NATIVE,
                    EyeCityLoginConstants.Destination.WEB_HOOK_CLEAR_BACK_STACK -> {
                        // With a null name and POP_BACK_STACK_INCLUSIVE, every back stack entry is
                        // popped, so "top" opens on an empty stack rather than above this page.
                        requireActivity().supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        NautilusNavigation.navigate(
                            "top",
                            R.id.fragment_container
                        )
                    }

                    else -> {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                }
            }
        }.also {
            requireActivity().onBackPressedDispatcher.addCallback(this, it)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val webTitle: String? = arguments?.getString(EXTRA_KEY_TITLE)
        // Each flag argument is stored as a string. String?.toBoolean() is true only for "true" in
        // any letter case, so "TRUE" gives true, while "1", "yes" or a missing key give false.
        val webCid: Boolean = arguments?.getString(EXTRA_KEY_APPEND_CID).toBoolean()
        val webToken: Boolean = arguments?.getString(EXTRA_KEY_APPEND_APP_TOKEN).toBoolean()
        val webMemberNo: Boolean = arguments?.getString(EXTRA_KEY_APPEND_MEMBERS_NO).toBoolean()
        val webEnableButton: Boolean = arguments?.getString(EXTRA_KEY_ENABLE_UP_BUTTON).toBoolean()
        val webWindowId: String? = arguments?.getString(EXTRA_KEY_WINDOW_ID)
        // The URL argument is encrypted; the code passes it through EyeCityCipher.decrypt before
        // showing it as a title or loading it.
        val webUrl = arguments?.getString(EXTRA_KEY_URL)
        val webPageCalled = arguments?.getString(EXTRA_KEY_WEB_PAGE_CALLED) // 戻る操作時の遷移先判定に利用する
        Blog.d("Come Arguments? webTitle : $webTitle , webCid : $webCid , webToken : $webToken , webMemberNo : $webMemberNo , webEnableButton : $webEnableButton , webWindowId : $webWindowId , url : ${EyeCityCipher.decrypt(webUrl)}")

        // タイトルバーのセットアップ
        val toolbar: MaterialToolbar = binding.toolbar
        // The up arrow and its handler are installed only when the SHOW_BACK_BUTTON argument
        // parses as true; otherwise the toolbar has no navigation action.
        if (webEnableButton) {
            toolbar.setNavigationIcon(R.drawable.ic_left_arrow_24) // 左矢印
            // Back order: leave the full-screen custom view first, then pop after a withdrawal,
            // then step back through web history, and only when history is empty leave the screen
            // according to the destination. After a withdrawal, a page that still has history is
            // popped anyway, because isWithdrew is tested before canGoBack.
            toolbar.setNavigationOnClickListener {
                // フルスクリーン表示中の場合は終了する
                if (mWebView?.inCustomView() == true) {
                    mWebView?.hideCustomView()
                } else {
                    if (isWithdrew) {
                        // 退会処理をした場合
                        parentFragmentManager.popBackStack()
                    } else if (mWebView?.canGoBack() == true) {
                        // WebViewの履歴がある場合
                        mWebView?.goBack()
                    } else {
                        // 履歴が無い場合
                        when (EyeCityLoginConstants.Destination.getDestination(webPageCalled)) {
                            // 特定の遷移元の場合、バックスタックをクリアしてNautilusNavigationでトップへ遷移する
                            EyeCityLoginConstants.Destination.WEB_FROM_NATIVE,
                            EyeCityLoginConstants.Destination.WEB_HOOK_CLEAR_BACK_STACK -> {
                                requireActivity().supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                NautilusNavigation.navigate(
                                    "top",
                                    R.id.fragment_container
                                )
                            }

                            else -> {
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        }
                    }
                }
            }
        }
        // タイトルの設定
        binding.toolbarTitle.text = if (webTitle == "null") EyeCityCipher.decrypt(webUrl) else webTitle

        // タイトルが指定されている場合は固定する
        if (webTitle != null && webTitle.isNotEmpty())
            // A title argument equal to the literal string "null" shows the decrypted URL instead.
            // Because "null" is non-empty, that case still sets mFixedTitle, so the URL stays as
            // the title. A missing or empty title leaves mFixedTitle false, and then onPageStarted
            // and onPageFinished copy each page's own title.
            mFixedTitle = true

        progressBarLayout = binding.progressLayout
        // Reset on every view creation, because the fragment instance and this field can outlive
        // an earlier view.
        mErrorReceived = false

        // The deprecated CookieSyncManager is created before getInstance is used. Cookies are
        // accepted and expired ones dropped before any page loads; onStop syncs them to storage.
        CookieSyncManager.createInstance(requireContext())
        CookieSyncManager.getInstance().startSync()
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().removeExpiredCookie()

        val act: Activity = this.requireActivity()
        // A new HTML5WebView is built on each view creation with the activity as context; its
        // listener answers file chooser and new-window requests.
        mWebView = HTML5WebView(act, object : HTML5WebView.WebViewListener {
            override fun onShowFileChooser(
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams
            ) {
                // A chooser callback that is still pending is answered with null first, since each
                // callback expects exactly one answer before it is replaced.
                mFilePathCallback?.onReceiveValue(null)

                mFilePathCallback = filePathCallback
                val intent = fileChooserParams?.createIntent()
                // The result comes back through startWebActivityForResult, which answers
                // mFilePathCallback and then clears it.
                startWebActivityForResult.launch(intent)
            }

            override fun openUrlFromCreateWindow(url: String) {
                // New-window URLs go through the same hook rules as in-page navigation. Only URLs
                // that handleUrl does not consume open in a Chrome Custom Tab, and nothing opens
                // if the fragment has no context.
                if (handleUrl(url)) {
                    return
                }
                this@WebServiceFragment.context?.let {
                    NautilusWebHelper.launchUrl(it, Uri.parse(url), URLBrowseType.CHROME_CUSTOM_TABS)
                }
            }
        })

        // With this on, WebView passes new-window requests to the chrome client's onCreateWindow
        // instead of loading them in the current view.
        mWebView?.settings?.setSupportMultipleWindows(true)

        mWebView?.webViewClient = InternalBrowserWebViewClient()
        // The suffix is the app_identify_name resource, a slash and BuildConfig.VERSION_NAME.
        mWebView?.setUserAgentPostfix(getString(R.string.app_identify_name) + "/" + BuildConfig.VERSION_NAME)

        // Downloads go to any activity that can view the URL with its MIME type. If there is none,
        // the URL is only logged.
        mWebView?.setDownloadListener { url, _, _, mimetype, _ ->
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(Uri.parse(url), mimetype)
            }
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Blog.d("no activity for download: $url")
            }
        }

        // Every load goes to the network, and onPause also clears the cache, including disk files.
        mWebView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE

        // WebViewでの戻るボタン操作時はWebの履歴に従い、ある場合はWebの履歴を消費するのみとする
        val finalPageCalled = webPageCalled
        // Handles BACK while the WebView has key focus; returning true consumes the event. Other
        // keys return false and keep the default WebView handling. finalPageCalled is the argument
        // value read when the view was created.
        mWebView?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // フルスクリーン表示中の場合は終了する
                    if (mWebView?.inCustomView() == true) {
                        mWebView?.hideCustomView()
                        return true
                    }
                    // Checked before canGoBack, so after a withdrawal the web history is ignored
                    // and the fragment is popped.
                    if (isWithdrew) {
                        // 退会処理をした場合
                        parentFragmentManager.popBackStack()
                        return true
                    }
                    return if (mWebView?.canGoBack() == true) {
                        mWebView?.goBack()
                        true
                    } else {
                        when (EyeCityLoginConstants.Destination.getDestination(finalPageCalled)) {
                            // 特定の遷移元の場合、バックスタックをクリアしてNautilusNavigationでトップへ遷移する
                            EyeCityLoginConstants.Destination.WEB_FROM_NATIVE,
                            EyeCityLoginConstants.Destination.WEB_HOOK_CLEAR_BACK_STACK -> {
                                requireActivity().supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                NautilusNavigation.navigate(
                                    "top",
                                    R.id.fragment_container
                                )
                            }

                            else -> {
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        }
                        true
                    }
                }
                return false
            }
        })

        // ContainerView側へ、WebViewを追加
        (mWebView?.parent as? ViewGroup)?.removeView(mWebView)
        // addView throws if the view already has a parent, so any earlier parent is detached
        // first. The Adjust web bridge is then registered on this WebView and unregistered in
        // onDestroyView.
        binding.webviewParent.addView(mWebView)

        // Adjust SDKのWebBridgeを初期化
        AdjustBridge.registerAndGetInstance(activity?.application, mWebView as WebView)

        // 回転する場合は常に最初のページをロード
        if ("true" == getString(R.string.screen_orientation_unspecified)) {
            // When the screen_orientation_unspecified resource is "true", saved state is ignored
            // and the first page is requested again on every view creation, including after
            // rotation.
            callInitialRequest()
        } else {
            // Otherwise a recreated view restores its history from the bundle written by
            // onSaveInstanceState; only a fresh start issues the initial request.
            if (savedInstanceState != null) {
                // 状態復元時は保存された状態からロードする
                mWebView?.restoreState(savedInstanceState)
            } else {
                callInitialRequest()
            }
        }

        // 必要な場合はproxyを設定する
        if (isNeedProxySetting()) {
            setupProxySetting()
        }
    }

    /**
     * リクエスト実行
     */
    private fun callInitialRequest() {
        // パラメータセットおよび初期リクエスト
        val appendCid: Boolean = arguments?.getString(EXTRA_KEY_APPEND_CID).toBoolean()
        // The flags and the encrypted URL are read from arguments again rather than taken from
        // onViewCreated, so this method can run on its own. Nothing is requested while mWebView is
        // null.
        val appendAppToken: Boolean = arguments?.getString(EXTRA_KEY_APPEND_APP_TOKEN).toBoolean()
        val appendMembersNo: Boolean = arguments?.getString(EXTRA_KEY_APPEND_MEMBERS_NO).toBoolean()
        val url = arguments?.getString(EXTRA_KEY_URL)
        mWebView?.let {
            execInitialRequest(it, EyeCityCipher.decrypt(url), appendCid, appendAppToken, appendMembersNo)
        }
    }

    /**
     * Sends each navigation through handleUrl, records load errors for onPageFinished, and drives
     * the progress bar, title and toolbar logo.
     */
    private inner class InternalBrowserWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // true from handleUrl cancels this load in the WebView; false lets it continue.
            return handleUrl(request?.url.toString())
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            Blog.d("onReceivedError errorCode:$errorCode description:$description failingUrl:$failingUrl")
            // Only a flag is set here. onPageFinished hides the page and shows a toast, and the
            // next onPageStarted clears the flag.
            mErrorReceived = true
        }

        /**
         * ページ読込み開始時にプログレスバーを開始する。
         * タイトルの再設定およびツールバーロゴの切り替えを行う。
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Blog.d("onPageStarted url:$url")
            // Cleared before the visibility check, so an error from an earlier load never carries
            // into this one, even while the fragment is hidden.
            mErrorReceived = false

            // While the fragment is not visible, no UI is touched, so the progress bar, title and
            // logo keep their earlier state for this load.
            if (!isVisible) {
                return
            }

            mWebView?.visibility = View.VISIBLE
            startProgress()
            // The title is copied at start and again in onPageFinished, so the value at finish is
            // what stays.
            if (!mFixedTitle) {
                binding.toolbarTitle.text = view?.title
            }

            // ページに応じたツールバーロゴを表示する
            if (url != null) {
                // The logo replaces the title text when the lowercased URL contains either the
                // my-page URL or the net-order URL from AppSettings; any other URL shows the title
                // text. A null URL leaves both views as they were.
                val lowerUrl = url.lowercase()
                if (lowerUrl.contains(AppSettings.eyeCityUrlMyPage) ||
                    lowerUrl.contains(AppSettings.eyeCityUrlNetOrder)
                ) {
                    binding.toolbarLogo.visibility = View.VISIBLE
                    binding.toolbarTitle.visibility = View.GONE
                } else {
                    binding.toolbarLogo.visibility = View.GONE
                    binding.toolbarTitle.visibility = View.VISIBLE
                }
            }
        }

        /**
         * ページ読込み終了時に受信エラー状態を確認し、プログレスを終了する。
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Blog.d("onPageFinished url:$url")

            // After an error, the WebView stays hidden for this load and a short toast is shown;
            // the next onPageStarted makes it visible again.
            if (mErrorReceived) {
                mWebView?.visibility = View.GONE
                Toast.makeText(requireContext(), "onPageFinished通信できませんでした", Toast.LENGTH_SHORT).show()
            }

            if (!mFixedTitle) {
                binding.toolbarTitle.text = view?.title
            }
            // The progress layout is hidden after PROGRESS_DELAY_MILLISECOND, 500 ms, not at once.
            finishProgress()
        }

        /**
         * ベーシック認証
         */
        override fun onReceivedHttpAuthRequest(
            view: WebView?,
            handler: HttpAuthHandler?,
            host: String?,
            realm: String?
        ) {
            showBasicAuthenticationDialog(view, handler, host, realm)
        }
    }

    /**
     * 特定のurlの場合、WebViewでローディングするのではなく、別の処理を行う
     *
     * @param url ロードされるurl
     * @return 処理が行われたらtrue、そうでない場合はfalse
     * @see .shouldOverrideUrlLoading
     */
    private fun handleUrl(url: String): Boolean {
        // Hooks are matched on a lowercased copy with the query removed, so ".../Hook?x=1" is
        // compared as ".../hook". The original url is still used to read query values and to test
        // the file:, tel:, mailto: and intent: prefixes.
        val urlLowerCase = url.lowercase()
        val urlWithoutQuery = Uri.parse(urlLowerCase).buildUpon().clearQuery().build().toString()
        Blog.d("shouldOverrideUrlLoading: URL: " + urlLowerCase)
        Blog.d("urlWithoutQuery : $urlWithoutQuery")

        // hook_login
        if (urlWithoutQuery.endsWith(getString(R.string.eyecity_url_hook_login))) {
            // Query values come from the original-case url; ReturnUrl is lowercased before it is
            // compared.
            val sanitizer = UrlQuerySanitizer(url)
            val returnUrl = sanitizer.getValue(RETURN_URL)?.lowercase()
            // A ReturnUrl containing the eyecity_return_url_not_hook_app_members text leaves the
            // URL to the WebView: returning false lets it load.
            if (returnUrl?.contains(getString(R.string.eyecity_return_url_not_hook_app_members)) == true) {
                return false
            }
            // Without a stored token, the user is sent to native login, and the back URL is chosen
            // as follows. No BackUrl gives the encrypted my-page URL. A BackUrl without a
            // ReturnUrl is kept as it arrived. A BackUrl together with a ReturnUrl gives the
            // encrypted my-page URL.
            if (EyeCityDataManager.getToken().isNullOrEmpty()) {
                var backUrl = sanitizer.getValue(BACK_URL)
                if (backUrl.isNullOrEmpty()) {
                    backUrl = EyeCityCipher.encrypt(AppSettings.eyeCityUrlMyPage)
                } else {
                    backUrl = if (returnUrl.isNullOrEmpty()) {
                        backUrl
                    } else {
                        // ReturnUrlが指定されている場合はマイページへ飛ばす
                        EyeCityCipher.encrypt(AppSettings.eyeCityUrlMyPage)
                    }
                }
                // The route is colon-separated: "login", the literal "null", the layout type, the
                // destination WEB_HOOK_CLEAR_BACK_STACK and the back URL.
                val navTo = "login:null:${
                    EyeCityLoginConstants.LayoutType.REQUIRED_WITH_EXPLANATION
                }:${
                    EyeCityLoginConstants.Destination.WEB_HOOK_CLEAR_BACK_STACK
                }:$backUrl"
                NautilusNavigation.navigate(navTo, R.id.fragment_container, null)
            } else {
                // With a token, checkToken reports through tokenCheckCallback: a valid token
                // triggers a POST load and an invalid one opens login. Either way the hook URL
                // itself is not loaded, because true is returned.
                EyeCityUtil.checkToken(requireActivity(), tokenCheckCallback(url))
            }
            return true
        }
        // hook_top
        if (urlWithoutQuery.endsWith(getString(R.string.eyecity_url_hook_top))) {
            // Only a MainActivity host can switch to "top"; any other host still gets true, so the
            // hook URL is consumed with no navigation.
            val current = activity
            if (current is MainActivity) {
                current.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                current.navigateWithCurrentTab("top")
            }
            return true
        }

        // 会員登録(送信)
        if (urlWithoutQuery.contains(getString(R.string.eyecity_url_hook_join_member))) {
            // BackUrl goes into the route as read. If it is absent, the string template writes
            // "null" as the last segment.
            val returnUrl = UrlQuerySanitizer(url).getValue(BACK_URL)
            val navTo = "eyeCityNetRegisterSendMailFragment:" +
                "${EyeCityLoginConstants.Destination.WEB_HOOK_CLEAR_BACK_STACK}:" +
                "$returnUrl"
            NautilusNavigation.navigate(navTo, R.id.fragment_container, null)
            return true
        }

        // 会員退会を検知した場合はログイン情報を削除する
        if (urlWithoutQuery.contains(AppSettings.eyeCityUrlHookPrefix) &&
            urlLowerCase.contains(getString(R.string.eyecity_url_hook_withdrawal))
        ) {
            // A withdrawal is detected when the query-less URL contains the hook prefix and the
            // full lowercased URL, query included, contains the withdrawal text. Login data and
            // cookies are cleared only when an activity is attached, but isWithdrew is set either
            // way, and false lets the page itself load.
            Plank.d("[shouldOverrideUrlLoading] hook withdrawal")
            val ctx = activity
            if (ctx != null) {
                EyeCityDataManager.clearLoginData()
                EyeCityDataManager.removeCookie(ctx)
            }
            isWithdrew = true
            return false
        }

        // file:スキームへのアクセスは無視
        if (url.startsWith("file:")) {
            // Returning true stops the WebView from loading any file: URL that reaches this check.
            return true
        }

        if (url.startsWith("tel:") || url.startsWith("mailto:")) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                // tel: and mailto: go to an external app. Without one, the URL is only logged;
                // either way it is consumed.
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Blog.d("no activity for url: $url")
            }

            return true
        } else if (url.startsWith("intent:")) {
            val intent: Intent
            try {
                // A malformed intent: URL is consumed with nothing opened.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            } catch (e: URISyntaxException) {
                return true
            }
            // With BROWSABLE added and component and selector cleared, the target is resolved from
            // the intent's action, data and categories rather than from a class named inside the
            // URL.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // When nothing matches and the intent names a package, the store details page for
                // that package is opened. Without a package, nothing more happens.
                intent.getPackage()?.let {
                    val uri = Uri.parse("market://details?id=$it")
                    val marketIntent = Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        startActivity(marketIntent)
                    } catch (ex: ActivityNotFoundException) {
                        Blog.d("no activity for market: $uri")
                    }
                }
            } finally {
                // In every outcome the current load is stopped, and the WebView steps back one
                // page if it has history.
                mWebView?.stopLoading()
                if (mWebView?.canGoBack() == true) {
                    mWebView?.goBack()
                }
            }
            return true
        }
        return false
    }

    /**
     * 初期リクエストを実行する。
     *
     * 構造：<action>＋<context>
     *
     * [1:action]...「http://www.example.com/index.php」
     * [2:context]...「1.CID情報」「2.Toke情報」「3.会員ID」
     *
     * CID/Token/会員ID：POSTのhttp bodyに連結する。
     *
     * @param WebView view WebView
     * @param String url 実行URL
     * @param boolean appendCID CID情報送るかどうか
     * @param boolean appendAppToken Token情報送るかどうか
     * @param boolean appendMembersNo 会員情報送るかどうか
     */
    internal fun execInitialRequest(view: WebView, url: String?, appendCID: Boolean, appendAppToken: Boolean, appendMembersNo: Boolean) {
        // How the method is chosen. CID, token and member flags all set gives a POST of all three,
        // joined by "&". CID and member number without the token gives a POST of those two. CID
        // alone, or CID with the token, gives a POST of the CID only, and the token flag is not
        // used. No CID gives a GET, whatever the other flags say.
        var httpMethod = HTTP_METHOD_GET
        var params = ""
        // A null URL sends nothing.
        if (null != url) {

            val sbHttp = StringBuilder()

            // リクエスト送信ロジック
            if (appendMembersNo && appendAppToken && appendCID) {
                // 会員番号、Token情報、CIDを送る場合はpostメソッドで送る
                sbHttp.append(getCIDKeyValue())
                sbHttp.append("&")
                sbHttp.append(getAppTokenKeyValue())
                sbHttp.append("&")
                sbHttp.append(getMembersNoKeyValue())
                httpMethod = HTTP_METHOD_POST
            } else if (appendMembersNo && appendCID) {
                // 会員番号、CIDを送る場合はpostメソッドで送る
                sbHttp.append(getCIDKeyValue())
                sbHttp.append("&")
                sbHttp.append(getMembersNoKeyValue())
                httpMethod = HTTP_METHOD_POST
            } else if (!appendCID) {
                // デフォルトGETメソッド
            } else {
                // CIDのみ送る場合はpostメソッドで送る
                sbHttp.append(getCIDKeyValue())
                httpMethod = HTTP_METHOD_POST
            }

            params = sbHttp.toString()

            // URL生成
            if (HTTP_METHOD_GET == httpMethod) {
                // params is empty on this path, because GET is chosen only when no branch appended
                // anything, so the URL loads unchanged.
                val urlStr = StringBuilder()
                urlStr.append(url)
                urlStr.append(params)
                Blog.d("GET URL: $urlStr")
                view.loadUrl(urlStr.toString())
            }

            // data連結
            if (HTTP_METHOD_POST == httpMethod) {
                Blog.d("POST URL: $url")
                Blog.d("POST Parameters: length=${params.length}")
                // toByteArray encodes as UTF-8. The body has the form
                // "cidName=v1&tokenName=v2&memberName=v3", where each value was encrypted and
                // URL-encoded by the key-value helpers.
                val postData = params.toByteArray()
                view.postUrl(url, postData)
            }
        }
    }

    /**
     * プログレス表示を行う
     */
    private fun startProgress() {
        Blog.d("プログレス_START")
        progressBarLayout?.visibility = View.VISIBLE
    }

    /**
     * プログレス終了通知を行う
     */
    private fun finishProgress() {
        // The hide goes through delayOnLifeCycle. It is skipped if no lifecycle owner is found for
        // the layout and cancelled when that owner is destroyed; in both cases the layout keeps
        // its visibility.
        progressBarLayout?.let {
            it.delayOnLifeCycle(PROGRESS_DELAY_MILLISECOND.toLong()) {
                progressBarLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Built once per hook URL. Both callbacks read BackUrl and ReturnUrl from that URL, not from
     * the arguments.
     */
    fun tokenCheckCallback(url: String): EyeCityUtil.CheckEnableTokenCallback {
        return object : EyeCityUtil.CheckEnableTokenCallback {
            override fun enableToken() {
                Blog.d("TokenCheckCallback? url : $url")
                val urlSanitizer = UrlQuerySanitizer(url)

                // backUrl
                val backUrl: String? = urlSanitizer.getValue(BACK_URL)
                // returnUrl
                val returnUrl: String? = urlSanitizer.getValue(RETURN_URL)
                // BackUrl on the my-page host with no ReturnUrl gives a POST of CID, token and
                // member number to BackUrl. BackUrl on another host, an empty BackUrl, or any
                // ReturnUrl gives the same POST to the my-page URL. BackUrl is passed on as read
                // from the query and is not decrypted.
                if (!TextUtils.isEmpty(backUrl) && TextUtils.isEmpty(returnUrl) && isServiceHostUrl(backUrl)) {
                    mWebView?.let {
                        execInitialRequest(it, backUrl, true, true, true)
                    }
                } else {
                    mWebView?.let {
                        execInitialRequest(it, AppSettings.eyeCityUrlMyPage, true, true, true)
                    }
                }
            }

            /**
             * An invalid token opens login with destination WEB_HOOK, not the
             * WEB_HOOK_CLEAR_BACK_STACK used when no token is stored. A missing BackUrl appears as
             * "null" in the route.
             */
            override fun disabledToken(errType: EyeCityApiErrorType?, errorMsg: String?) {
                Blog.d("disabledToken : $errType")
                val backUrl = UrlQuerySanitizer(url).getValue(BACK_URL)
                val navTo = "login:null:${
                    EyeCityLoginConstants.LayoutType.REQUIRED_WITH_EXPLANATION
                }:${
                    EyeCityLoginConstants.Destination.WEB_HOOK
                }:$backUrl"
                NautilusNavigation.navigate(navTo, R.id.fragment_container, null)
            }
        }
    }

    /**
     * 指定URLがマイページと同じホストかどうかを返す。
     *
     * @param url 確認するURL
     * @return 同じホストの場合はtrue
     */
    private fun isServiceHostUrl(url: String?): Boolean {
        // Hosts are compared ignoring case, so "HOST" matches "host". An empty URL, a URL without
        // a host, or a my-page URL without a host gives false.
        if (url.isNullOrEmpty()) {
            return false
        }
        val host = Uri.parse(url).host ?: return false
        val serviceHost = Uri.parse(AppSettings.eyeCityUrlMyPage).host ?: return false
        return host.equals(serviceHost, ignoreCase = true)
    }

    /**
     * ベーシック認証
     *
     * @param view    WebView
     * @param handler HttpAuthHandler
     * @param host    host
     * @param realm   realm
     */
    private fun showBasicAuthenticationDialog(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        if (handler == null) {
            return
        }
        var user: String? = null
        var password: String? = null

        // Stored credentials are used only when the handler allows them and a WebView is present.
        val credentials: Array<String>? = if (handler.useHttpAuthUsernamePassword() && view != null) {
            view.getHttpAuthUsernamePassword(host, realm)
        } else {
            null
        }

        // Only a result of exactly two entries is taken as user and password.
        if (credentials != null && credentials.size == 2) {
            user = credentials[0]
            password = credentials[1]
        }

        // When both values are present, the request proceeds without a prompt; otherwise
        // DialogUtil shows its dialog with the view, handler, host and realm.
        if (user != null && password != null) {
            handler.proceed(user, password)
        } else {
            DialogUtil.showHttpAuthDialog(requireActivity(), view, handler, host, realm, null, null, null)
        }
    }

    /**
     * CID情報用キー値文字列を返す。
     *
     * @return CID情報用キー値文字列
     */
    private fun getCIDKeyValue(): String {
        // Returns "name=value", where the name comes from a string resource and the value is the
        // current CID, encrypted and URL-encoded. A null CID gives "name=" with an empty value, so
        // the POST still carries the key.
        val sb = StringBuilder()
        sb.append(getString(R.string.eyecity_web_view_post_cid_name)).append("=")
        val currentCId = NautilusIdentify.getCurrentCId()
        if (currentCId != null) {
            sb.append(EyeCityCipher.encryptWithUrlEncode(currentCId))
        } else {
            sb.append("")
        }
        return sb.toString()
    }

    /**
     * Token情報用キ値文字列を返す。
     *
     * @return Token情報用キ値文字列
     */
    private fun getAppTokenKeyValue(): String {
        // Same shape as getCIDKeyValue, using the stored app token; a missing token still sends
        // the name with an empty value.
        val sb = StringBuilder()
        sb.append(getString(R.string.app_token_request_parameter_name)).append("=")
        val token = EyeCityDataManager.getToken()
        if (token != null) {
            sb.append(EyeCityCipher.encryptWithUrlEncode(token))
        } else {
            sb.append("")
        }
        return sb.toString()
    }

    /**
     * 会員情報用キ値文字列を返す。
     *
     * @return 会員情報用キ値文字列
     */
    private fun getMembersNoKeyValue(): String {
        // Same shape as getCIDKeyValue, using the stored card number as the member value.
        val sb = StringBuilder()
        sb.append(getString(R.string.members_no_request_parameter_name)).append("=")
        val cardNum = EyeCityDataManager.getCardNumber()
        if (cardNum != null) {
            sb.append(EyeCityCipher.encryptWithUrlEncode(cardNum))
        } else {
            sb.append("")
        }
        return sb.toString()
    }

    /**
     * ファイル選択の結果通知
     *
     * @param results Uri
     */
    private fun setFileChooseResult(results: Array<Uri>?) {
        // The callback is cleared after its one answer, so a later result cannot answer it a
        // second time.
        if (mFilePathCallback != null) {
            mFilePathCallback?.onReceiveValue(results)
            mFilePathCallback = null
        }
    }

    /**
     * Registered in a property initializer, which runs while the fragment is constructed, because
     * registerForActivityResult has to be called before the fragment is created. parseResult turns
     * the returned intent into a Uri array or null. An OK result with no pending callback also
     * goes to setFileChooseResult(null), which does nothing then.
     */
    private val startWebActivityForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // ファイル選択の結果取得
        if (result?.resultCode == Activity.RESULT_OK) {
            // ファイル選択から戻って来た場合
            if (mFilePathCallback != null) {
                setFileChooseResult(
                    WebChromeClient.FileChooserParams.parseResult(
                        result.resultCode,
                        result.data
                    )
                )
            } else {
                setFileChooseResult(null)
            }
        } else {
            // A cancelled chooser answers the page too, so its file input takes a new choice.
            setFileChooseResult(null)
        }
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
        mWebView?.apply {
            onResume()
            resumeTimers()
        }
    }

    override fun onPause() {
        super.onPause()
        // On each pause the current load stops and the cache, disk files included, is cleared
        // before timers and the WebView are paused.
        mWebView?.apply {
            // WebViewキャッシュをクリアする
            stopLoading()
            clearCache(true)
            destroyDrawingCache()

            pauseTimers()
            onPause()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the WebView history into the bundle that onViewCreated restores when the
        // orientation resource is not "true".
        mWebView?.saveState(outState)
    }

    @Suppress("DEPRECATION")
    override fun onStop() {
        super.onStop()
        // Stops any load, then flushes cookies through the deprecated CookieSyncManager, which is
        // created again before getInstance is used.
        mWebView?.stopLoading()
        CookieSyncManager.createInstance(requireContext())
        CookieManager.getInstance()
        CookieSyncManager.getInstance().sync()
    }

    override fun onDetach() {
        super.onDetach()
        // Removes the callback added in onAttach, so a detached fragment no longer takes back
        // presses.
        mBackPressedCallback?.remove()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the Adjust bridge set up in onViewCreated before the binding is dropped.
        AdjustBridge.unregister()
        if (isNeedProxySetting()) {
            removeProxySetting()
        }

        _binding = null
    }

    /**
     * 指定時間待機した後に処理を実行する
     *
     * @param durationInMillis 待機時間(ミリ秒)
     * @param dispatcher 実行するディスパッチャ
     * @param block 待機後に実行する処理
     */
    private fun View.delayOnLifeCycle(durationInMillis: Long, dispatcher: CoroutineDispatcher = Dispatchers.Main, block: () -> Unit): Job? {
        // Returns null and runs nothing when the view has no lifecycle owner in its tree.
        // Otherwise the block runs after the delay, on Main by default, and is cancelled with the
        // owner's lifecycleScope.
        return findViewTreeLifecycleOwner()?.lifecycleScope?.launch(context = dispatcher) {
            delay(durationInMillis)
            block()
        }
    }

    /**
     * proxy設定を行う
     */
    private fun setupProxySetting() {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE_REVERSE_BYPASS)) {
            val proxyConfig = ProxyConfig.Builder()
                .addProxyRule("proxy-host.example:9730")
                .addBypassRule("bypass-a.example")
                .addBypassRule("bypass-b.example")
                .addBypassRule("bypass-c.example")
                .addBypassRule("bypass-d.example")
                .setReverseBypassEnabled(true)
                .build()
            if (WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)) {
                ProxyController.getInstance().setProxyOverride(proxyConfig, { runnable -> Plank.d("[setupProxySetting] executor") }, {
                    Plank.d("[setupProxySetting] listener")
                })
            } else {
                Plank.d("[setupProxySetting] not supported:" + WebViewFeature.PROXY_OVERRIDE)
            }
        } else {
            Plank.d("[setupProxySetting] not supported:" + WebViewFeature.PROXY_OVERRIDE_REVERSE_BYPASS)
        }
    }

    /**
     * proxy設定を元に戻す
     */
    private fun removeProxySetting() {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)) {
            ProxyController.getInstance().clearProxyOverride({ runnable -> Plank.d("[removeProxySetting] executor") }, { Plank.d("[removeProxySetting] listener") })
        }
    }

    /**
     * Proxy設定が必要であるかどうかを確認する。
     */
    private fun isNeedProxySetting(): Boolean {
        return false
    }

    /**
     * Every argument, the flags included, is read with getString, so flags have to be put as
     * strings such as "true".
     */
    companion object {
        /** タイトル */
        const val EXTRA_KEY_TITLE = "TITLE"
        /** CIDを付与するかどうか */
        const val EXTRA_KEY_APPEND_CID = "appendCID"
        /** アプリのトークンを付与するかどうか */
        const val EXTRA_KEY_APPEND_APP_TOKEN = "appendAppToken"
        /** メンバーIDを付与するかどうか */
        const val EXTRA_KEY_APPEND_MEMBERS_NO = "appendMembersNo"
        /** ボタンを有効にするかどうか */
        const val EXTRA_KEY_ENABLE_UP_BUTTON = "SHOW_BACK_BUTTON"
        /** ウインドウID */
        const val EXTRA_KEY_WINDOW_ID = "WINDOW_ID"
        /** URL */
        const val EXTRA_KEY_URL = "url"
        /** WebページCalled */
        const val EXTRA_KEY_WEB_PAGE_CALLED = "webPageCalled"

        /** BackUrl */
        const val BACK_URL = "BackUrl"
        /** returnUrl */
        const val RETURN_URL = "ReturnUrl"

        /** Httpメソッド [GET] */
        private const val HTTP_METHOD_GET = "GET"
        /** Httpメソッド [POST] */
        private const val HTTP_METHOD_POST = "POST"
        /** プログレス表示の遅延実行用のディレイ */
        private const val PROGRESS_DELAY_MILLISECOND = 500

        /** 画面名 */
        private const val SCREEN_NAME = "WebView"

        /**
         * Returns an instance with no arguments; onViewCreated reads every setting from arguments,
         * so the caller sets them with the EXTRA_KEY_* keys.
         */
        @JvmStatic
        fun newInstance(): WebServiceFragment {
            return WebServiceFragment()
        }
    }
}
