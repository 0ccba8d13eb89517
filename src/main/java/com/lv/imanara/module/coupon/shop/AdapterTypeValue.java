/*
 * Pairs a card-arrangement type id with the layout id of one shop card; both are set once and
 * never change.
 */
package com.lv.imanara.module.coupon.shop;

/**
 * 店舗カードの並べ方ごとの値（AdapterTypeManager が作る）
 */
public class AdapterTypeValue {

	private final int typeId;
	private final int cardViewLayoutId;

	AdapterTypeValue(int typeId, int cardViewLayoutId) {
		this.typeId = typeId;
		this.cardViewLayoutId = cardViewLayoutId;
	}

	/**
	 * 店舗カード1件のレイアウトID
	 */
	public int getCardViewLayoutId() {
		return cardViewLayoutId;
	}
}
