/*
 * Collects helpers for sign-up form values, a few screen utilities, routing banner taps and fixed
 * pages to app screens or the in-app browser, and syncing the member's manage code with the
 * identify, notification and banner services. Routing entry points build a string map of browse
 * type, URL and append flags. They pass it either straight to startWebBrowser or through
 * transWebContents, which may first run checkToken. checkToken validates the cached token or
 * auto-logs in with the stored ID and password, then answers through CheckEnableTokenCallback.
 * Shared state (token, credentials, manage code and its registration flags, server-login code)
 * lives in EyeCityDataManager, which these methods read before deciding and write after each
 * service reply.
 */
package custom.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Spinner

import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerActionType
import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.BannerLog
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.banner.NautilusBannerLinkType
import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.identify.IdentifyApiError
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.tools.logging.Plank

import custom.amplitude.EyeCityAnalyticsEvent
import custom.amplitude.EyeCityAnalyticsUserProperty
import custom.service.LoginService
import custom.service.ValidateService
import custom.view.EyeCityProgressDialog
import custom.view.login.EyeCityLoginConstants

import java.io.EOFException
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Locale

/**
 * Stateless singleton: every value that survives between calls is kept in EyeCityDataManager, and
 * maps built here live only for a single navigation.
 */
object EyeCityUtil {

    /**
     * Public key that callers may put in a parameter map; when its value is exactly "true",
     * isVisibleBackButton returns false and the browser opens without an up button.
     */
    const val PARAM_TAB_PUSH_FLAG = "PARAM_TAB_PUSH_FLAG"

    /**
     * Keys of the string map read by startWebBrowser; only the URL, browse type, append and login
     * keys are filled by the methods in this object, so title and redirect reach the browser as
     * null.
     */
    private const val PARAM_KEY_BROWSE_TYPE = "PARAM_KEY_BROWSE_TYPE"
    private const val PARAM_KEY_OUTSIDE_TITLE = "PARAM_KEY_OUTSIDE_TITLE"
    private const val PARAM_KEY_OUTSIDE_URL = "PARAM_KEY_OUTSIDE_URL"
    private const val PARAM_KEY_REDIRECT_PARAM = "PARAM_KEY_REDIRECT_PARAM"
    private const val PARAM_SHOW_RETURN_BUTTON = "PARAM_SHOW_RETURN_BUTTON"
    /**
     * Append flags are stored as strings and converted by getParamBooleanValue, so an absent key
     * behaves the same as "false".
     */
    private const val PARAM_KEY_APPEND_CID = "appendCID"
    private const val PARAM_KEY_APPEND_IMANARA_ID = "appendImanaraID"
    private const val PARAM_KEY_APPEND_APP_TOKEN = "appendAppToken"
    private const val PARAM_KEY_APPEND_MEMBERS_NO = "appendMembersNo"
    private const val PARAM_KEY_REQUIRED_USER_LOGIN = "requiredUserLogin"

    /**
     * Compared with == against map values, so only the exact lowercase "true" passes the login and
     * tab checks, while getParamBooleanValue also accepts other letter cases.
     */
    private const val VALUE_STRING_TRUE = "true"

    /**
     * Result of checkToken: enableToken after a successful validation or auto-login, disabledToken
     * with the service's error type and message on a rejected one, or with two nulls when no
     * credentials are stored.
     */
    interface CheckEnableTokenCallback {
        fun enableToken()

        fun disabledToken(errorType: EyeCityApiErrorType?, errorMsg: String?)
    }

    /**
     * Opens a mail composer with no recipient; the body is the mail text resource formatted with
     * the stored card number.
     */
    fun sendInfoMail(activity: Activity) {
        val title = activity.getString(R.string.eye_city_mail_title)
        val cardNumber = EyeCityDataManager.getCardNumber()
        val body = activity.getString(R.string.eye_city_mail_text, cardNumber)
        sendMail(activity, "", title, body)
    }

    //メール作成画面を開く
    fun sendMail(context: Context, mailAddress: String, mailTitle: String, mailText: String) {
        // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to mail apps; the recipient
        // travels in EXTRA_EMAIL instead of the URI.
        val intent = Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(mailAddress))
            .putExtra(Intent.EXTRA_SUBJECT, mailTitle)
            .putExtra(Intent.EXTRA_TEXT, mailText)
        // NEW_TASK lets a non-Activity context, such as an application context, start the
        // composer.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Joins the two postal code parts with the hyphen resource, e.g. "123" and "4567" give "123",
     * hyphen, "4567".
     */
    fun formZipCode(context: Context, zip1: String, zip2: String): String {
        return zip1 + context.getString(R.string.eye_city_small_hyphen) + zip2
    }

