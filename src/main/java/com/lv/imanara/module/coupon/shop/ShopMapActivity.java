/*
 * Shows one shop's position on a Google map with a pin and a button for route navigation. Each
 * onResume looks up the map fragment and, when Google Play services are available, requests the
 * map asynchronously. onMapReady then sets up the map, may ask for fine-location permission, picks
 * the shop from the User singleton according to the intent's target extra, centers and pins it,
 * and wires the route button. mShopLocation is shared between onMapReady and the button listener,
 * and mGoogleMap between onMapReady, the permission callback and onDestroy.
 */
package com.lv.imanara.module.coupon.shop;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.lv.imanara.core.base.logic.GoogleMapControl;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.LVLocation;
import com.dortalor.R;

public class ShopMapActivity extends MAActivity implements OnMapReadyCallback {
	private static final String SCREEN_NAME = "店舗詳細の地図";

	/**
	 * Assigned only in onMapReady; the route listener that reads it is attached there too, so
	 * until the map is ready the button has no click handler at all.
	 */
	private LVLocation mShopLocation;

	private GoogleMap mGoogleMap;

	/**
	 * Accepted values of the PARAM_KEY_SHOW_MAP_TARGET extra, each choosing which stored selection
	 * on User supplies the shop; a missing or unknown value falls back to the selected shop
	 * entity.
	 */
	public static final String SHOW_MAP_TARGET_SELECTED_SHOP = "SHOW_MAP_TARGET_SELECTED_SHOP";
	public static final String SHOW_MAP_TARGET_SELECTED_DOWNLOADED_COUPON = "SHOW_MAP_TARGET_SELECTED_DOWNLOADED_COUPON";
	public static final String SHOW_MAP_TARGET_SELECTED_CHECKPOINT = "SHOW_MAP_TARGET_SELECTED_CHECKPOINT";

	@Override
	public void onCreateCalled(Bundle savedInstanceState) {
		// 画面表示
		setContentView(R.layout.shop_map_activity);
		setToolbarTitleTextColor();
	}

	@Override
	protected void onStart() {
		super.onStart();

		GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
	}

	@Override
	public void onResume() {
		super.onResume();

		// getMapAsync is requested again on every resume, and the route button's text and color
		// are reapplied each time.
		initLVGoogleMap();
	}

	private void initLVGoogleMap() {
		SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.org_shop_map);

		Button route = findViewById(R.id.route);
		route.setText(getStr("button_navi"));
		route.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT_OPPOSITE));
		// If Play services are unavailable or the layout has no org_shop_map fragment, the map is
		// never requested, so no pin is placed and the route button keeps no listener.
		if (!GoogleMapControl.isGooglePlayServicesAvailable(ShopMapActivity.this)
				|| map == null) {
			CoreUtil.checkGooglePlayServiceUser(ShopMapActivity.this);
		}
		else {
			map.getMapAsync(this);
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mGoogleMap = googleMap;

		GoogleMapControl.setupGoogleMap(mGoogleMap);

		// Once the base class has recorded a denial, no new request is made; the map still shows
		// the shop, only without the user's own location.
		if (!mLocationPermissionDenied) {
			requestAccessFineLocationPermissionWithCheck(new PermissionsCallback() {
				@Override
				public void onPermitted() {
					if (mGoogleMap != null) {
						GoogleMapControl.enableMyLocation(mGoogleMap);
					}
				}

				@Override
				public void onDenied() {
				}
			});
		}

		// Both the SELECTED_SHOP case and the fallback branch read the selected shop entity, so
		// only the other two constants change the source.
		String showMapTarget = getIntent().getExtras().getString("PARAM_KEY_SHOW_MAP_TARGET");
		Shop shop = null;
		if ( SHOW_MAP_TARGET_SELECTED_SHOP.equals(showMapTarget) ) {
			shop = User.getInstance().getSelectedShopEntity(getApplicationContext());
		}
		else if ( SHOW_MAP_TARGET_SELECTED_DOWNLOADED_COUPON.equals(showMapTarget) ) {
			shop = User.getInstance().getSelectedDownloadedCoupon(getApplicationContext());
		}
		else if ( SHOW_MAP_TARGET_SELECTED_CHECKPOINT.equals(showMapTarget) ) {
			shop = User.getInstance().getSelectedCheckPoint(getApplicationContext());
		}
		else {
			shop = User.getInstance().getSelectedShopEntity(getApplicationContext());
		}

		// With no shop, the pin and the route target become the user's current location and the
		// toolbar title is blanked.
		if ( shop != null ) {
			this.mShopLocation = new LVLocation(shop.getShopGpsLat(), shop.getShopGpsLon());
			Toolbar toolbar = findViewById(R.id.tool_bar);
			toolbar.setTitle(shop.getCompanyName());
		}
		else {
			this.mShopLocation = new LVLocation(
					User.getInstance().getCurrentLocation().getLat(),
					User.getInstance().getCurrentLocation().getLon()
			);
			Toolbar toolbar = findViewById(R.id.tool_bar);
			toolbar.setTitle("");
		}

		// Camera is centered on the chosen location at zoom 14 before the selected-pin marker is
		// added at the same point.
		GoogleMapControl.changeMapPosition(mGoogleMap, this.mShopLocation, 14.0f);
		GoogleMapControl.addMarker(mGoogleMap, this.mShopLocation, R.drawable.map_pin_selected);

		// Attached here rather than in initLVGoogleMap so the listener exists only after
		// mShopLocation has been assigned.
		findViewById(R.id.route).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						CoreUtil.startRouteNavigation(ShopMapActivity.this, mShopLocation);
					}
				});
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		LogUtil.i("onDestroy");

		// Markers added in onMapReady are cleared when the activity is destroyed.
		GoogleMapControl.clearMarkers(this.mGoogleMap);
	}
}
