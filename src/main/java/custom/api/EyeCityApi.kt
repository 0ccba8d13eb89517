package custom.api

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

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Observable

interface EyeCityApi {

    /**
     * アプリ初回起動告知
     *
     * @param apiKey apiKey
     * @param cid    cid
     */
    @FormUrlEncoded
    @POST("notifyinit.ashx")
    fun notifyInit(@Field("api_key") apiKey: String, @Field("cid") cId: String): Observable<EyeCityApiAppInitNoticeResult>

    /**
     * 住所検索
     *
     * @param apiKey  apiKey
     * @param postNo  postNo
     */
    @FormUrlEncoded
    @POST("searchaddr.ashx")
    fun searchAddress(@Field("api_key") apiKey: String, @Field("post_no") postNo: String): Observable<EyeCityApiSearchAddrResult>

    /**
     * 取扱い商品取得し
     *
     * @param apiKey      apiKey
     * @param cid         cid
     * @param customerId  customerId
     */
    @FormUrlEncoded
    @POST("getstoretype.ashx")
    fun getStoreType(@Field("api_key") apiKey: String, @Field("cid") cId: String ,@Field("customer_id")customerId:String): Observable<EyeCityApiGetStoreTypeResult>

    /**
     * トークン検証
     *
     * @param apiKey  apiKey
     * @param cid     cid
     * @param token   token
     */
    @FormUrlEncoded
    @POST("validatetoken.ashx")
    fun validateToken(@Field("api_key") apiKey: String, @Field("cid") cId: String, @Field("token") token: String): Observable<EyeCityApiValidateTokenResult>

    /**
     * 会員情報取得認証
     *
     * @param cid        cid
     * @param membersNo   ID
     * @param kanaSei     kanaSei
     * @param kanaMei     kanaMei
     * @param birthDate   birthDate
     * @param telNo       telNo
     */
    @FormUrlEncoded
    @POST("validatenetmember.ashx")
    fun validateNetMember(@Field("api_key") apiKey: String,
                            @Field("cid") cId: String,
                            @Field("members_no") membersNo: String,
                            @Field("kana_sei") kanaSei: String,
                            @Field("kana_mei") kanaMei: String,
                            @Field("birth_date") birthDate: String,
                            @Field("tel_no") telNo: String): Observable<EyeCityApiValidateNetMemberResult>



    /**
     * ネットショップ会員登録
     *
     * @param cid        cid
     * @param membersNo   membersNo
     * @param kanaSei     kanaSei
     * @param kanaMei     kanaMei
     * @param birthDate   birthDate
     * @param telNo       telNo
     * @param password    password
     * @param mailToken   mailToken
     */
    @FormUrlEncoded
    @POST("regnetmember.ashx")
    fun regNetMember(@Field("api_key") apiKey: String,
                     @Field("cid") cId: String,
                     @Field("members_no") membersNo: String,
                     @Field("kana_sei") kanaSei: String,
                     @Field("kana_mei") kanaMei: String,
                     @Field("birth_date") birthDate: String,
                     @Field("tel_no") telNo: String,
                     @Field("password") password: String,
                     @Field("mailmag") mailMagazine: String?,
                     @Field("mail_token") mailToken: String?): Observable<EyeCityApiRegNetMemberResult>

    /**
     * 仮登録検証
     *
     * @param apiKey  apiKey
     * @param cid     cid
     * @param tempMembersNo  tempMembersNo
     * @param secKey  secKey
     */
    @FormUrlEncoded
    @POST("validatetemp.ashx")
    fun validateTemp(@Field("api_key") apiKey: String,
                     @Field("cid") cId: String,
                     @Field("temp_members_no") tempMembersNo: String,
                     @Field("sec_key") secKey: String?): Observable<EyeCityApiValidateTempResult>

    /**
     * 情報更新認証
     *
     * @param apiKey  apiKey
     * @param cid     cid
     * @param membersNo   ID
     * @param kanaSei     kanaSei
     * @param kanaMei     kanaMei
     * @param birthDate   birthDate
     * @param telNo       telNo
     */
    @FormUrlEncoded
    @POST("validatemember.ashx")
    fun validateMember(@Field("api_key") apiKey: String,
                       @Field("cid") cId: String,
                       @Field("members_no") membersNo: String,
                       @Field("kana_sei") kanaSei: String,
                       @Field("kana_mei") kanaMei: String,
                       @Field("birth_date") birthDate: String,
                       @Field("tel_no") telNo: String): Observable<EyeCityApiValidateMemberResult>

