/*
 * Wraps each endpoint of the EyecityApi Retrofit interface in a static method that sends one
 * form-encoded POST and hands the parsed result to an observer supplied by the caller. Every
 * public method follows the same path: getRestAdapter reads the base URL from resources and sets
 * up Gson conversion, create builds a proxy for EyecityApi, and getApiKey picks the key for the
 * configured environment. Most identifying and personal fields are passed through
 * EyecityCipher.encrypt before they go into the form body. The request runs on a newly created
 * thread and results come back on the Android main thread. No state is kept between calls, and the
 * returned Subscription is the caller's handle for stopping delivery.
 */
package jp.co.caltavio.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import jp.co.caltavio.R;
import jp.co.caltavio.api.result.EyecityApiAppInitNoticeResult;
import jp.co.caltavio.api.result.EyecityApiEasyMailRegistrationResult;
import jp.co.caltavio.api.result.EyecityApiGetStoreTypeResult;
import jp.co.caltavio.api.result.EyecityApiGetTopInfoResult;
import jp.co.caltavio.api.result.EyecityApiLoginResult;
import jp.co.caltavio.api.result.EyecityApiLogoutResult;
import jp.co.caltavio.api.result.EyecityApiRegNetMemberResult;
import jp.co.caltavio.api.result.EyecityApiRegTempResult;
import jp.co.caltavio.api.result.EyecityApiSearchAddrResult;
import jp.co.caltavio.api.result.EyecityApiSendConfirmMailResult;
import jp.co.caltavio.api.result.EyecityApiValidateMailTokenResult;
import jp.co.caltavio.api.result.EyecityApiValidateMemberResult;
import jp.co.caltavio.api.result.EyecityApiValidateNetMemberResult;
import jp.co.caltavio.api.result.EyecityApiValidateTempResult;
import jp.co.caltavio.api.result.EyecityApiValidateTokenResult;
import jp.co.caltavio.api.result.EyecityApiexecValidateEasyMailResult;
import jp.co.caltavio.common.EyecityCipher;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each public method returns as soon as the subscription is set up, and the HTTP round trip
 * finishes later. Callers get results only through the observer's callbacks, never from the return
 * value. Because the Retrofit Observable is subscribed exactly once per call, each exec method
 * sends exactly one request.
 */
public class EyecityApiUtil {
    /**
     * 外部システム環境に応じたAPI Keyを取得する.
     */
    private static String  getApiKey(Context context) {
        // The value is read from resources on every call rather than cached, so the key follows
        // whatever resource set the given context resolves.
        String EnvExt = context.getString(R.string.environment_external_system);
        String apiKey;

        // The comparison is exact and case-sensitive, and the literal comes first, so a null value
        // takes the else branch instead of throwing. For example, "Test" or "production" both
        // select the second key.
        if ("test".equals(EnvExt)) {
            apiKey = "YOUR_TEST_API_KEY";
        } else {
            apiKey = "YOUR_API_KEY";
        }

        // The key is returned unencrypted. Every exec method in this class passes it through
        // EyecityCipher.encrypt before it is placed in the api_key field.
        return apiKey;
    }