    /**
     * Moves the first four characters to the end, e.g. "19900115" becomes "01151990"; an empty
     * input gives null, and the input must have at least four characters or substring throws.
     */
    fun formBirthDate(birthDate: String): String? {
        return if (TextUtils.isEmpty(birthDate)) {
            null
        } else birthDate.substring(4) + birthDate.substring(0, 4)
    }

    /**
     * Returns the spinner's selected item ID as text, or null while the "select required"
     * placeholder is chosen, so the sent value depends on the adapter's IDs and not on the shown
     * label.
     */
    fun formSexText(context: Context, spinner: Spinner): String? {
        return if (TextUtils.isEmpty(getSpinnerItem(context, spinner))) {
            null
        } else spinner.selectedItemId.toString()

    }

    /**
     * Turns the "select required" placeholder into an empty string so callers can test for no
     * choice with isEmpty; any other selection is returned as its toString text.
     */
    fun getSpinnerItem(context: Context, spinner: Spinner): String {
        val select = spinner.selectedItem.toString()
        return if (context.getString(R.string.register_select_required) == select) {
            ""
        } else select
    }

    /**
     * Joins three phone parts with the hyphen resource between each pair.
     */
    fun formPhone(context: Context, phone1: String, phone2: String, phone3: String): String {
        return phone1 + context.getString(R.string.eye_city_small_hyphen) + phone2 + context.getString(
            R.string.eye_city_small_hyphen
        ) + phone3
    }

    /**
     * Counts how many of the three lens kinds are checked and reduces the count to a code: none
     * gives "0", one gives "1", two or three give "2"; e.g. hard and soft checked gives count 2
     * and "2".
     */
    fun formLensExp(hard: Boolean, soft: Boolean, disposable: Boolean): String {
        var number = 0
        if (hard)
            number++
        if (soft)
            number++
        if (disposable)
            number++

        return when (number) {
            0 -> "0"
            1 -> "1"
            2, 3 -> "2"
            else -> {
                return "0"
            }
        }
    }

    /**
     * Maps a spinner position to a fixed code, e.g. index 4 gives "9"; index 0 and anything above
     * 5 give null.
     */
    fun formUseDays(index: Int): String? {
        return when (index) {
            1 -> "1"
            2 -> "6"
            3 -> "7"
            4 -> "9"
            5 -> "8"
            else -> null
        }
    }

    /**
     * Returns null while either hour placeholder is selected; otherwise keeps only the first two
     * characters of the item, e.g. "09:00" gives "09".
     */
    fun getUseHourItem(context: Context, spinner: Spinner): String? {
        val select = spinner.selectedItem.toString()
        return if (context.getString(R.string.register_use_start_hour) == select || context.getString(
                R.string.register_use_end_hour
            ) == select
        ) {
            null
        } else select.substring(0, 2)
    }

    /**
     * Sends the tap analytics event unless skipSendEvent is set, then either switches to an app
     * screen (FUNC links) or opens the web link through transWebContents. A banner whose link type
     * has no transition target returns before anything is sent.
     */
    fun transEyeCityFromBanner(
        activity: Activity,
        banner: Banner,
        called: String,
        category: String?,
        bannerIndex: Int?,
        skipSendEvent: Boolean = false
    ) {
        // Filled only on the web path; the FUNC path never reads it.
        val param = HashMap<String, String>()
        val browsertype: String = getBrowserType(banner)
        // getTransition yields null for link types other than FUNC, INTERNAL and EXT, or for a
        // missing link; those banners neither log the event nor navigate.
        val transition = getTransition(banner) ?: return
        // The transition value sent with the event is the FUNC trans parameter or the web URL
        // chosen by getTransition.
        if (!skipSendEvent) {
            NautilusAnalytics.sendEvent(
                EyeCityAnalyticsEvent.TapBanner(
                    banner.bannerId,
                    banner.bannerManageTitle,
                    category,
                    NautilusBasicAnalyticsEvent.BannerDisplayedType.LIST,
                    bannerIndex,
                    transition,
                    banner.linkType
                )
            )
        }

        // "func" comes only from a FUNC link type, so this branch reads appLink while the other
        // reads webLink.
        if (browsertype == "func") {
            // A FUNC banner without an app link stops here after its analytics event has already
            // been sent.
            val transParam = banner.appLink?.transParam ?: return
            // Matching needs the exact type string, colon included; a trans parameter with no
            // match falls to the empty else and nothing happens.
            when (EyeCityBannerFuncConstants.geFuncType(transParam)) {
                // The CONTENT and COUPON branches cast the activity to MainActivity, so these
                // banners need to be tapped inside that activity or the cast throws.
                EyeCityBannerFuncConstants.CONTENT -> {
                    //コンテンツのバナー対応
                    (activity as MainActivity).navigateWithCurrentTab(CoreAppNavigation.CONTENT_LIST.path)
                }
                EyeCityBannerFuncConstants.COUPON -> {
                    //クーポンのバナー対応
                    (activity as MainActivity).navigateWithCurrentTab(CoreAppNavigation.COUPON_LIST.path)
                }
                EyeCityBannerFuncConstants.NOTIFICATION -> {
                    //お知らせのバナー対応
                    // Transit Notification
                    NautilusNavigation.navigate(
                        CoreAppNavigation.NOTIFICATION_LIST.path,
                        R.id.fragment_container,
                        null
                    )
                }
                else -> {}
            }
        } else {
            // Reached for INTERNAL ("int") and EXT ("ext") banners; a missing web link ends the
            // call without navigation.
            val linkUrl = banner.webLink?.linkUrl ?: return
            param[PARAM_KEY_BROWSE_TYPE] = browsertype
            param[PARAM_KEY_OUTSIDE_URL] = linkUrl
            // Token and member number are always requested here, while CID starts as "false";
            // transWebContents overwrites CID and member number with "true" when the URL is on the
            // configured domain.
            param[PARAM_KEY_APPEND_APP_TOKEN] = VALUE_STRING_TRUE
            param[PARAM_KEY_APPEND_MEMBERS_NO] = VALUE_STRING_TRUE
            param[PARAM_KEY_APPEND_CID] = "false"

            // Goes through transWebContents and not straight to the browser, so domain pages get
            // the hook filter and token check.
            transWebContents(activity, param, called)
        }
    }

