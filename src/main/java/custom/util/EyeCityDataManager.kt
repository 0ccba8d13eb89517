/*
 * Keeps the app's member account state in one singleton object. Durable values such as card
 * numbers, token, password, names and store category go to SecureData under the KEY_ constants,
 * while dialog, MA1 and manage-code flags go to SharedPreferencesUtil, and top-screen info lives
 * only in private fields. The saveResult overloads run after each registration, login or
 * validation API result and write just the fields that result carries. The clear methods reset
 * those values, mostly by writing empty strings. Readers derive state from what is stored;
 * getMemberStatus, for example, depends on which card number is present.
 */
package custom.util

import android.app.Activity
import android.content.Context
import android.webkit.CookieManager
import com.seldedex.ma2.R
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.tools.logging.Plank
import custom.api.result.EyeCityApiEasyMailRegistrationResult
import custom.api.result.EyeCityApiExecValidateEasyMailResult
import custom.api.result.EyeCityApiGetStoreTypeResult
import custom.api.result.EyeCityApiGetTopInfoResult
import custom.api.result.EyeCityApiLoginResult
import custom.api.result.EyeCityApiRegNetMemberResult
import custom.api.result.EyeCityApiRegTempResult
import custom.api.result.EyeCityApiValidateMemberResult
import custom.api.result.EyeCityApiValidateTempResult

/**
 * アイシティ業務データManager
 */
object EyeCityDataManager {
    /**
     * Key strings under which values are stored; renaming one means values saved under the old
     * string are no longer read.
     */
    private const val KEY_CARD_NUMBER = "key_card_number"
    private const val KEY_TEMP_CARD_NUMBER = "key_temp_card_number"
    private const val KEY_SECURITY_KEY = "key_security_key"
    private const val KEY_TOKEN = "key_token"
    private const val KEY_LOGIN_ID = "key_login_id"
    private const val KEY_LOGIN_PW = "key_login_pw"
    private const val KEY_VALID_TERM = "key_valid_term"
    private const val KEY_VALID_LIMIT = "key_valid_limit"
    private const val KEY_KANA_SEI = "key_kana_sei"
    private const val KEY_KANA_MEI = "key_kana_mei"
    private const val KEY_SHOP_KBN = "key_shop_kbn"
    private const val KEY_KANJI_SEI = "key_kanji_sei"
    private const val KEY_KANJI_MEI = "key_kanji_mei"
    private const val KEY_EASY_MAIL_ID = "key_easy_mail_id"
    private const val KEY_EASY_MAIL_SEC_KEY = "key_easy_mail_sec_key"
    private const val KEY_EASY_MAIL_KANA_SEI = "key_easy_mail_kana_sei"
    private const val KEY_EASY_MAIL_KANA_MEI = "key_easy_mail_kana_mei"
    /**
     * Unlike its neighbours this key has no key_ prefix; values already saved under it depend on
     * the string staying exactly as written.
     */
    private const val KEY_EVACUATION_CARD_NUMBER = "evacuation_card_number"
    /**
     * This key and the manage-code keys below are used with SharedPreferencesUtil, not SecureData.
     */
    private const val KEY_MA1_TOKEN_REGIST_IS_COMPLETE = "key_ma1_token_regist_is_complete"
    private const val ATTRIBUTE_TYPE_MANAGE_CODE = "attribute_manage_code"
    /**
     * 会員情報のメモリ上キャッシュ
     */
    private var shohoYukoKigen: String? = null
    /**
     * These fields are null until setMemberInfo first runs, empty strings after it runs with null,
     * and are lost when the process ends because nothing persists them.
     */
    private var shohoMultiFlag: String? = null
    private var tenpoYukoKigen: String? = null
    private var tenpoMultiFlag: String? = null
    private var ecPoint: String? = null

    /**
     * The registration and login overloads and clearData write false here; the two validation
     * overloads and the store-type overload leave it untouched.
     */
    private const val KEY_INIT_APP_FLAG = "key_init_app_flag"

