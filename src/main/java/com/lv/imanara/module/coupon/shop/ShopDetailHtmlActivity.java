/*
 * Shows the detail page for the shop currently selected in the shared User object, rendered as
 * HTML in the base class's WebView. Each resume re-reads that shop, fills in its distance,
 * downloaded and favorite flags, and passes it to JavaScript as "shop_entity". The same push
 * repeats when the page finishes loading, so the page gets the data whichever of the two happens
 * first. initHtml rebuilds the page keywords from the intent and module settings.
 * initSendUserLocation asks for fine location permission, takes one fix and sends it to the server
 * on a background thread, or sends the stored location if the fix fails.
 */
package com.lv.imanara.module.coupon.shop;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.core.base.manager.ApiConnectManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.LocationManager;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.dortalor.R;

import java.util.HashMap;
import java.util.Map;

public class ShopDetailHtmlActivity extends AbstractShopCouponHtmlActivity {

	private static final String SCREEN_NAME = "店舗詳細";

	@Override
	public void onCreateCalled(Bundle savedInstanceState) {
		super.onCreateCalled(savedInstanceState);
		setToolbarVisible(true);
		setToolbarTitle(getStr("header_shop_detail_title"));
	}

	/**
	 * MenuActionView を作成
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sns, menu);

		// ShareボタンをSNSの設定から再設定
		MenuItem shareMenuItem = menu.findItem(R.id.action_share);
		// Visibility is set once, when the menu is created; isNeedSnsShopButton gives false when
		// no shop is selected or the "share" module setting is absent.
		shareMenuItem.setVisible(isNeedSnsShopButton());

		return true;
	}

	/**
	 * MenuActionView を選択した時
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.action_share) {
			// SNS のMenu設定
			Logic logic = new Logic(this);
			HashMap<String, String> keywords = new HashMap<>();
			// The keyword map is passed empty, so the share content comes only from the selected
			// shop data inside Logic.
			logic.showShareMenuBySelectedShopData(keywords);
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * SNSボタンの表示設定を取得
	 */
	private boolean isNeedSnsShopButton() {

		boolean needShopButton = false;
		Shop selectedShop = User.getInstance().getSelectedShopEntity(getApplicationContext());
		ModuleSettingData shareModule = ModuleSettingManager.getInstance().getModuleSetting("share");

		// 遷移元で設定された店舗情報の存在チェックと、シェア機能のモジュールの設定を取得
		if (selectedShop != null && shareModule != null) {
			needShopButton = shareModule.getBoolean("use_shop_coupon_share");
		}
		return needShopButton;
	}

	@Override
	protected void onAddingKeywords() {
		// The keywords are rebuilt through initHtml each time the base class asks for them.
		initHtml();
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
	}

