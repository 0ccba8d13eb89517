/*
 * Sends registration requests to the MA1 BaaS service through Retrofit and reports their outcome,
 * with responses read as XML. Each public exec method builds a fresh MA1Api service from
 * getRestAdapter and fills the shared request fields: user agent, platform, OS and app version,
 * locale, check code, OS_TYPE and the given install ID. The call runs on a new thread and its
 * result arrives on the Android main thread. Token registration stores its success in
 * EyeCityDataManager, while the two timer registrations pass success or failure to a caller
 * callback. Every exec method returns the Subscription so the caller can cancel a pending request.
 */
package custom.api.ma1

import android.content.Context
import android.net.Uri
import android.os.Build

import com.seldedex.ma2.BuildConfig
import com.seldedex.ma2.R
import com.tickaroo.tikxml.TikXml
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory

import custom.api.ma1.result.ApiRegistrationIdResult
import custom.api.ma1.result.MA1RegisterEyecityTimerResult
import custom.imanara.core.base.util.MADateTimeUtil
import custom.util.EyeCityDataManager

import com.seldedex.ma2.tools.logging.Plank

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.joda.time.DateTime

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

import rx.Observer
import rx.Scheduler
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * MA1BaasAPIクライアントクラス.
 */
class MA1BaasApiClient(private val context: Context) {
    /**
     * Builds a new client on each call with 40-second connect, read and write timeouts. The
     * logging interceptor is attached but its level is NONE, so nothing is logged.
     */
    private fun getOkHttpClient(): OkHttpClient {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.NONE

        return OkHttpClient.Builder()
                .connectTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build()
    }

