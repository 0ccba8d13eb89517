package jp.co.caltavio.api;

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

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Headers;
import retrofit.http.POST;

import rx.Observable;

public interface EyecityApi {
    /* API エンドポイント */
    String API_LOGIN = "/login.ashx";
    String API_LOGOUT = "/logout.ashx";
    /**
     * Used by regTemp, the call with the most fields: 26, counting api_key. The util sends sex,
     * mailmag, the lens_exp fields, the use_ fields and mail_token as given, and encrypts the
     * other 16.
     */
    String API_REG_TEMP = "/regtemp.ashx";
    /**
     * Used by regNetMember. mailmag and mail_token go as given, and the other eight fields are
     * encrypted.
     */
    String API_RegNetMember = "/regnetmember.ashx";
    /**
     * Used by regEasy; no method is named after this constant. The util encrypts every field
     * except mail_token.
     */
    String API_RegOtegaru = "/regotegaru.ashx";
    /**
     * Used by searchAddr, the only call that sends no cid. post_no is sent as given; only api_key
     * is encrypted.
     */
    String API_SEARCH_ADDR = "/searchaddr.ashx";
    /**
     * Used by validate_token. api_key, cid and token are all encrypted.
     */
    String API_VALIDATE_TOKEN = "/validatetoken.ashx";
    /**
     * Used by validateTemp. sec_key is sent as given, and the other three fields are encrypted.
     */
    String API_VALIDATE_TEMP = "/validatetemp.ashx";
    /**
     * Used by validateMember, which shares its seven fields and their order with
     * validateNetMember. Only the path tells the two calls apart, so swapping these two constants
     * would swap the endpoints without any compile error. All seven fields are encrypted.
     */
    String API_VALIDATE_MEMBER = "/validatemember.ashx";
    /**
     * Used by validateNetMember. It has the same fields as validateMember, all encrypted.
     */
    String API_Validate_Net_Member = "/validatenetmember.ashx";
    /**
     * Used by validateEasy, again under a method name that differs from the constant. sec_key goes
     * as given and otegaru_id is encrypted.
     */
    String API_ValidateOtegaru = "/validateotegaru.ashx";
    /**
     * Used by getTopInfo. All three fields are encrypted.
     */
    String API_GET_TOP_INFO = "/gettopinfo.ashx";
    /**
     * Used by validateMailToken. mail_token is sent as given, while api_key and cid are encrypted.
     */
    String API_Validate_Mail_Token = "/validatemailtoken.ashx";
    /**
     * Used by sendConfirmMail. reg_kbn and os_kbn are sent as given, and email is encrypted along
     * with api_key and cid.
     */
    String API_SEND_CONFIRM_MAIL = "/sendconfirmmail.ashx";
    /**
     * Used by getStoreType. customer_id is encrypted like api_key and cid.
     */
    String API_GetStoreType = "/getstoretype.ashx";
    /**
     * Used by notifyinit, which sends only api_key and cid, both encrypted.
     */
    String API_Notifyinit = "/notifyinit.ashx";

    /* API パラメータ */
    String API_KEY = "api_key";

