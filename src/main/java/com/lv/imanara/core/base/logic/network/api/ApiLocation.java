/*
 * Sends a location log for a coupon or shop detail screen to the "location" action without reading
 * any reply. sendLocation runs on the calling thread, and parse always returns null.
 */
package com.lv.imanara.core.base.logic.network.api;

import com.lv.imanara.core.module.data.ApiRequestHeaderData;

/**
 * 位置情報APIです。
 */
public class ApiLocation extends BaseApi {

	public ApiLocation(ApiRequestHeaderData headerData, String windowId) {
		super(headerData, windowId);
	}

	public static final String VALUE_P_COUPON = "coupon";
	public static final String VALUE_P_SHOP_DETAIL = "shop_detail";

	private static final String KEY_P = "p";
	private static final String KEY_SHOP_ID = "a_shop_id";
	private static final String KEY_COUPON_ID = "n_coupon_id";
	private static final String KEY_LAT = "a_lat";
	private static final String KEY_LON = "a_lon";

	/**
	 * @param p
	 *            ログ通知種別（coupon:クーポン詳細画面、shop_detail:店舗詳細画面）
	 * @param shop_id
	 *            ショップID
	 * @param n_coupon_id
	 *            クーポンID ※ログ通知種別がcouponの場合に送信
	 * @param a_lat
	 *            緯度
	 * @param a_lon
	 *            経度
	 */
	public void sendLocation(final  String p, String shop_id,
			 String n_coupon_id, String a_lat, String a_lon, String userAgent) {

		// パラメーター設定
		addParam(KEY_P, p);
		addParam(KEY_SHOP_ID, shop_id);

		// p selects the extra parameters: "coupon" adds n_coupon_id, "shop_detail" adds nothing,
		// and any other value throws IllegalArgumentException once p and a_shop_id are already
		// set. A null p throws NullPointerException here.
		if (p.equals(VALUE_P_COUPON))
			addParam(KEY_COUPON_ID, n_coupon_id);
		else if (p.equals(VALUE_P_SHOP_DETAIL))
			;
		else
			throw new IllegalArgumentException("通知種別が存在しません");
		addParam(KEY_LAT, a_lat);
		addParam(KEY_LON, a_lon);

		// Any exception from exec is swallowed, so the caller gets no sign of failure.
		try {
            exec("location", userAgent);
		} catch (Exception e) {
		}
	}



	@Override
	Object parse(String xmlDocument) {
		// 解析しない
		return null;
	}
}