    /**
     * Same routing as transEyeCityFromBanner but with skipSendEvent true, so no TapBanner
     * analytics event is sent.
     */
    fun transEyeCityFromSmartPlanBanner(
        activity: Activity,
        banner: Banner,
        called: String,
        category: String?,
        bannerIndex: Int?
    ) {
        transEyeCityFromBanner(activity, banner, called, category, bannerIndex, true)
    }

    /**
     * Passes only the category name to the analytics event and, unlike the other banner entry
     * points, also posts a tap log; that log is sent even when transEyeCityFromBanner returned
     * early.
     */
    fun transEyeCityFromTopBanner(
        activity: Activity,
        banner: Banner,
        called: String,
        category: BannerCategory?,
        bannerIndex: Int?
    ) {
        transEyeCityFromBanner(activity, banner, called, category?.categoryName, bannerIndex)
        // Runs after routing has begun, since token checks and navigation inside
        // transEyeCityFromBanner are asynchronous.
        sendBannerTapCount(banner)
    }

    /**
     * Chooses the value that identifies where a banner leads: the app trans parameter for FUNC,
     * the web URL for INTERNAL and EXT, and null otherwise, which makes the caller stop.
     */
    private fun getTransition(banner: Banner): String? {
        return when (banner.linkType) {
            NautilusBannerLinkType.FUNC -> {
                banner.appLink?.transParam
            }
            NautilusBannerLinkType.INTERNAL, NautilusBannerLinkType.EXT -> {
                banner.webLink?.linkUrl
            }
            else -> {
                null
            }
        }
    }

    /**
     * Each fixed-page helper below marks the page as login-required so that, if transWebContents
     * reaches its member branch and the token is rejected, the page does not open without a token.
     */
    fun transEyeCityNetOrder(activity: Activity, called: String) {
        val url = AppSettings.getEyeCityUrlNetOrder()
        val param = HashMap<String, String>()
        param[PARAM_KEY_BROWSE_TYPE] = "int"
        param[PARAM_KEY_OUTSIDE_URL] = url
        param[PARAM_KEY_REQUIRED_USER_LOGIN] = VALUE_STRING_TRUE
        transWebContents(activity, param, called)
    }

    fun transEyeCityOrderHistory(activity: Activity, called: String) {
        val url = AppSettings.getEyeCityUrlOrderHistory()
        val param = HashMap<String, String>()
        param[PARAM_KEY_BROWSE_TYPE] = "int"
        param[PARAM_KEY_OUTSIDE_URL] = url
        param[PARAM_KEY_REQUIRED_USER_LOGIN] = VALUE_STRING_TRUE
        transWebContents(activity, param, called)
    }

    fun transEyeCityValidPrescriptionList(activity: Activity, called: String) {
        val param = HashMap<String, String>()
        param[PARAM_KEY_BROWSE_TYPE] = "int"
        param[PARAM_KEY_OUTSIDE_URL] = AppSettings.getEyeCityUrlPrescriptionList()
        param[PARAM_KEY_REQUIRED_USER_LOGIN] = VALUE_STRING_TRUE
        transWebContents(activity, param, called)
    }

