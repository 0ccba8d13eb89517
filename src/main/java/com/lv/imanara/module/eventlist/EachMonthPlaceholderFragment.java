/*
 * Builds one month page of a calendar grid. newInstance stores three things in the fragment
 * arguments: a month offset, a map from yyyyMMdd date strings to lists of event names for that
 * day, and a reference date. onCreateView reads them back and fills six week rows of seven cells
 * each, using getDay to find each cell's date counted from the Sunday on or before the month's
 * first day. Cells outside the month are hidden, weekends and the current JST day get their own
 * colours, and up to four event names per day become corner icons through
 * EventUtil.getIconResource and the garbage_category_master list.
 */
package com.lv.imanara.module.eventlist;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.module.data.ModuleSettingListItem;
import com.dortalor.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;

/**
 * 月別：各月のカレンダー
 */
public class EachMonthPlaceholderFragment extends Fragment {

	/**
	 * Bundle keys shared by newInstance, which writes the arguments, and onCreateView, which reads
	 * them back; the two must stay in step.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";
	private static final String ARG_DATA = "data";
	private static final String ARG_TODAY = "today";

	/**
	 * sectionNumber is the month offset from today that this page shows; the map and the date are
	 * stored with putSerializable, so both must remain Serializable for the arguments to survive
	 * fragment recreation.
	 */
	public static Fragment newInstance(int sectionNumber, HashMap<String, ArrayList<String>> mapOfDailyItemsList, DateTime today) {

		LogUtil.d("EachMonthPlaceholderFragment newInstance");

		EachMonthPlaceholderFragment fragment = new EachMonthPlaceholderFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		args.putSerializable(ARG_TODAY, today);
		args.putSerializable(ARG_DATA, mapOfDailyItemsList);
		fragment.setArguments(args);
		return fragment;
	}
	// todayからposition月後の1日を基準に、指定week 0-5 , 指定dayOfWeek 0(SUN)-6(SAT) のセルの日付を返す
	private static DateTime getDay(DateTime today, int position, int week, int dayOfWeek) {

		// Midnight on the first day of the month position months after today, which is the base
		// for every cell in this page.
		DateTime month = today.plusMonths(position).withDayOfMonth(1).withTimeAtStartOfDay();
		LogUtil.d("month: " + month.toString("yyyy-MM-dd-E Z"));

		// 1日の曜日 1(MON)-7(SUN) のうち、7(SUN)を0に変更して 0(SUN)-6(SAT) にする。
		int dayOfWeekOfFirstDay = month.getDayOfWeek();
		LogUtil.d("dayOfWeekOfFirstDay1: " + dayOfWeekOfFirstDay);
		// Joda numbers days 1 (Monday) to 7 (Sunday); turning Sunday into 0 makes the value equal
		// to how many days lie between the first of the month and the Sunday that starts its first
		// grid row.
		if (dayOfWeekOfFirstDay == 7) {
			dayOfWeekOfFirstDay = 0;
		}
		LogUtil.d("dayOfWeekOfFirstDay2: " + dayOfWeekOfFirstDay);

		// Example: if the first is a Wednesday (3), sundayOfWeek is three days earlier, so week 0
		// dayOfWeek 0 is a day of the previous month and week 0 dayOfWeek 3 is the first itself;
		// six rows give 42 cells, enough even for a 31-day month starting on Saturday.
		DateTime sundayOfWeek = month.minusDays(dayOfWeekOfFirstDay);
		DateTime dayOfCell = sundayOfWeek.plusWeeks(week).plusDays(dayOfWeek);
		LogUtil.d(dayOfCell.toString("yyyy-MM-dd-E Z"));
		return dayOfCell;

	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
		LogUtil.d("EachMonthPlaceholderFragment onCreateView");
		// Defaults, replaced by the values newInstance put into the arguments.
		HashMap<String, ArrayList<String>> allData = null;
		DateTime today = null;
		int sectionNumber = 0;
		if (getArguments() != null) {
			today = (DateTime) getArguments().getSerializable(ARG_TODAY);
			allData = (HashMap<String, ArrayList<String>>) getArguments().getSerializable(ARG_DATA);
			sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
		}

		// カレンダー table背景色
		rootView.findViewById(R.id.month_table).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

		// 曜日  色
		((TextView) rootView.findViewById(R.id.sunday)).setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
		((TextView) rootView.findViewById(R.id.monday)).setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
		((TextView) rootView.findViewById(R.id.tuesday)).setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
		((TextView) rootView.findViewById(R.id.wednesday)).setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
		((TextView) rootView.findViewById(R.id.thursday)).setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
		((TextView) rootView.findViewById(R.id.friday)).setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
		((TextView) rootView.findViewById(R.id.saturday)).setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));

		// table内のcellとして、最大6週 * 7日分
		TableRow[] tableRows = new TableRow[6];
		// The six rows come from the layout; cells are appended to them in Sunday-to-Saturday
		// order by addView at the end of each inner iteration.
		tableRows[0] = (TableRow)rootView.findViewById(R.id.week_1_table_row);
		tableRows[1] = (TableRow)rootView.findViewById(R.id.week_2_table_row);
		tableRows[2] = (TableRow)rootView.findViewById(R.id.week_3_table_row);
		tableRows[3] = (TableRow)rootView.findViewById(R.id.week_4_table_row);
		tableRows[4] = (TableRow)rootView.findViewById(R.id.week_5_table_row);
		tableRows[5] = (TableRow)rootView.findViewById(R.id.week_6_table_row);

		for (int week = 0; week < tableRows.length; week++) {
			TableRow weekRow = tableRows[week];

			for (int dayOfWeek = 0; dayOfWeek < 7; dayOfWeek++) {

				// Same month base that getDay uses, kept here only to compare each cell's month
				// against the page's month.
				DateTime firstDayOfThisMonth = today.plusMonths(sectionNumber).withDayOfMonth(1).withTimeAtStartOfDay();
				DateTime thisDay = getDay(today, sectionNumber, week, dayOfWeek);

				// Each cell is inflated without a parent and only joins the row through addView
				// below.
				View dayOfWeekView = (View)getLayoutInflater().inflate(R.layout.cell_day_of_calendar, null);
				((TextView)dayOfWeekView.findViewById(R.id.day_text)).setText(thisDay.toString("d"));

				LinearLayout dayOfWeekll = (LinearLayout)dayOfWeekView.findViewById(R.id.day_layout);
				// The tag holds the cell's date at start of day, so a tap handler can read the
				// date without recomputing it from the grid position.
				dayOfWeekll.setTag(thisDay); // タップ時に使用
				// 今月の範囲外はinvisibleにする
				if (!(firstDayOfThisMonth.getMonthOfYear() == thisDay.getMonthOfYear())) {
					// INVISIBLE rather than GONE keeps the cell's space, so the remaining days
					// stay under the right weekday column.
					dayOfWeekView.setVisibility(View.INVISIBLE);
				}

				// 土日の判定
				if (thisDay.getDayOfWeek() >= 6) {
					// 日数部分の色
					((TextView)dayOfWeekView.findViewById(R.id.day_text)).setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
				} else {
					((TextView)dayOfWeekView.findViewById(R.id.day_text)).setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
				}

				// DateTime.equals compares the instant and the chronology with its zone, so a cell
				// is highlighted only when its midnight is JST midnight of the current day.
				DateTime nowTime = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST).withTimeAtStartOfDay();

				// 今日かの判定、今日は背景色を変える
				if (nowTime.equals(thisDay.withTimeAtStartOfDay())) {
					// The current day uses a fixed colour rather than a module setting colour.
					dayOfWeekll.setBackgroundColor(Color.parseColor("#FFFED3C9"));
				} else {
					dayOfWeekll.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
				}

				// 日付別のデータを取得する thisDay
				ArrayList<String> dayEvents = allData.get(thisDay.toString("yyyyMMdd"));

				// A date with no key in the map yields null; the icon loop below then hides all
				// four slots.
				if (dayEvents == null) {
					LogUtil.d("EVENTS dayEvents: week: " + week + " dayOfWeek: " + dayOfWeek + "nodata");
				}

				if (dayEvents != null) {
					for (String s : dayEvents) {
						LogUtil.d("EVENTS dayEvents: week: " + week + " dayOfWeek: " + dayOfWeek + " " + s);
					}
				}

				// 4つのアイコンそれぞれに、イベントを表示する
				// 最大4つ
				ImageView[] iconImageViews = new ImageView[4];
				// Slot order fixes the layout: list index 0 goes upper left, 1 upper right, 2
				// lower left, 3 lower right.
				iconImageViews[0] = (ImageView)dayOfWeekView.findViewById(R.id.day_image_upper_left);
				iconImageViews[1] = (ImageView)dayOfWeekView.findViewById(R.id.day_image_upper_right);
				iconImageViews[2] = (ImageView)dayOfWeekView.findViewById(R.id.day_image_lower_left);
				iconImageViews[3] = (ImageView)dayOfWeekView.findViewById(R.id.day_image_lower_right);

				// Category master list that getIconResource uses to map an event name to an icon;
				// it is read once per cell.
				ArrayList<ModuleSettingListItem> mGarbageCategoriesMaster = ModuleSettingManager.getList("garbage_category_master");
				// 上左、上右、下左、下右の配置になるようにする
				for (int iconOfDay = 0; iconOfDay < iconImageViews.length; iconOfDay++) {
					ImageView iconImageView = iconImageViews[iconOfDay];
					// Slot i is shown only if the list has more than i entries, the name at i is
					// non-empty and an icon resource is found. The first slot falls back to
					// INVISIBLE and keeps its space, while slots 1 to 3 fall back to GONE.
					// Example: a day with two events shows the upper two icons, and both lower
					// slots are GONE.
					if (iconOfDay == 0) {
						if (dayEvents != null && dayEvents.size() >= 1) {
							String eventName = dayEvents.get(iconOfDay);
							if (eventName != null && !"".equals(eventName)) {
								iconImageView.setVisibility(View.VISIBLE);
								// 小さいアイコンを表示する
								Integer iconResource = EventUtil.getIconResource(mGarbageCategoriesMaster, eventName);
								if (iconResource != null) {
									iconImageView.setImageResource(iconResource);
								} else {
									iconImageView.setVisibility(View.INVISIBLE);
								}
							} else {
								iconImageView.setVisibility(View.INVISIBLE);
							}
						} else {
							iconImageView.setVisibility(View.INVISIBLE);
						}
					} else if (iconOfDay == 1) {
						if (dayEvents != null && dayEvents.size() >= 2) {
							String eventName = dayEvents.get(iconOfDay);
							if (eventName != null && !"".equals(eventName)) {
								iconImageView.setVisibility(View.VISIBLE);
								// 小さいアイコンを表示する
								Integer iconResource = EventUtil.getIconResource(mGarbageCategoriesMaster, eventName);
								if (iconResource != null) {
									iconImageView.setImageResource(iconResource);
								} else {
									iconImageView.setVisibility(View.GONE);
								}
							} else {
								iconImageView.setVisibility(View.GONE);
							}
						} else {
							iconImageView.setVisibility(View.GONE);
						}
					} else if (iconOfDay == 2) {
						if (dayEvents != null && dayEvents.size() >= 3) {
							String eventName = dayEvents.get(iconOfDay);
							if (eventName != null && !"".equals(eventName)) {
								iconImageView.setVisibility(View.VISIBLE);
								// 小さいアイコンを表示する
								Integer iconResource = EventUtil.getIconResource(mGarbageCategoriesMaster, eventName);
								if (iconResource != null) {
									iconImageView.setImageResource(iconResource);
								} else {
									iconImageView.setVisibility(View.GONE);
								}
							} else {
								iconImageView.setVisibility(View.GONE);
							}
						} else {
							iconImageView.setVisibility(View.GONE);
						}
					} else if (iconOfDay == 3) {
						if (dayEvents != null && dayEvents.size() >= 4) {
							String eventName = dayEvents.get(iconOfDay);
							if (eventName != null && !"".equals(eventName)) {
								iconImageView.setVisibility(View.VISIBLE);
								// 小さいアイコンを表示する
								Integer iconResource = EventUtil.getIconResource(mGarbageCategoriesMaster, eventName);
								if (iconResource != null) {
									iconImageView.setImageResource(iconResource);
								} else {
									iconImageView.setVisibility(View.GONE);
								}
							} else {
								iconImageView.setVisibility(View.GONE);
							}
						} else {
							iconImageView.setVisibility(View.GONE);
						}
					} else {
						iconImageView.setVisibility(View.INVISIBLE);
					}
				}

				// Appending in loop order places the cell in its weekday column of this week's
				// row.
				weekRow.addView(dayOfWeekView);
			}
		}

		// Redraws the table once all 42 cells have been added.
		rootView.findViewById(R.id.month_table).invalidate();

		return rootView;
	}
}
