/*
 * Declares the Retrofit service of the platform API. Each method maps to one POST on the same path
 * and returns an Observable; the request starts on subscription, and the answer is read into that
 * method's result class. Java parameter order is the wire order: act, then the User-Agent header
 * outside the body, then the ten common fields named by the constants below, then the call's own
 * fields. Arguments are passed positionally, so two swapped parameters of the same type still
 * compile but send values under each other's names.
 */
package com.lv.imanara.core.maapi;

import com.lv.imanara.core.maapi.result.MaBaasApiAppInfoResult;
import com.lv.imanara.core.maapi.result.MaBaasApiBrandListResult;
import com.lv.imanara.core.maapi.result.MaBaasApiCheckInResult;
import com.lv.imanara.core.maapi.result.MaBaasApiCommercialResult;
import com.lv.imanara.core.maapi.result.MaBaasApiCommonCouponViewIncResult;
import com.lv.imanara.core.maapi.result.MaBaasApiCouponCountResult;
import com.lv.imanara.core.maapi.result.MaBaasApiDownloadCommonCouponResult;
import com.lv.imanara.core.maapi.result.MaBaasApiExchangeCommonCouponResult;
import com.lv.imanara.core.maapi.result.MaBaasApiExchangeStampPrizeResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGeoCodingListResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetCommonResourceResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetContactCodeResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetCouponDownloadIncrementResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryListResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryTotalResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointPrizeListResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPublishableCouponCountResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetShopAccountUserCodeResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetShopBenefitResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetStampCardResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetStampRallyCardResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetUserIndividualBenefitResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetUserIndividualCouponResult;
import com.lv.imanara.core.maapi.result.MaBaasApiLocationResult;
import com.lv.imanara.core.maapi.result.MaBaasApiMemberInfoFavoriteShopResult;
import com.lv.imanara.core.maapi.result.MaBaasApiMemberInfoMultiListResult;
import com.lv.imanara.core.maapi.result.MaBaasApiMemberInfoResult;
import com.lv.imanara.core.maapi.result.MaBaasApiMenuL1Result;
import com.lv.imanara.core.maapi.result.MaBaasApiMenuL2Result;
import com.lv.imanara.core.maapi.result.MaBaasApiMenuL3Result;
import com.lv.imanara.core.maapi.result.MaBaasApiMenuL4Result;
import com.lv.imanara.core.maapi.result.MaBaasApiMunicipalityListResult;
import com.lv.imanara.core.maapi.result.MaBaasApiOpenPushMessageResult;
import com.lv.imanara.core.maapi.result.MaBaasApiPointPrizeExchangeResult;
import com.lv.imanara.core.maapi.result.MaBaasApiPublishCouponResult;
import com.lv.imanara.core.maapi.result.MaBaasApiPushHistoryResult;
import com.lv.imanara.core.maapi.result.MaBaasApiRewriteInstallIdResult;
import com.lv.imanara.core.maapi.result.MaBaasApiSaveLocationResult;
import com.lv.imanara.core.maapi.result.MaBaasApiShopDetailResult;
import com.lv.imanara.core.maapi.result.MaBaasApiShopListResult;
import com.lv.imanara.core.maapi.result.MaBaasApiTokenRegisterResult;
import com.lv.imanara.core.maapi.result.MaBaasApiUploadReceiptResult;
import com.lv.imanara.core.maapi.result.MaBaasApiVersionResult;
import com.lv.imanara.core.maapi.result.MaBaasApiViewClickCommercialResult;

import java.util.List;
import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.mime.TypedFile;

import rx.Observable;

/**
 * マルチAPI (Retrofit 1): every call is a form POST to API_BASE whose act field names the action,
 * followed by the common fields, in the order MaBaasApiUtil passes them, and the call's own fields.
 * Null values are left out of the request. The receipt upload is the one multipart call and has no act.
 */
public interface MaBaasApi {

    /** Resolved against the host root of the endpoint, like the ma2 client of the same API. */
    String API_BASE = "/platformapi";

    String USER_AGENT = "User-Agent";
    String ACT = "act";
    /**
     * First of the ten common fields, N_PLATFORM through A_INSTALL_ID. Each method sends them in
     * this order, the multipart upload included; in the form calls they come right after act.
     */
    String N_PLATFORM = "n_platform";
    String A_OS_VERSION = "a_os_version";
    String A_USER_TOKEN = "a_user_token";
    String A_CAREER_UID = "a_career_uid";
    String A_SHOP_ACCOUNT_APP_ID = "a_shop_account_app_id";
    String A_APP_VERSION = "a_app_version";
    String A_APP_LOCALE = "a_app_locale";
    String A_CHECK_CODE = "a_check_code";
    String A_WINDOW_ID = "a_window_id";
    /**
     * Last of the common fields; each call's own fields follow it in the body.
     */
    String A_INSTALL_ID = "a_install_id";