    /**
     * Skips transWebContents, so no hook filter or token check runs; all three append flags are
     * set to "true" and the browser adds them itself.
     */
    fun transEyeCityLoginToWebContents(activity: Activity, url: String, called: String) {
        val param = HashMap<String, String>()
        param[PARAM_KEY_BROWSE_TYPE] = "int"
        param[PARAM_KEY_OUTSIDE_URL] = url
        param[PARAM_KEY_APPEND_APP_TOKEN] = VALUE_STRING_TRUE
        param[PARAM_KEY_APPEND_MEMBERS_NO] = VALUE_STRING_TRUE
        param[PARAM_KEY_APPEND_CID] = VALUE_STRING_TRUE

        startWebBrowser(activity, param, called)
    }

    /**
     * Opens any URL directly in the internal browser with no append flags (absent keys read as
     * false); noStack is passed through to CoreUtil.startWebBrowser.
     */
    fun transEyeCityUrlToWebContents(activity: Activity, url: String, called: String, noStack: Boolean = false) {
        val param = HashMap<String, String>()
        param[PARAM_KEY_BROWSE_TYPE] = "int"
        param[PARAM_KEY_OUTSIDE_URL] = url
        // Marks login as not required; startWebBrowser never reads this key.
        param[PARAM_KEY_REQUIRED_USER_LOGIN] = "false"

        startWebBrowser(activity, param, called, noStack)
    }

    fun transEyeCityFriendsBenefit(activity: Activity, called: String) {
        val param = HashMap<String, String>()
        param[PARAM_KEY_BROWSE_TYPE] = "int"
        val url = activity.getString(R.string.eyecity_url_friend)
        param[PARAM_KEY_OUTSIDE_URL] = url
        param[PARAM_KEY_REQUIRED_USER_LOGIN] = VALUE_STRING_TRUE

        transWebContents(activity, param, called)
    }

    fun transEyeCityMyPage(activity: Activity, called: String) {
        val param = HashMap<String, String>()
        param[PARAM_KEY_BROWSE_TYPE] = "int"
        param[PARAM_KEY_OUTSIDE_URL] = AppSettings.getEyeCityUrlMyPage()
        param[PARAM_KEY_REQUIRED_USER_LOGIN] = VALUE_STRING_TRUE

        transWebContents(activity, param, called)
    }