    /**
     * 復元ダイアログを表示するかの判断
     */
    private const val KEY_IS_SHOW_RESTORE_DIALOG = "key_is_show_restore_dialog"
    /**
     * The overload with an argument stores the flag; the overload without one reads it.
     */
    fun isShowRestoreDlg(isShow: Boolean) {
        SharedPreferencesUtil.setBoolean(KEY_IS_SHOW_RESTORE_DIALOG, isShow)
    }
    /**
     * Reading has a side effect: it marks showFirstDialogFlag, which is never reset in this
     * object. If nothing was stored, the default true is returned.
     */
    fun isShowRestoreDlg(): Boolean {
        showFirstDialogFlag = true
        return SharedPreferencesUtil.getBoolean(KEY_IS_SHOW_RESTORE_DIALOG, true)
    }

    /**
     * isShowRestoreDlg()の取得後はtrue
     */
    private var showFirstDialogFlag: Boolean = false
    /**
     * True once isShowRestoreDlg() or the isShowRestoreDlg property has been read in this process.
     */
    fun isShowFirstDialogFlag(): Boolean {
        return showFirstDialogFlag
    }

    /**
     * Getters return whatever was last stored. The clear methods write empty strings, so callers
     * check with isNullOrEmpty, as getMemberStatus does.
     */
    fun getCardNumber(): String? {
        return SecureData.getString(KEY_CARD_NUMBER)
    }

    fun getLoginId(): String? {
        return SecureData.getString(KEY_LOGIN_ID)
    }

    fun getLoginPw(): String? {
        return SecureData.getString(KEY_LOGIN_PW)
    }

    fun getToken(): String? {
        return SecureData.getString(KEY_TOKEN)
    }

    fun getTempCardNumber(): String? {
        return SecureData.getString(KEY_TEMP_CARD_NUMBER)
    }

    fun getSecurityKey(): String? {
        return SecureData.getString(KEY_SECURITY_KEY)
    }

    fun getKanaSei(): String? {
        return SecureData.getString(KEY_KANA_SEI)
    }

    fun getKanaMei(): String? {
        return SecureData.getString(KEY_KANA_MEI)
    }

    fun getMemberNameSei(): String? {
        return SecureData.getString(KEY_KANJI_SEI)
    }

    fun getMemberNameMei(): String? {
        return SecureData.getString(KEY_KANJI_MEI)
    }

    /**
     * 会員情報を設定する
     */
    fun setMemberInfo(infoResult: EyeCityApiGetTopInfoResult?) {
        // A null result blanks the in-memory fields and the stored kanji names; clearLoginData
        // relies on this branch.
        if (infoResult == null) {
            shohoYukoKigen = ""
            shohoMultiFlag = ""
            tenpoYukoKigen = ""
            tenpoMultiFlag = ""
            ecPoint = ""
            SecureData.setString(KEY_KANJI_SEI, "")
            SecureData.setString(KEY_KANJI_MEI, "")
        } else {
            // The in-memory fields come from the OrEmpty properties. Only the decrypted kanji
            // names are persisted, so they survive a restart while the other values do not.
            shohoYukoKigen = infoResult.shohoYukoKigenOrEmpty
            shohoMultiFlag = infoResult.shohoMultiFlagOrEmpty
            tenpoYukoKigen = infoResult.tenpoYukoKigenOrEmpty
            tenpoMultiFlag = infoResult.tenpoMultiFlagOrEmpty
            ecPoint = infoResult.ecPointOrEmpty
            SecureData.setString(KEY_KANJI_SEI, infoResult.decryptedKanjiSei)
            SecureData.setString(KEY_KANJI_MEI, infoResult.decryptedKanjiMei)
        }
    }

    fun getShohoYukoKigenOnMemory(): String? {
        return shohoYukoKigen
    }

    fun getShohoMultiFlagOnMemory(): String? {
        return shohoMultiFlag
    }