    /**
     * Sends a_shop_id[] once for each non-null element of aShopIdArray, every time under that same
     * bracketed name. An empty or null list sends no shop id at all. The answer is read into
     * MaBaasApiShopDetailResult.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiShopDetailResult> shopDetail(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("a_shop_id[]") List<String> aShopIdArray);

    /**
     * Adds three string fields: a_manage_code, n_cm_id and n_override_id, each dropped when null.
     * n_override_id is also the only extra field of commercial, under the same name.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiViewClickCommercialResult> viewClickCommercial(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("a_manage_code") String aManageCode,
            @Field("n_cm_id") String nCmId,
            @Field("n_override_id") String nOverrideId);

    /**
     * Has one extra field, n_pref_id, a name shopList also sends among its own fields. A null
     * nPrefId leaves only act and the common fields in the body.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiMunicipalityListResult> municipalityList(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_pref_id") String nPrefId);

    /**
     * Repeats a_favorite_shop_id[] once per non-null list element, placed before a_mode. With an
     * empty list, only a_mode follows the common fields, and only when it is not null.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiMemberInfoFavoriteShopResult> memberInfoFavoriteShop(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("a_favorite_shop_id[]") List<String> aFavoriteShopId,
            @Field("a_mode") String aMode);

    /**
     * Carries twenty-three extra string fields, zh_name through zh_opt10, in declaration order.
     * Each one is left out when null, so a call that fills only some of them sends only those. All
     * are Strings, so shifting one argument by a position compiles silently.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiMemberInfoResult> memberInfo(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("zh_name") String zhName,
            @Field("n_gender") String nGender,
            @Field("n_birth_year") String nBirthYear,
            @Field("n_birth_month") String nBirthMonth,
            @Field("n_birth_day") String nBirthDay,
            @Field("n_blood_type") String nBloodType,
            @Field("n_job") String nJob,
            @Field("a_zip_code") String aZipCode,
            @Field("n_prefecture") String nPrefecture,
            @Field("a_manage_code") String aManageCode,
            @Field("a_municipality_id") String aMunicipalityId,
            @Field("n_brand_master_id") String nBrandMasterId,
            @Field("a_uuid") String aUuid,
            @Field("zh_opt1") String zhOpt1,
            @Field("zh_opt2") String zhOpt2,
            @Field("zh_opt3") String zhOpt3,
            @Field("zh_opt4") String zhOpt4,
            @Field("zh_opt5") String zhOpt5,
            @Field("zh_opt6") String zhOpt6,
            @Field("zh_opt7") String zhOpt7,
            @Field("zh_opt8") String zhOpt8,
            @Field("zh_opt9") String zhOpt9,
            @Field("zh_opt10") String zhOpt10);

    /**
     * Adds five strings: a_manage_code, a_shop_id, n_coupon_id, a_lat and a_lon. The coordinates
     * travel as text in whatever form the caller builds. a_shop_id here is a single value, unlike
     * the repeated bracketed field of shopDetail.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiLocationResult> getLocation(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("a_manage_code") String aManageCode,
            @Field("a_shop_id") String aShopId,
            @Field("n_coupon_id") String nCouponId,
            @Field("a_lat") String aLat,
            @Field("a_lon") String aLon);

    /**
     * Has no fields of its own. The body is act plus the common fields, so the answer depends only
     * on those values.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiGetShopAccountUserCodeResult> getShopAccountUserCode(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId);

    /**
     * Adds a_manage_code and then n_coupon_id after the common fields. The answer is read into
     * MaBaasApiGetCouponDownloadIncrementResult, although the Java method name differs from that
     * class name.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiGetCouponDownloadIncrementResult> couponViewDownloadIncrement(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("a_manage_code") String aManageCode,
            @Field("n_coupon_id") String nCouponId);

    /**
     * Sends only act and the common fields. The body has the same shape as getShopAccountUserCode
     * and brandList and differs from theirs only in the act value passed.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiCouponCountResult> couponCount(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId);

    /**
     * Another call with no fields of its own. act is a free string in each form method, so a wrong
     * action name still compiles and is sent.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiBrandListResult> brandList(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId);

    /**
     * Has one extra field, zh_address. Form encoding turns any non-ASCII address text into
     * percent-escaped UTF-8 bytes.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiGeoCodingListResult> geoCodingList(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("zh_address") String zhAddress);

    /**
     * Sends three version strings: n_zip_file_version, n_setting_version and n_literal_version.
     * The body is laid out exactly as in getCommonResource; only act and the result class differ.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiVersionResult> version(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_zip_file_version") String zipFileVersion,
            @Field("n_setting_version") String settingVersion,
            @Field("n_literal_version") String literalVersion);

    /**
     * Adds a_regist_code, taken from registrationCode. A null code leaves the field out rather
     * than sending it empty.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiTokenRegisterResult> tokenRegister(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("a_regist_code") String registrationCode);

    /**
     * Adds only n_override_id, the field viewClickCommercial also sends after n_cm_id.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiCommercialResult> commercial(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_override_id") String overrideId);

    /**
     * Has no fields of its own. The a_install_id it sends is the common field, taken from the
     * installId argument as in every other call.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiRewriteInstallIdResult> rewriteInstallId(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId);

    /**
     * Sends the same three version fields as version, in the same order. Nothing shares the
     * declaration between the two, so a field added to one must be added to the other by hand.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiGetCommonResourceResult> getCommonResource(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_zip_file_version") String zipFileVersion,
            @Field("n_setting_version") String settingVersion,
            @Field("n_literal_version") String literalVersion);

    /**
     * Sends only act and the common fields. The answer is read into
     * MaBaasApiMemberInfoMultiListResult.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiMemberInfoMultiListResult> memberInfoMultiList(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId);

    /**
     * Sends only act and the common fields. The answer is read into MaBaasApiGetStampCardResult.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiGetStampCardResult> getStampCard(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId);

    /**
     * Same body shape as getStampCard, but the answer is read into
     * MaBaasApiGetStampRallyCardResult.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiGetStampRallyCardResult> getStampRallyCard(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId);

    /**
     * Adds fourteen extra strings, a_check_point_id through a_error, including a_code1 to a_code5
     * and a_lat, a_lon and a_altitude. Nulls are dropped one by one, so a partly filled check-in
     * still sends the rest.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiCheckInResult> checkIn(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("a_check_point_id") String aCheckPointId,
            @Field("a_session_id") String aSessionId,
            @Field("a_content_id") String aContentId,
            @Field("a_code1") String aCode1,
            @Field("a_code2") String aCode2,
            @Field("a_code3") String aCode3,
            @Field("a_code4") String aCode4,
            @Field("a_code5") String aCode5,
            @Field("a_address") String aAddress,
            @Field("a_floor") String aFloor,
            @Field("a_lat") String aLat,
            @Field("a_lon") String aLon,
            @Field("a_altitude") String aAltitude,
            @Field("a_error") String aError);

    /**
     * n_stamp_id and n_prize_id are strings and may be left out. n_prize_type is an int, so it is
     * always sent as its decimal text, and a default 0 still appears in the body.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiExchangeStampPrizeResult> exchangeStampPrize(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_stamp_id") String nStampId,
            @Field("n_prize_id") String nPrizeId,
            @Field("n_prize_type") int nPrizeType);

    /** The fixed "3" that MaBaasApiUtil passes after nCouponType goes in n_version. */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiGetUserIndividualCouponResult> getUserIndividualCoupon(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_common_coupon_id") String nCommonCouponId,
            @Field("n_individual_coupon_id") String nIndividualCouponId,
            @Field("n_checkin_coupon_id") String nCheckinCouponId,
            @Field("n_checkin_private_coupon_id") String nCheckinPrivateCouponId,
            @Field("n_stamp_coupon_id") String nStampCouponId,
            @Field("n_coupon_type") String nCouponType,
            @Field("n_version") String version,
            @Field("a_manage_code") String aManageCode,
            @Field("n_point_coupon_id") String nPointCouponId,
            @Field("n_common_prize_id") String nCommonPrizeId,
            @Field("arn_category_ids") String arnCategoryIds);