    /**
     * Decides if and how a page opens. URLs on the configured domain open only if they contain one
     * of four hook paths and pass checkToken; a rejected token leads to the login screen or a
     * lock-out dialog. Other URLs open directly, or after a token check for members.
     */
    private fun transWebContents(activity: Activity, param: HashMap<String, String>?, called: String) {
        if (param == null) {
            return
        }
        if (isVisibleBackButton(param) && "false" == param[PARAM_SHOW_RETURN_BUTTON]) {
        }
        // With no URL there is nothing to match against the domain or hook strings, so the browser
        // opens with whatever the map holds.
        if (TextUtils.isEmpty(param[PARAM_KEY_OUTSIDE_URL])) {
            startWebBrowser(activity, param, called)
            return
        }
        val url = param[PARAM_KEY_OUTSIDE_URL]
        // Lowercasing with Locale.ROOT keeps the domain and hook matching independent of the
        // device language and the URL's letter case.
        val lowerUrl = url?.lowercase(Locale.ROOT)
        Blog.d("TransWebContents -> url : $url, lowerUrl : $lowerUrl")
        if (url == null || lowerUrl == null)
            return
        // Plain substring test, so the domain string also matches when it appears anywhere else in
        // the URL, such as in a query value.
        if (lowerUrl.contains(AppSettings.getEyeCityUrlDomain())) {
            // Each test uses the lowercase URL, so the four hook resources match only if their own
            // text is lowercase.
            if (!lowerUrl.contains(activity.getString(R.string.eyecity_url_hook_basket)) && //ネット注文
                !lowerUrl.contains(activity.getString(R.string.eyecity_url_hook_care)) && //ケアプラン
                !lowerUrl.contains(activity.getString(R.string.eyecity_url_hook_mypage)) && //マイページ
                !lowerUrl.contains(activity.getString(R.string.eyecity_url_hook_members)) //会員限定
            ) {
                //トークンチェック対象外のページは起動しない
                return
            }

            //要トークンチェック付与
            param[PARAM_KEY_APPEND_MEMBERS_NO] = VALUE_STRING_TRUE
            param[PARAM_KEY_APPEND_CID] = VALUE_STRING_TRUE
            // Both flags above are already set before the check, so enableToken only has to add
            // the app token.
            checkToken(activity, object : CheckEnableTokenCallback {
                override fun enableToken() {
                    param[PARAM_KEY_APPEND_APP_TOKEN] = VALUE_STRING_TRUE
                    startWebBrowser(activity, param, called)
                }

                override fun disabledToken(errorType: EyeCityApiErrorType?, errorMsg: String?) {
                    //トークンの有効性NG -> ログイン画面遷移
                    if (errorType != null && errorType === EyeCityApiErrorType.LOCK_OUT_ERROR) {
                        DialogUtil.showOKDialog(activity, errorMsg, null, true)
                        return
                    }
                    // The layout type is placed in the request-code slot of the login navigation
                    // path.
                    val requestCode =
                        EyeCityLoginConstants.LayoutType.REQUIRED_WITH_EXPLANATION
                    // The original URL, not the lowercase copy, is encrypted, so the login screen
                    // receives the address with its case intact.
                    val redirectParam = EyeCityCipher.encrypt(url)
                    // Colon-separated path: a literal null, the layout type, the caller tag and
                    // the encrypted redirect; a colon inside called or the encrypted text would
                    // add extra segments.
                    val navigatePath =
                        "login:null:$requestCode:$called:$redirectParam"
                    Blog.d("Go to Login Page : $navigatePath")
                    NautilusNavigation.navigate(navigatePath, R.id.fragment_container, null)
                }
            })
            return
        }

        // Compares the original-case URL and additionally requires MEMBER status.
        if (url.contains(AppSettings.getEyeCityUrlDomain()) && EyeCityDataManager.getMemberStatus() === MemberStatus.MEMBER) {
            //マイページサイトに遷移かつ本会員の場合は、トークンの有効性チェック
            Blog.d("マイページサイトに遷移かつ本会員の場合は、トークンの有効性チェック")
            param[PARAM_KEY_APPEND_MEMBERS_NO] = VALUE_STRING_TRUE
            param[PARAM_KEY_APPEND_CID] = VALUE_STRING_TRUE
            checkToken(activity, object : CheckEnableTokenCallback {
                override fun enableToken() {
                    //トークンの有効性OK -> ログイン済みのため起動する（トークンを付与）
                    param[PARAM_KEY_APPEND_APP_TOKEN] = VALUE_STRING_TRUE
                    startWebBrowser(activity, param, called)
                }

                // For pages not marked login-required, a rejected token still opens the page, with
                // the app token flag set to "false".
                override fun disabledToken(errorType: EyeCityApiErrorType?, errorMsg: String?) {
                    param[PARAM_KEY_APPEND_APP_TOKEN] = "false"
                    // containsKey plus an exact "true" match: an absent key and any other value
                    // both take the else branch.
                    if (param.containsKey(PARAM_KEY_REQUIRED_USER_LOGIN)
                        && VALUE_STRING_TRUE == param[PARAM_KEY_REQUIRED_USER_LOGIN]
                    ) {
                        if (errorType != null && errorType === EyeCityApiErrorType.LOCK_OUT_ERROR) {
                            DialogUtil.showOKDialog(activity, errorMsg, null, true)
                            return
                        }
                        Blog.d("Go to Login Page")
                    } else {
                        //必須でログインフラグがない場合は、トークン付与せずにそのまま詳細を起動
                        startWebBrowser(activity, param, called)
                    }
                }
            })
        } else {
            //それ以外は無条件で記事ページは起動
            startWebBrowser(activity, param, called)
        }
    }

    /**
     * Single place where the string map becomes browser settings; every route in this object ends
     * here, including the default-argument calls with noStack false.
     */
    private fun startWebBrowser(
        activity: Activity,
        param: HashMap<String, String>,
        called: String,
        noStack: Boolean = false
    ) {
        val startUrl = param[PARAM_KEY_OUTSIDE_URL]
        // Computed from PARAM_TAB_PUSH_FLAG, so the up button is shown unless the caller marked
        // the map as coming from a tab.
        val upEnable = isVisibleBackButton(param)
        // Each append flag is parsed with getParamBooleanValue, so a missing key gives false.
        val browserSetting = InternalWebBrowserSetting.Builder()
            .setTitle(param[PARAM_KEY_OUTSIDE_TITLE])
            .setUpButtonEnable(upEnable)
            .setAppendCID(getParamBooleanValue(param[PARAM_KEY_APPEND_CID]))
            .setAppendImanaraID(getParamBooleanValue(param[PARAM_KEY_APPEND_IMANARA_ID]))
            .setAppendAppToken(getParamBooleanValue(param[PARAM_KEY_APPEND_APP_TOKEN]))
            .setAppendMembersNo(getParamBooleanValue(param[PARAM_KEY_APPEND_MEMBERS_NO]))
            .setWindowID(null)
            .create()
        // The fourth argument is true only for browse type "int"; "ext" and a missing type both
        // give false.
        CoreUtil.startWebBrowser(
            activity,
            startUrl,
            param[PARAM_KEY_REDIRECT_PARAM],
            "int" == param[PARAM_KEY_BROWSE_TYPE],
            browserSetting,
            called,
            noStack
        )
    }

    /**
     * Inverse of checkParamToBoolean: true unless PARAM_TAB_PUSH_FLAG holds exactly "true".
     */
    private fun isVisibleBackButton(param: HashMap<String, String>): Boolean {
        return if (checkParamToBoolean(param)) {
            false
        } else true
    }

