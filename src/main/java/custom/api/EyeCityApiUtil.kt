/*
 * Wraps a set of remote API calls behind one object. Each public exec method builds a fresh
 * Retrofit client through getEyeApi, which uses okHttpClient. It encrypts the API key, cId and
 * most personal fields with EyeCityCipher and sends the call as an RxJava 1 Observable. Work runs
 * on a new background thread, and results, errors and completion reach the caller's Observer on
 * the Android main thread. The returned Subscription is the caller's handle to stop delivery.
 */
package custom.api

import com.seldedex.ma2.BuildConfig
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import custom.api.result.EyeCityApiAppInitNoticeResult
import custom.api.result.EyeCityApiEasyMailRegistrationResult
import custom.api.result.EyeCityApiExecValidateEasyMailResult
import custom.api.result.EyeCityApiGetStoreTypeResult
import custom.api.result.EyeCityApiGetTopInfoResult
import custom.api.result.EyeCityApiLoginResult
import custom.api.result.EyeCityApiLogoutResult
import custom.api.result.EyeCityApiRegNetMemberResult
import custom.api.result.EyeCityApiRegTempResult
import custom.api.result.EyeCityApiSearchAddrResult
import custom.api.result.EyeCityApiSendConfirmMailResult
import custom.api.result.EyeCityApiValidateMailTokenResult
import custom.api.result.EyeCityApiValidateMemberResult
import custom.api.result.EyeCityApiValidateNetMemberResult
import custom.api.result.EyeCityApiValidateTempResult
import custom.api.result.EyeCityApiValidateTokenResult
import custom.util.EyeCityCipher

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Kotlin class delegation to NautilusApp and NautilusIdentify is what puts cId in scope for every
 * exec method. Being an object, its fields are set once, the first time the object is used.
 */
object EyeCityApiUtil : NautilusCore by NautilusApp, NautilusIdentifyModule by NautilusIdentify {
    /**
     * Read once when the object initializes, so a later change to AppSettings.eyeCityEndPoint is
     * not picked up. Retrofit requires this URL to end with a slash, or baseUrl throws
     * IllegalArgumentException.
     */
    private val baseUrl: String = AppSettings.eyeCityEndPoint

    /**
     * Kept in plain form here; each call encrypts it again with EyeCityCipher.encrypt before
     * sending.
     */
    private val eyeCityApiKey: String = AppSettings.eyeCityApiKey

    /**
     * Builds a new client on every call through getEyeApi, so connection pools and caches are not
     * shared between requests.
     */
    private fun okHttpClient(): OkHttpClient {
        // Header付与

        val headerInterceptor: Interceptor = Interceptor {
            // Every request passes through this interceptor and goes out with a form-encoded
            // Content-Type and a User-Agent of the form name/version. The name comes from the
            // app_name config key and the version from BuildConfig.VERSION_NAME. For example, the
            // name "app" with version "1.2.0" gives "app/1.2.0". addHeader appends rather than
            // replaces.
            it.proceed(
                it.request().newBuilder()
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader(
                        "User-Agent",
                        "${NautilusConfig.getValueForKey("app_name", "Hoya-eyecity").stringValue}/${BuildConfig.VERSION_NAME}"
                    )
                    .build()
            )
        }

        // ログ出力用interceptor
        val loggingInterceptor = HttpLoggingInterceptor()
        // With Level.NONE the logging interceptor passes traffic through without writing anything;
        // this value is the single switch for request and response logging.
        val httpLoggingLevel = HttpLoggingInterceptor.Level.NONE
        // The level is set before the interceptor is added to the builder.
        loggingInterceptor.level = httpLoggingLevel

        val builder = OkHttpClient.Builder()
        // Connect, read and write timeouts are each 40 seconds. A slow server therefore surfaces
        // as an error in the Observer's onError after up to 40 seconds per phase.
        builder.connectTimeout(40, TimeUnit.SECONDS) // 接続のタイムアウト
            .readTimeout(40, TimeUnit.SECONDS) // 読み取りのタイムアウト
            .writeTimeout(40, TimeUnit.SECONDS)
            .addInterceptor(headerInterceptor)
            .addInterceptor(loggingInterceptor)

        // The header interceptor is added before the logging one, so any logging that is turned on
        // would show the added headers.
        return builder.build()
    }