    /**
     * Adds six fields, ending with a_lat, a_lon and a_manage_code. n_coupon_type is a String here
     * and can be omitted. commonCouponViewInc sends a field of the same name as an int that is
     * always present.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiDownloadCommonCouponResult> downloadCommonCoupon(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_common_coupon_id") String nCommonCouponId,
            @Field("n_coupon_type") String nCouponType,
            @Field("n_stamp_coupon_exchange_id") String nStampCouponExchangeId,
            @Field("a_lat") String aLat,
            @Field("a_lon") String aLon,
            @Field("a_manage_code") String aManageCode);

    /**
     * Same shape as downloadCommonCoupon, except that n_common_coupon_download_id comes first and
     * a_exchange_code takes the place of n_stamp_coupon_exchange_id. The rest of the order is
     * identical.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiExchangeCommonCouponResult> exchangeCommonCoupon(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_common_coupon_download_id") String nCommonCouponDownloadId,
            @Field("n_coupon_type") String nCouponType,
            @Field("a_exchange_code") String aExchangeCode,
            @Field("a_lat") String aLat,
            @Field("a_lon") String aLon,
            @Field("a_manage_code") String aManageCode);

    /**
     * n_limit comes before n_offset here, and both are ints, so both are always sent.
     * getPointHistoryList and shopList put n_offset first. Copying arguments from one call to
     * another can therefore swap paging values without a compile error.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiGetUserIndividualBenefitResult> getUserIndividualBenefit(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_last_check_date") String nLastCheckDate,
            @Field("n_limit") int nLimit,
            @Field("n_offset") int nOffset,
            @Field("n_benefit_id") String nBenefitId,
            @Field("n_individual_id") String nIndividualId,
            @Field("n_benefit_type") String nBenefitType,
            @Field("n_category_id") String nCategoryId,
            @Field("a_manage_code") String aManageCode);

    /**
     * Paged like getUserIndividualBenefit, with the same n_limit-then-n_offset order. It targets
     * one a_shop_id and has no individual, type, category or manage-code fields.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiGetShopBenefitResult> getShopBenefit(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("a_shop_id") String aShopId,
            @Field("n_last_check_date") String nLastCheckDate,
            @Field("n_limit") int nLimit,
            @Field("n_offset") int nOffset,
            @Field("n_benefit_id") String nBenefitId);

    /**
     * Sends only act and the common fields. The answer is read into
     * MaBaasApiGetPointPrizeListResult.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiGetPointPrizeListResult> getPointPrizeList(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId);

    /**
     * Sends only act and the common fields. getPointHistoryList is the call that takes an offset
     * and a limit.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiGetPointHistoryTotalResult> getPointHistoryTotal(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId);

    /**
     * Sends only act and the common fields. The answer is read into MaBaasApiGetContactCodeResult.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiGetContactCodeResult> getContactCd(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId);

    /**
     * Uses multipart parts instead of form fields. Each common value goes as its own part under
     * the same name the form calls use. Each rcImages entry becomes one more part, named by its
     * map key and carrying that TypedFile.
     */
    @Multipart
    @POST(API_BASE)
    Observable<MaBaasApiUploadReceiptResult> uploadReceipt(
            @Header(USER_AGENT) String userAgent,
            @Part(N_PLATFORM) String platform,
            @Part(A_OS_VERSION) String osVersion,
            @Part(A_USER_TOKEN) String userToken,
            @Part(A_CAREER_UID) String careerUid,
            @Part(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Part(A_APP_VERSION) String appVersion,
            @Part(A_APP_LOCALE) String appLocale,
            @Part(A_CHECK_CODE) String checkCode,
            @Part(A_WINDOW_ID) String windowId,
            @Part(A_INSTALL_ID) String installId,
            @PartMap Map<String, TypedFile> rcImages);

    /**
     * n_offset comes before n_limit here, the reverse of getUserIndividualBenefit and pushHistory.
     * Both are ints, so both always appear in the body, 0 included.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiGetPointHistoryListResult> getPointHistoryList(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_offset") int offset,
            @Field("n_limit") int limit);

    /**
     * Like exchangeStampPrize without the stamp id. n_prize_id is an optional string, and
     * n_prize_type is an int that is always sent.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiPointPrizeExchangeResult> pointPrizeExchange(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_prize_id") String prizeId,
            @Field("n_prize_type") int prizeType);

    /**
     * Adds only a_lat and a_lon after the common fields. Both are strings, so the caller chooses
     * their text form, and a missing one is simply left out.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiSaveLocationResult> saveLocation(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("a_lat") String lat,
            @Field("a_lon") String lon);

    /**
     * Adds n_limit, n_offset and then n_last_check_date. The two ints always go out; the date is
     * dropped when null.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiPushHistoryResult> pushHistory(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_limit") int nLimit,
            @Field("n_offset") int nOffset,
            @Field("n_last_check_date") String nLastCheckDate);

    /**
     * Adds sixteen extra fields. The three ints, n_range, n_offset and n_limit, are always sent;
     * the thirteen strings are sent only when not null. n_range sits among the strings and
     * n_offset precedes n_limit, so check positions carefully when changing a caller.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiShopListResult> shopList(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("a_lat") String aLat,
            @Field("a_lon") String aLon,
            @Field("n_range") int nRange,
            @Field("n_shop_account_id") String nShopAccountId,
            @Field("n_pref_id") String nPrefId,
            @Field("n_business_id") String nBusinessId,
            @Field("n_brand_id") String nBrandId,
            @Field("zh_company_name") String zhCompanyName,
            @Field("n_offset") int nOffset,
            @Field("n_limit") int nLimit,
            @Field("n_municipality_id") String nMunicipalityId,
            @Field("n_disable_coupon_sort") String nDisableCouponSort,
            @Field("n_find_shop_account_id") String nFindShopAccountId,
            @Field("n_find_shop_account_app_id") String nFindShopAccountAppId,
            @Field("n_benefit_id") String nBenefitId,
            @Field("n_benefit_type") String nBenefitType);

    /**
     * Adds one field, n_last_updated, a string passed as is and left out when null.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiAppInfoResult> appInfo(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_last_updated") String nLastUpdated);

    /**
     * First of four menu calls and the only one with no id field. menuL2, menuL3 and menuL4 each
     * add a single field: n_app_l1_id, n_app_l2_id and n_app_l3_id in turn.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiMenuL1Result> menuL1(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId);

    /**
     * Sends n_app_l1_id, taken from appL1Id. A null id leaves only act and the common fields.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiMenuL2Result> menuL2(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_app_l1_id") String appL1Id);

    /**
     * Sends n_app_l2_id, taken from appL2Id, as its only extra field.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiMenuL3Result> menuL3(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_app_l2_id") String appL2Id);

    /**
     * Sends n_app_l3_id, taken from appL3Id. This is the last of the menu calls.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiMenuL4Result> menuL4(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_app_l3_id") String appL3Id);

    /**
     * Adds six strings: n_push_id, n_push_id_type, a_manage_code, a_lat, a_lon and n_open_type.
     * Each one is dropped when null.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiOpenPushMessageResult> openPushMessage(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_push_id") String pushId,
            @Field("n_push_id_type") String pushIdType,
            @Field("a_manage_code") String manageCode,
            @Field("a_lat") String lat,
            @Field("a_lon") String lon,
            @Field("n_open_type") String openType);

    /**
     * n_coupon_type is an int here, so it is always sent. That differs from the String field of
     * the same name in downloadCommonCoupon and exchangeCommonCoupon, which can be omitted.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiCommonCouponViewIncResult> commonCouponViewInc(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("n_common_coupon_id") String commonCouponId,
            @Field("n_coupon_type") int couponType,
            @Field("a_manage_code") String manageCode);

    /**
     * Sends the same five fields as getPublishableCouponCount in the same order, then n_check_only
     * at the end.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiPublishCouponResult> publishCoupon(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("a_manage_code") String aManageCode,
            @Field("n_publish_timing_type") String nPublishTimingType,
            @Field("a_publish_code") String aPublishCode,
            @Field("a_card_no") String aCardNo,
            @Field("n_card_type") String nCardType,
            @Field("n_check_only") String nCheckOnly);

    /**
     * Same as publishCoupon without n_check_only. Keep the two declarations in step when a shared
     * field changes, since nothing ties them together.
     */
    @FormUrlEncoded
    @POST(API_BASE)
    Observable<MaBaasApiGetPublishableCouponCountResult> getPublishableCouponCount(
            @Field(ACT) String act,
            @Header(USER_AGENT) String userAgent,
            @Field(N_PLATFORM) String platform,
            @Field(A_OS_VERSION) String osVersion,
            @Field(A_USER_TOKEN) String userToken,
            @Field(A_CAREER_UID) String careerUid,
            @Field(A_SHOP_ACCOUNT_APP_ID) String shopAccountAppId,
            @Field(A_APP_VERSION) String appVersion,
            @Field(A_APP_LOCALE) String appLocale,
            @Field(A_CHECK_CODE) String checkCode,
            @Field(A_WINDOW_ID) String windowId,
            @Field(A_INSTALL_ID) String installId,
            @Field("a_manage_code") String aManageCode,
            @Field("n_publish_timing_type") String nPublishTimingType,
            @Field("a_publish_code") String aPublishCode,
            @Field("a_card_no") String aCardNo,
            @Field("n_card_type") String nCardType);
}