	/**
	 * 選択した店舗情報の表示処理
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Re-read on every resume so that returning to this screen shows the shop now selected in
		// User, not one kept from creation.
		targetShopCoupon = User.getInstance().getSelectedShopEntity(getApplicationContext());
		if (targetShopCoupon != null) {
			// Distance uses the stored current location; the fix from initSendUserLocation below
			// is saved into User only later, so it affects the distance on the next resume.
			targetShopCoupon.calculateDistance(User.getInstance().getCurrentLocation().getLatToDouble(),
					User.getInstance().getCurrentLocation().getLonToDouble());
			targetShopCoupon.setAlreadyDownloaded(User.getInstance().isDlCoupon(getApplicationContext(),
					targetShopCoupon.getCouponId()));

			// Only a coupon with a positive discount division is counted as viewed; 0 or a
			// negative value skips the API call.
			if (targetShopCoupon.getIntDiscountDiv() > 0) {
				// クーポンの閲覧数をカウント
				ApiConnectManager.getInstance().incViewCoupon(getWindowId(), this, targetShopCoupon.getCouponId());
			}

			targetShopCoupon.setAlreadyAddedToFavorite(User.getInstance().isFavoriteIn(getApplicationContext(),
					targetShopCoupon.getShopId()));

			// Pushing here covers a page that has already loaded, and onWebViewLoadFinished covers
			// one still loading.
			deliverShopEntityToCommonResource(targetShopCoupon);
			initSendUserLocation(targetShopCoupon);
		} else {
			LogUtil.e("店舗が送信されてきていない");
		}
	}

	private void deliverShopEntityToCommonResource(Shop targetShop) {
		// 選択した店舗のデータをJavascriptへ渡す
		if (targetShop != null) {
			executeJavaScriptFunction("shop_entity", targetShop.toMap());
		}
	}

	@Override
	public void onWebViewLoadFinished(WebView webView, String url) {
		super.onWebViewLoadFinished(webView, url);
		// This can run before onResume has set targetShopCoupon; with null the helper sends
		// nothing.
		deliverShopEntityToCommonResource(targetShopCoupon);
	}

	@Override
	protected void initHtml() {

		// Cleared first so each call starts from an empty keyword set, and a flag switched off in
		// settings does not linger.
		clearKeyWord();

		// 遷移元から RESPONSE=1 が渡された時、FROM_FAVORITE を付与
		if (getIntent().getIntExtra("RESPONSE", 0) == 1) {
			addKeyword("FROM_FAVORITE", "true");
		}

		ModuleSettingData fooMooSetting = ModuleSettingManager.getInstance().getFooMoo();
		if (fooMooSetting != null && fooMooSetting.getUse()) {
			addKeyword("USE_FOOMOO", "true");
		}

		ModuleSettingData settingFavorite = ModuleSettingManager.getInstance().getModuleSetting("favorite");
		if (settingFavorite != null && settingFavorite.getUse()) {
			addKeyword("USE_FAVORITE", "true");
		}
	}

	@Override
	protected void initSendUserLocation(final Shop targetShopCoupon) {

		// Handler を作成
		Handler callBackHandler = new Handler(msg -> {

			// A what of -1 is the failure signal, and the stored location is sent instead so the
			// server still gets a position for this shop.
			if (msg.what == -1) {

				LogUtil.e("位置情報が取得できませんでした");

				// ユーザの位置情報取得に失敗したら、現在保持している位置情報を「店舗からの距離計算の為」に送信
				new Thread(() -> ApiConnectManager.getInstance().sendShopDetailLocation(getWindowId(),
						targetShopCoupon.getShopId(), User.getInstance().getCurrentLocation().getLat(),
						User.getInstance().getCurrentLocation().getLon(), getUserAgent())).start();
			} else {

				// Each send runs on a new thread because this Handler runs its callback on the
				// thread that created it, here the UI thread from onResume.
				Location data = (Location) msg.obj;
				if (data != null) {

					// ユーザの位置情報が取得できたら、その位置情報を「店舗からの距離計算の為」に送信
					new Thread(
							() -> ApiConnectManager.getInstance().sendShopDetailLocation(getWindowId(),
									targetShopCoupon.getShopId(), String.valueOf(data.getLatitude()),
									String.valueOf(data.getLongitude()), getUserAgent()))
							.start();

					// Saved so that later distance calculations in onResume use this fix.
					User.getInstance().setCurrentLocation(new LVLocation(data.getLatitude(), data.getLongitude()));
				} else {

					// ユーザの位置情報取得に失敗したら、現在保持している位置情報を「店舗からの距離計算の為」に送信
					new Thread(() -> ApiConnectManager.getInstance().sendShopDetailLocation(getWindowId(),
							targetShopCoupon.getShopId(), User.getInstance().getCurrentLocation().getLat(),
							User.getInstance().getCurrentLocation().getLon(), getUserAgent())).start();
				}
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		});

		// 位置情報のパーミッションが拒否されていない時
		if (!mLocationPermissionDenied) {

			// ACCESS_FINE_LOCATION のパーミッションを確認
			requestAccessFineLocationPermissionWithCheck(new PermissionsCallback() {

				@Override
				public void onPermitted() {

					// LocationManager インスタンス生成
					locationManager = new LocationManager(ShopDetailHtmlActivity.this, callBackHandler);
					// 位置情報取得
					locationManager.startOnce(ShopDetailHtmlActivity.this);
				}

				@Override
				public void onDenied() {
					// パーミッションが拒否された場合は、現在位置を取得できないので何もしない
				}
			});
		}
	}
}
