/*
 * Supplies two pages: position 0 is the point card page and every other position is the prize
 * list. The tab titles come from LiteralManager keys. A state adapter creates a fresh fragment
 * through newInstance when a page is needed.
 */
package com.lv.imanara.module.point;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lv.imanara.core.base.manager.LiteralManager;

/**
 * レシートポイント：ポイント残高と履歴（0ページ目）、景品一覧（1ページ目）のページ
 */
public class PointCardFragmentPagerAdapter extends FragmentStatePagerAdapter {

	private static final int PAGE_POINT_CARD = 0;

	public PointCardFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == PAGE_POINT_CARD) {
			return PointCardFragment.newInstance();
		}
		// Any position other than 0 falls through to the prize list, so getCount bounds which
		// pages exist.
		return PointPrizeListFragment.newInstance();
	}

	@Override
	public int getCount() {
		// This count must stay in step with the branches in getItem and getPageTitle.
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (position == PAGE_POINT_CARD) {
			return LiteralManager.getInstance().getStr("point_card_tab_text");
		}
		return LiteralManager.getInstance().getStr("point_prize_tab_text");
	}
}
