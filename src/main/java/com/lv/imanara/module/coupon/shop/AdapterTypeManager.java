/*
 * Maps a list type id to an AdapterTypeValue that pairs the id with the shop card layout for a
 * horizontal or vertical list.
 */
package com.lv.imanara.module.coupon.shop;

import com.dortalor.R;

public class AdapterTypeManager {

	public static final int TYPE_HORIZONTAL_LIST = 0;  // 横並び．
	public static final int TYPE_VERTICAL_LIST = 1;    // 縦並び．

	/**
	 * Each call builds a new value, and nothing is cached.
	 */
	public AdapterTypeValue getAdapterValue(int typeId) {
		return initTypeValue(typeId);
	}

	private AdapterTypeValue initTypeValue(int typeId) {
		final AdapterTypeValue value;
		switch (typeId) {
			case TYPE_HORIZONTAL_LIST:
				value = new AdapterTypeValue(typeId, R.layout.cardview_shop_for_horizontal_list);
				break;
			case TYPE_VERTICAL_LIST:
				value = new AdapterTypeValue(typeId, R.layout.cardview_shop_for_vertical_list);
				break;
			// Any id other than 0 or 1 throws with no message.
			default:
				throw new IllegalArgumentException();
		}
		return value;
	}
}