    /**
     * RestAdapterを取得する.
     *
     * @param context   コンテキスト.
     * @return          RestAdapter.
     */
    private static RestAdapter getRestAdapter(Context context) {
        // Gson is used with its defaults and no naming policy, so JSON keys must match the result
        // classes' field names exactly. A result field whose name differs from the server's key
        // keeps its default value, and no error is raised.
        Gson gson = new GsonBuilder().create();
        // NONE stops Retrofit from logging request bodies and responses. Here those bodies carry
        // the encrypted key and member data.
        RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;

        // A new adapter and proxy are built for every request, so calls share no setup. The
        // endpoint resource must hold the base URL that relative paths such as /login.ashx are
        // appended to. The error handler returns each RetrofitError unchanged, so network,
        // HTTP-status and conversion failures reach the observer's onError as RetrofitError
        // instances.
        return new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.eyecity_api_endpoint))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(logLevel)
                .setErrorHandler(retrofitError -> retrofitError)
                .build();
    }

    /**
     * ログイン処理を実行する.
     *  @param context       コンテキスト.
     * @param cid           外部システムID.
     * @param userId        ユーザーID.
     * @param userPwd       ログインパスワード
     * @param observer      オブザーバー.
     * @return              サブスクリプション.
     */
    public static Subscription execLogin(Context context,
                                         String cid,
                                         String userId,
                                         String userPwd,
                                         @NonNull Observer<EyecityApiLoginResult> observer) {
        // All four values, including the password, are encrypted before they fill the api_key,
        // cid, user_id and user_pwd fields. subscribeOn moves the blocking HTTP call off the
        // caller's thread onto a new thread. observeOn delivers onNext, onCompleted and onError on
        // the main thread, so the observer may update views directly. Unsubscribing the returned
        // Subscription stops delivery to the observer, for instance when the screen that started
        // the call is gone.
        return getRestAdapter(context)
                .create(EyecityApi.class)
                .login(EyecityCipher.encrypt(getApiKey(context)), EyecityCipher.encrypt(cid),
                        EyecityCipher.encrypt(userId), EyecityCipher.encrypt(userPwd))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * ログアウト処理を実行する.
     *  @param context       コンテキスト.
     * @param cid           外部システムID.
     * @param token         トークン
     * @param observer      オブザーバー.
     * @return              サブスクリプション.
     */
    public static Subscription execLogout(Context context,
                                          String cid,
                                          String token,
                                          @NonNull Observer<EyecityApiLogoutResult> observer) {
        // This is the same flow as execLogin, with three encrypted fields in the order api_key,
        // cid, token. The comma-first layout still passes them positionally, so their order must
        // match the interface's logout parameters.
        return getRestAdapter(context)
                .create(EyecityApi.class)
                .logout(EyecityCipher.encrypt(getApiKey(context)), EyecityCipher.encrypt(cid)
                        , EyecityCipher.encrypt(token))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * トークン検証処理を実行する.
     *  @param context       コンテキスト.
     * @param cid           外部システムID.
     * @param token         トークン
     * @param observer      オブザーバー.
     * @return              サブスクリプション.
     */
    public static Subscription execValidateToken(Context context,
                                                 String cid,
                                                 String token,
                                                 @NonNull Observer<EyecityApiValidateTokenResult> observer) {
        // This calls the interface's validate_token method with the same three encrypted fields as
        // execLogout. Only the endpoint path and the result type delivered to the observer differ.
        return getRestAdapter(context)
                .create(EyecityApi.class)
                .validate_token(EyecityCipher.encrypt(getApiKey(context)), EyecityCipher.encrypt(cid)
                        , EyecityCipher.encrypt(token))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 会員仮登録処理を実行する.
     *  @param context                  コンテキスト.
     * @param cid                      外部システムID.
     * @param mail                     会員メールアドレス.
     * @param kanjiSei                 会員姓（漢字）.
     * @param kanjiMei                 会員名（漢字）.
     * @param kanaSei                  会員姓（カナ）.
     * @param kanaMei                  会員名（カナ）.
     * @param sex                      性別.
     * @param birthDate                生年月日
     * @param postNo                   郵便番号
     * @param pref                     都道府県
     * @param city                     市区町村
     * @param addr1                    市区町村以降の住所
     * @param addr2                    建物名等詳細住所
     * @param telNo                    電話番号
     * @param password                 パスワード
     * @param mailmag                  メールマガジン受信
     * @param lensExp                  コンタクト使用経験
     * @param lensExpHard              ほかに使用したコンタクト(ハード)
     * @param lensExpSoft              ほかに使用したコンタクト(ソフト)
     * @param lensExpDispo             ほかに使用したコンタクト(使い捨て)
     * @param lensExpColor             ほかに使用したコンタクト(カラー)
     * @param useDays                  コンタクト使用日
     * @param useStaHour               コンタクト使用開始時間
     * @param useEndHour               コンタクト使用終了時間
     * @param mailToken                メール認証証明トークン
     * @param observer                  オブザーバー.
     * @return                          サブスクリプション.
     */
    public static Subscription execRegTemp(Context context,
                                           String cid,
                                           String mail,
                                           String kanjiSei,
                                           String kanjiMei,
                                           String kanaSei,
                                           String kanaMei,
                                           String sex,
                                           String birthDate,
                                           String postNo,
                                           String pref,
                                           String city,
                                           String addr1,
                                           String addr2,
                                           String telNo,
                                           String password,
                                           String mailmag,
                                           String lensExp,
                                           String lensExpHard,
                                           String lensExpSoft,
                                           String lensExpDispo,
                                           String lensExpColor,
                                           String useDays,
                                           String useStaHour,
                                           String useEndHour,
                                           String mailToken,
                                           @NonNull Observer<EyecityApiRegTempResult> observer ) {
        // All twenty-six values are Strings matched to regTemp's parameters by position, so the
        // compiler cannot catch a swapped pair and the order must be kept exactly. Names, email,
        // birth date, address, phone and password are encrypted. sex, mailmag, the lens_exp flags,
        // use_days, both hour fields and mailToken are sent exactly as given. The parameter named
        // mail fills the form field email.
        return getRestAdapter(context)
                .create(EyecityApi.class)
                .regTemp(EyecityCipher.encrypt(getApiKey(context)), EyecityCipher.encrypt(cid),
                        EyecityCipher.encrypt(mail), EyecityCipher.encrypt(kanjiSei),
                        EyecityCipher.encrypt(kanjiMei), EyecityCipher.encrypt(kanaSei),
                        EyecityCipher.encrypt(kanaMei), sex, EyecityCipher.encrypt(birthDate),
                        EyecityCipher.encrypt(postNo), EyecityCipher.encrypt(pref),
                        EyecityCipher.encrypt(city), EyecityCipher.encrypt(addr1),
                        EyecityCipher.encrypt(addr2), EyecityCipher.encrypt(telNo),
                        EyecityCipher.encrypt(password), mailmag, lensExp, lensExpHard, lensExpSoft, lensExpDispo,
                        lensExpColor, useDays, useStaHour, useEndHour, mailToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 会員仮登録セキュリティ情報検証処理を実行する.
     *  @param context          コンテキスト.
     * @param cid               外部システムID.
     * @param tempMembersNo     会員仮番号
     * @param secKey            セキュリティ情報検証キー
     * @param observer                  オブザーバー.
     * @return                          サブスクリプション.
     */
    public static Subscription execValidateTemp(Context context,
                                                String cid,
                                                String tempMembersNo,
                                                String secKey,
                                                @NonNull Observer<EyecityApiValidateTempResult> observer) {
        // tempMembersNo is encrypted, but secKey goes into sec_key exactly as passed in. The
        // caller must therefore supply it in the form the server expects.
        return getRestAdapter(context)
                .create(EyecityApi.class)
                .validateTemp(EyecityCipher.encrypt(getApiKey(context)), EyecityCipher.encrypt(cid),
                        EyecityCipher.encrypt(tempMembersNo), secKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * TOP画面情報取得処理を実行する.
     *  @param context  コンテキスト.
     * @param cid       外部システムID.
     * @param token     トークン
     * @param observer  オブザーバー.
     * @return          サブスクリプション.
     */
    public static Subscription execGetTopInfo(Context context,
                                              String cid,
                                              String token,
                                              @NonNull Observer<EyecityApiGetTopInfoResult> observer) {
        // This has the same three-field shape as execValidateToken, with key, cid and token all
        // encrypted. The observer receives the top-screen result type.
        return getRestAdapter(context)
                .create(EyecityApi.class)
                .getTopInfo(EyecityCipher.encrypt(getApiKey(context)), EyecityCipher.encrypt(cid),
                        EyecityCipher.encrypt(token))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 都道府県取得処理を実行する.
     *  @param context      コンテキスト.
     * @param postNo        郵便番号.
     * @param observer  オブザーバー.
     * @return          サブスクリプション.
     */
    public static Subscription execSearchAddr(Context context,
                                              String postNo,
                                              @NonNull Observer<EyecityApiSearchAddrResult> observer) {
        // Only the key is encrypted, and no cid is sent on this endpoint. postNo is placed in
        // post_no as given, so any formatting such as removing a hyphen is the caller's job.
        return getRestAdapter(context)
                .create(EyecityApi.class)
                .searchAddr(EyecityCipher.encrypt(getApiKey(context)), postNo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 会員存在チェック処理を実行する.
     *  @param context      コンテキスト.
     * @param cid           外部システムID.
     * @param membersNo     会員番号
     * @param kanaSei       会員姓（カナ）.
     * @param kanaMei       会員名（カナ）.
     * @param birthDate     生年月日
     * @param telNo         電話番号
     * @param observer      オブザーバー.
     * @return          サブスクリプション.
     */
    public static Subscription execValidateMember(Context context,
                                              String cid,
                                              String membersNo,
                                              String kanaSei,
                                              String kanaMei,
                                              String birthDate,
                                              String telNo,
                                              @NonNull Observer<EyecityApiValidateMemberResult> observer) {
        // All seven fields are encrypted. The order after cid is members_no, kana_sei, kana_mei,
        // birth_date, tel_no, and it must line up with validateMember's parameters.
        return getRestAdapter(context)
                .create(EyecityApi.class)
                .validateMember(EyecityCipher.encrypt(getApiKey(context)), EyecityCipher.encrypt(cid)
                        , EyecityCipher.encrypt(membersNo), EyecityCipher.encrypt(kanaSei)
                        , EyecityCipher.encrypt(kanaMei), EyecityCipher.encrypt(birthDate)
                        , EyecityCipher.encrypt(telNo))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 会員認証メール送信処理を実行する.
     *  @param context      コンテキスト.
     * @param cid           外部システムID.
     * @param email         メールアドレス
     * @param regKbn        登録確認メール区分.
     * @param osKbn         Android,iOS区分.
     * @param observer      オブザーバー.
     * @return          サブスクリプション.
     */
    public static Subscription execSendConfirmMail(Context context,
                                                  String cid,
                                                  String email,
                                                  String regKbn,
                                                  String osKbn,
                                                  @NonNull Observer<EyecityApiSendConfirmMailResult> observer) {
        // email is encrypted, while regKbn and osKbn are sent as given in reg_kbn and os_kbn.
        // Their allowed values are not checked here.
        return getRestAdapter(context)
                .create(EyecityApi.class)
                .sendConfirmMail(EyecityCipher.encrypt(getApiKey(context)), EyecityCipher.encrypt(cid)
                        , EyecityCipher.encrypt(email), regKbn, osKbn)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * メール認証トークン検証処理を実行する.
     *  @param context      コンテキスト.
     * @param cid           外部システムID.
     * @param mailToken     メール認証証明トークン
     * @param observer      オブザーバー.
     * @return          サブスクリプション.
     */
    public static Subscription execValidateMailToken(Context context,
                                                  String cid,
                                                  String mailToken,
                                                  @NonNull Observer<EyecityApiValidateMailTokenResult> observer) {
        // mailToken is sent unencrypted. The other calls that carry a mail token (execRegTemp,
        // execRegNetMember and execEasyMailRegistration) handle it the same way, so the value
        // passes through unchanged.
        return getRestAdapter(context)
                .create(EyecityApi.class)
                .validateMailToken(EyecityCipher.encrypt(getApiKey(context)), EyecityCipher.encrypt(cid)
                        , mailToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * ネット会員存在チェック処理を実行する.
     *  @param context      コンテキスト.
     * @param cid           外部システムID.
     * @param membersNo     会員番号
     * @param kanaSei       会員姓（カナ）.
     * @param kanaMei       会員名（カナ）.
     * @param birthDate     生年月日
     * @param telNo         電話番号
     * @param observer      オブザーバー.
     * @return          サブスクリプション.
     */
    public static Subscription execValidateNetMember(Context context,
                                                  String cid,
                                                  String membersNo,
                                                  String kanaSei,
                                                  String kanaMei,
                                                  String birthDate,
                                                  String telNo,
                                                  @NonNull Observer<EyecityApiValidateNetMemberResult> observer) {
        // Field handling is identical to execValidateMember: seven encrypted fields in the same
        // order. The two methods differ only in endpoint path and result type.
        return getRestAdapter(context)
                .create(EyecityApi.class)
                .validateNetMember(EyecityCipher.encrypt(getApiKey(context)), EyecityCipher.encrypt(cid)
                        , EyecityCipher.encrypt(membersNo), EyecityCipher.encrypt(kanaSei)
                        , EyecityCipher.encrypt(kanaMei), EyecityCipher.encrypt(birthDate)
                        , EyecityCipher.encrypt(telNo))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * ネット会員登録処理を実行する.
     *  @param context      コンテキスト.
     * @param cid           外部システムID.
     * @param membersNo     会員番号
     * @param kanaSei       会員姓（カナ）.
     * @param kanaMei       会員名（カナ）.
     * @param birthDate     生年月日
     * @param telNo         電話番号
     * @param password      パスワード
     * @param mailmag       メールマガジン受信
     * @param mailToken     メール認証証明トークン
     * @param observer      オブザーバー.
     * @return          サブスクリプション.
     */
    public static Subscription execRegNetMember(Context context,
                                                  String cid,
                                                  String membersNo,
                                                  String kanaSei,
                                                  String kanaMei,
                                                  String birthDate,
                                                  String telNo,
                                                  String password,
                                                  String mailmag,
                                                  String mailToken,
                                                  @NonNull Observer<EyecityApiRegNetMemberResult> observer) {
        // The key, cid, the five identity fields and the password are encrypted. mailmag and
        // mailToken are sent as given. The ten arguments follow regNetMember's parameter order by
        // position.
        return getRestAdapter(context)
                .create(EyecityApi.class)
                .regNetMember(EyecityCipher.encrypt(getApiKey(context)), EyecityCipher.encrypt(cid)
                        , EyecityCipher.encrypt(membersNo), EyecityCipher.encrypt(kanaSei)
                        , EyecityCipher.encrypt(kanaMei), EyecityCipher.encrypt(birthDate)
                        , EyecityCipher.encrypt(telNo), EyecityCipher.encrypt(password)
                        , mailmag, mailToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * おてがるくんメール会員登録処理を実行する.
     *  @param context      コンテキスト.
     * @param cid           外部システムID.
     * @param kanaSei       会員姓（カナ）.
     * @param kanaMei       会員名（カナ）.
     * @param password      パスワード
     * @param mailToken     メール認証証明トークン
     * @param observer      オブザーバー.
     * @return          サブスクリプション.
     */
    public static Subscription execEasyMailRegistration(Context context,
                                                       String cid,
                                                       String kanaSei,
                                                       String kanaMei,
                                                       String password,
                                                       String mailToken,
                                                       @NonNull Observer<EyecityApiEasyMailRegistrationResult> observer) {
        // Key, cid, both kana names and the password are encrypted before calling regEasy, and
        // mailToken is passed as given. No email address is sent in this request.
        return getRestAdapter(context)
                .create(EyecityApi.class)
                .regEasy(EyecityCipher.encrypt(getApiKey(context)), EyecityCipher.encrypt(cid)
                        , EyecityCipher.encrypt(kanaSei)
                        , EyecityCipher.encrypt(kanaMei), EyecityCipher.encrypt(password)
                        , mailToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * おてがるくんメールアドレス認証処理を実行する.
     *  @param context      コンテキスト.
     * @param cid           外部システムID.
     * @param otegaruId     おてがるくんID.
     * @param secKey        セキュリティ情報検証キー
     * @param observer      オブザーバー.
     * @return          サブスクリプション.
     */
    public static Subscription execValidateEasyMail(Context context,
                                                         String cid,
                                                         String otegaruId,
                                                         String secKey,
                                                         @NonNull Observer<EyecityApiexecValidateEasyMailResult> observer) {
        // otegaruId is encrypted while secKey is sent as given. This mirrors how execValidateTemp
        // treats its own sec_key field.
        return getRestAdapter(context)
                .create(EyecityApi.class)
                .validateEasy(EyecityCipher.encrypt(getApiKey(context)), EyecityCipher.encrypt(cid)
                        , EyecityCipher.encrypt(otegaruId), secKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 店舗種類取得処理を実行する.
     *  @param context      コンテキスト.
     * @param cid           外部システムID.
     * @param customerId    会員番号.
     * @param observer      オブザーバー.
     * @return          サブスクリプション.
     */
    public static Subscription execGetStoreType(Context context,
                                                    String cid,
                                                    String customerId,
                                                    @NonNull Observer<EyecityApiGetStoreTypeResult> observer) {
        // customerId fills the customer_id form field and is encrypted like the key and cid.
        return getRestAdapter(context)
                .create(EyecityApi.class)
                .getStoreType(EyecityCipher.encrypt(getApiKey(context)), EyecityCipher.encrypt(cid)
                        , EyecityCipher.encrypt(customerId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * アプリ起動に伴う認証解析処理を実行する.
     *  @param context      コンテキスト.
     * @param cid           外部システムID.
     * @param observer      オブザーバー.
     * @return          サブスクリプション.
     */
    public static Subscription execAppInitNotice(Context context,
                                               String cid,
                                               @NonNull Observer<EyecityApiAppInitNoticeResult> observer) {
        // Only the encrypted key and cid are posted, which makes this the smallest request in the
        // class. The observer receives EyecityApiAppInitNoticeResult on the main thread, like
        // every other call here.
        return getRestAdapter(context)
                .create(EyecityApi.class)
                .notifyinit(EyecityCipher.encrypt(getApiKey(context)), EyecityCipher.encrypt(cid))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