    fun getEyeCityPointOnMemory(): String? {
        return ecPoint
    }

    fun getMemberStatus(): MemberStatus {
        // Order matters: a stored card number wins over a temp card number. If card "123" and temp
        // card "T9" are both stored, the result is MEMBER; with card "" and temp "T9" it is
        // TMP_MEMBER.
        return when {
            // ログイン実績があれば会員ステータスは「会員」である
            !getCardNumber().isNullOrEmpty() -> MemberStatus.MEMBER
            // ログイン実績がなく発行実績のみの場合は「仮会員」である
            !getTempCardNumber().isNullOrEmpty() -> MemberStatus.TMP_MEMBER
            else -> MemberStatus.NOT_MEMBER
        }
    }

    fun getEasyMailId(): String? {
        return SecureData.getString(KEY_EASY_MAIL_ID)
    }

    fun getEasyMailSecKey(): String? {
        return SecureData.getString(KEY_EASY_MAIL_SEC_KEY)
    }

    fun getEasyMailKanaSei(): String? {
        return SecureData.getString(KEY_EASY_MAIL_KANA_SEI)
    }

    fun getEasyMailKanaMei(): String? {
        return SecureData.getString(KEY_EASY_MAIL_KANA_MEI)
    }

    /**
     * The all-user coupon category is always first. With a stored shop kbn of "2" the result is
     * [allUser, 2]; with an empty or missing value it is [allUser]. A non-numeric stored value
     * makes toInt throw NumberFormatException.
     */
    fun getShopKbn(context: Context): List<Int> {
        val shopKbn = SecureData.getString(KEY_SHOP_KBN)
        return if (shopKbn.isNullOrEmpty()) {
            listOf(context.resources.getInteger(R.integer.coupon_category_all_user))
        } else {
            arrayOf(
                context.resources.getInteger(R.integer.coupon_category_all_user),
                shopKbn.toInt()
            ).toList()
        }
    }

    /**
     * Null arguments are passed straight to SecureData.setString.
     */
    fun save(loginId: String?, password: String?) {
        SecureData.setString(KEY_LOGIN_ID, loginId)
        SecureData.setString(KEY_LOGIN_PW, password)
    }

    /**
     * 仮会員登録 結果保存
     */
    fun saveResult(kanaSei: String, kanaMei: String, password: String, result: EyeCityApiRegTempResult?) {
        // With a null result, null is passed for the card number, security key and both validity
        // fields, while the names and password are still written.
        SecureData.setString(KEY_TEMP_CARD_NUMBER, result?.tempMembersNo)
        SecureData.setString(KEY_SECURITY_KEY, result?.secKey)
        SecureData.setString(KEY_VALID_TERM, result?.validTerm)
        SecureData.setString(KEY_VALID_LIMIT, result?.validLimit)
        SecureData.setString(KEY_KANA_SEI, kanaSei)
        SecureData.setString(KEY_KANA_MEI, kanaMei)
        SecureData.setString(KEY_LOGIN_PW, password)
        SharedPreferencesUtil.setBoolean(KEY_INIT_APP_FLAG, false)
    }

    /**
     * ログイン 結果保存
     */
    fun saveResult(cardNumber: String, result: EyeCityApiLoginResult) {
        // Each write of KEY_CARD_NUMBER in this object is paired with clearing
        // EyeCityCouponHolder, so coupons held for a previous card are not kept; new writes should
        // keep this pairing.
        SecureData.setString(KEY_CARD_NUMBER, cardNumber)
        EyeCityCouponHolder.getInstance().clear()
        SecureData.setString(KEY_SHOP_KBN, result.edlpKbn)
        SecureData.setString(KEY_TOKEN, result.decryptedToken)
        SharedPreferencesUtil.setBoolean(KEY_INIT_APP_FLAG, false)
    }