    /**
     * Creates the MA1Api service from the ma1_baas_api_url resource, using only its scheme and
     * authority as the base URL, so any path or query in the resource is dropped. Unread XML is
     * skipped instead of raising an error, which lets the response type adapters ignore unknown
     * elements and attributes.
     */
    private fun getRestAdapter(): MA1Api {
        val url = Uri.parse(context.getString(R.string.ma1_baas_api_url))
        val retrofit = Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl("${url.scheme}://${url.authority}")
                .addConverterFactory(TikXmlConverterFactory.create(
                        TikXml.Builder().exceptionOnUnreadXml(false).build()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()

        return retrofit.create(MA1Api::class.java)
    }

    /**
     * ヘッダー部分の取得
     */
    private fun getUserAgent(): String {
        // Joins app_identify_name and the version name with a slash, so a name X with version 1.0
        // gives X/1.0.
        return "${context.getString(R.string.app_identify_name)}/${BuildConfig.VERSION_NAME}"
    }

    /**
     * トークン登録API
     */
    fun execTokenRegister(installId: String): Subscription {
        // A new HTTP client and Retrofit service are built for each request, and nothing is cached
        // between calls.
        val restAdapter = getRestAdapter()
        return restAdapter.tokenRegister(
                act = MA1Api.ACT_TOKEN_REGISTER, userAgent = getUserAgent(), platform = MA1Api.VALUE_PLATFORM_ANDROID,
                osVersion = Build.VERSION.RELEASE, userToken = null,
                careerUid = MA1Api.VALUE_CAREER_UID_FIXED,
                shopAccountAppId = context.getString(R.string.ma1_shop_account_app_id),
                appVersion = BuildConfig.VERSION_NAME,
                appLocale = Locale.getDefault().toString(),
                checkCode = checkCode(),
                windowId = OS_TYPE,
                installId = installId,
                registrationCode = "")
                .subscribeOn(subscribeScheduler())
                .observeOn(observeScheduler())
                .subscribe(object : Observer<ApiRegistrationIdResult> {
                    // Errors are only logged, and the stored completion flag is left untouched, so
                    // a failed request never changes it.
                    override fun onError(e: Throwable?) {
                        e?.let {
                            Plank.d(it)
                        }
                    }

                    // A null response is stored as false.
                    override fun onNext(t: ApiRegistrationIdResult?) {
                        // トークンの新規登録が完了した場合、true を保持する
                        EyeCityDataManager.setMa1TokenRegistCompleted(
                                t?.isSuccess() ?: false)
                    }

                    override fun onCompleted() {
                    }
                })
    }

    /**
     * アイシティ交換お知らせ登録API
     */
    fun execRegisterEyecityExchangeTimer(installId: String,
                                         callback: (Boolean) -> Unit): Subscription {
        val restAdapter = getRestAdapter()
        // The contact type, first exchange day, push hour and minute, and push flag are sent as
        // fixed values and are not taken from the arguments.
        return restAdapter.registerEyecityExchangeTimer(
                act = MA1Api.ACT_REGISTER_EYECITY_EXCHANGE_TIMER, userAgent = getUserAgent(), platform = MA1Api.VALUE_PLATFORM_ANDROID,
                osVersion = Build.VERSION.RELEASE, userToken = null,
                careerUid = MA1Api.VALUE_CAREER_UID_FIXED,
                shopAccountAppId = context.getString(R.string.ma1_shop_account_app_id),
                appVersion = BuildConfig.VERSION_NAME,
                appLocale = Locale.getDefault().toString(),
                checkCode = checkCode(),
                windowId = OS_TYPE,
                installId = installId,
                nContactType = 1, nFirstExchangeDay = 1, nPushTimeHour = 1, nPushTimeMinute = 1, nFlgPush = 0)
                .observeOn(observeScheduler())
                .subscribeOn(subscribeScheduler())
                .subscribe(object : Observer<MA1RegisterEyecityTimerResult> {
                    // Any failure, including network and response parsing errors, reports false to
                    // the callback on the main thread.
                    override fun onError(e: Throwable?) {
                        e?.let {
                            Plank.d(it)
                        }
                        callback(false)
                    }

                    // The callback gets true only when the response's isSuccess is true; a null
                    // response gives false.
                    override fun onNext(t: MA1RegisterEyecityTimerResult?) {
                        callback(t?.isSuccess() ?: false)
                    }

                    override fun onCompleted() {
                    }
                })
    }

    /**
     * アイシティ購入お知らせ登録API.
     */
    fun execRegisterEyecityPurchaseTimer(installId: String, noticeDate: DateTime,
                                         callback: (Boolean) -> Unit): Subscription {

        val restAdapter = getRestAdapter()
        // The push date is formatted by MADateTimeUtil from noticeDate, while the hour and minute
        // are read from noticeDate in its own time zone. For example, 14:30 sends nPushTimeHour 14
        // and nPushTimeMinute 30.
        return restAdapter.registerEyecityPurchaseTimer(
                act = MA1Api.ACT_REGISTER_EYECITY_PURCHASE_TIMER, userAgent = getUserAgent(), platform = MA1Api.VALUE_PLATFORM_ANDROID,
                osVersion = Build.VERSION.RELEASE, userToken = null,
                careerUid = MA1Api.VALUE_CAREER_UID_FIXED,
                shopAccountAppId = context.getString(R.string.ma1_shop_account_app_id),
                appVersion = BuildConfig.VERSION_NAME,
                appLocale = Locale.getDefault().toString(),
                checkCode = checkCode(),
                windowId = OS_TYPE,
                installId = installId,
                nPushDate = MADateTimeUtil.convertToJSTyyyyMMdd(noticeDate),
                nPushTimeHour = noticeDate.hourOfDay,
                nPushTimeMinute = noticeDate.minuteOfHour,
                nFlgPush = 0)
                .observeOn(observeScheduler())
                .subscribeOn(subscribeScheduler())
                .subscribe(object : Observer<MA1RegisterEyecityTimerResult> {
                    override fun onError(e: Throwable?) {
                        e?.let {
                            Plank.d(it)
                        }

                        callback(false)
                    }

                    override fun onNext(t: MA1RegisterEyecityTimerResult?) {
                        callback(t?.isSuccess() ?: false)
                    }

                    override fun onCompleted() {
                    }
                })
    }

    /**
     * Subscribe 用の Scheduler 取得処理
     */
    private fun subscribeScheduler(): Scheduler {
        // A new thread is created for each subscription, so the network call does not run on the
        // main thread.
        return Schedulers.newThread()
    }

    /**
     * Observe 用の Scheduler 取得処理
     */
    private fun observeScheduler(): Scheduler {
        // Results are delivered on the main thread, so the callbacks and the data manager write
        // run there.
        return AndroidSchedulers.mainThread()
    }

    /**
     * チェックコード生成
     */
    private fun checkCode(): String? {
        // Hashes a fixed seed with MD5, so every call gives the same code. It returns null only
        // when MD5 is unavailable on the platform.
        try {
            val md = MessageDigest.getInstance("MD5")
            val seed = MA1Api.VALUE_CHECK_CODE_SEED_PREFIX + MA1Api.VALUE_CAREER_UID_FIXED
            // Kotlin's toByteArray encodes the seed as UTF-8 before hashing.
            md.update(seed.toByteArray())
            val hash = md.digest()
            return hashByte2MD5(hash)
        } catch (e: NoSuchAlgorithmException) {
            // アルゴリズムなし
        }
        return null
    }

    /**
     * ハッシュ生成処理
     */
    private fun hashByte2MD5(hash: ByteArray): String {
        val builder = StringBuilder()
        for (b in hash) {
            // Masking with 0xFF maps the signed byte to 0..255. For example, byte -1 becomes 255
            // and prints as ff rather than as a negative value.
            val hv = b.toInt() and 0xFF
            // Values below 16 get a leading zero so that each byte is exactly two hex digits; 10
            // becomes 0a. A 16-byte MD5 digest therefore yields 32 lowercase characters.
            if (hv < 0x10) {
                builder.append("0").append(Integer.toHexString(hv))
            } else {
                builder.append(Integer.toHexString(hv))
            }
        }

        return builder.toString()
    }

    /**
     * OS_TYPE is sent as the windowId of every request.
     */
    companion object {
        /** 端末種別 */
        private val OS_TYPE = "ma2"
    }
}
