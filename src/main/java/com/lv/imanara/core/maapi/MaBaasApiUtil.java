/*
 * Wraps each action of one XML web API in a static method that builds a Retrofit RestAdapter,
 * creates a MaBaasApi proxy, starts the call and returns the RxJava Subscription. In most methods
 * the Subscription is null when the observer or error handler is null. Each request sends the same
 * block of device and app fields ahead of its own values, and every method except the receipt
 * upload passes the server action name first. Before the caller's observer sees a result, a shared
 * action stores the install ID from the first "ok" response that carries one into
 * PreferencesManager, and later requests send it back. The stored install ID is the only state the
 * calls share; the class keeps none of its own. checkApiFailure turns a null or non-"ok" result
 * into a toast message.
 */
package com.lv.imanara.core.maapi;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.widget.Toast;

import com.dortalor.BuildConfig;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.cipher.CreateMd5;
import com.lv.imanara.core.maapi.result.MaBaasApiAppInfoResult;
import com.lv.imanara.core.maapi.result.MaBaasApiBaseResult;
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
import com.mobprofs.retrofit.converters.SimpleXmlConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.mime.TypedFile;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * マルチApiのユーティリティクラス
 */
public class MaBaasApiUtil {

	/**
	 * マルチAPI共通のアクション処理
	 *
	 */
	static class MABaasApiCommonResponseAction implements Action1<MaBaasApiBaseResult> {
		/**
		 * Every exec method chains this action with doOnNext after observeOn, so it runs on the
		 * main thread for each emitted result, just before the caller's observer gets the same
		 * object. Any preferences write therefore happens on the main thread, and the observer can
		 * already read the saved ID.
		 */
		@Override
		public void call(MaBaasApiBaseResult result) {
			// A null result, or any stat other than the exact string "ok", does nothing here; a
			// null stat also counts as not ok because "ok".equals(null) is false.
			if (result != null && "ok".equals(result.stat)) {
				LogUtil.d("MABaasApiCommonResponseAction call: " + result.getClass().getName());
				// The stored ID is only filled while it is empty, so the first "ok" response
				// carrying an installId wins. Example: stored "" and result.installId "abc" saves
				// "abc"; stored "abc" and result.installId "xyz" keeps "abc". A response with an
				// empty installId never clears a stored one.
				String installId = PreferencesManager.getInstallId();
				if (TextUtils.isEmpty(installId) && !TextUtils.isEmpty(result.installId)) {
					PreferencesManager.setInstallId(result.installId);
				}
			}
		}
	}

	/**
	 * MaBaas用Retrofit
	 * @param errorHandler retrofit.ErrorHandler
	 * @return RestAdapter
	 */
	private static RestAdapter getRestAdapter(ErrorHandler errorHandler) {
		// Fixed at NONE, so Retrofit logs neither requests nor responses for any call made through
		// this helper; changing it here changes logging for every exec method at once.
		RestAdapter.LogLevel nLogLv = RestAdapter.LogLevel.NONE;

		// A fresh adapter is built on every call and carries that caller's error handler, so one
		// caller's handler is never used for another caller's request. The endpoint comes from
		// ModuleSettingManager, and SimpleXmlConverter maps the XML response body onto the result
		// class named by the MaBaasApi method's return type.
		return new RestAdapter.Builder()
				.setEndpoint(ModuleSettingManager.MA_BAAS_API_DOMAIN)
				.setConverter(new SimpleXmlConverter())
				.setLogLevel(nLogLv)
				.setErrorHandler(errorHandler)
				.build();
	}