    /**
     * 本会員カード番号確認 結果保存
     */
    fun saveResult(cardNumber: String, result: EyeCityApiValidateMemberResult) {
        // Unlike the login overload, this stores no token, so any earlier token stays in place.
        SecureData.setString(KEY_CARD_NUMBER, cardNumber)
        EyeCityCouponHolder.getInstance().clear()
        SecureData.setString(KEY_SHOP_KBN, result.edlpKbn)
        SharedPreferencesUtil.setBoolean(KEY_INIT_APP_FLAG, false)
    }

    /**
     * EasyMail 結果保存
     */
    fun saveResult(kanaSei: String, kanaMei: String, password: String, result: EyeCityApiEasyMailRegistrationResult) {
        // Easy-mail ids and names have their own keys, but the password shares KEY_LOGIN_PW with
        // temp registration and login.
        SecureData.setString(KEY_EASY_MAIL_ID, result.easyMailId)
        SecureData.setString(KEY_EASY_MAIL_SEC_KEY, result.secKey)
        SecureData.setString(KEY_EASY_MAIL_KANA_SEI, kanaSei)
        SecureData.setString(KEY_EASY_MAIL_KANA_MEI, kanaMei)
        SecureData.setString(KEY_LOGIN_PW, password)
        SharedPreferencesUtil.setBoolean(KEY_INIT_APP_FLAG, false)
    }

    /**
     * ネット会員登録 結果保存
     */
    fun saveResult(cardNumber: String?, result: EyeCityApiRegNetMemberResult?) {
        // The token is stored from authToken as received, whereas the login overloads store
        // decryptedToken.
        SecureData.setString(KEY_CARD_NUMBER, cardNumber)
        EyeCityCouponHolder.getInstance().clear()
        SecureData.setString(KEY_SHOP_KBN, result?.edlpKbn)
        SecureData.setString(KEY_TOKEN, result?.authToken)
        SharedPreferencesUtil.setBoolean(KEY_INIT_APP_FLAG, false)
    }

    /**
     * 本会員切り替え時のログイン API　結果保存
     */
    fun saveResult(result: EyeCityApiLoginResult) {
        // Leaves the stored card number as it is and only refreshes the shop kbn and token.
        SecureData.setString(KEY_SHOP_KBN, result.edlpKbn)
        SecureData.setString(KEY_TOKEN, result.decryptedToken)
        SharedPreferencesUtil.setBoolean(KEY_INIT_APP_FLAG, false)
    }

    /**
     * 本会員切り替え時の本会員カード番号確認（EasyMail）API 結果保存
     */
    fun saveResult(result: EyeCityApiExecValidateEasyMailResult) {
        // Takes the card number from the result instead of a parameter, and does not touch
        // KEY_INIT_APP_FLAG.
        SecureData.setString(KEY_CARD_NUMBER, result.membersNumber)
        EyeCityCouponHolder.getInstance().clear()
        SecureData.setString(KEY_SHOP_KBN, result.edlpKbn)
    }

    /**
     * 本会員切り替え時の本会員カード番号確認（仮登録）API 結果保存
     */
    fun saveResult(result: EyeCityApiValidateTempResult) {
        SecureData.setString(KEY_CARD_NUMBER, result.membersNumber)
        EyeCityCouponHolder.getInstance().clear()
        SecureData.setString(KEY_SHOP_KBN, result.edlpKbn)
    }

    /**
     * 店舗区分取得API 結果保存
     */
    fun saveResult(result: EyeCityApiGetStoreTypeResult?) {
        // Passing a null result passes null for the shop kbn; an empty or missing value makes
        // getShopKbn fall back to the all-user category only.
        SecureData.setString(KEY_SHOP_KBN, result?.edlpKbn)
    }

    /**
     * カード番号退避
     */
    fun evacuationCardNumber() {
        // Only a null card number is skipped. An empty string is copied and overwrites any earlier
        // saved number.
        getCardNumber()?.let {
            SecureData.setString(KEY_EVACUATION_CARD_NUMBER, it)
        }
    }