    /**
     * ログインAPIのリクエスター.
     *
     * @param apiKey    API Key.
     * @param cid       外部システムID.
     * @param userId    ユーザーID.
     * @param userPwd   ログインパスワード.
     * @return          API結果.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST(API_LOGIN)
    Observable<EyecityApiLoginResult> login(@Field(API_KEY) String apiKey,
                                            @Field("cid") String cid,
                                            @Field("user_id") String userId,
                                            @Field("user_pwd") String userPwd);

    /**
     * ログアウトAPIのリクエスター.
     *
     * @param apiKey    API Key.
     * @param cid       外部システムID.
     * @param token     トークン.
     * @return          API結果.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST(API_LOGOUT)
    Observable<EyecityApiLogoutResult> logout(@Field(API_KEY) String apiKey,
                                              @Field("cid") String cid,
                                              @Field("token") String token);

    /**
     * トークン検証APIのリクエスター.
     *
     * @param apiKey    API Key.
     * @param cid       外部システムID.
     * @param token     トークン.
     * @return          API結果.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST(API_VALIDATE_TOKEN)
    Observable<EyecityApiValidateTokenResult> validate_token(@Field(API_KEY) String apiKey,
                                                             @Field("cid") String cid,
                                                             @Field("token") String token);

    /**
     * 会員仮登録APIのリクエスター.
     *
     * @param apiKey        API Key.
     * @param cid           外部システムID.
     * @param email         会員メールアドレス.
     * @param kanji_sei     会員姓（漢字）.
     * @param kanji_mei     会員名（漢字）.
     * @param kana_sei      会員姓（カナ）.
     * @param kana_mei      会員名（カナ）.
     * @param sex           性別.
     * @param birth_date    生年月日
     * @param post_no       郵便番号
     * @param pref          都道府県
     * @param city          市区町村
     * @param addr1         市区町村以降の住所
     * @param addr2         建物名等詳細住所
     * @param tel_no        電話番号
     * @param password      パスワード
     * @param mailmag       メールマガジン受信
     * @param lens_exp      コンタクト使用経験
     * @param lens_exp_hard ほかに使用したコンタクト(ハード)
     * @param lens_exp_soft ほかに使用したコンタクト(ソフト)
     * @param lens_exp_dispo ほかに使用したコンタクト(使い捨て)
     * @param lens_exp_color ほかに使用したコンタクト(カラー)
     * @param use_days      コンタクト使用日
     * @param use_sta_hour  コンタクト使用開始時間
     * @param use_end_hour  コンタクト使用終了時間
     * @param mail_token    メール認証証明トークン
     * @return              API結果.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST(API_REG_TEMP)
    Observable<EyecityApiRegTempResult> regTemp(@Field(API_KEY) String apiKey,
                                                @Field("cid") String cid,
                                                @Field("email") String email,
                                                @Field("kanji_sei") String kanji_sei,
                                                @Field("kanji_mei") String kanji_mei,
                                                @Field("kana_sei") String kana_sei,
                                                @Field("kana_mei") String kana_mei,
                                                @Field("sex") String sex,
                                                @Field("birth_date") String birth_date,
                                                @Field("post_no") String post_no,
                                                @Field("pref") String pref,
                                                @Field("city") String city,
                                                @Field("addr1") String addr1,
                                                @Field("addr2") String addr2,
                                                @Field("tel_no") String tel_no,
                                                @Field("password") String password,
                                                @Field("mailmag") String mailmag,
                                                @Field("lens_exp") String lens_exp,
                                                @Field("lens_exp_hard") String lens_exp_hard,
                                                @Field("lens_exp_soft") String lens_exp_soft,
                                                @Field("lens_exp_dispo") String lens_exp_dispo,
                                                @Field("lens_exp_color") String lens_exp_color,
                                                @Field("use_days") String use_days,
                                                @Field("use_sta_hour") String use_sta_hour,
                                                @Field("use_end_hour") String use_end_hour,
                                                @Field("mail_token") String mail_token);

    /**
     * 会員仮登録セキュリティ情報検証APIのリクエスター.
     *
     * @param apiKey            API Key.
     * @param cid               外部システムID.
     * @param tempMembersNo     会員仮番号.
     * @param secKey            セキュリティ情報検証キー.
     * @return                  API結果.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST(API_VALIDATE_TEMP)
    Observable<EyecityApiValidateTempResult> validateTemp(@Field(API_KEY) String apiKey,
                                                          @Field("cid") String cid,
                                                          @Field("temp_members_no") String tempMembersNo,
                                                          @Field("sec_key") String secKey);

    /**
     * TOP画面情報取得APIのリクエスター.
     *
     * @param apiKey        API Key.
     * @param cid           外部システムID.
     * @param token         トークン.
     * @return              API結果.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST(API_GET_TOP_INFO)
    Observable<EyecityApiGetTopInfoResult> getTopInfo(@Field(API_KEY) String apiKey,
                                                      @Field("cid") String cid,
                                                      @Field("token") String token);
    /**
     * 都道府県取得検索APIのリクエスター.
     *
     * @param apiKey        API Key.
     * @param postNo        郵便番号.
     * @return              API結果.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST(API_SEARCH_ADDR)
    Observable<EyecityApiSearchAddrResult> searchAddr(@Field(API_KEY) String apiKey,
                                                      @Field("post_no") String postNo);

    /**
     * 会員存在チェックAPIリクエスター.
     *
     * @param apiKey        API Key.
     * @param cid           外部システムID.
     * @param membersNo     会員番号.
     * @param kanaSei       会員姓（カナ）.
     * @param kanaMei       会員名（カナ）.
     * @param birthDate     生年月日.
     * @param telNo         電話番号.
     * @return              API結果.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST(API_VALIDATE_MEMBER)
    Observable<EyecityApiValidateMemberResult> validateMember(@Field(API_KEY) String apiKey,
                                                      @Field("cid") String cid,
                                                      @Field("members_no") String membersNo,
                                                      @Field("kana_sei") String kanaSei,
                                                      @Field("kana_mei") String kanaMei,
                                                      @Field("birth_date") String birthDate,
                                                      @Field("tel_no") String telNo);

    /**
     * 会員認証メール送信APIリクエスター.
     *
     * @param apiKey        API Key.
     * @param cid           外部システムID.
     * @param email         メールアドレス.
     * @param regKbn        登録確認メール区分.
     * @param osKbn         Android,iOS区分.
     * @return              API結果.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST(API_SEND_CONFIRM_MAIL)
    Observable<EyecityApiSendConfirmMailResult> sendConfirmMail(@Field(API_KEY) String apiKey,
                                                      @Field("cid") String cid,
                                                      @Field("email") String email,
                                                      @Field("reg_kbn") String regKbn,
                                                      @Field("os_kbn") String osKbn);

    /**
     * メール認証トークン検証APIリクエスター.
     *
     * @param apiKey        API Key.
     * @param cid           外部システムID.
     * @param mailToken     メール認証証明トークン.
     * @return              API結果.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST(API_Validate_Mail_Token)
    Observable<EyecityApiValidateMailTokenResult> validateMailToken(@Field(API_KEY) String apiKey,
                                                      @Field("cid") String cid,
                                                      @Field("mail_token") String mailToken);

    /**
     * ネット会員存在チェックAPIリクエスター.
     *
     * @param apiKey        API Key.
     * @param cid           外部システムID.
     * @param membersNo     会員番号.
     * @param kanaSei       会員姓（カナ）.
     * @param kanaMei       会員名（カナ）.
     * @param birthDate     生年月日.
     * @param telNo         電話番号.
     * @return              API結果.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST(API_Validate_Net_Member)
    Observable<EyecityApiValidateNetMemberResult> validateNetMember(@Field(API_KEY) String apiKey,
                                                      @Field("cid") String cid,
                                                      @Field("members_no") String membersNo,
                                                      @Field("kana_sei") String kanaSei,
                                                      @Field("kana_mei") String kanaMei,
                                                      @Field("birth_date") String birthDate,
                                                      @Field("tel_no") String telNo);

    /**
     * ネット会員登録APIリクエスター.
     *
     * @param apiKey        API Key.
     * @param cid           外部システムID.
     * @param membersNo     会員番号.
     * @param kanaSei       会員姓（カナ）.
     * @param kanaMei       会員名（カナ）.
     * @param birthDate     生年月日.
     * @param telNo         電話番号.
     * @param password      パスワード
     * @param mailmag       メールマガジン受信
     * @param mailToken     メール認証証明トークン.
     * @return              API結果.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST(API_RegNetMember)
    Observable<EyecityApiRegNetMemberResult> regNetMember(@Field(API_KEY) String apiKey,
                                                      @Field("cid") String cid,
                                                      @Field("members_no") String membersNo,
                                                      @Field("kana_sei") String kanaSei,
                                                      @Field("kana_mei") String kanaMei,
                                                      @Field("birth_date") String birthDate,
                                                      @Field("tel_no") String telNo,
                                                      @Field("password") String password,
                                                      @Field("mailmag") String mailmag,
                                                      @Field("mail_token") String mailToken);

    /**
     * おてがるくんメール会員登録APIリクエスター.
     *
     * @param apiKey        API Key.
     * @param cid           外部システムID.
     * @param kanaSei       会員姓（カナ）.
     * @param kanaMei       会員名（カナ）.
     * @param password      パスワード.
     * @param mailToken     メール認証証明トークン.
     * @return              API結果.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST(API_RegOtegaru)
    Observable<EyecityApiEasyMailRegistrationResult> regEasy(@Field(API_KEY) String apiKey,
                                                      @Field("cid") String cid,
                                                      @Field("kana_sei") String kanaSei,
                                                      @Field("kana_mei") String kanaMei,
                                                      @Field("password") String password,
                                                      @Field("mail_token") String mailToken);

    /**
     * おてがるくんメールアドレス認証APIリクエスター.
     *
     * @param apiKey        API Key.
     * @param cid           外部システムID.
     * @param otegaruId     おてがるくんID.
     * @param secKey        セキュリティ情報検証キー.
     * @return              API結果.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST(API_ValidateOtegaru)
    Observable<EyecityApiexecValidateEasyMailResult> validateEasy(@Field(API_KEY) String apiKey,
                                                             @Field("cid") String cid,
                                                             @Field("otegaru_id") String otegaruId,
                                                             @Field("sec_key") String secKey);

    /**
     * 店舗種類取得APIリクエスター.
     *
     * @param apiKey        API Key.
     * @param cid           外部システムID.
     * @param customerId    会員番号.
     * @return              API結果.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST(API_GetStoreType)
    Observable<EyecityApiGetStoreTypeResult> getStoreType(@Field(API_KEY) String apiKey,
                                                          @Field("cid") String cid,
                                                          @Field("customer_id") String customerId);

    /**
     * アプリ起動に伴う認証解析用APIリクエスター.
     *
     * @param apiKey            API Key.
     * @param cid               外部システムID.
     * @return                  API結果.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST(API_Notifyinit)
    Observable<EyecityApiAppInitNoticeResult> notifyinit(@Field(API_KEY) String apiKey,
                                                        @Field("cid") String cid);

}
