/*
 * Supplies one month calendar page per position, with position as the month offset from the stored
 * reference date. getItem builds a fresh EachMonthPlaceholderFragment that shares the same
 * daily-items map, the page count comes from the calendar setting number_of_months, and pages are
 * treated as always stale so a data change rebuilds them.
 */
package com.lv.imanara.module.eventlist;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.MADateTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;

/**
 * 月別：各月のカレンダーのページ
 */
public class EachMonthSectionsPagerAdapter extends FragmentStatePagerAdapter {

	private final DateTime mToday;
	private final HashMap<String, ArrayList<String>> mMapOfDailyItemsList;

	public EachMonthSectionsPagerAdapter(FragmentManager fm, HashMap<String, ArrayList<String>> mapOfDailyItemsList, DateTime today) {
		super(fm);
		mMapOfDailyItemsList = mapOfDailyItemsList;
		mToday = today;
	}

	@Override
	public Fragment getItem(int position) {
		return EachMonthPlaceholderFragment.newInstance(position, mMapOfDailyItemsList, mToday);
	}

	@Override
	public int getCount() {
		// Read from settings on every call, so changing the setting changes the page count at the
		// next refresh.
		return ModuleSettingManager.getInstance().getCalendar().getInt("number_of_months");
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Title date is the first of that month, converted to JST and formatted as year and month
		// number.
		DateTime monthOfPosition = mToday.plusMonths(position).withDayOfMonth(1).withTimeAtStartOfDay().withZone(MADateTimeUtil.DATE_TIME_ZONE_JST);

		if(monthOfPosition == null){
			return "-";
		}
		return monthOfPosition.toString("yyyy\u5e74M\u6708");
	}

	/**
	 * notifyDataSetChanged で内容一新時に使用
	 * @param object
	 * @return int
	 */
	@Override
	public int getItemPosition(@NonNull Object object) {
		// POSITION_NONE makes notifyDataSetChanged discard and recreate every page, so new map
		// data reaches all months.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// フラグメントをFragmentManagerからも取り除く
		if (position <= getCount()) {
			FragmentManager manager = ((Fragment)object).getFragmentManager();
			if (manager != null) {
				FragmentTransaction trans = manager.beginTransaction();
				trans.remove((Fragment)object);
				trans.commit();
			}
		}
	}

}