    /**
     * カード番号復元
     */
    fun getEvacuationCardNumber(): String? {
        return SecureData.getString(KEY_EVACUATION_CARD_NUMBER)
    }

    /**
     * カード番号退避クリアー
     */
    fun clearEvacuationCardNumber() {
        // Clears by writing an empty string, unlike clearServerStatusLoginManageCode, which
        // removes its key.
        SecureData.setString(KEY_EVACUATION_CARD_NUMBER, "")
    }

    /**
     * token削除
     */
    fun clearToken() {
        SecureData.setString(KEY_TOKEN, "")
    }

    /**
     * KEY_LOGIN_PW, which temp registration also wrote, is not cleared here; clearLoginData clears
     * it.
     */
    fun clearTempMemberData() {
        SecureData.setString(KEY_TEMP_CARD_NUMBER, "")
        SecureData.setString(KEY_SECURITY_KEY, "")
        SecureData.setString(KEY_VALID_TERM, "")
        SecureData.setString(KEY_VALID_LIMIT, "")
        SecureData.setString(KEY_KANA_SEI, "")
        SecureData.setString(KEY_KANA_MEI, "")
    }

    /**
     * The login id and card number are kept; setMemberInfo(null) also blanks the cached top info
     * and the stored kanji names.
     */
    fun clearLoginData() {
        SecureData.setString(KEY_LOGIN_PW, "")
        SecureData.setString(KEY_TOKEN, "")
        setMemberInfo(null)
    }

    /**
     * clearLoginData already calls setMemberInfo(null), so the next line repeats it. The login id,
     * saved evacuation card number, MA1 and manage-code settings are left in place. The cookies of
     * the web domain are removed last.
     */
    fun clearData(activity: Activity) {
        clearTempMemberData()
        clearLoginData()
        setMemberInfo(null)

        clearEasyMailData()

        SecureData.setString(KEY_CARD_NUMBER, "")
        EyeCityCouponHolder.getInstance().clear()
        SecureData.setString(KEY_SHOP_KBN, "")

        SharedPreferencesUtil.setBoolean(KEY_INIT_APP_FLAG, false)

        removeCookie(activity)
    }

    fun clearEasyMailData() {
        SecureData.setString(KEY_EASY_MAIL_ID, "")
        SecureData.setString(KEY_EASY_MAIL_SEC_KEY, "")
        SecureData.setString(KEY_EASY_MAIL_KANA_SEI, "")
        SecureData.setString(KEY_EASY_MAIL_KANA_MEI, "")
    }

    /**
     * WebViewのCookieを削除
     */
    fun removeCookie(activity: Activity) {
        // Each listed cookie is overwritten with an empty value for the domain taken from
        // AppSettings rather than being deleted; the "name=;" string sets that empty value.
        val eyeCityUrlDomain = AppSettings.eyeCityUrlDomain
        val cookieKeys = arrayOf(
            activity.getString(R.string.eyecity_web_view_post_aspNet_sessionId_name), // cookie
            activity.getString(R.string.eyecity_web_view_post_aspxauth_name), // cookie
            activity.getString(R.string.eyecity_web_view_post_cid_name), // cookie
            activity.getString(R.string.eyecity_web_view_post_token_name), // cookie
        )

        // 値を空にして上書きする
        val cookieManager = CookieManager.getInstance()
        cookieKeys.forEach {
            cookieManager.setCookie(eyeCityUrlDomain, "$it=;")
        }

        // 削除は非同期処理のためCookieを再取得しても反映されていないケースあり
        Blog.i("cookieRemoved: ${cookieManager.getCookie(eyeCityUrlDomain)}")
    }

    /**
     * 仮会員登録APIで自動カード発行の応答の有効期限を取得する
     */
    fun getTempValidLimit(): String? {
        // Written by temp registration and blanked by clearTempMemberData.
        return SecureData.getString(KEY_VALID_LIMIT)
    }

