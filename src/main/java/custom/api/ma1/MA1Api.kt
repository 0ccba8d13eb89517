/*
 * Declares the Retrofit contract for one form-posting endpoint, API_BASE, where the "act" field
 * picks the operation and each call repeats the same block of common fields before its own. A
 * caller creates this interface from a Retrofit instance, passes the ACT_ constant that matches
 * the method, and subscribes to the returned RxJava 1 Observable, which emits the parsed result.
 * The companion holds the header name, form keys and fixed values these calls share.
 */
package custom.api.ma1

import custom.api.ma1.result.ApiRegistrationIdResult
import custom.api.ma1.result.MA1RegisterEyecityTimerResult

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

import rx.Observable

interface MA1Api {

    @FormUrlEncoded
    @POST(API_BASE)
    fun registerEyecityExchangeTimer(
            @Field(ACT) act: String,
            @Header(USER_AGENT) userAgent: String,
            //API共通パラメータ
            @Field(N_PLATFORM) platform: String,
            @Field(A_OS_VERSION) osVersion: String,
            @Field(A_USER_TOKEN) userToken: String?,
            @Field(A_CAREER_UID) careerUid: String,
            @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
            @Field(A_APP_VERSION) appVersion: String,
            @Field(A_APP_LOCALE) appLocale: String,
            @Field(A_CHECK_CODE) checkCode: String?,
            @Field(A_WINDOW_ID) windowId: String,
            @Field(A_INSTALL_ID) installId: String,
            //下記はレンズ交換タイマー用パラメータ
            @Field("n_contact_type") nContactType: Int,
            @Field("n_first_exchange_day") nFirstExchangeDay: Int,
            @Field("n_push_time_hour") nPushTimeHour: Int,
            @Field("n_push_time_minute") nPushTimeMinute: Int,
            @Field("n_flg_push") nFlgPush: Int): Observable<MA1RegisterEyecityTimerResult>

    /**
     * Carries the same common block as the exchange timer, but schedules by the n_push_date string
     * instead of contact type and first exchange day, with act
     * ACT_REGISTER_EYECITY_PURCHASE_TIMER. Both timer calls parse into
     * MA1RegisterEyecityTimerResult.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    fun registerEyecityPurchaseTimer(
            @Field(ACT) act: String,
            @Header(USER_AGENT) userAgent: String,
            //API共通パラメータ
            @Field(N_PLATFORM) platform: String,
            @Field(A_OS_VERSION) osVersion: String,
            @Field(A_USER_TOKEN) userToken: String?,
            @Field(A_CAREER_UID) careerUid: String,
            @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
            @Field(A_APP_VERSION) appVersion: String,
            @Field(A_APP_LOCALE) appLocale: String,
            @Field(A_CHECK_CODE) checkCode: String?,
            @Field(A_WINDOW_ID) windowId: String,
            @Field(A_INSTALL_ID) installId: String,
            //下記はPurAlarm用パラメータ
            @Field("n_push_date") nPushDate: String,
            @Field("n_push_time_hour") nPushTimeHour: Int,
            @Field("n_push_time_minute") nPushTimeMinute: Int,
            @Field("n_flg_push") nFlgPush: Int): Observable<MA1RegisterEyecityTimerResult>

    @POST(API_BASE)
    @FormUrlEncoded
    fun tokenRegister(
            @Field(ACT) act: String,
            @Header(USER_AGENT) userAgent: String,
            //API共通パラメータ
            @Field(N_PLATFORM) platform: String,
            @Field(A_OS_VERSION) osVersion: String,
            @Field(A_USER_TOKEN) userToken: String?,
            @Field(A_CAREER_UID) careerUid: String,
            @Field(A_SHOP_ACCOUNT_APP_ID) shopAccountAppId: String,
            @Field(A_APP_VERSION) appVersion: String,
            @Field(A_APP_LOCALE) appLocale: String,
            @Field(A_CHECK_CODE) checkCode: String?,
            @Field(A_WINDOW_ID) windowId: String,
            @Field(A_INSTALL_ID) installId: String,
            @Field("a_regist_code") registrationCode: String): Observable<ApiRegistrationIdResult>


    /**
     * These are compile-time constants so that the annotations above can use them. Names starting
     * with A_ or N_ are form keys, while names starting with VALUE_ are values to send under those
     * keys. For example, N_PLATFORM with VALUE_PLATFORM_ANDROID sends "n_platform=2".
     */
    companion object {

        /** ユーザーエージェント   */
        const val USER_AGENT = "User-Agent"

        // 共通パラメータ
        /**
         * API名を示すパラメータ
         */
        const val ACT = "act"

        /*** OS種別をあらわすパラメータ  */
        const val N_PLATFORM = "n_platform"
        /*** Android値  */
        const val VALUE_PLATFORM_ANDROID = "2"

        /*** OSバージョンをあらわすパラメータ  */
        const val A_OS_VERSION = "a_os_version"

        /*** ユーザートークンをあらわすパラメータ  */
        const val A_USER_TOKEN = "a_user_token"

        /**FeliCaIDをあらわすパラメータ  */
        const val A_CAREER_UID = "a_career_uid"

        /*** MA1アプリ項目ユニークなど見る用（”imei_disable_device”固定）  */
        const val VALUE_CAREER_UID_FIXED = "imei_disable_device"

        /**ショップアカウントAPP IDをあらわすパラメータ  */
        const val A_SHOP_ACCOUNT_APP_ID = "a_shop_account_app_id"

        /**アプリバージョンをあらわすパラメータ  */
        const val A_APP_VERSION = "a_app_version"

        /**アプリロケールをあらわすパラメータ  */
        const val A_APP_LOCALE = "a_app_locale"

        /**チェックコードをあらわすパラメータ  */
        const val A_CHECK_CODE = "a_check_code"

        /**チェックコードの固定文字.   */
        const val VALUE_CHECK_CODE_SEED_PREFIX = "imanara"

        /*** ウィンドウIDをあらわすパラメータ  */
        const val A_WINDOW_ID = "a_window_id"

        /*** インストールIDをあらわすパラメータ  */
        const val A_INSTALL_ID = "a_install_id"

        // The leading slash makes Retrofit resolve this path against the host root, so any path
        // segment in the base URL is dropped for these calls.
        const val API_BASE = "/platformapi"

        //トークン登録のACT
        const val ACT_TOKEN_REGISTER = "token_regist"


        //EYECITY用のACT
        //レンズ交換タイマー設定API
        const val ACT_REGISTER_EYECITY_EXCHANGE_TIMER = "register_eyecity_exchange_timer"
        //PurAlarm設定API
        const val ACT_REGISTER_EYECITY_PURCHASE_TIMER = "register_eyecity_purchase_timer"
    }

}