    /**
     * 情報更新DB連携
     *
     * @param apiKey  apiKey
     * @param cid     cid
     * @param kanaSei     kanaSei
     * @param kanaMei     kanaMei
     * @param birthDate   birthDate
     * @param pref        pref
     * @param city        city
     * @param addr1       addr1
     * @param addr2       addr2
     * @param telNo       telNo
     * @param password    password
     * @param mailToken   mailToken
     */
    @FormUrlEncoded
    @POST("regtemp.ashx")
    fun regTemp(@Field("api_key") apiKey: String,
                @Field("cid") cId: String,
                @Field("email") email: String,
                @Field("kanji_sei") kanjiSei: String,
                @Field("kanji_mei") kanjiMei: String,
                @Field("kana_sei") kanaSei: String,
                @Field("kana_mei") kanaMei: String,
                @Field("sex") sex: String?,
                @Field("birth_date") birthDate: String,
                @Field("post_no") postNo: String,
                @Field("pref") pref: String,
                @Field("city") city: String,
                @Field("addr1") addr1: String,
                @Field("addr2") addr2: String?,
                @Field("tel_no") telNo: String,
                @Field("password") password: String,
                @Field("mailmag") mailMagazine: String,
                @Field("lens_exp") lensExp: String,
                @Field("lens_exp_hard") lensExpHard: String,
                @Field("lens_exp_soft") lensExpSoft: String,
                @Field("lens_exp_dispo") lensExpDisposable: String,
                @Field("lens_exp_color") lensExpColor: String,
                @Field("use_days") useDays: String?,
                @Field("use_sta_hour") useStaHour: String?,
                @Field("use_end_hour") useEndHour: String?,
                @Field("mail_token") mailToken: String): Observable<EyeCityApiRegTempResult>

    /**
     * ログイン
     *
     * @param apiKey  apiKey
     * @param cid     cid
     * @param userId  userId
     * @param userPwd userPwd
     */
    @FormUrlEncoded
    @POST("login.ashx")
    fun login(@Field("api_key") apiKey: String,
              @Field("cid") cId: String,
              @Field("user_id") userId: String,
              @Field("user_pwd") userPwd: String): Observable<EyeCityApiLoginResult>

    /**
     * ログアウト
     *
     * @param apiKey  apiKey
     * @param cid     cid
     * @param token   token
     */
    @FormUrlEncoded
    @POST("logout.ashx")
    fun logout(@Field("api_key") apiKey: String,
               @Field("cid") cId: String,
               @Field("token") token: String): Observable<EyeCityApiLogoutResult>

    /**
     * トップ情報取得
     *
     * @param apiKey  apiKey
     * @param cid     cid
     * @param token   token
     */
    @FormUrlEncoded
    @POST("gettopinfo.ashx")
    fun getTopInfo(@Field("api_key") apiKey: String,
                   @Field("cid") cId: String,
                   @Field("token") token: String): Observable<EyeCityApiGetTopInfoResult>

    /**
     * ワンタイムURLメール送信
     *
     * @param apiKey  apiKey
     * @param cid     cid
     * @param email   email
     * @param regKbn  regKbn
     * @param osKbn   osKbn
     */
    @FormUrlEncoded
    @POST("sendconfirmmail.ashx")
    fun sendConfirmMail(@Field("api_key") apiKey: String,
                        @Field("cid") cId: String,
                        @Field("email") email: String,
                        @Field("reg_kbn") regKbn: String,
                        @Field("os_kbn") osKbn: String): Observable<EyeCityApiSendConfirmMailResult>

    /**
     * メールトークン検証
     *
     * @param apiKey     apiKey
     * @param cid        cid
     * @param mailToken  mailToken
     */
    @FormUrlEncoded
    @POST("validatemailtoken.ashx")
    fun validateMailToken(@Field("api_key") apiKey:String,
                          @Field("cid") cId:String,
                          @Field("mail_token") mailToken: String):Observable<EyeCityApiValidateMailTokenResult>

    /**
     * かんたん会員登録
     *
     * @param apiKey     apiKey
     * @param cid        cid
     * @param kanaSei    kanaSei
     * @param kanaMei    kanaMei
     * @param password   password
     * @param mailToken  mailToken
     */
    @FormUrlEncoded
    @POST("regotegaru.ashx")
    fun regEasy(@Field("api_key") apiKey:String,
                     @Field("cid") cId:String,
                     @Field("kana_sei") kanaSei: String,
                     @Field("kana_mei") kanaMei: String,
                     @Field("password") password: String,
                     @Field("mail_token") mailToken: String):Observable<EyeCityApiEasyMailRegistrationResult>


    /**
     * かんたん会員登録検証
     *
     * @param apiKey     apiKey
     * @param cid        cid
     * @param otegaruId  otegaruId
     * @param secKey     secKey
     */
    @FormUrlEncoded
    @POST("validateotegaru.ashx")
    fun validateEasy(@Field("api_key") apiKey:String,
                  @Field("cid") cId:String,
                  @Field("otegaru_id") otegaruId: String,
                  @Field("sec_key") secKey: String?):Observable<EyeCityApiExecValidateEasyMailResult>

}