    /**
     * MA1トークン登録完了状態の設定
     */
    fun setMa1TokenRegistCompleted(isCompleted: Boolean) {
        // Logs the new state before storing it in SharedPreferencesUtil.
        Plank.d("[setMa1TokenRegistCompleted] result = $isCompleted")
        SharedPreferencesUtil.setBoolean(KEY_MA1_TOKEN_REGIST_IS_COMPLETE, isCompleted)
    }

    /**
     * MA1トークン登録完了状態の取得
     * @return Boolean : 登録完了ステータス 登録完了済であればtrue.
     */
    fun isMa1TokenRegistCompleted(): Boolean {
        return SharedPreferencesUtil.getBoolean(KEY_MA1_TOKEN_REGIST_IS_COMPLETE)
    }

    /**
     * 管理コードの保存
     */
    fun setManageCode(manageCode: String?) {
        // The manage code lives in SharedPreferencesUtil and is not cleared by clearData.
        SharedPreferencesUtil.setString(ATTRIBUTE_TYPE_MANAGE_CODE, manageCode)
    }

    /**
     * 登録済みの管理コードを取得する
     */
    fun getManageCode(): String? {
        return SharedPreferencesUtil.getString(ATTRIBUTE_TYPE_MANAGE_CODE)
    }

    /**
     * MA1の企業アプリ管理コード状態を保存する
     */
    private const val KEY_IS_REGISTERED_MANAGE_CODE = "key_is_registered_manage_code"
    /**
     * The overload with an argument stores the state; the one without reads it, defaulting to
     * false.
     */
    fun isManageCodeRegistered(isRegisteredManageCode: Boolean) {
        SharedPreferencesUtil.setBoolean(KEY_IS_REGISTERED_MANAGE_CODE, isRegisteredManageCode)
    }

    /**
     * MA1の企業アプリ管理コード状態を取得する
     * @return Boolean: 管理コードが登録済みの場合はtrue.
     */
    fun isManageCodeRegistered(): Boolean {
        return SharedPreferencesUtil.getBoolean(KEY_IS_REGISTERED_MANAGE_CODE, false)
    }

    /**
     * 企業アプリ管理コードがプッシュ対象で登録されているか否かの状態を保存する
     */
    private const val KEY_IS_REGISTERED_MANAGE_CODE_WITH_PUSH_TARGET = "key_is_registered_manage_code_push_target"
    /**
     * Same pattern as isManageCodeRegistered, under a separate key.
     */
    fun isManageCodeRegisteredWithPushTarget(isRegisteredWithPushTarget: Boolean) {
        SharedPreferencesUtil.setBoolean(KEY_IS_REGISTERED_MANAGE_CODE_WITH_PUSH_TARGET, isRegisteredWithPushTarget)
    }

    /**
     * 企業アプリ管理コードがプッシュ対象で登録されているか否かの状態を取得する
     * @return Boolean: 企業アプリ管理コードがプッシュ対象で登録されている場合true.
     */
    fun isManageCodeRegisteredWithPushTarget(): Boolean {
        return SharedPreferencesUtil.getBoolean(KEY_IS_REGISTERED_MANAGE_CODE_WITH_PUSH_TARGET, false)
    }

    /**
     * 「ログイン状態の店舗識別コード」保存の設定・変更
     */
    private const val KEY_IS_SERVER_STATUS_TO_LOGIN_MANAGE_CODE = "key_is_server_status_to_login_manage_code"
    /**
     * Stores the code that isServerStatusToLogin compares against.
     */
    fun setServerStatusToLoginManageCode(manageCode: String) {
        SharedPreferencesUtil.setString(KEY_IS_SERVER_STATUS_TO_LOGIN_MANAGE_CODE, manageCode)
    }