    /**
     * Creates the typed EyeCityApi proxy. The Moshi converter parses JSON bodies into the result
     * classes, and the RxJava call adapter turns each interface method into an Observable.
     */
    private fun getEyeApi(): EyeCityApi {
        // KotlinJsonAdapterFactory lets Moshi read Kotlin classes by reflection, respecting
        // constructor defaults and non-null property types.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        // Each call gets its own OkHttpClient from okHttpClient(), so header, logging and timeout
        // settings changed there apply to all endpoints.
        val retrofit = Retrofit.Builder().client(okHttpClient())
            .baseUrl(baseUrl).addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()

        // Retrofit reads the annotations on EyeCityApi to build the HTTP calls, so parameter names
        // used below must match that interface.
        return retrofit.create(EyeCityApi::class.java)
    }

    /**
     * Kotlin evaluates getEyeApi() before the arguments. A null from encrypt on an argument marked
     * with !! therefore throws NullPointerException in the caller's thread after the client is
     * built but before any request. otegaruId is encrypted and may stay null; secKey is sent as
     * given.
     */
    fun execValidateEasyMail(otegaruId: String?, secKey: String?, observer: Observer<EyeCityApiExecValidateEasyMailResult>): Subscription {
        return getEyeApi().validateEasy(
            apiKey = EyeCityCipher.encrypt(eyeCityApiKey)!!,
            cId = EyeCityCipher.encrypt(cId)!!,
            otegaruId = EyeCityCipher.encrypt(otegaruId),
            secKey = secKey ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Same pattern as execValidateEasyMail, with tempMembersNo as the encrypted, nullable
     * identifier and secKey unencrypted.
     */
    fun execValidateTemp(tempMembersNo: String?, secKey: String?, observer: Observer<EyeCityApiValidateTempResult>): Subscription {
        return getEyeApi().validateTemp(
            apiKey = EyeCityCipher.encrypt(eyeCityApiKey)!!,
            cId = EyeCityCipher.encrypt(cId)!!,
            tempMembersNo = EyeCityCipher.encrypt(tempMembersNo),
            secKey = secKey ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Only email is encrypted and must not come back null from encrypt; regKbn and osKbn go out as
     * plain codes.
     */
    fun execSendConfirmMail(email: String, regKbn: String, osKbn:String, observer: Observer<EyeCityApiSendConfirmMailResult>): Subscription {
        return getEyeApi().sendConfirmMail(
            apiKey = EyeCityCipher.encrypt(eyeCityApiKey)!!,
            cId = EyeCityCipher.encrypt(cId)!!,
            email = EyeCityCipher.encrypt(email)!!,
            regKbn = regKbn,
            osKbn = osKbn
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Unlike the other calls, this one sends no cId. The postal code is sent unencrypted, whereas
     * execRegTemp encrypts postNo.
     */
    fun execSearchAddress(postNo: String, observer: Observer<EyeCityApiSearchAddrResult>): Subscription {
        return getEyeApi().searchAddress(
            apiKey = EyeCityCipher.encrypt(eyeCityApiKey)!!,
            postNo = postNo
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * The mail token is sent as received, without encryption.
     */
    fun execValidateMailToken(mailToken: String, observer: Observer<EyeCityApiValidateMailTokenResult>): Subscription {
        return getEyeApi().validateMailToken(
            apiKey = EyeCityCipher.encrypt(eyeCityApiKey)!!,
            cId = EyeCityCipher.encrypt(cId)!!,
            mailToken = mailToken
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Name, birth date, address, phone and password fields are encrypted without !!, so nullable
     * inputs such as email, birthDate and address2 pass through as whatever encrypt returns. sex,
     * mailMagazine, the lens flags, the usage times and mailToken stay plain.
     */
    fun execRegTemp(
        email: String?, kanjiSei: String, kanjiMei: String,
        kanaSei: String, kanaMei: String, sex: String?, birthDate: String?, postNo: String, pref: String,
        city:String, address1:String, address2: String?, telNo: String, password: String, mailMagazine: String,
        lensExp: String, lensExpHard: String, lensExpSoft: String, lensExpDisposable: String, lensExpColor:String,
        useDays: String?, useStaHour: String?, useEndHour: String?, mailToken: String, observer: Observer<EyeCityApiRegTempResult>
    ): Subscription  {
        return getEyeApi().regTemp(
            apiKey = EyeCityCipher.encrypt(eyeCityApiKey)!!,
            cId = EyeCityCipher.encrypt(cId)!!,
            email = EyeCityCipher.encrypt(email),
            kanjiSei = EyeCityCipher.encrypt(kanjiSei),
            kanjiMei = EyeCityCipher.encrypt(kanjiMei),
            kanaSei = EyeCityCipher.encrypt(kanaSei),
            kanaMei = EyeCityCipher.encrypt(kanaMei),
            sex = sex,
            birthDate = EyeCityCipher.encrypt(birthDate),
            postNo = EyeCityCipher.encrypt(postNo),
            pref = EyeCityCipher.encrypt(pref),
            city = EyeCityCipher.encrypt(city),
            addr1 = EyeCityCipher.encrypt(address1),
            addr2 = EyeCityCipher.encrypt(address2),
            telNo = EyeCityCipher.encrypt(telNo),
            password = EyeCityCipher.encrypt(password),
            mailMagazine = mailMagazine,
            lensExp = lensExp,
            lensExpHard = lensExpHard,
            lensExpSoft = lensExpSoft,
            lensExpDisposable = lensExpDisposable,
            lensExpColor = lensExpColor,
            useDays = useDays,
            useStaHour = useStaHour,
            useEndHour = useEndHour,
            mailToken = mailToken
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Both credentials are encrypted with !!, so a null from encrypt fails the call before the
     * request is made.
     */
    fun execLogin(userId: String, userPwd: String, observer: Observer<EyeCityApiLoginResult>): Subscription  {
        return getEyeApi().login(
            apiKey = EyeCityCipher.encrypt(eyeCityApiKey)!!,
            cId = EyeCityCipher.encrypt(cId)!!,
            userId = EyeCityCipher.encrypt(userId)!!,
            userPwd = EyeCityCipher.encrypt(userPwd)!!
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Takes the same argument shape as execValidateNetMember but calls validateMember. All five
     * identity fields are encrypted and may be null.
     */
    fun execValidateMember(membersNo: String?, kanaSei: String?, kanaMei: String?, birthDate: String?,
        telNo: String?, observer: Observer<EyeCityApiValidateMemberResult>): Subscription  {
        return getEyeApi().validateMember(
            apiKey = EyeCityCipher.encrypt(eyeCityApiKey)!!,
            cId = EyeCityCipher.encrypt(cId)!!,
            membersNo = EyeCityCipher.encrypt(membersNo),
            kanaSei = EyeCityCipher.encrypt(kanaSei),
            kanaMei = EyeCityCipher.encrypt(kanaMei),
            birthDate = EyeCityCipher.encrypt(birthDate),
            telNo = EyeCityCipher.encrypt(telNo)
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Name and password are encrypted with !!. mailToken is sent unencrypted, matching
     * execValidateMailToken.
     */
    fun execEasyMailRegistration(kanaSei: String, kanaMei: String, password: String,
        mailToken: String, observer: Observer<EyeCityApiEasyMailRegistrationResult>): Subscription  {
        return getEyeApi().regEasy(
            apiKey = EyeCityCipher.encrypt(eyeCityApiKey)!!,
            cId = EyeCityCipher.encrypt(cId)!!,
            kanaSei = EyeCityCipher.encrypt(kanaSei)!!,
            kanaMei = EyeCityCipher.encrypt(kanaMei)!!,
            password = EyeCityCipher.encrypt(password)!!,
            mailToken = mailToken
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Takes the same argument shape as execValidateMember but targets the validateNetMember
     * endpoint.
     */
    fun execValidateNetMember(membersNo: String?, kanaSei: String?, kanaMei: String?, birthDate: String?,
        telNo: String?, observer: Observer<EyeCityApiValidateNetMemberResult>): Subscription  {
        return getEyeApi().validateNetMember(
            apiKey = EyeCityCipher.encrypt(eyeCityApiKey)!!,
            cId = EyeCityCipher.encrypt(cId)!!,
            membersNo = EyeCityCipher.encrypt(membersNo),
            kanaSei = EyeCityCipher.encrypt(kanaSei),
            kanaMei = EyeCityCipher.encrypt(kanaMei),
            birthDate = EyeCityCipher.encrypt(birthDate),
            telNo = EyeCityCipher.encrypt(telNo)
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * The token may be null and is encrypted like the personal fields. execLogout and
     * execValidateToken send the same three values to other endpoints.
     */
    fun execGetTopInfo(token: String?, observer: Observer<EyeCityApiGetTopInfoResult>): Subscription  {
        return getEyeApi().getTopInfo(
            apiKey = EyeCityCipher.encrypt(eyeCityApiKey)!!,
            cId = EyeCityCipher.encrypt(cId)!!,
            token = EyeCityCipher.encrypt(token)
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * The memberNo parameter is sent as the membersNo field. mailMagazine and mailToken are not
     * encrypted.
     */
    fun execRegNetMember(memberNo: String?, kanaSei: String?, kanaMei: String?, birthDate: String?,
        telNo: String?, password: String?, mailMagazine: String?, mailToken: String?,
        observer: Observer<EyeCityApiRegNetMemberResult>): Subscription  {
        return getEyeApi().regNetMember(
            apiKey = EyeCityCipher.encrypt(eyeCityApiKey)!!,
            cId = EyeCityCipher.encrypt(cId)!!,
            membersNo = EyeCityCipher.encrypt(memberNo),
            kanaSei = EyeCityCipher.encrypt(kanaSei),
            kanaMei = EyeCityCipher.encrypt(kanaMei),
            birthDate = EyeCityCipher.encrypt(birthDate),
            telNo = EyeCityCipher.encrypt(telNo),
            password = EyeCityCipher.encrypt(password),
            mailMagazine = mailMagazine,
            mailToken = mailToken
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Sends only the encrypted API key and cId.
     */
    fun execAppInitNotice(observer: Observer<EyeCityApiAppInitNoticeResult>): Subscription  {
        return getEyeApi().notifyInit(
            apiKey = EyeCityCipher.encrypt(eyeCityApiKey)!!,
            cId = EyeCityCipher.encrypt(cId)!!
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Same fields as execGetTopInfo; it completes through the Observer like every other call here.
     */
    fun execLogout(token: String?, observer: Observer<EyeCityApiLogoutResult>): Subscription  {
        return getEyeApi().logout(
            apiKey = EyeCityCipher.encrypt(eyeCityApiKey)!!,
            cId = EyeCityCipher.encrypt(cId)!!,
            token = EyeCityCipher.encrypt(token)
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * customerId is encrypted with !!, unlike the nullable token calls.
     */
    fun execGetStoreType(customerId: String, observer: Observer<EyeCityApiGetStoreTypeResult>): Subscription  {
        return getEyeApi().getStoreType(
            apiKey = EyeCityCipher.encrypt(eyeCityApiKey)!!,
            cId = EyeCityCipher.encrypt(cId)!!,
            customerId = EyeCityCipher.encrypt(customerId)!!
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Same request shape as execLogout and execGetTopInfo.
     */
    fun execValidateToken(token: String?, observer: Observer<EyeCityApiValidateTokenResult>): Subscription  {
        return getEyeApi().validateToken(
            apiKey = EyeCityCipher.encrypt(eyeCityApiKey)!!,
            cId = EyeCityCipher.encrypt(cId)!!,
            token = EyeCityCipher.encrypt(token)
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Each constant carries its code as a string in type, so matching must use these exact
     * strings.
     */
    enum class RegistrationClassification(val type: String) {
        MEMBER("1"),
        TEMP_MEMBER("2"),
        EASY_MAIL("3")
    }

    /**
     * Result codes are held as strings, so a server value is matched by exact text; for example
     * "-9" matches ERROR_SYSTEM_ERROR, but "-09" would match none.
     */
    enum class ApiResultCodeErrorType(val resultCode: String) {
        ERROR_INVALID_PARAM("-7"),
        ERROR_SYSTEM_MAINTENANCE_ERROR("-8"),
        ERROR_SYSTEM_ERROR("-9")
    }

}