    /**
     * Returns true only when PARAM_TAB_PUSH_FLAG is present and equals "true"; an absent key gives
     * false.
     */
    private fun checkParamToBoolean(param: HashMap<String, String>): Boolean {
        val displayed = param[PARAM_TAB_PUSH_FLAG]
        return if (displayed != null) {
            VALUE_STRING_TRUE == displayed
        } else false
    }

    /**
     * Kotlin's String?.toBoolean gives true only for "true" in any letter case, so null, "" and
     * "false" all give false.
     */
    private fun getParamBooleanValue(param: String?): Boolean {
        return param.toBoolean()
    }

    /**
     * 自動ログイン処理
     */
    fun checkToken(activity: Activity, callback: CheckEnableTokenCallback?) {
        //キャッシュされたトークンがあれば、トークンの有効性チェックを行う
        //トークンがない場合は、保存されたIDとPWにて、自動ログインを行う

        val token = EyeCityDataManager.getToken()
        // isEmpty treats null and "" alike, so a cleared token also takes the auto-login path.
        if (TextUtils.isEmpty(token)) {
            val loginId: String? = EyeCityDataManager.getLoginId()
            val loginPw = EyeCityDataManager.getLoginPw()

            if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(loginPw)) {
                //ＩＤ・ＰＷがどちらか取得できていない場合はトークン無効として戻す
                callback?.disabledToken(null, null)
                return
            }
            // The progress dialog is shown only when creation returns one; every listener branch
            // below dismisses it before reporting.
            val dialog = EyeCityProgressDialog.createProgress(activity)
            //非同期操作の開始
            if (dialog != null) {
                dialog.show()
            }

            //ログイン処理を実施
            LoginService.execAutoLogin(activity, autoLoginListeners = object : LoginService.AutoLoginListener {
                // Network and system errors end in a dialog here and are not passed to the
                // callback.
                override fun onNetworkError() {
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    DialogUtil.showNoNetworkDialog(activity)
                }

                override fun onSystemError(errorMsg: String) {
                    //非同期操作の終了
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    DialogUtil.showOKDialog(activity, errorMsg, null)
                }

                // Only onFailed and onSucceeded reach the callback, carrying the service's error
                // type and message.
                override fun onFailed(errorType: EyeCityApiErrorType, errorMsg: String) {
                    //非同期操作の終了
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    callback?.disabledToken(errorType, errorMsg)
                }

                override fun onSucceeded() {
                    //非同期操作の終了
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    callback?.enableToken()
                }
            })
        } else {
            // Same dialog handling as the auto-login path.
            val dialog = EyeCityProgressDialog.createProgress(activity)
            //非同期操作の開始
            if (dialog != null) {
                dialog.show()
            }
            // token is non-null here because isEmpty returned false; the second argument is passed
            // as null.
            ValidateService.execValidateToken(
                activity,
                null,
                token!!,
                object : ValidateService.ValidateTokenListener {
                    override fun onNetworkError() {
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                        DialogUtil.showNoNetworkDialog(activity)
                    }

                    override fun onSystemError(errorMsg: String) {
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                        DialogUtil.showOKDialog(activity, errorMsg, null)
                    }

                    override fun onFailed(errorType: EyeCityApiErrorType, errorMsg: String) {
                        //非同期操作の終了
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                        callback?.disabledToken(errorType, errorMsg)
                    }

                    override fun onSucceeded() {
                        //非同期操作の終了
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                        callback?.enableToken()
                    }
                })
        }
    }

    /**
     * 管理コード登録処理
     */
    private fun sendManageCode(manageCode: String?) {
        // A null code stops before any flag is read or changed.
        if (manageCode == null) {
            return
        }
        Blog.d("SendManageCode → Registered? " + EyeCityDataManager.isManageCodeRegistered())
        // Two stages: register the manage code with the identify service and then the push target;
        // once registered, only the push stage is retried.
        if (!EyeCityDataManager.isManageCodeRegistered()) {
            // The same code is passed for both values of setManageCode.
            NautilusIdentify.setManageCode(
                manageCode,
                manageCode,
                object : NautilusIdentify.SetManageCodeAndExternalIdListener {
                    override fun onSuccess(result: Boolean) {
                        Blog.d("SendManageCode : $result")
                        // Stores the reported result as the registration flag, but saves the code
                        // itself whatever the result, so a false result leaves the code saved and
                        // unregistered.
                        EyeCityDataManager.isManageCodeRegistered(result)
                        EyeCityDataManager.setManageCode(manageCode)
                        // 管理コード登録処理終了時にサーバーステータスを更新
                        updateLoginServerStatus()

                        // Push target registration needs a current user; without one,
                        // isManageCodeRegisteredWithPushTarget keeps its value, so the else branch
                        // below retries the push stage on a later call.
                        val user = NautilusIdentify.getCurrentUser()
                        if (user != null) {
                            val manageCodeSuccess =
                                manageCode
                            NautilusNotification.registerPushTarget(
                                RegistrationTarget.ManageCode(manageCode),
                                object :
                                    NautilusNotification.RegisterPushTargetResponseListener {
                                    override fun onSuccess(result: Unit) {
                                        Blog.d("SendManageCode → RegisteredPushTarget SUCCESS : $manageCodeSuccess")
                                        EyeCityDataManager.isManageCodeRegisteredWithPushTarget(
                                            true
                                        )
                                    }

                                    override fun onApiProcessFailure(error: NotificationApiError) {
                                        Blog.d(error.toString())
                                        EyeCityDataManager.isManageCodeRegisteredWithPushTarget(
                                            false
                                        )
                                    }

                                    override fun onFailure(exception: java.lang.Exception) {
                                        Blog.d(exception.toString())
                                        EyeCityDataManager.isManageCodeRegisteredWithPushTarget(
                                            false
                                        )
                                    }
                                }
                            )
                        }
                    }

                    override fun onApiProcessFailure(error: IdentifyApiError) {
                        Blog.d(error.toString())
                        EyeCityDataManager.isManageCodeRegistered(false)
                    }

                    override fun onFailure(exception: java.lang.Exception) {
                        Blog.d(exception.toString())
                        EyeCityDataManager.isManageCodeRegistered(false)
                    }
                }
            )
        } else {
            // 登録済みの場合は、Push通知用の登録のみ行う
            Blog.d("SendManageCode → RegisteredPushTarget? " + EyeCityDataManager.isManageCodeRegisteredWithPushTarget())
            // Each push callback records its outcome, so a failure leaves the flag false and the
            // next call tries again.
            if (!EyeCityDataManager.isManageCodeRegisteredWithPushTarget()) {
                val user = NautilusIdentify.getCurrentUser()
                if (user != null) {
                    // Uses the manage code held by the current user, not the one passed in, which
                    // sendManageCodeIfNeeded has already compared with the stored code.
                    val mManageCode = user.manageCode
                    if (mManageCode != null) {
                        val manageCodeSuccess =
                            mManageCode
                        NautilusNotification.registerPushTarget(
                            RegistrationTarget.ManageCode(mManageCode),
                            object : NautilusNotification.RegisterPushTargetResponseListener {
                                override fun onSuccess(result: Unit) {
                                    Blog.d("SendManageCode → RegisteredPushTarget SUCCESS : $manageCodeSuccess")
                                    EyeCityDataManager.isManageCodeRegisteredWithPushTarget(true)
                                }

                                override fun onApiProcessFailure(error: NotificationApiError) {
                                    Blog.d(error.toString())
                                    EyeCityDataManager.isManageCodeRegisteredWithPushTarget(false)
                                }

                                override fun onFailure(exception: java.lang.Exception) {
                                    Blog.d(exception.toString())
                                    EyeCityDataManager.isManageCodeRegisteredWithPushTarget(
                                        false
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * サーバーのログインステータス更新処理
     */
    internal fun updateLoginServerStatus() {
        // Chooses the direction from member status: members with a non-blank code are marked
        // logged in, everyone else is marked logged out.
        if (EyeCityDataManager.getMemberStatus() === MemberStatus.MEMBER) {
            val manageCode = EyeCityDataManager.getManageCode()
            // A member without a saved code cannot be marked logged in, so nothing is sent and the
            // logout path is not taken either.
            if (manageCode.isNullOrBlank()) {
                Plank.d("[updateLoginServerStatus] manage code is null or blank")
                return
            }
            setServerStatusToLoginIfNeeded(manageCode)
        } else {
            setServerStatusToLogoutIfNeeded()
        }
    }

    /**
     * Idempotent per code: a code already recorded as logged in skips the request.
     */
    private fun setServerStatusToLoginIfNeeded(manageCode: String) {
        // The record is written only after a true result, so a false result or a failure leaves it
        // unset and a later call sends again.
        if (EyeCityDataManager.isServerStatusToLogin(manageCode)) {
            Plank.d("[setServerStatusToLoginIfNeeded] $manageCode is already login")
            return
        }

        NautilusIdentify.setServerStatusToLogin(
            manageCode,
            object : NautilusIdentify.UpdateServerStatusListener {
                override fun onSuccess(result: Boolean) {
                    // Only a true result records the code; other outcomes are only logged.
                    if (result) {
                        EyeCityDataManager.setServerStatusToLoginManageCode(manageCode)
                    }
                    Plank.d("[setServerStatusToLoginIfNeeded] onSuccess result = $result")
                }

                override fun onApiProcessFailure(error: IdentifyApiError) {
                    Plank.e("[setServerStatusToLoginIfNeeded] onApiProcessFailure:$error")
                }

                override fun onFailure(exception: Exception) {
                    Plank.e("[setServerStatusToLoginIfNeeded] onFailure", exception)
                }

            })
    }

    fun setServerStatusToLogoutIfNeeded() {
        // A null recorded code means no login was ever confirmed, so no logout request is sent.
        if (EyeCityDataManager.getServerStatusLoginManageCode() == null) {
            Plank.d("[setServerStatusToLogoutIfNeeded] manageCode is null")
            return
        }
        NautilusIdentify.setServerStatusToLogout(
            object : NautilusIdentify.UpdateServerStatusListener {
                override fun onSuccess(result: Boolean) {
                    Plank.d("[setServerStatusToLogoutIfNeeded] onSuccess result = $result")
                    // Clears the record only on a true result; otherwise it stays set and a later
                    // call sends the logout again.
                    if (result) {
                        EyeCityDataManager.clearServerStatusLoginManageCode()
                    }
                }

                override fun onApiProcessFailure(error: IdentifyApiError) {
                    Plank.e("[setServerStatusToLogoutIfNeeded] onApiProcessFailure:$error")
                }

                override fun onFailure(exception: Exception) {
                    Plank.e("[setServerStatusToLogoutIfNeeded] onFailure", exception)
                }
            }
        )
    }

    /**
     * Called with the member's current manage code; updates the analytics member property and
     * server login status first, then registers the code unless it matches the saved one and is
     * already registered.
     */
    fun sendManageCodeIfNeeded(manageCode: String?) {
        EyeCityAnalyticsUserProperty.setMemberStatus()
        // Runs before any new code is sent, so it uses the code stored so far; sendManageCode
        // calls it again after a successful registration.
        updateLoginServerStatus()
        // e.g. saved "A" already registered and argument "A" returns here; argument "B", or "A"
        // not yet registered, continues below.
        if (EyeCityDataManager.getManageCode().equals(manageCode)) {
            if (EyeCityDataManager.isManageCodeRegistered()) {
                return
            }
        }

        // Both flags are reset before sending, so a null argument still clears them even though
        // sendManageCode then returns at once.
        EyeCityDataManager.isManageCodeRegistered(false)
        EyeCityDataManager.isManageCodeRegisteredWithPushTarget(false)
        sendManageCode(manageCode)
    }

    /**
     * Maps the link type to the browse type string used in parameter maps: INTERNAL to "int", FUNC
     * to "func", every other type to "ext".
     */
    private fun getBrowserType(banner: Banner): String {
        return when (banner.linkType) {
            NautilusBannerLinkType.INTERNAL -> {
                "int"
            }
            NautilusBannerLinkType.FUNC -> {
                "func"
            }
            else -> {
                "ext"
            }
        }
    }

    /**
     * Each constant holds the exact trans parameter text that selects it; matching is done by
     * geFuncType.
     */
    enum class EyeCityBannerFuncConstants(val type: String) {

        CONTENT("benefit_app:"),

        COUPON("common_coupon:"),

        NOTIFICATION("pushbox");

        companion object {
            /**
             * Exact, case-sensitive comparison over all constants, e.g. "pushbox" gives
             * NOTIFICATION, while "benefit_app" without the colon gives null.
             */
            fun geFuncType(value: String): EyeCityBannerFuncConstants? {
                return values().firstOrNull { it.type == value }
            }
        }
    }

    /**
     * Uses the focused view's window token; with no focused view nothing happens.
     */
    fun hideKeyBoard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * True for IOException subclasses such as SocketTimeoutException and connection failures,
     * false for EOFException, other throwables and null; e.g. an EOFException gives false even
     * though it is an IOException.
     */
    fun isNetworkError(throwable: Throwable?): Boolean {
        return throwable !is EOFException && (throwable is SocketTimeoutException || throwable is IOException)
    }

    /**
     * Posts one TAP log stamped with the current time; the outcome is only logged and nothing is
     * retried.
     */
    fun sendBannerTapCount(banner: Banner) {
        val bannerLog = listOf(BannerLog(banner, NautilusZonedDateTime(DatetimeUtil.now()), BannerActionType.TAP))
        NautilusBanner.sendBannerLog(bannerLog, object : NautilusBanner.SendBannerLogResponseListener {
            override fun onSuccess(result: Unit) {
                Blog.d("sendBannerTapCount onSuccess")
            }

            override fun onApiProcessFailure(error: BannerApiError) {
                Blog.e("sendBannerTapCount onApiProcessFailure :" + error.errorMessage)
            }

            override fun onFailure(exception: Exception) {
                Blog.e("sendBannerTapCount onFailure :" + exception.message)
            }
        })
    }

    /**
     * Uses the system display density and truncates, e.g. 10 at density 2.625 gives 26.25 and then
     * 26; being a member extension, it is callable only with this object in scope.
     */
    fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
}
