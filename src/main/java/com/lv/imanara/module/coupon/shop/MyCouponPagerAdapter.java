/*
 * Reads the two module settings once, in the constructor, so the set of pages stays fixed for the
 * adapter's life. getItem and getPageTitle both go through isShopCouponPage, so every position
 * that is not the shop page shows the common downloaded coupons.
 */
package com.lv.imanara.module.coupon.shop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.module.coupon.common.CommonCouponDownloadedListFragment;

/**
 * マイクーポン：取得済みの店舗クーポン（0ページ目）と共通クーポン（1ページ目）のページ。
 * 片方の機能だけを使う場合は、そのページ1枚だけになる。
 */
public class MyCouponPagerAdapter extends FragmentStatePagerAdapter {

	private final boolean mUseShopCoupon;
	private final boolean mUseCommonCoupon;

	public MyCouponPagerAdapter(FragmentManager fm) {
		super(fm);
		mUseShopCoupon = isUsed(ModuleSettingManager.getInstance().getLimitCoupon());
		mUseCommonCoupon = isUsed(ModuleSettingManager.getInstance().getCommonCouponList());
	}

	/**
	 * A setting that is absent counts the same as one switched off.
	 */
	private static boolean isUsed(ModuleSettingData setting) {
		return setting != null && setting.getUse();
	}

	/**
	 * 0ページ目は店舗クーポンを使う場合だけ店舗クーポン
	 */
	private boolean isShopCouponPage(int position) {
		// Example: with only common coupons on, the count is 1 and position 0 falls through to the
		// common page; with both on, position 0 is the shop page and 1 is the common page.
		return mUseShopCoupon && position == 0;
	}

	@Override
	public Fragment getItem(int position) {
		if (isShopCouponPage(position)) {
			return ShopCouponDownloadedListFragment.newInstance();
		}
		return CommonCouponDownloadedListFragment.newInstance();
	}

	@Override
	public int getCount() {
		int count = (mUseShopCoupon ? 1 : 0) + (mUseCommonCoupon ? 1 : 0);
		// どちらも使わない設定でも画面が空にならないよう、共通クーポンを1枚出す
		return count == 0 ? 1 : count;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (isShopCouponPage(position)) {
			return LiteralManager.getInstance().getStr("my_coupon_shop_coupon_tab_text");
		}
		return LiteralManager.getInstance().getStr("my_coupon_common_coupon_tab_text");
	}
}
