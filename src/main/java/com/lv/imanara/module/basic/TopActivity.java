/*
 * Drives the top screen, an HTML-backed activity that pushes native state into the page through
 * executeJavaScriptFunction. On create it sets the toolbar title and shows or hides the toolbar
 * from the "top" module setting. Badge updates bundle seven counts and flags into one keyed map. A
 * found location starts a nearest-shop lookup whose result is stored on the User and sent as
 * "nearest_shop", and a fetched point total is sent as "point_card".
 */
package com.lv.imanara.module.basic;

import android.location.Location;
import android.os.Bundle;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.logic.NearestShopFetcher;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryTotalResult;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.module.coupon.common.CommonCouponUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * トップ画面
 */
public class TopActivity extends MACommonResourceHtmlActivity {

	/**
	 * Replaced on each onLocationFound and null until the first location arrives, which is why
	 * onPause checks it before stopping.
	 */
	private NearestShopFetcher mNearestShopFetcher;

	// 画面ID
	private static final String SCREEN_NAME = "トップ画面";

	@Override
	public void onCreateCalled(Bundle savedInstanceState) {
		super.onCreateCalled(savedInstanceState);
		// ActionBarの制御
		setToolbarTitle(getStr("header_top"));

		// The "show_header" boolean of the "top" module setting alone decides whether the toolbar
		// is shown.
		ModuleSettingData topSetting = ModuleSettingManager.getInstance().getModuleSetting("top");
		LogUtil.d("TopActivity onCreateCalled show_header:"+topSetting.getBoolean("show_header"));
		setToolbarVisible(topSetting.getBoolean("show_header"));
	}

	// html側へ通知するキーワードを追加する
	@Override
	protected void onAddingKeywords() {

	}

	/**
	 * Runs the superclass update first, then builds one map whose keys name page sections and
	 * whose values are single-entry maps under "badge": the first three hold integer counts from
	 * preferences, the last four hold booleans, and all go to the page in a single call.
	 */
	public void onBadgeUpdated() {

		super.onBadgeUpdated();

		Map<String, Object> keyValueMap = new HashMap<String, Object>();

		LogUtil.i("最終地点の周りにあるクーポン");
		Map<String, Integer> badge_1 = new HashMap<String, Integer>();
		badge_1.put("badge", PreferencesManager.getLastPosBadgeNum());
		keyValueMap.put("lastpos", badge_1);


		LogUtil.i("新着ニュース");
		Map<String, Integer> badge_2 = new HashMap<String, Integer>();
		badge_2.put("badge", PreferencesManager.getNewsBadgeNum());
		keyValueMap.put("news", badge_2);

		LogUtil.i("お気に入りが発行しているクーポン枚数");
		Map<String, Integer> badge_3= new HashMap<String, Integer>();
		badge_3.put("badge", PreferencesManager.getFavoriteCount());
		keyValueMap.put("favorite_shop", badge_3);

		Map<String, Boolean> badge_4= new HashMap<String, Boolean>();
		badge_4.put("badge", PreferencesManager.getNewlyBenefitsFlag());
		keyValueMap.put("benefits", badge_4);

		Map<String, Boolean> badge_5= new HashMap<String, Boolean>();
		badge_5.put("badge", PreferencesManager.isCommonCouponBach());
		keyValueMap.put("common_coupon", badge_5);

		Map<String, Boolean> badge_6= new HashMap<String, Boolean>();
		badge_6.put("badge", PreferencesManager.getNewlyPushHistoryFlag());
		keyValueMap.put("push_box", badge_6);

		Map<String, Boolean> badge_7= new HashMap<String, Boolean>();
		// On when the user carries the downloaded-coupon flag or the local database holds unused
		// common coupons; because of short-circuit evaluation the database is queried only when
		// the flag is false.
		badge_7.put("badge", User.getInstance().isDLCoupon() || CommonCouponUtils.existsUnusedCouponsInDB(TopActivity.this));
		keyValueMap.put("mycoupon", badge_7);

		executeJavaScriptFunction(keyValueMap);
	}

	@Override
	protected void onStart() {
		super.onStart();

		GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
	}

	@Override
	public void onResume() {
		super.onResume();
		clearKeyWord();
	}


	@Override
	public void onPause() {
		super.onPause();
		// A pause before any location was found has no fetcher to stop.
		if (mNearestShopFetcher != null) {
			mNearestShopFetcher.stop();
		}
	}

	// 現在地取得
	@Override
	public void onLocationFound(Location currentLocation) {
		super.onLocationFound(currentLocation);

		mNearestShopFetcher = new NearestShopFetcher(TopActivity.this);
		mNearestShopFetcher.setShopListFetcherListener(shop -> {
			// A null shop produces no page call. Otherwise the distance is computed from the
			// location held on the User singleton, the shop is saved as the nearest one and then
			// sent to the page as a map.
			if (shop != null) {
				// 現在地からの距離
				shop.calculateDistance(
						User.getInstance().getCurrentLocation().getLatToDouble(),
						User.getInstance().getCurrentLocation().getLonToDouble());

				// 最寄り店舗を設定
				User.getInstance().setNearestShopEntity(getApplicationContext(), shop);

				executeJavaScriptFunction("nearest_shop", shop.toMap());
				LogUtil.i("最寄り店舗：" + shop.getAddress());
			}
		});
		mNearestShopFetcher.fetch(currentLocation);
	}

	@Override
	public void onCurrentPointFetched(MaBaasApiGetPointHistoryTotalResult result) {
		// A null result sends nothing to the page.
		if (result != null) {
			HashMap<String, Object> pointMap = new HashMap<>();
			pointMap.put("current_point", result.pointBarance);
			// The expiration keys are added only when pointNewestExpiration exists, so the page
			// may receive "current_point" alone. The date is parsed as JST yyyyMMddHHmmss and
			// reformatted for display.
			if (result.pointNewestExpiration != null) {
				pointMap.put("point_newest_expiration_count", result.pointNewestExpiration.pointCount);
				pointMap.put("point_newest_expiration_date", MADateTimeUtil.convertToJSTPresentationDateString(
						MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(result.pointNewestExpiration.pointExpirationDate))
				);
			}
			executeJavaScriptFunction("point_card", pointMap);
		}
	}
}
