/*
 * Shop adapter fixed to vertical-list cards; its window type is set to favourite once the parent
 * constructor has run.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Context;

/**
 * 店舗を縦並びのカードで表示する adapter（お気に入り店舗、店舗一覧、店舗検索のリスト表示）
 */
public class FavoriteShopCouponAdapter extends ShopCouponAdapter {

	public FavoriteShopCouponAdapter(Context context) {
		super(context, AdapterTypeManager.TYPE_VERTICAL_LIST);
		windowType = WINDOW_FAVORITE;
	}
}