    /**
     * 「ログイン状態の店舗識別コード」保存のクリア
     */
    fun clearServerStatusLoginManageCode() {
        // Removes the key entirely, so getServerStatusLoginManageCode then returns its null
        // default.
        SharedPreferencesUtil.remove(KEY_IS_SERVER_STATUS_TO_LOGIN_MANAGE_CODE)
    }

    /**
     * 「ログイン状態の店舗識別コード」保存の取得
     */
    fun getServerStatusLoginManageCode(): String? {
        return SharedPreferencesUtil.getString(KEY_IS_SERVER_STATUS_TO_LOGIN_MANAGE_CODE, null)
    }

    /**
     * サーバーステータスのユーザーが店舗識別コードでログイン済みかを判定
     * @param manageCode 判定対象の店舗識別コード
     * @return Boolean: 店舗識別コードでログイン済みの場合はtrue.
     */
    fun isServerStatusToLogin(manageCode: String): Boolean {
        // With nothing stored the comparison is against null, so any manageCode gives false; with
        // "A01" stored, only "A01" gives true.
        return manageCode == getServerStatusLoginManageCode()
    }

    // Property forms of the getters above, as callers read them (JVM names kept apart from the getters).
    val cardNumber: String? @JvmName("cardNumberValue") get() = getCardNumber()
    val loginId: String? @JvmName("loginIdValue") get() = getLoginId()
    val loginPw: String? @JvmName("loginPwValue") get() = getLoginPw()
    val token: String? @JvmName("tokenValue") get() = getToken()
    val tempCardNumber: String? @JvmName("tempCardNumberValue") get() = getTempCardNumber()
    val securityKey: String? @JvmName("securityKeyValue") get() = getSecurityKey()
    val kanaSei: String? @JvmName("kanaSeiValue") get() = getKanaSei()
    val kanaMei: String? @JvmName("kanaMeiValue") get() = getKanaMei()
    val memberNameSei: String? @JvmName("memberNameSeiValue") get() = getMemberNameSei()
    val memberNameMei: String? @JvmName("memberNameMeiValue") get() = getMemberNameMei()
    val shohoYukoKigenOnMemory: String? @JvmName("shohoYukoKigenOnMemoryValue") get() = getShohoYukoKigenOnMemory()
    val shohoMultiFlagOnMemory: String? @JvmName("shohoMultiFlagOnMemoryValue") get() = getShohoMultiFlagOnMemory()
    val eyeCityPointOnMemory: String? @JvmName("eyeCityPointOnMemoryValue") get() = getEyeCityPointOnMemory()
    val memberStatus: MemberStatus @JvmName("memberStatusValue") get() = getMemberStatus()
    val easyMailId: String? @JvmName("easyMailIdValue") get() = getEasyMailId()
    val easyMailSecKey: String? @JvmName("easyMailSecKeyValue") get() = getEasyMailSecKey()
    val easyMailKanaSei: String? @JvmName("easyMailKanaSeiValue") get() = getEasyMailKanaSei()
    val easyMailKanaMei: String? @JvmName("easyMailKanaMeiValue") get() = getEasyMailKanaMei()
    val tempValidLimit: String? @JvmName("tempValidLimitValue") get() = getTempValidLimit()
    val isShowFirstDialogFlag: Boolean @JvmName("isShowFirstDialogFlagValue") get() = isShowFirstDialogFlag()
    /**
     * Reading this property calls isShowRestoreDlg(), so it also sets showFirstDialogFlag.
     */
    val isShowRestoreDlg: Boolean @JvmName("isShowRestoreDlgValue") get() = isShowRestoreDlg()
    val isMa1TokenRegistCompleted: Boolean @JvmName("isMa1TokenRegistCompletedValue") get() = isMa1TokenRegistCompleted()
    /**
     * Both accessors go through the manage-code getter and setter, so each read and write hits
     * SharedPreferencesUtil.
     */
    var manageCode: String? @JvmName("manageCodeValue") get() = getManageCode() @JvmName("manageCodeValue") set(value) = setManageCode(value)
}