	/**
	 * 店舗詳細取得API(マルチAPI)実行
	 * @param aShopIdArray 店舗ID配列
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execShopDetail(List<String> aShopIdArray, String windowId, String userAgent, @NonNull Observer<MaBaasApiShopDetailResult> observer, @NonNull ErrorHandler errorHandler) {
		// The @NonNull marks are only hints for tools; at run time these checks return null
		// instead of throwing. Callers must null-check the returned Subscription before
		// unsubscribing it. The same pair of checks opens most methods below.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// The arguments are positional and must keep the exact order of the matching MaBaasApi
		// method. Most are Strings, so swapping two still compiles but sends each value under the
		// other's name. The first argument names the server action. The next eleven are the same
		// in every call: user agent, the literal "2", Build.VERSION.RELEASE (e.g. "7.1.1"), a
		// null, the literal "imei_disable_device", the app ID, BuildConfig.VERSION_NAME, the default
		// locale as text (e.g. "ja_JP"), the CreateMd5 digest, the window ID and the stored
		// install ID. The digest's input is two fixed literals, so its value is the same on every
		// call. The install ID is read when the request is built and may be empty until an "ok"
		// response has supplied one. The request runs on a new thread each time, and the observer
		// is called on the main thread, so it may touch views. Unsubscribing the returned
		// Subscription stops delivery to the observer.
		return api.shopDetail(
				"shop_detail",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				aShopIdArray)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * コマーシャルクリック計測API実行
	 * @param aManageCode 管理コード
	 * @param nCmId コマーシャルId
	 * @param nOverrideId 上位Id
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 * @return
	 */
	public static Subscription execViewClickCommercial(String aManageCode, String nCmId, String nOverrideId, String windowId, String userAgent, @NonNull Observer<MaBaasApiViewClickCommercialResult> observer, @NonNull ErrorHandler errorHandler) {
		// Returns null, and sends no request, when the observer or handler is null, as in the
		// other exec methods.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// After the shared fields come aManageCode, nCmId and nOverrideId, in that order. All
		// three are Strings, so a swap compiles and sends each value under the other's name.
		return api.viewClickCommercial(
				"view_click_cm",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				aManageCode,
				nCmId,
				nOverrideId)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * 市区町村リスト取得API(マルチAPI)実行
	 * @param nPrefId
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execMunicipalityList(String nPrefId, String windowId, String userAgent, @NonNull Observer<MaBaasApiMunicipalityListResult> observer, @NonNull ErrorHandler errorHandler) {
		// An early null return means no request is made and the observer is never called.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Only nPrefId follows the shared fields. It is sent as given, with no empty or format
		// check.
		return api.municipalityList(
				"municipality_list",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				nPrefId)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}


	/**
	 * お気に入りリスト取得API(マルチAPI)実行
	 * @param aFavoriteShopId お気に入り店舗IDの配列
	 * @param aMode 0:削除 1:追加
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execMemberInfoFavoriteShop(List<String> aFavoriteShopId, String aMode, String windowId, String userAgent, @NonNull Observer<MaBaasApiMemberInfoFavoriteShopResult> observer, @NonNull ErrorHandler errorHandler) {
		// Both null checks run before any adapter is built, so a bad call costs nothing.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// The ID list goes before aMode. Per the Javadoc, aMode "0" deletes and "1" adds, and the
		// same list form is used for both. The list is passed as given, so an empty or null list
		// is not filtered here.
		return api.memberInfoFavoriteShop(
				"member_info_favorite_shop",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				aFavoriteShopId,
				aMode)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * 会員情報API(マルチAPI)実行
	 * @param zhName 名前(ハンドルネーム)
	 * @param nGender 性別
	 * @param nBirthYear 誕生日(西暦)
	 * @param nBirthMonth 誕生日(月)
	 * @param nBirthDay 誕生日(日)
	 * @param nBloodType 血液型
	 * @param nJob 職業
	 * @param aZipCode 郵便番号
	 * @param nPrefecture 都道府県コード
	 * @param aManageCode コード管理コード
	 * @param aMunicipalityId コード市区町村id
	 * @param nBrandMasterId ブランドId
	 * @param aUuid UUID
	 * @param zhOpt1 アンケート項目１
	 * @param zhOpt2 アンケート項目２
	 * @param zhOpt3 アンケート項目３
	 * @param zhOpt4 アンケート項目４
	 * @param zhOpt5 アンケート項目５
	 * @param zhOpt6 アンケート項目６
	 * @param zhOpt7 アンケート項目７
	 * @param zhOpt8 アンケート項目８
	 * @param zhOpt9 アンケート項目９
	 * @param zhOpt10 アンケート項目１０
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execMemberInfo(String zhName, String nGender, String nBirthYear,
											  String nBirthMonth, String nBirthDay, String nBloodType, String nJob,
											  String aZipCode, String nPrefecture, String aManageCode, String aMunicipalityId,
											  String nBrandMasterId, String aUuid, String zhOpt1, String zhOpt2, String zhOpt3,
											  String zhOpt4, String zhOpt5, String zhOpt6, String zhOpt7, String zhOpt8, String zhOpt9,
											  String zhOpt10, String windowId, String userAgent, @NonNull Observer<MaBaasApiMemberInfoResult> observer, @NonNull ErrorHandler errorHandler) {
		// Returns null on a missing observer or handler; the 23 profile values are then never
		// sent.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// The 23 profile values follow the shared fields in Javadoc order: handle name, gender,
		// birth year, month and day, blood type, job, zip code, prefecture, management code,
		// municipality ID, brand master ID, UUID, then the ten survey slots zhOpt1 to zhOpt10. All
		// are Strings, so a shifted argument still compiles. When adding a field, change this list
		// and the MaBaasApi signature together.
		return api.memberInfo(
				"member_info",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				zhName,
				nGender,
				nBirthYear,
				nBirthMonth,
				nBirthDay,
				nBloodType,
				nJob,
				aZipCode,
				nPrefecture,
				aManageCode,
				aMunicipalityId,
				nBrandMasterId,
				aUuid,
				zhOpt1,
				zhOpt2,
				zhOpt3,
				zhOpt4,
				zhOpt5,
				zhOpt6,
				zhOpt7,
				zhOpt8,
				zhOpt9,
				zhOpt10)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * 位置情報API(マルチAPI)実行
	 * @param aManageCode 管理コード
	 * @param aShopId 店舗Id
	 * @param nCouponId クーポンId
	 * @param aLat 緯度
	 * @param aLon 経度
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execGetLocation(String aManageCode, String aShopId, String nCouponId, String aLat, String aLon, String windowId, String userAgent, @NonNull Observer<MaBaasApiLocationResult> observer, @NonNull ErrorHandler errorHandler) {
		// The Javadoc omits windowId and userAgent, but they are required and go into the shared
		// slots like everywhere else.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Coordinates are passed as Strings, so the caller decides their format and precision;
		// nothing here parses or range-checks them. The order after the shared fields is
		// management code, shop ID, coupon ID, latitude, longitude.
		return api.getLocation(
				"location",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				aManageCode,
				aShopId,
				nCouponId,
				aLat,
				aLon)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}


	/**
	 * ShopAccountユーザーコードの取得API(マルチAPI)実行
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execGetShopAccountUserCode(String windowId, String userAgent, @NonNull Observer<MaBaasApiGetShopAccountUserCodeResult> observer, @NonNull ErrorHandler errorHandler) {
		// Same guard as the other exec methods: a null observer or handler gives a null
		// Subscription.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Sends no values of its own; only the shared block reaches the server, so the reply
		// depends on the stored install ID and the app fields.
		return api.getShopAccountUserCode(
				"get_shop_account_user_cd",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId())
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * クーポンViewダウンロードインクリメント
	 * @param aManageCode 管理コード
	 * @param nCouponId クーポンId
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execCouponViewDownloadIncrement(String aManageCode, String nCouponId, String windowId, String userAgent, @NonNull Observer<MaBaasApiGetCouponDownloadIncrementResult> observer, @NonNull ErrorHandler errorHandler) {
		// No request is made and null is returned if either callback object is missing.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// aManageCode and then nCouponId follow the shared fields. Nothing here removes
		// duplicates, so two calls send two separate requests.
		return api.couponViewDownloadIncrement(
				"coupon_view_dl_inc",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				aManageCode,
				nCouponId)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * クーポン数取得API(マルチAPI)実行
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execCouponCountApi(String windowId, String userAgent, @NonNull Observer<MaBaasApiCouponCountResult> observer, @NonNull ErrorHandler errorHandler) {
		// A null observer or handler returns null before the adapter is built.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Takes no arguments beyond the shared block; the reply arrives as a
		// MaBaasApiCouponCountResult.
		return api.couponCount(
				"coupon_count",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId())
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * ブランドリストAPI(マルチAPI)実行
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execBrandListApi(String windowId, String userAgent, @NonNull Observer<MaBaasApiBrandListResult> observer, @NonNull ErrorHandler errorHandler) {
		// The guard returns null rather than throwing, so callers must handle a null Subscription.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Like the coupon count call, this sends only the shared block and differs only in action
		// name and result type.
		return api.brandList(
				"brand_list",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId())
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * 位置調API(マルチAPI)実行
	 * @param zhAddress 住所
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execGeoCodingListApi(String zhAddress, String windowId, String userAgent, @NonNull Observer<MaBaasApiGeoCodingListResult> observer, @NonNull ErrorHandler errorHandler) {
		// A missing observer or handler ends the call with null.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// zhAddress is the only value of its own and is sent as given, with no trimming or empty
		// check, so an empty address still makes a request.
		return api.geoCodingList(
				"geocoding_list",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				zhAddress)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * ZIP・設定バージョンAPI実行（マルチAPI）
	 * @param zipFileVersion ZIPファイルのバージョン
	 * @param settingVersion 設定ファイルのバージョン
	 * @param literalVersion 文言のバージョン
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execVersionApi(String zipFileVersion, String settingVersion, String literalVersion, String windowId, String userAgent, @NonNull Observer<MaBaasApiVersionResult> observer, @NonNull ErrorHandler errorHandler) {
		// Returns null when either callback object is null.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// The three version strings follow in the order ZIP file, setting file, wording.
		// execGetCommonResource takes the same three in the same order and differs only in action
		// name and result type, so keep the two in step.
		return api.version(
				"version",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				zipFileVersion,
				settingVersion,
				literalVersion)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * トークン登録API（マルチAPI）
	 * @param registrationCode プッシュ通知のトークン
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execTokenRegisterApi(String registrationCode, String windowId, String userAgent, @NonNull Observer<MaBaasApiTokenRegisterResult> observer, @NonNull ErrorHandler errorHandler) {
		// Null observer or handler returns null and nothing is registered.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// registrationCode is the push token and is sent as given; a null or empty token is not
		// filtered here.
		return api.tokenRegister(
				"token_regist",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				registrationCode)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * コマーシャル情報取得API
	 * @param overrideId コマーシャルId
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execCommercial(String overrideId, String windowId, String userAgent, @NonNull Observer<MaBaasApiCommercialResult> observer, @NonNull ErrorHandler errorHandler) {
		// The guard gives null when either callback object is missing.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// overrideId is the only value of its own. execViewClickCommercial sends a value of the
		// same name as its last field.
		return api.commercial(
				"commercial",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				overrideId)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * InstallId差替API
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execRewriteInstallId(String windowId, String userAgent, @NonNull Observer<MaBaasApiRewriteInstallIdResult> observer, @NonNull ErrorHandler errorHandler) {
		// The same early null return applies here.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Only the shared block is sent, including the currently stored install ID. The shared
		// action saves an installId from this reply only while no ID is stored, so with an ID
		// already stored, any ID in this reply reaches preferences only if the observer writes it.
		return api.rewriteInstallId(
				"rewrite_install_id",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId())
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * 共通リソースの情報取得API
	 * @param zipFileVersion ZIPファイルのバージョン
	 * @param settingVersion 設定ファイルのバージョン
	 * @param literalVersion 文言のバージョン
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execGetCommonResource(String zipFileVersion, String settingVersion, String literalVersion, String windowId, String userAgent, @NonNull Observer<MaBaasApiGetCommonResourceResult> observer, @NonNull ErrorHandler errorHandler) {
		// Null observer or handler means null is returned and no request is made.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Sends the same three version strings in the same order as execVersionApi (ZIP, setting,
		// wording), under the action name get_common_resource, and parses the reply as a
		// MaBaasApiGetCommonResourceResult.
		return api.getCommonResource(
				"get_common_resource",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				zipFileVersion,
				settingVersion,
				literalVersion)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * ユーザー保持プロファイル取得API(マルチAPI)実行
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execMemberInfoMulti(String windowId, String userAgent, @NonNull Observer<MaBaasApiMemberInfoMultiListResult> observer, @NonNull ErrorHandler errorHandler) {
		// A missing callback object returns null.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Takes nothing beyond the shared block; the profile list in the reply is tied to the
		// install ID sent with it.
		return api.memberInfoMultiList(
				"member_info_multi_list",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId())
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * スタンプカードの情報取得API
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execGetStampCard(String windowId, String userAgent, @NonNull Observer<MaBaasApiGetStampCardResult> observer, @NonNull ErrorHandler errorHandler) {
		// Returns null early when the observer or handler is null.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Only the shared block is sent. execGetStampRallyCard below has the same shape and
		// differs in action name and result type.
		return api.getStampCard(
				"get_stamp_card",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId())
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * スタンプラリーカードの情報取得API
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @return
	 */
	public static Subscription execGetStampRallyCard(String windowId, String userAgent, @NonNull Observer<MaBaasApiGetStampRallyCardResult> observer, @NonNull ErrorHandler errorHandler) {
		// The guard applies even though the Javadoc does not list errorHandler.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Sends the shared block only and is parsed as a MaBaasApiGetStampRallyCardResult.
		return api.getStampRallyCard(
				"get_stamp_rally_card",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId())
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * チェックイン情報登録API
	 * @param aCheckPointId チェックポイントId
	 * @param aSessionId セッションID
	 * @param aContentId コンテンツID
	 * @param aCode1 識別コード1
	 * @param aCode2 識別コード2
	 * @param aCode3 識別コード3
	 * @param aCode4 識別コード4
	 * @param aCode5 識別コード5
	 * @param aAddress 住所
	 * @param aFloor フロア
	 * @param aLat 緯度
	 * @param aLon 経度
	 * @param aAltitude 高度
	 * @param aError 緯度・経度精度
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execCheckIn(String aCheckPointId, String aSessionId, String aContentId, String aCode1, String aCode2, String aCode3, String aCode4, String aCode5, String aAddress, String aFloor, String aLat, String aLon, String aAltitude, String aError, String windowId, String userAgent, @NonNull Observer<MaBaasApiCheckInResult> observer, @NonNull ErrorHandler errorHandler) {
		// Null observer or handler returns null and no check-in is sent.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Fourteen String values follow the shared fields: checkpoint, session and content IDs,
		// the five codes aCode1 to aCode5, address, floor, latitude, longitude, altitude and
		// aError. Because they are all Strings, reordering any of them still compiles, so match
		// the MaBaasApi parameter order exactly.
		return api.checkIn(
				"check_in",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				aCheckPointId,
				aSessionId,
				aContentId,
				aCode1,
				aCode2,
				aCode3,
				aCode4,
				aCode5,
				aAddress,
				aFloor,
				aLat,
				aLon,
				aAltitude,
				aError)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * スタンプ加算・景品引き換えAPI
	 * @param nStampId スタンプID
	 * @param nPrizeId 景品ID
	 * @param nPrizeType 景品タイプ(1:共通、3:スタンプ景品)
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execExchangeStampPrize(String nStampId, String nPrizeId, int nPrizeType, String windowId, String userAgent, @NonNull Observer<MaBaasApiExchangeStampPrizeResult> observer, @NonNull ErrorHandler errorHandler) {
		// Returns null when either callback object is missing.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// nPrizeType is an int that Retrofit turns into text (3 is sent as "3"). The Javadoc names
		// 1 and 3, but no check limits the value, so any int is sent as given.
		return api.exchangeStampPrize(
				"stamp_prize_exchange",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				nStampId,
				nPrizeId,
				nPrizeType)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * ユーザー別付与クーポン取得API
	 * @param nCommonCouponId 共通クーポンID
	 * @param nIndividualCouponId 個別クーポンID
	 * @param nCheckinCouponId チェックインクーポンID
	 * @param nCheckinPrivateCouponId チェックインプライベートクーポンID
	 * @param nStampCouponId スタンプクーポンID
	 * @param nCouponType タイプ
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param aManageCode 管理コード
	 * @param nPointCouponId ポイントクーポンID
	 * @param nCommonPrizeId 景品共通クーポンID
	 * @param arnCategoryIds 取得カテゴリID
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execGetUserIndividualCoupon(String nCommonCouponId, String nIndividualCouponId, String nCheckinCouponId, String nCheckinPrivateCouponId, String nStampCouponId, String nCouponType, String windowId, String userAgent, String aManageCode, String nPointCouponId, String nCommonPrizeId, String arnCategoryIds, @NonNull Observer<MaBaasApiGetUserIndividualCouponResult> observer, @NonNull ErrorHandler errorHandler) {
		// Null observer or handler returns null before any work is done.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Eleven values follow the shared fields: six caller IDs and types, a fixed "3" that
		// callers cannot set, then aManageCode, nPointCouponId, nCommonPrizeId and arnCategoryIds.
		// windowId and userAgent sit mid-list in this Java signature but still go into the shared
		// slots, so the Java order and the sent order differ.
		return api.getUserIndividualCoupon(
				"get_user_individual_coupon",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				nCommonCouponId,
				nIndividualCouponId,
				nCheckinCouponId,
				nCheckinPrivateCouponId,
				nStampCouponId,
				nCouponType,
				"3",
				aManageCode,
				nPointCouponId,
				nCommonPrizeId,
				arnCategoryIds)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * ダウンロード
	 * @param nCommonCouponId 共通クーポンID
	 * @param nCouponType クーポンタイプ
	 * @param nStampCouponExchangeId スタンプカード景品と連携済のクーポンID
	 * @param aLat 緯度
	 * @param aLon 経度
	 * @param aManageCode 管理コード
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execDownloadCommonCoupon(String nCommonCouponId, String nCouponType, String nStampCouponExchangeId, String aLat, String aLon, String aManageCode, String windowId, String userAgent, @NonNull Observer<MaBaasApiDownloadCommonCouponResult> observer, @NonNull ErrorHandler errorHandler) {
		// A missing observer or handler gives null.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Six values follow: common coupon ID, coupon type, stamp exchange ID, latitude,
		// longitude, management code. execExchangeCommonCoupon uses the same six-slot shape, with
		// the download ID and exchange code in the first and third slots.
		return api.downloadCommonCoupon(
				"download_common_coupon",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				nCommonCouponId,
				nCouponType,
				nStampCouponExchangeId,
				aLat,
				aLon,
				aManageCode)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * 交換
	 * @param nCommonCouponDownloadId 共通クーポンダウンロードID
	 * @param nCouponType クーポンタイプ
	 * @param aExchangeCode 交換にかかわるコード(スタンプカードは成果QR、成果バー、商品QR、商品バー)
	 * @param aLat 緯度
	 * @param aLon 経度
	 * @param aManageCode 管理コード
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execExchangeCommonCoupon(String nCommonCouponDownloadId, String nCouponType, String aExchangeCode, String aLat, String aLon, String aManageCode, String windowId, String userAgent, @NonNull Observer<MaBaasApiExchangeCommonCouponResult> observer, @NonNull ErrorHandler errorHandler) {
		// Returns null with no request when either callback object is null.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// The first value here is a download ID, not the common coupon ID used by
		// execDownloadCommonCoupon; both are Strings, so passing the wrong one compiles.
		return api.exchangeCommonCoupon(
				"exchange_common_coupon",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				nCommonCouponDownloadId,
				nCouponType,
				aExchangeCode,
				aLat,
				aLon,
				aManageCode)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * ユーザー別付与ベネフィット取得API
	 * @param nLastCheckDate 前回リスト受信日時
	 * @param nLimit 件数
	 * @param nOffset オフセット
	 * @param nBenefitId 共通ベネフィットID
	 * @param nIndividualId 個別ベネフィットID
	 * @param nBenefitType タイプ
	 * @param nCategoryId カテゴリID
	 * @param aManageCode 管理コード
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execGetUserIndividualBenefit(String nLastCheckDate, int nLimit, int nOffset, String nBenefitId, String nIndividualId, String nBenefitType, String nCategoryId, String aManageCode, String windowId, String userAgent, @NonNull Observer<MaBaasApiGetUserIndividualBenefitResult> observer, @NonNull ErrorHandler errorHandler) {
		// Null observer or handler returns null.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// nLimit and nOffset are ints sent after nLastCheckDate, in limit-then-offset order.
		// execGetPointHistoryList takes offset first, so check the order when copying paging code
		// between these methods.
		return api.getUserIndividualBenefit(
				"get_user_individual_benefit",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				nLastCheckDate,
				nLimit,
				nOffset,
				nBenefitId,
				nIndividualId,
				nBenefitType,
				nCategoryId,
				aManageCode)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * 店舗ベネフィット取得API
	 * @param aShopId 店舗ID
	 * @param nLastCheckDate 前回リスト受信日時
	 * @param nLimit 件数
	 * @param nOffset オフセット
	 * @param nBenefitId 共通ベネフィットID
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execGetShopBenefit(String aShopId, String nLastCheckDate, int nLimit, int nOffset, String nBenefitId, String windowId, String userAgent, @NonNull Observer<MaBaasApiGetShopBenefitResult> observer, @NonNull ErrorHandler errorHandler) {
		// The guard returns null when either callback object is missing.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// aShopId comes first, then the last-check date, limit, offset and benefit ID, the same
		// paging order as the user benefit call.
		return api.getShopBenefit(
				"get_shop_benefit",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				aShopId,
				nLastCheckDate,
				nLimit,
				nOffset,
				nBenefitId)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * 景品カタログ取得API
	 * @param windowId Window ID
	 * @param userAgent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execGetPointPrizeList(String windowId, String userAgent, @NonNull Observer<MaBaasApiGetPointPrizeListResult> observer, @NonNull ErrorHandler errorHandler) {
		// Returns null early on a null observer or handler.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Sends only the shared block; the reply is a MaBaasApiGetPointPrizeListResult.
		return api.getPointPrizeList(
				"get_point_prize_list",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId())
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * ポイント合計取得API
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execGetPointHistoryTotal(String windowId, String userAgent, @NonNull Observer<MaBaasApiGetPointHistoryTotalResult> observer, @NonNull  ErrorHandler errorHandler) {
		// A missing callback object gives null.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Takes no values of its own; the total in the reply is tied to the install ID sent with
		// the shared fields.
		return api.getPointHistoryTotal(
				"get_point_history_total",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId())
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * 連絡コード取得API
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execGetContactCd(String windowId, String userAgent, @NonNull Observer<MaBaasApiGetContactCodeResult> observer, @NonNull ErrorHandler errorHandler) {
		// Returns null when either callback object is null.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Sends only the shared block and is parsed as a MaBaasApiGetContactCodeResult.
		return api.getContactCd(
				"get_contact_cd",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId())
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * Sends a map of named files. Its MaBaasApi method takes no leading action name, so user agent
	 * is the first argument and no action string is passed from here. The map is a HashMap with no
	 * defined iteration order, so each file is told apart only by its key.
	 */
	public static Subscription execUploadReceipt(HashMap<String, TypedFile> rcImages, String windowId, String userAgent, @NonNull Observer<MaBaasApiUploadReceiptResult> observer, @NonNull ErrorHandler errorHandler) {
		// Same null guard as the other exec methods: no upload is started and null is returned.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// The shared block starts at userAgent here instead of after an action name, so this
		// argument list is one shorter at the front than in every other call.
		return api.uploadReceipt(
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				rcImages)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * offset then limit, both ints, in that order, unlike the benefit and push history calls,
	 * which take limit first; swapping them compiles because both are int.
	 */
	public static Subscription execGetPointHistoryList(int offset, int limit, String windowId, String userAgent, @NonNull Observer<MaBaasApiGetPointHistoryListResult> observer, @NonNull ErrorHandler errorHandler) {
		// Returns null when either callback object is missing.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		return api.getPointHistoryList(
				"get_point_history_list",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				offset,
				limit)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * prizeType is an int turned into text by Retrofit, as in execExchangeStampPrize; no range
	 * check is done.
	 */
	public static Subscription execPointPrizeExchange(String prizeId, int prizeType, String windowId, String userAgent, @NonNull Observer<MaBaasApiPointPrizeExchangeResult> observer, @NonNull ErrorHandler errorHandler) {
		// The guard returns null without sending the exchange.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		return api.pointPrizeExchange(
				"point_prize_exchange",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				prizeId,
				prizeType)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * 位置情報保存API
	 * @param lat
	 * @param lon
	 * @param windowId
	 * @param userAgent
	 * @param observer
	 * @param errorHandler
	 * @return
	 */
	public static Subscription execSaveLocation(String lat, String lon, String windowId, String userAgent, @NonNull Observer<MaBaasApiSaveLocationResult> observer, @NonNull ErrorHandler errorHandler) {
		// Null observer or handler returns null and no location is saved.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// lat and lon are Strings sent as given, with no parsing or range check.
		return api.saveLocation(
				"save_location",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				lat,
				lon)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}


	/**
	 * Takes limit, offset and last-check date in that order, which differs from the benefit calls,
	 * where the date comes first.
	 */
	public static Subscription execPushHistory(int nLimit, int nOffset, String nLastCheckDate, String windowId, String userAgent, @NonNull Observer<MaBaasApiPushHistoryResult> observer, @NonNull ErrorHandler errorHandler) {
		// Returns null early on a missing observer or handler.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// nLimit and nOffset are ints converted to text by Retrofit; nLastCheckDate follows as a
		// String.
		return api.pushHistory(
				"push_history",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				nLimit,
				nOffset,
				nLastCheckDate)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * 店舗リスト取得API(マルチAPI)実行
	 * @param aLat 緯度
	 * @param aLon 経度
	 * @param nRange 範囲
	 * @param nShopAccountId ShopAccountのId
	 * @param nPrefId 都道府県Id
	 * @param nBusinessId 業種Id
	 * @param nBrandId ブランドId
	 * @param zhCompanyName 会社名
	 * @param nOffset オフセット
	 * @param nLimit リミット
	 * @param nMunicipalityId 市区町村ID
	 * @param nDisableCouponSort クーポンなしの時、ソート順指定変更フラグ(0 : 通常のソート順 1 : リアルタイムも距離のみのソート順)
	 * @param nFindShopAccountId 指定の shop_accountindex.id のお店を取得
	 * @param nFindShopAccountAppId 指定の shopaccount_app_id のお店を取得
	 * @param nBenefitId ベネフィットId
	 * @param nBenefitType ベネフィットカテゴリ
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 */
	public static Subscription execShopList(String aLat, String aLon, int nRange, String nShopAccountId, String nPrefId, String nBusinessId, String nBrandId, String zhCompanyName, int nOffset, int nLimit, String nMunicipalityId, String nDisableCouponSort, String nFindShopAccountId, String nFindShopAccountAppId, String nBenefitId, String nBenefitType, String windowId, String userAgent, @NonNull Observer<MaBaasApiShopListResult> observer, @NonNull ErrorHandler errorHandler) {
		// Returns null when either callback object is null.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Sixteen values follow the shared fields, in order: latitude, longitude, range (int),
		// shop account ID, prefecture, business, brand, company name, offset (int), limit (int),
		// municipality, nDisableCouponSort ("0" normal sort, "1" distance-only sort per the
		// Javadoc), find shop account ID, find shop account app ID, benefit ID and benefit type.
		// Most are Strings, so only the three int slots get any compiler check on order.
		return api.shopList(
				"shop_list",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				aLat,
				aLon,
				nRange,
				nShopAccountId,
				nPrefId,
				nBusinessId,
				nBrandId,
				zhCompanyName,
				nOffset,
				nLimit,
				nMunicipalityId,
				nDisableCouponSort,
				nFindShopAccountId,
				nFindShopAccountAppId,
				nBenefitId,
				nBenefitType
				)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * 最新のアプリ状態情報の取得API
	 * @param nLastUpdated 最終更新日時
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 * @return
	 */
	public static Subscription execAppInfo(String nLastUpdated, String windowId, String userAgent, @NonNull Observer<MaBaasApiAppInfoResult> observer, @NonNull ErrorHandler errorHandler) {
		// A missing callback object returns null.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// nLastUpdated is the only value of its own and is sent as given.
		return api.appInfo(
				"app_info",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				nLastUpdated)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * menu_l1.xml 取得API
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 * @return
	 */
	public static Subscription execMenuL1(String windowId, String userAgent, @NonNull Observer<MaBaasApiMenuL1Result> observer, @NonNull ErrorHandler errorHandler) {
		// Returns null when the observer or handler is null.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Top of the menu chain: it sends only the shared block, while the L2, L3 and L4 calls
		// below each add the ID of the level above.
		return api.menuL1(
				"menu_l1",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId())
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * menu_l2.xml 取得API(マルチAPI)実行
	 * @param appL1Id L1のID
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 * @return
	 */
	public static Subscription execMenuL2(String appL1Id, String windowId, String userAgent, @NonNull Observer<MaBaasApiMenuL2Result> observer, @NonNull ErrorHandler errorHandler) {
		// A null observer or handler gives null.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// appL1Id is sent after the shared fields to ask for the level below that L1 entry.
		return api.menuL2(
				"menu_l2",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				appL1Id)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * menu_l3.xml 取得API(マルチAPI)実行
	 * @param appL2Id L2のID
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 * @return
	 */
	public static Subscription execMenuL3(String appL2Id, String windowId, String userAgent, @NonNull Observer<MaBaasApiMenuL3Result> observer, @NonNull ErrorHandler errorHandler) {
		// Returns null early on a missing callback object.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// appL2Id selects the L2 entry whose children are asked for.
		return api.menuL3(
				"menu_l3",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				appL2Id)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * menu_l4.xml 取得API(マルチAPI)実行
	 * @param appL3Id L3のID
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 * @return
	 */
	public static Subscription execMenuL4(String appL3Id, String windowId, String userAgent, @NonNull Observer<MaBaasApiMenuL4Result> observer, @NonNull ErrorHandler errorHandler) {
		// Null observer or handler returns null.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Last level of the chain: appL3Id selects the L3 entry.
		return api.menuL4(
				"menu_l4",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				appL3Id)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * プッシュ通知開封API(マルチAPI)実行
	 * @param pushId プッシュタグId
	 * @param pushIdType プッシュタグId種別
	 * @param manageCode　manage_code　シェアコードがある場合は付与
	 * @param lat　緯度
	 * @param lon	経度
	 * @param openType	0:初回、1：再表示
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 * @return
	 */
	public static Subscription execOpenPushMessage(String pushId, String pushIdType, String manageCode, String lat, String lon, String openType, String windowId, String userAgent, @NonNull Observer<MaBaasApiOpenPushMessageResult> observer, @NonNull ErrorHandler errorHandler) {
		// This method has no early null return, so the observer and handler go straight to the
		// adapter builder and subscribe.
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Six values follow: push ID, push ID type, manageCode, latitude, longitude, openType. Per
		// the Javadoc openType "0" marks the first open and "1" a later display; all are Strings,
		// so nothing enforces that.
		return api.openPushMessage(
				"open_push_message",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				pushId,
				pushIdType,
				manageCode,
				lat,
				lon,
				openType)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * クーポンView増加API(ネガティブ増加可能) 実行
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param commonCouponId 共通クーポンId
	 * @param couponType クーポンタイプ
	 * @param manageCode　manage_code　シェアコードがある場合は付与
	 * @param observer
	 * @param errorHandler
	 * @return
	 */
	public static Subscription execCommonCouponViewInc(String windowId, String userAgent, String commonCouponId, int couponType, String manageCode, @NonNull Observer<MaBaasApiCommonCouponViewIncResult> observer, @NonNull ErrorHandler errorHandler) {
		// Returns null when either callback object is missing.
		if (observer == null) {
			return null;
		}
		if (errorHandler == null) {
			return null;
		}
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// windowId and userAgent come first in this Java signature but still go into the shared
		// slots. couponType is an int converted to text by Retrofit and sent between
		// commonCouponId and manageCode.
		return api.commonCouponViewInc(
				"common_coupon_view_inc",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				commonCouponId,
				couponType,
				manageCode
		)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * コード配信API
	 * @param aManageCode 管理コード
	 * @param nPublishTimingType 配信コード配信タイミングタイプ
	 * @param aPublishCode 配信コード
	 * @param aCardNo カード番号（下4桁）
	 * @param nCardType カード種別
	 * @param nCheckOnly exchangeしない、使用可能クーポンの有無チェックのみ行う場合、1が設定
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 * @return
	 */
	public static Subscription publishCoupon(String aManageCode, String nPublishTimingType, String aPublishCode, String aCardNo, String nCardType, String nCheckOnly, String windowId, String userAgent, @NonNull Observer<MaBaasApiPublishCouponResult> observer, @NonNull ErrorHandler errorHandler) {
		// No early null return here; the request is built at once from the given observer and
		// handler.
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Six values follow: management code, publish timing type, publish code, card number, card
		// type and nCheckOnly. Per the Javadoc nCheckOnly "1" only checks for usable coupons
		// without exchanging.
		return api.publishCoupon(
				"publish_coupon",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				aManageCode,
				nPublishTimingType,
				aPublishCode,
				aCardNo,
				nCardType,
				nCheckOnly
		)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * コード配信数確認API
	 * @param aManageCode 管理コード
	 * @param nPublishTimingType 配信コード配信タイミングタイプ
	 * @param aPublishCode 配信コード
	 * @param aCardNo カード番号（下4桁）
	 * @param nCardType カード種別
	 * @param windowId Window ID
	 * @param userAgent User Agent
	 * @param observer
	 * @param errorHandler
	 * @return
	 */
	public static Subscription getPublishableCouponCount(String aManageCode, String nPublishTimingType, String aPublishCode, String aCardNo, String nCardType, String windowId, String userAgent, @NonNull Observer<MaBaasApiGetPublishableCouponCountResult> observer, @NonNull ErrorHandler errorHandler) {
		// Like publishCoupon, this has no early null return and builds the request at once.
		RestAdapter restAdapter = getRestAdapter(errorHandler);
		MaBaasApi api = restAdapter.create(MaBaasApi.class);
		// Sends the first five values of publishCoupon in the same order but leaves out
		// nCheckOnly, so the two argument lists line up only up to nCardType.
		return api.getPublishableCouponCount(
				"get_publishable_coupon_count",
				userAgent,
				"2",
				Build.VERSION.RELEASE,
				null,
				"imei_disable_device",
				ModuleSettingManager.SHOP_ACCOUNT_APP_ID,
				BuildConfig.VERSION_NAME,
				Locale.getDefault().toString(),
				CreateMd5.createDigest("imanara" + "imei_disable_device"),
				windowId,
				PreferencesManager.getInstallId(),
				aManageCode,
				nPublishTimingType,
				aPublishCode,
				aCardNo,
				nCardType
		)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new MABaasApiCommonResponseAction())
				.subscribe(observer);
	}

	/**
	 * Builds a user-facing message from a result and shows it as a long toast through MAToast
	 * inside parentLayout. It must run where MAToast may show UI, such as the main thread where
	 * the exec observers are called. An "ok" result shows nothing.
	 */
	public static void checkApiFailure(MaBaasApiBaseResult result, Activity activity, CoordinatorLayout parentLayout) {
		StringBuilder sb = new StringBuilder();
		// A null result counts as no response at all. This is the case for which a caller passes
		// null, for example after a network failure.
		if (result == null) {
			sb.append("通信できませんでした");
		}
		else if (!"ok".equals(result.stat)) {
			// For a non-"ok" stat the server's errorMsg is shown when it is non-empty. Example:
			// stat "ng" with errorMsg "X" shows "X"; stat "ng" with empty errorMsg shows the fixed
			// failure text instead. A null stat also lands in this branch.
			if (!TextUtils.isEmpty(result.errorMsg)) {
			sb.append(result.errorMsg);
			}
			else {
				sb.append("通信に失敗しました。");
			}
		}
		else {
			// With stat "ok" the builder stays empty, so nothing is shown.
			LogUtil.d("MaBaasApiUtil#checkApiFailure: stat ok");
		}
		LogUtil.d("MaBaasApiUtil#checkApiFailure: " + sb.toString());
		// The toast depends only on whether the builder has text; since each failure branch
		// appends a non-empty string, a toast appears exactly for a null or non-"ok" result.
		if (!TextUtils.isEmpty(sb.toString())) {
			MAToast.makeText(activity, sb.toString(), Toast.LENGTH_LONG, parentLayout).show();
		}
	}
}
